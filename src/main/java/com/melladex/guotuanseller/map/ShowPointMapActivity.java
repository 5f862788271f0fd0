/*
 * Shows one address on a Baidu map. onCreate initialises the SDK, reads longitude, latitude and
 * addr from the intent, centres the map on that point at zoom 16, hides the map's zoom buttons and
 * adds a single marker. The title bar's left button finishes the activity.
 */
package com.melladex.guotuanseller.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.widget.MyTitleView;

/**
 * 地图页面
 * 
 */
public class ShowPointMapActivity extends Activity implements MyTitleView.LeftBtnListener {
	
	MapView mMapView = null;
	BaiduMap mBaiduMap;
	
	BitmapDescriptor mCurrentMarker;
	
	private String addr;
	/**
	 * These initial values are always replaced in onCreate, where missing extras fall back to
	 * 113.75 and 34.72 instead.
	 */
	private double longitude = 113.5;
	private double latitude = 34.1;
	private TextView tv_addr;
	private MyTitleView mMyTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView because the Baidu SDK must be initialised before a MapView is
		// inflated from the layout.
		SDKInitializer.initialize(getApplicationContext());
		
		setContentView(R.layout.map_activity_one_point);
		
		longitude = getIntent().getDoubleExtra("longitude", 113.75);
		latitude = getIntent().getDoubleExtra("latitude", 34.72);
		addr = getIntent().getStringExtra("addr");
		findViews();
		mMapView = (MapView) findViewById(R.id.map_shop);
		tv_addr = (TextView) findViewById(R.id.tv_addr);
		tv_addr.setText(addr);
		
		
		mBaiduMap = mMapView.getMap();
		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.baidumap_dingweidian);
		
		// LatLng takes latitude first, so the two extras are passed in that order.
		LatLng cenpt = new LatLng(latitude, longitude);
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(16f).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		
		// Makes any ZoomControls child of the MapView invisible, which hides the built-in zoom
		// buttons; INVISIBLE keeps their layout space.
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		
		//定义Maker坐标点  
		OverlayOptions option = new MarkerOptions()  
		.position(cenpt)  
		.icon(mCurrentMarker);  
		//在地图上添加Marker，并显示  
		mBaiduMap.addOverlay(option); 
	}

	/**
	 * 初始化组件
	 */
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		// This activity is the left-button listener, so onLeftBtnClick runs when that button is
		// pressed.
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("地图定位");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.fanhui_main);
		mMyTitleView.setRightBackGround(R.drawable.more);
		mMyTitleView.setRightButtonVisibility(View.GONE);

	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	// The MapView gets the activity's pause, resume and destroy to manage its rendering.
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
		// The marker bitmap is recycled only after the map view that draws it is destroyed.
		mCurrentMarker.recycle();
	}

}
