// Stand-in for the Tencent map SDK (a map renderer, not served by any registry here): a plain view that keeps
// markers, polygons and the camera, and draws nothing.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();

    public PolylineOptions addAll(Iterable<LatLng> all) {
        for (LatLng point : all) points.add(point);
        return this;
    }
    public PolylineOptions width(float width) { return this; }
    public PolylineOptions color(int color) { return this; }
    public List<LatLng> getPoints() { return points; }
}
