/*
 * Declares a BaseCallback that takes single objects of five app.ble.sport types, one show method
 * each, plus hideRefresh, which carries no data.
 */
package com.dradanor.osportplus.function.sportmode.common;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSession;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;

import com.dradanor.osportplus.base.BaseCallback;

public interface SportCommonSummaryView extends BaseCallback {

    void showBasicInfo(SportRecord summary);

    void showRouteInfo(SportRecord2 sportData);

    void showLapInfo(SportSummary lap);

    void showSplitInfo(BleGpsSport split);

    void showPaceInfo(BleSportSession pace);

    void hideRefresh();
}
