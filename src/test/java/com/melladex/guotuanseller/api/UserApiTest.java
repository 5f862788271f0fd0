/*
 * Checks how UserApi.postMethod reports to a Handler for a reply with code "1", one with code "0",
 * and a failed request. The handler's copy of the message lands in reply. The test sets reply back
 * to null before each new post, so each wait sees only the newest answer.
 */
package com.melladex.guotuanseller.api;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.URLS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {

	private Message reply;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Looper recycles a message once handleMessage returns, so a copy is kept.
			reply = Message.obtain(msg);
		}
	};

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	private Message post() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("adminId", 7);
		UserApi.postMethod(handler, RuntimeEnvironment.getApplication(), 5, map, null, URLS.FEED_BACK);
		// The reply comes back asynchronously, so the test waits for the handler instead of
		// reading it straight after the call.
		Backend.until(() -> reply != null);
		// arg1 echoes the request code 5 passed to postMethod.
		assertEquals(5, reply.arg1);
		return reply;
	}

	@Test
	public void repliesReachTheHandlerByCode() throws Exception {
		Backend.reply("feedBack_save", "{\"code\":\"1\",\"desc\":\"ok\",\"data\":{\"balance\":\"12.5\"}}");
		Message ok = post();
		assertEquals(10001, ok.what);
		// On success, obj holds the data object as JSON text, not the whole reply.
		assertEquals("{\"balance\":\"12.5\"}", ok.obj);

		reply = null;
		Backend.reply("feedBack_save", "{\"code\":\"0\",\"desc\":\"账号不存在\"}");
		Message refused = post();
		assertEquals(90002, refused.what);
		assertEquals("账号不存在", refused.obj);

		reply = null;
		// Removing the reply file makes this request fail, and failure takes the same what as a
		// refusal, 90002, with a network message.
		new java.io.File(Backend.dir, "feedBack_save.action.json").delete();
		Message failed = post();
		assertEquals(90002, failed.what);
		assertEquals("网络异常，请检查您的网络！", failed.obj);
	}
}
