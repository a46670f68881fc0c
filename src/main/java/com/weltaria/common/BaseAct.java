/*
 * Base screen for the app. Subclasses build their views in initControls. Resume and pause are
 * reported to UserApp and BaseActivityHelper.
 */
package com.weltaria.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base screen: builds its controls in onCreate and reports resume and pause.
 */
public abstract class BaseAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so subclasses may use the created window.
		initControls();
	}

	protected abstract void initControls();

	@Override
	protected void onResume() {
		super.onResume();
		UserApp.curApp().onResume(this);
		BaseActivityHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		BaseActivityHelper.onPause(this);
		super.onPause();
	}

	public void finishAct() {
		finish();
	}
}
