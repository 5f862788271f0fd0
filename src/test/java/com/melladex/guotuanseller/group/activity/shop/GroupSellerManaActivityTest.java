/*
 * Checks the shop management screen. It loads the shop through grouponShop_get, fills in the name,
 * open time, average price and address fields, and opens the scenery screen when that row is
 * tapped. A second test feeds picture fields made only of ';' separators. It passes as long as the
 * name still appears, so such values must not stop the screen from loading. text reads the shown
 * string of a TextView by id.
 */
package com.melladex.guotuanseller.group.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.group.Seller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupSellerManaActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Seller.login();
	}

	@Test
	public void showsTheShopAndLeadsToItsPictures() throws Exception {
		Backend.reply("grouponShop_get", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"id\":1,"
				+ "\"name\":\"老街火锅\",\"create_time\":\"2016-03-01\",\"per_price\":\"68\","
				+ "\"province_name\":\"河南省\",\"city_name\":\"郑州市\",\"area_name\":\"金水区\","
				+ "\"address\":\"花园路1号\",\"lincenses\":\"http://{HOST}/guotuan/files/logo.png\","
				+ "\"scenery_image\":\"http://{HOST}/guotuan/files/a.png;;http://{HOST}/guotuan/files/b.png\"}}");
		final GroupSellerManaActivity activity = Robolectric.buildActivity(GroupSellerManaActivity.class)
				.setup().get();
		final TextView name = (TextView) activity.findViewById(R.id.tv_account_group_shop_name);
		// The name is only set after the reply arrives. The test waits on it before checking the
		// other fields that the same response fills.
		Backend.until(() -> "老街火锅".equals(name.getText().toString()));
		assertTrue(Backend.sent("grouponShop_get"));
		assertEquals("2016-03-01", text(activity, R.id.tv_group_open_time));
		assertEquals("68", text(activity, R.id.tv_group_avge_price));
		// Province, city and area names are joined with no spaces after the label, and the street
		// address goes to its own field.
		assertEquals("商家地址: 河南省郑州市金水区", text(activity, R.id.tv_group_shop_guanli_addr));
		assertEquals("花园路1号", text(activity, R.id.tv_group_shop_detail_addr));

		// Tapping the scenery row must start GroupShopSceneryActivity.
		activity.findViewById(R.id.lay_group_shop_scenery).performClick();
		assertEquals(GroupShopSceneryActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void picturesOfSeparatorsOnlyShowNone() throws Exception {
		Backend.reply("grouponShop_get", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"id\":1,"
				+ "\"name\":\"老街火锅\",\"lincenses\":\";\",\"scenery_image\":\";\"}}");
		final GroupSellerManaActivity activity = Robolectric.setupActivity(GroupSellerManaActivity.class);
		// Reaching the name is the whole check; a failure on the separator-only strings would keep
		// it from being shown.
		Backend.until(() -> "老街火锅".equals(text(activity, R.id.tv_account_group_shop_name)));
	}

	/**
	 * Reads the text of a TextView by id and returns it as a String.
	 */
	private static String text(GroupSellerManaActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
