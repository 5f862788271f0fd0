/*
 * Binds a list of GrouponGoodBean items to the rows of a seller's goods list and turns button taps
 * into Handler messages rather than acting on them. The owner creates the adapter with a Handler,
 * hands it a list through setData and then refreshes the list view. getView inflates or recycles a
 * row, then fills in the title, logo, price, review state, appointment controls, shelf state and
 * dates, and wires each button for the bean at that position. Each button posts a message whose
 * what code names the action and whose obj carries the good's id (as a number or as a String) or
 * the whole bean, so the Handler's owner does the real work. Tapping the row itself opens
 * GrouponGoodDetailActivity for that good.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.bean.GrouponGoodBean;
import com.melladex.guotuanseller.group.good.GrouponGoodDetailActivity;
import com.melladex.guotuanseller.util.DateUtil;
import com.melladex.guotuanseller.util.ImageTools;
import com.melladex.guotuanseller.util.NumberUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupGoodListAdapter extends BaseAdapter{
	
	/**
	 * Read only inside the row click listener, to start the detail activity.
	 */
	private Context context;
	/**
	 * Receives every button action as a Message. The adapter handles none of these codes itself,
	 * so the owner of this Handler must handle 19032 to 19034 and 9030 to 9032.
	 */
	private Handler handler_;
	private LayoutInflater li;	
	/**
	 * Never null: it starts as an empty list and setData ignores null, so getCount and getView
	 * read it without checks.
	 */
	private List<GrouponGoodBean> data;
	private ImageLoader imageloader_;
	private DisplayImageOptions imageOptions;


	public GroupGoodListAdapter(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler_ = handler;
		this.li = LayoutInflater.from(context);
		this.data = new ArrayList<GrouponGoodBean>();
		this.imageloader_ = ImageLoader.getInstance();


	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show up here. A null
	 * argument leaves the current list in place. Nothing is notified, so the caller must call
	 * notifyDataSetChanged for the rows to redraw.
	 */
	public void setData(List<GrouponGoodBean> data) {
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
		// The position doubles as the id, so an id names a slot in the list, not a particular
		// good.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle. The code inflates one and stores
		// its child views in a ViewHolder on the tag, so later binds of that row skip
		// findViewById.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.item_group_goods_listview, null);
			holder.iv_good_logo = (SimpleDraweeView)convertView.findViewById(R.id.iv_good_logo);
			holder.tv_goods_name = (TextView)convertView.findViewById(R.id.tv_goods_name);
			holder.tv_good_abstr = (TextView)convertView.findViewById(R.id.tv_good_abstr);
			holder.tv_good_price= (TextView)convertView.findViewById(R.id.tv_good_price);
			holder.tv_status = (TextView)convertView.findViewById(R.id.tv_status);
			holder.tv_start_time = (TextView)convertView.findViewById(R.id.tv_start_time);
			holder.tv_end_time = (TextView)convertView.findViewById(R.id.tv_end_time);
			holder.tv_good_shenhe = (TextView)convertView.findViewById(R.id.tv_good_shenhe);

			holder.rl_not_appointemt = (RelativeLayout)convertView.findViewById(R.id.rl_not_appointemt);
			holder.btn_is_not_use = (Button)convertView.findViewById(R.id.btn_is_not_use);
			holder.btn_is_expiry_date = (Button)convertView.findViewById(R.id.btn_is_expiry_date);

			holder.rl_btn_is_appointemt = (RelativeLayout)convertView.findViewById(R.id.rl_btn_is_appointemt);
			holder.tv_appointment_time = (TextView)convertView.findViewById(R.id.tv_appointment_time);
			holder.btn_is_or_not_appointment = (Button)convertView.findViewById(R.id.btn_is_or_not_appointment);
			holder.btn_is_appointment_date = (Button)convertView.findViewById(R.id.btn_is_appointment_date);

			holder.btn_is_not_use_hotel = (Button)convertView.findViewById(R.id.btn_is_not_use_hotel);
			holder.btn_is_expiry_date_hotel = (Button)convertView.findViewById(R.id.btn_is_expiry_date_hotel);

			convertView.setTag(holder);	
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Declared final so the click listeners below capture this position's bean. Because rows
		// are reused, every listener is set again on each bind, so a recycled row acts on its new
		// bean and not the one it showed before.
		final GrouponGoodBean bean  = data.get(position);
		holder.tv_goods_name.setText(bean.getTitle() != null ? bean.getTitle() : "");
		ImageTools.setImageSize(holder.iv_good_logo, bean.getLogo(), 400, 300, R.drawable.default_four_three);
		holder.tv_good_price.setText("￥"+NumberUtil.doubleTwo(bean.getNow_price()));



		// Review state: 1 and 2 have their own labels, and every other value, including 0 and
		// negatives, falls through to the failed label.
		if (bean.getStatus() == 1) {
			//审核中
			holder.tv_good_shenhe.setText("审核中");
		} else if (bean.getStatus() == 2) {
			holder.tv_good_shenhe.setText("审核成功");
		} else {
			holder.tv_good_shenhe.setText("审核失败");
		}

		// Type 2 goods show the appointment panel and hide the plain one, and every other type
		// does the reverse. Each row therefore shows exactly one of the two panels.
		if (bean.getType() == 2) {
			holder.rl_btn_is_appointemt.setVisibility(View.VISIBLE);
			holder.rl_not_appointemt.setVisibility(View.GONE);

			// With appointments on, the toggle offers to turn them off and posts 19033 with the
			// id. The date button is enabled, drawn in the main shape, and posts 19034 with the
			// whole bean rather than just the id.
			if (bean.getIs_appointment() == 1) {
				String appointmen_start_time = bean.getAppointmen_start_time();
				String appointmen_end_time = bean.getAppointmen_end_time();
				if (appointmen_start_time != null && appointmen_end_time != null) {
					// Each split result is read at indexes 0 to 2, so both times must split into
					// at least three parts. The two formatted dates are then joined with "-".
					String[] startTimeArr = DateUtil
							.stringSplit(appointmen_start_time);
					String[] endTimeArr = DateUtil
							.stringSplit(appointmen_end_time);
					String startTimeStr = DateUtil.stirngToFormatYearMonthDay(
							startTimeArr[0], startTimeArr[1], startTimeArr[2]);
					String endTimeStr = DateUtil.stirngToFormatYearMonthDay(
							endTimeArr[0], endTimeArr[1], endTimeArr[2]);
					holder.tv_appointment_time.setText(startTimeStr + "-"
							+ endTimeStr);
				}
				holder.btn_is_or_not_appointment.setText("设置不可预约");
				holder.btn_is_appointment_date.setBackgroundResource(R.drawable.shape_crile_main);
				holder.btn_is_appointment_date.setClickable(true);

				holder.btn_is_or_not_appointment
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Message msg = handler_.obtainMessage(19033);
								msg.obj = bean.getId();
								msg.sendToTarget();
							}
						});

				holder.btn_is_appointment_date
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Message msg = handler_.obtainMessage(19034);
								msg.obj = bean;
								msg.sendToTarget();
							}
						});
			} else {

				// With appointments off, the toggle offers to turn them on and posts 19032 with
				// the id. The date button is greyed and made unclickable.
				holder.btn_is_or_not_appointment.setText("设置可预约");
				holder.btn_is_appointment_date.setBackgroundResource(R.drawable.shape_crile_gray);
				holder.btn_is_appointment_date.setClickable(false);

				holder.btn_is_or_not_appointment
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Message msg = handler_.obtainMessage(19032);
								msg.obj = bean.getId();
								msg.sendToTarget();
							}
						});
			}
		} else {
			holder.rl_btn_is_appointemt.setVisibility(View.GONE);
			holder.rl_not_appointemt.setVisibility(View.VISIBLE);

		}

		// Only on_shelf "0" and "1" are handled. For null, empty or any other value, the status is
		// blank and the buttons post nothing, also in a recycled row.
		holder.tv_status.setText("");
		holder.btn_is_not_use.setOnClickListener(null);
		holder.btn_is_not_use_hotel.setOnClickListener(null);
		if (!StringUtil.isNullOrEmpty(bean.getOn_shelf())) {

			if (bean.getOn_shelf().equals("0")) {

				// Offline goods: both the plain and the hotel buttons offer to go online and post
				// 9032. Both expiry buttons are hidden.
				holder.tv_status.setText("已下线");
				holder.btn_is_not_use.setText("设置上线");
				holder.btn_is_not_use_hotel.setText("设置上线");
				holder.btn_is_expiry_date.setVisibility(View.GONE);
				holder.btn_is_expiry_date_hotel.setVisibility(View.GONE);


				holder.btn_is_not_use.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Message msg = handler_.obtainMessage(9032);
						// The id is sent as a String here and for 9030 and 9031, whereas the 19032
						// and 19033 messages carry it as a number.
						msg.obj = bean.getId() + "";
						msg.sendToTarget();
					}
				});

				holder.btn_is_expiry_date_hotel.setVisibility(View.GONE);
				holder.btn_is_not_use_hotel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Message msg = handler_.obtainMessage(9032);
						msg.obj = bean.getId() + "";
						msg.sendToTarget();
					}
				});


			} else if (bean.getOn_shelf().equals("1")) {

				// Online goods: both variants of the button offer to go offline and post 9031.
				// Both expiry buttons become visible, so the expiry action can only be reached for
				// goods on the shelf.
				holder.tv_status.setText("已上线");
				holder.btn_is_not_use.setText("设置下线");
				holder.btn_is_not_use_hotel.setText("设置下线");
				holder.btn_is_expiry_date.setVisibility(View.VISIBLE);
				holder.btn_is_expiry_date_hotel.setVisibility(View.VISIBLE);

				holder.btn_is_not_use.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Message msg = handler_.obtainMessage(9031);
						msg.obj = bean.getId() + "";
						msg.sendToTarget();
					}
				});

				holder.btn_is_expiry_date_hotel.setVisibility(View.VISIBLE);
				holder.btn_is_not_use_hotel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Message msg = handler_.obtainMessage(9031);
						msg.obj = bean.getId() + "";
						msg.sendToTarget();
					}
				});
			}
		}
		// Shows the creation time; a null value shows as empty text.
		holder.tv_start_time.setText(bean.getCreate_time() !=null ? bean.getCreate_time():"");
		// Expiry text is set only when it is non-null. A value containing "00:00:00" keeps its
		// first 10 characters, so a "yyyy-MM-dd HH:mm:ss" value shows only its "yyyy-MM-dd" part;
		// any other value is shown whole.
		if(bean.getExpiry_date() !=null){
			if(bean.getExpiry_date().contains("00:00:00")){
				String endtime =  bean.getExpiry_date().toString().substring(0, 10); 
				holder.tv_end_time.setText(endtime); 
			}else{
				holder.tv_end_time.setText(bean.getExpiry_date() !=null ? bean.getExpiry_date() :"");
			}
		}


		// Both expiry buttons post 9030 with the id, whatever the shelf state. Whether a user can
		// see them depends on the on_shelf branch above.
		holder.btn_is_expiry_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message msg = handler_.obtainMessage(9030);
				msg.obj = bean.getId() + "";
				msg.sendToTarget();
			}
		});

		holder.btn_is_expiry_date_hotel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message msg = handler_.obtainMessage(9030);
				msg.obj = bean.getId() + "";
				msg.sendToTarget();
			}
		});


		// A tap anywhere else on the row opens the detail screen. It passes the good's id under
		// "groupbuygoodsid" and its shop id under "shop_id".
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GrouponGoodDetailActivity.class);
				int id = bean.getId();
				intent.putExtra("groupbuygoodsid", id);
				intent.putExtra("shop_id", bean.getShop_id());
				context.startActivity(intent);

			}
		});



		return convertView;
	}
	
	/**
	 * Holds the child views of one inflated row. The row keeps it on its tag and reuses it for
	 * every position it later displays.
	 */
	class  ViewHolder{
		public SimpleDraweeView iv_good_logo;
		public TextView tv_goods_name;
		public TextView tv_good_abstr;
		public TextView tv_good_price;
		public TextView tv_status;
		public TextView tv_start_time;
		public TextView tv_end_time;
		public TextView tv_good_shenhe;

		public RelativeLayout rl_not_appointemt;
		public Button btn_is_not_use;
		public Button btn_is_expiry_date;

		public RelativeLayout rl_btn_is_appointemt;
		public TextView tv_appointment_time;

		public Button btn_is_or_not_appointment;
		public Button btn_is_appointment_date;

		public Button  btn_is_not_use_hotel;
		public Button  btn_is_expiry_date_hotel;
	}



}
