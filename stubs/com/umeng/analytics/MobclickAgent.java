package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng analytics (not served here): it records the events it gets, in order, as
 * "name:args", so a run can read them. UMGameAgent and UMConfigure record here too.
 */
public class MobclickAgent {
	public enum EScenarioType {
		E_UM_NORMAL, E_UM_GAME
	}

	private static final List<String> events = new ArrayList<String>();

	/**
	 * Every agent call in this stub ends here, keeping the event in memory and writing a debug
	 * log; Umeng's own agent sends its data to the Umeng analytics service instead.
	 */
	public static synchronized void record(String event) {
		events.add(event);
		Log.d("Umeng", event);
	}

	public static synchronized List<String> getEvents() {
		return new ArrayList<String>(events);
	}

	public static synchronized void clearEvents() {
		events.clear();
	}

	public static void setScenarioType(Context ctx, EScenarioType type) {
		record("scenario:" + type);
	}

	public static void openActivityDurationTrack(boolean open) {
		record("durationTrack:" + open);
	}

	public static void setSessionContinueMillis(long time) {
		record("sessionContinue:" + time);
	}

	public static void onResume(Context ctx) {
		record("resume:" + ctx.getClass().getSimpleName());
	}

	public static void onPause(Context ctx) {
		record("pause:" + ctx.getClass().getSimpleName());
	}

	public static void onEvent(Context ctx, String eventId) {
		record("event:" + eventId);
	}

	public static void onEvent(Context ctx, String eventId, String label) {
		record("event:" + eventId + "," + label);
	}

	public static void onEvent(Context ctx, String eventId, Map<String, String> map) {
		record("event:" + eventId + "," + map);
	}

	public static void onEventValue(Context ctx, String eventId, Map<String, String> map, int value) {
		record("eventValue:" + eventId + "," + map + "," + value);
	}

	public static void onPageStart(String page) {
		record("pageStart:" + page);
	}

	public static void onPageEnd(String page) {
		record("pageEnd:" + page);
	}

	public static void reportError(Context ctx, String error) {
		record("error:" + error);
	}

	public static void onKillProcess(Context ctx) {
		record("killProcess");
	}
}
