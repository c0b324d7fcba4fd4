/*
 * Parses the watch's comma-separated text messages into database rows and sends commands back to
 * the watch. receiveData is the entry point: a GET,0 handshake records the firmware version and
 * syncs the clock, and that version then routes every message to the legacy handler (below 1.1) or
 * the newer one. Those handlers acknowledge each message, join multi-part transfers in
 * StringBuilder buffers, and store steps, sleep, heart-rate, reminder and sport rows through
 * DaoManager, then broadcast a refresh action. Outgoing work (time, reminders, weather, watch-face
 * images) is built as text in the same framing. State shared across calls: firmwareVersion, the
 * transfer buffers, the image chunk counters, and the static instance that onCreate sets.
 */
package com.dradanor.osportplus.bluetoothlegatt.mtk2502;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.data.DaoManager;
import app.data.UserSettings;
import util.log.AppLog;
import core.app.common.settings.SettingsManager;
import app.util.AppUtil;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.TimeUtils;

import app.ble.sport.BloodPressureRecord;
import app.ble.sport.HeartRateRecord;
import app.ble.sport.HeartRateRecord2;
import app.ble.sport.SportLocation;
import app.ble.sport.SportSummary;
import app.ble.sport.SportTrack;
import app.ble.sport.StepsCEntity;
import app.ble.sport.StepsEntity;
import app.ble.sport.UserProfile;

import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.base.BaseService;
import com.dradanor.osportplus.camera.CameraActivity;
import com.dradanor.osportplus.function.watchface.WatchFaceActivity;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;
import com.dradanor.silvercrest.R;

import data.greendao.dao.SleepCDao;
import data.greendao.dao.StepsCDao;
import data.greendao.dao.StepsDao;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Started, not bound, service that turns the watch's comma-separated text messages into database
 * rows and sends commands back. Every outgoing command is broadcast with action
 * com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD and framed as "KCT_PEDOMETER kct_pedometer 0 0 <length>
 * <body>".
 */
public class DataProcessingService extends BaseService {

   /**
    * Static, so it is fetched from AppUtils once, when the class loads. Every broadcast, asset
    * read and service start or stop below goes through this context rather than the service
    * itself; only the LocalBroadcastManager calls use the service instance.
    */
   private final static Context appContext = AppUtils.getContext();

    /**
     * Collects the parts of a multi-part GET,11 transfer. requestInitialData and
     * requestMissingData replace it with an empty builder just before they request data, and
     * dispatchGetCommand only accepts part 1 while it is empty.
     */
    private StringBuilder sportDataBuffer;
    /**
     * Collects the parts of a multi-part GET,13 transfer. requestMissingData recreates it before
     * sending GET,13, and dispatchGetCommand parses it once the last part arrives.
     */
    private StringBuilder sleepDataBuffer;
    /**
     * Joins the parts of one GET,18 sport record. It is recreated whenever a part numbered 1
     * arrives and is passed to saveSportRecords when the last part is in.
     */
    private  StringBuilder sportModeBuffer;
    /**
     * Sport ids listed by the watch's GET,17 reply, requested one by one with GET,18;
     * sportModeIndex points at the id whose data is currently arriving.
     */
    private  ArrayList<String> sportModeIds;

    /**
     * Persistent user and device settings, taken from the UserSettings singleton in onCreate.
     * Firmware version, goals, device name and address are written to it here.
     */
    private UserSettings settings;
    /**
     * Assigned in onCreate only when still null. Every insert, delete and query in the parsers
     * goes through this manager, so they need onCreate to have run.
     */
    private DaoManager database = null;

    private ActionReceiver stateReceiver = null;
    /**
     * Read once in onCreate and written as Mid on stored rows; the steps queries also filter by
     * it, so rows saved under another user id are not replaced.
     */
    private String userId = "";
    /**
     * Firmware version of the connected watch. It picks the handler (below 1.1 legacy, otherwise
     * new), the single-message layout when exactly 1.11, and the extra fields from 2.01 on.
     * receiveData refreshes it from settings on every message.
     */
    private float firmwareVersion = 0;

    /**
     * Set in onCreate and cleared only by stopService; getInstance and stopService both rely on
     * it.
     */
    private static DataProcessingService instance = null;
    /**
     * Offset in milliseconds subtracted from every watch timestamp in saveSportRecords.
     * updateTimeZoneOffset recomputes it in onCreate and whenever the time-zone-changed action
     * arrives.
     */
    private long timezoneOffsetMs = 0;

    /**
     * Returns the running service. When none exists it asks the system to start one, but the field
     * is only set inside onCreate, which runs later, so that same call returns null and the caller
     * has to try again afterwards.
     */
    public static DataProcessingService getInstance() {
        if (instance == null)
            startService();
        return instance;
    }

    /**
     * Position in sportModeIds of the sport whose GET,18 data is being received; reset to 0 by
     * each GET,17 list.
     */
    private int sportModeIndex =0;
    /**
     * Reports whether ACCESS_FINE_LOCATION is granted to the application context.
     */
    private boolean hasLocationPermission() {
        int permissionState = ContextCompat.checkSelfPermission(appContext,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Handles the camera remote-control messages. Matching is by substring, so any message that
     * contains "SET,14,1", including one with a prefix such as "RET,", counts. For firmware 1.21,
     * a value of 1 or 2 calls handleRemoteCapture and 0 tells CameraActivity to finish. For any
     * other version only value 1 is acted on, by opening the system still-image camera.
     */
    public void handleCameraCommand(String str) {
        // Exact float comparison: the stored version has to be exactly the float 1.21f for the
        // in-app camera path to be taken.
        if (settings.getDeviceVersion() == 1.21f) {

            if (str.indexOf("SET,14,1") != -1 || str.indexOf("SET,14,2") != -1) {
                handleRemoteCapture();
            } else if (str.indexOf("SET,14,0") != -1) {
                // Sent through LocalBroadcastManager, so only a receiver registered in this
                // process with LocalBroadcastManager for ACTION_FINISH sees it.
                Intent intent = new Intent(CameraActivity.ACTION_FINISH);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } else if (str.indexOf("SET,14,1") != -1) {
            Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
            // NEW_TASK is required because the activity is started from an application context
            // rather than an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }

    /**
     * Session number sent in every SET,20 command. onDataChunkAck stops sending further chunks
     * once sendSequence reaches this value.
     */
    private int sessionId;
    /**
     * Sequence number of the last SET,20 chunk; pre-incremented before use, so the first chunk
     * sent carries 1.
     */
    private int sendSequence = 0;
    /**
     * Source buffer that sendDataChunk hands to toCsvBytes.
     */
    private byte[] payloadBytes;
    /**
     * Bytes of the current image that have not been sent yet; toCsvBytes replaces it with the
     * remainder after each chunk and sets it to null when nothing is left.
     */
    private byte[] pendingBytes;

    /**
     * Number of 2000-byte chunks in the image being sent, i.e. ceil(length / 2000). The watch
     * echoes it back in field 5 of each RET,SET,31, and handleClockResponse ignores acks that do
     * not match.
     */
    private int totalChunks = 0;
    /**
     * Number of chunks of the current image sent so far. Equal to totalChunks once the last chunk
     * has gone out, which handleClockResponse reads as "move on to the next image".
     */
    private int chunkIndex = 0;
    /**
     * Byte count of the chunk most recently produced by toCsvBytes; sent in each command so the
     * watch knows how many values follow.
     */
    private int chunkSize = 0;

    // 取出最多2000字节转成逗号分隔的十进制串，剩余部分留在 pendingBytes
    private String toCsvBytes(byte[] data) {
        // Example: a 4500-byte image is sent in three calls. The first sends 2000 bytes and keeps
        // 2500 pending, the second sends 2000 and keeps 500, and the third sends 500 and sets
        // pendingBytes to null.
        int batchLimit = 2000;
        byte[] currentChunk;
        if (data.length <= batchLimit) {
            chunkSize = data.length;
            currentChunk = new byte[data.length];
            System.arraycopy(data, 0, currentChunk, 0, data.length);
            // A null pendingBytes means the whole input fitted in this chunk.
            pendingBytes = null;
        } else {
            chunkSize = batchLimit;
            currentChunk = new byte[batchLimit];
            System.arraycopy(data, 0, currentChunk, 0, batchLimit);
            int remaining = data.length - batchLimit;
            byte[] leftover = new byte[remaining];
            System.arraycopy(data, batchLimit, leftover, 0, data.length - batchLimit);
            pendingBytes = new byte[remaining];
            pendingBytes=leftover;
        }
        StringBuilder csvBuilder = new StringBuilder();
        for (int i = 0; i < currentChunk.length; i++) {
            // Masking with 255 turns Java's signed byte into 0..255, so the bytes {1, -1, 16} are
            // written as "1,255,16".
            int value = 255 & currentChunk[i];
            // A comma goes after every value except the last, so the string never ends with a
            // separator; an empty input gives "".
            csvBuilder.append(i == currentChunk.length - 1 ? value + "" : value + ",");
        }
        return csvBuilder + "";
    }

    /**
     * Sends one SET,20 chunk: SET,20,<sessionId>,<sequence>,<chunkSize>,<comma-separated bytes>.
     * The sequence is incremented before the command is built, and toCsvBytes sets chunkSize
     * before it is read here. Further chunks are triggered by the watch's acknowledgements in
     * onDataChunkAck.
     */
    public void sendDataChunk() {
        String body = toCsvBytes(payloadBytes);
        String command = "SET,20," + this.sessionId + "," + (++this.sendSequence) + "," + chunkSize + "," + body;
        // The length field counts the characters of the command. The body is digits and commas
        // only, so it matches the byte count that getBytes produces.
        String packet = "KCT_PEDOMETER kct_pedometer 0 0 " + command.length() + " " + command;
        Intent intent = new Intent();
        intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
        intent.putExtra("EXTRA_DATA", packet.getBytes());
        // A global broadcast, not LocalBroadcastManager: whatever forwards the bytes to the watch
        // has to register for this action with a Context.
        AppUtils.getContext().sendBroadcast(intent);
    }


    /**
     * Reads a whole asset into memory, sizing the array from available() and filling it with one
     * read call. On IOException it returns null, and the watch-face callers use the result's
     * length straight away, so the asset must exist.
     */
    private byte[] readAssetBytes(String assetPath) {
        try {
            InputStream is = appContext.getAssets().open(assetPath);
            byte[] data = new byte[is.available()];
            is.read(data);
            is.close();
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Broadcasts cmd unchanged. The caller supplies the full "KCT_PEDOMETER kct_pedometer 0 0
     * <length> <body>" framing, as ActionReceiver does with "8 SET,15,1", where 8 is the length of
     * "SET,15,1".
     */
    public void sendRawCommand(String cmd) {
        Intent intent = new Intent();
        intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
        intent.putExtra("EXTRA_DATA", cmd.getBytes());
        appContext.sendBroadcast(intent);
    }

    /**
     * Entry point for every message from the watch. A message containing GET,0 is the handshake:
     * field 3 holds the firmware version, which is saved and then decides which handler gets the
     * message. Any other message uses the version stored in settings. Each handler receives the
     * raw message and looks for its own markers.
     */
    public void receiveData(String data) {
        String[] parts = data.split("\\,");
        if (data.indexOf("GET,0") != -1) {

            // The device address of the current remote device is stored on each handshake; the
            // parsers also read it again from WearableManager for every row they write.
            settings.setDeviceAddress(WearableManager.getInstance().getRemoteDevice().getAddress());

            float ver = Float.valueOf(parts[3].trim()).floatValue();
            // A version different from the one in memory wipes every StepsDao row. On a fresh
            // start firmwareVersion holds the stored value, so a changed version, or 0 stored by
            // the settings, also clears the table.
            if (ver != firmwareVersion) {
                DaoManager.getInstance(appContext).getStepsDao().deleteAll();
            }
           firmwareVersion = Float.valueOf(parts[3].trim()).floatValue();
            settings.setDeviceVersion(firmwareVersion);
            AppUtil.setApplicationUiVersion(firmwareVersion);
            // The time is sent and the sync stamp saved before the handshake is routed, so the
            // watch receives SET,45 ahead of any GET requests issued by the handshake handlers.
            syncDeviceTimeAndStamp();
            // Both handlers are given the GET,0 message itself and branch into their own handshake
            // code: applying settings and requesting data.
            if (this.firmwareVersion >= 1.1f) {
                handleNewData(data);
                Log.d("DataProcessingService", "receiveData: receiveData2502D 接收数据");
            } else {
                Log.d("DataProcessingService", "receiveData: receiveData2502C 接收数据");
                handleLegacyData(data);
            }
            hasLocationPermission();
        } else {
            // Ordinary messages do not carry a version, so the value saved at the last handshake
            // is used, and firmwareVersion is refreshed from it.
            float ver = settings.getDeviceVersion();
            this.firmwareVersion = ver;
            if (ver >= 1.1f) {
                handleNewData(data);
            } else {
                handleLegacyData(data);
            }
        }
    }

    /**
     * Saves the current local time as "yyyy-MM-dd HH:mm" as the last sync time, then sends the
     * time command.
     */
    private void syncDeviceTimeAndStamp() {
        String now = DateUtils.formatNow("yyyy-MM-dd HH:mm");
        settings.setLastSyncTime(now);
        syncDeviceTime();
    }

    /**
     * Sends SET,45,<24h flag>|<hours>.<minutes>|<epoch seconds>. The flag is 1 when the phone uses
     * 24-hour time. The offset is the zone's raw offset plus its DST saving while DST is in
     * effect. Example: UTC+05:30 in 24-hour mode gives "SET,45,1|5.30|<seconds>", and UTC+08:00
     * gives "8.0"; minutes are not zero-padded.
     */
    private void syncDeviceTime() {
        long nowSec = System.currentTimeMillis() / 1000;

        String is24 = android.text.format.DateFormat.is24HourFormat(appContext) ? "1" : "0";
        TimeZone tz = TimeZone.getDefault();
        // getRawOffset excludes DST, so the saving is added only while the zone is in daylight
        // time, then milliseconds are divided by 60000 into minutes.
        int offsetMinutes = TimeUtils.isInDaylightTime(tz)
                ? (tz.getRawOffset() + tz.getDSTSavings()) / 60000
                : tz.getRawOffset() / 60000;

        StringBuilder sb = new StringBuilder();
        sb.append("SET,45,").append(is24 + "|");
        // The sign is written separately and the value made positive first, because Java's / and %
        // keep the sign. Without this, -210 minutes would give -3 and -30 and print "-3.-30"; with
        // it the result is "-3.30".
        if (offsetMinutes < 0) {
            offsetMinutes = -offsetMinutes;
            sb.append("-").append(offsetMinutes / 60).append(".");
        } else {
            sb.append(offsetMinutes / 60).append(".");
        }
        sb.append((offsetMinutes % 60) + "|");
        sb.append(nowSec);

        // The length field is the character count of the SET,45 body.
        String cmd = "KCT_PEDOMETER kct_pedometer 0 0 "
                + sb.length() + " " + sb.toString();

        Log.d("DataProcessingService", "sendTimestampCommand: command = " + cmd);

        Intent intent = new Intent();
        intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
        intent.putExtra("EXTRA_DATA", cmd.getBytes());
        appContext.sendBroadcast(intent);
    }

    /**
     * Message handling for firmware below 1.1. The handshake triggers requestInitialData. Any
     * other message goes to dispatchBasicCommand and then to handleClockResponse; both only act
     * when their markers appear.
     */
    private void handleLegacyData(String data) {
        String[] parts = data.split("\\,");
        if (data.indexOf("GET,0") != -1) {
            requestInitialData(parts);
        } else {
            dispatchBasicCommand(data);
            handleClockResponse(data);
        }
    }

    /**
     * Message handling for firmware 1.1 and later. The handshake runs five steps in order on the
     * same field array: status, goals, function flags, device name, then the data requests. Other
     * messages pass through every handler below in turn, each looking for its own substring, so
     * one message can be acted on by more than one of them.
     */
    private void handleNewData(String str) {
        String[] parts = str.split("\\,");
        if (str.indexOf("GET,0") != -1) {
            applyDeviceStatus(parts);
            applyDailyGoals(parts);
            applyFunctionFlags(parts);
            applyDeviceName(parts);
            requestMissingData(parts);
        } else {
            dispatchGetCommand(str);
            handleCameraCommand(str);
            handleClockResponse(str);
            onDataChunkAck(str);
            // SET,17 and the GET,17/GET,18 sport exchange are handled only from firmware 2.01.
            if (this.firmwareVersion >= 2.01f) {
                handleSetCommand17(str);
                handleSportModeResponse(str);
            }
        }
    }

    // 只解析字段，结果不使用
    private void handleSetCommand17(String str) {
        // A SET,17 message whose third field is missing or not an integer throws, and the
        // exception propagates out of receiveData.
        if (str.indexOf("SET,17") != -1) {
            Integer.valueOf(str.split("\\,")[2].trim()).intValue();
        }
    }

    /**
     * From Android O a background start has to use startForegroundService; onStartCommand calls
     * showDefaultNotification on the same SDK range.
     */
    private static void startService() {
        Intent intent = new Intent(AppUtils.getContext(), DataProcessingService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          appContext.startForegroundService(intent);
        } else {
         appContext.startService(intent);
        }
    }

    /**
     * Stores daily step totals from GET,10 or SEND,10. Each entry after the header is
     * "date|steps|distance*10|calories*10", plus active time from 2.01. The day's earlier totals
     * row for this user is deleted before the new one is built, so re-sent days replace rather
     * than add. Example: "…|5230|41|2875" gives 5230 steps, distance 4.1 and calories 287.5.
     */
    private void saveStepsData(String data) {
        if (data.indexOf("GET") != -1 || data.indexOf("SEND") != -1) {
            String[] parts = data.split("\\,");
            // The second field must be exactly "10". "GET,10,…" and "SEND,10,…" qualify, while a
            // message with a prefix such as "RET,GET,10" has "GET" there and stores nothing.
            if ("10".equals(parts[1])) {
                int i = 2;
                while (i < parts.length) {
                    String[] fields = parts[i].split("\\|");
                    String dateStr = fields[0];

                    QueryBuilder<StepsEntity> qb = database.getStepsDao().queryBuilder();
                    qb.where(StepsDao.Properties.Mid.eq(userId), new WhereCondition[0]);
                    qb.where(StepsDao.Properties.Subsection.eq(Boolean.valueOf(false)), new WhereCondition[0]);
                    // normalizeDate pads month and day, so the lookup matches rows saved from
                    // either padded or unpadded dates; a month "3" becomes "03".
                    qb.where(StepsDao.Properties.Date.eq(normalizeDate(dateStr)), new WhereCondition[0]);
                    List<StepsEntity> oldList = qb.build().list();

                    for (int j = 0; j < oldList.size(); j++) {
                        database.deleteSteps(oldList.get(j));
                    }

                    StepsEntity entity = new StepsEntity();
                    float calories = Float.parseFloat(fields[3]) / 10.0f;
                    float distance = Float.parseFloat(fields[2]) / 10.0f;

                    int year = Integer.valueOf(dateStr.split("-")[0].trim()).intValue();
                    int month = Integer.valueOf(dateStr.split("-")[1].trim()).intValue();
                    int day = Integer.valueOf(dateStr.split("-")[2].trim()).intValue();

                    entity.setBleMac(WearableManager.getInstance().getRemoteDevice().getAddress());
                    entity.setMid(userId);
                    entity.setSyncState(Integer.valueOf(0));
                    entity.setDuration(-1);
                    entity.setDate(normalizeDate(dateStr));
                    entity.setSubsection(false);
                    entity.setYear(year);
                    entity.setMonth(month);
                    entity.setWeek(AppUtil.getWeekOfYear(normalizeDate(dateStr)));
                    entity.setDay(day);
                    entity.setHour(-1);
                    Integer steps = Integer.valueOf(fields[1].trim());
                    entity.setSteps(steps);
                    entity.setCalories(Float.valueOf(calories));
                    entity.setDistance(Float.valueOf(distance));
                    entity.setRawData(parts[i]);

                    // The step count goes either to recordEvent or to recordTimedData stamped with
                    // the current time, depending on the realtime-step setting.
                    if (settings.isRealtimeStepEnabled()) {
                        recordEvent(steps);
                    } else {
                        recordTimedData(steps, new Date());
                    }

                    // Distance is recorded as type 1 and calories as type 0, both at the current
                    // time; these calls run even when the row itself is not stored.
                    recordSportData(1, distance, new Date());
                    recordSportData(0, calories, new Date());

                    // Active time is the fifth field, present only from firmware 2.01; reading it
                    // on older layouts would run past the end of the array.
                    if (firmwareVersion >= 2.01f) {
                        entity.setActiveTime(Integer.valueOf(fields[4].trim()));
                    }

                    // Only days with positive steps are inserted. The delete above has already
                    // run, so a zero-step entry removes the stored row for that day and leaves
                    // none.
                    if (Integer.parseInt(fields[1]) > 0) {
                        database.insertSteps(entity);
                    }
                    i++;

                }
                // One refresh broadcast after all entries; it is sent only for messages that
                // passed the "10" check.
                Intent update = new Intent();
                update.setAction("com.dradanor.today");
                appContext.sendBroadcast(update);
            }
        }
    }

    /**
     * The three in-process actions ActionReceiver handles; registered through
     * LocalBroadcastManager in onCreate.
     */
    private IntentFilter buildActionFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dradanor.ACTION_TIMEZONE_CHANGED");
        filter.addAction("com.dradanor.kct2502.ACTION_STEP_FORTHWITH_ON");
        filter.addAction("com.dradanor.kct2502.ACTION_STEP_FORTHWITH_OFF");
        return filter;
    }

    /**
     * Recomputes timezoneOffsetMs from the default zone. The formatted offset has its first four
     * characters dropped (for example "GMT+"), the rest is parsed, multiplied by 60 here and by
     * 1000 at the end, and negated when the string contains "-". Any exception leaves the offset
     * at 0.
     */
    private void updateTimeZoneOffset() {
        TimeZone defaultTz = TimeZone.getDefault();

        try {
            String gmtString = TimeUtils.formatUtcOffset(true, true, defaultTz);
            Log.e("DataProcessingService", "onOptionsItemSelected: gmt = " + gmtString);

            if (gmtString.contains("GMT")) {
                String numPart = gmtString.substring(4);
                // If parseHourMinutes returns 480 for "08:00", this gives 28,800, and the final
                // multiplication makes it 28,800,000 milliseconds.
                timezoneOffsetMs = TimeUtils.parseHourMinutes(numPart) * 60;
                Log.e("DataProcessingService", "onOptionsItemSelected: diff = " + timezoneOffsetMs);

                // The sign comes from a "-" anywhere in the formatted string, since the substring
                // parsed above has no sign.
                if (gmtString.contains("-")) {
                    timezoneOffsetMs = -timezoneOffsetMs;
                }
            }
        } catch (Exception e) {
            timezoneOffsetMs = 0;
        }

        // Outside the try, so the seconds-to-milliseconds step applies to both the parsed value
        // and the zero from the catch.
        timezoneOffsetMs *= 1000L;
    }

    /**
     * Returns every row of the reminders table as HeartRateRecord objects. Without a database, or
     * if no query is built, the result is an empty list, so sendReminders then sends a count of 0.
     */
    public List loadReminders() {
        List<HeartRateRecord> records = new ArrayList<>();
        DaoManager manager = this.database;
        if (manager != null) {
            Query<HeartRateRecord> query = manager.getRemindersDao().queryBuilder().build();
            if (query != null) {
                records = query.list();
            }
        }
        return records;
    }

    /**
     * Stores the legacy GET,1 data. Each entry is "tag|date…|values", and the tag picks the table:
     * "0" is a daily steps total, "1" a sleep summary, "3" a heart-rate sample; other tags are
     * skipped. Steps and sleep replace earlier rows for the same key, while heart-rate samples are
     * only inserted. One refresh broadcast follows.
     */
    private void saveTypedRecords(String data) {
        String[] parts = data.split("\\,");
        int idx = 2;
        while (idx < parts.length) {
            String[] fields = parts[idx].split("\\|");

            // Tag 0 layout: 0|date|steps|distance*10|calories*10. The StepsC row for that date
            // that is not a subsection is replaced.
            if ("0".equals(fields[0])) {
                String dateStr = normalizeDate(fields[1]);

                QueryBuilder<StepsCEntity> qb = database.getStepsCDao().queryBuilder();
                qb.where(StepsCDao.Properties.Date.eq(dateStr), new WhereCondition[0]);
                qb.where(StepsCDao.Properties.Subsection.eq(Boolean.valueOf(false)), new WhereCondition[0]);
                List<StepsCEntity> oldList = qb.build().list();

                for (int j = 0; j < oldList.size(); j++) {
                    database.deleteStepsC(oldList.get(j));
                }

                float calories = Float.parseFloat(fields[4].trim()) / 10.0f;
                float distance = Float.parseFloat(fields[3].trim()) / 10.0f;

                // Year, month and day are taken from the raw date rather than the padded one;
                // parsing to int makes both give the same numbers.
                int year  = Integer.valueOf(fields[1].split("-")[0].trim()).intValue();
                int month = Integer.valueOf(fields[1].split("-")[1].trim()).intValue();
                int day   = Integer.valueOf(fields[1].split("-")[2].trim()).intValue();
                int weekOfYear = AppUtil.getWeekOfYear(normalizeDate(fields[1]));

                StepsCEntity entity = new StepsCEntity();
                entity.setMid(userId);
                entity.setSyncState(Integer.valueOf(0));
                entity.setBleMac(WearableManager.getInstance().getRemoteDevice().getAddress());
                entity.setSubsection(false);
                entity.setDate(dateStr);
                entity.setYear(year);
                entity.setMonth(month);
                entity.setDay(day);
                entity.setWeek(weekOfYear);
                entity.setSteps(Integer.valueOf(fields[2]));
                entity.setDistance(Float.valueOf(distance));
                entity.setCalories(Float.valueOf(calories));
                entity.setRawData(parts[idx]);

                database.insertStepsC(entity);

            } else if ("1".equals(fields[0])) {
                // Tag 1 layout: 1|date time|total|deep|light. The summary is filed under the day
                // after the entry's date, combined with the entry's time, and earlier rows with
                // the same user and date-time are deleted first.
                Log.d("DataProcessingService", "writeSleepData: 2502C 睡眠数据处理");

                DateFormat srcFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date srcDate = new Date();

                // If the date does not parse, srcDate keeps the current time, so the row is filed
                // under tomorrow.
                try {
                    srcDate = srcFormat.parse(normalizeDate(fields[1].split(" ")[0]));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar cal = Calendar.getInstance();
                cal.setTime(srcDate);

                // Calendar.MONTH counts from 0, hence the +1 before getNextDay.
                String nextDay = DateUtils.getNextDay(
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH) + 1,
                        cal.get(Calendar.DATE));

                String sleepDateTime = nextDay + " " + fields[1].split(" ")[1];

                QueryBuilder<UserProfile> qb = DaoManager.getInstance(appContext).getSleepCDao().queryBuilder();
                qb.where(SleepCDao.Properties.Mid.eq(userId), new WhereCondition[0]);
                qb.where(SleepCDao.Properties.DateTime.eq(sleepDateTime), new WhereCondition[0]);
                qb.where(SleepCDao.Properties.Subsection.eq(Boolean.valueOf(false)), new WhereCondition[0]);
                List<UserProfile> oldList = qb.build().list();

                for (int j = 0; j < oldList.size(); j++) {
                    database.deleteSleepC(oldList.get(j));
                }

                // The date fields of the sleep row come from the shifted day, not from the date
                // the watch sent.
                String date = normalizeDate(sleepDateTime.split(" ")[0]);
                int year  = Integer.valueOf(date.split("-")[0].trim()).intValue();
                int month = Integer.valueOf(date.split("-")[1].trim()).intValue();
                int day   = Integer.valueOf(date.split("-")[2].trim()).intValue();
                int weekOfYear = AppUtil.getWeekOfYear(normalizeDate(date));

                UserProfile entity = new UserProfile();
                entity.setMid(userId);
                entity.setSyncState(Integer.valueOf(0));
                entity.setBleMac(WearableManager.getInstance().getRemoteDevice().getAddress());
                entity.setSubsection(false);
                entity.setDateTime(sleepDateTime);
                entity.setDate(date);
                entity.setYear(year);
                entity.setMonth(month);
                entity.setDay(day);
                entity.setWeek(weekOfYear);
                entity.setSleepTotal(Integer.valueOf(fields[2].trim()));
                entity.setDeepSleep(Integer.valueOf(fields[3].trim()));
                entity.setLightSleep(Integer.valueOf(fields[4].trim()));
                entity.setRawData(parts[idx]);

                database.insertSleepC(entity);

            } else if ("3".equals(fields[0])) {
                // Tag 3 layout: 3|date HH:mm|rate. The hour comes from the time part, and
                // DataSource is 1 here, whereas handleHeartRateData writes 0.
                String date = normalizeDate(fields[1].split(" ")[0]);

                int year  = Integer.valueOf(date.split("-")[0].trim()).intValue();
                int month = Integer.valueOf(date.split("-")[1].trim()).intValue();
                int day   = Integer.valueOf(date.split("-")[2].trim()).intValue();
                int weekOfYear = AppUtil.getWeekOfYear(normalizeDate(date));
                int hour = Integer.valueOf(fields[1].split(" ")[1].split(":")[0].trim()).intValue();

                HeartRateRecord2 record = new HeartRateRecord2();
                record.setMid(userId);
                record.setSyncState(Integer.valueOf(0));
                record.setDataSource(Integer.valueOf(1));
                record.setBleMac(WearableManager.getInstance().getRemoteDevice().getAddress());
                record.setDateTime(fields[1]);
                record.setDate(date);
                record.setYear(year);
                record.setMonth(month);
                record.setDay(day);
                record.setWeek(Integer.valueOf(weekOfYear));
                record.setHour(hour);
                record.setHeartRate(Integer.valueOf(fields[2]));
                record.setRawData(parts[idx]);

                database.insertHeartRate(record);
            }
            idx++;
        }

        // Sent once, after all entries, even when none matched a known tag.
        Intent todayIntent = new Intent();
        todayIntent.setAction("com.dradanor.today");
        appContext.sendBroadcast(todayIntent);
    }

    /**
     * Stores a joined GET,18 sport record. Entries are told apart only by their number of "|"
     * fields: 13 is a summary, 8 a track point, 4 a location point. Track and location points
     * attach to the last summary seen, and any that come before the first summary are skipped.
     * Header tokens have one field and match none of the three counts.
     */
    private void saveSportRecords(String data) {
        String[] parts = data.split("\\,");
        long sportId = 0;
        for (int i = 0; i < parts.length; i++) {
            String[] fields = parts[i].split("\\|");
            if (fields.length == 13) {
                SportSummary record = new SportSummary();
                // Watch times are in seconds. Appending "000" makes milliseconds (90 becomes
                // 90000), and the time-zone offset is then subtracted. The begin time also becomes
                // sportId and the creation time, which links the points that follow.
                sportId = Long.valueOf(fields[3].trim() + "000").longValue() - timezoneOffsetMs;
                long rangeStart = Long.valueOf(fields[3].trim() + "000").longValue() - timezoneOffsetMs;
                long rangeEnd = Long.valueOf(fields[4].trim() + "000").longValue() - timezoneOffsetMs;

                // The formatted string is split on a space, "-" and ":" below, so a "y-m-d h:m"
                // shape is assumed.
                String date = DateUtils.formatMillisToMinute(sportId + "");
                String year = date.split(" ")[0].split("-")[0];
                String month = date.split(" ")[0].split("-")[1];
                String day = date.split(" ")[0].split("-")[2];

                record.setMid(userId);
                record.setSyncState(Integer.valueOf(0));
                record.setDateTime(date);
                record.setYear(Integer.valueOf(year.trim()));
                record.setMonth(Integer.valueOf(month.trim()));
                record.setDay(Integer.valueOf(day.trim()));
                record.setSportType(Integer.valueOf(fields[0].trim()));
                record.setSportMode(Integer.valueOf(fields[1].trim()));
                record.setSportState(Integer.valueOf(fields[2].trim()));
                record.setBeginTime(Long.valueOf(rangeStart));
                record.setEndTime(Long.valueOf(rangeEnd));
                record.setTotalTime(Integer.valueOf(fields[5].trim()));
                record.setTotalSteps(Integer.valueOf(fields[6].trim()));
                record.setTotalDistance(Integer.valueOf(fields[7].trim()));
                record.setTotalCalories(Integer.valueOf(fields[8].trim()));
                record.setAverageHeartRate(Integer.valueOf(fields[9].trim()));
                record.setMaxHeartRate(Integer.valueOf(fields[10].trim()));
                record.setMinHeartRate(Integer.valueOf(fields[11].trim()));
                record.setAveragePace(Integer.valueOf(fields[12].trim()));
                record.setSportId(Long.valueOf(sportId));
                record.setCreateTime(Long.valueOf(sportId));
                record.setRawData(parts[i]);

                database.insertSport(record);
            }
            // A track point: index|time|avg pace|max pace|calories|heart rate|pace|speed, with its
            // time converted the same way as the summary's.
            if (fields.length == 8 && sportId != 0) {
                SportTrack trackRecord = new SportTrack();
                long endTime = Long.valueOf(fields[1].trim() + "000").longValue() - timezoneOffsetMs;
                String date = DateUtils.formatMillisToMinute(endTime + "");
                String hour = date.split(" ")[1].split(":")[0];
                String minute = date.split(" ")[1].split(":")[1];
                trackRecord.setSportId(Long.valueOf(sportId));
                trackRecord.setIndex(Integer.valueOf(fields[0]));
                trackRecord.setTimestamp(Long.valueOf(endTime));
                trackRecord.setDateTime(date);
                trackRecord.setHour(Integer.valueOf(hour));
                trackRecord.setMinute(Integer.valueOf(minute));
                trackRecord.setAvgPace(Integer.valueOf(fields[2]));
                trackRecord.setMaxPace(Integer.valueOf(fields[3]));
                trackRecord.setCalories(Integer.valueOf(fields[4]));
                trackRecord.setHeartRate(Integer.valueOf(fields[5]));
                trackRecord.setPace(Integer.valueOf(fields[6]));
                trackRecord.setSpeed(Integer.valueOf(fields[7]));
                trackRecord.setRawData(parts[i]);

                database.insertSportTrack(trackRecord);
            }
            // A location point: index|time|latitude|longitude, stored as doubles under the current
            // sportId.
            if (fields.length == 4 && sportId != 0) {
                SportLocation locationRecord = new SportLocation();
                long timeTicks = Long.valueOf(fields[1].trim() + "000").longValue() - timezoneOffsetMs;
                String date = DateUtils.formatMillisToMinute(timeTicks + "");

                locationRecord.setSportId(Long.valueOf(sportId));
                locationRecord.setIndex(Integer.valueOf(fields[0]));
                locationRecord.setTimestamp(Long.valueOf(timeTicks));
                locationRecord.setDateTime(date);
                locationRecord.setLatitude(Double.valueOf(fields[2]));
                locationRecord.setLongitude(Double.valueOf(fields[3]));
                locationRecord.setRawData(parts[i]);

                database.insertSportLocation(locationRecord);
            }
        }
        // One "com.dradanor.sport" broadcast after the whole buffer has been processed.
        Intent sportUpdate = new Intent();
        sportUpdate.setAction("com.dradanor.sport");
        appContext.sendBroadcast(sportUpdate);
    }

    // 设备上报的是累计值，这里换算成每段的增量
    private void saveStepsIncrement(String data) {
        // Entries are "date time|total steps|total distance*10|total calories*10". The first entry
        // subtracts the newest subsection row stored for its date (highest Id), and each later
        // entry subtracts the entry before it. Example: stored 1200, then totals 1500, 1500, 2100
        // give deltas 300, 0 and 600. The zero is skipped, so two rows are inserted.
        String[] parts = data.split("\\,");
        int prevTotal = 0;
        float prevDistance = 0;
        float prevCalories = 0;

        for (int i = 2; i < parts.length; i++) {
            String[] fields = parts[i].split("\\|");

            String date = normalizeDate(fields[0].split(" ")[0]);
            int stepsDelta = Integer.valueOf(fields[1].trim()).intValue();
            float distance = Float.valueOf(fields[2].trim()) / 10.0f;
            float calories = Float.valueOf(fields[3].trim()) / 10.0f;

            // Only the first entry is compared with the database, using that entry's date; later
            // entries are compared with the previous entry whatever their date.
            if (i == 2) {
                QueryBuilder<StepsCEntity> qb = database.getStepsCDao().queryBuilder();
                qb.where(StepsCDao.Properties.Date.eq(date), new WhereCondition[0]);
                qb.where(StepsCDao.Properties.Subsection.eq(Boolean.valueOf(true)), new WhereCondition[0]);
                qb.orderDesc(StepsCDao.Properties.Id);
                qb.limit(1);
                List<StepsCEntity> lastList = qb.build().list();

                if (lastList != null && lastList.size() != 0) {
                    stepsDelta -= lastList.get(0).getSteps().intValue();
                    distance -= lastList.get(0).getDistance();
                    calories -= lastList.get(0).getCalories();
                }
            } else {
                stepsDelta -= prevTotal;
                distance -= prevDistance;
                calories -= prevCalories;
            }

            // The running totals are updated after the subtraction, so the next entry is compared
            // with this entry's raw cumulative values, not with the delta.
            prevTotal = Integer.valueOf(fields[1].trim()).intValue();
            prevDistance = Float.valueOf(fields[2].trim()) / 10.0f;
            prevCalories = Float.valueOf(fields[3].trim()) / 10.0f;

            // Zero or negative deltas store nothing, but the running totals above still move on.
            if (stepsDelta > 0) {
                int hour = Integer.valueOf(fields[0].split(" ")[1].split(":")[0]).intValue();

                StepsCEntity entity = new StepsCEntity();
                entity.setMid(userId);
                entity.setSyncState(Integer.valueOf(0));
                entity.setBleMac(WearableManager.getInstance().getRemoteDevice().getAddress());
                entity.setSubsection(true);
                entity.setDate(date);
                entity.setHour(hour);
                entity.setSteps(Integer.valueOf(stepsDelta));
                entity.setDistance(Float.valueOf(distance));
                entity.setCalories(Float.valueOf(calories));
                // Each row keeps both the delta and the cumulative totals; the next GET,2 batch
                // subtracts the stored steps of the newest row from its first entry.
                entity.setTotalSteps(Integer.valueOf(prevTotal));
                entity.setTotalDistance(Float.valueOf(prevDistance));
                entity.setTotalCalories(Float.valueOf(prevCalories));
                entity.setRawData(parts[i]);

                database.insertStepsC(entity);
            }
        }
    }

    /**
     * Stores hourly step segments from GET,11 or SEND,11. Each entry is
     * "date|HH:mm|duration|steps|distance*10|calories*10", plus active time from 2.01. Rows with
     * the same user, date and step count are deleted first. Any exception is logged and ends
     * processing, and entries stored before it stay in the database.
     */
    private void saveStepsSubsection(String data) {
        try {
            if (!(data.indexOf("GET") == -1 && data.indexOf("SEND") == -1)) {
                Log.d("DataProcessingService", "writeStepsSubsectionData: readmessage = " + data);
                String[] parts = data.split("\\,");
                if (!"11".equals(parts[1])) {
                    return;
                }

                int i = 2;
                while (i < parts.length) {
                    // A reassembled GET,11 buffer for versions other than 1.11 still starts with
                    // GET,11,<total>,<index>. Rows therefore start at field 4, and a message with
                    // four fields or fewer carries none. SEND messages have no such header.
                    if (i == 2 && this.firmwareVersion != 1.11f && data.indexOf("GET") != -1) {
                        if (parts.length <= 4) {
                            return;
                        }
                        i = 4;
                    }

                    String[] fields = parts[i].split("\\|");
                    // The step count is both the stored value and part of the lookup key for
                    // deleting duplicates, together with the date.
                    Integer totalSteps = Integer.valueOf(fields[3].trim());
                    String date = normalizeDate(fields[0]);

                    QueryBuilder<StepsEntity> qb = database.getStepsDao().queryBuilder();
                    qb.where(StepsDao.Properties.Mid.eq(userId), new WhereCondition[0]);
                    qb.where(StepsDao.Properties.Subsection.eq(Boolean.valueOf(true)), new WhereCondition[0]);
                    qb.where(StepsDao.Properties.Steps.eq(totalSteps), new WhereCondition[0]);
                    qb.where(StepsDao.Properties.Date.eq(date), new WhereCondition[0]);
                    List<StepsEntity> oldList = qb.build().list();
                    for (int j = 0; j < oldList.size(); j++) {
                        database.deleteSteps(oldList.get(j));
                    }

                    StepsEntity entity = new StepsEntity();
                    float calories = Float.parseFloat(fields[5].trim()) / 10.0f;
                    float distance = Float.parseFloat(fields[4].trim()) / 10.0f;
                    int hour = Integer.valueOf(fields[1].split(":")[0].trim()).intValue();
                    int day = Integer.valueOf(fields[0].split("-")[2].trim()).intValue();
                    int year = Integer.valueOf(fields[0].split("-")[0].trim()).intValue();
                    int month = Integer.valueOf(fields[0].split("-")[1].trim()).intValue();
                    AppUtil.getWeekOfYear(date);

                    entity.setBleMac(WearableManager.getInstance().getRemoteDevice().getAddress());
                    entity.setMid(userId);
                    entity.setSyncState(Integer.valueOf(0));
                    entity.setDuration(Integer.valueOf(fields[2].trim()));
                    entity.setDate(date);
                    entity.setSubsection(true);
                    // Year, month, week and day are stored as -1 for segment rows; only the date
                    // string and the hour identify them.
                    entity.setYear(-1);
                    entity.setMonth(-1);
                    entity.setWeek(-1);
                    entity.setDay(-1);
                    entity.setHour(Integer.valueOf(hour));
                    entity.setSteps(totalSteps);
                    entity.setCalories(Float.valueOf(calories));
                    entity.setDistance(Float.valueOf(distance));
                    entity.setRawData(parts[i]);

                    String timeStr;
                    // Example: hour 7 becomes "y-m-d 07:00:00" and hour 14 becomes "y-m-d
                    // 14:00:00". Month and day are written unpadded here.
                    if (hour > 10) {
                        timeStr = year + "-" + month + "-" + day + " " + hour + ":00:00";
                    } else {
                        timeStr = year + "-" + month + "-" + day + " 0" + hour + ":00:00";
                    }

                    // Steps, distance and calories are recorded at the segment's hour, not at the
                    // current time as saveStepsData does.
                    recordTimedData(totalSteps.intValue(), DateUtils.parseDateTimeLogged(timeStr));
                    recordSportData(1, distance, DateUtils.parseDateTimeLogged(timeStr));
                    recordSportData(0, calories, DateUtils.parseDateTimeLogged(timeStr));

                    if (firmwareVersion >= 2.01f) {
                        entity.setActiveTime(Integer.valueOf(fields[6].trim()));
                    }
                    // Only positive step counts are inserted; the delete above has already run.
                    if (Integer.parseInt(fields[3]) > 0) {
                        database.insertSteps(entity);
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            Log.d("DataProcessingService", "writeStepsSubsectionData:  " + e.toString());
        }
    }


    /**
     * Pads month and day to two digits and leaves the year as it is, so "y-3-7" becomes "y-03-07".
     * The input must contain at least two "-", or the array access throws; callers strip any time
     * part first.
     */
    private String normalizeDate(String date) {
        String[] parts = date.split("-");
        String y = parts[0];
        String m = parts[1];
        String d = parts[2];

        return y + "-" + (m.length() == 1 ? "0" + m : m) + "-" + (d.length() == 1 ? "0" + d : d);
    }

    /**
     * Handles the three LocalBroadcastManager actions from buildActionFilter: a time-zone change
     * recomputes the offset, and the two step actions turn the watch's real-time step report on or
     * off with SET,15,1 or SET,15,0.
     */
    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.dradanor.ACTION_TIMEZONE_CHANGED")) {
                DataProcessingService.this.updateTimeZoneOffset();
            } else if (action.equals("com.dradanor.kct2502.ACTION_STEP_FORTHWITH_ON")) {
                DataProcessingService.this.sendRawCommand("KCT_PEDOMETER kct_pedometer 0 0 8 SET,15,1");
            } else if (action.equals("com.dradanor.kct2502.ACTION_STEP_FORTHWITH_OFF")) {
                DataProcessingService.this.sendRawCommand("KCT_PEDOMETER kct_pedometer 0 0 8 SET,15,0");
            }
        }
    }

    /**
     * Inserts the reminder locally and then sends the whole reminder list to the watch, so the
     * watch always receives the full set rather than a single change.
     */
    public void updateReminder(HeartRateRecord reminder) {
       database.insertReminder(reminder);
        sendReminders();
    }

    /**
     * Stores GET,14 heart-rate samples, each "date HH:mm|rate". Every entry is inserted with
     * DataSource 0 and no earlier rows are deleted, so a re-sent sample is stored again. Each rate
     * is also recorded as type 2 at its own time, and one refresh broadcast follows.
     */
    private void handleHeartRateData(String data) {
        if (data.indexOf("GET,14") != -1) {
            String[] fields = data.split("\\,");
            int i = 2;
            while (i < fields.length) {
                String[] vals = fields[i].split("\\|");
                String date = normalizeDate(vals[0].split(" ")[0]);

                String yearStr = date.split("-")[0].trim();
                String monthStr = date.split("-")[1].trim();
                String dayStr = date.split("-")[2].trim();

                int year = Integer.valueOf(yearStr).intValue();
                int month = Integer.valueOf(monthStr).intValue();
                int day = Integer.valueOf(dayStr).intValue();
                int weekOfYear = AppUtil.getWeekOfYear(normalizeDate(date));
                int hour = Integer.valueOf(vals[0].split(" ")[1].split(":")[0].trim()).intValue();

                HeartRateRecord2 record = new HeartRateRecord2();
                record.setMid(userId);
                record.setSyncState(Integer.valueOf(0));
                record.setDataSource(Integer.valueOf(0));
                record.setBleMac(WearableManager.getInstance().getRemoteDevice().getAddress());
                record.setDateTime(vals[0]);
                record.setDate(date);
                record.setYear(Integer.valueOf(year));
                record.setMonth(Integer.valueOf(month));
                record.setDay(Integer.valueOf(day));
                record.setWeek(Integer.valueOf(weekOfYear));
                record.setHour(Integer.valueOf(hour));
                Integer heartRate = Integer.valueOf(vals[1]);
                record.setHeartRate(heartRate);
                record.setRawData(fields[i]);
                database.insertHeartRate(record);
                recordSportData(2, heartRate.intValue(), DateUtils.parseDateTimeLogged(vals[0]));
                i++;
            }
            Intent intent = new Intent();
            intent.setAction("com.dradanor.today");
            appContext.sendBroadcast(intent);
        }
    }

    private void handleReminders(String data) {
        // Checked first because "RET,SET,13" also contains "SET,13". The watch's acknowledgement
        // only refreshes the reminder screens and leaves the table unchanged.
        if (data.indexOf("RET,SET,13") != -1) {
            Intent reminderIntent = new Intent();
            reminderIntent.setAction("com.dradanor.reminder");
            appContext.sendBroadcast(reminderIntent);
            return;
        }
        if (data.indexOf("GET,15") == -1 && data.indexOf("SET,13") == -1) {
            return;
        }
        // The whole table is cleared before parsing, so the watch's list replaces it. If an entry
        // fails to parse, the entries before it are the only rows left.
        this.database.deleteAllReminders();
        String[] parts = data.split("\\,");
        // Entries start at field 3, because field 2 is the count, the same layout sendReminders
        // writes.
        int i = 3;
        while (i < parts.length) {
            String[] fields = parts[i].split("\\|");
            HeartRateRecord reminder = new HeartRateRecord();
            reminder.setMid(fields[0]);
            reminder.setBleMac(fields[1]);
            reminder.setHeartRate(Integer.valueOf(fields[2].trim()));
            reminder.setValid(Boolean.valueOf(fields[4].equals("1")));
            // From 2.01 an entry is title|message|value|resting|enabled|status; before that it is
            // title|message|value|status|enabled. Field 4 is the enabled flag in both layouts, and
            // "1" means on.
            if (this.firmwareVersion >= 2.01f) {
                reminder.setRestingRate(Integer.valueOf(fields[3].trim()));
                reminder.setStatus(Integer.valueOf(fields[5].trim()));
            } else {
                reminder.setStatus(Integer.valueOf(fields[3].trim()));
            }
            this.database.insertReminder(reminder);
            i++;
        }
        Intent reminderIntent = new Intent();
        reminderIntent.setAction("com.dradanor.reminder");
        appContext.sendBroadcast(reminderIntent);
    }


    /**
     * A null argument clears every stored reminder without telling the watch. Otherwise the given
     * reminder is deleted and the remaining list is sent to the watch.
     */
    public void saveReminder(HeartRateRecord reminder) {
        if (reminder == null) {
            database.deleteAllReminders();
        } else {
            database.deleteReminder(reminder);
            sendReminders();
        }
    }

//同步提醒到手表
    private void sendReminders() {
        // Sends SET,13,<count>,<entries> in the same layout handleReminders reads. An empty list
        // sends SET,13,0, so the watch drops its last reminder too.
        StringBuilder sb = new StringBuilder();
        List remindList = loadReminders();
        sb.append("SET,13,");
        sb.append(remindList.size());
        // Example: one enabled reminder "A" with message "B", value 30, resting 5 and status 2
        // gives "SET,13,1,A|B|30|5|1|2" on 2.01 and "SET,13,1,A|B|30|2|1" before.
        if (!CommonUtils.isEmpty(remindList)) {
            for (int i = 0; i < remindList.size(); i++) {
                String enable;
                HeartRateRecord record = (HeartRateRecord) remindList.get(i);
                int status = record.getStatus();
                String title = record.getMid();
                String message = record.getBleMac();
                int second = record.getHeartRate();
                if (record.getValid()) {
                    enable = "1";
                } else {
                    enable = "0";
                }
                sb.append("," + title);
                sb.append("|" + message);
                sb.append("|" + second);
                // The field order must match what handleReminders reads back for the same firmware
                // version.
                if (this.firmwareVersion >= 2.01f) {
                    sb.append("|" + record.getRestingRate().intValue());
                    sb.append("|" + enable);
                    sb.append("|" + status);
                } else {
                    sb.append("|" + status);
                    sb.append("|" + enable);
                }
            }
        } else {
            sb.append(",");
        }
        // The length field counts the characters of sb.
        String command = "KCT_PEDOMETER kct_pedometer 0 0 " + sb.length() + " " + sb;
        Intent intent = new Intent();
        intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
        intent.putExtra("EXTRA_DATA", command.getBytes());
        appContext.sendBroadcast(intent);
    }

    /**
     * Sends a weather message. The temperature range comes from at most the first seven list
     * entries (a longer list is cut to seven, but exactly eight are kept), widened by the caller's
     * maxTemp and minTemp. The first day uses the caller's current temperature and weatherId;
     * later days are sampled every seventh entry.
     */
    public void sendWeatherForecastWithRange(WeatherFutureEntity weather, double currentTemp, double maxTemp, double minTemp, int weatherId) {
        double tempMinFav;
        double tempMaxFav;
        List<WeatherFutureEntity.ListBean> forecastList = weather.getList();

        List<WeatherFutureEntity.ListBean> rangeList = weather.getList();
        if (rangeList.size() > 8) {
            rangeList = forecastList.subList(0, 7);
        }

        // The running maximum and minimum start from the first entry's rounded values and move to
        // any entry that is higher or lower. Example: maxima 21.4, 23.1 and 22.0 start at 21 and
        // end at 23.1.
        double tempMaxFavorite = (int) Math.rint(rangeList.get(0).getMain().getTemp_max());
        double tempMinFavorite = (int) Math.rint(rangeList.get(0).getMain().getTemp_min());
        for (WeatherFutureEntity.ListBean listItem : rangeList) {
            WeatherFutureEntity.ListBean.MainBean main = listItem.getMain();
            if (main.getTemp_max() >= tempMaxFavorite) {
                tempMaxFav = main.getTemp_max();
                tempMaxFavorite = main.getTemp_max();
            } else {
                tempMaxFav = tempMaxFavorite;
            }
            if (main.getTemp_min() <= tempMinFavorite) {
                tempMinFavorite = main.getTemp_min();
                tempMinFav = tempMinFavorite;
            } else {
                tempMinFav = tempMinFavorite;
            }
            tempMaxFavorite = tempMaxFav;
            tempMinFavorite = tempMinFav;
        }
        // The wider of the forecast range and the caller's range is used: 23.1 against a maxTemp
        // of 24 gives 24.
        double tempMax = tempMaxFavorite >= maxTemp ? tempMaxFavorite : maxTemp;
        double tempMin = tempMinFavorite <= minTemp ? tempMinFavorite : minTemp;

        StringBuilder stringBuilder = new StringBuilder();
        String tempDate = "";
        // Every seventh entry is sampled, and starts a segment unless its date matches the previous
        // one. A 40-entry list samples i = 0, 7, 14, 21, 28, 35, so up to six segments.
        for (int i = 0; i < weather.getList().size(); i += 7) {
            WeatherFutureEntity.ListBean dayForecast = forecastList.get(i);
            WeatherFutureEntity.ListBean.MainBean mainBean = dayForecast.getMain();
            List<WeatherFutureEntity.ListBean.WeatherBean> tempWeathers = dayForecast.getWeather();
            String weatherType = "1";
            // For the first sample every condition uses the caller's weatherId; later samples use
            // each condition's own id. When an entry has several conditions, the last one decides
            // weatherType.
            for (WeatherFutureEntity.ListBean.WeatherBean weatherBean : tempWeathers) {
                // 第一天使用传入的天气类型
                if (i != 0) {
                    weatherId = weatherBean.getId();
                }
                // Maps a forecast condition id to the watch's weather type code; an id not listed
                // is logged and sent as "0".
                switch (weatherId) {
                    case 200:
                    case 201:
                    case 202:
                    case 210:
                    case 230:
                    case 231:
                    case 232:
                        weatherType = "45";
                        break;
                    case 211:
                    case 221:
                        weatherType = "4";
                        break;
                    case 212:
                        weatherType = "3";
                        break;
                    case 300:
                    case 301:
                    case 302:
                    case 310:
                    case 311:
                    case 312:
                    case 321:
                    case 500:
                    case 521:
                        weatherType = "9";
                        break;
                    case 313:
                    case 501:
                    case 502:
                    case 503:
                    case 504:
                    case 520:
                    case 522:
                    case 531:
                        weatherType = "11";
                        break;
                    case 314:
                        weatherType = "12";
                        break;
                    case 511:
                        weatherType = "10";
                        break;
                    case 600:
                    case 601:
                        weatherType = "16";
                        break;
                    case 602:
                        weatherType = "41";
                        break;
                    case 611:
                        weatherType = "20";
                        break;
                    case 612:
                    case 615:
                    case 616:
                    case 620:
                    case 621:
                    case 622:
                        weatherType = "5";
                        break;
                    case 701:
                    case 721:
                        weatherType = "21";
                        break;
                    case 711:
                        weatherType = "22";
                        break;
                    case 731:
                    case 751:
                    case 761:
                    case 762:
                        weatherType = "19";
                        break;
                    case 771:
                        weatherType = "2";
                        break;
                    case 781:
                        weatherType = "0";
                        break;
                    case 800:
                        weatherType = "31 ";
                        break;
                    case 801:
                    case 802:
                    case 803:
                        weatherType = "26";
                        break;
                    case 804:
                        weatherType = "44";
                        break;
                    default:
                        Log.d("DataProcessingService", "SendWeather2Device:  未找到类型 " + weatherBean.getId());
                        weatherType = "0";
                        break;
                }
            }

            int id = dayForecast.getWeather().get(0).getId();

            String temp_max = String.valueOf(mainBean.getTemp_max());

            String temp_min = String.valueOf(mainBean.getTemp_min());

           String temp = mainBean.getTemp() + "";

            // The first sample shows the caller's current temperature and the rounded range.
            // Math.rint returns a double, so 24 is written as "24.0".
            if (i == 0) {
                temp = currentTemp + "";
                temp_max = Math.rint(tempMax) + "";
                temp_min = Math.rint(tempMin) + "";
            }
            // Only the date part of dt_txt before the space is used, both for the day of the week
            // and to detect a new day.
            String date_time_now = dayForecast.getDt_txt().split("[ ]")[0];
            // A segment is written only when the sampled date differs from the previous one, so
            // two samples falling on the same day produce a single segment.
            if (!tempDate.equals(date_time_now)) {
                int dayofWeek = 0;
                try {
                    // One is subtracted from getDayOfWeek's result. If parsing fails, 0 is sent.
                    dayofWeek = DateUtils.getDayOfWeek(DateUtils.parseDate(date_time_now)) - 1;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // First segment: "WEATHER;<city>;dow,date,min,max,type,current,pressure". Later
                // segments: "|dow,date,min,max,type,0,0". The first sample always opens a segment,
                // because tempDate starts empty.
                if (i == 0) {
                    stringBuilder.append("WEATHER;" + weather.getCity().getName() + ";");
                    stringBuilder.append(dayofWeek + ",");
                    stringBuilder.append(date_time_now + ",");
                    stringBuilder.append(temp_min + ",");
                    stringBuilder.append(temp_max + ",");
                    stringBuilder.append(weatherType + ",");
                    stringBuilder.append(temp + ",");
                    stringBuilder.append(((int) mainBean.getPressure()));
                } else {
                    stringBuilder.append("|");
                    stringBuilder.append(dayofWeek + ",");
                    stringBuilder.append(date_time_now + ",");
                    stringBuilder.append(temp_min + ",");
                    stringBuilder.append(temp_max + ",");
                    stringBuilder.append(weatherType + ",");
                    stringBuilder.append("0,");
                    stringBuilder.append("0");
                }
                AppUtil.lunarToSolar(date_time_now);
                tempDate = date_time_now;
            }
        }
        // Framed with the character length of the whole weather string and broadcast once.
        String weatherCommand = "KCT_PEDOMETER kct_pedometer 0 0 " + stringBuilder.length() + " " + stringBuilder;
        Intent intent = new Intent();
        intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
        intent.putExtra("EXTRA_DATA", weatherCommand.getBytes());
        appContext.sendBroadcast(intent);
    }

    //天气广播
    public void sendWeatherForecast(WeatherFutureEntity weather) {
        List<WeatherFutureEntity.ListBean> forecastList = weather.getList();
        StringBuilder sb = new StringBuilder();

        List<WeatherFutureEntity.ListBean> rangeList = weather.getList();
        if (rangeList.size() > 8) {
            rangeList = forecastList.subList(0, 7);
        }
        double tempMaxFav;
        double tempMinFav;

        double tempMaxFavorite = (int) Math.rint(rangeList.get(0).getMain().getTemp_max());
        double tempMinFavorite = (int) Math.rint(rangeList.get(0).getMain().getTemp_min());
        for (WeatherFutureEntity.ListBean listItem : rangeList) {
            WeatherFutureEntity.ListBean.MainBean main = listItem.getMain();
            if (main.getTemp_max() >= tempMaxFavorite) {
                tempMaxFav = main.getTemp_max();
              tempMaxFavorite = main.getTemp_max();
            }  else{tempMaxFav = tempMaxFavorite;}
            if (main.getTemp_min() <= tempMinFavorite) {
                tempMinFavorite = main.getTemp_min();
                tempMinFav=tempMinFavorite;
            }else {tempMinFav=tempMinFavorite;}
            tempMaxFavorite=tempMaxFav;
            tempMinFavorite=tempMinFav;
        }
        String tempDate = "";

        // Unlike the ranged variant, no entries are skipped. A date that spans several entries
        // contributes only its first entry's values.
        for (int i = 0; i < weather.getList().size(); i++) {
            WeatherFutureEntity.ListBean.MainBean mainBean = forecastList.get(i).getMain();
            WeatherFutureEntity.ListBean listBean = forecastList.get(i);
            List<WeatherFutureEntity.ListBean.WeatherBean> weatherNow = listBean.getWeather();
            String weatherType = "1";
            for (WeatherFutureEntity.ListBean.WeatherBean weatherBean : weatherNow) {

                // The same id-to-code mapping as in sendWeatherForecastWithRange; later segments
                // use the code of the entry's last condition.
                switch (weatherBean.getId()) {
                    case 200:
                    case 201:
                    case 202:
                    case 210:
                    case 230:
                    case 231:
                    case 232:
                        weatherType = "45";
                        break;
                    case 211:
                    case 221:
                        weatherType = "4";
                        break;
                    case 212:
                        weatherType = "3";
                        break;
                    case 300:
                    case 301:
                    case 302:
                    case 310:
                    case 311:
                    case 312:
                    case 321:
                    case 500:
                    case 521:
                        weatherType = "9";
                        break;
                    case 313:
                    case 501:
                    case 502:
                    case 503:
                    case 504:
                    case 520:
                    case 522:
                    case 531:
                        weatherType = "11";
                        break;
                    case 314:
                        weatherType = "12";
                        break;
                    case 511:
                        weatherType = "10";
                        break;
                    case 600:
                    case 601:
                        weatherType = "16";
                        break;
                    case 602:
                        weatherType = "41";
                        break;
                    case 611:
                        weatherType = "20";
                        break;
                    case 612:
                    case 615:
                    case 616:
                    case 620:
                    case 621:
                    case 622:
                        weatherType = "5";
                        break;
                    case 701:
                    case 721:
                        weatherType = "21";
                        break;
                    case 711:
                        weatherType = "22";
                        break;
                    case 731:
                    case 751:
                    case 761:
                    case 762:
                        weatherType = "19";
                        break;
                    case 771:
                        weatherType = "2";
                        break;
                    case 781:
                        weatherType = "0";
                        break;
                    case 800:
                        weatherType = "31 ";
                        break;
                    case 801:
                    case 802:
                    case 803:
                        weatherType = "26";
                        break;
                    case 804:
                        weatherType = "44";
                        break;
                    default:
                        Log.d("DataProcessingService", "SendWeather2Device:  未找到类型 " + weatherBean.getId());
                        weatherType = "0";
                        break;
                }
            }
            int id = listBean.getWeather().get(0).getId();
            String maximum = String.valueOf(mainBean.getTemp_max());
            String low = String.valueOf(mainBean.getTemp_min());
            String current = String.valueOf(mainBean.getTemp());

            String date_time_now = listBean.getDt_txt().split("[ ]")[0];
            if (!tempDate.equals(date_time_now)) {
                int dayofWeek = 0;
                try {
                    dayofWeek = DateUtils.getDayOfWeek(DateUtils.parseDate(date_time_now)) - 1;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The first segment also carries the city, the current temperature and the
                // pressure truncated to an int; later segments send 0 for both.
                if (i == 0) {
                    sb.append("WEATHER;" + weather.getCity().getName() + ";");
                    sb.append(dayofWeek + ",");
                    sb.append(date_time_now + ",");
                    sb.append(low + ",");
                    sb.append(maximum + ",");
                    sb.append("1,");
                    sb.append(current + ",");
                    sb.append(((int) mainBean.getPressure()));
                } else {
                    sb.append("|");
                    sb.append(dayofWeek + ",");
                    sb.append(date_time_now + ",");
                    sb.append(low + ",");
                    sb.append(maximum + ",");
                    sb.append(weatherType + ",");
                    sb.append("0,");
                    sb.append("0");
                }
                AppUtil.lunarToSolar(date_time_now);
                tempDate = date_time_now;
            }
        }
        // One framed broadcast with the whole string.
        String weatherCommand = "KCT_PEDOMETER kct_pedometer 0 0 " + sb.length() + " " + sb;
        Intent intent = new Intent();
        intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
        intent.putExtra("EXTRA_DATA", weatherCommand.getBytes());
        appContext.sendBroadcast(intent);
    }

    /**
     * Stops the service through the application context and clears instance, so the next
     * getInstance starts it again. Does nothing when no instance is recorded.
     */
    public static void stopService() {
        if (instance != null) {
            Intent intent = new Intent(appContext, DataProcessingService.class);
           appContext.stopService(intent);
            instance = null;
        }
    }

    // 手表确认收到一段数据后，继续发送下一段
    private void onDataChunkAck(String str) {
        // Needs at least six fields. The watch's field 5 must be "1", and chunks stop once
        // sendSequence has reached sessionId.
        if (str.indexOf("RET,SET,20") != -1 && str.split("\\,")[5].equals("1") && this.sendSequence != this.sessionId) {
            sendDataChunk();
        }
    }

    /**
     * Runs the sport-record download. A GET,17 list of ids resets the position and requests the
     * first id with GET,18. Each GET,18 part is "GET,18,<id>,<total>,<index>,<data>": the data is
     * appended, the part is acknowledged with RET,GET,18,<id>,<total>,<index>, and after the last
     * part the record is saved and the next id is requested.
     */
    private void handleSportModeResponse(String str) {
        String[] parts = str.split("\\,");
        // More than two fields guarantees at least one id, so get(0) below has an element.
        if (str.indexOf("GET,17") != -1 && parts.length > 2) {
            this.sportModeIndex = 0;
            this.sportModeIds = new ArrayList();
            for (int i = 2; i < parts.length; i++) {
                 this.sportModeIds.add(parts[i].trim());
            }
            String request = "GET,18," + this.sportModeIds.get(this.sportModeIndex).trim();
             String command = "KCT_PEDOMETER kct_pedometer 0 0 " + request.length() + " " + request;
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", command.getBytes());
            appContext.sendBroadcast(intent);
        }
        if (str.indexOf("GET,18") != -1) {
            Log.d("DataProcessingService", "getSportModeData: readmessage = " + str);

             String total = str.split("\\,")[3];
             String index = str.split("\\,")[4];
            if (index.equals("1")) {
                // Part 1 starts a fresh buffer, which drops anything left from an unfinished
                // earlier record.
                this.sportModeBuffer = new StringBuilder();
            }
            // The prefix uses the id currently expected. A part for another id does not match, and
            // is dropped without an acknowledgement.
            String prefix = "GET,18," + this.sportModeIds.get(this.sportModeIndex) + "," + total + "," + index + ",";

             Log.d("DataProcessingService", "getSportModeData: s = " + prefix);

            // The prefix contains only letters, digits and commas, so split treats it literally.
            // If it is not present, nothing is appended and no reply is sent.
            if (str.split(prefix).length == 1) {
                return;
            }
             this.sportModeBuffer.append(str.split(prefix)[1]);
             String reply = "RET,GET,18," + this.sportModeIds.get(this.sportModeIndex) + "," + total + "," + index;
             String replyCommand = "KCT_PEDOMETER kct_pedometer 0 0 " + reply.length() + " " + reply;
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", replyCommand.getBytes());
            appContext.sendBroadcast(intent);

            // Last part received: the record is parsed and stored, then the next id is requested
            // until every listed id has been fetched.
            if (Integer.parseInt(total) == Integer.parseInt(index)) {

                saveSportRecords("" + this.sportModeBuffer);

                 this.sportModeIndex++;
                if (this.sportModeIndex < this.sportModeIds.size()) {
                     String nextRequest = "GET,18," + this.sportModeIds.get(this.sportModeIndex);
                     String nextCommand = "KCT_PEDOMETER kct_pedometer 0 0 " + nextRequest.length() + " " + nextRequest;
                    Intent nextIntent = new Intent();
                    nextIntent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
                    nextIntent.putExtra("EXTRA_DATA", nextCommand.getBytes());
                    appContext.sendBroadcast(nextIntent);
                }
            }
        }
    }

    // 表盘分段发送：一张图发完后，依次发送背景、时针、分针、秒针图片
    private void handleClockResponse(String str) {
        // Every watch-face acknowledgement is "RET,SET,31,…" with the stage number in field 4 and
        // the chunk total in field 5. Example: a 4500-byte background has 3 chunks. Acks 1 and 2
        // each send the next 2000-byte slice, and ack 3 finds chunkIndex equal to totalChunks, so
        // the hour-hand image starts.
        String[] parts = str.split("\\,");
        // Field 5 is compared as text with totalChunks, so acknowledgements that belong to a
        // different image are ignored.
        if (str.indexOf("RET,SET,31") != -1 && parts[5].equals(totalChunks + "")) {
            Log.d("DataProcessingService", "receiveColockCommand: 接收表盘");
            if (this.totalChunks == this.chunkIndex) {
                // Whole image acknowledged. The counters are reset, and the acknowledged stage
                // picks the next asset, sent one stage higher: 1 leads to background as 2, 2 to
                // hour as 3, 3 to minute as 4, 4 to second as 5.
                this.pendingBytes = null;
                this.chunkIndex = 0;
                if (parts[4].equals("1")) {
                    this.pendingBytes = readAssetBytes(this.backgroundPath);

                    // ceil(length / 2000): 4000 bytes give 2 chunks and 4001 give 3. It is set
                    // before toCsvBytes takes the first slice.
                    this.totalChunks = (int) Math.ceil(this.pendingBytes.length / 2000.0f);

                    String data = toCsvBytes(this.pendingBytes);

                    StringBuilder sb = new StringBuilder();
                    sb.append("SET,31,1,2,").append(this.totalChunks);
                    sb.append(",").append(++this.chunkIndex);
                    sb.append(",").append(this.chunkSize);
                    sb.append(",").append(data);

                     String body = sb.toString();

                     String command = "KCT_PEDOMETER kct_pedometer 0 0 " + body.length() + " " + body;

                    Intent intent = new Intent();
                    intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
                    intent.putExtra("EXTRA_DATA", command.getBytes());
                    appContext.sendBroadcast(intent);
                } else if (parts[4].equals("2")) {
                    this.pendingBytes = readAssetBytes(this.hourPath);

                    this.totalChunks = (int) Math.ceil(this.pendingBytes.length / 2000.0f);

                    String data = toCsvBytes(this.pendingBytes);

                    StringBuilder sb = new StringBuilder();
                    sb.append("SET,31,1,3,").append(this.totalChunks);
                    sb.append(",").append(++this.chunkIndex);
                    sb.append(",").append(this.chunkSize);
                    sb.append(",").append(data);
                     String body = sb.toString();

                     String command = "KCT_PEDOMETER kct_pedometer 0 0 " + body.length() + " " + body;
                    Intent intent = new Intent();
                    intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
                    intent.putExtra("EXTRA_DATA", command.getBytes());
                    appContext.sendBroadcast(intent);
                } else if (parts[4].equals("3")) {
                    this.pendingBytes = readAssetBytes(this.minutePath);

                    this.totalChunks = (int) Math.ceil(this.pendingBytes.length / 2000.0f);

                    String data = toCsvBytes(this.pendingBytes);

                    StringBuilder sb = new StringBuilder();
                    sb.append("SET,31,1,4,").append(this.totalChunks);
                    sb.append(",").append(++this.chunkIndex);
                    sb.append(",").append(this.chunkSize);
                    sb.append(",").append(data);
                     String body = sb.toString();

                     String command = "KCT_PEDOMETER kct_pedometer 0 0 " + body.length() + " " + body;
                    Intent intent = new Intent();
                    intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
                    intent.putExtra("EXTRA_DATA", command.getBytes());
                    appContext.sendBroadcast(intent);
                } else if (parts[4].equals("4")) {

                    this.pendingBytes = readAssetBytes(this.secondPath);

                    this.totalChunks = (int) Math.ceil(this.pendingBytes.length / 2000.0f);

                     String data = toCsvBytes(this.pendingBytes);

                     StringBuilder sb = new StringBuilder();
                    sb.append("SET,31,1,5,").append(this.totalChunks);
                    sb.append(",").append(++this.chunkIndex);
                    sb.append(",").append(this.chunkSize);
                    sb.append(",").append(data);
                     String body = sb.toString();
                     String command = "KCT_PEDOMETER kct_pedometer 0 0 " + body.length() + " " + body;
                    Intent intent = new Intent();
                    intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
                    intent.putExtra("EXTRA_DATA", command.getBytes());
                    appContext.sendBroadcast(intent);
                } else if (parts[4].equals("5")) {

                    Intent intent = new Intent();
                    intent.setAction(WatchFaceActivity.ACTION_WATCH_FACE);
                    appContext.sendBroadcast(intent);

                    Toast.makeText(appContext,R.string.save_successfully,Toast.LENGTH_LONG).show();
                }

            } else {
                // Mid-image: toCsvBytes takes the next 2000 bytes of pendingBytes, and the command
                // repeats the acknowledged stage number with the next chunk index.
                String data = toCsvBytes(this.pendingBytes);
                StringBuilder sb = new StringBuilder();
                sb.append("SET,31,1,").append(parts[4]);

                sb.append(",").append(this.totalChunks);
                sb.append(",").append(++this.chunkIndex);
                sb.append(",").append(this.chunkSize);
                sb.append(",").append(data);
                 String body = sb.toString();

                 String command = "KCT_PEDOMETER kct_pedometer 0 0 " + body.length() + " " + body;
                    Intent intent = new Intent();
                    intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
                    intent.putExtra("EXTRA_DATA", command.getBytes());
                    appContext.sendBroadcast(intent);

                Log.e("DataProcessingService", "sendClock: command = " + command);
            }
        }
    }

    /**
     * Face assets indexed by face number; sendClockFace uses the same index in all five arrays.
     * Each array has 18 entries and the last repeats the index-11 asset, so faces 11 and 17 send
     * the same images.
     */
    private final String[] clockRenderingPaths = {"watchface/clockrendering0.png", "watchface/clockrendering1.png", "watchface/clockrendering2.png", "watchface/clockrendering3.png", "watchface/clockrendering4.png", "watchface/clockrendering5.png", "watchface/clockrendering6.png", "watchface/clockrendering7.png", "watchface/clockrendering8.png", "watchface/clockrendering9.png", "watchface/clockrendering10.png", "watchface/clockrendering11.png", "watchface/clockrendering12.png", "watchface/clockrendering13.png", "watchface/clockrendering14.png", "watchface/clockrendering15.png", "watchface/clockrendering16.png", "watchface/clockrendering11.png"};
    private final String[] clockBackgroundPaths = {"watchface/colockbackground0.png", "watchface/colockbackground1.png", "watchface/colockbackground2.png", "watchface/colockbackground3.png", "watchface/colockbackground4.png", "watchface/colockbackground5.png", "watchface/colockbackground6.png", "watchface/colockbackground7.png", "watchface/colockbackground8.png", "watchface/colockbackground9.png", "watchface/colockbackground10.png", "watchface/colockbackground11.png", "watchface/colockbackground12.png", "watchface/colockbackground13.png", "watchface/colockbackground14.png", "watchface/colockbackground15.png", "watchface/colockbackground16.png", "watchface/colockbackground11.png"};
    private final String[] clockHourPaths = {"watchface/colockhour0.png", "watchface/colockhour1.png", "watchface/colockhour2.png", "watchface/colockhour3.png", "watchface/colockhour4.png", "watchface/colockhour5.png", "watchface/colockhour6.png", "watchface/colockhour7.png", "watchface/colockhour8.png", "watchface/colockhour9.png", "watchface/colockhour10.png", "watchface/colockhour11.png", "watchface/colockhour12.png", "watchface/colockhour13.png", "watchface/colockhour14.png", "watchface/colockhour15.png", "watchface/colockhour16.png", "watchface/colockhour11.png"};
    private final String[] clockMinutePaths = {"watchface/colockminute0.png", "watchface/colockminute1.png", "watchface/colockminute2.png", "watchface/colockminute3.png", "watchface/colockminute4.png", "watchface/colockminute5.png", "watchface/colockminute6.png", "watchface/colockminute7.png", "watchface/colockminute8.png", "watchface/colockminute9.png", "watchface/colockminute10.png", "watchface/colockminute11.png", "watchface/colockminute12.png", "watchface/colockminute13.png", "watchface/colockminute14.png", "watchface/colockminute15.png", "watchface/colockminute16.png", "watchface/colockminute11.png"};
    private final String[] clockSecondPaths = {"watchface/colocksecond0.png", "watchface/colocksecond1.png", "watchface/colocksecond2.png", "watchface/colocksecond3.png", "watchface/colocksecond4.png", "watchface/colocksecond5.png", "watchface/colocksecond6.png", "watchface/colocksecond7.png", "watchface/colocksecond8.png", "watchface/colocksecond9.png", "watchface/colocksecond10.png", "watchface/colocksecond11.png", "watchface/colocksecond12.png", "watchface/colocksecond13.png", "watchface/colocksecond14.png", "watchface/colocksecond15.png", "watchface/colocksecond16.png", "watchface/colocksecond11.png"};
    /**
     * Chosen by sendClockFace. The four part paths are read later by handleClockResponse when each
     * earlier image has been fully acknowledged.
     */
    private String currentFacePath = "";
    private String backgroundPath = "";
    private String hourPath = "";
    private String minutePath = "";
    private String secondPath = "";

    /**
     * Starts a watch-face upload: picks the five assets for the face number and sends chunk 1 of
     * the preview image as stage 1. Everything after that is driven by the watch's RET,SET,31
     * acknowledgements in handleClockResponse. Numbers outside the arrays are ignored.
     */
    public void sendClockFace(int number) {
        Log.d("DataProcessingService", "sendClock: 发送表盘  " + number);
        if (number < 0 || number >= this.clockRenderingPaths.length) {
            return;
        }
        this.currentFacePath = this.clockRenderingPaths[number];
        this.backgroundPath = this.clockBackgroundPaths[number];
        this.hourPath = this.clockHourPaths[number];
        this.minutePath = this.clockMinutePaths[number];
        this.secondPath = this.clockSecondPaths[number];
        this.pendingBytes = readAssetBytes(this.currentFacePath);

        // Set before toCsvBytes, which then sets chunkSize and leaves the rest of the image in
        // pendingBytes.
        this.totalChunks = (int) Math.ceil(this.pendingBytes.length / 2000.0f);

         String dataStr = toCsvBytes(this.pendingBytes);
         StringBuilder sb = new StringBuilder();
        sb.append("SET,31,1,1,").append(this.totalChunks);

        // chunkIndex is reset here, so the first chunk goes out as 1. It is also reset whenever a
        // whole image has been acknowledged.
        this.chunkIndex = 0;
        sb.append(",").append(++this.chunkIndex);
        sb.append(",").append(this.chunkSize);
        sb.append(",").append(dataStr);
         String str = sb.toString();

         String command = "KCT_PEDOMETER kct_pedometer 0 0 " + str.length() + " " + str;
        Intent intent = new Intent();
        intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
        intent.putExtra("EXTRA_DATA", command.getBytes());
        appContext.sendBroadcast(intent);
    }

    /**
     * Binding always throws, so the service is reached only by being started and through the
     * static instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Publishes instance first, then loads settings, the user id and the stored firmware version,
     * takes the DaoManager, registers ActionReceiver, and computes the time-zone offset. Every
     * message parser depends on these fields.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        settings=UserSettings.getInstance();
        userId = this.settings.getUserId();
        firmwareVersion = this.settings.getDeviceVersion();

            if (database == null) {
                database = DaoManager.getInstance(appContext);
            }

        // Registered with the same LocalBroadcastManager that onDestroy uses to unregister it, and only
        // for the three actions in buildActionFilter.
        this.stateReceiver = new ActionReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(this.stateReceiver, buildActionFilter());
        updateTimeZoneOffset();
    }

    /**
     * Unregisters the same ActionReceiver object that onCreate registered, through the same
     * LocalBroadcastManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.stateReceiver);
    }

    /**
     * On Android O and later, showDefaultNotification is called on every start, matching the
     * startForegroundService call in startService.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("DataProcessingService", "onStartCommand()");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            showDefaultNotification();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Field 10 of the handshake is the device status; a missing or non-numeric field throws out of
     * receiveData.
     */
    private void applyDeviceStatus(String[] parts) {
          int status = Integer.valueOf(parts[10].trim()).intValue();
         this.settings.setDeviceStatus(status);
    }

    /**
     * Field 4 of the handshake is stored as the device name when the version is 1.1 or later.
     */
    private void applyDeviceName(String[] parts) {
        if (this.firmwareVersion >= 1.1f) {
             this.settings.setDeviceName(parts[4]);
        }
    }

    /**
     * Handshake field 5 is a "|" list: entries 0 and 1 are step-data flags read by
     * requestMissingData, then step goal, sleep goal, weight and height. From 2.01, distance,
     * calories, sport time and birthday follow. A step goal that fails to parse falls back to
     * 7000.
     */
    private void applyDailyGoals(String[] parts) {
         String[] values = parts[5].split("\\|");
         int stepGoal = 7000;
        try {
              int goal = Integer.valueOf(values[2].trim()).intValue();
             stepGoal = goal;
        } catch (Exception e) {
        e.printStackTrace();
            AppLog.logMessage(" ");
        }
         int sleepGoal = Integer.valueOf(values[3].trim()).intValue();
         // Weight and height are stored with "-.0" appended, so "70" is saved as "70-.0";
         // handlePsSet and handleSetDeviceInfo store them the same way.
         String weight = values[4].trim() + "-.0";
         String height = values[5].trim() + "-.0";
         this.settings.setStepGoal(stepGoal);
        this.settings.setSleepGoal(sleepGoal);
        this.settings.setHeight(height);
         this.settings.setWeight(weight);
        if (this.firmwareVersion >= 2.01f) {
              // Distance is divided by 1000 (5000 becomes 5.0) and sport time by 60 with integer
              // division (1800 becomes 30 and 90 becomes 1).
              float distanceGoal = Float.valueOf(values[6].trim()).floatValue() / 1000.0f;
              int calorieGoal = Integer.valueOf(values[7].trim()).intValue();
              int sportTimeGoal = Integer.valueOf(values[8].trim()).intValue() / 60;
              String birthday = normalizeDate(values[9]);
            this.settings.setDistanceGoal(distanceGoal);
            this.settings.setCalorieGoal(calorieGoal);
            this.settings.setSportTimeGoal(sportTimeGoal);
            this.settings.setBirthday(birthday);
        }
    }

    private void applyFunctionFlags(String[] parts) {
        if (this.firmwareVersion >= 2.01f) {
              // From 2.01 the handshake carries a function-flag integer in field 13.
              int flags = Integer.valueOf(parts[13].trim()).intValue();
             this.settings.setFunctionFlags(flags);
        }
    }

    /**
     * Requests the data the handshake reports as waiting. In field 5, flags 0 and 1 ask for GET,10
     * and GET,11; in field 6 they ask for GET,12 and GET,13; fields 8 and 9 ask for GET,14 and
     * GET,15. The GET,11 and GET,13 buffers are emptied before their requests so the parts append
     * to fresh builders. The length 6 in each frame is the length of "GET,1x".
     */
    private void requestMissingData(String[] parts) {
         String[] stepFlags = parts[5].split("\\|");
         String[] sleepFlags = parts[6].split("\\|");
        if (!"0".equals(stepFlags[0])) {
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 6 GET,10".getBytes());
             this.appContext.sendBroadcast(intent);
        }
        if (!"0".equals(stepFlags[1])) {
            this.sportDataBuffer = new StringBuilder();
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 6 GET,11".getBytes());
             this.appContext.sendBroadcast(intent);
        }
        if (!"0".equals(sleepFlags[0])) {
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 6 GET,12".getBytes());
             this.appContext.sendBroadcast(intent);
        }
        if (!"0".equals(sleepFlags[1])) {
            this.sleepDataBuffer = new StringBuilder();
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 6 GET,13".getBytes());
             this.appContext.sendBroadcast(intent);
        }

        if (!"0".equals(parts[8])) {

            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 6 GET,14".getBytes());
             this.appContext.sendBroadcast(intent);
        }
        // Field 9 at "0" means the watch has no reminders, so the local table is cleared to match.
        if (!"0".equals(parts[9])) {
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 6 GET,15".getBytes());
             this.appContext.sendBroadcast(intent);
        } else {
             this.database.deleteAllReminders();
        }
    }

    /**
     * Legacy handshake requests: GET,1 when any of fields 4, 5 or 7 is non-zero, GET,2 (with a
     * fresh sportDataBuffer) for field 8, and GET,3 for field 9.
     */
    private void requestInitialData(String[] parts) {
        if (!"0".equals(parts[4]) || !"0".equals(parts[5]) || !"0".equals(parts[7])) {
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 5 GET,1".getBytes());
            appContext.sendBroadcast(intent);
        }
        if (!"0".equals(parts[8])) {
            this.sportDataBuffer = new StringBuilder();
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 5 GET,2".getBytes());
            appContext.sendBroadcast(intent);
        }
        if (!"0".equals(parts[9])) {
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 5 GET,3".getBytes());
            appContext.sendBroadcast(intent);
        }
    }

    /**
     * Legacy message handling. Each known message is acknowledged before its data is stored, so a
     * parse error afterwards still leaves the watch acknowledged. The checks are substring matches
     * tried in order, and the first match returns. GET,3 is only acknowledged, and a PS,RET reply
     * shows the success toast.
     */
    private void dispatchBasicCommand(String str) {
        if (str.indexOf("GET,1") != -1) {
             Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 5 RET,1".getBytes());
             this.appContext.sendBroadcast(intent);
             saveTypedRecords(str);
            return;
        }
        if (str.indexOf("GET,2") != -1) {
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 5 RET,2".getBytes());
             this.appContext.sendBroadcast(intent);
             saveStepsIncrement(str);
            return;
        }
        if (str.indexOf("GET,3") != -1) {
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 5 RET,3".getBytes());
             this.appContext.sendBroadcast(intent);
            return;
        }
        if (str.indexOf("PS,SET") != -1) {
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 6 PS,RET".getBytes());
             this.appContext.sendBroadcast(intent);
             handlePsSet(str);
            return;
        }
        if (str.indexOf("PS,RET") != -1) {
            Toast.makeText(AppUtils.getContext(), AppUtils.getString(R.string.save_successfully), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * PS,SET field 2 is "steps|weight|height". Weight and height get the same "-.0" suffix as the
     * handshake values.
     */
    private void handlePsSet(String str) {
         String[] parts = str.split("\\,");
         String[] values = parts[2].split("\\|");

         int stepGoal = Integer.valueOf(values[0].trim()).intValue();
         int weightValue = Integer.valueOf(values[1].trim()).intValue();
         String height = Integer.valueOf(values[2].trim()).intValue() + "-.0";
         String weight = weightValue + "-.0";
         this.settings.setHeight(height);
         this.settings.setWeight(weight);
         this.settings.setStepGoal(stepGoal);
    }

    /**
     * Newer-firmware message handling: an else-if chain on substrings for the GET,10 to GET,15,
     * SET,13, SET,10 and SET,40 messages, followed by a separate check for SEND messages. GET,10,
     * GET,12, GET,14 and GET,15 are acknowledged with a fixed RET,GET,1x before their data is
     * stored. A "RET,SET,13" also falls into the SET,13 branch.
     */
    private void dispatchGetCommand(String str) {
        if (str.indexOf("GET,10") != -1) {
             Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 10 RET,GET,10".getBytes());
             this.appContext.sendBroadcast(intent);
             saveStepsData(str);
        } else if (str.indexOf("GET,11") != -1) {
            String command;
            // Firmware 1.11 sends GET,11 as a single message, so it is parsed at once and
            // acknowledged without part numbers.
            if (this.firmwareVersion == 1.11f) {
                 saveStepsSubsection(str);
                command = "KCT_PEDOMETER kct_pedometer 0 0 10 RET,GET,11";
            } else {
                 // Other versions split GET,11 into parts "GET,11,<total>,<index>,…". Part 1 is
                 // stored whole, header included, which is why saveStepsSubsection starts its rows
                 // at field 4. Later parts are stored with their header stripped. When index
                 // equals total the buffer is parsed, and each part is acknowledged with
                 // RET,GET,11,<total>,<index>.
                 String total = str.split("\\,")[2];
                 String index = str.split("\\,")[3];
                if (Integer.parseInt(index) != 1) {
                     String[] chunks = str.split("GET,11," + total + "," + index + ",");
                    Log.d("DataProcessingService", "sendReceiveDataCommand: datas = " + chunks);
                    Log.d("DataProcessingService", "sendReceiveDataCommand: append = " + chunks[1]);
                     this.sportDataBuffer.append(chunks[1]);
                } else if (this.sportDataBuffer == null || this.sportDataBuffer.length() != 0) {
                    return;
                } else {
                     this.sportDataBuffer.append(str);
                    if (this.firmwareVersion == 1.11f) {
                         saveStepsSubsection(this.sportDataBuffer + "");
                    }
                }
                if (Integer.parseInt(total) == Integer.parseInt(index)) {
                     saveStepsSubsection(this.sportDataBuffer + "");
                }
                String reply = "RET,GET,11," + total + "," + index;
                command = "KCT_PEDOMETER kct_pedometer 0 0 " + reply.length() + " " + reply;
            }
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", command.getBytes());
             this.appContext.sendBroadcast(intent);
        } else if (str.indexOf("GET,12") != -1) {
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 10 RET,GET,12".getBytes());
             this.appContext.sendBroadcast(intent);
             handleSleepData(str);
        } else if (str.indexOf("GET,13") != -1) {
            // GET,13 follows the same part scheme, but part 1 is appended without the empty-buffer
            // check, so sleepDataBuffer must have been created by requestMissingData.
            String command;
            if (this.firmwareVersion == 1.11f) {
                 handleSleepSegments(str);
                command = "KCT_PEDOMETER kct_pedometer 0 0 10 RET,GET,13";
            } else {
                 String total = str.split("\\,")[2];
                 String index = str.split("\\,")[3];
                if (Integer.parseInt(index) != 1) {
                     String[] chunks = str.split("GET,13," + total + "," + index + ",");
                     this.sleepDataBuffer.append(chunks[1]);
                } else {
                     this.sleepDataBuffer.append(str);
                }
                if (Integer.parseInt(total) == Integer.parseInt(index)) {
                     handleSleepSegments(this.sleepDataBuffer + "");
                }
                 String reply = "RET,GET,13," + total + "," + index;
                command = "KCT_PEDOMETER kct_pedometer 0 0 " + reply.length() + " " + reply;
            }
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", command.getBytes());
             this.appContext.sendBroadcast(intent);
        } else if (str.indexOf("GET,14") != -1) {
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 10 RET,GET,14".getBytes());
             this.appContext.sendBroadcast(intent);
             handleHeartRateData(str);
        } else if (str.indexOf("GET,15") != -1) {
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 10 RET,GET,15".getBytes());
             this.appContext.sendBroadcast(intent);
             handleReminders(str);
        } else if (str.indexOf("SET,13") != -1) {
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 12 RET,SET,13,1".getBytes());
             this.appContext.sendBroadcast(intent);
             handleReminders(str);
        } else if (str.indexOf("SET,10") != -1) {
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 12 RET,SET,10,1".getBytes());
             this.appContext.sendBroadcast(intent);
             handleSetDeviceInfo(str);
        } else if (str.indexOf("SET,40") != -1) {
             // SET,40 only reloads SettingsManager and sends no acknowledgement.
             SettingsManager.getInstance(this.appContext).refresh();
        }
        // SEND messages are checked apart from the chain above. SEND,11 is acknowledged with
        // RET,SEND,11 before storing, while SEND,10 is stored without a reply.
        if (str.indexOf("SEND") != -1) {
            if (str.indexOf("SEND,11") != -1) {
                Intent intent = new Intent();
                intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
                intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 11 RET,SEND,11".getBytes());
                this.appContext.sendBroadcast(intent);
                saveStepsSubsection(str);
            } else if (str.indexOf("SEND,10") != -1) {
                saveStepsData(str);
            }
        }
    }
    /**
     * Stores settings pushed from the watch: field 2 is "steps|sleep|weight|height", followed from
     * 2.01 by distance, calories, sport time and birthday. The watch's own "RET,SET,10"
     * acknowledgement is ignored. The birthday is stored as received, without normalizeDate.
     */
    private void handleSetDeviceInfo(String str) {
        if (str.indexOf("RET,SET,10") != -1) {
            return;
        }
         String[] parts = str.split("\\,");
         String[] values = parts[2].split("\\|");

         int stepGoal = Integer.valueOf(values[0].trim()).intValue();
         int sleepGoal = Integer.valueOf(values[1].trim()).intValue();
         int weightValue = Integer.valueOf(values[2].trim()).intValue();
         String height = Integer.valueOf(values[3].trim()).intValue() + "-.0";
         String weight = weightValue + "-.0";
        this.settings.setHeight(height);
        this.settings.setWeight(weight);
        this.settings.setStepGoal(stepGoal);
        this.settings.setSleepGoal(sleepGoal);
        if (this.firmwareVersion >= 2.01f) {
             float distanceKm = Float.valueOf(values[4].trim()).floatValue() / 1000.0f;
             int calorieGoal = Integer.valueOf(values[5].trim()).intValue();
             int sportTimeGoal = Integer.valueOf(values[6].trim()).intValue() / 60;
             String birthday = values[7];
            this.settings.setDistanceGoal(distanceKm);
            this.settings.setCalorieGoal(calorieGoal);
            this.settings.setSportTimeGoal(sportTimeGoal);
            this.settings.setBirthday(birthday);
        }
    }

    /**
     * Stores sleep-state segments, each "date|state|HH:mm", as subsection rows. Earlier rows are
     * not removed first, so re-sent segments are stored again. Any exception stops the remaining
     * entries, and rows already inserted stay.
     */
    private void handleSleepSegments(String str) {
        try {
             String[] parts = str.split("\\,");
            for (int i = 2; i < parts.length; i++) {
                // 分包拼接的数据前面带有包头，从第4个字段开始
                if (i == 2 && this.firmwareVersion != 1.11f) {
                    if (parts.length <= 4) {
                        return;
                    }
                    i = 4;
                }
                 String[] fields = parts[i].split("\\|");

                 String dateStr = fields[0];
                 int year = Integer.valueOf(dateStr.split("-")[0].trim()).intValue();
                 int month = Integer.valueOf(dateStr.split("-")[1].trim()).intValue();
                 int day = Integer.valueOf(dateStr.split("-")[2].trim()).intValue();
                 int weekOfYear = AppUtil.getWeekOfYear(normalizeDate(dateStr));
                 // Field 2 is the time and field 1 the state; the time must have an hour and a
                 // minute separated by ":".
                 String[] time = fields[2].split(":");
                 int hour = Integer.valueOf(time[0].trim()).intValue();
                 int minute = Integer.valueOf(time[1].trim()).intValue();
                 int state = Integer.valueOf(fields[1].trim()).intValue();
                 BloodPressureRecord bloodPressureRecord = new BloodPressureRecord();
                bloodPressureRecord.setMid(userId);

                bloodPressureRecord.setBleMac(WearableManager.getInstance().getRemoteDevice().getAddress());
                bloodPressureRecord.setSyncState(Integer.valueOf(0));
                bloodPressureRecord.setSubsection(true);
                bloodPressureRecord.setDate(normalizeDate(dateStr));
                bloodPressureRecord.setYear(Integer.valueOf(year));
                bloodPressureRecord.setMonth(Integer.valueOf(month));
                bloodPressureRecord.setWeek(Integer.valueOf(weekOfYear));
                bloodPressureRecord.setDay(Integer.valueOf(day));
                bloodPressureRecord.setHour(Integer.valueOf(hour));
                bloodPressureRecord.setMinute(Integer.valueOf(minute));
                bloodPressureRecord.setSleepState(Integer.valueOf(state));
                bloodPressureRecord.setRawData(parts[i]);
                this.database.insertSleep(bloodPressureRecord);
            }
        } catch (Exception e) {
        e.printStackTrace();
        }
    }

    /**
     * Stores GET,12 sleep summaries, each "date|start|end". The date field keeps the watch's date,
     * but year, month, day and week come from the following day. For an entry on the last day of a
     * month the numeric fields therefore name the first day of the next month. One refresh
     * broadcast follows.
     */
    private void handleSleepData(String str) {
        Log.d("DataProcessingService", "writeSleepData: 2502D 睡眠数据处理");
         String[] parts = str.split("\\,");
        for (int i = 2; i < parts.length; i++) {

             String[] fields = parts[i].split("\\|");
             DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
             Date date = new Date();
            // A date that does not parse leaves the current time, so the numeric fields then
            // describe tomorrow.
            try {
                date = dateFormat.parse(normalizeDate(fields[0]));
            } catch (ParseException e) {
                e.printStackTrace();
            }

             Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
             String nextDay = DateUtils.getNextDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
             int year = Integer.valueOf(nextDay.split("-")[0].trim()).intValue();
             int month = Integer.valueOf(nextDay.split("-")[1].trim()).intValue();
             int day = Integer.valueOf(nextDay.split("-")[2].trim()).intValue();
             int weekOfYear = AppUtil.getWeekOfYear(nextDay);

             BloodPressureRecord bloodPressureRecord = new BloodPressureRecord();
            bloodPressureRecord.setMid(userId);
            bloodPressureRecord.setBleMac(WearableManager.getInstance().getRemoteDevice().getAddress());
            bloodPressureRecord.setSyncState(Integer.valueOf(0));
            bloodPressureRecord.setSubsection(false);
            bloodPressureRecord.setDate(normalizeDate(fields[0]));
            // Start and end times are stored as the raw strings from fields 1 and 2.
            bloodPressureRecord.setEndTime(fields[2]);
            bloodPressureRecord.setStartTime(fields[1]);
            bloodPressureRecord.setYear(Integer.valueOf(year));
            bloodPressureRecord.setMonth(Integer.valueOf(month));
            bloodPressureRecord.setWeek(Integer.valueOf(weekOfYear));
            bloodPressureRecord.setDay(Integer.valueOf(day));
            bloodPressureRecord.setRawData(parts[i]);
            this.database.insertSleep(bloodPressureRecord);
        }
        Intent todayIntent = new Intent();
        todayIntent.setAction("com.dradanor.today");
        this.appContext.sendBroadcast(todayIntent);
    }

}
