/*
 * Covers the statistics screen and the balance screen, which both list money records from
 * moneyDetail_list. setUp stores a user with a create time and sets shopId to 1. moneyRows sets
 * the record reply, whose total_count is always 3, while the caller picks the page count and so
 * how long load-more stays on. The adapter counts checked here include three extra non-data
 * entries: one row counts 4, two rows 5 and none 3. rowText fills the list's children so a row can
 * be read by position, with the first record at position 2.
 */
package com.melladex.guotuanseller.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.TabOfMyInformationActivity;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.tixian.AccountWithdrawActivity;
import com.melladex.guotuanseller.util.DateUtil;
import com.melladex.guotuanseller.util.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Statistics (totals, money rows, monthly details) and the balance screen's paged records. */
@RunWith(RobolectricTestRunner.class)
public class SatisticsMainActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		// The first request goes out during setup(), so replies are started before any activity is
		// built.
		Backend.startReplies();
		app = RuntimeEnvironment.getApplication();
		UserBean user = (UserBean) GsonUtil.getObject("{\"id\":1,\"role_id\":1,"
				+ "\"create_time\":\"2016-03-01 09:00:00\"}", UserBean.class);
		new UserDBUtils(app).userCreateUpdate(true, user, true);
		// Stores shop 1 in preferences before the screens are created.
		PreferencesManager.getInstance().putInt("shopId", 1);
	}

	private static void moneyRows(String rows, int pages) throws Exception {
		Backend.reply("moneyDetail_list", "{\"code\":\"1\",\"data\":{\"data\":[" + rows
				+ "],\"total_count\":3,\"total_page_count\":" + pages + "}}");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of the list's item at position (headers counted). */
	private static String rowText(ListView list, int position, int id) {
		// populateItems creates the child views, so getChildAt returns a row and not null.
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	@Test
	public void totalsRowsAndTheMonthOfEachKind() throws Exception {
		Backend.reply("moneyDetail_tongjiDetail", "{\"code\":\"1\",\"data\":{\"day_money\":\"35.5\","
				+ "\"day_order\":\"3\",\"month_money\":\"820\",\"month_order\":\"41\"}}");
		moneyRows("{\"content\":\"团购券验证\",\"integral\":12.5}", 1);
		final SatisticsMainActivity main = Robolectric.buildActivity(SatisticsMainActivity.class,
				new Intent(app, SatisticsMainActivity.class)).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.xlistview);
		// Two replies arrive independently, so the wait covers both the monthly order total and
		// one record (count 4).
		Backend.until(() -> "41".equals(text(main, R.id.tv_tongji_title_month_order))
				&& list.getAdapter().getCount() == 4);
		// Money values are shown with two decimals: "35.5" becomes "35.50" and "820" becomes
		// "820.00".
		assertEquals("35.50", text(main, R.id.tv_tongji_title_allmoney));
		assertEquals("3", text(main, R.id.tv_tongji_title_day_order));
		assertEquals("820.00", text(main, R.id.tv_tongji_title_month_money));
		assertEquals("团购券验证", rowText(list, 2, R.id.tv_tongji_data));
		// The record amount 12.5 is shown as is, followed by 元.
		assertEquals("12.5元", rowText(list, 2, R.id.tv_tongji_tager));

		Backend.reply("moneyDetail_listDetail", "{\"code\":\"1\",\"data\":{\"sum\":\"1200\",\"detail_beans\":"
				+ "[{\"time\":\"2016-03-05 00:00:00\",\"target\":\"300\"}]}}");
		main.findViewById(R.id.lay_takeout_tongji_shouyi).performClick();
		Intent toMonth = shadowOf(main).getNextStartedActivity();
		// The income tile opens the monthly screen with type 0.
		assertEquals(0, toMonth.getIntExtra("type", -1));
		final SatisticsAllBalanceOrOrderActivity month = Robolectric.buildActivity(
				SatisticsAllBalanceOrOrderActivity.class, toMonth).setup().get();
		Backend.until(() -> "当月收益1200".equals(text(month, R.id.tv_tongji_num_all)));
		Backend.settle(); // the screen asks for its month twice on opening
		ListView days = (ListView) month.findViewById(R.id.satistic_xListView);
		assertEquals(1, days.getAdapter().getCount());
		String[] now = DateUtil.getCurrentDate().split("-");
		// The monthly screen opens on the current month, read from DateUtil in yyyy-M order, e.g.
		// "2016-03" shows as 2016年3月.
		assertEquals(Integer.valueOf(now[0]) + "年" + Integer.valueOf(now[1]) + "月",
				text(month, R.id.tv_tongji_year_month));
		assertTrue(month.findViewById(R.id.iv_last_month).isClickable());
		// On the current month only stepping back is allowed.
		assertFalse(month.findViewById(R.id.iv_next_month).isClickable());
		// The month before has no records: its reply replaces the rows shown.
		Backend.reply("moneyDetail_listDetail", "{\"code\":\"1\",\"data\":{\"sum\":\"0\",\"detail_beans\":[]}}");
		month.findViewById(R.id.iv_last_month).performClick();
		// Once a month back, stepping forward becomes clickable at once, before the reply arrives.
		assertTrue(month.findViewById(R.id.iv_next_month).isClickable());
		Backend.until(() -> "当月收益0".equals(text(month, R.id.tv_tongji_num_all)));
		// An empty detail list clears the day rows instead of keeping the earlier month's.
		assertEquals(0, days.getAdapter().getCount());

		main.findViewById(R.id.lay_takeout_tongji_order).performClick();
		// Setting the reply after the click still works, because the request goes out only when
		// the next activity is built.
		Backend.reply("moneyDetail_listDetail", "{\"code\":\"1\",\"data\":{\"sum\":\"41\",\"detail_beans\":[]}}");
		final SatisticsAllBalanceOrOrderActivity orders = Robolectric.buildActivity(
				SatisticsAllBalanceOrOrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The order tile's screen shows the sum under 当月订单.
		Backend.until(() -> "当月订单41".equals(text(orders, R.id.tv_tongji_num_all)));
	}

	@Test
	public void balanceScreenPagesItsRecords() throws Exception {
		moneyRows("{\"content\":\"提现\",\"integral\":-100},{\"content\":\"团购券验证\",\"integral\":50}", 2);
		TabOfMyInformationActivity info = Robolectric.buildActivity(TabOfMyInformationActivity.class).setup().get();
		// Waits for the balance shown on the info tab before opening the balance screen from it.
		Backend.until(() -> "1280.50".equals(text(info, R.id.tv_account_yuer)));
		info.findViewById(R.id.lay_myinfo_yuer).performClick();
		ActivityController<AllBalanceListActivity> controller = Robolectric.buildActivity(
				AllBalanceListActivity.class, shadowOf(info).getNextStartedActivity()).setup();
		final AllBalanceListActivity balance = controller.get();
		// The balance screen shows the same figure the info tab showed.
		assertEquals("1280.50", text(balance, R.id.tv_tongji_title_allmoney));
		final ListView list = (ListView) balance.findViewById(R.id.xlistview);
		// Two records plus the three non-data entries give 5.
		Backend.until(() -> list.getAdapter().getCount() == 5);
		assertEquals("提现", rowText(list, 2, R.id.tv_tongji_data));

		moneyRows("{\"content\":\"团购券验证\",\"integral\":80}", 2);
		// Fills the children so the footer can be found under the list.
		shadowOf(list).populateItems();
		View footer = list.findViewById(R.id.xlistview_footer_hint_textview);
		((View) footer.getParent()).performClick();
		Backend.until(() -> list.getAdapter().getCount() == 6);
		// A whole-number amount of 80 is shown as "80.0元", so the amount is formatted as a double.
		assertEquals("80.0元", rowText(list, 4, R.id.tv_tongji_tager));

		balance.findViewById(R.id.lay_tongji_tixian).performClick();
		assertEquals(AccountWithdrawActivity.class.getName(),
				shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
		// back from the withdrawal, the records reload from page 1
		moneyRows("{\"content\":\"提现\",\"integral\":-100}", 2);
		// Pausing and resuming the screen reloads page 1, so the three rows drop back to the one
		// new record (count 4).
		controller.pause().resume();
		Backend.until(() -> list.getAdapter().getCount() == 4);
	}

	@Test
	public void moneyRowsPageRetryAndReload() throws Exception {
		// Three pages keep load-more on after page 2.
		moneyRows("{\"content\":\"团购券验证\",\"integral\":50}", 3);
		ActivityController<SatisticsMainActivity> controller = Robolectric.buildActivity(
				SatisticsMainActivity.class).setup();
		final ListView list = (ListView) controller.get().findViewById(R.id.xlistview);
		Backend.until(() -> list.getAdapter().getCount() == 4);
		final View hint = list.findViewById(R.id.xlistview_footer_hint_textview);
		View more = (View) hint.getParent();
		// a failed load-more keeps the rows, and the next one asks for page 2 again
		new File(Backend.dir, "moneyDetail_list.action.json").delete();
		more.performClick();
		// The hint shows again after the failed request; only then is a reply set for the retry.
		Backend.until(() -> hint.getVisibility() == View.VISIBLE);
		moneyRows("{\"content\":\"团购券验证\",\"integral\":80}", 3);
		more.performClick();
		// The retry adds exactly one row, so the failed request left nothing in the list.
		Backend.until(() -> list.getAdapter().getCount() == 5);
		// Page 2 of 3 was loaded, so load-more stays visible.
		assertEquals(View.VISIBLE, more.getVisibility());
		// coming back reloads page 1, and an empty page 1 empties the list
		moneyRows("{\"content\":\"团购券验证\",\"integral\":50}", 3);
		controller.pause().resume();
		Backend.until(() -> list.getAdapter().getCount() == 4);
		// An empty rows string makes an empty data array with 0 pages.
		moneyRows("", 0);
		// Calls the refresh handler directly rather than pulling the list.
		controller.get().onRefresh();
		Backend.until(() -> list.getAdapter().getCount() == 3);
	}
}
