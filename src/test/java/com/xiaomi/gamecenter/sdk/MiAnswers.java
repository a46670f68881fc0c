package com.xiaomi.gamecenter.sdk;

/**
 * Test-only answers of the Xiaomi stand-in: a paid purchase or a failed sign-in.
 */
public class MiAnswers {
	public static void pay(int code) {
		MiCommplatform.payCode = code;
	}

	public static void login(int code) {
		MiCommplatform.loginCode = code;
	}

	public static void reset() {
		MiCommplatform.payCode = MiCommplatform.PAY_FAILED;
		MiCommplatform.loginCode = 0;
	}
}
