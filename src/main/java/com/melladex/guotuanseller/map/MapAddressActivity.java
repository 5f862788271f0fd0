/*
 * Draws a route on a Baidu map and reacts to taps on its markers. onCreate loads the map, then
 * initLoadPoints converts routePoints with PositionUtil.wgs84_to_bd09 in getList, turns them into
 * the gPoints array in getPoints, and adds markers, end and start labels and a red polyline.
 * Markers go into mMarkerList_ in the same order as the converted routePoints, so a marker's index
 * in that list is also its route entry's index, which showPointTip relies on. The map view follows
 * the activity's pause, resume and destroy, and the marker bitmaps are recycled after it is
 * destroyed.
 */
package com.melladex.guotuanseller.map;

import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.bean.JingWeiDu;
import com.melladex.guotuanseller.util.LogUtil;
import com.melladex.guotuanseller.util.PositionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地图页面
 */

public class MapAddressActivity extends BaseActivity {
	private BaiduMap mBaiduMap;
	private MapView mMapView;

	ImageView im_title_left;
	ImageView im_title_right;
	ImageView im_chaxun;
	View top_map;
	TextView tv_didian;

	LocationListener loc_listener;
	/**
	 * Replaced in initLoadPoints by the converted list, so after that call it holds only entries
	 * that converted.
	 */
	private ArrayList<JingWeiDu> routePoints = new ArrayList<JingWeiDu>();

	/**
	 * Same length and order as routePoints after initLoadPoints; onCreate centres the map on its
	 * first element.
	 */
	private LatLng[] gPoints;
	private BitmapDescriptor mBitmapDescriptor;
	private BitmapDescriptor sBitmapDescriptor;
	private BitmapDescriptor eBitmapDescriptor;
	/**
	 * Index i here matches routePoints.get(i), because both are built from the same list in one
	 * pass.
	 */
	private List<Marker> mMarkerList_ = new ArrayList<Marker>();
	private double lat;
	private double lot;
	private int type_;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        startBaiduLocation();
        getBaiduLocationResult();
		setContentView(R.layout.activity_map);
		type_ = getIntent().getIntExtra("type", 0);
		findViews();
		if (type_ == 0 || type_ == 1) {

		}
		setListeners();
		// The map comes from the view looked up in findViews, so this has to run after findViews.
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.huodong_dizhi);

		// Must run after mBitmapDescriptor is created, because the middle and single-point markers
		// use it.
		initLoadPoints();

		mBaiduMap.setOnMarkerClickListener(markListener);

		// Only a non-empty route moves the camera: zoom level 16, centred on the first point,
		// which initLoadPoints labels 终点.
		if (gPoints.length > 0) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(gPoints[0], 16);
			mBaiduMap.animateMapStatus(u);
		}
	}

	@Override
	public void setListeners() {
		im_chaxun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		im_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MapAddressActivity.this.finish();
			}
		});
		im_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	@Override
	public void findViews() {
		im_title_left = (ImageView)findViewById(R.id.im_title_left);
		im_title_right = (ImageView)findViewById(R.id.im_title_right);
		im_chaxun = (ImageView)findViewById(R.id.im_chaxun);
		tv_didian = (TextView)findViewById(R.id.tv_didian);
		mMapView = (MapView)findViewById(R.id.map_view);
		top_map = findViewById(R.id.top_map);
	}

	@Override
	protected void handleMsg(Message msg) {

	}

	/**
	 * 加载路线点，添加标记、起终点文字和连线
	 */
	private void initLoadPoints() {
		routePoints = getList();
		gPoints = getPoints(routePoints);
		LogUtil.showLog(getClass(), "gPoints.size===>" + gPoints.length);

		// With three points, index 0 gets the eBitmapDescriptor icon and the 终点 label, index 1 the
		// plain icon, and index 2 the sBitmapDescriptor icon and the 起点 label; two points get only
		// the two labelled markers.
		if (gPoints.length > 1) {
			sBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.yuyue_qidian);
			eBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.yuyue_zhongdian);

			List<LatLng> pts = new ArrayList<LatLng>();
			for (int i = 0; i < gPoints.length; i++) {
				pts.add(gPoints[i]);
			}

			Marker marker;
			OverlayOptions options = null;
			OverlayOptions textOption = null;
			for (int i = 0; i < gPoints.length; i++) {
				if (i == 0) {
					options = new MarkerOptions().position(gPoints[0]).icon(eBitmapDescriptor);
					textOption = new TextOptions().fontSize(26).fontColor(0xFF000000).text("终点")
							.typeface(Typeface.DEFAULT_BOLD).zIndex(8).position(gPoints[0]);
				}else if (i == gPoints.length - 1) {
					options = new MarkerOptions().position(gPoints[gPoints.length - 1]).icon(sBitmapDescriptor);
					textOption = new TextOptions().fontSize(26).fontColor(0xFF000000).text("起点")
							.typeface(Typeface.DEFAULT_BOLD).zIndex(8).position(gPoints[gPoints.length - 1]);
				} else {
					options = new MarkerOptions().position(gPoints[i]).icon(mBitmapDescriptor);
				}
				// Only markers go into mMarkerList_, not the text overlays, so list indexes still
				// line up with gPoints.
				marker = (Marker) mBaiduMap.addOverlay(options);
				if (i == 0 || i == gPoints.length - 1) {
					mBaiduMap.addOverlay(textOption);
				}
				mMarkerList_.add(marker);
			}

			// The line runs through every point in list order and is built only in this branch,
			// where there are at least two points.
			OverlayOptions po = new PolylineOptions().width(5).color(Color.RED).points(pts);
			mBaiduMap.addOverlay(po);
		} else if (gPoints.length == 1) {
            OverlayOptions options = new MarkerOptions().position(gPoints[0]).icon(mBitmapDescriptor);
            Marker marker = (Marker) mBaiduMap.addOverlay(options);
            mMarkerList_.add(marker);
        }
	}

	private BaiduMap.OnMarkerClickListener markListener = new BaiduMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {

			if (mMarkerList_.contains(marker)) {
				int index = mMarkerList_.indexOf(marker);
				showPointTip(index);
			}

			// Returns false, so the click is not reported as handled.
			return false;
		}
	};

	/**
	 * 显示每个点的信息
	 *
	 * @param index
	 */
	private void showPointTip(final int index) {

		// Guards an empty list; the index comes from mMarkerList_, whose order matches
		// routePoints.
		if (routePoints != null && routePoints.size() > 0) {
			String msg = routePoints.get(index).getDate();

			String type = routePoints.get(index).getType();
            if (type.equals("20") || type.equals("21")) {

            }else if (type.equals("22") || type.equals("23")) {

            }
		}

	}

	/**
	 * 从输入集合获取坐标数组
	 */
	private LatLng[] getPoints(ArrayList<JingWeiDu> pointList) {
		// getWeidu becomes the first LatLng argument (latitude) and getJingdu the second
		// (longitude).
		LatLng[] tempPoints = new LatLng[pointList.size()];
		for (int i = 0; i < pointList.size(); i++) {
			double lat = pointList.get(i).getWeidu();
			double lot = pointList.get(i).getJingdu();
			LogUtil.showLog(getClass(), "lat===>" + lat + "  lot===>" + lot);
			tempPoints[i] = new LatLng(lat, lot);

		}
		return tempPoints;
	}

	private ArrayList<JingWeiDu> getList() {
		ArrayList<JingWeiDu> list = new ArrayList<JingWeiDu>();

		// Reads the current routePoints field and changes each converted bean in place, so the old
		// and new lists share the same objects.
		for (int i = 0; i < routePoints.size(); i++) {
			JingWeiDu bean = routePoints.get(i);
			Map<String, Double> map = PositionUtil.wgs84_to_bd09(bean.getWeidu(), bean.getJingdu());

			// Entries whose conversion returns null are dropped, which shortens the list and
			// shifts later indexes.
			if (map != null) {
				bean.setJingdu(map.get("lot"));
				bean.setWeidu(map.get("lat"));
				list.add(bean);
			}
		}

		return list;
	}

	private void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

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
		// The map view is destroyed before the descriptors it drew with are recycled.
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
		if (mBitmapDescriptor != null) {
			mBitmapDescriptor.recycle();
			mBitmapDescriptor = null;
		}

		if (sBitmapDescriptor != null) {
			sBitmapDescriptor.recycle();
			sBitmapDescriptor = null;
		}

		if (eBitmapDescriptor != null) {
			eBitmapDescriptor.recycle();
			eBitmapDescriptor = null;
		}
	}
}
