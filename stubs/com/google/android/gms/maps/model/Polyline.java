// Stand-in for com.google.android.gms.maps.model.Polyline (play-services-maps), see
// com.google.android.gms.maps.GoogleMap: a line on the map, from its PolylineOptions.
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.List;

/**
 * A line drawn on the map.
 */
public final class Polyline {
    private final PolylineOptions options;
    private final View mapView;
    private float width;

    public Polyline(PolylineOptions options, View mapView) {
        this.options = options;
        this.mapView = mapView;
        this.width = options.getWidth();
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getColor() {
        return options.getColor();
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
        mapView.invalidate();
    }
}
