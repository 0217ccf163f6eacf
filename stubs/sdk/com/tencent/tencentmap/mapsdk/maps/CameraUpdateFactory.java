// Stand-in for the Tencent map SDK (a map renderer, not served by any registry here): a plain view that keeps
// markers, polygons and the camera, and draws nothing.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() { }

    /** Centres on the point, keeping the zoom. */
    public static CameraUpdate newLatLng(LatLng target) { return new CameraUpdate(target, null); }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) { return new CameraUpdate(target, zoom); }

    /** Centres on the bounds (the zoom that would fit them is not computed: nothing is drawn). */
    public static CameraUpdate newLatLngBounds(com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds.getCenter(), null);
    }

    /** As newLatLngBounds, with a padding per side. */
    public static CameraUpdate newLatLngBoundsRect(com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds bounds,
            int left, int right, int top, int bottom) {
        return new CameraUpdate(bounds.getCenter(), null);
    }
}
