package com.obvelio.fundo;

import java.util.UUID;

/**
 * GATT services and characteristics of FunDo watches. A watch offers one of the services with one
 * notify/write characteristic pair (F/E, O/N or R/Q). Scans filter on service 0xFEA0; the other
 * values are this SDK's own numbering on the Bluetooth base UUID.
 */
public enum FundoGattUuids {
    serviceD(0xFEA0),
    serviceM(0xFEB0),
    serviceL(0xFEC0),
    serviceP(0xFED0),
    /** notify */
    charF(0xFEA1),
    /** write */
    charE(0xFEA2),
    /** notify */
    charO(0xFEB1),
    /** write */
    charN(0xFEB2),
    /** notify */
    charR(0xFED1),
    /** write */
    charQ(0xFED2);

    private final UUID uuid;

    FundoGattUuids(int shortUuid) {
        this.uuid = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    public UUID getUuid() {
        return uuid;
    }
}
