/*
 * Checks the account tab with Backend's replies running. It covers the shop name, account, balance
 * and pay-password hint shown, and the screens each entry opens along with their extras. It also
 * covers the case where the shop reply never comes, and the path from a camera photo to an avatar
 * upload. setUp stores a user with an empty pay password and puts shopId 1 in PreferencesManager.
 * storeUser is run again with a password to switch the pay entry. open taps an entry and returns
 * the intent it started, so its extras can be asserted.
 */
package com.melladex.guotuanseller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melladex.guotuanseller.activity.ErWeiMaActivity;
import com.melladex.guotuanseller.activity.account.AboutActivity;
import com.melladex.guotuanseller.activity.account.FeedbackActivity;
import com.melladex.guotuanseller.activity.account.registerorlogin.AggrementActivity;
import com.melladex.guotuanseller.activity.account.set.paypwd.SetPayPwdAlreadyActivity;
import com.melladex.guotuanseller.activity.account.set.paypwd.SetPayPwdFristActivity;
import com.melladex.guotuanseller.balance.AllBalanceListActivity;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.GsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class TabOfMyInformationActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Backend.startReplies();
		app = RuntimeEnvironment.getApplication();
		storeUser("");
		PreferencesManager.getInstance().putInt("shopId", 1);
	}

	/**
	 * The pay_password value picks the pay entry: an empty one gives the set-password hint and
	 * screen, and "123456" gives the manage hint and screen.
	 */
	private void storeUser(String payPassword) {
		new UserDBUtils(app).userCreateUpdate(true, (UserBean) GsonUtil.getObject("{\"id\":1,\"role_id\":1,"
				+ "\"pay_password\":\"" + payPassword + "\",\"security_question\":\"q\",\"answer\":\"a\"}",
				UserBean.class), true);
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheShopAndItsEntriesOpenTheirScreens() throws Exception {
		ActivityController<TabOfMyInformationActivity> controller =
				Robolectric.buildActivity(TabOfMyInformationActivity.class).setup();
		final TabOfMyInformationActivity my = controller.get();
		// The shop name appears only after the shop reply is handled, so it marks that the account
		// and balance texts can be read.
		Backend.until(() -> "示例团购店".equals(text(my, R.id.tv_account_name)));
		assertEquals("账户: 13800000001", text(my, R.id.tv_account_zhanghao));
		assertEquals("1280.50", text(my, R.id.tv_account_yuer));
		assertEquals("设置提现密码", text(my, R.id.tv_hint_pay));

		// The balance and nickname extras carry the loaded shop values, which is why the test
		// below gets null for both before the shop loads.
		assertEquals("1280.50", open(my, R.id.lay_myinfo_yuer, AllBalanceListActivity.class).getStringExtra("balance"));
		open(my, R.id.rl_myinfo_erweima, ErWeiMaActivity.class);
		assertEquals("示例团购店", open(my, R.id.lay_feedback, FeedbackActivity.class).getStringExtra("nickname"));
		open(my, R.id.lay_about_us, AboutActivity.class);
		// The help entry opens AggrementActivity with type 3. The default 0 in getIntExtra makes a
		// missing extra fail the assertion.
		assertEquals(3, open(my, R.id.lay_myinfo_help, AggrementActivity.class).getIntExtra("type", 0));
		open(my, R.id.lay_pay_pwd, SetPayPwdFristActivity.class);

		// once a pay password is set, the entry manages it
		storeUser("123456");
		// Pausing and resuming makes the same screen read the newly stored user, switching its
		// hint and its pay entry target.
		controller.pause().resume();
		assertEquals("提现密码管理", text(my, R.id.tv_hint_pay));
		open(my, R.id.lay_pay_pwd, SetPayPwdAlreadyActivity.class);
	}

	@Test
	public void balanceAndFeedbackOpenBeforeTheShopHasLoaded() throws Exception {
		// Removing this reply file leaves the shop request without its stored reply, so the shop
		// never loads.
		new File(Backend.dir, "grouponShop_get.action.json").delete();
		TabOfMyInformationActivity my = Robolectric.setupActivity(TabOfMyInformationActivity.class);
		// Waiting until the request is sent means the entries are tapped after the screen has
		// asked for its shop.
		Backend.until(() -> Backend.sent("grouponShop_get"));
		assertEquals(null, open(my, R.id.lay_myinfo_yuer, AllBalanceListActivity.class).getStringExtra("balance"));
		assertEquals(null, open(my, R.id.lay_feedback, FeedbackActivity.class).getStringExtra("nickname"));
	}

	private Intent open(Activity a, int id, Class<?> screen) {
		a.findViewById(id).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void avatarFromTheCameraIsUploaded() throws Exception {
		final TabOfMyInformationActivity my = Robolectric.setupActivity(TabOfMyInformationActivity.class);
		Backend.until(() -> "示例团购店".equals(text(my, R.id.tv_account_name)));
		final ImageView avatar = (ImageView) my.findViewById(R.id.iv_account_heading);
		// The tap opens a chooser in its own window, outside the activity's view tree, so the
		// take-photo button is searched for across every window the window manager holds.
		avatar.performClick();
		View takePhoto = null;
		ShadowWindowManagerImpl windows = Shadow.extract(my.getWindowManager());
		for (View root : windows.getViews()) {
			if (root.findViewById(R.id.paizhao) != null) {
				takePhoto = root.findViewById(R.id.paizhao);
			}
		}
		takePhoto.performClick();

		ShadowActivity.IntentForResult camera = shadowOf(my).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera intent names the file to write. A real PNG is copied there because the screen
		// reads the photo from that file once the result arrives.
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(new File("stubs/replies/logo.png").toPath(), new File(photo.getPath()).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// The result is delivered as RESULT_OK with no data intent, so the screen has only the
		// output file to work from.
		shadowOf(my).receiveResult(camera.intent, Activity.RESULT_OK, null);

		// the avatar shows the address the stand-in gave the uploaded file
		Backend.until(() -> {
			// The loading URI for the view stays null until a load has been requested for it,
			// hence the null check before the match.
			String uri = ImageLoader.getInstance().getLoadingUriForView(avatar);
			return uri != null && uri.contains("/guotuan/files/u");
		});
	}
}
