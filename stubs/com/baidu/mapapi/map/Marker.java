// Stand-in for the Baidu map SDK's Marker: the overlay made from MarkerOptions.
package com.baidu.mapapi.map;

public class Marker extends Overlay {

	Marker(OverlayOptions options) {
		super(options);
	}
}
