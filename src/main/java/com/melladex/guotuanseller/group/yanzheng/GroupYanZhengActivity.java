/*
 * Provides the merchant's code entry screen: a digit keypad builds a verification code in the text
 * field, and a scan button opens CaptureActivity. Confirm reads the field into text, refuses an
 * empty code with a toast, and otherwise posts it to the order lookup as request 1. A successful
 * reply opens GroupVerityResultActivity with the same code, and that screen looks the order up
 * again itself. The static handler_ exists so that the result screen can send AUTO_FINISH and
 * close this activity once a verification succeeds.
 */
package com.melladex.guotuanseller.group.yanzheng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.group.bean.GroupOrderBean;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.zxing.android.CaptureActivity;

import java.util.HashMap;

public class GroupYanZhengActivity extends BaseActivity implements
		View.OnClickListener {
	private Intent intent;

	private ImageView iv_clear, iv_yanzheng_left_back, iv_yanzheng_saoyisao;
	private Button btn_one, btn_two, btn_three, btn_four, btn_five, btn_six,
			btn_seven, btn_eight, btn_nine, btn_zero, btn_confrim;
	
	private UserBean user;
	private EditText et_yanzhengma;
	private Context context;
	/**
	 * text holds the code being built; digit presses and confirm reload it from the field, so it
	 * also reflects typed edits, and it is the value both sent and forwarded.
	 */
	private String  shop_id,text="";
	/**
	 * Static so that GroupVerityResultActivity can reach it; it is replaced each time this
	 * activity is created.
	 */
	public static Handler handler_ = null;
	public static final int AUTO_FINISH = 123455;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_activity_group_yanzheng);
		context = this;
		findViews();
		setListeners();
		// On AUTO_FINISH it finishes this activity; returning false lets the Handler's own
		// handleMessage run as well.
		handler_ = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {
				case AUTO_FINISH:
					finish();

					break;
				}
				return false;
			}
		});

	}

	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			dismissProgressDialog();
			switch (msg.arg1) {
			case 1:
				// The reply is parsed here, but the result screen only receives the code and
				// fetches the order on its own.
				GroupOrderBean orderBean=(GroupOrderBean) GsonUtil.getObject(msg.obj.toString(), GroupOrderBean.class);
				Intent intent=new Intent(this, GroupVerityResultActivity.class);
				// text is the value that getData sent, so the result screen looks up the same code
				// that was just found.
				intent.putExtra("uncheck_code", text);
				startActivity(intent);
				break;
			}

			break;
		case 90002:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			break;

		}
	}

	@Override
	protected void findViews() {
		btn_one = (Button) findViewById(R.id.btn_one);
		btn_two = (Button) findViewById(R.id.btn_two);
		btn_three = (Button) findViewById(R.id.btn_three);
		btn_four = (Button) findViewById(R.id.btn_four);
		btn_five = (Button) findViewById(R.id.btn_five);
		btn_six = (Button) findViewById(R.id.btn_six);
		btn_seven = (Button) findViewById(R.id.btn_seven);
		btn_eight = (Button) findViewById(R.id.btn_eight);
		btn_nine = (Button) findViewById(R.id.btn_nine);
		btn_zero = (Button) findViewById(R.id.btn_zero);
		btn_confrim = (Button) findViewById(R.id.btn_confrim);
		et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		iv_yanzheng_left_back = (ImageView) findViewById(R.id.iv_yanzheng_left_back);
		iv_yanzheng_saoyisao = (ImageView) findViewById(R.id.iv_yanzheng_saoyisao);

	}

	@Override
	protected void setListeners() {
		iv_clear.setOnClickListener(this);
		btn_one.setOnClickListener(this);
		btn_two.setOnClickListener(this);
		btn_three.setOnClickListener(this);
		btn_four.setOnClickListener(this);
		btn_five.setOnClickListener(this);
		btn_six.setOnClickListener(this);
		btn_seven.setOnClickListener(this);
		btn_eight.setOnClickListener(this);
		btn_nine.setOnClickListener(this);
		btn_zero.setOnClickListener(this);
		btn_confrim.setOnClickListener(this);
		iv_yanzheng_left_back.setOnClickListener(this);
		iv_yanzheng_saoyisao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_yanzheng_left_back:
			finish();
			break;
		case R.id.iv_yanzheng_saoyisao:
			// Only starts the scanner; nothing in this screen reads a result back from it.
			Intent intent=new Intent(this,CaptureActivity.class);
			startActivity(intent);

			
			
			break;
		case R.id.iv_clear:
			
			// Only the field is cleared; text is refreshed from the field on the next key press or
			// confirm.
			et_yanzhengma.setText("");
			
			break;
		// Each digit case reads the field, appends its own digit and writes the result back, e.g.
		// "12" plus button three becomes "123".
		case R.id.btn_one:
			text=et_yanzhengma.getText().toString();
			text+="1";
			et_yanzhengma.setText(text);
			break;
		case R.id.btn_four:
			
			
			text=et_yanzhengma.getText().toString();
			text+="4";
			et_yanzhengma.setText(text);
			
			break;
		case R.id.btn_seven:
			
			
			text=et_yanzhengma.getText().toString();
			text+="7";
			et_yanzhengma.setText(text);
			
			break;
		case R.id.btn_zero:
			
			text=et_yanzhengma.getText().toString();
			text+="0";
			et_yanzhengma.setText(text);
			
			break;
		case R.id.btn_two:
			
			
			text=et_yanzhengma.getText().toString();
			text+="2";
			et_yanzhengma.setText(text);
			
			break;
		case R.id.btn_three:
			
			
			text=et_yanzhengma.getText().toString();
			text+="3";
			et_yanzhengma.setText(text);
			
			break;
		case R.id.btn_five:
			
			
			text=et_yanzhengma.getText().toString();
			text+="5";
			et_yanzhengma.setText(text);
			
			break;
		case R.id.btn_six:
			
			
			text=et_yanzhengma.getText().toString();
			text+="6";
			et_yanzhengma.setText(text);
			
			break;
		case R.id.btn_eight:
			
			
			text=et_yanzhengma.getText().toString();
			text+="8";
			et_yanzhengma.setText(text);
			
			break;
		case R.id.btn_nine:
			
			
			text=et_yanzhengma.getText().toString();
			text+="9";
			et_yanzhengma.setText(text);
			
			break;
		case R.id.btn_confrim:

			// Reading the field again honors clears and typed edits; an empty code gives a toast
			// and sends no request.
			text=et_yanzhengma.getText().toString();
			if (StringUtil.isNullOrEmpty(text)) {

				showToastMsg("请输入验证码");
			} else {
				getData();
			}
			break;
		}
	}
	
	/**
	 * Posts the current text as request 1; the reply arrives in handleMsg, which opens the result
	 * screen on success or shows the error text as a toast.
	 */
	private void getData() {

		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("code", text+"");
		UserApi.postMethod(handler, context, 1, map, null,
				URLS.GET_GROUP_ORDER);
	}

}
