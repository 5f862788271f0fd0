/*
 * Shows a seller's goods on three swipeable pages, each a GroupMyGoodsListFragment built once in
 * findViews and handed to a pager adapter. Three TopView buttons and a TabPageIndicator both drive
 * the ViewPager. setOnPageSelect keeps the buttons' checked state and colour in step with the page
 * shown. onCreate must call findViews before setListeners and before creating the handler, since
 * both use the views and fragments it builds. A message posted to the public static handler_ with
 * what 1110 and arg1 110 reloads all three lists.
 */
package com.melladex.guotuanseller.group.good;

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

/***
 * 我的商品
 *
 ***/
@SuppressLint("ResourceAsColor")
public class GroupMyGoodsActivity extends BaseActivity implements
        MyTitleView.LeftBtnListener, View.OnClickListener {

    private MyTitleView mMyTitleView;

    private TopView topview_all;
    private TopView topview_shangxian;
    private TopView topview_xiaxian;
    private ViewPager viewpager;
    // tag，用于指示当前fragemnt
    private TabPageIndicator indicator;
    // 初始页面下标
    private int position;
    // fragment集合对象
    private ArrayList<Fragment> fragmentList;
    /**
     * frag0, frag2 and frag3 sit at pages 0, 1 and 2. The handler refreshes them directly, so they
     * must be the same instances the pager shows.
     */
    GroupMyGoodsListFragment frag0;
    GroupMyGoodsListFragment frag2;
    GroupMyGoodsListFragment frag3;
    // 用户信息
    private UserBean user;
    private String is_appointment;
    private GroupMyGoodsActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are built afresh rather than restored: restored ones would not be the frag0 to
        // frag3 that handler_ refreshes.
        super.onCreate(null);
        setContentView(R.layout.group_activity_group_goods);
        context = this;
        user = new UserDBUtils(context).getDbUserData();
        findViews();
        setListeners();

        // Only what 1110 together with arg1 110 triggers a refresh; 1110 with any other arg1, or
        // any other what, is ignored.
        handler_ = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1110://商品刷新
                        if (msg.arg1==110) {
                            frag0.onRefresh();
                            frag2.onRefresh();
                            frag3.onRefresh();
                        }

                        break;
                }
            }
        };
    }
    /**
     * Null until the first onCreate runs; each new instance of this screen replaces it with its
     * own handler.
     */
    public static Handler handler_;

    @Override
    public void onLeftBtnClick() {
        // The title bar's left button closes this screen.
        finish();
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
        mMyTitleView.setLeftBtnListener(this);
        mMyTitleView.setTitle("我的商品");
        mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
        mMyTitleView.setLeftBackGround(R.drawable.back);
        mMyTitleView.setRightButtonVisibility(View.GONE);
        mMyTitleView.setBgColor(2);

        topview_all = (TopView) findViewById(R.id.topview_all);
        topview_shangxian = (TopView) findViewById(R.id.topview_shangxian);
        topview_xiaxian = (TopView) findViewById(R.id.topview_xiaxian);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        topview_all.setText("全部");
        topview_shangxian.setText("已上线");
        topview_xiaxian.setText("已下线");

        topview_all.init(R.color.white, R.color.main, R.color.main,
                R.color.main);
        topview_shangxian.init(R.color.white, R.color.main, R.color.main,
                R.color.main);
        topview_xiaxian.init(R.color.white, R.color.main, R.color.main,
                R.color.main);

        fragmentList = new ArrayList<Fragment>();
        // Each fragment gets a different first argument, in the same order as the tab labels:
        // empty under 全部, "1" under 已上线, "0" under 已下线. List order must match the indices used in
        // setOnPageSelect and onClick.
        frag0 = GroupMyGoodsListFragment
                .newInstance("", null);
        frag2 = GroupMyGoodsListFragment
                .newInstance("1", null);
        frag3 = GroupMyGoodsListFragment
                .newInstance("0", null);

        fragmentList.add(frag0);
        fragmentList.add(frag2);
        fragmentList.add(frag3);

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
                getSupportFragmentManager(), fragmentList);
        // The offscreen limit of 2 set next means that, with three pages, all of them stay within
        // range of whichever one is shown, so swiping destroys no fragment's view.
        viewpager.setAdapter(adapter);
        // 设置预加载数量
        viewpager.setOffscreenPageLimit(2);
        // Page changes reach setOnPageSelect through the listener registered on the indicator
        // rather than on the pager.
        indicator.setViewPager(viewpager);
        indicator
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int status) {
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        setOnPageSelect(position);
                    }
                });

        // Valid pages are 0 to 2; anything else falls back to the first tab, e.g. a position of 3
        // opens 全部. The highlight is set explicitly here because setCurrentItem on the page
        // already showing does not fire onPageSelected.
        if (position > 2 || position < 0) {
            setOnPageSelect(0);
            viewpager.setCurrentItem(0);
        } else {
            setOnPageSelect(position);
            viewpager.setCurrentItem(position);
        }
    }

    /**
     * Serves the prebuilt fragments by index instead of creating new ones in getItem. The
     * FragmentManager calls getItem only for a page it does not already hold, and the count is the
     * list size, 3 here.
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
        public Fragment getItem(int index) {
            LogUtil.showPrint("getItem:" + index);
            return list.get(index);

        }

    }

    /**
     * Highlights exactly one of the three tab buttons: the chosen one is checked on a red
     * background, the other two unchecked on grey. An item outside 0 to 2 leaves all three
     * unchanged.
     */
    @SuppressLint("ResourceAsColor")
    public void setOnPageSelect(int item) {

        switch (item) {
            case 0:
                topview_all.setChecked(true);
                topview_shangxian.setChecked(false);
                topview_xiaxian.setChecked(false);
                topview_all.setBackgroundColor(Color.parseColor("#c81010"));
                topview_shangxian
                        .setBackgroundColor(Color.parseColor("#f0f0f0"));
                topview_xiaxian
                        .setBackgroundColor(Color.parseColor("#f0f0f0"));
                break;
            case 1:
                topview_all.setChecked(false);
                topview_shangxian.setChecked(true);
                topview_xiaxian.setChecked(false);
                topview_all.setBackgroundColor(Color.parseColor("#f0f0f0"));
                topview_shangxian
                        .setBackgroundColor(Color.parseColor("#c81010"));
                topview_xiaxian
                        .setBackgroundColor(Color.parseColor("#f0f0f0"));
                break;
            case 2:
                topview_all.setChecked(false);
                topview_shangxian.setChecked(false);
                topview_xiaxian.setChecked(true);
                topview_all.setBackgroundColor(Color.parseColor("#f0f0f0"));
                topview_shangxian
                        .setBackgroundColor(Color.parseColor("#f0f0f0"));
                topview_xiaxian
                        .setBackgroundColor(Color.parseColor("#c81010"));
                break;


            default:
                break;
        }
    }

    @Override
    protected void setListeners() {
        // Must run after findViews, which assigns these views; all three buttons route their
        // clicks to onClick.
        topview_all.setOnClickListener(this);
        topview_shangxian.setOnClickListener(this);
        topview_xiaxian.setOnClickListener(this);
    }


    /**
     * Each tab button sets its highlight, then moves the pager. When the page actually changes,
     * onPageSelected calls setOnPageSelect again with the same index, which only repeats the same
     * state.
     */
    @Override
    public void onClick(View ac) {

        switch (ac.getId()) {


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

            default:
                break;
        }
    }

}
