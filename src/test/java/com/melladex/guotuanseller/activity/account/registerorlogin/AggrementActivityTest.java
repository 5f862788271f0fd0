/*
 * Checks the agreement screen in two modes chosen by the "type" extra. Type 3 shows help text
 * already kept in preferences and sends no param_getParam request. Type 1 fills the web view with
 * the registration protocol once the server answer arrives. setUp stores the help text before any
 * screen opens, because type 3 reads it at start-up.
 */
package com.melladex.guotuanseller.activity.account.registerorlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AggrementActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Backend.startReplies();
		PreferencesManager.getInstance().putString("merchant_support_and_help", "商家帮助：旧文本");
	}

	private AggrementActivity open(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AggrementActivity.class);
		intent.putExtra("type", type);
		return Robolectric.buildActivity(AggrementActivity.class, intent).setup().get();
	}

	/**
	 * Returns the data the screen last passed to loadDataWithBaseURL; callers match only its end,
	 * so anything the screen puts in front of the text is ignored.
	 */
	private String page(AggrementActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webview_xieyi)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void helpComesFromStoredParametersAndTheProtocolFromTheServer() throws Exception {
		AggrementActivity help = open(3);
		assertEquals("支持与帮助", ((TextView) help.findViewById(R.id.tv_title)).getText());
		assertTrue(page(help).endsWith("商家帮助：旧文本"));
		// Type 3 must answer from preferences alone, so no parameter request may go out.
		assertFalse(Backend.sent("param_getParam"));

		final AggrementActivity protocol = open(1);
		assertEquals("商户注册协议", ((TextView) protocol.findViewById(R.id.tv_title)).getText());
		// The protocol arrives asynchronously, so the test polls until the page ends with it
		// instead of asserting at once.
		Backend.until(() -> page(protocol).endsWith("<p>商户注册协议</p>"));
	}
}
