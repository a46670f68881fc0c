package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the engine's UserDefault bridge: values in the "Cocos2dxPrefsFile" preferences,
 * the file GameActHelper's game user defaults also use.
 */
public class Cocos2dxHelper {
	private static SharedPreferences prefs() {
		return Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
	}

	public static boolean getBoolForKey(String key, boolean defaultValue) {
		return prefs().getBoolean(key, defaultValue);
	}

	public static int getIntegerForKey(String key, int defaultValue) {
		return prefs().getInt(key, defaultValue);
	}

	public static void setBoolForKey(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}
}
