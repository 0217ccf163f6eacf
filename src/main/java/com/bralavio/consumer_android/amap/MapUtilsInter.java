/*
 * Adds a style getter and a teardown call to AMap's activate and deactivate location source.
 */
package com.bralavio.consumer_android.amap;

import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.MyLocationStyle;

/**
 * 地图定位：作为 AMap 的定位源，提供定位蓝点样式
 */
public interface MapUtilsInter extends LocationSource {

    MyLocationStyle getMyLocationStyle();

    void destroy();
}
