package com.talrivel.survey.c.android.tianan.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

/**
 * 获取GPS信息的工具类
 *
 */

public class LocationHelper
{
	double latitude;// 纬度
	double longitude;// 经度

	private Location lastLocation; // 缓存的位置信息
	private LocationManager locationManager;

	private Context context;


	public LocationHelper(Context context) {
		this.context = context;
	}

	/**
	 * 取得当前位置信息:经度,纬度
	 */
	public String getLocationString() {
		// 获得LocationManager 引用
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		//所有可用的Provider的名称
		locationManager.getAllProviders();

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE); // 较高精度
		criteria.setCostAllowed(true); //允许需要资费
		criteria.setPowerRequirement(Criteria.POWER_HIGH);
		criteria.setSpeedRequired(true);
		criteria.setAltitudeRequired(true); //需要海拔

		// Null when no enabled provider matches (location off): then only the network and
		// passive fixes below are tried.
		String locationProvider = locationManager
				.getBestProvider(criteria, true);

		if (locationProvider != null) {
			//Sets the minimum time interval between location updates, in milliseconds.
			// 数值$minTime 注意细节，会影响系统负荷，自己斟酌
			//Sets the minimum distance between location updates, in meters.
			// 数值$minDistance 注意细节，会影响系统负荷，自己斟酌
			LocationUpdateListener listener = new LocationUpdateListener(this);
			locationManager
					.requestLocationUpdates(locationProvider, 60000, 100, listener);

			lastLocation = locationManager.getLastKnownLocation(locationProvider);
			// Each call makes a new listener: it goes once the fix is read, so none stays registered.
			locationManager.removeUpdates(listener);
		}

		locationManager.getProviders(true);
		if (lastLocation != null) {
			latitude = lastLocation.getLatitude();
			longitude = lastLocation.getLongitude();
		} else {
			lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (lastLocation != null) {
				latitude = lastLocation.getLatitude();
				longitude = lastLocation.getLongitude();
			} else {
				lastLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
				if (lastLocation != null) {
					latitude = lastLocation.getLatitude();
					longitude = lastLocation.getLongitude();
				}
			}
		}
		String ret = "";
		// 判断是否Location存在
		if (lastLocation != null) {
			// Longitude comes first, then latitude.
			ret = String.valueOf(longitude) + "," + String.valueOf(latitude);
		}
		else {
			ret = "获取位置信息失败";
		}
		return ret;
	}



}
