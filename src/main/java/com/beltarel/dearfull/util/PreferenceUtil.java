/*
 * Stores the login name, password, token and a service value in the private SharedPreferences file
 * named by MENGQI, and records a device identifier. create must run first, because it opens the
 * file into the static INSTANCE that every getter and setter uses; calling them earlier
 * dereferences null. Getters return "" for a missing key, and each setter writes one key and
 * commits synchronously.
 */
package com.beltarel.dearfull.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/**
 * 用于将设置参数存放到本地
 *
 */
public class PreferenceUtil {

	private static final String	TAG = "PreferenceUtil";
	/**
	 * Set by create and null until then.
	 */
	public static String	android_id;
	private static SharedPreferences	INSTANCE;

	private static final String	MENGQI			= "mengqi";
	private static final String	USER_NAME		= "user_name";
	private static final String	USER_PASSWORD	= "user_passwd";
	private static final String	USER_TOKEN		= "token";
	private static final String WEBSERVER_ACCESS = "service";
	
	/**
	 * 实例化并获取xml文件
	 * 
	 * @param context
	 */
	public static void create(Context context) {
		INSTANCE = context.getSharedPreferences(MENGQI, Context.MODE_PRIVATE);
		android_id = getLocaldeviceId(context);
	}

	public static String getLocaldeviceId(Context _context) {
		TelephonyManager tm = ((TelephonyManager) _context
				.getSystemService(Context.TELEPHONY_SERVICE));
		String deviceId = tm.getDeviceId();
		// When the telephony service reports no id or a blank one, the current time in
		// milliseconds is used instead, so the fallback differs between calls; create keeps the
		// first result in android_id.
		if (deviceId == null || deviceId.trim().length() == 0) {
			deviceId = String.valueOf(System.currentTimeMillis());
		}
		return deviceId;
	}

	public static String getUserName() {
		return INSTANCE.getString(USER_NAME, "");
	}

	public static String getUserPasswd() {
		return INSTANCE.getString(USER_PASSWORD, "");
	}

	public static String getUserToken() {
		return INSTANCE.getString(USER_TOKEN, "");
	}
	
	public static String getService() {
		return INSTANCE.getString(WEBSERVER_ACCESS, "");
	}
	
	public static void setService(String service) {
		SharedPreferences.Editor editor = INSTANCE.edit();
		editor.putString(WEBSERVER_ACCESS, service);
		editor.commit();
	}
	
	public static void setUserToken(String userTokenString){
		SharedPreferences.Editor editor = INSTANCE.edit();
		editor.putString(USER_TOKEN, userTokenString);
		editor.commit();
	}

	public static void setUserName(String userNameString) {
		SharedPreferences.Editor editor = INSTANCE.edit();
		editor.putString(USER_NAME, userNameString);
		editor.commit();
	}

	public static void setPasswd(String passWordString) {
		SharedPreferences.Editor editor = INSTANCE.edit();
		editor.putString(USER_PASSWORD, passWordString);
		editor.commit();
	}
}
