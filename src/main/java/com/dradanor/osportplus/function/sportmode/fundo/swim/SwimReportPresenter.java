/*
 * Presenter contract that adds setReport to the BaseCallback methods the fragment calls.
 */
package com.dradanor.osportplus.function.sportmode.fundo.swim;

import app.ble.sport.BleSwimRecord;

import com.dradanor.osportplus.base.BaseCallback;

public interface SwimReportPresenter extends BaseCallback {
    void setReport(BleSwimRecord report);

}
