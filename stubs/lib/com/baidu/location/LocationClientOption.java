// Stand-in for the vendor location SDK's request options.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving }

    LocationMode mode = LocationMode.Hight_Accuracy;
    boolean openGps, needAddress, locationNotify;
    int scanSpan;

    public LocationClientOption() {
    }

    LocationClientOption(LocationClientOption o) {
        mode = o.mode;
        openGps = o.openGps;
        needAddress = o.needAddress;
        locationNotify = o.locationNotify;
        scanSpan = o.scanSpan;
    }

    public void setLocationMode(LocationMode mode) { this.mode = mode; }
    /** Coordinates are always delivered as Android reports them; the type is not converted. */
    public void setCoorType(String coorType) { }
    /** Milliseconds between fixes; below 1000 only one fix per start. */
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    /** With a GPS fix, repeat every second. */
    public void setLocationNotify(boolean notify) { this.locationNotify = notify; }
    public void setIsNeedAddress(boolean need) { this.needAddress = need; }
    public void setAddrType(String addrType) { this.needAddress = "all".equals(addrType); }
}
