/*
 * Adapts a list of strings to rows of item_text_list, one text per row, reusing row views through
 * a holder tag.
 */
package com.melladex.guotuanseller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melladex.guotuanseller.R;

import java.util.List;

/**
 * Plain list of texts, one per row (the bank names of BankListActivity). Taps are handled by the
 * list's own item listener.
 */
public class CommonBankListAdpter extends BaseAdapter {

	private LayoutInflater li;
	private List<String> data;

	public CommonBankListAdpter(Context context, List<String> data) {
		li = LayoutInflater.from(context);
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
		// The position doubles as the id, so ids follow the list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when there is no recycled view; the tag keeps the found TextView so later
		// binds skip the lookup.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.item_text_list, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(data.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}
}
