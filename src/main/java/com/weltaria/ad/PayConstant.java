package com.weltaria.ad;

/**
 * The products on sale: id, title and price (yuan) at the same index.
 */
public class PayConstant {
	public static final String[] PayItemIds = {
		"com.weltaria.game.coin60", "com.weltaria.game.coin300", "com.weltaria.game.noads"
	};
	public static final String[] PayItemTitles = {
		"60金币", "300金币", "去除广告"
	};
	public static final String[] PayItemPrices = {
		"6", "30", "12"
	};
}
