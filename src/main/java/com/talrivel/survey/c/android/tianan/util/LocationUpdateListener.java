package com.talrivel.survey.c.android.tianan.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps the helper's latitude and longitude up to date with location updates while it is registered.
 */
class LocationUpdateListener implements LocationListener
{
	private final LocationHelper helper;

	LocationUpdateListener(LocationHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onLocationChanged(Location location) {
		// A null fix keeps the last coordinates.
		if (location != null) {
			helper.latitude = location.getLatitude();
			helper.longitude = location.getLongitude();
		}
	}

	// Abstract before API 30, so they are kept for older devices.
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
