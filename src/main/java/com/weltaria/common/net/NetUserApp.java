package com.weltaria.common.net;

import com.weltaria.common.UserApp;

/**
 * An app that talks to a server: keeps the server address, which the online config may change.
 */
public class NetUserApp extends UserApp {
	private static String serverAddr = "";

	public static void setServerAddr(String addr) {
		serverAddr = addr;
	}

	public static String getServerAddr() {
		return serverAddr;
	}
}
