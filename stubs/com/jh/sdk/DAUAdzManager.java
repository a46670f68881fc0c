package com.jh.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jh.adapters.DAUNativeAdsInfo;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUNativeListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DAU ad SDK (the ad networks can't be had here). It serves placeholder ads,
 * one solid view each: loads succeed, a shown ad reports onShowAd, a tap on the ad is a click,
 * its close control closes it, a video plays for VIDEO_MS and ends with its reward and close,
 * and a native request returns the number of ads asked for.
 */
public class DAUAdzManager {
	public static final long VIDEO_MS = 3000;
	private static DAUAdzManager instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private List<Class<?>> managerClasses = new ArrayList<Class<?>>();
	private List<Class<?>> adapterClasses = new ArrayList<Class<?>>();
	private View splashView;
	private DAUBannerListener bannerListener;
	public TextView bannerView;
	public int bannerShowCount = 0;
	private Context interContext;
	private DAUInterstitialListener interListener;
	private boolean interLoaded = false;
	public View interView;
	private DAUVideoListener videoListener;
	private boolean videoLoaded = false;
	public int videoRequestCount = 0;
	public int videoBackCount = 0;
	public List<DAUNativeAdsInfo> nativeAdsServed = new ArrayList<DAUNativeAdsInfo>();

	public static DAUAdzManager getInstance() {
		if (instance == null) {
			instance = new DAUAdzManager();
		}
		return instance;
	}

	public void initManagerClass(List<Class<?>> classes) {
		managerClasses = classes;
	}

	public void initAdapterClass(List<Class<?>> classes) {
		adapterClasses = classes;
	}

	public void initApplication(Application application) {
		DAULogger.LogDByDebug("DAU init " + application.getPackageName() + " managers " + managerClasses + " adapters " + adapterClasses);
	}

	private static TextView placeholder(Context ctx, String text, int color) {
		TextView view = new TextView(ctx);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setTextSize(18);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(color);
		return view;
	}

	/** An ad with a close control at its top right. */
	private static FrameLayout closable(Context ctx, View ad, String closeText, View.OnClickListener onClose) {
		FrameLayout frame = new FrameLayout(ctx);
		frame.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		TextView close = placeholder(ctx, closeText, Color.DKGRAY);
		close.setTag("close");
		close.setOnClickListener(onClose);
		frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
		return frame;
	}

	private static void detach(View view) {
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	public void showSplash(final ViewGroup container, Context ctx, final DAUSplashListener listener) {
		if (container == null) {
			listener.onReceiveAdFailed("no splash container");
			return;
		}
		TextView ad = placeholder(ctx, "开屏广告", Color.rgb(33, 90, 160));
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickAd();
			}
		});
		splashView = closable(ctx, ad, "跳过", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				detach(splashView);
				listener.onCloseAd();
			}
		});
		container.addView(splashView);
		listener.onReceiveAdSuccess();
		listener.onShowAd();
	}

	public void removeSplash(Context ctx) {
		detach(splashView);
		splashView = null;
	}

	public void initBanner(Context ctx, final DAUBannerListener listener) {
		bannerListener = listener;
		detach(bannerView);
		bannerView = placeholder(ctx, "横幅广告", Color.rgb(230, 120, 20));
		bannerView.setVisibility(View.GONE);
		bannerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickAd();
			}
		});
		((Activity) ctx).addContentView(bannerView, new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		listener.onReceiveAdSuccess();
	}

	/** pos 1 puts the banner at the bottom, any other value at the top. */
	public void showBanner(int pos, boolean isHighMemorySDK) {
		if (bannerView == null) {
			return;
		}
		bannerShowCount++;
		((FrameLayout.LayoutParams) bannerView.getLayoutParams()).gravity = pos == 1 ? Gravity.BOTTOM : Gravity.TOP;
		bannerView.setVisibility(View.VISIBLE);
		bannerView.requestLayout();
		bannerListener.onShowAd();
	}

	public void hiddenBanner() {
		if (bannerView != null) {
			bannerView.setVisibility(View.GONE);
		}
	}

	public void initInterstitial(Context ctx, DAUInterstitialListener listener) {
		interContext = ctx;
		interListener = listener;
		interLoaded = true;
		listener.onReceiveAdSuccess();
	}

	public boolean isInterstitialReady(String name) {
		return interLoaded;
	}

	public void showInterstitial(String name) {
		if (!interLoaded || interView != null) {
			return;
		}
		interLoaded = false;
		TextView ad = placeholder(interContext, "插屏广告 " + name, Color.rgb(120, 40, 150));
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				interListener.onClickAd();
			}
		});
		interView = closable(interContext, ad, "关闭", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeInterstitial();
			}
		});
		((Activity) interContext).addContentView(interView, new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		interListener.onShowAd();
	}

	private void closeInterstitial() {
		detach(interView);
		interView = null;
		interListener.onCloseAd();
		interLoaded = true;
		interListener.onReceiveAdSuccess();
	}

	public void initVideo(Context ctx, DAUVideoListener listener) {
		videoListener = listener;
		videoLoaded = true;
		listener.onVideoAdLoaded();
	}

	public boolean isVideoReady() {
		return videoLoaded;
	}

	public void showVideo() {
		if (!videoLoaded) {
			return;
		}
		videoLoaded = false;
		videoListener.onVideoStarted();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				videoListener.onVideoCompleted();
				videoListener.onVideoRewarded("reward");
				videoListener.onVideoAdClosed();
				videoLoaded = true;
				videoListener.onVideoAdLoaded();
			}
		}, VIDEO_MS);
	}

	public void requestNativeAds(String posId, int count, Context ctx, DAUNativeListener listener) {
		List<DAUNativeAdsInfo> list = new ArrayList<DAUNativeAdsInfo>();
		for (int i = 0; i < count; i++) {
			list.add(new DAUNativeAdsInfo(posId + " ad " + i));
		}
		nativeAdsServed.addAll(list);
		listener.onReceiveNativeAdSuccess(list);
	}

	public void setVideoRequest() {
		videoRequestCount++;
	}

	public void setVideoBack() {
		videoBackCount++;
	}

	public boolean onBackPressed() {
		if (interView != null) {
			closeInterstitial();
			return true;
		}
		return false;
	}

	public void pause(Context ctx) {
		DAULogger.LogDByDebug("DAU pause");
	}

	public void resume(Context ctx) {
		DAULogger.LogDByDebug("DAU resume");
	}

	public void onConfigurationChanged(Context ctx, Configuration newConfig) {
		DAULogger.LogDByDebug("DAU configuration " + newConfig.orientation);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DAULogger.LogDByDebug("DAU activity result " + requestCode);
	}

	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		detach(bannerView);
		detach(interView);
		bannerView = null;
		interView = null;
		interLoaded = false;
		videoLoaded = false;
	}
}
