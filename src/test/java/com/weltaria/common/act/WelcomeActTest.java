/*
 * Drives WelcomeAct through Robolectric in four cases: a first launch that asks for permissions
 * and goes to the guide, a later launch that holds on the splash ad until it is closed, an init
 * failure, and a second welcome screen opened over the first. A stored "key_first_load" of "1" is
 * what makes a launch count as a later one. nextStarted skips the permission requests when
 * checking where the screen went, and idle advances the main looper so posted steps run.
 */
package com.weltaria.common.act;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltaria.common.AppExceptionHandler;
import com.weltaria.common.AppTestBase;
import com.weltaria.common.R;
import com.weltaria.common.UserApp;
import com.weltaria.game.MainGameAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActTest extends AppTestBase {

	@Test
	public void firstLaunchGoesStraightToTheGuide() {
		// Setup installs the crash handler, sets the first-day flag, the background and the beian
		// text, hides the channel image and adds no splash ad; bIsInitReady is 1 at this point.
		WelcomeAct act = Robolectric.buildActivity(WelcomeAct.class).setup().get();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppExceptionHandler);
		assertEquals("true", UserApp.getSharePrefParamValue(act, "dbt_user_1_day_start_key", ""));
		assertNotNull(act.findViewById(R.id.welcome).getBackground());
		assertEquals(View.GONE, act.findViewById(R.id.img_channel).getVisibility());
		assertTrue(((TextView) act.findViewById(R.id.tx_beian)).getText().toString().startsWith(act.getString(R.string.beian)));
		assertEquals(1, act.bIsInitReady);
		assertEquals(0, ((ViewGroup) act.findViewById(R.id.alimama_layout_iv)).getChildCount());
		// The permission request is started first; the guide intent follows only after 200 ms of
		// looper time.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(act).getNextStartedActivity().getAction());
		idle(200);
		Intent next = nextStarted(act);
		assertEquals("com.weltaria.app.guide", next.getAction());
		// The guide action resolves to MainGameAct through the manifest, and the welcome screen
		// finishes once it has started it.
		ResolveInfo target = act.getPackageManager().resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY);
		assertEquals(MainGameAct.class.getName(), target.activityInfo.name);
		assertTrue(act.isFinishing());
	}

	@Test
	public void laterLaunchWaitsForTheSplashAdThenOpensMain() {
		UserApp.curApp().setSharePrefParamValue("key_first_load", "1");
		UserApp.setLastVer(null);
		WelcomeAct act = Robolectric.buildActivity(WelcomeAct.class).setup().get();
		ViewGroup splash = act.findViewById(R.id.alimama_layout_iv);
		// On a later launch the splash container gets one child, and after 2 s the screen is still
		// waiting: bIsInitReady is 0 and nothing else has been started.
		assertEquals(1, splash.getChildCount());
		idle(2000);
		assertEquals(0, act.bIsInitReady);
		assertNull(nextStarted(act));

		// Clicking the view tagged "close" ends the wait; 200 ms later the main action is started
		// and the screen finishes.
		splash.findViewWithTag("close").performClick();
		idle(200);
		assertEquals("com.weltaria.app.main", nextStarted(act).getAction());
		assertTrue(act.isFinishing());
	}

	@Test
	public void initFailBeforeReadyShowsTheLoadError() {
		UserApp.curApp().setSharePrefParamValue("key_first_load", "1");
		WelcomeAct act = Robolectric.buildActivity(WelcomeAct.class).setup().get();
		// Failing before the screen is ready shows the load error toast and finishes the screen.
		act.initFail();
		assertEquals(act.getString(R.string.load_data_error), ShadowToast.getTextOfLatestToast());
		assertTrue(act.isFinishing());
	}

	@Test
	public void aSecondWelcomeScreenIsFinishedByTheAds() {
		WelcomeAct first = Robolectric.buildActivity(WelcomeAct.class).setup().get();
		assertFalse(first.isFinishing());
		// The second screen is only created, not set up; it finishes during create while the first
		// stays open.
		WelcomeAct second = Robolectric.buildActivity(WelcomeAct.class).create().get();
		assertTrue(second.isFinishing());
	}
}
