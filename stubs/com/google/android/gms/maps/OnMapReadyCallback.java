// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (play-services-maps), see GoogleMap.
package com.google.android.gms.maps;

/**
 * Called once the map of a SupportMapFragment can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
