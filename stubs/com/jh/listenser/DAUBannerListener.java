package com.jh.listenser;

/**
 * Stand-in for the DAU ad SDK's banner listener.
 */
public interface DAUBannerListener {
	void onShowAd();

	void onReceiveAdSuccess();

	void onReceiveAdFailed(String message);

	void onCloseAd();

	void onClickAd();
}
