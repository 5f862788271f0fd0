/*
 * Shows the subcategories of the category passed in as "id", titled from "name" and fetched by
 * shop_type (1 group-buy, 2 takeout). handleMsg replaces the list with the server response.
 * Tapping an item stores its id and name under the second-level preference keys, then finishes.
 * That returns to whatever screen preceded the first-level picker, since that picker finishes
 * itself.
 */
package com.melladex.guotuanseller.takeout.activity;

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
import com.melladex.guotuanseller.takeout.adapter.TakeoutShopCategoryAdapter;
import com.melladex.guotuanseller.takeout.bean.TakeoutShopCategoryBean;
import com.melladex.guotuanseller.takeout.bean.TakeoutShopCategoryBeanResp;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyLetterListView;

import java.util.HashMap;
import java.util.List;

public class TakeoutCategoryAgainActivity extends BaseActivity {
	
	private ListView listview;
	TakeoutShopCategoryAdapter adapter;
	List<TakeoutShopCategoryBean> list;
	private Context mContext;
	private ImageView im_title_left, iv_text_left, iv_rights;
	private TextView tv_title_shequ;
	private MyLetterListView letterListView; // 字母索引栏
	private String fatherId, fatherName;
	private int shop_type;
	
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
			case 10001:
				dismissProgressDialog();
				if (msg.obj != null) {
					switch (msg.arg1) {
					case 1:
						TakeoutShopCategoryBeanResp resp = (TakeoutShopCategoryBeanResp) GsonUtil.getObject(msg.obj.toString(), TakeoutShopCategoryBeanResp.class);
						// An empty or missing data array returns early, so no adapter is set and
						// the list stays empty on screen.
						if(resp.getData() == null || resp.getData().size() == 0){
							return;
						}
						// Unlike the first-level screen, the response list replaces the field
						// outright rather than being appended to it.
						list = resp.getData();
						if (list != null && list.size() > 0) {
							adapter = new TakeoutShopCategoryAdapter(mContext, list);
							listview.setAdapter(adapter);
						}
						break;
						default:
							break;
					}
				}
				
				break;
			// 返回的一般错误
			case 90002:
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
		shop_type = getIntent().getIntExtra("shop_type", 1);
		mContext = this;
		// fatherId and fatherName must be read before the fetch and before findViews, because the
		// request map and the title use them.
		fatherId = getIntent().getStringExtra("id");
		fatherName = getIntent().getStringExtra("name");
		if (shop_type == 1) {
			getGroupShopCategoryLists("");
		} else if (shop_type == 2) {
			getTakeoutShopCategoryLists("");
		}
		findViews();
		setListeners();
	}
	
	@Override
	protected void findViews() {
		im_title_left = (ImageView) findViewById(R.id.im_title_left);
		tv_title_shequ = (TextView) findViewById(R.id.tv_title_shequ);
		listview = (ListView) findViewById(R.id.list_view);
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView.setVisibility(View.GONE);
		// A parent name such as "Food" gives the title "Food分类". Only a missing or empty name
		// falls back to the generic title for the shop type.
		if(!StringUtil.isNullOrEmpty(fatherName)){
			tv_title_shequ.setText(fatherName + "分类");
		}else{
			if (shop_type == 1) {
				tv_title_shequ.setText("团购商家二级分类");
			} else if (shop_type == 2) {
				tv_title_shequ.setText("外卖商家二级分类");
			}
		}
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
				PreferencesManager manager = PreferencesManager.getInstance();
				// list holds the items only after a non-empty response, which is also the only
				// time rows exist to be clicked.
				manager.putString("again_group_shop_category_id", list.get(position).getId()+"");
				manager.putString("again_group_shop_category_name", list.get(position).getName());
				finish();
			}
			
		});
	}

	private void getGroupShopCategoryLists(String father_id) {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		// If the "id" extra was absent, fatherId is null and is put into the map as a null value.
		map.put("fatherId", fatherId);
		UserApi.postMethod(handler, mContext, 1, map, null, URLS.GET_GROUP_SHOP_CATEGORY);
	}
	
	private void getTakeoutShopCategoryLists(String father_id) {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("fatherId", fatherId);
		// Same request as the group-buy one, sent to the takeout subcategory endpoint instead.
		UserApi.postMethod(handler, mContext, 1, map, null, URLS.GET_TAKEOUT_SHOP_CATEGORY);
	}
}
