/*
 * Holds one measurement in final fields that only the constructor sets; DaoSession.parse builds
 * each one from a 13-byte record.
 */
package com.valbelia.command;

import java.util.Date;

/**
 * One body-temperature measurement of the watch (degrees Celsius).
 */
class HeartRateDetailsContract {
    final Float temperature;
    final Date time;
    final int mode;
    final Float surfaceTemperature;
    final Float ambientTemperature;

    /**
     * The argument order is temperature, time, mode, surface, ambient, while the record stores the
     * time first.
     */
    HeartRateDetailsContract(Float temperature, Date time, int mode, Float surfaceTemperature, Float ambientTemperature) {
        this.temperature = temperature;
        this.time = time;
        this.mode = mode;
        this.surfaceTemperature = surfaceTemperature;
        this.ambientTemperature = ambientTemperature;
    }
}
