/*
 * Turns app-side settings, queries and sensor readings into byte arrays ready to write to a paired
 * wearable, and maps the phone's locale to the device's language numbers. Most builders fill a
 * small payload and pass it with two command bytes to CommandPacketBuilder. They then get a header
 * from PacketFrameBuilder.createHeader or createFlaggedHeader, stamped with the next value of one
 * shared sequence counter, and return the header followed by the payload. The MTK-named builders
 * instead return text: a fixed prefix, the command's character count, a space and the command.
 * Locale handling reads the default Locale and looks it up in two static tables filled once in the
 * static initializer. Some builders also store user values through Utils.saveValue and the static
 * height and weight fields, so calling them changes state even if the bytes are never sent.
 */
package com.valbelia.command;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every builder is static and the class declares no instance fields, so the object returned by
 * getInstance carries no state the builders use.
 */
public class BLEBluetoothManager {
   /**
    * Shared by every framed builder. getAndIncrement gives each frame its own number even when
    * threads build frames at the same time. The number reflects the order frames were built, not
    * the order they were sent. It wraps to Integer.MIN_VALUE after Integer.MAX_VALUE and is never
    * reset in this class.
    */
   private static AtomicInteger sequence = new AtomicInteger();
   /**
    * Public, mutable and unsynchronized, together with weight below. They hold whatever the latest
    * call to sendMTKSynUserInfo or setInformation stored.
    */
   public static int height = 60;
   public static int weight = 170;
   /**
    * Created lazily by getInstance and never cleared afterwards.
    */
   private static BLEBluetoothManager instance = null;
   /**
    * Same text that each MTK builder writes inline at the start of its command, including the
    * trailing space that comes before the length.
    */
   private static final String HEADER = "KCT_PEDOMETER kct_pedometer 0 0 ";
   /**
    * Maps a two-letter language code either to an Integer device language number or to a HashMap
    * from country code to number. In that inner map the key "default" covers countries that are
    * not listed. Filled in the static initializer and read only by resolveLanguageCode.
    */
   private static final Map<String, Object> languageCodes = new HashMap();
   /**
    * Keys are a three-letter language code on its own, or a three-letter language and a
    * three-letter country joined by an underscore. resolveLanguageCode consults this table before
    * languageCodes.
    */
   private static final Map<String, Integer> iso3LanguageCodes;

   /**
    * The whole check-and-create runs while holding the class lock. Concurrent first calls
    * therefore still produce only one object, and every caller receives that same object.
    */
   public static BLEBluetoothManager getInstance() {
      BLEBluetoothManager result;
      synchronized(BLEBluetoothManager.class) {
         if (instance == null) {
            synchronized(BLEBluetoothManager.class) {
               if (instance == null) {
                  instance = new BLEBluetoothManager();
               }
            }
         }
         result = instance;
      }

      return result;
   }

   /**
    * Sends value as three little-endian bytes followed by the type byte, so only the low 24 bits
    * of value survive. Goal 10000 (0x2710) becomes 0x10, 0x27, 0x00 and then type 0, which is what
    * setGoal passes. A value of 16777216 or more loses its high bits.
    */
   private static byte[] packMotionTarget(int type, int value) {
      byte[] buffer = new byte[]{(byte)(value >> 0 & 255), (byte)(value >> 8 & 255), (byte)(value >> 16 & 255), (byte)(type >> 0 & 255)};
      // synMotionSetting uses the same two command bytes, but with a 12-byte payload instead of
      // this 4-byte one.
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)2, (byte)34, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      // createHeader receives the finished payload, so the payload must be complete before the
      // header is made. The method returns the header bytes followed by the payload bytes.
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Shared by the four deprecated inquiry builders. The first payload byte is always 0, and the
    * second is the inquiry type, from 0 to 3.
    */
   @Deprecated
   private static byte[] packCustomClockDialInquiry(byte type) {
      byte[] buffer = new byte[]{0, type};
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)22, (byte)1, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Lays out a fixed 16-byte record. Six single bytes come first, each cut to its low 8 bits. Two
    * 4-byte numbers follow at offsets 6 and 10, then a 2-byte number at 14. Utils.intToBytes and
    * Utils.shortToBytes decide the byte order of those numbers.
    */
   public static byte[] packFlagsRecord(int value0, int value1, int value2, int value3, int flags, int value5, int firstNumber, int secondNumber, int shortNumber) {
      byte[] buffer = new byte[16];
      buffer[0] = (byte)value0;
      buffer[1] = (byte)value1;
      buffer[2] = (byte)value2;
      buffer[3] = (byte)value3;
      buffer[4] = (byte)flags;
      buffer[5] = (byte)value5;
      byte[] numberBytes = Utils.intToBytes(firstNumber);
      buffer[6] = numberBytes[0];
      buffer[7] = numberBytes[1];
      buffer[8] = numberBytes[2];
      buffer[9] = numberBytes[3];
      numberBytes = Utils.intToBytes(secondNumber);
      buffer[10] = numberBytes[0];
      buffer[11] = numberBytes[1];
      buffer[12] = numberBytes[2];
      buffer[13] = numberBytes[3];
      numberBytes = Utils.shortToBytes(shortNumber);
      buffer[14] = numberBytes[0];
      buffer[15] = numberBytes[1];
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)21, (byte)2, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Packs the three switches into the flags byte as bits 0, 1 and 2, then delegates. For example,
    * true, false, true gives 1 | 4 = 5.
    */
   public static byte[] packFlagsRecordWithSwitches(int value0, int value1, int value2, int value3, boolean firstSwitch, boolean secondSwitch, boolean thirdSwitch
                        , int value5, int firstNumber, int secondNumber, int shortNumber) {
      return packFlagsRecord(value0, value1, value2, value3, (firstSwitch ? 1 : 0) | (secondSwitch ? 2 : 0) | (thirdSwitch ? 4 : 0), value5, firstNumber, secondNumber, shortNumber);
   }

   /**
    * Builds a three-byte reply: putLeadingShort writes the request id at the front, and the low
    * byte of the answer goes at offset 2. Like TellSportInfo, it uses createFlaggedHeader with
    * both flags set to 1 instead of the plain header.
    */
   public static byte[] BLE_COMMAND_a2d_GPSInterconnAnswerRequire_pack(int requestId, int answer) {
      byte[] buffer = new byte[3];
      ByteWriters.ByteWriter.putLeadingShort(buffer, requestId);
      buffer[2] = (byte)(answer & 255);
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)25, (byte)2, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createFlaggedHeader(1, 1, sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Stamps the fix with the current wall-clock time and passes zero for every motion and accuracy
    * figure.
    */
   public static byte[] BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(int deviceId, double latitude, double longitude, double altitude) {
      return BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(deviceId, Calendar.getInstance().getTime(), latitude, longitude, altitude);
   }

   public static byte[] BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(int deviceId, Date date, double latitude, double longitude, double altitude) {
      return BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(
         deviceId, date.getTime(), latitude, longitude, altitude, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F
      );
   }

   /**
    * Writes a 16-byte payload. The device id is an unsigned short at 0 and the time in seconds,
    * through Utils.convertTimestamp, goes at 2. Latitude and longitude, in millionths of a degree,
    * go at 6 and 10. The altitude, in tenths, goes at 14.
    */
   public static byte[] BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(
      int deviceId, long timeMillis, double latitude, double longitude, double altitude, float speed,
            float bearing, float horizontalAccuracy, float verticalAccuracy, float speedAccuracy, float bearingAccuracy) {
      byte[] buffer = new byte[16];
      ByteWriters.ByteWriter.putUnsignedShort(buffer, 0, deviceId);
      // Integer division turns milliseconds into whole seconds before the conversion, so any part
      // of a second is dropped.
      ByteWriters.ByteWriter.putUnsignedInt(buffer, 2, Utils.convertTimestamp(timeMillis / 1000L));
      // Multiplying by one million and casting truncates toward zero, so 22.5430967 becomes
      // 22543096. A value as small as -0.0000005 becomes 0.
      ByteWriters.ByteWriter.putUnsignedInt(buffer, 6, (long)(latitude * 1000000.0));
      ByteWriters.ByteWriter.putUnsignedInt(buffer, 10, (long)(longitude * 1000000.0));
      // Altitude is kept in tenths, so 12.34 becomes 123 after truncation. Offsets 14 and 15 are
      // the last two bytes of the 16-byte buffer.
      ByteWriters.ByteWriter.putUnsignedShort(buffer, 14, (int)(altitude * 10.0));
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)25, (byte)3, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   public static byte[] BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(int deviceId, Date date, Location location) {
      return BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(deviceId, date.getTime(), location);
   }

   public static byte[] BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(int deviceId, long timeMillis, Location location) {
      // The vertical, speed and bearing accuracy getters exist on Location only from API level 26.
      // Older systems pass zeros in their place and never call those getters.
      return Build.VERSION.SDK_INT >= 26 ? BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(
         deviceId,
         timeMillis,
         location.getLatitude(),
         location.getLongitude(),
         location.getAltitude(),
         location.getSpeed(),
         location.getBearing(),
         location.getAccuracy(),
         location.getVerticalAccuracyMeters(),
         location.getSpeedAccuracyMetersPerSecond(),
         location.getBearingAccuracyDegrees()
      )
         : BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(
            deviceId,
            timeMillis,
            location.getLatitude(),
            location.getLongitude(),
            location.getAltitude(),
            location.getSpeed(),
            location.getBearing(),
            location.getAccuracy(),
            0.0F,
            0.0F,
            0.0F
         );
   }

   /**
    * Uses the fix time stored in the Location rather than the current time.
    */
   public static byte[] BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(int deviceId, Location location) {
      return BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(deviceId, location.getTime(), location);
   }

   /**
    * Builds a twelve-byte payload. Year minus 2000, month, day, hour, minute and second each take
    * one byte. Steps follow as an unsigned int at 6 and kpk as an unsigned short at 10. The month
    * is expected 1-based, which the Calendar overload supplies.
    */
   public static byte[] BLE_COMMAND_a2d_GPSInterconnTellSportInfo_pack(int year, int month, int day, int hour, int minute, int second, int steps, int kpk) {
      byte[] buffer = new byte[12];
      // The mask keeps the low 8 bits, so a year one before 2000 gives -1, which is stored as 255.
      buffer[0] = (byte)(year - 2000 >> 0 & 255);
      buffer[1] = (byte)(month >> 0 & 255);
      buffer[2] = (byte)(day >> 0 & 255);
      buffer[3] = (byte)(hour >> 0 & 255);
      buffer[4] = (byte)(minute >> 0 & 255);
      buffer[5] = (byte)(second >> 0 & 255);
      ByteWriters.ByteWriter.putUnsignedInt(buffer, 6, (long)steps);
      ByteWriters.ByteWriter.putUnsignedShort(buffer, 10, kpk);
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)25, (byte)6, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      // Uses createFlaggedHeader with flags 1 and 1, the same header form as
      // GPSInterconnAnswerRequire.
      byte[] frameBuffer = PacketFrameBuilder.createFlaggedHeader(1, 1, sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Converts epoch milliseconds through a Calendar in the default time zone, so the fields sent
    * are local time.
    */
   public static byte[] BLE_COMMAND_a2d_GPSInterconnTellSportInfo_pack(long timeMillis, int steps, int kpk) {
      Calendar instance = Calendar.getInstance();
      instance.setTimeInMillis(timeMillis);
      return BLE_COMMAND_a2d_GPSInterconnTellSportInfo_pack(instance, steps, kpk);
   }

   public static byte[] BLE_COMMAND_a2d_GPSInterconnTellSportInfo_pack(Calendar calendar, int steps, int kpk) {
      // Calendar field numbers 1, 2, 5, 11, 12 and 13 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY,
      // MINUTE and SECOND. MONTH is zero-based, hence the + 1.
      return BLE_COMMAND_a2d_GPSInterconnTellSportInfo_pack(
         calendar.get(1),
         calendar.get(2) + 1,
         calendar.get(5),
         calendar.get(11),
         calendar.get(12),
         calendar.get(13),
         steps,
         kpk
      );
   }

   public static byte[] BLE_COMMAND_a2d_GPSInterconnTellSportInfo_pack(Date date, int steps, int kpk) {
      Calendar instance = Calendar.getInstance();
      instance.setTime(date);
      return BLE_COMMAND_a2d_GPSInterconnTellSportInfo_pack(instance, steps, kpk);
   }

   @Deprecated
   public static byte[] BLE_COMMAND_a2d_bondAuth_pack() {
      return null;
   }

   /**
    * Builds six bytes: 0, sub-type 1, then the index as a big-endian 4-byte int. Index 258 gives
    * 00 00 01 02. The deprecated dial builders use big-endian order, while most newer builders
    * here write little-endian.
    */
   @Deprecated
   public static byte[] BLE_COMMAND_a2d_customClockDialDelete(int index) {
      byte[] buffer = new byte[6];
      buffer[0] = 0;
      buffer[1] = 1;
      buffer[2] = (byte)(index >>> 24 & 255);
      buffer[3] = (byte)(index >>> 16 & 255);
      buffer[4] = (byte)(index >>> 8 & 255);
      buffer[5] = (byte)(index & 255);
      // SwitchTo, Delete, SetBackground and RequirePushDial all share these two command bytes.
      // They differ only in the second payload byte: 0, 1, 2 and 3 respectively.
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)22, (byte)3, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * The four inquiry wrappers differ only in the type byte they pass: 3 for background compat
    * info, 2 for compat info, 1 for the current list and 0 for the current status.
    */
   @Deprecated
   public static byte[] BLE_COMMAND_a2d_customClockDialInquireBackgroundCompatInfo() {
      return packCustomClockDialInquiry((byte)3);
   }

   @Deprecated
   public static byte[] BLE_COMMAND_a2d_customClockDialInquireCompatInfo() {
      return packCustomClockDialInquiry((byte)2);
   }

   @Deprecated
   public static byte[] BLE_COMMAND_a2d_customClockDialInquireCurrentList() {
      return packCustomClockDialInquiry((byte)1);
   }

   @Deprecated
   public static byte[] BLE_COMMAND_a2d_customClockDialInquireCurrentStatus() {
      return packCustomClockDialInquiry((byte)0);
   }

   /**
    * Builds eight bytes: 0, sub-type 3, the index cut to one byte, the length as big-endian 4
    * bytes, and a final byte left at 0. Only the low 32 bits of length are sent, so a length of
    * 4294967296 goes out as zero.
    */
   @Deprecated
   public static byte[] BLE_COMMAND_a2d_customClockDialRequirePushDial(int index, long length) {
      byte[] buffer = new byte[8];
      buffer[0] = 0;
      buffer[1] = 3;
      buffer[2] = (byte)index;
      buffer[3] = (byte)((int)(length >>> 24 & 255L));
      buffer[4] = (byte)((int)(length >>> 16 & 255L));
      buffer[5] = (byte)((int)(length >>> 8 & 255L));
      buffer[6] = (byte)((int)(length & 255L));
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)22, (byte)3, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Builds fourteen bytes: 0, sub-type 2, the length as big-endian 4 bytes, then left, top, right
    * and bottom as big-endian 2-byte values. A coordinate of 300 becomes 01 2C, and anything above
    * 65535 loses its high bits.
    */
   @Deprecated
   public static byte[] BLE_COMMAND_a2d_customClockDialRequireSetBackground(long length, int left, int top, int right, int bottom) {
      byte[] buffer = new byte[14];
      buffer[0] = 0;
      buffer[1] = 2;
      buffer[2] = (byte)((int)(length >>> 24 & 255L));
      buffer[3] = (byte)((int)(length >>> 16 & 255L));
      buffer[4] = (byte)((int)(length >>> 8 & 255L));
      buffer[5] = (byte)((int)(length & 255L));
      buffer[6] = (byte)(left >>> 8 & 255);
      buffer[7] = (byte)(left & 255);
      buffer[8] = (byte)(top >>> 8 & 255);
      buffer[9] = (byte)(top & 255);
      buffer[10] = (byte)(right >>> 8 & 255);
      buffer[11] = (byte)(right & 255);
      buffer[12] = (byte)(bottom >>> 8 & 255);
      buffer[13] = (byte)(bottom & 255);
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)22, (byte)3, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Same layout as customClockDialDelete, but with sub-type 0; the index fills bytes 2 to 5 in
    * big-endian order.
    */
   @Deprecated
   public static byte[] BLE_COMMAND_a2d_customClockDialSwitchTo(int index) {
      byte[] buffer = new byte[6];
      buffer[0] = 0;
      buffer[1] = 0;
      buffer[2] = (byte)(index >>> 24 & 255);
      buffer[3] = (byte)(index >>> 16 & 255);
      buffer[4] = (byte)(index >>> 8 & 255);
      buffer[5] = (byte)(index & 255);
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)22, (byte)3, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Like the other argument-less queries below, this passes null as the payload rather than an
    * empty array.
    */
   public static byte[] BLE_COMMAND_a2d_findDevice_pack() {
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)5, (byte)80, null);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * A query with no payload, framed with the shared counter like the rest.
    */
   public static byte[] BLE_COMMAND_a2d_getBatteryStatus_pack() {
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)4, (byte)64, null);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   public static byte[] BLE_COMMAND_a2d_getBodyTemperatureMonitoringConf_pack() {
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)18, (byte)8, null);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   public static byte[] BLE_COMMAND_a2d_getBraceletSet_pack() {
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)2, (byte)46, null);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   public static byte[] BLE_COMMAND_a2d_getClockDialIndexList_pack() {
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)4, (byte)79, null);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   public static byte[] BLE_COMMAND_a2d_getConf_pack() {
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)2, (byte)44, null);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   public static byte[] BLE_COMMAND_a2d_getDeviceSN_pack() {
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)4, (byte)81, null);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * A query with no payload, under the same first command byte as the firmware update and custom
    * file commands.
    */
   public static byte[] BLE_COMMAND_a2d_getFirmwareData_pack() {
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)1, (byte)18, null);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   public static byte[] BLE_COMMAND_a2d_getSleepData_pack() {
      // (byte)-128 is the byte 0x80. Java bytes are signed, so every command byte above 127
      // appears as a negative literal in this class.
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)8, (byte) -128, null);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Sends the storage type as one byte; values above 255 keep only their low 8 bits.
    */
   public static byte[] BLE_COMMAND_a2d_inquireFlashCommand_pack(int storageType) {
      byte[] buffer = new byte[]{(byte)storageType};
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)20, (byte)5, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Drops one character at a time from the end, re-encoding on each pass, until the UTF-8 form is
    * at most 177 bytes. A 180-byte ASCII name loses three characters, while each dropped CJK
    * character saves three bytes. An empty name gives an empty payload, and a null name throws.
    */
   public static byte[] BLE_COMMAND_a2d_renameDevice_pack(String name) {
      byte[] nameBytes;
      while ((nameBytes = name.getBytes(Charset.forName("UTF-8"))).length > 177) {
         name = name.substring(0, name.length() - 1);
      }

      // The bytes sent are the ones the loop last checked against the limit, because the encoding
      // from the final passing test stays in nameBytes.
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)12, (byte) -50, nameBytes);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Builds a text command: the fixed prefix, the command's character count, a space and the
    * command. "RET,SET,15" has 10 characters, so the text is the prefix followed by "10
    * RET,SET,15".
    */
   public static byte[] BLE_COMMAND_a2d_retMTKAPKState_pack() {
      String command = "RET,SET,15";
      int length = command.length();
      // String.length counts UTF-16 chars, so it equals the number of bytes sent only while the
      // command is ASCII. getBytes without an argument uses the platform default charset.
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_retMTKAutoHeart_pack() {
      String command = "RET,SET,19,1";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   /**
    * Both numbers are appended in decimal, so the length field grows with their digits. 3 and 12
    * give "RET,GET,11,3,12", which is 15 characters.
    */
   public static byte[] BLE_COMMAND_a2d_retMTKBurstRun_pack(int first, int second) {
      String command = "RET,GET,11," + first + "," + second;
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_retMTKBurstSleep_pack(int first, int second) {
      String command = "RET,GET,13," + first + "," + second;
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   /**
    * Defaults to reporting success.
    */
   public static byte[] BLE_COMMAND_a2d_retMTKCamera_pack() {
      return BLE_COMMAND_a2d_retMTKCamera_pack(true);
   }

   /**
    * The char '1' or '0' is appended as text. String concatenation converts a char to its
    * character, not to the number 49 or 48.
    */
   public static byte[] BLE_COMMAND_a2d_retMTKCamera_pack(boolean success) {
      String command = "RET,SET,14," + (success ? '1' : '0');
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   /**
    * Fixed reply text with length 10; the next reply builders follow the same pattern with other
    * fixed commands.
    */
   public static byte[] BLE_COMMAND_a2d_retMTKCurrentAllRun_pack() {
      String command = "RET,GET,10";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_retMTKCurrentAllSleep_pack() {
      String command = "RET,GET,12";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   /**
    * The trailing ",1" is part of the fixed text, giving a length of 12.
    */
   public static byte[] BLE_COMMAND_a2d_retMTKDrink_pack() {
      String command = "RET,SET,21,1";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_retMTKFindDevice_pack() {
      String command = "RET,SET,40,1";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_retMTKFunction_pack() {
      String command = "RET,SET,46,1";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_retMTKHeart_pack() {
      String command = "RET,GET,14";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_retMTKLongSit_pack() {
      String command = "RET,SET,12,1";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_retMTKMusicOpen_pack() {
      String command = "RET,SET,43,1";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_retMTKOxyen_pack() {
      String command = "RET,GET,52";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_retMTKPressure_pack() {
      String command = "RET,GET,51";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   /**
    * Three decimal numbers follow "RET,GET,18,", each separated by a comma, and the counted length
    * includes all of them.
    */
   public static byte[] BLE_COMMAND_a2d_retMTKSportData_pack(int first, int second, int third) {
      String command = "RET,GET,18," + first + "," + second + "," + third;
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_retMTKSynUserInfo_pack() {
      String command = "SET,10,1";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_retMTKUnit_pack() {
      String command = "RET,SET,35,1";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   /**
    * Lets a caller supply any pair of command bytes and any payload, framed with the shared
    * counter like the named builders. The ints are cast to bytes, so 128 and -128 produce the same
    * frame.
    */
   public static byte[] BLE_COMMAND_a2d_sendCommandData_pack(int commandType, int subType, byte[] payload) {
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)commandType, (byte)subType, payload);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * The CRC is written as a 4-byte value at the front. The cast to long sign-extends, so an int
    * crc of -1 reaches the writer as -1L, not 4294967295L.
    */
   public static byte[] BLE_COMMAND_a2d_sendCustomFileChecksum_pack(int crc) {
      byte[] buffer = new byte[4];
      ByteWriters.ByteWriter.putLeadingUnsignedInt(buffer, (long)crc);
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)1, (byte)28, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Returns a raw chunk with no CommandPacketBuilder payload, no header and no sequence number.
    * The chunk is byte -85, the low byte of seq, then the body. seq 257 goes out as 1, so the
    * chunk number repeats every 256 chunks. An empty body gives a two-byte array, and a null body
    * throws.
    */
   public static byte[] BLE_COMMAND_a2d_sendCustomFileData_pack(int seq, byte[] body) {
      byte[] buffer = new byte[2 + body.length];
      buffer[0] = -85;
      buffer[1] = (byte)(seq & 255);
      if (body.length > 0) {
         System.arraycopy(body, 0, buffer, 2, body.length);
      }

      return buffer;
   }

   /**
    * Same 4-byte layout as the file checksum, but under command byte 26 instead of 28.
    */
   public static byte[] BLE_COMMAND_a2d_sendCustomFileGroupChecksum_pack(int groupChecksum) {
      byte[] buffer = new byte[4];
      ByteWriters.ByteWriter.putLeadingUnsignedInt(buffer, (long)groupChecksum);
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)1, (byte)26, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Builds seven bytes: the file type, then the chunk length as an unsigned short at 1, then the
    * offset as an unsigned int at 3. The parameter order, offset before length, is the reverse of
    * their order in the payload.
    */
   public static byte[] BLE_COMMAND_a2d_sendCustomFileStart_pack(int fileType, long offset, int length) {
      byte[] buffer = new byte[7];
      buffer[0] = (byte)(fileType & 255);
      ByteWriters.ByteWriter.putUnsignedShort(buffer, 1, length);
      ByteWriters.ByteWriter.putUnsignedInt(buffer, 3, offset);
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)1, (byte)24, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Builds four reply bytes, each cut to its low 8 bits.
    */
   public static byte[] BLE_COMMAND_a2d_sendEcgDataAnswer_pack(int answer1, int answer2, int answer3, int answer4) {
      byte[] buffer = new byte[] {
         (byte)answer1, (byte)answer2, (byte)answer3, (byte)answer4
      };
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)10, (byte) -74, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * A single zero payload byte under command bytes -2 and -15, that is 0xFE and 0xF1.
    */
   public static byte[] BLE_COMMAND_a2d_sendEraseFlashBeforeFirmwareUpgradeForBK_pack() {
      byte[] buffer = new byte[]{0};
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte) -2, (byte) -15, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * No payload; the first command byte 12 is shared with rename and reset.
    */
   public static byte[] BLE_COMMAND_a2d_sendFactoryReset_pack() {
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)12, (byte) -52, null);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   public static byte[] BLE_COMMAND_a2d_sendFirmwareUpdate_pack() {
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)1, (byte)16, null);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Puts an eight-byte big-endian header before the data: chunk index, total chunks, data length
    * and Utils.checksum of the data, two bytes each. Each field is therefore taken modulo 65536; a
    * 300-byte chunk writes its length as 01 2C. Null data throws.
    */
   @Deprecated
   public static byte[] BLE_COMMAND_a2d_sendFlashData_pack(int index, int total, byte[] data) {
      byte[] buffer = new byte[8 + data.length];
      int checksum = Utils.checksum(data);
      buffer[0] = (byte)(index >> 8 & 255);
      buffer[1] = (byte)(index >> 0 & 255);
      buffer[2] = (byte)(total >> 8 & 255);
      buffer[3] = (byte)(total >> 0 & 255);
      buffer[4] = (byte)(data.length >> 8 & 255);
      buffer[5] = (byte)(data.length >> 0 & 255);
      buffer[6] = (byte)(checksum >> 8 & 255);
      buffer[7] = (byte)(checksum >> 0 & 255);
      System.arraycopy(data, 0, buffer, 8, data.length);
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)20, (byte)3, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Accepts only states 1 and 0 and returns null for anything else. The literal length 8 equals
    * the length of both "SET,15,1" and "SET,15,0".
    */
   public static byte[] BLE_COMMAND_a2d_sendMTKAPKState_pack(int state) {
      String command = null;
      if(state == 1) {
         command = "KCT_PEDOMETER kct_pedometer 0 0 " + 8 + " SET,15,1";
      } else {
         if(state != 0) {
            return null;
         }

         command = "KCT_PEDOMETER kct_pedometer 0 0 " + 8 + " SET,15,0";
      }

      return command.getBytes();
   }

   /**
    * Fields after "SET,19," are separated by '|' and written without zero padding. Enabled, from
    * 8:00 to 22:00 every 30, gives "SET,19,1|8|0|22|0|30", which is 20 characters.
    */
   public static byte[] BLE_COMMAND_a2d_sendMTKAutoHeart_pack(boolean enable, int startHour, int startMinute, int endHour, int endMinute, int interval) {
      String command = "SET,19," + (enable?1:0) + "|" + startHour + "|" + startMinute + "|" + endHour + "|" + endMinute + "|" + interval;
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   /**
    * packMtkCommand builds the same prefix, length and command text that the other MTK builders
    * assemble inline.
    */
   public static byte[] BLE_COMMAND_a2d_sendMTKBloodPressureCorrection_pack(int systolic, int diastolic, boolean enable) {
      return packMtkCommand("SET,47," + systolic + "|" + diastolic + "|" + (enable ? '1' : '0'));
   }

   public static byte[] BLE_COMMAND_a2d_sendMTKBondAuth_pack(boolean enable) {
      return packMtkCommand("SET,52," + (enable ? '1' : '0'));
   }

   public static byte[] BLE_COMMAND_a2d_sendMTKBurstRun_pack() {
      String command = "GET,11";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_sendMTKBurstSleep_pack() {
      String command = "GET,13";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   /**
    * The state is appended as a decimal number without any range check.
    */
   public static byte[] BLE_COMMAND_a2d_sendMTKCamera_pack(int state) {
      String command = "SET,14," + state;
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_sendMTKConfig_pack() {
      String command = "GET,0";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_sendMTKCurrentAllRun_pack() {
      String command = "GET,10";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_sendMTKCurrentAllSleep_pack() {
      String command = "GET,12";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   /**
    * startTime and endTime are inserted exactly as given. Their format, and any '|' or ',' inside
    * them, ends up in the command unchanged.
    */
   public static byte[] BLE_COMMAND_a2d_sendMTKDrink_pack(int interval, boolean enable, String startTime, String endTime) {
      String command = "SET,21," + interval + "|" + (enable ? '1' : '0') + "|" + startTime + "|" + endTime;
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   /**
    * Same shape as sendMTKAPKState: states 1 and 0 give fixed 8-character commands, and any other
    * state returns null.
    */
   public static byte[] BLE_COMMAND_a2d_sendMTKFindDevice_pack(int state) {
      String command = null;
      if(state == 1) {
         command = "KCT_PEDOMETER kct_pedometer 0 0 " + 8 + " SET,40,1";
      } else {
         if(state != 0) {
            return null;
         }

         command = "KCT_PEDOMETER kct_pedometer 0 0 " + 8 + " SET,40,0";
      }

      return command.getBytes();
   }

   /**
    * Joins five '1' or '0' flags with '|'. true, false, true, true, false gives
    * "SET,46,1|0|1|1|0".
    */
   public static byte[] BLE_COMMAND_a2d_sendMTKFunction_pack(boolean first, boolean second, boolean third, boolean fourth, boolean fifth) {
      String command = "SET,46," + (first ? '1' : '0') + "|" + (second ? '1' : '0') + "|" + (third ? '1' : '0') + "|" + (fourth ? '1' : '0') + "|" + (fifth ? '1' : '0');
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_sendMTKHeart_pack() {
      String command = "GET,14";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   /**
    * Derives a device language string such as en_US from the default locale and passes it to the
    * String overload.
    */
   public static byte[] BLE_COMMAND_a2d_sendMTKLanguage_pack() {
      Locale locale = Locale.getDefault();
      String iso3Country = null;
      String iso3Language = null;

      try {
         iso3Language = locale.getISO3Language();
      } catch (Throwable e) {
         // the locale has no three-letter language code
      }

      String language = locale.getLanguage();

      try {
         iso3Country = locale.getISO3Country();
      } catch (Throwable e) {
         // the locale has no three-letter country code
      }

      String country = locale.getCountry();
      // The three-letter codes only feed this log text. A failed lookup shows as the word "null",
      // because concatenating a null String produces that text.
      String description = "Language=" + iso3Language + "(" + language + ") Country=" + iso3Country + "(" + country + ")";
      if(Build.VERSION.SDK_INT >= 21) {
         description = description + " LanguageTag=" + locale.toLanguageTag();
      }

      // Starts at "ko", which survives only for Korean, because every other branch below
      // overwrites it.
      String languageCode = "ko";
      if(language.equals("zh")) {
         if(country.equals("CN")) {
            languageCode = "zh_CN";
         } else if(country.equals("TW")) {
            languageCode = "zh_TW";
         } else if(country.equals("HK")) {
            languageCode = "zh_HK";
         } else {
            // Chinese outside CN, TW and HK gets an empty code. The String overload then returns
            // null, so no command is built.
            languageCode = "";
         }
      } else if(language.equals("en")) {
         // Every English locale maps to en_US, whatever its country.
         languageCode = "en_US";
      } else if(language.equals("es")) {
         languageCode = "es_SA";//西班牙
      } else if(language.equals("fr")) {
         languageCode = "fr_FR";//法语
      } else if(language.equals("pt")) {
         // Portuguese splits only on Brazil; every other country, including none, gives pt_PT.
         if(country.equals("BR")) {
            languageCode = "pt_BR";//巴西葡萄牙
         } else {
            languageCode = "pt_PT";//葡萄牙
         }
      } else if(!language.equals("ko")) {
         if(language.equals("ja")) {
            languageCode = "ja_JP";//日语
         } else if(language.equals("ru")) {
            languageCode = "ru_RU";
         } else if(language.equals("ro")) {
            languageCode = "ro_RO";
         } else if(language.equals("it")) {
            languageCode = "it_IT";
         } else if(language.equals("el")) {
            languageCode = "el_GR";
         } else {
            // Languages not listed above use language_country from the locale, so de with DE gives
            // de_DE. A locale without a country gives a trailing underscore, as in "de_".
            languageCode = language + "_" + country;
         }
      }

      Logger.debug("Locale", description + " -> " + languageCode);
      return BLE_COMMAND_a2d_sendMTKLanguage_pack(languageCode);
   }

   /**
    * Returns null for an empty or null code, or one containing a comma or a space, because the
    * code goes unquoted after "SET,44,". Otherwise "en_US" yields "SET,44,en_US" with a length of
    * 12.
    */
   public static byte[] BLE_COMMAND_a2d_sendMTKLanguage_pack(String languageCode) {
      if(TextUtils.isEmpty(languageCode)) {
         return null;
      } else if(languageCode.contains(",")) {
         return null;
      } else if(languageCode.contains(" ")) {
         return null;
      } else {
         String command = "SET,44," + languageCode;
         return packMtkCommand(command);
      }
   }

   /**
    * Same field order as sendMTKDrink under "SET,12,": interval, flag, start and end. The times
    * are inserted unchecked.
    */
   public static byte[] BLE_COMMAND_a2d_sendMTKLongSit_pack(int interval, boolean enable, String startTime, String endTime) {
      String command = "SET,12," + interval + "|" + (enable ? '1' : '0') + "|" + startTime + "|" + endTime;
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   /**
    * The text order is not the parameter order: current temperature, day high, weather code and
    * night low come first, then city, local time and wind speed. Each field ends with '|'.
    */
   public static byte[] BLE_COMMAND_a2d_sendMTKMeteorological_pack(int weatherCode, int currentTemp, int dayHigh, int nightLow, String cityName, String localTime, int windSpeed) {
      // the length field covers only the numeric part of the command
      String numericPart = "SET,18," + currentTemp + "|" + dayHigh + "|" + weatherCode + "|" + nightLow + "|";
      int length = numericPart.length();
      // City, local time and wind speed are added after the counted part, so non-ASCII in the city
      // name does not change the length field.
      String command = numericPart + cityName + "|" + localTime + "|" + windSpeed + "|";
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_sendMTKOxyen_pack() {
      String command = "GET,52";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_sendMTKPressure_pack() {
      String command = "GET,51";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   /**
    * An empty or null number still ends the command with a comma, so enable 1 gives "SET,23,1,".
    * Otherwise the number follows that comma.
    */
   public static byte[] BLE_COMMAND_a2d_sendMTKSOS_pack(int enable, String number) {
      String command = null;
      if(TextUtils.isEmpty(number)) {
         command = "SET,23," + enable + ",";
      } else {
         command = "SET,23," + enable + "," + number;
      }

      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   /**
    * The index is appended in decimal, so its digit count changes the length field.
    */
   public static byte[] BLE_COMMAND_a2d_sendMTKSportData_pack(int index) {
      String command = "GET,18," + index;
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_sendMTKSportIndex_pack() {
      String command = "GET,17";
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   /**
    * Passes through the Calendar's instant; time-of-day is dropped by the date-only format in the
    * Date overload.
    */
   public static byte[] BLE_COMMAND_a2d_sendMTKSynUserInfoBirthday_pack(Context context, Calendar birthday) {
      return BLE_COMMAND_a2d_sendMTKSynUserInfoBirthday_pack(context, birthday.getTime());
   }

   /**
    * Formats with no zero padding, so month 3 and day 5 appear as "-3-5" after the year. English
    * locale keeps the digits ASCII. The Date is saved under "birthday" before the command text is
    * built.
    */
   public static byte[] BLE_COMMAND_a2d_sendMTKSynUserInfoBirthday_pack(Context context, Date birthday) {
      String formatted = (new SimpleDateFormat("yyyy-M-d", Locale.ENGLISH)).format(birthday);
      Utils.saveValue(context, "birthday", birthday);
      return packMtkCommand("SET,48," + formatted);
   }

   /**
    * Updates the static height and weight fields and saves four values before building the text,
    * whether or not the bytes are later sent. goal 8000, sex 1, height 175 and weight 70 give
    * "SET,10,8000|1|175|70".
    */
   public static byte[] BLE_COMMAND_a2d_sendMTKSynUserInfo_pack(Context context, int goal, int sex, int userHeight, int userWeight) {
      height = userHeight;
      weight = userWeight;
      Utils.saveValue(context, "height", Integer.valueOf(userHeight));
      Utils.saveValue(context, "weight", Integer.valueOf(userWeight));
      Utils.saveValue(context, "sex", Integer.valueOf(sex));
      Utils.saveValue(context, "goal", Integer.valueOf(goal));
      String command = "SET,10," + goal + "|" + sex + "|" + userHeight + "|" + userWeight;
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_sendMTKTime_pack(Context context) {
      // The first field is 0 for a 12-hour and 1 for a 24-hour system clock.
      // Utils.getCurrentTimeZone comes next, then the current time in whole seconds since the
      // epoch.
      String timeInfo = (TIME_12_24_is12(context)?0:1) + "|" + Utils.getCurrentTimeZone() + "|" + System.currentTimeMillis() / 1000L;
      String command = "SET,45," + timeInfo;
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   public static byte[] BLE_COMMAND_a2d_sendMTKUnit_pack(int lengthUnit, int weightUnit) {
      String command = "SET,35," + lengthUnit + "," + weightUnit;
      int length = command.length();
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + length + " " + command).getBytes();
   }

   /**
    * Starts with "WEATHER;city;" and then adds one entry per non-null map as
    * week,date,low,high,code, joined by '|'. Returns null when no maps are passed.
    */
   public static byte[] BLE_COMMAND_a2d_sendMTKWeatherData_pack(String cityName, Map<String, Object>... forecastList) {
      if(forecastList != null && forecastList.length > 0) {
         String command = "WEATHER;" + cityName + ";";

         for(int i = 0; i < forecastList.length; ++i) {
            if(forecastList[i] != null) {
               Map<String, Object> forecast = forecastList[i];
               int week = 0;
               String date = "";
               int lowTemp = 0;
               int highTemp = 0;
               int weatherCode = 0;
               // A missing or wrongly typed value leaves its default of 0, or "" for the date. The
               // map {week 2, lowTem 18, highTem 27, code 3} gives the entry "2,,18,27,3".
               Object value = forecast.get("week");
               if(value instanceof Integer) {
                  week = ((Integer)value).intValue();
               }

               value = forecast.get("date");
               if(value instanceof String) {
                  date = (String)value;
               }

               value = forecast.get("lowTem");
               if(value instanceof Integer) {
                  lowTemp = ((Integer)value).intValue();
               }

               value = forecast.get("highTem");
               if(value instanceof Integer) {
                  highTemp = ((Integer)value).intValue();
               }

               value = forecast.get("code");
               if(value instanceof Integer) {
                  weatherCode = ((Integer)value).intValue();
               }

               String entry = week + "," + date + "," + lowTemp + "," + highTemp + "," + weatherCode;
               if(i == 0) {
                  command = command + entry;
               } else {
                  command = command + "|" + entry;
               }
            }
         }

         return packMtkCommand(command);
      } else {
         return null;
      }
   }

   /**
    * Reads enable and four time fields from the map, each defaulting to 0, and sends five bytes.
    * config must not be null, or the first get throws.
    */
   public static byte[] BLE_COMMAND_a2d_sendNightMode_pack(Map<String, Object> config) {
      Object value = config.get("enable");
      // Anything other than a Boolean under "enable", including a missing key, counts as off.
      int enable = value instanceof Boolean ? (((Boolean)value).booleanValue() ? 1 : 0) : 0;
      int startHour = 0;
      int startMinute = 0;
      int endHour = 0;
      int endMinute = 0;
      value = config.get("startHour");
      if(value instanceof Integer) {
         startHour = ((Integer)value).intValue();
      }

      value = config.get("startMin");
      if(value instanceof Integer) {
         startMinute = ((Integer)value).intValue();
      }

      value = config.get("endHour");
      if(value instanceof Integer) {
         endHour = ((Integer)value).intValue();
      }

      value = config.get("endMin");
      if(value instanceof Integer) {
         endMinute = ((Integer)value).intValue();
      }

      // Start hour is held to 0 through 23 and start minute to 0 through 59, so an hour of 25
      // becomes 23 and a minute of -4 becomes 0.
      if(startHour < 0) {
         startHour = 0;
      }

      if(startHour > 23) {
         startHour = 23;
      }

      if(startMinute < 0) {
         startMinute = 0;
      }

      if(startMinute > 59) {
         startMinute = 59;
      }

      if(endHour < 0) {
         endHour = 0;
      }

      int clampedEndHour = endMinute < 0 ? 0 : (endHour <= 23 ? endHour : 23);
      int clampedEndMinute = endMinute > 59 ? 59 : endMinute;

      // Payload order: enable, start hour, start minute, end hour, end minute.
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)2, (byte)51, new byte[]{(byte)enable, (byte)startHour, (byte)startMinute, (byte)clampedEndHour, (byte)clampedEndMinute});
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * The first byte is the type, followed by the text as converted by Utils.stringToBytes. No
    * length limit is applied here, unlike in setAdditionalText.
    */
   public static byte[] BLE_COMMAND_a2d_sendNotificationData_pack(int dataType, String data) {
      byte[] dataBytes = Utils.stringToBytes(data);
      byte[] buffer = new byte[1 + dataBytes.length];
      buffer[0] = (byte)dataType;
      System.arraycopy(dataBytes, 0, buffer, 1, dataBytes.length);
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)6, (byte)96, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   public static byte[] BLE_COMMAND_a2d_sendReset_pack() {
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)12, (byte) -57, null);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Trims to at most 176 UTF-8 bytes, so with the leading type byte the payload is at most 177
    * bytes, the same limit renameDevice applies to names.
    */
   public static byte[] BLE_COMMAND_a2d_setAdditionalText_pack(int alertType, String content) {
      byte[] contentBytes;
      while ((contentBytes = content.getBytes(Charset.forName("UTF-8"))).length > 176) {
         content = content.substring(0, content.length() - 1);
      }

      byte[] buffer = new byte[contentBytes.length + 1];
      buffer[0] = (byte)alertType;
      System.arraycopy(contentBytes, 0, buffer, 1, contentBytes.length);
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)2, (byte)55, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Always sends 25 bytes, room for five alarms of five bytes each. Only the first five list
    * entries are used, and unused slots stay zero. An empty list sends 25 zero bytes, and a null
    * list throws.
    */
   public static byte[] BLE_COMMAND_a2d_setAlarmClock_pack(List<HashMap<String, Object>> list) {
      byte[] buffer = new byte[25];
      int alarmCount = list.size() >= 5 ? 5 : list.size();

      for(int i = 0; i < alarmCount; ++i) {
         Map<String, Object> alarmItem = list.get(i);
         boolean enabled = false;
         // An alarm with no hour given defaults to 9:00, and a missing enable leaves it off.
         int hour = 9;
         int minute = 0;
         int repeat = 0;
         int type = 0;
         Object enableValue = alarmItem.get("enable");
         if(enableValue instanceof Boolean) {
            enabled = ((Boolean)enableValue).booleanValue();
         }

         enableValue = alarmItem.get("hour");
         if(enableValue instanceof Integer) {
            hour = ((Integer)enableValue).intValue();
         }

         enableValue = alarmItem.get("minute");
         if(enableValue instanceof Integer) {
            minute = ((Integer)enableValue).intValue();
         }

         enableValue = alarmItem.get("repeat");
         if(enableValue instanceof Integer) {
            repeat = ((Integer)enableValue).intValue();
         } else if(enableValue instanceof String) {
            // A repeat given as text goes through Utils.parseRepeat and is narrowed to int here,
            // then to a byte below, so only its low 8 bits reach the device.
            repeat = (int)Utils.parseRepeat((String)enableValue);
         }

         enableValue = alarmItem.get("type");
         if(enableValue instanceof Integer) {
            type = ((Integer)enableValue).intValue();
         }

         // Slot i starts at byte i * 5, so alarm 2 occupies bytes 10 to 14 as hour, minute,
         // repeat, type and enabled.
         buffer[i * 5 + 0] = (byte)hour;
         buffer[i * 5 + 1] = (byte)minute;
         buffer[i * 5 + 2] = (byte)repeat;
         buffer[i * 5 + 3] = (byte)type;
         buffer[i * 5 + 4] = (byte)(enabled ? 1 : 0);
      }

      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)2, (byte)33, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   public static byte[] BLE_COMMAND_a2d_setAlertMode_pack(int mode) {
      byte[] buffer = new byte[]{(byte)mode};
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)6, (byte)101, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Two bytes, radius then on/off, each cut to its low 8 bits.
    */
   public static byte[] BLE_COMMAND_a2d_setAntiLost_pack(int radius, int onOff) {
      byte[] buffer = new byte[]{(byte)radius, (byte)onOff};
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)2, (byte)36, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Returns null for a null map. Otherwise missing keys default to off and zero before
    * delegating.
    */
   public static byte[] BLE_COMMAND_a2d_setAutoHeartData_pack(Map<String, Object> config) {
      if(config != null) {
         boolean enable = false;
         int startHour = 0;
         int startMinute = 0;
         int endHour = 0;
         int endMinute = 0;
         int interval = 0;
         Object value = config.get("enable");
         if(value instanceof Boolean) {
            enable = ((Boolean)value).booleanValue();
         }

         value = config.get("startHour");
         if(value instanceof Integer) {
            startHour = ((Integer)value).intValue();
         }

         value = config.get("startMin");
         if(value instanceof Integer) {
            startMinute = ((Integer)value).intValue();
         }

         value = config.get("endHour");
         if(value instanceof Integer) {
            endHour = ((Integer)value).intValue();
         }

         value = config.get("endMin");
         if(value instanceof Integer) {
            endMinute = ((Integer)value).intValue();
         }

         value = config.get("interval");
         if(value instanceof Integer) {
            interval = ((Integer)value).intValue();
         }

         return BLE_COMMAND_a2d_setAutoHeartData_pack(enable, startHour, startMinute, endHour, endMinute, interval);
      } else {
         return null;
      }
   }

   /**
    * Builds six bytes in the order enable, start hour, start minute, end hour, end minute,
    * interval. An interval above 255 keeps only its low 8 bits.
    */
   public static byte[] BLE_COMMAND_a2d_setAutoHeartData_pack(boolean enable, int startHour, int startMinute, int endHour, int endMinute, int interval) {
      byte[] buffer = new byte[]{
         (byte)(enable?1:0)
         , (byte)startHour
         , (byte)startMinute
         , (byte)endHour
         , (byte)endMinute
         , (byte)interval
      };
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)9, (byte) -110, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Uses only the hour of day and the minute of each Calendar.
    */
   public static byte[] BLE_COMMAND_a2d_setAutoHeartData_pack(boolean enable, Calendar startCalendar, Calendar endCalendar, int interval) {
      return BLE_COMMAND_a2d_setAutoHeartData_pack(
         enable
         , startCalendar.get(11)
         , startCalendar.get(12)
         , endCalendar.get(11)
         , endCalendar.get(12)
         , interval
      );
   }

   /**
    * Reads the Dates in the default time zone.
    */
   public static byte[] BLE_COMMAND_a2d_setAutoHeartData_pack(boolean enable, Date startDate, Date endDate, int interval) {
      Calendar startCalendar = Calendar.getInstance();
      Calendar endCalendar = Calendar.getInstance();
      startCalendar.setTime(startDate);
      endCalendar.setTime(endDate);
      return BLE_COMMAND_a2d_setAutoHeartData_pack(enable, startCalendar, endCalendar, interval);
   }

   /**
    * Enable comes first in the payload even though it is the last parameter.
    */
   public static byte[] BLE_COMMAND_a2d_setAutoSleepTime_pack(int hour, int minute, boolean enable) {
      byte[] buffer = new byte[]{(byte)(enable ? 1 : 0), (byte)hour, (byte)minute};
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)2, (byte)38, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Sends thirteen zero bytes. This matches the two-argument overload called with null data and
    * null device, except that the last byte stays 0 instead of 1.
    */
   public static byte[] BLE_COMMAND_a2d_setBindDevice_pack() {
      byte[] buffer = new byte[13];
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)4, (byte)68, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Layout: up to 6 bytes of auth data at 0, the MAC octets at 6 to 11, and a 1 at 12. Shorter
    * auth data leaves zeros, and longer data is cut.
    */
   public static byte[] BLE_COMMAND_a2d_setBindDevice_pack(byte[] authData, BluetoothDevice device) {
      byte[] buffer = new byte[13];
      if(authData != null) {
         System.arraycopy(authData, 0, buffer, 0, Math.min(authData.length, 6));
      }

      if(device != null) {
         String[] macBytes = device.getAddress().split(":");

         for(int i = 0; i < macBytes.length; ++i) {
            // Each colon-separated part is read as hex. Integer.decode("0xAA") gives 170, which
            // byteValue stores as -86, the same bit pattern.
            buffer[i + 6] = Integer.decode("0x" + macBytes[i]).byteValue();
         }
      }

      buffer[12] = 1;
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)4, (byte)68, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Three bytes: systolic, diastolic and the enable flag, each cut to its low 8 bits.
    */
   public static byte[] BLE_COMMAND_a2d_setBloodPressureCorrection_pack(int systolic, int diastolic, boolean enable) {
      byte[] buffer = new byte[3];
      buffer[0] = (byte)systolic;
      buffer[1] = (byte)diastolic;
      buffer[2] = (byte)(enable ? 1 : 0);
      byte[] data = (new CommandPacketBuilder()).build((byte)2, (byte)50, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] packet = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), data);
      return Utils.concat(packet, data);
   }

   /**
    * Unlike setAutoHeartData, there is no null check here, so config must be non-null. Missing
    * keys default to off and zero.
    */
   public static byte[] BLE_COMMAND_a2d_setBodyTemperatureMonitoringConf_pack(Map<String, Object> config) {
      boolean enable = false;
      int startHour = 0;
      int startMinute = 0;
      int endHour = 0;
      int endMinute = 0;
      int interval = 0;
      Object value = config.get("enable");
      if(value instanceof Boolean) {
         enable = ((Boolean)value).booleanValue();
      }

      value = config.get("startHour");
      if(value instanceof Integer) {
         startHour = ((Integer)value).intValue();
      }

      value = config.get("startMin");
      if(value instanceof Integer) {
         startMinute = ((Integer)value).intValue();
      }

      value = config.get("endHour");
      if(value instanceof Integer) {
         endHour = ((Integer)value).intValue();
      }

      value = config.get("endMin");
      if(value instanceof Integer) {
         endMinute = ((Integer)value).intValue();
      }

      value = config.get("interval");
      if(value instanceof Integer) {
         interval = ((Integer)value).intValue();
      }

      return BLE_COMMAND_a2d_setBodyTemperatureMonitoringConf_pack(
         enable, startHour, startMinute, endHour, endMinute, interval
      );
   }

   /**
    * Same six-byte layout as setAutoHeartData, but under command bytes 18 and 6.
    */
   public static byte[] BLE_COMMAND_a2d_setBodyTemperatureMonitoringConf_pack(boolean enable, int startHour, int startMinute, int endHour, int endMinute, int interval) {
      byte[] buffer = new byte[6];
      buffer[0] = (byte)(enable ? 1 : 0);
      buffer[1] = (byte)startHour;
      buffer[2] = (byte)startMinute;
      buffer[3] = (byte)endHour;
      buffer[4] = (byte)endMinute;
      buffer[5] = (byte)interval;
      byte[] data = (new CommandPacketBuilder()).build((byte)18, (byte)6, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] packet = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), data);
      return Utils.concat(packet, data);
   }

   /**
    * Uses only the hour of day and the minute of each Calendar.
    */
   public static byte[] BLE_COMMAND_a2d_setBodyTemperatureMonitoringConf_pack(boolean enable, Calendar start, Calendar end, int interval) {
      return BLE_COMMAND_a2d_setBodyTemperatureMonitoringConf_pack(enable, start.get(11), start.get(12), end.get(11), end.get(12), interval);
   }

   public static byte[] BLE_COMMAND_a2d_setBodyTemperatureMonitoringConf_pack(boolean enable, Date startDate, Date endDate, int interval) {
      Calendar startCalendar = Calendar.getInstance();
      Calendar endCalendar = Calendar.getInstance();
      startCalendar.setTime(startDate);
      endCalendar.setTime(endDate);
      return BLE_COMMAND_a2d_setBodyTemperatureMonitoringConf_pack(enable, startCalendar, endCalendar, interval);
   }

   /**
    * Builds five bytes: enable, start hour and minute, end hour and minute. A null map gives null.
    */
   public static byte[] BLE_COMMAND_a2d_setDisturb_pack(Map<String, Object> config) {
      if(config != null) {
         boolean enable = false;
         int startHour = 0;
         int startMinute = 0;
         int endHour = 0;
         int endMinute = 0;
         Object value = config.get("enable");
         if(value instanceof Boolean) {
            enable = ((Boolean)value).booleanValue();
         }

         value = config.get("startHour");
         if(value instanceof Integer) {
            startHour = ((Integer)value).intValue();
         }

         value = config.get("startMin");
         if(value instanceof Integer) {
            startMinute = ((Integer)value).intValue();
         }

         value = config.get("endHour");
         if(value instanceof Integer) {
            endHour = ((Integer)value).intValue();
         }

         value = config.get("endMin");
         if(value instanceof Integer) {
            endMinute = ((Integer)value).intValue();
         }

         byte[] buffer = new byte[]{(byte)(enable ? 1 : 0), (byte)startHour, (byte)startMinute, (byte)endHour, (byte)endMinute};
         byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)6, (byte)100, buffer);
         PacketFrameBuilder builder = new PacketFrameBuilder();
         byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
         return Utils.concat(frameBuffer, dataBuffer);
      } else {
         return null;
      }
   }

   /**
    * Builds eight bytes. The interval is the only two-byte field, little-endian at 6 and 7, so 300
    * gives 0x2C then 0x01. A null map gives null.
    */
   public static byte[] BLE_COMMAND_a2d_setDrink_pack(Map<String, Object> config) {
      if(config != null) {
         boolean enable = false;
         int startHour = 0;
         int startMinute = 0;
         int endHour = 0;
         int endMinute = 0;
         int repeat = 0;
         int interval = 0;
         Object value = config.get("enable");
         if(value instanceof Boolean) {
            enable = ((Boolean)value).booleanValue();
         }

         value = config.get("startHour");
         if(value instanceof Integer) {
            startHour = ((Integer)value).intValue();
         }

         value = config.get("startMin");
         if(value instanceof Integer) {
            startMinute = ((Integer)value).intValue();
         }

         value = config.get("endHour");
         if(value instanceof Integer) {
            endHour = ((Integer)value).intValue();
         }

         value = config.get("endMin");
         if(value instanceof Integer) {
            endMinute = ((Integer)value).intValue();
         }

         value = config.get("repeat");
         if(value instanceof Integer) {
            repeat = ((Integer)value).intValue();
         } else if(value instanceof String) {
            repeat = (int)Utils.parseRepeat((String)value);
         }

         value = config.get("interval");
         if(value instanceof Integer) {
            interval = ((Integer)value).intValue();
         }

         byte[] buffer = new byte[]{(byte)(enable ? 1 : 0), (byte)startHour, (byte)startMinute, (byte)endHour, (byte)endMinute, (byte)repeat, (byte)(interval & 255), (byte)(interval >> 8)};
         byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)2, (byte)40, buffer);
         PacketFrameBuilder builder = new PacketFrameBuilder();
         byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
         return Utils.concat(frameBuffer, dataBuffer);
      } else {
         return null;
      }
   }

   /**
    * Empty numbers are skipped without using up a letter. With only the second and third set to
    * "123" and "456", the text is "A123B456".
    */
   public static byte[] BLE_COMMAND_a2d_setEmergencyNumber_pack(String firstNumber, String secondNumber, String thirdNumber) {
      String numbers = "";
      // each present number is prefixed with the next letter, starting at 'A'
      int letter = 65;
      if(!TextUtils.isEmpty(firstNumber)) {
         numbers = "A" + firstNumber;
         letter = 66;
      }

      if(!TextUtils.isEmpty(secondNumber)) {
         numbers = numbers + (char)letter + secondNumber;
         letter++;
      }

      if(!TextUtils.isEmpty(thirdNumber)) {
         numbers = numbers + (char)letter + thirdNumber;
      }

      // If all three numbers are empty, the payload stays null rather than an empty array.
      byte[] buffer = null;
      if(!TextUtils.isEmpty(numbers)) {
         try {
            buffer = numbers.getBytes("UTF-8");
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         }
      }

      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)4, (byte)21, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * The short form carries only the command byte and the address, giving a 5-byte payload.
    */
   @Deprecated
   public static byte[] BLE_COMMAND_a2d_setFlashCommand_pack(int command, int address) {
      return BLE_COMMAND_a2d_setFlashCommand_pack(command, address, (Long)null, (Integer)null, (Integer)null, (Long)null);
   }

   @Deprecated
   public static byte[] BLE_COMMAND_a2d_setFlashCommand_pack(int command, int address, long start, int mode, int length, long end) {
      return BLE_COMMAND_a2d_setFlashCommand_pack(command, address, Long.valueOf(start), Integer.valueOf(mode), Integer.valueOf(length), Long.valueOf(end));
   }

   /**
    * The payload size picks the layout. With start, mode, length and end all null, it is 5 bytes:
    * command and address. With only start given, it is 9 bytes, adding start at 5. Otherwise it is
    * 17 bytes, with start at 5, mode at 9, a 3-byte length at 10 and end at 13; any missing piece
    * is written as 0.
    */
   @Deprecated
   public static byte[] BLE_COMMAND_a2d_setFlashCommand_pack(int command, int address, Long start, Integer mode, Integer length, Long end) {
      byte[] buffer;
      if(mode == null && length == null && end == null) {
         if(start != null) {
            buffer = new byte[9];
         } else {
            buffer = new byte[5];
         }
      } else {
         buffer = new byte[17];
      }

      int bufferLength = buffer.length;
      if(bufferLength != 9) {
         if(bufferLength == 17) {
            ByteWriters.ByteWriter.putUnsignedInt(buffer, 13, (end == null ? Long.valueOf(0L) : end).longValue());
            ByteWriters.ByteWriter.putMedium(buffer, 10, (length == null ? Integer.valueOf(0) : length).intValue());
            buffer[9] = (byte)(mode == null ? Integer.valueOf(0) : mode).intValue();
            ByteWriters.ByteWriter.putUnsignedInt(buffer, 5, (start == null ? Long.valueOf(0L) : start).longValue());
         }
      } else {
         ByteWriters.ByteWriter.putUnsignedInt(buffer, 5, (start == null ? Long.valueOf(0L) : start).longValue());
      }

      // Command and address are written last, but they fill bytes 0 to 4, which every layout
      // shares.
      ByteWriters.ByteWriter.putInt(buffer, 1, address);
      buffer[0] = (byte)command;
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)20, (byte)1, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Delegates unchanged to setGesture_pack.
    */
   public static byte[] BLE_COMMAND_a2d_setGestureData_pack(int type, boolean enable, boolean extra) {
      return BLE_COMMAND_a2d_setGesture_pack(type, enable, extra);
   }

   /**
    * Three bytes: type, then enable and extra as 0 or 1.
    */
   public static byte[] BLE_COMMAND_a2d_setGesture_pack(int type, boolean enable, boolean extra) {
      byte[] buffer = new byte[]{(byte)type, (byte)(enable?1:0), (byte)(extra?1:0)};
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)4, (byte)74, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Sends the goal with target type 0 through packMotionTarget, so only its low 24 bits are kept.
    */
   public static byte[] BLE_COMMAND_a2d_setGoal_pack(int goal) {
      return packMotionTarget(0, goal);
   }

   /**
    * When a key is missing or has another type, the defaults are sex 1, weight 60, height 170, age
    * 18 and goal 10000. A null config returns null and saves nothing.
    */
   public static byte[] BLE_COMMAND_a2d_setInformation_pack(Context context, Map<String, Object> config) {
      if(config != null) {
         int sex = 1;
         int weight = 60;
         int height = 170;
         int age = 18;
         int goal = 10000;
         Object value = config.get("sex");
         if(value instanceof Integer) {
            sex = ((Integer)value).intValue();
         }

         value = config.get("weight");
         if(value instanceof Integer) {
            weight = ((Integer)value).intValue();
         }

         value = config.get("height");
         if(value instanceof Integer) {
            height = ((Integer)value).intValue();
         }

         value = config.get("age");
         if(value instanceof Integer) {
            age = ((Integer)value).intValue();
         }

         // A birthday overrides any "age" value. It may be a Date, a Calendar, a Long of epoch
         // milliseconds or a yyyy-MM-dd String; any other type is ignored.
         value = config.get("birthday");
         if(value != null) {
            if(value instanceof Date) {
               age = Utils.ageFromDate((Date)value);
            } else if(value instanceof Calendar) {
               age = Utils.ageFromCalendar((Calendar)value);
            } else if(value instanceof Long) {
               age = Utils.ageFromDate(new Date(((Long)value).longValue()));
            } else if(value instanceof String) {
               try {
                  String birthdayText = (String)value;
                  // Parsing uses the default locale, and Utils works out the age from the parsed
                  // date.
                  Date birthday = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).parse(birthdayText);
                  age = Utils.ageFromDate(birthday);
               } catch (Exception e) {
                  // an unparsable birthday keeps the previous age
               }
            }
         }

         value = config.get("goal");
         if(value instanceof Integer) {
            goal = ((Integer)value).intValue();
         }

         // The goal takes three little-endian bytes, so 10000 gives 0x10, 0x27, 0x00, and the
         // eighth byte is always 0. Sex, age, height and weight keep only their low 8 bits, so 300
         // would become 44.
         byte[] buffer = new byte[]{
            (byte)sex
            , (byte)age
            , (byte)height
            , (byte)weight
            , (byte)(goal >> 0 & 255)
            , (byte)(goal >> 8 & 255)
            , (byte)(goal >> 16 & 255)
            , (byte)0
         };
         // The locals named weight and height hide the static fields, so the class name is needed
         // to update the statics.
         BLEBluetoothManager.weight = weight;
         BLEBluetoothManager.height = height;
         Utils.saveValue(context, "height", Integer.valueOf(height));
         Utils.saveValue(context, "weight", Integer.valueOf(weight));
         Utils.saveValue(context, "age", Integer.valueOf(age));
         Utils.saveValue(context, "sex", Integer.valueOf(sex));
         Utils.saveValue(context, "goal", Integer.valueOf(goal));
         byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)2, (byte)35, buffer);
         PacketFrameBuilder builder = new PacketFrameBuilder();
         byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
         return Utils.concat(frameBuffer, dataBuffer);
      } else {
         return null;
      }
   }

   public static byte[] BLE_COMMAND_a2d_setMeditation_pack(int mode) {
      return BLE_COMMAND_a2d_setPranayama_pack(mode);
   }

   /**
    * Builds twelve bytes. The start time comes first as year minus 2000, 1-based month, day, hour,
    * minute and second. Period length, cycle length, value and the enable flag follow, with the
    * reminder as a short at 10.
    */
   public static byte[] BLE_COMMAND_a2d_setMenstrualCycle(Date startDate, int periodLength, int cycleLength, int value, boolean enable, int reminder) {
      byte[] buffer = new byte[12];
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(startDate);
      buffer[0] = (byte)(calendar.get(1) - 2000);
      buffer[1] = (byte)(calendar.get(2) + 1);
      buffer[2] = (byte)calendar.get(5);
      buffer[3] = (byte)calendar.get(11);
      buffer[4] = (byte)calendar.get(12);
      buffer[5] = (byte)calendar.get(13);
      buffer[6] = (byte)periodLength;
      buffer[7] = (byte)cycleLength;
      buffer[8] = (byte)value;
      buffer[9] = (byte)(enable?1:0);
      ByteWriters.ByteWriter.putShort(buffer, 10, (short)reminder);
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)2, (byte)59, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Delegates unchanged to synMeteorological_pack.
    */
   public static byte[] BLE_COMMAND_a2d_setMeteorological_pack(int code, int high, int low) {
      return BLE_COMMAND_a2d_synMeteorological_pack(code, high, low);
   }

   /**
    * One mode byte; setMeditation_pack sends through here too.
    */
   public static byte[] BLE_COMMAND_a2d_setPranayama_pack(int mode) {
      byte[] buffer = new byte[]{(byte)mode};
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)2, (byte)48, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Builds eight bytes: enable, start, end, repeat, then time and threshold as little-endian
    * 16-bit values. Time comes before threshold in the payload even though it is read after it. A
    * null map gives null.
    */
   public static byte[] BLE_COMMAND_a2d_setSedentary_pack(Map<String, Object> data) {
      if(data != null) {
         boolean enable = false;
         int start = 0;
         int end = 0;
         int repeat = 0;
         int threshold = 0;
         int time = 0;
         Object value = data.get("enable");
         if(value instanceof Boolean) {
            enable = ((Boolean)value).booleanValue();
         }

         value = data.get("start");
         if(value instanceof Integer) {
            start = ((Integer)value).intValue();
         }

         value = data.get("end");
         if(value instanceof Integer) {
            end = ((Integer)value).intValue();
         }

         value = data.get("repeat");
         if(value instanceof Integer) {
            repeat = ((Integer)value).intValue();
         } else if(value instanceof String) {
            repeat = (int)Utils.parseRepeat((String)value);
         }

         value = data.get("threshold");
         if(value instanceof Integer) {
            threshold = ((Integer)value).intValue();
         }

         value = data.get("time");
         if(value instanceof Integer) {
            time = ((Integer)value).intValue();
         }

         byte[] buffer = new byte[8];
         buffer[0] = (byte)(enable ? 1 : 0);
         buffer[1] = (byte)start;
         buffer[2] = (byte)end;
         buffer[3] = (byte)repeat;
         buffer[4] = (byte)(time & 255);
         buffer[5] = (byte)(time >> 8);
         buffer[6] = (byte)(threshold & 255);
         buffer[7] = (byte)(threshold >> 8);
         byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)2, (byte)37, buffer);
         PacketFrameBuilder builder = new PacketFrameBuilder();
         byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
         return Utils.concat(frameBuffer, dataBuffer);
      } else {
         return null;
      }
   }

   /**
    * Defaults the screen setting to 60 and, through the next overload, extraFlag to false.
    */
   public static byte[] BLE_COMMAND_a2d_setSystemData_pack(int language, boolean use12Hour) {
      return BLE_COMMAND_a2d_setSystemData_pack(language, use12Hour, 60);
   }

   public static byte[] BLE_COMMAND_a2d_setSystemData_pack(int language, boolean use12Hour, int screenSetting) {
      return BLE_COMMAND_a2d_setSystemData_pack(language, use12Hour, screenSetting, false);
   }

   /**
    * Builds five bytes: language, the 12-hour flag, screen setting, extra flag and a final byte
    * that is always 1.
    */
   public static byte[] BLE_COMMAND_a2d_setSystemData_pack(int language, boolean use12Hour, int screenSetting, boolean extraFlag) {
      byte[] buffer = new byte[5];
      buffer[0] = (byte)language;
      buffer[1] = (byte)(use12Hour?1:0);
      buffer[2] = (byte)screenSetting;
      buffer[3] = (byte)(extraFlag?1:0);
      buffer[4] = 1;
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)2, (byte)39, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   public static byte[] BLE_COMMAND_a2d_setSystemData_pack(Context context) {
      return BLE_COMMAND_a2d_setSystemData_pack(context, 1);
   }

   /**
    * Uses defaultLanguage only when the locale maps to no device language, and reads the 12-hour
    * flag from system settings.
    */
   public static byte[] BLE_COMMAND_a2d_setSystemData_pack(Context context, int defaultLanguage) {
      boolean use12Hour = TIME_12_24_is12(context);
      Integer languageCode = resolveLanguageCode();
      return BLE_COMMAND_a2d_setSystemData_pack((languageCode == null ? Integer.valueOf(defaultLanguage) : languageCode).intValue(), use12Hour);
   }

   /**
    * With no match, the language byte becomes -1, that is 0xFF.
    */
   public static byte[] BLE_COMMAND_a2d_setSystemData_pack(boolean use12Hour) {
      Integer languageCode = resolveLanguageCode();
      if(languageCode == null) {
         languageCode = Integer.valueOf(-1);
      }

      return BLE_COMMAND_a2d_setSystemData_pack(languageCode.intValue(), use12Hour);
   }

   public static byte[] BLE_COMMAND_a2d_setSystemData_pack(boolean use12Hour, int defaultLanguage) {
      Integer languageCode = resolveLanguageCode();
      return BLE_COMMAND_a2d_setSystemData_pack((languageCode == null ? Integer.valueOf(defaultLanguage) : languageCode).intValue(), use12Hour);
   }

   public static byte[] BLE_COMMAND_a2d_setTakePhoto_pack(int mode) {
      byte[] buffer = new byte[]{(byte)mode};
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)4, (byte)70, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   public static byte[] BLE_COMMAND_a2d_setUnBindDevice_pack() {
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)4, (byte)66, null);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   public static byte[] BLE_COMMAND_a2d_setUnit_pack(int lengthUnit, int weightUnit) {
      byte[] buffer = new byte[]{(byte)lengthUnit, (byte)weightUnit};
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)2, (byte)1, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   public static byte[] BLE_COMMAND_a2d_setsleeptime_pack(int startHour, int startMinute, int endHour, int endMinute, int value4, int value5) {
      byte[] buffer = new byte[]{(byte)startHour, (byte)startMinute, (byte)endHour, (byte)endMinute, (byte)value4, (byte)value5};
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)2, (byte)49, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Uses the current time and the six-byte form, which has no 12/24-hour flag.
    */
   public static byte[] BLE_COMMAND_a2d_settime_pack() {
      return BLE_COMMAND_a2d_settime_pack(Calendar.getInstance());
   }

   /**
    * Uses the current time, with the 12-hour flag read from system settings.
    */
   public static byte[] BLE_COMMAND_a2d_settime_pack(Context context) {
      return BLE_COMMAND_a2d_settime_pack(TIME_12_24_is12(context));
   }

   public static byte[] BLE_COMMAND_a2d_settime_pack(Context context, Calendar calendar) {
      return BLE_COMMAND_a2d_settime_pack(calendar, TIME_12_24_is12(context));
   }

   public static byte[] BLE_COMMAND_a2d_settime_pack(Context context, Date date) {
      return BLE_COMMAND_a2d_settime_pack(date, TIME_12_24_is12(context));
   }

   /**
    * Builds six bytes with the year cut to its last two digits by % 100. This form omits the
    * 12/24-hour byte that the boolean overloads add as a seventh byte.
    */
   public static byte[] BLE_COMMAND_a2d_settime_pack(Calendar calendar) {
      int year = calendar.get(1);
      int month = calendar.get(2) + 1;
      int day = calendar.get(5);
      int hour = calendar.get(11);
      int minute = calendar.get(12);
      int second = calendar.get(13);
      byte[] buffer = new byte[]{(byte)(year % 100), (byte)month, (byte)day, (byte)hour, (byte)minute, (byte)second};
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)2, (byte)32, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   public static byte[] BLE_COMMAND_a2d_settime_pack(Calendar calendar, boolean use12Hour) {
      int year = calendar.get(1);
      int month = calendar.get(2) + 1;
      int day = calendar.get(5);
      int hour = calendar.get(11);
      int minute = calendar.get(12);
      int second = calendar.get(13);
      // The seventh byte is 1 for a 12-hour clock and 0 otherwise.
      byte[] buffer = new byte[]{(byte)(year % 100), (byte)month, (byte)day, (byte)hour, (byte)minute, (byte)second, (byte)(use12Hour?1:0)};
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)2, (byte)32, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   public static byte[] BLE_COMMAND_a2d_settime_pack(Date date) {
      Calendar instance = Calendar.getInstance();
      instance.setTime(date);
      return BLE_COMMAND_a2d_settime_pack(instance);
   }

   public static byte[] BLE_COMMAND_a2d_settime_pack(Date date, boolean use12Hour) {
      Calendar instance = Calendar.getInstance();
      instance.setTime(date);
      return BLE_COMMAND_a2d_settime_pack(instance, use12Hour);
   }

   public static byte[] BLE_COMMAND_a2d_settime_pack(boolean use12Hour) {
      return BLE_COMMAND_a2d_settime_pack(Calendar.getInstance(), use12Hour);
   }

   /**
    * One byte holding the dial id, cut to its low 8 bits.
    */
   public static byte[] BLE_COMMAND_a2d_switchClockDial_pack(int dialId) {
      byte[] buffer = new byte[]{(byte)dialId};
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)4, (byte)78, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Uses the current local time.
    */
   public static byte[] BLE_COMMAND_a2d_synBodyTemperature_pack() {
      return BLE_COMMAND_a2d_synBodyTemperature_pack(Calendar.getInstance());
   }

   /**
    * Expects fields separated by '-': year, month, day, hour, minute and second, with the month
    * 1-based. Missing trailing fields become 0, and a string without '-' returns null. A field
    * that is not a number throws NumberFormatException.
    */
   public static byte[] BLE_COMMAND_a2d_synBodyTemperature_pack(String timeStr) {
      byte[] result;
      if(timeStr.contains("-")) {
         String[] parts = timeStr.split("-");
         int year = parts.length >= 1?Integer.parseInt(parts[0]):0;
         int month = parts.length >= 2?Integer.parseInt(parts[1]):0;
         int day = parts.length >= 3?Integer.parseInt(parts[2]):0;
         int hour = parts.length >= 4?Integer.parseInt(parts[3]):0;
         int minute = parts.length >= 5?Integer.parseInt(parts[4]):0;
         int second = parts.length >= 6?Integer.parseInt(parts[5]):0;
         Calendar calendar = Calendar.getInstance();
         // set leaves the milliseconds from the moment getInstance was called, but only whole
         // seconds reach the payload.
         calendar.set(year, month - 1, day, hour, minute, second);
         result = BLE_COMMAND_a2d_synBodyTemperature_pack(calendar);
      } else {
         result = null;
      }

      return result;
   }

   /**
    * Sends six bytes: year minus 2000, month, day, hour, minute and second, under command bytes 18
    * and 1.
    */
   public static byte[] BLE_COMMAND_a2d_synBodyTemperature_pack(Calendar calendar) {
      int year = calendar.get(1) - 2000;
      int month = calendar.get(2) + 1;
      int day = calendar.get(5);
      int hour = calendar.get(11);
      int minute = calendar.get(12);
      int second = calendar.get(13);
      byte[] buffer = (new CommandPacketBuilder())
         .build(
            (byte)18
            , (byte)1
            , new byte[] {
               (byte)year, (byte)month, (byte)day, (byte)hour, (byte)minute, (byte)second
            }
         );
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), buffer);
      return Utils.concat(frameBuffer, buffer);
   }

   public static byte[] BLE_COMMAND_a2d_synBodyTemperature_pack(Date date) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      return BLE_COMMAND_a2d_synBodyTemperature_pack(calendar);
   }

   /**
    * Parses the time string the same way as synBodyTemperature_pack(String), returning null when
    * there is no '-'.
    */
   public static byte[] BLE_COMMAND_a2d_synData_pack(int currentSportMode, String timeStr) {
      byte[] result;
      if(timeStr.contains("-")) {
         String[] parts = timeStr.split("-");
         int year = parts.length >= 1?Integer.parseInt(parts[0]):0;
         int month = parts.length >= 2?Integer.parseInt(parts[1]):0;
         int day = parts.length >= 3?Integer.parseInt(parts[2]):0;
         int hour = parts.length >= 4?Integer.parseInt(parts[3]):0;
         int minute = parts.length >= 5?Integer.parseInt(parts[4]):0;
         int second = parts.length >= 6?Integer.parseInt(parts[5]):0;
         Calendar calendar = Calendar.getInstance();
         calendar.set(year, month - 1, day, hour, minute, second);
         result = BLE_COMMAND_a2d_synData_pack(currentSportMode, calendar);
      } else {
         result = null;
      }

      return result;
   }

   /**
    * Builds seven bytes: the sport mode, then the same six time bytes as synBodyTemperature.
    */
   public static byte[] BLE_COMMAND_a2d_synData_pack(int currentSportMode, Calendar calendar) {
      int year = calendar.get(1) - 2000;
      int month = calendar.get(2) + 1;
      int day = calendar.get(5);
      int hour = calendar.get(11);
      int minute = calendar.get(12);
      int second = calendar.get(13);
      byte[] buffer = new byte[7];
      buffer[0] = (byte)currentSportMode;
      buffer[1] = (byte)year;
      buffer[2] = (byte)month;
      buffer[3] = (byte)day;
      buffer[4] = (byte)hour;
      buffer[5] = (byte)minute;
      buffer[6] = (byte)second;
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)10, (byte) -96, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   public static byte[] BLE_COMMAND_a2d_synData_pack(int currentSportMode, Date date) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      return BLE_COMMAND_a2d_synData_pack(currentSportMode, calendar);
   }

   /**
    * High and low each take two little-endian bytes, so negative temperatures keep their
    * two's-complement form; -5 gives 0xFB, 0xFF.
    */
   public static byte[] BLE_COMMAND_a2d_synMeteorological_pack(int code, int high, int low) {
      byte[] buffer = new byte[5];
      buffer[0] = (byte)code;
      buffer[1] = (byte)(high & 255);
      buffer[2] = (byte)(high >> 8 & 255);
      buffer[3] = (byte)(low & 255);
      buffer[4] = (byte)(low >> 8 & 255);
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)14, (byte) -31, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Builds twelve bytes: the target in 3 little-endian bytes like packMotionTarget, the mode,
    * then first and second as full 4-byte little-endian ints.
    */
   public static byte[] BLE_COMMAND_a2d_synMotionSetting_pack(int target, int mode, int first, int second) {
      byte[] buffer = new byte[12];
      buffer[0] = (byte)(target & 255);
      buffer[1] = (byte)(target >> 8 & 255);
      buffer[2] = (byte)(target >> 16 & 255);
      buffer[3] = (byte)(mode & 255);
      buffer[4] = (byte)(first & 255);
      buffer[5] = (byte)(first >> 8 & 255);
      buffer[6] = (byte)(first >> 16 & 255);
      buffer[7] = (byte)(first >> 24 & 255);
      buffer[8] = (byte)(second & 255);
      buffer[9] = (byte)(second >> 8 & 255);
      buffer[10] = (byte)(second >> 16 & 255);
      buffer[11] = (byte)(second >> 24 & 255);
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)2, (byte)34, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Differs from synMotionStateToDevice only in the second command byte: -76 here and -77 there.
    */
   public static byte[] BLE_COMMAND_a2d_synMotionStateToApp_pack(int mode, int state) {
      byte[] buffer = new byte[2];
      buffer[0] = (byte)mode;
      buffer[1] = (byte)state;
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)10, (byte) -76, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   public static byte[] BLE_COMMAND_a2d_synMotionStateToDevice_pack(int mode, int state) {
      byte[] buffer = new byte[2];
      buffer[0] = (byte)mode;
      buffer[1] = (byte)state;
      byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)10, (byte) -77, buffer);
      PacketFrameBuilder builder = new PacketFrameBuilder();
      byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
      return Utils.concat(frameBuffer, dataBuffer);
   }

   /**
    * Only types 2 and 3 produce bytes; every other type returns null.
    */
   public static byte[] BLE_COMMAND_a2d_synRealData_pack(int type) {
      if(type != 2 && type != 3) {
         return null;
      } else {
         byte[] buffer = new byte[]{(byte)type};
         byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)10, (byte) -90, buffer);
         PacketFrameBuilder builder = new PacketFrameBuilder();
         byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
         return Utils.concat(frameBuffer, dataBuffer);
      }
   }

   /**
    * Chooses the layout from Utils.getWeatherProtocol. Protocol 0 sends nothing and returns null,
    * and protocol 2 uses the city forecast. -1 or any other value falls through to a firmware
    * check: a known version above 16844288 gets four bytes per day with the current temperature,
    * while -1 or a lower version gets three bytes per day.
    */
   public static byte[] BLE_COMMAND_a2d_synWeatherData2_pack(Map<String, Object>... days) {
      if(days != null && days.length > 0) {
         int weatherProtocol = Utils.getWeatherProtocol();
         if(weatherProtocol != -1) {
            if(weatherProtocol == 0) {
               return null;
            }

            if(weatherProtocol == 2) {
               return packWeatherForecastWithCity(days);
            }
         }

         long firmwareVersion = Utils.getFirmwareVersion();
         return firmwareVersion != -1L && firmwareVersion > 16844288L?packWeatherTemperaturesWithCurrent(days):packWeatherTemperatures(days);
      } else {
         return null;
      }
   }

   /**
    * Picks the layout from the keys present. Any map with "city" selects the city forecast.
    * Otherwise any map with "curTem" selects the layout with the current temperature, and if
    * neither key appears, three bytes per day. Null entries are skipped in both checks.
    */
   public static byte[] BLE_COMMAND_a2d_synWeatherData_pack(Map<String, Object>... days) {
      if(days != null && days.length > 0) {
         for(Map<String, Object> day : days) {
            if(day != null && day.containsKey("city")) {
               return packWeatherForecastWithCity(days);
            }
         }

         for(Map<String, Object> day : days) {
            if(day != null && day.containsKey("curTem")) {
               return packWeatherTemperaturesWithCurrent(days);
            }
         }

         return packWeatherTemperatures(days);
      } else {
         return null;
      }
   }

   /**
    * Reads the system setting "time_12_24". Only the exact text "12" counts as 12-hour, so an
    * unset or empty value means a 24-hour clock.
    */
   public static boolean TIME_12_24_is12(Context context) {
      String timeFormat = Settings.System.getString(context.getContentResolver(), "time_12_24");
      return !TextUtils.isEmpty(timeFormat) && timeFormat.equals("12");
   }

   /**
    * Tries three lookups in order. First the three-letter language and country together: zho with
    * TWN gives 14. Then the three-letter language alone: eng gives 1 for any English locale. Last
    * the two-letter table, where a nested map picks by country or by its "default". Returns null
    * when nothing matches.
    */
   public static Integer resolveLanguageCode() {
      Locale locale = Locale.getDefault();
      Integer languageCode = null;
      String iso3Language = null;

      try {
         iso3Language = locale.getISO3Language();
      } catch (Throwable e) {
         // the locale has no three-letter language code
      }

      String language = locale.getLanguage();
      String iso3Country = null;

      try {
         iso3Country = locale.getISO3Country();
      } catch (Throwable e) {
         // the locale has no three-letter country code
      }

      String country = locale.getCountry();
      String description = "Language=" + iso3Language + "(" + language + ") Country=" + iso3Country + "(" + country + ")";
      if(Build.VERSION.SDK_INT >= 21) {
         description = description + " LanguageTag=" + locale.toLanguageTag();
      }

      // Both three-letter codes must be present to form a combined key such as por_BRA, which
      // gives 36 instead of plain por's 7.
      if(!TextUtils.isEmpty(iso3Language) && !TextUtils.isEmpty(iso3Country)) {
         languageCode = iso3LanguageCodes.get(iso3Language + "_" + iso3Country);
      }

      if(languageCode == null) {
         // A null iso3Language here looks up the null key. HashMap allows this, and the table has
         // no such key, so the result stays null.
         languageCode = iso3LanguageCodes.get(iso3Language);
      }

      if(languageCode == null) {
         Object value = languageCodes.get(language);
         if(value == null) {
            // When the exact code is missing, any table key that the language string contains is
            // accepted. With several matches the last one iterated wins, and HashMap iteration
            // order is unspecified.
            for(Map.Entry<String, Object> entry : languageCodes.entrySet()) {
               if(language.contains(entry.getKey())) {
                  value = entry.getValue();
               }
            }
         }

         // Only zh and pt have nested maps. The instanceof HashMap test matches them because their
         // anonymous initializer classes extend HashMap.
         if(value instanceof HashMap) {
            HashMap<?, ?> countryCodes = (HashMap<?, ?>)value;
            value = countryCodes.get(country);
            if(value == null) {
               for(Map.Entry<?, ?> entry : countryCodes.entrySet()) {
                  if(country.contains((CharSequence)entry.getKey())) {
                     languageCode = (Integer)entry.getValue();
                  }
               }
            }

            if(value == null) {
               // Countries not listed under the language take its "default" entry, so zh with SG
               // resolves to 0.
               value = countryCodes.get("default");
            }
         }

         if(value instanceof Integer) {
            languageCode = (Integer)value;
         }
      }

      // The log line shows both the locale details and the number chosen, or null.
      Logger.debug("Locale", description + " -> " + languageCode);
      return languageCode;
   }

   /**
    * Parses yyyy-MM-dd with the default locale; a malformed string throws ParseException to the
    * caller.
    */
   private static byte[] packBirthdayFromString(Context context, String birthday) throws ParseException {
      return BLE_COMMAND_a2d_sendMTKSynUserInfoBirthday_pack(context, (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).parse(birthday));
   }

   /**
    * Builds the common text framing: the prefix, the command's character count, a space and the
    * command, encoded with the platform default charset.
    */
   private static byte[] packMtkCommand(String command) {
      return ("KCT_PEDOMETER kct_pedometer 0 0 " + command.length() + " " + command).getBytes();
   }

   /**
    * The payload is year % 100, month, day, hour, the city's byte length, the city bytes, then
    * four bytes per day for at most 7 days: low, high, code and current. The time and city come
    * from the first day that has them, and without a timeMillis the current time is used. A null
    * day leaves its four bytes zero.
    */
   private static byte[] packWeatherForecastWithCity(Map<String, Object>... days) {
      Long timeMillis = null;
      if(days != null && days.length > 0) {
         int length = days.length;
         int count = length > 7 ? 7 : length;
         int size = count * 4;
         byte[] buffer = new byte[size];
         String city = "";
         Integer currentTemperature = null;

         for(int i = 0; i < count; ++i) {
            if(days[i] != null) {
               Map<String, Object> day = days[i];
               Object value = day.get("lowTem");
               int lowTem = value instanceof Integer ? ((Integer)value).intValue() : 0;
               value = day.get("highTem");
               int highTem = value instanceof Integer ? ((Integer)value).intValue() : 0;
               value = day.get("code");
               int code = value instanceof Integer ? ((Integer)value).intValue() : 0;
               value = day.get("curTem");
               int curTem;
               // Suppose days 0 and 1 lack curTem and day 2 has 25. Then 25 is copied into bytes 3
               // and 7, and any later day without curTem reuses 25. If no day has one, every
               // current byte stays 0.
               if(value instanceof Integer) {
                  curTem = ((Integer)value).intValue();
                  // earlier days without a current temperature take the first one given
                  if(currentTemperature == null && i != 0) {
                     for(int j = 0; j < i; ++j) {
                        buffer[j * 4 + 3] = (byte)curTem;
                     }
                  }

                  currentTemperature = curTem;
               } else if(currentTemperature != null) {
                  curTem = currentTemperature;
               } else {
                  curTem = 0;
               }

               if(TextUtils.isEmpty(city)) {
                  value = day.get("city");
                  if(value instanceof String) {
                     city = (String)value;
                  }
               }

               if(timeMillis == null) {
                  value = day.get("timeMillis");
                  if(value instanceof Long) {
                     timeMillis = (Long)value;
                  } else if(value instanceof Integer) {
                     // An Integer timeMillis is widened to long and then used as milliseconds, the
                     // same as a Long.
                     timeMillis = Long.valueOf((long)((Integer)value).intValue());
                  }
               }

               int offset = i * 4;
               buffer[offset] = (byte)lowTem;
               buffer[offset + 1] = (byte)highTem;
               buffer[offset + 2] = (byte)code;
               buffer[offset + 3] = (byte)curTem;
            }
         }

         byte[] cityBytes = Utils.stringToBytes(city);
         int cityLength = cityBytes.length;
         // The city is cut to 144 bytes, counting bytes rather than characters, and the length
         // byte records the cut size.
         if(cityBytes.length > 144) {
            cityLength = 144;
         }

         // 5 fixed bytes, plus the city, plus 4 per day: a 10-byte city with 7 days gives 5 + 10 +
         // 28 = 43 bytes.
         byte[] payload = new byte[cityLength + 5 + size];
         Calendar calendar = Calendar.getInstance();
         if(timeMillis != null) {
            calendar.setTimeInMillis(timeMillis);
         }

         int year = calendar.get(1);
         int month = calendar.get(2) + 1;
         int dayOfMonth = calendar.get(5);
         int hour = calendar.get(11);
         payload[0] = (byte)(year % 100);
         payload[1] = (byte)month;
         payload[2] = (byte)dayOfMonth;
         payload[3] = (byte)hour;
         payload[4] = (byte)cityLength;
         System.arraycopy(cityBytes, 0, payload, 5, cityLength);
         System.arraycopy(buffer, 0, payload, 5 + cityLength, size);
         byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)3, (byte)55, payload);
         PacketFrameBuilder builder = new PacketFrameBuilder();
         byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
         return Utils.concat(frameBuffer, dataBuffer);
      }

      return null;
   }

   /**
    * Three bytes per day (low, high, code) with no limit on the number of days. It uses the same
    * command bytes, 3 and 48, as packWeatherTemperaturesWithCurrent. A null day leaves its three
    * bytes zero.
    */
   private static byte[] packWeatherTemperatures(Map<String, Object>... days) {
      if(days != null && days.length > 0) {
         byte[] buffer = new byte[days.length * 3];

         for(int i = 0; i < days.length; ++i) {
            if(days[i] != null) {
               Map<String, Object> day = days[i];
               Object value = day.get("lowTem");
               int lowTem = value instanceof Integer ? ((Integer)value).intValue() : 0;
               value = day.get("highTem");
               int highTem = value instanceof Integer ? ((Integer)value).intValue() : 0;
               value = day.get("code");
               int code = value instanceof Integer ? ((Integer)value).intValue() : 0;
               int offset = i * 3;
               buffer[offset + 0] = (byte)lowTem;
               buffer[offset + 1] = (byte)highTem;
               buffer[offset + 2] = (byte)code;
            }
         }

         byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)3, (byte)48, buffer);
         PacketFrameBuilder builder = new PacketFrameBuilder();
         byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
         return Utils.concat(frameBuffer, dataBuffer);
      } else {
         return null;
      }
   }

   /**
    * Four bytes per day with no day limit. The current temperature is filled backward and forward
    * across days, as in the city forecast layout.
    */
   private static byte[] packWeatherTemperaturesWithCurrent(Map<String, Object>... days) {
      Integer currentTemperature = null;
      if(days != null && days.length > 0) {
         byte[] buffer = new byte[days.length * 4];

         for(int i = 0; i < days.length; ++i) {
            if(days[i] != null) {
               Map<String, Object> day = days[i];
               Object value = day.get("lowTem");
               int lowTem = value instanceof Integer ? ((Integer)value).intValue() : 0;
               value = day.get("highTem");
               int highTem = value instanceof Integer ? ((Integer)value).intValue() : 0;
               value = day.get("code");
               int code = value instanceof Integer ? ((Integer)value).intValue() : 0;
               value = day.get("curTem");
               int curTem;
               if(value instanceof Integer) {
                  curTem = ((Integer)value).intValue();
                  // earlier days without a current temperature take the first one given
                  if(currentTemperature == null && i != 0) {
                     for(int j = 0; j < i; ++j) {
                        buffer[j * 4 + 3] = (byte)curTem;
                     }
                  }

                  currentTemperature = curTem;
               } else if(currentTemperature != null) {
                  curTem = currentTemperature;
               } else {
                  curTem = 0;
               }

               int offset = i * 4;
               buffer[offset + 0] = (byte)lowTem;
               buffer[offset + 1] = (byte)highTem;
               buffer[offset + 2] = (byte)code;
               buffer[offset + 3] = (byte)curTem;
            }
         }

         byte[] dataBuffer = (new CommandPacketBuilder()).build((byte)3, (byte)48, buffer);
         PacketFrameBuilder builder = new PacketFrameBuilder();
         byte[] frameBuffer = PacketFrameBuilder.createHeader(sequence.getAndIncrement(), dataBuffer);
         return Utils.concat(frameBuffer, dataBuffer);
      } else {
         return null;
      }
   }

   static {
      // Chinese shares one number (0) for the default and mainland entries and another (14) for
      // TW, HK and MO. code is reassigned between the puts so each group reuses one Integer.
      languageCodes.put("zh", new HashMap() {
         {
            Integer code;
            this.put("default", code = Integer.valueOf(0));
            this.put("CN", code);
            this.put("TW", code = Integer.valueOf(14));
            this.put("HK", code);
            this.put("MO", code);
         }
      });
      // One Integer object shared by the two-letter and three-letter tables for English.
      Integer english = Integer.valueOf(1);
      languageCodes.put("en", english);
      languageCodes.put("ru", Integer.valueOf(2));
      languageCodes.put("es", Integer.valueOf(3));
      languageCodes.put("de", Integer.valueOf(4));
      languageCodes.put("it", Integer.valueOf(5));
      languageCodes.put("fr", Integer.valueOf(6));
      // Portuguese is 7 by default and 36 for Brazil, matching por and por_BRA in the three-letter
      // table.
      languageCodes.put("pt", new HashMap() {
         {
            this.put("default", Integer.valueOf(7));
            this.put("BR", Integer.valueOf(36));
         }
      });
      languageCodes.put("pl", Integer.valueOf(8));
      languageCodes.put("nl", Integer.valueOf(9));
      languageCodes.put("el", Integer.valueOf(10));
      languageCodes.put("tr", Integer.valueOf(11));
      languageCodes.put("ro", Integer.valueOf(12));
      languageCodes.put("ja", Integer.valueOf(13));
      languageCodes.put("iw", Integer.valueOf(15));
      languageCodes.put("da", Integer.valueOf(16));
      languageCodes.put("sr", Integer.valueOf(17));
      languageCodes.put("sv", Integer.valueOf(18));
      languageCodes.put("cs", Integer.valueOf(19));
      languageCodes.put("sk", Integer.valueOf(20));
      languageCodes.put("hu", Integer.valueOf(21));
      languageCodes.put("ar", Integer.valueOf(22));
      languageCodes.put("bg", Integer.valueOf(23));
      languageCodes.put("th", Integer.valueOf(24));
      languageCodes.put("uk", Integer.valueOf(25));
      languageCodes.put("fi", Integer.valueOf(26));
      languageCodes.put("nb", Integer.valueOf(27));
      languageCodes.put("ko", Integer.valueOf(28));
      languageCodes.put("in", Integer.valueOf(29));
      languageCodes.put("lv", Integer.valueOf(30));
      languageCodes.put("lt", Integer.valueOf(31));
      languageCodes.put("et", Integer.valueOf(32));
      languageCodes.put("my", Integer.valueOf(33));
      languageCodes.put("vi", Integer.valueOf(34));
      languageCodes.put("hr", Integer.valueOf(35));
      languageCodes.put("ka", Integer.valueOf(37));
      languageCodes.put("kk", Integer.valueOf(38));
      // Where ISO 639-2 has both bibliographic and terminology codes, both are listed, such as ger
      // and deu or fre and fra, so either form resolves.
      iso3LanguageCodes = new HashMap();
      // Chinese entries exist only with a country. Chinese in an unlisted country, with chi or zho
      // alone, misses this table and falls back to the two-letter table.
      iso3LanguageCodes.put("chi_CHN", Integer.valueOf(0));
      iso3LanguageCodes.put("chi_TWN", Integer.valueOf(14));
      iso3LanguageCodes.put("chi_HKG", Integer.valueOf(14));
      iso3LanguageCodes.put("chi_MAC", Integer.valueOf(14));
      iso3LanguageCodes.put("zho_CHN", Integer.valueOf(0));
      iso3LanguageCodes.put("zho_TWN", Integer.valueOf(14));
      iso3LanguageCodes.put("zho_HKG", Integer.valueOf(14));
      iso3LanguageCodes.put("zho_MAC", Integer.valueOf(14));
      iso3LanguageCodes.put("eng", english);
      iso3LanguageCodes.put("rus", Integer.valueOf(2));
      iso3LanguageCodes.put("spa", Integer.valueOf(3));
      iso3LanguageCodes.put("deu", Integer.valueOf(4));
      iso3LanguageCodes.put("ger", Integer.valueOf(4));
      iso3LanguageCodes.put("ita", Integer.valueOf(5));
      iso3LanguageCodes.put("fra", Integer.valueOf(6));
      iso3LanguageCodes.put("fre", Integer.valueOf(6));
      iso3LanguageCodes.put("por", Integer.valueOf(7));
      iso3LanguageCodes.put("por_BRA", Integer.valueOf(36));
      iso3LanguageCodes.put("pol", Integer.valueOf(8));
      iso3LanguageCodes.put("dut ", Integer.valueOf(9));
      iso3LanguageCodes.put("nld ", Integer.valueOf(9));
      iso3LanguageCodes.put("ell", Integer.valueOf(10));
      iso3LanguageCodes.put("gre ", Integer.valueOf(10));
      iso3LanguageCodes.put("tur", Integer.valueOf(11));
      iso3LanguageCodes.put("ron", Integer.valueOf(12));
      iso3LanguageCodes.put("rum", Integer.valueOf(12));
      iso3LanguageCodes.put("jpn", Integer.valueOf(13));
      iso3LanguageCodes.put("heb", Integer.valueOf(15));
      iso3LanguageCodes.put("dan", Integer.valueOf(16));
      iso3LanguageCodes.put("srp ", Integer.valueOf(17));
      iso3LanguageCodes.put("scc ", Integer.valueOf(17));
      iso3LanguageCodes.put("swe", Integer.valueOf(18));
      iso3LanguageCodes.put("ces", Integer.valueOf(19));
      iso3LanguageCodes.put("cze", Integer.valueOf(19));
      iso3LanguageCodes.put("slo", Integer.valueOf(20));
      iso3LanguageCodes.put("slk", Integer.valueOf(20));
      iso3LanguageCodes.put("hun", Integer.valueOf(21));
      iso3LanguageCodes.put("ara", Integer.valueOf(22));
      iso3LanguageCodes.put("bul", Integer.valueOf(23));
      iso3LanguageCodes.put("tha", Integer.valueOf(24));
      iso3LanguageCodes.put("ukr", Integer.valueOf(25));
      iso3LanguageCodes.put("fin", Integer.valueOf(26));
      iso3LanguageCodes.put("nob", Integer.valueOf(27));
      iso3LanguageCodes.put("nno", Integer.valueOf(27));
      iso3LanguageCodes.put("nor", Integer.valueOf(27));
      iso3LanguageCodes.put("kor", Integer.valueOf(28));
      iso3LanguageCodes.put("ind", Integer.valueOf(29));
      iso3LanguageCodes.put("lav", Integer.valueOf(30));
      iso3LanguageCodes.put("lit", Integer.valueOf(31));
      iso3LanguageCodes.put("est", Integer.valueOf(32));
      iso3LanguageCodes.put("mya", Integer.valueOf(33));
      iso3LanguageCodes.put("bur", Integer.valueOf(33));
      iso3LanguageCodes.put("vie", Integer.valueOf(34));
      iso3LanguageCodes.put("hrv", Integer.valueOf(35));
      iso3LanguageCodes.put("geo", Integer.valueOf(37));
      iso3LanguageCodes.put("kat", Integer.valueOf(37));
      iso3LanguageCodes.put("kaz", Integer.valueOf(38));
   }

   /**
    * Runs the same lookup as resolveLanguageCode and turns no match into -1, the same fallback
    * setSystemData_pack(boolean) uses.
    */
   public static int getLanguageMode() {
      Integer languageCode = resolveLanguageCode();
      return languageCode == null?-1:languageCode.intValue();
   }

}
