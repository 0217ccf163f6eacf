// Stand-in for the Tencent map SDK (a map renderer, not served by any registry here): a plain view that keeps
// markers, polygons and the camera, and draws nothing.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<com.tencent.tencentmap.mapsdk.maps.model.Polyline> polylines = new ArrayList<>();
    private final List<com.tencent.tencentmap.mapsdk.maps.model.Circle> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng cameraTarget;
    private float cameraZoom = 16f;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), markers);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options.getPoints(), polygons);
        polygons.add(polygon);
        return polygon;
    }

    public com.tencent.tencentmap.mapsdk.maps.model.Circle addCircle(com.tencent.tencentmap.mapsdk.maps.model.CircleOptions options) {
        com.tencent.tencentmap.mapsdk.maps.model.Circle circle = new com.tencent.tencentmap.mapsdk.maps.model.Circle(options.getCenter(), options.getRadius(), circles);
        circles.add(circle);
        return circle;
    }

    public com.tencent.tencentmap.mapsdk.maps.model.Polyline addPolyline(com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions options) {
        com.tencent.tencentmap.mapsdk.maps.model.Polyline polyline = new com.tencent.tencentmap.mapsdk.maps.model.Polyline(options.getPoints(), polylines);
        polylines.add(polyline);
        return polyline;
    }

    public UiSettings getUiSettings() { return uiSettings; }
    /** The view of a marker's info window; the map keeps the adapter and draws nothing. */
    public interface InfoWindowAdapter {
        android.view.View getInfoWindow(Marker marker);
        android.view.View getInfoContents(Marker marker);
    }
    private InfoWindowAdapter infoWindowAdapter;
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }
    public InfoWindowAdapter getInfoWindowAdapter() { return infoWindowAdapter; }

    /**
     * Applies the update at once, with no animation, unlike the SDK, which animates the camera.
     */
    public void animateCamera(CameraUpdate update) { moveCamera(update); }

    /**
     * A bounds update has no zoom here, so the zoom is kept. Before any move, the target is null
     * and the zoom is 16.
     */
    public void moveCamera(CameraUpdate update) {
        if (update.target != null) cameraTarget = update.target;
        if (update.zoom != null) cameraZoom = update.zoom;
    }

    /**
     * Only markers, polygons and polylines are emptied; circles from addCircle stay.
     */
    public void clear() {
        markers.clear();
        polygons.clear();
        polylines.clear();
    }

    /** What the map holds, in place of what it would draw. */
    public List<Marker> getMarkers() { return new ArrayList<>(markers); }

    public List<Polygon> getPolygons() { return new ArrayList<>(polygons); }
    public List<com.tencent.tencentmap.mapsdk.maps.model.Polyline> getPolylines() { return new ArrayList<>(polylines); }

    public LatLng getCameraTarget() { return cameraTarget; }

    public float getCameraZoom() { return cameraZoom; }
}
