/*
 * Checks that the More screen shows its title and that the title bar's left button finishes it.
 */
package com.melladex.guotuanseller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Test
	public void showsItsTitleAndItsBackButtonCloses() throws Exception {
		Backend.reset(); // replies to earlier tests land before this screen starts
		MoreActivity activity = Robolectric.setupActivity(MoreActivity.class);
		assertEquals("更多", ((TextView) activity.findViewById(R.id.tv_title)).getText());
		// Finishing is read right after the tap, so the back button has to finish without waiting
		// on any reply.
		activity.findViewById(R.id.im_title_left).performClick();
		assertTrue(activity.isFinishing());
	}
}
