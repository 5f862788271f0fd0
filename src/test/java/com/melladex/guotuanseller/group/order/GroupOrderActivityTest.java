/*
 * Drives the group order screen and its detail screen under Robolectric, with Backend serving
 * scripted JSON replies. The first test loads a two-page order list into the first tab's fragment
 * and checks how each status renders. It then pages forward through the list footer, shows that
 * pausing and resuming reloads page one, and confirms a booking through a dialog. The second test
 * taps a row, follows the started intent into GrouponOrderDetailActivity and checks the fields
 * filled from grouponOrder_get, then follows the template row into a WebView. Both tests rely on
 * setUp resetting Backend and logging a seller in before any activity is built.
 */
package com.melladex.guotuanseller.group.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.group.Seller;
import com.melladex.guotuanseller.group.activity.TWGrouponDetailActivity;
import com.melladex.guotuanseller.widget.TopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupOrderActivityTest {

	/**
	 * A booking row shared by both tests: id 21, sum 600, a full access_time timestamp, status 1
	 * and is_appointment 1. The tests expect it to render as awaiting confirmation with its action
	 * buttons shown.
	 */
	private static final String BOOKING = "{\"id\":21,\"shop_name\":\"老街酒店\",\"title\":\"豪华大床房\",\"sum\":600,"
			+ "\"user_name\":\"小王\",\"phone\":\"13900000000\",\"time1\":\"2016-04-20 10:00:00\","
			+ "\"access_time\":\"2016-05-01 14:00:00\",\"leave_time\":\"2016-05-03 12:00:00\","
			+ "\"status\":1,\"is_appointment\":1}";
	/**
	 * A minimal order with status 3 and no user_name; its row is expected to show the verified
	 * status, a fallback nickname and no buttons.
	 */
	private static final String USED = "{\"id\":22,\"title\":\"双人套餐\",\"sum\":88,\"status\":3}";

	@Before
	public void setUp() throws Exception {
		// Clears replies and recorded requests left by other tests before any screen is built.
		Backend.reset();
		Seller.login(2);
	}

	@Test
	public void listsOrdersByPagesAndConfirmsABooking() throws Exception {
		// The reply carries two orders but says total_page_count 2, so the list keeps a load-more
		// footer for the second page used below.
		Backend.reply("grouponOrder_list", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"data\":[" + BOOKING
				+ "," + USED + "],\"total_count\":3,\"total_page_count\":2}}");
		ActivityController<GroupOrderActivity> controller = Robolectric.buildActivity(GroupOrderActivity.class).setup();
		GroupOrderActivity activity = controller.get();
		// The pager holds four fragments, one per order tab, and the fourth tab header is shown.
		assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.topview_four).getVisibility());
		final ListView list = (ListView) activity.frag0.getView().findViewById(R.id.lv_myposts);
		// The ListView has header and footer views, so its adapter is a HeaderViewListAdapter; the
		// wrapped adapter counts only order rows.
		final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The list reply arrives asynchronously, so the test polls until both orders are in the
		// adapter.
		Backend.until(() -> rows.getCount() == 2);
		Backend.settle(); // each tab asks for page 1 twice on opening
		View booking = rows.getView(0, null, list);
		assertEquals("待确认", text(booking, R.id.tv_order_status));
		// sum 600 is shown with two decimals after the total label.
		assertEquals("总计: ￥600.00", text(booking, R.id.tv_good_price));
		// The full timestamp 2016-05-01 14:00:00 shows as its first eleven characters, the date
		// plus a trailing space; the bare date on page 2 is shown whole.
		assertEquals("2016-05-01 ", text(booking, R.id.tv_access_time));
		assertEquals(View.VISIBLE, booking.findViewById(R.id.ll_btn).getVisibility());
		View used = rows.getView(1, null, list);
		assertEquals("已验证", text(used, R.id.tv_order_status));
		// USED has no user_name, so the row falls back to a fixed nickname.
		assertEquals("国团用户", text(used, R.id.tv_nickname));
		assertEquals(View.GONE, used.findViewById(R.id.ll_btn).getVisibility());

		// page 2: a refunded booking with dates only, and an order in no known state
		Backend.reply("grouponOrder_list", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"data\":["
				+ "{\"id\":23,\"is_return\":1,\"status\":1,\"is_appointment\":1,\"access_time\":\"2016-05-01\","
				+ "\"leave_time\":\"2016-05-03\"},{\"id\":24,\"status\":0}],\"total_count\":4,\"total_page_count\":2}}");
		// The hint text sits inside the clickable footer view, so the click goes to its parent.
		View more = (View) list.findViewById(R.id.xlistview_footer_hint_textview).getParent();
		more.performClick();
		// Page 2 is appended to page 1: 2 rows plus 2 gives 4.
		Backend.until(() -> rows.getCount() == 4);
		// Passing the first row's view as convertView makes the adapter reuse a view whose buttons
		// were visible. The assertions prove that status text and button visibility are reset when
		// a view is reused.
		View refunded = rows.getView(2, rows.getView(0, null, list), list);
		assertEquals("已退款", text(refunded, R.id.tv_order_status));
		assertEquals(View.GONE, refunded.findViewById(R.id.ll_btn).getVisibility());
		assertEquals("2016-05-01", text(refunded, R.id.tv_access_time));
		// status 0 matches no known state and leaves the status text empty, even on a recycled
		// view that showed text before.
		assertEquals("", text(rows.getView(3, rows.getView(0, null, list), list), R.id.tv_order_status));
		// coming back reloads page 1
		controller.pause().resume();
		// The count falls back to 2, so the reload replaces the appended page rather than adding
		// to it; the next footer click brings page 2 back.
		Backend.until(() -> rows.getCount() == 2);
		more.performClick();
		Backend.until(() -> rows.getCount() == 4);

		// The desc of this reply is the text the toast later shows.
		Backend.reply("grouponOrder_confirmOrReiect", "{\"code\":\"1\",\"desc\":\"已接单\"}");
		// booking is the view rendered before the reload; its agree button still opens the
		// confirmation dialog.
		booking.findViewById(R.id.btn_order_agree).performClick();
		// The dialog is posted to the main looper, so it exists only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// tv_title belongs to the dialog's own layout and is found through its window's decor
		// view.
		assertEquals("确定要确认接单吗？", text(confirm.getWindow().getDecorView(), R.id.tv_title));
		// The right-hand button accepts; grouponOrder_confirmOrReiect is sent only after this
		// click.
		confirm.findViewById(R.id.btn_right).performClick();
		Backend.until(() -> "已接单".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Backend.sent("grouponOrder_confirmOrReiect"));
		// every tab reloads from page 1
		Backend.until(() -> rows.getCount() == 2);
	}

	@Test
	public void anOrderOpensItsDetail() throws Exception {
		// A single-page list holding only the booking, so the first tab has one row.
		Backend.reply("grouponOrder_list", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"data\":[" + BOOKING
				+ "],\"total_count\":1,\"total_page_count\":1}}");
		// Detail reply for id 21 with type 1; leave_time is a bare date while access_time is a
		// full timestamp.
		Backend.reply("grouponOrder_get", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"id\":21,\"type\":1,"
				+ "\"title\":\"豪华大床房\",\"abstr\":\"含双早\",\"pay_money\":600,\"code\":\"12345678\","
				+ "\"phone\":\"13900000000\",\"time1\":\"2016-04-20 10:00:00\",\"total_num\":2,"
				+ "\"access_time\":\"2016-05-01 14:00:00\",\"leave_time\":\"2016-05-03\","
				+ "\"facility\":\"无线上网\",\"template\":\"<p>订单图文</p>\"}}");
		// the phone knows where it is
		Location here = new Location(LocationManager.GPS_PROVIDER);
		// The location is simulated before any activity is built, so it is already set when the
		// screens start.
		here.setLatitude(34.8);
		here.setLongitude(113.7);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		GroupOrderActivity activity = Robolectric.buildActivity(GroupOrderActivity.class).setup().get();
		final ListView list = (ListView) activity.frag0.getView().findViewById(R.id.lv_myposts);
		final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		Backend.until(() -> rows.getCount() == 1);
		// Tapping the row starts another activity; the intent is read back from the application
		// shadow.
		rows.getView(0, null, list).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The intent carries BOOKING's id 21 as an int extra named id.
		assertEquals(21, intent.getIntExtra("id", 0));

		// Built from the captured intent, so the detail screen reads the same extras it would get
		// in the app.
		final GrouponOrderDetailActivity detail = Robolectric.buildActivity(GrouponOrderDetailActivity.class,
				intent).setup().get();
		final TextView code = (TextView) detail.findViewById(R.id.tv_code);
		// Detail data loads asynchronously; once the code field is filled, the reply has been
		// applied.
		Backend.until(() -> "12345678".equals(code.getText().toString()));
		View page = detail.getWindow().getDecorView();
		assertEquals("豪华大床房", text(page, R.id.tv_groupon_title));
		// pay_money 600 formats as ￥600.00.
		assertEquals("￥600.00", text(page, R.id.tv_total_money));
		// The timestamp access_time is cut to its date plus a space before 入住, while the bare-date
		// leave_time runs straight into 离店, as the next line asserts.
		assertEquals("2016-05-01 入住", text(page, R.id.tv_hotel_ruzhu_time));
		assertEquals("2016-05-03离店", text(page, R.id.tv_hotel_lidian_time));
		// total_num 2 is shown as the item count.
		assertEquals("2", text(page, R.id.tv_num));
		// With the type 1 reply, the hotel block is visible.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_hotel).getVisibility());

		// The template row starts TWGrouponDetailActivity, which is built from the next intent the
		// detail screen started.
		detail.findViewById(R.id.ll_template).performClick();
		TWGrouponDetailActivity tw = Robolectric.buildActivity(TWGrouponDetailActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		// Only the end of the loaded data is checked, so markup placed before the template does
		// not fail the test.
		String html = shadowOf((WebView) tw.findViewById(R.id.webview_xieyi)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.endsWith("<p>订单图文</p>"));
	}

	/**
	 * Reads a TextView's text under any parent; a missing id gives a NullPointerException, and a
	 * view that is not a TextView gives a ClassCastException.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
