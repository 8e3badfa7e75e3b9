package com.beltarel.dearfull.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/**
	 * Formats a timestamp in seconds in the device's time zone; in UTC, "86400" with "yyyy-MM-dd"
	 * gives "1970-01-02".
	 */
	public static String TimeStamp2Date(String timestamp, String format) {
		long millis = Long.parseLong(timestamp) * 1000;
		return new SimpleDateFormat(format).format(new Date(millis));
	}
}
