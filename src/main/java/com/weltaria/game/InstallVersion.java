package com.weltaria.game;

import com.weltaria.common.UserApp;

/**
 * Whether this install is a fresh one rather than an update of an earlier version.
 */
public class InstallVersion {
	private static InstallVersion instance;

	public static InstallVersion getInstance() {
		if (instance == null) {
			instance = new InstallVersion();
		}
		return instance;
	}

	public boolean isInstallVersion() {
		return UserApp.getFirstInstallTime() == UserApp.getCurrentInstallTime();
	}
}
