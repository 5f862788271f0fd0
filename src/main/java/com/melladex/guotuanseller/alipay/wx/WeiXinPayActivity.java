/*
 * Runs a WeChat Pay checkout for one order in two signed steps. On create it reads the order bean
 * and registers the app with the SDK. It then builds a signed XML unified-order request and posts
 * it on a worker thread, and the outcome returns to handleMsg as PREPAY_ANSWER or PREPAY_FAIL.
 * sendPayReq takes prepay_id from the reply, signs a second parameter set and hands the PayReq to
 * WeChat. The static handler_ is the only way back in from the result screen, so onCreate sets it
 * and onDestroy clears it only while it still points here.
 */
package com.melladex.guotuanseller.alipay.wx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.widget.RelativeLayout;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.bean.WeiXinPayBean;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * 微信支付: makes the WeChat unified order of the "pay" WeiXinPayBean with WeiXinConfig's merchant
 * id and key (notify_url URLS.WEIXIN_NOTIFY_URL: where WeChat tells the server of the payment),
 * hands the signed PayReq with its prepay_id to WeChat and waits. WeChat answers to
 * wxapi/WXPayEntryActivity, which shows the result and sends 8020 to handler_; this screen then closes.
 */
public class WeiXinPayActivity extends BaseActivity implements
		MyTitleView.LeftBtnListener {

	/** 微信统一下单接口（系统属性 weixin.unifiedorder 可换成别的地址） */
	private static final String UNIFIED_ORDER_URL = System.getProperty("weixin.unifiedorder",
			"https://api.mch.weixin.qq.com/pay/unifiedorder");

	/**
	 * Private codes for the worker thread's outcome. They sit beside 8020, which arrives from
	 * outside through handler_, so they must stay distinct from it.
	 */
	private static final int PREPAY_ANSWER = 8021;
	private static final int PREPAY_FAIL = 8022;

	/**
	 * 微信支付结果通知：what 8020，arg1 微信的 errCode，arg2 0 成功 / 1 取消 / 2 失败
	 */
	public static Handler handler_;

	private MyTitleView mMyTitleView;
	private RelativeLayout rl_pay_waite;

	private WeiXinPayBean payBean;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay);
		// Published before the order request starts, so a result sent through handler_ can reach
		// this screen from then on.
		handler_ = handler;
		// Needs a WeiXinPayBean under the "pay" extra; a missing extra or another type fails here,
		// before any request is made.
		payBean = (WeiXinPayBean) getIntent().getExtras().getSerializable("pay");

		findViews();
		setListeners();

		api = WXAPIFactory.createWXAPI(this, WeiXinConfig.APP_ID);
		api.registerApp(WeiXinConfig.APP_ID);
		getPrepayOrder();
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still holds this screen's handler, so a newer instance that
		// replaced it keeps receiving results.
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
	 * 统一下单：金额单位为分，签名用 API_KEY
	 */
	private void getPrepayOrder() {
		showProgressDialog();
		// TreeMap keeps the keys in name order, and both the signature string and the XML element
		// order follow it.
		TreeMap<String, String> p = new TreeMap<String, String>();
		p.put("appid", WeiXinConfig.APP_ID);
		p.put("attach", payBean.getType_() + "");
		p.put("body", payBean.getSub());
		p.put("detail", payBean.getDetail());
		p.put("mch_id", WeiXinConfig.MCH_ID);
		p.put("nonce_str", nonce());
		p.put("notify_url", URLS.WEIXIN_NOTIFY_URL);
		p.put("out_trade_no", payBean.getOrder_number());
		p.put("spbill_create_ip", "127.0.0.1");
		// Passed through unchanged, so the bean's price must already be a whole number of cents,
		// e.g. "1250" for 12.50.
		p.put("total_fee", payBean.getPrice());
		p.put("trade_type", "APP");
		// sign(p) runs before the put, so the signature covers every other field but not itself.
		p.put("sign", sign(p));
		StringBuilder xml = new StringBuilder("<xml>");
		// CDATA keeps characters such as < or & in body or detail from breaking the XML.
		for (Map.Entry<String, String> e : p.entrySet()) {
			xml.append("<").append(e.getKey()).append("><![CDATA[").append(e.getValue())
					.append("]]></").append(e.getKey()).append(">");
		}
		final String body = xml.append("</xml>").toString();
		// Network I/O stays off the main thread; the outcome comes back only as a message on
		// handler.
		new Thread() {
			@Override
			public void run() {
				try {
					handler.obtainMessage(PREPAY_ANSWER, post(body)).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					// Every failure, including an HTTP error status thrown by post, ends in the
					// fixed network-error toast and the screen closing.
					handler.obtainMessage(PREPAY_FAIL, "网络异常，请检查您的网络！").sendToTarget();
				}
			}
		}.start();
	}

	private String post(String xml) throws Exception {
		// Posts the XML and returns the whole reply body decoded as UTF-8; any I/O failure
		// propagates to the worker thread's catch.
		HttpURLConnection conn = (HttpURLConnection) new URL(UNIFIED_ORDER_URL).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(xml.getBytes("UTF-8"));
		out.close();
		// For an error status getInputStream throws, so only a successful reply is read.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bytes.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return new String(bytes.toByteArray(), "UTF-8");
	}

	/**
	 * 用统一下单返回的 prepay_id 调起微信
	 */
	private void sendPayReq(String answer) {
		// Flattens the reply into name-to-text pairs. A parse error is printed, and whatever was
		// read before it is kept.
		Map<String, String> result = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(answer));
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				// Skips the root element. Each child's text is stored, so a repeated name keeps
				// its last value.
				if (e == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
					result.put(parser.getName(), parser.nextText());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String prepayId = result.get("prepay_id");
		// Without prepay_id, whether from an error reply or unparseable text, the attempt counts
		// as failed and the screen closes without calling WeChat.
		if (prepayId == null) {
			showToastMsg("获取微信订单失败");
			finish();
			return;
		}
		PayReq req = new PayReq();
		req.appId = WeiXinConfig.APP_ID;
		req.partnerId = WeiXinConfig.MCH_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonce();
		// Seconds, truncated: 1234567 ms gives "1234".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The client-side signature uses its own lower-case key names, not the PayReq field names,
		// with a fresh nonce and time.
		TreeMap<String, String> p = new TreeMap<String, String>();
		p.put("appid", req.appId);
		p.put("noncestr", req.nonceStr);
		p.put("package", req.packageValue);
		p.put("partnerid", req.partnerId);
		p.put("prepayid", req.prepayId);
		p.put("timestamp", req.timeStamp);
		req.sign = sign(p);
		api.sendReq(req);
	}

	/** 微信签名：非空参数按名排序拼成 k=v&...&key=API_KEY，MD5 后转大写 */
	private String sign(TreeMap<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Null and empty values are left out, so {appid=A, detail=null} signs as
			// "appid=A&key=...".
			if (e.getValue() != null && e.getValue().length() > 0) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		sb.append("key=").append(WeiXinConfig.API_KEY);
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
				// Masking to 0..255 gives two hex digits per byte, e.g. -1 becomes "FF", so the
				// 16-byte digest is always 32 characters.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private String nonce() {
		// toHexString treats the long as unsigned, so the nonce is 1 to 16 lowercase hex digits,
		// e.g. -1 gives "ffffffffffffffff".
		return Long.toHexString(new Random().nextLong());
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case PREPAY_ANSWER:
			dismissProgressDialog();
			sendPayReq(msg.obj.toString());
			break;
		case PREPAY_FAIL:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			finish();
			break;
		// 微信支付的结果已由 WXPayEntryActivity 显示
		case 8020:
			// Closes once the result screen reports 8020, whatever the outcome in arg2.
			finish();
			break;
		}
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
