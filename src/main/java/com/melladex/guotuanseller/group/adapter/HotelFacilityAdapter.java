/*
 * Feeds a grid with facility icons, one cell per drawable resource id in iv_list. The list starts
 * empty and is replaced as a whole through setIv_list; getView reuses an inflated cell through its
 * ViewHolder tag and sets the icon as the ImageView's background rather than its source.
 */
package com.melladex.guotuanseller.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melladex.guotuanseller.R;

import java.util.ArrayList;
import java.util.List;

public class HotelFacilityAdapter extends BaseAdapter {
	List<Integer> iv_list = new ArrayList<Integer>();
	

	private Context context;
	public HotelFacilityAdapter(Context context) {
		super();
		this.context = context;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<Integer> getIv_list() {
		return iv_list;
	}

	/**
	 * Stores the given reference without notifying the grid, so call notifyDataSetChanged after
	 * replacing the list.
	 */
	public void setIv_list(List<Integer> iv_list) {
		this.iv_list = iv_list;
	}

	@Override
	public int getCount() {
		return iv_list.size();
	}

	@Override
	public Object getItem(int position) {
		return iv_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so the adapter offers no distinct ids.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gv_hotel_facilty, null);

			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each entry must be a valid drawable id, since it goes straight to setBackgroundResource.
		int photo = iv_list.get(position);
		holder.iv_photo.setBackgroundResource(photo);

		return convertView;
	}

    class ViewHolder {
    	public ImageView iv_photo;
    }
	
	

}
