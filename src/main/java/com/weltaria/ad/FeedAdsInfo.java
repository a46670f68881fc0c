package com.weltaria.ad;

/**
 * One feed ad handed to the game; index is its slot for trackFeedAds.
 */
public class FeedAdsInfo {
	public int index;
	private String content;

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
