// Stand-in for the vendor map SDK's initialiser: the stand-in map, location and search classes need no set-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
        // nothing to prepare: no native engine, key check or tile cache
    }
}
