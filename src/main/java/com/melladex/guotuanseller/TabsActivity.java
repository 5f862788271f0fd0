/*
 * Hosts three tabs, home, account and more, at indices 0, 1 and 2, each showing its own activity.
 * Other screens steer it through static state. handler_ accepts CHANGE_TAB, with the tab index in
 * arg1, or AUTO_LOGIN, which finishes the activity. index_ requests a tab for the next onCreate or
 * onResume. onTabChanged records the previous and current index, and onCreate starts an update
 * check.
 */
package com.melladex.guotuanseller;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.melladex.guotuanseller.util.LogUtil;
import com.umeng.update.UmengUpdateAgent;

@SuppressWarnings("deprecation")
public class TabsActivity extends TabActivity implements TabHost.OnTabChangeListener {
	public static final int AUTO_LOGIN = 123456;
	
	
	 static final String TAG= "TabsActivity";
	 
	 /**
	  * Pending tab request, where 0 means none. It is reset to 0 once applied, so each request is
	  * used only once.
	  */
	 public static int index_;
	
	 public static int lastTabIndex_= 0;
	 public static int currentTabIndex_= 0;
	
	 public static final int CHANGE_TAB = 213;
	 
	 /**
	  * Null until onCreate runs, and callers such as TabOfMoreActivity check for null before
	  * posting to it.
	  */
	 public static Handler handler_= null;
	
	 private TabHost tabHost_ = null;
	 private TabWidget tabWidget_ = null;
	 private String type="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.translate_to_left, R.anim.translate_to_left_hide);
		setContentView(R.layout.activity_tabs);
		// 在onTabChanged中需要用
		tabHost_ = getTabHost();
		tabWidget_= tabHost_.getTabWidget();
	
		LayoutInflater _inflater = LayoutInflater.from(this);
		type = PreferencesManager.getInstance().getString("tab", "0");
		
		View _view = _inflater.inflate(R.layout.tab_home, null);
		tabHost_.addTab(tabHost_.newTabSpec("home")
				.setIndicator(_view)
				.setContent(new Intent(this, TabOfHomeActivity.class)));
		
		_view = _inflater.inflate(R.layout.tab_my, null);
		tabHost_.addTab(tabHost_.newTabSpec("space")
					   .setIndicator(_view)
			.setContent(new Intent(this, TabOfMyInformationActivity.class)));
		
		_view = _inflater.inflate(R.layout.tab_more, null);
		tabHost_.addTab(tabHost_.newTabSpec("more")
				.setIndicator(_view)
				.setContent(new Intent(this, TabOfMoreActivity.class)));
		// Reduces the bottom padding by 5 pixels and keeps the other three sides.
		tabHost_.setPadding(tabHost_.getPaddingLeft(),
				tabHost_.getPaddingTop(), tabHost_.getPaddingRight(), tabHost_.getPaddingBottom()-5);
		
		// 当tab切换时,让内部的Activity有切换的机会
		tabHost_.setOnTabChangedListener(this);

		//设置成员变量的值

		handler_= new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {

				 case CHANGE_TAB:  
					tabHost_.setCurrentTab(msg.arg1);
					 break;
				case AUTO_LOGIN:  
					finish();
					 break;
				
				 default:
					break;
				}
				return false;
			}
		});

		if(index_ >0) {
			tabHost_.setCurrentTab(index_);
			index_= 0;
		}else{
			tabHost_.setCurrentTab(0);
		}
		
		initService();
	}
	
	@Override
	public void onTabChanged(String tabId) {
		// The old current index must be saved before getCurrentTab overwrites it.
		lastTabIndex_= currentTabIndex_;
		currentTabIndex_= tabHost_.getCurrentTab();
		LogUtil.showLog(TAG, tabId);
		LogUtil.showLog(TAG, "currentTab index:"+currentTabIndex_);
	}
	
	
	@Override
	protected void onDestroy() {
		 LogUtil.showPrint(" tables Ondestroy");
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Covers a request made while this activity already exists, when onCreate will not run
		// again.
		if(tabHost_ !=null && index_> 0) {
			tabHost_.setCurrentTab(index_);
			index_= 0;
		}
	}
	private void initService() {
		LogUtil.showPrint(" initService ");
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// Passing false to setUpdateOnlyWifi makes the update check run on any network.
		UmengUpdateAgent.update(this);//无论是否是wifi都检查更新
	}

}
