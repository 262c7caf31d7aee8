// Stand-in for the vendor map SDK's overlay description base.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay build();
}
