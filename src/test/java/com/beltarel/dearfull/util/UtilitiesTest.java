/*
 * Robolectric tests for several utilities. They cover showing and cancelling the system
 * notification, and StorageUtil's image directory, temp-file naming and renaming, and
 * external-storage checks with their toasts. They also cover PreferenceUtil's stored user name and
 * SystemComponent's local image query. Images is a small content provider registered under the
 * MediaStore authority in the last test, and its three rows let the query's grouping by folder be
 * checked. Before it is registered, the same query answers with code 0.
 */
package com.beltarel.dearfull.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;

import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.component.SystemComponent;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.alralix.async.framework.AppHandler;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

public class UtilitiesTest extends AppTestCase {

	@Test
	public void systemNotificationShownAndCancelled() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The ticker text joins the two arguments with a colon, so it reads name:text.
		NotificationUtils.nofitySystem("张三", "你好");
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("张三:你好", shown.get(0).tickerText.toString());
		// Cancelling uses ID_SYSTEM_NOTIFY, the id nofitySystem shows under, and that removes the
		// notification.
		NotificationUtils.cancelNotification(NotificationUtils.ID_SYSTEM_NOTIFY);
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void storageDirectoriesFilesAndPreferences() throws Exception {
		File images = new File(StorageUtil.getDirByType(StorageUtil.DIR_TYPE_IMAGE));
		assertTrue(images.isDirectory());
		assertEquals("image", images.getName());
		assertEquals("http___host_a_b.png", StorageUtil.getTempFileName("http://host/a/b.jpg"));
		File temp = new File(images, "x" + StorageUtil.TEMP_SUFFIX);
		temp.createNewFile();
		// The file is renamed, not copied: the new path exists and the temp file is gone.
		assertTrue(StorageUtil.changeFileSuffix(temp.getPath(), images + "/x.png"));
		assertTrue(StorageUtil.isFileExsit(images + "/x.png"));
		assertFalse(temp.exists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With no card mounted, the check fails and toasts even for a tiny request.
		assertFalse(StorageUtil.checkExternalSpace(1));
		assertEquals("未检测到SD卡", ShadowToast.getTextOfLatestToast());
		// a card with 100 free blocks of 4 KB
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The three counts are total, free and available blocks. With 100 blocks available, a
		// request of 1 passes and a request of 1e7 fails with a low-space toast.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 100, 100);
		assertTrue(StorageUtil.checkExternalSpace(1));
		assertFalse(StorageUtil.checkExternalSpace(1e7f));
		assertEquals("SD卡剩余空间不足", ShadowToast.getTextOfLatestToast());

		Application app = RuntimeEnvironment.getApplication();
		// READ_PHONE_STATE is granted before create runs, and create is then expected to leave
		// android_id non-empty.
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		PreferenceUtil.create(app);
		assertFalse(PreferenceUtil.android_id.isEmpty());
		PreferenceUtil.setUserName("runner");
		// The name is written to the mengqi shared preferences under user_name. It is read back
		// both directly and through the getter.
		assertEquals("runner", app.getSharedPreferences("mengqi", Context.MODE_PRIVATE).getString("user_name", null));
		assertEquals("runner", PreferenceUtil.getUserName());
	}

	/** MediaStore's images: two in one folder, one in another. */
	public static class Images extends ContentProvider {
		@Override public boolean onCreate() { return true; }

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes its columns from the query's projection, and each row holds one
			// path, so the query must ask for exactly one column.
			MatrixCursor cursor = new MatrixCursor(projection);
			// The two DCIM paths are listed b before a, so the checks below show that grouping
			// keeps the cursor's order instead of sorting.
			for (String path : new String[] {"/sdcard/DCIM/b.jpg", "/sdcard/DCIM/a.jpg", "/sdcard/Pictures/c.png"}) {
				cursor.addRow(new Object[] {path});
			}
			return cursor;
		}

		// nothing else is asked of it
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void localImagesComeGroupedByFolder() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Message[] result = new Message[1];
		AppHandler handler = new AppHandler(activity) {
			@Override
			public void disposeMessage(Message msg) {
				// Message.obtain copies the message, so its what and obj are still readable after
				// the original is recycled following dispatch.
				result[0] = Message.obtain(msg);
			}
		};
		handler.setConnectDialogProperty(R.style.CircularProgressBar, R.layout.loading_dialog_layout);
		SystemComponent.getInstance().queryImageFromLocal(handler);
		waitUntil(() -> result[0] != null);
		// with no media provider the answer is code 0
		assertEquals(0, result[0].what);

		// Registering Images under MediaStore.AUTHORITY lets the same query find rows. result[0]
		// is cleared first so the wait sees only the new reply.
		Robolectric.buildContentProvider(Images.class).create(MediaStore.AUTHORITY);
		result[0] = null;
		SystemComponent.getInstance().queryImageFromLocal(handler);
		waitUntil(() -> result[0] != null);
		assertEquals(1, result[0].what);
		// obj maps each folder path to its images' paths, in the order the cursor returned them.
		Map<?, ?> folders = (Map<?, ?>) result[0].obj;
		assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg", "/sdcard/DCIM/a.jpg"), folders.get("/sdcard/DCIM"));
		assertEquals(Arrays.asList("/sdcard/Pictures/c.png"), folders.get("/sdcard/Pictures"));
	}
}
