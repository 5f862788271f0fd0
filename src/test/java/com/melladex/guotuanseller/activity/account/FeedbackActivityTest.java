/*
 * Checks the feedback screen's submit button. Typed text is posted as feedBack_save and the screen
 * closes on success, while a failing first post leaves the button usable. Empty text is stopped
 * with a toast before any request is made. setUp stores a user with id 7 and a phone before each
 * test.
 */
package com.melladex.guotuanseller.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		UserBean user = (UserBean) GsonUtil.getObject(
				"{\"id\":7,\"phone\":\"13800000000\"}", UserBean.class);
		new UserDBUtils(RuntimeEnvironment.getApplication()).userCreateUpdate(true, user, true);
	}

	@Test
	public void typedFeedbackIsPostedAndTheScreenCloses() throws Exception {
		final FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
		((EditText) activity.findViewById(R.id.et_feedback)).setText("送餐太慢");
		// the first post fails; submit can be tapped again
		activity.findViewById(R.id.btn_xiayibu).performClick();
		// The dialog closing marks the failed round trip as over. Only then is a success reply
		// registered, so the second tap is the one that receives it.
		Backend.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		Backend.reply("feedBack_save", "{\"code\":\"1\",\"desc\":\"提交成功\"}");
		activity.findViewById(R.id.btn_xiayibu).performClick();
		Backend.until(() -> activity.isFinishing());
		// The toast asserted here differs from the reply's desc, so its text is set by the screen
		// rather than taken from the reply.
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Backend.sent("feedBack_save"));
	}

	@Test
	public void emptyFeedbackSendsNothing() throws Exception {
		FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
		activity.findViewById(R.id.btn_xiayibu).performClick();
		// Validation runs before any request, so nothing is sent and the screen stays open.
		assertEquals("反馈意见不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertFalse(Backend.sent("feedBack_save"));
	}
}
