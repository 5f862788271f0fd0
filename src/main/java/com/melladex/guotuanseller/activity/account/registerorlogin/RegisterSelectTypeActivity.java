/*
 * Lets a new seller pick which business type to register, then opens the takeout or the group-buy
 * registration screen. It stays underneath those screens and can be closed from outside in two
 * ways. One is through BaseActivity's handler with REGISTER_FINISH. The other is through the
 * static handler_, which other activities such as RegisterHintActivity post to with code 1111.
 */
package com.melladex.guotuanseller.activity.account.registerorlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.group.activity.RegisterGroupActivity;
import com.melladex.guotuanseller.takeout.activity.RegisterTakeoutActivity;
import com.melladex.guotuanseller.widget.MyTitleView;

public class RegisterSelectTypeActivity extends BaseActivity implements MyTitleView.LeftBtnListener,
		View.OnClickListener {
	private String TAG = "RegisterSelectTypeActivity";

	// 标题
	private MyTitleView mMyTitleView;
	private Context context;
	private Button get_random, btn_xiayibu, btn_take_out, btn_group_buy;
	private Intent intent;
	Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		context = this;
		intent = this.getIntent();
		findViews();
		setListeners();

		// Shown on every creation, including when the activity is recreated after a configuration
		// change.
		showToastMsg("您还没注册过任何商家类型，请注册！");
		
		// Each onCreate replaces the static handler, so it always targets the newest instance.
		// Returning false lets the Handler's own handleMessage run as well, which does nothing
		// here.
		handler_ = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1111:
					finish();
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// Closes the screen when the base handler receives 221.
		case REGISTER_FINISH:
			finish();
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
		mMyTitleView.setTitle("注册");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		mMyTitleView.setRightButtonVisibility(View.GONE);

		btn_take_out = (Button) findViewById(R.id.btn_take_out);
		btn_group_buy = (Button) findViewById(R.id.btn_group_buy);

	}

	@Override
	protected void setListeners() {
		btn_take_out.setOnClickListener(this);
		btn_group_buy.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_take_out:
			// Both choices keep this screen on the back stack, so it can still be finished later
			// by a message.
			intent =new Intent(context, RegisterTakeoutActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_group_buy:
			intent =new Intent(context, RegisterGroupActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Public and static so other activities can close this screen without holding a reference to
	 * it; null until the first onCreate.
	 */
	public static Handler handler_;
	public static final int REGISTER_FINISH = 221;
}
