/*
 * Shows the result of a WeChat payment. The SDK passes the launching intent to onResp, which fills
 * the result screen according to the response code, reports that code to WeiXinPayActivity's
 * handler and sets up the action button. onResp and finish share error_code, and finish resets the
 * stored pay_type and notifies PaymentActivity's handler only when that code is 0. onNewIntent
 * sends later intents down the same path.
 */
package com.melladex.guotuanseller.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.activity.pay.PaymentActivity;
import com.melladex.guotuanseller.alipay.wx.WeiXinConfig;
import com.melladex.guotuanseller.alipay.wx.WeiXinPayActivity;
import com.melladex.guotuanseller.db.CommonParamsDBUtils;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private Button btn_operate;
	private IWXAPI api;
	private TextView tv;
	private ImageView iv_succ_or_fail;
	private TextView tv_succ_or_fail;
	private TextView tv_desc;

	private MyTitleView mMyTitleView;

	/**
	 * Holds the latest payment response code. It starts at 10000, so finish skips its success
	 * branch until onResp stores 0.
	 */
	private int error_code = 10000;

	private int pay_type;
	private String payTypeStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_result);

		// Views are bound before handleIntent because onResp writes to them.
		findViews();
		setListeners();

		// handleIntent passes the payment response carried by the intent to this activity's
		// onResp.
		api = WXAPIFactory.createWXAPI(this, WeiXinConfig.APP_ID);
		api.handleIntent(getIntent(), this);

		// Reads the bill kind saved before paying, or 0 if none is stored. For any value other
		// than 1, 2 or 3, initData leaves payTypeStr null.
		pay_type = PreferencesManager.getInstance().getInt("pay_type", 0);
		initData();

		CommonParamsDBUtils dbUtils = new CommonParamsDBUtils(WXPayEntryActivity.this);
		dbUtils.getDbParamsData();

	}
	
	private void initData() {
		switch (pay_type) {
		case 1:
			payTypeStr = "物业费";
			break;
		case 2:
			payTypeStr = "停车费";
			break;
		case 3:
			payTypeStr = "水电费";
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newer intent, and handleIntent runs its response
		// through onResp like the first one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5：微信支付的回调类型
		if (resp.getType() == 5) {
			// A code of 0 takes the success branch, -2 the cancel branch and any other code the
			// failure branch. Each branch sends message 8020 with arg1 set to the code and arg2
			// set to 0, 1 or 2.
			error_code = resp.errCode;
			if (error_code == 0) {

				tv_succ_or_fail.setText("支付成功");
				btn_operate.setText("返回首页");
				iv_succ_or_fail.setBackgroundResource(R.drawable.pay_success);

				if (WeiXinPayActivity.handler_ != null) {
					Message msg = WeiXinPayActivity.handler_.obtainMessage(8020, error_code, 0, null);
					msg.sendToTarget();
				}

				// On success the button clears the stored pay_type and notifies PaymentActivity's
				// handler, if one exists, before closing the screen.
				btn_operate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PreferencesManager.getInstance().putInt("pay_type", 0);

						if (PaymentActivity.handler_ != null) {
							Message m = PaymentActivity.handler_
									.obtainMessage(1111);
							m.arg1 = 210;
							m.sendToTarget();
						}
						WXPayEntryActivity.this.finish();
					}
				});

			} else if (error_code == -2) {

				if (WeiXinPayActivity.handler_ != null) {
					Message msg = WeiXinPayActivity.handler_.obtainMessage(8020, error_code, 1, null);
					msg.sendToTarget();
				}

				tv_succ_or_fail.setText("支付取消");
				tv_desc.setText("您的支付取消了，请返回重新支付！");
				btn_operate.setText("返回重新支付");
				iv_succ_or_fail.setBackgroundResource(R.drawable.pay_fail);
				// The cancel branch sets result 5001 and the failure branch sets 5002; the result
				// is delivered when the activity finishes.
				setResult(5001);

				btn_operate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WXPayEntryActivity.this.finish();
					}
				});

			} else {

				if (WeiXinPayActivity.handler_ != null) {
					Message msg = WeiXinPayActivity.handler_.obtainMessage(8020, error_code, 2, null);
					msg.sendToTarget();
				}

				iv_succ_or_fail.setBackgroundResource(R.drawable.pay_fail);
				// 重新支付
				tv_desc.setText("sorry!您的支付失败了，可能是由于您的卡内余额不足等原因!请返回选择其他方式进行支付");
				tv_succ_or_fail.setText("支付失败");
				btn_operate.setText("返回重新支付");
				setResult(-1);
				setResult(5002);

				btn_operate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WXPayEntryActivity.this.finish();
					}
				});

			}

		}
	}

	// 确定
	public void onSubmit(View view) {
		// Closes the screen, then reports the current error_code to WeiXinPayActivity with arg2 0,
		// whatever the outcome was.
		finish();
		if (WeiXinPayActivity.handler_ != null) {
			Message msg = WeiXinPayActivity.handler_.obtainMessage(8020, error_code, 0, null);
			msg.sendToTarget();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Only when error_code is 0 and PaymentActivity's handler exists does this reset pay_type
		// and send message 1111 with arg1 210.
		if (error_code == 0) {

			if (PaymentActivity.handler_ != null) {
				PreferencesManager.getInstance().putInt("pay_type", 0);

				Message m = PaymentActivity.handler_.obtainMessage(1111);
				m.arg1 = 210;
				m.sendToTarget();
			}

		}
	}

	@Override
	protected void handleMsg(Message msg) {
	}

	@Override
	protected void findViews() {
		tv = (TextView) findViewById(R.id.tv_wxpay_result);

		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("支付结果");
		// The title bar's back button goes through finish, so the success bookkeeping in finish
		// runs on this path as well.
		mMyTitleView.setLeftBtnListener(new MyTitleView.LeftBtnListener() {
			@Override
			public void onLeftBtnClick() {
				WXPayEntryActivity.this.finish();
			}
		});
		mMyTitleView.setLeftBackGround(R.drawable.fanhui_main);
		mMyTitleView.setRightButtonVisibility(View.INVISIBLE);

		iv_succ_or_fail = (ImageView) findViewById(R.id.iv_succ_or_fail);
		tv_succ_or_fail = (TextView) findViewById(R.id.tv_succ_or_fail);
		tv_desc = (TextView) findViewById(R.id.tv_desc);

		btn_operate = (Button) findViewById(R.id.btn_operate);
	}

	@Override
	protected void setListeners() {
	}

}
