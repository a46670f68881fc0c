/*
 * Starts the game's sign-in through the pay manager. The manager is given the context before the
 * login call, which reports to the delegate.
 */
package com.weltaria.common.login;

import android.content.Context;

import com.weltaria.ad.PayManagerTemplate;

/**
 * The game's sign-in: goes through the pay platform's login hook.
 */
public class LoginUtil {
	private static LoginUtil instance;

	public static LoginUtil getInstance() {
		if (instance == null) {
			instance = new LoginUtil();
		}
		return instance;
	}

	public void gameStartLogin(Context ctx, LoginDelegate delegate) {
		// Set first so the login call below runs with this screen's context.
		PayManagerTemplate.getInstance().setContext(ctx);
		PayManagerTemplate.getInstance().thirdUserLogin(delegate);
	}
}
