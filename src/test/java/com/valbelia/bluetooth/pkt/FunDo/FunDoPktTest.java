/*
 * Builds a FunDo frame with BLE_COMMAND_a2d_sendCommandData_pack and checks it against the rules
 * the reader relies on: CRC-16/CCITT over the body, big-endian length and CRC fields in the 8-byte
 * head, and a payload-length field in the body header. The same frame is rebuilt with
 * FunDoPkt.builder to show both builders produce identical bytes, then fed in pieces through a
 * PktReassembler to show partial input yields null until the frame is complete. Corrupted,
 * foreign, over-long and truncated frames are checked to come back unparsed, leaving the
 * reassembler ready for the next good frame.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valbelia.bluetooth.utils.Checksum;
import com.valbelia.command.BLEBluetoothManager;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The FunDo frame rules LeConnection relies on when it reads the notify characteristic: CRC, length fields,
 * frames split over several notifications, and the frames it must drop.
 */
@RunWith(RobolectricTestRunner.class)
public class FunDoPktTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty reassembler.
     */
    private final FunDoPkt.PktReassembler reassembler = new FunDoPkt.PktReassembler();

    /**
     * Type 2, command 35 and an 8-byte payload: 8 head bytes, 5 body-header bytes and 8 payload
     * bytes make a 21-byte frame.
     */
    private static byte[] frame() {
        return BLEBluetoothManager.BLE_COMMAND_a2d_sendCommandData_pack(2, 35, new byte[]{1, 30, (byte) 180, 70, 0x40, 0x1F, 0, 0});
    }

    @Test
    public void checksumIsCrc16Ccitt() {
        byte[] check = "123456789".getBytes(StandardCharsets.US_ASCII);
        // 0x29B1 is the standard check value for this CRC over the nine ASCII bytes "123456789".
        assertEquals(0x29B1, Checksum.compute(check));
        // Bytes 0 to 3, then 4 to 8, must give the same CRC as computing it in one go.
        Checksum parts = new Checksum(check, 0, 4);
        parts.update(check, 4, 5);
        assertEquals(0x29B1, parts.getValue());
        // the head carries body length and the CRC of the body
        byte[] frame = frame();
        // Bytes 2 and 3 hold the body length big-endian: 21 − 8 = 13.
        assertEquals(frame.length - 8, (frame[2] & 0xff) << 8 | frame[3] & 0xff);
        // Bytes 4 and 5 hold the CRC of bytes 8 to the end, big-endian.
        assertEquals(Checksum.calculate(frame, 8, frame.length - 8), (frame[4] & 0xff) << 8 | frame[5] & 0xff);
        // Bytes 11 and 12 hold the payload length, 8 here.
        assertEquals(8, (frame[11] & 0xff) << 8 | frame[12] & 0xff);
    }

    @Test
    public void bothFrameBuildersAgree() {
        byte[] frame = frame();
        // The sequence is read back from bytes 6 and 7, so the builder reuses whatever sequence
        // the pack call assigned.
        FunDoPkt pkt = FunDoPkt.builder().setType(2).setCommandId(35).setSequence((frame[6] & 0xff) << 8 | frame[7] & 0xff)
                .setPayload(Arrays.copyOfRange(frame, 13, frame.length)).build();
        assertArrayEquals(frame, pkt.toBytes());
    }

    @Test
    public void frameSplitOverNotificationsIsJoined() {
        byte[] frame = frame();
        // notifications carry at least the 8-byte head; here the body header is split too
        assertNull(reassembler.feed(Arrays.copyOfRange(frame, 0, 10)));
        assertNull(reassembler.feed(Arrays.copyOfRange(frame, 10, 15)));
        // The last piece brings the total to 21 bytes, and the frame is complete.
        FunDoPkt pkt = reassembler.feed(Arrays.copyOfRange(frame, 15, frame.length)).pkt;
        assertNotNull(pkt);
        assertEquals(35, pkt.getCommandId());
        assertArrayEquals(Arrays.copyOfRange(frame, 13, frame.length), pkt.getPayload());
        // Feeding null gives null.
        assertNull(reassembler.feed(null));
    }

    @Test
    public void badChecksumOrForeignStartIsDropped() {
        byte[] bad = frame();
        // Flipping the low bit of the last payload byte makes the stored CRC no longer match.
        bad[bad.length - 1] ^= 1;
        FunDoPkt.PktReassembler.AssemblyResult ret = reassembler.feed(bad);
        assertNull(ret.pkt);
        // The caller gets back the very array it fed, unparsed.
        assertSame(bad, ret.rawBytes);
        byte[] foreign = {0x11, 0x22, 0x33};
        assertSame(foreign, reassembler.feed(foreign).rawBytes);
        // the next good frame is read again
        assertNotNull(reassembler.feed(frame()).pkt);
    }

    @Test
    public void wrongFrameLengthFallsBackToPayloadLength() {
        byte[] frame = frame();
        // Bytes 2 and 3 now claim 17 body bytes while 13 follow.
        frame[3] += 4;                                   // body length says 4 more bytes than sent
        FunDoPkt.PktReassembler.AssemblyResult ret = reassembler.feed(frame);
        assertNull(ret.pkt);
        // The frame is not accepted, but a packet built from the payload-length field still
        // carries command 35.
        assertEquals(35, ret.relatedPkt.getCommandId());
        assertFalse(FunDoPkt.isValid(frame));
        assertTrue(FunDoPkt.isValid(frame()));
    }

    @Test
    public void shortFrameIsNotAFunDoFrame() {
        // Twelve bytes end inside the body header, before the payload-length field is complete.
        assertFalse(FunDoPkt.isValid(Arrays.copyOf(frame(), 12)));
        // The generic parser does not turn the truncated bytes into a FunDoPkt.
        assertFalse(com.valbelia.bluetooth.pkt.Packet.PacketFactory.parse(Arrays.copyOf(frame(), 12)) instanceof FunDoPkt);
    }
}
