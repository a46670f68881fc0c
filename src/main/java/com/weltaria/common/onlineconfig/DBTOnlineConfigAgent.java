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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches the online parameters from the config server (its URL is the "OnlineConfigUrl"
 * constant) and keeps them for getConfigParams, on the device too: the last answer serves from
 * the next start until a new one replaces it.
 */
public class DBTOnlineConfigAgent {
	private static final String TAG = "DBTOnlineConfigAgent";
	private static final String KEY_ANSWER = "answer";
	private static volatile Map<String, String> configParams = new ConcurrentHashMap<String, String>();
	private final Context mContext;

	private DBTOnlineConfigAgent(Context ctx) {
		mContext = ctx.getApplicationContext();
		try {
			keep(mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE).getString(KEY_ANSWER, "{}"));
		} catch (Exception e) {
			UserApp.LogD(TAG, "kept config fail:" + e.getMessage());
		}
	}

	public static DBTOnlineConfigAgent init(Context ctx) {
		return new DBTOnlineConfigAgent(ctx);
	}

	/**
	 * Fetches in the background; the values already kept stay until the answer replaces them all.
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
			String answer = NetUtil.readAll(conn.getInputStream());
			conn.disconnect();
			keep(answer);
			mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putString(KEY_ANSWER, answer).apply();
			UserApp.LogD(TAG, "online config:" + configParams);
		} catch (Exception e) {
			UserApp.LogD(TAG, "online config fail:" + e.getMessage());
		}
	}

	private static void keep(String answer) throws Exception {
		JSONObject json = new JSONObject(answer);
		Map<String, String> params = new ConcurrentHashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			params.put(key, json.optString(key, ""));
		}
		configParams = params;
	}

	/**
	 * The fetched value, or "" before any fetch and for an unknown name.
	 */
	public static String getConfigParams(String name) {
		String value = name == null ? null : configParams.get(name);
		return value == null ? "" : value;
	}
}
