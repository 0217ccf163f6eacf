// Stand-in for the Tencent map SDK (a map renderer, not served by any registry here): a plain view that keeps
// markers, polygons and the camera, and draws nothing.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MarkerOptions {
    private LatLng position;

    public MarkerOptions() { }

    public MarkerOptions(LatLng position) { this.position = position; }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) { return this; }

    public MarkerOptions draggable(boolean draggable) { return this; }

    public LatLng getPosition() { return position; }
}
