package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for Umeng's game analytics: records into MobclickAgent's event list.
 */
public class UMGameAgent {
	/**
	 * Only records gameInit, whereas Umeng's own init sets up game analytics.
	 */
	public static void init(Context ctx) {
		MobclickAgent.record("gameInit");
	}

	public static void onResume(Context ctx) {
		MobclickAgent.record("gameResume:" + ctx.getClass().getSimpleName());
	}

	public static void onPause(Context ctx) {
		MobclickAgent.record("gamePause:" + ctx.getClass().getSimpleName());
	}

	public static void startLevel(String level) {
		MobclickAgent.record("startLevel:" + level);
	}

	public static void failLevel(String level) {
		MobclickAgent.record("failLevel:" + level);
	}

	public static void finishLevel(String level) {
		MobclickAgent.record("finishLevel:" + level);
	}

	public static void buy(String item, int number, double price) {
		MobclickAgent.record("buy:" + item + "," + number + "," + price);
	}
}
