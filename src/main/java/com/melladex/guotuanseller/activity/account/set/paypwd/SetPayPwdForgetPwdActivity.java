/*
 * Offers two ways to recover a forgotten withdrawal password: opening
 * SetPayPwdFindPwdByQuestionActivity, or dialling the customer-service number. The number is read
 * from the "kefu_number" preference in onCreate and can be replaced by a CommonParameterBean
 * arriving in handleMsg. In both paths only the first of several ";"-separated numbers is kept,
 * and the dial row is hidden when there is none. A static handler_ lets the finish-hint screen
 * close this page at the end of the flow.
 */
package com.melladex.guotuanseller.activity.account.set.paypwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.bean.CommonParameterBean;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.util.Util;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.melladex.guotuanseller.widget.MyTitleView.LeftBtnListener;

/**
 * 忘记提现密码
 *
 */
public class SetPayPwdForgetPwdActivity extends BaseActivity implements LeftBtnListener {

	/**
	 * Read by SetPayPwdFinishHintActivity.finishActivity. A message with what 1111 and arg1 210
	 * makes this screen finish.
	 */
	public static Handler handler_;
	
	private Context context;
	
	private MyTitleView mMyTitleView;
	private LinearLayout lay_dail;
	private RelativeLayout lay_answer_question;
	private TextView tv_phone ; // 拨打电话
	/**
	 * First customer-service number, set by getCommonParams or handleMsg. It stays null when no
	 * number is stored, and in that case the dial row is hidden.
	 */
	private String phone; // 拨打电话
	
	private UserBean user;
	private int user_id ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_set_pay_pwd_activity_forget_pwd);
		context = this;
		
		user = new UserDBUtils(context).getDbUserData();
		if(user != null ) {
			user_id = user.getId() ;
		}else {
			user_id = 1;
		}
		findViews();
		setListeners();
		// Runs after findViews because it changes the visibility of lay_dail.
		getCommonParams();
		
		handler_ = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1111:
					if (msg.arg1 == 210) {
						finish();
					}
					break;
				default:
					break;
				}

			};
		};
	}

	/** 获取客服电话   */
	private void getCommonParams() {
		String phoneStr = PreferencesManager.getInstance().getString("kefu_number", "");
		if (StringUtil.isNullOrEmpty(phoneStr) == true) {
			lay_dail.setVisibility(View.GONE);
		}else {
			lay_dail.setVisibility(View.VISIBLE);
			// For "A;B", split gives ["A","B"] and phone becomes "A". A string without ";" is used
			// whole.
			if(phoneStr.contains(";")){
				String[] strArr = phoneStr.split(";");
				phone = strArr[0];
			}else{
				phone = phoneStr;
			}
		}
	}
	
	@Override
	public void onLeftBtnClick() {
		finish();
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			// 获取通用参数
			CommonParameterBean commonParameterBean = (CommonParameterBean) msg.obj;
			if (commonParameterBean != null) {
				// 客服电话
				String phoneStr = commonParameterBean.getKefu_number();
				if (StringUtil.isNullOrEmpty(phoneStr) == true) {
					lay_dail.setVisibility(View.GONE);
				}else {
					lay_dail.setVisibility(View.VISIBLE);
					if(phoneStr.contains(";")){
						String[] strArr = phoneStr.split(";");
						phone = strArr[0];
					}else{
						phone = phoneStr;
					}
				}
			}
			break;
		case 90002:
			String msgStr = msg.obj.toString();
			showToastMsgLong(msgStr);
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("忘记提现密码");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back_black);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		
		 lay_answer_question  = (RelativeLayout) findViewById( R.id.lay_answer_question);
		 lay_dail = (LinearLayout) findViewById( R.id.lay_dail);
		 tv_phone = (TextView) findViewById( R.id.tv_phone);
	}

	@Override
	protected void setListeners() {
		// 回答问题
		lay_answer_question.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens the question screen without extras, because that screen loads the user
				// from the database itself.
				Intent intent = new Intent(context, SetPayPwdFindPwdByQuestionActivity.class);
				startActivity(intent);
			}
		});
		// 客服电话
		lay_dail.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The same number is passed as the dial target and inside the prompt text.
				Util.dialPhoneDialog(context, phone, "您确定要拨打客服电话[" + phone + "]");
			}
		});
	}

}
