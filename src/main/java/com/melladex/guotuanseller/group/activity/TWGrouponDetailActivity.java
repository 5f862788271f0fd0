/*
 * Shows the picture-and-text detail of a group-buy item in a WebView. onCreate reads the type
 * extra, which defaults to 1. findViews wires the title bar and hides the bottom bar. setData then
 * takes the bean from the intent according to type and renders its HTML template after a fixed
 * head block, so findViews must run first because setData uses webview_xieyi.
 */
package com.melladex.guotuanseller.group.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.bean.GrouponGoodBean;
import com.melladex.guotuanseller.group.bean.GroupOrderBean;
import com.melladex.guotuanseller.group.bean.GrouponShopBean;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyTitleView;

/**
 *
 * 团购详情
 */
public class TWGrouponDetailActivity extends BaseActivity implements MyTitleView.LeftBtnListener {

	private Context mContext;

	private MyTitleView mMyTitleView;
	private WebView webview_xieyi;

	private GrouponGoodBean goodBean;

	private GrouponShopBean shopBean;

	private GroupOrderBean grouponOrderBean;
	
	private RelativeLayout rl_shop_detail;
	private RelativeLayout rl_collect;
	private RelativeLayout rl_buy;
	private LinearLayout ll_bottom;
	
	/**
	 * Selects which extras setData reads: 1 reads a GrouponGoodBean plus a GrouponShopBean, 2
	 * reads a GroupOrderBean, and any other value loads nothing.
	 */
	private int type;
	private String twdetail;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupon_activity_tw);
		mContext = this;
		type = getIntent().getIntExtra("type", 1);

		findViews();
		setListeners();
		setData();
	}

	private void setData() {
		webview_xieyi.getSettings().setJavaScriptEnabled(true);
		webview_xieyi.getSettings().setBuiltInZoomControls(true);

		// Put in front of every template so the page renders at device width with zoom locked at
		// scale 1.0, in UTF-8, with each img shown as a full-width block with 10px top and bottom
		// margins.
		String start = "<head>" +
				"<meta name='viewport' content='width=device-width," +
				"initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no'/>" +
				"<meta http-equiv='content-type' content='text/html; charset=UTF-8'>" +
				"<meta charset='utf-8'>" +
				"<meta name='apple-mobile-web-app-capable' content='yes'>" +
				"<meta name='apple-touch-fullscreen' content='yes'>" +
				"<meta name='apple-mobile-web-app-status-bar-style' content='black'>" +
				"<meta name='format-detection' content='telephone=no'>" +
				"<meta name='format-detection' content='address=no'>" +
				"<style type='text/css'>" +
				"img{display: block;margin: 10px 0;data-height:435; width: 100%;}" +
				"</style>" +
				"</head>";
		// With a WebViewClient set, links followed inside the page load in this WebView rather
		// than being handed to another app.
		WebViewClient client = new WebViewClient();
		webview_xieyi.setWebViewClient(client);
		switch (type) {
		case 1:
			goodBean = (GrouponGoodBean) getIntent()
					.getSerializableExtra("goodBean");
			shopBean = (GrouponShopBean) getIntent().getSerializableExtra(
					"shopBean");
			// Nothing is loaded when the bean is missing or its template is null or empty, so the
			// WebView stays blank.
			if (goodBean != null) {
				if (!StringUtil.isNullOrEmpty(goodBean.getTemplate())) {
					webview_xieyi.loadDataWithBaseURL(null, start+goodBean.getTemplate(), "text/html", "utf-8", null);
				}
			}
			break;
		case 2:
			// Reads the same goodBean extra key as type 1 but casts it to GroupOrderBean, so for
			// type 2 the caller must put a GroupOrderBean under that key.
			grouponOrderBean = (GroupOrderBean)getIntent().getSerializableExtra("goodBean");
            twdetail=getIntent().getStringExtra("twdetail");
			webview_xieyi.loadDataWithBaseURL(null, start+grouponOrderBean.getTemplate(), "text/html", "utf-8", null);
			
			break;
		}

	}

	@Override
	public void onLeftBtnClick() {
		// The title bar's back button only closes this screen.
		this.finish();
	}

	@Override
	protected void handleMsg(Message msg) {

	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("图文详情");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		
		webview_xieyi = (WebView) findViewById(R.id.webview_xieyi);
		
		rl_shop_detail = (RelativeLayout) findViewById(R.id.rl_shop_detail);
		rl_collect = (RelativeLayout) findViewById(R.id.rl_collect);
		rl_buy = (RelativeLayout) findViewById(R.id.rl_buy);
		
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		// The bottom action bar is hidden here for every type.
		ll_bottom.setVisibility(View.GONE);
		
	}

	@Override
	protected void setListeners() {

	}

}
