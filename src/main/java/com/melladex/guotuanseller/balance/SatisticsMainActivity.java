/*
 * Shows the seller's statistics screen: a list header with today's and this month's earnings and
 * order counts, and a paged list of money-detail rows below it. On each onResume, pull-to-refresh
 * and load-more, getData (request code 1, header totals) and getDayMonyList (request code 2, one
 * list page) are called through UserApi with the shared handler. handleMsg then branches on
 * msg.arg1 to fill either the header or the list. The field cureentPage_ ties these steps
 * together: it picks the page to request, decides whether a response replaces or extends the list,
 * and is rolled back when a later page fails. Tapping either header panel opens
 * SatisticsAllBalanceOrOrderActivity with a type extra.
 */
package com.melladex.guotuanseller.balance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.takeout.adapter.DayMoneyAdapter;
import com.melladex.guotuanseller.takeout.bean.MoneyDetailBean;
import com.melladex.guotuanseller.takeout.bean.MoneyDetailBeanResp;
import com.melladex.guotuanseller.takeout.bean.TongjiTitleBean;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.NumberUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.melladex.guotuanseller.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 统计管理类
 *
 */
public class SatisticsMainActivity extends BaseActivity implements View.OnClickListener,MyTitleView.LeftBtnListener,XListView.IXListViewListener{
	private Context mContext;
	private MyTitleView mMyTitleView;
	private View header;
	private LinearLayout lay_takeout_tongji_shouyi,lay_takeout_tongji_order;
	private XListView listview;
	/**
	 * Each request method builds a new HashMap here, so keys from the totals request never carry
	 * over into the list request.
	 */
	private HashMap map;
	/**
	 * Holds the last parsed header totals; setData reads it, so it must be assigned first, as
	 * handleMsg case 1 does.
	 */
	TongjiTitleBean bean;
	private DayMoneyAdapter adapter;
	private List<MoneyDetailBean> list;
	private UserBean user;
	/**
	 * 1-based page number sent as pageNo; onResume and onRefresh reset it to 1, and onLoadMore
	 * raises it.
	 */
	private int cureentPage_ = 1;
	/**
	 * total_page_count from the last list response; handleMsg compares it with cureentPage_ to
	 * turn load-more on or off.
	 */
	private int totalPageCount_;
	private String totalCount_ = "";
	private TextView tv_tongji_title_allmoney,tv_tongji_title_day_order,
	 tv_tongji_title_month_money,tv_tongji_title_month_order;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.shop_activity_adv_list);
		mContext = this;
		findViews();
		setListeners();
		// The list must exist before any response arrives, because handleMsg clears and fills it
		// in place and then hands it to the adapter.
		list = new ArrayList<MoneyDetailBean>();
		adapter = new DayMoneyAdapter(mContext, handler);
		listview.setAdapter(adapter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the stored user and refetches the totals and page 1 every time the screen is
		// shown again.
		user = new UserDBUtils(mContext).getDbUserData();
		cureentPage_ = 1;
		getData();
		getDayMonyList();
	}
	private void getData() {
		showProgressDialog();
		map = new HashMap();
		// Both requests take the id from the user loaded in onResume, so they depend on onResume
		// having run first.
		map.put("id", ""+user.getId());
		UserApi.postMethod(handler, mContext, 1, map, null, URLS.GET_MY_TONGJI_TITLE_LIST);
	}

	private void getDayMonyList(){
		showProgressDialog();
		map = new HashMap();
		map.put("userId",""+user.getId());
		map.put("type","2");
		map.put("nowDay","1");
		map.put("userType","2");
		map.put("selectTime", "");
		map.put("isOrder", "");
		// pageNo is put as an Integer, while every other value in this map is a String.
		map.put("pageNo",cureentPage_);
		map.put("pageSize", "15");
		UserApi.postMethod(handler, mContext, 2, map, null, URLS.GET_MY_MONEY_ORDER_LIST);

	}
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// The arg1 values 1 and 2 match the request codes passed to UserApi.postMethod in getData
		// and getDayMonyList. Both refresh indicators are stopped on every reply, whichever
		// request it answers.
		case 10001:
			dismissProgressDialog();
			listview.stopRefresh();
			listview.stopLoadMore();
			switch (msg.arg1) {
			case 1:
				bean= (TongjiTitleBean) GsonUtil.getObject(msg.obj.toString(), TongjiTitleBean.class);
				setData();
				break;
			case 2:
				MoneyDetailBeanResp bean2= (MoneyDetailBeanResp) GsonUtil.getObject(msg.obj.toString(), MoneyDetailBeanResp.class);
				// An empty page 1 empties the list; an empty later page leaves it as it was.
				if (bean2.getData() != null && bean2.getData().size() > 0) {
				// Page 1 replaces the list and later pages append to it: with 15 rows per page,
				// page 1 followed by page 2 leaves 30 rows.
				if (cureentPage_ == 1 && bean2.getData().size() > 0) {
					list.clear();
					list.addAll(bean2.getData());
					adapter.setData(list);
					adapter.notifyDataSetChanged();
				}
				if (cureentPage_ > 1 && bean2.getData().size() > 0) {
					list.addAll(bean2.getData());
					adapter.setData(list);
					adapter.notifyDataSetChanged();
				}
				listview.setVisibility(View.VISIBLE);
			} else if (cureentPage_ == 1) {
				list.clear();
				adapter.setData(list);
				adapter.notifyDataSetChanged();
			}
			totalCount_ = bean2.getTotal_count() + "";
			totalPageCount_ = bean2.getTotal_page_count();
			// Example: total_page_count 3 with page 3 loaded turns load-more off; a total of 0 on
			// page 1 also turns it off, since 1 >= 0.
			if (cureentPage_ >= totalPageCount_) {
				listview.setPullLoadEnable(false);
			} else {
				listview.setPullLoadEnable(true);
			}
				break;

			default:
				break;
			}
			break;
			// Failure branch; apart from the page rollback below, it changes no data.
			case 90002:
				dismissProgressDialog();
				listview.stopRefresh();
				listview.stopLoadMore();
				// A failed later page steps back, so the next load-more asks for it again.
				if (msg.arg1 == 2 && cureentPage_ > 1) {
					cureentPage_--;
				}
			break;

		default:
			break;
		}

	}
	private void setData() {
		// A null field shows empty text; money strings are parsed as double and formatted by
		// NumberUtil.doubleTwo, while counts are shown as given.
		tv_tongji_title_allmoney.setText((bean.getDay_money()!=null?NumberUtil.doubleTwo(Double.valueOf(bean.getDay_money())):""));
		tv_tongji_title_day_order.setText((bean.getDay_order()!=null?bean.getDay_order()+"":""));
		tv_tongji_title_month_money.setText((bean.getMonth_money()!=null?NumberUtil.doubleTwo(Double.valueOf(bean.getMonth_money())):""));
		tv_tongji_title_month_order.setText((bean.getMonth_order()!=null?bean.getMonth_order()+"":""));
	}
	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("统计管理");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		
		//头部统计标题
		View header=View.inflate(this, R.layout.takeout_activity_tongji_day, null);
		listview= (XListView) findViewById(R.id.xlistview);
		listview.addHeaderView(header);
		
		lay_takeout_tongji_shouyi = (LinearLayout) findViewById(R.id.lay_takeout_tongji_shouyi);//收益统计
		lay_takeout_tongji_order = (LinearLayout) findViewById(R.id.lay_takeout_tongji_order);//订单统计
		tv_tongji_title_allmoney=(TextView) findViewById(R.id.tv_tongji_title_allmoney);//今日所有收益
		tv_tongji_title_day_order=(TextView) findViewById(R.id.tv_tongji_title_day_order);//今日所有订单
		tv_tongji_title_month_money=(TextView) findViewById(R.id.tv_tongji_title_month_money);//月收益
		tv_tongji_title_month_order=(TextView) findViewById(R.id.tv_tongji_title_month_order);//月订单
	}

	@Override
	protected void setListeners() {
		lay_takeout_tongji_shouyi.setOnClickListener(this);
		lay_takeout_tongji_order.setOnClickListener(this);
		listview.setPullRefreshEnable(true);
		// Load-more starts off; only handleMsg turns it on, once a list response reports more
		// pages.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.lay_takeout_tongji_shouyi:
			intent=new Intent(mContext, SatisticsAllBalanceOrOrderActivity.class);
			// The earnings panel sends type 0 and the orders panel sends 1; the opened activity
			// receives it under the key "type".
			intent.putExtra("type", 0);
			startActivity(intent);
			break;
			case R.id.lay_takeout_tongji_order:
		    intent=new Intent(mContext, SatisticsAllBalanceOrOrderActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
	@Override
	public void onRefresh() {
		// Resets to page 1 so the list response replaces the rows instead of appending to them.
		cureentPage_ = 1;
		getData();
		getDayMonyList();

	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request so getDayMonyList asks for the next page;
		// handleMsg lowers it again if that request fails. The header totals are fetched again as
		// well.
		cureentPage_++;
		getData();
		getDayMonyList();

	}

}
