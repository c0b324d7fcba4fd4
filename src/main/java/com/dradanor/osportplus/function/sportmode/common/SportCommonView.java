/*
 * Declares a BaseCallback fed one object at a time of the app.ble.sport types, plus an error
 * message string.
 */
package com.dradanor.osportplus.function.sportmode.common;

import android.net.Uri;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSportSession;
import app.ble.sport.BleSwimRecord;
import app.ble.sport.FitCloudSport;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;

import com.dradanor.osportplus.base.BaseCallback;

public interface SportCommonView extends BaseCallback {
    void showTrackPoints(SportRecord2 points);

    void showSummary(SportRecord summary);

    Uri getOutputUri();

    /**
     * Together with getOutputUri this runs from view to caller: the implementor supplies a Uri,
     * and here turns a Uri plus an int type into a path string.
     */
    String resolveUriPath(Uri uri,int type);

    void showLapData(SportSummary lap);

    void showSplitData(BleGpsSport split);

    void showHeartRateData(BleSportSegment heartRate);

    void showElevationData(BleSwimRecord elevation);

    void showPaceData(BleSportSession pace);

    void showSpeedData(FitCloudSport speed);

    void showErrorMessage(String message);
}
