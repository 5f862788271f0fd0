/*
 * Shows a reminder screen titled 提醒 that has no active controls. On creation it starts the base
 * activity's location lookup and loads the stored user from the local database. Leaving by the
 * title back button or the system back key first asks RegisterSelectTypeActivity, through its
 * static handler, to close, so both screens go away together.
 */
package com.melladex.guotuanseller.activity.account.registerorlogin;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.widget.MyTitleView;

public class RegisterHintActivity extends BaseActivity implements
		MyTitleView.LeftBtnListener, View.OnClickListener {
	public static final String TAG = "RegisterTakeoutActivity";

	// 标题
	private MyTitleView mMyTitleView;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity_hint);
		context = this;
		startBaiduLocation();

		findViews();
		setListeners();
		user = new UserDBUtils(context).getDbUserData();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("提醒");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		mMyTitleView.setBgColor(2);

	}


	/**
	 * Shows tv when an image Uri is present and hides it when the Uri is null.
	 */
	private void ViewIsGone(Uri img, TextView tv) {
		if (img != null) {
			tv.setVisibility(View.VISIBLE);
		} else if (img == null) {
			tv.setVisibility(View.GONE);

		}

	}

	@Override
	public void onClick(View view) {
	    switch (view.getId()) {
		
		default:
			break;
		}
		
	}

	/**
	 * Read from the local database in onCreate, after the views are set up.
	 */
	UserBean user;

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// Only the error code is handled here; it just clears the progress dialog.
		case 90002:
			dismissProgressDialog();
			break;
		}
	}

	@Override
	protected void setListeners() {

	}

	@Override
	public void onLeftBtnClick() {
		// handler_ is static and stays null until the selection screen has been created, hence the
		// check. Arg1 210 is ignored there, because that handler finishes on what 1111 alone.
		if (RegisterSelectTypeActivity.handler_ != null) {
			Message m = RegisterSelectTypeActivity.handler_
					.obtainMessage(1111);
			m.arg1 = 210;
			m.sendToTarget();
		}
		this.finish();
	}
	
	@Override
	public void onBackPressed() {
		if (RegisterSelectTypeActivity.handler_ != null) {
			Message m = RegisterSelectTypeActivity.handler_
					.obtainMessage(1111);
			m.arg1 = 210;
			m.sendToTarget();
		}
		this.finish();
	}
}
