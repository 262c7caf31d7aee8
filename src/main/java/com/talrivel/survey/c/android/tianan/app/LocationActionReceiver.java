/*
 * Turns the four location broadcast actions into calls on the app's location client, switching the
 * mode where asked.
 */
package com.talrivel.survey.c.android.tianan.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.LocationClientOption.LocationMode;

class LocationActionReceiver extends BroadcastReceiver {
	final ChewangwangApp app;
	
	LocationActionReceiver(ChewangwangApp app) {
		super();
		this.app = app;
	}

	@Override
	public synchronized void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		switch (action) {
		case "DA_GUAN_JIA.LOCATION_START": {// 开始定位
			this.app.configureLocation();
			this.app.locationClient.start();
			break;
		}

		case "DA_GUAN_JIA.LOCATION_STOP": {// 停止定位
			this.app.locationClient.stop();
			break;
		}

		case "DA_GUAN_JIA.LOCATION_HIGHT": {// 高精度模式
			this.app.locationMode = LocationMode.Hight_Accuracy;
			// Stopping first and then configuring and restarting makes the client pick up the
			// changed locationMode.
			this.app.locationClient.stop();

			this.app.configureLocation();
			this.app.locationClient.start();
			break;
		}

		case "DA_GUAN_JIA.LOCATION_BATTERY": {// 节电模式
			this.app.locationMode = LocationMode.Battery_Saving;
			this.app.locationClient.stop();

			this.app.configureLocation();
			this.app.locationClient.start();
			break;
		}
		}
	}
}
