/*
 * Shows a read-only summary of the seller's shop and reloads it from the server on every resume,
 * so edits made on screens opened from here appear on return. getData posts the shop id read from
 * preferences, and handleMsg parses a 10001 reply with arg1 1 into a GrouponShopBean that setData
 * spreads over the views. Licenses and scenery images arrive as semicolon-separated strings, and
 * only their first two entries are shown. Tapping the scenery area opens GroupShopSceneryActivity.
 */
package com.melladex.guotuanseller.group.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.group.bean.GrouponShopBean;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.ImageTools;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 店铺管理*/
public class GroupSellerManaActivity extends BaseActivity implements MyTitleView.LeftBtnListener,View.OnClickListener{
	
	private TextView tv_group_open_time;//开店时间
	private TextView tv_group_avge_price;//人均价格
	private TextView tv_group_shop_guanli_addr;//地址管理 
	private TextView tv_group_shop_detail_addr;//详细地址
	
	private TextView tv_account_group_shop_name;//商家名称
	
	private RelativeLayout lay_group_shop_scenery;//环境图片布局
	
	private MyTitleView mMyTitleView;
	private Context context;
	private Intent intent;
	private SimpleDraweeView iv_group_account_img;//商家logo
	private SimpleDraweeView iv_group_lincenses_one;//执照一
	private SimpleDraweeView iv_group_lincenses_two;//执照二;
	private SimpleDraweeView iv_group_scene_one;//环境图片一；
	private SimpleDraweeView iv_group_scene_two;//环境图片二;
	
	/**
	 * Image lists split from the license and scenery strings, rebuilt on each setData.
	 */
	private List<String> data,data2;
	
	//本地共享参数
	PreferencesManager manager=PreferencesManager.getInstance();
	
	/**
	 * Last parsed shop, null until the first reply; setData reads it.
	 */
	GrouponShopBean shopbean;
	
	private UserBean user;
	
	//屏幕适配
	private int displayWidth;
	private Display currDisplay;
	
	//商家ID
	private int shop_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_activity_group_store_mana);
		context=this;
		user=new UserDBUtils(context).getDbUserData();
		/*获取屏幕宽度*/
		currDisplay = getWindowManager().getDefaultDisplay();
		// Screen width in pixels, used by findViews, so it must be read before findViews runs.
		displayWidth = currDisplay.getWidth();
		findViews();
		setListeners();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reading the id here rather than in onCreate picks up a value changed while this screen
		// was hidden.
		shop_id=manager.getInt("shopId", 0);
		getData();
	}
	//获取数据
	private void getData() {
		showProgressDialog();
		//获取商家详情

		HashMap<String,String> map=new HashMap<String,String>();
		map.put("id", shop_id+"");
		
		// Request tag 1 is the arg1 value handleMsg matches when it parses the reply.
		UserApi.postMethod(handler, context, 1, map, null, URLS.GET_SHOPINFO);
	}
	
	
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			dismissProgressDialog();
				switch (msg.arg1) {
				case 1:
					// msg.obj holds the shop as JSON text; a parse that yields null leaves the
					// views as they were.
					shopbean=(GrouponShopBean) GsonUtil.getObject(msg.obj.toString(), GrouponShopBean.class);
					setData();
					break;
				}
			break;
		// 90002 only closes the dialog; the views keep what the last successful load showed.
		case 90002:
			dismissProgressDialog();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Does nothing if parsing gave null. Logo and images are requested at 400 by 400 with a
	 * default placeholder.
	 */
	private void setData() {
		if(shopbean != null){
			ImageTools.setImageSize(
					iv_group_account_img, 
					shopbean.getLogo(), 
					400, 
					400, 
					R.drawable.default_head_img);
			
			if(!StringUtil.isNullOrEmpty(shopbean.getLincenses())){
				
				// Java's split drops trailing empty entries, so "a;b;" gives [a, b]; a string
				// without ";" becomes a one-entry list.
				if(shopbean.getLincenses().contains(";")){
					data=new ArrayList<String>();
					String[] initImgs=shopbean.getLincenses().split(";");
					for (int i = 0; i < initImgs.length; i++) {
						data.add(initImgs[i]);
					}
				}else{
					data=new ArrayList<String>();
					data.add(shopbean.getLincenses());
				}
				
				// A value of separators only splits into no entries.
				if (data.size() > 0) {
					// For "a;b;c" both license views get a and b; c is not shown.
					ImageTools.setImageSize(
							iv_group_lincenses_one, 
							data.get(0), 
							400, 
							400, 
							R.drawable.default_head_img);
				}
				
				if (data.size() > 1) {
					ImageTools.setImageSize(
							iv_group_lincenses_two, 
							data.get(1), 
							400, 
							400, 
							R.drawable.default_head_img);
				}
				
			}
			
			if(!StringUtil.isNullOrEmpty(shopbean.getScenery_image())){
				
				//先把连续的分号合并，再拆分图片地址
				if (shopbean.getScenery_image().contains(";;")) {
					String sceney_imgs = shopbean.getScenery_image().replace(";;",  ";");
					if (sceney_imgs.contains(";")) {
						data2=new ArrayList<String>();
						String[] initImgs=sceney_imgs.split(";");
						for (int i = 0; i < initImgs.length; i++) {
							data2.add(initImgs[i]);
						}
					} else {
						data2=new ArrayList<String>();
						data2.add(shopbean.getScenery_image());
					}
				} else if (shopbean.getScenery_image().contains(";")) {
					data2=new ArrayList<String>();
					String[] initImgs=shopbean.getScenery_image().split(";");
					for (int i = 0; i < initImgs.length; i++) {
						data2.add(initImgs[i]);
					}
				} else {
					data2=new ArrayList<String>();
					data2.add(shopbean.getScenery_image());
				}
				
				
				// A value of separators only splits into no entries; only the first two are shown.
				if (data2.size() > 0) {
					ImageTools.setImageSize(
							iv_group_scene_one, 
							data2.get(0), 
							400, 
							400, 
							R.drawable.default_head_img);
				}
				if (data2.size() > 1) {
					ImageTools.setImageSize(
							iv_group_scene_two, 
							data2.get(1), 
							400, 
							400, 
							R.drawable.default_head_img);
				}
			}
			
			// Null fields show as empty text rather than "null".
			tv_account_group_shop_name.setText(shopbean.getName()!=null?shopbean.getName():"");
			tv_group_open_time.setText(shopbean.getCreate_time()!=null?shopbean.getCreate_time():"");
			tv_group_avge_price.setText(shopbean.getPer_price()!=null?shopbean.getPer_price():"");
			
			// Province, city and area names are joined with no separator after a fixed label; a
			// missing part is skipped.
			tv_group_shop_guanli_addr.setText("商家地址: "
					+(shopbean.getProvince_name() != null ? shopbean.getProvince_name() : "")
					+(shopbean.getCity_name() != null ? shopbean.getCity_name() : "")
					+(shopbean.getArea_name() != null ? shopbean.getArea_name() : ""));
			
			tv_group_shop_detail_addr.setText((shopbean.getAddress() != null ? shopbean.getAddress() : ""));
		}
	}
	
	
	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("店铺管理");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		
		tv_group_open_time=(TextView) findViewById(R.id.tv_group_open_time);
		tv_group_avge_price=(TextView) findViewById(R.id.tv_group_avge_price);
		tv_group_shop_guanli_addr=(TextView) findViewById(R.id.tv_group_shop_guanli_addr);
		tv_group_shop_detail_addr=(TextView) findViewById(R.id.tv_group_shop_detail_addr);
		tv_account_group_shop_name=(TextView) findViewById(R.id.tv_account_group_shop_name);
		
		iv_group_account_img=(SimpleDraweeView) findViewById(R.id.iv_group_account_img);//商家logo；
		iv_group_lincenses_one=(SimpleDraweeView) findViewById(R.id.iv_group_lincense_one);
		iv_group_lincenses_two=(SimpleDraweeView) findViewById(R.id.iv_group_lincenses_two);
		
		iv_group_scene_one=(SimpleDraweeView) findViewById(R.id.iv_group_scene_one);//环境图片一；
		iv_group_scene_two=(SimpleDraweeView) findViewById(R.id.iv_group_scene_two);//环境图片二；
		
		lay_group_shop_scenery=(RelativeLayout) findViewById(R.id.lay_group_shop_scenery);
		
		// Each license and scenery view becomes a square of half the screen width less 10 px, so a
		// 1080 px wide screen gives 530 by 530. The casts require these views to sit in
		// LinearLayouts.
		int width=displayWidth/2-10;
		
		LinearLayout.LayoutParams lparams =(LinearLayout.LayoutParams) iv_group_lincenses_one.getLayoutParams();
		lparams.width=width;
		lparams.height=width;
		iv_group_lincenses_one.setLayoutParams(lparams);
		
		LinearLayout.LayoutParams lparams1 =(LinearLayout.LayoutParams) iv_group_lincenses_two.getLayoutParams();
		lparams1.width=width;
		lparams1.height=width;
		iv_group_lincenses_two.setLayoutParams(lparams1);
		
		LinearLayout.LayoutParams lparams2 =(LinearLayout.LayoutParams) iv_group_scene_one.getLayoutParams();
		lparams2.width=width;
		lparams2.height=width;
		iv_group_scene_one.setLayoutParams(lparams2);
		
		LinearLayout.LayoutParams lparams3 =(LinearLayout.LayoutParams) iv_group_scene_two.getLayoutParams();
		lparams3.width=width;
		lparams3.height=width;
		iv_group_scene_two.setLayoutParams(lparams3);
		
	}

	@Override
	protected void setListeners() {
		// Only the scenery area reacts to taps; the other sections have no listener here.
		lay_group_shop_scenery.setOnClickListener(this);
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_group_shop_scenery://环境图片
			// onResume reloads the shop data when this screen comes back.
			Intent intent=new Intent(context,GroupShopSceneryActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	

}
