// Stand-in for the Tencent map SDK (a map renderer, not served by any registry here): a plain view that keeps
// markers, polygons and the camera, and draws nothing.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class Circle {
    private LatLng center;
    private double radius;
    private final List<Circle> owner;

    public Circle(LatLng center, double radius, List<Circle> owner) {
        this.center = center;
        this.radius = radius;
        this.owner = owner;
    }

    public LatLng getCenter() { return center; }

    public void setCenter(LatLng center) { this.center = center; }

    public double getRadius() { return radius; }

    public void setRadius(double radius) { this.radius = radius; }

    public void remove() { owner.remove(this); }
}
