package com.jh.adapters;

import android.view.View;

/**
 * Stand-in for one DAU native ad: a content text, and the state the game's tracking left it in.
 */
public class DAUNativeAdsInfo {
	private final String content;
	public View shownIn;
	public boolean clicked;
	public boolean removed;

	public DAUNativeAdsInfo(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void attachAdView(View view) {
		shownIn = view;
	}

	public void onClickAd(View view) {
		clicked = true;
	}

	public void onRemoveAd(View view) {
		removed = true;
		shownIn = null;
	}
}
