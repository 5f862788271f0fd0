/*
 * Opens the shop-type selection screen with no registered type and checks its prompt toast, then
 * that the group-buy and takeout buttons start the matching application forms.
 */
package com.melladex.guotuanseller.activity.account.registerorlogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.group.activity.RegisterGroupActivity;
import com.melladex.guotuanseller.takeout.activity.RegisterTakeoutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterSelectTypeActivityTest {

	@Test
	public void eachShopTypeOpensItsApplicationForm() throws Exception {
		Backend.reset(); // replies to earlier tests land before this screen starts
		RegisterSelectTypeActivity screen = Robolectric.setupActivity(RegisterSelectTypeActivity.class);
		// With no type registered, the prompt toast appears as the screen starts, before any tap.
		assertEquals("您还没注册过任何商家类型，请注册！", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.btn_group_buy).performClick();
		// getNextStartedActivity removes the intent it returns, so the second check sees only the
		// takeout tap.
		assertEquals(RegisterGroupActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.btn_take_out).performClick();
		assertEquals(RegisterTakeoutActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
