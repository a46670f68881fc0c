/*
 * Installs itself as the process's default uncaught exception handler. It reports the thread name
 * and message to UserApp, then passes the crash on to the handler that was there before. init must
 * run first.
 */
package com.weltaria.common;

import android.content.Context;

import com.weltaria.common.utils.CommonUtil;

/**
 * Default handler for uncaught exceptions: the error goes to UserApp.onAppError, then to the
 * handler that was installed before.
 */
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static AppExceptionHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context mContext;

	public static synchronized AppExceptionHandler getInstance() {
		if (instance == null) {
			instance = new AppExceptionHandler();
		}
		return instance;
	}

	public void init(Context ctx) {
		mContext = ctx;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping a second install keeps defaultHandler from pointing at this object, which would
		// make the crash call itself again and again.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// Only a UserApp context gets the report; a failure while reporting is caught so the
			// earlier handler still runs.
			if (mContext instanceof UserApp) {
				((UserApp) mContext).onAppError(thread.getName() + ":" + CommonUtil.getExceptionMsg(ex));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
