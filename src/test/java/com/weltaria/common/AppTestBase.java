package com.weltaria.common;

import android.os.Looper;

import com.umeng.analytics.MobclickAgent;
import com.weltaria.game.UserGameHelper;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a new GameApp from the manifest; the singletons and statics that the app's
 * classes keep across tests in one sandbox are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void clearStatics() throws Exception {
		String[][] statics = {
			{"com.weltaria.ad.AdsManager", "adsManager"},
			{"com.weltaria.ad.PayManager", "payManager"},
			{"com.weltaria.ad.PaySqliteHelper", "instance"},
			{"com.jh.sdk.DAUAdzManager", "instance"},
			{"com.weltaria.common.helpers.GDPRHelperTemplate", "instance"},
			{"com.weltaria.game.GameActHelper", "vibrator"},
			{"com.weltaria.game.GameActHelper", "DBT_GLOBE_INTENT"},
			{"com.weltaria.common.ContantReader", "contants"},
		};
		for (String[] s : statics) {
			Field f = Class.forName(s[0]).getDeclaredField(s[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		Field delay = Class.forName("com.weltaria.game.GameActHelper").getDeclaredField("delayInitThirtySDK");
		delay.setAccessible(true);
		delay.set(null, false);
		// Maps that outlive a test: the online values, and FileProvider's roots (each test has new folders).
		String[][] maps = {
			{"com.weltaria.common.onlineconfig.DBTOnlineConfigAgent", "configParams"},
			{"android.support.v4.content.FileProvider", "sCache"},
		};
		for (String[] m : maps) {
			Field f = Class.forName(m[0]).getDeclaredField(m[1]);
			f.setAccessible(true);
			((java.util.Map<?, ?>) f.get(null)).clear();
		}
		UserApp.setAllowShowInter(true);
		UserGameHelper.clearCalls();
		MobclickAgent.clearEvents();
	}

	/**
	 * Robolectric ends each test by calling the app's onTerminate, which ends the process
	 * (UserApp.doAppExit); the test JVM has to live on, so the app is let go without it.
	 */
	@After
	public void skipTerminate() {
		RuntimeEnvironment.application = null;
	}

	/** The next activity the screen started, past the runtime permission requests. */
	protected static Intent nextStarted(Activity act) {
		Intent intent = shadowOf(act).getNextStartedActivity();
		while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
			intent = shadowOf(act).getNextStartedActivity();
		}
		return intent;
	}

	/** Sets a value of the constants file for this test. */
	protected static void setContant(String key, String value) {
		ContantReader.getContants().setProperty(key, value);
	}

	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
