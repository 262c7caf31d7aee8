// Stand-in for the vendor search SDK's point of interest.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Holds only these four fields; the real class also has uid, city and others.
 */
public class PoiInfo {
    public String name;
    public String address;
    public String phoneNum;
    public LatLng location;
}
