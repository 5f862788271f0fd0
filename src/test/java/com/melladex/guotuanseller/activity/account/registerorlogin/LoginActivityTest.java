/*
 * Exercises the launcher login screen against Backend replies. Valid input posts admin_login, and
 * the answer lands in the user and shop databases and in preferences. The account's status and
 * role_id then pick the next screen. setUp builds LoginActivity from the package's launch intent,
 * which also proves that it is the launcher. The login helper fills the phone and password fields
 * and taps the button, and the tests read what the screen starts through its shadow.
 */
package com.melladex.guotuanseller.activity.account.registerorlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.TabOfHomeActivity;
import com.melladex.guotuanseller.TabOfMoreActivity;
import com.melladex.guotuanseller.TabOfMyInformationActivity;
import com.melladex.guotuanseller.TabsActivity;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.GroupShopDBUtils;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.group.activity.RegisterGroupActivity;
import com.melladex.guotuanseller.takeout.activity.RegisterTakeoutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private Application app;
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Backend.startReplies();
		app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The test fails here if the manifest's launcher points elsewhere; the same intent is then
		// used to build the screen.
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
	}

	private void login(String phone, String pwd) {
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText(pwd);
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void approvedGroupBuyAccountReachesTheTabs() throws Exception {
		login("13800000001", "123456");
		// Login completes asynchronously, so waiting for the screen to finish makes the database
		// and preference checks below run only after the reply is handled.
		Backend.until(() -> login.isFinishing());
		UserBean user = new UserDBUtils(app).getDbUserData();
		assertEquals(1, user.getId());
		assertEquals(1, new GroupShopDBUtils(app).getDbGroupShopData().getId());
		// 0 is the default passed in, so reading 1 proves the shop id was written under shopId.
		assertEquals(1, PreferencesManager.getInstance().getInt("shopId", 0));
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(TabsActivity.class.getName(), next.getComponent().getClassName());

		TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, next).setup().get();
		ShadowTabHost host = shadowOf(tabs.getTabHost());
		// The tab host opens on home, while space and more hold intents for the information and
		// more screens.
		assertEquals("home", tabs.getTabHost().getCurrentTabTag());
		assertEquals(TabOfMyInformationActivity.class.getName(), tabContent(host, "space").getComponent().getClassName());
		assertEquals(TabOfMoreActivity.class.getName(), tabContent(host, "more").getComponent().getClassName());
		// Robolectric's TabHost keeps the tabs' intents; the home tab's screen is started from its own.
		TabOfHomeActivity home = Robolectric.buildActivity(TabOfHomeActivity.class,
				tabContent(host, "home")).setup().get();
		assertEquals("团购验证", ((TextView) home.findViewById(R.id.tv_home_one_one)).getText());
		final ViewPager banner = (ViewPager) home.findViewById(R.id.yida_viewPager);
		// The banner pager gets a non-empty adapter only after its pictures arrive, so the test
		// waits on it before checking that both the shop and the picture requests went out.
		Backend.until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
		assertTrue(Backend.sent("grouponShop_get"));
		assertTrue(Backend.sent("lunboPic_list"));
	}

	@Test
	public void accountStatusPicksTheNextScreen() throws Exception {
		// Each call logs in with a chosen status and role_id. Status 0 with role 1 and status 1
		// with role 2 both lead to type selection. Status 2 leads to the review notice. Status 4
		// leads to the application form, RegisterGroupActivity for role 1 and
		// RegisterTakeoutActivity for role 2, with a toast saying the details were not approved.
		assertEquals(RegisterSelectTypeActivity.class, routeOf(0, 1));
		assertEquals(RegisterSelectTypeActivity.class, routeOf(1, 2));
		assertEquals(RegisterHintActivity.class, routeOf(2, 1));
		assertEquals(RegisterGroupActivity.class, routeOf(4, 1));
		assertEquals("您的资料未审核通过，请重新填写！", ShadowToast.getTextOfLatestToast());
		// next holds the intent routeOf captured last, so this reads the extra of the call just
		// above; both status-4 forms get type 1.
		assertEquals(1, next.getIntExtra("type", 0));
		assertEquals(RegisterTakeoutActivity.class, routeOf(4, 2));
		assertEquals(1, next.getIntExtra("type", 0));
		// After every one of these routes the login screen is still open, unlike the approved
		// account in the first test.
		assertFalse(login.isFinishing());
	}

	/**
	 * Assigned by routeOf inside its wait lambda, which cannot write a local variable; the tests
	 * read extras from it after each call.
	 */
	private Intent next;

	/** Logs in an account with this status and role; the class of the screen it opens. */
	private Class<?> routeOf(int status, int role) throws Exception {
		// Sets the admin_login answer so that status and role_id come from the arguments, while id
		// and phone stay fixed.
		Backend.reply("admin_login", "{\"code\":\"1\",\"desc\":\"ok\",\"data\":{\"id\":5,"
				+ "\"phone\":\"13800000005\",\"status\":" + status + ",\"role_id\":" + role + "}}");
		login("13800000005", "123456");
		// getNextStartedActivity removes the intent it returns, so each wait sees only the screen
		// this login started, and the assignment keeps it for the caller.
		Backend.until(() -> (next = shadowOf(login).getNextStartedActivity()) != null);
		return Class.forName(next.getComponent().getClassName());
	}

	/**
	 * Looks up the tab spec registered under the tag and returns the intent it was given as
	 * content; the callers compare its component.
	 */
	private Intent tabContent(ShadowTabHost host, String tag) {
		return shadowOf(host.getSpecByTag(tag)).getContentAsIntent();
	}

	@Test
	public void typedMistakesAreShownAndNothingIsSent() throws Exception {
		// An empty phone, a seven-digit phone and an empty password each stop with their own
		// toast; the final check proves admin_login was never sent.
		login("", "123456");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		login("1380000", "123456");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		login("13800000001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertFalse(Backend.sent("admin_login"));
	}

	@Test
	public void refusedLoginShowsTheDesc() throws Exception {
		// Code "0" makes the screen toast the reply's desc and stay open with its login button.
		Backend.reply("admin_login", "{\"code\":\"0\",\"desc\":\"密码错误\"}");
		login("13800000001", "bad");
		Backend.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNotNull(login.findViewById(R.id.btn_login));
	}
}
