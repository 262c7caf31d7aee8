/*
 * Static getters and setters that store the located city name, longitude, latitude and local
 * address as strings through PreferenceUtil. Each value has its own fixed key, and each getter
 * passes an empty-string default.
 */
package com.talrivel.survey.c.android.tianan.model.main.util;

import com.talrivel.survey.client.android.tianan.userauth.PreferenceUtil;

public class LocationPrefs {
    public static String getCityName() {
        return PreferenceUtil.getString("LOCATION_CITY_NAME", "");
    }

    public static void setCityName(String cityName) {
        PreferenceUtil.putString("LOCATION_CITY_NAME", cityName);
    }

    public static String getLongitude() {
        // Longitude is read and written under "LOCATION_J" and latitude under "LOCATION_Y". Getter
        // and setter must keep using the same key, or saved values stop being found.
        return PreferenceUtil.getString("LOCATION_J", "");
    }

    public static void setLongitude(String value) {
        PreferenceUtil.putString("LOCATION_J", value);
    }

    public static String getLatitude() {
        return PreferenceUtil.getString("LOCATION_Y", "");
    }

    public static void setLatitude(String value) {
        PreferenceUtil.putString("LOCATION_Y", value);
    }

    public static String getLocalAddress() {
        return PreferenceUtil.getString("LOCAL_ADDRESS", "");
    }

    public static void setLocalAddress(String value) {
        PreferenceUtil.putString("LOCAL_ADDRESS", value);
    }

}
