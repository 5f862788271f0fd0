/*
 * A Robolectric test checking that WXEntryActivity and WBShareActivity resolve by class name
 * inside the app's package and start without finishing. It also checks that TabsActivity starts
 * with no dialog and no further screen launched.
 */
package com.melladex.guotuanseller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.melladex.guotuanseller.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SdkCallbackScreensTest {

	/**
	 * WeChat and Weibo open their callback screens by class name in the app's package; TabsActivity's
	 * update check asks the Umeng stand-in, which has no update, so nothing is shown.
	 */
	@Test
	public void callbackScreensOpenAndTheUpdateCheckShowsNothing() {
		Application app = RuntimeEnvironment.getApplication();
		String pkg = app.getPackageName();
		for (Class<? extends Activity> cls : new Class[] { WXEntryActivity.class, WBShareActivity.class }) {
			Intent intent = new Intent().setClassName(pkg, cls.getName());
			// resolveActivity gives null when no activity of that class is declared under the
			// package, so this checks the manifest entry.
			assertNotNull(cls.getName(), app.getPackageManager().resolveActivity(intent, 0));
			assertFalse(Robolectric.buildActivity(cls, intent).setup().get().isFinishing());
		}

		TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
		assertFalse(tabs.isFinishing());
		// After setup, no dialog and no started activity mean TabsActivity's startup showed
		// nothing.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(tabs).getNextStartedActivity());
	}
}
