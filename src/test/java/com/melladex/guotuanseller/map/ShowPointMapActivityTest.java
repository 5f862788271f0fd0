/*
 * Opens ShowPointMapActivity with a latitude, a longitude and an address. It checks that the
 * address is shown, that the map is centred exactly on the point and that a single marker stands
 * there.
 */
package com.melladex.guotuanseller.map;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowPointMapActivityTest {

	@Test
	public void markerStandsAtTheGivenPointWithItsAddress() throws Exception {
		Backend.reset(); // replies to earlier tests land before this screen starts
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPointMapActivity.class);
		// The coordinates go in as double extras. The asserts use a delta of 0, so the values must
		// reach the map unchanged.
		intent.putExtra("latitude", 34.76);
		intent.putExtra("longitude", 113.65);
		intent.putExtra("addr", "郑州市金水路1号");
		ShowPointMapActivity activity = Robolectric.buildActivity(ShowPointMapActivity.class, intent)
				.setup().get();
		assertEquals("郑州市金水路1号", ((TextView) activity.findViewById(R.id.tv_addr)).getText().toString());
		BaiduMap map = ((MapView) activity.findViewById(R.id.map_shop)).getMap();
		assertEquals(34.76, map.getMapStatus().target.latitude, 0);
		assertEquals(113.65, map.getMapStatus().target.longitude, 0);
		// Exactly one overlay, a Marker at the same point as the map centre.
		assertEquals(1, map.getStandInOverlays().size());
		Marker marker = (Marker) map.getStandInOverlays().get(0);
		assertEquals(34.76, marker.getPosition().latitude, 0);
		assertEquals(113.65, marker.getPosition().longitude, 0);
	}
}
