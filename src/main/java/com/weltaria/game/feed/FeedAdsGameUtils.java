package com.weltaria.game.feed;

/**
 * The game's feed ad positions: start screen, game over and the big one.
 */
public class FeedAdsGameUtils {
	private static FeedAdsGameUtils instance;
	private String startPosId;
	private String overPosId;
	private String bigPosId;

	public static FeedAdsGameUtils getInstance() {
		if (instance == null) {
			instance = new FeedAdsGameUtils();
		}
		return instance;
	}

	public void init(String startPosId, String overPosId, String bigPosId) {
		this.startPosId = startPosId;
		this.overPosId = overPosId;
		this.bigPosId = bigPosId;
	}
}
