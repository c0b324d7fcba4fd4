/*
 * Plain mutable holder for one latitude and longitude pair, readable either through the public
 * fields or through the getters and setters.
 */
package com.dradanor.osportplus.view.TraView;

public class LocationPoint {
	public double Latitude, Longitude;

	public LocationPoint() {
	}

	public LocationPoint(double Lat, double Long) {
		this.Latitude = Lat;
		this.Longitude = Long;
	}

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}
}
