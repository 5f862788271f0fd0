/*
 * Drives the nickname screen opened with type 1 and a starting nickname. It checks that the field
 * and the title are filled from the extras when the screen opens. Saving an emptied field keeps
 * the screen open. Saving a new name finishes the screen with result code 1 and the name in the
 * "nickname" extra.
 */
package com.melladex.guotuanseller.activity.account.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateNickNameActivityTest {

	@Test
	public void savedNicknameGoesBackToTheCaller() throws Exception {
		Backend.reset(); // replies to earlier tests land before this screen starts
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateNickNameActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("nick_name", "老王");
		UpdateNickNameActivity activity = Robolectric.buildActivity(UpdateNickNameActivity.class, intent).setup().get();
		EditText field = (EditText) activity.findViewById(R.id.et_nick_name);
		assertEquals("老王", field.getText().toString());
		assertEquals("昵称", ((TextView) activity.findViewById(R.id.tv_title)).getText());

		// an emptied field saves nothing
		activity.findViewById(R.id.iv_del).performClick();
		// The delete icon has just cleared the field, so this tap on the title-bar save icon must
		// be refused; the screen staying open is the only sign checked.
		activity.findViewById(R.id.im_title_right).performClick();
		assertFalse(activity.isFinishing());

		field.setText("小王烧烤");
		activity.findViewById(R.id.im_title_right).performClick();
		assertTrue(activity.isFinishing());
		// Result code 1 is Activity.RESULT_FIRST_USER, not RESULT_OK, which is -1, so the caller
		// has to match on 1.
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals("小王烧烤", shadowOf(activity).getResultIntent().getStringExtra("nickname"));
	}
}
