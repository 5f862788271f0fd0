package com.melladex.guotuanseller.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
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

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements
		MyTitleView.LeftBtnListener, View.OnClickListener {

	private Context context;
	private Button btn_xiayibu;
	private EditText et_feedback;
	private TextView tv_hint;
	private MyTitleView mMyTitleView;
	private UserBean user;
	private String type = "1";
	private String nickname;// 用户昵称
	/**
	 * Submission gate: onClick clears it before posting, and only a 90002 message sets it back to
	 * true.
	 */
	private boolean isClicked = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		context = this;
		UserDBUtils dbUtils = new UserDBUtils(context);
		// Read once per creation; onClick dereferences it for the id and phone.
		user = dbUtils.getDbUserData();
		nickname = getIntent().getStringExtra("nickname");
		// An empty or missing "nickname" extra is replaced with a fixed default, so the nickName
		// parameter below is always present.
		if (!StringUtil.isNullOrEmpty(nickname)) {
			nickname = getIntent().getStringExtra("nickname");
		} else {
			nickname = "国团商家";
		}
		findViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getData() {

	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 90002:
			dismissProgressDialog();
			isClicked = true;
			break;
		case 10001:
			dismissProgressDialog();
			// Only arg1 == 1 counts as success: it shows a toast and closes the screen. Any other
			// arg1 just closes the dialog.
			switch (msg.arg1) {
			case 1:
				showToastMsg("成功");
				finish();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void findViews() {
		// 标题栏
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("意见反馈");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		btn_xiayibu = (Button) findViewById(R.id.btn_xiayibu);
	}

	@Override
	protected void setListeners() {
		btn_xiayibu.setOnClickListener(this);
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_xiayibu:
			// Empty text is rejected before the gate is touched, so a blank attempt never locks
			// the button.
			if (StringUtil.isNullOrEmpty(et_feedback.getText().toString())) {
				showToastMsg("反馈意见不能为空");
			} else {

				if (isClicked) {
					isClicked = false;
					showProgressDialog("正在提交...", null);
					Map<String, String> map = new HashMap<String, String>();
					map.put("content", et_feedback.getText().toString());
					map.put("userId", user.getId() + "");
					map.put("phone", user.getPhone() + "");
					if (!StringUtil.isNullOrEmpty(nickname)) {
						map.put("nickName", nickname);
					}
					// The posted type is always the literal "2", whatever the type field holds.
					map.put("type", "2");
					UserApi.postMethod(handler, context,
							1, map, null,
							URLS.FEED_BACK);
				}

			}
			break;
		default:
			break;
		}

	}

}
