/*
 * Shows uploaded images, each backed by a CropBean; when isAdd is true, the last slot acts as an
 * "add" button instead of an image. setImages stores the beans and builds a separate list of
 * non-empty image paths, which is passed to ImagePagerActivity for full-screen viewing. Deleting
 * goes through a confirmation dialog from Util.hintDialogTwo with what 8001 and the row position.
 * Tapping the add slot sends 8003. The constructor casts the context to Activity, so it must be
 * given one.
 */
package com.melladex.guotuanseller.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.bean.crop.CropBean;
import com.melladex.guotuanseller.image.ImagePagerActivity;
import com.melladex.guotuanseller.util.ImageTools;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.util.Util;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImgAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater li;
	private List<CropBean> list;
	private List<String> images = new ArrayList<String>();
	private Handler handler_;
	private Display currDisplay;
	public int displayWidth;
	int width;
	/**
	 * When true, the last bean is shown as the add button rather than as an image; it starts
	 * false.
	 */
	private boolean isAdd;

	public ImgAdapter(Context c, Handler handler) {
		list = new ArrayList<CropBean>();
		mContext = c;
		li = LayoutInflater.from(c);
		handler_ = handler;
		currDisplay = ((Activity) c).getWindowManager().getDefaultDisplay();
		displayWidth = currDisplay.getWidth();

		width = px2dip(c, Float.parseFloat("" + displayWidth));
		isAdd=false;
	}

	/**
	 * The bean list is kept by reference. images is rebuilt from scratch and skips beans whose
	 * image is null or empty, so its indices can differ from list positions when some beans have
	 * no image.
	 */
	public void setImages(List<CropBean> data) {
		this.list=data;
		images.clear();
		for (int i = 0; i < data.size(); i++) {
			if(!StringUtil.isNullOrEmpty(data.get(i).getImage()))
			images.add(data.get(i).getImage());
		}
	}

	
	/**
	 * getView and both click listeners read this flag each time, so call notifyDataSetChanged
	 * after changing it.
	 */
	public void setIsAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}
	
	public boolean isAdd() {
		return isAdd;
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
			holder.iv_shanchu1 = (ImageView) convertView
					.findViewById(R.id.iv_shanchu1);
			holder.ad_view = (ImageView) convertView.findViewById(R.id.ad_view);
			holder.iv_img1 = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_img1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// When isAdd is set, the last item shows the add button instead of an image
		if (position == list.size() - 1) {
			// Only the last position consults isAdd. A real image in the last slot uses the
			// default_normal_loadfail placeholder, while other rows use default_head_img.
			if (!isAdd) {
				holder.ad_view.setVisibility(View.GONE);
				holder.iv_img1.setVisibility(View.VISIBLE);
				holder.iv_shanchu1.setVisibility(View.VISIBLE);
				String image = list.get(position).getImage();
				holder.iv_shanchu1.setVisibility(View.VISIBLE);
				ImageTools.setImageSize(holder.iv_img1, image, 400, 400,
						R.drawable.default_normal_loadfail);
			} else {
				holder.ad_view.setVisibility(View.VISIBLE);
				holder.iv_img1.setVisibility(View.GONE);
				holder.iv_shanchu1.setVisibility(View.GONE);
			}
		} else {
			holder.ad_view.setVisibility(View.GONE);
			holder.iv_img1.setVisibility(View.VISIBLE);
			holder.iv_shanchu1.setVisibility(View.VISIBLE);
			String image = list.get(position).getImage();
			holder.iv_shanchu1.setVisibility(View.VISIBLE);
			ImageTools.setImageSize(holder.iv_img1, image, 400, 400,
					R.drawable.default_head_img);
		}

		holder.iv_shanchu1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is removed here: Util.hintDialogTwo receives the handler, what 8001 and
				// this position, and the adapter's list is left unchanged.
				Util.hintDialogTwo(mContext, handler_, "您确认要取消上传该图片吗？", "取消",
						"确认", 8001, position, 0, 0);

			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, ImagePagerActivity.class);
				// The add slot does not open the pager; 8003 is sent with the position in obj.
				if(position==list.size()-1&&isAdd){
					Message msg = handler_.obtainMessage(8003);
					msg.obj = position;
					msg.sendToTarget();
				}else{
					// images is copied so the removal below leaves the adapter's list intact. When
					// isAdd is set, the last path is dropped, e.g. [a, b, c] becomes [a, b].
					// position is passed as the pager's starting index.
					List<String> listSearch = new ArrayList<String>();
					listSearch.addAll(images);
					if (isAdd) {
						listSearch.remove(listSearch.size() - 1);
					}
					intent.putExtra("list", (Serializable) listSearch);
					intent.putExtra("position", position);
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Divides by the screen density and rounds to nearest: 720 px at density 2.0 gives 360 + 0.5,
	 * truncated to 360.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	class ViewHolder {

		public SimpleDraweeView iv_img1;
		ImageView iv_shanchu1;
		public ImageView ad_view;
	}
}
