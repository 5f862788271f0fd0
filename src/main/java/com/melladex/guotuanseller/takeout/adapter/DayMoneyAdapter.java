/*
 * Binds a list of MoneyDetailBean entries to rows of the item_list_tongji layout, showing each
 * entry's content and its integral value followed by 元. setData only swaps the list reference and
 * does not notify observers, so the list view redraws only when notified elsewhere. Rows are
 * recycled through a ViewHolder kept as the view's tag.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.takeout.bean.MoneyDetailBean;

import java.util.ArrayList;
import java.util.List;

public class DayMoneyAdapter extends BaseAdapter {
	private LayoutInflater li;
	private List<MoneyDetailBean> data;
	private Context context;
	private Handler handler;

	public DayMoneyAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		li = LayoutInflater.from(context);
		data = new ArrayList<MoneyDetailBean>();
	}

	/**
	 * A null list is ignored, so the previous rows stay in place. The given list is held by
	 * reference, so later changes to it show up on the next redraw.
	 */
	public void setData(List<MoneyDetailBean> data) {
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
		// The position serves as the id, so ids follow row order rather than the bean and change
		// when the list changes.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.item_list_tongji, null);

			holder.tv_tongji_data = (TextView) convertView
					.findViewById(R.id.tv_tongji_data);
			holder.tv_tongji_tager = (TextView) convertView
					.findViewById(R.id.tv_tongji_tager);
			holder.tv_tongji_jinru = (ImageView) convertView.findViewById(R.id.tv_tongji_jinru);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final MoneyDetailBean tag = data.get(position);

		// The arrow image from the shared row layout is hidden on every bind, including recycled
		// rows.
		holder.tv_tongji_jinru.setVisibility(View.GONE);
		holder.tv_tongji_data.setText(tag.getContent() != null ? tag.getContent() : "");

		// Displays the integral's string form with 元 appended; an integral of 12.5, for example,
		// shows as "12.5元".
		holder.tv_tongji_tager.setText(tag.getIntegral() + "" != null ? tag.getIntegral() + "元" : "");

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
		ImageView tv_tongji_jinru;

	}

}
