package com.jh.listenser;

/**
 * Stand-in for the DAU ad SDK's video listener.
 */
public interface DAUVideoListener {
	void onVideoStarted();

	void onVideoRewarded(String rewardItem);

	void onVideoCompleted();

	void onVideoAdLoaded();

	void onVideoAdFailedToLoad(String message);

	void onVideoAdClosed();
}
