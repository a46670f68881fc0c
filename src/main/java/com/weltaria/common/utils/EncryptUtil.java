package com.weltaria.common.utils;

import android.util.Base64;

import com.weltaria.common.UserApp;

public class EncryptUtil {

	/**
	 * Encodes the install report's parameters for the report server: Base64 of the UTF-8 text.
	 */
	public static String DBT_DynamicEncrypt(String params) {
		try {
			return Base64.encodeToString(params.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 text.
	 */
	public static String getMD5String(String s) throws Exception {
		return UserApp.digest(s.getBytes("UTF-8"));
	}
}
