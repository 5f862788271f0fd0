/*
 * Shows statistics rows in the item_list_tongji layout: a date cut from each entry's time string,
 * plus a target value formatted according to the type passed to the constructor. Type 1 appends 单
 * to the value, and type 0 prefixes ￥. Any other type never sets the target text, so a recycled
 * row keeps its old value. setData swaps the list reference, ignores null and does not notify.
 */
package com.melladex.guotuanseller.takeout.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.takeout.bean.TongJiDetailBean;

import java.util.ArrayList;
import java.util.List;

public class TongjiListAdapter extends BaseAdapter {
	private LayoutInflater li;
	private List<TongJiDetailBean> data;
	private Context context;
	private Handler handler;
	/**
	 * Fixed at construction; it selects the target format in getView.
	 */
	private int type;
	public TongjiListAdapter(Context context, Handler handler, int type) {
		this.context = context;
		this.handler = handler;
		this.type = type;
		li = LayoutInflater.from(context);
		data = new ArrayList<TongJiDetailBean>();
	}

	public void setData(List<TongJiDetailBean> data) {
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.item_list_tongji, null);

			holder.tv_tongji_data = (TextView) convertView
					.findViewById(R.id.tv_tongji_data);
			holder.tv_tongji_tager = (TextView) convertView
					.findViewById(R.id.tv_tongji_tager);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final TongJiDetailBean tag = data.get(position);
		
		if (tag.getTime() != null) {
			// For a time string in "yyyy-MM-dd…" form, characters 5 through 9 give "MM-dd". A time
			// string shorter than 10 characters makes substring throw
			// StringIndexOutOfBoundsException.
			holder.tv_tongji_data.setText(tag.getTime().substring(5, 10) != null ? tag.getTime().substring(5, 10) : "");
		} else {
			// A null time clears the date, so a recycled row does not show the previous entry's
			// date.
			holder.tv_tongji_data.setText("");
		}
		
		// For a target of 12, type 1 shows "12单" and type 0 shows "￥12".
		if (type == 1)
		{
			holder.tv_tongji_tager.setText(tag.getTarget() + "" != null ? tag.getTarget() + "单" : "");
		}else if(type == 0)
		{
			holder.tv_tongji_tager.setText(tag.getTarget() + "" != null ? "￥" + tag.getTarget() : "");
		}
		
		
		
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				

			}
		});

		return convertView;
	}

	class ViewHolder {

		TextView tv_tongji_data;
		TextView tv_tongji_tager;
		
	}

}
