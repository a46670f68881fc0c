package cn.sharesdk;

import android.util.Log;

/**
 * Stand-in for ShareSDK's setup (not served here); sharing goes through the system chooser.
 */
public class ShareSDKUtils {
	public static void prepare() {
		Log.d("ShareSDK", "prepare");
	}

	public static void disableSSOWhenAuthorize(boolean disable) {
		Log.d("ShareSDK", "disableSSO " + disable);
	}
}
