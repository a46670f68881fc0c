/*
 * main runs the Launches tests through JUnitCore, and both tests share one StubServer started on
 * first use. Each launch builds WelcomeAct, dismisses a splash ad if one was added, resolves the
 * intent WelcomeAct started to its activity class, builds that activity, waits for the online
 * config and asks the game to sign in.
 */
package com.weltaria.game;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import com.weltaria.common.AppTestBase;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.stub.StubServer;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: GameApp from the manifest, WelcomeAct, the
 * splash, then the screen it opens (MainGameAct), once as a first launch and once as a later
 * launch, printing each screen and what the game and the server received.
 * Run: mvn -q test-compile exec:java
 */
public class StartApp {

	/**
	 * NAME_ASCENDING makes launch1First run before launch2Later; the digit in each name sets the
	 * order.
	 */
	@FixMethodOrder(MethodSorters.NAME_ASCENDING)
	public static class Launches extends AppTestBase {
		private static StubServer server;

		private static void say(String line) {
			System.out.println(line);
		}

		/**
		 * Creates the shared server once, on first call, from a temporary properties file whose
		 * commenttimes=3 is the value launch later polls for.
		 */
		private static StubServer server() throws Exception {
			if (server == null) {
				File config = File.createTempFile("online", ".properties");
				FileOutputStream out = new FileOutputStream(config);
				out.write("commenttimes=3\nShowMoreGame=0\n".getBytes("UTF-8"));
				out.close();
				server = new StubServer(StubServer.DEFAULT_PORT, config).start();
			}
			return server;
		}

		private static void launch(String name) throws Exception {
			StubServer srv = server();
			say("== " + name);
			WelcomeAct welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
			say("screen: WelcomeAct (app " + UserApp.curApp().getClass().getSimpleName() + ", channel "
				+ UserApp.getAppChannelStatic() + ")");
			// A splash ad shows up as a child of this container; its close control is found by the
			// "close" tag that DAUAdzManager's closable frame sets.
			ViewGroup splash = welcome.findViewById(com.weltaria.common.R.id.alimama_layout_iv);
			if (splash.getChildCount() > 0) {
				say("splash ad shown in alimama_layout_iv; closing it");
				idle(1000);
				splash.findViewWithTag("close").performClick();
			} else {
				say("no splash ad, ready at once");
			}
			idle(500);
			Intent next = nextStarted(welcome);
			say("welcome finished: " + welcome.isFinishing() + "; started action " + next.getAction());
			// Resolving through the package manager follows whatever screen WelcomeAct chose
			// instead of naming MainGameAct; if nothing matches, info is null and the next line
			// throws.
			ResolveInfo info = welcome.getPackageManager().resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY);
			Class<?> target = Class.forName(info.activityInfo.name);
			Robolectric.buildActivity(target.asSubclass(android.app.Activity.class), next).setup();
			say("screen: " + target.getSimpleName());
			// Polls at most 50 times at 100 ms, about 5 s, for commenttimes to arrive, then goes
			// on either way, so an empty value gets printed rather than failing the run.
			for (int i = 0; i < 50 && BaseActivityHelper.getOnlineConfigParams("commenttimes").isEmpty(); i++) {
				Thread.sleep(100);
			}
			say("online config commenttimes = " + BaseActivityHelper.getOnlineConfigParams("commenttimes"));
			say("the game asks to sign in: GameActHelper.loginStatic()");
			GameActHelper.loginStatic();
			say("game received: " + UserGameHelper.getCalls());
			Thread.sleep(1000);
			say("statistics server received " + srv.getEvents().size() + " events, e.g. " + srv.getEvents());
		}

		@Test
		public void launch1First() throws Exception {
			launch("first launch");
		}

		@Test
		public void launch2Later() throws Exception {
			// Stores key_first_load and clears the last version before launching, so this run
			// starts from saved state that launch1First did not have.
			UserApp.curApp().setSharePrefParamValue("key_first_load", "1");
			UserApp.setLastVer(null);
			launch("later launch");
		}
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launches.class);
		for (Failure failure : result.getFailures()) {
			System.out.println("FAILED " + failure.getTestHeader() + ": " + failure.getTrace());
		}
		System.out.println(result.wasSuccessful() ? "started fine" : "start failed");
		// The exit status is 0 when both launches pass and 1 when any test fails.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
