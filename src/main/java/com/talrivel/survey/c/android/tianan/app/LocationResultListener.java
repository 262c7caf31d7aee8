/*
 * Stores GPS and network fixes in LocationPrefs, announces the new city info, then stops location
 * updates.
 */
package com.talrivel.survey.c.android.tianan.app;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.talrivel.survey.c.android.tianan.model.main.util.LocationPrefs;

class LocationResultListener implements BDLocationListener {
	final ChewangwangApp app;

	LocationResultListener(ChewangwangApp app) {
		this.app = app;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Any other location type, including failed fixes, leaves the stored values unchanged and
		// keeps location running.
		switch (location.getLocType()) {
		case BDLocation.TypeGpsLocation:// GPS定位结果
		case BDLocation.TypeNetWorkLocation:// 网络定位结果
			LocationPrefs.setCityName(location.getCity());
			LocationPrefs.setLongitude(location.getLongitude()+"");
			LocationPrefs.setLatitude(location.getLatitude()+"");
			LocationPrefs.setLocalAddress(location.getAddrStr()+"");
			this.app.sendBroadcast(new Intent("ACTION_NOTIFY_LOCATION_CITY_INFO"));

			// Stopping after each stored fix means one successful result ends updates until
			// another start broadcast arrives.
			this.app.sendBroadcast(new Intent("DA_GUAN_JIA.LOCATION_STOP"));
			break;
		default:
			
			break;
		}
	}
}
