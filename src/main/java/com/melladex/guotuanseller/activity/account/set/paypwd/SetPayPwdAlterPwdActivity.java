/*
 * Validates and submits a new six-character withdrawal password in one of two modes, chosen by the
 * "is_forget" intent extra. Forget mode sends only the new password to
 * URLS.VERIFY_USER_ANSWER_UPDATE_PAY_PWD. Change mode also needs the old one and posts to
 * URLS.UPDATE_USER_PAY_PWD. Both use request code 53, and handleMsg opens
 * SetPayPwdFinishHintActivity with the new password on success. The static handler_ lets other
 * code close this screen by sending message 1111 with arg1 210.
 */
package com.melladex.guotuanseller.activity.account.set.paypwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyTitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改支付密码信息 验证
 * 
 *
 */
public class SetPayPwdAlterPwdActivity extends BaseActivity implements MyTitleView.LeftBtnListener{

	private Context context;
	private MyTitleView mMyTitleView;

	private EditText et_old_pwd, et_new_pwd, et_new_pwd_again;
	private Button btn_xiayibu;
	private boolean is_forget;
	private UserBean user;
	private int user_id;
	/**
	 * Blocks a second change request while one is pending. It is cleared on click and set back
	 * only when the request fails.
	 */
	private boolean isClicked = true;
	/**
	 * Static, so it holds the handler of the most recently created instance. Message what 1111
	 * with arg1 210 finishes that instance, and other arg1 values are ignored.
	 */
	public static Handler handler_;
	private String pay_pwd;
	private Intent intent;
	private LinearLayout ll_qusetion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_set_pay_pwd_activity_alter_pwd);
		context = SetPayPwdAlterPwdActivity.this;
		user = new UserDBUtils(context).getDbUserData();
		// Defaults to false, which means change mode, when the extra is absent.
		is_forget = getIntent().getBooleanExtra("is_forget", false);
		if(user != null){
			user_id = user.getId();
		}else{
			user_id = 1;
		}
		findViews();
		setListeners();
		handler_ = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1111:
					switch (msg.arg1) {
					
					case 210:
						finish();
						break;
						
					default:
						break;
					}
					break;
				}
			};
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the stored user each time the screen comes back to the front, with the same
		// fallback to id 1.
		user = new UserDBUtils(context).getDbUserData();
		if(user != null){
			user_id = user.getId();
		}else{
			user_id = 1;
		}
		
	}
	@Override
	public void onLeftBtnClick() {
		finish();
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:// 获取数据成功
			dismissProgressDialog();
			// Only replies tagged 53 are handled. Other codes are dropped after the dialog closes.
			switch (msg.arg1) {
			case 53: // 提现密码设置请求
				intent = new Intent(context, SetPayPwdFinishHintActivity.class);
				// The new password goes to the hint screen as the "pay_pwd" extra. This screen
				// then finishes, so pressing back does not return here.
				intent.putExtra("pay_pwd", pay_pwd);
				startActivity(intent);
				finish();
				break;

			default:
				break;
			}
			break;
		case 90002:
			dismissProgressDialog();
			
			switch (msg.arg1) {
			case 53: // 提现密码设置请求
				// Re-arms the button so the user can submit again after fixing the input.
				isClicked = true;
				showToastMsg(msg.obj.toString());
				break;

			default:
				break;
			}
			break;
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back_black);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_new_pwd_again = (EditText) findViewById(R.id.et_new_pwd_again);
		btn_xiayibu = (Button) findViewById(R.id.btn_xiayibu);
		ll_qusetion = (LinearLayout) findViewById(R.id.ll_qusetion);
		// Forget mode hides ll_qusetion and sets its own title. The old-password value is never
		// read in this mode.
		if(is_forget){
			mMyTitleView.setTitle("忘记提现密码");
			ll_qusetion.setVisibility(View.GONE);
		}else{
			mMyTitleView.setTitle("修改提现密码");
			ll_qusetion.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	protected void setListeners() {
		
		btn_xiayibu.setOnClickListener(new View.OnClickListener() {
			private Map<String, String> map;
			
			@Override
			public void onClick(View v) {
				// Validation order: new password present, exactly 6 characters, confirmation
				// present, confirmation equal. Example: "12345" fails the length check, and
				// "123456" with confirmation "123465" fails the match.
				if(StringUtil.isNullOrEmpty(et_new_pwd.getText().toString())){
					//若为空，则提示请输入新密码
					showToastMsg("请输入新密码");
				}else if(et_new_pwd.getText().toString().length() != 6){
					showToastMsg("密码格式不正确");
				}else if(StringUtil.isNullOrEmpty(et_new_pwd_again.getText().toString())){
					//若为空，则提示请再次输入新密码
					showToastMsg("请再次输入新密码");
				}else if(!et_new_pwd_again.getText().toString().equals(et_new_pwd.getText().toString())){
					showToastMsg("两次新密码输入不正确");
				}else{
					//若输入正确，则可以进行下一步操作
					pay_pwd = et_new_pwd.getText().toString();
					// pay_pwd is set before the request so handleMsg can forward it. Forget mode
					// posts at once, with neither the progress dialog nor the isClicked guard.
					if(is_forget){
						map = new HashMap<String, String>();
						map.put("id", user.getId()+"");
						map.put("payPassword", et_new_pwd.getText().toString());
						UserApi.postMethod(handler, context, 53, map, null, URLS.VERIFY_USER_ANSWER_UPDATE_PAY_PWD);
					} else {
						// Change mode also needs an old password of exactly 6 characters that
						// differs from the new one.
						if (StringUtil.isNullOrEmpty(et_old_pwd.getText().toString())
								|| et_old_pwd.getText().toString().length() != 6) {
							showToastMsg("原密码输入不正确");
						} else {
							if (et_old_pwd.getText().toString().equals(et_new_pwd.getText().toString())) {
								showToastMsg("原密码跟新密码不能相同");
							} else {
								if (isClicked) {
									isClicked = false;
									showProgressDialog("正在修改...", null);
									map = new HashMap<String, String>();
									map.put("id", user.getId()+"");
									// Here the old password goes under "payPassword" and the new
									// one under "payNewPassword", while forget mode sends the new
									// one under "payPassword".
									map.put("payNewPassword", et_new_pwd.getText().toString());
									map.put("payPassword", et_old_pwd.getText().toString());
									UserApi.postMethod(handler, context, 53, map, null,
											URLS.UPDATE_USER_PAY_PWD);
								}

							}
						}
					}
					
				}
				
				
				
			}
		});

	}

}
