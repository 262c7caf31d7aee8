/*
 * Process-wide holder over the default SharedPreferences, storing the resolution type and reading
 * the recordMediaType flag.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsPreferences {

	private static SettingsPreferences instance = null;
	private static Context context = null;
	private static SharedPreferences sp = null;

	/**
	 * Only the first caller's context is kept and used to open the preferences; later contexts are
	 * ignored.
	 */
	public static SettingsPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new SettingsPreferences();
			SettingsPreferences.context = context;
			if (sp == null) {
				sp = PreferenceManager.getDefaultSharedPreferences(SettingsPreferences.context);
			}
		}
		return instance;
	}

	public int getResolutionType() {
		// -1 means no type has been stored yet.
		return sp.getInt("resolutionType", -1);
	}
	
	public void setResolutionType(int resolutionType) {
		SharedPreferences.Editor editor = sp.edit();
		// 仅接受 11、12、13，其余取 11
		if (resolutionType == 13
				|| resolutionType == 11
				|| resolutionType == 12) {
			editor.putInt("resolutionType", resolutionType);
		} else {
			editor.putInt("resolutionType", 11);
		}
		editor.commit();
	}
	
	public boolean isRecordMediaType() {
		// False when the key was never written.
		return sp.getBoolean("recordMediaType", false);
	}

}
