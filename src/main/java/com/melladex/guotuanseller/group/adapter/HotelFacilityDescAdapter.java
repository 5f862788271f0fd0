/*
 * Fills a grid of facility cells, each pairing an icon drawable id from iv_list with the name at
 * the same index in the list passed to the constructor. The count comes from iv_list alone, so the
 * names list must hold at least as many entries as iv_list, or getView throws
 * IndexOutOfBoundsException for the positions without a name. Cells are reused through a
 * ViewHolder stored as the view's tag.
 */
package com.melladex.guotuanseller.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melladex.guotuanseller.R;

import java.util.ArrayList;
import java.util.List;

public class HotelFacilityDescAdapter extends BaseAdapter {
	List<Integer> iv_list = new ArrayList<Integer>();
	List<String> list_facility_name = new ArrayList<String>();
	
	private Context context;
	public HotelFacilityDescAdapter(Context context,List<String> list_facility_name) {
		super();
		this.context = context;
		this.list_facility_name=list_facility_name;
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
	 * Replaces the icon list without notifying observers, so the caller refreshes the grid itself
	 * and keeps the names list aligned with it.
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
		// Every item reports id 0, so ids do not tell cells apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.gv_hotel_facilty_desc, null);

			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int photo = iv_list.get(position);
		holder.iv_photo.setBackgroundResource(photo);
		// Names match icons by position: the icon at index 2 gets the name at index 2.
		holder.tv_name.setText(list_facility_name.get(position));

		return convertView;
	}

    class ViewHolder {
    	public ImageView iv_photo;
    	public TextView tv_name; 
    	
    }
   
}
