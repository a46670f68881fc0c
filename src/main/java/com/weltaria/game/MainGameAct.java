/*
 * Runs the game on the engine's activity. onCreate registers the activity with UserApp and sets up
 * the helper, the orientation, the launch intent and static state, then starts ads, pay and share
 * unless the game delays them. The lifecycle, back key, configuration and activity-result
 * callbacks pass on to the ads and pay managers and the activity helpers. For images,
 * requsetCameraAlbum stores the callback and the crop ratio and starts the camera or the picker.
 * onActivityResult then finds the file, crops it if asked and hands over its path. The permission
 * checks keep one pending callback, which onRequestPermissionsResult answers.
 */
package com.weltaria.game;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.ad.PayManagerTemplate;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.camera.ComCheckPermission;
import com.weltaria.common.camera.ComImagePickBack;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The game screen, answering the main and guide actions. It joins the ads, pay, statistics and
 * share to the engine's activity, and serves the game's camera and album requests.
 */
public class MainGameAct extends Cocos2dxActivity {
	/**
	 * onActivityResult and onRequestPermissionsResult tell the image and permission requests apart
	 * by these four codes.
	 */
	static final int REQUEST_CAMERA = 2001;
	static final int REQUEST_ALBUM = 2002;
	static final int REQUEST_CAMERA_PERMISSION = 2003;
	static final int REQUEST_ALBUM_PERMISSION = 2004;
	private final GameActHelper mHelper = new GameActHelper();
	/**
	 * The callback of the latest image request; a new request replaces it.
	 */
	private ComImagePickBack mImagePickBack;
	private ComCheckPermission mCheckPermission;
	/**
	 * The file the camera writes into; it is read only for a REQUEST_CAMERA result.
	 */
	private File mCameraFile;
	/**
	 * 0 means no crop; mCropY is used only when this is above 0.
	 */
	private int mCropX;
	private int mCropY;
	/**
	 * Makes initThirtySDK do its work once, whether onCreate or delayInitThirtySDK calls it first.
	 */
	private boolean mThirtySDKInited = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserApp.curApp().setMainAct(this);
		mHelper.init(this);
		GameActHelper.initOrientation();
		GameActHelper.setGlobeIntent(getIntent());
		BaseActivityHelper.initGameStatic(this);
		// The game may ask to delay the third-party SDKs; it then starts them with delayInitThirtySDK.
		if (!GameActHelper.getDelayInitThirtySDK()) {
			initThirtySDK();
		}
	}

	@Override
	public void delayInitThirtySDK() {
		// Calling this more than once, or after onCreate already started them, starts nothing
		// again.
		initThirtySDK();
	}

	private void initThirtySDK() {
		if (mThirtySDKInited) {
			return;
		}
		// Set before the calls, so a second call returns at once even if one of the starts below
		// throws.
		mThirtySDKInited = true;
		AdsManagerTemplate.getInstance().startRquestAds(this);
		PayManagerTemplate.getInstance().init(this);
		GameActHelper.initShareSDK(this);
	}

	@Override
	protected void onLoadNativeLibraries() {
		GameActHelper.onLoadNativeLibraries(this);
	}

	public GameActHelper getHelper() {
		return mHelper;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back in the game: interstitials turned off on leaving it may show again.
		UserApp.setAllowShowInter(true);
		UserApp.curApp().onResume(this);
		BaseActivityHelper.onResume(this);
		GameActHelper.baiduStatisticsOnResume(this);
	}

	@Override
	protected void onPause() {
		// The helpers are paused before the engine's super.onPause, the reverse of the order
		// onResume uses.
		BaseActivityHelper.onPause(this);
		GameActHelper.baiduStatisticsOnPause(this);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// The ads manager gets the back key first; the exit dialog shows only when it does not
		// consume the key.
		if (!AdsManagerTemplate.getInstance().onBackPressed()) {
			BaseActivityHelper.showExitDialg(this);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GameActHelper.setOrientation(newConfig.orientation);
		AdsManagerTemplate.getInstance().onConfigurationChanged(this, newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the ads, pay and comment handlers; only an OK result with a pending
		// image callback goes further.
		AdsManagerTemplate.getInstance().onActivityResult(requestCode, resultCode, data);
		PayManagerTemplate.getInstance().onActivityResult(requestCode, resultCode, data);
		BaseActivityHelper.commentResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || mImagePickBack == null) {
			return;
		}
		String path = null;
		// The path stays null when the camera did not write its file.
		if (requestCode == REQUEST_CAMERA && mCameraFile != null && mCameraFile.exists()) {
			path = mCameraFile.getAbsolutePath();
		} else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
			// The picked content URI is copied into the cache, so the callback always gets a plain
			// file path.
			path = copyPickedImage(data.getData());
		}
		if (path != null && mCropX > 0) {
			path = cropImage(path);
		}
		// If the path is null (a missing file, or a copy or crop error), the callback is not
		// called at all.
		if (path != null) {
			mImagePickBack.onImagePickSuccess(path);
		}
	}

	@Override
	protected void onStop() {
		PayManagerTemplate.getInstance().stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		AdsManagerTemplate.getInstance().onDestory();
		PayManagerTemplate.getInstance().exit(this);
		super.onDestroy();
	}

	/**
	 * Starts the camera ("camera") or the album picker (any other type); the image's path goes
	 * to callBack. With isCrop, the image is cut to aspectX:aspectY around its centre.
	 */
	public void requsetCameraAlbum(String type, boolean isCrop, int aspectX, int aspectY, ComImagePickBack callBack) {
		mImagePickBack = callBack;
		// Without isCrop the width share is 0, and onActivityResult then skips cropping.
		mCropX = isCrop ? aspectX : 0;
		mCropY = aspectY;
		// Interstitials stay off while the camera or album is open; onResume turns them back on.
		UserApp.setAllowShowInter(false);
		try {
			if ("camera".equals(type)) {
				// The millisecond timestamp gives each shot its own file in the cache directory.
				mCameraFile = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, BaseActivityHelper.getFileUri(this, mCameraFile));
				// Lets the camera app write to the URI it gets in EXTRA_OUTPUT.
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				startActivityForResult(intent, REQUEST_CAMERA);
			} else {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_ALBUM);
			}
		} catch (Exception e) {
			// Reached when no installed app handles the intent; the request then ends with only
			// this toast.
			UserApp.showToast(this, getString(R.string.no_app));
		}
	}

	private String copyPickedImage(Uri uri) {
		try {
			File file = new File(getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
			InputStream in = getContentResolver().openInputStream(uri);
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at the end of the stream, which stops the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			UserApp.LogD("MainGameAct", "picked image fail:" + e.getMessage());
			return null;
		}
	}

	private String cropImage(String path) {
		try {
			Bitmap src = BitmapFactory.decodeFile(path);
			// Takes the largest centred area with the asked ratio: 4000x3000 at 1:1 gives
			// min(4000, 3000) = 3000 and a height of 3000, offset (500, 0). 3000x4000 at 16:9
			// gives width 3000 and a height of 3000*9/16 = 1687, offset (0, 1156). An aspectY of
			// 0, or a file that cannot be decoded (decodeFile returns null), throws here and makes
			// the method return null.
			int width = Math.min(src.getWidth(), src.getHeight() * mCropX / mCropY);
			int height = width * mCropY / mCropX;
			Bitmap crop = Bitmap.createBitmap(src, (src.getWidth() - width) / 2, (src.getHeight() - height) / 2, width, height);
			File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			// The cropped copy is written as JPEG at quality 90 to a new file; the source file is
			// left unchanged.
			crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			UserApp.LogD("MainGameAct", "crop image fail:" + e.getMessage());
			return null;
		}
	}

	public void checkCameraPermission(ComCheckPermission callBack) {
		checkPermission(Manifest.permission.CAMERA, REQUEST_CAMERA_PERMISSION, callBack);
	}

	public void checkAlbumPermission(ComCheckPermission callBack) {
		// Android 13 replaced the storage read permission with READ_MEDIA_IMAGES for pictures.
		checkPermission(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
			: Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_ALBUM_PERMISSION, callBack);
	}

	private void checkPermission(String permission, int requestCode, ComCheckPermission callBack) {
		// Below Android 6 permissions are granted at install, so the callback is answered at once,
		// on the caller's thread.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			callBack.onPermissionResult(true);
		} else {
			// Only one callback waits; a second request before the answer replaces the first,
			// which then gets no answer.
			mCheckPermission = callBack;
			requestPermissions(new String[]{permission}, requestCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if ((requestCode == REQUEST_CAMERA_PERMISSION || requestCode == REQUEST_ALBUM_PERMISSION) && mCheckPermission != null) {
			// An empty grantResults, as when the request is interrupted, counts as a denial; the
			// callback is cleared so a later result cannot reach it.
			mCheckPermission.onPermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
			mCheckPermission = null;
		}
	}
}
