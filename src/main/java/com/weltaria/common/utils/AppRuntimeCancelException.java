package com.weltaria.common.utils;

/**
 * A task that was cancelled; UserApp.isTaskCancelMessage recognises it.
 */
public class AppRuntimeCancelException extends AppRuntimeException {
	private static final long serialVersionUID = 1L;

	public AppRuntimeCancelException(String msg) {
		super(msg);
	}
}
