/*
 * Shows one takeout order to the seller and lets them act on it. onResume posts the order id to
 * the detail endpoint, and handleMsg sends each reply, by msg.what and msg.arg1, to parsing and
 * then to setData and addView, which draw the fees, the food rows and the action buttons that the
 * order status allows. Free grabbing and rejection both go through operateOrder, and assigning a
 * courier goes through PaiDan. Both of those replies come back as request code 3, which calls
 * getData again, so the screen redraws from the server after each successful action. A rejection
 * first passes through an input dialog whose result arrives as message 10061.
 */
package com.melladex.guotuanseller.takeout.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.takeout.bean.SenderBean;
import com.melladex.guotuanseller.takeout.bean.SenderBeanResp;
import com.melladex.guotuanseller.takeout.bean.TakeoutOrderListBean;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.NumberUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.util.Util;
import com.melladex.guotuanseller.widget.MyTitleView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shares one Handler-driven flow for every request: each UserApi.postMethod call passes `handler`
 * and a request code, and handleMsg reads that code back from msg.arg1 to decide how to parse the
 * reply.
 */
public class TakeoutOrderDetailActivity extends BaseActivity implements
		View.OnClickListener, MyTitleView.LeftBtnListener {

	private MyTitleView mMyTitleView;
	private Context mContext;
	private ImageView iv_takeout_order_sender_phone;
	private TextView tv_takeout_money, tv_takeout_order_user_name,
			tv_takeout_order_user_phone, tv_takeout_order_user_address,
			tv_pay_way, tv_pay_piao, tv_takeout_order_time, tv_takeout_order_code,
			tv_takeout_order_tiremark, tv_takeout_peisong_money;
	private TextView tv_sender_name, tv_sender_phone;
	private TextView tv_status, tv_send_free, tv_send_shop, tv_send_reject;
	private LinearLayout lay_food_details, ll_bottom_btn;
	private RelativeLayout rl_takeout_sender, rl_takeout_order_peisongfei;
	private TextView tv_new_user_youhui_fee, tv_youhui_fee;
	private LinearLayout lay_new_user_youhui, lay_youhui;
	/**
	 * order_id is never null after onCreate. send_name and send_phone hold the courier picked in
	 * getPickPop until PaiDan posts them. rejectReason is set only from the reject dialog and then
	 * stays set for the rest of this activity's life.
	 */
	private String order_id, send_name, send_phone, rejectReason;
	/**
	 * order_type is sent as the "order" parameter of operateOrder: 1 for free grabbing, 2 for
	 * rejection.
	 */
	private int shop_id, order_type;
	/**
	 * list_send holds the couriers from the latest request-2 reply and feeds the picker.
	 * list_sendpname only mirrors their names.
	 */
	private List<SenderBean> list_send;
	private List<String> list_sendpname;
	PreferencesManager manager = PreferencesManager.getInstance();
	/**
	 * Holds the last parsed detail reply. It is null until the first request-1 reply arrives, and
	 * the click handlers for the phone icon and the reject button read it.
	 */
	TakeoutOrderListBean orderbean;
	private int current = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_takeout_order_detail);
		mContext = this;
		order_id = getIntent().getStringExtra("order_id");
		// The shop id comes from stored preferences, not from the intent, and falls back to 0 when
		// none is saved.
		shop_id = manager.getInt("shopId", 0);
		// A missing or empty "order_id" extra falls back to the id "1", so getData always posts
		// some id.
		if (!StringUtil.isNullOrEmpty(order_id)) {
			order_id = getIntent().getStringExtra("order_id");
		} else {
			order_id = "1";
		}
		// findViews must run before setListeners, because setListeners attaches listeners to the
		// views that findViews looks up.
		findViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading in onResume refreshes the order each time the screen comes back to the
		// foreground, for example after the dialer opened from hint is closed.
		getData();
	}

	/**
	 * Request code 1 makes the reply come back through handleMsg with arg1 == 1, where it is
	 * parsed into orderbean.
	 */
	private void getData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", order_id);
		UserApi.postMethod(handler, mContext,
				1, map, null,
				URLS.GET_FOOD_ORDERS_DETAIL);
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {

		// 10001 is the success message. arg1 tells which request this reply answers, using the
		// codes this class passes to UserApi.postMethod.
		case 10001:
			dismissProgressDialog();
			switch (msg.arg1) {
			case 1:
				orderbean = (TakeoutOrderListBean) GsonUtil.getObject(msg.obj
						.toString(), TakeoutOrderListBean.class);
				setData();
				break;
			case 2:// 获取商家配送人员
				SenderBeanResp send_resp = (SenderBeanResp) GsonUtil.getObject(
						msg.obj.toString(), SenderBeanResp.class);
				if (send_resp != null) {
					list_send = send_resp.getData();
					// The names list is rebuilt on every reply, so names from an earlier reply
					// never linger in it.
					list_sendpname = new ArrayList<String>();
					if (list_send != null && list_send.size() > 0) {
						for (int i = 0; i < send_resp.getData().size(); i++) {
							list_sendpname.add(list_send.get(i).getName());
						}
					} else {
						showToastMsg("该商家暂无快递员男士不能指派快递员派送商品，请去后台添加商家快递员或者直接点击自由抢单按钮进行派送");
					}
				}
				// getPickPop runs even when the list is empty, but it only opens the picker when
				// there is at least one courier, so an empty list just leaves the toast.
				getPickPop();
				break;
			// Both operateOrder and PaiDan use code 3, so any successful order action shows the
			// same toast and reloads the detail.
			case 3:// 操作结果
				showToastMsg("成功");
				getData();
				break;
			}
			break;
		case 90002:// 错误
			dismissProgressDialog();
			break;
		// 10061 is the what value given to Util.inputDialog from the reject button. msg.obj
		// carries the order bean back with the typed reason on it.
		case 10061:
			switch (msg.arg1) {
			case 1:

				// Setting order_type to 2 before operateOrder marks the request as a rejection,
				// and operateOrder adds the reason because rejectReason is now non-empty.
				order_type = 2;
				TakeoutOrderListBean bean = (TakeoutOrderListBean) msg.obj;
				rejectReason = bean.getReject_reason();
				operateOrder();
				break;

			}
			break;
		}
	}

	/**
	 * addView runs first so the food rows are rebuilt before the summary fields are filled.
	 */
	private void setData() {
		addView();
		// 运费
		if (orderbean.getShip_fee() + "" != null) {
			rl_takeout_order_peisongfei.setVisibility(View.VISIBLE);
			tv_takeout_peisong_money.setText(orderbean.getShip_fee() + "" != null ? "￥"
					+ orderbean.getShip_fee() : "");
		} else {
			rl_takeout_order_peisongfei.setVisibility(View.GONE);
		}
		// Each discount row appears only when its amount is strictly positive, so a zero or
		// negative value hides it.
		if (orderbean.getCut_fee() > 0.0) {
			// 新用户优惠
			lay_new_user_youhui.setVisibility(View.VISIBLE);
			tv_new_user_youhui_fee.setText("￥-"
					+ NumberUtil.doubleTwo(orderbean.getCut_fee()));
		} else {
			lay_new_user_youhui.setVisibility(View.GONE);
		}
		if (orderbean.getCut() > 0.0) {
			// 优惠满减
			lay_youhui.setVisibility(View.VISIBLE);
			tv_youhui_fee.setText("￥-"
					+ NumberUtil.doubleTwo(orderbean.getCut()));
		} else {
			lay_youhui.setVisibility(View.GONE);
		}
		// The headline sums both discounts. For example, cut_fee 3 and cut 5 give a total_cut of
		// 8, so the text shows 8 as "already discounted" before the paid sum. When there is no
		// discount, only the paid sum is shown.
		double total_cut = orderbean.getCut_fee() + orderbean.getCut();
		// 实付
		if (total_cut > 0.0) {
			tv_takeout_money.setText("已优惠￥"
					+ NumberUtil.doubleTwo(total_cut) + "实付￥"
					+ NumberUtil.doubleTwo(orderbean.getSum()));
		} else {
			tv_takeout_money.setText("实付￥"
					+ NumberUtil.doubleTwo(orderbean.getSum()));
		}
		tv_takeout_order_user_name
				.setText(orderbean.getName() != null ? "收货人: "
						+ orderbean.getName() : "收货人: ");
		tv_takeout_order_user_phone.setText(orderbean.getPhone() != null ? "电话: "
				+ orderbean.getPhone() : "电话: ");
		tv_takeout_order_user_address
				.setText(orderbean.getAddress() != null ? "地址: "
						+ orderbean.getAddress() : "地址: ");
		// Pay type 0, or any value above 3, leaves tv_pay_way with the text it already had.
		if (orderbean.getPay_type() == 0) {

		} else if (orderbean.getPay_type() == 1) {
			tv_pay_way.setText("支付方式: 支付宝支付");
		} else if (orderbean.getPay_type() == 2) {
			tv_pay_way.setText("支付方式: 微信支付");
		} else if (orderbean.getPay_type() == 3) {
			tv_pay_way.setText("支付方式: 余额支付");
		}

		// With an invoice requested (is_piao 1) but no title, the invoice line becomes empty.
		// Other is_piao values leave the text unchanged.
		if (orderbean.getIs_piao() == 0) {
			tv_pay_piao.setText("是否索要发票: 否");
		} else if (orderbean.getIs_piao() == 1) {
			tv_pay_piao.setText(orderbean.getPiao_title() != null ? "是否索要发票:"
					+ orderbean.getPiao_title() : "");
		}
		tv_takeout_order_time.setText(orderbean.getWant_send_time() != null ? "送达时间: "
				+ orderbean.getWant_send_time()
				: "送达时间:");
		tv_takeout_order_code.setText(orderbean.getCode() != null ? "订单编号:"
				+ orderbean.getCode() : "订单编号:");
		tv_takeout_order_tiremark.setText(orderbean.getDescr() != null ? "备注信息: "
				+ orderbean.getDescr(): "备注信息: 暂无");
		// The courier block shows only when both the name and the phone are non-empty.
		if (!StringUtil.isNullOrEmpty(orderbean.getSender_name()) && !StringUtil.isNullOrEmpty(orderbean.getSender_phone())) {
			rl_takeout_sender.setVisibility(View.VISIBLE);
			tv_sender_name
					.setText(orderbean.getSender_name() != null ? orderbean
							.getSender_name() : "");
			tv_sender_phone
					.setText(orderbean.getSender_phone() != null ? orderbean
							.getSender_phone() : "");
		} else {
			rl_takeout_sender.setVisibility(View.GONE);
		}
		// Only status 2 (paid) shows the three action buttons. Status 1 makes the bottom bar
		// INVISIBLE, which keeps its space, while every other listed status shows the bar with
		// just the status label. In statuses 1 and 2 the label is GONE, so its text is not seen.
		// Unlisted statuses keep the previous visibility.
		switch (orderbean.getStatus()) {
		case 1:
			ll_bottom_btn.setVisibility(View.INVISIBLE);
			tv_send_shop.setVisibility(View.GONE);
			tv_send_free.setVisibility(View.GONE);
			tv_send_reject.setVisibility(View.GONE);
			tv_status.setVisibility(View.GONE);
			tv_status.setText("未付款");
			break;
		case 2:
			ll_bottom_btn.setVisibility(View.VISIBLE);
			tv_send_shop.setVisibility(View.VISIBLE);
			tv_send_free.setVisibility(View.VISIBLE);
			tv_send_reject.setVisibility(View.VISIBLE);
			tv_status.setVisibility(View.GONE);
			tv_status.setText("已付款");
			break;
		case 3:
			ll_bottom_btn.setVisibility(View.VISIBLE);
			tv_send_shop.setVisibility(View.GONE);
			tv_send_free.setVisibility(View.GONE);
			tv_send_reject.setVisibility(View.GONE);
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText("抢单中");
			break;
		case 4:
			ll_bottom_btn.setVisibility(View.VISIBLE);
			tv_send_shop.setVisibility(View.GONE);
			tv_send_free.setVisibility(View.GONE);
			tv_send_reject.setVisibility(View.GONE);
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText("派送中");
			break;
		case 5:
			ll_bottom_btn.setVisibility(View.VISIBLE);
			tv_send_shop.setVisibility(View.GONE);
			tv_send_free.setVisibility(View.GONE);
			tv_send_reject.setVisibility(View.GONE);
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText("待评价");
			break;
		case 6:
			ll_bottom_btn.setVisibility(View.VISIBLE);
			tv_send_shop.setVisibility(View.GONE);
			tv_send_free.setVisibility(View.GONE);
			tv_send_reject.setVisibility(View.GONE);
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText("已完成");
			break;
		// Status 7 (cancelled by the user) is refined by is_return: 0 is cancelled, 1 is
		// refunding, 2 is refunded, 3 is refund failed. Any other value keeps "cancelled by the
		// user".
		case 7:
			ll_bottom_btn.setVisibility(View.VISIBLE);
			tv_send_shop.setVisibility(View.GONE);
			tv_send_free.setVisibility(View.GONE);
			tv_send_reject.setVisibility(View.GONE);
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText("用户取消");
			switch (orderbean.getIs_return()) {
			case 0:
				tv_status.setText("用户取消");
				break;
			case 1:
				tv_status.setText("退款中");
				break;
			case 2:
				tv_status.setText("退款成功");
				break;
			case 3:
				tv_status.setText("退款失败");
				break;
			}
			break;
		case 8:
			ll_bottom_btn.setVisibility(View.VISIBLE);
			tv_send_shop.setVisibility(View.GONE);
			tv_send_free.setVisibility(View.GONE);
			tv_send_reject.setVisibility(View.GONE);
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText("系统取消");
			break;
		case 9:
			ll_bottom_btn.setVisibility(View.VISIBLE);
			tv_send_shop.setVisibility(View.GONE);
			tv_send_free.setVisibility(View.GONE);
			tv_send_reject.setVisibility(View.GONE);
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText("已拒绝");
			break;
		case 10:
			ll_bottom_btn.setVisibility(View.VISIBLE);
			tv_send_shop.setVisibility(View.GONE);
			tv_send_free.setVisibility(View.GONE);
			tv_send_reject.setVisibility(View.GONE);
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText("系统取消");
			break;
		}
	}

	/**
	 * Rebuilds the food list from scratch on each call, so clearing the rows comes before the
	 * early return and an empty order shows no rows.
	 */
	private void addView() {// 动态添加订单详情View
		DecimalFormat df = new DecimalFormat("######0.00");
		lay_food_details.removeAllViews();
		if (orderbean.getFood_order_foods() != null
				&& orderbean.getFood_order_foods().size() != 0) {

		} else {
			return;
		}
		for (int i = 0; i < orderbean.getFood_order_foods().size(); i++) {
			View pay_view = LayoutInflater.from(mContext).inflate(
					R.layout.item_food_deatails, null);
			TextView tv_name = (TextView) pay_view.findViewById(R.id.tv_name);
			TextView tv_number = (TextView) pay_view
					.findViewById(R.id.tv_number);
			TextView tv_price = (TextView) pay_view.findViewById(R.id.tv_price);
			TextView tv_box_fee = (TextView) pay_view
					.findViewById(R.id.tv_box_fee);

			// A non-empty standard is added in parentheses, for example name "Rice" and standard
			// "Large" give "Rice(Large)". A null name gives an empty label.
			if (!StringUtil.isNullOrEmpty( orderbean.getFood_order_foods()
					.get(i).getStandard()))
				tv_name
						.setText(orderbean.getFood_order_foods().get(i)
								.getName() != null ? orderbean.getFood_order_foods().get(i)
										.getName() + "("
								+ orderbean.getFood_order_foods().get(i)
										.getStandard() + ")"
								: "");
			else
				tv_name
						.setText(orderbean.getFood_order_foods().get(i)
								.getName() != null ? orderbean
								.getFood_order_foods().get(i).getName() : "");
			// A quantity of zero or less is shown as x0 and also zeroes that row's box fee.
			int number = 0;
			if (orderbean.getFood_order_foods().get(i).getNumber() > 0) {
				number = orderbean.getFood_order_foods().get(i).getNumber();
			}
			tv_number.setText("x" + number);
			// Positive prices use two decimals, for example 12.5 becomes "12.50". Zero or negative
			// prices show the literal "0.0".
			tv_price
					.setText("￥"
							+ (orderbean.getFood_order_foods().get(i)
											.getPrice() > 0.0 ? df
											.format(orderbean
													.getFood_order_foods()
													.get(i).getPrice()) : "0.0"));
			// The box fee is the unit box fee times the quantity, turned into text with plain
			// double-to-string conversion, so 1.5 times 2 shows "￥3.0".
			tv_box_fee.setText("￥"
					+ orderbean.getFood_order_foods().get(i).getBox_fee()
					* number);

			lay_food_details.addView(pay_view);
		}

	}

	/**
	 * Must run before setListeners and before any setData call, since both use the fields it
	 * fills.
	 */
	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("订单详情");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		tv_takeout_peisong_money = (TextView) findViewById(R.id.tv_takeout_peisong_money);
		tv_takeout_order_user_name = (TextView) findViewById(R.id.tv_takeout_order_user_name);
		tv_takeout_order_user_phone = (TextView) findViewById(R.id.tv_takeout_order_user_phone);
		tv_takeout_order_user_address = (TextView) findViewById(R.id.tv_takeout_order_user_address);
		tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);
		tv_pay_piao = (TextView) findViewById(R.id.tv_pay_piao);
		tv_takeout_order_time = (TextView) findViewById(R.id.tv_takeout_order_time);
		tv_takeout_order_tiremark = (TextView) findViewById(R.id.tv_takeout_order_tiremark);
		tv_sender_name = (TextView) findViewById(R.id.tv_sender_name);
		tv_sender_phone = (TextView) findViewById(R.id.tv_takeout_sender_phone);
		iv_takeout_order_sender_phone = (ImageView) findViewById(R.id.iv_takeout_order_sender_phone);
		lay_food_details = (LinearLayout) findViewById(R.id.lay_food_details);
		tv_takeout_money = (TextView) findViewById(R.id.tv_takeout_money);
		tv_takeout_order_code = (TextView) findViewById(R.id.tv_takeout_order_code);
		rl_takeout_sender = (RelativeLayout) findViewById(R.id.rl_takeout_sender);
		rl_takeout_order_peisongfei = (RelativeLayout) findViewById(R.id.rl_takeout_order_peisongfei);
		ll_bottom_btn = (LinearLayout) findViewById(R.id.ll_bottom_btn);
		tv_send_free = (TextView) findViewById(R.id.tv_send_free);
		tv_send_shop = (TextView) findViewById(R.id.tv_send_shop);
		tv_send_reject = (TextView) findViewById(R.id.tv_send_reject);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_new_user_youhui_fee = (TextView) findViewById(R.id.tv_new_user_youhui_fee);
		tv_youhui_fee = (TextView) findViewById(R.id.tv_youhui_fee);
		lay_new_user_youhui = (LinearLayout) findViewById(R.id.lay_new_user_youhui);
		lay_youhui = (LinearLayout) findViewById(R.id.lay_youhui);
	}

	@Override
	protected void setListeners() {
		// The activity is the single click listener for all four views, and onClick tells them
		// apart by view id.
		iv_takeout_order_sender_phone.setOnClickListener(this);
		tv_send_free.setOnClickListener(this);
		tv_send_shop.setOnClickListener(this);
		tv_send_reject.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_takeout_order_sender_phone:// 拨打配送电话
			// Reads orderbean, so a tap before the first detail reply has arrived has no order to
			// read.
			hint(mContext, orderbean.getSender_phone());
			break;
		case R.id.tv_send_free:// 自由抢单
			order_type = 1;
			operateOrder();
			break;
		case R.id.tv_send_shop:// 商家派送
			// Requests the shop's courier list as code 2. The reply opens the picker, and the
			// actual assignment happens in PaiDan.
			showProgressDialog();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("shopId", shop_id);
			UserApi.postMethod(handler, mContext,
					2, map, null,
					URLS.GET_TAKEOUT_SNEDER_LIST);
			break;
		case R.id.tv_send_reject:// 拒绝接单
			Util.inputDialog(mContext, handler, "请输入拒绝拒绝接单的原因", "取消", "确认",
					10061, orderbean, 1, 0);
			break;
		}
	}

	/**
	 * Sends the shop id, order id and order_type as "order" under request code 3. rejectReason is
	 * added whenever it is non-empty.
	 */
	private void operateOrder() {
		showProgressDialog();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("shopId", shop_id);
		map.put("id", order_id);
		map.put("order", order_type);
		if (!StringUtil.isNullOrEmpty( rejectReason)) {
			map.put("rejectReason", rejectReason);
		}

		UserApi.postMethod(handler, mContext,
				3, map, null,
				URLS.GET_FOOD_ORDERS_MAKE);
	}

	/**
	 * Picking a courier stores its name and phone, then posts the assignment right away. There is
	 * no separate confirm step.
	 */
	private void getPickPop() {

		if (list_send != null && list_send.size() > 0) {
			// 选择框
			OptionsPickerView<SenderBean> pvView = new OptionsPickerView<SenderBean>(
					mContext);
			pvView.setTitle("选择快递员");
			pvView.setPicker((ArrayList<SenderBean>) list_send);
			pvView.show();
			pvView.setCyclic(false);
			pvView
					.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
						@Override
						public void onOptionsSelect(int options1, int option2,
								int options3) {
							current = options1;
							send_name = list_send.get(options1).getName();
							send_phone = list_send.get(options1).getPhone();
							PaiDan();
						}
					});
		}

	}

	/**
	 * Identifies the order by its code, not by order_id, and uses request code 3, so success
	 * reloads the detail like the other actions.
	 */
	private void PaiDan() {
		showProgressDialog();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("order", orderbean.getCode());
		map.put("name", send_name);
		map.put("phone", send_phone);
		UserApi.postMethod(handler, mContext, 3,
				map, null, URLS.GET_TAKEOUT_SNEDER_ORDER);

	}

	/**
	 * The dialog is shown before its window content is replaced with the custom layout. Only the
	 * right button acts, and the left one just closes the dialog.
	 */
	public void hint(Context context, final String phone) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口里的内容
		window.setContentView(R.layout.dialog_delete_order);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("亲,您确定要打电话么?");
		Button left = (Button) window.findViewById(R.id.btn_left);
		Button right = (Button) window.findViewById(R.id.btn_right);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("tel:" + phone);
				// ACTION_DIAL only opens the dialer with the number filled in and does not place
				// the call. The dialog closes once the dialer has been started.
				Intent intentPhone = new Intent(Intent.ACTION_DIAL, uri);
				context.startActivity(intentPhone);
				dlg.dismiss();
			}
		});
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

}
