package com.talletia.ngcc.uwc.util;

import android.content.Context;
import android.provider.Settings;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device values sent to WAS and the SIP stack.
 */
public class PhoneParam {

	/**
	 * First IPv4 address of an interface that is up and not loopback, or null if there is none.
	 */
	public static String getLocalIpAddress(Context context) {
		try {
			// Any exception while listing is printed, and the method then returns null.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					// IPv6 addresses are skipped. The first IPv4 address in enumeration order
					// wins.
					if (addr instanceof java.net.Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The device's Android id; never null (empty when unknown).
	 */
	public static String getTerminalNo(Context context) {
		// ANDROID_ID can be null, so it is mapped to "" to keep the result non-null.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
