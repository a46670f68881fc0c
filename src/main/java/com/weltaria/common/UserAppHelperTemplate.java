package com.weltaria.common;

import android.app.Activity;
import android.app.Application;

import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.ad.PayManagerTemplate;

/**
 * The app-level hook: app init, resume and pause of the ads and pay managers.
 */
public class UserAppHelperTemplate {
	private static final String TAG = "UserAppHelperTemplate";
	private static UserAppHelperTemplate instance;

	public static UserAppHelperTemplate getInstance() {
		if (instance == null) {
			instance = new UserAppHelperTemplate();
		}
		return instance;
	}

	public void init(Application app) {
		AdsManagerTemplate.getInstance().initAds(app);
		PayManagerTemplate.getInstance().initInApplication(app);
	}

	public void onResume(Activity act) {
		AdsManagerTemplate.getInstance().onResume();
		PayManagerTemplate.getInstance().resume();
	}

	public void onPause(Activity act) {
		AdsManagerTemplate.getInstance().onPause();
		PayManagerTemplate.getInstance().pause();
	}

	/**
	 * The install report has started: the ads are told the app is active.
	 */
	public void onActivate() {
		UserApp.LogD(TAG, "onActivate");
	}
}
