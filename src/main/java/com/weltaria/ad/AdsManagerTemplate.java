package com.weltaria.ad;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.weltaria.common.UserApp;
import com.weltaria.game.UserGameHelper;

import java.lang.reflect.Method;

/**
 * Base ad manager: the ad flow that AdsManager fills in. Init leads to the splash; startRquestAds
 * inits banner, interstitial and video; showBanner, showInterstitial and showVideo lead to the
 * views; the video result goes to the game.
 */
public class AdsManagerTemplate {
	/*
	 * 0 初始
	 * 1 加载失败或没有准备好
	 * 2 加载成功
	 */
	protected int mVideoStatus = 0;
	protected int mVideoFromType = 0;
	protected Context mAdsContext = null;

	/**
	 * Reflectively loads com.weltaria.ad.AdsManager and calls its static getInstance(), like
	 * PayManagerTemplate; null when that fails.
	 */
	public static AdsManagerTemplate getInstance() {
		try {
			Class<?> c = Class.forName("com.weltaria.ad.AdsManager");
			Method method = c.getMethod("getInstance");
			return (AdsManagerTemplate) method.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void initAds(Application application) {
		UserApp.LogD("AdsManagerTemplate", "initAds Application");
	}

	/**
	 * On the welcome screen: the ads start with the splash.
	 */
	public void initAds(Context ctx) {
		initSplash(ctx);
	}

	public void initSplash(Context ctx) {
		UserApp.LogD("AdsManagerTemplate", "initSplash");
	}

	public void onDestroySplash(Context ctx) {
		UserApp.LogD("AdsManagerTemplate", "onDestroySplash");
	}

	/**
	 * On the game screen: keeps it and inits the banner, interstitial and video.
	 */
	public void startRquestAds(Context ctx) {
		mAdsContext = ctx;
		initBanner(ctx);
		initInterstital(ctx);
		initVideo(ctx);
	}

	protected void initBanner(Context ctx) {
	}

	protected void showBannerView(Context ctx, int pos) {
	}

	protected void hiddenBannerView(Context ctx) {
	}

	protected void initInterstital(Context ctx) {
	}

	protected void showInterstitalView(Context ctx) {
	}

	protected boolean isInterstitialReady() {
		return false;
	}

	public void initVideo(Context ctx) {
	}

	public boolean isVideoReady(Context ctx) {
		return false;
	}

	public void showBanner(int mCurrentBannerType, boolean isHighMemorySDK) {
		showBannerView(mAdsContext, mCurrentBannerType);
	}

	public void hiddenBanner() {
		hiddenBannerView(mAdsContext);
	}

	/**
	 * Shown only while the app allows interstitials and one is ready.
	 */
	public void showInterstitial(String adsValue) {
		if (UserApp.isAllowShowInter() && isInterstitialReady()) {
			showInterstitalView(mAdsContext);
		}
	}

	public void showVideo(Context ctx, int fromType) {
		mVideoFromType = fromType;
	}

	public void setVideoStatus(int status) {
		mVideoStatus = status;
	}

	public int getVideoStatus() {
		return mVideoStatus;
	}

	public boolean isAllowShowVideo() {
		return AdsContantReader.getAdsContantValueBool("ShowVideoAd", false);
	}

	public void trackVideo(int type) {
	}

	public void videoReward() {
		UserGameHelper.videoRewardCallback(mVideoFromType, true);
	}

	public void videoRewardFailed() {
		UserGameHelper.videoRewardCallback(mVideoFromType, false);
	}

	public void requestFeedAds(Context ctx, String posId, int getAdsListSize, AdsFeedCallback callback) {
	}

	public void trackFeedAds(TrackType type, int index, View feedView) {
		UserApp.LogD("AdsManagerTemplate", "trackFeedAds " + type + " " + index);
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onConfigurationChanged(Context activity, Configuration newConfig) {
	}

	public boolean onBackPressed() {
		return false;
	}

	public void onDestory() {
		mAdsContext = null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
