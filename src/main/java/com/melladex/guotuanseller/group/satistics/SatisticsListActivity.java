/*
 * Shows twelve month tabs over a ViewPager, each page a StatisticsFragment built from the month
 * number and the launching intent's "type" extra. onCreate reads the type, finds the title bar,
 * tab strip and pager, and installs a static handler. onResume calls setData, which rebuilds the
 * month list, the fragments and the adapter, then attaches the tab strip. The selected tab index
 * is kept in currentPosition so each rebuild returns to the same month. The adapter takes page
 * titles from lists_ and pages from its own fragment list, both filled from the same twelve
 * months.
 */
package com.melladex.guotuanseller.group.satistics;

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
import com.melladex.guotuanseller.bean.StyBean;
import com.melladex.guotuanseller.util.LogUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.melladex.guotuanseller.widget.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SatisticsListActivity extends BaseActivity implements 
		MyTitleView.LeftBtnListener {

	/**
	 * Static, so other code holding it can post here; each onCreate replaces it. Any message
	 * dismisses the progress dialog, and what 10001 also finishes this activity.
	 */
	public static Handler homeHandler_;

	private MyTitleView mMyTitleView;

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private List<StyBean> lists_;
	private List<Fragment> listFragments_;
    private String type;
	/**
	 * Index of the chosen month tab, 0 to 11; it is a field, so it survives the adapter rebuild in
	 * each onResume.
	 */
	private int currentPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_activity_money_satistic);
		// May be null if the intent has no "type" extra; it is passed unchanged to every fragment.
		type=getIntent().getStringExtra("type");
		findViews();

		setListeners();

		getdata();
		
		homeHandler_ = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				dismissProgressDialog();
				switch (msg.what) {
				case 10001:
					finish();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The months, fragments and adapter are rebuilt on every resume, not only on first
		// creation; the pager goes back to the month last chosen.
		setData();
	};

	private void setData() {
		lists_ = new ArrayList<StyBean>();
		List<StyBean> temList = new ArrayList<StyBean>();
		// i runs 1 to 12, giving ids 1 to 12 and names such as "3月" for i = 3.
		for (int i = 1; i < 13; i++) {
			StyBean bean1 = new StyBean();
			bean1.setId(i);
			bean1.setName(i+"月");
			temList.add(bean1);
		}
		// lists_ was created empty just above, so clear removes nothing here.
		lists_.clear();
		lists_.addAll(temList);

		listFragments_ = new ArrayList<Fragment>();
		for (int i = 0; i < lists_.size(); i++) {
			// The page at index i gets month id i + 1 as a string, e.g. index 0 gets "1".
			listFragments_.add(StatisticsFragment.newInstance(lists_.get(i)
					.getId()+"",type));
		}

		LogUtil.showPrint("cur:" + currentPosition + ",list:" + lists_.size()
				+ ",fr:" + listFragments_.size());

		pager.setAdapter(new SatisticsListActivity.MyFragmentPagerAdapter(getSupportFragmentManager(),
				listFragments_));
		// The tab strip is attached after the adapter is set, so it can take its titles from the
		// adapter.
		tabs.setViewPager(pager);

		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Recording the position lets the next setData restore the same month.
				currentPosition = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		pager.setCurrentItem(currentPosition);
	}
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("统计列表");
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
	}

	public void getdata() {
	}



	@Override
	protected void setListeners() {
	}

	@Override
	public void onLeftBtnClick() {
		SatisticsListActivity.this.finish();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// On destroy the image loader's memory cache is cleared.
		ImageLoader.getInstance().clearMemoryCache();
	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		List<Fragment> listFrags;

		public MyFragmentPagerAdapter(FragmentManager fm,
				List<Fragment> listFragments_) {
			super(fm);
			this.listFrags = listFragments_;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come from the outer lists_, not listFrags, so both lists must keep the same
			// order and size.
			return lists_.get(position).getName();
		}

		@Override
		public int getCount() {
			return listFrags.size();
		}

		@Override
		public Fragment getItem(int position) {
			LogUtil.showPrint("getItem:" + position);
			return listFrags.get(position);
		}
	}

}
