package com.jh.utils;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the DAU ad SDK's logger.
 */
public class DAULogger {
	public static boolean IFTEST = false;

	public static void LogDByDebug(String msg) {
		Log.d("DAU", msg);
	}

	public static void setLogView(Context ctx) {
		Log.d("DAU", "log view on " + ctx);
	}
}
