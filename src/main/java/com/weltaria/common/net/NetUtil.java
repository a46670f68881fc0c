/*
 * Network helpers. The network checks read the active NetworkInfo, and a missing service counts as
 * no network. getUrlData sends a form-encoded POST and readAll turns the reply into a UTF-8
 * string.
 */
package com.weltaria.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class NetUtil {

	/**
	 * The active network's type name ("WIFI", "MOBILE", ...), or "NONE" without a connection.
	 */
	public static String checkNetworkType(Context ctx) {
		NetworkInfo info = getActiveNetwork(ctx);
		// A known but unconnected network also gives "NONE".
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		return info.getTypeName();
	}

	public static boolean isConnect(Context ctx) {
		NetworkInfo info = getActiveNetwork(ctx);
		return info != null && info.isConnected();
	}

	private static NetworkInfo getActiveNetwork(Context ctx) {
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Posts the params form-encoded to url, with the given request headers (may be null), and
	 * returns the response body.
	 */
	public static String getUrlData(String url, Map<String, Object> params, Map<String, String> headers) throws Exception {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				// e.g. {a: "x y", b: 1} becomes "a=x+y&b=1"; values go through String.valueOf, so
				// null becomes "null".
				if (body.length() > 0) body.append('&');
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Each of connecting and reading may take up to 15 seconds before an exception.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			if (headers != null) {
				for (Map.Entry<String, String> h : headers.entrySet()) {
					// Set after Content-Type, so a caller's header of the same name overrides it.
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			// A 4xx or 5xx status makes getInputStream throw, so the caller gets an exception
			// rather than the error body.
			return readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	public static String readAll(InputStream is) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Stops at end of stream, when read returns -1.
		while ((n = is.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		is.close();
		// The whole body is held in memory and decoded as UTF-8 whatever charset the server sent.
		return out.toString("UTF-8");
	}
}
