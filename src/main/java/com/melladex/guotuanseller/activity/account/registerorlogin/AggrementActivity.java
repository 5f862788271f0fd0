/*
 * Shows one of three stored HTML texts in a WebView, chosen by the launch extra "type": 1 is the
 * merchant registration agreement, 2 the withdrawal explanation, and any other value support and
 * help. onCreate reads type before findViews, which sets the matching title. setData loads the
 * copy kept in PreferencesManager. For type 1, getData also posts a request for common parameters,
 * and handleMsg reloads the page with the registration agreement from that reply. Both load paths
 * prefix the same head block and apply the same WebView settings.
 */
package com.melladex.guotuanseller.activity.account.registerorlogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.CommonParameterBean;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.widget.MyTitleView;

@SuppressLint("SetJavaScriptEnabled")
public class AggrementActivity extends BaseActivity implements MyTitleView.LeftBtnListener {
	private Context mContext;

	private MyTitleView mMyTitleView; // 标题栏

	private WebView webview_xieyi;
	/**
	 * Instance from getInstance; setData reads the cached texts from it.
	 */
	PreferencesManager manager = PreferencesManager.getInstance();
	
	private String html;
	
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		mContext = this;

		// Must run before findViews, which picks the title from this value; a missing extra gives
		// 0, the support-and-help case.
		type = getIntent().getIntExtra("type", 0);

		findViews();
		setListeners();
		
		if (type == 1) {
			getData();
		}
		
		setData();
	}

	/**
	 * 请求公共参数
	 */
	private void getData() {
		// No parameters are sent; the reply comes back through handler and is processed in
		// handleMsg's 10001 case.
		UserApi.postMethod(handler, mContext, 0, null, null, URLS.GET_PARAM);
	}

	/**
	 * 加载协议
	 */
	private void setData() {
		if(type==1){
			html = manager.getString("merchant_register_protocol", "");
		}else if(type==2){
			html = manager.getString("merchant_withdraw_explain", "");
		}else{
			html = manager.getString("merchant_support_and_help", "");
		}
		if (html != null) {
			// 支持js
			webview_xieyi.getSettings().setJavaScriptEnabled(true);
			// 显示webview缩放
			webview_xieyi.getSettings().setBuiltInZoomControls(true);

			// The viewport meta fixes the scale at 1.0 and disables user zoom, and the style makes
			// every image a full-width block with a 10px vertical margin.
			String head = "<head><meta name='viewport' content='width=device-width,initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no'/><meta http-equiv='content-type' content='text/html; charset=UTF-8'><meta charset='utf-8'><meta name='apple-mobile-web-app-capable' content='yes'><meta name='apple-touch-fullscreen' content='yes'><meta name='apple-mobile-web-app-status-bar-style' content='black'><meta name='format-detection' content='telephone=no'><meta name='format-detection' content='address=no'><style type='text/css'>img{display: block;margin: 10px 0;data-height:435; width: 100%;}</style></head>";
			// A plain WebViewClient keeps link navigation inside this WebView rather than handing
			// URLs to another app.
			webview_xieyi.setWebViewClient(new WebViewClient());
			// The head string is prepended to the stored HTML, and the whole is rendered as UTF-8
			// text/html.
			webview_xieyi.loadDataWithBaseURL(null, head + html, "text/html",
					"utf-8", null);
		} else {
			showToastMsg("");
		}
	}

	@Override
	protected void handleMsg(Message msg) {
		// 90002 carries a message string in obj to show as a toast; 10001 carries the JSON reply
		// to getData.
		switch (msg.what) {
		case 90002:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			break;
		case 10001:
			dismissProgressDialog();
			// Only the register-protocol field is read, matching getData being called only for
			// type 1; this replaces whatever setData loaded from preferences.
			CommonParameterBean bean = (CommonParameterBean) GsonUtil
					.getObject(msg.obj.toString(), CommonParameterBean.class);
			html = bean.getMerchant_register_protocol();
			if (html != null) {
				// 支持js
				webview_xieyi.getSettings().setJavaScriptEnabled(true);
				// 显示webview缩放
				webview_xieyi.getSettings().setBuiltInZoomControls(true);

				String head = "<head><meta name='viewport' content='width=device-width,initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no'/><meta http-equiv='content-type' content='text/html; charset=UTF-8'><meta charset='utf-8'><meta name='apple-mobile-web-app-capable' content='yes'><meta name='apple-touch-fullscreen' content='yes'><meta name='apple-mobile-web-app-status-bar-style' content='black'><meta name='format-detection' content='telephone=no'><meta name='format-detection' content='address=no'><style type='text/css'>img{display: block;margin: 10px 0;data-height:435; width: 100%;}</style></head>";
				webview_xieyi.setWebViewClient(new WebViewClient());
				webview_xieyi.loadDataWithBaseURL(null, head + html,
						"text/html", "utf-8", null);
			} else {
				showToastMsg("");
			}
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
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		webview_xieyi = (WebView) findViewById(R.id.webview_xieyi);
		if(type==1){
			mMyTitleView.setTitle("商户注册协议");
		}else if(type==2){
			mMyTitleView.setTitle("提现说明");
		}else{
			mMyTitleView.setTitle("支持与帮助");
		}
	}

	@Override
	protected void setListeners() {
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
