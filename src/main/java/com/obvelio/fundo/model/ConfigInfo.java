/*
 * Immutable record whose fields are set once in the constructor. The boxed fields sensor2Min,
 * sensor2Unit, sensor3Count and sensor3Unit can be null, unlike the primitive ones.
 */
package com.obvelio.fundo.model;

/**
 * A configuration record read with getConfig.
 */
public class ConfigInfo {
    public final int confType;
    public final int mac;
    public final boolean sensor2Valid;
    public final Long sensor2Min;
    public final Integer sensor2Unit;
    public final Integer sensor3Count;
    public final Integer sensor3Unit;

    public ConfigInfo(int confType, int mac, boolean sensor2Valid, Long sensor2Min, Integer sensor2Unit, Integer sensor3Count, Integer sensor3Unit) {
        this.confType = confType;
        this.mac = mac;
        this.sensor2Valid = sensor2Valid;
        this.sensor2Min = sensor2Min;
        this.sensor2Unit = sensor2Unit;
        this.sensor3Count = sensor3Count;
        this.sensor3Unit = sensor3Unit;
    }

    @Override
    public String toString() {
        // Null boxed fields print as the word null, so a record with sensor3Count unset shows
        // sensor3Count=null.
        return "confType=" + confType + " " + "mac=" + mac + " " + "sensor2Valid=" + sensor2Valid + " " + "sensor2Min=" + sensor2Min + " " + "sensor2Unit=" + sensor2Unit + " " + "sensor3Count=" + sensor3Count + " " + "sensor3Unit=" + sensor3Unit;
    }
}
