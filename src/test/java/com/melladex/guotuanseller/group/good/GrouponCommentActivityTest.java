/*
 * Tests the comment list of a good. GrouponCommentActivity is started with good_id and hosts one
 * fragment, whose list pages through grouponComment_list. A failed load-more keeps the rows
 * already shown and leaves the footer ready for another try. A later page is appended until
 * total_page_count is reached, and resuming reloads from page 1, replacing the rows. Each row
 * shows a user name, with a fallback when none is given, and its pictures: several go in a grid, a
 * single one in iv_only_one. Tapping a picture opens ImagePagerActivity with the comment's full
 * picture list and the tapped position.
 */
package com.melladex.guotuanseller.group.good;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.group.Seller;
import com.melladex.guotuanseller.image.ImagePagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GrouponCommentActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Seller.login();
	}

	@Test
	public void listsAllCommentsByPagesAndOpensTheirPictures() throws Exception {
		// This page holds 3 of 4 comments across 2 pages, so load-more stays available after it.
		String firstPage = "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"data\":["
				+ "{\"user_name\":\"小王\",\"content\":\"干净\",\"star\":5,\"images\":\"http://h/a.png;;http://h/b.png\"},"
				+ "{\"content\":\"不错\",\"star\":4,\"images\":\"http://h/c.png\"},"
				+ "{\"content\":\"好吃\",\"star\":5,\"images\":\"http://h/d.png;\"}],"
				+ "\"total_count\":4,\"total_page_count\":2}}";
		Backend.reply("grouponComment_list", firstPage);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrouponCommentActivity.class)
				.putExtra("good_id", 12);
		ActivityController<GrouponCommentActivity> controller =
				Robolectric.buildActivity(GrouponCommentActivity.class, intent).setup();
		GrouponCommentActivity activity = controller.get();
		assertEquals("评论", ((TextView) activity.findViewById(R.id.tv_title_left)).getText().toString());
		// The comment list lives in the activity's first fragment.
		Fragment comments = activity.getSupportFragmentManager().getFragments().get(0);
		final ListView list = (ListView) comments.getView().findViewById(R.id.xlistview);
		final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Rows are counted on the wrapped adapter, so the footer is not included.
		Backend.until(() -> rows.getCount() == 3);

		// a failed load-more keeps the comments shown
		new File(Backend.dir, "grouponComment_list.action.json").delete();
		final View hint = list.findViewById(R.id.xlistview_footer_hint_textview);
		View more = (View) hint.getParent();
		more.performClick();
		// The hint showing again means the footer is ready for another try.
		Backend.until(() -> hint.getVisibility() == View.VISIBLE);
		assertEquals(3, rows.getCount());
		Backend.reply("grouponComment_list", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"data\":["
				+ "{\"content\":\"第四条\",\"star\":3}],\"total_count\":4,\"total_page_count\":2}}");
		more.performClick();
		Backend.until(() -> rows.getCount() == 4);
		// Both pages are now loaded, so the footer hides.
		assertEquals(View.GONE, more.getVisibility());
		// coming back reloads page 1
		Backend.reply("grouponComment_list", firstPage);
		controller.pause().resume();
		// The count drops from 4 back to 3, which shows the reload replaces the rows instead of
		// appending to them.
		Backend.until(() -> rows.getCount() == 3);

		View first = rows.getView(0, null, list);
		assertEquals("小王", ((TextView) first.findViewById(R.id.tv_user_name)).getText().toString());
		GridView photos = (GridView) first.findViewById(R.id.gv_photo);
		// "a.png;;b.png" gives two pictures, so the empty entry between the separators is not
		// shown.
		assertEquals(2, photos.getAdapter().getCount());
		photos.getAdapter().getView(1, null, photos).findViewById(R.id.iv_photo).performClick();
		Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer receives the comment's whole picture list and the index of the tapped
		// picture.
		assertEquals(Arrays.asList("http://h/a.png", "http://h/b.png"), viewer.getSerializableExtra("list"));
		assertEquals(1, viewer.getIntExtra("position", 0));

		View second = rows.getView(1, null, list);
		// A comment with no user_name shows this fallback name.
		assertEquals("国团用户", ((TextView) second.findViewById(R.id.tv_user_name)).getText().toString());
		second.findViewById(R.id.iv_only_one).performClick();
		viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Arrays.asList("http://h/c.png"), viewer.getSerializableExtra("list"));
		// one picture before a separator opens on its own
		rows.getView(2, null, list).findViewById(R.id.iv_only_one).performClick();
		viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The trailing ';' still leaves a single picture, which opens on its own.
		assertEquals(Arrays.asList("http://h/d.png"), viewer.getSerializableExtra("list"));
	}
}
