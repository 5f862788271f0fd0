/*
 * Shows the stored user's security question and sends the typed answer to the server for checking.
 * When the answer is accepted, it opens SetPayPwdAlterPwdActivity with is_forget set. The user is
 * loaded from the local database in onCreate. The Next button posts through UserApi with request
 * code 54, and handleMsg matches the success (10001) or failure (90002) reply on that code in
 * msg.arg1. A static handler_ lets the finish-hint screen close this page when the flow ends.
 */
package com.melladex.guotuanseller.activity.account.set.paypwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.melladex.guotuanseller.widget.MyTitleView.LeftBtnListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过密保问题找回密码
 *
 */
public class SetPayPwdFindPwdByQuestionActivity extends BaseActivity implements LeftBtnListener {

	/**
	 * Assigned in onCreate and read by SetPayPwdFinishHintActivity.finishActivity, which sends
	 * what 1111 with arg1 210 so this screen finishes.
	 */
	public static Handler handler_;
	
	private Context context;
	
	private MyTitleView mMyTitleView;
	private TextView tv_question; // 问题
	private EditText et_answer;//答案
	private Button btn_xiayibu;
	
	private UserBean user;
	private int user_id ;
	
	/**
	 * Blocks a second submission while a request is pending. A click clears it, and only a
	 * rejected answer sets it back to true, so after a success it stays false.
	 */
	private boolean isClicked = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_set_pay_pwd_activity_find_pwd_by_question);
		context = this;
		user = new UserDBUtils(context).getDbUserData();
		if(user != null ) {
			user_id = user.getId() ;
		}else {
			user_id = 1;
		}
		findViews();
		setListeners();
		// 设置问题
		if(user != null && !StringUtil.isNullOrEmpty(user.getSecurity_question())) {
			tv_question.setText(user.getSecurity_question()); // 问题
		}
		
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

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			dismissProgressDialog();
			// 验证密保答案
			if (msg.arg1 == 54) {
				// Moves on to the change-password screen in forget mode. This screen stays in the
				// back stack until a close message reaches handler_.
				Intent intent = new Intent(context, SetPayPwdAlterPwdActivity.class);
				intent.putExtra("is_forget", true);
				startActivity(intent);
			}
			break;
		case 90002:
			dismissProgressDialog();
			if (msg.arg1 == 54) {
				showToastMsg("密保答案不正确，请重新输入");
				isClicked = true ;
			}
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
		
		tv_question = (TextView) findViewById(R.id.tv_question);
		et_answer = (EditText) findViewById(R.id.et_answer);
		btn_xiayibu = (Button) findViewById(R.id.btn_xiayibu);
	}

	@Override
	protected void setListeners() {
		// 下一步
		btn_xiayibu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// An empty answer only shows a prompt. A non-empty answer is sent only while
				// isClicked is true.
				if(StringUtil.isNullOrEmpty(et_answer.getText().toString())) {
					showToastMsg("请输入您的安全问题答案");
				}else if (isClicked) {
					isClicked = false ;
					// 网络验证密保答案
					showProgressDialog("正在验证...", null);
					Map<String, String> params = new HashMap<String, String>();
					// The id comes from the user loaded in onCreate, and the answer is sent
					// exactly as typed.
					params.put("id", user.getId() + "");
					params.put("answer", et_answer.getText().toString());
					UserApi.postMethod(handler, context,
							54, params, null,
							URLS.VERIFY_USER_PAY_PWD_ANSWER);
				}
			}
		});
	}

}
