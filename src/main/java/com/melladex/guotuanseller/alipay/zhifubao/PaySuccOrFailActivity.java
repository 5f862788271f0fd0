/*
 * Shows the outcome of a payment from the error_code extra, where 0 means success. It labels the
 * fee by the stored pay_type and closes the waiting screen. It then talks to other screens through
 * their static Handlers. On success, leaving resets pay_type and sends 1111/210 to
 * PaymentActivity. On failure, it sends 8020 with the error code to WeiXinPayActivity and sets a
 * result code for the caller.
 */
package com.melladex.guotuanseller.alipay.zhifubao;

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
import com.melladex.guotuanseller.alipay.wx.WeiXinPayActivity;
import com.melladex.guotuanseller.widget.MyTitleView;

public class PaySuccOrFailActivity extends BaseActivity {

	private TextView tv;
	private MyTitleView mMyTitleView;
	private int pay_type;
	private int jifen;
	private String payTypeStr;
	private Button btn_operate;
	private TextView tv_desc;
	private TextView tv_succ_or_fail;
	private ImageView iv_succ_or_fail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		findViews();
		setListeners();
		// pay_type must be read before initData, because initData uses it to choose the fee label.
		pay_type = PreferencesManager.getInstance().getInt("pay_type", 0);
		initData();

	}

	/**
	 * The 10000 here is always overwritten in onCreate. A missing extra becomes 1, which takes the
	 * failure path.
	 */
	private int error_code = 10000;

	private void initData() {
		error_code = getIntent().getIntExtra("error_code", 1);
		// For any pay_type other than 1, 2 or 3, payTypeStr keeps its previous value.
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
		default:
			break;
		}
		// The waiting screen is closed in both outcomes, before any result text is shown.
		if(PayHintWaiteActivity.handler_ != null){
			Message m = PayHintWaiteActivity.handler_.obtainMessage(1111);
			m.arg1 = 210;
			m.sendToTarget();
		}
		if (error_code == 0) {
			tv_succ_or_fail.setText("支付成功");
			tv_desc.setText("恭喜您!" + payTypeStr + "缴费成功，成功获得" + jifen
					+ "积分，积分系统暂未开通,但是会进行累积,方便您后续的使用哦~");
			btn_operate.setText("返回首页");
			iv_succ_or_fail.setBackgroundResource(R.drawable.pay_success);
			btn_operate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Resetting pay_type to 0 means a later result screen without a new type shows
					// no fee label.
					PreferencesManager.getInstance().putInt(
							"pay_type", 0);
					// This message is sent here and again from the overridden finish, so
					// PaymentActivity gets 1111/210 twice on this path.
					if (PaymentActivity.handler_ != null) {
						Message m = PaymentActivity.handler_
								.obtainMessage(1111);
						m.arg1 = 210;
						m.sendToTarget();
					}
					finish();
				}
			});
		} else {
			// WeiXinPayActivity gets what 8020, arg1 as the error code and arg2 as 2. For example,
			// error_code -1 gives (8020, -1, 2).
			if (WeiXinPayActivity.handler_ != null) {
				Message msg = WeiXinPayActivity.handler_.obtainMessage(
						8020, error_code, 2, null);
				msg.sendToTarget();
			}
			iv_succ_or_fail.setBackgroundResource(R.drawable.pay_fail);
			tv_desc.setText("sorry!您的支付失败了，可能是由于您的卡内余额不足等原因!"
					+ "请返回选择其他方式进行支付");
			tv_succ_or_fail.setText("支付失败");
			btn_operate.setText("返回重新支付");
			setResult(RESULT_OK);
			// This replaces RESULT_OK, so the caller receives result code 5002.
			setResult(5002);
			btn_operate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
		}
	}

	/**
	 * 完成，返回
	 * 
	 * @param v
	 */
	public void onSubmit(View v) {
		// This calls finish first and then notifies WeiXinPayActivity with arg2 0. finish does not
		// stop the rest of this method.
		finish();
		if (WeiXinPayActivity.handler_ != null) {
			Message msg = WeiXinPayActivity.handler_.obtainMessage(
					8020, error_code, 0, null);
			msg.sendToTarget();
		}
	}

	/**
	 * Any way of leaving the screen, whether the button, the title back button or onSubmit, goes
	 * through here. So a successful payment always resets pay_type and notifies PaymentActivity
	 * when its handler exists.
	 */
	@Override
	public void finish() {
		super.finish();
		if (error_code == 0) {
			if (PaymentActivity.handler_ != null) {
				PreferencesManager.getInstance().putInt(
						"pay_type", 0);
				Message m = PaymentActivity.handler_
						.obtainMessage(1111);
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
		mMyTitleView.setLeftBtnListener(new MyTitleView.LeftBtnListener() {
			@Override
			public void onLeftBtnClick() {
				finish();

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
