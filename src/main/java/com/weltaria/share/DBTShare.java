package com.weltaria.share;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's share: the content goes to the system share chooser, and the callback gets the
 * platform (0: the system share, which does not say which app was picked).
 */
public class DBTShare {
	private static DBTShare instance;

	public interface ShareCallback {
		void callback(int platType);
	}

	public static DBTShare getInstance() {
		if (instance == null) {
			instance = new DBTShare();
		}
		return instance;
	}

	public void shareApp(String content, ShareCallback callback) {
		BaseActivityHelper.shareMessage(Cocos2dxActivity.getContext(), content, null);
		if (content != null && content.trim().length() > 0 && callback != null) {
			callback.callback(0);
		}
		UserApp.LogD("DBTShare", "shareApp:" + content);
	}
}
