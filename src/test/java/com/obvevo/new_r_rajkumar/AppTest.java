/*
 * Shared base for the app's Robolectric tests. One content server per test class serves the /data
 * test resources, each test starts real activities from MainActivity, and the helpers move from
 * screen to screen by consuming the intents each screen starts. After every test the static player
 * state is reset so that tracks do not leak between tests. waitFor drives the main looper under a
 * time limit so that asynchronous loads can be awaited.
 */
package com.obvevo.new_r_rajkumar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import contentservice.ContentServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the content server in stubs/, serving test data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private static ContentServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The /data resource must sit on the file system as a directory, because Paths.get needs a
		// file URI; the server listens on port 80.
		server = new ContentServer(Paths.get(AppTest.class.getResource("/data").toURI()), 80);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The player and Player's selection are static: a test's track must not reach the next test. */
	@After
	public void releasePlayer() {
		PlayerService.mediaPlayer = null;
		ReflectionHelpers.setStaticField(Player.class, "index", -1);
	}

	/** Starts the app at MainActivity, taps a home button and starts the screen it asks for. */
	static <T extends Activity> T open(int button, Class<T> screen) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(button).performClick();
		return start(main, screen);
	}

	/** Starts the activity that the given one asked for last, which must be of the given class. */
	static <T extends Activity> T start(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the intent it returns, so successive calls walk the
		// started activities in order.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Runs the main looper until the condition holds: the ajax callbacks arrive there. */
	static void waitFor(BooleanSupplier condition) {
		// 250 rounds with a 20 ms sleep allow about five seconds before the test fails.
		for (int i = 0; i < 250; i++) {
			// Idling first runs the callbacks already posted, so a condition they satisfy is seen
			// without a sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}
}
