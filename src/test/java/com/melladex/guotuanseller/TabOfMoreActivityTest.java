/*
 * Checks the settings tab. It covers the cache size shown for the temp picture and file folders
 * and the push switch that flips PreferencesManager's isShowMessage together with its icon. It
 * also covers clearing both folders, and logging out, which forgets the user, returns the tabs to
 * the first tab and opens login. setUp stores a logged-in user with id 1 and role 1 before each
 * test.
 */
package com.melladex.guotuanseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.melladex.guotuanseller.activity.account.registerorlogin.LoginActivity;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TabOfMoreActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		app = RuntimeEnvironment.getApplication();
		new UserDBUtils(app).userCreateUpdate(true,
				(UserBean) GsonUtil.getObject("{\"id\":1,\"role_id\":1}", UserBean.class), true);
	}

	/**
	 * Reads which drawable resource the push icon's background came from, so the switch state is
	 * checked without comparing pictures.
	 */
	private int iconOf(TabOfMoreActivity more) {
		return shadowOf(more.findViewById(R.id.iv_push_news).getBackground()).getCreatedFromResId();
	}

	@Test
	public void pushSwitchFlipsAndClearCacheEmptiesBothFolders() throws Exception {
		File pic = new File(Contents.TEMP_PIC_PATH, "a.jpg");
		File file = new File(Contents.TEMP_FILE_PATH, "b.tmp");
		pic.getParentFile().mkdirs();
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(pic);
		// 2621440 bytes is 2.5 × 1048576, which the screen shows as 2.5M. The second, empty file
		// adds nothing to the size but must still be removed by clearing.
		out.write(new byte[2621440]);
		out.close();
		new FileOutputStream(file).close();

		final TabOfMoreActivity more = Robolectric.setupActivity(TabOfMoreActivity.class);
		final TextView size = (TextView) more.findViewById(R.id.mClearCache);
		Backend.until(() -> "2.5M".equals(size.getText().toString()));
		assertEquals(R.drawable.open, iconOf(more));

		// Each tap flips the stored flag and the icon together. Starting from open, one tap gives
		// close and false, and a second tap restores open and true.
		more.findViewById(R.id.iv_push_news).performClick();
		assertFalse(PreferencesManager.getInstance().isShowMessage());
		assertEquals(R.drawable.close, iconOf(more));
		more.findViewById(R.id.iv_push_news).performClick();
		assertTrue(PreferencesManager.getInstance().isShowMessage());
		assertEquals(R.drawable.open, iconOf(more));

		// Clearing reports through a toast. After it, the size label reads 0M and both folders'
		// files are gone.
		more.findViewById(R.id.lay_clear_me).performClick();
		Backend.until(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0M", size.getText().toString());
		assertFalse(pic.exists());
		assertFalse(file.exists());
	}

	@Test
	public void logoutForgetsTheUserGoesHomeAndOpensLogin() throws Exception {
		// The tabs screen is moved to tab 2 first, so the switch back to tab 0 on logout can be
		// observed.
		TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
		tabs.getTabHost().setCurrentTab(2);
		TabOfMoreActivity more = Robolectric.setupActivity(TabOfMoreActivity.class);
		more.findViewById(R.id.btn_exit_account).performClick();
		Backend.until(() -> tabs.getTabHost().getCurrentTab() == 0);
		assertFalse(UserUtil.isLogin(app));
		// After logout, the stored user reads id 0 rather than the id 1 written in setUp.
		assertEquals(0, new UserDBUtils(app).getDbUserData().getId());
		assertTrue(more.isFinishing());
		Intent next = shadowOf(more).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
