/*
 * Lists first-level shop categories fetched from the server and stores the one the user picks in
 * preferences. onCreate reads shop_type, which defaults to 1, and findViews sets the title from it
 * and creates list. One of two fetch methods then posts a request, and the reply comes back
 * through handleMsg, which fills list and binds the adapter. When shop_type is 1, tapping a row
 * saves its id and name and clears any earlier second-level choice. It opens
 * GrouponShopCategoryAgainActivity if the category has sub-categories, then closes this screen.
 */
package com.melladex.guotuanseller.group.activity.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.group.adapter.GroupShopCategoryAdapter;
import com.melladex.guotuanseller.group.bean.GrouponShopCategoryBean;
import com.melladex.guotuanseller.group.bean.GrouponShopCategoryBeanResp;
import com.melladex.guotuanseller.takeout.bean.TakeoutShopCategoryBean;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.widget.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrouponShopCategoryActivity extends BaseActivity {

	GroupShopCategoryAdapter adapter;
	List<GrouponShopCategoryBean> list;
	List<TakeoutShopCategoryBean> listtwo;
	private ImageView im_title_left, iv_rights, iv_text_left;
	private TextView tv_title_shequ;
	private ListView listview;
	private MyLetterListView letterListView;

	private Context mContext;
	protected PreferencesManager manager;
	
	/**
	 * 1 means group-buy shops and 2 means takeout shops; the value picks the request, the title
	 * and whether row taps do anything.
	 */
	private int shop_type;

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// 数据获取成功
		case 10001:
			// Code 10001 is a successful reply, so the progress dialog shown by the fetch method
			// is closed before parsing.
			dismissProgressDialog();
			switch (msg.arg1) {
			// Both fetch methods pass 1 as the request code and only arg1 1 is handled; within it,
			// the reply is parsed only when shop_type is 1.
			case 1:
				if(shop_type==1){
					GrouponShopCategoryBeanResp resp=(GrouponShopCategoryBeanResp) GsonUtil.getObject(msg.obj.toString(), GrouponShopCategoryBeanResp.class);
					if(resp.getData()!=null&&resp.getData().size()!=0){
						List<GrouponShopCategoryBean> listResp = resp.getData();
						// Clearing first keeps a repeated reply from doubling the rows.
						list.clear();
						if (listResp!=null&&listResp.size()>0) {
							list.addAll(listResp);
						}
						if(list!=null&&list.size()>0){
							for(int i=0;i<list.size();i++){
								// An entry with id 1 is removed from the list before it is shown.
								if(list.get(i).getId()==1){
									list.remove(i);
								}
							}
							// The adapter is built on list itself, so the index passed to
							// onItemClick maps straight to list.get(index).
							adapter = new GroupShopCategoryAdapter(mContext,
									list);
							listview.setAdapter(adapter);
						}
					}
				}
				break;
			default:
				break;
			}
			break;
		// 数据获取失败
		case 90002:
			// Code 90002 is a failure; its message text is shown as a toast.
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_citylist);
		// Read before findViews, which picks the title from it.
		shop_type=getIntent().getIntExtra("shop_type",1);
		findViews();
		mContext = this;
		listtwo=new ArrayList<TakeoutShopCategoryBean>();
		if (shop_type==1) {
			getGroupShopCategoryLists("");
		}else if(shop_type==2){
			getTakeoutShopCategoryLists("");
		}
		setListeners();

	}

	/**
	 * 初始化子控件
	 */
	protected void findViews() {
		// 顶部返回键监听事件
		im_title_left = (ImageView) findViewById(R.id.im_title_left);
		// 标题
		tv_title_shequ = (TextView) findViewById(R.id.tv_title_shequ);
		// ListView对象
		listview = (ListView) findViewById(R.id.list_view);
		// 右面索引列
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);

		letterListView.setVisibility(View.GONE);
		if (shop_type==1) {
			tv_title_shequ.setText("团购商家一级分类");
		}else if (shop_type==2) {
			tv_title_shequ.setText("外卖商家一级分类");
		}
		
		// Created here, before any request is sent, because handleMsg clears and refills it.
		list = new ArrayList<GrouponShopCategoryBean>();
	}
	/**
	 * 设置监听事件
	 */
	@Override
	protected void setListeners() {

		// 左边图标键监听事件
		im_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 结束当前
				GrouponShopCategoryActivity.this.finish();
			}
		});
		// 列表item的监听事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int index,
					long id) {
				manager = PreferencesManager.getInstance();
				if (shop_type==1) {
					GrouponShopCategoryBean goodtype = list.get(index);
					// Example: tapping a row with id 7 named Food stores "7" and "Food" under the
					// frist_group_shop_category keys.
					manager.putString("frist_group_shop_category_id", goodtype.getId()+"");
					
					manager.putString("frist_group_shop_category_name", goodtype.getName());
					// Clearing the again_ keys keeps a second-level choice made under an earlier
					// first-level pick from being left behind.
					cleanPreferenceData();
					// Only a category with at least one sub-category opens the second-level list,
					// which receives its id, name and shop_type; either way this screen then
					// finishes.
					if (goodtype.getSonBeans()!=null&&goodtype.getSonBeans().size()>0) {
						Intent intent=new Intent(mContext, GrouponShopCategoryAgainActivity.class);
						intent.putExtra("id", goodtype.getId()+"");
						intent.putExtra("name", goodtype.getName());
						intent.putExtra("shop_type", shop_type);
						startActivity(intent);
					}
					finish();
				}
			}
		});

	}

	/**
	 * Relies on manager having been set in onItemClick before this call.
	 */
	protected void cleanPreferenceData() {
		manager.clearData("again_group_shop_category_id");
		
	    manager.clearData("again_group_shop_category_name");
	}

	/**
	 * 获取团购类型
	 */
	private void getGroupShopCategoryLists(String father_id) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		 // The group request posts only type=1 and does not send father_id.
		 params.put("type","1");
		UserApi.postMethod(handler, mContext, 1, params, null,
				URLS.GET_GROUP_SHOP_CATEGORY_ALL);		
	}
	/**
	 * 获取外卖分类
	 */
	private void getTakeoutShopCategoryLists(String father_id) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		 // The takeout request sends its argument as fatherId; onCreate passes an empty string.
		 params.put("fatherId",father_id);
		UserApi.postMethod(handler, mContext, 1, params, null,
				URLS.GET_TAKEOUT_SHOP_CATEGORY);		
	}
	
}
