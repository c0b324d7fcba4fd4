/*
 * Immutable version record: three int parts and the ble string, all set once in the constructor.
 */
package com.obvelio.fundo.model;

/**
 * Firmware version of a type-22 device.
 */
public class VersionInfo {
    public final int model;
    public final int build;
    public final int mcu;
    public final String ble;

    public VersionInfo(int model, int build, int mcu, String ble) {
        this.model = model;
        this.build = build;
        this.mcu = mcu;
        this.ble = ble;
    }

    @Override
    public String toString() {
        // ble prints as null when it was not given.
        return "model=" + model + " " + "build=" + build + " " + "mcu=" + mcu + " " + "ble=" + ble;
    }
}
