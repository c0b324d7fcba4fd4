/*
 * Declares a ValueCallback over SportCommonSummaryView for a map: drawRoute takes the path as an
 * ArrayList of Google Maps LatLng points, the other show methods take text labels, and clearRoute
 * takes nothing.
 */
package com.dradanor.osportplus.function.sportmode.common;

import com.google.android.gms.maps.model.LatLng;
import com.dradanor.osportplus.base.ValueCallback;

import java.util.ArrayList;

public interface SportCommonRouteView extends ValueCallback<SportCommonSummaryView> {

    void showMapTitle(String title);

    void drawRoute(ArrayList<LatLng> routePoints);

    void showRouteName(String name);

    void showMapDate(String date);

    void showMapLocation(String location);

    void showMapDistance(String distance);

    void showEndPoint(String endPoint);

    void showStartPoint(String startPoint);

    void clearRoute();
}
