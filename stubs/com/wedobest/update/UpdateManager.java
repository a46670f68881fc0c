package com.wedobest.update;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the update service (not served here): there is never a newer version.
 */
public class UpdateManager {
	public static void checkUpdate(Context ctx) {
		Log.d("UpdateManager", "no update for " + ctx.getPackageName());
	}

	public static void showUpdateDialog(Context ctx) {
		new AlertDialog.Builder(ctx).setTitle("检查更新").setMessage("已是最新版本")
			.setPositiveButton("确定", null).show();
	}
}
