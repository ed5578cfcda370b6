/*
 * Persists three settings, the contents version, the text zoom and whether to show the how-to, in
 * the app's default SharedPreferences. Each getter and setter looks the preferences up again
 * through MainActivity's context, so that context must exist before any call. Setters use commit,
 * which writes synchronously before returning.
 */
package com.lg.lgv33.jp.manual.main;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.NSObject;

public class AppSetting extends NSObject {

	private final static String kSettingKeyContentsVersion = "contents_version";
	public final static String kSettingKeyFontSize = "text_zoom";
	public final static String kSettingKeyShowHowToUse = "show_howto_use";
	public final static int kDefaultTextZoom = 100;

	public void setContentsVersion(int version) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity
				.context().getApplicationContext());
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(kSettingKeyContentsVersion, version);
		editor.commit();
	}

	public int contentsVersion() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity
				.context().getApplicationContext());
		// -1 means no version has been stored yet.
		return pref.getInt(kSettingKeyContentsVersion, -1);
	}

	public void setTextZoom(int zoom) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity
				.context().getApplicationContext());
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(kSettingKeyFontSize, zoom);
		editor.commit();
	}

	public int textZoom() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity
				.context().getApplicationContext());
		// Falls back to 100 when no zoom has been saved.
		return pref.getInt(kSettingKeyFontSize, kDefaultTextZoom);
	}

	public void setShowHowToUse(boolean yesOrNo) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity
				.context().getApplicationContext());
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(kSettingKeyShowHowToUse, yesOrNo);
		editor.commit();
	}

	public boolean showHowToUse() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity
				.context().getApplicationContext());
		// Defaults to true, so the how-to counts as wanted until false is saved.
		return pref.getBoolean(kSettingKeyShowHowToUse, true);
	}
}
