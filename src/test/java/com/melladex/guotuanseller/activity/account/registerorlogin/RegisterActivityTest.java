/*
 * Tests the register screen in its two modes. Type 1 registers a new account and type 2 resets the
 * password, and both need the code that sms_get returns. setUp sets that sms_get answer before any
 * screen opens. getCode asks for a code, waits until the screen can compare against it, then
 * clears the code field, so every form check starts from a known code and an empty field. submit
 * taps the button and returns the latest toast, so each check reads its message in one line.
 */
package com.melladex.guotuanseller.activity.account.registerorlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.db.UserDBUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	/**
	 * The screen under test, replaced by every call to open; all the helpers act on it.
	 */
	private RegisterActivity screen;

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Backend.reply("sms_get", "{\"code\":\"1\",\"data\":{\"content\":\"4321\"}}");
	}

	/** Opens the screen as LoginActivity does: type 1 from "注册", type 2 from "找回密码". */
	private void open(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
		intent.putExtra("type", type);
		screen = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
	}

	/**
	 * Sets the text of the field with this id on the current screen.
	 */
	private void type(int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private void getCode(String phone) throws Exception {
		type(R.id.et_login_phone, phone);
		screen.findViewById(R.id.btn_get_random).performClick();
		// the screen checks the typed code against the one sms_get answered: once that answer is
		// in, a wrong code is refused (the password fields are still empty, so nothing is posted)
		type(R.id.et_phoneCode, "0000");
		// Each poll taps the button again, so the loop ends on the first refusal after the sms_get
		// answer is in.
		Backend.until(() -> "请输入正确的验证码".equals(submit()));
		// Callers then type the right code or leave it empty on purpose.
		type(R.id.et_phoneCode, "");
	}

	private String submit() {
		screen.findViewById(R.id.btn_register).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registerGetsACodeCountsDownAndStoresTheUser() throws Exception {
		open(1);
		assertEquals("注册", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
		getCode("13800000009");
		Button get = (Button) screen.findViewById(R.id.btn_get_random);
		// The countdown runs on the main looper: idling 100 ms shows the first label, 60 seconds,
		// with the button disabled, and one more second brings it to 59.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("60秒重发", get.getText().toString());
		assertFalse(get.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59秒重发", get.getText().toString());

		// a refused registration keeps the form open for another try
		Backend.reply("admin_register", "{\"code\":\"0\",\"desc\":\"该手机号已注册\"}");
		type(R.id.et_phoneCode, "4321");
		type(R.id.et_register_pwd, "abc123");
		type(R.id.et_register_pwd_again, "abc123");
		submit();
		// The refusal's desc is shown as the toast, and the screen stays open.
		Backend.until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());

		Backend.reply("admin_register", "{\"code\":\"1\",\"desc\":\"ok\",\"data\":"
				+ "{\"id\":9,\"phone\":\"13800000009\",\"status\":0}}");
		// The fields still hold the same code and passwords, so this second submit resends them
		// against the success reply.
		submit();
		Backend.until(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		// On success the screen finishes, saves user id 9 in the database and keeps the phone and
		// password in preferences under phone and pwd.
		assertTrue(screen.isFinishing());
		assertEquals(9, new UserDBUtils(screen).getDbUserData().getId());
		assertEquals("13800000009", PreferencesManager.getInstance().getString("phone", ""));
		assertEquals("abc123", PreferencesManager.getInstance().getString("pwd", ""));
		// Sixty more seconds run the countdown out and restore the label and the enabled state,
		// even after the screen has finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("获取验证码", get.getText().toString());
		assertTrue(get.isEnabled());
	}

	@Test
	public void eachMistakeShowsItsMessageAndNothingIsPosted() throws Exception {
		open(1);
		// Get-code is refused for an empty phone and for a seven-digit phone before sms_get is
		// ever sent.
		screen.findViewById(R.id.btn_get_random).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(R.id.et_login_phone, "1380000");
		screen.findViewById(R.id.btn_get_random).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(Backend.sent("sms_get"));

		type(R.id.et_login_phone, "");
		// Submit checks run in order: phone present, phone format, code present, code matches,
		// password of at least 6 characters, both passwords equal. Each step here fixes one field
		// and trips the next check; for example, a five-character password fails the 6 minimum
		// before the passwords are compared.
		assertEquals("请输入手机号", submit());
		type(R.id.et_login_phone, "1380000");
		assertEquals("请输入正确的手机号", submit());
		// getCode types a valid phone and loads the code to compare against, which the later code
		// checks need.
		getCode("13800000009");
		assertEquals("请输入验证码", submit());
		type(R.id.et_phoneCode, "1111");
		assertEquals("请输入正确的验证码", submit());
		type(R.id.et_phoneCode, "4321");
		type(R.id.et_register_pwd, "abc12");
		type(R.id.et_register_pwd_again, "abc12");
		assertEquals("请输入至少6位的密码", submit());
		type(R.id.et_register_pwd, "abc123");
		type(R.id.et_register_pwd_again, "abc124");
		assertEquals("两次密码输入不正确", submit());
		assertFalse(screen.isFinishing());
		// None of the failed checks may reach the server.
		assertFalse(Backend.sent("admin_register"));
	}

	@Test
	public void findPasswordModePostsTheNewPassword() throws Exception {
		// Type 2 changes the title and button label and posts admin_findpassword instead of
		// admin_register.
		open(2);
		assertEquals("找回密码", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("完成", ((Button) screen.findViewById(R.id.btn_register)).getText().toString());
		Backend.reply("admin_findpassword", "{\"code\":\"1\",\"desc\":\"ok\"}");
		getCode("13800000009");
		type(R.id.et_phoneCode, "4321");
		type(R.id.et_register_pwd, "newpwd1");
		type(R.id.et_register_pwd_again, "newpwd1");
		submit();
		Backend.until(() -> "找回密码成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Backend.sent("admin_findpassword"));
		assertFalse(Backend.sent("admin_register"));
		// A successful reset also replaces pwd in preferences with the new password.
		assertEquals("newpwd1", PreferencesManager.getInstance().getString("pwd", ""));
	}

	@Test
	public void agreementLinkShowsTheRegistrationProtocol() throws Exception {
		open(1);
		// The reply is set before the agreement screen is built, because that screen requests the
		// protocol as it opens.
		Backend.reply("param_getParam", "{\"code\":\"1\",\"desc\":\"ok\",\"data\":"
				+ "{\"merchant_register_protocol\":\"<p>商户入驻须知</p>\"}}");
		screen.findViewById(R.id.tv_zhuce_xieyi).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(AggrementActivity.class.getName(), next.getComponent().getClassName());
		// The started intent carries the mode, so building from it shows the protocol title.
		AggrementActivity page = Robolectric.buildActivity(AggrementActivity.class, next).setup().get();
		assertEquals("商户注册协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		final WebView web = (WebView) page.findViewById(R.id.webview_xieyi);
		Backend.until(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("商户入驻须知"));
	}
}
