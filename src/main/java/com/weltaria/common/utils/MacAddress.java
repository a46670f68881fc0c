/*
 * Reads the MAC through the application context's Wi-Fi service; a null connection info, a null
 * address or any exception all give the empty string.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi MAC address, "" where the device gives none.
 */
public class MacAddress {
	public static String getMac(Context ctx) {
		try {
			WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
		}
		return "";
	}
}
