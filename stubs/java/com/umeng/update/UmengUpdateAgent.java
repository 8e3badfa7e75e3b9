// Stand-in for Umeng's update SDK, com.umeng.update.UmengUpdateAgent (not served): there is no update
// server, so every check answers that the installed version is the newest.
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";

	/** The automatic check: like the real agent, it only speaks up when there is an update. */
	public static void update(Context context) {
		Log.i(TAG, "no update for version " + installedVersion(context));
	}

	/** The check the user asked for: tells the user there is no update. */
	public static void forceUpdate(Context context) {
		String version = installedVersion(context);
		Log.i(TAG, "no update for version " + version);
		Toast.makeText(context, "当前已是最新版本 " + version, Toast.LENGTH_SHORT).show();
	}

	private static String installedVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
