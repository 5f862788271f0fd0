/*
 * Shows the "about us" screen: the app version plus a customer-service and a business phone
 * number. onCreate binds the views before initData runs, because setData writes straight into the
 * TextViews. Phone numbers are first read from PreferencesManager, then overwritten by the
 * parameters row from CommonParamsDBUtils when that row exists. The title bar's left button closes
 * the screen, and there are no other interactions.
 */
package com.melladex.guotuanseller.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.bean.CommonParameterBean;
import com.melladex.guotuanseller.db.CommonParamsDBUtils;
import com.melladex.guotuanseller.util.UserUtil;
import com.melladex.guotuanseller.widget.MyTitleView;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements MyTitleView.LeftBtnListener ,View.OnClickListener{
	private Context context;
	/**
	 * Shared preferences singleton; initData reads the cached "apk_img", "business_phone" and
	 * "kefu_number" keys from it.
	 */
	PreferencesManager manager=PreferencesManager.getInstance();
	private MyTitleView mMyTitleView;
	private TextView tv_version, tv_market_bussiness_phone,tv_service_phone;
	/**
	 * versionName starts as "1.0" but initData always replaces it with the installed version from
	 * UserUtil.
	 */
	private String apk_img, phone, shangPhone, kePhone, versionName = "1.0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		context = this;
		findViews();
		setListeners();
		//初始化数据
		initData();
	}
	
	
	/**
	 * Loads every field first and calls setData last, so setData sees the values read here.
	 */
	private void initData(){
		apk_img = manager.getString("apk_img", "");
		shangPhone = manager.getString("business_phone", "");
		versionName = UserUtil.getAppVersionName(this);
		kePhone = manager.getString("kefu_number", "");
		setData();
	}
	
	/**
	 * The preference values are written first as a baseline. A non-null DB row then replaces both
	 * numbers, and a null field inside that row falls back to a fixed number rather than the
	 * preference value.
	 */
	public void setData() {
		CommonParamsDBUtils dbUtils = new CommonParamsDBUtils(context);
		CommonParameterBean com = dbUtils.getDbParamsData();

		tv_version.setText("当前版本号：" + versionName);
		tv_service_phone.setText(kePhone);
		tv_market_bussiness_phone.setText(shangPhone);
		if (com != null) {
			tv_service_phone.setText(com.getKefu_number() != null ? com
					.getKefu_number() : "13000000000");
			tv_market_bussiness_phone.setText(com.getBusiness_phone() != null ? com.getBusiness_phone() : "13000000000");
		}
	}
	
	
	@Override
	protected void handleMsg(Message msg) {
	}

	@Override
	protected void findViews() {
		// 标题栏
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("关于我们");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_market_bussiness_phone = (TextView) findViewById(R.id.tv_market_bussiness_phone);
		tv_service_phone = (TextView) findViewById(R.id.tv_service_phone);
	}

	@Override
	protected void setListeners() {
		
		
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	@Override
	public void onClick(View v) {
	}

}
