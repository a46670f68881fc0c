package com.umeng.commonsdk.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for Umeng's utilities: records into MobclickAgent's event list.
 */
public class UMUtils {
	public static void setChannel(Context ctx, String channel) {
		MobclickAgent.record("channel:" + channel);
	}
}
