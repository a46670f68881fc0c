/*
 * Loads contant.properties from assets once and serves typed values from it. Values are trimmed,
 * and a missing or blank entry gives the caller's default.
 */
package com.weltaria.common;

import android.content.Context;

import com.weltaria.common.utils.TypeUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Reads the constants file shipped in assets (key=value lines). A missing key, or a file that
 * can't be read, gives the caller's default.
 */
public class ContantReader {
	static final String CONTANT_FILE = "contant.properties";
	static Properties contants = null;

	static synchronized Properties getContants() {
		if (contants == null) {
			Properties props = new Properties();
			Context ctx = UserAppEnv.getAppMain();
			// Without an app context the empty Properties is returned but not cached, so a later
			// call tries the file again.
			if (ctx != null) {
				try {
					InputStream is = ctx.getAssets().open(CONTANT_FILE);
					props.load(new InputStreamReader(is, "UTF-8"));
					is.close();
				} catch (Exception e) {
					UserApp.LogE("ContantReader", "read " + CONTANT_FILE + " fail:" + e.getMessage());
				}
				// Cached even when reading failed, so a bad file is not read again.
				contants = props;
			}
			return props;
		}
		return contants;
	}

	public static String getAdsContantValueString(String key, String defValue) {
		String value = getContants().getProperty(key);
		return value == null ? defValue : value.trim();
	}

	public static boolean getAdsContantValueBool(String key, boolean defValue) {
		String value = getContants().getProperty(key);
		if (value == null || value.trim().length() == 0) {
			return defValue;
		}
		return TypeUtil.ObjectToBoolean(value.trim());
	}

	public static int getAdsContantValueInt(String key, int defValue) {
		// Passed untrimmed to TypeUtil, unlike the string and bool readers.
		return TypeUtil.ObjectToIntDef(getContants().getProperty(key), defValue);
	}
}
