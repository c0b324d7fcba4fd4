/*
 * Projects latitude and longitude points onto pixel positions for drawing a track, measuring each
 * point from the set's north-west corner with an approximate ground distance. The returned list
 * and the corner fields are shared and overwritten by each makeScreenPoint call.
 */
package com.dradanor.osportplus.view.TraView;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LocationTransfer {
	private static double EARTH_RADIUS = 6367000.0;
	Context context = null;
	List<LatLng> PointList = new ArrayList<LatLng>();
	public ArrayList<Point> point = new ArrayList<Point>();
	public double minLongitude = 0.0;
	public double maxLatitude = 0.0;

	public LocationTransfer() {
	}

	public LocationTransfer(Context iContext) {
		context = iContext;
	}

	public static double distanceLongLat(double lon1, double lon2, double lat1,
			double lat2) {
		double ret = 0.0;
		// Flat approximation: the longitude difference in radians times the radius, shrunk by the
		// cosine of the mean latitude, is the east-west leg; the latitude difference is the
		// north-south leg.
		double a = (lon1 - lon2) * Math.PI / 180.0 * EARTH_RADIUS
				* Math.cos((lat1 + lat2) / 2.0 * Math.PI / 180.0);
		double b = (lat1 - lat2) * EARTH_RADIUS * Math.PI / 180.0;
		ret = Math.sqrt(a * a + b * b);
		return ret;
	}

	public ArrayList<Point> makeScreenPoint(List<LatLng> iPointList,
			int ImgWidth, int ImgHeight) {
		double maxDistance, maxDistance2, maxDistance3;
		point.clear();
		PointList.clear();
		PointList.addAll(iPointList);
		if (PointList.size() <= 0) {
			return point;
		}
		minLongitude = PointList.get(0).longitude;
		maxLatitude = PointList.get(0).latitude;
		int i;
		for (i = 0; i < PointList.size(); i++) {
			minLongitude = Math.min(minLongitude, PointList.get(i).longitude);
			maxLatitude = Math.max(maxLatitude, PointList.get(i).latitude);
		}
		maxDistance = distanceLongLat(minLongitude, PointList.get(0).longitude,
				maxLatitude, PointList.get(0).latitude);
		for (i = 0; i < PointList.size(); i++) {
			maxDistance2 = distanceLongLat(minLongitude, PointList.get(i).longitude,
					maxLatitude, PointList.get(i).latitude);
			maxDistance = Math.max(maxDistance, maxDistance2);
		}
		// Metres per pixel, chosen so the farthest point sits at half the diagonal: a farthest
		// point of 1000 m in a 300 by 400 image gives 2000 / 500 = 4, so a point 400 m east gets x
		// 100.
		maxDistance3 = 2 * maxDistance
				/ Math.sqrt(ImgWidth * ImgWidth + ImgHeight * ImgHeight);
		for (i = 0; i < PointList.size(); i++) {
			Point iPoint = new Point();
			iPoint.x = (int) (distanceLongLat(minLongitude,
					PointList.get(i).longitude, maxLatitude, maxLatitude) / maxDistance3);
			iPoint.y = (int) (distanceLongLat(minLongitude, minLongitude,
					maxLatitude, PointList.get(i).latitude) / maxDistance3);
			point.add(iPoint);
		}
		return point;
	}

}
