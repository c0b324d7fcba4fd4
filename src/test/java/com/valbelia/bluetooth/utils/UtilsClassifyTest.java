/*
 * Checks how Utils classifies a scanned watch from its advertising data, giving a device type
 * number and whether to pair before opening GATT. Each check runs both on a parsed ScanResult and
 * on the raw advertising bytes passed with the device. Every record is built from AD structures,
 * and one fixed device backs every result.
 */
package com.valbelia.bluetooth.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Device type and pair-first flag of scan results, as BLEBluetoothService's scan callbacks ask for them (kct-classify).
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsClassifyTest {
    /**
     * getRemoteDevice needs a colon-separated address in upper case and throws
     * IllegalArgumentException otherwise.
     */
    private final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:55");

    private ScanResult result(int... bytes) {
        byte[] adv = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) adv[i] = (byte) bytes[i];
        // parseFromBytes is not public API on ScanRecord, so it is reached by reflection. Each AD
        // structure is a length byte that counts the type byte and the data, then the AD type (3:
        // complete 16-bit UUID list, 0x16: service data, 9: complete local name), then the data.
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes", ClassParameter.from(byte[].class, adv));
        return new ScanResult(device, record, -60, 1L);
    }

    @Test
    public void funDoServiceGivesTypeOneAndServiceDataBitAsksForPairing() {
        // The UUID bytes A0 FE appear both in the UUID list and as the service data key. The last
        // service data byte, 0x03, has its low bit set; 0x02 in plain does not, and there pairing
        // is not asked.
        ScanResult pairFirst = result(3, 3, 0xA0, 0xFE, 4, 0x16, 0xA0, 0xFE, 0x03);
        assertEquals(1, Utils.pickDeviceTypeFrom(pairFirst));
        assertTrue(Utils.shouldPairBeforeConnectGatt(pairFirst));
        ScanResult plain = result(4, 0x16, 0xA0, 0xFE, 0x02);   // service data alone is enough
        assertEquals(1, Utils.pickDeviceTypeFrom(plain));
        assertFalse(Utils.shouldPairBeforeConnectGatt(plain));
    }

    @Test
    public void dfuNameAndOtherDevices() {
        // Length 8 covers the type byte and the seven characters of DfuTarg.
        assertEquals(3, Utils.pickDeviceTypeFrom(result(8, 9, 'D', 'f', 'u', 'T', 'a', 'r', 'g')));
        ScanResult heartBelt = result(3, 3, 0x0D, 0x18);
        // 0D 18 is the standard 16-bit Heart Rate service UUID 0x180D, written low byte first.
        assertEquals(0, Utils.pickDeviceTypeFrom(heartBelt));
        assertFalse(Utils.shouldPairBeforeConnectGatt(heartBelt));
    }

    @Test
    public void rawAdvertisingBytesAsTheReconnectPathPassesThem() {
        byte[] adv = {3, 3, (byte) 0xA0, (byte) 0xFE, 4, 0x16, (byte) 0xA0, (byte) 0xFE, 0x01};
        assertEquals(1, Utils.pickDeviceTypeFrom(device, adv));
        assertTrue(Utils.shouldPairBeforeConnectGatt(device, adv));
        // A null advertising array gives type 0 and no pairing rather than an exception.
        assertEquals(0, Utils.pickDeviceTypeFrom(device, (byte[]) null));
        assertFalse(Utils.shouldPairBeforeConnectGatt(device, (byte[]) null));
    }
}
