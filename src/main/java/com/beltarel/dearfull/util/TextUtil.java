/*
 * String helpers that tolerate null and treat null, empty and the text "null" as missing, plus two
 * shared date formatters.
 */
package com.beltarel.dearfull.util;

import java.text.SimpleDateFormat;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TextUtil {
	private static final String TAG = "TextUtil";
	public static DateTimeFormatter format = DateTimeFormat
			.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	public static SimpleDateFormat dateformat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Counts as empty: null, "", "null" in any case, and "-1". Whitespace such as " " is not
	 * empty.
	 */
	public static boolean isEmpty(String str) {
		if (str != null && str.length() > 0 && !str.equalsIgnoreCase("null")
				&& !str.equalsIgnoreCase("-1")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Maps null, "" and "null" in any case to "", and returns any other string unchanged.
	 */
	public static String transformNull(String object) {
		String rst = object;
		if (rst == null || "null".equalsIgnoreCase(rst) || rst.length() <= 0) {
			rst = "";
		}
		return rst;
	}

	/**
	 * Gives the same results as transformNull.
	 */
	public static String getEmpty(String str) {
		if (str != null && str.length() > 0 && !str.equalsIgnoreCase("null")) {
			return str;
		}
		return "";
	}

	/**
	 * 自动截断
	 * 
	 * @param str
	 *            字符串
	 * @param length
	 *            长度
	 * @return 截断后的字符串
	 */
	public static String getLessText(String str, int length) {
		if (str != null && str.length() > 0
				&& !str.equalsIgnoreCase("null")) {
			// For example, ("abcdef", 3) gives "abc", while a negative length makes substring
			// throw.
			if (str.length() > length) {
				str = str.substring(0, length);
			}
			return str;
		}
		return "";
	}

}
