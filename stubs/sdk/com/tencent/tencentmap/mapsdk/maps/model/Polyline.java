// Stand-in for the Tencent map SDK (a map renderer, not served by any registry here): a plain view that keeps
// markers, polygons and the camera, and draws nothing.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class Polyline {
    private final List<LatLng> points;
    private final List<Polyline> owner;

    public Polyline(List<LatLng> points, List<Polyline> owner) {
        this.points = points;
        this.owner = owner;
    }
    public List<LatLng> getPoints() { return points; }
    public void remove() { owner.remove(this); }
}
