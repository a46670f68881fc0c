/*
 * Kinds of ad; the name starts the value of the ads_show event.
 */
package com.weltaria.ad;

public enum ADSTYPE {
	INSERT
}
