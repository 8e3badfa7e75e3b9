package com.beltarel.dearfull.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (userid, nickname, avatar, version, token) in one SharedPreferences
 * file. A missing string reads as "" and a missing int as 0.
 */
public class AppPresences {

	private static final String NAME = "dearfull";

	private final SharedPreferences preferences;

	private AppPresences(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A light wrapper; the context keeps the SharedPreferences itself, so every instance reads and
	 * writes the same values.
	 */
	public static AppPresences getInstance(Context context) {
		return new AppPresences(context);
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}
}
