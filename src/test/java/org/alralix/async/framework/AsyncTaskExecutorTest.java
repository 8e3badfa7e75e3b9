/*
 * Checks that a task run by AsyncTaskExecutor reports to its AppHandler as a start message, its
 * own messages, then an end message. Failures and offline runs turn into error messages instead. A
 * recording handler logs each message's what, its obj and whether the loading dialog is showing
 * into the shared seen list. runAndWait clears that list, starts the task and waits for three
 * entries. A second test checks that a LoadingDialog leaves its activity collectable after
 * destroy.
 */
package org.alralix.async.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Message;

import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AsyncTaskExecutorTest extends AppTestCase {

	/**
	 * Written on the handler's thread and read by the test, and cleared before every run.
	 */
	private final List<String> seen = new ArrayList<String>();

	private AppHandler recordingHandler(Activity activity) {
		AppHandler handler = new AppHandler(activity) {
			@Override
			public void handleMessage(Message msg) {
				// The super call runs first, so isConnecting reflects what the base handler did to
				// the dialog for this message.
				super.handleMessage(msg);
				// what, what the message carried, and whether the loading dialog shows after it
				seen.add(msg.what + ":" + msg.obj + ":" + isConnecting());
			}
		};
		// The dialog's style and layout are set before any task runs.
		handler.setConnectDialogProperty(R.style.CircularProgressBar, R.layout.loading_dialog_layout);
		return handler;
	}

	private void runAndWait(IAsyncTask task) throws Exception {
		seen.clear();
		AsyncTaskExecutor.executeTask(task);
		// Every run is expected to produce exactly three messages.
		waitUntil(() -> seen.size() == 3);
	}

	@Test
	public void taskReachesItsHandlerBetweenStartAndEnd() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppHandler handler = recordingHandler(activity);

		runAndWait(new AsyncNetWorkTask(handler) {
			@Override
			public void dispose() {
				sendMessage(7, "result");
			}
		});
		// The dialog shows from the start message through the task's own message, and is closed by
		// END_TASK.
		assertEquals(Arrays.asList(BaseHandler.START_TASK + ":null:true", "7:result:true",
				BaseHandler.END_TASK + ":null:false"), seen);

		runAndWait(new AsyncNetWorkTask(handler) {
			@Override
			public void dispose() {
				// An exception from dispose becomes UNKOWN_ERROR as the middle message, with the
				// dialog still showing.
				throw new IllegalStateException("broken");
			}
		});
		assertEquals(BaseHandler.UNKOWN_ERROR + ":null:true", seen.get(1));

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the network task's own message is replaced by ERROR_NETWORK and
		// a toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		runAndWait(new AsyncNetWorkTask(handler) {
			@Override
			public void dispose() {
				sendMessage(7, "not sent offline");
			}
		});
		assertEquals(BaseHandler.ERROR_NETWORK + ":null:true", seen.get(1));
		assertEquals("暂时没有网络信号或数据连接", ShadowToast.getTextOfLatestToast());

		// Offline a cache work reads its cache instead of the web.
		runAndWait(new AsyncCacheWork(handler) {
			@Override
			public void onQueryWebApi() {
				sendMessage(1, "web");
			}

			@Override
			public void onQueryCache() {
				sendMessage(1, "cache");
			}
		});
		assertEquals("1:cache:true", seen.get(1));
		// After the run the handler holds no dialog; the end message's flag is not checked, only
		// its what.
		assertNull(handler.getConnectDialog());
		assertTrue(seen.get(2).startsWith(BaseHandler.END_TASK + ":"));
	}

	@Test
	public void loadingDialogKeepsNoDestroyedActivity() throws Exception {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		new LoadingDialog(controller.get(), R.style.CircularProgressBar, R.layout.loading_dialog_layout);
		WeakReference<Activity> activity = new WeakReference<Activity>(controller.get());
		controller.pause().stop().destroy();
		// Dropping the controller leaves the WeakReference as the test's only handle on the
		// activity.
		controller = null;
		// Up to 50 collection rounds, 20 ms apart, stopping as soon as the activity is gone.
		for (int i = 0; i < 50 && activity.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull(activity.get());
	}
}
