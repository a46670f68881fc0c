package com.weltaria.common;

import android.content.Context;

/**
 * Holds the running app for the static helpers. jniCall("0", ctx) returns it; the other codes
 * had a native body that this project does not hold, so they do nothing here.
 */
public class UserAppEnv {
	private static final UserAppEnv appEnv = new UserAppEnv();
	private static UserApp theApp = null;
	public static Context appContext = null;

	public static UserAppEnv getAppEnv() {
		return appEnv;
	}

	public static void initStaticLibrary(Context ctx) {
		theApp = (UserApp) ctx;
	}

	public static Context getAppMain() {
		return theApp;
	}

	public Object jniCall(String code, Object param) {
		if ("0".equals(code)) {
			return theApp;
		}
		return null;
	}
}
