/*
 * Opens MapAddressActivity with only a type extra and checks that its map has no overlays and no
 * map status, then that the left title arrow finishes the activity.
 */
package com.melladex.guotuanseller.map;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapAddressActivityTest {

	/** Its code never fills the route, so the map stays empty and unmoved; the back arrow closes it. */
	@Test
	public void emptyRouteDrawsNothingAndBackCloses() throws Exception {
		Backend.reset(); // replies to earlier tests land before this screen starts
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapAddressActivity.class);
		// type 1 is the only extra; no route data is passed.
		intent.putExtra("type", 1);
		MapAddressActivity activity = Robolectric.buildActivity(MapAddressActivity.class, intent)
				.setup().get();
		// The map is taken from the map_view MapView in the activity's layout.
		BaiduMap map = ((MapView) activity.findViewById(R.id.map_view)).getMap();
		assertTrue(map.getStandInOverlays().isEmpty());
		assertNull(map.getMapStatus());
		activity.findViewById(R.id.im_title_left).performClick();
		assertTrue(activity.isFinishing());
	}
}
