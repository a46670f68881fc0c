package com.weltaria.common.onlineconfig;

import android.content.Context;

import com.weltaria.common.ContantReader;
import com.weltaria.common.UserApp;
import com.weltaria.common.net.NetUtil;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches the online parameters from the config server (its URL is the "OnlineConfigUrl"
 * constant) and keeps them for getConfigParams.
 */
public class DBTOnlineConfigAgent {
	private static final String TAG = "DBTOnlineConfigAgent";
	private static final ConcurrentHashMap<String, String> configParams = new ConcurrentHashMap<String, String>();
	private final Context mContext;

	private DBTOnlineConfigAgent(Context ctx) {
		mContext = ctx.getApplicationContext();
	}

	public static DBTOnlineConfigAgent init(Context ctx) {
		return new DBTOnlineConfigAgent(ctx);
	}

	/**
	 * Fetches in the background; the values already kept stay until the answer replaces them.
	 */
	public void updateOnlineConfig() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				fetch();
			}
		}, TAG).start();
	}

	private void fetch() {
		String url = ContantReader.getAdsContantValueString("OnlineConfigUrl", "");
		if (url.length() == 0) {
			UserApp.LogD(TAG, "OnlineConfigUrl not set");
			return;
		}
		try {
			url += (url.contains("?") ? "&" : "?") + "pkg=" + URLEncoder.encode(mContext.getPackageName(), "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			JSONObject json = new JSONObject(NetUtil.readAll(conn.getInputStream()));
			conn.disconnect();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				configParams.put(key, json.optString(key, ""));
			}
			UserApp.LogD(TAG, "online config:" + configParams);
		} catch (Exception e) {
			UserApp.LogD(TAG, "online config fail:" + e.getMessage());
		}
	}

	/**
	 * The fetched value, or "" before any fetch and for an unknown name.
	 */
	public static String getConfigParams(String name) {
		String value = name == null ? null : configParams.get(name);
		return value == null ? "" : value;
	}
}
