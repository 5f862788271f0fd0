/*
 * Shows a dimmed waiting screen during a payment and closes itself when told to. It exposes a
 * static Handler so that another screen, such as the payment result screen, can finish it. That
 * other screen sends what 1111 with arg1 210.
 */
package com.melladex.guotuanseller.alipay.zhifubao;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.widget.MyTitleView;

public class PayHintWaiteActivity extends BaseActivity{

	private MyTitleView mMyTitleView;
	/**
	 * 将微信支付结果通知UI线程支付结果的Handler
	 */
	public static Handler handler_;
	private RelativeLayout rl_pay_waite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay);
		findViews();
	}


	@Override
	protected void handleMsg(Message msg) {
		
	}

	@Override
	protected void findViews() {
		rl_pay_waite = (RelativeLayout) findViewById(R.id.rl_pay_waite);
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		// The title bar is hidden, but it is still configured, so making it visible again needs no
		// further setup.
		mMyTitleView.setVisibility(View.GONE);
		mMyTitleView.setTitle("微信支付");
		mMyTitleView.setLeftBtnListener(new MyTitleView.LeftBtnListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
		mMyTitleView.setLeftBackGround(R.drawable.fanhui_main);

		mMyTitleView.setRightButtonVisibility(View.INVISIBLE);
		// The ARGB value gives a partly transparent black, so the screen underneath stays faintly
		// visible.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		rl_pay_waite.setBackgroundDrawable(dw);
		
		// The static handler only exists after onCreate has run. Senders check it for null, and
		// only the pair of 1111 and 210 closes this screen.
		handler_ = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1111:
					if(msg.arg1 == 210){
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
	protected void setListeners() {
		
	}

}
