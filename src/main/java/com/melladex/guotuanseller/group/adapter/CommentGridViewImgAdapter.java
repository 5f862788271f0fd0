/*
 * Feeds a GridView with image URLs and reuses each cell through a ViewHolder. The list arrives
 * through setImages, and each tap launches the pager with a copy of that list.
 */
package com.melladex.guotuanseller.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.image.ImagePagerActivity;
import com.melladex.guotuanseller.util.ImageTools;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid of one comment (gv_photo in groupon_item_comment): one 100dp cell per image URL.
 * A tap opens ImagePagerActivity on all of the comment's images, starting at the tapped one.
 */
public class CommentGridViewImgAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater li;
	private List<String> images;

	public CommentGridViewImgAdapter(Context mContext) {
		this.mContext = mContext;
		li = LayoutInflater.from(mContext);
		// Starts empty, so getCount works before setImages is called.
		images = new ArrayList<String>();
	}

	public void setImages(List<String> images) {
		// A null list is ignored and the previous one kept. A non-null list is kept by reference,
		// so later changes to it show on the next redraw.
		if (images != null) {
			this.images = images;
		}
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.common_item_image_comment, null);
			holder.iv_photo = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Requests the image at 200 by 200 and falls back to the load-fail drawable.
		ImageTools.setImageSize(holder.iv_photo, images.get(position), 200,
				200, R.drawable.default_big_normal_loadfail);

		// The listener is replaced on every bind, so a recycled cell never opens an old position.
		holder.iv_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh ArrayList copy is sent because the extra must be Serializable, and the
				// adapter's list type is not guaranteed to be.
				List<String> list = new ArrayList<String>();
				list.addAll(images);
				Intent intent = new Intent(mContext, ImagePagerActivity.class);
				intent.putExtra("list", (Serializable) list);
				intent.putExtra("position", position);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		SimpleDraweeView iv_photo;
	}
}
