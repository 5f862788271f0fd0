/*
 * Shows a list of StyBean names. Checked entries get the selected icon and red text; unchecked
 * ones get grey text and no icon. Selection state lives in the beans and the adapter only reads
 * it, so whoever toggles isChecked_ has to call notifyDataSetChanged to redraw.
 */
package com.melladex.guotuanseller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.bean.StyBean;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater li;
	private List<StyBean> data;
	private Handler handler;

	/**
	 * The handler is only stored and getView never uses it; the one-argument constructor leaves it
	 * null.
	 */
	public FilterAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		li = LayoutInflater.from(context);
		data = new ArrayList<StyBean>();

	}
	
	public FilterAdapter(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
		data = new ArrayList<StyBean>();
	}

	/**
	 * A null list is ignored; a non-null one replaces the current list by reference.
	 */
	public void setData(List<StyBean> data) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.item_goodstwo_list, null);
			holder.tv_all_style_name = (TextView) convertView
					.findViewById(R.id.tv_all_style_name);
			holder.iv_all_style_img = (ImageView) convertView
					.findViewById(R.id.iv_all_style_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StyBean tag = data.get(position);
		holder.tv_all_style_name.setText(tag.getName());
		// Both branches set the text colour and the icon visibility, so a recycled row never keeps
		// the look of the item it showed before. The icon resource is set only when checked,
		// because unchecked rows hide the icon.
		if (tag.isChecked_()) {
			holder.iv_all_style_img.setImageResource(R.drawable.img_xuanzhong);
			holder.tv_all_style_name.setTextColor(Color.parseColor("#e22219"));
			holder.iv_all_style_img.setVisibility(View.VISIBLE);
		} else {
			holder.tv_all_style_name.setTextColor(Color.parseColor("#323232"));
			holder.iv_all_style_img.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {

		TextView tv_all_style_name;
		ImageView iv_all_style_img;

	}
}
