package com.weltaria.common.act;

import android.os.Handler;
import android.os.Looper;

import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.common.ContantReader;

/**
 * Drives the splash screen: starts the ads (and with them the splash ad) or, without a splash
 * ad, the app's init task; then waits for WelcomeAct.bIsInitReady and goes on with initSuccess,
 * or with initFail when it never gets ready.
 */
public class WelcomeActHelper {
	static final long CHECK_INTERVAL = 100;
	static final long MAX_WAIT = 15000;
	private WelcomeAct mAct;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private long mWaited = 0;
	private boolean mRunning = false;

	private final Runnable mCheckReady = new Runnable() {
		@Override
		public void run() {
			if (mAct == null || !mRunning) {
				return;
			}
			if (mAct.bIsInitReady != 0) {
				mRunning = false;
				mAct.initSuccess();
			} else if (mWaited >= MAX_WAIT) {
				mRunning = false;
				mAct.initFail();
			} else {
				mWaited += CHECK_INTERVAL;
				mHandler.postDelayed(this, CHECK_INTERVAL);
			}
		}
	};

	public void init(WelcomeAct act) {
		mAct = act;
		if (ContantReader.getAdsContantValueBool("ShowSplashAd", false)) {
			AdsManagerTemplate.getInstance().initAds(act);
		} else {
			act.initAppTask();
		}
	}

	public void startProgressAnim() {
		if (!mRunning) {
			mRunning = true;
			mHandler.postDelayed(mCheckReady, CHECK_INTERVAL);
		}
	}

	public void stopProgressAnim() {
		mRunning = false;
		mHandler.removeCallbacks(mCheckReady);
	}

	public void destoryProgressAnim() {
		stopProgressAnim();
		if (mAct != null) {
			AdsManagerTemplate.getInstance().onDestroySplash(mAct);
			mAct = null;
		}
	}
}
