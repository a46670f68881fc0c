/*
 * Calls the static entry points the game uses on GameActHelper and BaseActivityHelper, with a
 * MainGameAct built fresh before each test. It checks the intents started, toasts, dialogs, files
 * and window state that result. Calls back into the game are recorded by UserGameHelper as text
 * such as "afterShareApp(0)", which lastGameCall reads. install registers packages so the
 * installed-app checks see them, while file and photo write the inputs for sharing, saving and
 * image picking. Some steps run on other threads or are posted, so those tests poll or idle the
 * main looper before checking.
 */
package com.weltaria.game;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.weltaria.common.AppTestBase;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The static calls the game makes on GameActHelper and BaseActivityHelper, with MainGameAct in front.
 */
public class GameBridgeTest extends AppTestBase {
	private MainGameAct game;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(MainGameAct.class).setup().get();
	}

	/**
	 * Returns the newest recorded call and throws when none has been recorded, which is why the
	 * async test polls for a first call.
	 */
	private static String lastGameCall() {
		return UserGameHelper.getCalls().get(UserGameHelper.getCalls().size() - 1);
	}

	/**
	 * Creates the folder if needed and writes the text as UTF-8, so the file exists with known
	 * content.
	 */
	private static File file(File dir, String name, String text) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return f;
	}

	/**
	 * Registers a bare package with the shadow package manager so later installed checks and
	 * market lookups find it.
	 */
	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(game.getPackageManager()).installPackage(info);
	}

	@Test
	public void shareStartsAChooserAndTellsTheGame() throws Exception {
		// This toast comes from building the game screen, before any share call, since no share
		// SDK key is set.
		assertEquals("没有配置SHARE_SDK_KEY！！！", ShadowToast.getTextOfLatestToast());
		// shareApp wraps an ACTION_SEND carrying the text in a chooser, then tells the game
		// through afterShareApp(0).
		GameActHelper.shareApp("come and play");
		Intent chooser = nextStarted(game);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("come and play", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("afterShareApp(0)", lastGameCall());

		File img = file(game.getFilesDir(), "shot.png", "png");
		// A file is shared through a content URI rather than a file path.
		GameActHelper.shareImageBySys("t", "c", "u", img.getAbsolutePath());
		send = nextStarted(game).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

		// BaseActivityHelper.shareApp shares app_show.png from the files folder with a fixed
		// invitation text that ends in the download URL.
		file(game.getFilesDir(), "app_show.png", "png");
		BaseActivityHelper.shareApp(game);
		send = nextStarted(game).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("我在玩《维塔利亚》，快来一起玩吧！下载地址：https://download.example/weltaria", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

		// Blank text with no image is refused with a toast.
		BaseActivityHelper.shareMessage(game, " ", null);
		assertEquals("没有可分享的内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void qrCodeIsAPngOfTheAskedSize() throws Exception {
		// The sync call returns the path of an image that decodes at exactly the asked size.
		String path = GameActHelper.createQRcodeSyncStatic("https://weltaria.example", 240, 240);
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		assertEquals(240, bitmap.getWidth());
		assertEquals(240, bitmap.getHeight());
		// The async call answers through createQRcodeCallback with a file named after the size;
		// the loop waits up to about 2.5 s for the first recorded call.
		GameActHelper.createQRcodeAsyncStatic("again", 100, 100);
		for (int i = 0; i < 50 && UserGameHelper.getCalls().isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertTrue(lastGameCall(), lastGameCall().matches("createQRcodeCallback\\(.*qrcode_.*_100x100\\.png\\)"));
		assertEquals(64, BaseActivityHelper.Create2DCode("x", 64).getWidth());

		// Asked smaller than the code needs: drawn at its own size, whole, so it still reads.
		String url = "https://weltaria.example/invite?code=ABCDEFGHIJ";
		// The pixels are decoded with ZXing's pure-barcode hint, which reads only a whole,
		// unclipped code, so getting the URL back shows nothing was cut off at 20x20.
		bitmap = BitmapFactory.decodeFile(GameActHelper.createQRcodeSyncStatic(url, 20, 20));
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		BinaryBitmap code = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
		assertEquals(url, new QRCodeReader().decode(code, Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());
	}

	@Test
	public void clipboardKeepsTheCopiedText() throws Exception {
		// Copying shows the success toast, and both getClipboardMsg overloads read the text back.
		BaseActivityHelper.copyMsgToClipboard(game, "gift-code-1");
		assertEquals(game.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
		assertEquals("gift-code-1", GameActHelper.getClipboardMsg(game));
		assertEquals("gift-code-1", GameActHelper.getClipboardMsg());
		// The thread that read it ends.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Any thread whose stack names GameActHelper is given 2 s to end and must then be
			// dead.
			if (Arrays.toString(t.getStackTrace()).contains(GameActHelper.class.getName())) {
				t.join(2000);
				assertFalse(t.isAlive());
			}
		}
		// Copying an empty string gives the copy_empty toast instead.
		BaseActivityHelper.copyMsgToClipboard(game, "");
		assertEquals(game.getString(R.string.copy_empty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openingElsewhereStartsTheRightIntent() {
		// Opening a URL starts a view intent with it and turns off interstitial ads; the base
		// class turns them back on before each test.
		GameActHelper.openUrl("https://weltaria.example/news", true);
		assertEquals("https://weltaria.example/news", nextStarted(game).getDataString());
		assertFalse(UserApp.isAllowShowInter());

		// getAppPackage maps a small index to a package name and gives "" for an index without an
		// entry.
		assertEquals("com.tencent.mobileqq", GameActHelper.getAppPackage(3));
		assertEquals("", GameActHelper.getAppPackage(6));
		// Index 1 reads as not installed, and opening it toasts no_app, until its package is
		// registered.
		assertFalse(GameActHelper.isAppInstalled(1));
		GameActHelper.openApp(1);
		assertEquals(game.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
		install("com.tencent.mm");
		assertTrue(GameActHelper.isAppInstalled(1));
		GameActHelper.openAppScheme("com.tencent.mm", "weixin://dl/moments");
		assertEquals("weixin://dl/moments", nextStarted(game).getDataString());

		install("com.xiaomi.market");
		// With a market app installed the rating page opens in it, addressed to the game's own
		// package.
		assertTrue(BaseActivityHelper.showComment(game));
		Intent market = nextStarted(game);
		assertEquals("market://details?id=com.weltaria.game", market.getDataString());
		assertEquals("com.xiaomi.market", market.getPackage());
		// RESULT_OK for request 119 is accepted and stores a non-empty COMMENT preference.
		assertTrue(BaseActivityHelper.showCommentForResult(game));
		assertTrue(BaseActivityHelper.commentResult(119, Activity.RESULT_OK, null));
		assertFalse(UserApp.curApp().getSharePrefParamValue("COMMENT", "").isEmpty());

		// A null context still starts the view, from the current game screen.
		BaseActivityHelper.gotoUrl(null, "https://weltaria.example/help");
		assertEquals("https://weltaria.example/help", nextStarted(game).getDataString());
		GameActHelper.jumpToSettingStatic();
		assertEquals(android.provider.Settings.ACTION_SETTINGS, nextStarted(game).getAction());
		BaseActivityHelper.sendEmail(game, "help@weltaria.example");
		Intent mail = nextStarted(game);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:help@weltaria.example", mail.getDataString());

		// checkActivities makes starting an intent that nothing resolves fail, so gotoAppStore
		// falls back to the no_market_hint dialog.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		GameActHelper.gotoAppStore("com.other.game");
		assertEquals(game.getString(R.string.no_market_hint), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	@Test
	public void orientationFlipsAndScreenSizeIsCappedByTheGlView() {
		// From UNSPECIFIED, each call flips the orientation kept in GameActHelper.orientation
		// between portrait and landscape, so two calls end where they began, with the requested
		// orientation left fixed to that one.
		game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		int current = game.getResources().getConfiguration().orientation;
		GameActHelper.changeScreenOrientation();
		int flipped = current == Configuration.ORIENTATION_PORTRAIT ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
		assertEquals(flipped, GameActHelper.orientation);
		GameActHelper.changeScreenOrientation();
		assertEquals(current, GameActHelper.orientation);
		assertEquals(current == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
			: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());

		game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		GameActHelper.changeScreenOrientation();
		// The reported height is the GL view's when it is laid out, so a view 30 px shorter gives
		// that height, while a 0-size view falls back to the screen height.
		int width = BaseActivityHelper.getScreenWidth(game);
		int height = BaseActivityHelper.getScreenHeight(game);
		assertTrue(height > width);
		game.mGLSurfaceView.layout(0, 0, width, height - 30);
		assertEquals(height - 30, GameActHelper.getScreenHeight());
		assertEquals(width, GameActHelper.getScreenWidth());
		game.mGLSurfaceView.layout(0, 0, 0, 0);
		assertEquals(height, GameActHelper.getScreenHeight());

		// hideVirtualNavigation sets FLAG_FULLSCREEN and quitFullScreen clears it again.
		BaseActivityHelper.hideVirtualNavigation(game);
		assertTrue((game.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		BaseActivityHelper.quitFullScreen(game);
		assertEquals(0, game.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The short-edges mode lands on the window attributes as the platform value 1.
		BaseActivityHelper.setDisplayCutoutMode(game, BaseActivityHelper.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
		assertEquals(1, game.getWindow().getAttributes().layoutInDisplayCutoutMode);
	}

	@Test
	public void ratingPromptComesOnTheThresholdOncePerDay() {
		GameActHelper helper = game.getHelper();
		// With these arguments the third call shows the prompt dialog; the four calls after it
		// answer false and leave reputation_req_times at "4", so the count starts again after a
		// prompt.
		assertFalse(helper.checkShowComment(3, 2));
		assertFalse(helper.checkShowComment(3, 2));
		assertTrue(helper.checkShowComment(3, 2));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		for (int i = 0; i < 4; i++) {
			assertFalse(helper.checkShowComment(3, 2));
		}
		assertEquals("4", UserApp.getSharePrefParamValue(game, "reputation_req_times", ""));

		install("com.xiaomi.market");
		// Clicking the third child of the dialog layout, with a market installed, closes the
		// dialog, opens the game's market page and calls afterComment() in the game.
		ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		layout.getChildAt(2).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("market://details?id=com.weltaria.game", nextStarted(game).getDataString());
		assertEquals("afterComment()", lastGameCall());
	}

	@Test
	public void vibrationLengthDependsOnTheLevel() {
		// With a vibrator present the shadow records the last duration: 10 ms at level 0 becomes
		// 40, at level 2 it becomes 60, and 120 ms at level 3 stays 120.
		shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(true);
		GameActHelper.vibrateStatic(10, 0);
		assertEquals(40, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		GameActHelper.vibrateStatic(10, 2);
		assertEquals(60, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		GameActHelper.vibrateStatic(120, 3);
		assertEquals(120, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	/**
	 * Writes a blank JPEG of the given size as the captured or picked image.
	 */
	private static File photo(File f, int width, int height) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	/** The image the game was given, as "width x height". */
	private static String pickedShape() {
		// The last call must be exactly imagePickCallback(path); that path is decoded to get the
		// size.
		Matcher m = Pattern.compile("imagePickCallback\\((.*)\\)").matcher(lastGameCall());
		assertTrue(lastGameCall(), m.matches());
		Bitmap bitmap = BitmapFactory.decodeFile(m.group(1));
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	@Test
	public void cameraAndAlbumReturnTheImageCroppedSquare() throws Exception {
		// The camera intent names its output through EXTRA_OUTPUT; the test writes a 400x300 photo
		// into the cache folder under that name before returning RESULT_OK.
		GameActHelper.requsetCameraStatic();
		Intent camera = nextStarted(game);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		photo(new File(game.getCacheDir(), ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()), 400, 300);
		shadowOf(game).receiveResult(camera, Activity.RESULT_OK, null);
		// The result is cropped to a square of the shorter side: 400x300 gives 300x300, and the
		// 200x500 album image below gives 200x200.
		assertEquals("300x300", pickedShape());

		GameActHelper.requsetAlbumStatic();
		Intent album = nextStarted(game);
		assertEquals(Intent.ACTION_PICK, album.getAction());
		File picked = photo(new File(game.getFilesDir(), "picked.jpg"), 200, 500);
		// The album result is passed as a content URI from getFileUri.
		shadowOf(game).receiveResult(album, Activity.RESULT_OK, new Intent().setData(BaseActivityHelper.getFileUri(game, picked)));
		assertEquals("200x200", pickedShape());

		GameActHelper.requestCameraPermissionStatic();
		// -1 is PackageManager.PERMISSION_DENIED, so the game is told false; once
		// READ_MEDIA_IMAGES is granted, the album request answers true with no result round trip.
		game.onRequestPermissionsResult(MainGameAct.REQUEST_CAMERA_PERMISSION, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
		assertEquals("cameraAlbumPermissionCallback(false)", lastGameCall());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
		GameActHelper.requestAlbumPermissionStatic();
		assertEquals("cameraAlbumPermissionCallback(true)", lastGameCall());
	}

	@Test
	public void savedImageGoesToTheCameraFolder() throws Exception {
		File img = file(game.getFilesDir(), "card.png", "png-bytes");
		// The image is copied under its own name into DCIM/Camera on external storage, at the same
		// length, with the save_success toast.
		GameActHelper.copy2SystemDCIM(img.getAbsolutePath());
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/card.png");
		assertTrue(saved.exists());
		assertEquals(img.length(), saved.length());
		assertEquals(game.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

		// A missing source gives save_fail.
		GameActHelper.copyfile(new File(game.getFilesDir(), "missing.png"), saved, true);
		assertEquals(game.getString(R.string.save_fail), ShadowToast.getTextOfLatestToast());
		// Toasts are reset so the next check sees a new save_fail, not the one above; a folder as
		// the source fails too.
		ShadowToast.reset();
		GameActHelper.copyfile(game.getFilesDir(), saved, true);
		assertEquals(game.getString(R.string.save_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitAndWelcomeBackground() {
		// The content frame starts with two children, and startGameForH5Static removes one of
		// them.
		ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, frame.getChildCount());
		GameActHelper.startGameForH5Static();
		assertEquals(1, frame.getChildCount());

		// The exit dialog shows quit_hint; exitAppStatic then finishes the game screen.
		BaseActivityHelper.showExitDialg(game);
		assertEquals(game.getString(R.string.quit_hint), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		GameActHelper.exitAppStatic();
		assertTrue(game.isFinishing());
	}

	@Test
	public void updateFeedbackAndSmallDialogs() {
		// The update and feedback dialogs are checked by their fixed titles, and findPassword by
		// its findpwd_hint message.
		GameActHelper.showUpdateDalogStatic();
		assertEquals("检查更新", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		BaseActivityHelper.showFeedback(game);
		assertEquals("意见反馈", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		UserApp.curApp().findPassword(game);
		assertEquals(game.getString(R.string.findpwd_hint), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

		GameActHelper helper = game.getHelper();
		assertNull(helper.left_layout);
		helper.showProcessDlg("loading");
		assertTrue(helper.mProgressDlg.isShowing());
		// Closing is posted, so the looper is idled before mProgressDlg reads null.
		helper.closeProcessDlg();
		idle(10);
		assertNull(helper.mProgressDlg);

		ListView list = new ListView(game);
		// A header view makes the ListView wrap the adapter, so the observer on the SimpleAdapter
		// firing shows the change notice reached the adapter behind the wrapper.
		list.addHeaderView(new TextView(game));
		SimpleAdapter adapter = new SimpleAdapter(game, new ArrayList<Map<String, ?>>(), 0, new String[0], new int[0]);
		list.setAdapter(adapter);
		final boolean[] changed = {false};
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0] = true;
			}
		});
		BaseActivityHelper.listViewNotifyDataSetChanged(list);
		assertTrue(changed[0]);

		// startActivity starts the given class and applies the in_from_right enter animation.
		UserApp.startActivity(game, MainGameAct.class, false, null);
		assertEquals(MainGameAct.class.getName(), nextStarted(game).getComponent().getClassName());
		assertEquals(R.anim.in_from_right, shadowOf(game).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void moreGamesWaitADayForHiddenBuilds() {
		// The APPVER_TYPE meta-data marks a hidden-more-game build, where the answer depends on
		// the first play time stored as int seconds.
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo("com.weltaria.game")
			.applicationInfo.metaData.putString("APPVER_TYPE", "HIDDEN_MORE_GAME");
		int now = (int) (System.currentTimeMillis() / 1000);
		GameActHelper.setGameUserDefalutIntValue(game, "user_firstPlayTime", now);
		// A first play time of now keeps more games hidden.
		assertFalse(GameActHelper.showMoreGameStatic());
		// 99 days earlier: a gap of 2^33 ms and 408 ms, which int milliseconds would see as 408 ms.
		GameActHelper.setGameUserDefalutIntValue(game, "user_firstPlayTime", now - 8589935);
		assertTrue(GameActHelper.showMoreGameStatic());
	}
}
