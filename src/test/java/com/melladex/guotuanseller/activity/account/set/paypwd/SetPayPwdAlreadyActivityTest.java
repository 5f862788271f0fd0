/*
 * Walks the pay-password screens for a user whose pay_password is already set and who has a
 * security question and answer. setUp saves that user, shopId 1 and an admin_getShop reply before
 * any screen starts. manage opens the information tab, taps the pay-password row and builds the
 * management screen from the intent it started. next reads and removes each started intent and
 * checks its target, so every step is built from what the previous screen really sent.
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
import android.widget.EditText;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.TabOfMyInformationActivity;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Pay password already set: change it, or find it again through the security question. */
@RunWith(RobolectricTestRunner.class)
public class SetPayPwdAlreadyActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Backend.startReplies();
		app = RuntimeEnvironment.getApplication();
		UserBean user = (UserBean) GsonUtil.getObject("{\"id\":1,\"role_id\":1,\"phone\":\"13800000001\","
				+ "\"pay_password\":\"x\",\"security_question\":\"您父亲的名字是？\",\"answer\":\"张三\"}",
				UserBean.class);
		new UserDBUtils(app).userCreateUpdate(true, user, true);
		PreferencesManager.getInstance().putInt("shopId", 1);
		Backend.reply("admin_getShop", "{\"code\":\"1\",\"data\":{\"id\":1,\"role_id\":1}}");
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static Intent next(Activity a, Class<?> expected) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	private SetPayPwdAlreadyActivity manage() {
		TabOfMyInformationActivity info = Robolectric.buildActivity(TabOfMyInformationActivity.class).setup().get();
		// With pay_password set, the row reads as password management and leads to
		// SetPayPwdAlreadyActivity rather than to first-time setup.
		assertEquals("提现密码管理", ((TextView) info.findViewById(R.id.tv_hint_pay)).getText().toString());
		info.findViewById(R.id.lay_pay_pwd).performClick();
		return Robolectric.buildActivity(SetPayPwdAlreadyActivity.class,
				next(info, SetPayPwdAlreadyActivity.class)).setup().get();
	}

	@Test
	public void changingThePasswordChecksOldNewAndAgain() throws Exception {
		Backend.reply("admin_updateNewPayPassword", "{\"code\":\"1\",\"desc\":\"ok\"}");
		SetPayPwdAlreadyActivity manage = manage();
		manage.findViewById(R.id.lay_update).performClick();
		final SetPayPwdAlterPwdActivity alter = Robolectric.buildActivity(SetPayPwdAlterPwdActivity.class,
				next(manage, SetPayPwdAlterPwdActivity.class)).setup().get();
		// Reached through the change option, the old-password row is shown.
		assertEquals(View.VISIBLE, alter.findViewById(R.id.ll_qusetion).getVisibility());
		// Each row holds old, new, repeat and the expected toast, in the screen's check order: new
		// present, new format, repeat present, repeat equal, then the two old-password checks. For
		// example, the second row's four-character new password stops at the format check before
		// the repeat is looked at.
		String[][] cases = { { "", "", "", "请输入新密码" }, { "", "1234", "", "密码格式不正确" },
				{ "", "654321", "", "请再次输入新密码" }, { "", "654321", "654320", "两次新密码输入不正确" },
				{ "12345", "654321", "654321", "原密码输入不正确" }, { "654321", "654321", "654321", "原密码跟新密码不能相同" } };
		for (String[] c : cases) {
			type(alter, R.id.et_old_pwd, c[0]);
			type(alter, R.id.et_new_pwd, c[1]);
			type(alter, R.id.et_new_pwd_again, c[2]);
			alter.findViewById(R.id.btn_xiayibu).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// All six refusals were local, so no update request went out.
		assertFalse(Backend.sent("admin_updateNewPayPassword"));
		// Only the old field changes; new and repeat keep the last row's equal values, so this
		// submit passes every check.
		type(alter, R.id.et_old_pwd, "123456");
		alter.findViewById(R.id.btn_xiayibu).performClick();
		Backend.until(() -> alter.isFinishing());
		Intent hint = next(alter, SetPayPwdFinishHintActivity.class);
		// The finish screen receives the new pay password in the pay_pwd extra.
		assertEquals("654321", hint.getStringExtra("pay_pwd"));
		assertTrue(Backend.sent("admin_updateNewPayPassword"));
	}

	@Test
	public void forgottenPasswordIsResetAfterTheRightAnswer() throws Exception {
		// kefu_number holds numbers separated by semicolons; with two stored, both the dialog text
		// and the tel: URI use the first.
		PreferencesManager.getInstance().putString("kefu_number", "4000000001;4000000002");
		// admin_answer refuses at first, so the wrong answer is tried before the reply is
		// switched.
		Backend.reply("admin_answer", "{\"code\":\"0\",\"desc\":\"答案错误\"}");
		Backend.reply("admin_setNewPayPassword", "{\"code\":\"1\",\"desc\":\"ok\"}");
		SetPayPwdAlreadyActivity manage = manage();
		manage.findViewById(R.id.lay_forget).performClick();
		SetPayPwdForgetPwdActivity forget = Robolectric.buildActivity(SetPayPwdForgetPwdActivity.class,
				next(manage, SetPayPwdForgetPwdActivity.class)).setup().get();

		View dial = forget.findViewById(R.id.lay_dail);
		assertEquals(View.VISIBLE, dial.getVisibility());
		dial.performClick();
		AlertDialog call = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您确定要拨打客服电话[4000000001]", shadowOf(call).getMessage().toString());
		call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's click handler start the ACTION_DIAL intent.
		shadowOf(Looper.getMainLooper()).idle();
		Intent dialIntent = shadowOf(forget).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dialIntent.getAction());
		assertEquals("tel:4000000001", dialIntent.getDataString());

		forget.findViewById(R.id.lay_answer_question).performClick();
		final SetPayPwdFindPwdByQuestionActivity find = Robolectric.buildActivity(SetPayPwdFindPwdByQuestionActivity.class,
				next(forget, SetPayPwdFindPwdByQuestionActivity.class)).setup().get();
		assertEquals("您父亲的名字是？", ((TextView) find.findViewById(R.id.tv_question)).getText().toString());
		find.findViewById(R.id.btn_xiayibu).performClick();
		// An empty answer is refused locally with a toast.
		assertEquals("请输入您的安全问题答案", ShadowToast.getTextOfLatestToast());
		type(find, R.id.et_answer, "李四");
		find.findViewById(R.id.btn_xiayibu).performClick();
		// The refusal is shown with the screen's own message, not the reply's desc.
		Backend.until(() -> "密保答案不正确，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		Backend.reply("admin_answer", "{\"code\":\"1\",\"desc\":\"ok\"}");
		type(find, R.id.et_answer, "张三");
		find.findViewById(R.id.btn_xiayibu).performClick();
		// The wait peeks rather than takes, so next can still remove and check the intent.
		Backend.until(() -> shadowOf(find).peekNextStartedActivity() != null);

		Intent toAlter = next(find, SetPayPwdAlterPwdActivity.class);
		final SetPayPwdAlterPwdActivity alter = Robolectric.buildActivity(SetPayPwdAlterPwdActivity.class, toAlter).setup().get();
		// Reached from the question flow, the old-password row is hidden, so only new and repeat
		// are typed.
		assertEquals(View.GONE, alter.findViewById(R.id.ll_qusetion).getVisibility());
		type(alter, R.id.et_new_pwd, "246810");
		type(alter, R.id.et_new_pwd_again, "246810");
		alter.findViewById(R.id.btn_xiayibu).performClick();
		Backend.until(() -> alter.isFinishing());
		SetPayPwdFinishHintActivity done = Robolectric.buildActivity(SetPayPwdFinishHintActivity.class,
				next(alter, SetPayPwdFinishHintActivity.class)).setup().get();
		assertEquals("246810", ((TextView) done.findViewById(R.id.tv_pay_pwd)).getText().toString());
		// The finish screen hides the question block in this flow, and pressing back also closes
		// the forget and question screens.
		assertEquals(View.GONE, done.findViewById(R.id.rl_question_and_qusetion).getVisibility());
		done.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(forget.isFinishing() && find.isFinishing());
		// The reset went through admin_setNewPayPassword, and the change endpoint was never used.
		assertTrue(Backend.sent("admin_setNewPayPassword"));
		assertFalse(Backend.sent("admin_updateNewPayPassword"));
	}
}
