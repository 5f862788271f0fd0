/*
 * Shows the first-level shop categories, either group-buy (shop_type 1) or takeout (shop_type 2).
 * handleMsg loads them from the server response. Tapping an item saves its id and name to
 * preferences and clears any saved second-level choice. If the category has subcategories,
 * TakeoutCategoryAgainActivity opens with that id, name and shop_type. This screen then finishes
 * either way.
 */
package com.melladex.guotuanseller.takeout.activity;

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
import com.melladex.guotuanseller.takeout.adapter.TakeoutShopCategoryAdapter;
import com.melladex.guotuanseller.takeout.bean.TakeoutShopCategoryBean;
import com.melladex.guotuanseller.takeout.bean.TakeoutShopCategoryBeanResp;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.widget.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TakeoutCategoryActivity extends BaseActivity {
	
	private ListView listview;
	TakeoutShopCategoryAdapter adapter;
	List<TakeoutShopCategoryBean> list;
	private Context mContext;
	private ImageView im_title_left, iv_text_left, iv_rights;
	private TextView tv_title_shequ;
	private MyLetterListView letterListView; // 字母索引栏
	protected PreferencesManager manager;
	private int shop_type;
	
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
			case 10001:
				dismissProgressDialog();
				switch (msg.arg1) {
				case 1:
					if (msg.obj != null) {
						// arg1 1 matches the request code that both fetch methods pass to
						// UserApi.postMethod.
						TakeoutShopCategoryBeanResp respCate = (TakeoutShopCategoryBeanResp) GsonUtil.getObject(msg.obj.toString(), TakeoutShopCategoryBeanResp.class);
						if (respCate != null && respCate.getData() != null && respCate.getData().size() > 0) {
							// Items are appended to the list built in findViews. An empty or
							// unparseable response still reaches the adapter below and leaves an
							// empty list.
							list.addAll(respCate.getData());
						}
					}
					adapter = new TakeoutShopCategoryAdapter(mContext, list);
					listview.setAdapter(adapter);
					break;

				default:
					break;
				}
				break;
			// 返回的一般错误
			case 90002:
				// Error messages carry display text in msg.obj.
				showToastMsg(msg.obj.toString());
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_citylist);
		// Defaults to 1. Any value other than 1 or 2 fetches nothing and leaves the title unset.
		shop_type = getIntent().getIntExtra("shop_type", 1);
		// shop_type must be read before findViews, which picks the title from it and creates the
		// list that handleMsg fills. mContext must be set before the fetch because it is passed to
		// postMethod.
		findViews();
		mContext = this;
		if (shop_type == 1) {
			getGroupShopCategoryLists("");
		} else if (shop_type == 2) {
			getTakeoutShopCategoryLists("");
		}
		setListeners();
	}
	
	@Override
	protected void findViews() {
		im_title_left = (ImageView) findViewById(R.id.im_title_left);
		tv_title_shequ = (TextView) findViewById(R.id.tv_title_shequ);
		listview = (ListView) findViewById(R.id.list_view);
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView.setVisibility(View.GONE);
		if (shop_type == 1) {
			tv_title_shequ.setText("团购商家一级分类");
		} else if (shop_type == 2) {
			tv_title_shequ.setText("外卖商家一级分类");
		}
		list = new ArrayList<TakeoutShopCategoryBean>();
	}
	
	@Override
	protected void setListeners() {
		im_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
				manager = PreferencesManager.getInstance();
				TakeoutShopCategoryBean shopCategoryBean = list.get(position);
				// Ids are stored as strings. These keys (spelled as they stand) are what later
				// screens read for the first-level choice.
				manager.putString("frist_group_shop_category_id", shopCategoryBean.getId()+"");
				manager.putString("frist_group_shop_category_name", shopCategoryBean.getName());
				// Clears the second-level keys so a subcategory picked under an earlier
				// first-level category does not stay paired with the new one.
				cleanPreferenceData();
				if (shopCategoryBean.getCategories() != null && shopCategoryBean.getCategories().size() > 0) {
					Intent intent = new Intent(mContext, TakeoutCategoryAgainActivity.class);
					intent.putExtra("id", shopCategoryBean.getId()+"");
					intent.putExtra("name", shopCategoryBean.getName());
					intent.putExtra("shop_type", shop_type);
					startActivity(intent);
				} 
				// This screen finishes even when the second-level screen opens, so backing out of
				// that screen skips this list.
				finish();
			}
			
		});
	}

	/**
	 * Uses the manager field, which is assigned only in the item-click handler, so this must run
	 * after that assignment.
	 */
	protected void cleanPreferenceData() {
		manager.clearData("again_group_shop_category_id");
		manager.clearData("again_group_shop_category_name");
	}

	private void getGroupShopCategoryLists(String father_id) {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		// Only type=1 is sent; the response comes back through handler with arg1 1.
		map.put("type", "1");
		UserApi.postMethod(handler, mContext, 1, map, null, URLS.GET_GROUP_SHOP_CATEGORY_ALL);
	}
	
	private void getTakeoutShopCategoryLists(String father_id) {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		// The takeout request sends an empty parameter map.
		UserApi.postMethod(handler, mContext, 1, map, null, URLS.TAKEOUT_CATEGORY_ALL);
	}
}
