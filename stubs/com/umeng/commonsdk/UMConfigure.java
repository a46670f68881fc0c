package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for Umeng's setup: records into MobclickAgent's event list.
 */
public class UMConfigure {
	public static final int DEVICE_TYPE_PHONE = 1;

	public static void setLogEnabled(boolean enabled) {
		MobclickAgent.record("log:" + enabled);
	}

	public static void setEncryptEnabled(boolean enabled) {
		MobclickAgent.record("encrypt:" + enabled);
	}

	/**
	 * Ignores appKey and pushSecret, unlike Umeng's init, which uses them.
	 */
	public static void init(Context ctx, String appKey, String channel, int deviceType, String pushSecret) {
		MobclickAgent.record("init:" + channel);
	}
}
