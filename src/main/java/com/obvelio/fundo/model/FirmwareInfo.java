package com.obvelio.fundo.model;

/**
 * Firmware of the watch: its platform (model) code.
 */
public class FirmwareInfo {
    public final int platform;

    public FirmwareInfo(int platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        return "platform=" + platform;
    }
}
