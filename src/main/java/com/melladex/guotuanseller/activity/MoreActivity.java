/*
 * Shows the more layout under a title bar whose right button is hidden and whose left button
 * finishes the activity. No other behaviour is wired up.
 */
package com.melladex.guotuanseller.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.widget.MyTitleView;

public class MoreActivity extends BaseActivity implements MyTitleView.LeftBtnListener{

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_more);
		findViews();
		setListeners();
	}
	
	@Override
	protected void handleMsg(Message msg) {
		
	}
	private MyTitleView mMyTitleView;
	
	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView)findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("更多");
		mMyTitleView.setRightButtonVisibility(View.GONE);
		// Registers this activity, so onLeftBtnClick below receives the left button press.
		mMyTitleView.setLeftBtnListener(this);
	}

	@Override
	protected void setListeners() {
		
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
