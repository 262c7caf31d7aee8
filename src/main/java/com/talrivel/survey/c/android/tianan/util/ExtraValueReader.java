package com.talrivel.survey.c.android.tianan.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.ez08.support.util.EzValue;
import com.ez08.tools.IntentTools;

/**
 * Reads reply extras and the network state.
 */
public class ExtraValueReader
{
	/** A nested message extra (kept as a Bundle) as an EzValue; null when absent. */
	public static EzValue readValue(Intent intent, String key) {
		Bundle bundle = intent.getBundleExtra(key);
		return bundle == null ? null : IntentTools.bundle2KeyValues(bundle);
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active, and that reads as not connected.
		return info != null && info.isAvailable();
	}
}
