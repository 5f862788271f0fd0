/*
 * Shows the "more" tab, which has a push-notification toggle stored in the "message" preference,
 * the combined size of two temporary directories with a row that empties them, and an exit-account
 * button. getData computes the size on a worker thread and posts it to handler_, which formats it
 * into mClearCache. onResume refreshes both the toggle icon and the size. The exit button resets
 * the stored user and clears preference data. It then tells TabsActivity, through that class's
 * static handler, to show tab 0, and opens the login screen.
 */
package com.melladex.guotuanseller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.UserUtil;
import com.melladex.guotuanseller.widget.MyTitleView;

import java.io.File;

public class TabOfMoreActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout lay_clear_me;
	private TextView mClearCache;
	private ImageView iv_push_news;
	public static int news_button=1;
	private MyTitleView mMyTitleView;
	private Context context;
 

	private Button btn_exit_account;

	private PreferencesManager preferencesManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_more);
		context=this;
		// file1 and file2 must be set here, before onResume, because getData and the clear action
		// both read them.
		file1=new File(Contents.TEMP_PIC_PATH);
		file2=new File(Contents.TEMP_FILE_PATH);
		initView();
		findViews();
		setListeners();
	}
	

	private void initView() {
		preferencesManager=PreferencesManager.getInstance();
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("更多");
		mMyTitleView.setLeftButtonVisibility(View.GONE);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		mClearCache = (TextView) findViewById(R.id.mClearCache);
		iv_push_news = (ImageView) findViewById(R.id.iv_push_news);
		lay_clear_me = (RelativeLayout) findViewById(R.id.lay_clear_me);
	 
		btn_exit_account = (Button) findViewById(R.id.btn_exit_account);
}
	@Override
	protected void onResume() {
		// Runs on every return to the tab, so setting changes and newly written files show up.
		// Passing 2 makes a zero size display "0M" without a toast.
		changeIsGetPush();
		getData(2);
		super.onResume();
	}
	private void changeIsGetPush() {
		// A missing "message" key counts as enabled, so the open icon shows until the setting is
		// first switched off.
		Boolean isPush = preferencesManager.getBoolean("message", true);
		if(!isPush){
			iv_push_news.setBackgroundResource(R.drawable.close);
		}else{
			iv_push_news.setBackgroundResource(R.drawable.open);
		}
}
	@Override
	protected void handleMsg(Message msg) {
		
	}

	@Override
	protected void findViews() {
		
	}

	@Override
	protected void setListeners() {
		 
		iv_push_news.setOnClickListener(this);
		btn_exit_account.setOnClickListener(this);
		lay_clear_me.setOnClickListener(this);
		 

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		 
		case R.id.iv_push_news:
			// Flips the stored setting first, then re-reads it so the icon always follows the
			// stored value.
			preferencesManager.chageMessageSetting();
			changeIsGetPush();
			break;
		case R.id.lay_clear_me:
			// Only the second call passes 1, so the size is recomputed once, after both
			// directories have been emptied.
			deleteFilesByDirectory(file1,0);
			deleteFilesByDirectory(file2,1);
			break;
		 
		case R.id.btn_exit_account://退出登录
		 

			// Both branches write an empty UserBean through UserDBUtils, clear the area settings
			// and open login. Only the logged-in branch also clears "msgpush" and finishes this
			// activity.
			if (UserUtil.isLogin(context)) {
				UserDBUtils dbutils=new UserDBUtils(context);
				dbutils.userCreateUpdate(true, new UserBean(),false);
				//此handler主要作用改变首页的tab的内容
				preferencesManager=PreferencesManager.getInstance();
				preferencesManager.clearData("msgpush");
				// handler_ is static and stays null until TabsActivity has been created. arg1 0
				// selects that activity's first tab.
				if(TabsActivity.handler_!=null){
					Message msg=TabsActivity.handler_.obtainMessage(TabsActivity.CHANGE_TAB);
					msg.arg1=0;
					msg.sendToTarget();
				}

				Logout(); 
				clearArea(); 
			 
				//极光的注销处理
				UserUtil.inintJiPush(context);
				finish();
				UserUtil.jumpToLogin(context);
  
			} else {
				UserDBUtils dbutils=new UserDBUtils(this);
				dbutils.userCreateUpdate(true, new UserBean(),false);
				clearArea(); 
				//极光的注销处理
				UserUtil.inintJiPush(this);
				if(TabsActivity.handler_!=null){
					Message msg=TabsActivity.handler_.obtainMessage(TabsActivity.CHANGE_TAB);
					msg.arg1=0;
					msg.sendToTarget();
				}
				UserUtil.jumpToLogin(context);
			}
			break;
		default:
			break;
		}
	}
	 
	public void Logout(){}
	private File file1;
	private File file2;
	private float size;
	/**
	 * Deletes only the direct children, and File.delete fails on a non-empty subdirectory, so
	 * nested content can remain. A missing or non-directory path skips deletion but still
	 * refreshes the size when getOrDelete is 1.
	 */
	private void deleteFilesByDirectory(File directory,int getOrDelete) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
		if(getOrDelete==1){
			getData(getOrDelete);
		}
	}

	/**
	 * getOrDelete travels as arg1 so the handler can tell a refresh after clearing (1) from a
	 * plain refresh (2).
	 */
	private void getData(final int getOrDelete) {
		new Thread(){
			@Override
			public void run() {
				float size=getFolderSize(file1);//pic
				size=size+getFolderSize(file2);//file
				Message message=handler_.obtainMessage();
				message.obj=Float.valueOf(size);
				message.arg1=getOrDelete;
				message.what=100006;
				handler_.sendMessage(message);
			}
		}.start();
	}
	/**
	 * Created in a field initializer, so it is bound to the thread that constructs the activity.
	 * handleMessage runs there, not on the worker thread.
	 */
	protected Handler handler_ = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100006: {
					size= (Float) msg.obj;
					// For example, 5,767,168 bytes / 1,048,576 = 5.5, and round(550)/100 gives
					// "5.5M". A non-zero size below roughly 5 KB rounds to "0.0M".
					if(size>0){
						float jsqSize=0;
						jsqSize=size/1048576;
						float tem=Math.round(jsqSize*100)/100.0F;
						mClearCache.setText(tem+"M");
					}else if(msg.arg1==1){
						showToastMsg("清除成功");
						mClearCache.setText("0M");
					}else if(msg.arg1==2){
						mClearCache.setText("0M");
					}
					break;
				}
			default:
			break;
			}
	}
	};
	/**
	 * 取得文件夹大小
	 */
	public static long getFolderSize(File f) {
		long size = 0;
		try {
			// Recurses into subdirectories and sums file lengths. If listFiles returns null, the
			// resulting exception is caught and this call returns 0.
			File flist[] = f.listFiles();
			if (flist.length==0) {
				return size;
			}else{
				for (int i = 0; i < flist.length; i++) {
					if (flist[i].isDirectory()) {
						size += getFolderSize(flist[i]);
					} else {
						size += flist[i].length();
					}
				}
				return size;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
	
	/**
	 * Called from both exit branches. It removes the push setting and the "shopId" value that
	 * TabOfMyInformationActivity reads on resume.
	 */
	public void clearArea(){
		preferencesManager.clearData("message");//清除分区设置
		preferencesManager.clearData("shopId");//清除分区设置
	}
	@Override
	public void onBackPressed() {
		exitBy2Click();
	}
 
 
}
