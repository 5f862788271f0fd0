/*
 * Lets the signed-in user change the login password. The typed old password is checked on the
 * device against the copy saved in preferences under "pwd". The new password is then posted to
 * URLS.UPDATE_PWD with request code 1. On success, handleMsg writes the new password back to
 * "pwd", so the next change compares against it. Text watchers decide when the submit button is
 * enabled, and three eye icons toggle whether each field shows its text.
 */
package com.melladex.guotuanseller.activity.account.set;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.melladex.guotuanseller.PreferencesManager;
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
 * 修改密码
 * 
 *
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private MyTitleView mMyTitleView;
	private EditText et_login_pwd_old , et_login_pwd_new_one , et_login_pwd_new_again;
	private ImageView iv_open_or_close_one , iv_open_or_close_two , iv_open_or_close_three;
	private Button btn_xiayibu;
	private UserBean user;
	private int user_id;
	private String password;
	private String newPassword;
	private String pwdStr;
	
	/**
	 * Visibility flags for the old, new and confirm fields. All start false, so every field opens
	 * masked when findViews calls the three init methods.
	 */
	private boolean isOpenOne , isOpenTwo , isOpenThree;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_update_pwd);
		mContext = this;
		findViews();
		setListeners();
		
		// Falls back to id 1 when no user row is stored. The id is only read when onClick builds
		// the request map.
		user = new UserDBUtils(mContext).getDbUserData();
		if(user != null){
			user_id = user.getId();
		}else{
			user_id = 1;
		}
		
		// Snapshot of the stored login password, read once here. onClick compares the typed old
		// password with it, so a value written to "pwd" while this screen is open is not seen.
		pwdStr = PreferencesManager.getInstance().getString("pwd", "");
	}
	//初始化控件
	private void initOpenOne(){
		if(isOpenOne){//开启
			iv_open_or_close_one.setImageResource(R.drawable.open);
			et_login_pwd_old.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}else{//隐藏
			iv_open_or_close_one.setImageResource(R.drawable.close);
			et_login_pwd_old.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
	private void initOpenTwo(){
		if(isOpenTwo){//开启
			iv_open_or_close_two.setImageResource(R.drawable.open);
			et_login_pwd_new_one.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}else{//隐藏
			iv_open_or_close_two.setImageResource(R.drawable.close);
			et_login_pwd_new_one.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
	private void initOpenThree(){
		if(isOpenThree){//开启
			iv_open_or_close_three.setImageResource(R.drawable.open);
			et_login_pwd_new_again.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}else{//隐藏
			iv_open_or_close_three.setImageResource(R.drawable.close);
			et_login_pwd_new_again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
	
	@Override
	protected void handleMsg(Message msg) {
		int what = msg.what;
		// Closes the progress dialog on every message, whichever branch follows, because onClick
		// opened it before posting.
		dismissProgressDialog();
		if (what == 10001) {// 修改成功，本地密码随之更新
			// newPassword was captured in onClick just before the request, so this stores the
			// value that was sent.
			PreferencesManager.getInstance().putString("pwd", newPassword);
			showToastMsg("修改成功");
			finish();
		} else if (what == 90002) {
			// On failure msg.obj carries the text to show, and the screen stays open so the user
			// can retry.
			showToastMsg(msg.obj.toString());
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("修改密码");
		mMyTitleView.setLeftBackGround(R.drawable.fanhui_main);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		mMyTitleView.setLeftBtnListener(new MyTitleView.LeftBtnListener() {
			
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
		et_login_pwd_old = (EditText) findViewById(R.id.et_login_pwd_old);
		iv_open_or_close_one = (ImageView) findViewById(R.id.iv_open_or_close_one);
		et_login_pwd_new_one = (EditText) findViewById(R.id.et_login_pwd_new_one);
		iv_open_or_close_two = (ImageView) findViewById(R.id.iv_open_or_close_two);
		et_login_pwd_new_again = (EditText) findViewById(R.id.et_login_pwd_new_again);
		iv_open_or_close_three = (ImageView) findViewById(R.id.iv_open_or_close_three);
		btn_xiayibu = (Button) findViewById(R.id.btn_xiayibu);
		// The button starts disabled and grey. Only the confirm-field watcher turns it on.
		btn_xiayibu.setClickable(false);
		btn_xiayibu.setBackgroundResource(R.drawable.shape_crile_no_clicked);
		
		initOpenOne();
		initOpenTwo();
		initOpenThree();
	}

	@Override
	protected void setListeners() {
		iv_open_or_close_one.setOnClickListener(this);
		iv_open_or_close_two.setOnClickListener(this);
		iv_open_or_close_three.setOnClickListener(this);
		btn_xiayibu.setOnClickListener(this);
		btn_xiayibu.setClickable(false);// setOnClickListener 会把它设为可点，输入够位数后才可点
		
		// Shows a warning on every edit of the new password while the old one is empty or shorter
		// than 6 characters. It never changes the button.
		et_login_pwd_new_one.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(StringUtil.isNullOrEmpty(et_login_pwd_old.getText().toString()) || et_login_pwd_old.getText().toString().length() < 6){
					showToastMsg("原密码的位数不小于6");
				}
			}
		});
		
		et_login_pwd_new_again.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Runs only when the confirm field changes, so the button reflects the other two
			// fields as they were at that moment. Example: old "abc123", new "def456" and confirm
			// "def45" keep the button disabled; typing "6" enables it. If old or new is too short,
			// only the toast shows and the button keeps its last state.
			@Override
			public void afterTextChanged(Editable s) {
				if(!StringUtil.isNullOrEmpty(et_login_pwd_old.getText().toString()) && et_login_pwd_old.getText().toString().length() >= 6 && et_login_pwd_new_one.getText().toString().length() >= 6 && !StringUtil.isNullOrEmpty(et_login_pwd_new_one.getText().toString())){
					if(!StringUtil.isNullOrEmpty(et_login_pwd_new_again.getText().toString()) && et_login_pwd_new_again.getText().toString().length() >= 6){
						btn_xiayibu.setClickable(true);
						btn_xiayibu.setBackgroundResource(R.drawable.shape_crile_main);
					}else{
						btn_xiayibu.setClickable(false);
						btn_xiayibu.setBackgroundResource(R.drawable.shape_crile_no_clicked);
					}
				}else{
					showToastMsg("原密码和新密码的位数不小于6");
				}
				
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_xiayibu://下一步
			// Checks run in this order and stop at the first failure: the old password matches the
			// stored one, the new one differs from the old, and the two new entries match.
			if(!et_login_pwd_old.getText().toString().equals(pwdStr)){
				showToastMsg("请输入正确的原密码");
			}else if(et_login_pwd_old.getText().toString().equals(et_login_pwd_new_one.getText().toString())){
				showToastMsg("新密码不能与原密码相同");
			}else if(!et_login_pwd_new_one.getText().toString().equals(et_login_pwd_new_again.getText().toString())){
				showToastMsg("两次新密码输入不一致");
			}else{
				// Both values are kept in fields so handleMsg can store newPassword after the
				// reply.
				password = et_login_pwd_old.getText().toString();
				newPassword = et_login_pwd_new_again.getText().toString();
				showProgressDialog();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", user_id + "");
				map.put("password", password);
				map.put("newPassword", newPassword);
				// Request code 1 tags this call. The outcome is handled in handleMsg by msg.what:
				// 10001 for success, 90002 for an error message.
				UserApi.postMethod(handler, mContext, 1, map, null, URLS.UPDATE_PWD);
			}
			break;
			
		case R.id.iv_open_or_close_one://是否显示原密码
			// Each icon flips its flag and reapplies it through the matching init method.
			if(isOpenOne){
				isOpenOne = false;
			}else{
				isOpenOne = true;
			}
			initOpenOne();
			break;
			
		case R.id.iv_open_or_close_two://是否显示新密码
			if(isOpenTwo){
				isOpenTwo = false;
			}else{
				isOpenTwo = true;
			}
			initOpenTwo();
			break;
			
		case R.id.iv_open_or_close_three://是否确认显示新密码
			if(isOpenThree){
				isOpenThree = false;
			}else{
				isOpenThree = true;
			}
			initOpenThree();
			break;
			
		default:
			break;
		}
	}

}
