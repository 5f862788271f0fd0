/*
 * Binds a list of groupon comment beans to list rows, each showing the user's avatar, name, time,
 * text, star rating and zero, one or several attached images. The caller hands a list to setData
 * and then refreshes the adapter. getView reuses inflated rows through a ViewHolder stored as the
 * row's tag. Images arrive as one semicolon-separated string: several usable entries fill a grid
 * backed by a fresh CommentGridViewImgAdapter, and a single entry fills a large image that opens
 * ImagePagerActivity at position 0 when tapped.
 */
package com.melladex.guotuanseller.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.group.bean.GrouponCommentBean;
import com.melladex.guotuanseller.image.ImagePagerActivity;
import com.melladex.guotuanseller.util.ImageTools;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.util.UIUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GrouponCommentAdapter extends BaseAdapter{

	private LayoutInflater li;
	/**
	 * Starts as an empty list so getCount returns 0 before setData is called.
	 */
	private List<GrouponCommentBean> data;
	private Context mContext;
	
	private Handler handler;
	public GrouponCommentAdapter(Context mContext, Handler handler){
		this.mContext = mContext;
		this.handler = handler;
		li = LayoutInflater.from(mContext);
		data = new ArrayList<GrouponCommentBean>();
	}
	
	/**
	 * Keeps the given list reference as is and does not notify observers, so the caller must call
	 * notifyDataSetChanged afterwards; a null list is ignored and the previous data stays.
	 */
	public void setData(List<GrouponCommentBean> list){
		if(null != list){
			data = list;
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
		// The position doubles as the id, so an id follows the slot, not the comment, when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// A null convertView means there is no row to recycle: inflate one, look up its child
		// views once and keep them in the tag so later binds skip findViewById.
		if(convertView == null){
			holder= new ViewHolder();
			convertView=li.inflate(R.layout.groupon_item_comment, null);
			
			holder.iv_user_logo = (SimpleDraweeView) convertView.findViewById(R.id.iv_user_logo);
			holder.iv_only_one = (SimpleDraweeView) convertView.findViewById(R.id.iv_only_one);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.rb_star = (RatingBar) convertView.findViewById(R.id.rb_star);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.gv_photo = (GridView) convertView.findViewById(R.id.gv_photo);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		final GrouponCommentBean commentBean = data.get(position);

		ImageTools.setImageSize(holder.iv_user_logo, commentBean.getUser_header(), 400, 400, R.drawable.default_head_img);
		// Null fields fall back to a default name or empty text so a recycled row never keeps the
		// previous comment's values.
		holder.tv_user_name.setText(commentBean.getUser_name() != null ? commentBean.getUser_name() : "国团用户" );
		holder.tv_time.setText(commentBean.getCreate_time() != null ? commentBean.getCreate_time() : "");
		holder.tv_content.setText(commentBean.getContent() != null ? commentBean.getContent() : "");
		holder.rb_star.setRating(commentBean.getStar());
		
		if(!StringUtil.isNullOrEmpty(commentBean.getImages())){
			// several images are separated by ";"
			if(commentBean.getImages().contains(";")){
				// Blank pieces are dropped, so "a;;b" yields two images and "a;" yields one;
				// Java's split also discards trailing empty strings before the filter runs.
				String[] strImage = commentBean.getImages().split(";");
				List<String> images = new ArrayList<String>();
				for(int i=0;i<strImage.length;i++){
					if(!StringUtil.isNullOrEmpty(strImage[i])){
						images.add(strImage[i]);
					}
				}
				// Two or more images use the grid at 200 dp wide; its height is 200 dp for three
				// or more images and 100 dp for exactly two.
				if(images.size() > 1){
					holder.iv_only_one.setVisibility(View.GONE);
					holder.gv_photo.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.gv_photo.getLayoutParams();
					param.width = UIUtil.dip2px(mContext, 200);
					if(images.size() > 2){
						param.height = UIUtil.dip2px(mContext, 200);
					}else{
						param.height = UIUtil.dip2px(mContext, 100);
					}
					holder.gv_photo.setLayoutParams(param);
					// A new inner adapter on every bind means the grid shows only this comment's
					// images, even in a recycled row.
					CommentGridViewImgAdapter adapter = new CommentGridViewImgAdapter(mContext);
					holder.gv_photo.setAdapter(adapter);
					adapter.setImages(images);
					adapter.notifyDataSetChanged();
					// Returning here skips the single-image branches below, which leaves
					// iv_only_one hidden.
					return convertView;
				}
				
				holder.gv_photo.setVisibility(View.GONE);
				// After filtering, a lone entry shows as the large image; if every piece was
				// blank, as with ";;", both image views end up hidden.
				if(!images.isEmpty()){
					holder.iv_only_one.setVisibility(View.VISIBLE);
					ImageTools.setImageSize(holder.iv_only_one, images.get(0), 500, 500, R.drawable.default_big_normal_loadfail);
					// Tapping it opens the pager with this comment's one image.
					holder.iv_only_one.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, ImagePagerActivity.class);
							intent.putExtra("list", (Serializable)images);
							intent.putExtra("position", 0);
							mContext.startActivity(intent);
						}
					});
				}else{
					holder.iv_only_one.setVisibility(View.GONE);
				}
				return convertView;
			}
			// Without a separator the whole string is taken as one image and shown large.
			holder.gv_photo.setVisibility(View.GONE);
			if(!StringUtil.isNullOrEmpty(commentBean.getImages())){
				holder.iv_only_one.setVisibility(View.VISIBLE);
				ImageTools.setImageSize(holder.iv_only_one, commentBean.getImages(), 500, 500, R.drawable.default_big_normal_loadfail);
			}else{
				holder.iv_only_one.setVisibility(View.GONE);
			}
			
			holder.iv_only_one.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The one-entry list is built at tap time from the raw string, so the pager
					// gets the same list and position extras as in the separated case.
					List<String> images = new ArrayList<String>();
					images.add(commentBean.getImages());
					Intent intent = new Intent(mContext, ImagePagerActivity.class);
					intent.putExtra("list", (Serializable)images);
					intent.putExtra("position", 0);
					mContext.startActivity(intent);
				}
			});
		}else{
			// Both image views are hidden here because a recycled row may still have them visible
			// from an earlier comment.
			holder.iv_only_one.setVisibility(View.GONE);
			holder.gv_photo.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	/**
	 * Holds the child views looked up once when a row is inflated.
	 */
	class ViewHolder{
		public SimpleDraweeView iv_user_logo;
		public SimpleDraweeView iv_only_one;
		public TextView tv_group_count;
		public TextView tv_user_name;
		public RatingBar rb_star;
		public TextView tv_content;
		public TextView tv_time;
		public GridView gv_photo;
	}

}
