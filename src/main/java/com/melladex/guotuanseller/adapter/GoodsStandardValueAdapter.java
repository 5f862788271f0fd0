/*
 * Adapts GoodsStandardValue items to chips of item_good_standard_value, showing each value's text
 * and picking text and background colours from its checked flag. The adapter keeps no selection of
 * its own, so after the owner changes flags it has to notify the adapter for the chips to repaint.
 */
package com.melladex.guotuanseller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.bean.good.GoodsStandardValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of one goods standard as chips of a HorizontalListView, the checked one in red.
 * GoodsStandardAdapter sets the checked flag and handles the taps.
 */
public class GoodsStandardValueAdapter extends BaseAdapter {

	private LayoutInflater li;
	private List<GoodsStandardValue> data;

	public GoodsStandardValueAdapter(Context context) {
		li = LayoutInflater.from(context);
		data = new ArrayList<GoodsStandardValue>();
	}

	/**
	 * A null list (a standard without values) is ignored; that row hides its value strip.
	 */
	public void setData(List<GoodsStandardValue> data) {
		if (data != null) {
			// Held by reference, so changes to the caller's list show up on the next refresh.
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
			convertView = li.inflate(R.layout.item_good_standard_value, null);
			holder.tv_standard = (TextView) convertView
					.findViewById(R.id.tv_standard);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsStandardValue value = data.get(position);
		holder.tv_standard.setText(value.getStandard_value());
		// Both colours are set in each branch because a recycled chip keeps the colours of the
		// item it showed before.
		if (value.isCheched()) {
			holder.tv_standard.setTextColor(Color.parseColor("#ffffff"));
			holder.tv_standard.setBackgroundColor(Color.parseColor("#e22219"));
		} else {
			holder.tv_standard.setTextColor(Color.parseColor("#323232"));
			holder.tv_standard.setBackgroundColor(Color.parseColor("#eeeeee"));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_standard;
	}
}
