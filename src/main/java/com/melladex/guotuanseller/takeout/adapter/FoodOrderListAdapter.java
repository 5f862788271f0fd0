/*
 * Binds takeout orders to rows of item_xlistview_order_food and routes row actions back to the
 * screen. The reject text opens Util.inputDialog with the shared Handler and the order. The two
 * send texts post handler messages 9034 (carrying the order id) and 9035 (carrying the order
 * code). Tapping the row opens TakeoutOrderDetailActivity. getView fills the customer, payment and
 * time fields, shows the sender block only when both sender fields are filled, and uses the order
 * status to choose which bottom actions and which status label appear. setData ignores null and
 * does not notify the view.
 */
package com.melladex.guotuanseller.takeout.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.takeout.bean.TakeoutOrderListBean;
import com.melladex.guotuanseller.takeout.order.TakeoutOrderDetailActivity;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.util.Util;

import java.util.ArrayList;
import java.util.List;

public class FoodOrderListAdapter extends BaseAdapter {
	private LayoutInflater li;
	private List<TakeoutOrderListBean> data;
	private Context context;
	private Handler handler;

	public FoodOrderListAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		li = LayoutInflater.from(context);
		data = new ArrayList<TakeoutOrderListBean>();
	}

	/**
	 * A null list is ignored and the current rows are kept. The list is held by reference, and the
	 * view is not notified.
	 */
	public void setData(List<TakeoutOrderListBean> data) {
		if (data != null) {
			this.data = data;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row keeps every text and visibility from the order it last showed. For this
		// reason, each field and each status branch below sets all of its views again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.item_xlistview_order_food, null);
			
			holder.tv_takeout_ex_send_time = (TextView) convertView
					.findViewById(R.id.tv_takeout_ex_send_time);
			holder.tv_takeout_address = (TextView) convertView
					.findViewById(R.id.tv_takeout_address);
			holder.tv_takeout_user_name = (TextView) convertView
					.findViewById(R.id.tv_takeout_user_name);
			holder.tv_takeout_phone = (TextView) convertView
					.findViewById(R.id.tv_takeout_phone);
			holder.tv_takeout_total_money = (TextView) convertView
					.findViewById(R.id.tv_takeout_total_money);
			holder.tv_takeout_create_time = (TextView) convertView
					.findViewById(R.id.tv_takeout_create_time);

			holder.ll_sender_info = (LinearLayout) convertView
					.findViewById(R.id.ll_sender_info);
			holder.tv_sender_phone = (TextView) convertView
					.findViewById(R.id.tv_sender_phone);
			holder.btn_zhifu_type = (Button) convertView.findViewById(R.id.btn_zhifu_type);
			holder.tv_sender_name = (TextView) convertView
					.findViewById(R.id.tv_sender_name);
			
			//按钮排版
			holder.ll_bottom_btn = (LinearLayout) convertView
					.findViewById(R.id.ll_bottom_btn);
			holder.tv_send_free = (TextView) convertView
					.findViewById(R.id.tv_send_free);
			holder.tv_send_shop = (TextView) convertView
					.findViewById(R.id.tv_send_shop);
			holder.tv_send_reject = (TextView) convertView
					.findViewById(R.id.tv_send_reject);
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the listeners created below capture this row's order. The listeners
		// are replaced on every bind, so a recycled row never acts on its previous order.
		final TakeoutOrderListBean tag = data.get(position);

		holder.tv_takeout_ex_send_time.setText(tag.getWant_send_time() != null ? tag.getWant_send_time() : "");
		holder.tv_takeout_address.setText(tag.getAddress() != null ? tag.getAddress() : "");
		holder.tv_takeout_user_name.setText(tag.getName() != null ? tag.getName() : "");
		holder.tv_takeout_phone.setText(tag.getPhone() != null ? tag.getPhone() : "");
		// Only pay types 1, 2 and 3 set a label. Pay type 0 and any other value leave the button
		// empty, also in a recycled row.
		holder.btn_zhifu_type.setText("");
		if (tag.getPay_type() != 0) {
			if (tag.getPay_type() == 1) {
				holder.btn_zhifu_type.setText("支付宝支付");
			} else if (tag.getPay_type() == 2){
				holder.btn_zhifu_type.setText("微信支付");
			}else if (tag.getPay_type() == 3){
				holder.btn_zhifu_type.setText("余额支付");
			}
		}

		// Shows the pay money after a ￥ sign; a pay_money of 25.5, for example, displays as
		// "￥25.5".
		holder.tv_takeout_total_money.setText(tag.getPay_money() + "" != null ? "￥" + tag.getPay_money() : "");
		holder.tv_takeout_create_time.setText(tag.getCreate_time() != null ? tag.getCreate_time() : "");

		// The sender block becomes visible only when both name and phone are non-empty according
		// to StringUtil.isNullOrEmpty. If either is missing, the whole block is hidden.
		if (StringUtil.isNullOrEmpty(tag.getSender_name()) || StringUtil.isNullOrEmpty(tag.getSender_phone())) {
			holder.ll_sender_info.setVisibility(View.GONE);
		} else {
			holder.ll_sender_info.setVisibility(View.VISIBLE);
			holder.tv_sender_name.setText(tag.getSender_name() != null ? tag.getSender_name() : "");
			holder.tv_sender_phone.setText(tag.getSender_phone() != null ? tag.getSender_phone() : "");
		}
		
		// Status 1 hides the button bar and the label. Status 2 shows the three actions without a
		// label. Statuses 3 to 10 hide the actions and show a label. There is no default branch,
		// so any other status leaves the recycled row's previous visibility and text unchanged.
		switch (tag.getStatus())
		{
			case 1:
				// INVISIBLE, not GONE, keeps the button bar's space in the row layout while
				// showing nothing in it.
				holder.ll_bottom_btn.setVisibility(View.INVISIBLE);
				holder.tv_send_shop.setVisibility(View.GONE);
				holder.tv_send_free.setVisibility(View.GONE);
				holder.tv_send_reject.setVisibility(View.GONE);
				holder.tv_status.setVisibility(View.GONE);
				// The label text is set but stays hidden for this status.
				holder.tv_status.setText("未付款");
				
				break;
			case 2:
				// Only status 2 shows the reject and both send actions, whose listeners are
				// attached below.
				holder.ll_bottom_btn.setVisibility(View.VISIBLE);
				holder.tv_send_shop.setVisibility(View.VISIBLE);
				holder.tv_send_free.setVisibility(View.VISIBLE);
				holder.tv_send_reject.setVisibility(View.VISIBLE);
				holder.tv_status.setVisibility(View.GONE);
				holder.tv_status.setText("已付款");
				break;
			case 3:
				holder.ll_bottom_btn.setVisibility(View.VISIBLE);
				holder.tv_send_shop.setVisibility(View.GONE);
				holder.tv_send_free.setVisibility(View.GONE);
				holder.tv_send_reject.setVisibility(View.GONE);
				holder.tv_status.setVisibility(View.VISIBLE);
				holder.tv_status.setText("抢单中");
				break;
			case 4:
				holder.ll_bottom_btn.setVisibility(View.VISIBLE);
				holder.tv_send_shop.setVisibility(View.GONE);
				holder.tv_send_free.setVisibility(View.GONE);
				holder.tv_send_reject.setVisibility(View.GONE);
				holder.tv_status.setVisibility(View.VISIBLE);
				holder.tv_status.setText("派送中");
				break;
			case 5:
				holder.ll_bottom_btn.setVisibility(View.VISIBLE);
				holder.tv_send_shop.setVisibility(View.GONE);
				holder.tv_send_free.setVisibility(View.GONE);
				holder.tv_send_reject.setVisibility(View.GONE);
				holder.tv_status.setVisibility(View.VISIBLE);
				holder.tv_status.setText("待评价");
				break;
			case 6:
				holder.ll_bottom_btn.setVisibility(View.VISIBLE);
				holder.tv_send_shop.setVisibility(View.GONE);
				holder.tv_send_free.setVisibility(View.GONE);
				holder.tv_send_reject.setVisibility(View.GONE);
				holder.tv_status.setVisibility(View.VISIBLE);
				holder.tv_status.setText("已完成");
				break;
			case 7:
				holder.ll_bottom_btn.setVisibility(View.VISIBLE);
				holder.tv_send_shop.setVisibility(View.GONE);
				holder.tv_send_free.setVisibility(View.GONE);
				holder.tv_send_reject.setVisibility(View.GONE);
				holder.tv_status.setVisibility(View.VISIBLE);
				// This is the default label for status 7. The is_return switch then replaces it: 1
				// means refunding, 2 refund succeeded, 3 refund failed. An is_return outside 0 to
				// 3 keeps this default.
				holder.tv_status.setText("用户取消");
				switch (tag.getIs_return())
				{
					case 0:
						holder.tv_status.setText("用户取消");
						break;
					case 1:
						holder.tv_status.setText("退款中");
						break;
					case 2:
						holder.tv_status.setText("退款成功");
						break;
					case 3:
						holder.tv_status.setText("退款失败");
						break;
				}
				
				break;
			case 8:
				holder.ll_bottom_btn.setVisibility(View.VISIBLE);
				holder.tv_send_shop.setVisibility(View.GONE);
				holder.tv_send_free.setVisibility(View.GONE);
				holder.tv_send_reject.setVisibility(View.GONE);
				holder.tv_status.setVisibility(View.VISIBLE);
				holder.tv_status.setText("系统取消");
				break;
			case 9:
				holder.ll_bottom_btn.setVisibility(View.VISIBLE);
				holder.tv_send_shop.setVisibility(View.GONE);
				holder.tv_send_free.setVisibility(View.GONE);
				holder.tv_send_reject.setVisibility(View.GONE);
				holder.tv_status.setVisibility(View.VISIBLE);
				holder.tv_status.setText("已拒绝");
				break;
			case 10:
				holder.ll_bottom_btn.setVisibility(View.VISIBLE);
				holder.tv_send_shop.setVisibility(View.GONE);
				holder.tv_send_free.setVisibility(View.GONE);
				holder.tv_send_reject.setVisibility(View.GONE);
				holder.tv_status.setVisibility(View.VISIBLE);
				// Status 10 shows the same system-cancelled label as status 8.
				holder.tv_status.setText("系统取消");
				break;
		}
		
		holder.tv_send_reject.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Hands the adapter's context and handler, the request code 10061 and this row's
				// order to Util.inputDialog. What gets posted back after the dialog is decided
				// inside Util.
				Util.inputDialog(
						context,
						handler,
						"请输入拒绝拒绝接单的原因",
						"取消","确认",
						10061, tag,
						1,
						0);
			}
		});
		
		holder.tv_send_free.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The message carries the order id as a String in obj; for example, id 42 is sent
				// as "42".
				Message msg = handler.obtainMessage(9034);
				msg.obj = "" + tag.getId();
				msg.sendToTarget();
			}
		});
		
		holder.tv_send_shop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Unlike the free-send action, this message carries the order's code converted to
				// a String, not its id.
				Message msg = handler.obtainMessage(9035);
				msg.obj = tag.getCode() + "";
				msg.sendToTarget();
			}
		});
		
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The detail screen receives the order id under the key "order_id" as a String
				// extra, not as a number.
				Intent intent = new Intent(context, TakeoutOrderDetailActivity.class);
				String order_id = "" + tag.getId();
				intent.putExtra("order_id", order_id);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Caches the views looked up once at inflation, so rebinding a recycled row skips repeated
	 * findViewById calls.
	 */
	class ViewHolder {

		TextView tv_takeout_ex_send_time;
		TextView tv_takeout_address;
		TextView tv_takeout_user_name;
		TextView tv_takeout_phone;
		TextView tv_takeout_total_money;
		TextView tv_takeout_create_time;

		Button btn_takeout_caozuo1;
		Button btn_takeout_caozuo2;
		Button btn_takeout_caozuo3;
		LinearLayout ll_btn;
		LinearLayout ll_sender_info;
		TextView tv_sender_phone;
		TextView tv_sender_name;
		Button btn_zhifu_type;

		public LinearLayout ll_bottom_btn;
		public TextView tv_send_free;
		public TextView tv_send_reject;
		public TextView tv_send_shop;
		public TextView tv_status;
	}

}
