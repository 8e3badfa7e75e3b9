package com.beltarel.dearfull;

import android.app.Activity;
import android.content.Intent;

public class AppActivityManager {

	/**
	 * Starts the screen with a fade instead of the default window transition.
	 */
	public static void startActivityWithAnim(Activity activity, Intent intent) {
		activity.startActivity(intent);
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
