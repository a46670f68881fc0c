/*
 * Checks the static helpers of CommonUtil and TypeUtil with fixed inputs: decimal rounding, day
 * counts between instants, messages pulled out of SQL exceptions, text checks and conversions, and
 * value conversions with defaults. chinaTime builds the instants in GMT+8 so the day tests do not
 * depend on the machine's time zone.
 */
package com.weltaria.common.utils;

import com.weltaria.common.AppTestBase;
import com.weltaria.common.UserApp;

import org.junit.Test;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CommonUtilTest extends AppTestBase {

	/**
	 * Returns the epoch ms of a whole hour in GMT+8; month is 1-based and shifted for Calendar,
	 * and clear() zeroes the seconds and milliseconds that set leaves alone.
	 */
	private static long chinaTime(int year, int month, int day, int hour) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		c.clear();
		c.set(year, month - 1, day, hour, 0);
		return c.getTimeInMillis();
	}

	@Test
	public void roundsHalfUpAndRejectsNegativeScale() {
		// The double 2.675 lies just below 2.675, so 2.68 is reached only by rounding its decimal
		// text half up; 2.5 at scale 0 goes up to 3.0, and a negative scale throws
		// IllegalArgumentException.
		assertEquals(2.68, CommonUtil.round(2.675, 2), 0);
		assertEquals(3.0, CommonUtil.round(2.5, 0), 0);
		try {
			CommonUtil.round(1, -1);
			throw new AssertionError("negative scale accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void intervalDaysCountCalendarDaysAcrossYears() {
		// Days are counted by calendar date, not 24-hour spans: 23:00 to 01:00 the next day is 1,
		// 01:00 to 23:00 the same day is 0, and a later first argument still gives a positive
		// count, 366 back across a leap year.
		assertEquals(1, CommonUtil.getIntervalDay(chinaTime(2023, 12, 31, 23), chinaTime(2024, 1, 1, 1)));
		assertEquals(366, CommonUtil.getIntervalDay(chinaTime(2021, 1, 1, 12), chinaTime(2020, 1, 1, 12)));
		assertEquals(0, CommonUtil.getIntervalDay(chinaTime(2024, 3, 5, 1), chinaTime(2024, 3, 5, 23)));
	}

	@Test
	public void exceptionMessagesOfSqlErrors() {
		// For an ORA error wrapped in another exception the message is the text after the first
		// "ORA-xxxxx: " up to the line break; for other SQL exceptions it is the text after the
		// colon, leading space kept, up to the line break; a non-SQL exception gives its own
		// message.
		Exception ora = new RuntimeException(new SQLException("ORA-00001: unique constraint violated\nORA-06512: at line 1"));
		assertEquals("unique constraint violated", CommonUtil.getExceptionMsg(ora));
		assertEquals(" bad column", CommonUtil.getExceptionMsg(new SQLWarning("ERR: bad column\nmore")));
		assertEquals("plain", CommonUtil.getExceptionMsg(new IllegalStateException("plain")));
	}

	@Test
	public void textChecksAndConversions() {
		// Full-width letters, digits and punctuation become their ASCII forms and the full-width
		// space becomes a plain space.
		assertEquals("ABC1 !", CommonUtil.ToDBC("ＡＢＣ１　！"));
		// A URL's file name is its last path segment without the query; an empty URL gets a
		// generated name ending in the given suffix, and null gives null.
		assertEquals("movie.mp4", CommonUtil.getUrlFileName("http://cdn.example/v/movie.mp4?t=1", ".tmp"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e.tmp", CommonUtil.getUrlFileName("", ".tmp"));
		assertNull(CommonUtil.getUrlFileName(null, ".tmp"));
		// A 15-digit number passes; one with leading zeros and a 13-digit number do not.
		assertTrue(CommonUtil.checkIMEI("867530912345678"));
		assertFalse(CommonUtil.checkIMEI("000012345678901"));
		assertFalse(CommonUtil.checkIMEI("1234567890123"));
		assertTrue(CommonUtil.isMobile("13800138000") && !CommonUtil.isMobile("23800138000"));
		assertTrue(CommonUtil.isEmail("a.b@weltaria.example") && !CommonUtil.isEmail("a@b"));
		assertTrue(CommonUtil.isNumAlph("ab12") && !CommonUtil.isNum("ab12") && CommonUtil.isAlph("ab"));
		// Fifty draws only show that getRandom stays within 1 to 3, both ends included.
		for (int i = 0; i < 50; i++) {
			int r = CommonUtil.getRandom(1, 3);
			assertTrue(r >= 1 && r <= 3);
		}
		// Epoch 0 is midnight UTC, which is 08:00 in GMT+8.
		assertEquals("1970-01-01 08:00:00", CommonUtil.date2TimeStamp(0, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("GMT+8")));
		// The build time is in seconds and lies within the day before the test run.
		assertTrue(System.currentTimeMillis() / 1000 - CommonUtil.getBuildTime(UserApp.curApp()) < 86400);
	}

	@Test
	public void typeConversionsKeepNullAndFallBack() {
		// null stays null and " 7 " is trimmed to 7; text that is not a number falls back to the
		// default, "TRUE" in capitals counts as true and "no" as false.
		assertNull(TypeUtil.ObjectToString(null));
		assertEquals("12", TypeUtil.ObjectToString(12));
		assertEquals(7, TypeUtil.ObjectToIntDef(" 7 ", 0));
		assertEquals(5, TypeUtil.ObjectToIntDef("x", 5));
		assertEquals(1.5, TypeUtil.ObjectToDoubleDef("1.5", 0), 0);
		assertEquals(9L, TypeUtil.ObjectToLongDef(null, 9L));
		assertTrue(TypeUtil.ObjectToBoolean("TRUE") && !TypeUtil.ObjectToBoolean("no"));
		assertTrue(TypeUtil.getCurDateTimeStr().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
	}
}
