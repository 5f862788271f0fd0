/*
 * Adapts a list of takeout shop categories to list rows, each row inflated once and reused through
 * a ViewHolder that shows only the category name.
 */
package com.melladex.guotuanseller.takeout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.takeout.bean.TakeoutShopCategoryBean;

import java.util.List;

/**
 * Takeout shop categories, one name per row. The category screens handle the taps.
 */
public class TakeoutShopCategoryAdapter extends BaseAdapter {

	private LayoutInflater li;
	private List<TakeoutShopCategoryBean> data;

	public TakeoutShopCategoryAdapter(Context mContext,
			List<TakeoutShopCategoryBean> data) {
		li = LayoutInflater.from(mContext);
		// Keeps the caller's list itself; after changing it the caller must call
		// notifyDataSetChanged, and it must not be null since getCount reads its size.
		this.data = data;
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
		// A row is inflated only when no recycled view is offered; the holder tag then saves a
		// findViewById on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.item_listview_foodshop_category, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(data.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}
}
