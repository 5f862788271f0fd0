/*
 * First step of setting a withdrawal password: it sends an SMS verification code to the login
 * phone and checks the typed code. If the code matches, it opens SetPayPwdFristSetPwdActivity with
 * that code. getRandom starts a 60-second countdown on the Get-code button and posts the request
 * with code 50. handleMsg then either keeps the returned code content in contentShou or, on
 * failure, resets the button. The customer-service area is filled from the "kefu_number"
 * preference, and a static handler_ lets the finish-hint screen close this page.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.SmsCodeBean;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.melladex.guotuanseller.widget.MyTitleView.LeftBtnListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置提现密码,获取验证码
 *
 */
public class SetPayPwdFristActivity extends BaseActivity  {
	

	/**
	 * Read by SetPayPwdFinishHintActivity.finishActivity. A message with what 1111 and arg1 210
	 * makes this screen finish.
	 */
	public static Handler handler_;
	
	private Context context;
	
	private MyTitleView mMyTitleView;
	
	private TextView tv_kefu; // 客服帮助
	private LinearLayout ll_kefu;
	private EditText et_radom ; // 输入验证码
	private Button get_random ; // 获取验证码
	private Button btn_xiayibu; // 下一步
	private ListView listview; // 客服电话
	
	private ArrayList<String> listPhone;
	private String kefu_number;
	private TextView tv_phone;
	
	/**
	 * Login phone number, read again from the "phone" preference on every onResume. An empty
	 * preference keeps the previous value, which starts as null.
	 */
	private String phone ; // 登录手机号码
	
	/**
	 * Countdown length in seconds. time_ counts down from it, and resetGetRandom restores it.
	 */
	private final int duration_ = 60;
	private int time_ = duration_;
	private String contentShou;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_set_pay_pwd_activity_frist);
		context = this;
		findViews();
		setListeners();
		// listPhone must exist before getCommonParams adds numbers to it.
		listPhone = new ArrayList<String>();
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
			ll_kefu.setVisibility(View.GONE);
			tv_kefu.setVisibility(View.GONE);
		}else {
			ll_kefu.setVisibility(View.VISIBLE);
			tv_kefu.setVisibility(View.VISIBLE);
			if(phoneStr.contains(";")){
				String[] strArr = phoneStr.split(";");
				// For "A;B", each part becomes its own entry in listPhone. A string without ";" is
				// added whole.
				for(int i = 0; i < strArr.length; i++){
					listPhone.add(strArr[i]);
				}
			}else{
				listPhone.add(phoneStr);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		String phoneStr = PreferencesManager.getInstance().getString("phone", "");
		if(StringUtil.isNullOrEmpty(phoneStr)== false){
			phone = phoneStr;
		}
	}
	

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			dismissProgressDialog();
			if (msg.arg1 == 50) {
				showToastMsg("发送验证码成功，请注意查收");
				// Keeps the code content from the reply. The Next button later compares the typed
				// code against this value.
				SmsCodeBean resp = (SmsCodeBean) GsonUtil.getObject(msg.obj.toString(), SmsCodeBean.class);
				if (resp != null) {
					contentShou = resp.getContent();
				}
			}
			break;
		case 90002:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			if (msg.arg1 == 50) {
				// A failed send stops the countdown and re-enables the button so the user can
				// request a code again.
				resetGetRandom();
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
		mMyTitleView.setLeftBtnListener(new LeftBtnListener() {
			public void onLeftBtnClick() {
				finish();
			}
		});
		mMyTitleView.setTitle("设置提现密码");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back_black);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		
		tv_kefu = (TextView) findViewById(R.id.tv_kefu);
		ll_kefu = (LinearLayout) findViewById(R.id.ll_kefu);
		
		et_radom = (EditText) findViewById(R.id.et_radom);
		get_random = (Button) findViewById(R.id.get_random);
		btn_xiayibu  = (Button) findViewById(R.id.btn_xiayibu);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		//客服电话
		kefu_number= PreferencesManager.getInstance().getString("kefu_number", "");
		tv_phone.setText(kefu_number);
	}

	@Override
	protected void setListeners() {
		// 获取验证码
		get_random.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getRandom();
			}
		});
		// 下一步
		btn_xiayibu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Empty input is caught first. Because equals against a null contentShou is false,
				// any input entered before a successful send gets the mismatch message.
				if (StringUtil.isNullOrEmpty(et_radom.getText().toString())) {
					showToastMsg("请获取验证码");
				}else if(!et_radom.getText().toString().equals(contentShou)) {
					showToastMsg("验证码输入不正确，请重新输入");
				}else {
					Intent intent = new Intent(context, SetPayPwdFristSetPwdActivity.class);
					intent.putExtra("content", et_radom.getText().toString());
					startActivity(intent);
				}
			}
		});
	}
	
	private void resetGetRandom() {
		get_random.setText("获取验证码");
		get_random.setBackgroundResource(R.drawable.shape_crile_main_mini);
		time_ = duration_;
		get_random.setEnabled(true);
		// Removing runTime cancels the pending tick; otherwise the countdown would keep
		// relabelling the button after the reset.
		handler.removeCallbacks(runTime);
	}
	
	private void getRandom() {
		// The first tick runs after 100 ms, but the request is sent at once, before the countdown
		// disables the button.
		handler.postDelayed(runTime,100);

		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("type", "12");
		UserApi.postMethod(handler, context, 50, params, null, URLS.URL_GETRANDOM);
	}
	
	// 倒计时，每秒刷新一次按钮文字
	private Runnable runTime = new Runnable() {

		@Override
		public void run() {
			// Trace: the first tick shows "60秒重发" and lowers time_ to 59. Later ticks follow one
			// second apart. On the tick that shows "1秒重发", time_ reaches 0 and resetGetRandom
			// restores the button.
			get_random.setText(time_ + "秒" + "重发");
			get_random.setBackgroundResource(R.drawable.shape_crile_gray_small);
			time_--;
			if (time_ <= 0) {
				resetGetRandom();
			} else {
				handler.postDelayed(runTime, 1000);
				// The button is disabled on every tick that schedules another, so taps are blocked
				// for the rest of the countdown.
				get_random.setEnabled(false);
			}
		}
	};

}
