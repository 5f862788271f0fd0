/*
 * Shows one month of shop statistics, income when the Intent's "type" extra is 0 and orders when
 * it is 1, with arrows that step between months. handlerDate works out the current month and the
 * user's creation month. setShowView then updates the month label and the arrow states and
 * requests that month's data. onResume and each arrow tap lead to the same request. handleMsg
 * parses the response, fills the header total through setData and replaces the list rows, while
 * showYear and showMonth hold the month that every request and the label read.
 */
package com.melladex.guotuanseller.balance;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.takeout.adapter.TongjiListAdapter;
import com.melladex.guotuanseller.takeout.bean.TongJiBean;
import com.melladex.guotuanseller.takeout.bean.TongJiDetailBean;
import com.melladex.guotuanseller.util.DateUtil;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.util.UIUtil;
import com.melladex.guotuanseller.widget.MyTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SatisticsAllBalanceOrOrderActivity extends BaseActivity implements View.OnClickListener,MyTitleView.LeftBtnListener{

    private Context mContext;
    private UserBean user;
    private ListView listview;
    private View header;
    private MyTitleView mMyTitleView;
    private HashMap map;
    private List<TongJiDetailBean> list;
    private TongjiListAdapter adapter;
    private TextView tv_tongji_num_all, tv_tongji_year_month;
    private View list_no_data_lay;
    private TextView list_no_data_tv;
    private ImageView iv_last_month,iv_next_month;


    private String currentDate;
    /**
     * Parsed once in handlerDate from DateUtil.getCurrentDate.
     */
    private Integer currentYear;
    private Integer currentMonth;
    /**
     * Fallback used when the stored user has no create time; otherwise handlerDate replaces it
     * with the first 10 characters of the user's value. Only its first 7 characters take part in
     * the comparison.
     */
    private String create_time = "2015-11-16 12:00:00";
    private Integer createYear = 2016;
    private Integer createMonth = 1;
    /**
     * Month on screen; it starts at the current month and moves by one per arrow tap, with the
     * month kept in 1 to 12 by wrapping the year.
     */
    private Integer showYear;
    private Integer showMonth;
    private String showStr;
    private String showDate;
    private String showstr;
    TongJiBean tongjibean;
    private int type;//0收益统计，1订单统计

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.takeout_activity_tongji);
        mContext = this;
        // type is read before findViews, which picks the title from it.
        type = getIntent().getIntExtra("type", 0);
        user = new UserDBUtils(mContext).getDbUserData();
        findViews();
        setListeners();
        // handlerDate runs after setListeners: setOnClickListener marks a view clickable, so an
        // arrow disabled in setShowView stays disabled only when this comes later. user is loaded
        // above, because handlerDate reads its create time.
        handlerDate();
        list = new ArrayList<TongJiDetailBean>();
        adapter = new TongjiListAdapter(mContext, handler, type);
        listview.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        user = new UserDBUtils(mContext).getDbUserData();
        if (type == 1) {
            getData();
        } else if(type == 0){
            getMoneyData();
        }

    }

    /**
     * Requests order statistics for the shown month. shopTime is not zero-padded, so year 2016
     * month 3 goes out as "2016-3".
     */
    private void getData() {
        showProgressDialog();
        map = new HashMap();
        map.put("userId", user.getId() + "");
        map.put("isOrder", 1 + "");
        map.put("shopTime", showYear + "-" + showMonth);
        UserApi.postMethod(handler, mContext, 1, map, null, URLS.GET_SHOP_TONGJI_LIST);
    }

    /**
     * Same URL and request code 1 as getData; the only difference is that the isOrder field is
     * left out.
     */
    private void getMoneyData() {
        showProgressDialog();
        map = new HashMap();
        map.put("userId", user.getId() + "");
        map.put("shopTime", showYear + "-" + showMonth);
        UserApi.postMethod(handler, mContext, 1, map, null, URLS.GET_SHOP_TONGJI_LIST);
    }

    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case 10001:
                dismissProgressDialog();
                switch (msg.arg1) {
                    case 1:
                        tongjibean = (TongJiBean) GsonUtil.getObject(msg.obj.toString(), TongJiBean.class);
                        if(tongjibean != null){
                            setData();

                            // Rows are replaced rather than appended, since each response covers a
                            // whole month.
                            list.clear();
                            if(tongjibean.getDetail_beans() != null && tongjibean.getDetail_beans().size() > 0){
                                // Size the list to fit all rows
                                int height = tongjibean.getDetail_beans().size();
                                LinearLayout.LayoutParams param=(LinearLayout.LayoutParams)listview.getLayoutParams();
                                // Example: if dip2px turns 135 into 270 px, four rows give a list
                                // 1080 px tall. When a month has no rows, the height keeps
                                // whatever the last non-empty month set.
                                param.height=UIUtil.dip2px(this, 135)*height;
                                listview.setLayoutParams(param);

                                list.addAll(tongjibean.getDetail_beans());
                            }
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                        }
                        break;

                    default:
                        break;
                }
                break;

            case 90002:
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }


    /**
     * A null sum shows a bare "0" without the monthly label; a non-null sum is prefixed with the
     * month-total label for the active type.
     */
    private void setData(){
        if(type == 1){
            tv_tongji_num_all.setText(tongjibean.getSum() != null ? "当月订单" + tongjibean.getSum() : "0");

        } else if(type == 0){
            tv_tongji_num_all.setText(tongjibean.getSum() != null ? "当月收益" + tongjibean.getSum() : "0");
        }
    }

    @Override
    protected void findViews() {
        mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
        mMyTitleView.setVisibility(View.VISIBLE);
        mMyTitleView.setLeftBtnListener(this);
        mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
        mMyTitleView.setLeftBackGround(R.drawable.back);
        mMyTitleView.setRightButtonVisibility(View.GONE);
        if (type == 1) {
            mMyTitleView.setTitle("订单统计");
        } else if(type == 0){
            mMyTitleView.setTitle("收益统计");
        }

        listview = (ListView) findViewById(R.id.satistic_xListView);

        tv_tongji_year_month = (TextView) findViewById(R.id.tv_tongji_year_month);
        tv_tongji_num_all = (TextView) findViewById(R.id.tv_tongji_num_all);

        list_no_data_lay = (RelativeLayout) findViewById(R.id.list_no_data_lay);
        list_no_data_tv = (TextView) list_no_data_lay.findViewById(R.id.list_no_data_tv);

        iv_last_month  = (ImageView) findViewById(R.id.iv_last_month);
        iv_next_month  = (ImageView) findViewById(R.id.iv_next_month);

    }

    @Override
    protected void setListeners() {
        iv_last_month.setOnClickListener(this);
        iv_next_month.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_last_month:
                if (showMonth == 1) {
                    showMonth = 12;
                    showYear = showYear - 1;
                } else {
                    showMonth = showMonth - 1;
                }
                setShowView();
                break;
            case R.id.iv_next_month:
                if (showMonth == 12) {
                    showYear = showYear + 1;
                    showMonth = 1;
                } else {
                    showMonth = showMonth + 1;
                }
                setShowView();
                break;

            default:
                break;
        }
    }

    /**
     * Builds a zero-padded first-of-month date, so year 2016 month 3 gives "2016-03-01". It
     * compares that date with the first day of the current month and of the creation month, sets
     * each arrow's image and clickability from the results, and then requests the month's data.
     */
    public void setShowView() {
        tv_tongji_year_month.setText(showYear + "年" + showMonth + "月");

        if(showMonth < 10 ) {
            showStr = showYear + "-0" + showMonth;
            showDate = showYear + "-0" + showMonth + "-01";
        } else {
            showStr = showYear + "-" + showMonth;
            showDate = showYear + "-" + showMonth + "-01";
        }

        // Next month is available only before the current month
        if (DateUtil.compare_dateAll(showDate, currentDate.substring(0, 7) + "-01") == 1) {
            iv_next_month.setImageResource(R.drawable.wangqi3);
            iv_next_month.setClickable(true);
        } else {
            iv_next_month.setImageResource(R.drawable.wangqi2);
            iv_next_month.setClickable(false);
        }

        // Previous month is available only after the account creation month
        if (DateUtil.compare_dateAll(showDate, create_time.substring(0, 7)+"-01") == -1) {
            iv_last_month.setImageResource(R.drawable.wangqi1);
            iv_last_month.setClickable(true);
        } else {
            iv_last_month.setImageResource(R.drawable.wangqi4);
            iv_last_month.setClickable(false);
        }

        if (type == 1) {
            getData();
        } else if (type == 0) {
            getMoneyData();
        }
    }

    /**
     * Splits DateUtil.getCurrentDate on '-' and strips a leading zero from the month field, so
     * "03" gives 3. It ends by showing the current month, which also sends a request.
     */
    private void handlerDate() {
        currentDate = DateUtil.getCurrentDate();
        String[] dateArr = currentDate.split("-");
        currentYear = Integer.valueOf(dateArr[0]);
        if (dateArr[1].charAt(0) == '0') {
            currentMonth = Integer.valueOf(dateArr[1].substring(1));
        } else {
            currentMonth = Integer.valueOf(dateArr[1]);
        }
        // When the user has a create time, its first 10 characters, such as "2016-04-20", replace
        // create_time and are split the same way; otherwise the field defaults stay.
        if (!StringUtil.isNullOrEmpty(user.getCreate_time())) {
            create_time = user.getCreate_time().substring(0, 10);

            String[] craeteArr = create_time.split("-");
            createYear = Integer.valueOf(craeteArr[0]);
            if (craeteArr[1].charAt(0) == '0') {
                createMonth = Integer.valueOf(craeteArr[1].substring(1));
            } else {
                createMonth = Integer.valueOf(craeteArr[1]);
            }
        }

        showYear = currentYear;
        showMonth = currentMonth;
        setShowView();
    }

    @Override
    public void onLeftBtnClick() {
        finish();
    }
}
