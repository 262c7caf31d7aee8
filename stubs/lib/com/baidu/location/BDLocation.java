// Stand-in for the vendor location SDK's result: one fix taken from Android's LocationManager (+ Geocoder address).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    /** No fix available (no provider has one, or no location permission). */
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude, longitude;
    private final float radius;
    private final String city, addrStr;

    BDLocation(int locType, double latitude, double longitude, float radius, String city, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
        this.addrStr = addrStr;
    }

    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    /** Accuracy in metres. */
    public float getRadius() { return radius; }
    public String getCity() { return city; }
    public String getAddrStr() { return addrStr; }
}
