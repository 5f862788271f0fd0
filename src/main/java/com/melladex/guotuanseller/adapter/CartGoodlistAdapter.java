/*
 * Renders cart goods rows and passes user actions to the handler as messages; the only state it
 * changes itself is each bean's checked flag. When type_ is "1" a row is read-only and shows the
 * specification text; any other type shows a NumberView for changing the quantity. Image taps send
 * 7165 with the bean, row taps flip the checked flag and send 8015 with the bean, and real count
 * changes send 8018 with the position and new count. Rows are recycled, so every visibility, image
 * and listener is set again on each getView call.
 */
package com.melladex.guotuanseller.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.bean.good.GoodsBean;
import com.melladex.guotuanseller.util.LogUtil;
import com.melladex.guotuanseller.widget.NumberView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CartGoodlistAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater li;
	private List<GoodsBean> data;
	private Handler handler_;
	private String type_;
	private FinalBitmap fb_;
	private String TAG = "TagAdapter";

	/**
	 * The type picks the row mode; the handler receives every message this adapter sends.
	 */
	public CartGoodlistAdapter(Context context, String type, Handler handler) {
		this.context = context;
		this.type_ = type;
		li = LayoutInflater.from(context);
		data = new ArrayList<GoodsBean>();
		fb_ = FinalBitmap.create(context);
		this.handler_ = handler;
	}

	/**
	 * A null list is ignored and the current one kept; a non-null list is used by reference, not
	 * copied.
	 */
	public void setData(List<GoodsBean> data) {
		if (data != null) {
			this.data = data;
		}
	}

	public String getType_() {
		return type_;
	}

	/**
	 * A new type affects only rows bound afterwards, so call notifyDataSetChanged after changing
	 * it.
	 */
	public void setType_(String type_) {
		this.type_ = type_;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.item_cart_good_list, null);
			holder.tv_good_name = (TextView) convertView
					.findViewById(R.id.tv_good_name);
			holder.tv_goods_standard = (TextView) convertView
					.findViewById(R.id.tv_goods_standard);
			holder.tv_good_price = (TextView) convertView
					.findViewById(R.id.tv_good_price);
			holder.tv_good_number = (TextView) convertView
					.findViewById(R.id.tv_good_number);
			holder.iv_good_img = (ImageView) convertView
					.findViewById(R.id.iv_good_img);
			holder.iv_good_checked = (ImageView) convertView
					.findViewById(R.id.iv_good_checked);
			holder.nv = (NumberView) convertView.findViewById(R.id.nv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The loading and failure placeholders are configured before each display call, and
		// FinalBitmap then loads the bean's icon into the recycled ImageView.
		fb_.configLoadingImage(R.drawable.normal_loading);
		fb_.configLoadfailImage(R.drawable.normal_loading);
		fb_.display(holder.iv_good_img, data.get(position).getIcon());

		holder.tv_good_name.setText(data.get(position).getGood_title());
		// The price is prefixed with the yuan sign and the count with "x", e.g. now_price 12.5 and
		// num 3 show "￥12.5" and "x3".
		holder.tv_good_price.setText("￥" + data.get(position).getNow_price());
		holder.tv_good_number.setText("x" + data.get(position).getNum());
		holder.tv_goods_standard.setText("" + data.get(position)
				.getGood_standards() != null ? data.get(position)
				.getGood_standards() : data.get(position).getGood_standards());

		// Both branches set both views, so a recycled row never keeps the other mode's layout.
		if ("1".equals(type_)) {
			holder.nv.setVisibility(View.GONE);
			holder.tv_goods_standard.setVisibility(View.VISIBLE);
		} else {
			holder.nv.setVisibility(View.VISIBLE);
			holder.tv_goods_standard.setVisibility(View.GONE);
		}
		holder.iv_good_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Message 7165 carries the row position in arg1 and the bean in obj.
				Message msg = handler_.obtainMessage(7165, position, 0,
						data.get(position));
				msg.sendToTarget();
			}
		});

		// The check icon is shown for every row, ticked when the bean is checked.
		holder.iv_good_checked.setVisibility(View.VISIBLE);
		// The icon is chosen from the bean's checked flag on every bind, so a recycled row does
		// not show the previous item's state.
		holder.iv_good_checked.setImageResource(data.get(position).isChecked() ? R.drawable.img_xuanzhong : 0);

		// Toggle the item's checked state and notify the handler
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is flipped on the bean before 8015 is sent, so the handler sees the new
				// state in obj. The row is redrawn only when the adapter is notified.
				if (handler_ != null) {
					if (data.get(position).isChecked()) {
						data.get(position).setChecked(false);
					} else {
						data.get(position).setChecked(true);
					}
					Message msg = handler_.obtainMessage(8015, position, 0,
							data.get(position));
					msg.sendToTarget();
				}
			}
		});
		// The count listener is installed where the NumberView is shown, i.e. when type_ is not "1".
		if (!"1".equals(type_)) {
			// The view starts from the bean's current num before the change listener is attached.
			holder.nv.setNum(data.get(position).getNum());
			holder.nv
					.setOnNumberChangeListener(new NumberView.OnNumberChangeListener() {

						@Override
						public void onChange(int number) {
							// Only real changes are reported. If num is 2 and the view reports 2,
							// nothing is sent; if it reports 3, 8018 goes out with arg1 = position
							// and arg2 = 3. The bean's num is not updated here, so that is left to
							// the handler.
							if (number != data.get(position).getNum()) {
								Message msg = handler_.obtainMessage(8018,
										position, number);
								msg.sendToTarget();
								LogUtil.showPrint("adapter goodsPosion:"
										+ position + ",number" + number);
							}

						}
					});
		}
		return convertView;
	}

	class ViewHolder {

		TextView tv_good_name;
		TextView tv_good_price;
		TextView tv_good_number;
		TextView tv_goods_standard;
		NumberView nv;
		ImageView iv_good_checked;
		ImageView iv_good_img;

	}
}
