/*
 * Hosts a WebView that loads the "url" extra under the "title" extra, or under the app name when
 * no title is passed. A WebViewClient keeps ordinary links inside the view, sends mail, geo, tel
 * and tmast links to other apps, and pairs the progress dialog with page start and finish.
 * Downloads are handed to an external ACTION_VIEW intent. Page script can call back through the
 * JavaScript object exposed as "android" to end the screen, with the "type" extra choosing the
 * payment branch.
 */
package com.melladex.guotuanseller.activity.account;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.LogUtil;
import com.melladex.guotuanseller.widget.MyTitleView;

public class TWActivity extends BaseActivity implements MyTitleView.LeftBtnListener {

	private MyTitleView mMyTitleView;
	private String url;
	private Context context;
	private WebView webview_;
	private String title;
	private String titletype;
	private final String TAG = "TWActivity";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_tw);
		context = this;
		UserDBUtils mUserDBUtils = new UserDBUtils(this);
		mUserDBUtils.getDbUserData();
		/** 网页地址 */
		url = getIntent().getStringExtra("url");
		/** 网页标题，不传则默认 */
		title = getIntent().getStringExtra("title");

		// url may be null if the extra was not passed; it is logged and loaded as is.
		LogUtil.showPrint("url:" + url);
		// findViews runs after title is read, because it chooses between the passed title and the
		// app name.
		findViews();
		webview_ = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webview_.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webview_.loadUrl(url);
		webview_.getSettings().setJavaScriptEnabled(true);
		webview_.getSettings().setSupportZoom(true);
		webview_.getSettings().setBuiltInZoomControls(true);
		webview_.getSettings().setUseWideViewPort(true);
		webview_.getSettings().setLoadWithOverviewMode(true);
		webview_.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webview_.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview_.requestFocus();
		// Page script reaches this object as window.android. Only its @JavascriptInterface methods
		// are callable from script on API 17 and later.
		webview_.addJavascriptInterface(new JavaScript(), "android");
		// Any download link is turned into an ACTION_VIEW intent for the same URL, so another app
		// handles the file.
		webview_.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		// webview无法打电话 判断协议
		webview_.setWebViewClient(new WebViewClient() {

			@Override
			// 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				LogUtil.showPrint("url----:" + url);
				// These schemes cannot be loaded by the WebView, so they go to an external app. If
				// none is installed, the ActivityNotFoundException is logged and the page stays
				// where it is.
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:") || url.startsWith("tmast:")) {
					Intent intent1 = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					try {
						startActivity(intent1);
					} catch (ActivityNotFoundException e) {
						LogUtil.showLog("TWActivity", "Exception:" + e);
					}
				} else {
					view.loadUrl(url);
				}

				// Returning true marks every URL as handled here; plain links are reloaded into
				// this same view by the else branch.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				LogUtil.showLog("TWActivity", "webview:onPageFinished:" + url);
				// Dialog calls are wrapped so that a failure is logged rather than thrown out of
				// the WebView callback.
				try {
					dismissProgressDialog();
				} catch (Exception e) {
					LogUtil.showLog("TWActivity", "Exception:" + e);
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				LogUtil.showLog("TWActivity", "webview:onPageStarted:" + url);
				try {
					// Each page start opens the dialog and the matching onPageFinished closes it,
					// so redirects cycle it per page.
					showProgressDialog();
				} catch (Exception e) {
					LogUtil.showLog("TWActivity", "Exception:" + e);
				}
				super.onPageStarted(view, url, favicon);
			}

		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void handleMsg(Message msg) {
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		if (title != null) {
			mMyTitleView.setTitle(title);
		} else {
			mMyTitleView.setTitle(getResources().getString(R.string.app_name));
		}
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListeners() {
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	public class JavaScript {

		/**
		 * Invoked by page script. An id of "0" takes the payment branch chosen by the "type" extra
		 * (0 or missing gives goodPaySucc). Any other id, including null, simply closes the
		 * screen.
		 */
		@JavascriptInterface
		public void jumpToAppAndroid(String id) {
			LogUtil.showPrint("jumpToAppAndroid");
			if ("0".equals(id)) {
				if (getIntent().getIntExtra("type", 0) == 0) {
					goodPaySucc();
				} else {
					servicePaySucc();
				}

			} else {
				finish();
			}
		}

	}

	/** 商品支付成功 */
	private void goodPaySucc() {
		finish();
	}

	/** 服务支付成功 */
	private void servicePaySucc() {
	}
}
