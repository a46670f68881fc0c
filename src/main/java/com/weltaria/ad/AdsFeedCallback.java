/*
 * The answer to a feed ad request: the ads list, or an error and its code.
 */
package com.weltaria.ad;

import java.util.List;

public interface AdsFeedCallback {
	void onRequestFeedAdSuccess(String code, List<FeedAdsInfo> feedAdsList);

	void onRequestFeedAdFail(String error, int code);
}
