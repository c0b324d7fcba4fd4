/*
 * Declares a BaseCallback with two show methods: a SportRecord2 for the lap list and one
 * SportSummary for a lap's detail.
 */
package com.dradanor.osportplus.function.sportmode.common;

import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;

import com.dradanor.osportplus.base.BaseCallback;

public interface SportCommonLapView extends BaseCallback {

    void showLapList(SportRecord2 laps);

    void showLapDetail(SportSummary lap);
}
