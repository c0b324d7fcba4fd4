/*
 * Keeps a LocationManager and a listener in static fields shared by every caller; the listener
 * ignores each location update. stopLocationUpdates unregisters the listener and clears both
 * fields, so a second call does nothing.
 */
package app.util;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class LocationTracker{
	private static LocationManager locationManager;
	private static LocationUpdateListener listener;
	private static class LocationUpdateListener implements LocationListener{
		@Override
		public void onLocationChanged(Location location) {
		}
    }

	/**
	 * 停止位置更新
	 */
	public static void stopLocationUpdates(){
		// The listener is only unregistered and cleared when the manager is still set.
		if (locationManager != null ) {
            if (listener != null){
            	locationManager.removeUpdates(listener);
            	listener=null;
            }
            locationManager=null;
        }
	}

}
