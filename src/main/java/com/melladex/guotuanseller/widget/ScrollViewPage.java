/*
 * Drives an auto-advancing image carousel. init attaches an ImgAdapter that makes one
 * SimpleDraweeView per ScrollAdBean, and starts scrollTask. Every 4 seconds, scrollTask moves the
 * pager to the page after currentItem, wrapping to 0, and then reposts itself. currentItem is only
 * what callers report through setCurrentItem, so the page listener outside this class must keep it
 * in step; otherwise the task keeps asking for the same page. New data goes in through setData_
 * followed by init, which then refreshes the existing adapter.
 */
package com.melladex.guotuanseller.widget;

import java.util.List;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.bean.ScrollAdBean;
import com.melladex.guotuanseller.util.ImageTools;

/**
 * 首页轮播：给 ViewPager 装上每张图一页的适配器，并每隔几秒自动翻到下一页。
 * 页面切换的监听由页面自己装(TabPageIndicator)，再通过 setCurrentItem 告诉这里当前页。
 */
public class ScrollViewPage {

	private static final long SCROLL_DELAY = 4000;

	private ViewPager pager;
	private List<ScrollAdBean> data;
	private Activity activity;
	private int type; // 首页传 1
	private int currentItem;
	private ImgAdapter adapter;
	private Handler handler = new Handler();
	/**
	 * Keeps a repeated init from posting scrollTask twice. It is cleared only when the task sees
	 * the activity finishing, so an init after that starts the loop again.
	 */
	private boolean scrolling;

	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (activity.isFinishing()) {
				scrolling = false;
				return;
			}
			// With no pictures or a single picture the pager is left alone, but the task still
			// reposts itself.
			if (data != null && data.size() > 1) {
				pager.setCurrentItem((currentItem + 1) % data.size());
			}
			handler.postDelayed(this, SCROLL_DELAY);
		}
	};

	public ScrollViewPage(ViewPager pager, List<ScrollAdBean> data, Activity activity, int type) {
		this.pager = pager;
		this.data = data;
		this.activity = activity;
		this.type = type;
	}

	public void setData_(List<ScrollAdBean> data) {
		this.data = data;
	}

	public void init() {
		if (adapter == null) {
			adapter = new ImgAdapter();
			pager.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// Resets the reported page when the new list is shorter; data must not be null here, since
		// its size is read.
		if (currentItem >= data.size()) {
			currentItem = 0;
		}
		if (!scrolling) {
			scrolling = true;
			handler.postDelayed(scrollTask, SCROLL_DELAY);
		}
	}

	public void setCurrentItem(int index) {
		currentItem = index;
	}

	private class ImgAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// 换数据后全部重建
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			SimpleDraweeView iv = new SimpleDraweeView(activity);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageTools.setImageSize(iv, data.get(position).getImage(), 750, 350,
					R.drawable.default_lunbo_one);
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
