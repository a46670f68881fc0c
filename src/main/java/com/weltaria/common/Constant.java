/*
 * Publishing channels, paired by index with their market's package: e.g. "xiaomi" at 0 goes with
 * "com.xiaomi.market" at 0.
 */
package com.weltaria.common;

/**
 * Publishing channels and the package of each channel's app market.
 */
public class Constant {
	public static final String[] PUB_CHANNEL_TAGS = {
		"xiaomi", "huawei", "oppo", "vivo", "meizu", "tencent", "qihoo360", "baidu", "samsung", "google"
	};
	public static final String[] PUB_CHANNEL_APPS = {
		"com.xiaomi.market", "com.huawei.appmarket", "com.oppo.market", "com.bbk.appstore", "com.meizu.mstore",
		"com.tencent.android.qqdownloader", "com.qihoo.appstore", "com.baidu.appsearch",
		"com.sec.android.app.samsungapps", "com.android.vending"
	};
}
