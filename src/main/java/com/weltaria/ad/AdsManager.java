/*
 * Bridges the game's ad template to the DAUAdzManager SDK: the application-level initAds registers
 * classes and feed slots, initSplash shows or skips the launch ad, and the show/hide overrides
 * forward banner, interstitial, video and native-feed requests to the SDK. State shared between
 * calls decides what may appear: isInterVideoShow blocks interstitials while a full-screen ad is
 * up and for one second after it closes, and isShowInsert with bannerPosition hide and later
 * restore the banner around interstitials when isOppoProject() is true. Native ads are kept in
 * mInfoList so later trackFeedAds calls can reach them by index.
 */
package com.weltaria.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jh.adapters.DAUNativeAdsInfo;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUNativeListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;
import com.weltaria.ad.hw.LoadedApkHuaWei;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.game.R;
import com.weltaria.game.feed.FeedAdsGameUtils;

import java.util.ArrayList;
import java.util.List;

public class AdsManager extends AdsManagerTemplate {

	private final static String KEY_FIRST_LOAD = "key_first_load";
	/**
	 * Lazily created by getInstance on first call and reused afterwards.
	 */
	private static AdsManager adsManager;
	/**
	 * Set by startRquestAds; the interstitial listener uses it for analytics and to restore the
	 * banner, so those paths see null until that call has run.
	 */
	private Context mContext;
	/**
	 * Reset when a video starts and set when the SDK reports a reward, so onVideoAdClosed can
	 * choose between reward and failure.
	 */
	private boolean isVideoReward = false;
	private boolean isShowBanner = false; // 记录是否已经显示了Banner
	private boolean isHighMemorySDK = false;
	private boolean isShowInsert = false; // 记录急速OPPO插屏是否已经显示了
	private int bannerPosition = 1; // 急速OPPO Banner位置
	private boolean isAdsManagerInit = false;
	private String mGameName;
	/**
	 * True while an interstitial or video is on screen; it stays true for 1000 ms after close (see
	 * setShowInterDelay), and showInterstitalView does nothing while it is set.
	 */
	private boolean isInterVideoShow = false;
	/**
	 * Grows only; closed entries become null instead of being removed, so indices handed out as
	 * FeedAdsInfo.index stay valid.
	 */
	private List<DAUNativeAdsInfo> mInfoList = new ArrayList<>();

	public static void setLogLayout(final Context context) {
		DAULogger.setLogView(context);
	}

	public static AdsManager getInstance() {
		if (adsManager == null) {
			adsManager = new AdsManager();
		}
		return adsManager;
	}

	@Override
	public void initAds(Application application) {
		super.initAds(application);
		DAULogger.LogDByDebug("AdsManager  initAds Application");
		LoadedApkHuaWei.hookHuaWeiVerifier(application);
		DAUAdzManager.getInstance().initManagerClass(AdsClassLoader.getManagerClass());
		DAUAdzManager.getInstance().initAdapterClass(AdsClassLoader.getAdapterClass());
		DAUAdzManager.getInstance().initApplication(application);
		FeedAdsGameUtils.getInstance().init(
				"NATIVE_START",
				"NATIVE_OVER",
				"NATIVE_BIG");
	}

	@Override
	public void initAds(Context ctx) {
		DAULogger.LogDByDebug("AdsManager initAds isAdsManagerInit : " + isAdsManagerInit);
		// A second initialisation finishes the given context, which must then be an Activity or
		// the cast fails.
		if (isAdsManagerInit) {
			((Activity) ctx).finish();
		} else {
			isAdsManagerInit = true;
			super.initAds(ctx);

		}
	}

	@Override
	public void initSplash(Context ctx) {
		DAULogger.LogDByDebug("AdsManager  initSplash");
		if(DAULogger.IFTEST) {
			setLogLayout(ctx);
		}
		// An empty stored value means first launch: the flag is written and the splash is skipped,
		// with the WelcomeAct marked ready at once; every later launch shows the splash.
		final String loadNum = UserApp.curApp().getSharePrefParamValue(KEY_FIRST_LOAD, null);
		if (TextUtils.isEmpty(loadNum)) {
			UserApp.curApp().setSharePrefParamValue(KEY_FIRST_LOAD, "1");
			((WelcomeAct) ctx).bIsInitReady = 1;
			DAULogger.LogDByDebug("AdsManager  showSplash 首次不加载开屏 ");
		} else {
			// The splash is drawn into the alimama_layout_iv container of the current window, and
			// the same group is removed on failure or close.
			final ViewGroup viewGroup = ((Activity) ctx).getWindow().getDecorView().findViewById(R.id.alimama_layout_iv);
			DAUSplashListener splashListener = new DAUSplashListener() {
				@Override
				public void onShowAd() {
					DAULogger.LogDByDebug("splash 展示成功");
				}

				@Override
				public void onReceiveAdSuccess() {
					DAULogger.LogDByDebug( "splash 请求成功");
				}

				@Override
				public void onReceiveAdFailed(String message) {
					((WelcomeAct) ctx).bIsInitReady = 1;
					DAULogger.LogDByDebug( "splash 请求失败" + message);
					removeSplashView(ctx, viewGroup);
				}

				@Override
				public void onCloseAd() {
					((WelcomeAct) ctx).bIsInitReady = 1;
					DAULogger.LogDByDebug( "splash 点击关闭");
					removeSplashView(ctx, viewGroup);
				}

				@Override
				public void onClickAd() {
					UserApp.setAllowShowInter(false);
					DAULogger.LogDByDebug( "splash 点击跳转");
				}
			};
			DAUAdzManager.getInstance().showSplash(viewGroup, ctx, splashListener);
			super.initSplash(ctx);

		}
	}

	private void removeSplashView(final Context ctx, final ViewGroup viewGroup) {
		DAULogger.LogDByDebug("removeSplashView viewGroup " + viewGroup);
		// Nothing is done if the activity is already finishing; otherwise the view work is posted
		// to the UI thread, because SDK callbacks may arrive on another thread.
		if (ctx != null && !((Activity) ctx).isFinishing()) {
			((Activity) ctx).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (viewGroup != null) {
						viewGroup.setVisibility(View.GONE);
						// Hides, empties and detaches the container before telling the SDK to drop
						// its splash, so no stale ad view stays in the layout.
						viewGroup.removeAllViews();
						ViewGroup rootParent = (ViewGroup) viewGroup.getParent();
						if (rootParent != null) {
							rootParent.removeView(viewGroup);
						}
					}
					DAUAdzManager.getInstance().removeSplash(ctx);
				}
			});
		}
	}

	@Override
	public void onDestroySplash(Context ctx) {
		DAUAdzManager.getInstance().removeSplash(ctx);
		super.onDestroySplash(ctx);

	}

	@Override
	@SuppressLint("HandlerLeak")
	public void startRquestAds(Context ctx) {
		super.startRquestAds(ctx);
		mContext = ctx;
		if(DAULogger.IFTEST) {
			setLogLayout(ctx);
		}
	}

	@Override
	protected void initBanner(Context ctx) {
		DAULogger.LogDByDebug("AdsManager  initBanner");
		DAUAdzManager.getInstance().initBanner(ctx, bannerListener);
	}

	@Override
	protected void showBannerView(final Context ctx, int pos) {
		DAULogger.LogDByDebug("AdsManager  showBannerView isHighMemorySDK : " + isHighMemorySDK);
		// Stored so the interstitial close handler can show the banner again at the same position.
		bannerPosition = pos;
		// When isOppoProject() is true and an interstitial is being shown, the banner is hidden
		// instead of shown.
		if ( isOppoProject() && isShowInsert) {
			hiddenBannerView(ctx);
		} else {
			DAUAdzManager.getInstance().showBanner(pos, isHighMemorySDK);
		}
	}

	@Override
	protected void hiddenBannerView(final Context ctx) {
		DAULogger.LogDByDebug("AdsManager  hiddenBannerView");
		DAUAdzManager.getInstance().hiddenBanner();
	}

	@Override
	protected void initInterstital(Context ctx) {
		DAULogger.LogDByDebug("AdsManager  initInterstital");
		// A fresh interstitial setup starts with no interstitial marked as shown.
		isShowInsert = false;
		DAUAdzManager.getInstance().initInterstitial(ctx, interstitialListener);
	}

	@Override
	public void showInterstitial(String adsValue) {
		// Kept so readiness checks, showing and analytics in the listener all use the same
		// placement name.
		mGameName = adsValue;
		super.showInterstitial(adsValue);
	}

	@Override
	protected void showInterstitalView(final Context ctx) {
		DAULogger.LogDByDebug("AdsManager  showInterstitalView isVideoShow ： " + isInterVideoShow);
		// Requests arriving while a full-screen ad is visible, or within a second of its close,
		// are dropped without any call to the SDK.
		if (!isInterVideoShow) {
			if (isOppoProject()) {
				// isShowInsert is set only when the SDK reports an ad ready for mGameName, so the
				// banner is hidden only if an interstitial will actually cover it.
				if (DAUAdzManager.getInstance().isInterstitialReady(mGameName)) {
					isShowInsert = true;
					if (isShowBanner) {
						hiddenBannerView(ctx);
					}
				} else {
					isShowInsert = false;
				}
			}
			DAUAdzManager.getInstance().showInterstitial(mGameName);
		}
	}

	@Override
	protected boolean isInterstitialReady() {
		return DAUAdzManager.getInstance().isInterstitialReady(mGameName);
	}

	@Override
	public void initVideo(Context ctx) {
		DAUAdzManager.getInstance().initVideo(ctx, videoListener);
	}

	@Override
	public boolean isVideoReady(Context ctx) {
		return DAUAdzManager.getInstance().isVideoReady();
	}

	@Override
	public void showVideo(Context ctx, int fromType) {
		super.showVideo(ctx, fromType);
		DAUAdzManager.getInstance().showVideo();
		// If no video was ready after the show call, status 1 is reported, the same value used
		// when a video fails to load; onVideoAdLoaded later reports 2.
		if (!isVideoReady(ctx)) {
			setVideoStatus(1);
		}
	}

	@Override
	public void requestFeedAds(Context ctx, String posId, int getAdsListSize, final AdsFeedCallback callback) {
		DAULogger.LogDByDebug("AdsManager  requestFeedAds");
		DAUAdzManager.getInstance().requestNativeAds(posId, getAdsListSize, ctx, new DAUNativeListener() {
			@Override
			public void onReceiveNativeAdSuccess(List<DAUNativeAdsInfo> adList) {
				if (callback != null) {
					DAULogger.LogDByDebug("AdsManager"+String.format("广告条数为%d", adList.size()));
					// An empty success list is treated as failure with code 0.
					if (adList.size() == 0) {
						callback.onRequestFeedAdFail("Feed adList is empty", 0);
					} else {
						List<FeedAdsInfo> feedList = new ArrayList<>();
						for (DAUNativeAdsInfo nativeAdInfo : adList) {
							FeedAdsInfo feedAdsInfo = new FeedAdsInfo();
							feedAdsInfo.setContent(nativeAdInfo.getContent());
							// Index is the ad's slot in mInfoList, counted across all requests: a
							// first request of 3 ads gives 0, 1, 2, and a following request of 2
							// gives 3, 4.
							feedAdsInfo.index = mInfoList.size();
							feedList.add(feedAdsInfo);
							mInfoList.add(nativeAdInfo);
						}
						callback.onRequestFeedAdSuccess("0", feedList);
					}
				}
			}

			@Override
			public void onReceiveNativeAdFailed(String error) {
				if (callback != null) {
					callback.onRequestFeedAdFail(error, 0);
				}
			}
		});
	}

	@Override
	public void trackFeedAds(TrackType type, int index, View feedView) {
		super.trackFeedAds(type, index, feedView);
		// Indices at or past the list size only log; entries nulled by an earlier close are
		// skipped by the null check below.
		if (mInfoList.size() <= index) {
			DAULogger.LogDByDebug("AdsManager下标错误");
		} else {
			DAUNativeAdsInfo adInfo = mInfoList.get(index);
			if (adInfo != null) {
				int typeInt = type.ordinal();
				// Types are matched by ordinal; show attaches the view, click disables
				// interstitials through UserApp and forwards the click, close removes the ad and
				// frees its slot.
				if (TrackType.TRACK_SHOW.ordinal() == typeInt) {					// show
					DAULogger.LogDByDebug("AdsManager展示广告");
					adInfo.attachAdView(feedView);
				} else if (TrackType.TRACK_CLICK.ordinal() == typeInt) {
					UserApp.setAllowShowInter(false);
					DAULogger.LogDByDebug("AdsManager点击广告");
					adInfo.onClickAd(feedView);
				} else if (TrackType.TRACK_CLOSE.ordinal() == typeInt) {
					DAULogger.LogDByDebug("AdsManager移除广告");
					adInfo.onRemoveAd(feedView);
					// Replacing with null instead of removing keeps the indices of later ads
					// unchanged.
					mInfoList.set(index, null);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		DAULogger.LogDByDebug("AdsManageronPause");
		DAUAdzManager.getInstance().pause(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		DAULogger.LogDByDebug("AdsManageronResume");
		DAUAdzManager.getInstance().resume(null);
	}

	@Override
	public void onConfigurationChanged(Context activity, Configuration newConfig) {
		DAUAdzManager.getInstance().onConfigurationChanged(activity, newConfig);
	}

	@Override
	public boolean onBackPressed() {
		DAULogger.LogDByDebug("AdsManageronBackPressed");
		return DAUAdzManager.getInstance().onBackPressed();
	}

	private void setShowInterDelay() {
		// A Handler built with no argument uses the looper of the calling thread, so this must be
		// called on a thread that has one, as the SDK callbacks here are expected to.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isInterVideoShow = false;
			}
		}, 1000);
	}


	@Override
	public void hiddenBanner() {
		// Clearing the flag lets the next showBanner call reach the template again.
		isShowBanner = false;
		super.hiddenBanner();
	}

	@Override
	public void showBanner(int mCurrentBannerType, boolean isHighMemorySDK) {
		// Repeated showBanner calls are ignored until hiddenBanner resets the flag; the memory
		// mode passed on the first call is the one later showBannerView calls use.
		if (!isShowBanner) {
			isShowBanner = true;
			this.isHighMemorySDK = isHighMemorySDK;
			super.showBanner(mCurrentBannerType, isHighMemorySDK);
		}
	}

	private boolean isOppoProject() {
		return AdsContantReader.getAdsContantValueBool("isOppoAdsSDK", false);
	}


	@Override
	public void onDestory() {
		DAULogger.LogDByDebug("AdsManager   onDestory : " );
		DAUAdzManager.getInstance().onDestroy();
		super.onDestory();
	}



	@Override
	public void trackVideo(int type) {
		// Tracking is skipped entirely when isAllowShowVideo() is false; type 1 reports a video
		// request, type 2 a video return, and other values are ignored.
		if (!isAllowShowVideo()) {
			DAULogger.LogDByDebug("AdsManager trackVideo not allow video ");
			return;
		}
		DAULogger.LogDByDebug("AdsManager trackVideo type : " + type);
		switch (type) {
			case 1:
				DAUAdzManager.getInstance().setVideoRequest();
				break;
			case 2:
				DAUAdzManager.getInstance().setVideoBack();
				break;
			default:
				break;
		}
	}

	DAUBannerListener bannerListener = new DAUBannerListener() {

		@Override
		public void onShowAd() {
			DAULogger.LogDByDebug("AdsManager banner show");
		}

		@Override
		public void onReceiveAdSuccess() {
			DAULogger.LogDByDebug("AdsManager banner success");
		}

		@Override
		public void onReceiveAdFailed(String message) {
			DAULogger.LogDByDebug("AdsManager  banner fail error " + message);
		}

		@Override
		public void onCloseAd() {
			DAULogger.LogDByDebug("AdsManager banner close");
		}

		@Override
		public void onClickAd() {
			// Every click listener here disables interstitials through UserApp once the user has
			// tapped an ad.
			UserApp.setAllowShowInter(false);
			DAULogger.LogDByDebug("AdsManager  banner click");
		}
	};

	DAUInterstitialListener interstitialListener = new DAUInterstitialListener() {

		@Override
		public void onShowAd() {
			// Set before analytics so any interstitial request during the ad is blocked.
			isInterVideoShow = true;
			DAULogger.LogDByDebug("AdsManager  inters 展示成功 mGameName : " + mGameName);
			AdsAnalytics.EventAdsAnalyticsShow(mContext, ADSTYPE.INSERT, mGameName);
		}

		@Override
		public void onReceiveAdSuccess() {
			DAULogger.LogDByDebug("AdsManager  inters 请求成功");
		}

		@Override
		public void onReceiveAdFailed(String message) {
			DAULogger.LogDByDebug("AdsManager  inters 请求失败 error " + message);
			isShowInsert = false;
		}

		@Override
		public void onCloseAd() {
			DAULogger.LogDByDebug("AdsManager  inters 点击关闭");
			// Closing frees the banner to reappear: when isOppoProject() is true and a banner was
			// showing, it is shown again at the saved position, then the one-second block on
			// further interstitials starts.
			isShowInsert = false;
			if (isOppoProject()) {
				if (isShowBanner) {
					showBannerView(mContext, bannerPosition);
				}
			}
			setShowInterDelay();
		}

		@Override
		public void onClickAd() {
			UserApp.setAllowShowInter(false);
			DAULogger.LogDByDebug("AdsManager  inters 点击跳转");
		}
	};

	DAUVideoListener videoListener = new DAUVideoListener() {

		@Override
		public void onVideoStarted() {
			DAULogger.LogDByDebug("AdsManager  onVideoStarted");
			// Clearing here means a reward from an earlier video can't carry over into this one.
			isVideoReward = false;
			isInterVideoShow = true;
		}

		@Override
		public void onVideoRewarded(String rewardItem) {
			DAULogger.LogDByDebug("AdsManager  onVideoRewarded");
			isVideoReward = true;
		}

		@Override
		public void onVideoCompleted() {
			DAULogger.LogDByDebug("AdsManager  onVideoCompleted");
		}

		@Override
		public void onVideoAdLoaded() {
			DAULogger.LogDByDebug("AdsManager  onVideoAdLoaded");
			setVideoStatus(2);
		}

		@Override
		public void onVideoAdFailedToLoad(String message) {
			DAULogger.LogDByDebug("AdsManager  onVideoAdFailedToLoad");
			setVideoStatus(1);
		}

		@Override
		public void onVideoAdClosed() {
			DAULogger.LogDByDebug("AdsManager  onVideoAdClosed isVideoReward : " + isVideoReward);
			// The reward is granted only if onVideoRewarded fired before close; either way the
			// one-second block on interstitials follows.
			if (isVideoReward) {
				videoReward();
			} else {
				videoRewardFailed();
			}
			setShowInterDelay();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DAULogger.LogDByDebug("AdsManager   onActivityResult : " );
		// The result is passed to the SDK first, then to the template.
		DAUAdzManager.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

}
