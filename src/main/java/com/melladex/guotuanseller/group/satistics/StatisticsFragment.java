/*
 * Each month page inflates its layout, finds the logo and no-data views and makes itself their
 * click listener. Each resume then calls getData, which reads cached user data through
 * UserDBUtils. newInstance stores the month id and type in plain fields, so onSaveInstanceState
 * writes them to the bundle and onViewStateRestored reads them back and calls getData again.
 * findViews and setListeners run in onCreateView and again in onActivityCreated on the same view.
 */
package com.melladex.guotuanseller.group.satistics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.BaseFragment;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.LogUtil;

public class StatisticsFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Root view from onCreateView, reused by onActivityCreated.
	 */
	View view;
	
	private Context context;
	
	private String cateId_;
	private String type_;
	private Display currDisplay;
	private int displayWidth;
	private int displayHeight;
	
	private ImageView iv_logo, list_no_data_imv;
	private TextView list_no_data_tv;
	private View lay_no_data;
	
	/**
	 * E.g. newInstance("3", type) for March; the values live only in fields, not fragment
	 * arguments, so the save and restore methods below carry them across recreation.
	 */
	public static StatisticsFragment newInstance(String id,String type) {
		StatisticsFragment fragment = new StatisticsFragment();
		fragment.setCateId_(id);
		fragment.setType_(type);
		return fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Repeats the lookups on the same view, so the fields get the same widgets and each
		// listener is set again to this fragment.
		findViews(view);
		setListeners();
	}
	
	public String getCateId_() {
		return cateId_;
	}

	public void setCateId_(String cateId_) {
		this.cateId_ = cateId_;
	}
	
	public String getType_() {
		return type_;
	}

	public void setType_(String type_) {
		this.type_ = type_;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		// The cast assumes the host is an Activity, which getActivity returns once attached.
		currDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
		displayWidth = currDisplay.getWidth();
		displayHeight = currDisplay.getHeight();
		// attachToRoot is false because the caller adds the returned view to the container itself.
		view = inflater.inflate(R.layout.item_fragment_ads, container, false);
		findViews(view);
		setListeners();
		return view;
	}
	
	/**
	 * 获取数据
	 */
	public void getData() {
		new UserDBUtils(this.getActivity()).getDbUserData();
	}
	
	private void setListeners() {
		iv_logo.setOnClickListener(this);
		list_no_data_imv.setOnClickListener(this);
		list_no_data_tv.setOnClickListener(this);
		lay_no_data.setOnClickListener(this);
	}
	
	protected void findViews(View view) {
		iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
		list_no_data_imv = (ImageView) view.findViewById(R.id.list_no_data_imv);
		list_no_data_tv = (TextView) view.findViewById(R.id.list_no_data_tv);
		// The no-data text is set each time views are found.
		list_no_data_tv.setText("暂无该类型的广告");
		lay_no_data = view.findViewById(R.id.lay_no_data);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getData();//读取缓存的用户数据
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read in onViewStateRestored.
		outState.putString("cateId_", cateId_);
		outState.putString("type_", type_);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		LogUtil.showPrint("fragment  onViewStateRestored sava instance");
		// The bundle is null on first creation; on restore getData runs here and again in
		// onResume.
		if (savedInstanceState != null) {
			LogUtil.showPrint("fragment  onViewStateRestored sava instance___");
			cateId_ = savedInstanceState.getString("cateId_");
			type_ = savedInstanceState.getString("type_");
			getData();
		}
		super.onViewStateRestored(savedInstanceState);
	}

}
