/*
 * Shows the shop's foods as two linked lists: a category column on the left and a sectioned food
 * list with pinned headers on the right, both built from the same category beans. Each onResume
 * re-reads shopId from preferences and posts request 6. Its reply fills leftStr and rightStr with
 * the same objects, checks the first category and rebuilds both adapters. Tapping a category
 * scrolls the right list to that section, and scrolling the right list moves the checked flag to
 * the section at the top. Shelf toggles arrive as message 10061 and post request 7, and a 10001
 * reply to request 7 reloads the list.
 */
package com.melladex.guotuanseller.takeout.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.takeout.bean.TakeoutFoodBean;
import com.melladex.guotuanseller.takeout.bean.TakeoutFoodCategoryBean;
import com.melladex.guotuanseller.takeout.bean.TakeoutFoodCategoryBeanResp;
import com.melladex.guotuanseller.takeout.pinnedheaderlistview.PinnedHeaderListView;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 菜品管理
 */
public class TakeoutFoodManagerActivity extends BaseActivity implements View.OnClickListener ,
    MyTitleView.LeftBtnListener,
    MyTitleView.RightBtnListener{
    
    private Activity context;
    private Display currDisplay;
    private MyTitleView mMyTitleView;
    
    
    private LinearLayout lay_takeout_food_main;
    
    // 左边ListView
    private ListView left_listView;
    
    
    private UserBean user;
    View layoutView;
    private HashMap map;
    
    //由于点击左边列表而刷新右边列表时ListView滚动，此时调用onscroll方法，改变左边背景的选中
    protected boolean isScroll = true;
    
    // 右边ListView
    private PinnedHeaderListView right_listview;
    
    /**
     * leftStr and rightStr are separate lists holding the same bean objects in the same order.
     * Setting checked through one is seen through the other, and an index in one matches the same
     * category in the other.
     */
    List<TakeoutFoodCategoryBean> leftStr = new ArrayList<>();
    List<TakeoutFoodCategoryBean> rightStr = new ArrayList<>();
    
    private LayoutInflater li;

    private FoodLeftCategoryAdapter adapter;
    private FoodSectionedAdapter sectionedAdapter;
    
    PreferencesManager manager = PreferencesManager.getInstance();
    private int shop_id;
    private int cagery_id;
    private View list_no_data_lay;
    private ImageView list_no_data_imv;
    private TextView list_no_data_tv;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeout_activity_food);
        context = this;
        user = new UserDBUtils(context).getDbUserData();
        
        findViews();
        setListeners();
        
    }
       
    @Override
    protected void onResume() {
        super.onResume();
        // Both ids are read and the list is fetched on every resume, so coming back from the
        // editor refetches the foods.
        shop_id = manager.getInt("shopId", 0);
        cagery_id = manager.getInt("category_id", 0);
        showProgressDialog();
        getData();
    }
    
    /**
     * handleMsg matches replies to this request by arg1 6, under 10001 for success and 90002 for
     * failure.
     */
    private void getData() {
        map = new HashMap<>();
        map.put("shopId", shop_id+"");
        map.put("type", "1");
        UserApi.postMethod(handler, context, 6, map, null,
                URLS.TAKEOUT_SHOP_FOODS_LIST);
    }
    
    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
        case 10001:
            switch (msg.arg1) {
            // A null parse result or an empty data list shows the no-data view. Otherwise both
            // lists are refilled and the adapters rebuilt.
            case 6:
                dismissProgressDialog();
                TakeoutFoodCategoryBeanResp listResp = (TakeoutFoodCategoryBeanResp) GsonUtil
                        .getObject(msg.obj.toString(), TakeoutFoodCategoryBeanResp.class);
                if (listResp != null && listResp.getData() != null && listResp.getData().size() > 0) {
                    leftStr.clear();
                    // The add button follows the highlight, which starts again on the first row.
                    j = 0;
                    // Every flag is reset so that only the first category starts checked; for
                    // example, three categories become true, false, false.
                    for (int i = 0; i < listResp.getData().size(); i++) {
                        if (i == 0) {
                            listResp.getData().get(i).setChecked(true);
                        } else {
                            listResp.getData().get(i).setChecked(false);
                        }
                        leftStr.add(listResp.getData().get(i));
                    }
                    // rightStr is refilled from leftStr, not from the response, so both lists
                    // share the same objects and the same size.
                    rightStr.clear();
                    rightStr.addAll(leftStr);
                    setData();
                    lay_takeout_food_main.setVisibility(View.VISIBLE);
                } else {
                    lay_takeout_food_main.setVisibility(View.GONE);
                    list_no_data_lay.setVisibility(View.VISIBLE);
                    list_no_data_tv.setText("尚无商品");
                }
                break;
            // A shelf change reply reloads the whole list, which checks the first category again
            // and rebuilds both adapters.
            case 7://上下架
                getData();
                break;
            }
            break;
        case 90002:
            // The progress dialog closes for any failed request, but only request 6 switches to
            // the no-data view.
            dismissProgressDialog();
            switch (msg.arg1) {
            case 6:
                lay_takeout_food_main.setVisibility(View.GONE);
                list_no_data_lay.setVisibility(View.VISIBLE);
                list_no_data_tv.setText("尚无商品");
                break;
            }
            break;
        // The bean arrives in msg.obj. on_shelf 1 requests 0 and any other value requests 1; for
        // example, a food with on_shelf 0 is sent onShelf 1. A null bean, or one without a
        // positive id, sends nothing.
        case 10061:
            TakeoutFoodBean foodBean = (TakeoutFoodBean) msg.obj;
            if(foodBean!=null  && foodBean.getId()>0){
                int onShelf = 0;
                if(foodBean.getOn_shelf()==1){
                    onShelf = 0;
                }else{
                    onShelf = 1;
                }
                showProgressDialog();
                map = new HashMap<>();
                map.put("id", foodBean.getId()+"");
                map.put("onShelf", onShelf+"");
                // The progress dialog shown above stays open through the reload and is closed by
                // the request 6 reply or by any failure.
                UserApi.postMethod(handler, context, 7, map, null,
                        URLS.TAKEOUT_SHOP_FOODS_ONSHELF);
            }
            break;
        }
        
    }


    /**
     * Each call builds new adapters over the shared lists instead of notifying the old ones; the
     * 10001/6 branch calls it only with both lists nonempty.
     */
    private void setData() {
        if (leftStr != null && leftStr.size() > 0 && rightStr != null && rightStr.size() > 0) {
            sectionedAdapter = new FoodSectionedAdapter(context, rightStr,handler);
            right_listview.setAdapter(sectionedAdapter);
            adapter = new FoodLeftCategoryAdapter(context, leftStr);
            left_listView.setAdapter(adapter);
        }
    }

    @Override
    protected void findViews() {
        mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
        mMyTitleView.setVisibility(View.VISIBLE);
        
        mMyTitleView.setLeftBtnListener(this);
        mMyTitleView.setTitle("菜品管理");
        mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
        mMyTitleView.setLeftBackGround(R.drawable.back);
        mMyTitleView.setRightButtonVisibility(View.VISIBLE);
        mMyTitleView.setRightText("添加");
        mMyTitleView.setRightBtnListener(this);
        
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mMyTitleView.iv_right
                .getLayoutParams();
        params1.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mMyTitleView.iv_right.setLayoutParams(params1);
        
        right_listview = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
        left_listView = (ListView) findViewById(R.id.left_listview);
        lay_takeout_food_main = (LinearLayout) findViewById(R.id.lay_takeout_food_main);
        list_no_data_lay = (RelativeLayout) findViewById(R.id.list_no_data_lay);
        list_no_data_imv = (ImageView)list_no_data_lay.findViewById(R.id.list_no_data_imv);
        list_no_data_tv = (TextView)list_no_data_lay.findViewById(R.id.list_no_data_tv);
    }


    @Override
    public void onClick(View arg0) {
    }

    @Override
    protected void setListeners() {
        // A tap checks that row, stores its index in j for the add button, and jumps the right
        // list to that section's header.
        left_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The setSelection below triggers onScroll. With isScroll false, that call skips
                // the flag update and sets isScroll back to true, so the tapped row stays checked.
                isScroll = false;
                for (int i = 0 ; i < leftStr.size(); i++) {
                    if (i == position) {
                        j = i;
                        leftStr.get(i).setChecked(true);
                    } else {
                        leftStr.get(i).setChecked(false);
                    }
                }
                adapter.notifyDataSetChanged();
                //计算right_listview的刷新位置
                int rightSection = 0;
                // Each earlier section takes up its food count plus one header row. For example,
                // sections of 3 and 2 foods put the third section's header at flat position
                // (3+1)+(2+1) = 7.
                for (int i = 0; i < position; i++) {
                    rightSection += sectionedAdapter.getCountForSection(i) + 1;
                }
                right_listview.setSelection(rightSection);
            }
        });
        
        right_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            /**
             * 当滚动状态改变时回调
             *
             * @param view
             * @param scrollState
             *            当前滚动状态：<br>
             *            SCROLL_STATE_TOUCH_SCROLL - 正在触摸(手指触摸屏幕)滚动<br>
             *            SCROLL_STATE_FLING - 手指离开屏幕之后的惯性滚动<br>
             *            SCROLL_STATE_IDLE - 滚动停止状态<br>
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                case 1:
                	break;
                case 2:

                    break;

                case SCROLL_STATE_IDLE:
                    // When scrolling stops with the last row of the right list visible, the left
                    // list is given ListView.FOCUS_DOWN as its selection position.
                    if (right_listview.getLastVisiblePosition() == right_listview.getCount() - 1) {
                        left_listView.setSelection(ListView.FOCUS_DOWN);
                    }
                    
                	int item = right_listview.getFirstVisiblePosition();
                    break;

                default:
                    break;
                }
            }

            /**
             * 当滚动时调用
             *
             * @param firstVisibleItem
             *            当前能看见的第一个列表项ID（从0开始）
             * @param visibleItemCount
             *            当前能看见的列表项个数（小半个也算）
             * @param totalItemCount
             *            列表项共数
             */
            int y = 0;
            // x is the section found at the top on the latest scroll, y is the one last acted on,
            // and z is the position last passed to the left list's setSelection. All three persist
            // across callbacks for the life of this listener.
            int x = 0;
            int z = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // Finds the section of the first visible right row and checks only that category.
                // leftStr is indexed by the right list's section, which works because both lists
                // hold the same categories in the same order.
                if (isScroll) {
                    for (int i = 0; i < rightStr.size(); i++) {
                        if (i == sectionedAdapter.getSectionForPosition(right_listview.getFirstVisiblePosition())) {
                            leftStr.get(i).setChecked(true);
                            x = i;
                        } else {
                            leftStr.get(i).setChecked(false);
                        }
                    }
                    
                    // The work below runs only when the top section changes; scrolling within
                    // section 2, for example, leaves x = y = 2 and skips the redraw.
                    if (x != y) {
                        adapter.notifyDataSetChanged();

                        
                        y = x;
                        // When the newly checked category is the last visible left row, the left
                        // list moves to z plus 3. When it is the first visible row, the list moves
                        // to z minus 1, with z keeping the running position between calls.
                        if (y == left_listView.getLastVisiblePosition()) {
                            z = z + 3;
                            left_listView.setSelection(z);
                        }
                        if (x == left_listView.getFirstVisiblePosition()) {
                            z = z - 1;
                            left_listView.setSelection(z);
                        }
                        // 拖到底部时item的vposition不再变化，但x一直在变化
                        if (firstVisibleItem + visibleItemCount == totalItemCount - 1) {
                            left_listView.setSelection(ListView.FOCUS_DOWN);
                        }
                    }
                } else {
                    // Reached once after each left tap; turning isScroll back on lets the next
                    // scroll update the flags again.
                    isScroll = true;
                }
            }
        });
    }

    @Override
    public void onLeftBtnClick() {
        finish();
    }

    /**
     * 0 until a left row is tapped and after each reload, so adding defaults to the first category.
     */
    int j;
    
    @Override
    public void onRightBtnClick() {
        // At least one category is required. j is reset to 0 on each reload and otherwise set from
        // a tapped row, so it indexes within leftStr.
        if(leftStr!=null && leftStr.size()>0){
            if(leftStr.get(j)!=null && !StringUtil.isNullOrEmpty(leftStr.get(j).getId()+"")){
                
                // Opens the editor in mode 0 with the selected category id, whereas editing an
                // existing food from the right list uses mode 1 with the food bean.
                Intent intent = new Intent(context, TakeoutFoodXiugaiActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("category_id", leftStr.get(j).getId());
                startActivity(intent);
            }else{
            	showToastMsg("请联系后台添加商品分类");
            }
            
        }else{
            showToastMsg("请联系后台添加商品分类");
        }
    }

}
