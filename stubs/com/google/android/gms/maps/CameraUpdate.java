// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps): the served library
// needs the Google Play services maps module, which the host does not have. Holds the camera target.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * A camera move: the point to centre on and the zoom level.
 */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
