/*
 * Hosts three order-list fragments in a ViewPager with three clickable tab views above it, and
 * keeps the tab highlight and the page in step both ways. A tab click selects its page, and a
 * swipe reported through the indicator highlights the matching tab again. The fragments are
 * created once in findViews and kept in fragmentList. Through the static handler_, code outside
 * this class can refresh all three at once.
 */
package com.melladex.guotuanseller.takeout.order;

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
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.LogUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.melladex.guotuanseller.widget.TopView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class TakeoutOrderActivity extends BaseActivity implements MyTitleView.LeftBtnListener, View.OnClickListener {

	public static Handler handler_;
	private TakeoutOrderActivity context;
	private UserBean user;
	private String is_appointment;
	/**
	 * These are the same objects as entries 0, 1 and 2 of fragmentList, so refreshing them
	 * refreshes the pages the pager shows.
	 */
	TakeoutOrderListFragment frag0, frag2, frag3;
	private TopView topview_all, topview_xiaxian, topview_shangxian;
	private TabPageIndicator indicator;
	private ViewPager viewpager;
	private ArrayList<Fragment> fragmentList;
	private MyTitleView mMyTitleView;
	/**
	 * This private field is not assigned in this class, so it stays 0 and the first page opens.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages are built afresh rather than restored: restored ones would not be the frag0 to
		// frag3 that handler_ refreshes.
		super.onCreate(null);
		setContentView(R.layout.group_activity_group_goods);

		context = this;
		user = new UserDBUtils(context).getDbUserData();
		findViews();
		setListeners();
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Lets go of this screen and its fragments once it is gone.
		handler_ = null;
		super.onDestroy();
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {

		}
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
		topview_shangxian = (TopView) findViewById(R.id.topview_shangxian);
		topview_xiaxian = (TopView) findViewById(R.id.topview_xiaxian);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		topview_all.setText("已确认");
		topview_shangxian.setText("已完成");
		topview_xiaxian.setText("已失效");

		fragmentList = new ArrayList<Fragment>();
		// Each fragment gets list type 2, 3 or 4, in the same order as the three tab labels set
		// above.
		frag0 = TakeoutOrderListFragment.newInstance(2, null);
		frag2 = TakeoutOrderListFragment.newInstance(3, null);
		frag3 = TakeoutOrderListFragment.newInstance(4, null);

		fragmentList.add(frag0);
		fragmentList.add(frag2);
		fragmentList.add(frag3);

		viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		// With three pages, a limit of 2 keeps every page alive whichever one is showing, so none
		// of the three fragments is torn down while handler_ can still refresh it.
		viewpager.setOffscreenPageLimit(2);
		indicator.setViewPager(viewpager);// 必须放在Viewpager设置后
		// The listener is set on the indicator rather than the pager, so the indicator keeps
		// tracking pages while swipes also update the tab highlight.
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
		// Any position outside 0 to 2 falls back to page 0, so the highlight and the page always
		// start on the same tab.
		if (position <= 2 && position >= 0) {
			setOnPageSelect(position);
			viewpager.setCurrentItem(position);
		} else {
			setOnPageSelect(0);
			viewpager.setCurrentItem(0);
		}
		// handler_ is static, so it refers to the handler of the most recently created instance
		// and is null until findViews runs and after onDestroy. Only what 1110 with arg1 110 has an
		// effect, and it refreshes all three lists.
		handler_ = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1110:
					if (msg.arg1 == 110) {
						frag0.onRefresh();
						frag2.onRefresh();
						frag3.onRefresh();
					}
					break;
				}
			}
		};
	}

	@SuppressLint("ResourceAsColor")
	public void setOnPageSelect(int item) {
		// One tab gets the selected colour #c81010 and the other two get #f0f0f0; an item outside
		// 0 to 2 changes nothing.
		switch (item) {
		case 0:
			topview_all.setChecked(true);
			topview_shangxian.setChecked(false);
			topview_xiaxian.setChecked(false);

			topview_all.setBackgroundColor(Color.parseColor("#c81010"));
			topview_shangxian.setBackgroundColor(Color.parseColor("#f0f0f0"));
			topview_xiaxian.setBackgroundColor(Color.parseColor("#f0f0f0"));
			break;
		case 1:
			topview_all.setChecked(false);
			topview_shangxian.setChecked(true);
			topview_xiaxian.setChecked(false);

			topview_all.setBackgroundColor(Color.parseColor("#f0f0f0"));
			topview_shangxian.setBackgroundColor(Color.parseColor("#c81010"));
			topview_xiaxian.setBackgroundColor(Color.parseColor("#f0f0f0"));
			break;
		case 2:
			topview_all.setChecked(false);
			topview_shangxian.setChecked(false);
			topview_xiaxian.setChecked(true);

			topview_all.setBackgroundColor(Color.parseColor("#f0f0f0"));
			topview_shangxian.setBackgroundColor(Color.parseColor("#f0f0f0"));
			topview_xiaxian.setBackgroundColor(Color.parseColor("#c81010"));
			break;
		}
	}

	@Override
	protected void setListeners() {
		topview_all.setOnClickListener(this);
		topview_shangxian.setOnClickListener(this);
		topview_xiaxian.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The tab views map in order to pages 0, 1 and 2, matching the fragment order in
		// fragmentList.
		switch (v.getId()) {
		case R.id.topview_all:
			setOnPageSelect(0);
			viewpager.setCurrentItem(0);
			break;
		case R.id.topview_shangxian:
			setOnPageSelect(1);
			viewpager.setCurrentItem(1);
			break;
		case R.id.topview_xiaxian:
			setOnPageSelect(2);
			viewpager.setCurrentItem(2);
			break;
		}
	}

	/**
	 * This returns the fragments built in findViews rather than creating new ones.
	 * FragmentPagerAdapter calls getItem only for a page that has no fragment in the manager yet,
	 * so the log line shows when a page is first attached.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int index) {
			LogUtil.showPrint("getItem:" + index);
			return list.get(index);
		}
	}
}
