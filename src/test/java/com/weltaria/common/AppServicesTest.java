/*
 * Checks, against a Robolectric app built from the manifest, four groups of behaviour: where the
 * app takes its channel, how its preference and game-default stores read back, and how the device
 * id is made and kept. It also checks which switches come from the constants file, how the default
 * locale drives the privacy checks, and what the crash handler reports. Each test starts from
 * UserApp.curApp(), fetched in the @Before method after the base class has reset the shared
 * singletons, so a value set in one test does not reach the next. Tests that call GameActHelper
 * statics build MainGameAct first.
 */
package com.weltaria.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.umeng.analytics.MobclickAgent;
import com.weltaria.ad.PayManagerTemplate;
import com.weltaria.common.helpers.GDPRHelperTemplate;
import com.weltaria.game.GameActHelper;
import com.weltaria.game.MainGameAct;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Channel, storage, device identity, flags, privacy and crash report.
 */
public class AppServicesTest extends AppTestBase {
	private UserApp app;

	@Before
	public void getApp() {
		app = UserApp.curApp();
	}

	/**
	 * Reaches the manifest meta-data Bundle through Robolectric's mutable package info, so a value
	 * put into it is seen by later reads of the package in the same test.
	 */
	private Bundle metaData() {
		ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
		return info.metaData;
	}

	@Test
	public void channelComesFromOverrideSavedOrManifest() {
		// With nothing saved, the channel is the manifest value and the id is -1, the value given
		// when no list position was chosen.
		assertEquals("xiaomi", app.getAppChannel());
		assertEquals(-1, app.getAppChannelId());
		// A value under "apptool_channel" wins over the manifest, and removing it brings the
		// manifest value back on the next read, so the channel is not cached between these calls.
		UserApp.setSharePrefParamValue(app, "apptool_channel", "vivo");
		assertEquals("vivo", app.getAppChannel());
		UserApp.removeSharePrefParam(app, "apptool_channel");
		assertEquals("xiaomi", app.getAppChannel());
		// saveChannelToSP stores a channel together with its id; both are then read back ahead of
		// the manifest.
		app.saveChannelToSP("oppo", 2);
		assertEquals("oppo", app.getAppChannel());
		assertEquals(2, app.getAppChannelId());
		assertEquals("1001", app.getAppKey());
		// getAndroidValue returns the raw manifest entry, unaffected by the channel saved above.
		assertEquals("xiaomi", app.getAndroidValue("UMENG_CHANNEL"));
		assertEquals("", UserApp.getAppVerType());
	}

	@Test
	public void manifestChannelListsAreSplitAndSavedWithTheirId() {
		// The saved UMENG_CHANNEL is removed first, so the next read parses the meta-data just
		// changed instead of returning the value picked earlier.
		app.removeSharePrefParam("UMENG_CHANNEL");
		metaData().putString("UMENG_CHANNEL", "huawei|oppo");
		String channel = app.getAppChannel();
		// Either entry of a plain two-entry list may be picked, so the test only ties the id to
		// the picked entry's position: 0 for the first entry, 1 for the second.
		assertEquals(channel.equals("huawei") ? 0 : 1, app.getAppChannelId());
		assertTrue(channel.equals("huawei") || channel.equals("oppo"));

		app.removeSharePrefParam("UMENG_CHANNEL");
		// Here the entry marked ":0" is never picked; the id is the picked entry's list position,
		// 1, not the 3 after its colon, while getUmengChannel returns the first entry text
		// unchanged.
		metaData().putString("UMENG_CHANNEL", "huawei:0|oppo:3");
		assertEquals("oppo", app.getAppChannel());
		assertEquals(1, app.getAppChannelId());
		assertEquals("huawei:0", app.getUmengChannel());
	}

	@Test
	public void storedValuesReadBackAsTheCommentsSay() {
		app.initDefUserProps();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userId", 42);
		data.put("nickname", "x");
		app.updateUserInfo(data);
		// Clearing the in-memory props after a save and then restoring shows what was kept: the
		// int userId comes back as the string "42" under the upper-case key USERID, and the
		// nickname is not restored.
		app.saveUserInfo();
		app.getUserProps().clear();
		app.restoreUserInfo();
		assertEquals("42", app.getUserProps().get("USERID"));
		assertNull(app.getUserProps().get("NICKNAME"));

		// Global params behave alike: the int 3 reads back as "3" after save, reset and restore,
		// while a plain Object is not restored at all.
		app.setGParamValue("level", 3);
		app.setGParamValue("view", new Object());
		app.saveGParamMap();
		app.initGlobalParams();
		app.restoreGParamMap();
		assertEquals("3", app.getGParamValue("level"));
		assertNull(app.getGParamObject("view"));
		// clearSaveAppInfo drops the saved params, so the same reset-and-restore yields an empty
		// map.
		app.clearSaveAppInfo();
		app.initGlobalParams();
		app.restoreGParamMap();
		assertTrue(app.getGParamMap().isEmpty());

		MainGameAct game = Robolectric.buildActivity(MainGameAct.class).setup().get();
		// The GameActHelper setters write to the store that Cocos2dxHelper reads, so a value set
		// through one is read through the other.
		GameActHelper.setGameUserDefalutIntValue(game, "coins", 7);
		GameActHelper.setGameUserDefalutBooleanValue(game, "sound", true);
		GameActHelper.setGameUserDefalutStringValue(game, "name", "w");
		assertEquals(7, Cocos2dxHelper.getIntegerForKey("coins", 0));
		assertTrue(GameActHelper.getGameUserDefalutBooleanValue(game, "sound", false));
		assertEquals("w", GameActHelper.getGameUserDefalutStringValue(game, "name", ""));
		Cocos2dxHelper.setBoolForKey("music", true);
		assertTrue(Cocos2dxHelper.getBoolForKey("music", false));
	}

	@Test
	public void deviceIdentityIsKeptAndEmptyWhereTheDeviceHasNone() {
		// Both the saved DBT_DEVICEID preference and the in-memory g_dbt_devceid are cleared, so
		// getDeviceId has to derive a new id instead of returning a kept one.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		app.removeSharePrefParam("DBT_DEVICEID");
		app.g_dbt_devceid = null;
		String id = UserApp.getDeviceId(false);
		// The id is the name-based UUID of the ANDROID_ID bytes.
		assertEquals(UUID.nameUUIDFromBytes("a1b2c3".getBytes()).toString(), id);
		// Changing ANDROID_ID and clearing only the in-memory field still returns the first id,
		// which therefore comes from the saved preference.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
		app.g_dbt_devceid = null;
		assertEquals(id, UserApp.getDeviceId(false));

		Robolectric.buildActivity(MainGameAct.class).setup();
		// getDeviceMsg picks by index: 0 gives a stable 36-character UUID, 3 the current
		// ANDROID_ID and 1 the same text as getMacAdress, while 2, 4 and 5 give "" on this device.
		String uuid = GameActHelper.getDeviceMsg(0);
		assertEquals(36, uuid.length());
		assertEquals(uuid, GameActHelper.getDeviceMsg(0));
		assertEquals("other", GameActHelper.getDeviceMsg(3));
		assertEquals("", GameActHelper.getDeviceMsg(2));
		assertEquals("", GameActHelper.getDeviceMsg(4));
		assertEquals("", GameActHelper.getDeviceMsg(5));
		assertEquals(GameActHelper.getDeviceMsg(1), GameActHelper.getMacAdress());
		assertFalse(UserApp.getCpuAbi().isEmpty());
		// The phone info carries an empty IMSI entry here.
		assertTrue(UserApp.getPhoneInfo().contains("IMSI:,SP:"));
		// With allowCheckRoot off in the constants, isRootSystem answers false.
		setContant("allowCheckRoot", "false");
		assertFalse(UserApp.isRootSystem());
	}

	@Test
	public void flagsComeFromTheConstantsFile() {
		Robolectric.buildActivity(MainGameAct.class).setup();
		// Each value here is read from the constants file; setContant changes the cached copy,
		// which the base class resets before each test.
		assertTrue(GameActHelper.isShowFeedback());
		assertTrue(GameActHelper.isShowShare());
		assertTrue(GameActHelper.isShowRealNameRegistration());
		assertTrue(GameActHelper.isShowContactInformation());
		assertTrue(GameActHelper.isShowUserProtocolStatic());
		assertTrue(PayManagerTemplate.isSupportPayStatic());
		// Only the sum of these nine ints is checked, so the test holds when each of them is 0.
		assertEquals(0, GameActHelper.getShareMode() + GameActHelper.getAppLocal() + GameActHelper.getCommentType()
			+ GameActHelper.getLikeType() + GameActHelper.showOfflineAdsStatic() + GameActHelper.getChannelTypeStatic()
			+ GameActHelper.getVideoFillInfoStatic() + GameActHelper.getDesignModeStatic() + GameActHelper.getDurationTimeStatic());
		assertEquals("http://localhost:18765/res/", GameActHelper.getZipDownLoadUrlStatic());
		assertTrue(GameActHelper.getExternalCacheDirPathStatic().endsWith("/"));

		// Ad purchase items stay on while any of the four ad kinds is on; only after all four are
		// set to "false" does isShowAdsBuyItems turn off.
		assertTrue(GameActHelper.isShowAdsBuyItems());
		for (String ad : new String[]{"ShowBannerAd", "ShowInterstitialAd", "ShowSplashAd", "ShowVideoAd"}) {
			setContant(ad, "false");
		}
		assertFalse(GameActHelper.isShowAdsBuyItems());

		assertFalse(GameActHelper.isShowOneEntraceForMoreGameStatic());
		setContant("isShowOneEntraceForMoreGame", "true");
		assertTrue(GameActHelper.isShowOneEntraceForMoreGameStatic());
	}

	@Test
	public void privacyAnswersAndConsentDialog() {
		Robolectric.buildActivity(MainGameAct.class).setup();
		// A US default locale counts as outside the EEA; France is inside, and a language-only
		// "zh" locale with no country counts as unknown, which also answers true.
		assertFalse(GameActHelper.isRequestLocationInEeaOrUnknownStatic());
		Locale.setDefault(Locale.FRANCE);
		assertTrue(GameActHelper.isRequestLocationInEeaOrUnknownStatic());
		Locale.setDefault(new Locale("zh"));
		assertTrue(GameActHelper.isRequestLocationInEeaOrUnknownStatic());
		// The default locale is JVM-wide, so it is put back before the rest of the test.
		Locale.setDefault(Locale.US);

		// Accepting the consent dialog clears the GDPR flag only after the main looper has run the
		// posted work, hence the 100 ms idle.
		GameActHelper.showGDPRDialogStatic();
		assertTrue(GDPRHelperTemplate.getInstance().isShowGDPRDialog());
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertFalse(GDPRHelperTemplate.getInstance().isShowGDPRDialog());
	}

	@Test
	public void uncaughtErrorsAreReportedAndBuglyWantsItsId() {
		// The app installs AppExceptionHandler as the default handler at start; calling it
		// directly records an analytics event built from "error", the thread name and the message.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof AppExceptionHandler);
		((AppExceptionHandler) handler).uncaughtException(new Thread("worker"), new IllegalStateException("boom"));
		assertTrue(MobclickAgent.getEvents().contains("error:worker:boom"));

		// With no Bugly id configured, initBuglyStatic shows this warning toast.
		BaseActivityHelper.initBuglyStatic(app);
		assertEquals("注意！！！！！未填写BuglyId！！！！", ShadowToast.getTextOfLatestToast());
	}
}
