package com.weltaria.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between the loosely typed values kept in maps and preferences.
 */
public class TypeUtil {

	/**
	 * null stays null; anything else becomes its string form.
	 */
	public static String ObjectToString(Object o) {
		return o == null ? null : String.valueOf(o);
	}

	public static int ObjectToIntDef(Object o, int def) {
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		try {
			return Integer.parseInt(String.valueOf(o).trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static long ObjectToLongDef(Object o, long def) {
		if (o instanceof Number) {
			return ((Number) o).longValue();
		}
		try {
			return Long.parseLong(String.valueOf(o).trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static double ObjectToDoubleDef(Object o, double def) {
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		try {
			return Double.parseDouble(String.valueOf(o).trim());
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * true for Boolean.TRUE, "true" in any case, or "1"; false otherwise.
	 */
	public static boolean ObjectToBoolean(Object o) {
		if (o instanceof Boolean) {
			return (Boolean) o;
		}
		String s = o == null ? "" : String.valueOf(o).trim();
		return "true".equalsIgnoreCase(s) || "1".equals(s);
	}

	public static String getCurDateTimeStr() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
