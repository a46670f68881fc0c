package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the Cocos2d-x engine's activity (the engine and the game's native code are not
 * part of this project): a plain view in place of the GL surface, under the welcome background
 * that the game removes when it starts. The native library is not loaded here.
 */
public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;
	public Cocos2dxGLSurfaceView mGLSurfaceView;
	private FrameLayout mFrameLayout;
	private ImageView mWelcomeBg;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mFrameLayout = new FrameLayout(this);
		mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
		mGLSurfaceView.setBackgroundColor(Color.BLACK);
		mFrameLayout.addView(mGLSurfaceView, new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mWelcomeBg = new ImageView(this);
		mWelcomeBg.setScaleType(ImageView.ScaleType.FIT_XY);
		int bg = getResources().getIdentifier("welcome", "drawable", getPackageName());
		if (bg != 0) mWelcomeBg.setImageResource(bg);
		mFrameLayout.addView(mWelcomeBg, new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(mFrameLayout);
	}

	/** The engine loads the game's .so here; the stand-in has none and never calls it. */
	protected void onLoadNativeLibraries() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
	}

	@Override
	protected void onPause() {
		mGLSurfaceView.onPause();
		super.onPause();
	}

	public Cocos2dxGLSurfaceView getCocos2dxGLSurfaceView() {
		return mGLSurfaceView;
	}

	public void delayInitThirtySDK() {
	}

	public void removeWeclomeBg() {
		if (mWelcomeBg != null) {
			mFrameLayout.removeView(mWelcomeBg);
			mWelcomeBg = null;
		}
	}
}
