package com.beltarel.dearfull.util;

import android.content.Context;

import org.alralix.tools.NetWorkTools;

import java.util.regex.Pattern;

public class AppUtil {

	/**
	 * A Chinese mobile number: eleven digits, "1" then 3 to 9, e.g. 13812345678.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * True when an active network is connected.
	 */
	public static boolean isNetwork(Context context) {
		return NetWorkTools.isConnected(context);
	}

	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}
}
