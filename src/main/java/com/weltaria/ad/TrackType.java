/*
 * Feed ad events reported to trackFeedAds: shown, clicked, closed.
 */
package com.weltaria.ad;

public enum TrackType {
	TRACK_SHOW,
	TRACK_CLICK,
	TRACK_CLOSE
}
