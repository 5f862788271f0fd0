/*
 * Feeds JPush broadcasts to the app and checks which screen each one opens. The push helper builds
 * the broadcast, runs the main looper so the receiver handles it, and returns the next activity
 * the application started, or null. Custom messages are routed by the type field in their extras
 * JSON. A notification-opened broadcast starts nothing and only logs its report.
 */
package com.melladex.guotuanseller.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.TabsActivity;
import com.melladex.guotuanseller.activity.account.registerorlogin.LoginActivity;
import com.melladex.guotuanseller.balance.AllBalanceListActivity;
import com.melladex.guotuanseller.group.order.GroupOrderActivity;
import com.melladex.guotuanseller.takeout.neworder.NewOrderListActivity;
import com.melladex.guotuanseller.takeout.order.TakeoutOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

	/**
	 * Set in setUp for each test; it sends the broadcasts and records the activities started.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/** Sends a JPush broadcast as the SDK does (its action, the app's package as category). */
	private Intent push(String action, String msgId, String extras) {
		Intent intent = new Intent(action);
		intent.addCategory(app.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_MSG_ID, msgId);
		intent.putExtra(JPushInterface.EXTRA_TITLE, "果团");
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, "您有新的订单");
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
		app.sendBroadcast(intent);
		// Delivery runs on the main looper, so idling lets the receiver handle the broadcast
		// before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void customMessageOpensItsTypesScreenOrTheLoginScreen() {
		Intent next = push(JPushInterface.ACTION_MESSAGE_RECEIVED, "m1", "{\"type\":\"10\",\"id\":42}");
		assertEquals(NewOrderListActivity.class.getName(), next.getComponent().getClassName());
		// The screen is started from a receiver rather than an activity, so the intent carries
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Maps each type to its expected screen: 9 and 5 open TabsActivity, 11 and 27 the group
		// orders, 24 and 25 the takeout orders, 18 and 19 the balance list.
		Object[][] types = { { "9", TabsActivity.class }, { "11", GroupOrderActivity.class },
				{ "27", GroupOrderActivity.class }, { "24", TakeoutOrderActivity.class },
				{ "25", TakeoutOrderActivity.class }, { "18", AllBalanceListActivity.class },
				{ "19", AllBalanceListActivity.class }, { "5", TabsActivity.class } };
		for (Object[] t : types) {
			// Every push reuses msg id m1 and still opens a screen, so a repeated id is not
			// dropped.
			next = push(JPushInterface.ACTION_MESSAGE_RECEIVED, "m1", "{\"type\":\"" + t[0] + "\",\"id\":42}");
			assertEquals("type " + t[0], ((Class<?>) t[1]).getName(), next.getComponent().getClassName());
		}
		// Extras that are not JSON fall back to TabsActivity instead of failing.
		next = push(JPushInterface.ACTION_MESSAGE_RECEIVED, "m1", "not json");
		assertEquals(TabsActivity.class.getName(), next.getComponent().getClassName());

		// After chageMessageSetting, the same type 10 message opens LoginActivity instead.
		PreferencesManager.getInstance().chageMessageSetting();
		next = push(JPushInterface.ACTION_MESSAGE_RECEIVED, "m1", "{\"type\":\"10\",\"id\":42}");
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void openedNotificationIsReported() {
		// Opening a notification starts no activity; the report is logged under the JPush tag with
		// the message id.
		assertNull(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "m7", "{\"type\":\"10\",\"id\":42}"));
		assertEquals("reportNotificationOpened m7", ShadowLog.getLogsForTag("JPush").get(0).msg);
	}
}
