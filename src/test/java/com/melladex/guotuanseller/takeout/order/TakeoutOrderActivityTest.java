package com.melladex.guotuanseller.takeout.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.takeout.TakeoutSeller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TakeoutOrderActivityTest {

	/** One paid order (status 2: 派单 / 接单 / 拒绝), page 1 of the given count. */
	public static String orders(int pages) {
		return "{\"code\":\"1\",\"data\":{\"total_count\":" + pages + ",\"total_page_count\":" + pages
				+ ",\"data\":[{\"id\":301,\"code\":\"T301\",\"status\":2,\"name\":\"张三\","
				+ "\"phone\":\"13900000000\",\"address\":\"文化路5号\",\"pay_type\":1,\"pay_money\":36.5,"
				+ "\"want_send_time\":\"12:30\",\"create_time\":\"2016-03-01 11:50\"}]}}";
	}

	public static final String COURIERS = "{\"code\":\"1\",\"data\":{\"data\":["
			+ "{\"id\":1,\"name\":\"王师傅\",\"phone\":\"13700000001\"},"
			+ "{\"id\":2,\"name\":\"赵师傅\",\"phone\":\"13700000002\"}]}}";

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		TakeoutSeller.login();
	}

	/** Opens 订单管理 and waits until every request of its three tabs has been answered. */
	public static ListView openConfirmedTab(int pages) throws Exception {
		Backend.reply("foodOrder_list", orders(pages));
		TakeoutOrderActivity a = Robolectric.buildActivity(TakeoutOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TakeoutOrderActivity.class)).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		TakeoutOrderListFragment confirmed = (TakeoutOrderListFragment)
				((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
		assertEquals(2, confirmed.getStatus());
		Backend.settle();
		return (ListView) confirmed.getView().findViewById(R.id.lv_myposts);
	}

	public static View row(ListView list, int i) {
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	public static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	public static void confirm(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void paidOrderIsRefusedAcceptedAndDispatched() throws Exception {
		ListView list = openConfirmedTab(1);
		View order = row(list, 0);
		assertEquals("张三", ((TextView) order.findViewById(R.id.tv_takeout_user_name)).getText());
		assertEquals("￥36.5", ((TextView) order.findViewById(R.id.tv_takeout_total_money)).getText());
		assertEquals("支付宝支付", ((TextView) order.findViewById(R.id.btn_zhifu_type)).getText());

		// refuse with a typed reason
		Backend.reply("foodOrder_order", "{\"code\":\"1\",\"desc\":\"已拒绝\"}");
		order.findViewById(R.id.tv_send_reject).performClick();
		AlertDialog reason = latestDialog();
		((EditText) shadowOf(reason).getView()).setText("食材不足");
		confirm(reason);
		Backend.until(() -> "已拒绝".equals(ShadowToast.getTextOfLatestToast()));
		Backend.settle();

		// accept
		Backend.reply("foodOrder_order", "{\"code\":\"1\",\"desc\":\"接单成功\"}");
		row(list, 0).findViewById(R.id.tv_send_free).performClick();
		Backend.until(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
		Backend.settle();

		// a shop without couriers is told so; with couriers the second one gets the order
		Backend.reply("sender_list", "{\"code\":\"1\",\"data\":{\"data\":[]}}");
		row(list, 0).findViewById(R.id.tv_send_shop).performClick();
		Backend.until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		Backend.reply("sender_list", COURIERS);
		Backend.reply("foodOrder_send", "{\"code\":\"1\",\"desc\":\"派单成功\"}");
		row(list, 0).findViewById(R.id.tv_send_shop).performClick();
		Backend.until(() -> latestDialog().getListView() != null);
		AlertDialog couriers = latestDialog();
		assertEquals("赵师傅", couriers.getListView().getAdapter().getItem(1).toString());
		couriers.getListView().performItemClick(null, 1, 1);
		confirm(couriers);
		Backend.until(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Backend.sent("foodOrder_send"));
	}

	@Test
	public void nextPageIsAppendedUntilTheLast() throws Exception {
		ListView list = openConfirmedTab(3);
		ListAdapter orders = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(1, orders.getCount());
		View more = (View) list.findViewById(R.id.xlistview_footer_hint_textview).getParent();
		assertEquals(View.VISIBLE, more.getVisibility());
		// a failed load-more keeps the orders, and the next one asks for page 2 again
		new File(Backend.dir, "foodOrder_list.action.json").delete();
		more.performClick();
		Backend.settle();
		assertEquals(1, orders.getCount());
		Backend.reply("foodOrder_list", orders(3).replace("\"pay_type\":1", "\"pay_type\":0"));
		more.performClick();
		Backend.settle();
		assertEquals(2, orders.getCount());
		assertEquals(View.VISIBLE, more.getVisibility());
		// an order of no known pay type, in a row that showed another: no pay type is shown
		View reused = orders.getView(1, orders.getView(0, null, list), list);
		assertEquals("", ((TextView) reused.findViewById(R.id.btn_zhifu_type)).getText());
		more.performClick();
		Backend.settle();
		assertEquals(3, orders.getCount());
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void afterARotationAnAcceptedOrderRefreshesTheLists() throws Exception {
		Backend.reply("foodOrder_list", orders(1));
		ActivityController<TakeoutOrderActivity> controller =
				Robolectric.buildActivity(TakeoutOrderActivity.class).setup();
		Backend.settle();
		controller.recreate();
		Backend.settle();
		ListView list = (ListView) controller.get().findViewById(R.id.lv_myposts);
		Backend.reply("foodOrder_order", "{\"code\":\"1\",\"desc\":\"接单成功\"}");
		row(list, 0).findViewById(R.id.tv_send_free).performClick();
		Backend.until(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
		Backend.settle();
		assertEquals("张三", ((TextView) row(list, 0).findViewById(R.id.tv_takeout_user_name)).getText());
	}
}
