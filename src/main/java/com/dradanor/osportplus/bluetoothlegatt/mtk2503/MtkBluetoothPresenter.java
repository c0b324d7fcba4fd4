/*
 * Manages the link to an MTK-based wearable and stores the data it sends. Scanning looks for the
 * device address saved in UserSettings. A match goes to reconnectDevice, which connects through
 * WearableManager; reconnectCount limits retries. onBtStateChanged reacts to link states and sends
 * failed or dropped links to handleDisconnect, which retries directly or scans again. Outgoing
 * messages go through sendMtkCommand, and every reply is routed to receiveListener. Reply 0 calls
 * saveDeviceConfig, which requests the other data sets. Later replies are written to greenDAO
 * tables and answered with acknowledgement commands. Sport records are fetched one at a time using
 * the sportPackets, packetCount and packetIndex cursor fields.
 */
package com.dradanor.osportplus.bluetoothlegatt.mtk2503;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;

import app.data.DaoManager;
import app.data.UserSettings;
import app.events.DeviceEventDispatcher;
import app.fitness.write.StepDataWriter;
import util.log.AppLog;
import app.core.common.settings.SettingsManager;
import app.util.AppConstants;
import app.util.AppUtil;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.TimeUtils;
import app.ble.sport.HR2503Entity;
import app.ble.sport.SportDetail;
import app.ble.sport.SportRecord2;
import app.ble.sport.Steps2503;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.valbelia.command.IReceiveListener;
import com.valbelia.command.KCTBluetoothCommand;
import com.valbelia.command.Utils;
import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.bean.BTStateEvent;
import com.dradanor.osportplus.bean.CameraEvent;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;

import data.greendao.dao.HR2503Dao;
import data.greendao.dao.Sleep2503Dao;
import data.greendao.dao.Sport2503Dao;
import data.greendao.dao.Steps2503Dao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.greendao.query.QueryBuilder;

public class MtkBluetoothPresenter {
    /**
     * Taken from the system BluetoothManager in the constructor. It is null when the device has no
     * Bluetooth adapter, and stopScan checks for that before using it.
     */
    private final BluetoothAdapter bluetoothAdapter;
    /**
     * Filled from BluetoothAdapter.getDefaultAdapter() only when bluetoothAdapter is non-null, and
     * checked for null in the constructor.
     */
    private BluetoothAdapter defaultBtAdapter = null;
    /**
     * Set to true by startScan before the scanner is obtained. Cleared when no scanner is
     * available, when the link reports connected, and by resetBtState. reconnectDevice reads it to
     * stop a running scan before connecting.
     */
    private boolean scanning = false;

    /**
     * Set only by startScan. stopScan stops the scan through this scanner when it exists on API
     * 21+, and otherwise falls back to the legacy stopLeScan.
     */
    private BluetoothLeScanner bleScanner;
    /**
     * Shared retry counter for reconnectDevice and handleDisconnect. Both increment it before
     * comparing it with 3, so only three attempts run between resets.
     */
    private int reconnectCount = 0;
    private Context context = AppUtils.getAppContext();
    /**
     * Filled in the constructor and used for every insert. Duplicate-check queries call
     * DaoManager.getInstance directly instead.
     */
    private DaoManager daoManager = null;
    private UserSettings config;

    /**
     * Read once in the constructor, so every row saved by this presenter is keyed by the address
     * and user id current at construction, even if settings change later.
     */
    private String bleMac, mid;
    /**
     * The device to reconnect to. Set by both scan callbacks and by the connecting state, and
     * cleared by resetBtState. handleDisconnect reconnects directly only while it is non-null.
     */
    private BluetoothDevice targetDevice = null;

    /**
     * Number of sport-record indices received in the last reply 17. It stays 0 until such a reply
     * arrives, and case 18 tests it before touching sportPackets.
     */
    private int packetCount;
    /**
     * Position in sportPackets of the sport record currently being fetched. Reset to 0 by reply 17
     * and advanced by each saved record in reply 18.
     */
    private int packetIndex;


    /**
     * Sport-record indices parsed from the comma-separated string of reply 17, requested one by
     * one in list order.
     */
    private String[] sportPackets;

    public MtkBluetoothPresenter() {
        // The other data service is stopped first so that only this presenter handles the device.
        DataProcessingService.stopService();
        config = UserSettings.getInstance();

        // The address of the device WearableManager currently holds is written to settings before
        // bleMac is read, so bleMac matches the bound device when there is one.
        BluetoothDevice remoteDevice = WearableManager.getInstance().getRemoteDevice();
        if (remoteDevice != null) {
            config.setDeviceAddress(remoteDevice.getAddress());
        }
        AppUtil.setApplicationUiVersion(1007f);
        bleMac = config.getDeviceAddress();
        mid = config.getUserId();
        if (null == daoManager) {
            daoManager = DaoManager.getInstance(AppUtils.getAppContext());
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) AppUtils.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // A missing adapter is only logged. stopScan tolerates it, and the legacy scan path in
        // startScan checks it before use.
        if (bluetoothAdapter == null) {
            AppLog.logMessage("onCreate:  检查设备是否支持蓝牙 ");
        } else {
            defaultBtAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultBtAdapter == null) {
                AppLog.logMessage("onCreate:    mBtAdapter == null ");
            }
        }
    }


    /**
     * Stops any running scan, then reconnects unless the user disconnected manually; a manual
     * disconnect only resets state. Each call increments reconnectCount first. Calls that bring it
     * to 1, 2 or 3 connect, and the call that brings it to 4 resets the count to 0, resets state
     * and gives up. The next call then starts again at 1.
     */
    @SuppressLint("InvalidWakeLockTag")
    private void reconnectDevice(final BluetoothDevice device) {
        if (scanning) {
            stopScan();
        }
        if (!UserSettings.getInstance().getBleHandDisconnect()) {
            if (++reconnectCount > 3) {
                reconnectCount = 0;
                resetBtState();
                AppLog.logMessage("彻底连接失败");
                return;
            }
            AppLog.logMessage("绑定 重连设备");
            // Errors from setRemoteDevice or connect are only logged. The attempt still counts
            // toward the limit of three.
            try {
                WearableManager.getInstance().setRemoteDevice(device);
                WearableManager.getInstance().connect();
                DeviceEventDispatcher.getInstance().notifyVisibility(false);
                AppLog.logMessage("重新连接");
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logMessage(" 重新连接失败  e " + e.toString());
            }

        } else {
            AppLog.logMessage("手动断开 刷新状态");
            resetBtState();
        }

    }


    /**
     * 向手表发送天气信息
     **/
    public static void sendWeather(WeatherFutureEntity mWeatherFutureEntity, double maxTemp, double minTemp, double currentTemp, int weatherDescription) {
        // The forecast list must contain at least one entry, because its first element seeds
        // today's high and low.
        List<WeatherFutureEntity.ListBean> forecasts = mWeatherFutureEntity.getList();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        if (forecasts == null) {
            return;
        }

        if (forecasts.size() > 8) {
            forecasts = forecasts.subList(0, 7);
        }

        // Today's range starts from the first forecast entry's rounded max and min, and the loop
        // below can only widen it.
        double tmax = (int) Math.rint(forecasts.get(0).getMain().getTemp_max());
        double tmin = (int) Math.rint(forecasts.get(0).getMain().getTemp_min());
        List<WeatherFutureEntity.ListBean> laterForecasts = new ArrayList<>();
        String todays = sdf.format(date);
        // Each entry's dt_txt is split at the first space, and that date part is compared with
        // today's yyyy-MM-dd string. Entries for today widen the range. All other entries are kept
        // for the later days.
        for (WeatherFutureEntity.ListBean b : forecasts) {
            String s = b.getDt_txt().split("[ ]")[0];
            if (todays.equals(s.trim())) {
                WeatherFutureEntity.ListBean.MainBean main = b.getMain();
                if (main.getTemp_max() >= tmax)
                    tmax = main.getTemp_max();
                if (main.getTemp_min() <= tmin)
                    tmin = main.getTemp_min();
            } else
                laterForecasts.add(b);
        }
        // The range is then widened to include the caller's maxTemp and minTemp. For example, a
        // forecast high of 21.4 with maxTemp 23 becomes 23. Because of the negated comparison, a
        // NaN value is also replaced.
        if (!(tmax >= maxTemp)) {
            tmax = maxTemp;
        }
        if (!(tmin <= minTemp)) {
            tmin = minTemp;
        }
        // Math.rint rounds halves to the nearest even integer, so 22.5 becomes 22 and 23.5 becomes
        // 24.
        int tmax2 = (int) Math.rint(tmax);//浮点数四舍五入取整
        int tmin2 = (int) Math.rint(tmin);//浮点数四舍五入取整
        int curTem = (int) Math.rint(currentTemp);
        int week = AppUtil.getWeekOfYear(todays); // 获得周
        String city = UserSettings.getInstance().getWeatherCity();
        // The first array containing weatherDescription decides the code, and the method sends and
        // returns there. If no array contains it, both loops finish and nothing is sent.
        int[][] weatherCodeGroups = {AppConstants.FIRST_WEATHER_CODES, AppConstants.SECOND_WEATHER_CODES, AppConstants.THIRD_WEATHER_CODES, AppConstants.FOURTH_WEATHER_CODES};
        // 天气代码集，其下标索引即发给手表的天气代码
        for (int i = 0; i < weatherCodeGroups.length; i++) {
            int[] array = weatherCodeGroups[i];
            for (int j = 0; j < array.length; j++) {
                if (array[j] == weatherDescription) {
                    HashMap<String, Object> map = new HashMap<>();
                    HashMap<String, Object> tommap = new HashMap<>();
                    HashMap<String, Object> atommap = new HashMap<>();


                    // When rounding makes low and high equal, the low is lowered by one so the two
                    // always differ. For example, 20/20 is sent as 19/20.
                    tmin2 = tmin2 == tmax2 ? tmin2 - 1 : tmin2;
                    map.put("week", week);
                    map.put("date", todays);
                    map.put("lowTem", tmin2);
                    map.put("highTem", tmax2);
                    map.put("curTem", curTem);
                    map.put("code", i);

                    // Tomorrow's week field uses Calendar.WEEK_OF_MONTH, while today's uses
                    // AppUtil.getWeekOfYear.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.add(Calendar.DATE, +1);
                    int week2 = calendar.get(Calendar.WEEK_OF_MONTH);
                    String tommorrowday = sdf.format(calendar.getTime());
                    // Tomorrow's range starts from today's unrounded values and is widened by
                    // every non-today entry. It therefore covers at least today's range plus all
                    // later forecasts, and is clamped to the caller's limits again.
                    for (WeatherFutureEntity.ListBean b : laterForecasts) {
                        WeatherFutureEntity.ListBean.MainBean main = b.getMain();
                        if (main.getTemp_max() >= tmax)
                            tmax = main.getTemp_max();
                        if (main.getTemp_min() <= tmin)
                            tmin = main.getTemp_min();
                    }
                    if (!(tmin <= minTemp)) {
                        tmin = minTemp;
                    }
                    if (!(tmax >= maxTemp)) {
                        tmax = maxTemp;
                    }
                    tmin2 = (int) Math.rint(tmin);//浮点数四舍五入取整
                    tmax2 = (int) Math.rint(tmax);//浮点数四舍五入取整
                    // All three days carry the same current temperature.
                    curTem = (int) Math.rint(currentTemp);
                    tommap.put("week", week2);
                    tommap.put("date", tommorrowday);
                    tommap.put("lowTem", tmin2);
                    tommap.put("highTem", tmax2);
                    tommap.put("curTem", curTem);
                    tommap.put("code", i);

                    // The day after tomorrow reuses tomorrow's low and high; only its date and
                    // week differ.
                    calendar.setTime(date);
                    calendar.add(Calendar.DATE, +2);
                    int week3 = calendar.get(Calendar.WEEK_OF_MONTH);
                    String atommorrowday = sdf.format(calendar.getTime());
                    AppLog.logMessage("天气 后天   " + atommorrowday.toString());
                    atommap.put("week", week3);
                    atommap.put("date", atommorrowday);
                    atommap.put("lowTem", tmin2);
                    atommap.put("highTem", tmax2);
                    atommap.put("curTem", curTem);
                    atommap.put("code", i);


                    // The meteorological packet carries only the current temperature; its other
                    // arguments are zero or empty. It is sent before the weather packet.
                    byte[] metexroloc = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKMeteorological_pack(0, 0, 0, curTem, "", "", 0);
                    byte[] weather = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKWeatherData_pack(city, map, tommap, atommap);
                    AppLog.logMessage("SendWeather2Device:  map   " + map.get("curTem"));
                    AppLog.logMessage("SendWeather2Device:  tommap   " + tommap.get("curTem"));
                    AppLog.logMessage("SendWeather2Device:  atommap   " + atommap.get("curTem"));
                    MtkBluetoothManager.getInstance().sendCommand(metexroloc);
                    MtkBluetoothManager.getInstance().sendCommand(weather);
                    return;
                }
            }
        }
    }


    //连接扫描
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            synchronized (this) {
                Log.d("MTKBluetoothPresenter", "BLE蓝牙设备搜索回调 onLeScan: ");
                String bleMac = UserSettings.getInstance().getDeviceAddress();
                // On a match, scanning stops and reconnection is posted 1000 ms later. new
                // Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one.
                if (bleMac.equals(device.getAddress())) {
                    AppLog.logMessage("扫描到指定设备");
                    stopScan();
                    targetDevice = device;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reconnectDevice(targetDevice);
                        }
                    }, 1000);
                } else {
                    AppLog.logMessage("未扫描到指定设备 2503");
                    // For a non-matching device, scanning is stopped only when the saved device
                    // type is 5 and WearableManager reports itself available. Otherwise the scan
                    // continues.
                    if (UserSettings.getInstance().getDeviceType() == 5) {
                        if (WearableManager.getInstance().isAvailable()) {
                            stopScan();
                        }
                    }
                }
            }
        }
    };

    /**
     * Scan callback for the API 21+ scanner. A match reconnects at once without a delay. Because
     * scanning is still true, reconnectDevice stops the scan itself. A scan failure is only logged
     * and is not retried.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            AppLog.logMessage("扫描太频繁会返回ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED，表示app无法注册，无法开始扫描。");
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            String bleMac = UserSettings.getInstance().getDeviceAddress();
            if (bleMac.equals(result.getDevice().getAddress())) {
                AppLog.logMessage("扫描到指定设备");
                targetDevice = result.getDevice();
                reconnectDevice(targetDevice);
            } else {
                AppLog.logMessage("未扫描到指定设备  2503");
                if (UserSettings.getInstance().getDeviceType() == 5) {
                    if (WearableManager.getInstance().isAvailable()) {
                        stopScan();
                    }
                }
            }
        }
    };


    /**
     * Dispatches each device reply by cmdIndex, and replies marked unsuccessful are dropped. Most
     * cases return early when the first object is an empty String, which is how an empty payload
     * is delivered.
     */
    private IReceiveListener receiveListener = new IReceiveListener() {
        @Override
        public void onReceive(int cmdIndex, boolean isResponseSucccess, Object... objects) {
            if (!isResponseSucccess) {
                Log.e("MTKBluetoothPresenter", "onReceive: Response failure");
                return;
            }
            AppLog.logMessage("MTK  设备返回 type " + cmdIndex);

            switch (cmdIndex) {
                // saveDeviceConfig sends its data requests first, so those commands are queued
                // before the time sync and the language command.
                case 0:
                    saveDeviceConfig(objects);
                    //同步手表时间
                    byte[] timeSyncCommand = buildTimeSyncCommand(context);
                    MtkBluetoothManager.getInstance().sendCommand(timeSyncCommand);
                    AppLog.logMessage("同步语言代码  ");
                    MtkBluetoothManager.getInstance().sendCommand(BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKLanguage_pack());
                    break;

                // Each element is a comma-separated list of sport-record indices. Each one resets
                // the cursor and requests the first index. For example, "3,5,8" gives packetCount
                // 3, and index 3 is requested first.
                case 17: {
                    if ((objects[0] instanceof String) && CommonUtils.isEmpty(objects[0])) {
                        return;
                    }
                    if (isResponseSucccess) {
                        for (Object data : objects) {
                            String datas = (String) data;
                            sportPackets = datas.split("[,]");
                            packetCount = sportPackets.length;
                            packetIndex = 0;
                            if (packetCount > 0) {
                                byte[] command = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_sendMTKSportData_pack(Integer.valueOf(sportPackets[packetIndex]));
                                MtkBluetoothManager.getInstance().sendCommand(command);
                            }
                        }
                    }
                    break;
                }

                // A three-element reply asks for an acknowledgement. Its three values are parsed
                // as integers and sent back 100 ms later. Any other reply carries one sport record
                // map in objects[0].
                case 18: {
                    if ((objects[0] instanceof String) && CommonUtils.isEmpty(objects[0])) {

                        return;
                    }
                    if (isResponseSucccess) {
                        if (objects.length == 3) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    byte[] bytes = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_retMTKSportData_pack(Integer.valueOf((String) objects[0]), Integer.valueOf((String) objects[1]), Integer.valueOf((String) objects[2]));
                                    MtkBluetoothManager.getInstance().sendCommand(bytes);
                                }
                            }, 100);

                            return;
                        }
                        // saveSport may send its own acknowledgement for the record. The cursor
                        // then moves on. For indices "3,5,8", saving record 3 requests 5 and
                        // saving record 5 requests 8. After 8, packetIndex becomes 3, which is not
                        // below 3, so fetching stops.
                        HashMap<String, Object> mapSport = (HashMap<String, Object>) objects[0];
                        saveSport(mapSport);
                        // packetCount is tested first, so sportPackets is never dereferenced
                        // before a reply 17 has filled it.
                        if (packetCount > 0 && sportPackets.length > 0) {
                            packetIndex++;
                            if (packetIndex < packetCount) {
                                byte[] command = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_sendMTKSportData_pack(Integer.valueOf(sportPackets[packetIndex]));
                                MtkBluetoothManager.getInstance().sendCommand(command);
                            }
                        }
                    }

                    break;
                }
                // Today's running totals, handled by saveCurrentSteps.
                case 23:
                    if ((objects[0] instanceof String) && CommonUtils.isEmpty(objects[0])) {
                        return;
                    }
                    saveCurrentSteps(objects);
                    break;
                // Each map in the list is stored as a daily total, then the device is sent one
                // acknowledgement for the whole list.
                case 10:
                    if ((objects[0] instanceof String) && CommonUtils.isEmpty(objects[0])) {
                        return;
                    }
                    for (HashMap<String, Object> map : (List<HashMap<String, Object>>) objects[0]) {
                        saveStepsData(map);
                    }

                    byte[] commond = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_retMTKCurrentAllRun_pack();
                    MtkBluetoothManager.getInstance().sendCommand(commond);
                    break;
                case 11:
                    //同一个回调，收到两种数据，真正的分段计步数据和指令数量响应数据
                    // 分段步数
                    if ((objects[0] instanceof String) && CommonUtils.isEmpty(objects[0])) {
                        return;
                    }
                    AppLog.logMessage("onReceive:   2.32 MTK时间段步数返回   " + objects[0]);
                    // The two-element variant is answered with both values parsed as integers. The
                    // list variant is stored row by row and gets no acknowledgement here.
                    if (objects.length == 2) {
                        AppLog.logMessage("objects.length == 2 ");
                        byte[] commond2 = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_retMTKBurstRun_pack(Integer.valueOf((String) objects[0]), Integer.valueOf((String) objects[1]));
                        MtkBluetoothManager.getInstance().sendCommand(commond2);
                        return;
                    }
                    for (HashMap<String, Object> map : (List<HashMap<String, Object>>) objects[0])
                        saveSegmentSteps(map);

                    break;
                // Nothing is stored for this reply; it is only acknowledged.
                case 12: {
                    if ((objects[0] instanceof String) && CommonUtils.isEmpty(objects[0])) {
                        return;
                    }
                    byte[] command = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_retMTKCurrentAllSleep_pack();
                    MtkBluetoothManager.getInstance().sendCommand(command);
                    break;
                }
                // Each sleep entry is stored by saveSleep, which also sends a per-packet
                // acknowledgement when the entry carries packet fields.
                case 13: {
                    if ((objects[0] instanceof String) && CommonUtils.isEmpty(objects[0])) {
                        return;
                    }
                    if (isResponseSucccess) {

                        for (HashMap<String, Object> map : (List<HashMap<String, Object>>) objects[0])
                            saveSleep(map);
                    }

                    break;
                }
                // Each map supplies a "date" timestamp and a "heart" value. saveHeartRate drops
                // zero and duplicate readings, and one acknowledgement follows the loop.
                case 14: {
                    if ((objects[0] instanceof String) && CommonUtils.isEmpty(objects[0])) {

                        return;
                    }
                    if (isResponseSucccess) {
                        List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) objects[0];
                        for (HashMap<String, Object> map : list) {
                            saveHeartRate(String.valueOf(map.get("date")), Integer.valueOf(String.valueOf(map.get("heart"))));
                        }
                        byte[] command = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_retMTKHeart_pack();
                        MtkBluetoothManager.getInstance().sendCommand(command);

                    }
                    break;
                }

                // A single reading is stamped with the phone's current time. The value is taken
                // from objects[1], not objects[0].
                case 24:
                    if ((objects[0] instanceof String) && CommonUtils.isEmpty(objects[0])) {
                        return;
                    }
                    saveHeartRate(DateUtils.getCurrentDateTime(), Integer.valueOf(String.valueOf(objects[1])));
                    break;
                case 21:
                    for (Object obj : objects)
                        AppLog.logMessage("设置用户信息返回  " + obj.toString());
                    break;
                // After the empty-payload check, success is only logged.
                case 30: {
                    if ((objects[0] instanceof String) && CommonUtils.isEmpty(objects[0])) {
                        return;
                    }
                    if (!isResponseSucccess)
                        return;
                    AppLog.logMessage("onReceive: 天气设置成功");
                    break;
                }

                // The device's reply is handled by refreshing the shared SettingsManager.
                case 40:
                    AppLog.logMessage("MTK 设备返回 查找手机返回");
                    SettingsManager.getInstance(context).refresh();
                    break;
                // A direction of "0", "1" or "2" is posted as a CameraEvent with that number. A
                // REQ reply posts events for subcommands "1" and "2". Every REQ with a subcommand
                // is answered through KCTBluetoothManager, not MtkBluetoothManager. RSP replies
                // cause no action.
                case 22: {
                    if (objects.length > 0 && objects[0] instanceof String) {
                        AppLog.logMessage("MTK拍照指令返回   " + objects[0]);
                        String direction = (String) objects[0];
                        switch (direction) {
                            case "":
                                AppLog.logMessage("objects[0]  为空");
                                break;
                            case "0":
                            case "1":
                            case "2":
                                org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEvent(Integer.valueOf(objects[0].toString()), 5));
                                break;
                            case "REQ":
                                AppLog.logMessage("objects[0]  " + "REQ");
                                if (objects.length > 1) {
                                    switch ((String) objects[1]) {
                                        case "0":
                                            KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_retMTKCamera_pack(false));
                                            break;
                                        case "1":
                                            AppLog.logMessage("objects[0]  " + "open");
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEvent(1, 5));
                                            KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_retMTKCamera_pack(false));
                                            break;
                                        case "2": //拍照
                                            AppLog.logMessage("objects[0]  " + "take photograph");
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEvent(2, 5));
                                            KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_retMTKCamera_pack(false));
                                            break;
                                        default:
                                            KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_retMTKCamera_pack(false));
                                            break;
                                    }
                                }
                                break;
                            case "RSP":
                                if (objects.length > 1) {
                                    switch ((String) objects[1]) {
                                        case "0": //关闭
                                            break;
                                        case "1": //打开
                                            break;
                                    }
                                }
                                break;
                        }
                    }
                    break;
                }
                default:
                    break;
            }

        }
    };

    /**
     * 生成向MTK 设备 发送时间的指令
     */
    public static byte[] buildTimeSyncCommand(Context context) {
        // 12-hour format is the default when the Android "time_12_24" system setting is missing or
        // empty; only the value "24" selects 24-hour format.
        boolean is24 = false;
        String string = android.provider.Settings.System.getString(context.getContentResolver(), "time_12_24");
        boolean empty = TextUtils.isEmpty(string);
        if (!empty) {
            if ("24".equals(string)) {
                is24 = true;
            } else {
                is24 = false;
            }
        }
        String timeZoneId = Utils.getCurrentTimeZone();
        boolean inDaylightTime = TimeUtils.isInDaylightTime(TimeZone.getDefault());
        // Whole seconds since the epoch; the milliseconds are dropped by integer division.
        long timestamps = System.currentTimeMillis() / 1000;
        // 夏令时时间戳加一小时
        String setting = (is24 ? 1 : 0) + "|"
                + timeZoneId + "|"
                + (inDaylightTime ? timestamps + 3600L : timestamps);
        // The payload is "flag|zone|seconds", prefixed by a header and the character length of
        // "SET,45," plus the payload. For example, a 7-character payload gives length 14, so the
        // frame ends "0 0 14 SET,45,<payload>". The bytes use the platform default charset.
        return ("KCT_PEDOMETER kct_pedometer 0 0 " + ("SET,45," + setting).length()
                + " SET,45," + setting).getBytes();
    }


    /**
     * Shares reconnectCount with reconnectDevice. While the incremented count is at most 3 and
     * targetDevice is known, the device is reconnected directly without scanning. Otherwise the
     * count goes back to 0 and a fresh scan starts. Three direct attempts can therefore run before
     * a scan.
     */
    private void handleDisconnect() {
        AppLog.logMessage("是否手动连接 handConnect  " + UserSettings.getInstance().getBleHandDisconnect());

        if (!UserSettings.getInstance().getBleHandDisconnect()) {
            if (++reconnectCount <= 3 && null != targetDevice) {
                AppLog.logMessage("deviceConnectFail 不搜索  重连设备");
                WearableManager.getInstance().setRemoteDevice(targetDevice);
                WearableManager.getInstance().connect();
                return;
            }
            reconnectCount = 0;
            AppLog.logMessage("receiveBTState: 开始重连扫描");
            startScan();
        } else {
            AppLog.logMessage("手动断开蓝牙设备");
            resetBtState();
        }
    }

    /**
     * 发送广播通知
     */
    private void sendBroadcastAction(String action) {
        // 更新 app 界面
        Intent intent = new Intent();
        // The intent carries only the action and no extras. Receivers registered for that action
        // reload their data themselves.
        intent.setAction(action);
        AppUtils.getAppContext().sendBroadcast(intent);
    }


    /**
     * Stores one history (segment) step row. The date is parsed and reformatted so stored dates
     * are zero-padded yyyy-MM-dd. If parsing fails, curDate keeps its initial value, so the row is
     * filed under today.
     */
    private void saveSegmentSteps(HashMap<String, Object> map) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date();
        try {
            curDate = simpleDateFormat.parse((String) map.get("date"));
        } catch (ParseException e) {
            e.printStackTrace();
            AppLog.logMessage("时间格式化错误  e " + e.toString());
        }
        String date = simpleDateFormat.format(curDate);
        String[] dataArr = date.split("-");
        int year = Integer.valueOf((dataArr[0].trim()).trim());
        int month = Integer.valueOf(dataArr[1].trim());
        int day = Integer.valueOf(dataArr[2].trim());
        int week = AppUtil.getWeekOfYear(date); // 获得周


        // Only the hour of the HH:mm "time" value goes into the row and the duplicate key; the
        // full value is reused for the Google Fit timestamp.
        String hour_min = (String) map.get("time");
        String hhmm[] = hour_min.split("[:]");
        int hour = Integer.valueOf(hhmm[0]);

        // A missing or non-numeric step value leaves the count at 0, because Integer.valueOf
        // throws NumberFormatException for both.
        int steps = 0;
        try {
            steps = Integer.valueOf((String) map.get("step"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppLog.logMessage("  NumberFormatException 步数为空 ");
        }
        // Any failure to parse delta_time, including null, leaves it at 0.
        String str_time = (String) map.get("delta_time");
        int sleep_time = 0;
        try {
            sleep_time = Integer.valueOf(str_time);
        } catch (Exception e) {
            Log.e("MTKBluetoothPresenter", "2503 delta_time conevert error  " + str_time);
        }
        // Raw values are scaled down. A distance of "12345" becomes 1.2345, and a calorie value of
        // "123" becomes 12.3.
        double distance = Float.parseFloat((String) map.get("distance")) / 10000;
        double calory = Float.parseFloat((String) map.get("calorie")) / 10;


        // A segment counts as a duplicate when user, device, date, hour, history flag and delta
        // time all match; any match skips the insert.
        QueryBuilder<Steps2503> builder = DaoManager.getInstance(AppUtils.getAppContext()).getSteps2503Dao().queryBuilder();
        builder.where(Steps2503Dao.Properties.Mid.eq(mid));
        builder.where(Steps2503Dao.Properties.BleMac.eq(bleMac));
        builder.where(Steps2503Dao.Properties.Date.eq(date));
        builder.where(Steps2503Dao.Properties.DateHour.eq(hour));
        builder.where(Steps2503Dao.Properties.History.eq(true));
        builder.where(Steps2503Dao.Properties.Time.eq(sleep_time));
        List<Steps2503> steps2503List = builder.build().list();
        if (steps2503List.size() > 0) {
            AppLog.logMessage("历史计步重复数据 ");
            return;
        }

        Steps2503 steps2503 = new Steps2503();
        steps2503.setBleMac(bleMac);
        steps2503.setMid(mid);
        steps2503.setUpload(0);
        steps2503.setDate(date);
        steps2503.setDateyear(year);
        steps2503.setDatemonth(month);
        steps2503.setDateday(day);
        steps2503.setWeek(week);
        steps2503.setStep(steps);
        steps2503.setDistance((float) calory);
        steps2503.setTime(sleep_time);
        steps2503.setDateHour(hour);
        steps2503.setCalorie((float) distance);
        // History true marks segment rows. Daily totals use history false in the same table, and
        // saveStepsData and saveCurrentSteps look only at those.
        steps2503.setHistory(true);
        AppLog.logMessage("存储分段计步   " + steps2503.toString());
        daoManager.insertSteps2503(steps2503);

        if (UserSettings.getInstance().getGoogleFitOpen()) {
            String str_datetime = date + " " + hour_min + ":00"; // 添加秒

            // DateUtils.parseDateTimeLogged receives a "yyyy-MM-dd HH:mm:ss" string. The step
            // count is written first, then the two scaled values.
            StepDataWriter.getInstance().updateStepData(steps, DateUtils.parseDateTimeLogged(str_datetime));
            StepDataWriter.getInstance().insertOrUpdateData(1, (float) distance, DateUtils.parseDateTimeLogged(str_datetime));
            StepDataWriter.getInstance().insertOrUpdateData(0, (float) calory, DateUtils.parseDateTimeLogged(str_datetime));
        }
    }

    /**
     * Zero readings are dropped. A reading is a duplicate when user, device and the exact
     * timestamp string match. Parsing expects "yyyy-MM-dd HH:mm:ss" and falls back to the current
     * time if it fails.
     */
    private void saveHeartRate(String heartdatetime, int heartRate) {
        if (heartRate == 0) return;
        QueryBuilder<HR2503Entity> qbheart = DaoManager.getInstance(AppUtils.getAppContext()).getHr2503Dao().queryBuilder();
        qbheart.where(HR2503Dao.Properties.Mid.eq(mid));
        qbheart.where(HR2503Dao.Properties.BleMac.eq(bleMac));
        qbheart.where(HR2503Dao.Properties.DateTime.eq(heartdatetime));
        List<HR2503Entity> listheart = qbheart.build().list();
        if (listheart.size() > 0) return;

        String currentDate = heartdatetime;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date mDate = new Date();
        try {
            mDate = simpleDateFormat.parse(heartdatetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(mDate);
        int dateyear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to store months 1 to 12.
        int datemonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
        int dateday = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

        // The date column is the text before the first space of the timestamp, and the week is
        // computed from it.
        String dates[] = currentDate.split("[ ]");
        int week = AppUtil.getWeekOfYear(dates[0]); // 获得周
        HR2503Entity hr2503Entity = new HR2503Entity();
        hr2503Entity.setBleMac(bleMac);
        hr2503Entity.setMid(mid);
        hr2503Entity.setUpload(0);
        hr2503Entity.setDate(dates[0]);
        hr2503Entity.setDateTime(currentDate);
        hr2503Entity.setSynced(true);
        hr2503Entity.setDateyear(dateyear);
        hr2503Entity.setDatemonth(datemonth);
        hr2503Entity.setDateday(dateday);
        hr2503Entity.setWeek(week);
        hr2503Entity.setHeartRate(heartRate);
        daoManager.insertHr2503(hr2503Entity);

        sendBroadcastAction("com.dradanor.today");

        StepDataWriter.getInstance().insertOrUpdateData(2, heartRate, mDate);
    }

    /**
     * Stores one daily total (history false). If a row for that date already exists, that row
     * object is reused and every field is overwritten before insertSteps2503 is called.
     */
    private void saveStepsData(HashMap<String, Object> map) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date();
        try {
            curDate = simpleDateFormat.parse((String) map.get("date"));
        } catch (ParseException e) {
            e.printStackTrace();
            AppLog.logMessage(" 时间转换时间  e  " + e.toString());
        }
        String date = simpleDateFormat.format(curDate);
        String[] dataArr = date.split("-");
        int year = Integer.valueOf((dataArr[0].trim()));
        int month = Integer.valueOf(dataArr[1].trim());
        int day = Integer.valueOf(dataArr[2].trim());
        int week = AppUtil.getWeekOfYear(date); // 获得周

        QueryBuilder<Steps2503> builder = DaoManager.getInstance(AppUtils.getAppContext()).getSteps2503Dao().queryBuilder();
        builder.where(Steps2503Dao.Properties.Mid.eq(mid));
        builder.where(Steps2503Dao.Properties.BleMac.eq(bleMac));
        builder.where(Steps2503Dao.Properties.Date.eq(date));
        builder.where(Steps2503Dao.Properties.History.eq(false));
        builder.limit(1);
        List<Steps2503> steps2503List = builder.build().list();
        Steps2503 steps2503;
        if (null == steps2503List || steps2503List.isEmpty()) {
            steps2503 = new Steps2503();
        } else {
            steps2503 = steps2503List.get(0);
        }
        int steps = Integer.valueOf((String) map.get("step"));
        // Calories are the raw value divided by 10000, and distance is the raw value divided by
        // 10.
        double calory = Float.parseFloat((String) map.get("calorie")) / 10000;
        double distance = Float.parseFloat((String) map.get("distance")) / 10;

        // s 秒 转 分钟
        int time = Integer.valueOf((String) map.get("time")) / 60;

        steps2503.setBleMac(bleMac);
        steps2503.setMid(mid);
        steps2503.setUpload(0);
        steps2503.setDate(date);
        steps2503.setDateyear(year);
        steps2503.setDatemonth(month);
        steps2503.setDateday(day);
        steps2503.setWeek(week);
        steps2503.setStep(steps);
        steps2503.setDistance((float) distance);
        steps2503.setTime(time);
        steps2503.setCalorie((float) calory);
        steps2503.setHistory(false);
        daoManager.insertSteps2503(steps2503);

        //通知app 当天步数更新
        sendBroadcastAction("com.dradanor.today");
    }


    /**
     * Stores one sleep sample keyed by date, hour and minute. The date goes through
     * DateUtils.normalizeDate and is then split on '-' into year, month and day. The time is split
     * on ':' into hour and minute.
     */
    private void saveSleep(HashMap<String, Object> map) {
        String date = DateUtils.normalizeDate((String) map.get("date"));
        String hour_minu = (String) map.get("time");
        String[] hour_min = date.split("[-]");
        String[] time = hour_minu.split("[:]");
        int year = Integer.valueOf(hour_min[0]);
        int month = Integer.valueOf(hour_min[1]);
        int day = Integer.valueOf(hour_min[2]);
        int week = AppUtil.getWeekOfYear(date); // 获得周
        int type = Integer.valueOf((String) map.get("mode"));
        int hour = Integer.valueOf(time[0]);
        int min = Integer.valueOf(time[1]);

        String pack_index = (String) map.get("pack_index");
        String pack_sum = (String) map.get("pack_sum");

        // The acknowledgement is sent before the duplicate check, so a duplicate packet is still
        // acknowledged.
        if (null != pack_index && null != pack_sum) {
            byte[] commond = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_retMTKBurstSleep_pack(Integer.valueOf(pack_sum), Integer.valueOf(pack_index));
            MtkBluetoothManager.getInstance().sendCommand(commond);
        }

        // A sample is skipped when user, date, hour, minute and device already exist in the sleep
        // table.
        QueryBuilder<SportDetail> builder = DaoManager.getInstance(AppUtils.getAppContext()).getSleep2503Dao().queryBuilder();
        builder.where(Sleep2503Dao.Properties.Mid.eq(mid));
        builder.where(Sleep2503Dao.Properties.Date.eq(date));
        builder.where(Sleep2503Dao.Properties.DateHour.eq(hour));
        builder.where(Sleep2503Dao.Properties.DateMin.eq(min));
        builder.where(Sleep2503Dao.Properties.BleMac.eq(bleMac));
        List<SportDetail> sportDetailList = builder.build().list();
        if (null != sportDetailList && !sportDetailList.isEmpty())
            return;
        SportDetail sleep2503 = new SportDetail();


        // Each sleep value is stored through a SportDetail setter whose name does not match it:
        // year into mode, month into duration, week into speed, and so on. Any code that reads
        // these rows must use the same mapping.
        sleep2503.setBleMac(bleMac);
        sleep2503.setMid(mid);
        sleep2503.setLaps(0);
        sleep2503.setSynced(true);
        sleep2503.setDate(date);
        sleep2503.setMode(year);
        sleep2503.setDuration(month);
        sleep2503.setSpeed(week);
        sleep2503.setHeartRate(day);
        sleep2503.setCadence(hour);
        sleep2503.setAltitude(min);
        sleep2503.setMaxSpeed(type);
        daoManager.insertSleep2503(sleep2503);

    }


    /**
     * objects[0] must be a map of String values. The parsed settings are saved, then data requests
     * are sent based on the pending counts, and finally the sync time is recorded.
     */
    private void saveDeviceConfig(Object... objects) {
        HashMap<String, Object> map = (HashMap<String, Object>) objects[0];
        String battery = (String) map.get("name");
        String version = (String) map.get("version");
        String display = (String) map.get("display");
        String pedometer = (String) map.get("pedometer");
        String sleep = (String) map.get("sleep");
        String heart = (String) map.get("heart");
        String sit = (String) map.get("sit");
        String goal = (String) map.get("goal");
        String sex = (String) map.get("sex");
        String height = (String) map.get("height");
        String weight = (String) map.get("weight");
        String birthday = (String) map.get("birth");
        String alarmNum = (String) map.get("alarm");
        String remindType = (String) map.get("alart_type");
        String electric = (String) map.get("battery");

        AppLog.logMessage("ruturnConfig: 平台名称" + battery);
        AppLog.logMessage("ruturnConfig: 协议版本" + version);
        AppLog.logMessage("ruturnConfig: 分辨率" + display);
        AppLog.logMessage("ruturnConfig: 未同步的计步条数" + pedometer);
        AppLog.logMessage("ruturnConfig: 未同步的睡眠条数" + sleep);
        AppLog.logMessage("ruturnConfig: 未同步的心率条数" + heart);
        AppLog.logMessage("ruturnConfig: 久坐条数" + sit);
        AppLog.logMessage("ruturnConfig: 目标步数" + goal);
        AppLog.logMessage("ruturnConfig: 性别" + sex);
        AppLog.logMessage("ruturnConfig: 身高" + height);
        AppLog.logMessage("ruturnConfig: 体重" + weight);
        AppLog.logMessage("ruturnConfig: 生日" + birthday);
        AppLog.logMessage("ruturnConfig: 闹钟个数" + alarmNum);
        AppLog.logMessage("ruturnConfig: 提醒方式" + remindType);
        AppLog.logMessage("ruturnConfig: 电量值" + electric);

        // Parsing stops at the first NumberFormatException, so later fields in this block are not
        // saved, for example when remindType is not numeric. The data requests after the block
        // still run.
        try {
            config.setDeviceElectricity(Integer.valueOf(electric)); // 保存电量
            config.setDeviceDisplay(display);
            if (!AppUtils.getAppContext().getPackageName().equals("com.motusxd.motussport")) {
                // For one specific application package the goal is never taken from the device.
                // Elsewhere, a device goal of 0 keeps the stored goal.
                config.setGoalSteps(Integer.valueOf(goal) == 0 ? config.getGoalSteps() : Integer.valueOf(goal));
            }
            config.setAlertType(Integer.valueOf(remindType));
            int sex_int = Integer.valueOf(sex.trim());
            config.setGenderValue(sex_int);

            height = height + "-.0";
            weight = weight + "-.0";
            config.setUserWeight(weight);
            config.setUserHeight(height);

            // A birthday of "0" is skipped. Other values are seconds since the epoch, multiplied
            // by 1000 into milliseconds before being formatted as yyyy-MM-dd.
            if (!birthday.equals("0")) {
                try {
                    String birth = DateUtils.formatMillisWithPattern(String.valueOf((Long.parseLong(birthday) * 1000)), "yyyy-MM-dd");
                    AppLog.logMessage("birthday  " + birth + "  birth   " + birthday);
                    config.setUserBirthday(birth);
                } catch (Exception e) {
                    AppLog.logMessage("时间转换错误  e  " + e.toString());
                }
            }

        } catch (NumberFormatException e) {
            Log.e("MTKBluetoothPresenter", "ruturnConfig: 设备信息异常");
        }


        // Current totals are always requested. Segment steps, sleep and heart rate are requested
        // only when their pending counts are above zero. The sport index is always requested last
        // before syncTime.
        byte[] commond = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKCurrentAllRun_pack();
        MtkBluetoothManager.getInstance().sendCommand(commond);
        // 同步数量取决于 pedometer 的返回
        if (Integer.valueOf(pedometer) > 0) {
            byte[] commond2 = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKBurstRun_pack();
            MtkBluetoothManager.getInstance().sendCommand(commond2);
        }


        if (Integer.valueOf(sleep) > 0) {
            byte[] commond0 = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKCurrentAllSleep_pack();
            MtkBluetoothManager.getInstance().sendCommand(commond0);

            byte[] commond1 = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKBurstSleep_pack();
            MtkBluetoothManager.getInstance().sendCommand(commond1);

        }

        if (Integer.valueOf(heart) > 0) {
            byte[] commond1 = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKHeart_pack();
            MtkBluetoothManager.getInstance().sendCommand(commond1);

        }

        byte[] commond3 = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKSportIndex_pack();
        MtkBluetoothManager.getInstance().sendCommand(commond3);
        syncTime();
    }

    /**
     * Stores today's running totals. The check on an empty String repeats the one in the receiver.
     */
    private void saveCurrentSteps(Object[] objects) {
        if ((objects[0] instanceof String) && objects[0].equals("")) {

            AppLog.logMessage(" save2503CurrStep data null  ");

        } else {
            HashMap<String, Object> map = (HashMap<String, Object>) objects[0];
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date();
            try {
                curDate = simpleDateFormat.parse((String) map.get("date"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String date = simpleDateFormat.format(curDate);
            String[] dataArr = date.split("-");


            int year = Integer.valueOf((dataArr[0].trim()));
            int month = Integer.valueOf(dataArr[1].trim());
            int day = Integer.valueOf(dataArr[2].trim());
            int week = AppUtil.getWeekOfYear(date); // 获得周

            // Only the oldest non-history row for the date is reused (ascending id, limit 1); any
            // other rows for that date are left alone.
            QueryBuilder<Steps2503> builder = DaoManager.getInstance(AppUtils.getAppContext()).getSteps2503Dao().queryBuilder();
            builder.where(Steps2503Dao.Properties.Mid.eq(mid));
            builder.where(Steps2503Dao.Properties.BleMac.eq(bleMac));
            builder.where(Steps2503Dao.Properties.Date.eq(date));
            builder.where(Steps2503Dao.Properties.History.eq(false));
            builder.orderAsc(Steps2503Dao.Properties.Id);
            builder.limit(1);
            List<Steps2503> steps2503List = builder.build().list();
            Steps2503 steps2503;
            if (null == steps2503List || steps2503List.isEmpty()) {
                steps2503 = new Steps2503();
            } else {
                steps2503 = steps2503List.get(0);
            }
            int steps = Integer.valueOf((String) map.get("step"));
            double calory = Float.parseFloat((String) map.get("calorie")) / 10000;
            double distance = Float.parseFloat((String) map.get("distance")) / 10;

            // s 秒 转 分钟
            int time = Integer.valueOf((String) map.get("time")) / 60;

            steps2503.setBleMac(bleMac);
            steps2503.setMid(mid);
            steps2503.setUpload(0);
            steps2503.setDate(date);
            steps2503.setDateyear(year);
            steps2503.setDatemonth(month);
            steps2503.setDateday(day);
            steps2503.setWeek(week);
            steps2503.setStep(steps);
            steps2503.setDistance((float) distance);
            steps2503.setTime(time);
            steps2503.setCalorie((float) calory);
            steps2503.setHistory(false);
            daoManager.insertSteps2503(steps2503);
            //通知app 当天步数更新
            sendBroadcastAction("com.dradanor.today");

            // With Google Fit enabled, the first start inserts the step count and later runs
            // update it with the current time. The distance and calorie writes below run outside
            // that check.
            if (UserSettings.getInstance().getGoogleFitOpen()) {
                if (config.getFirstStart()) {
                    StepDataWriter.getInstance().insertStepData(steps);
                } else {
                    StepDataWriter.getInstance().updateStepData(steps, new Date());
                }
            }
            StepDataWriter.getInstance().insertOrUpdateData(1, (float) distance, new Date());
            StepDataWriter.getInstance().insertOrUpdateData(0, (float) calory, new Date());
        }
    }

    /**
     * Stores one sport record. Every field is kept as the device's raw string except startTime,
     * which is also parsed to fill the date columns.
     */
    private void saveSport(HashMap<String, Object> map) {
        String packetSum = (String) map.get("pack_sum");
        String packetIndex = (String) map.get("pack_index");
        String sportType = (String) map.get("sportType");
        String sportIndex = (String) map.get("sport_index");
        String startTime = (String) map.get("startTime");
        String time = (String) map.get("time");
        String distance = (String) map.get("distance");
        String calory = (String) map.get("calorie");
        String pace = (String) map.get("pace");
        String averageSpeed = (String) map.get("speed");
        String averageFreq = (String) map.get("frequency");
        String step = (String) map.get("steps");

        String altitude = (String) map.get("altitude");
        String heart = (String) map.get("heart");
        String pauseNum = (String) map.get("pauseTime");
        String pauseSec = (String) map.get("pauseNumber");
        String bigGait = (String) map.get("maxStride");
        String smallGait = (String) map.get("minStride");

        String heartArray = (String) map.get("heartArray");
        String freqArray = (String) map.get("frequencyArray");
        String speedArray = (String) map.get("speedArray");
        String paceArray = (String) map.get("paceArray");
        String altitudeArray = (String) map.get("altitudeArray");
        String graphArray = (String) map.get("trajectoryArray");


        // The acknowledgement needs all three packet fields and is sent before the duplicate
        // check, so repeated records are still acknowledged.
        if (null != packetSum && null != packetIndex && null != sportIndex) {

            byte[] commond = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_retMTKSportData_pack(Integer.valueOf(sportIndex), Integer.valueOf(packetSum), Integer.valueOf(packetIndex));
            MtkBluetoothManager.getInstance().sendCommand(commond);
        }

        // startTime uses '|' separators. If parsing fails, the date columns fall back to the
        // current time, but the raw startTime is still stored and used as the duplicate key.
        SimpleDateFormat format = new SimpleDateFormat("yyyy|MM|dd|HH|mm|ss");
        Date date = new Date();
        try {
            date = format.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
            AppLog.logMessage("时间异常  e" + e.toString());
        }
        QueryBuilder<SportRecord2> builder = DaoManager.getInstance(AppUtils.getAppContext()).getSport2503Dao().queryBuilder();
        builder.where(Sport2503Dao.Properties.Mid.eq(mid));
        builder.where(Sport2503Dao.Properties.BleMac.eq(bleMac));
        // Duplicates are matched on the exact raw startTime string for this user and device.
        builder.where(Sport2503Dao.Properties.StartTime.eq(startTime));
        List<SportRecord2> sportRecord = builder.build().list();
        if (sportRecord.size() > 0)
            return;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        String dateText = simpleDateFormat.format(date);
        String timeText = timeFormat.format(date);

        String[] dateArray = dateText.split("[-]");

        SportRecord2 sport2503SportData = new SportRecord2();

        sport2503SportData.setBleMac(bleMac);
        sport2503SportData.setMid(mid);
        sport2503SportData.setUpload(0);
        sport2503SportData.setSportType(sportType);
        sport2503SportData.setStartTime(startTime);
        sport2503SportData.setTime(time);
        sport2503SportData.setDate(dateText);
        sport2503SportData.setDateyear(Integer.valueOf(dateArray[0]));
        sport2503SportData.setDatemonth(Integer.valueOf(dateArray[1]));
        sport2503SportData.setDateday(Integer.valueOf(dateArray[2]));
        sport2503SportData.setStartTimeOfDay(timeText);
        sport2503SportData.setDistance(distance);
        sport2503SportData.setCalorie(calory);
        sport2503SportData.setPace(pace);
        sport2503SportData.setSpeed(averageSpeed);
        // Only the part of the frequency value before the first '|' is stored.
        sport2503SportData.setFrequency(averageFreq.split("[|]")[0]);
        sport2503SportData.setSteps(step);
        sport2503SportData.setAltitude(altitude);
        sport2503SportData.setHeart(heart);
        sport2503SportData.setPauseTime(pauseNum);
        sport2503SportData.setPauseNumber(pauseSec);
        sport2503SportData.setMaxStride(bigGait);
        sport2503SportData.setMinStride(smallGait);
        sport2503SportData.setHeartArray(heartArray);
        sport2503SportData.setFrequencyArray(freqArray);
        sport2503SportData.setSpeedArray(speedArray);
        sport2503SportData.setPaceArray(paceArray);
        sport2503SportData.setAltitudeArray(altitudeArray);
        sport2503SportData.setTrajectoryArray(graphArray);

        AppLog.logMessage("保存2503 数据     " + sport2503SportData.toString());
        daoManager.insertSport2503(sport2503SportData);
    }

    /**
     * 重置蓝牙链接状态
     */
    private void resetBtState() {
        // Clears scanning, targetDevice and the manual-disconnect flag, so the next dropped link
        // will be reconnected automatically. Any scan that is running is left as it is.
        AppLog.logMessage("refreshBtState 传送连接失败状态");
        DeviceEventDispatcher.getInstance().notifyStop();
        scanning = false;
        targetDevice = null;
        UserSettings.getInstance().setBleHandDisconnect(false);
    }


    private void syncTime() {
        // Stores the current time as "yyyy-MM-dd HH:mm" as the last sync time.
        String datetime = DateUtils.formatNow("yyyy-MM-dd HH:mm");
        config.setDeviceLastSynced(datetime);

    }

    //停止扫描蓝牙设备
    private void stopScan() {
        // The legacy stopLeScan also runs on API 21+ when startScan never obtained a scanner.
        if (bleScanner != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppLog.logMessage("停止搜索");
            bleScanner.stopScan(scanCallback);
        } else if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    /**
     * Every message sent this way is passed to KCTBluetoothCommand together with receiveListener,
     * so all replies reach onReceive. The string is converted with the platform default charset.
     */
    public void sendMtkCommand(String message) {
        KCTBluetoothCommand.getInstance().d2a_MTK_command(message.getBytes(), receiveListener);
    }

    /**
     * 重连扫描
     */
    public void startScan() {
        AppLog.logMessage("reConnectionScan（）");
        // On API 21+, scanning is set before the scanner is fetched. getBluetoothLeScanner can
        // return null, for example while Bluetooth is off, and in that case the flag is cleared
        // and nothing starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanning = true;
            bleScanner = bluetoothAdapter.getBluetoothLeScanner();
            if (bleScanner == null) {
                scanning = false;
                return;
            }
            // Low-latency scanning. On API 23+ it reports every match with sticky matching. A
            // report delay of 0 makes results arrive one by one instead of in batches.
            final ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                scanSettingsBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
                scanSettingsBuilder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
            }
            if (bluetoothAdapter.isOffloadedScanBatchingSupported()) {
                scanSettingsBuilder.setReportDelay(0);
            }
            ScanSettings scanSettings = scanSettingsBuilder.build();
            // Only devices advertising this service UUID reach scanCallback, and the callback
            // still compares addresses.
            ScanFilter mtkFilter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("00002503-0000-1000-8000-00805f9b34fb")).build();
            List<ScanFilter> scanFilters = new ArrayList<>();
            scanFilters.add(mtkFilter);
            AppLog.logMessage("开始扫描");
            bleScanner.startScan(scanFilters, scanSettings, scanCallback);
            DeviceEventDispatcher.getInstance().notifyVisibility(false);
        } else {
            AppLog.logMessage("android 4.4 以下搜索方法");
            // The legacy scan has no filter, so leScanCallback sees every nearby device and
            // filters by address itself.
            if (bluetoothAdapter != null) {
                bluetoothAdapter.startLeScan(leScanCallback);
            }
        }
    }

    /**
     * Ignored unless the saved device type is 5. Every other state is posted as a BTStateEvent
     * before the switch, including values the switch does not handle.
     */
    public void onBtStateChanged(int state) {
        if (UserSettings.getInstance().getDeviceType() != 5) {
            return;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new BTStateEvent(state, 5));
        switch (state) {
            // On connect, scanning and the manual-disconnect flag are cleared and listeners are
            // notified. MTK2503BluetoothService.getInstance() is called and its result discarded.
            // reconnectCount is not reset here.
            case 3:
                AppLog.logMessage("receiveBTState: 已连接");
                scanning = false;
                config.setBleHandDisconnect(false);
                DeviceEventDispatcher.getInstance().notifyStart();
                MTK2503BluetoothService.getInstance();
                break;
            case 2: {
                AppLog.logMessage("receiveBTState: 连接中");
                // Records the device being connected, so handleDisconnect can reconnect to it
                // directly if this attempt fails.
                targetDevice = WearableManager.getInstance().getRemoteDevice();
                break;
            }
            // Falls through to the disconnect case, so a failed connection goes through the same
            // reconnect logic.
            case 4:
                AppLog.logMessage("receiveBTState: 连接失败");
                // 连接失败后按连接断开处理
            case 5:
                AppLog.logMessage("receiveBTState: 连接断开");
                // Reconnects only when the user did not disconnect manually. Listeners get a stop
                // notice either way.
                if (!UserSettings.getInstance().getBleHandDisconnect()) {
                    handleDisconnect();
                } else
                    AppLog.logMessage("receiveBTState: 不需要重联  " + UserSettings.getInstance().getBleHandDisconnect());
                DeviceEventDispatcher.getInstance().notifyStop();
                break;
            case 0:
                AppLog.logMessage("receiveBTState: 未连接");
                break;
            case 1:
                AppLog.logMessage("receiveBTState: 数值 1");
                break;
        }
    }
}
