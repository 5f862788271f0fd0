/*
 * Opens the review-notice screen for an account whose status is 2 and checks its title and notice
 * text. It then checks that pressing back finishes both the notice and the type-selection screen
 * opened before it. texts gathers every TextView's text under a view, one per line, so the notice
 * is found wherever the layout puts it.
 */
package com.melladex.guotuanseller.activity.account.registerorlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterHintActivityTest {

	@Test
	public void pendingAccountSeesTheReviewNoticeAndBackLeavesTheRegistration() throws Exception {
		Backend.reset();
		// straight into this screen in a fresh process, before anything opened the database
		Robolectric.setupActivity(RegisterHintActivity.class);
		UserBean user = (UserBean) GsonUtil.getObject(
				"{\"id\":5,\"phone\":\"13800000005\",\"status\":2}", UserBean.class);
		// The pending user is saved before the screens that read it are built.
		new UserDBUtils(RuntimeEnvironment.getApplication()).userCreateUpdate(true, user, true);
		RegisterSelectTypeActivity select = Robolectric.setupActivity(RegisterSelectTypeActivity.class);
		RegisterHintActivity hint = Robolectric.setupActivity(RegisterHintActivity.class);
		assertEquals("提醒", ((TextView) hint.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(texts(hint.findViewById(android.R.id.content)).contains("申请已提交，正在审核中，请耐心等待"));

		// Idling the main looper lets any work posted by back run before both screens are checked.
		hint.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(hint.isFinishing());
		assertTrue(select.isFinishing());
	}

	/**
	 * Walks the views depth first. A TextView yields its text plus a newline and stops there, a
	 * ViewGroup joins its children's results in order, and any other view yields an empty string.
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
