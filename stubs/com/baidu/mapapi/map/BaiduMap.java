// Stand-in for the Baidu map SDK's BaiduMap: keeps the map type, status, overlays and marker listener it is
// given; draws nothing.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private int mapType = MAP_TYPE_NORMAL;
	private MapStatus mapStatus;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private OnMarkerClickListener markerClickListener;

	public void setMapType(int type) {
		mapType = type;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		// Kept but never called here; the SDK calls it on marker taps.
		markerClickListener = listener;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options instanceof MarkerOptions ? new Marker(options) : new Overlay(options);
		overlays.add(overlay);
		return overlay;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.mapStatus;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// No animation: the status changes at once.
		mapStatus = update.mapStatus;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	/** Tests only (the SDK draws the overlays): the overlays added so far, in order. */
	public List<Overlay> getStandInOverlays() {
		return new ArrayList<Overlay>(overlays);
	}
}
