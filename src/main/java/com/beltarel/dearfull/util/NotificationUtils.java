/*
 * Posts and cancels status-bar notifications through a NotificationManager that is fetched lazily
 * and kept in a static field. nofitySystem takes the context from AppApplication and calls
 * checkInit to fetch the manager and test notify_id. It then builds an auto-cancelling
 * notification, calls RemindManager.remind and posts the notification under ID_SYSTEM_NOTIFY. The
 * cancel methods look the manager up again from the application context and reset notify_id to 0.
 */
package com.beltarel.dearfull.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.beltarel.dearfull.AppApplication;
import com.beltarel.dearfull.R;

public final class NotificationUtils {
	static final String TAG = "NotificationProxy";
	public static final int ID_XMPP_CHAT_NOTIFY = 2;
	public static final int ID_SYSTEM_NOTIFY = 4;
	public static final int ID_DYNAMIC_NOTIFY = 8;

	private static NotificationManager nm = null;
	private static int notify_id = 0;

	/** 检查是否初始化 */
	private static boolean checkInit(Context context) {
		// The manager is cached on first use and reused afterwards. The method returns true only
		// while notify_id is 0, which is the state both cancel methods restore.
		if (nm == null) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		return ((notify_id == 0) ? true : false);
	}

	/**
	 * 发送系统通知
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 */
	public static void nofitySystem(String title, String content) {
		Context context = AppApplication.getInstance();

		if (checkInit(context)) {

			Notification notification = new Notification();
			notification.icon = R.drawable.ic_launcher;
			notification.tickerText = title + ":" + content;
			notification.when = System.currentTimeMillis();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			
			RemindManager.remind(context);
			
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(context, title, content,
					pendingIntent);
			// Posting under the fixed ID_SYSTEM_NOTIFY replaces any earlier system notification
			// instead of adding another one.
			nm.notify(ID_SYSTEM_NOTIFY, notification);
		}
	}

	public static void cancelAllNotifications() {
		Context context = AppApplication.getInstance();

		// Returns without doing anything while the application instance is not yet available.
		if (context == null) {
			return;
		}

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notify_id = 0;
		nm.cancelAll();
	}

	public static void cancelNotification(int notify_id_value) {
		Context context = AppApplication.getInstance();

		if (context == null) {
			return;
		}

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notify_id = 0;
		nm.cancel(notify_id_value);
	}
}
