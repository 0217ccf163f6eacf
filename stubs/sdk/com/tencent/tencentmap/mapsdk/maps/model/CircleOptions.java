// Stand-in for the Tencent map SDK (a map renderer, not served by any registry here): a plain view that keeps
// markers, polygons and the camera, and draws nothing.
package com.tencent.tencentmap.mapsdk.maps.model;

public class CircleOptions {
    private LatLng center;
    private double radius;

    public CircleOptions center(LatLng center) { this.center = center; return this; }

    public CircleOptions radius(double radius) { this.radius = radius; return this; }

    public CircleOptions strokeColor(int color) { return this; }

    public CircleOptions fillColor(int color) { return this; }

    public CircleOptions strokeWidth(float width) { return this; }

    public LatLng getCenter() { return center; }

    public double getRadius() { return radius; }
}
