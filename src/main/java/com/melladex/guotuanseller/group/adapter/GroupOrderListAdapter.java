/*
 * Binds a list of GroupOrderBean items to the rows of a seller's order list. The owner passes a
 * Handler, supplies data through setData and then refreshes the list view. getView recycles rows
 * through a tagged ViewHolder and fills in shop, goods, buyer, order time, hotel stay and status
 * for the bean at that position. Only pending orders for goods that take appointments get agree
 * and refuse buttons, and these post 11112 and 11111 with the order id to the Handler instead of
 * acting themselves. Tapping a row opens GrouponOrderDetailActivity with the order id under "id".
 */
package com.melladex.guotuanseller.group.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.group.bean.GroupOrderBean;
import com.melladex.guotuanseller.group.order.GrouponOrderDetailActivity;
import com.melladex.guotuanseller.util.ImageTools;
import com.melladex.guotuanseller.util.NumberUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupOrderListAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Target of the agree and refuse messages. Its owner must handle 11111 and 11112.
	 */
	private Handler handler_;
	private LayoutInflater li;	
	/**
	 * Never null: it starts empty and setData skips null arguments, so getCount and getView need
	 * no checks.
	 */
	private List<GroupOrderBean> data;
	private ImageLoader imageloader_;


	public GroupOrderListAdapter(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler_ = handler;
		this.li = LayoutInflater.from(context);
		this.data = new ArrayList<GroupOrderBean>();
		this.imageloader_ = ImageLoader.getInstance();


	}

	/**
	 * Stores the caller's list itself, so the two share changes. A null argument is ignored. The
	 * caller must still call notifyDataSetChanged to redraw.
	 */
	public void setData(List<GroupOrderBean> data) {
		if(data!=null){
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
		// The position serves as the id, so it identifies a slot in the list, not an order.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With no row to reuse, the code inflates item_group_order and caches its child views in a
		// ViewHolder on the tag. Recycled rows read the holder back instead of searching the views
		// again.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.item_group_order, null);
			holder.iv_group_good_logo = (SimpleDraweeView)convertView.findViewById(R.id.iv_group_good_logo);
			holder.tv_group_shop_name = (TextView)convertView.findViewById(R.id.tv_group_shop_name);
			holder.tv_goods_name = (TextView)convertView.findViewById(R.id.tv_goods_name);
			holder.tv_good_abstr = (TextView)convertView.findViewById(R.id.tv_good_abstr);
			holder.tv_good_price = (TextView)convertView.findViewById(R.id.tv_good_price);
			holder.tv_nickname = (TextView)convertView.findViewById(R.id.tv_nickname);
			holder.tv_phone = (TextView)convertView.findViewById(R.id.tv_phone);
			holder.tv_group_time = (TextView)convertView.findViewById(R.id.tv_group_time);
			holder.tv_order_status = (TextView)convertView.findViewById(R.id.tv_order_status);

			holder.ll_hotel = (LinearLayout)convertView.findViewById(R.id.ll_hotel);
			holder.tv_access_time = (TextView)convertView.findViewById(R.id.tv_access_time);
			holder.tv_leave_time = (TextView)convertView.findViewById(R.id.tv_leave_time);

			holder.ll_btn = (LinearLayout)convertView.findViewById(R.id.ll_btn);
			holder.btn_order_agree = (Button)convertView.findViewById(R.id.btn_order_agree);
			holder.btn_order_refuse = (Button)convertView.findViewById(R.id.btn_order_refuse);

			convertView.setTag(holder);	
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Declared final so the listeners below capture this row's order. They are all reassigned
		// on every bind, so a recycled row posts the id of its current order.
		final GroupOrderBean bean  = data.get(position);
		holder.tv_group_shop_name.setText(bean.getShop_name() !=null ? bean.getShop_name() : "");
		ImageTools.setImageSize(holder.iv_group_good_logo,bean.getLogo(), 400, 300, R.drawable.default_four_three);
		if(bean.getTitle() !=null){
			holder.tv_goods_name.setText(bean.getTitle());
		}
		holder.tv_good_abstr.setText(bean.getAbstr() !=null ? bean.getAbstr() : "");
		holder.tv_good_price.setText(String.valueOf(bean.getSum()) != null ?"总计: ￥"+NumberUtil.doubleTwo(bean.getSum()):"");
		
		// A missing buyer name or a missing phone both fall back to the same placeholder label,
		// not to empty text.
		holder.tv_nickname.setText(bean.getUser_name() !=null ? bean.getUser_name() :"国团用户");
		holder.tv_phone.setText(bean.getPhone() != null ?  bean.getPhone() :"国团用户");
		holder.tv_group_time.setText(bean.getTime1() !=null ? bean.getTime1():"");

		// The hotel row appears only when both times are non-empty. Each is cut to at most its first
		// 11 characters, so a date without a time is shown whole.
		if(!StringUtil.isNullOrEmpty(bean.getAccess_time()) && !StringUtil.isNullOrEmpty(bean.getLeave_time())){

			holder.ll_hotel.setVisibility(View.VISIBLE);
			// Math.min keeps substring from failing on values shorter than 11 characters. The
			// eleventh character is kept, so a "yyyy-MM-dd HH:mm" value shows its date and the
			// space after it.
			holder.tv_access_time.setText(bean.getAccess_time().substring(0,Math.min(11, bean.getAccess_time().length())));
			holder.tv_leave_time.setText(bean.getLeave_time().substring(0,Math.min(11, bean.getLeave_time().length())));

		}else{
			holder.ll_hotel.setVisibility(View.GONE);
		}

		// The refund flag takes precedence over status. Status is read only when it is positive. A
		// recycled row starts with no status text and no buttons.
		holder.tv_order_status.setText("");
		holder.ll_btn.setVisibility(View.GONE);
		if (bean.getIs_return() == 1) {
			holder.tv_order_status.setText("已退款");
		} else if (bean.getStatus() > 0) {

			if (bean.getIs_appointment() == 1) { // 商品设置了可预约

				// Status 1 is the only case that shows the button bar, and its two listeners are
				// set here on each bind. Statuses 2 to 7 only set a label, and any status above 7
				// leaves the label blank.
				switch (bean.getStatus()) {
					case 1:
						holder.tv_order_status.setText("待确认");
						holder.ll_btn.setVisibility(View.VISIBLE);
						// Refuse posts 11111 and agree posts 11112, each carrying the order id as
						// the message object.
						holder.btn_order_refuse.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Message msg = handler_.obtainMessage(11111);
								msg.obj = bean.getId();
								msg.sendToTarget();
							}
						});

						holder.btn_order_agree.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Message msg = handler_.obtainMessage(11112);
								msg.obj = bean.getId();
								msg.sendToTarget();
							}
						});
						break;

					case 2:
						holder.ll_btn.setVisibility(View.GONE);
						holder.tv_order_status.setText("未验证");
						break;
					case 3:
						holder.ll_btn.setVisibility(View.GONE);
						holder.tv_order_status.setText("已验证");
						break;
					case 4:
						holder.ll_btn.setVisibility(View.GONE);
						holder.tv_order_status.setText("已评价");
						break;
					case 5:
						holder.ll_btn.setVisibility(View.GONE);
						holder.tv_order_status.setText("用户取消订单");
						break;
					case 6:
						holder.ll_btn.setVisibility(View.GONE);
						holder.tv_order_status.setText("已确认");
						break;
					case 7:
						holder.ll_btn.setVisibility(View.GONE);
						holder.tv_order_status.setText("已拒绝");
						break;
					default:
						holder.ll_btn.setVisibility(View.GONE);
						break;
				}

			} else {

			// Orders for goods without appointments never show buttons. Statuses 1 to 5 get
			// labels, while 6, 7 and higher match no case and stay blank because the label was
			// cleared above.
			holder.ll_btn.setVisibility(View.GONE);

			switch (bean.getStatus()) {
				case 1:
					holder.tv_order_status.setText("用户提交订单");
					break;

				case 2:
					holder.tv_order_status.setText("未验证");
					break;
				case 3:
					holder.tv_order_status.setText("已验证");
					break;
				case 4:
					holder.tv_order_status.setText("已评价");
					break;
				case 5:
					holder.tv_order_status.setText("用户取消订单");
					break;
			   }
		}
	}


		// A tap anywhere else on the row opens the order detail screen, passing only the order id
		// under "id".
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				Intent it = new Intent(context, GrouponOrderDetailActivity.class);
				it.putExtra("id", bean.getId());
				context.startActivity(it);
			}
		});


		return convertView;
	}
	
	/**
	 * Holds the child views of one inflated row. It lives on that row's tag and is reused for
	 * every position the row later displays.
	 */
	class  ViewHolder{
		public SimpleDraweeView iv_group_good_logo;
		public TextView tv_group_shop_name;
		public TextView tv_goods_name;
		public TextView tv_good_abstr;
		public TextView tv_good_price;
		public TextView tv_nickname;
		public TextView tv_phone;
		public TextView tv_group_time;
		public TextView tv_order_status;

		public LinearLayout ll_hotel;
		public TextView tv_access_time;
		public TextView tv_leave_time;
		public LinearLayout ll_btn;
		public Button btn_order_refuse;
		public Button btn_order_agree;
	}



}
