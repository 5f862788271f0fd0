/*
 * Shows the withdrawal-password management screen: a title bar whose back button closes it, and
 * two rows. One row opens SetPayPwdAlterPwdActivity to change the password, the other opens
 * SetPayPwdForgetPwdActivity for a forgotten one. The page sends no requests, so handleMsg does
 * nothing.
 */
package com.melladex.guotuanseller.activity.account.set.paypwd;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.widget.MyTitleView;

/**
 * 提现密码管理页面
 * 
 *
 */
public class SetPayPwdAlreadyActivity extends BaseActivity implements MyTitleView.LeftBtnListener{

	private Context context;
	private MyTitleView mMyTitleView;

	private RelativeLayout lay_update, lay_forget;
	private UserBean user;
	private int user_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_set_pay_pwd_activity_already);
		context = SetPayPwdAlreadyActivity.this;
		// The stored user is loaded before findViews, and the id falls back to 1 when no user
		// exists.
		user = new UserDBUtils(context).getDbUserData();
		if(user != null){
			user_id = user.getId();
		}else{
			user_id = 1;
		}
		findViews();
		setListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onLeftBtnClick() {
		finish();
	}
	@Override
	protected void handleMsg(Message msg) {
		
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		// The activity itself is the back-button listener, and onLeftBtnClick just finishes it.
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("提现密码管理");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back_black);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		lay_update = (RelativeLayout) findViewById(R.id.lay_update);
		lay_forget = (RelativeLayout) findViewById(R.id.lay_forget);
	}

	@Override
	protected void setListeners() {
		// Each row opens its screen with jumpToPage, given only the target class.
		lay_update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpToPage(SetPayPwdAlterPwdActivity.class);
			}
		});
		lay_forget.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpToPage(SetPayPwdForgetPwdActivity.class);
			}
		});
		

	}

}
