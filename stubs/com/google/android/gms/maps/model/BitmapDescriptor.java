// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps), see
// com.google.android.gms.maps.GoogleMap: an image for a marker, kept as its resource id.
package com.google.android.gms.maps.model;

/**
 * Marker image by resource id.
 */
public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
