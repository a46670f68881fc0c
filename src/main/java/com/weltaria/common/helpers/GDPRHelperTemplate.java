/*
 * Decides whether consent rules apply and shows the consent dialog. The country is taken from the
 * SIM, else from the locale, and compared with a fixed list of 30 EEA codes. showGDPRDialog is
 * true from the moment the dialog is asked for until it is dismissed.
 */
package com.weltaria.common.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.weltaria.common.UserApp;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells whether the user is in the EEA (or the country is unknown), and shows the consent dialog.
 */
public class GDPRHelperTemplate {
	private static final List<String> EEA_COUNTRIES = Arrays.asList(
		"AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IS", "IE", "IT",
		"LV", "LI", "LT", "LU", "MT", "NL", "NO", "PL", "PT", "RO", "SK", "SI", "ES", "SE");
	private static GDPRHelperTemplate instance;
	private boolean showGDPRDialog = false;

	public static GDPRHelperTemplate getInstance() {
		if (instance == null) {
			instance = new GDPRHelperTemplate();
		}
		return instance;
	}

	/**
	 * The SIM's country decides, else the locale's; no country at all counts as unknown.
	 */
	public boolean isRequestLocationInEeaOrUnknown(Context ctx) {
		// Starts empty so that a failed SIM lookup falls through to the locale.
		String country = "";
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// A missing telephony service or a lookup error is swallowed; the locale is used then.
			country = tm.getSimCountryIso();
		} catch (Exception e) {
		}
		if (TextUtils.isEmpty(country)) {
			country = Locale.getDefault().getCountry();
		}
		// No country at all counts as in the EEA. Locale.US upper-casing turns e.g. "de" into "DE"
		// on any device language.
		return TextUtils.isEmpty(country) || EEA_COUNTRIES.contains(country.toUpperCase(Locale.US));
	}

	public boolean isShowGDPRDialog() {
		return showGDPRDialog;
	}

	public void showGDPRInApp(Context ctx) {
		// Set before show, so isShowGDPRDialog is already true while the dialog is being built.
		showGDPRDialog = true;
		new AlertDialog.Builder(ctx)
			.setTitle("隐私政策")
			.setMessage("我们会收集设备信息用于统计与广告，详见隐私政策。")
			.setCancelable(false)
			.setPositiveButton("同意", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Runs however the dialog closes, so the flag never stays set.
					showGDPRDialog = false;
					UserApp.LogD("GDPRHelperTemplate", "GDPR dialog closed");
				}
			})
			.show();
	}
}
