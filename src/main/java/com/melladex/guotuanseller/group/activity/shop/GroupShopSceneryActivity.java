/*
 * Shows two image lists of the current shop on swipeable pages with tabs: status "1" for scenery
 * images and "2" for other images, each a GroupShopSceneListFragment. A swipe or a tap on the
 * first two tab views goes through setOnPageSelect. That method highlights the matching tab,
 * stores "scenery_type" in preferences and sets the type field. The title bar's right button opens
 * EditPictureActivity with that type as the "type" extra. The third tab view is hidden and has no
 * page.
 */
package com.melladex.guotuanseller.group.activity.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.LogUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.melladex.guotuanseller.widget.TopView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 商家环境
 */
@SuppressLint("ResourceAsColor") public class GroupShopSceneryActivity extends BaseActivity implements MyTitleView.LeftBtnListener,
		View.OnClickListener,MyTitleView.RightBtnListener {

	private ViewPager viewpager;
	private Context context;
	private MyTitleView mMyTitleView;
	private TabPageIndicator indicator;
	private TopView topview_all;
	private TopView topview_shangxian;
	private TopView topview_xiaxian;
	private String is_appointment;
	private ArrayList<Fragment> fragmentList;
	Fragment frag0;
	Fragment frag2;
	private UserBean user;
	PreferencesManager manager = PreferencesManager.getInstance();
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.group_activity_group_goods);
		context = this;
		user = new UserDBUtils(context).getDbUserData();
		findViews();
		setListeners();
		
	}

	@Override
	public void onLeftBtnClick() {
		this.finish();
	}

	
	@Override
	protected void handleMsg(Message msg) {
		int what=msg.what;
		switch (what) {
		case 1:
			
			break;
		}
	}
	
	/**
	 * Not assigned in this class, so it stays 0 and the first page is selected when the views are
	 * set up.
	 */
	private int position;
	/**
	 * Mirrors the selected page as 1 or 2. findViews sets it through setOnPageSelect before any
	 * click can read it.
	 */
	private int type;
	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("商家环境");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		
		
		mMyTitleView.setRightButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightText("上传");
		mMyTitleView.setBgColor(2);
		// The right button view of the title bar is resized to wrap its content.
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mMyTitleView.iv_right
				.getLayoutParams();
		p.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		p.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		mMyTitleView.iv_right.setLayoutParams(p);
		mMyTitleView.setRightBtnListener(this);
		
		topview_all = (TopView) findViewById(R.id.topview_all);
		topview_shangxian = (TopView) findViewById(R.id.topview_shangxian);
		topview_xiaxian = (TopView) findViewById(R.id.topview_xiaxian);
		topview_xiaxian.setVisibility(View.GONE);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		
		topview_all.setText("环境");
		topview_shangxian.setText("其他");
		topview_xiaxian.setText("未验证订单");
		
		fragmentList = new ArrayList<Fragment>();
		// These two statuses decide which image field each page lists and which imageType its
		// deletes send.
		frag0 = GroupShopSceneListFragment.newInstance("1", null);
		frag2 = GroupShopSceneListFragment.newInstance("2", null);
		fragmentList.add(frag0);
		fragmentList.add(frag2);
		
		
		viewpager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// With only two pages, a limit of 2 keeps both fragments alive, so swiping does not
		// rebuild either one.
		viewpager.setOffscreenPageLimit(2);
		indicator.setViewPager(viewpager);
		// setViewPager makes the indicator the pager's own page listener, so page changes must be
		// watched through the indicator.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				setOnPageSelect(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// A position outside the range falls back to page 0; in every case the tab highlight is
		// set as well as the pager page.
		if (position > 2 || position < 0) {
			setOnPageSelect(0);
			viewpager.setCurrentItem(0);
		} else {
			setOnPageSelect(position);
			viewpager.setCurrentItem(position);
		}
	}

	/**
	 * Only items 0 and 1 are handled; any other item changes neither the tabs, the preference nor
	 * type.
	 */
	@SuppressLint("ResourceAsColor") public void setOnPageSelect(int item) {
		
		switch (item) {
		case 0:
			topview_all.setChecked(true);
			topview_shangxian.setChecked(false);
			topview_xiaxian.setChecked(false);
			topview_all.setBackgroundColor(Color.parseColor("#c81010"));
			topview_shangxian.setBackgroundColor(Color.parseColor("#f0f0f0"));
			// The selected category is also stored under "scenery_type" in the shared preferences.
			manager.putString("scenery_type", "1");
			type = 1;
			break;
		case 1:
			topview_all.setChecked(false);
			topview_shangxian.setChecked(true);
			topview_xiaxian.setChecked(false);
			topview_all.setBackgroundColor(Color.parseColor("#f0f0f0"));
			topview_shangxian.setBackgroundColor(Color.parseColor("#c81010"));
			manager.putString("scenery_type", "2");
			type = 2;
			break;
		default:
			break;
		}

	}

	/**
	 * Returns prebuilt fragments from the list instead of creating them. FragmentPagerAdapter
	 * calls getItem only when no fragment for that position is already attached.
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

	@Override
	protected void setListeners() {
		topview_all.setOnClickListener(this);
		topview_shangxian.setOnClickListener(this);
		// The third view gets the listener too, but onClick has no case for it.
		topview_xiaxian.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_all:

			setOnPageSelect(0);
			viewpager.setCurrentItem(0);
			break;
		case R.id.topview_shangxian:

			setOnPageSelect(1);
			viewpager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRightBtnClick() {
		// The extra is type, 1 for the scenery page and 2 for the other page, as set by the last
		// setOnPageSelect.
		Intent intent = new Intent(this, EditPictureActivity.class);  
		intent.putExtra("type", type);
        startActivity(intent); 
	}
	
}
