package com.jh.listenser;

/**
 * Stand-in for the DAU ad SDK's splash listener.
 */
public interface DAUSplashListener {
	void onShowAd();

	void onReceiveAdSuccess();

	void onReceiveAdFailed(String message);

	void onCloseAd();

	void onClickAd();
}
