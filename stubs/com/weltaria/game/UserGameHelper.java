package com.weltaria.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the game's native side (the Cocos2d-x game is not part of this project): each
 * call the Java side makes on the game is logged and recorded as "name(arg, ...)", so a run can
 * read what the game would get.
 */
public class UserGameHelper {
	private static final List<String> calls = new ArrayList<String>();

	private static synchronized void record(String name, Object... args) {
		String call = name + "(" + Arrays.toString(args).replaceAll("^\\[|\\]$", "") + ")";
		calls.add(call);
		Log.i("UserGameHelper", call);
		System.out.println("game <- " + call);
	}

	public static synchronized List<String> getCalls() {
		return new ArrayList<String>(calls);
	}

	public static synchronized void clearCalls() {
		calls.clear();
	}

	public static void loginCallback(int code, String msg) {
		record("loginCallback", code, msg);
	}

	public static void imagePickCallback(String path) {
		record("imagePickCallback", path);
	}

	public static void cameraAlbumPermissionCallback(boolean hasPermission) {
		record("cameraAlbumPermissionCallback", hasPermission);
	}

	public static void createQRcodeCallback(String path) {
		record("createQRcodeCallback", path);
	}

	public static void afterComment() {
		record("afterComment");
	}

	public static void afterShareApp(int platType) {
		record("afterShareApp", platType);
	}

	public static void videoRewardCallback(int fromType, boolean success) {
		record("videoRewardCallback", fromType, success);
	}

	public static void trackPayResultToServer(String orderId, String status, String msg, long time) {
		record("trackPayResultToServer", orderId, status, msg, time);
	}

	public static void trackPlatPayResultToServer(String orderId, String status, String msg, String pltOrderNum, long time, String ext) {
		record("trackPlatPayResultToServer", orderId, status, msg, pltOrderNum, time, ext);
	}

	public static void getSubscriptionResultCallBack(String productId, int result) {
		record("getSubscriptionResultCallBack", productId, result);
	}
}
