/*
 * Shows the group-buy order that matches a verification code passed in the "uncheck_code" extra,
 * and lets the merchant confirm that code. Each time the screen resumes, it rereads the shop id
 * and posts the code to the order lookup. Replies come back through handleMsg, where arg1 is
 * matched against the request ids this screen gives UserApi.postMethod: 1 for the lookup, which
 * fills the views through setData, and 2 for the confirm request sent by the button. After a
 * successful confirm, it posts AUTO_FINISH to the code entry screen's static handler and then
 * finishes itself.
 */
package com.melladex.guotuanseller.group.yanzheng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.group.bean.GroupOrderBean;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.ImageTools;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

public class GroupVerityResultActivity extends BaseActivity implements
		MyTitleView.LeftBtnListener {

	private Intent intent;
	/**
	 * Sent unchanged as "code" in both the lookup and the confirm request; because of the + ""
	 * concatenation, a missing extra is sent as the text "null".
	 */
	private String uncheck_code;
	private MyTitleView mMyTitleView;
	private SimpleDraweeView iv_good_logo;
	private TextView tv_group_goods_name, tv_good_number, tv_good_time,
			tv_good_price;
	private LinearLayout ll_good;
	private Button btn_confirm_verify;
	private Context context;
	PreferencesManager manager = PreferencesManager.getInstance();
	/**
	 * Reread from preferences on every resume, 0 when no "shopId" is stored, and sent only with
	 * the confirm request.
	 */
	private int shop_id;

	GroupOrderBean orderBean;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.group_activity_group_verity_result);
		context = this;
		intent = getIntent();
		uncheck_code = intent.getStringExtra("uncheck_code");
		findViews();
		setListeners();

	}

	@Override
	protected void onResume() {
		super.onResume();

		shop_id = manager.getInt("shopId", 0);
		// Fetching here rather than in onCreate reloads the order and the button state each time
		// the screen comes back to the foreground.
		getData();
	}

	private void getData() {

		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("code", uncheck_code + "");
		UserApi.postMethod(handler, context, 1, map, null,
				URLS.GET_GROUP_ORDER);
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// 10001 is a successful reply; the progress dialog is closed before either request id is
		// handled.
		case 10001:
			dismissProgressDialog();
			switch (msg.arg1) {
			case 1:// 获取订单
				orderBean = (GroupOrderBean) GsonUtil.getObject(msg.obj.toString(),
						GroupOrderBean.class);

				setData();
				break;
			case 2:// 确认验证
				// handler_ is assigned in GroupYanZhengActivity.onCreate; finishing that screen
				// too means the user returns past both screens after verifying.
				Message msga = GroupYanZhengActivity.handler_
						.obtainMessage(GroupYanZhengActivity.AUTO_FINISH);
				msga.sendToTarget();

				showToastMsg("验证成功");
				finish();
				break;
			default:
				break;
			}

			break;

		// 90002 carries an error text in obj, which is shown as a toast.
		case 90002:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			break;
		}
	}

	private void setData() {

		// If parsing yields no order, the views keep their layout contents and the button keeps
		// its previous state.
		if (orderBean != null) {
			ImageTools.setImageSize(iv_good_logo, orderBean.getLogo(), 400,
					300, R.drawable.default_four_three);
			tv_group_goods_name
					.setText(orderBean.getTitle() != null ? orderBean.getTitle()
							: "");
			// The quantity is always shown as 1, whatever the order holds.
			tv_good_number.setText("数量："+"1");
			tv_good_time
					.setText(orderBean.getTime1() != null ? "下单时间: "
							+ orderBean.getTime1() : "下单时间: ");
			

			// Unit price is total_money divided by total_num as a double, e.g. 30 over 3 shows
			// "￥10.0"; with a zero total the price view is left as it was.
			if (orderBean.getTotal_money() != 0) {
				
				double singleMoney = (orderBean.getTotal_money() / Double
						.parseDouble(orderBean.getTotal_num() + ""));
				tv_good_price.setText("￥"+singleMoney);
			
			}
			// Only status 2 leaves the button clickable in the main color; 1, 5, 6 and 7 each get
			// their own grey label, and any other status is shown as already verified, grey and
			// not clickable.
			switch (orderBean.getStatus()) {
			case 1:// 用户下单

				btn_confirm_verify.setText("用户下单");
				btn_confirm_verify.setClickable(false);
				btn_confirm_verify.setBackgroundResource(R.color.gray_dark);
				break;
			case 2:// 待确认验证
				btn_confirm_verify.setClickable(true);
				btn_confirm_verify.setText("确认验证");
				btn_confirm_verify.setBackgroundResource(R.color.main);
				break;
			case 5:// 用户取消订单

				btn_confirm_verify.setText("用户取消订单");
				btn_confirm_verify.setClickable(false);
				btn_confirm_verify.setBackgroundResource(R.color.gray_dark);
				break;
			case 6:// 用户未付款

				btn_confirm_verify.setText("用户未付款");
				btn_confirm_verify.setClickable(false);
				btn_confirm_verify.setBackgroundResource(R.color.gray_dark);
				break;
			case 7:// 商家拒单

				btn_confirm_verify.setText("商家拒单");
				btn_confirm_verify.setClickable(false);
				btn_confirm_verify.setBackgroundResource(R.color.gray_dark);
				break;
			default:

				btn_confirm_verify.setText("订单已验证");
				btn_confirm_verify.setClickable(false);
				btn_confirm_verify.setBackgroundResource(R.color.gray_dark);
				break;

			}
		}

	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(GroupVerityResultActivity.this);
		mMyTitleView.setTitle("验证结果");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		mMyTitleView.setRightButtonVisibility(View.GONE);

		iv_good_logo = (SimpleDraweeView) findViewById(R.id.iv_good_logo);
		tv_group_goods_name = (TextView) findViewById(R.id.tv_group_goods_name);
		tv_good_number = (TextView) findViewById(R.id.tv_good_number);
		tv_good_time = (TextView) findViewById(R.id.tv_good_time);
		tv_good_price = (TextView) findViewById(R.id.tv_good_price);
		ll_good = (LinearLayout) findViewById(R.id.ll_good);
		btn_confirm_verify = (Button) findViewById(R.id.btn_confirm_verify);

	}

	@Override
	protected void setListeners() {
		btn_confirm_verify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the code together with the shop id read on the last resume; the reply
				// reaches handleMsg as request 2.
				showProgressDialog();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("code", uncheck_code + "");
				map.put("shopId", shop_id + "");
				UserApi.postMethod(handler, context, 2, map, null,
						URLS.GET_GROUP_ORDER_YANZHENG);

			}
		});
	}

}
