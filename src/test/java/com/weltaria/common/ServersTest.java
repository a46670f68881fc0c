/*
 * Runs the app's network paths against a local StubServer started on its default port for each
 * test. The server answers online-config requests from a temp properties file and records the
 * statistics events and install reports it receives. serve rewrites that file, so a later fetch
 * gets new values; startServer writes the default set before starting the server, and stopServer
 * clears the JVM proxy settings and stops it. Fetches and events run off the test thread, so
 * assertions on them go through waitFor, which polls a condition.
 */
package com.weltaria.common;

import android.content.pm.PackageInfo;

import com.umeng.analytics.MobclickAgent;
import com.weltaria.common.net.NetUserApp;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.game.GameActHelper;
import com.weltaria.game.MainGameAct;
import com.weltaria.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Online config, statistics and the install report, through the server stand-in.
 */
public class ServersTest extends AppTestBase {
	private StubServer server;
	private UserApp app;
	private File config;

	/**
	 * Replaces the whole config file, so the next fetch gets exactly this text and nothing left
	 * from before.
	 */
	private void serve(String values) throws Exception {
		FileOutputStream out = new FileOutputStream(config);
		out.write(values.getBytes("UTF-8"));
		out.close();
	}

	@Before
	public void startServer() throws Exception {
		config = File.createTempFile("online", ".properties");
		serve("PolicyUrl=https://policy.example/online.html\ninreview=0\nSERVER_URL=http://game.example/api\n"
			+ "DOWN_APP_URL=https://dl.example/app\ncommenttimes=2\nShowMoreGame=0\n");
		server = new StubServer(StubServer.DEFAULT_PORT, config).start();
		app = UserApp.curApp();
	}

	@After
	public void stopServer() {
		// Proxy settings are JVM system properties; they are cleared here or they would route
		// every later connection in the run.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	/**
	 * Polls done every 50 ms, up to 100 tries (about 5 s), then asserts it once more so a timeout
	 * fails with the message what.
	 */
	private static void waitFor(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
		}
		assertTrue(what, done.call());
	}

	@Test
	public void onlineConfigValuesReachTheirCallers() throws Exception {
		MainGameAct game = Robolectric.buildActivity(MainGameAct.class).setup().get();
		// OpenMarketReview and NeedControlMoreGame are switched on so the online values below
		// decide the more-game and review answers.
		setContant("OpenMarketReview", "true");
		setContant("NeedControlMoreGame", "true");
		// Before any fetch the online map is empty: PolicyUrl is "", design mode is 1, the
		// download URL is the string resource, and the policy URL is built from the locale, ending
		// index_cn.html for China and index_en.html for the US.
		assertFalse(GameActHelper.showMoreGameStatic());
		assertEquals("", BaseActivityHelper.getOnlineConfigParams("PolicyUrl"));
		assertEquals(1, UserApp.getDesignMode(app));
		assertEquals(app.getString(R.string.download_url), BaseActivityHelper.getDownloadAppURL(app));
		Locale.setDefault(Locale.CHINA);
		assertEquals("https://policy.example/app/xieyi/common/index_cn.html", GameActHelper.getPolicyUrl(app));
		Locale.setDefault(Locale.US);
		assertEquals("https://policy.example/app/xieyi/common/index_en.html", GameActHelper.getPolicyUrl(app));

		// The fetch runs off the test thread; waitFor holds until PolicyUrl arrives.
		BaseActivityHelper.updateOnlineConfig(app);
		waitFor("config fetched", () -> !BaseActivityHelper.getOnlineConfigParams("PolicyUrl").isEmpty());
		// After the fetch the online values replace those built-in answers: the policy and
		// download URLs come from the file, design mode becomes 0 and more games turn on.
		assertEquals("https://policy.example/online.html", GameActHelper.getPolicyUrl(app));
		assertEquals(0, UserApp.getDesignMode(app));
		assertEquals("https://dl.example/app", BaseActivityHelper.getDownloadAppURL(app));
		assertTrue(GameActHelper.showMoreGameStatic());
		// With these values the rating check answers false on the first call and true on the
		// second.
		assertFalse(game.getHelper().checkShowComment(5, 1));
		assertTrue(game.getHelper().checkShowComment(5, 1));
		assertEquals("", BaseActivityHelper.getOnlineConfigParams("NoSuchParam"));
		// initServerURL takes SERVER_URL from the fetched values into NetUserApp.
		BaseActivityHelper.initServerURL(app);
		assertEquals("http://game.example/api", NetUserApp.getServerAddr());

		// A new answer replaces the last one whole: a value no longer sent is gone.
		serve("SERVER_URL=http://game2.example/api\n");
		BaseActivityHelper.updateOnlineConfig(app);
		waitFor("config replaced", () -> BaseActivityHelper.getOnlineConfigParams("SERVER_URL").contains("game2"));
		// DOWN_APP_URL is absent from the new answer, so the download URL goes back to the
		// resource.
		assertEquals(app.getString(R.string.download_url), BaseActivityHelper.getDownloadAppURL(app));

		// The next start, in a new process, reads the kept answer before its own fetch answers.
		Field params = DBTOnlineConfigAgent.class.getDeclaredField("configParams");
		params.setAccessible(true);
		((Map<?, ?>) params.get(null)).clear();
		setContant("OnlineConfigUrl", "");
		NetUserApp.setServerAddr("");
		app.appStarted = false;
		app.onAppStart();
		assertEquals("http://game2.example/api", NetUserApp.getServerAddr());
	}

	@Test
	public void eventsReachTheStatisticsServerAndUmengOutsideTheEea() throws Exception {
		// Both calls send to the server off the test thread; the recorded requests carry event=,
		// label= and duration= fields.
		BaseActivityHelper.onEvent("level_start", "L1");
		BaseActivityHelper.onEventDuration("play_time", "L1", 1500);
		waitFor("events sent", () -> server.getEvents().toString().contains("event=play_time")
			&& server.getEvents().toString().contains("event=level_start"));
		List<String> events = server.getEvents();
		assertTrue(events.toString(), events.toString().contains("event=level_start") && events.toString().contains("label=L1"));
		assertTrue(events.toString(), events.toString().contains("duration=1500"));
		// Outside the EEA the same event also reaches Umeng as "event:level_start,L1".
		assertTrue(MobclickAgent.getEvents().contains("event:level_start,L1"));

		// With a German locale the server still gets the event, but neither the event nor the
		// level finish reaches Umeng; the finally block restores the JVM-wide locale even if a
		// check fails.
		Locale.setDefault(Locale.GERMANY);
		try {
			BaseActivityHelper.onEvent("level_fail");
			BaseActivityHelper.onLevelFinish("L1");
			waitFor("event sent", () -> server.getEvents().toString().contains("event=level_fail"));
			assertFalse(MobclickAgent.getEvents().contains("event:level_fail"));
			assertFalse(MobclickAgent.getEvents().contains("finishLevel:L1"));
		} finally {
			Locale.setDefault(Locale.US);
		}
	}

	@Test
	public void installReportIsSentOnceThroughTheProxy() throws Exception {
		// A second installed package gives the report a non-empty installs list.
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		other.applicationInfo = new android.content.pm.ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);

		// Port 1 on localhost has no listener, so the upload fails: the call returns false and the
		// flag stays "0".
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "1");
		app.setSharePrefParamValue("DBT_UploadDownAndOpen", "0");
		assertFalse(BaseActivityHelper.doUploadDownAndOpen("DBT_UploadDownAndOpen", false, ""));
		assertEquals("0", app.getSharePrefParamValue("DBT_UploadDownAndOpen", ""));

		// With the proxy pointed at the server's port the report reaches it; the call then returns
		// true and sets the flag to "1".
		System.setProperty("http.proxyPort", String.valueOf(StubServer.DEFAULT_PORT));
		assertTrue(BaseActivityHelper.doUploadDownAndOpen("DBT_UploadDownAndOpen", false, ""));
		assertEquals("1", app.getSharePrefParamValue("DBT_UploadDownAndOpen", "0"));
		// The newest report is a query string that starts with the app's ids and channel and lists
		// the other package under installs.
		String report = server.getReports().get(server.getReports().size() - 1);
		assertTrue(report, report.startsWith("srcid=ABCD&ostype=1&pkgname=com.weltaria.game&channel=xiaomi"));
		assertTrue(report, report.contains("&reqtype=1&installs=com.example.other"));
	}
}
