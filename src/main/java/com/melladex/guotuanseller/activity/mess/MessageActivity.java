/*
 * Shows a message center with two pages, each a MessageListFragment: type 0 on page 0 and type 1
 * on page 1. The pages sit in a ViewPager driven by a TabPageIndicator, and two TopView tabs
 * mirror which page is current. A swipe reaches setOnPageSelect through the indicator's
 * page-change listener. A tab click calls setOnPageSelect and then moves the pager itself.
 * findViews must run before setListeners and before the adapter is attached, because both use
 * views it assigns.
 */
package com.melladex.guotuanseller.activity.mess;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.util.LogUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.melladex.guotuanseller.widget.TopView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 消息中心页面
 */
public class MessageActivity extends BaseActivity implements MyTitleView.LeftBtnListener,
		View.OnClickListener {
	/*
	 * 标题的整个部分
	 */
	private MyTitleView mMyTitleView;

	/**
	 * Position in this list is the page index that setOnPageSelect and onClick use: index 0 is
	 * frag0 (type 0) and index 1 is frag1 (type 1).
	 */
	private ArrayList<Fragment> fragmentList;

	ViewPager viewpager;


	Fragment frag0;
	Fragment frag1;


	private TopView ll_no;
	private TopView ll_yes;

	private int item_type;

	TabPageIndicator indicator;

	Context context;

	private int position;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wuye_repairs_list);
		
		context = this;
		// Falls back to 1 when the starting intent carries no "item_type" extra.
		item_type = getIntent().getIntExtra("item_type", 1);
		
		findViews();
		setListeners(); // 设置监听
		
		fragmentList = new ArrayList<Fragment>();
		frag0 = MessageListFragment.newInstance(0);
		frag1 = MessageListFragment.newInstance(1);

		fragmentList.add(frag0);
		fragmentList.add(frag1);

		viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		// There are only two pages, so a limit of 2 keeps both fragments alive while the user
		// switches between them.
		viewpager.setOffscreenPageLimit(2);
		// 通过ViewPage  切换
		indicator.setViewPager(viewpager);
		// The listener is set on the indicator, which is now bound to the pager, so swipes between
		// pages reach setOnPageSelect and keep the tabs in step.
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
		
		//设置第一个做选中状态
		setOnPageSelect(0);
		// Tab state and page are both set to 0 here, so the first tab shows as checked before any
		// page-change callback has fired.
		viewpager.setCurrentItem(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Maps a page index to the tab that is checked: 0 checks ll_no and 1 checks ll_yes, unchecking
	 * the other. Any other value changes nothing. It only updates the tabs; callers must move the
	 * pager themselves.
	 */
	public void setOnPageSelect(int item) {
		
		switch (item) {
		case 0:
			ll_no.setChecked(true);
			ll_yes.setChecked(false);
			break;
		case 1:
			ll_no.setChecked(false);
			ll_yes.setChecked(true);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// A tab click updates the tab state first and then shows the matching page.
		switch (v.getId()) {
		case R.id.ll_no:
			setOnPageSelect(0);
			viewpager.setCurrentItem(0);
			break;
		case R.id.ll_yes:
			setOnPageSelect(1);
			viewpager.setCurrentItem(1);
			break;

		}
	}

	/**
	 * Returns the fragment instances built in onCreate by position instead of creating new ones,
	 * so the count is the list size, here 2.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter{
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
		public Fragment getItem(int arg0) {
			LogUtil.showPrint("getItem:"+arg0);
			return list.get(arg0);
		}

	}

	@Override
	protected void handleMsg(Message msg) {
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_groupbuytitle);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("消息中心");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		
		viewpager= (ViewPager) findViewById(R.id.pvr_groupbuy_user_pager);

		ll_no = (TopView) findViewById(R.id.ll_no);
		ll_yes = (TopView) findViewById(R.id.ll_yes);

		ll_no.init(R.color.main, R.color.txt_666666, R.color.main, R.color.gray);
		ll_yes.init(R.color.main, R.color.txt_666666, R.color.main, R.color.gray);
		
		ll_no.setText("系统消息");
		ll_yes.setText("平台消息");

		indicator = (TabPageIndicator) findViewById(R.id.tb_groupindicator);

	}

	@Override
	protected void setListeners() {
		ll_no.setOnClickListener(this);
		ll_yes.setOnClickListener(this);
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
