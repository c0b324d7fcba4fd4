/*
 * Feeds watch-to-app frames into one KCTBluetoothCommand, records every listener callback, then
 * checks the reported command id, success flag and values. Frames are wrapped by
 * BLEBluetoothManager's generic packer, so each test payload reaches the parser as a frame it
 * accepts. JUnit builds a new instance per test, so the parser's pending multi-frame state starts
 * empty each time. Decoded records arrive as maps or lists of maps, copied at callback time. Text
 * replies go through d2a_MTK_command with a four-token header.
 */
package com.valbelia.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Watch frames fed to KCTBluetoothCommand as BLEBluetoothService and MtkBluetoothPresenter feed them (jobs parse-frame,
 * parse-mtk), with the length checks and multi-frame records the parser rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class KCTBluetoothCommandTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final KCTBluetoothCommand parser = new KCTBluetoothCommand();
    /** Each callback as [cmd, ok, data...]; lists and maps are copied, as the parser reuses them. */
    private final List<List<Object>> calls = new ArrayList<>();
    private final IReceiveListener listener = (cmd, ok, data) -> {
        List<Object> call = new ArrayList<>(Arrays.asList(cmd, ok));
        for (Object o : data) call.add(copy(o));
        calls.add(call);
    };

    /**
     * Lists and maps are copied recursively into ArrayList and HashMap. Any other value, such as a
     * String or a boxed number, is kept as it is.
     */
    private static Object copy(Object o) {
        if (o instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object e : (List<?>) o) list.add(copy(e));
            return list;
        }
        if (!(o instanceof Map)) return o;
        Map<Object, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) map.put(e.getKey(), copy(e.getValue()));
        return map;
    }

    private void feed(int group, int key, int... payload) {
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) bytes[i] = (byte) payload[i];
        // Packing with the outgoing generic packer gives the head, lengths and CRC that the parser
        // checks.
        parser.d2a_command_Parse(ctx, BLEBluetoothManager.BLE_COMMAND_a2d_sendCommandData_pack(group, key, bytes), listener);
    }

    @Test
    public void sleepRecordsOfADay() {
        // The date 24 3 5 is followed by a count of 2 and two three-byte records, 1 23 10 and 2 1
        // 40. The last byte of the second record is its sleepMinute.
        feed(8, 0x81, 24, 3, 5, 2, 1, 23, 10, 2, 1, 40);
        List<Object> call = calls.get(0);
        // -94 is 0xA2 as a signed byte, and the year byte 24 is reported as 2024.
        assertEquals(Arrays.asList(-94, true, 2024, 3, 5), call.subList(0, 5));
        List<?> items = (List<?>) call.get(5);
        assertEquals(2, items.size());
        assertEquals(40, ((Map<?, ?>) items.get(1)).get("sleepMinute"));
        // a count that does not fit the frame is only acknowledged
        feed(8, 0x81, 24, 3, 5, 3, 1, 23, 10, 2, 1, 40);
        assertEquals(Arrays.asList(-94, true, ""), calls.get(1));
    }

    @Test
    public void heartRateAndDayRecords() {
        // Heart records are seven bytes, a date and time followed by the rate; the second record
        // ends in 95.
        feed(10, 0xA4, 24, 3, 5, 8, 0, 0, 72, 24, 3, 5, 8, 10, 0, 95);
        List<?> hearts = (List<?>) calls.get(0).get(2);
        assertEquals(95, ((Map<?, ?>) hearts.get(1)).get("heart"));
        feed(10, 0xA4, 24, 3, 5, 8, 0, 0);          // not a whole 7-byte record
        // The reported command id is the key cast to a signed byte, here -92.
        assertEquals(Arrays.asList((int) (byte) 0xA4, true, ""), calls.get(1));
        // Steps 00 00 13 88, read high byte first, give 5000. Calorie 00 00 04 D2 gives 1234,
        // reported in hundredths as 12.34f.
        feed(10, 0xA5, 24, 3, 5, 8, 0, 9, 0, 1, 0, 0, 0x13, 0x88, 0, 0, 0x04, 0xD2);
        Map<?, ?> day = (Map<?, ?>) ((List<?>) calls.get(2).get(2)).get(0);
        assertEquals(5000, day.get("step"));
        assertEquals(12.34f, day.get("calorie"));
    }

    @Test
    public void sportRecordCollectsGpsPointsAcrossFrames() {
        int[] header = new int[49 + 16];
        header[0] = 4;                                  // type
        header[1] = 24; header[2] = 3; header[3] = 5;   // 2024-03-05
        header[13] = 0x0F; header[14] = 0xA0;           // distance 4000
        header[41] = 2;                                 // two GPS points
        // A point is a date and time (24 3 5 8 0 1), two zero bytes, then two four-byte big-endian
        // numbers. 0x073DA2E4 = 121479908 and 0x01DF5E8C = 31415948 are reported with six
        // decimals.
        int[] point = {24, 3, 5, 8, 0, 1, 0, 0, 0x07, 0x3D, 0xA2, 0xE4, 0x01, 0xDF, 0x5E, 0x8C};
        System.arraycopy(point, 0, header, 49, 16);
        feed(10, 0xA5, header);
        // Only one of the two announced points has arrived, so the record is held back.
        assertTrue(calls.isEmpty());
        feed(10, 0xA5, point);
        Map<?, ?> record = (Map<?, ?>) calls.get(0).get(2);
        assertEquals(4000, record.get("sportDistance"));
        List<?> gps = (List<?>) record.get("gpsList");
        assertEquals(2, gps.size());
        // Date fields are zero-padded to two digits, and the two zero bytes give the single 0
        // field.
        assertEquals("2024|03|05|08|00|01|0|121.479908|31.415948", gps.get(0));
    }

    @Test
    public void newSportHeaderDropsPointsOfAnInterruptedRecord() {
        int[] point = {24, 3, 5, 8, 0, 1, 0, 0, 0x07, 0x3D, 0xA2, 0xE4, 0x01, 0xDF, 0x5E, 0x8C};
        int[] header = new int[49 + 16];
        header[1] = 24; header[2] = 3; header[3] = 5;
        header[41] = 2;                                 // two points announced, only one comes
        System.arraycopy(point, 0, header, 49, 16);
        feed(10, 0xA5, header);
        header[3] = 6;
        header[41] = 1;                                 // the next record, with its one point
        // This header replaces the unfinished record from the first one, whose second point never
        // arrives.
        feed(10, 0xA5, header);
        Map<?, ?> record = (Map<?, ?>) calls.get(0).get(2);
        // The only callback is the day-6 record; the interrupted record is not reported.
        assertEquals(6, record.get("day"));
        assertEquals(1, ((List<?>) record.get("gpsList")).size());
    }

    @Test
    public void sportRecordOf57BytesIsReported() {
        int[] section = new int[3 + 57];
        // Bytes 1 and 2 hold the length 57, so the record starts at index 3 and every record
        // offset shifts by 3.
        section[0] = 1; section[2] = 57;                // kind 1, length 57
        section[3] = 4;                                 // type
        section[5] = 24; section[6] = 3; section[7] = 5; section[8] = 8;   // 2024-03-05 08:00:00
        section[3 + 14] = 0x0F; section[3 + 15] = 0xA0; // distance 4000
        feed(10, 0xBA, section);
        List<?> records = (List<?>) calls.get(calls.size() - 1).get(2);
        assertEquals(1, records.size());
        // On this path the distance comes back as a Long, unlike the Integer of the 0xA5 record.
        assertEquals(4000L, ((Map<?, ?>) records.get(0)).get("sportDistance"));
    }

    @Test
    public void firmwareInfoIsReportedAndKept() {
        feed(1, 19, 1, 2, 3, 1, 0, 0xF0, 0x40, 1, 1, 1, 0);
        // Bytes 1 2 3 become v1.2.3, and F0 40 becomes the number 0xF040.
        assertEquals(Arrays.asList(19, true, "v1.2.3", 1, 0xF040, "v1.1.10"), calls.get(0));
        // The last four bytes, 1 1 1 0, are reported as v1.1.10 and also kept packed high byte
        // first as 0x01010100.
        assertEquals(0x01010100L, Utils.getFirmwareVersion());
    }

    @Test
    public void batteryAndMediaKeys() {
        feed(4, 65, 1, 80);
        assertEquals(Arrays.asList(65, true, 1, 80), calls.get(0));
        AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Robolectric's AudioManager keeps the volumes that are set, so a change from 5 to 6 shows
        // that the media key raised the music stream by one step.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        feed(13, 8);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // This callback's id packs group 13 (0x0D) and key 8 into 0x010D0800.
        assertEquals(0x010D0800, calls.get(1).get(0));
    }

    @Test
    public void shortOrForeignFramesAreDropped() {
        // Neither array passes the parser's frame checks, so no callback is made.
        parser.d2a_command_Parse(ctx, new byte[]{(byte) 0xBA, 0x20, 0, 5, 0, 0, 0, 1, 4, 0, 65}, listener);
        parser.d2a_command_Parse(ctx, new byte[]{(byte) 0xAB, 0, 0, 0, 0, 0, 0, 0, 4, 0, 65, 0, 0}, listener);
        assertTrue(calls.isEmpty());
    }

    /** A watch text reply: the parser skips four header tokens before the body. */
    private void mtk(String body) {
        // The header gives the body length in characters, which equals its UTF-8 byte count only
        // for ASCII bodies like these.
        parser.d2a_MTK_command(("kct_pedometer KCT_PEDOMETER 0 " + body.length() + " " + body).getBytes(StandardCharsets.UTF_8), listener);
    }

    @Test
    public void mtkTextReplies() {
        mtk("SET,10,8000|1|175|70");
        // Command 21 reports the user info fields as strings, so height is "175", not a number.
        assertEquals(21, calls.get(0).get(0));
        assertEquals("175", ((Map<?, ?>) calls.get(0).get(2)).get("height"));
        mtk("RET,SET,52,1");
        // 3211316 is 0x310034, whose low byte is the 52 of the reply.
        assertEquals(Arrays.asList(3211316, true, true), calls.get(1));
        mtk("SET");                                     // no fields: nothing reported
        // A reply without the four header tokens is dropped as well.
        parser.d2a_MTK_command("GET,0".getBytes(StandardCharsets.UTF_8), listener);
        assertEquals(2, calls.size());
    }
}
