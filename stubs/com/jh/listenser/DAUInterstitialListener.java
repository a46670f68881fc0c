package com.jh.listenser;

/**
 * Stand-in for the DAU ad SDK's interstitial listener.
 */
public interface DAUInterstitialListener {
	void onShowAd();

	void onReceiveAdSuccess();

	void onReceiveAdFailed(String message);

	void onCloseAd();

	void onClickAd();
}
