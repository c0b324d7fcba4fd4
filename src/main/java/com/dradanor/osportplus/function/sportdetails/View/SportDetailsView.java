/*
 * Declares a display contract of seven methods, each handed a list of one app.ble.sport type and
 * returning nothing, so the implementor only renders what a caller pushes in.
 */
package com.dradanor.osportplus.function.sportdetails.View;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSportSession;
import app.ble.sport.FitCloudSport;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;

import java.util.List;

public interface SportDetailsView {
     void showSplits(List<SportRecord> splits);
     void showRoutes(List<FitCloudSport> routes);
     void showPaces(List<SportRecord2> paces);
     void showHeartRates(List<BleSportSegment> heartRates);
     void showAltitudes(List<SportSummary> altitudes);
     void showCadences(List<BleGpsSport> cadences);
     void showStrokes(List<BleSportSession> strokes);
}
