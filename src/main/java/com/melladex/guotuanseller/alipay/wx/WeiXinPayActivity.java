package com.melladex.guotuanseller.alipay.wx;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.WeiXinPayBean;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付: gets the prepay order for the "pay" WeiXinPayBean from the server
 * (WEIXIN_NOTIFY_URL), hands it to WeChat and waits. WeChat answers to wxapi/WXPayEntryActivity,
 * which shows the result and sends 8020 to handler_; this screen then closes.
 */
public class WeiXinPayActivity extends BaseActivity implements
		MyTitleView.LeftBtnListener {

	/**
	 * 微信支付结果通知：what 8020，arg1 微信的 errCode，arg2 0 成功 / 1 取消 / 2 失败
	 */
	public static Handler handler_;

	private Context mContext;
	private MyTitleView mMyTitleView;
	private RelativeLayout rl_pay_waite;

	private WeiXinPayBean payBean;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay);
		mContext = this;
		handler_ = handler;
		payBean = (WeiXinPayBean) getIntent().getExtras().getSerializable("pay");

		findViews();
		setListeners();

		api = WXAPIFactory.createWXAPI(this, WeiXinConfig.APP_ID);
		api.registerApp(WeiXinConfig.APP_ID);
		getPrepayOrder();
	}

	@Override
	protected void onDestroy() {
		if (handler_ == handler) {
			handler_ = null;
		}
		super.onDestroy();
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("微信支付");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.fanhui_main);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setRightButtonVisibility(View.INVISIBLE);

		rl_pay_waite = (RelativeLayout) findViewById(R.id.rl_pay_waite);
		rl_pay_waite.setBackgroundColor(0xb0000000);
	}

	@Override
	protected void setListeners() {
	}

	/**
	 * 向服务器要微信预支付订单
	 */
	private void getPrepayOrder() {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("price", payBean.getPrice());
		map.put("orderNumber", payBean.getOrder_number());
		map.put("detail", payBean.getDetail());
		map.put("sub", payBean.getSub());
		map.put("type", payBean.getType_() + "");
		UserApi.postMethod(handler, mContext, 1, map, null,
				URLS.WEIXIN_NOTIFY_URL);
	}

	/**
	 * 用服务器返回的预支付订单调起微信
	 */
	private void sendPayReq(String data) {
		try {
			JSONObject json = new JSONObject(data);
			PayReq req = new PayReq();
			req.appId = json.getString("appid");
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.packageValue = json.getString("package");
			req.nonceStr = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.sign = json.getString("sign");
			api.sendReq(req);
		} catch (JSONException e) {
			e.printStackTrace();
			showToastMsg("获取微信订单失败");
			finish();
		}
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			dismissProgressDialog();
			switch (msg.arg1) {
			case 1:
				sendPayReq(msg.obj.toString());
				break;
			}
			break;
		case 90002:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			finish();
			break;
		// 微信支付的结果已由 WXPayEntryActivity 显示
		case 8020:
			finish();
			break;
		}
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
