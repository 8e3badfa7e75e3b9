package com.beltarel.dearfull;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beltarel.dearfull.db.DatabaseHelper;
import com.beltarel.stubserver.StubServer;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/**
 * Base of the app's tests: Robolectric with the real AppApplication, the stand-in server on this
 * machine (stubs/server), and a fresh database for each test (DatabaseHelper keeps a static one).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestCase {
	private static final AtomicInteger NAMES = new AtomicInteger();

	/** Starts the stand-in server, unless one already listens (another sandbox or a start command). */
	protected static void startServer() throws Exception {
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
