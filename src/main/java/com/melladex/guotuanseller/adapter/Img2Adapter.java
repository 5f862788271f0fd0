/*
 * Shows a list of image paths, each with a delete icon. Tapping the icon sends message 8001 with
 * the row position in obj; tapping the image itself does nothing. Images are loaded through
 * ImageTools at 400×400, with the default head image as placeholder. The constructor casts the
 * context to Activity to read the screen width, so it must be given an Activity.
 */
package com.melladex.guotuanseller.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.util.ImageTools;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class Img2Adapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater li;
	private List<String> data;
	private List<String> images = new ArrayList<String>();
	private List<String> list = new ArrayList<String>();
	private Handler handler_;
	private Display currDisplay;
	public int displayWidth;
	int width;

	public Img2Adapter(Context c, Handler handler) {
		mContext = c;
		li = LayoutInflater.from(c);
		handler_ = handler;
		// getWidth returns pixels; px2dip converts the value to dp for width.
		currDisplay = ((Activity) c).getWindowManager().getDefaultDisplay();
		displayWidth = currDisplay.getWidth();

		width = px2dip(c, Float.parseFloat("" + displayWidth));
	}

	/**
	 * data and list are set to the same list: getCount reads list and getView reads data. Before a
	 * non-null setData, list is the empty initial list, so no rows are shown.
	 */
	public void setData(List<String> data) {
		if (data != null) {
			this.data = data;
			this.list = data;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.item_picture, null);
			holder.iv_shanchu1 = (ImageView) convertView.findViewById(R.id.iv_shanchu1);
			holder.iv_img1 = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_img1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String tag = data.get(position);
		holder.iv_shanchu1.setVisibility(View.VISIBLE);
		ImageTools.setImageSize(holder.iv_img1, tag, 400, 400,
				R.drawable.default_head_img);

		holder.iv_shanchu1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg= handler_.obtainMessage(8001);
				// obj holds the position as a boxed Integer, so the handler should read it as one.
				msg.obj=position;
				msg.sendToTarget();
				
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		return convertView;
	}
	
	/**
	 * Divides by the screen density and rounds to nearest: 1080 px at density 3.0 gives 360 + 0.5,
	 * truncated to 360.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	class ViewHolder {

		public SimpleDraweeView iv_img1;
		ImageView iv_shanchu1;
	}
}
