/*
 * Sets up a statistics screen with a title bar and a pull-to-refresh list whose header holds a
 * points text and a no-data area. onCreate inflates the layout and records the display width, then
 * finds views before setting listeners. Data loading goes through getData, which onResume,
 * onRefresh and onLoadMore all call. The refresh and load-more callbacks first adjust the shared
 * page counter.
 */
package com.melladex.guotuanseller.group.satistics;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.melladex.guotuanseller.widget.XListView;

public class GroupSatisticsActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {

	private Context mContext;

	private MyTitleView mMyTitleView;
	private Display currDisplay;
	private int displayWidth;
	private TextView tv_jifen;
	private View header;

	private View list_no_data_lay;
	private TextView list_no_data_tv;

	String tye;
	String pid;
    private XListView lv_shop_adv_list;
	/**
	 * Page counter starts at 1; onRefresh sets it back to 1 and onLoadMore adds one, each just
	 * before calling getData.
	 */
	private int cureentPage_ = 1;
	private int totalPageCount_;
	private String totalCount_ = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_activity_statis_list);
		mContext = this;
		// mContext is this activity, so the cast to BaseActivity always holds here.
		currDisplay = ((BaseActivity) mContext).getWindowManager()
				.getDefaultDisplay();
		displayWidth = currDisplay.getWidth();
		// findViews must run first: setListeners dereferences lv_shop_adv_list, which is only
		// assigned in findViews, so swapping the two calls would throw a NullPointerException.
		findViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate and every return to the foreground, so getData runs on each of
		// those.
		getData();
	}

	private void getData() {
			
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
		mMyTitleView.setTitle("\u7f01\u71bb\ue178\u7ee0\uff04\u608a");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightText("");
		// The title bar's right image is set to wrap its content; the cast assumes its parent is a
		// RelativeLayout, otherwise it throws ClassCastException.
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mMyTitleView.iv_right
				.getLayoutParams();
		params1.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		params1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		mMyTitleView.iv_right.setLayoutParams(params1);

		mMyTitleView.setRightBtnListener(new MyTitleView.RightBtnListener() {

			@Override
			public void onRightBtnClick() {
				Bundle b = new Bundle();
				b.putString("code", "lottery_role");
			}
		});

		mMyTitleView.setLeftBackGround(R.drawable.back_left2);
		mMyTitleView.setLeftBtnListener(new MyTitleView.LeftBtnListener() {

			@Override
			public void onLeftBtnClick() {
				// The back button only finishes this activity.
				GroupSatisticsActivity.this.finish();
			}
		});
		// 找到列表
		lv_shop_adv_list = (XListView) findViewById(R.id.lv_car_shop_adv_list);
		// Inflating with a null root means the header's own root layout attributes are not applied
		// by the inflater.
		header = LayoutInflater.from(mContext).inflate(
				R.layout.item_my_satistics_header, null);
		lv_shop_adv_list.addHeaderView(header);
		tv_jifen = (TextView) header.findViewById(R.id.tv_jifen);
		// The no-data views are looked up inside the header, not the activity layout, so they sit
		// at the top of the list.
		list_no_data_lay = (RelativeLayout) header
				.findViewById(R.id.list_no_data_lay);
		list_no_data_tv = (TextView) list_no_data_lay
				.findViewById(R.id.list_no_data_tv);

	}

	@Override
	protected void setListeners() {
		// Pull-to-refresh is on and pull-to-load is off; registering this routes the list's
		// gestures to onRefresh and onLoadMore.
		lv_shop_adv_list.setPullRefreshEnable(true);
		lv_shop_adv_list.setPullLoadEnable(false);
		lv_shop_adv_list.setXListViewListener(this);
		lv_shop_adv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		cureentPage_ = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		cureentPage_++;
		getData();
	}

}
