/*
 * Adapts a caller-owned category list to single-line rows, inflating each row once and reusing it
 * through a ViewHolder tag.
 */
package com.melladex.guotuanseller.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.group.bean.GrouponShopCategoryBean;

import java.util.List;

/**
 * Group-buy shop categories, one name per row. The category screens handle the taps.
 */
public class GroupShopCategoryAdapter extends BaseAdapter {

	private LayoutInflater li;
	private List<GrouponShopCategoryBean> data;

	public GroupShopCategoryAdapter(Context mContext,
			List<GrouponShopCategoryBean> data) {
		li = LayoutInflater.from(mContext);
		// Kept by reference and used without a null check, so the list must be non-null; edits by
		// the caller show once the adapter is notified.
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
		// The row id is just the position, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated only when no view can be recycled; a reused view already carries its
			// holder.
			convertView = li.inflate(R.layout.item_listview_only_text_center, null);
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
