package com.melladex.guotuanseller.takeout.order;

import static com.melladex.guotuanseller.takeout.order.TakeoutOrderActivityTest.confirm;
import static com.melladex.guotuanseller.takeout.order.TakeoutOrderActivityTest.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TakeoutOrderDetailActivityTest {

	private static final String ORDER = "{\"code\":\"1\",\"data\":{\"id\":301,\"code\":\"T301\","
			+ "\"status\":2,\"name\":\"张三\",\"phone\":\"13900000000\",\"address\":\"文化路5号\","
			+ "\"pay_type\":2,\"is_piao\":1,\"piao_title\":\"某公司\",\"ship_fee\":3,\"cut_fee\":2,\"cut\":5,"
			+ "\"sum\":45,\"descr\":\"少放辣\",\"want_send_time\":\"12:30\","
			+ "\"sender_name\":\"王师傅\",\"sender_phone\":\"13700000001\",\"food_order_foods\":["
			+ "{\"name\":\"宫保鸡丁\",\"standard\":\"大份\",\"number\":2,\"price\":22,\"box_fee\":1},"
			+ "{\"name\":\"米饭\",\"number\":1,\"price\":2}]}}";

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		TakeoutSeller.login();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void orderIsShownRefusedDispatchedAndGrabbed() throws Exception {
		ListView list = TakeoutOrderActivityTest.openConfirmedTab(1);
		TakeoutOrderActivityTest.row(list, 0).performClick();
		Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals("301", intent.getStringExtra("order_id"));

		Backend.reply("foodOrder_get", ORDER);
		final TakeoutOrderDetailActivity a = Robolectric.buildActivity(TakeoutOrderDetailActivity.class,
				intent).setup().get();
		final LinearLayout foods = (LinearLayout) a.findViewById(R.id.lay_food_details);
		Backend.until(() -> foods.getChildCount() == 2);
		View first = foods.getChildAt(0);
		assertEquals("宫保鸡丁(大份)", ((TextView) first.findViewById(R.id.tv_name)).getText());
		assertEquals("x2", ((TextView) first.findViewById(R.id.tv_number)).getText());
		assertEquals("￥22.00", ((TextView) first.findViewById(R.id.tv_price)).getText());
		assertEquals("￥2.0", ((TextView) first.findViewById(R.id.tv_box_fee)).getText());
		assertEquals("已优惠￥7.00实付￥45.00", text(a, R.id.tv_takeout_money));
		assertEquals("收货人: 张三", text(a, R.id.tv_takeout_order_user_name));
		assertEquals("支付方式: 微信支付", text(a, R.id.tv_pay_way));
		assertEquals("王师傅", text(a, R.id.tv_sender_name));

		// refuse with a reason
		Backend.reply("foodOrder_order", "{\"code\":\"1\",\"desc\":\"已拒绝\"}");
		a.findViewById(R.id.tv_send_reject).performClick();
		AlertDialog reason = latestDialog();
		((EditText) shadowOf(reason).getView()).setText("食材不足");
		confirm(reason);
		Backend.until(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		Backend.settle();

		// dispatch to a courier of the shop
		ShadowToast.reset();
		Backend.reply("sender_list", TakeoutOrderActivityTest.COURIERS);
		Backend.reply("foodOrder_send", "{\"code\":\"1\",\"desc\":\"派单成功\"}");
		a.findViewById(R.id.tv_send_shop).performClick();
		Backend.until(() -> latestDialog().getListView() != null);
		confirm(latestDialog());
		Backend.until(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Backend.sent("foodOrder_send"));
		Backend.settle();

		// free grab: the order comes back 抢单中 without its buttons
		Backend.reply("foodOrder_get", ORDER.replace("\"status\":2", "\"status\":3"));
		a.findViewById(R.id.tv_send_free).performClick();
		Backend.until(() -> "抢单中".equals(text(a, R.id.tv_status)));
		assertEquals(View.GONE, a.findViewById(R.id.tv_send_free).getVisibility());
	}
}
