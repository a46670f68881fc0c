package com.wedobest.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

/**
 * Stand-in for the feedback service (not served here): a dialog to type feedback in; nothing
 * is sent.
 */
public class FeedbackAPI {
	public static void showFeedback(Context ctx) {
		new AlertDialog.Builder(ctx).setTitle("意见反馈").setView(new EditText(ctx))
			.setPositiveButton("提交", null).setNegativeButton("取消", null).show();
	}
}
