/*
 * Shows a 400 by 400 image whose address was saved in preferences under erweima_url, with a title
 * bar whose back button closes the screen. onCreate inflates the layout and binds views once.
 * onResume reloads the stored address and the database user and redraws the image each time the
 * screen returns, so a newly saved address shows without recreating the activity.
 */
package com.melladex.guotuanseller.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.ImageTools;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ErWeiMaActivity extends BaseActivity implements View.OnClickListener,
		MyTitleView.LeftBtnListener {
	private Context mContext;
	private SimpleDraweeView iv_er_wei_ma;
	private UserBean user;
	String er_url;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Must come before findViews, which looks up its views in this layout.
		setContentView(R.layout.activity_user_erweima);
		mContext = this;
		findViews();
		setListeners();
	}
     
	@Override
	protected void onResume() {
		super.onResume();
		getData();
		setData();
	}
     
	private void getData(){
		user = new UserDBUtils(mContext).getDbUserData();
		// Falls back to an empty string when nothing is stored, and that value is passed to
		// ImageTools unchanged.
		er_url = PreferencesManager.getInstance().getString("erweima_url", "");
	}
	
	private void setData(){
		// Passes 400 by 400 as the requested size and default_head_img as the fallback drawable.
		ImageTools.setImageSize(iv_er_wei_ma,
				er_url,
				400, 400, R.drawable.default_head_img);
		
	}
	@Override
	protected void handleMsg(Message msg) {
	}

	private MyTitleView mMyTitleView;

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("二维码");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		iv_er_wei_ma = (SimpleDraweeView)findViewById(R.id.iv_er_wei_ma);
	}

	@Override
	protected void setListeners() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
