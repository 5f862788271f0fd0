/*
 * Test support that points the app at one local StandInServer per JVM and scripts its answers
 * through files. reset must run before each test. On first use it starts the server and sets the
 * host system properties; every time, it deletes the previous reply files, waits until the
 * served-request count stops growing, drains the main looper and clears the cached DAOs. reply and
 * startReplies put answers in place, and sent checks only requests served since reset. settle and
 * until drive the Robolectric main looper while background requests complete.
 */
package com.melladex.guotuanseller;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melladex.guotuanseller.backend.StandInServer;
import com.melladex.guotuanseller.db.CommonParamsDBUtils;
import com.melladex.guotuanseller.db.GroupShopDBUtils;
import com.melladex.guotuanseller.db.TakeoutShopDBUtils;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.FinalHttp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

/** Test helper: one backend stand-in per JVM (URLS keeps the host it first sees), replies per test. */
public class Backend {

	public static StandInServer server;
	public static File dir;
	/**
	 * The served-request count at the end of reset; sent looks only at entries after it.
	 */
	private static int served;

	/** Starts the stand-in once, empties its reply folder and forgets the DAOs of the last test. */
	public static void reset() throws Exception {
		if (server == null) {
			dir = Files.createTempDirectory("replies").toFile();
			// The properties below take whatever port getPort reports.
			server = StandInServer.start(dir, 0);
			System.setProperty("guotuan.host", "127.0.0.1:" + server.getPort());
			System.setProperty("weixin.unifiedorder",
					"http://127.0.0.1:" + server.getPort() + "/pay/unifiedorder");
		}
		for (File f : dir.listFiles()) {
			if (f.isFile()) {
				f.delete();
			}
		}
		// Replies to the last test's requests may still reach the main looper: let them land and run
		// (their screens are gone) before this test starts.
		do {
			// The count is sampled, then checked again 200ms later; the loop ends only after a
			// 200ms window with no new request.
			served = server.served().size();
			Thread.sleep(200);
		} while (served != server.served().size());
		try {
			// Exceptions thrown by handlers of the last test's replies are swallowed so they do
			// not fail this test.
			shadowOf(Looper.getMainLooper()).idle();
		} catch (RuntimeException lastTestsReply) {
		}
		// Drops the static DAO fields left by the last test.
		UserDBUtils.dao = null;
		UserDBUtils.daoGr = null;
		GroupShopDBUtils.dao = null;
		TakeoutShopDBUtils.dao = null;
		CommonParamsDBUtils.dao = null;
	}

	/** Writes the reply file of an action, e.g. reply("feedBack_save", "{\"code\":\"1\"}"). */
	public static void reply(String action, String json) throws IOException {
		// The file name is the action plus .action.json, e.g. feedBack_save.action.json; an
		// existing reply of that name is overwritten.
		Files.write(new File(dir, action + ".action.json").toPath(),
				json.getBytes(StandardCharsets.UTF_8));
	}

	/** Copies the replies that ship for the start (stubs/replies) into the reply folder. */
	public static void startReplies() throws IOException {
		for (File f : new File("stubs/replies").listFiles()) {
			if (f.isFile()) {
				// Files.copy without options throws if a file of that name is already in the
				// folder, so call this right after reset and before reply.
				Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
			}
		}
	}

	/** Whether the app posted this action (e.g. "feedBack_save") during this test. */
	public static boolean sent(String action) {
		List<String> all = server.served();
		// Compares against action + ".action", the form in which served() lists requests.
		return all.subList(served, all.size()).contains(action + ".action");
	}

	/** Runs the main looper until no request thread is left and its answer has been handled. */
	public static void settle() throws Exception {
		until(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				// A request counts as in flight while any thread exists whose class name begins
				// with FinalHttp's class name, which also covers its nested classes.
				if (t.getClass().getName().startsWith(FinalHttp.class.getName())) {
					return false;
				}
			}
			return true;
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background requests post back to it). */
	public static void until(Callable<Boolean> condition) throws Exception {
		// Gives up after 10 seconds with an AssertionError; each round drains the looper, checks
		// the condition, then sleeps 20ms.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached");
			}
			Thread.sleep(20);
		}
	}
}
