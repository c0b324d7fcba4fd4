// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (play-services-maps): the
// served class throws "not initialized" without the Google Play services maps module.
package com.google.android.gms.maps.model;

/**
 * Builds marker images.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
