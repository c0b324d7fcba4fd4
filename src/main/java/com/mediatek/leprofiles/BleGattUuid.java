/*
 * Expands 16-bit Bluetooth SIG numbers into full UUIDs on the Bluetooth base UUID, grouped as
 * service, characteristic and descriptor constants.
 */
package com.mediatek.leprofiles;

import java.util.UUID;

/**
 * Bluetooth SIG UUIDs of the LE profiles served here.
 */
public class BleGattUuid {
    private static UUID sig(int shortUuid) {
        // Zero-pads the short number to eight hex digits, so 0x1805 becomes
        // 00001805-0000-1000-8000-00805f9b34fb.
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    public static class Service {
        public static final UUID CURRENT_TIME = sig(0x1805);
    }

    public static class Char {
        public static final UUID CURRENT_TIME = sig(0x2A2B);
        public static final UUID LOCAL_TIME_INFO = sig(0x2A0F);
        public static final UUID REF_TIME_INFO = sig(0x2A14);
    }

    public static class Desc {
        public static final UUID CLIENT_CHARACTERISTIC_CONFIG = sig(0x2902);
    }
}
