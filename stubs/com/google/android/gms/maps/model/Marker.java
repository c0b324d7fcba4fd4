// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps), see
// com.google.android.gms.maps.GoogleMap: a marker on the map, from its MarkerOptions.
package com.google.android.gms.maps.model;

/**
 * A marker placed on the map.
 */
public final class Marker {
    private final LatLng position;
    private final int iconResource;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.iconResource = options.getIcon() != null ? options.getIcon().resourceId : 0;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getIconResource() {
        return iconResource;
    }
}
