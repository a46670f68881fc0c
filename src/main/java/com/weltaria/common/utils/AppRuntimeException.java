/*
 * Unchecked exception that carries only a message, subclassed for cancellations.
 */
package com.weltaria.common.utils;

public class AppRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public AppRuntimeException(String msg) {
		super(msg);
	}
}
