/*
 * Sends one ads_show event whose value joins the ad kind and name, e.g. INSERT and "home" give
 * "INSERT_home".
 */
package com.weltaria.ad;

import android.content.Context;

import com.weltaria.common.BaseActivityHelper;

/**
 * Ad statistics events.
 */
public class AdsAnalytics {
	public static void EventAdsAnalyticsShow(Context ctx, ADSTYPE type, String name) {
		BaseActivityHelper.onEvent(ctx, "ads_show", type.name() + "_" + name);
	}
}
