/*
 * Runs the app end to end in one JVM and prints what each screen shows; it asserts nothing. It
 * resets Backend and starts its replies, then launches the package's launcher intent on
 * LoginActivity. It fills the login form from system properties and taps login, then builds
 * whichever screen login started, and for the tabs screen also the home tab. print labels each
 * screen and walks its decor view with texts to collect the visible texts.
 */
package com.melladex.guotuanseller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melladex.guotuanseller.activity.account.registerorlogin.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): the backend stand-in with stubs/replies in this JVM, then the launcher screen
 * under Robolectric; logs in with -Dphone/-Dpassword (the demo account by default) and prints each
 * screen's texts. Not part of the test run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Backend.reset();
		Backend.startReplies();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() runs create, start and resume, so the login layout exists before its fields are
		// looked up and filled.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		print(login);
		((EditText) login.findViewById(R.id.et_login_phone)).setText(System.getProperty("phone", "13800000001"));
		((EditText) login.findViewById(R.id.et_login_pwd)).setText(System.getProperty("password", "123456"));
		login.findViewById(R.id.btn_login).performClick();
		// Login either finishes its screen or starts another, and waiting on either condition
		// covers both outcomes.
		Backend.until(() -> login.isFinishing() || shadowOf(login).getNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		// With no started activity, login did not move on, for example after a rejected password,
		// so the login screen is printed again to show its message.
		if (next == null) {
			print(login);
			return;
		}
		// The target class is resolved by name from the started intent's component and built with
		// that same intent, so its extras reach the new screen.
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		print(screen);
		// The home tab is built on its own here, and its texts are printed only once its banner
		// request lunboPic_list has been sent.
		if (screen instanceof TabsActivity) {
			final TabOfHomeActivity home = Robolectric.buildActivity(TabOfHomeActivity.class).setup().get();
			Backend.until(() -> Backend.sent("lunboPic_list"));
			print(home);
		}
	}

	private static void print(Activity activity) {
		StringBuilder sb = new StringBuilder("== " + activity.getClass().getSimpleName() + ":");
		texts(activity.getWindow().getDecorView(), sb);
		System.out.println(sb);
	}

	/**
	 * Walks the tree depth-first in pre-order, and a hidden view prunes its whole subtree. Buttons
	 * and EditTexts are TextView subclasses, so their texts count too, and empty texts add
	 * nothing. For example, a visible layout holding title A and a hidden button B appends only "
	 * [A]".
	 */
	private static void texts(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
