/*
 * Plain JUnit tests, run without the Android runtime, for string, date and mobile-number helpers.
 * They check which texts TextUtil treats as empty, and how it normalises and shortens text. They
 * also check how DateUtils formats second timestamps in the current default zone, and which
 * strings AppUtil accepts as mobile numbers.
 */
package com.beltarel.dearfull.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltarel.dearfull.config.ConstantData;

import java.util.TimeZone;

import org.junit.Test;

public class UtilRulesTest {

	@Test
	public void textUtilTreatsNullTextAsEmptyAndCutsLongText() {
		// Null, the word null in any letter case, and -1 all count as empty, but 0 does not.
		// getEmpty blanks the word null yet keeps -1 as it is.
		for (String empty : new String[] {null, "", "null", "NULL", "-1"}) {
			assertTrue(empty, TextUtil.isEmpty(empty));
		}
		assertFalse(TextUtil.isEmpty("0"));
		assertEquals("", TextUtil.transformNull("Null"));
		assertEquals("x", TextUtil.transformNull("x"));
		assertEquals("", TextUtil.getEmpty("null"));
		assertEquals("-1", TextUtil.getEmpty("-1"));
		assertEquals("abc", TextUtil.getLessText("abcdef", 3));
		assertEquals("ab", TextUtil.getLessText("ab", 3));
		assertEquals("", TextUtil.getLessText(null, 3));
	}

	@Test
	public void timeStampInSecondsIsFormattedInTheDeviceZone() {
		// The default zone is global state, so it is saved here and restored in finally to keep
		// other tests unaffected.
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
			// 86400 seconds is exactly one day after the epoch, so in UTC it falls on 1970-01-02.
			// Shanghai is eight hours ahead of UTC, which turns 22:13 on the 14th into 06:13 on
			// the 15th.
			assertEquals("1970-01-02", DateUtils.TimeStamp2Date("86400", "yyyy-MM-dd"));
			assertEquals("2023-11-14T22:13:20.000Z", DateUtils.TimeStamp2Date("1700000000", ConstantData.DATETIME_FORMATE));
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
			assertEquals("2023-11-15 06:13", DateUtils.TimeStamp2Date("1700000000", "yyyy-MM-dd HH:mm"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void mobileNumberIsElevenDigitsStartingWithOneThenThreeToNine() {
		assertTrue(AppUtil.isMobileNO("13812345678"));
		assertTrue(AppUtil.isMobileNO("19912345678"));
		for (String bad : new String[] {null, "", "12812345678", "1381234567", "138123456789", "1381234567a",
				"+8613812345678"}) {
			assertFalse(bad, AppUtil.isMobileNO(bad));
		}
	}
}
