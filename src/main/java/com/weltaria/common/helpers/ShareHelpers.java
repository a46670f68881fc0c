package com.weltaria.common.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;

import java.io.File;

/**
 * Shares a text, with an image when its file exists, through the system share chooser.
 */
public class ShareHelpers {

	public void shareContent(Context ctx, String msg, Uri imgUri) {
		UserApp.setAllowShowInter(false);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, msg);
		intent.setType("text/plain");
		if (imgUri != null && "file".equals(imgUri.getScheme())) {
			// A file is shared through the FileProvider, and only when it is there.
			File file = new File(imgUri.getPath());
			imgUri = file.exists() ? BaseActivityHelper.getFileUri(ctx, file) : null;
		}
		if (imgUri != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, imgUri);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		Intent chooser = Intent.createChooser(intent, "");
		if (!(ctx instanceof android.app.Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			ctx.startActivity(chooser);
		} catch (ActivityNotFoundException e) {
			UserApp.showToast("No Share App Found");
		}
	}
}
