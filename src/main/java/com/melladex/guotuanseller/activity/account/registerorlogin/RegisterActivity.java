/*
 * Drives one screen that either registers a seller account or resets a password, chosen by the
 * "type" intent extra (1 or 2). The phone number is sent in an SMS-code request, which also starts
 * a 60-second resend countdown on the button. The form is then checked in a fixed order and posted
 * to the register or find-password URL. Replies come back through handleMsg, keyed by the tag
 * given to UserApi.postMethod. On success the phone and password are saved in preferences and the
 * screen closes.
 */
package com.melladex.guotuanseller.activity.account.registerorlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.RandomBean;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyTitleView;

import java.util.HashMap;

/**
 * 注册 / 找回密码界面
 * */
public class RegisterActivity extends BaseActivity implements
		MyTitleView.LeftBtnListener, View.OnClickListener {

	private String TAG = "RegisterActivity";
	private Button btn_get_random, btn_register;
	private EditText et_login_phone, et_invite_phone;
	private EditText et_register_pwd, et_register_pwd_again, et_phoneCode;
	private String phoneStr;
	/**
	 * Filled from the SMS-code reply; while it stays empty the entered code is not compared
	 * locally and only the server judges it.
	 */
	private String content;// 短信验证码
	private MyTitleView mMyTitleView;
	private LinearLayout lay_zhuce_xieyi, ll_shouji, ll_invite_phone;
	private TextView tv_zhuce_xieyi;
	Context mContext;

	/**
	 * Captured when the form is submitted and read again in handleMsg, so the values saved on
	 * success are the ones that were sent, not what the fields hold later.
	 */
	private String phoneRegister, pwdRegister, pwdRegisterAgain;

	private PreferencesManager perManager;
	private UserBean user;
	/**
	 * Rebuilt before each request, so parameters from an earlier request never carry over into the
	 * next one.
	 */
	private HashMap map;
	/**
	 * Any value other than 1 or 2 leaves the title, button text and optional rows as the layout
	 * defines them.
	 */
	private int type;// 1,注册 2,找回密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_yanzhengma);
		mContext = this;
		perManager = PreferencesManager.getInstance();
		// A missing extra means registration mode.
		type = getIntent().getIntExtra("type", 1);
		findViews();
		setListeners();
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setBgColor(2);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		// Replaces the listener set just above; both only close the screen.
		mMyTitleView.setLeftBtnListener(new MyTitleView.LeftBtnListener() {

			@Override
			public void onLeftBtnClick() {
				finish();

			}
		});
		ll_shouji = (LinearLayout) findViewById(R.id.ll_shouji);
		ll_shouji.setVisibility(View.VISIBLE);
		et_login_phone = (EditText) findViewById(R.id.et_login_phone);
		et_phoneCode = (EditText) findViewById(R.id.et_phoneCode);
		et_register_pwd = (EditText) findViewById(R.id.et_register_pwd);
		et_register_pwd_again = (EditText) findViewById(R.id.et_register_pwd_again);
		et_invite_phone = (EditText) findViewById(R.id.et_invite_phone);
		btn_get_random = (Button) findViewById(R.id.btn_get_random);
		btn_register = (Button) findViewById(R.id.btn_register);
		lay_zhuce_xieyi = (LinearLayout) findViewById(R.id.lay_zhuce_xieyi);
		ll_invite_phone = (LinearLayout) findViewById(R.id.ll_invite_phone);
		tv_zhuce_xieyi = (TextView) findViewById(R.id.tv_zhuce_xieyi);
		if (type == 1) {// 注册
			mMyTitleView.setTitle("注册");
			btn_register.setText("注册");
			lay_zhuce_xieyi.setVisibility(View.VISIBLE);
			ll_invite_phone.setVisibility(View.VISIBLE);
		} else if (type == 2) {//改密码
			mMyTitleView.setTitle("找回密码");
			btn_register.setText("完成");
			lay_zhuce_xieyi.setVisibility(View.GONE);
			ll_invite_phone.setVisibility(View.GONE);
		}

	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// Response branch: msg.obj carries the reply body, and arg1 is the tag passed to
		// UserApi.postMethod (1 SMS code, 2 register, 3 password reset).
		case 10001:
			dismissProgressDialog();
			if (msg.obj != null) {
				// If obj is null, strSuccess keeps whatever text the previous reply left there.
				strSuccess = msg.obj.toString();
			}
			switch (msg.arg1) {
			case 1:// 获取验证码
				RandomBean smsCodeBean = (RandomBean) GsonUtil.getObject(strSuccess,
						RandomBean.class);
				if (smsCodeBean != null
						&& !StringUtil.isNullOrEmpty(smsCodeBean.getContent())) {
					// A blank or unparsable reply leaves any earlier code in place.
					content = smsCodeBean.getContent();
				}
				break;
			case 2:// 注册
				showToastMsg("注册成功");
				perManager.putString("phone",
						phoneRegister);
				perManager.putString("pwd",
						pwdRegister);
				user = (UserBean) GsonUtil
						.getObject(strSuccess, UserBean.class);
				// Stores the parsed user in the local database before the screen closes.
				new UserDBUtils(mContext).userCreateUpdate(true, user, true);
				finish();
				break;
			case 3:// 忘记密码（修改密码）
				showToastMsg("找回密码成功");
				perManager.putString("phone",
						phoneRegister);
				perManager.putString("pwd",
						pwdRegister);
				finish();
				break;
			default:
				break;
			}
			break;
		// Error branch: obj.toString() is called with no null check and shown as the toast.
		case 90002:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			break;
		}
	}

	@Override
	protected void setListeners() {
		btn_get_random.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		tv_zhuce_xieyi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_random:
			phoneStr = et_login_phone.getText().toString();
			if (StringUtil.isNullOrEmpty(et_login_phone.getText().toString())) {
				showToastMsg("请输入手机号");
			} else if (!StringUtil.isPhoneNum(phoneStr)) {
				showToastMsg("请输入正确的手机号");
			} else {
				getRandom();
			}
			break;
		case R.id.btn_register:
			phoneRegister = et_login_phone.getText().toString();
			pwdRegister = et_register_pwd.getText().toString();
			pwdRegisterAgain = et_register_pwd_again.getText().toString();
			// The checks run in a fixed order and only the first failing one is reported. For
			// example, an empty code combined with mismatched passwords only shows 请输入验证码.
			if (StringUtil.isNullOrEmpty(phoneRegister)) {
				showToastMsg("请输入手机号");
			} else if (!StringUtil.isPhoneNum(phoneRegister)) {
				showToastMsg("请输入正确的手机号");
			} else if (StringUtil.isNullOrEmpty(et_phoneCode.getText()
					.toString())) {
				showToastMsg("请输入验证码");
			} else if (!StringUtil.isNullOrEmpty(content)
					&& !content.equals(et_phoneCode.getText().toString())) {
				showToastMsg("请输入正确的验证码");
			} else if (StringUtil.isNullOrEmpty(pwdRegister)) {
				showToastMsg("请输入密码");
			} else if (pwdRegister.trim().toString().length() < 6) {
				showToastMsg("请输入至少6位的密码");
			} else if (StringUtil.isNullOrEmpty(pwdRegisterAgain)) {
				showToastMsg("请再次输入密码");
			} else if (!pwdRegister.equals(pwdRegisterAgain)) {
				showToastMsg("两次密码输入不正确");
			} else {
				showProgressDialog();
				if (type == 1) {// 注册
					map = new HashMap();
					map.put("phone", phoneRegister);
					map.put("password", pwdRegister);
					map.put("content", et_phoneCode.getText().toString());
					// The invite number is trimmed and sent only when it is not blank.
					if (!StringUtil.isNullOrEmpty(et_invite_phone.getText()
							.toString().trim())) {
						map.put("et_invite_phone", et_invite_phone.getText()
								.toString().trim());
					}
					UserApi.postMethod(handler, mContext, 2, map, null,
							URLS.REGISTER);
				} else if (type == 2) {// 修改密码
					map = new HashMap();
					map.put("phone", phoneRegister);
					map.put("password", pwdRegister);
					map.put("content", et_phoneCode.getText().toString());
					UserApi.postMethod(handler, mContext, 3, map, null,
							URLS.FIND_PWD);
				}
			}
			break;
		case R.id.tv_zhuce_xieyi:
			Intent intent = new Intent(mContext, AggrementActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Restores the button text, background and counter and drops any pending tick, so the next
	 * getRandom starts a fresh 60-second run.
	 */
	private void resetGetRandom() {
		btn_get_random.setText("获取验证码");
		btn_get_random.setBackgroundResource(R.drawable.yanzhengma);
		time = duration;
		btn_get_random.setEnabled(true);
		handler.removeCallbacks(runTime);
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	private void getRandom() {//获取验证码
		// The countdown starts 100 ms after the tap, before and regardless of the server reply.
		handler.postDelayed(runTime, 100);
		map = new HashMap();
		map.put("phone", phoneStr);
		// The SMS request type value differs between the two modes and is passed to the server as
		// given.
		if (type == 1) {
			map.put("type", "4");
		} else if (type == 2) {
			map.put("type", "5");
		}

		UserApi.postMethod(handler, mContext, 1, map, null, URLS.URL_GETRANDOM);
	}

	/**
	 * Seconds the resend button stays locked; time is the live counter, decremented once per tick.
	 */
	private final int duration = 60;
	private int time = duration;
	// 验证码重发倒计时，每秒刷新一次按钮
	private Runnable runTime = new Runnable() {

		@Override
		public void run() {
			// Shows the value before decrementing: the first tick shows 60秒重发, and the 60th shows
			// 1秒重发, drops time to 0 and resets.
			btn_get_random.setText(time + "秒" + "重发");
			btn_get_random.setBackgroundResource(R.drawable.main_gray);
			time--;
			if (time <= 0) {
				resetGetRandom();
			} else {
				handler.postDelayed(runTime, 1000);
				// Disabled on every tick that reschedules; resetGetRandom enables it again.
				btn_get_random.setEnabled(false);
			}
		}
	};

	/**
	 * Last reply body seen by the 10001 branch, read by the parse steps in handleMsg.
	 */
	String strSuccess;

}
