/*
 * Hostname verifier that logs the requested host and the session's peer host, then returns
 * whatever the platform default verifier decides.
 */
package com.talrivel.survey.c.android.tianan.util;

import android.util.Log;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Delegates to the platform verifier and only adds logging.
 */
class LoggingHostnameVerifier implements HostnameVerifier
{
	/**
	 * Captured when the class loads, so a default verifier installed later is not consulted here.
	 */
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {

		Log.d("tag", "hostname=" + hostname + "," +
				"PeerHost= " + session.getPeerHost());

		return PLATFORM_VERIFIER.verify(hostname, session);
	}
}
