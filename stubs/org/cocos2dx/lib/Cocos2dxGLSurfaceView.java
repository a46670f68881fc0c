package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the engine's GL surface: a plain view with the surface's size. There is no GL
 * thread to resume or pause.
 */
public class Cocos2dxGLSurfaceView extends View {
	public Cocos2dxGLSurfaceView(Context ctx) {
		super(ctx);
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
