/*
 * Builds the province, city and county region screens with no list replies, then touches letter H
 * on each letter bar and checks that no screen finishes. The city screen gets pid and region_name
 * extras as if opened from a province, while the county screen gets none.
 */
package com.melladex.guotuanseller.activity.account.address;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.ShopForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegionPickerTest {

	/** The letter bar of each region screen does nothing until its list has come. */
	@Test
	public void theLetterBarBeforeTheListDoesNothing() throws Exception {
		Backend.reset(); // no reply: the lists do not come
		Activity sheng = Robolectric.setupActivity(Region_Sheng_Activity.class);
		Activity city = Robolectric.buildActivity(Region_City_Activity.class,
				new Intent(RuntimeEnvironment.getApplication(), Region_City_Activity.class)
						.putExtra("pid", "41").putExtra("region_name", "河南省")).setup().get();
		// opened without a city, the county screen asks for nothing
		Activity xian = Robolectric.setupActivity(Region_Xian_Activity.class);
		// All three screens share the letter bar id MyLetterListView01, so one loop presses each
		// bar the same way.
		for (Activity screen : new Activity[] { sheng, city, xian }) {
			ShopForm.MyLetterBar.touch(screen.findViewById(R.id.MyLetterListView01), "H");
			assertFalse(screen.isFinishing());
		}
	}
}
