package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

/**
 * Stand-in for the Xiaomi game SDK (its sign-in and billing services can't be had here).
 * Sign-in answers a plain local account kept on this device; billing always answers that the
 * purchase failed, unpaid (-18003). Only tests may give other answers.
 */
public class MiCommplatform {
	public static final int PAY_FAILED = -18003;
	private static MiCommplatform instance;
	private MiAppInfo appInfo;
	static int loginCode = 0;
	static int payCode = PAY_FAILED;

	public static void Init(Context ctx, MiAppInfo info) {
		getInstance().appInfo = info;
	}

	public static MiCommplatform getInstance() {
		if (instance == null) {
			instance = new MiCommplatform();
		}
		return instance;
	}

	public void miLogin(Activity act, OnLoginProcessListener listener) {
		if (loginCode != 0) {
			listener.finishLoginProcess(loginCode, null);
			return;
		}
		SharedPreferences sp = act.getSharedPreferences("mi_account", Context.MODE_PRIVATE);
		String uid = sp.getString("uid", "");
		if (uid.length() == 0) {
			uid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L));
			sp.edit().putString("uid", uid).commit();
		}
		listener.finishLoginProcess(0, new MiAccountInfo(uid, "mi_" + uid, UUID.randomUUID().toString()));
	}

	public void miUniPay(Activity act, MiBuyInfo buyInfo, OnPayProcessListener listener) throws RemoteException {
		if (appInfo == null) {
			throw new RemoteException("MiCommplatform.Init was not called");
		}
		listener.finishPayProcess(payCode);
	}
}
