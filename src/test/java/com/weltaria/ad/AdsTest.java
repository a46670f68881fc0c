/*
 * Robolectric tests of AdsManager, each on a new MainGameAct that setup has taken through create
 * and resume. The tests act through AdsManager and check the counters, views and ad infos of the
 * DAUAdzManager instance, the events the analytics agent recorded and the calls that reached the
 * game. They cover how banners repeat, the one-second wait after an interstitial closes, the
 * interstitial switch and the activity lifecycle, reward results, video tracking and the global
 * indexing of feed ads.
 */
package com.weltaria.ad;

import android.view.View;
import android.view.ViewGroup;

import com.jh.adapters.DAUNativeAdsInfo;
import com.jh.sdk.DAUAdzManager;
import com.umeng.analytics.MobclickAgent;
import com.weltaria.common.AppTestBase;
import com.weltaria.common.UserApp;
import com.weltaria.game.MainGameAct;
import com.weltaria.game.UserGameHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AdsTest extends AppTestBase {
	private ActivityController<MainGameAct> controller;
	private MainGameAct game;
	private AdsManager ads;
	private DAUAdzManager dau;

	@Before
	public void startGame() {
		controller = Robolectric.buildActivity(MainGameAct.class).setup();
		game = controller.get();
		ads = AdsManager.getInstance();
		dau = DAUAdzManager.getInstance();
	}

	/**
	 * The interstitial's close control is found by its "close" tag.
	 */
	private void closeInterstitial() {
		dau.interView.findViewWithTag("close").performClick();
	}

	@Test
	public void bannerShowsOnceUntilHidden() {
		ads.showBanner(1, false);
		ads.showBanner(1, false);
		// A second showBanner while the banner is visible does not count as a new show; after
		// hiddenBanner it does.
		assertEquals(1, dau.bannerShowCount);
		assertEquals(View.VISIBLE, dau.bannerView.getVisibility());
		ads.hiddenBanner();
		assertEquals(View.GONE, dau.bannerView.getVisibility());
		ads.showBanner(2, false);
		assertEquals(2, dau.bannerShowCount);
	}

	@Test
	public void interstitialShowsByNameAndWaitsASecondAfterClose() {
		ads.showInterstitial("pause");
		assertNotNull(dau.interView);
		assertTrue(MobclickAgent.getEvents().contains("event:ads_show,INSERT_pause"));
		closeInterstitial();
		assertNull(dau.interView);
		ads.showInterstitial("pause");
		// A show within a second of the close is refused; idle(1000) moves the clock past that
		// second.
		assertNull(dau.interView);
		idle(1000);
		ads.showInterstitial("pause");
		assertNotNull(dau.interView);
	}

	@Test
	public void aClickTurnsInterstitialsOffUntilTheGameIsBack() {
		ads.showInterstitial("pause");
		((ViewGroup) dau.interView).getChildAt(0).performClick();
		// Clicking the ad's first child turns interstitials off in UserApp.
		assertFalse(UserApp.isAllowShowInter());
		closeInterstitial();
		idle(1000);
		controller.pause();
		// Pausing does not turn them back on; only MainGameAct.onResume does, as the next show
		// proves.
		ads.showInterstitial("pause");
		assertNull(dau.interView);
		controller.resume();
		ads.showInterstitial("pause");
		assertNotNull(dau.interView);
	}

	@Test
	public void oppoBuildHidesTheBannerBehindAnInterstitial() {
		// With this constant true, an interstitial hides the banner, and closing it shows the
		// banner again.
		setContant("isOppoAdsSDK", "true");
		ads.showBanner(1, false);
		ads.showInterstitial("level");
		assertEquals(View.GONE, dau.bannerView.getVisibility());
		closeInterstitial();
		assertEquals(View.VISIBLE, dau.bannerView.getVisibility());
	}

	@Test
	public void rewardedVideoReachesTheGame() {
		assertTrue(ads.isVideoReady(game));
		// 2 means a video is ready and 1 means one is playing; the status goes back to 2 once the
		// video ends.
		assertEquals(2, ads.getVideoStatus());
		ads.showVideo(game, 7);
		assertEquals(1, ads.getVideoStatus());
		idle(DAUAdzManager.VIDEO_MS);
		assertEquals("videoRewardCallback(7, true)", UserGameHelper.getCalls().get(0));
		assertEquals(2, ads.getVideoStatus());

		// A video that starts and closes before it ends gives the game its reward call with false.
		ads.videoListener.onVideoStarted();
		ads.videoListener.onVideoAdClosed();
		assertEquals("videoRewardCallback(7, false)", UserGameHelper.getCalls().get(1));
	}

	@Test
	public void trackVideoOnlyWhenVideoIsAllowed() {
		setContant("ShowVideoAd", "false");
		ads.trackVideo(1);
		// With ShowVideoAd false, trackVideo requests nothing; once it is true, three calls give
		// one request and one answer.
		assertEquals(0, dau.videoRequestCount);
		setContant("ShowVideoAd", "true");
		ads.trackVideo(1);
		ads.trackVideo(2);
		ads.trackVideo(3);
		assertEquals(1, dau.videoRequestCount);
		assertEquals(1, dau.videoBackCount);
	}

	@Test
	public void feedAdsAreIndexedAndTracked() {
		final List<FeedAdsInfo> got = new ArrayList<FeedAdsInfo>();
		final List<String> failures = new ArrayList<String>();
		AdsFeedCallback callback = new AdsFeedCallback() {
			@Override
			public void onRequestFeedAdSuccess(String code, List<FeedAdsInfo> list) {
				got.addAll(list);
			}

			@Override
			public void onRequestFeedAdFail(String error, int code) {
				failures.add(error + ":" + code);
			}
		};
		ads.requestFeedAds(game, "NATIVE_START", 3, callback);
		ads.requestFeedAds(game, "NATIVE_OVER", 2, callback);
		ads.requestFeedAds(game, "NATIVE_BIG", 0, callback);
		// Three start ads and two over ads arrive; a count of 0 fails instead.
		assertEquals(5, got.size());
		// Indexes go on across requests: the start ads take 0 to 2, so the first over ad is 3
		// while its content still says "ad 0".
		assertEquals(3, got.get(3).index);
		assertEquals("NATIVE_OVER ad 0", got.get(3).getContent());
		assertEquals("Feed adList is empty:0", failures.get(0));

		View feedView = new View(game);
		DAUNativeAdsInfo second = dau.nativeAdsServed.get(1);
		// The feed index picks the ad from the order served, so 1 is the second one.
		ads.trackFeedAds(TrackType.TRACK_SHOW, 1, feedView);
		assertSame(feedView, second.shownIn);
		ads.trackFeedAds(TrackType.TRACK_CLICK, 1, feedView);
		assertTrue(second.clicked);
		// A feed click turns interstitials off, as an interstitial click does.
		assertFalse(UserApp.isAllowShowInter());
		ads.trackFeedAds(TrackType.TRACK_CLOSE, 1, feedView);
		assertTrue(second.removed);
		ads.trackFeedAds(TrackType.TRACK_SHOW, 1, feedView);
		// After TRACK_CLOSE the ad is removed, and showing it again binds no view.
		assertNull(second.shownIn);
		// An unknown index must not throw; the test passes only if this call returns.
		ads.trackFeedAds(TrackType.TRACK_SHOW, 99, feedView);
	}
}
