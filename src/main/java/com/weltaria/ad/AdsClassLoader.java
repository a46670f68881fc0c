package com.weltaria.ad;

import com.weltaria.common.UserApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad network classes of this build, named in the constants "AdsManagerClass" and
 * "AdsAdapterClass" (comma separated); names that don't load are left out.
 */
public class AdsClassLoader {
	public static List<Class<?>> getManagerClass() {
		return loadClasses(AdsContantReader.getAdsContantValueString("AdsManagerClass", ""));
	}

	public static List<Class<?>> getAdapterClass() {
		return loadClasses(AdsContantReader.getAdsContantValueString("AdsAdapterClass", ""));
	}

	private static List<Class<?>> loadClasses(String names) {
		List<Class<?>> list = new ArrayList<Class<?>>();
		for (String name : names.split(",")) {
			if (name.trim().length() == 0) continue;
			try {
				list.add(Class.forName(name.trim()));
			} catch (ClassNotFoundException e) {
				UserApp.LogD("AdsClassLoader", "no ad class " + name);
			}
		}
		return list;
	}
}
