package com.talrivel.survey.c.android.tianan.util;

import android.content.Context;

import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;

import java.io.File;

/**
 * Start-up step of the main screen: prepares the folder where media taken during video calls
 * is saved (handed to the UWC client as "localpath").
 */
public class AppStartup
{
	private static String localPath;

	public static void init() {
		Context context = ChewangwangApp.getInstance();
		// The folder is files/uwc inside the app's private storage.
		localPath = new File(context.getFilesDir(), "uwc").getAbsolutePath();
	}

	public static void start() {
		File dir = new File(getLocalPath());
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static String getLocalPath() {
		// The path is set on first use, so start and getLocalPath work even if init was never
		// called.
		if (localPath == null) {
			init();
		}
		return localPath;
	}
}
