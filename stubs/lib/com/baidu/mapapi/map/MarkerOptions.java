// Stand-in for the vendor map SDK's marker description (fluent builder).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private int zIndex;
    private Bundle extraInfo;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    /** Dragging is not offered by the stand-in map; markers stay where they are put. */
    public MarkerOptions draggable(boolean draggable) { return this; }
    public MarkerOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }
    public MarkerOptions extraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; return this; }

    @Override
    Overlay build() {
        Marker m = new Marker(position, icon, zIndex);
        m.extraInfo = extraInfo;
        return m;
    }
}
