/*
 * Checks how ConnectActivity.parseServiceUuids turns a raw advertisement payload into a list of
 * UUIDs. Each test builds the payload as length-prefixed structures and traces the expected order
 * through them. A 16-bit or 128-bit service list is read little-endian, and 16-bit values are
 * placed in the standard Bluetooth base UUID. An eight-byte manufacturer block adds its company id
 * in the same way, and structures of other types are passed over.
 */
package com.dradanor.osportplus.function.bleconnect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

/** The connect screen's advertisement parser, which decides which scanned devices a family lists. */
@RunWith(RobolectricTestRunner.class)
public class ScanRecordRulesTest {

    /**
     * Zero-fills the given structures to 31 bytes, the size of a legacy advertisement payload, so
     * the parser also meets the zero fill after the last structure.
     */
    private static byte[] padded(byte... data) {
        return Arrays.copyOf(data, 31);
    }

    @Test
    public void sixteenBitServiceListsAfterFlags() {
        // Flags structure (length 2, type 1, value 6), then a 16-bit service list (length 5, type
        // 3): bytes A0 FE give 0xFEA0 and 54 55 give 0x5554, low byte first.
        byte[] record = padded((byte) 2, (byte) 1, (byte) 6, (byte) 5, (byte) 3, (byte) 0xA0, (byte) 0xFE, (byte) 0x54, (byte) 0x55);
        assertEquals(Arrays.asList(UUID.fromString("0000fea0-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("00005554-0000-1000-8000-00805f9b34fb")), ConnectActivity.parseServiceUuids(record));
    }

    @Test
    public void fullServiceUuidIsReadLittleEndian() {
        UUID ccdb = UUID.fromString("0000ccdb-0000-1000-8000-00805f9b34fb");
        ByteBuffer buffer = ByteBuffer.allocate(31).order(ByteOrder.LITTLE_ENDIAN);
        // Length 17 covers the type byte plus 16 UUID bytes. Writing the low long and then the
        // high long in little-endian order reverses the whole UUID, which is how type 7 carries
        // it.
        buffer.put((byte) 17).put((byte) 7).putLong(ccdb.getLeastSignificantBits()).putLong(ccdb.getMostSignificantBits());
        assertEquals(Collections.singletonList(ccdb), ConnectActivity.parseServiceUuids(buffer.array()));
    }

    @Test
    public void eightByteManufacturerDataListsTheCompanyId() {
        // Length 9, type 0xFF, then eight data bytes: 48 54 read low-first as company id 0x5448.
        // The 16-bit service list that follows gives 0xFEEA.
        byte[] record = padded((byte) 9, (byte) 0xFF, (byte) 0x48, (byte) 0x54, (byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 6,
                (byte) 3, (byte) 3, (byte) 0xEA, (byte) 0xFE);
        assertEquals(Arrays.asList(UUID.fromString("00005448-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000feea-0000-1000-8000-00805f9b34fb")), ConnectActivity.parseServiceUuids(record));
    }

    @Test
    public void otherStructuresAreSkipped() {
        // A local name "SB19" (type 9) is skipped, and so is a manufacturer block with only three
        // data bytes. Only the 16-bit list DB CC, giving 0xCCDB, is returned.
        byte[] record = padded((byte) 5, (byte) 0x09, (byte) 'S', (byte) 'B', (byte) '1', (byte) '9',
                (byte) 4, (byte) 0xFF, (byte) 1, (byte) 2, (byte) 3, (byte) 3, (byte) 3, (byte) 0xDB, (byte) 0xCC);
        assertEquals(Collections.singletonList(UUID.fromString("0000ccdb-0000-1000-8000-00805f9b34fb")),
                ConnectActivity.parseServiceUuids(record));
    }
}
