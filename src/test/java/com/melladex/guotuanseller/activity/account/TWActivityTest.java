/*
 * Checks the web screen opened with url and title extras. The title is shown and the page address
 * is loaded. A tel: link is handled by the WebViewClient instead of being loaded, and the back
 * button finishes the screen.
 */
package com.melladex.guotuanseller.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TWActivityTest {

	@Test
	public void loadsTheUrlUnderItsTitleAndGoesBack() throws Exception {
		Backend.reset();
		String url = "http://127.0.0.1:" + Backend.server.getPort() + "/guotuan/files/page.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TWActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "活动详情");
		TWActivity activity = Robolectric.buildActivity(TWActivity.class, intent).setup().get();
		assertEquals("活动详情", ((TextView) activity.findViewById(R.id.tv_title)).getText());
		WebView web = (WebView) activity.findViewById(R.id.webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// a phone link in the page, on a device with no app to take it
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000001"));
		// The last loaded URL is unchanged, so the tel: link was never loaded into the page.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		activity.findViewById(R.id.im_title_left).performClick();
		assertTrue(activity.isFinishing());
	}
}
