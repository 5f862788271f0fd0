/*
 * Lists a food's standard values, each with a name and a price, in item_food_standard_list rows.
 * Taps are reported through the Handler passed to the constructor. Tapping the delete icon posts
 * message 8002 with the value. Tapping elsewhere on the row posts 2064 with the value and its
 * one-based position in arg1. setData replaces the list reference, ignores null and does not
 * notify the view.
 */
package com.melladex.guotuanseller.takeout.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.takeout.bean.FoodsStandardValue;
import com.melladex.guotuanseller.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class FoodStandardAdapter extends BaseAdapter {

	private LayoutInflater li;
	private List<FoodsStandardValue> data;
	private Context context;
	private Handler handler;

	public FoodStandardAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		li = LayoutInflater.from(context);
		data = new ArrayList<FoodsStandardValue>();
	}

	/**
	 * A null list is ignored and the current rows remain. The list is kept by reference.
	 */
	public void setData(List<FoodsStandardValue> data) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.item_food_standard_list, null);
			holder.tv_standard = (TextView) convertView
					.findViewById(R.id.tv_standard);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.iv_detele = (ImageView) convertView
					.findViewById(R.id.iv_detele);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FoodsStandardValue tag = data.get(position);

		holder.tv_standard.setText(tag.getName());
		// getPrice() must not be null here, because doubleValue() is called on it. The formatted
		// number from NumberUtil.doubleTwo is followed by " 元/份".
		holder.tv_price.setText(NumberUtil.doubleTwo(tag.getPrice().doubleValue()) + " 元/份");
		
		// Converts the zero-based list position to one-based, so position 0 is sent as 1 and
		// position 2 as 3. The receiver gets a one-based index.
		final int oneBasedPosition = position+1;
		
		holder.iv_detele.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// obtainMessage(what, obj) puts the value into obj; arg1 is not set for a delete.
				Message msg = handler.obtainMessage(8002, tag);
				msg.sendToTarget();
			}
		});
		
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message msg = handler.obtainMessage(2064, tag);
				msg.arg1 = oneBasedPosition;
				msg.sendToTarget();
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_standard;
		TextView tv_price;
		ImageView iv_detele;
	}

}
