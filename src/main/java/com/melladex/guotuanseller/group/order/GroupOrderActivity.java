/*
 * Hosts the seller's order tabs: a title bar, a row of TopView tab buttons and a ViewPager of
 * GroupMyOrderListFragment pages, one per order status. Shops whose stored category_father_id is 2
 * get four tabs (all, then status "1", "3", "2"); other shops get three (all, "3", "2"). Tab
 * clicks and page swipes both go through setOnPageSelect, which highlights the matching TopView
 * and moves the pager, so what a tab index means depends on that category. The static handler_
 * lets a fragment ask for a refresh of every tab after an order is accepted or refused.
 */
package com.melladex.guotuanseller.group.order;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.GroupShopDBUtils;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.group.bean.GrouponShopBean;
import com.melladex.guotuanseller.util.LogUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.melladex.guotuanseller.widget.TopView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class GroupOrderActivity extends BaseActivity implements MyTitleView.LeftBtnListener
		,  View.OnClickListener {
	
	private GroupOrderActivity context;
	private MyTitleView mMyTitleView;

	/**
	 * topview_four is only visible, and so only clickable, for category 2 shops.
	 */
	private TopView topview_four,topview_all , topview_shangxian, topview_xiaxian;
	private TabPageIndicator indicator;
	private ViewPager viewpager;
	private ArrayList<Fragment> fragmentList;
	/**
	 * frag0 to frag2 are always built in findViews; frag3 only for category 2 shops.
	 */
	GroupMyOrderListFragment frag0;
	GroupMyOrderListFragment frag1;
	GroupMyOrderListFragment frag2;
	private GroupMyOrderListFragment frag3;
	private UserBean user;
	/**
	 * Static so fragments can reach it without a reference to this activity; each onCreate
	 * replaces it.
	 */
	public static Handler handler_;

	/**
	 * Tab to open first, from the "position" extra; findViews falls back to 0 when it is outside
	 * the built tabs.
	 */
	private int position;
	private String is_appointment;
	private GrouponShopBean grouponShopBean;
	private View view_four;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs are built afresh rather than restored: restored ones would not be the frag0 to
		// frag3 that handler_ refreshes.
		super.onCreate(null);
		setContentView(R.layout.group_activity_group_goods);
		context = this;
		// The stored shop record decides the tab layout; when it is null the three-tab layout is
		// used.
		user = new UserDBUtils(context).getDbUserData();
		grouponShopBean = new GroupShopDBUtils(context).getDbGroupShopData();
		position = getIntent().getIntExtra("position", 0);
		// findViews builds frag0 to frag2 before the handler that refreshes them is set.
		findViews();
		setListeners();
		handler_ = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1110:
					// Only arg1 110 triggers the refresh; each fragment's onRefresh reloads from
					// page 1.
					if(msg.arg1 == 110){
						frag0.onRefresh();
						frag1.onRefresh();
						frag2.onRefresh();
						// frag3 only exists for shops with category 2
						if (frag3 != null) {
							frag3.onRefresh();
						}
					}
					break;

				default:
					break;
				}
			}
		};
	}


	@Override
	public void onLeftBtnClick() {
		this.finish();
	}
	@Override
	protected void handleMsg(Message msg) {
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("我的订单");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		mMyTitleView.setRightButtonVisibility(View.GONE);


		mMyTitleView.setBgColor(2);

		topview_all = (TopView) findViewById(R.id.topview_all);
		view_four =  findViewById(R.id.view_four);
		topview_four = (TopView) findViewById(R.id.topview_four);
		topview_shangxian = (TopView) findViewById(R.id.topview_shangxian);
		topview_xiaxian = (TopView) findViewById(R.id.topview_xiaxian);
		
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		topview_all.init(R.color.white,
				R.color.main, R.color.main, R.color.main);
		topview_shangxian.init(R.color.white,
				R.color.main, R.color.main, R.color.main);
		topview_xiaxian.init(R.color.white,
				R.color.main, R.color.main, R.color.main);
		topview_four.init(R.color.white,
				R.color.main, R.color.main, R.color.main);
		
		fragmentList = new ArrayList<Fragment>();
		// Status "" lists all orders; frag1 (status "3") sits under topview_shangxian and frag2
		// (status "2") under topview_xiaxian.
		frag0 = GroupMyOrderListFragment.newInstance("", null);
		frag1 = GroupMyOrderListFragment.newInstance("3", null);
		frag2 = GroupMyOrderListFragment.newInstance("2", null);
		// Page order must match the tab indices used by setOnPageSelect and onClick: all first,
		// then frag3 if present, then frag1 and frag2.
		fragmentList.add(frag0);

		// Category 2 adds the status "1" tab second and shows topview_four with its divider
		// view_four.
		if(grouponShopBean!=null && grouponShopBean.getCategory_father_id() == 2){
			frag3 = GroupMyOrderListFragment.newInstance("1", null);
			fragmentList.add(frag3);


			view_four.setVisibility(View.VISIBLE);
			topview_four.setVisibility(View.VISIBLE);
			topview_all.setText("全部");
			topview_four.setText("待确认");
			topview_shangxian.setText("已验证");
			topview_xiaxian.setText("未验证");
		}else{
			view_four.setVisibility(View.GONE);
			topview_four.setVisibility(View.GONE);
			topview_all.setText("全部");
			topview_shangxian.setText("已验证订单");
			topview_xiaxian.setText("未验证订单");
		}

		// Added after the optional frag3, so their indices are 1 and 2 for three tabs or 2 and 3
		// for four.
		fragmentList.add(frag1);
		fragmentList.add(frag2);

		viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentList));

		// Keeps up to three pages on each side attached, so all three or four tabs stay loaded: the
		// 1110 refresh reaches every tab, and a tab never created has no list to show its reply in.
		viewpager.setOffscreenPageLimit(3);
		indicator.setViewPager(viewpager);

		// setViewPager makes the indicator the pager's page-change listener, so page changes reach
		// this listener through it and swipes keep the TopView highlights in step.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int item) {
				setOnPageSelect(item);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Example: position 3 on a three-tab shop is out of range and opens tab 0; on a four-tab
		// shop it opens the status "2" tab.
		if(position < fragmentList.size()&&position >=0){
			setOnPageSelect(position);
			viewpager.setCurrentItem(position);
		}else{
			setOnPageSelect(0);
			viewpager.setCurrentItem(0);
		}
	}

	/**
	 *修改viewPage标题状态
	 * @param item
     */
	@SuppressLint("ResourceAsColor")
	public void setOnPageSelect(int item) {
		// This category check must agree with findViews, since it decides whether index 1 means
		// topview_four or topview_shangxian.
		if(grouponShopBean!=null && grouponShopBean.getCategory_father_id() == 2){
			switch (item) {
				case 0:
					topview_all.setChecked(true);
					topview_four.setChecked(false);
					topview_shangxian.setChecked(false);
					topview_xiaxian.setChecked(false);
					// The selected tab gets #c81010 and the others #f0f0f0, alongside the checked
					// state set above.
					topview_all.setBackgroundColor(Color.parseColor("#c81010"));
					topview_four.setBackgroundColor(Color.parseColor("#f0f0f0"));
					topview_shangxian
						.setBackgroundColor(Color.parseColor("#f0f0f0"));
					topview_xiaxian.setBackgroundColor(Color.parseColor("#f0f0f0"));
					viewpager.setCurrentItem(0);
					break;
				case 1:
					topview_all.setChecked(false);
					topview_four.setChecked(true);
					topview_shangxian.setChecked(false);
					topview_xiaxian.setChecked(false);
					topview_all.setBackgroundColor(Color.parseColor("#f0f0f0"));
					topview_four.setBackgroundColor(Color.parseColor("#c81010"));
					topview_shangxian
							.setBackgroundColor(Color.parseColor("#f0f0f0"));
					topview_xiaxian.setBackgroundColor(Color.parseColor("#f0f0f0"));
					viewpager.setCurrentItem(1);
					break;
				case 2:
					topview_all.setChecked(false);
					topview_four.setChecked(false);
					topview_shangxian.setChecked(true);
					topview_xiaxian.setChecked(false);
					topview_all.setBackgroundColor(Color.parseColor("#f0f0f0"));
					topview_four.setBackgroundColor(Color.parseColor("#f0f0f0"));
					topview_shangxian
							.setBackgroundColor(Color.parseColor("#c81010"));
					topview_xiaxian.setBackgroundColor(Color.parseColor("#f0f0f0"));
					viewpager.setCurrentItem(2);
					break;
				case 3:
					topview_all.setChecked(false);
					topview_four.setChecked(false);
					topview_shangxian.setChecked(false);
					topview_xiaxian.setChecked(true);
					topview_all.setBackgroundColor(Color.parseColor("#f0f0f0"));
					topview_four.setBackgroundColor(Color.parseColor("#f0f0f0"));
					topview_shangxian
							.setBackgroundColor(Color.parseColor("#f0f0f0"));
					topview_xiaxian.setBackgroundColor(Color.parseColor("#c81010"));
					viewpager.setCurrentItem(3);
					break;
				// Any other index changes nothing.
				default:
					break;
			}
		}else{
			// Without the fourth tab, index 1 is topview_shangxian and index 2 is topview_xiaxian.
			switch (item) {
				case 0:
					topview_all.setChecked(true);
					topview_shangxian.setChecked(false);
					topview_xiaxian.setChecked(false);
					topview_all.setBackgroundColor(Color.parseColor("#c81010"));
					topview_shangxian
							.setBackgroundColor(Color.parseColor("#f0f0f0"));
					topview_xiaxian.setBackgroundColor(Color.parseColor("#f0f0f0"));
					viewpager.setCurrentItem(0);
					break;
				case 1:
					topview_all.setChecked(false);
					topview_shangxian.setChecked(true);
					topview_xiaxian.setChecked(false);
					topview_all.setBackgroundColor(Color.parseColor("#f0f0f0"));
					topview_shangxian
							.setBackgroundColor(Color.parseColor("#c81010"));
					topview_xiaxian.setBackgroundColor(Color.parseColor("#f0f0f0"));
					viewpager.setCurrentItem(1);
					break;
				case 2:
					topview_all.setChecked(false);
					topview_shangxian.setChecked(false);
					topview_xiaxian.setChecked(true);
					topview_all.setBackgroundColor(Color.parseColor("#f0f0f0"));
					topview_shangxian
							.setBackgroundColor(Color.parseColor("#f0f0f0"));
					topview_xiaxian.setBackgroundColor(Color.parseColor("#c81010"));
					viewpager.setCurrentItem(2);
					break;
				default:
					break;
			}
		}

	}

	@Override
	protected void setListeners() {
		topview_all.setOnClickListener(this);
		topview_shangxian.setOnClickListener(this);
		topview_xiaxian.setOnClickListener(this);
		topview_four.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_all:
			setOnPageSelect(0);
			break;
		// Always index 1: topview_four is GONE for other shops, so it is only clicked when it is
		// the status "1" tab.
		case R.id.topview_four:
			setOnPageSelect(1);
			break;
		case R.id.topview_shangxian:
			// The same button maps to a different page index depending on whether the fourth tab
			// sits before it.
			if(grouponShopBean!=null && grouponShopBean.getCategory_father_id()==2){
				setOnPageSelect(2);
			}else{
				setOnPageSelect(1);
			}
			break;
		case R.id.topview_xiaxian:
			if(grouponShopBean!=null && grouponShopBean.getCategory_father_id()==2){
				setOnPageSelect(3);
			}else{
				setOnPageSelect(2);
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * Serves the fragments built in findViews, in list order; getItem hands back an existing
	 * instance instead of creating one.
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
			LogUtil.showPrint("getItem:"+arg0);
			return list.get(arg0);
		}
	}
}
