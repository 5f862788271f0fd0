/*
 * Tests the change-password screen: first the local checks on the three fields, then the
 * user_changePassword request. The button stays unclickable until the length checks pass, and
 * toasts appear while typing. submit asserts clickability before tapping, so a disabled button
 * fails the test rather than doing nothing. The first test seeds the user and the stored pwd
 * directly; the second logs in through LoginActivity so both come from a real login.
 */
package com.melladex.guotuanseller.activity.account.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.account.registerorlogin.LoginActivity;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdatePwdActivityTest {

	/**
	 * Built inside each test, after that test has stored what the screen reads.
	 */
	private UpdatePwdActivity activity;

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	/** Types the three fields in order, as a user does; the button takes taps only when enabled. */
	private void type(String old, String one, String again) {
		((EditText) activity.findViewById(R.id.et_login_pwd_old)).setText(old);
		((EditText) activity.findViewById(R.id.et_login_pwd_new_one)).setText(one);
		((EditText) activity.findViewById(R.id.et_login_pwd_new_again)).setText(again);
	}

	private void submit() {
		assertTrue(activity.findViewById(R.id.btn_xiayibu).isClickable());
		activity.findViewById(R.id.btn_xiayibu).performClick();
	}

	@Test
	public void eachBadInputShowsItsMessageAndNothingIsSent() {
		// The screen compares the old password with pwd in preferences, so the user and pwd are
		// stored before it is built.
		new UserDBUtils(RuntimeEnvironment.getApplication()).userCreateUpdate(true,
				(UserBean) GsonUtil.getObject("{\"id\":1,\"role_id\":1}", UserBean.class), true);
		PreferencesManager.getInstance().putString("pwd", "123456");
		activity = Robolectric.setupActivity(UpdatePwdActivity.class);
		assertFalse(activity.findViewById(R.id.btn_xiayibu).isClickable());
		((EditText) activity.findViewById(R.id.et_login_pwd_new_one)).setText("654321");
		// A toast already appears on typing a new password while the old one is empty, so the
		// length check runs on text changes.
		assertEquals("原密码的位数不小于6", ShadowToast.getTextOfLatestToast());
		type("123456", "6543", "6543");
		// Four-character new passwords fail the same check, and the button stays unclickable.
		assertEquals("原密码和新密码的位数不小于6", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.findViewById(R.id.btn_xiayibu).isClickable());

		// With the lengths met, the tap checks run in order: old password matches pwd, new differs
		// from old, both new entries equal.
		type("111111", "654321", "654321");
		submit();
		assertEquals("请输入正确的原密码", ShadowToast.getTextOfLatestToast());
		type("123456", "123456", "123456");
		submit();
		assertEquals("新密码不能与原密码相同", ShadowToast.getTextOfLatestToast());
		type("123456", "654321", "654320");
		submit();
		assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());
		// Every refusal happened locally, so the server saw no request.
		assertFalse(Backend.sent("user_changePassword"));
	}

	@Test
	public void theChangeReachesTheServerAndTheStoredPasswordFollows() throws Exception {
		// The old password is the one typed at the launcher's login (the stand-in's admin_login reply).
		Backend.startReplies();
		// The wait for the login screen to finish means the user and pwd are stored before the
		// change screen is built.
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		Backend.until(() -> login.isFinishing());
		activity = Robolectric.setupActivity(UpdatePwdActivity.class);

		// A refused change toasts the desc, keeps the screen open and leaves pwd as it was.
		Backend.reply("user_changePassword", "{\"code\":\"0\",\"desc\":\"原密码错误\"}");
		type("123456", "654321", "654321");
		submit();
		Backend.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertEquals("123456", PreferencesManager.getInstance().getString("pwd", ""));

		Backend.reply("user_changePassword", "{\"code\":\"1\",\"desc\":\"修改成功\"}");
		// The same fields are submitted again against a success reply, and only now does pwd take
		// the new value.
		submit();
		Backend.until(() -> activity.isFinishing());
		assertTrue(Backend.sent("user_changePassword"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("654321", PreferencesManager.getInstance().getString("pwd", ""));
	}
}
