package com.beltarel.dearfull;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.beltarel.dearfull.db.DatabaseHelper;
import com.beltarel.stubserver.StubServer;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: Robolectric with the real AppApplication, the stand-in server on this
 * machine (stubs/server), and a fresh database for each test (DatabaseHelper keeps a static one).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestCase {
	private static final AtomicInteger NAMES = new AtomicInteger();

	/**
	 * Before each test class: starts the stand-in server, unless one already listens (another sandbox
	 * or a start command).
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		try {
			StubServer.start();
		} catch (BindException e) {
			// already served on this machine
		}
	}

	/** A name no other test has used in this run. */
	protected static String uniqueName(String prefix) {
		return prefix + System.nanoTime() % 100000 + NAMES.incrementAndGet();
	}

	/** Idles the main looper until the condition holds, failing after twenty seconds. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met within 20 s");
	}

	/** Waits for the activity to start another one and answers its intent. */
	protected static Intent waitForStart(final Activity activity) throws Exception {
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static void waitForToast(final String text) throws Exception {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Presses and releases the back key, then runs what that posted. */
	protected static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void dropDatabaseHelper() throws Exception {
		Field field = DatabaseHelper.class.getDeclaredField("mDbHelper");
		field.setAccessible(true);
		DatabaseHelper helper = (DatabaseHelper) field.get(null);
		if (helper != null) {
			helper.close();
		}
		field.set(null, null);
	}
}
