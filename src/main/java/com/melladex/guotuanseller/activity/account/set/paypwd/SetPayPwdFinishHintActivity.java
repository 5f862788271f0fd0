/*
 * Confirmation screen shown after a pay password is set. It shows the new password and, on first
 * setup, the security question and answer passed in the intent. It also re-fetches the user
 * profile with request code 8 and writes the reply into the local user database, so later screens
 * read the updated profile. Leaving through the title button or the back key calls finishActivity,
 * which posts a close message to every pay-password screen's static handler_ so the whole flow
 * closes together.
 */
package com.melladex.guotuanseller.activity.account.set.paypwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.melladex.guotuanseller.widget.MyTitleView.LeftBtnListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付密码设置完成，提醒记住问题答案
 *
 */
public class SetPayPwdFinishHintActivity extends BaseActivity {

	Context context;
	private Intent intent;
	
	private MyTitleView mMyTitleView;
	private TextView tv_pay_pwd, tv_qusetion, tv_answer;
	private RelativeLayout rl_question_and_qusetion;
	
	UserBean userBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_set_pay_pwd_activity_finish_hint);
		context = this;
		findViews();
		// intent must be set before initData, which reads every extra from it.
		intent = getIntent();
		initData();
		getUserInfo();
	}

	private void initData() {
		// The question block is shown only when fristPayPwd is true. A missing extra counts as
		// false and hides the block.
		Boolean fristPayPwd = intent.getBooleanExtra("fristPayPwd", false);
		String pay_pwd = intent.getStringExtra("pay_pwd");
		tv_pay_pwd.setText(pay_pwd);
		if (fristPayPwd) { // 如果是第一次设置支付密码
			String question = intent.getStringExtra("question");
			String answer = intent.getStringExtra("answer");
			rl_question_and_qusetion.setVisibility(View.VISIBLE);
			tv_qusetion.setText(question);
			tv_answer.setText(answer);
		} else {
			rl_question_and_qusetion.setVisibility(View.GONE);
		}
	}
	
	private void getUserInfo(){
		userBean = new UserDBUtils(this).getDbUserData();
		// Without a stored user, no refresh request is sent.
		if(userBean != null){
			Map<String,String> params = new HashMap<String,String>();
			params.put("adminId", userBean.getId()+"");
			
			UserApi.postMethod(handler, this, 8, params, null, URLS.REFRESH_USER);
		}
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			dismissProgressDialog();
			if (msg.arg1 == 8) {
				// The reply body is parsed into a UserBean. A null parse result leaves the local
				// database untouched; otherwise the profile goes to UserDBUtils.userCreateUpdate.
				userBean = (UserBean) GsonUtil.getObject(msg.obj.toString(), UserBean.class);//获取用户信息
				if (userBean != null) {
					UserDBUtils userDBUtils = new UserDBUtils(context);
					userDBUtils.userCreateUpdate(true,userBean,true);
				}
			}
			break;
		case 90002:
			dismissProgressDialog();
			break;
		}
	}
	
	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(new LeftBtnListener() {
			public void onLeftBtnClick() {
				// finishActivity runs before finish, so the other screens in the flow get their
				// close messages as well.
				finishActivity() ;
				finish();
			}
		});
		mMyTitleView.setTitle("设置完成");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back_black);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		
		tv_pay_pwd = (TextView)findViewById(R.id.tv_pay_pwd);
		tv_qusetion = (TextView) findViewById(R.id.tv_qusetion);
		tv_answer = (TextView) findViewById(R.id.tv_answer);
		rl_question_and_qusetion = (RelativeLayout)  findViewById(R.id.rl_question_and_qusetion);
	}

	@Override
	protected void setListeners() {
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen first. The close messages are only posted to
		// the other screens' handlers, so they are still delivered afterwards.
		super.onBackPressed();
		finishActivity();
	}
	
	/** 通知设置支付密码流程中的页面关闭 */
	private void finishActivity() {
		// Each handler_ is a static field set in the matching screen's onCreate, and the null
		// check skips screens that were never opened. Every message uses what 1111 with arg1 210,
		// the pair each of those handlers answers with finish().
		if(SetPayPwdQuestionActivity.handler_ != null) {
			Message msg = SetPayPwdQuestionActivity.handler_.obtainMessage(1111);
			msg.arg1 = 210;
			msg.sendToTarget();
		}
		if(SetPayPwdFristActivity.handler_ != null) {
			Message msg = SetPayPwdFristActivity.handler_.obtainMessage(1111);
			msg.arg1 = 210;
			msg.sendToTarget();
		}
		if(SetPayPwdFristSetPwdActivity.handler_ != null) {
			Message msg = SetPayPwdFristSetPwdActivity.handler_.obtainMessage(1111);
			msg.arg1 = 210;
			msg.sendToTarget();
		}
		if(SetPayPwdAlterPwdActivity.handler_ != null) {
			Message msg = SetPayPwdAlterPwdActivity.handler_.obtainMessage(1111);
			msg.arg1 = 210;
			msg.sendToTarget();
		}
		if(SetPayPwdForgetPwdActivity.handler_ != null) {
			Message msg = SetPayPwdForgetPwdActivity.handler_.obtainMessage(1111);
			msg.arg1 = 210;
			msg.sendToTarget();
		}
		if(SetPayPwdFindPwdByQuestionActivity.handler_ != null) {
			Message msg = SetPayPwdFindPwdByQuestionActivity.handler_.obtainMessage(1111);
			msg.arg1 = 210;
			msg.sendToTarget();
		}
	}

}
