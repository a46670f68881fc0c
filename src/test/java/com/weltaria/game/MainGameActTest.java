/*
 * Each test builds MainGameAct under Robolectric and checks, through the recording stubs, what the
 * screen set up: its registration with the app, Cocos2d-x and the pay manager, DAU ad state, Umeng
 * game events, back-press handling, teardown, delayed third-party setup and the message kept from
 * a dbtopen link.
 */
package com.weltaria.game;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.jh.sdk.DAUAdzManager;
import com.umeng.analytics.MobclickAgent;
import com.weltaria.ad.AdsManager;
import com.weltaria.ad.PayManagerTemplate;
import com.weltaria.common.AppTestBase;
import com.weltaria.common.UserApp;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainGameActTest extends AppTestBase {

	@Test
	public void gameScreenJoinsAdsPayAndStatistics() {
		ActivityController<MainGameAct> controller = Robolectric.buildActivity(MainGameAct.class,
			new Intent("com.weltaria.app.main")).setup();
		MainGameAct act = controller.get();
		// setup() runs create, start and resume, so these checks see the activity already
		// registered with the app, Cocos2d-x and the pay manager.
		assertSame(act, UserApp.curApp().getMainAct());
		assertSame(act, Cocos2dxActivity.getContext());
		assertSame(act, PayManagerTemplate.getInstance().getContext());
		DAUAdzManager dau = DAUAdzManager.getInstance();
		assertNotNull(dau.bannerView);
		assertTrue(dau.isInterstitialReady("any"));
		assertEquals(2, AdsManager.getInstance().getVideoStatus());
		assertTrue(MobclickAgent.getEvents().contains("gameResume:MainGameAct"));

		// The first back press is expected to close the interstitial just shown, and only the
		// second, with nothing open, to bring up the quit dialog.
		AdsManager.getInstance().showInterstitial("back");
		act.onBackPressed();
		assertNull(dau.interView);
		act.onBackPressed();
		assertEquals(act.getString(R.string.quit_hint),
			shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

		// A copy of the current configuration drives the configuration-change path without any
		// setting actually differing.
		controller.configurationChange(new Configuration(act.getResources().getConfiguration()));
		controller.pause();
		assertTrue(MobclickAgent.getEvents().contains("gamePause:MainGameAct"));
		controller.stop().destroy();
		assertNull(dau.bannerView);
	}

	@Test
	public void delayedThirdPartyInitWaitsForTheGame() {
		// With the delay flag set, building the activity must leave no banner; the banner appears
		// only after delayInitThirtySDK runs, which also clears the flag.
		GameActHelper.setDelayInitThirtySDK();
		Robolectric.buildActivity(MainGameAct.class).setup();
		assertNull(DAUAdzManager.getInstance().bannerView);
		GameActHelper.delayInitThirtySDK();
		assertFalse(GameActHelper.getDelayInitThirtySDK());
		assertNotNull(DAUAdzManager.getInstance().bannerView);
	}

	@Test
	public void dbtopenIntentKeepsItsMessage() {
		// Only the first dbtopen link's msg is kept: a later dbtopen link without msg and an https
		// link that has one both leave gift01 in place.
		Robolectric.buildActivity(MainGameAct.class,
			new Intent(Intent.ACTION_VIEW, Uri.parse("dbtopen://open?from=push&msg=gift01"))).setup();
		assertEquals("gift01", GameActHelper.getGlobeIntent());
		GameActHelper.setGlobeIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("dbtopen://open?from=push")));
		assertEquals("gift01", GameActHelper.getGlobeIntent());
		GameActHelper.setGlobeIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://a.example/?msg=x")));
		assertEquals("gift01", GameActHelper.getGlobeIntent());
	}
}
