package com.mob;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for MobSDK's setup (not served here).
 */
public class MobSDK {
	public static void init(Context ctx, String appKey, String appSecret) {
		Log.d("MobSDK", "init " + appKey);
	}
}
