package com.weltaria.ad.hw;

import android.app.Application;
import android.os.Build;

import com.weltaria.common.UserApp;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Huawei's system caps the broadcast receivers an app may register unless the app is on the
 * white list of its LoadedApk; this adds the app to that list. Nothing happens on other makers.
 */
public class LoadedApkHuaWei {
	@SuppressWarnings("unchecked")
	public static void hookHuaWeiVerifier(Application application) {
		if (!"huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
			return;
		}
		try {
			Field loadedApkField = Application.class.getDeclaredField("mLoadedApk");
			loadedApkField.setAccessible(true);
			Object loadedApk = loadedApkField.get(application);
			Field receiverField = loadedApk.getClass().getDeclaredField("mReceiverResource");
			receiverField.setAccessible(true);
			Object receiverResource = receiverField.get(loadedApk);
			Field whiteListField = receiverResource.getClass().getDeclaredField("mWhiteList");
			whiteListField.setAccessible(true);
			Object whiteList = whiteListField.get(receiverResource);
			if (whiteList instanceof List) {
				((List<String>) whiteList).add(application.getPackageName());
			} else if (whiteList instanceof String[]) {
				String[] old = (String[]) whiteList;
				String[] list = new String[old.length + 1];
				System.arraycopy(old, 0, list, 0, old.length);
				list[old.length] = application.getPackageName();
				whiteListField.set(receiverResource, list);
			}
		} catch (Exception e) {
			UserApp.LogD("LoadedApkHuaWei", "hook fail:" + e.getMessage());
		}
	}
}
