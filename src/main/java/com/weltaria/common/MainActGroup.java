package com.weltaria.common;

import android.app.ActivityGroup;

/**
 * A main screen that hosts other screens; UserApp.exitApp finishes it through finishAct.
 */
@SuppressWarnings("deprecation")
public class MainActGroup extends ActivityGroup {
	public void finishAct() {
		finish();
	}
}
