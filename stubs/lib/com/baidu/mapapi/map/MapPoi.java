// Stand-in for the vendor map SDK's base-map point of interest; the stand-in map draws none, so none is ever tapped.
package com.baidu.mapapi.map;

public class MapPoi {
}
