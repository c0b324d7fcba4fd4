/*
 * Declares a BaseCallback fed one object at a time of five app.ble.sport types, one show method
 * each.
 */
package com.dradanor.osportplus.function.sportmode.common;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSession;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;

import com.dradanor.osportplus.base.BaseCallback;

public interface SportCommonDataView extends BaseCallback {

    void showDataSummary(SportRecord summary);

    void showDataRoute(SportRecord2 route);

    void showDataLap(SportSummary lap);

    void showDataSplit(BleGpsSport split);

    void showDataPace(BleSportSession pace);

    /**
     * The only member that returns a value, an int count the implementor reports back.
     */
    int getDataCount();
}
