/*
 * Lists the sub-categories of one parent category and saves the picked one in preferences.
 * onCreate reads shop_type, which defaults to 1, plus the parent id and name sent by the
 * first-level screen. It then posts a request for that parent's children and sets up the views,
 * and handleMsg binds the reply to the list. Tapping a row stores its id and name under the again_
 * keys, which the first-level screen clears on each new pick, and closes this screen.
 */
package com.melladex.guotuanseller.group.activity.category;

import android.content.Context;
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
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyLetterListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrouponShopCategoryAgainActivity extends BaseActivity {

	GroupShopCategoryAdapter adapter;
	List<GrouponShopCategoryBean> list;
	private ImageView im_title_left, iv_rights, iv_text_left;
	private TextView tv_title_shequ;
	private ListView listview;
	private MyLetterListView letterListView;

	private Context mContext;
	
	private int shop_type;
	
	/**
	 * Parent category id and name, taken from the id and name extras; fatherId is the value both
	 * fetch methods send.
	 */
	private String fatherId;
	private String fatherName;

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// 数据获取成功
		case 10001:
			dismissProgressDialog();
			// A reply with a null body is skipped, and a reply is shown for either shop type.
			if (msg.obj!=null) {
				switch (msg.arg1) {
				case 1:
					GrouponShopCategoryBeanResp resp=(GrouponShopCategoryBeanResp) GsonUtil.getObject(msg.obj.toString(), GrouponShopCategoryBeanResp.class);
					if(resp.getData()!=null&&resp.getData().size()!=0){
						// list is replaced by the reply's own list object, which the adapter and
						// onItemClick then share, so row index i is list.get(i).
						list = resp.getData();
						if(list!=null&&list.size()>0){
							adapter = new GroupShopCategoryAdapter(mContext,
									list);
							listview.setAdapter(adapter);
						}
					}
					break;
				default:
					break;
				}
			}
			break;
		// 数据获取失败
		case 90002:
			dismissProgressDialog();
			// Code 90002 is a failure; its message text is shown as a toast.
			showToastMsg(msg.obj.toString());
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_citylist);
		shop_type=getIntent().getIntExtra("shop_type",1);
		mContext = this;
		
		// Must be set before the fetch methods run, because they post fatherId rather than their
		// argument.
		fatherId = getIntent().getStringExtra("id");
		fatherName = getIntent().getStringExtra("name");
		if (shop_type==1) {
			getGroupShopCategoryLists("");
		}else if(shop_type==2){
			getTakeoutShopCategoryLists("");
		}
		findViews();
		setListeners();

	}

	/**
	 * 初始化子控件
	 */
	@Override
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
		// The parent name takes priority over the generic title; for example, a parent named Food
		// gives the title Food followed by 分类.
		if(!StringUtil.isNullOrEmpty(fatherName)){
			tv_title_shequ.setText(fatherName+"分类");
		}else if (shop_type==1) {
			tv_title_shequ.setText("团购商家二级分类");
		}else if (shop_type==2) {
			tv_title_shequ.setText("外卖商家二级分类");
		}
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
				GrouponShopCategoryAgainActivity.this.finish();
			}
		});
		// 列表item的监听事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int index,
					long id) {
				PreferencesManager manager = PreferencesManager.getInstance();
				// Example: tapping a row with id 12 stores "12" and leaves the frist_ keys written
				// by the first-level screen as they are.
				manager.putString("again_group_shop_category_id", list.get(index).getId()+"");
				manager.putString("again_group_shop_category_name", list.get(index).getName());
				finish();
			}
		});

	}


	/**
	 * 获取二级分类
	 */
	private void getGroupShopCategoryLists(String father_id) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		 // Sends the fatherId field, not the father_id argument.
		 params.put("fatherId",fatherId);
		UserApi.postMethod(handler, mContext, 1, params, null,
				URLS.GET_GROUP_SHOP_CATEGORY);		
	}
	/**
	 * 获取外卖子类型
	 */
	private void getTakeoutShopCategoryLists(String father_id) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		 params.put("fatherId",fatherId);
		UserApi.postMethod(handler, mContext, 1, params, null,
				URLS.GET_TAKEOUT_SHOP_CATEGORY);		
	}

}
