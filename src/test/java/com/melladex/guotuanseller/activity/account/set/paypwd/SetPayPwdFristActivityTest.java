/*
 * Covers first-time pay-password setup for a user with no pay_password: the SMS screen, the
 * password screen, the security-question screen and the finish screen. setUp saves the user, plus
 * shopId and phone in preferences. The first test walks the whole chain from the information tab,
 * building each screen from the intent the one before it started. The second builds each screen on
 * its own to run its input checks in order.
 */
package com.melladex.guotuanseller.activity.account.set.paypwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.TabOfMyInformationActivity;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.GsonUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** First pay password: SMS code, password twice, security question, finish screen. */
@RunWith(RobolectricTestRunner.class)
public class SetPayPwdFristActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Backend.startReplies();
		app = RuntimeEnvironment.getApplication();
		UserBean user = (UserBean) GsonUtil.getObject(
				"{\"id\":1,\"role_id\":1,\"phone\":\"13800000001\"}", UserBean.class);
		new UserDBUtils(app).userCreateUpdate(true, user, true);
		PreferencesManager.getInstance().putInt("shopId", 1);
		PreferencesManager.getInstance().putString("phone", "13800000001");
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static Intent next(Activity a, Class<?> expected) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void smsCodePasswordAndQuestionSetThePayPassword() throws Exception {
		// All four replies are set before the chain starts; the admin_getShop reply carries the
		// password, question and answer that the steps end up saving.
		Backend.reply("sms_get", "{\"code\":\"1\",\"data\":{\"content\":\"4321\"}}");
		Backend.reply("admin_setPayPassword", "{\"code\":\"1\",\"desc\":\"ok\"}");
		Backend.reply("admin_saveShopInfo", "{\"code\":\"1\",\"desc\":\"ok\"}");
		Backend.reply("admin_getShop", "{\"code\":\"1\",\"data\":{\"id\":1,\"role_id\":1,"
				+ "\"pay_password\":\"x\",\"security_question\":\"您母亲的名字是？\",\"answer\":\"王芳\"}}");
		TabOfMyInformationActivity info = Robolectric.buildActivity(TabOfMyInformationActivity.class).setup().get();
		// Without pay_password the row leads to first-time setup.
		info.findViewById(R.id.lay_pay_pwd).performClick();
		final SetPayPwdFristActivity sms = Robolectric.buildActivity(SetPayPwdFristActivity.class,
				next(info, SetPayPwdFristActivity.class)).setup().get();

		sms.findViewById(R.id.get_random).performClick();
		Backend.until(() -> "发送验证码成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		// Idling 100 ms shows the first countdown label, 60 seconds, with the button disabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Button resend = (Button) sms.findViewById(R.id.get_random);
		assertEquals("60秒重发", resend.getText().toString());
		assertFalse(resend.isEnabled());
		type(sms, R.id.et_radom, "4321");
		sms.findViewById(R.id.btn_xiayibu).performClick();
		Intent toPwd = next(sms, SetPayPwdFristSetPwdActivity.class);
		// The SMS screen passes the code it received to the next screen in the content extra.
		assertEquals("4321", toPwd.getStringExtra("content"));

		final SetPayPwdFristSetPwdActivity pwd = Robolectric.buildActivity(SetPayPwdFristSetPwdActivity.class, toPwd).setup().get();
		type(pwd, R.id.et_pay_pwd, "135790");
		type(pwd, R.id.et_pay_pwd_again, "135790");
		pwd.findViewById(R.id.btn_xiayibu).performClick();
		// The password screen starts the question screen only after its request is answered, so
		// the test polls with a peek and leaves the intent for next.
		Backend.until(() -> shadowOf(pwd).peekNextStartedActivity() != null);
		final SetPayPwdQuestionActivity question = Robolectric.buildActivity(SetPayPwdQuestionActivity.class,
				next(pwd, SetPayPwdQuestionActivity.class)).setup().get();

		question.findViewById(R.id.rl_question).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView options = picker.getListView();
		// Picks the option at index 1 and confirms with the positive button; idling lets the
		// choice reach tv_question.
		options.performItemClick(options.getChildAt(1), 1, 1);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您母亲的名字是？", ((TextView) question.findViewById(R.id.tv_question)).getText().toString());
		type(question, R.id.et_answer, "王芳");
		question.findViewById(R.id.btn_xiayibu).performClick();
		// The finish screen opens only after the save is answered, hence the wait.
		Backend.until(() -> shadowOf(question).peekNextStartedActivity() != null);
		Intent toFinish = next(question, SetPayPwdFinishHintActivity.class);

		SetPayPwdFinishHintActivity finish = Robolectric.buildActivity(SetPayPwdFinishHintActivity.class, toFinish).setup().get();
		assertEquals("135790", ((TextView) finish.findViewById(R.id.tv_pay_pwd)).getText().toString());
		assertEquals("您母亲的名字是？", ((TextView) finish.findViewById(R.id.tv_qusetion)).getText().toString());
		assertEquals("王芳", ((TextView) finish.findViewById(R.id.tv_answer)).getText().toString());
		// The stored user's answer ends up equal to the one in the admin_getShop reply, which
		// arrives later, so the test polls.
		Backend.until(() -> "王芳".equals(new UserDBUtils(app).getDbUserData().getAnswer()));
		finish.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// Back from the finish screen closes the whole chain.
		assertTrue(sms.isFinishing() && pwd.isFinishing() && question.isFinishing() && finish.isFinishing());
		assertTrue(Backend.sent("admin_setPayPassword") && Backend.sent("admin_saveShopInfo"));
	}

	@Test
	public void eachStepShowsItsChecks() throws Exception {
		// This refusal is what the password step receives later in the test.
		Backend.reply("admin_setPayPassword", "{\"code\":\"0\",\"desc\":\"验证码已过期\"}");
		SetPayPwdFristActivity sms = Robolectric.buildActivity(SetPayPwdFristActivity.class).setup().get();
		// With no code requested, an empty code asks the user to fetch one, and any typed code is
		// wrong.
		sms.findViewById(R.id.btn_xiayibu).performClick();
		assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
		type(sms, R.id.et_radom, "9999");
		sms.findViewById(R.id.btn_xiayibu).performClick();
		assertEquals("验证码输入不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		// no code was sent, so none passes
		type(sms, R.id.et_radom, "1111");
		sms.findViewById(R.id.btn_xiayibu).performClick();
		// No step advanced, so nothing was started.
		assertEquals(null, shadowOf(sms).getNextStartedActivity());

		// Built directly with a content extra to reach the password checks without the SMS step.
		Intent toPwd = new Intent(app, SetPayPwdFristSetPwdActivity.class).putExtra("content", "1111");
		final SetPayPwdFristSetPwdActivity pwd = Robolectric.buildActivity(SetPayPwdFristSetPwdActivity.class, toPwd).setup().get();
		// Each row holds password, repeat and toast, in the screen's check order: empty, under six
		// characters, empty repeat, mismatch.
		String[][] cases = { { "", "", "密码不能为空" }, { "12345", "", "密码格式不正确" },
				{ "123456", "", "重复密码密码不能为空" }, { "123456", "654321", "两次密码不一致" } };
		for (String[] c : cases) {
			type(pwd, R.id.et_pay_pwd, c[0]);
			type(pwd, R.id.et_pay_pwd_again, c[1]);
			pwd.findViewById(R.id.btn_xiayibu).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(Backend.sent("admin_setPayPassword"));
		// The repeat now equals the last row's password, so the request is posted and the
		// refusal's desc becomes the toast.
		type(pwd, R.id.et_pay_pwd_again, "123456");
		pwd.findViewById(R.id.btn_xiayibu).performClick();
		Backend.until(() -> "验证码已过期".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(pwd).getNextStartedActivity());
		// After the refusal no next screen starts, and the latest dialog is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		SetPayPwdQuestionActivity question = Robolectric.buildActivity(SetPayPwdQuestionActivity.class).setup().get();
		question.findViewById(R.id.btn_xiayibu).performClick();
		assertEquals("请选择安全保护问题", ShadowToast.getTextOfLatestToast());
		question.findViewById(R.id.rl_question).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView options = picker.getListView();
		// The option at index 4 reveals ll_qusetion, where the user types a question of their own.
		options.performItemClick(options.getChildAt(4), 4, 4);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, question.findViewById(R.id.ll_qusetion).getVisibility());
		question.findViewById(R.id.btn_xiayibu).performClick();
		assertEquals("问题不能为空", ShadowToast.getTextOfLatestToast());
		type(question, R.id.et_question, "我的第一所学校在哪个城市的哪个区？（请写全称）");
		question.findViewById(R.id.btn_xiayibu).performClick();
		// The typed question has 23 characters, over the limit of 20; the next, five-character
		// question passes and the empty answer is caught.
		assertEquals("问题不能超过20个字", ShadowToast.getTextOfLatestToast());
		type(question, R.id.et_question, "我的小学？");
		question.findViewById(R.id.btn_xiayibu).performClick();
		assertEquals("答案不能为空", ShadowToast.getTextOfLatestToast());
		// No save request went out for any refused question or answer.
		assertFalse(Backend.sent("admin_saveShopInfo"));
	}
}
