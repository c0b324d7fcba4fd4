/*
 * Builds each outgoing watch command with a BLEBluetoothManager packer and decodes the bytes with
 * FunDoPkt.PktReassembler. Each check asserts that the frame is accepted and carries the expected
 * group, command key and payload. Payloads are written as ints and cut to bytes, so values above
 * 127 and negative ones compare by their low eight bits. Some packers also save preferences or
 * read the default locale; the tests read those back or restore them. The MTK text packers are
 * compared as UTF-8 strings rather than frames.
 */
package com.valbelia.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.valbelia.bluetooth.pkt.FunDo.FunDoPkt;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The FunDo frames the app's screens and services build with BLEBluetoothManager (jobs pack-*), read back
 * through the SDK's own frame reassembler, which checks the head, the lengths and the CRC.
 */
@RunWith(RobolectricTestRunner.class)
public class BLEBluetoothManagerTest {

    /** Decodes one frame as the link does and checks group, key and payload. */
    private static void assertFrame(byte[] frame, int type, int key, int... payload) {
        // pkt is left null when the reassembler rejects the frame, which the next assertion
        // reports with the raw bytes.
        FunDoPkt pkt = new FunDoPkt.PktReassembler().feed(frame).pkt;
        assertNotNull("frame rejected: " + Arrays.toString(frame), pkt);
        assertEquals(type, pkt.getType());
        assertEquals(key, pkt.getCommandId());
        byte[] expected = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) expected[i] = (byte) payload[i];
        assertArrayEquals(expected, pkt.getPayload());
    }

    /**
     * Calendar.set keeps the current milliseconds. The frames carry only whole seconds, so this
     * does not change the bytes.
     */
    private static Calendar march5() {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 5, 8, 30, 15);
        return c;
    }

    /**
     * Takes keys and values in turn. An odd count throws ArrayIndexOutOfBoundsException, and a
     * repeated key keeps its last value.
     */
    private static HashMap<String, Object> map(Object... kv) {
        HashMap<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void timePacketCarriesDateAnd12HourFlag() {
        // 2024 goes out as 24 and March as 3, so the frame holds the year minus 2000 and a
        // one-based month (Calendar.MARCH is 2). The closing 1 is the true flag.
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_settime_pack(march5().getTime(), true), 2, 32, 24, 3, 5, 8, 30, 15, 1);
    }

    @Test
    public void systemPacketUsesLocaleLanguageAndUnitPacket() {
        // The default Locale is global to the JVM, so it is restored in finally for the tests that
        // run after this one.
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // The German locale maps to language mode 4, which then leads the system payload.
            assertEquals(4, BLEBluetoothManager.getLanguageMode());
            assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_setSystemData_pack(BLEBluetoothManager.getLanguageMode(), false),
                    2, 39, 4, 0, 60, 0, 1);
        } finally {
            Locale.setDefault(old);
        }
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_setUnit_pack(1, 0), 2, 1, 1, 0);
    }

    @Test
    public void goalIsThreeLittleEndianBytes() {
        // 70000 is 0x011170, sent low byte first as 70 11 01 and followed by a zero byte.
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_setGoal_pack(70000), 2, 34, 0x70, 0x11, 0x01, 0);
    }

    @Test
    public void profilePacketAlsoStoresTheProfile() {
        Context ctx = RuntimeEnvironment.getApplication();
        byte[] frame = BLEBluetoothManager.BLE_COMMAND_a2d_setInformation_pack(ctx,
                map("sex", 0, "weight", 70, "height", 180, "age", 30, "goal", 8000));
        // The payload is sex, age, height and weight, then goal 8000 = 0x1F40 as four
        // little-endian bytes. Height 180 travels as the unsigned byte.
        assertFrame(frame, 2, 35, 0, 30, 180, 70, 0x40, 0x1F, 0, 0);
        // The packer also saves the profile through Utils preferences, which these lines read back
        // from the same application context.
        assertEquals(180, Utils.getPreference(ctx, "height"));
        assertEquals(8000, Utils.getPreference(ctx, "goal"));
    }

    @Test
    public void alarmListFillsFiveSlotsWithRepeatMask() {
        java.util.List<HashMap<String, Object>> alarms = new java.util.ArrayList<>();
        // Read as a binary number, the repeat string 1000001 is 0x41, the third byte of the slot.
        alarms.add(map("enable", true, "hour", 7, "minute", 45, "repeat", "1000001", "type", 1));
        // A map with only a minute still fills a slot. Its expected bytes are hour 9, minute 5 and
        // zeros.
        alarms.add(map("minute", 5));
        // The payload has five slots of five bytes each, and slots without an alarm stay zero.
        int[] payload = new int[25];
        int[] first = {7, 45, 0x41, 1, 1, 9, 5, 0, 0, 0};
        System.arraycopy(first, 0, payload, 0, first.length);
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_setAlarmClock_pack(alarms), 2, 33, payload);
    }

    @Test
    public void reminderPackets() {
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_setSedentary_pack(
                map("enable", true, "start", 9, "end", 18, "repeat", 0x1F, "time", 300, "threshold", 100)),
                2, 37, 1, 9, 18, 0x1F, 0x2C, 0x01, 100, 0);
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_setDisturb_pack(
                map("enable", true, "startHour", 22, "startMin", 30, "endHour", 7, "endMin", 0)), 6, 100, 1, 22, 30, 7, 0);
        // A null settings map gives no frame rather than an exception.
        assertNull(BLEBluetoothManager.BLE_COMMAND_a2d_setDisturb_pack(null));
    }

    @Test
    public void settingPackets() {
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_setAlertMode_pack(2), 6, 101, 2);
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_setGesture_pack(0, true, false), 4, 74, 0, 1, 0);
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_setTakePhoto_pack(1), 4, 70, 1);
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_findDevice_pack(), 5, 80);
        // The bind command has a fixed payload of 13 zero bytes.
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_setBindDevice_pack(), 4, 68, new int[13]);
    }

    @Test
    public void queryAndGenericPackets() {
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_getBraceletSet_pack(), 2, 46);
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_getFirmwareData_pack(), 1, 18);
        // A null payload is accepted and gives an empty one.
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_sendCommandData_pack(0x04, 0x40, null), 4, 0x40);
    }

    @Test
    public void syncRequests() {
        // The sync request packer is an instance method, so it is reached through getInstance. A
        // type byte of 3 comes before the same date bytes as the time packet.
        assertFrame(BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_synData_pack(3, march5().getTime()),
                10, 0xA0, 3, 24, 3, 5, 8, 30, 15);
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_synRealData_pack(2), 10, 0xA6, 2);
        // Only some real-time types are packed: type 2 gives a frame, type 1 gives null.
        assertNull(BLEBluetoothManager.BLE_COMMAND_a2d_synRealData_pack(1));
    }

    @Test
    public void weatherThreeOrFourBytesADay() {
        // -5 is sent as its two's complement byte 0xFB. With no curTem in any day, each day takes
        // three bytes: low, high and code.
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_synWeatherData_pack(
                map("lowTem", -5, "highTem", 3, "code", 2), map("lowTem", 1, "highTem", 9, "code", 4)),
                3, 48, 0xFB, 3, 2, 1, 9, 4);
        // the first current temperature given is copied back to the days before it
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_synWeatherData_pack(
                map("lowTem", 1, "highTem", 9, "code", 4), map("lowTem", 2, "highTem", 8, "code", 5, "curTem", 6)),
                3, 48, 1, 9, 4, 6, 2, 8, 5, 6);
    }

    @Test
    public void notificationTextIsUtf16le() {
        // Type 3 comes first, then UTF-16LE text with no byte order mark: 'H' as 48 00 and 'é' as
        // E9 00.
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_sendNotificationData_pack(3, "Hé"), 6, 0x60, 3, 'H', 0, 0xE9, 0);
    }

    @Test
    public void firmwarePackets() {
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_sendFirmwareUpdate_pack(), 1, 16);
        // The erase command uses group 0xFE with a single zero byte.
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_sendEraseFlashBeforeFirmwareUpgradeForBK_pack(), 0xFE, 0xF1, 0);
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_sendFactoryReset_pack(), 12, 0xCC);
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_sendReset_pack(), 12, 0xC7);
    }

    @Test
    public void agpsFlashPackets() {
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_inquireFlashCommand_pack(0), 20, 5, 0);
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_setFlashCommand_pack(0, 1), 20, 1, 0, 0, 0, 0, 1);
        // data "123456789" has the CRC-16/CCITT check value 0x29B1
        int[] payload = {0, 7, 0, 2, 0, 9, 0x29, 0xB1, '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        assertFrame(BLEBluetoothManager.BLE_COMMAND_a2d_sendFlashData_pack(7, 2, "123456789".getBytes(StandardCharsets.US_ASCII)),
                20, 3, payload);
    }

    @Test
    public void mtkTextCommandsCarryTheirLength() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The last header field is the body's length: SET,10,8000|1|175|70 is 20 characters,
        // SET,44,en_US is 12 and RET,GET,18,2,1,0 is 16.
        assertEquals("KCT_PEDOMETER kct_pedometer 0 0 20 SET,10,8000|1|175|70", new String(
                BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKSynUserInfo_pack(ctx, 8000, 1, 175, 70), StandardCharsets.UTF_8));
        assertEquals(175, Utils.getPreference(ctx, "height"));
        assertEquals("KCT_PEDOMETER kct_pedometer 0 0 12 SET,44,en_US",
                new String(BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKLanguage_pack("en_US"), StandardCharsets.UTF_8));
        // A language containing a comma gives null; commas separate the body's fields.
        assertNull(BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKLanguage_pack("en,US"));
        assertEquals("KCT_PEDOMETER kct_pedometer 0 0 16 RET,GET,18,2,1,0",
                new String(BLEBluetoothManager.BLE_COMMAND_a2d_retMTKSportData_pack(2, 1, 0), StandardCharsets.UTF_8));
    }
}
