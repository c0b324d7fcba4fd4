/*
 * Builds a ParcelUuid from the raw UUID bytes of an advertisement. 2- and 4-byte forms fill the
 * top 32 bits of the base UUID, and any other length is rejected.
 */
package com.valbelia.bluetooth.le.scanner;

import android.os.ParcelUuid;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
 * UUIDs of advertisement data: 16- and 32-bit short forms widen onto the Bluetooth base UUID.
 */
final class BluetoothUuid {
    private static final ParcelUuid BASE_UUID = ParcelUuid.fromString("00000000-0000-1000-8000-00805F9B34FB");

    /**
     * uuidBytes holds 2, 4 or 16 bytes, little-endian as advertised.
     */
    static ParcelUuid parseUuidFrom(byte[] uuidBytes) {
        if (uuidBytes == null) throw new IllegalArgumentException("uuidBytes cannot be null");
        int length = uuidBytes.length;
        if (length != 2 && length != 4 && length != 16) {
            throw new IllegalArgumentException("uuidBytes length invalid - " + length);
        }
        if (length == 16) {
            // In a little-endian buffer the first eight bytes are the low half. So bytes 0-7
            // become the least significant bits and bytes 8-15 the most significant.
            ByteBuffer buf = ByteBuffer.wrap(uuidBytes).order(ByteOrder.LITTLE_ENDIAN);
            long lsb = buf.getLong(0);
            long msb = buf.getLong(8);
            return new ParcelUuid(new UUID(msb, lsb));
        }
        long shortUuid;
        if (length == 2) {
            // Little-endian: bytes {0x0D, 0x18} give 0x180D.
            shortUuid = (uuidBytes[0] & 0xFF) | ((uuidBytes[1] & 0xFF) << 8);
        } else {
            // The top byte is cast to long before the 24-bit shift, so a byte of 0x80 or more does
            // not sign-extend into a negative value.
            shortUuid = (uuidBytes[0] & 0xFF) | ((uuidBytes[1] & 0xFF) << 8) | ((uuidBytes[2] & 0xFF) << 16) | ((long) (uuidBytes[3] & 0xFF) << 24);
        }
        // The base's leading 32 bits are zero, so adding shortUuid << 32 places it there; 0x180D
        // turns msb 0x0000000000001000 into 0x0000180D00001000.
        long msb = BASE_UUID.getUuid().getMostSignificantBits() + (shortUuid << 32);
        return new ParcelUuid(new UUID(msb, BASE_UUID.getUuid().getLeastSignificantBits()));
    }
}
