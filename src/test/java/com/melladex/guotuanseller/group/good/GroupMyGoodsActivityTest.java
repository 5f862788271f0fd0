/*
 * Tests the goods list. frag0 shows all goods and frag3 the off-shelf ones, and both are filled
 * from grouponGood_list. Each row shows the name, price, shelf state, review state and end date.
 * Load-more appends the next page until total_page_count is reached. The shelf button asks for
 * confirmation before sending grouponGood_onShelf. Putting a good on the shelf first asks for a
 * date that is not before today. Rooms (type 2) also get an appointment button, which stores the
 * good's id in preferences and opens CalendarChooseActivity. GOOD and ROOM are the two JSON goods
 * reused across replies.
 */
package com.melladex.guotuanseller.group.good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.group.Seller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class GroupMyGoodsActivityTest {

	/**
	 * On the shelf, status 2, type 1, with an expiry time. The first test shows that status 2 is
	 * displayed as a successful review.
	 */
	private static final String GOOD = "{\"id\":11,\"shop_id\":1,\"title\":\"双人套餐\",\"now_price\":88,"
			+ "\"status\":2,\"type\":1,\"on_shelf\":\"1\",\"create_time\":\"2016-03-01\","
			+ "\"expiry_date\":\"2026-12-31 00:00:00\"}";
	/**
	 * Off the shelf, status 1, type 2 and not appointable. Status 1 is displayed as under review,
	 * and type 2 adds the appointment button.
	 */
	private static final String ROOM = "{\"id\":12,\"shop_id\":1,\"title\":\"豪华大床房\",\"now_price\":300,"
			+ "\"status\":1,\"type\":2,\"on_shelf\":\"0\",\"is_appointment\":0}";

	/**
	 * Set by open, because later clicks check the intents this activity starts.
	 */
	private GroupMyGoodsActivity activity;

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Seller.login();
	}

	/**
	 * Registers page as the grouponGood_list reply, builds the activity, and waits until both the
	 * all list and the off-shelf list have rows. It returns the all list, so only one list needs
	 * to be passed on.
	 */
	private ListView open(String page) throws Exception {
		Backend.reply("grouponGood_list", page);
		activity = Robolectric.buildActivity(GroupMyGoodsActivity.class).setup().get();
		final ListView all = (ListView) activity.frag0.getView().findViewById(R.id.lv_myposts);
		final ListView off = (ListView) activity.frag3.getView().findViewById(R.id.lv_myposts);
		// Both fragments load from the same registered reply, so each needs at least one row
		// before the rows can be read.
		Backend.until(() -> rows(all).getCount() > 0 && rows(off).getCount() > 0);
		return all;
	}

	@Test
	public void listsGoodsByPagesAndTakesOneOffTheShelf() throws Exception {
		ListView all = open("{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"data\":[" + GOOD + "," + ROOM
				+ "],\"total_count\":3,\"total_page_count\":2}}");
		final ListAdapter goods = rows(all);
		View first = goods.getView(0, null, all);
		assertEquals("双人套餐", text(first, R.id.tv_goods_name));
		// now_price 88 is shown with a ￥ sign and two decimals.
		assertEquals("￥88.00", text(first, R.id.tv_good_price));
		assertEquals("已上线", text(first, R.id.tv_status));
		assertEquals("审核成功", text(first, R.id.tv_good_shenhe));
		// The time part of expiry_date is dropped and only the date is shown.
		assertEquals("2026-12-31", text(first, R.id.tv_end_time));
		View room = goods.getView(1, null, all);
		assertEquals("审核中", text(room, R.id.tv_good_shenhe));
		// With type 2 and is_appointment 0, the button offers to make the room appointable.
		assertEquals(View.VISIBLE, room.findViewById(R.id.rl_btn_is_appointemt).getVisibility());
		assertEquals("设置可预约", text(room, R.id.btn_is_or_not_appointment));

		// the second page is appended, and there is no third
		Backend.reply("grouponGood_list", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"data\":["
				+ GOOD.replace("\"id\":11", "\"id\":13").replace("\"on_shelf\":\"1\",", "")
				+ "],\"total_count\":3,\"total_page_count\":2}}");
		// The footer's hint text sits inside the clickable load-more view, which is reached
		// through its parent.
		View more = (View) all.findViewById(R.id.xlistview_footer_hint_textview).getParent();
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		Backend.until(() -> goods.getCount() == 3);
		// Page 2 of total_page_count 2 has been loaded, so the footer hides.
		assertEquals(View.GONE, more.getVisibility());
		// a good with no shelf state, in a row that showed another: its button asks nothing
		View reused = goods.getView(2, goods.getView(0, null, all), all);
		// Row 0's view is reused for the third good, so an empty status shows that the old
		// on-shelf text is cleared rather than left over.
		assertEquals("", text(reused, R.id.tv_status));
		int dialogs = ShadowDialog.getShownDialogs().size();
		reused.findViewById(R.id.btn_is_not_use).performClick();
		// Dialogs appear through queued main-thread work, so the looper is drained before the
		// dialogs are counted.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// No new dialog means the button does nothing for a good with no shelf state.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		Backend.reply("grouponGood_onShelf", "{\"code\":\"1\",\"desc\":\"下线成功\"}");
		// GOOD is on the shelf, so its button asks whether to take it off.
		first.findViewById(R.id.btn_is_not_use).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定要下线该商品吗？", text(confirm.getWindow().getDecorView(), R.id.tv_title));
		// btn_right confirms the dialog and sends grouponGood_onShelf.
		confirm.findViewById(R.id.btn_right).performClick();
		Backend.until(() -> "下线成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Backend.sent("grouponGood_onShelf"));

		first.performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(GrouponGoodDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets the good's id 11 under groupbuygoodsid.
		assertEquals(11, detail.getIntExtra("groupbuygoodsid", 0));
	}

	@Test
	public void puttingOnTheShelfWantsADateNotBeforeToday() throws Exception {
		ListView all = open("{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"data\":[" + ROOM
				+ "],\"total_count\":1,\"total_page_count\":1}}");
		View room = rows(all).getView(0, null, all);
		// confirmed untouched, the picker's day (today) is taken
		room.findViewById(R.id.btn_is_not_use_hotel).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Confirming the date dialog unchanged accepts today and moves straight on to the confirm
		// dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_data_confirm).performClick();
		assertEquals("确定要上线该商品吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));
		room.findViewById(R.id.btn_is_not_use_hotel).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Dialog dates = ShadowDialog.getLatestDialog();
		DatePicker picker = (DatePicker) dates.findViewById(R.id.datepicker);
		Calendar day = Calendar.getInstance();
		// Yesterday is set on the picker to hit the past-date check.
		day.add(Calendar.DAY_OF_MONTH, -1);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dates.findViewById(R.id.tv_data_confirm).performClick();
		// The rejected date leaves the same date dialog in use, so its picker is set again below.
		assertEquals("选择日期不能小于当前日期", ShadowToast.getTextOfLatestToast());

		Backend.reply("grouponGood_onShelf", "{\"code\":\"1\",\"desc\":\"上线成功\"}");
		// -1 plus 8 puts the picked day seven days after today, which passes the check.
		day.add(Calendar.DAY_OF_MONTH, 8);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dates.findViewById(R.id.tv_data_confirm).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定要上线该商品吗？", text(confirm.getWindow().getDecorView(), R.id.tv_title));
		confirm.findViewById(R.id.btn_right).performClick();
		Backend.until(() -> "上线成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void appointmentDatesArePickedOnTheCalendar() throws Exception {
		ListView all = open("{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"data\":[" + ROOM
				+ "],\"total_count\":1,\"total_page_count\":1}}");
		rows(all).getView(0, null, all).findViewById(R.id.btn_is_or_not_appointment).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CalendarChooseActivity.class.getName(), next.getComponent().getClassName());
		// The room's id 12 is stored as a string under "id", where the calendar screen can read
		// it.
		assertEquals("12", PreferencesManager.getInstance().getString("id", ""));

		Backend.reply("grouponGood_appointment", "{\"code\":\"1\",\"desc\":\"设置成功\"}");
		// The calendar is built from the very intent the goods screen started.
		final CalendarChooseActivity calendar = Robolectric.buildActivity(CalendarChooseActivity.class, next)
				.setup().get();
		calendar.findViewById(R.id.btn_confirm).performClick();
		// Confirming with no dates picked only shows this toast, and nothing is sent.
		assertEquals("请选择预约的开始日期和结束日期", ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) calendar.findViewById(R.id.gv_calendar);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// The grid first shows the current month, so the past-day click is only tried when
		// yesterday falls in it. On the 1st of a month this block is skipped.
		if (yesterday.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
			// The position is the day minus one plus the cell of the 1st. For example, if
			// yesterday is the 15th and the 1st is a Tuesday (cell 2), the position is 14 + 2 =
			// 16.
			int past = yesterday.get(Calendar.DAY_OF_MONTH) - 1 + firstCell(yesterday);
			grid.performItemClick(null, past, past);
			assertEquals("选择日期不能小于当前日期", ShadowToast.getTextOfLatestToast());
		}
		// Moves the grid to next month, where cell and cell + 2 are the 1st and the 3rd.
		calendar.findViewById(R.id.iv_next_month).performClick();
		Calendar first = Calendar.getInstance();
		first.add(Calendar.MONTH, 1);
		first.set(Calendar.DAY_OF_MONTH, 1);
		int cell = firstCell(first);
		// The first click sets the start date and the second sets the end date.
		grid.performItemClick(null, cell, cell);
		grid.performItemClick(null, cell + 2, cell + 2);
		// %tY-%tm gives a four-digit year and a two-digit month, matching the start and end
		// labels.
		String month = String.format("%tY-%tm", first, first);
		assertEquals("开始日期：" + month + "-01", text(calendar.getWindow().getDecorView(), R.id.tv_start_time));
		assertEquals("结束日期：" + month + "-03", text(calendar.getWindow().getDecorView(), R.id.tv_end_time));
		calendar.findViewById(R.id.btn_confirm).performClick();
		// A successful grouponGood_appointment reply finishes the calendar screen.
		Backend.until(() -> calendar.isFinishing());
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Backend.sent("grouponGood_appointment"));
	}

	/** The calendar's cell of the 1st of day's month (Sunday first). */
	private static int firstCell(Calendar day) {
		// A clone is used, so the caller's Calendar keeps its day.
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK minus SUNDAY gives 0 for Sunday through 6 for Saturday. For example, a
		// Wednesday 1st is 4 - 1 = 3.
		return first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	private static ListAdapter rows(ListView list) {
		// The lists carry header and footer views, so rows are counted on the wrapped adapter,
		// without the footer.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Reads the shown string of a TextView found under any parent view, which also works for
	 * dialog and calendar windows.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
