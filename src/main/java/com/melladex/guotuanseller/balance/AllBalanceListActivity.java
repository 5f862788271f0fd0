/*
 * Shows the seller's current balance above a paged list of money records and offers a way into
 * withdrawal. onCreate reads the balance passed in the launching Intent, wires the views and
 * creates one list that is handed to the adapter on every update. Each resume rereads the user
 * from the local database and requests page 1. Pull-to-refresh does the same, while load-more
 * bumps cureentPage_ before it requests. Responses arrive in handleMsg, which replaces or appends
 * rows, keeps load-more enabled only while pages remain, and undoes the page bump on failure.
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
import com.melladex.guotuanseller.tixian.AccountWithdrawActivity;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.NumberUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.melladex.guotuanseller.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllBalanceListActivity extends BaseActivity implements View.OnClickListener, MyTitleView.LeftBtnListener,XListView.IXListViewListener {

    /**
     * Reread from UserDBUtils on every resume; its id goes into each request, so it must be loaded
     * before getDayMonyList runs.
     */
    private UserBean user;
    private Context mContext;
    private MyTitleView mMyTitleView;
    private XListView listview;
    private View header;
    private LinearLayout lay_takeout_tongji_shouyi, lay_takeout_tongji_order;
    private TextView tv_tongji_title_allmoney, tv_tongji_title_day_order,
            tv_tongji_title_month_money, tv_tongji_title_month_order, tv_shouyi_tishi, tv_tongji_jinri_shouyi;
    private HashMap map;

    private DayMoneyAdapter adapter;
    /**
     * The single backing list for the adapter; a page 1 result replaces its contents and later
     * pages append to it.
     */
    private List<MoneyDetailBean> list;


    /**
     * 1-based page to request next; set to 1 on resume and refresh, incremented by onLoadMore, and
     * decremented after a failed later page.
     */
    private int cureentPage_ = 1;
    private String totalCount_ = "";
    /**
     * Filled from each successful response and compared with cureentPage_ to decide whether
     * load-more stays enabled.
     */
    private int totalPageCount_;
    private LinearLayout lay_tongji_three;
    private View lay_tongji_tixian;

    /**
     * Text of the launching Intent's "balance" extra; null when the Intent carries no such extra.
     */
    private String balance;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.shop_activity_adv_list);
        mContext = this;
        balance = getIntent().getStringExtra("balance");
        findViews();
        setListeners();
        // Created before the first request is sent in onResume, since handleMsg writes into this
        // list and the adapter.
        list = new ArrayList<MoneyDetailBean>();
        adapter = new DayMoneyAdapter(mContext, handler);
        listview.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume, so the id sent with requests matches the stored user at that
        // moment.
        user = new UserDBUtils(mContext).getDbUserData();
        // Runs on every resume and reloads from page 1, so the rows shown are not appended twice.
        cureentPage_ = 1;
        getDayMonyList();
        setData();
    }

    /**
     * Sends one request for page cureentPage_ with 15 rows per page, and the result comes back
     * through handleMsg. The progress dialog shown here is dismissed in both the success and the
     * failure branch there.
     */
    private void getDayMonyList() {
        showProgressDialog();
        map = new HashMap();
        map.put("userId", user.getId() + "");
        map.put("type", "2");
        map.put("nowDay", "0");
        map.put("userType", "2");
        map.put("selectTime", "");
        map.put("pageNo", cureentPage_);
        map.put("pageSize", "15");
        UserApi.postMethod(handler, mContext,2 , map, null, URLS.GET_MY_MONEY_ORDER_LIST);
    }

    @Override
    protected void handleMsg(Message msg) {

        switch (msg.what) {
            case 10001:
                dismissProgressDialog();
                listview.stopRefresh();
                listview.stopLoadMore();

                switch (msg.arg1) {
                    // 2 is the only arg1 value handled, the same code getDayMonyList passes to
                    // UserApi.postMethod; other arg1 values are ignored.
                    case 2:
                        MoneyDetailBeanResp bean5 = (MoneyDetailBeanResp) GsonUtil.getObject(msg.obj.toString(),
                                MoneyDetailBeanResp.class);
                        // Page 1 replaces the contents, also when it is empty, and later pages
                        // append. An empty later page leaves the list untouched.
                        if (bean5.getData() != null && bean5.getData().size() > 0) {
                            if (cureentPage_ == 1 && bean5.getData().size() > 0) {
                                list.clear();
                                list.addAll(bean5.getData());
                                adapter.setData(list);
                                adapter.notifyDataSetChanged();
                            }
                            if (cureentPage_ > 1 && bean5.getData().size() > 0) {
                                list.addAll(bean5.getData());
                                adapter.setData(list);
                                adapter.notifyDataSetChanged();
                            }
                            // The list is made visible only when rows arrive, and nothing in this
                            // class hides it again.
                            listview.setVisibility(View.VISIBLE);
                        } else if (cureentPage_ == 1) {
                            list.clear();
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                        }
                        totalCount_ = bean5.getTotal_count() + "";
                        // Example: with total_page_count 3, the response for page 2 leaves
                        // load-more on and the page 3 response turns it off; an empty page 1
                        // reporting 0 pages also turns it off.
                        totalPageCount_ = bean5.getTotal_page_count();
                        // Allow loading more only while pages remain
                        if (cureentPage_ < totalPageCount_) {
                            listview.setPullLoadEnable(true);
                        } else {
                            listview.setPullLoadEnable(false);
                        }
                        break;

                    default:
                        break;
                }
                break;
            case 90002:
                dismissProgressDialog();
                listview.stopRefresh();
                listview.stopLoadMore();
                // A failed later page steps back, so the next load-more asks for it again.
                if (cureentPage_ > 1) {
                    cureentPage_--;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Formats the Intent balance through NumberUtil.doubleTwo; a missing extra leaves the label
     * empty. balance must be null or text that Double.valueOf accepts, since any other string
     * throws NumberFormatException here.
     */
    private void setData() {
        tv_tongji_title_allmoney.setText(balance != null ? NumberUtil.doubleTwo(Double.valueOf(balance)) : "");
    }


    @Override
    protected void findViews() {
        mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
        mMyTitleView.setVisibility(View.VISIBLE);
        mMyTitleView.setLeftBtnListener(this);
        mMyTitleView.setTitle("余额管理");
        mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
        mMyTitleView.setLeftBackGround(R.drawable.back);
        mMyTitleView.setRightButtonVisibility(View.GONE);
        // The inflated header is kept only in this local variable; the header field is not
        // assigned.
        View header = View.inflate(this, R.layout.takeout_activity_tongji_day, null);
        listview = (XListView) findViewById(R.id.xlistview);
        listview.addHeaderView(header);
        lay_takeout_tongji_shouyi = (LinearLayout) findViewById(R.id.lay_takeout_tongji_shouyi);
        lay_takeout_tongji_shouyi.setVisibility(View.GONE);
        lay_takeout_tongji_order = (LinearLayout) findViewById(R.id.lay_takeout_tongji_order);
        lay_takeout_tongji_order.setVisibility(View.GONE);
        lay_tongji_three = (LinearLayout) findViewById(R.id.lay_tongji_three);
        lay_tongji_three.setVisibility(View.GONE);

        tv_tongji_title_allmoney = (TextView) findViewById(R.id.tv_tongji_title_allmoney);
        tv_tongji_title_day_order = (TextView) findViewById(R.id.tv_tongji_title_day_order);
        tv_tongji_title_month_money = (TextView) findViewById(R.id.tv_tongji_title_month_money);
        tv_tongji_title_month_order = (TextView) findViewById(R.id.tv_tongji_title_month_order);
        tv_shouyi_tishi = (TextView) findViewById(R.id.tv_shouyi_tishi);
        tv_shouyi_tishi.setText("当前余额");
        tv_tongji_jinri_shouyi = (TextView) findViewById(R.id.tv_tongji_jinri_shouyi);
        tv_tongji_jinri_shouyi.setText("收益记录");

        lay_tongji_tixian = (LinearLayout) findViewById(R.id.lay_tongji_tixian);
        lay_tongji_tixian.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListeners() {
        lay_takeout_tongji_shouyi.setOnClickListener(this);
        lay_takeout_tongji_order.setOnClickListener(this);
        lay_tongji_tixian.setOnClickListener(this);

        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        // A view keeps only one OnClickListener, so this anonymous listener replaces the activity
        // registered above for the withdraw panel, and a tap there opens AccountWithdrawActivity.
        lay_tongji_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(mContext, AccountWithdrawActivity.class);
                startActivity(intent2);
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onLeftBtnClick() {
        finish();
    }


    @Override
    public void onRefresh() {
        cureentPage_ = 1;
        getDayMonyList();
    }

    @Override
    public void onLoadMore() {
        cureentPage_++;
        getDayMonyList();
    }
}
