/*
 * Each onEvent and onEventDuration overload passes its values to send, which fills in the
 * defaults: a count of 1 and a duration of -1. send rereads the URL constant on every event and
 * drops the event when the URL is empty or init has not run. The parameters are gathered on the
 * pool thread given to init, and that thread adds a form POST to the shared queue. The context,
 * queue and pool are static and set only by init, so init must come before any event that should
 * be sent.
 */
package com.weltaria.common.statistic;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.weltaria.common.ContantReader;
import com.weltaria.common.UserApp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Sends each statistics event through the Volley queue to the statistics server (its URL is the
 * "StatisticsUrl" constant). Events before init are dropped.
 */
public class DBTStatisticsAgent {
	private static final String TAG = "DBTStatisticsAgent";
	/**
	 * The application context, not the caller's, so a static reference does not keep an activity
	 * alive.
	 */
	private static Context mContext;
	private static RequestQueue mQueue;
	/**
	 * send uses this without a check once mQueue is set, so init is expected to get a queue and a
	 * pool together.
	 */
	private static ExecutorService mThreadPool;

	public static void init(Context ctx, RequestQueue queue, ExecutorService threadPool) {
		mContext = ctx.getApplicationContext();
		mQueue = queue;
		mThreadPool = threadPool;
	}

	public static void onEvent(String eventId) {
		// A duration of -1 means no "duration" parameter, since send adds it only for values of 0
		// or more.
		send(eventId, null, 1, -1);
	}

	public static void onEvent(String eventId, String label) {
		send(eventId, label, 1, -1);
	}

	/**
	 * n is sent as the count unchanged, so 0 or a negative number goes out as it is.
	 */
	public static void onEvent(String eventId, int n) {
		send(eventId, null, n, -1);
	}

	public static void onEvent(String eventId, String label, int n) {
		send(eventId, label, n, -1);
	}

	/**
	 * A duration of 0 is still sent, because send's test is duration >= 0.
	 */
	public static void onEventDuration(String eventId, int ms) {
		send(eventId, null, 1, ms);
	}

	public static void onEventDuration(String eventId, String label, int ms) {
		send(eventId, label, 1, ms);
	}

	private static void send(final String eventId, final String label, final int count, final int duration) {
		// Read on each call, so a constant set after startup applies to the next event.
		final String url = ContantReader.getAdsContantValueString("StatisticsUrl", "");
		if (mQueue == null || url.length() == 0) {
			UserApp.LogD(TAG, "not ready, event dropped:" + eventId);
			return;
		}
		// The caller only queues this task; reading the package, channel and device id happens on
		// the pool thread.
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Map<String, String> params = new HashMap<String, String>();
				params.put("pkg", mContext.getPackageName());
				params.put("channel", UserApp.curApp().getAppChannel());
				params.put("devid", UserApp.getDeviceId(false));
				params.put("event", eventId);
				// A null label becomes an empty value, so the form always carries a "label" field.
				params.put("label", label == null ? "" : label);
				params.put("count", String.valueOf(count));
				if (duration >= 0) params.put("duration", String.valueOf(duration));
				// Volley encodes the map returned by getParams as the form body of this POST.
				mQueue.add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						UserApp.LogD(TAG, "sent " + eventId);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed send is only logged here; the event is not kept for a later
						// try.
						UserApp.LogD(TAG, "send fail " + eventId + ":" + error);
					}
				}) {
					@Override
					protected Map<String, String> getParams() {
						return params;
					}
				});
			}
		});
	}
}
