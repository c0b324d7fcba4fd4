/*
 * Declares a BaseCallback for a track display. Apart from showTrackNote, which takes a text log,
 * and clearTrack, each draw or show method takes one object of a different app.ble.sport type, so
 * a caller picks the method by the data it holds.
 */
package com.dradanor.osportplus.function.sportmode.common;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSportSession;
import app.ble.sport.BleSwimRecord;
import app.ble.sport.FitCloudSport;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;

import com.dradanor.osportplus.base.BaseCallback;

public interface SportCommonTrackView extends BaseCallback {
    void drawTrackPoints(SportRecord2 points);

    /**
     * The one member returning a value, letting callers query the implementor's state.
     */
    boolean isTracking();

    void showTrackElevation(BleSwimRecord elevation);

    void showTrackHeartRate(BleSportSegment segment);

    void showTrackPace(BleSportSession session);

    void showTrackSpeed(FitCloudSport sport);

    void showTrackSummary(SportRecord data);

    void showTrackSplit(BleGpsSport sport);

    void showTrackLap(SportSummary data);

    void showTrackNote(String log);

    void clearTrack();
}
