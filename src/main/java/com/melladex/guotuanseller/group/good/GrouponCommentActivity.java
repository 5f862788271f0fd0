/*
 * Shows comments for one goods on two swipeable pages, made from GrouponCommentFragment instances
 * for indexes 0 and 1 with the good_id intent extra, which is 0 when absent. The two title labels
 * act as tabs: tapping one or swiping the pager goes through setOnPageSelect, which moves the
 * pager and swaps the labels' colours and the title background. No handler messages are acted on.
 */
package com.melladex.guotuanseller.group.good;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.util.LogUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class GrouponCommentActivity extends BaseActivity {
	
	private TextView iv_left;
	private TextView tv_title_left;
	private TextView tv_title_right;
	private LinearLayout ll_title;
	private TabPageIndicator indicator;
	private ViewPager viewpager;

	private ArrayList<Fragment> fragmentList;
	
	private GrouponCommentFragment frag0;
	private GrouponCommentFragment frag1;
	
	private int good_id;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.search_activity);
		findViews();
		setListeners();
		
		// Both fragments receive this value, so it is read before they are built.
		good_id = getIntent().getIntExtra("good_id", 0);

		fragmentList = new ArrayList<Fragment>();
		
		frag0 = GrouponCommentFragment.newInstance(0, good_id);
		frag1 = GrouponCommentFragment.newInstance(1, good_id);
		
		fragmentList.add(frag0);
		fragmentList.add(frag1);
		
		viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList));
		// 设置缓存的页面数量
		viewpager.setOffscreenPageLimit(1);
		// 初始化当前页面是0
		viewpager.setCurrentItem(0);
		
		// Applies page 0's tab colours now, because the page listener is not attached yet.
		setOnPageSelect(0);
		
		indicator = new TabPageIndicator(this);
		// 设置一个监听类用于监听页面的变化
		indicator.setViewPager(viewpager);
		// Swipes call setOnPageSelect, which sets the same item again and recolours the tabs.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				setOnPageSelect(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	
	
	/**
	 * Item 0 shows the left label in white on the search_left background and the right label in
	 * red; item 1 reverses this; other values change nothing.
	 */
	public void setOnPageSelect(int item) {
		switch (item) {
		case 0:
			viewpager.setCurrentItem(0);
			tv_title_left.setTextColor(Color.parseColor("#ffffff"));
			tv_title_right.setTextColor(Color.parseColor("#d9002f"));

			ll_title.setBackgroundResource(R.drawable.search_left);

			break;
		case 1:
			viewpager.setCurrentItem(1);
			tv_title_left.setTextColor(Color.parseColor("#d9002f"));
			tv_title_right.setTextColor(Color.parseColor("#ffffff"));

			ll_title.setBackgroundResource(R.drawable.search_right);

			break;
		default:
			break;
		}
	}

	@Override
	protected void handleMsg(Message msg) {

	}

	@Override
	protected void findViews() {
		iv_left = (TextView) this.findViewById(R.id.iv_left);
		tv_title_left = (TextView) this.findViewById(R.id.tv_title_left);
		tv_title_right = (TextView) this.findViewById(R.id.tv_title_right);

		ll_title = (LinearLayout) this
				.findViewById(R.id.ll_title);

		viewpager = (ViewPager) this.findViewById(R.id.viewPager);
		
		tv_title_left.setText("评论");
		tv_title_right.setText("晒图");
	}

	@Override
	protected void setListeners() {
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		tv_title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setOnPageSelect(0);
				
			}
		});
		
		tv_title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setOnPageSelect(1);
				
			}
		});
	}
	/**
	 * Serves the prebuilt fragments from the list, so getCount is 2 here and each page gets the
	 * same instance every time.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			LogUtil.showPrint("getItem:" + arg0);
			return list.get(arg0);
		}

	}
	
}
