/*
 * Holder for one GPS sport record, one sport segment and one swim record, which any caller can
 * replace through setters. Any of the three may be null, and all are null after the no-arg
 * constructor.
 */
package com.dradanor.osportplus.bean;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSwimRecord;

public class BleSportSwimBean implements Comparable<BleSportSwimBean> {
    BleGpsSport bleGPSSport;
    BleSportSegment bleSport;
    BleSwimRecord bleSwim;

    public BleSportSwimBean() {

    }

    public BleSportSwimBean(BleGpsSport bleGPSSport, BleSportSegment bleSport, BleSwimRecord bleSwim) {
        this.bleGPSSport = bleGPSSport;
        this.bleSport = bleSport;
        this.bleSwim = bleSwim;
    }

    public BleGpsSport getBleGPSSport() {
        return bleGPSSport;
    }

    public BleSportSegment getBleSport() {
        return bleSport;
    }

    public BleSwimRecord getBleSwim() {
        return bleSwim;
    }

    public void setBleGPSSport(BleGpsSport bleGPSSport) {
        this.bleGPSSport = bleGPSSport;
    }

    public void setBleSport(BleSportSegment bleSport) {
        this.bleSport = bleSport;
    }

    public void setBleSwim(BleSwimRecord bleSwim) {
        this.bleSwim = bleSwim;
    }


    @Override
    public int compareTo(BleSportSwimBean o) {
        // Every pair compares as equal, so a stable sort such as Collections.sort leaves a list of
        // these in its original order.
        return 0;
    }
}
