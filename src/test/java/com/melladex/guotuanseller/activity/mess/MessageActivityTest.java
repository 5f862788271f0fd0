/*
 * Drives MessageActivity against replies set on Backend and checks its two message tabs. Each
 * tab's list sits in a fragment found through its pager tag. The first test pages the first tab's
 * list: page loads, a failed load-more, two successful ones, then a row tap that opens the jump
 * progress dialog. The second test gives an empty first page and expects the second tab to swap
 * its list for the no-data view. Both tests need setUp to have stored a user first.
 */
package com.melladex.guotuanseller.activity.mess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		// Stores user id 1 with role 1 before any activity is built, so every test launches the
		// screen with a user already in the database.
		new UserDBUtils(RuntimeEnvironment.getApplication()).userCreateUpdate(true,
				(UserBean) GsonUtil.getObject("{\"id\":1,\"role_id\":1}", UserBean.class), true);
	}

	/** A reply of ten messages, a page of as many as given. */
	private static String tenOf(int pages) {
		// Builds exactly ten rows whatever the page count, titled 消息1 to 消息10; each carries
		// jump_type 1, which the row-tap check relies on.
		StringBuilder rows = new StringBuilder();
		for (int i = 1; i <= 10; i++) {
			rows.append(i > 1 ? "," : "").append("{\"title\":\"消息").append(i)
					.append("\",\"create_time\":\"2016-03-01 09:00\",\"content\":\"内容\",\"jump_type\":1}");
		}
		// Totals scale with pages: tenOf(3) gives total_count 30 and total_page_count 3, so three
		// successful loads of ten rows fill the list.
		return "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"data\":[" + rows
				+ "],\"total_count\":" + pages * 10 + ",\"total_page_count\":" + pages + "}}";
	}

	private static ListView list(MessageActivity activity, int tab) {
		int pager = R.id.pvr_groupbuy_user_pager;
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so tab
		// 0 and tab 1 are found by position without holding the adapter.
		return (ListView) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager + ":" + tab).getView().findViewById(R.id.xlistview);
	}

	private static int rows(ListView list) {
		// Counts only the wrapped data adapter, leaving out the pull header and the load-more
		// footer that HeaderViewListAdapter adds.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static View loadMore(ListView list) {
		// The hint text view's parent is the footer that takes the load-more click.
		return (View) list.findViewById(R.id.xlistview_footer_hint_textview).getParent();
	}

	@Test
	public void pagesLoadIntoTheListUntilTheLastAndARowTapJumps() throws Exception {
		Backend.reply("message_list", tenOf(3));
		MessageActivity activity = Robolectric.setupActivity(MessageActivity.class);
		Backend.settle();
		ListView system = list(activity, 0);
		assertTrue(Backend.sent("message_list"));
		assertEquals(10, rows(system));
		// Only page 1 of 3 is shown, so the footer must stay visible.
		assertEquals(View.VISIBLE, loadMore(system).getVisibility());

		// a failed load-more keeps the rows, and the next one asks for page 2 again
		new File(Backend.dir, "message_list.action.json").delete();
		final View hint = system.findViewById(R.id.xlistview_footer_hint_textview);
		loadMore(system).performClick();
		// A reply is set again only after the failure shows, so this wait ensures the click went
		// out while the reply file was missing.
		Backend.until(() -> hint.getVisibility() == View.VISIBLE);
		assertEquals(10, rows(system));
		Backend.reply("message_list", tenOf(3));
		loadMore(system).performClick();
		Backend.until(() -> rows(system) == 20);
		assertEquals(View.VISIBLE, loadMore(system).getVisibility());
		loadMore(system).performClick();
		Backend.until(() -> rows(system) == 30);
		// With 30 rows the reported total_count is reached and the footer is hidden.
		assertEquals(View.GONE, loadMore(system).getVisibility());

		// the first row (child 0 is the pull header)
		View row = system.getChildAt(1);
		assertEquals("消息1", ((TextView) row.findViewById(R.id.tv_title)).getText());
		row.performClick();
		// Runs the work posted to the main looper by the row click, so the jump dialog exists
		// before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("正在跳转...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	@Test
	public void anEmptyFirstPageShowsTheNoDataView() throws Exception {
		// total_page_count 0 with an empty data array is the empty first page.
		Backend.reply("message_list", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"data\":[],\"total_count\":0,\"total_page_count\":0}}");
		MessageActivity activity = Robolectric.setupActivity(MessageActivity.class);
		Backend.settle();
		ListView platform = list(activity, 1);
		View noData = ((View) platform.getParent()).findViewById(R.id.list_no_withdraw_lay);
		// The list itself becomes GONE, and the no-data layout in the same parent takes its place.
		assertEquals(View.GONE, platform.getVisibility());
		assertEquals(View.VISIBLE, noData.getVisibility());
		assertEquals("尚无该类型的消息", ((TextView) noData.findViewById(R.id.list_no_data_tv)).getText());
	}
}
