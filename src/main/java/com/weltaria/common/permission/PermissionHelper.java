package com.weltaria.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.weltaria.common.UserApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the runtime permissions that the app's own calls need: phone state for the device ids,
 * storage for saved images.
 */
public class PermissionHelper {
	private static final int REQUEST_CODE = 1001;
	private static final String[] PERMISSIONS = {
		Manifest.permission.READ_PHONE_STATE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	private final Activity mActivity;

	public PermissionHelper(Activity act) {
		mActivity = act;
	}

	public void requestPermissions() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		List<String> missing = new ArrayList<String>();
		for (String p : PERMISSIONS) {
			if (mActivity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
				missing.add(p);
			}
		}
		if (!missing.isEmpty()) {
			mActivity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
		}
	}

	/**
	 * @return true when the result answers this helper's request
	 */
	public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE) {
			return false;
		}
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			UserApp.LogD("PermissionHelper", permissions[i] + ":" + (grantResults[i] == PackageManager.PERMISSION_GRANTED));
		}
		return true;
	}
}
