package com.weltaria.game;

import android.content.Context;

import com.weltaria.common.ContantReader;

/**
 * Where the game's resource package is downloaded from: the "GameResRootUrl" constant.
 */
public class GameResRootUrl {
	private static GameResRootUrl instance;

	public static GameResRootUrl getInstance() {
		if (instance == null) {
			instance = new GameResRootUrl();
		}
		return instance;
	}

	public String getDownloadUrl(Context ctx) {
		return ContantReader.getAdsContantValueString("GameResRootUrl", "");
	}
}
