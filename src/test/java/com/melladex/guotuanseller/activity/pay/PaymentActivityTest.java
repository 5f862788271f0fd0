/*
 * Runs PaymentActivity through its Alipay and WeChat flows, following each started screen with
 * open(). setUp starts it for two codes, 12.5 in money and type 1. Whether a payment succeeds
 * depends on static flags on PayTask and WXAPIFactory. Each test first goes through an unpaid
 * attempt and then a paid one. tearDown sets both flags back to false so one test's paid state
 * never leaks into the next.
 */
package com.melladex.guotuanseller.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.alipay.wx.WeiXinPayActivity;
import com.melladex.guotuanseller.alipay.zhifubao.PayHintWaiteActivity;
import com.melladex.guotuanseller.alipay.zhifubao.PaySuccOrFailActivity;
import com.melladex.guotuanseller.bean.WeiXinPayBean;
import com.melladex.guotuanseller.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

	private PaymentActivity pay;

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
		intent.putExtra("codes", new ArrayList<String>(Arrays.asList("A1", "B2")));
		intent.putExtra("money", 12.5);
		intent.putExtra("type", 1);
		// setup() runs create, start and resume, so the screen is already laid out when each test
		// begins.
		pay = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
	}

	@After
	public void tearDown() {
		// The paid flags are static, so they would outlive this test if not set back here.
		PayTask.setStandInPaid(false);
		WXAPIFactory.setStandInPaid(false);
	}

	@Test
	public void alipayUnpaidShowsTheFailureAndPaidClosesThePayment() throws Exception {
		// The money 12.5 is shown with two decimals, so the label ends in "12.50".
		assertTrue(text(pay, R.id.tv_need_gold).endsWith("12.50"));
		pay.findViewById(R.id.confirm_pay).performClick();
		PayHintWaiteActivity waiting = open(PayHintWaiteActivity.class, pay);
		PaySuccOrFailActivity result = open(PaySuccOrFailActivity.class, pay);
		assertEquals("支付失败", text(result, R.id.tv_succ_or_fail));
		// The waiting screen finishes only after posted main-looper work runs.
		idle();
		assertTrue(waiting.isFinishing());
		result.findViewById(R.id.btn_operate).performClick();
		assertTrue(result.isFinishing());
		// Closing a failure result leaves the payment screen open for another try.
		assertFalse(pay.isFinishing());

		PayTask.setStandInPaid(true);
		pay.findViewById(R.id.confirm_pay).performClick();
		open(PayHintWaiteActivity.class, pay);
		result = open(PaySuccOrFailActivity.class, pay);
		assertEquals("支付成功", text(result, R.id.tv_succ_or_fail));
		result.findViewById(R.id.btn_operate).performClick();
		idle();
		// Confirming a successful result finishes the payment screen itself.
		assertTrue(pay.isFinishing());
	}

	@Test
	public void weixinUnpaidShowsTheCancelAndPaidClosesThePayment() throws Exception {
		// Selects WeChat before confirming; the Alipay test confirms without a selection.
		pay.findViewById(R.id.lay_weiixn).performClick();
		pay.findViewById(R.id.confirm_pay).performClick();
		WeiXinPayActivity wx = open(WeiXinPayActivity.class, pay);
		// The type 1 passed in the intent reaches the WeChat screen inside the serialized pay
		// bean.
		assertEquals(1, ((WeiXinPayBean) wx.getIntent().getSerializableExtra("pay")).getType_());
		WXPayEntryActivity result = open(WXPayEntryActivity.class, wx);
		// An unpaid WeChat attempt reports cancel, where the Alipay one reports failure.
		assertEquals("支付取消", text(result, R.id.tv_succ_or_fail));
		idle();
		assertTrue(wx.isFinishing());
		assertFalse(pay.isFinishing());

		WXAPIFactory.setStandInPaid(true);
		pay.findViewById(R.id.confirm_pay).performClick();
		wx = open(WeiXinPayActivity.class, pay);
		result = open(WXPayEntryActivity.class, wx);
		assertEquals("支付成功", text(result, R.id.tv_succ_or_fail));
		result.findViewById(R.id.btn_operate).performClick();
		idle();
		assertTrue(pay.isFinishing());
	}

	/** Takes (or waits for) the next screen the activity starts, checks its class and opens it. */
	private <T extends Activity> T open(Class<T> cls, final Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each call takes the next screen
		// only once. The one-element array lets the lambda below store the polled intent, because
		// a captured local must stay effectively final.
		final Intent[] next = { shadowOf(from).getNextStartedActivity() };
		if (next[0] == null) {
			// Polls until the flow, which may start the screen after a background reply, has
			// started something.
			Backend.until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		}
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		// Builds the started screen from the very intent that was sent, so its extras reach it.
		return Robolectric.buildActivity(cls, next[0]).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
