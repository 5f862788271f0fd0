/*
 * Tests the scenery screen. Its fragments frag0 and frag2 show the scenery pictures and the other
 * pictures, both taken from one grouponShop_get reply. The tests show how picture strings are
 * turned into cells: "a.png;;b.png" gives two cells. "a.png;;;b.png" gives three, and the middle
 * cell has no picture and no delete icon. A picture's delete icon sends admin_deleteImage. The
 * title's right icon opens EditPictureActivity with type 1. The second test checks that the list
 * is rebuilt after the activity is recreated.
 */
package com.melladex.guotuanseller.group.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.group.Seller;
import com.melladex.guotuanseller.widget.MyTitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupShopSceneryActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Seller.login();
	}

	@Test
	public void listsTheSceneryAndDeletesOne() throws Exception {
		Backend.reply("grouponShop_get", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"id\":1,"
				+ "\"scenery_image\":\"http://{HOST}/guotuan/files/a.png;;http://{HOST}/guotuan/files/b.png\","
				+ "\"other_image\":\"\"}}");
		// Registered before the screen starts, so the delete request made later gets this success
		// reply.
		Backend.reply("admin_deleteImage", "{\"code\":\"1\",\"desc\":\"删除成功\"}");
		final GroupShopSceneryActivity activity = Robolectric.buildActivity(GroupShopSceneryActivity.class)
				.setup().get();
		Fragment scenery = activity.frag0;
		Fragment other = activity.frag2;
		final GridView grid = (GridView) scenery.getView().findViewById(R.id.gv_groupshop_scenes);
		// The adapter is only set once the reply arrives, so it is checked for null before its
		// count is read.
		Backend.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		assertTrue(grid.getAdapter().getItem(1).toString().endsWith("/b.png"));
		final View empty = other.getView().findViewById(R.id.list_no_data_lay);
		// This reply holds no other pictures, so the second fragment must switch to its no-data
		// view with the message checked below.
		Backend.until(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("暂无该类型的实景图",
				((TextView) empty.findViewById(R.id.list_no_data_tv)).getText().toString());

		// Cell 1 holds b.png, and clicking its delete icon sends admin_deleteImage.
		View cell = grid.getAdapter().getView(1, null, grid);
		cell.findViewById(R.id.iv_shanchu2).performClick();
		Backend.until(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Backend.sent("admin_deleteImage"));

		((MyTitleView) activity.findViewById(R.id.top_title)).iv_right.performClick();
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditPictureActivity.class.getName(), edit.getComponent().getClassName());
		// The editor gets type 1, the same extra that EditPictureActivityTest starts it with.
		assertEquals(1, edit.getIntExtra("type", 0));
	}

	@Test
	public void aRotationKeepsTheSceneryAndAnEmptyEntryShowsNoPicture() throws Exception {
		Backend.reply("grouponShop_get", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"id\":1,"
				+ "\"scenery_image\":\"http://{HOST}/guotuan/files/a.png;;;http://{HOST}/guotuan/files/b.png\"}}");
		ActivityController<GroupShopSceneryActivity> controller =
				Robolectric.buildActivity(GroupShopSceneryActivity.class).setup();
		// recreate destroys the activity and builds a new one, so the grid is looked up again
		// through controller.get().
		controller.recreate();
		final GridView grid = (GridView) controller.get().findViewById(R.id.gv_groupshop_scenes);
		Backend.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		View picture = grid.getAdapter().getView(0, null, grid);
		// A cell with a picture shows its delete icon.
		assertEquals(View.VISIBLE, picture.findViewById(R.id.iv_shanchu2).getVisibility());
		// The picture cell is passed back as convertView, so this also checks that a reused cell
		// hides the delete icon again for the entry with no picture.
		View empty = grid.getAdapter().getView(1, picture, grid);
		assertEquals(View.GONE, empty.findViewById(R.id.iv_shanchu2).getVisibility());
	}
}
