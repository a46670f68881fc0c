package com.jh.listenser;

import com.jh.adapters.DAUNativeAdsInfo;

import java.util.List;

/**
 * Stand-in for the DAU ad SDK's native ad listener.
 */
public interface DAUNativeListener {
	void onReceiveNativeAdSuccess(List<DAUNativeAdsInfo> adList);

	void onReceiveNativeAdFailed(String error);
}
