package com.weltaria.common.ct;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weltaria.common.R;
import com.weltaria.common.UserApp;

public class CtUrlHelper {

	/**
	 * The id of a resource named by "res://type/name", or 0 when there is none.
	 */
	public static int getAndroidResourceIdOfURL(String url) {
		if (url == null || !url.startsWith("res://")) {
			return 0;
		}
		String[] parts = url.substring("res://".length()).split("/");
		if (parts.length != 2) {
			return 0;
		}
		Context ctx = UserApp.curApp();
		return ctx.getResources().getIdentifier(parts[1], parts[0], ctx.getPackageName());
	}

	/**
	 * Opens url in the app that views it, under the chooser title when one is given.
	 */
	public static void gotoURL(Context ctx, String title, String url) {
		UserApp.setAllowShowInter(false);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (title != null) {
			intent = Intent.createChooser(intent, title);
		}
		try {
			ctx.startActivity(intent);
		} catch (Exception e) {
			UserApp.showToast(ctx, ctx.getString(R.string.no_app));
		}
	}
}
