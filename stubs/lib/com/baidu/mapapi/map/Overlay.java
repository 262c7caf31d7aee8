// Stand-in for the vendor map SDK's overlay base: something drawn on a MapView.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    Bundle extraInfo;

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
