/*
 * Keeps the logged-in user's details in static UserInfo fields and saves them to, or loads them
 * from, the private "info" SharedPreferences file. It also checks that external storage is
 * mounted.
 */
package com.beltarel.dearfull.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.Toast;

public class Utils {
	public static final class UserInfo {
		public static String USERNAME;
		public static String USER_ID;
		public static String PHONE;
		public static String PASSWORD;
		public static String SEX;
		public static String NICKNAME;
		
	}
	
	@SuppressLint("CommitPrefEdits")
	public static void saveLoginInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("info",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// A null field removes its key rather than storing a value.
		editor.putString("username", UserInfo.USERNAME);
		editor.putString("user_id", UserInfo.USER_ID);
		editor.putString("phone", UserInfo.PHONE);
		editor.putString("password", UserInfo.PASSWORD);
		editor.putString("sex", UserInfo.SEX);
		editor.putString("nickname", UserInfo.NICKNAME);
		editor.commit();
	}

	public static void getLoginInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("info",
				Context.MODE_PRIVATE);
		// Only username, password and user_id are restored. PHONE, SEX and NICKNAME keep their
		// current values, and a missing key gives "".
		UserInfo.USERNAME = sp.getString("username", "");
		UserInfo.PASSWORD = sp.getString("password", "");
		UserInfo.USER_ID = sp.getString("user_id", "");
	}
	/**
	 * 获取SD状态，判断SD卡是否存在
	 * @param context
	 * @return 是否有sd卡
	 */
	public static boolean getExternalExist(Context context) {
		boolean bt = false;
		String sdState = Environment.getExternalStorageState();
		// Any state other than mounted, such as read-only, shows a Toast and returns false.
		if (!sdState.equals(Environment.MEDIA_MOUNTED)) {// 判断SDCard是否存在
			Toast.makeText(context, "SD卡不可用", Toast.LENGTH_SHORT).show();
		} else {
			bt = true;
		}
		return bt;
	}
}
