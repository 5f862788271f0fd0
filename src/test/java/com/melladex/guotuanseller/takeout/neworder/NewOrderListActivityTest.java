package com.melladex.guotuanseller.takeout.neworder;

import static com.melladex.guotuanseller.takeout.order.TakeoutOrderActivityTest.confirm;
import static com.melladex.guotuanseller.takeout.order.TakeoutOrderActivityTest.latestDialog;
import static com.melladex.guotuanseller.takeout.order.TakeoutOrderActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.takeout.TakeoutSeller;
import com.melladex.guotuanseller.takeout.order.TakeoutOrderActivityTest;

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
public class NewOrderListActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		TakeoutSeller.login();
	}

	@Test
	public void newOrderIsRefusedAcceptedAndDispatched() throws Exception {
		Backend.reply("foodOrder_list", TakeoutOrderActivityTest.orders(2));
		ActivityController<NewOrderListActivity> controller = Robolectric.buildActivity(NewOrderListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewOrderListActivity.class)).setup();
		final ListView list = (ListView) controller.get().findViewById(R.id.takeout_new_order_xlistview);
		Backend.until(() -> list.getAdapter().getCount() == 3);
		assertEquals("文化路5号", ((TextView) row(list, 0).findViewById(R.id.tv_takeout_address)).getText());
		// after page 2, coming back reloads page 1
		((View) list.findViewById(R.id.xlistview_footer_hint_textview).getParent()).performClick();
		Backend.until(() -> list.getAdapter().getCount() == 4);
		controller.pause().resume();
		Backend.until(() -> list.getAdapter().getCount() == 3);

		// an accept the server refuses says why and closes the progress
		Backend.reply("foodOrder_order", "{\"code\":\"0\",\"desc\":\"订单已取消\"}");
		row(list, 0).findViewById(R.id.tv_send_free).performClick();
		Backend.until(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Backend.reply("foodOrder_order", "{\"code\":\"1\",\"desc\":\"已拒绝\"}");
		row(list, 0).findViewById(R.id.tv_send_reject).performClick();
		AlertDialog reason = latestDialog();
		((EditText) shadowOf(reason).getView()).setText("打烊了");
		confirm(reason);
		Backend.until(() -> "已拒绝".equals(ShadowToast.getTextOfLatestToast()));

		Backend.reply("foodOrder_order", "{\"code\":\"1\",\"desc\":\"接单成功\"}");
		row(list, 0).findViewById(R.id.tv_send_free).performClick();
		Backend.until(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));

		// a shop without couriers is told so; with couriers the chosen one gets the order
		Backend.reply("sender_list", "{\"code\":\"1\",\"data\":{\"data\":[]}}");
		row(list, 0).findViewById(R.id.tv_send_shop).performClick();
		Backend.until(() -> "本店暂无快递员，请点击自由抢单".equals(ShadowToast.getTextOfLatestToast()));
		Backend.reply("sender_list", TakeoutOrderActivityTest.COURIERS);
		Backend.reply("foodOrder_send", "{\"code\":\"1\",\"desc\":\"派单成功\"}");
		row(list, 0).findViewById(R.id.tv_send_shop).performClick();
		Backend.until(() -> latestDialog().getListView() != null);
		confirm(latestDialog());
		Backend.until(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Backend.sent("foodOrder_send"));
	}
}
