/*
 * Lists a good's specification groups (GoodsStandard). Each group has a horizontal strip of its
 * values, fed by its own nested GoodsStandardValueAdapter. Tapping a value calls checkValue, which
 * makes that value the only checked one in its group and records it as the group's checked value.
 * The adapter then redraws and sends message 1 to the handler. Selections are stored in the beans,
 * and getData exposes the same list so the caller can read each group's checked value.
 */
package com.melladex.guotuanseller.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.bean.good.GoodsStandard;
import com.melladex.guotuanseller.bean.good.GoodsStandardValue;
import com.melladex.guotuanseller.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsStandardAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater li;
	private List<GoodsStandard> data;
	private Handler handler;

	public GoodsStandardAdapter(Context context, Handler handler) {
		this.context = context;
		li = LayoutInflater.from(context);
		data = new ArrayList<GoodsStandard>();
		this.handler = handler;
	}

	public void setData(List<GoodsStandard> data) {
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

	class ViewHolder {

		TextView name;
		HorizontalListView horazList;
		GoodsStandardValueAdapter valueAdapter;
	}

	/**
	 * The holder is a field, not a local, so every getView call overwrites it. The click listener
	 * below captures position and data, not this holder.
	 */
	ViewHolder holder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.item_good_standard, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.horazList = (HorizontalListView) convertView
					.findViewById(R.id.horizontalListView);
			// Each inflated row gets its own value adapter, created once and then reused for
			// whichever group the recycled row later shows.
			holder.valueAdapter = new GoodsStandardValueAdapter(this.context);
			holder.valueAdapter.setData(data.get(position).getStand_values());
			holder.horazList.setAdapter(holder.valueAdapter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GoodsStandard tag = data.get(position);
		holder.name
				.setText(data.get(position).getStandard_name() != null ? data
						.get(position).getStandard_name() : "");
		// The values are bound again on every call because a recycled row may have shown another
		// group. A null value list hides the strip.
		holder.valueAdapter.setData(data.get(position).getStand_values());
		holder.valueAdapter.notifyDataSetChanged();
		if (data.get(position).getStand_values() != null) {
			holder.horazList.setVisibility(View.VISIBLE);
		} else {
			holder.horazList.setVisibility(View.GONE);
		}

		holder.horazList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 is the tapped value's index within this group's values, and
						// position identifies the group.
						checkValue(position, data.get(position)
								.getStand_values(), arg2);

						notifyDataSetChanged();
						// Message 1 only signals that a value was chosen; the choice itself is
						// read from the beans or through getData.
						handler.obtainMessage(1).sendToTarget();

					}
				});

		return convertView;
	}

	// Marks the value at inPositon as the checked one and clears the others
	public void checkValue(int outposition, List<GoodsStandardValue> valuse,
			int inPositon) {
		// Every value's flag is rewritten. With three values and inPositon 1, the flags become
		// false, true, false and setCheckedValue receives the second value. An out-of-range index
		// clears all flags and leaves the group's checked value unchanged.
		for (int i = 0; i < valuse.size(); i++) {
			GoodsStandardValue value = valuse.get(i);
			if (inPositon == i) {
				this.data.get(outposition).setCheckedValue(value);
				value.setCheched(true);
				valuse.set(i, value);
			} else {
				value.setCheched(false);
			}

			valuse.set(i, value);
		}
		this.data.get(outposition).setStand_values(valuse);
	}

	/**
	 * Returns the live list the adapter renders, not a copy.
	 */
	public List<GoodsStandard> getData() {
		return this.data;
	}
}
