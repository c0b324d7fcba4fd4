/*
 * Turns callbacks from a wearable's Bluetooth library into stored records and follow-up device
 * commands. The presenter passes events to onEvent, which picks a handler by event code. Each
 * handler unpacks the loosely typed argument maps, skips records already stored for the same
 * device and start time, writes rows through DaoManager and sends broadcasts so screens can
 * reload. onSuccess2 must run before the other callbacks, because it loads userSettings,
 * daoManager, the cached profile and the static lists of days still to fetch. A connection moves
 * through setConnected, then binding or syncUserInfo, then onNotifyReady, which requests history
 * for the days those lists name; AGPS upload and firmware checks each run as their own
 * request-and-reply loop.
 */
package com.dradanor.osportplus.bluetoothlegatt.fundo;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.data.DaoManager;
import app.data.UserSettings;
import app.events.EventCallback;
import app.core.lib.firmware.FirmwareVersionChecker;
import app.fitness.write.StepDataWriter;
import util.log.AppLog;
import app.core.lib.thread.ExecutorHolder;
import app.util.AppUtil;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.Md5Util;

import com.badoo.mobile.util.WeakHandler;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.dradanor.osportplus.bean.AgpsStateEvent;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bean.FirmAuthorization;
import com.dradanor.osportplus.bean.ForthwithHREvent;
import com.dradanor.osportplus.camera.CameraActivity;
import com.dradanor.osportplus.function.firmware.FirmwarePresenter2;
import com.dradanor.osportplus.function.firmware.network.server.FirmwareUpdateApi;
import com.dradanor.osportplus.function.firmware.ota.bean.FirmVersionBean;

import data.greendao.dao.BLEHeartRateDao;
import data.greendao.dao.BLERemindDao;
import data.greendao.dao.BLESleepDao;
import data.greendao.dao.BLEStepsDao;
import data.greendao.dao.BleGPSSportDao;
import data.greendao.dao.BleSportDao;
import data.greendao.dao.BleSwimDao;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.ble.sport.BLESleep;
import app.ble.sport.BLESteps;
import app.ble.sport.BleGPSEntity;
import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSwimRecord;
import app.ble.sport.SportDeviceMeta;
import app.ble.sport.SportSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * protocol parser
 */
public class ProtocolHandler implements FundoCallback {

    /**
     * Stays null until onSuccess2 assigns the shared DaoManager. Every handler that inserts rows
     * dereferences it without a check, so the order of callbacks matters.
     */
    private DaoManager daoManager = null;

    /**
     * Also assigned in onSuccess2. loadUserSettings does nothing while it is null, but
     * setConnected, handleElectricity and several other handlers use it without a check.
     */
    private UserSettings userSettings;

    /**
     * Profile values copied by loadUserSettings and sent to the band by syncUserInfo. sex is the
     * exception: setConnected reads it, and the distance estimates use it.
     */
    private int goalSteps = 0;
    private int sex = 0;
    private int weight = 0;
    private int height = 0;
    /**
     * Owner id and device address used as filter columns in the step, sleep, sport, swim and
     * reminder queries. bleMac starts from stored settings and is replaced with the connected
     * device's address when a binding succeeds.
     */
    private String userId = "";
    private String bleMac = "";
    /**
     * setConnected clears handDisconnect and sets connect. bindingSuccess decides whether
     * onDeviceFound reconnects, and whether setConnected syncs the profile or starts a new
     * binding.
     */
    private boolean handDisconnect = true;
    private boolean connect = false;
    private boolean bindingSuccess = false;

    /**
     * Kept only between onDataReceived and the final chunk in sendAgpsPacket, which sets it back
     * to null. Once it is null, later acknowledgement events send nothing.
     */
    private byte[] agpsData; // agps data
    private int totalPackets = 0; // number of full packets
    private int remainingData = 0; // bytes left after the full packets
    private int currentPacket = 0; // current packet index

    /**
     * Only cancelled in the handler's message 0, and only when something has assigned it.
     */
    private Timer syncDataTimer;

    /**
     * Static, so a callback set once receives the version-info arguments of every instance of this
     * class.
     */
    private static EventCallback eventCallback;

    private FundoPresenter presenter;
    /**
     * versionName holds the firmware version without its first character. type holds the second
     * version-info argument; a value of 4 makes event 17 trigger a reconnect.
     */
    private String versionName;
    private int type;

    /**
     * Collects live heart-rate readings until the handler averages them. It is created in
     * onSuccess2, and readings that arrive while it is null are dropped.
     */
    private ArrayList<Integer> forthwithHeartRateList;

    /**
     * Static lists of date strings of the form yyyy-MM-dd-00-00-00. onDisconnected rebuilds them
     * and onNotifyReady walks them, so all instances share them and they are null until the first
     * onDisconnected.
     */
    private static ArrayList<String> notSyncedSportData;
    private static ArrayList<String> notSyncedSleepData;

    /**
     * Time in seconds used to sign firmware queries. It starts as the local clock at class load
     * and is replaced by the server's getTime answer when OTA checks are enabled.
     */
    public static String requestTime = System.currentTimeMillis()/1000+"";
    /**
     * Platform code from the version-info event. It selects the branch in calculateWalkingDistance
     * and must be non-zero before requestFirmwareVersion sends anything.
     */
    private int deviceCode = 0;
    /**
     * Height and weight strings are read as the integer before the first '-', so these defaults
     * give 170 and 60. setConnected replaces them with the stored profile strings.
     */
    private String userHeight = "170-.0";
    private String userWeight = "60-.0";

    /**
     * Registers itself with the presenter so that the library's callbacks reach this object.
     */
    public ProtocolHandler(FundoPresenter presenter) {
        this.presenter = presenter;
        presenter.onResult(this);
    }

    /**
     * Starts a connection through the presenter. The sync-status event uses it when it reports
     * status 0.
     */
    private void startConnectSafely(){

        if(presenter!=null){
            presenter.startConnect();
        }
    }

    /**
     * Checks whether the camera screen is the top activity of the most recent task.
     * takeRemotePicture uses the answer to choose between triggering a shot and launching the
     * camera.
     */
    private boolean isCameraActivityTop() {
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) AppUtils.getContext().getSystemService("activity"))
                .getRunningTasks(1);
        if (runningTasks.isEmpty()) {
            return false;
        }
        String runningActivity = runningTasks.get(0).topActivity.getClassName();

        return runningActivity.equals(CameraActivity.class.getName());
    }

    /**
     * Records the current time, to the minute, as the device's last sync time. Nothing is sent to
     * the band here.
     */
    private void syncTime() {
        AppLog.logMessage("\u66f4\u65b0\u540c\u6b65\u65f6\u95f4");
        String endTime = DateUtils.formatNow("yyyy-MM-dd HH:mm");
        userSettings.setDeviceLastSynced(endTime);
    }

    /**
     * Static setter, so the callback applies to every handler instance until it is replaced.
     */
    public static void setEventCallback(EventCallback callback){
        eventCallback = callback;
    }

    /**
     * Decides whether a firmware update is available and stores the answer with setLastVersion,
     * where false marks an update. With OTA enabled it first asks the server for its clock and
     * then queries the server from onComplete. Otherwise it asks the Bluetooth library on a worker
     * thread and compares the versions itself.
     */
    private void checkFirmwareVersion(String version, final int deviceType, final int deviceCode) {
        if(UserSettings.getInstance().getOtaEnabled()){
            // RxJava never calls onComplete after onError, so a failed time request means no
            // version query is made at all.
            firmwareApi.getTime()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<FirmAuthorization>(
                    ) {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(FirmAuthorization firmAuthorization) {
                            // Stored in the static requestTime so that requestFirmwareVersion
                            // signs with server time instead of the local clock.
                            requestTime = firmAuthorization.getTime()+"";
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppLog.logDebug("onerror  "+e.toString());
                        }

                        @Override
                        public void onComplete() {
                            // Runs after onNext has delivered the time, so the version query sees
                            // the updated requestTime.
                            requestFirmwareVersion();
                        }
                    });
        }else {
            // The library lookup may block, so it runs on the shared executor instead of the
            // calling thread.
            ExecutorHolder.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    AppLog.logMessage("\u56fa\u4ef6\u68c0\u6d4b   fireversion  " + version);
                    String newVersion = "";
                    // An empty installed version cannot be compared, so it is treated as current.
                    if (CommonUtils.isEmpty(version)) {
                        UserSettings.getInstance().setLastVersion(true);
                        return;
                    }

                    try {
                        AppLog.logMessage("KCT \u68c0\u6d4b\u56fa\u4ef6\u5347\u7ea7");

                        // An exception here leaves newVersion empty, so the code falls through to
                        // the no-update branch below.
                        newVersion = KCTBluetoothManager.getInstance().checkDFU_upgrade(deviceCode);
                    } catch (Exception e) {
                        AppLog.logMessage("\u56fa\u4ef6\u68c0\u6d4b\u51fa\u9519   e  " + e.toString());
                        UserSettings.getInstance().setLastVersion(true);
                    }

                    if (!CommonUtils.isEmpty(newVersion)) {

                        try {
                            // The library's version loses its first character, and the versions are
                            // compared part by part as numbers. For example, "V1.2.3" is newer than
                            // "1.2.0", so an update is flagged.
                            String v1 = newVersion.substring(1);
                            v1.replaceAll("V", "");
                            v1 = v1.replaceAll("\\.", "");
                            // This parse acts as a gate. If any character after the first, other
                            // than dots, is not a digit, it throws, and the catch below marks no
                            // update. For example "X2.0.10" becomes "2010" and passes.
                            int v1_int = Integer.valueOf(v1.trim());
                            AppLog.logMessage("checkNewVersion: v1 = " + v1_int);
                            if (FirmwarePresenter2.compareVersions(newVersion.substring(1), version) > 0) {
                                AppLog.logMessage("BluetoothServicePresenter  checkLastVersion \u5206\u52a8OTA \u68c0\u6d4b\u5230\u65b0\u7248\u672c ");
                                UserSettings.getInstance().setLastVersion(false);
                            } else {
                                AppLog.logMessage("run:    \u6ca1\u6709\u65b0\u7248\u672c\uff01");
                                UserSettings.getInstance().setLastVersion(true);
                            }
                        } catch (Exception e) {
                            UserSettings.getInstance().setLastVersion(true);
                            AppLog.logMessage("run:    \u83b7\u53d6\u670d\u52a1\u5668\u7248\u672c\u5f02\u5e38\uff01 e " + e.toString());
                        }

                    } else {
                        AppLog.logMessage("checkNewVersion: newVersion = " + newVersion);
                        UserSettings.getInstance().setLastVersion(true);
                    }
                }
            });

        }
    }

    /**
     * Stores one GPS track point per entry of data. Each entry is a '|'-separated line of year,
     * month, day, hour, minute, second, a value saved with setHeight, longitude and latitude. A
     * point's distance is measured from the previous kept point with AppUtil.haversineDistance,
     * and dataTime links all points to their sport summary as the GPS index.
     */
    private void saveSportRecords(ArrayList<String> data, String dataTime, int sportType) {
        // Nothing is stored for a null or empty list.
        if (data == null || data.isEmpty()) {
            return;
        }
        try {

            // Today's year and month set the upper bound for accepted timestamps below.
            String nowTime = DateUtils.formatDateTimeValue(new Date()).split(" ")[0];

            String[] time = nowTime.split("[-]");
            int nowYear = Integer.valueOf(time[0]).intValue();
            int nowMonth = Integer.valueOf(time[1]).intValue();
            Integer.valueOf(time[2]).intValue();
            float longitude = 0;
            float latitude = 0;
            long oldTimeLong = 0;
            for (int n = 0; n < data.size(); n++) {
                // An empty entry ends the whole import. Points inserted before it stay stored.
                if (CommonUtils.isEmpty(data.get(n))) {
                    return;
                }
                String[] infos = data.get(n).split("\\|");
                int year = Integer.valueOf(infos[0].trim()).intValue();
                int month = Integer.valueOf(infos[1].trim()).intValue();
                int day = Integer.valueOf(infos[2].trim()).intValue();
                int hour = Integer.valueOf(infos[3].trim()).intValue();
                int minute = Integer.valueOf(infos[4].trim()).intValue();
                int sencond = Integer.valueOf(infos[5].trim()).intValue();
                int status = Integer.valueOf(infos[6].trim()).intValue();
                float longitude1 = Float.valueOf(infos[7].trim()).floatValue();
                float latitude1 = Float.valueOf(infos[8].trim()).floatValue();
                // A point dated in a later year, or in a later month of this year, is treated as
                // corrupt and stops the import. Earlier points remain stored.
                if (year > nowYear) {
                    AppLog.logMessage("\u6570\u636e\u5f02\u5e38 year " + year);
                    return;
                }
                if (year == nowYear && month > nowMonth) {
                    AppLog.logMessage("\u6570\u636e\u5f02\u5e38 month " + month);
                    return;
                }
                // padDate zero-pads the month and day, and the three blocks below pad hour, minute
                // and second. The string therefore has two-digit fields when it goes to
                // DateUtils.toMillis.
                String dayStr = year + "-" + month + "-" + day;
                dayStr = padDate(dayStr);
                String minuteStr = "";
                if (hour < 10) {
                    minuteStr = "0" + hour;
                } else {
                    minuteStr = "" + hour;
                }
                String hourStr = "";
                if (minute < 10) {
                    hourStr = "0" + minute;
                } else {
                    hourStr = "" + minute;
                }
                String sencondStr = "";
                if (sencond < 10) {
                    sencondStr = "0" + sencond;
                } else {
                    sencondStr = "" + sencond;
                }
                String date = dayStr + " " + minuteStr + ":" + hourStr + ":" + sencondStr;
                String mills = DateUtils.toMillis(date);
                long currentMinuteLong = Long.valueOf(mills).longValue();
                int speed = 0;
                float distance = 0;
                // The first point has no predecessor, so its distance and speed stay 0.
                if (oldTimeLong != 0) {
                    // Types accepted by AppUtil.isInSupportedListN get their speed from
                    // AppUtil.computeScale. A point with zero elapsed seconds or zero distance
                    // leaves the loop before oldTimeLong and the stored coordinates change, so the
                    // next point is measured from the last kept one.
                    if (AppUtil.isInSupportedListN(sportType)) {
                        int timeLength = (int) ((currentMinuteLong - oldTimeLong) / 1000);
                        distance = (float) AppUtil.haversineDistance(longitude, latitude, longitude1, latitude1);
                        if (timeLength != 0 && distance != 0) {
                            speed = AppUtil.computeScale(distance, timeLength);
                        } else {
                            // points without elapsed time or movement are skipped
                            continue;
                        }
                    } else {
                        int timeLength = (int) ((currentMinuteLong - oldTimeLong) / 1000);
                        distance = (float) AppUtil.haversineDistance(longitude, latitude, longitude1, latitude1);
                        // Other types get speed as distance per second times 3.6, rounded; for
                        // example 50 over 10 seconds gives 5 * 3.6 = 18. Zero elapsed time gives 0
                        // instead of a division by zero.
                        float speed1 = timeLength == 0 ? 0 : distance / timeLength * 3.6f;
                        speed = Math.round(speed1);
                    }
                } else {
                    distance = 0;
                    speed = 0;
                }

                // Only points that reach this line become the reference for the next one.
                oldTimeLong = Long.valueOf(mills).longValue();

                BleGPSEntity bleGps = new BleGPSEntity();
                bleGps.setGpsIndex(dataTime);
                bleGps.setDateTime(date);
                bleGps.setDateYear(year);
                bleGps.setDateMonth(month);
                bleGps.setDateDay(day);
                bleGps.setHour(hour);
                bleGps.setMinute(minute);
                bleGps.setSecond(sencond);
                bleGps.setHeight(status);
                bleGps.setLon(longitude1);
                bleGps.setLat(latitude1);
                bleGps.setDistance((int)distance);
                bleGps.setPace(speed);
                daoManager.insertBleGps(bleGps);

                // Each point's distance is also added to the fitness store as data type 1, at the
                // point's own timestamp.
                StepDataWriter.getInstance().insertOrUpdateData(1, distance, DateUtils.parseDateTimeLogged(date));
                longitude = longitude1;
                latitude = latitude1;
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes the device's rows that clearRemindersOfType(3) matches, then writes one row with
     * step limit 3. That row holds the enable flag and the start and end hour and minute in heart
     * rate, cadence, altitude and grade.
     */
    private void saveReminderType3(HashMap<String, Object> map) {
        clearRemindersOfType(3);
        // These casts unbox map values, so a missing key throws NullPointerException and ends the
        // settings import in the caller.
        boolean remindEnable = (boolean) map.get("enable");
        int startHour = (int) map.get("startHour");
        int startMin = (int) map.get("startMin");
        int endHour = (int) map.get("endHour");
        int endMin = (int) map.get("endMin");

        SportSettings bleRemind = new SportSettings();
        bleRemind.setName(bleMac);
        bleRemind.setActive(true);
        bleRemind.setStepLimit(3);
        bleRemind.setLocked(remindEnable);
        bleRemind.setHeartRate(startHour);
        bleRemind.setCadence(startMin);
        bleRemind.setAltitude(endHour);
        bleRemind.setGrade(endMin);
        daoManager.insertOrReplaceBleRemind(bleRemind);
    }

    /**
     * Reconciles the band's alarm list with the alarms stored for this device. Band entries are
     * first split into valid and invalid ones. Then the code either pushes the stored alarms to
     * the band, or replaces or merges the stored rows with the band's valid entries.
     */
    private void syncBleReminders(List<HashMap<String, Object>> mList) {
        AppLog.logMessage("writeBleRemindData  \u4fdd\u5b58ble\u95f9\u949f");
        QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppUtils.getContext()).getBleRemindDao().queryBuilder();
        // Only this device's rows with Remind false are compared, the same set that
        // clearUnsetReminders deletes.
        qb.where(BLERemindDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
        qb.where(BLERemindDao.Properties.Remind.eq(false), new WhereCondition[0]);
        List<SportSettings> appReminders = qb.build().list();
        List<SportSettings> invalidItems = new ArrayList();
        List<SportSettings> mreminders = new ArrayList();
        if (mList != null && !mList.isEmpty()) {
            AppLog.logMessage("list  sizae " + mList.size());
            AppLog.logMessage("dbList  sizae " + appReminders.size());
            for (int i = 0; i < mList.size(); i++) {
                HashMap<String, Object> item = mList.get(i);
                String dataRepeat = (String) item.get("repeat");
                // The band's repeat string is rotated right by one, so its seventh character moves
                // to the front: "abcdefg" becomes "gabcdef". The rotation is undone when stored
                // alarms are sent back below.
                String newDataRepeat = dataRepeat.substring(6, 7) + dataRepeat.substring(0, 6);
                boolean remind = (boolean) item.get("enable");
                int hour = (int) item.get("hour");
                int minute = (int) item.get("minute");
                int type = (int) item.get("type");
                SportSettings bleRemind = new SportSettings();
                bleRemind.setActive(false);
                bleRemind.setName(bleMac);
                bleRemind.setLaps(Integer.valueOf(UserSettings.getInstance().getDeviceType()));
                bleRemind.setLocked(remind);
                bleRemind.setHeartRate(hour);
                bleRemind.setCadence(minute);
                bleRemind.setNote(newDataRepeat);
                bleRemind.setStepLimit(type);
                AppLog.logMessage("\u83b7\u53d6\u95f9\u949f\u6570\u636e\u5185\u5bb9   " + bleRemind.toString());
                // An entry is valid if it is enabled, or if its type, hour, minute or repeat
                // string is non-zero. An all-zero slot is invalid, and so is one whose hour and
                // minute are both 255, even when enabled.
                if (bleRemind.getLocked() || bleRemind.getStepLimit()!=0 || bleRemind.getHeartRate()!=0 || bleRemind.getCadence()!=0 || !bleRemind.getNote().equals("0000000")) {
                    if (bleRemind.getHeartRate()==255 && bleRemind.getCadence()==255) {
                        AppLog.logMessage(" \u5b58\u5728\u65e0\u6548\u6570\u636e  " + bleRemind.toString());
                        invalidItems.add(bleRemind);
                    } else {
                        mreminders.add(bleRemind);
                    }
                } else {
                    AppLog.logMessage(" \u5b58\u5728\u65e0\u6548\u6570\u636e  " + bleRemind.toString());
                    invalidItems.add(bleRemind);
                }
            }
            AppLog.logMessage("invalidList  " + invalidItems.size() + "  list.size()  " + mList.size());
            // When no band entry is valid, the stored alarms are packed with type 1 and sent to
            // the band. The command is sent even when there are no stored alarms.
            if (invalidItems.size() >= mList.size()) {
                List<HashMap<String, Object>> dlist = new ArrayList<>();
                if (appReminders != null) {
                    for (int i = 0; i < appReminders.size(); i++) {
                        SportSettings item = appReminders.get(i);
                        Boolean bleRemind = item.getLocked();
                        Integer hour = item.getHeartRate();
                        Integer minute = item.getCadence();
                        String repeat = item.getNote();
                        // Rotates the stored repeat string left by one, undoing the rotation
                        // applied to band entries: "gabcdef" goes back to "abcdefg".
                        String repeat1 = repeat.substring(1) + repeat.substring(0, 1);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("enable", bleRemind);
                        hashMap.put("hour", hour);
                        hashMap.put("minute", minute);
                        hashMap.put("repeat", repeat1);
                        hashMap.put("type", 1);
                        dlist.add(hashMap);
                        AppLog.logMessage("\u53d1\u9001\u95f9\u949f  ");
                    }
                    byte[] bytes = BLEBluetoothManager.BLE_COMMAND_a2d_setAlarmClock_pack(dlist);
                    BluetoothOperation operation = new BluetoothOperation(bytes);
                    BLEBluetoothService.getInstance().bluetoothOperation(operation);
                }
            } else if (appReminders.size() > 0) {
                AppLog.logMessage("app\u6709\u95f9\u949f  effectiveList.size()  " + mreminders.size());
                AppLog.logMessage("app\u6709\u95f9\u949f  dbList.size()  " + appReminders.size());
                // When the counts differ, the band wins outright: all stored alarms are deleted
                // and the band's valid entries are stored.
                if (mreminders.size() != appReminders.size()) {
                    AppLog.logMessage("\u5982\u679c\u624b\u73af\u95f9\u949f\u4e0eapp\u95f9\u949f\u6570\u91cf\u4e0d\u4e00\u81f4 ");
                    clearUnsetReminders();
                    for (SportSettings item : mreminders) {
                        AppLog.logMessage("\u4fdd\u5b58\u624b\u73af\u95f9\u949f " + item.toString());
                        DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(item);
                    }
                } else {
                    AppLog.logMessage("\u5982\u679c\u624b\u73af\u95f9\u949f\u4e0eapp\u95f9\u949f\u6570\u91cf\u4e00\u81f4   \u5347\u7ea7\u95f9\u949f ");
                    // If the counts are equal, all stored alarms are deleted. Those that
                    // mergeReminder can match to a band entry are written back, and band entries
                    // without a match are stored as they are.
                    clearUnsetReminders();
                    AppLog.logMessage("\u6709\u6548\u95f9\u949f\u5408\u96c6  effectiveList " + mreminders.size());
                    for (SportSettings item : mreminders) {
                        // mergeReminder removes each stored alarm it matches from appReminders. If
                        // the size has not changed, the band entry had no match, and it is stored
                        // as a new row.
                        int sizeBefore = appReminders.size();
                        mergeReminder(appReminders, item);
                        if (appReminders.size() == sizeBefore) {
                            DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(item);
                        }
                    }
                }
            } else {
                // With no stored alarms, the band's valid entries are stored as they are.
                AppLog.logMessage("\u624b\u673a\u6ca1\u6709\u95f9\u949f \u4fdd\u5b58\u6709\u6548\u95f9\u949f start");
                for (SportSettings item : mreminders) {
                    AppLog.logMessage("\u624b\u673a\u6ca1\u6709\u95f9\u949f " + item.toString());
                    DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(item);
                }
                AppLog.logMessage("\u624b\u73af\u6ca1\u6709\u95f9\u949f \u4fdd\u5b58\u6709\u6548\u95f9\u949f  end");
            }
        } else {
            AppLog.logMessage("list \u624b\u73af\u8fd4\u56de\u4e3a\u7a7a");
        }
    }

    /**
     * Stores the battery level from args[0] and broadcasts the settings action so listeners can
     * read the new value.
     */
    private void handleElectricity(boolean isSuccess, Object... args) {
        if (isSuccess) {
            int electricity = (int) args[0];
            int status = (int) args[1];
            userSettings.setDeviceElectricity(electricity);
            sendBroadcastAction("com.dradanor.setting");
        }
    }

    /**
     * Deletes the rows that clearRemindersOfType(2) matches, then writes a step-limit-2 row. It
     * carries the same fields as kind 3 plus a rotated repeat string and the interval in total
     * steps.
     */
    private void saveReminderType2(HashMap<String, Object> map) {
        clearRemindersOfType(2);
        boolean remindEnable = (boolean) map.get("enable");
        int startHour = (int) map.get("startHour");
        int startMin = (int) map.get("startMin");
        int endHour = (int) map.get("endHour");
        int endMin = (int) map.get("endMin");
        String repeat1 = (String) map.get("repeat");
        int interval = (int) map.get("interval");
        // Same right rotation as for alarms: the seventh character moves to the front.
        String repeat = repeat1.substring(6, 7) + repeat1.substring(0, 6);

        SportSettings bleRemind = new SportSettings();
        bleRemind.setName(bleMac);
        bleRemind.setActive(true);
        bleRemind.setStepLimit(2);
        bleRemind.setLocked(remindEnable);
        bleRemind.setHeartRate(startHour);
        bleRemind.setCadence(startMin);
        bleRemind.setAltitude(endHour);
        bleRemind.setGrade(endMin);
        bleRemind.setNote(repeat);
        bleRemind.setTotalSteps(interval);
        daoManager.insertOrReplaceBleRemind(bleRemind);
    }

    /**
     * Handles the band's full settings report. args[0] is the alarm list and args[3] the alert
     * mode; the maps at indexes 1, 4, 5, 7 and 9 feed the reminder and wrist settings. Alarm
     * reconciliation runs on its own thread, so it can overlap the reminder writes that follow on
     * the calling thread.
     */
    private void handleBraceletSettings(boolean isSuccess, Object... args) {
        if (isSuccess) {
            AppLog.logMessage("\u8bbe\u5907\u8bbe\u7f6e\u4fe1\u606f\u8fd4\u56de braceletSettingReturn ");
            List list = (List) args[0];
            HashMap<String, Object> map1 = (HashMap<String, Object>) args[1];
            int type = (int) args[3];
            HashMap<String, Object> map3 = (HashMap<String, Object>) args[4];
            HashMap<String, Object> map4 = (HashMap<String, Object>) args[5];
            HashMap<String, Object> map6 = (HashMap<String, Object>) args[7];
            HashMap<String, Object> map8 = (HashMap<String, Object>) args[9];

            new Thread(new Runnable() {
                @Override
                public void run() {
                    AppLog.logMessage("\u5f00\u542f\u5b50\u7ebf\u7a0b\u6838\u5bf9");
                    syncBleReminders(list);
                }
            }).start();

            // Each save replaces one kind of reminder. A map missing an expected key throws, which
            // skips the saves after it and the alert-mode update.
            saveReminderType0(map1);
            saveReminderType3(map3);
            saveReminderType1(map4);
            saveReminderType2(map6);
            saveRaiseWrist(map8);

            userSettings.setBleAlertMode(type);
        }
    }

    /**
     * Copies the raise and wrist flags into settings. Both keys must be present, or the unboxing
     * throws.
     */
    private void saveRaiseWrist(HashMap<String, Object> map) {
        boolean raise = (boolean) map.get("raise");
        boolean wrist = (boolean) map.get("wrist");
        userSettings.setBleRaise(raise);
        userSettings.setBleWrist(wrist);
    }

    /**
     * Handles the version-info event: args[0] is the version string, args[1] the device type and
     * args[2] the platform code. The first character of the version is dropped before storing, so
     * "V1.5" is stored as "1.5".
     */
    private void handleVersionInfo(boolean isSuccess, Object... args) {
        if (isSuccess) {
            String str = (String) args[0];
            versionName = str.substring(1);
            type = (int) args[1];
            deviceCode = (int) args[2];
            UserSettings.getInstance().setBlePlatformCode(String.valueOf(deviceCode));
            UserSettings.getInstance().setBleVersion(versionName);
            if (eventCallback!=null){
                eventCallback.onEvent(args);
            }
            AppLog.logMessage("\u9002\u914d\u53f7  " + deviceCode);
            AppLog.logMessage("version  " + versionName);
            // Only checks that the version from its third character on is numeric. The result is
            // discarded, and a failure is only logged.
            try {
                Double.parseDouble(versionName.substring(2));
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                AppLog.logMessage("NumberFormatException  " + ex.toString());
            }
            // Three application package names skip the firmware check; all other packages run
            // checkFirmwareVersion.
            String packName = AppUtils.getContext().getPackageName();
            switch (packName) {
                case "com.mitone.active":
                    break;
                case "com.dradanor.everisapp":
                    break;
                case "com.dradanor.gojiactive":
                    break;
                default:
                    checkFirmwareVersion(versionName, type, deviceCode);
                    break;
            }
        }
    }

    /**
     * Kind-1 row: the same fields as kind 3 plus the interval in total steps, with no repeat
     * string.
     */
    private void saveReminderType1(HashMap<String, Object> map) {
        clearRemindersOfType(1);
        boolean remindEnable = (boolean) map.get("enable");
        int startHour = (int) map.get("startHour");
        int startMin = (int) map.get("startMin");
        int endHour = (int) map.get("endHour");
        int endMin = (int) map.get("endMin");
        int interval = (int) map.get("interval");

        SportSettings bleRemind = new SportSettings();
        bleRemind.setName(bleMac);
        bleRemind.setActive(true);
        bleRemind.setStepLimit(1);
        bleRemind.setLocked(remindEnable);
        bleRemind.setHeartRate(startHour);
        bleRemind.setCadence(startMin);
        bleRemind.setAltitude(endHour);
        bleRemind.setGrade(endMin);
        bleRemind.setTotalSteps(interval);
        daoManager.insertOrReplaceBleRemind(bleRemind);
    }

    /**
     * Stores the band's live totals for today: args[0] steps, args[1] calories and args[2]
     * distance. Today's non-history row for this user and device is updated if it exists and
     * created otherwise, so repeated events overwrite one row per day.
     */
    private void handleStepData(boolean isSuccess, Object... args) {
        if (isSuccess) {
            String currentDate = DateUtils.formatNow("yyyy-MM-dd");
            currentDate = padDate(currentDate);
            String currentTime = DateUtils.formatNow("yyyy-MM-dd-HH");
            String[] curtime = currentTime.split("-");
            int currentYear = Integer.valueOf(curtime[0].trim());
            int currentMonth = Integer.valueOf(curtime[1].trim());
            int currentDay = Integer.valueOf(curtime[2].trim());
            int currentHour = Integer.valueOf(curtime[3].trim());
            int currentWeek = AppUtil.getWeekOfYear(currentDate);
            QueryBuilder<BLESteps> qb = DaoManager.getInstance(AppUtils.getContext()).getBleStepsDao().queryBuilder();
            qb.where(BLEStepsDao.Properties.Mid.eq(userId), new WhereCondition[0]);
            qb.where(BLEStepsDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
            // The date is zero-padded so that it matches the rows written by the history path and
            // by isToday.
            qb.where(BLEStepsDao.Properties.Date.eq(currentDate), new WhereCondition[0]);
            qb.where(BLEStepsDao.Properties.History.eq(false), new WhereCondition[0]);
            qb.limit(1);
            List<BLESteps> list = qb.build().list();
            BLESteps bleSteps = null;
            if (list != null && !list.isEmpty()) {
                bleSteps = list.get(0);
            } else {
                bleSteps = new BLESteps();
            }
            int step = (int) args[0];
            float calories = (float) args[1];
            float distance = (float) args[2];

            bleSteps.setBleMac(bleMac);
            bleSteps.setMid(userId);
            bleSteps.setUpload(0);
            bleSteps.setDate(currentDate);
            bleSteps.setHistory(false);
            bleSteps.setDateYear(currentYear);
            bleSteps.setDateMonth(currentMonth);
            bleSteps.setDateWeek(currentWeek);
            bleSteps.setDateDay(currentDay);
            bleSteps.setSteps(step);
            bleSteps.setCalorie(calories);
            bleSteps.setDistance(distance);
            daoManager.insertOrReplaceBleSteps(bleSteps);
            AppLog.logMessage("\u4fdd\u5b58\u5f53\u524d\u8ba1\u6b65  " + bleSteps.getSteps());
            sendBroadcastAction("com.dradanor.today");

            // The fitness store writes run on a new thread, one second apart: step count, then
            // distance as type 1, then calories as type 0. The broadcast is sent both before and
            // after the thread starts, and neither waits for these writes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        StepDataWriter.getInstance().saveStepCount(step);
                        Thread.sleep(1000);
                        StepDataWriter.getInstance().insertOrUpdateData(1, distance, new Date());
                        Thread.sleep(1000);
                        StepDataWriter.getInstance().insertOrUpdateData(0, calories, new Date());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            sendBroadcastAction("com.dradanor.today");
        }
    }

    /**
     * Kind-0 rows use different keys from the others: start and end are hours only, time goes to
     * total steps and threshold goes to max heart rate.
     */
    private void saveReminderType0(HashMap<String, Object> map) {
        clearRemindersOfType(0);
        boolean remindEnable = (boolean) map.get("enable");
        int startHour = (int) map.get("start");
        int endHour = (int) map.get("end");
        String repeat1 = (String) map.get("repeat");
        int interval = (int) map.get("time");
        int minStep = (int) map.get("threshold");
        String repeat = repeat1.substring(6, 7) + repeat1.substring(0, 6);

        SportSettings bleRemind = new SportSettings();
        bleRemind.setName(bleMac);
        bleRemind.setActive(true);
        bleRemind.setStepLimit(0);
        bleRemind.setLocked(remindEnable);
        bleRemind.setHeartRate(startHour);
        bleRemind.setAltitude(endHour);
        bleRemind.setNote(repeat);
        bleRemind.setTotalSteps(interval);
        bleRemind.setMaxHeartRate(minStep);
        daoManager.insertOrReplaceBleRemind(bleRemind);
    }

    /**
     * Stores a GPS sport summary from the map in args[0], then its track points. It marks the
     * device as GPS-capable, skips a summary already stored for this device with the same start
     * second, and builds the start time as yyyy-MM-dd HH:mm:ss.
     */
    private void handleSportData(boolean isSuccess, Object... args) {
        if (isSuccess) {
            userSettings.setBleSupportGps(true);
            HashMap<String, Object> map = (HashMap<String, Object>) args[0];
            int year = (int) map.get("year");
            int month = (int) map.get("month");
            int day = (int) map.get("day");
            int startHour = (int) map.get("hour");
            int startMin = (int) map.get("minute");
            int startSeconds = (int) map.get("second");
            int type = (int) map.get("type");
            int time = (int) map.get("sportTime");
            int distance = (int) map.get("sportDistance");
            int calories = (int) map.get("sportCalorie");
            int step = (int) map.get("sportStep");
            int heartRateMax = (int) map.get("maxHeart");
            int heartRateAve = (int) map.get("avgHeart");
            int heartRateMin = (int) map.get("minHeart");
            int frequencyFrequencyMax = (int) map.get("maxFrequency");
            int frequencyFrequencyAve = (int) map.get("avgFrequency");
            int frequencyFrequencyMin = (int) map.get("minFrequency");
            int walkPaceMax = (int) map.get("maxPace");
            int walkPaceAve = (int) map.get("avgPace");
            int walkPaceMin = (int) map.get("minPace");
            int gpsNumber = (int) map.get("gpsNumber");
            ArrayList<String> gpsList = (ArrayList<String>) map.get("gpsList");
            // The duplicate check uses the device and the full start time, down to the second.
            QueryBuilder<BleGpsSport> qb = DaoManager.getInstance(AppUtils.getContext()).getBleGpsSportDao().queryBuilder();
            qb.where(BleGPSSportDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
            qb.where(BleGPSSportDao.Properties.DateYear.eq(year), new WhereCondition[0]);
            qb.where(BleGPSSportDao.Properties.DateMonth.eq(month), new WhereCondition[0]);
            qb.where(BleGPSSportDao.Properties.DateDay.eq(day), new WhereCondition[0]);
            qb.where(BleGPSSportDao.Properties.Hour.eq(startHour), new WhereCondition[0]);
            qb.where(BleGPSSportDao.Properties.Minute.eq(startMin), new WhereCondition[0]);
            qb.where(BleGPSSportDao.Properties.Second.eq(startSeconds), new WhereCondition[0]);
            qb.limit(1);
            List<BleGpsSport> list = qb.build().list();
            if (list != null && !list.isEmpty()) {
                return;
            }
            String currentDate = year + "-" + month + "-" + day;
            currentDate = padDate(currentDate);
            String currentTime = "";
            if (startHour < 10) {
                currentTime = "0" + startHour + "";
            } else {
                currentTime = startHour + "";
            }
            if (startMin < 10) {
                currentTime = currentTime + ":0" + startMin;
            } else {
                currentTime = currentTime + ":" + startMin;
            }
            if (startSeconds < 10) {
                currentTime = currentTime + ":0" + startSeconds;
            } else {
                currentTime = currentTime + ":" + startSeconds;
            }
            currentTime = currentDate + " " + currentTime;
            BleGpsSport bleGpsSport = new BleGpsSport();
            bleGpsSport.setMid(userId);
            bleGpsSport.setBleMac(bleMac);
            bleGpsSport.setUpload(0);
            bleGpsSport.setDate(currentDate);
            bleGpsSport.setDateTime(currentTime);
            bleGpsSport.setDateYear(year);
            bleGpsSport.setDateMonth(month);
            bleGpsSport.setDateDay(day);
            bleGpsSport.setHour(startHour);
            bleGpsSport.setMinute(startMin);
            bleGpsSport.setSecond(startSeconds);
            bleGpsSport.setMode(type);
            bleGpsSport.setSportTime(time);
            bleGpsSport.setSportDistance(distance);
            bleGpsSport.setSportCalorie(calories);
            bleGpsSport.setSportStep(step);
            bleGpsSport.setMaxHeart(heartRateMax);
            bleGpsSport.setAvgHeart(heartRateAve);
            bleGpsSport.setMinHeart(heartRateMin);
            bleGpsSport.setMaxFrequency(frequencyFrequencyMax);
            bleGpsSport.setAvgFrequency(frequencyFrequencyAve);
            bleGpsSport.setMinFrequency(frequencyFrequencyMin);
            bleGpsSport.setMaxPace(walkPaceMax);
            bleGpsSport.setAvgPace(walkPaceAve);
            bleGpsSport.setMinPace(walkPaceMin);
            // A month above 12 drops both the summary and its track before anything is inserted.
            if (month > 12) {
                return;
            }
            daoManager.insertBleGpsSport(bleGpsSport);
            // currentTime becomes the GPS index of every track point, which ties the points to
            // this summary.
            saveSportRecords(gpsList, currentTime, type);
            sendBroadcastAction("com.dradanor.sport");
            sendBroadcastAction("com.dradanor.today");
        }
    }

    /**
     * Stores a list of heart-rate readings from args[0]. Zero readings are skipped, and a reading
     * is stored only if no row already has the same time string and value.
     */
    private void handleHeartRateData(boolean isSuccess, Object... args) {
        if (isSuccess) {
            List<HashMap<String, Object>> mlist = (List<HashMap<String, Object>>) args[0];
            for (int i = 0; i < mlist.size(); i++) {
                HashMap<String, Object> map = mlist.get(i);
                int year = (int) map.get("year");
                int month = (int) map.get("month");
                int day = (int) map.get("day");
                int hour = (int) map.get("hour");
                int minute = (int) map.get("minute");
                int second = (int) map.get("second");
                int heart = (int) map.get("heart");
                if (heart != 0) {
                    String currentDate = year + "-" + month + "-" + day;
                    currentDate = padDate(currentDate);
                    // Hour and minute are not padded here, so 7:05 becomes "7:5". The duplicate
                    // check compares this exact string.
                    String currentTime = currentDate + " " + hour + ":" + minute;
                    QueryBuilder<SportDeviceMeta> qb = DaoManager.getInstance(AppUtils.getContext()).getBleHeartRateDao().queryBuilder();
                    qb.where(BLEHeartRateDao.Properties.DateTime.eq(currentTime), new WhereCondition[0]);
                    qb.where(BLEHeartRateDao.Properties.HeartRate.eq(heart), new WhereCondition[0]);
                    Query<SportDeviceMeta> query2 = qb.build();
                    if(query2.list()==null || query2.list().isEmpty())    {
                        int currentWeek = AppUtil.getWeekOfYear(currentDate);
                        // SportDeviceMeta columns carry the heart-rate data. Device address, user
                        // id, date, time, year, month, week, day, hour and reading go into sport
                        // type, device name, note, path, duration, distance, heart rate, pace,
                        // speed and calories.
                        SportDeviceMeta bleHeartRate = new SportDeviceMeta();
                        bleHeartRate.setSportType(bleMac);
                        bleHeartRate.setDeviceName(userId);
                        bleHeartRate.setSteps(0);
                        bleHeartRate.setNote(currentDate);
                        bleHeartRate.setPath(currentTime);
                        bleHeartRate.setUploaded(true);
                        // Rows for past days are marked synced; rows for today are not.
                        bleHeartRate.setSynced(!isToday(currentDate));
                        bleHeartRate.setDurationSec(year);
                        bleHeartRate.setDistance(month);
                        bleHeartRate.setHeartRate(currentWeek);
                        bleHeartRate.setPace(day);
                        bleHeartRate.setSpeed(hour);
                        bleHeartRate.setCalories(heart);
                        daoManager.insertBleHeartRate(bleHeartRate);
                        // The reading is also written to the fitness store as type 2, with the
                        // seconds appended to the timestamp.
                        StepDataWriter.getInstance().insertOrUpdateData(2, bleHeartRate.getCalories().intValue(), DateUtils.parseDateTimeLogged(currentTime + ":" + second));
                    }
                }
            }
        }
    }

    /**
     * Zero-pads the month and day of a year-month-day string, so month 3 and day 5 become "03" and
     * "05"; the year is left as it is. Input with fewer than three '-' parts throws
     * ArrayIndexOutOfBoundsException.
     */
    private String padDate(String date) {
        String[] parts = date.split("-");
        String year = parts[0];
        String month = parts[1];
        String day = parts[2];

        // pad the month to two digits
        if (month.length() == 1) {
            month = "0" + month;
        }

        // pad the day to two digits
        if (day.length() == 1) {
            day = "0" + day;
        }

        return year + "-" + month + "-" + day;
    }

    /**
     * Sends one AGPS chunk to the band. While pack_index is below pack_sum, it copies the 100-byte
     * block at offset pack_index * 100. When the index reaches pack_sum, it sends the remainder,
     * saves the sync time and device address, and releases the buffer. For example, 250 bytes give
     * pack_sum 2: blocks 0 and 1 go first, then 50 bytes from offset 200.
     */
    private void sendAgpsPacket(int pack_sum, int pack_index) {
        if (agpsData == null) {
            return;
        }

        if (pack_sum > pack_index) {
            byte[] temporaryBuffer = new byte[100];
            System.arraycopy(agpsData, pack_index * 100, temporaryBuffer, 0, 100);
            KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_sendFlashData_pack(pack_sum, pack_index, temporaryBuffer));
            AppLog.logMessage("sendFlash_data: \u53d1\u9001AGPS\u6570\u636e  " + pack_index + "/" + pack_sum);
            // Progress is posted on EventBus for each full block, but not for the remainder.
            EventBus.getDefault().post(new AgpsStateEvent(pack_index, pack_sum));

        } else {
            // When the length is a multiple of 100 there is no remainder, so nothing more is sent
            // and the sync time is not recorded.
            if (remainingData > 0) {
                byte[] temporaryBuffer = new byte[remainingData];
                System.arraycopy(agpsData, pack_index * 100, temporaryBuffer, 0, remainingData);
                KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_sendFlashData_pack(pack_sum, pack_index, temporaryBuffer));
                UserSettings.getInstance().setAgpsSyncTime(System.currentTimeMillis()/1000);

                UserSettings.getInstance().setAgpsAddress(UserSettings.getInstance().getBleDeviceAddress());
            }

            agpsData = null;
        }
    }

    /**
     * Stores one night of sleep. args[0..2] give the date and args[3] the segments, each a mode
     * with its start hour and minute. If any sleep row exists for this user, device and date, the
     * whole report is ignored.
     */
    private void handleSleepData(boolean isSuccess, Object... args) {
        if (isSuccess) {
            int year = (int) args[0];
            int month = (int) args[1];
            int day = (int) args[2];
            String xDate  = year + "-" + month + "-" + day;
            xDate = padDate(xDate);
            QueryBuilder<BLESleep> qb = DaoManager.getInstance(AppUtils.getContext()).getBleSleepDao().queryBuilder();
            qb.where(BLESleepDao.Properties.Mid.eq(userId), new WhereCondition[0]);
            qb.where(BLESleepDao.Properties.Date.eq(xDate), new WhereCondition[0]);
            qb.where(BLESleepDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
            List<BLESleep> list = qb.build().list();
            if (list != null && !list.isEmpty()) {
                return;
            }
            int nowWeek = AppUtil.getWeekOfYear(xDate);
            List<HashMap<String, Object>> array = (List<HashMap<String, Object>>) args[3];
            int lastLegToSleep = 0;
            int totalLight = 0;
            int totalDeep = 0;
            int totalAwake = 0;
            int laseToSleep = 0;
            for (int i = 0; i < array.size(); i++) {
                HashMap<String, Object> map = array.get(i);
                int pose = (int) map.get("sleepMode");
                int sleepHour = (int) map.get("sleepHour");
                int sleepMin = (int) map.get("sleepMinute");
                // Start times are counted in minutes since midnight, and a time earlier than the
                // previous start is moved to the next day. For example, 23:00 stays 1380, 01:30
                // becomes 90 + 1440 = 1530, and 06:00 becomes 360 + 1440 = 1800.
                int minute = sleepHour * 60 + sleepMin;
                if (minute < laseToSleep) {
                    minute += 1440;
                }
                // Each segment's length is added when the next one starts: mode 1 adds to light, 2
                // to deep and 0 to awake. In the example, light gets 150 minutes and deep gets
                // 270. The last segment has no end and adds nothing, and other modes are not
                // counted.
                if (i != 0) {
                    if (lastLegToSleep == 1) {
                        totalLight += (minute - laseToSleep);
                    } else if (lastLegToSleep == 2) {
                        totalDeep += (minute - laseToSleep);
                    } else if (lastLegToSleep == 0) {
                        totalAwake += (minute - laseToSleep);
                    }
                }
                BLESleep bleSleep = new BLESleep();
                bleSleep.setBleMac(bleMac);
                bleSleep.setMid(userId);
                bleSleep.setUpload(0);
                bleSleep.setSubsection(Boolean.valueOf(true));
                bleSleep.setDate(xDate);
                bleSleep.setDateYear(year);
                bleSleep.setDateMonth(month);
                bleSleep.setDateWeek(nowWeek);
                bleSleep.setDateDay(Integer.valueOf(day));
                bleSleep.setDateHour(sleepHour);
                bleSleep.setDateMin(sleepMin);
                bleSleep.setSleepMode(pose);
                daoManager.insertBleSleep(bleSleep);

                lastLegToSleep = pose;
                laseToSleep = minute;
            }
            // A summary row with subsection false holds the three totals. The per-segment rows
            // above have subsection true.
            BLESleep sleepItem = new BLESleep();
            sleepItem.setBleMac(bleMac);
            sleepItem.setMid(userId);
            sleepItem.setUpload(0);
            sleepItem.setSubsection(Boolean.valueOf(false));
            sleepItem.setDate(xDate);
            sleepItem.setDateYear(year);
            sleepItem.setDateMonth(month);
            sleepItem.setDateWeek(nowWeek);
            sleepItem.setDateDay(Integer.valueOf(day));
            sleepItem.setLight(totalLight);
            sleepItem.setDeep(totalDeep);
            sleepItem.setSober(totalAwake);
            daoManager.insertBleSleep(sleepItem);
        }
    }

    /**
     * On success, records the presenter's current device address and name as the bound device. On
     * failure, disconnects.
     */
    private void handleBindingResult(boolean b) {
        if (b) {
            AppLog.logMessage("  \u7ed1\u5b9a\u547d\u4ee4\u8fd4\u56de\u5904\u7406  bindingReturn   "+b);
            bindingSuccess = true;
            bleMac = presenter.getDevice().getAddress();
            userSettings.setBleDeviceAddress(bleMac);
            userSettings.setBleDeviceName(presenter.getDevice().getName());
            userSettings.setBleBindingSuccess(bindingSuccess);
        } else {
            AppLog.logMessage("\u7ed1\u5b9a\u65ad\u5f00\u8fde\u63a5");
            presenter.disconnect();
        }
    }

    /**
     * Stores a list of non-GPS sport records from args[0]. A record is skipped if this device
     * already has one with the same date and the same start and end hour and minute.
     */
    private void handleSportHistory(boolean b, Object... args) {
        if (b) {
            userSettings.setBleSupportGps(false);
            userSettings.getGenderValue();
            Integer.valueOf(userHeight.split("-")[0].trim());
            List<HashMap<String, Object>> array = (List<HashMap<String, Object>>) args[0];
            for (int i = 0; i < array.size(); i++) {
                HashMap<String, Object> map = array.get(i);
                int year = (int) map.get("year");
                int month = (int) map.get("month");
                int day = (int) map.get("day");
                int startHour = (int) map.get("startHour");
                int startMinute = (int) map.get("startMin");
                int endHour = (int) map.get("endHour");
                int endMinute = (int) map.get("endMin");
                int type = (int) map.get("type");
                int stepCount = (int) map.get("step");
                float calorie = (float) map.get("calorie");

                // Seconds are optional in a record and default to 0.
                int endSecond = map.get("endSec") == null ? 0 : (int)(map.get("endSec"));

                int startSecond = map.get("startSec") == null ? 0 : (int) (map.get("startSec"));

                QueryBuilder<BleSportSegment> qb = DaoManager.getInstance(AppUtils.getContext()).getBleSportDao().queryBuilder();
                qb.where(BleSportDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
                qb.where(BleSportDao.Properties.DateYear.eq(year), new WhereCondition[0]);
                qb.where(BleSportDao.Properties.DateMonth.eq(month), new WhereCondition[0]);
                qb.where(BleSportDao.Properties.DateDay.eq(day), new WhereCondition[0]);
                qb.where(BleSportDao.Properties.StartHour.eq(startHour), new WhereCondition[0]);
                qb.where(BleSportDao.Properties.StartMin.eq(startMinute), new WhereCondition[0]);
                qb.where(BleSportDao.Properties.EndHour.eq(endHour), new WhereCondition[0]);
                qb.where(BleSportDao.Properties.EndMin.eq(endMinute), new WhereCondition[0]);
                qb.limit(1);
                List<BleSportSegment> list = qb.build().list();
                if (list != null && !list.isEmpty()) {
                    continue;
                }
                String currentDate = year + "-" + month + "-" + day;
                currentDate = padDate(currentDate);
                String currentTime = "";
                if (startHour < 10) {
                    currentTime = "0" + startHour;
                } else {
                    currentTime = "" + startHour;
                }
                if (startMinute < 10) {
                    currentTime = currentTime + ":0" + startMinute;
                } else {
                    currentTime = currentTime + ":" + startMinute;
                }
                currentTime = currentDate + " " + currentTime;
                // Duration is end minus start in seconds. For example, 08:10:00 to 08:40:30 gives
                // 31230 - 29400 = 1830.
                int endSeconds = (endHour * 60 * 60) + (endMinute * 60) + endSecond;
                int startSeconds = (startHour * 60 * 60) + (startMinute * 60) + startSecond;
                int time = endSeconds - startSeconds;
                BleSportSegment bleSport = new BleSportSegment();
                bleSport.setMid(userId);
                bleSport.setBleMac(bleMac);
                bleSport.setUpload(0);
                bleSport.setDate(currentDate);
                bleSport.setDateTime(currentTime);
                bleSport.setDateYear(year);
                bleSport.setDateMonth(month);
                bleSport.setDateDay(day);
                // Mode 0 is stored as 1.
                bleSport.setMode(type == 0 ? 1 : type);
                bleSport.setStartHour(startHour);
                bleSport.setStartMin(startMinute);
                bleSport.setEndHour(endHour);
                bleSport.setEndMin(endMinute);
                bleSport.setTimes(time);
                bleSport.setStep(stepCount);
                bleSport.setCalories(calorie);

                // A month above 12 ends the whole method, not just this record, so the records
                // after it are not stored.
                if (month > 12) {
                    return;
                }
                Log.d("BluetoothServiceP", "historySportDataReturn:  sport type  "+type);
                float distance = calculateWalkingDistance(stepCount );
                bleSport.setDistance(distance);

                daoManager.insertBleSport(bleSport);
                // The sport broadcast is sent only when the last record is inserted. If the last
                // one is skipped as a duplicate, no broadcast is sent.
                if (i == array.size() - 1) {
                    sendBroadcastAction("com.dradanor.sport");
                }
            }
        }
    }

    /**
     * Compares the argument with today's zero-padded date, so the argument must be padded the same
     * way to match.
     */
    private boolean isToday(String date) {
        String currentDate = DateUtils.formatNow("yyyy-MM-dd");
        currentDate = padDate(currentDate);
        if (currentDate.equals(date)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks the update server whether newer firmware exists. The request is signed with the MD5 of
     * version, device type "0", platform code, language "1" and requestTime, concatenated in that
     * order. For example, version "1.0", platform 600 and time 1000 hash the string
     * "1.0060011000".
     */
    private void requestFirmwareVersion() {
        String version = versionName;
        String deviceType = "0";
        String platform = deviceCode+"";
        String language = "1";

        // An empty or zero time falls back to the local clock in seconds.
        if(requestTime.isEmpty() || requestTime.equals("0")){
            requestTime = DateUtils.currentTimeSeconds()+"";
        }

        String md5Source = version +
                deviceType +
                platform +
                language +
                requestTime +
                "";

        md5Source = Md5Util.md5(md5Source);

        AppLog.logMessage("\u7248\u672c\u8bf7\u6c42  raw data  " + version +
                deviceType +
                platform +
                language +
                requestTime +
                "");

        AppLog.logMessage("\u7248\u672c\u8bf7\u6c42       md5  " + md5Source);

        // Nothing is sent while the platform code is 0 or the version is empty. The stored update
        // flag then keeps its earlier value.
        if(requestTime.isEmpty() || requestTime.equals("0")
                || deviceCode==0 ||md5Source.isEmpty() || version.isEmpty()
        ){
            AppLog.logDebug(" checkNewVersion data isEmpty ");
            return;
        }

        firmwareApi.checkUpdate(version, deviceType, platform, language, requestTime, "", md5Source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FirmVersionBean>() {
                               @Override
                               public void onSubscribe(Disposable d) {
                                   AppLog.logMessage("\u65b0\u670d\u52a1\u5668  \u8ba2\u9605\u6210\u529f");
                               }

                               @Override
                               public void onNext(FirmVersionBean firmVersionBean) {
                                   AppLog.logMessage("\u65b0\u670d\u52a1\u5668  \u8fd4\u56de"+firmVersionBean.toString());
                                   // Only a needUpdate value equal to the string "true" marks an
                                   // update and stores the file path. Any other value, or missing
                                   // data, marks the firmware as current.
                                   if(firmVersionBean.getData()!=null && firmVersionBean.getData().getNeedUpdate().equals("true")){
                                       AppLog.logMessage("\u65b0\u670d\u52a1\u5668 checkLastVersion   BluetoothServicePresenter \u68c0\u6d4b\u5230\u65b0\u7248\u672c  \n "+firmVersionBean.toString());
                                       UserSettings.getInstance().setLastVersion(false);
                                       UserSettings.getInstance().setUdfFilePath(firmVersionBean.getData().getFilePath());
                                   }else {
                                       AppLog.logMessage("\u65b0\u670d\u52a1\u5668  \u6ca1\u6709\u65b0\u7248\u672c ");
                                       UserSettings.getInstance().setLastVersion(true);
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // A failed request is only logged, so the previous update flag
                                   // stays in place.
                                   AppLog.logMessage("\u65b0\u670d\u52a1\u5668  \u8bf7\u6c42\u5931\u8d25 "+e.toString());
                               }

                               @Override
                               public void onComplete() {
                                   AppLog.logMessage("\u65b0\u670d\u52a1\u5668  \u8bf7\u6c42\u7ed3\u675f");
                               }
                           }
                        );
    }

    /**
     * Sends an action-only broadcast through the application context.
     */
    private void sendBroadcastAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        AppUtils.getContext().sendBroadcast(intent);
    }

    private void handleEmptyEvent(boolean isSuccess) {
    }

    /**
     * Stores hourly step history from args[0], whose step values are running totals for the day.
     * The method is synchronized so two history reports cannot interleave their deletes and
     * inserts on this instance.
     */
    private synchronized void handleTodaySteps(boolean isSuccess, Object... args) {
        if (isSuccess) {
            // Deletes the history rows not marked intact, which are the ones written for today, so
            // a repeated report does not duplicate today's hours.
            clearHistorySteps();
            List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) args[0];
            int week = 0, month = 0, year = 0, day = 0;
            int step = 0;
            String currentDate = "";
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, Object> map = list.get(i);
                year = (int) map.get("year");
                month = (int) map.get("month");
                day = (int) map.get("day");
                int hour = (int) map.get("hour");
                int totalStep = (int) map.get("step");
                // Each hour's steps are its total minus the previous total. A total of 0 gives 0
                // and resets the base, so totals 100, 250, 0, 40 give 100, 150, 0, 40.
                int curStep = totalStep == 0 ? 0 : totalStep - step;
                float distance = calculateDistance(curStep);
                float calorie = calculateCalories(curStep);

                currentDate = year + "-" + month + "-" + day;
                currentDate = padDate(currentDate);
                week = AppUtil.getWeekOfYear(currentDate);

                BLESteps bleHistorySteps = new BLESteps();
                bleHistorySteps.setBleMac(bleMac);
                bleHistorySteps.setMid(userId);
                bleHistorySteps.setUpload(0);
                bleHistorySteps.setDate(currentDate);
                bleHistorySteps.setHistory(true);
                // Past days are marked intact and survive clearHistorySteps. Today's hours are
                // replaced by the next report.
                bleHistorySteps.setHistoryIntact(!isToday(currentDate));
                bleHistorySteps.setDateYear(year);
                bleHistorySteps.setDateMonth(month);
                bleHistorySteps.setDateWeek(week);
                bleHistorySteps.setDateDay(day);
                bleHistorySteps.setDateHour(hour);
                bleHistorySteps.setSteps(curStep);
                bleHistorySteps.setCalorie(calorie);
                bleHistorySteps.setDistance(distance);
                daoManager.insertOrReplaceBleSteps(bleHistorySteps);

                step = totalStep;
            }
            // For a past day, the last running total is also written as the day's summary row
            // (history false), updating that row if it exists. For today, that row is written by
            // handleStepData instead.
            if (!currentDate.isEmpty() && !isToday(currentDate)) {
                float totalDistance = calculateDistance(step);
                float totalCalories = calculateCalories(step);
                QueryBuilder<BLESteps> qb = DaoManager.getInstance(AppUtils.getContext()).getBleStepsDao().queryBuilder();
                qb.where(BLEStepsDao.Properties.Mid.eq(userId), new WhereCondition[0]);
                qb.where(BLEStepsDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
                qb.where(BLEStepsDao.Properties.Date.eq(currentDate), new WhereCondition[0]);
                qb.where(BLEStepsDao.Properties.History.eq(false), new WhereCondition[0]);
                qb.limit(1);
                List<BLESteps> list1 = qb.build().list();
                BLESteps bleSteps = null;
                if (list1 != null && !list1.isEmpty()) {
                    bleSteps = list1.get(0);
                } else {
                    bleSteps = new BLESteps();
                }
                bleSteps.setBleMac(bleMac);
                bleSteps.setMid(userId);
                bleSteps.setUpload(0);
                bleSteps.setDate(currentDate);
                bleSteps.setHistory(false);
                bleSteps.setDateYear(year);
                bleSteps.setDateMonth(month);
                bleSteps.setDateWeek(week);
                bleSteps.setDateDay(day);
                bleSteps.setSteps(step);
                bleSteps.setCalorie(totalCalories);
                bleSteps.setDistance(totalDistance);
                daoManager.insertOrReplaceBleSteps(bleSteps);
            }
            sendBroadcastAction("com.dradanor.today");
        }
    }

    private void handleEmptyStatus(boolean isSuccess) {
    }

    /**
     * Only status 0 acts, and it starts a connection through the presenter.
     */
    private void handleSyncStatus(boolean b, Object... args) {
        if (b) {
            int status = (int) args[0];
            int total = (int) args[1];
            boolean isReturn = (boolean) args[2];
            if (status == 0) {
                startConnectSafely();
            }
        }
    }

    private void handleEmptyAck(boolean b) {

    }

    /**
     * When the band reports state 0, it replies with the flash command packed with 0 and 1. Any
     * other state, or a failure, is ignored.
     */
    private void handleFlashCommand(boolean isSuccess, Object... args) {
        if (!isSuccess) {
            return;
        }
        int state = Integer.valueOf(args[0].toString());
        if (state != 0) {
            return;
        }
        KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_setFlashCommand_pack(0, 1));
        Log.d("BluetoothServiceP", " KCTBluetoothManager.getInstance().sendCommand_a2d: "+ Arrays.toString(BLEBluetoothManager.BLE_COMMAND_a2d_setFlashCommand_pack(0, 1)));
    }

    /**
     * Stores one swim record from the map in args[0]. It is skipped when this device already has a
     * record starting in the same minute.
     */
    private void handleSwimData(boolean isSuccess, Object... args) {
        if (isSuccess) {
            HashMap<String, Object> map = (HashMap<String, Object>) args[0];
            int type = (int) map.get("swimType");
            int year = (int) map.get("swimYear");
            int month = (int) map.get("swimMonth");
            int day = (int) map.get("swimDay");
            int hour = (int) map.get("swimHour");
            int minute = (int) map.get("swimMinute");
            int second = (int) map.get("swimSecond");
            int totalTime = (int) map.get("swimTime");
            int calorie = (int) map.get("swimCalorie");
            int totalLength = (int) map.get("swimLength");
            int swimNumber = (int) map.get("swimNumber");
            int swolf = (int) map.get("swimSwolf");
            int maxPace = (int) map.get("swimMaxPace");
            int averagePace = (int) map.get("swimAvgPace");
            int minPace = (int) map.get("swimMinPace");
            int swimmingPosition = (int) map.get("swimPosture");

            // The field may be null here, in which case the stored device address is used instead.
            if (bleMac == null) {
                bleMac = UserSettings.getInstance().getBleDeviceAddress();
            }

            QueryBuilder<BleSwimRecord> qb = DaoManager.getInstance(AppUtils.getContext()).getBleSwimDao().queryBuilder();
            qb.where(BleSwimDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
            qb.where(BleSwimDao.Properties.SwimYear.eq(year), new WhereCondition[0]);
            qb.where(BleSwimDao.Properties.SwimMonth.eq(month), new WhereCondition[0]);
            qb.where(BleSwimDao.Properties.SwimDay.eq(day), new WhereCondition[0]);
            qb.where(BleSwimDao.Properties.SwimHour.eq(hour), new WhereCondition[0]);
            qb.where(BleSwimDao.Properties.SwimMinute.eq(minute), new WhereCondition[0]);
            List<BleSwimRecord> list = qb.build().list();
            if (list != null && !list.isEmpty()) {
                return;
            }
            String currentDate = "";
            // The band's year is read as two digits and prefixed with "20". Month and day are
            // zero-padded, but the time part below is not.
            if (month >= 10) {
                currentDate = "20" + year + "-" + month;
            } else {
                currentDate = "20" + year + "-0" + month;
            }
            if (day >= 10) {
                currentDate = currentDate + "-" + day;
            } else {
                currentDate = currentDate + "-0" + day;
            }
            String currentTime = "";
            currentTime = currentDate + " " + hour + ":" + minute + ":" + second;
            BleSwimRecord bleSwim = new BleSwimRecord();
            bleSwim.setBleMac(bleMac);
            bleSwim.setDate(currentDate);
            bleSwim.setDateTime(currentTime);
            bleSwim.setSwimType(type);
            bleSwim.setSwimYear(year);
            bleSwim.setSwimMonth(month);
            bleSwim.setSwimDay(day);
            bleSwim.setSwimHour(hour);
            bleSwim.setSwimMinute(minute);
            bleSwim.setSwimSecond(second);
            bleSwim.setSwimTime(totalTime);
            bleSwim.setSwimCalorie(calorie);
            bleSwim.setSwimLength(totalLength);
            bleSwim.setSwimNumber(swimNumber);
            bleSwim.setSwimSwolf(swolf);
            bleSwim.setSwimMaxPace(maxPace);
            bleSwim.setSwimAvgPace(averagePace);
            bleSwim.setSwimMinPace(minPace);
            bleSwim.setSwimPosture(swimmingPosition);

            List<HashMap<String, Object>> moveList = (List<HashMap<String, Object>>) map.get("swimPostureList");
            List<Integer> number = (List<Integer>) map.get("swimNumberList");
            // Per-stroke data is flattened to "posture:count|" per entry, and the count list to
            // "n|" per value.
            StringBuilder postureBuilder = new StringBuilder();
            for (HashMap<String, Object> item : moveList) {
                postureBuilder.append(item.get("posture"));
                postureBuilder.append(":");
                postureBuilder.append(item.get("paddlingNumber"));
                postureBuilder.append("|");
            }
            StringBuilder countBuilder = new StringBuilder();
            for (Integer item : number) {
                countBuilder.append(item);
                countBuilder.append("|");
            }
            bleSwim.setSwimNumberList(countBuilder.toString());
            bleSwim.setSwimPostureList(postureBuilder.toString());
            daoManager.insertBleSwim(bleSwim);
            sendBroadcastAction("com.dradanor.sport");
        }
    }

    /**
     * Estimates calories from steps using the profile weight, converted from pounds to kilograms
     * when the unit setting is 1. The formula is steps * (0.005895 + (kg - 15) * 0.000693), so
     * 10000 steps at 60 kg give 10000 * 0.03708 = 370.8.
     */
    private float calculateCalories(int step) {
        int weight = Integer.valueOf(userWeight.split("-")[0]).intValue();
        if (UserSettings.getInstance().getCurrentUnit() == 1) {
            weight = (int) (weight * 0.45359237d);
        }
        return (float) (step * (0.005895d + ((weight - 15) * 6.93E-4d)));
    }

    /**
     * Estimates distance as steps * height * 0.413 / 100000 when sex is 0, and with 0.415
     * otherwise. Heights under 120 count as 175. For 10000 steps at 170 the result is 7.021.
     */
    private float calculateDistance(int step) {
        int height = Integer.valueOf(userHeight.split("-")[0]).intValue();
        if (height < 120) {
            height = 175;
        }
        float currentDistance = 0.0f;
        if (sex == 0) {
            currentDistance = (float) ((step * (height * 0.413d)) / 100000.0d);
        } else {
            currentDistance = (float) ((step * (height * 0.415d)) / 100000.0d);
        }
        return currentDistance;
    }

    /**
     * Walking distance for history records: steps times height times 0.40 when sex is 1, or 0.35
     * otherwise, divided by 100000, with heights under 120 treated as 175. The listed platform
     * codes add 0.05; all other codes floor the result to two decimals. For 1000 steps at 170 with
     * factor 0.35 the base is 0.595, which gives 0.645 or 0.59.
     */
    private float calculateWalkingDistance(int step) {
        int heightInt = Integer.valueOf(userHeight.split("-")[0]).intValue();
        if (heightInt < 120) {
            heightInt = 175;
        }
        float distance = 0;
        switch (deviceCode){
            case 569:
            case 600:
            case 642:
            case 699:
            case 756:
            case 796:
            case 817:
            case 830:
            case 631:
            case 632:
            case 781:
            case 782:
            case 691:
            case 692:
            case 693:
            case 694:

                if (sex == 1) {
                    distance = (float) ((step * (heightInt * 0.40d)) / 100000.0d);
                } else {
                    distance = (float) ((step * (heightInt * 0.35d)) / 100000.0d);
                }
                distance +=0.05f;

                break;


            default:

                if (sex == 1) {
                    distance = (float) ((step * (heightInt * 0.40d)) / 100000.0d);
                } else {
                    distance = (float) ((step * (heightInt * 0.35d)) / 100000.0d);
                }

                // The decimal separator is forced to '.', so Float.parseFloat can read the
                // formatted text under any locale.
                DecimalFormat df = new DecimalFormat("#0.##");
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator('.');
                df.setDecimalFormatSymbols(symbols);
                df.setRoundingMode(RoundingMode.FLOOR);
                distance = Float.parseFloat(df.format(distance));
                break;
        }

        return distance;
    }

    /**
     * Stores the average of a live heart-rate session as one reading at the current time. It uses
     * the same column mapping as stored heart-rate history, but sets no hour and no synced flag.
     * An average of 0 is ignored.
     */
    private void saveHeartRateAverage(int avg) {
        if (avg == 0) {
            return;
        }
        String currentTime = DateUtils.getCurrentDateTime();
        String currentDate = currentTime.split(" ")[0];
        currentDate = padDate(currentDate);
        int yt = Integer.valueOf(currentDate.split("-")[0].trim());
        int mt = Integer.valueOf(currentDate.split("-")[1].trim());
        int dt = Integer.valueOf(currentDate.split("-")[2].trim());
        int wt = AppUtil.getWeekOfYear(currentDate);
        SportDeviceMeta bleHeartRate = new SportDeviceMeta();
        bleHeartRate.setSportType(bleMac);
        bleHeartRate.setDeviceName(userId);
        bleHeartRate.setSteps(0);
        bleHeartRate.setNote(currentDate);
        bleHeartRate.setPath(currentTime);
        bleHeartRate.setUploaded(true);
        bleHeartRate.setDurationSec(yt);
        bleHeartRate.setDistance(mt);
        bleHeartRate.setHeartRate(wt);
        bleHeartRate.setPace(dt);
        bleHeartRate.setCalories(avg);
        daoManager.insertBleHeartRate(bleHeartRate);
        sendBroadcastAction("com.dradanor.today");
        StepDataWriter.getInstance().insertOrUpdateData(2, bleHeartRate.getCalories().intValue(), new Date());
    }

    /**
     * Deletes every stored alarm (Remind false) for the device address in settings, the same
     * filter that syncBleReminders reads.
     */
    private void clearUnsetReminders() {
        QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppUtils.getContext()).getBleRemindDao().queryBuilder();
        qb.where(BLERemindDao.Properties.BleMac.eq(UserSettings.getInstance().getBleDeviceAddress()), new WhereCondition[0]);
        qb.where(BLERemindDao.Properties.Remind.eq(false), new WhereCondition[0]);
        List<SportSettings> list = qb.build().list();
        for (SportSettings item : list) {
            DaoManager.getInstance(AppUtils.getContext()).deleteBleRemind(item);
        }
    }

    /**
     * Deletes this user's and device's history step rows that are not marked intact.
     */
    private void clearHistorySteps() {
        QueryBuilder<BLESteps> qb = DaoManager.getInstance(AppUtils.getContext()).getBleStepsDao().queryBuilder();
        qb.where(BLEStepsDao.Properties.Mid.eq(userId), new WhereCondition[0]);
        qb.where(BLEStepsDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
        qb.where(BLEStepsDao.Properties.History.eq(true), new WhereCondition[0]);
        qb.where(BLEStepsDao.Properties.HistoryIntact.eq(false), new WhereCondition[0]);
        List<BLESteps> list = qb.build().list();
        if (list != null && !list.isEmpty()) {
            for (int j = 0; j < list.size(); j++) {
                daoManager.deleteBleSteps(list.get(j));
            }
        }
    }

    /**
     * weight and height are parsed once from userWeight and userHeight as they stand at this call.
     * setConnected later refreshes the strings but not these ints, which syncUserInfo sends.
     */
    private void loadUserSettings() {
        if (userSettings != null) {
            weight = Integer.valueOf(userWeight.split("-")[0].trim());
            // Apostrophes are removed from the height string before it is parsed.
            height = Integer.valueOf(userHeight.split("-")[0].replace("'", "").trim());
            goalSteps = userSettings.getGoalSteps();
            userId = userSettings.getUserId();
            handDisconnect = userSettings.getBleHandDisconnect();
            bleMac = userSettings.getBleDeviceAddress();
            bindingSuccess = userSettings.getBleBindingSuccess();
        }
    }

    @Override
    public void onEvent(int eventType, boolean isSuccess, Object... args) {
        // Events 0 and 17061376 are ignored. The event code is printed in decimal and parsed as
        // hex, which yields 0 only for 0.
        if (Integer.parseInt(String.valueOf(eventType), 16) == 0 || 17061376 == eventType) {
            return;
        }
        if (2 == eventType) {
            // Handlers that read args[0] are skipped when it is an empty string.
            if (args[0] instanceof String && CommonUtils.isEmpty(args[0])) {
                return;
            }
            AppLog.logMessage("\u53d1\u9001Flash\u6570\u636e\u5f00\u59cb\u547d\u4ee4\u8fd4\u56de");

            handleSyncStatus(isSuccess, args);

        } else if (19 == eventType) {

            AppLog.logMessage("\u56fa\u4ef6\u4fe1\u606f\u8fd4\u56de  ");

            if (args[0] instanceof String && CommonUtils.isEmpty(args[0])) {
                return;
            }
            handleVersionInfo(isSuccess, args);

        } else if (-84 == eventType) {
            if (args[0] instanceof String && CommonUtils.isEmpty(args[0])) {
                return;
            }
            handleStepData(isSuccess, args);

        } else if (-85 == eventType) {
            if (args[0] instanceof String && CommonUtils.isEmpty(args[0])) {
                return;
            }
            if (isSuccess) {
                // Each live reading is posted for the UI and buffered, and the averaging message
                // is pushed back by 10 seconds, so the average runs 10 seconds after the last
                // reading. For example, readings 70, 72 and 75 average to 217 / 3 = 72 with
                // integer division.
                int heartRate = (int) args[0];
                if (heartRate == 0) {
                    return;
                }
                if (forthwithHeartRateList != null && handler != null) {
                    EventBus.getDefault().post(new ForthwithHREvent(heartRate, DateUtils.formatNow("HH:mm")));
                    AppLog.logMessage("\u63a5\u6536\u624b\u8868\u5fc3\u7387\uff1a    " + heartRate);
                    handler.removeMessages(1);
                    forthwithHeartRateList.add(heartRate);
                    handler.sendEmptyMessageDelayed(1, 10000);
                }
            }
        } else if (69 == eventType) {
            handleBindingResult(isSuccess);
        } else if (32 == eventType) {
            handleEmptyStatus(isSuccess);
        } else if (35 == eventType) {
            handleEmptyAck(isSuccess);
        } else if (39 == eventType) {
            handleEmptyEvent(isSuccess);
        } else if (47 == eventType) {
            if (args[0] instanceof String && CommonUtils.isEmpty(args[0])) {
                return;
            }
            handleBraceletSettings(isSuccess, args);
        } else if (65 == eventType) {
            if (args[0] instanceof String && CommonUtils.isEmpty(args[0])) {
                return;
            }
            handleElectricity(isSuccess, args);
        } else if (-93 == eventType) {

            if (args[0] instanceof String && CommonUtils.isEmpty(args[0])) {
                return;
            }

            handleTodaySteps(isSuccess, args);
        } else if (-94 == eventType) {
            if (args[0] instanceof String && CommonUtils.isEmpty(args[0])) {
                return;
            }
            handleSleepData(isSuccess, args);
        } else if (-92 == eventType) {
            if (args[0] instanceof String && CommonUtils.isEmpty(args[0])) {
                return;
            }
            handleHeartRateData(isSuccess, args);
        } else if (-91 == eventType || -73 == eventType) {
            if (args[0] instanceof String && CommonUtils.isEmpty(args[0])) {
                return;
            }
            // Both event codes carry either a single GPS summary map or a list of non-GPS records.
            // The type of args[0] decides which handler runs.
            if (args[0] instanceof HashMap) {
                handleSportData(isSuccess, args);
            } else if (args[0] instanceof List) {
                handleSportHistory(isSuccess, args);
            }
        } else if (-74 == eventType) {
            if (args[0] instanceof String && CommonUtils.isEmpty(args[0])) {
                return;
            }
            handleSwimData(isSuccess, args);
        } else if (37 == eventType || 40 == eventType
                || 100 == eventType || -110 == eventType ||
                33 == eventType) {
            // nothing to handle for these events
        } else if (81 == eventType) {
            BLEBluetoothService.getInstance().toggleRingAndVib();
        } else if (17629696 == eventType) {
            FirmwareVersionChecker.getInstance(AppUtils.getContext()).check();
        } else if (17 == eventType) {
            // type is the device type from the last version-info event.
            if (type == 4) {
                BLEBluetoothService.getInstance().reconnect();
            }
        } else if (1 == eventType) {
            // nothing to handle for this event
        } else if (70 == eventType || 71 == eventType) {
            // A set phone-require flag suppresses one remote shot and is then cleared.
            if (!UserSettings.getInstance().getPhoneRequire()) {
                AppLog.logMessage("    remotelyPhotographed");
                takeRemotePicture();
            } else {
                UserSettings.getInstance().setPhoneRequire(false);
                AppLog.logMessage("    PreferencesHelper.getInstance().setPhoneRequireExit(false);  ");
            }

        } else if (72 == eventType) {
            // Records the exit request and tells the camera screen to close.
            UserSettings.getInstance().setCameraExitRequested(true);
            LocalBroadcastManager.getInstance(AppUtils.getContext()).sendBroadcast(new Intent(CameraActivity.ACTION_FINISH));

        } else if (6 == eventType) {
            if (args[0] instanceof String && CommonUtils.isEmpty(args[0])) {
                return;
            }
            handleFlashCommand(isSuccess, args);
        } else if (4 == eventType) {
            // AGPS acknowledgement: the args are the packet count, the acknowledged index and a
            // success flag. A success moves on to the next index; a failure resends the same one.
            if (args == null || args.length < 3) {
                return;
            }

            int packSum = (int) args[0];
            int packIndex = (int) args[1];
            boolean flag = (boolean) args[2];
            AppLog.logMessage("agps  \u6570\u636e\u63a5\u6536\u8fd4\u56de   pack_sum  "+packSum);
            AppLog.logMessage("agps  \u6570\u636e\u63a5\u6536\u8fd4\u56de   pack_index  "+packIndex);
            AppLog.logMessage("agps  \u6570\u636e\u63a5\u6536\u8fd4\u56de   success  "+flag);
            if (flag) {
                packIndex++;

            }
            sendAgpsPacket(packSum, packIndex);

        }

    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {

        // Only the bound device triggers a reconnect. The code queues message 0 on the handler and
        // asks the presenter to connect to the found device.
        if (bleMac.equals(device.getAddress()) && bindingSuccess) {
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
            AppLog.logMessage("\u641c\u7d22\u5230\u6307\u5b9a\u7684\u8bbe\u5907   ");
            BluetoothOperation operation = new BluetoothOperation(false, device);
            presenter.bluetoothOperation(operation);

        }
    }

    /**
     * Merges a reminder reported by the band into the matching stored reminders.
     *
     * @param dbList   reminders stored in the app
     * @param reminder reminder reported by the band
     */
    public void mergeReminder(List dbList, SportSettings reminder) {
        // Stored entries match a band entry on name, hour, minute and repeat string. A match takes
        // the band's enabled state, is removed from dbList so callers can detect it, and is
        // written back.
        if (dbList == null || dbList.isEmpty()) {
            return;
        }
        for (int i = 0; i < dbList.size(); i++) {
            SportSettings remindItem = (SportSettings) dbList.get(i);

            if (remindItem.getName().equals(reminder.getName()) &&
                    remindItem.getHeartRate().equals(reminder.getHeartRate()) &&
                    remindItem.getCadence().equals(reminder.getCadence()) &&
                    remindItem.getNote().equals(reminder.getNote())) {
                dbList.remove(remindItem);
                remindItem.setLocked(reminder.getLocked());
                remindItem.setHeartRate(reminder.getHeartRate());
                remindItem.setCadence(reminder.getCadence());
                remindItem.setNote(reminder.getNote());
                AppLog.logMessage("\u6838\u5bf9\u5b8c\u6210  \u5b58\u50a8\u6570\u636e \u5f00\u5173\u4ee5\u624b\u73af\u4e3a\u51c6  "+remindItem.toString());
                DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(remindItem);
            }
        }
    }



    @Override
    public void onDataReceived(byte[] bytes) {

        // Starts an AGPS upload. The buffer is split into 100-byte packets plus a remainder,
        // packet 0 is sent now, and each acknowledgement event sends the next one.
        if (bytes != null) {
            AppLog.logMessage("===bytes  "+bytes.length);
            this.agpsData = bytes;
            totalPackets = bytes.length/100;
            remainingData = bytes.length%100;
            currentPacket = 0;

            AppLog.logMessage("agps\u6570\u636e\u5927\u5c0f  "+agpsData.length);

            sendAgpsPacket(totalPackets, currentPacket);
        }
    }


    /**
     * Runs when the link comes up. For a bound device it continues with syncUserInfo only if the
     * presenter's device is the stored one, and disconnects otherwise. An unbound device is
     * recorded as bound, and the bind command is sent to it.
     */
    @Override
    public void setConnected(boolean isConnected) {

        connect = true;
        handDisconnect = false;
        userSettings.setBleConnect(true);
        userSettings.setBleHandDisconnect(handDisconnect);
        bindingSuccess = userSettings.getBleBindingSuccess();
        // Refreshes the profile strings used by the distance and calorie estimates, and the sex
        // value those estimates branch on.
        userHeight = userSettings.getUserHeight();
        userWeight = userSettings.getUserWeight();
        sex = userSettings.getGenderValue();

        AppLog.logMessage("isBindingSuccess  " + bindingSuccess);

        if (bindingSuccess) {
            // A missing presenter device also leads to a disconnect.
            if (presenter.getDevice() != null && presenter.getDevice().getAddress().equals(bleMac)) {
                AppLog.logMessage("\u540c\u6b65\u4fe1\u606f\u5230\u624b\u73af ");
                syncUserInfo();
            } else {
                AppLog.logMessage("\u8fde\u63a5\u65f6   \u65ad\u5f00\u8fde\u63a5");
                presenter.disconnect();
            }
        } else {
            if (isConnected) {
                // The binding is recorded locally before the bind command goes out.
                handleBindingResult(true);
                byte[] bindBytes = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setBindDevice_pack();
                BluetoothOperation operation = new BluetoothOperation(bindBytes);
                presenter.bluetoothOperation(operation);
            }
        }

    }

    /**
     * Connection state 3 starts the history pull; any other state starts a scan instead.
     */
    @Override
    public void onNotifyReady() {

        if(KCTBluetoothManager.getInstance().getConnectState()!=3){
            BLEBluetoothService.getInstance().startScan(false);
        }else {
            AppLog.logMessage("\u540c\u6b65\u5386\u53f2\u6570\u636e");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Commands are queued in order: a command packed with 4 and 64, a real-time
                    // sync, then a type-1 request for each sleep date. Each sport date then gets
                    // type-3 and type-2 requests, and the type-4 request is sent only for the
                    // first date. The 50 ms pauses space the requests out.
                    BluetoothOperation operation = new BluetoothOperation(
                            BLEBluetoothManager.BLE_COMMAND_a2d_sendCommandData_pack(4, 64, null));
                    presenter.bluetoothOperation(operation);
                    BluetoothOperation operation1 = new BluetoothOperation(
                            BLEBluetoothManager.BLE_COMMAND_a2d_synRealData_pack(3));
                    presenter.bluetoothOperation(operation1);
                    syncTime();

                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    // notSyncedSleepData and notSyncedSportData must already have been built by
                    // onDisconnected before this thread reads them.
                    for (int i = 0; i < notSyncedSleepData.size(); i++) {
                        String date = notSyncedSleepData.get(i);
                        byte[] timeBytes = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_synData_pack(1, date);
                        BluetoothOperation operation2 = new BluetoothOperation(timeBytes);
                        presenter.bluetoothOperation(operation2);
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                    for (int i = 0; i < notSyncedSportData.size(); i++) {
                        String time = notSyncedSportData.get(i).toString();
                        byte[] sportBytes = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_synData_pack(3, time);
                        BluetoothOperation sportOp = new BluetoothOperation(sportBytes);
                        presenter.bluetoothOperation(sportOp);

                        byte[] pathBytes = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_synData_pack(2, time);
                        BluetoothOperation pathOp = new BluetoothOperation(pathBytes);
                        presenter.bluetoothOperation(pathOp);
                        if (i == 0) {
                            byte[] swimBytes = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_synData_pack(4, time);
                            BluetoothOperation opSwim = new BluetoothOperation(swimBytes);
                            presenter.bluetoothOperation(opSwim);
                        }
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Rebuilds the static lists of dates to request. It checks seven dates, starting with today;
     * each next date is the AppUtil.solarToLunar result for the previous one. A date joins the
     * sport list when it has no intact history step row, and the sleep list when it has no sleep
     * row at all.
     */
    @Override
    public void onDisconnected() {
        notSyncedSportData = new ArrayList<>();
        String currentDate = DateUtils.formatNow("yyyy-MM-dd");
        currentDate = padDate(currentDate);
        for (int i = 0; i < 7; i++) {
            QueryBuilder<BLESteps> qb = DaoManager.getInstance(AppUtils.getContext()).getBleStepsDao().queryBuilder();
            qb.where(BLEStepsDao.Properties.Mid.eq(userId), new WhereCondition[0]);
            qb.where(BLEStepsDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
            qb.where(BLEStepsDao.Properties.Date.eq(currentDate), new WhereCondition[0]);
            qb.where(BLEStepsDao.Properties.History.eq(true), new WhereCondition[0]);
            qb.where(BLEStepsDao.Properties.HistoryIntact.eq(true), new WhereCondition[0]);
            List<BLESteps> list1 = qb.build().list();
            if (list1 == null || list1.isEmpty()) {
                // The date gets a zeroed time suffix, the form passed to
                // BLE_COMMAND_a2d_synData_pack in onNotifyReady.
                notSyncedSportData.add(currentDate+"-00-00-00");
            }
            currentDate = AppUtil.solarToLunar(currentDate);
        }
        notSyncedSleepData = new ArrayList<>();
        currentDate = DateUtils.formatNow("yyyy-MM-dd");
        currentDate = padDate(currentDate);
        for (int i = 0; i < 7; i++) {
            QueryBuilder<BLESleep> qb = DaoManager.getInstance(AppUtils.getContext()).getBleSleepDao().queryBuilder();
            qb.where(BLESleepDao.Properties.Mid.eq(userId), new WhereCondition[0]);
            qb.where(BLESleepDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
            qb.where(BLESleepDao.Properties.Date.eq(currentDate), new WhereCondition[0]);
            List<BLESleep> list1 = qb.build().list();
            if (list1 == null || list1.isEmpty()) {
                notSyncedSleepData.add(currentDate+"-00-00-00");
            }
            currentDate = AppUtil.solarToLunar(currentDate);
        }
    }

    /**
     * Prepares state before any other callback. Settings and the DAO come first, because
     * loadUserSettings and onDisconnected read them. Then a scan starts if the user had
     * disconnected by hand, the date lists are built, and an empty heart-rate buffer is created.
     */
    @Override
    public void onSuccess2() {

        userSettings = UserSettings.getInstance();
        if (daoManager == null) {
            daoManager = DaoManager.getInstance(AppUtils.getContext());
        }
        loadUserSettings();

        if(UserSettings.getInstance().getBleHandDisconnect()){
            BLEBluetoothService.getInstance().startScan(false);
        }
        onDisconnected();
        forthwithHeartRateList = new ArrayList<>();
    }

    /**
     * Deletes this device's rows with Remind true and the given Type. Each saveReminderType method
     * calls it before inserting its row.
     */
    public void clearRemindersOfType(int type) {
        QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppUtils.getContext()).getBleRemindDao().queryBuilder();
        qb.where(BLERemindDao.Properties.BleMac.eq(bleMac.trim()), new WhereCondition[0]);
        qb.where(BLERemindDao.Properties.Remind.eq(true), new WhereCondition[0]);
        qb.where(BLERemindDao.Properties.Type.eq(type), new WhereCondition[0]);
        List<SportSettings> list = qb.build().list();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                SportSettings item = list.get(i);
                DaoManager.getInstance(AppUtils.getContext()).deleteBleRemind(item);
            }
        }
    }

    /**
     * If the camera screen is already on top, it is told by local broadcast to take a picture;
     * otherwise it is launched.
     */
    protected void takeRemotePicture() {
        if (isCameraActivityTop()) {
            AppLog.logMessage("\u5f00\u59cb\u62cd\u7167");
            LocalBroadcastManager.getInstance(AppUtils.getContext()).sendBroadcast(new Intent(CameraActivity.ACTION_TAKE_PICTURES));
        } else {
            AppLog.logMessage("\u542f\u52a8\u76f8\u673a");
            Intent intent = new Intent(AppUtils.getContext(), CameraActivity.class);
            // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.getContext().startActivity(intent);
        }
    }

    @SuppressLint("HandlerLeak")
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    presenter.bluetoothOperation(new BluetoothOperation(false, false));
                    if (syncDataTimer != null) {
                        syncDataTimer.cancel();
                    }
                    break;
                case 1:
                    Integer heartRateAverage = 0;
                    for (Integer data : forthwithHeartRateList) {
                        heartRateAverage += data;
                    }
                    heartRateAverage = heartRateAverage / forthwithHeartRateList.size();
                    saveHeartRateAverage(heartRateAverage);
                    AppLog.logMessage("\u5fc3\u7387\u68c0\u6d4b\u5b8c\u6210 \u672c\u6b21\u6570\u503c   " + heartRateAverage);
                    forthwithHeartRateList.clear();
                    break;
            }
            return false;
        }
    });

    @Override
    public void onFailure2() {

    }

    /**
     * Created by the instance initializer below, which runs before the constructor body, so
     * firmware queries work as soon as the object exists.
     */
    FirmwareUpdateApi firmwareApi;
    Retrofit retrofit;
    {
        // The server comes from system property "app.firmwareBase", as in FirmwarePresenter2, so a
        // run can point it at a local server.
        String baseUrl = System.getProperty("app.firmwareBase", "https://update.vendor.example");

        // Retrofit client for the firmware update server
        retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        firmwareApi = retrofit.create(FirmwareUpdateApi.class);
    }

    /**
     * Pushes the profile to the band. If the send-remind flag is set, the band's settings are
     * requested once and the flag is cleared. Then the user information is sent, and onNotifyReady
     * goes on to scan or to pull history.
     */
    public void syncUserInfo() {
        AppLog.logMessage("\u8fde\u63a5\u540e\u7528\u6237\u4fe1\u606f\u540c\u6b65\u5230\u624b\u73af");
        AppUtil.setApplicationUiVersion(-70.0F);
        HashMap<String, Object> headMap = new HashMap<>();
        headMap.put("sex", sex);
        headMap.put("weight", weight);
        headMap.put("height", height);
        headMap.put("goal", goalSteps);
        AppLog.logMessage("\u662f\u5426\u9700\u8981\u4e0b\u53d1\u95f9\u949f\u7b49\u6570\u636e   " + UserSettings.getInstance().getSendRemind());
        if (UserSettings.getInstance().getSendRemind()) {
            byte[] remindBytes = BLEBluetoothManager.BLE_COMMAND_a2d_getBraceletSet_pack();
            BluetoothOperation remindOper = new BluetoothOperation(remindBytes);
            presenter.bluetoothOperation(remindOper);
            UserSettings.getInstance().setSendRemind(false);
        }

        byte[] infoBytes = BLEBluetoothManager.BLE_COMMAND_a2d_setInformation_pack(AppUtils.getContext(), headMap);
        BluetoothOperation infoOper = new BluetoothOperation(infoBytes);
        presenter.bluetoothOperation(infoOper);

        onNotifyReady();
    }

}
