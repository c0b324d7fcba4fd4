/*
 * Turns packets from a BLE watch into stored health data and connection state. The Bluetooth
 * manager calls the WdbBlePresenterApi methods, and onRawCommand switches on each packet's first
 * byte. It decodes steps, heart rates, sleep slots, sport sessions and GPS points, saves them
 * through DaoManager, and pushes distance and calories to StepDataWriter. onSuccess2 must run
 * first: it sets dataStore and settings and loads memberId, bleMac and the bound/disconnected
 * flags that the queries and saves use. GPS decoding is stateful: a -74 packet sets an absolute
 * position and time, and later -73 packets apply deltas to it.
 */
package com.dradanor.osportplus.bluetoothlegatt.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ble.sport.BLESleep;
import app.ble.sport.BleActivityRecord;
import app.ble.sport.BleHealthRecord;
import app.ble.sport.BleSportSession;
import app.ble.sport.PaceRecord;
import app.ble.sport.WdbHeartRate;
import app.ble.sport.WdbSteps;

import app.data.DaoManager;
import app.data.UserSettings;

import app.fitness.write.StepDataWriter;

import app.util.AppUtil;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.DistanceUtil;
import app.util.HexUtils;

import util.log.AppLog;

import app.core.base.settings.SettingsManager;

import com.dradanor.osportplus.camera.CameraActivity;

import data.greendao.dao.WdbSleepDao;
import data.greendao.dao.WdbSportDao;
import data.greendao.dao.WdbSportGPSDao;
import data.greendao.dao.WdbStepsDao;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Both the callback target for the Bluetooth manager and the writer of every decoded record. All
 * packet handlers share the mutable fields below, so calls are assumed to arrive one at a time.
 */
public class WdbBlePresenter implements WdbBlePresenterApi {
    /**
     * The constructor registers this presenter with the view through view.onResult(this). The view
     * is also told about connection changes through showConnectState.
     */
    private WdbBleView view;
    /**
     * Singleton used only to send commands to the watch, such as the sync, time and reset
     * requests.
     */
    private WdbBluetoothManager dataManager;
    /**
     * Empty until loadSettings runs. Every step, sleep and heart-rate query filters on it as Mid,
     * so rows saved before loading are stored under an empty member id.
     */
    private String memberId = "";
    /**
     * Taken once at construction from AppUtils.getContext(). It is used for the camera launch,
     * system services and SettingsManager.
     */
    private Context context = AppUtils.getContext();
    /**
     * Stays null until onSuccess2. Every save in this class goes through it, so packets must not
     * be handled before that call.
     */
    private DaoManager dataStore = null;
    /**
     * Stays null until onSuccess2, like dataStore. tryResumeSync, saveStepRecord and every
     * connection callback dereference it.
     */
    private UserSettings settings = null;
    /**
     * Address of the bound watch. It is set by loadSettings and onDeviceConnected, and
     * saveStepRecord resets it from settings. It is also the filter that keeps one watch's rows
     * apart from another's.
     */
    private String bleMac = "";
    //连接状态
    private boolean isDisconnected = true;
    //绑定状态
    private boolean isBound = false;
    //连接超时  20分钟  转化为毫秒
    private int timeoutMillis = 1000 * 60 * 20;
    //超时计时器
    private Timer timer;
    /**
     * Last GPS point saved by a -73 or -74 packet. The next -74 fix measures its distance from
     * this point, and a -74 packet without a fix copies its coordinates.
     */
    BleHealthRecord lastGpsPoint = null;
    /**
     * A no-argument Handler is tied to the Looper of the thread that builds the presenter. Timer
     * callbacks therefore post here instead of touching the view from the timer thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Two paths send this: the timeout task and onDeviceDisconnected. Both show the
                // disconnected state and stop any pending timeout.
                case 0:
                    view.showConnectState(false, false);
                    if (timer != null) {
                        timer.cancel();
                    }
                    break;
                // Packet handlers remove and re-post this message after each packet. A burst then
                // produces one "com.dradanor.sport" broadcast, 2 s after the last packet (1 s for
                // -103).
                case 1:
                    sendBroadcastAction("com.dradanor.sport");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);

        }
    };
    /**
     * Last device passed to onConnectStateChanged. onDeviceConnected reads its address and name,
     * so it must not be null when binding.
     */
    private BluetoothDevice device;
    /**
     * Lowercase lookup table used by bytesToHex, indexed by a 4-bit nibble value from 0 to 15.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Current absolute latitude in millionths of a degree, since rawToCoordinate divides by
     * 1,000,000. -74 sets it and each -73 entry moves it by a delta. While both raw values are 0,
     * -73 packets are ignored.
     */
    private int latitudeRaw = 0;
    /**
     * Longitude counterpart of latitudeRaw, with the same units and the same 0/0 rule.
     */
    private int longitudeRaw = 0;
    /**
     * Collects the sessions from -75 packets until the packet whose index equals its count
     * arrives. The list is then saved and cleared, so the contents of one run carry across calls.
     */
    ArrayList<BleSportSession> sportList = new ArrayList<>();
    /**
     * Shared formatter for -75 start and end times. The same pattern is used to format and then
     * reparse the converted string.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Becomes true after a -74 packet whose coordinate bytes include 0xFF, and false after one
     * with a fix. While it is true, -73 delta packets are skipped.
     */
    boolean lastLocationWasNoGps = false;
    /**
     * Time base for GPS points. -74 sets it from the packet, and each -73 entry adds its delta
     * seconds to it before saving.
     */
    Date lastGpsEventTime = new Date();

    /**
     * settings and dataStore are not set here, so onSuccess2 must follow before any packet or
     * connection callback is handled.
     */
    public WdbBlePresenter(WdbBleView view) {
        this.view = view;
        view.onResult(this);
        dataManager = WdbBluetoothManager.getInstance();
    }

    /*****************************
     * 功能     : 退出应用时断开同步连接以防同步状态一直显示
     ******************************/
    private void stopDataSync() {
        // Sends the watch a date-time command. onTimeSync calls this before pauseDataManager.
        dataManager.sendDateTime();
    }

    /*****************************
     * 功能     : 开始计时
     ******************************/
    private void startTimeoutTimer() {
        // A fresh Timer is created on each call. tryResumeSync cancels the previous one first, so
        // only one timeout is pending from that path.
        timer = new Timer();
        // One-shot task fired after timeoutMillis. It posts what = 0 to the handler instead of
        // calling the view directly, so the view is updated on the handler's thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.e("WDBBleServicePresenter", "run: 计时器执行");
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        }, timeoutMillis);
    }

    /*****************************
     * 功能     : 尝试重新连接
     ******************************/
    private void tryResumeSync() {
        // Each guard returns early. The method only proceeds for device type 4, with
        // isDisconnected false, a non-empty bleMac and isBound true; for example, type 0 does
        // nothing.
        if (settings.getDeviceType() != 4) return;
        if (isDisconnected) return;
        if (bleMac.equals("")) return;
        if (!isBound) return;
        // Shows the connecting state, then restarts the 20-minute timeout. If it fires, message 0
        // switches the view back to disconnected.
        view.showConnectState(true, false);
        if (timer != null) {
            timer.cancel();
        }
        startTimeoutTimer();
    }

    /*****************************
     * 功能     : 存入手表同步时间和设置界面
     ******************************/
    private void saveSyncTime() {
        // Minute precision is enough because the value is only stored in settings as the last sync
        // time.
        String dateString = DateUtils.formatNow("yyyy-MM-dd HH:mm");
        settings.setDeviceLastSynced(dateString);
    }

    // 改变由satr参数指定的参数：变化量的正负，bits长度的少一位
    public static int applyDelta(int intDefault, String bits) {
        int delta = Integer.valueOf(Integer.parseInt(bits.substring(1, bits.length()), 2));
        // A magnitude of exactly 255 counts as no change. For example, applyDelta(1000,
        // "111111111") returns 1000.
        if (delta == 255){
            delta = 0;
        }
        switch (bits.substring(0, 1)) {
            // Ok this is a negative number.
            case "0":
                intDefault = intDefault - delta;
                break;
            // Ok this is a postiive number.
            case "1":
                intDefault = intDefault + delta;
                break;
            default:
                intDefault = 0;
                break;
        }
        Log.d("WDBBleServicePresenter","接受参数  修改结果  "+intDefault);
        return intDefault;
    }


    @SuppressLint("SimpleDateFormat")
    private void saveSleepSummary(String dateString, int year, int month, int day) {
        int week = AppUtil.getWeek(dateString);
        // 将睡眠数据存入数据库
        QueryBuilder<BleActivityRecord> qb = DaoManager.getInstance(context).getWdbSleepDao().queryBuilder();
        qb.where(WdbSleepDao.Properties.Mid.eq(memberId), new WhereCondition[0]);
        qb.where(WdbSleepDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
        qb.where(WdbSleepDao.Properties.Date.eq(dateString), new WhereCondition[0]);
        qb.where(WdbSleepDao.Properties.Subsection.eq(true), new WhereCondition[0]);

        List<BleActivityRecord> sleepRecords = qb.build().list();

        int deep = 0, weak = 0, wake = 0;
        for (BleActivityRecord sleep : sleepRecords) {
            switch (sleep.getSportStep()) {
                case 0:
                    deep = deep + 60;
                    break;
                case 1:
                    weak = weak + 60;
                    break;
                case 2:
                    wake = wake + 60;
                    break;
            }
        }

        BLESleep sleepRecord = new BLESleep();
        sleepRecord.setBleMac(bleMac);                             //蓝牙手环mac地址
        sleepRecord.setMid(memberId);                         //用户ID
        sleepRecord.setDeviceType(0);                                //计步设备种类
        sleepRecord.setSubsection(false);                        //是否分段记录
        sleepRecord.setDate(dateString);                       //当前日期
        sleepRecord.setYear(year);                             //当前年
        sleepRecord.setMonth(month);                            //当前月
        sleepRecord.setWeek(week);                             //星期
        sleepRecord.setDay(day);                              //日
        sleepRecord.setWeakSleep(weak);                      //弱度睡眠时间
        sleepRecord.setWakeTime(wake);                      //清醒时间
        sleepRecord.setDeepSleep(deep);                      //深度睡眠时间
        //插入数据库
        dataStore.saveSleep(sleepRecord);
    }

    // 保存步数记录
    @SuppressLint("SimpleDateFormat")
    private void saveStepRecord(WdbSteps wdbSteps) {
        try {
            // bleMac is reloaded here: device type 0 uses getDeviceAddress and any other type uses
            // getBleDeviceAddress. Both the deletion query and the saved row use this value.
            bleMac = settings.getDeviceType() == 0 ? settings.getDeviceAddress() : settings.getBleDeviceAddress();
            // 解析新的步数数据
            String stepsDateTime = wdbSteps.getDateTime();
            Date stepsDate = DateUtils.parseDateTime(stepsDateTime);
            String dateString = DateUtils.formatDate(stepsDate, "yyyy-MM-dd");
            int stepNum = wdbSteps.getStepNum();
            // 距离
            float distance = stepsToDistance(stepNum);
            // 将旧的（当前）步数记录清除
            QueryBuilder<WdbSteps> qb = DaoManager.getInstance(context).getWdbStepsDao().queryBuilder();
            qb.where(WdbStepsDao.Properties.Mid.eq(memberId), new WhereCondition[0]);
            qb.where(WdbStepsDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
            qb.where(WdbStepsDao.Properties.DateTime.eq(stepsDateTime), new WhereCondition[0]);
            qb.where(WdbStepsDao.Properties.Subsection.eq(true), new WhereCondition[0]);
            List<WdbSteps> stepsArray = qb.build().list();
            if (stepsArray.size() > 0) {
                for (WdbSteps step : stepsArray) {
                    dataStore.deleteWdbSteps(step);
                }
            }

            //热量消耗
            float calorie = stepsToCalories(stepNum);

            wdbSteps.setBleMac(bleMac);                           //蓝牙手环mac地址
            wdbSteps.setMid(memberId);                       //用户ID
            wdbSteps.setDeviceType(0);                              //计步设备种类
            wdbSteps.setDate(dateString);                     //当前日期
            wdbSteps.setSubsection(true);                   //是否分段记录
            wdbSteps.setHour(wdbSteps.getHour());                   //当前钟点
            wdbSteps.setStepNum(stepNum);                        //步数
            wdbSteps.setCalorie(calorie);                          //消耗卡路里
            wdbSteps.setDistance(distance);                         //里程
            dataStore.saveSteps(wdbSteps);
            // Pushes this segment's distance and calories to StepDataWriter under the segment's
            // own date.
            notifyStatistics(stepsDate, distance, calorie);

            // 若新的步数记录不是当天，则自动同步当天步数
            if (!this.isToday(dateString)) {
                this.syncDailySteps(stepsDateTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits one -73 packet into two 9-byte entries: bytes 1–9 and bytes 10–18. Byte 0, the
     * command, is dropped. The payload must be at least 19 bytes, or System.arraycopy throws
     * IndexOutOfBoundsException.
     */
    public static List<byte[]> splitPayloadPair(byte[] payload) {
        List<byte[]> out=new ArrayList<>();
        byte[] first=new byte[9];
        byte[] second=new byte[9];
        System.arraycopy(payload,1,first,0,first.length);
        System.arraycopy(payload,10,second,0,first.length);
        out.add(first);
        out.add(second);
        return out;
    }
    /**
     * Turns the bytes into lowercase hex and then into a binary string through HexUtils. The
     * result is the sign-plus-magnitude string that applyDelta reads.
     */
    public static String decodeHexPayload(byte[] eventPayload) {
        String binaryString = bytesToHex(eventPayload);

        return HexUtils.hexToBinary(binaryString);
    }
    /**
     * Reads the bytes as an unsigned big-endian number through a hex string. For example, {0x01,
     * 0x2C} becomes "012c", which is 300. Null or empty input gives a null string and parseInt
     * throws. Four bytes above 0x7fffffff do not fit an int and also throw NumberFormatException.
     */
    public static int bytesToInt(byte[] bytes) {
        return Integer.parseInt(toHexStringLower(bytes), 16);
    }
    /**
     * Writes two chars per byte, high nibble first. The & 0xff turns a signed byte such as -1 into
     * 255 before indexing, so -1 becomes "ff".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] buf = new char[bytes.length * 2];
        int index = 0;
        for(byte b : bytes) { // 利用位运算进行转换
            int unsignedInt = b&0xff;
            buf[index++] = HEX_DIGITS[unsignedInt >>> 4];
            buf[index++] = HEX_DIGITS[unsignedInt & 0x0f];
        }
        return new String(buf);
    }


    /**
     * @param date
     * @return 将日期字符串格式化成yyyy-MM-dd类型（月、日补0）
     */
    @SuppressLint("SimpleDateFormat")
    private String normalizeDate(String date) {
        String[] dateArry = date.split("-");
        String year = dateArry[0];
        String month = dateArry[1];
        String day = dateArry[2];
        // 若月份是个位数，补0
        if (month.length() == 1) {
            month = "0" + month;
        }
        // 若日期是个位数，补0
        if (day.length() == 1) {
            day = "0" + day;
        }
        return year + "-" + month + "-" + day;
    }


    /*****************************
     * 功能     : 处理手环设置部分
     * @param message
     ******************************/
    @SuppressLint("SetTextI18n")
    private void handleSettingPacket(byte[] message) {
        // 电量
        byte b = message[3];
        settings.setDeviceElectricity(b);
        sendBroadcastAction("com.dradanor.setting");
        return;

    }


    /*****************************
     * 功能     : 把字节数组转成16进制字符串
     ******************************/
    public static String toHexStringLower(byte[] bytes) {
        StringBuilder builder = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                String s = Integer.toHexString(bytes[i] & 0xFF);
                if (s.length() < 2) {
                    builder.append(0); // 左補零
                }
                builder.append(s);
            }
        } else {
            return null;
        }
        return builder.toString().toLowerCase();
    }


    /**
     * @param date
     * @return 判断是否是当天
     */
    @SuppressLint("SimpleDateFormat")
    private boolean isToday(String date) {
        String today = DateUtils.formatNow("yyyy-MM-dd");
        String dateString = normalizeDate(today);
        if (dateString.equals(date)) {
            return true;
        }
        return false;
    }

    /*****************************
     * 功能     : 发送广播
     * @param action
     ******************************/
    private void sendBroadcastAction(String action) {

        Intent intent = new Intent();
        intent.setAction(action);
        AppUtils.getContext().sendBroadcast(intent);
    }


    /*****************************
     * 功能     : 同步当天步数
     * @param stepDate 本地保存最新的那一条数据时间
     ******************************/
    @SuppressLint("SimpleDateFormat")
    private void syncDailySteps(String stepDate) {
        try {
            Date date = DateUtils.parseDateTime(stepDate);
            String dateString = DateUtils.formatDate(date, "yyyy-MM-dd");
            int week = AppUtil.getWeek(dateString);
            int year = DateUtils.getYear(date);
            int month = DateUtils.getMonth(date);
            int day = DateUtils.getDayOfMonth(date);
            // 将数据汇总
            QueryBuilder<WdbSteps> qb = DaoManager.getInstance(AppUtils.getContext()).getWdbStepsDao().queryBuilder();
            qb.where(WdbStepsDao.Properties.Mid.eq(memberId), new WhereCondition[0]);
            qb.where(WdbStepsDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
            qb.where(WdbStepsDao.Properties.Date.eq(dateString), new WhereCondition[0]);
            qb.where(WdbStepsDao.Properties.Subsection.eq(true), new WhereCondition[0]);

            List<WdbSteps> stepsArray = qb.build().list();
            int stepNum = 0;
            if ((stepsArray != null) && (!stepsArray.isEmpty())) {
                for (int i = 0; i < stepsArray.size(); i++) {
                    WdbSteps step = stepsArray.get(i);
                    stepNum += step.getStepNum();
                }
            }

            // 查询当天的汇总记录
            qb = DaoManager.getInstance(AppUtils.getContext()).getWdbStepsDao().queryBuilder();
            qb.where(WdbStepsDao.Properties.Mid.eq(memberId), new WhereCondition[0]);
            qb.where(WdbStepsDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
            qb.where(WdbStepsDao.Properties.Date.eq(dateString), new WhereCondition[0]);
            qb.where(WdbStepsDao.Properties.Subsection.eq(false), new WhereCondition[0]);
            qb.limit(1);

            List<WdbSteps> stepsArray1 = qb.build().list();

            WdbSteps wdbSteps = null;
            if (stepsArray1 != null && !stepsArray1.isEmpty()) {
                wdbSteps = stepsArray1.get(0);
            } else {
                wdbSteps = new WdbSteps();
            }

            // 距离
            float distance = stepsToDistance(stepNum);

            //热量消耗 卡
            float calorie = stepsToCalories(stepNum);

            wdbSteps.setBleMac(bleMac);                           //蓝牙手环mac地址
            wdbSteps.setMid(memberId);                       //用户ID
            wdbSteps.setDeviceType(0);                              //计步设备种类
            wdbSteps.setDate(dateString);                     //当前日期
            wdbSteps.setYear(year);                           //当前年
            wdbSteps.setMonth(month);                          //当前月
            wdbSteps.setWeek(week);
            wdbSteps.setDay(day);                            //日
            wdbSteps.setSubsection(false);                  //是否分段记录
            wdbSteps.setStepNum(stepNum);                        //步数
            wdbSteps.setCalorie(calorie);                          //消耗卡路里
            wdbSteps.setDistance(distance);                         //里程
            dataStore.saveSteps(wdbSteps);
            // With the Google Fit option on, the first start inserts the total and later runs
            // update it with the current time as the timestamp.
            if (UserSettings.getInstance().getGoogleFitOpen()) {
                if (settings.getFirstStart()) {
                    StepDataWriter.getInstance().insertStepData(stepNum);
                } else {
                    StepDataWriter.getInstance().updateStepData(stepNum, new Date());
                }
            }
            notifyStatistics(date, distance, calorie);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps j, the char offset of a 4-char group in the sleep payload, to a minute slot: 0→0, 4→10,
     * 8→20, 12→30, 16→40, 20→50. Any other offset is returned unchanged, so a seventh group at
     * offset 24 gets minute 24.
     */
    private int mapSleepMinute(int tempInt) {
        switch (tempInt) {
            case 0:
                tempInt = 0;
                break;
            case 4:
                tempInt = 10;
                break;
            case 8:
                tempInt = 20;
                break;
            case 12:
                tempInt = 30;
                break;
            case 16:
                tempInt = 40;
                break;
            case 20:
                tempInt = 50;
                break;
        }
        return tempInt;
    }

    /**
     * 计算热量卡路里
     *
     * @return
     */
    private float stepsToCalories(int steps) {
        // Works out to steps × 0.03822, because 70 × 70 × 78 = 382,200 and that is divided by
        // 10,000,000. For example, 1000 steps give 38.22.
        return steps * 70.0f * 70.0f * 78.0f / 10000000;
    }

    /**
     * 计算米数
     *
     * @return
     */
    private float stepsToDistance(int steps) {
        // steps × 70 ÷ 100,000, then rounded half-up to one decimal place. For example, 1234 steps
        // give 0.8638, which becomes 0.9; counts under about 72 round to 0.0.
        float distance = (float) (steps * 70.0 / 100000);
        distance = (float) new BigDecimal(distance).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        return distance;
    }

    /**
     * Divides by 1,000,000 and keeps six decimals; for example, 31234567 becomes 31.234567. The
     * decimal separator is forced to '.', because under a locale that formats with ','
     * Double.parseDouble would reject the formatted text.
     */
    public static Double rawToCoordinate(int raw) {
        double value = Double.valueOf(raw) / 1000000.0;
        java.text.DecimalFormat decimalFormat=new java.text.DecimalFormat("#.000000");
        java.text.DecimalFormatSymbols decimalFormatSymbols = new java.text.DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        return Double.parseDouble(decimalFormat.format(value));
    }

    /**
     * device must already be set by onConnectStateChanged. The address becomes bleMac, and the
     * address, name and bound flag are saved to settings so loadSettings restores them later.
     */
    private void onDeviceConnected() {
        isBound = true;
        bleMac = device.getAddress();
        settings.setBleDeviceAddress(bleMac);
        settings.setBleDeviceName(device.getName());
        settings.setBleBindingSuccess(isBound);
    }

    /**
     * Weight and height must start with an integer before any '-'; otherwise Integer.valueOf
     * throws NumberFormatException and the connection state below is never loaded.
     */
    private void loadSettings() {
        int sex = settings.getGenderValue();
        String weight = settings.getUserWeight();
        String height = settings.getUserHeight();
        String birthday = settings.getUserBirthday();
        int user_weight = Integer.valueOf(weight.split("-")[0].trim());
        int user_height = Integer.valueOf(height.split("-")[0].trim());
        int goalStep = settings.getGoalSteps();
        memberId = settings.getUserId();
        //加载蓝牙手环
        bleMac = settings.getBleDeviceAddress();
        //连接状态
        isDisconnected = settings.getBleHandDisconnect();
        isBound = settings.getBleBindingSuccess();
    }


    /*****************************
     * 功能     : 暂停数据同步
     ******************************/
    private void pauseDataManager() {
        // Sends the watch the current time. onTimeSync calls this after stopDataSync.
        dataManager.sendCurrentTime();
    }

    /**
     * Sends the feature command, then requests hourly data for the current hour on a 0–23 clock.
     * The sync time is recorded and the reminder broadcast is sent only after both requests have
     * gone out.
     */
    private void startSyncSession() {
        dataManager.sendFeatureCommand();
        // 获取 当前时间的 24小时制
        String hourToString = new SimpleDateFormat("HH").format(new Date());
        //同步数据，第一个参数公历时间，第二个是默认时区24小时
        dataManager.syncHourlyData(new Date(), Integer.valueOf(hourToString));
        // 记录同步时间
        this.saveSyncTime();
        // 发送提醒广播
         sendBroadcastAction("com.dradanor.reminder");
    }

    private boolean isCameraForeground(){
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the top activity of the first task; with no task the camera is not in front.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (runningTasks.isEmpty()) {
            return false;
        }
        // Only the top activity's class name is compared; extras and task details are not checked.
        ComponentName cn = runningTasks.get(0).topActivity;
        return cn.getClassName().equals(CameraActivity.class.getName());
    }

    /**
     * If the camera screen is in front, a local broadcast asks it to take a picture. Otherwise the
     * camera activity is opened instead of the picture being taken.
     */
    protected void triggerRemotePhoto() {
        Log.d("WDBBleServicePresenter", "remotelyPhotographed: 拍照");
        boolean foreground = isCameraForeground();
        if(foreground){
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(CameraActivity.ACTION_TAKE_PICTURES));
        }else{
            Intent intent = new Intent(context, CameraActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onFailure2() {
    }

    @Override
    public void onSyncStart() {
        dataManager.sendHeartRateSetting();
        dataManager.sendFeatureCommand();
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        if (bleMac.equals(device.getAddress())) {
            if (!isBound) {
                return;
            }
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
            view.showDevice(device);
        }
    }

    /**
     * Saves the day's running total as the summary row (Subsection false) and overwrites its steps
     * instead of adding to them. For a "yyyy-MM-dd HH:mm:ss" input, normalizeDate leaves the
     * string unchanged. A parse failure falls back to the current time.
     */
    public void saveCurrentSteps(WdbSteps wdbSteps) {
        String stepsDateTime = normalizeDate(wdbSteps.getDateTime());

        Date stepsDate;
        try {
            stepsDate = DateUtils.parseDateTime(stepsDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            stepsDate = new Date();
        }
        String dateString = DateUtils.formatDate(stepsDate, "yyyy-MM-dd");
        int week = AppUtil.getWeek(dateString);
        int year = DateUtils.getYear(stepsDate);
        int month = DateUtils.getMonth(stepsDate);
        int day = DateUtils.getDayOfMonth(stepsDate);
        int step = wdbSteps.getStepNum();
        QueryBuilder<WdbSteps> qb = DaoManager.getInstance(AppUtils.getContext()).getWdbStepsDao().queryBuilder();
        qb.where(WdbStepsDao.Properties.Mid.eq(memberId), new WhereCondition[0]);
        qb.where(WdbStepsDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
        qb.where(WdbStepsDao.Properties.Date.eq(dateString), new WhereCondition[0]);
        qb.where(WdbStepsDao.Properties.Subsection.eq(false), new WhereCondition[0]);
        qb.limit(1);
        List<WdbSteps> stepsArray = qb.build().list();
        // With limit(1), an existing summary row replaces the passed object, so its row is
        // updated. Without one, the passed object is saved as a new row.
        if (stepsArray != null && stepsArray.size() == 1) {
            wdbSteps = stepsArray.get(0);
        }

        float distance = stepsToDistance(step);
        // 消耗卡路里
        float calorie = stepsToCalories(step);


        wdbSteps.setBleMac(bleMac);                           //蓝牙手环mac地址
        wdbSteps.setMid(memberId);                       //用户ID
        wdbSteps.setDeviceType(0);                              //计步设备种类
        wdbSteps.setDate(dateString);                     //当前日期
        // The summary row keeps only the date fields; its dateTime is cleared so it does not match
        // the per-dateTime lookups of segmented rows.
        wdbSteps.setDateTime(null);                  //时间
        wdbSteps.setSubsection(false);                  //是否分段记录
        wdbSteps.setYear(year);                           //当前年
        wdbSteps.setMonth(month);                          //当前月
        wdbSteps.setWeek(week);
        wdbSteps.setDay(day);                            //日
        wdbSteps.setStepNum(step);                        //步数
        wdbSteps.setCalorie(calorie);                          //消耗卡路里
        wdbSteps.setDistance(distance);                         //里程

        //插入数据
        dataStore.saveSteps(wdbSteps);

        if (UserSettings.getInstance().getGoogleFitOpen()) {
            if (settings.getFirstStart()) {
                StepDataWriter.getInstance().insertStepData(step);
            } else {
                StepDataWriter.getInstance().updateStepData(step, new Date());
            }
        }
        notifyStatistics(stepsDate, distance, calorie);
        // 通知界面榜显示当前时间步数
        sendBroadcastAction("com.dradanor.today");
    }


    /**
     * Saves each session unless a row already exists with the same watch address and start time.
     * Sessions that already exist are skipped and left unchanged.
     */
    public void saveSportRecords(ArrayList<BleSportSession> listSport) {
        for (int i = 0; i < listSport.size(); i++) {
            BleSportSession sportRecordDTO = listSport.get(i);
            Date startTime = sportRecordDTO.getStartTime();
            QueryBuilder<BleSportSession> qb = DaoManager.getInstance(AppUtils.getContext()).getWdbSportDao().queryBuilder();
            qb.where(WdbSportDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
            qb.where(WdbSportDao.Properties.StartTime.eq(startTime), new WhereCondition[0]);
            List<BleSportSession> sportArray = qb.build().list();
            if (sportArray == null || sportArray.size() == 0) {
                String dateHour = DateUtils.formatDate(startTime, "yyyy-MM-dd");
                int year = DateUtils.getYear(startTime);
                int month = DateUtils.getMonth(startTime);
                int day = DateUtils.getDayOfMonth(startTime);
                sportRecordDTO.setBleMac(bleMac);
                sportRecordDTO.setMid(memberId);
                sportRecordDTO.setDeviceType(0);
                sportRecordDTO.setDate(dateHour);
                sportRecordDTO.setYear(year);
                sportRecordDTO.setMonth(month);
                sportRecordDTO.setDay(day);
                dataStore.saveSport(sportRecordDTO);
                // The sport broadcast only fires here when the list's last session is new. If that
                // last one already existed, only the handler's delayed broadcast announces the
                // save.
                if (i == listSport.size() - 1) {
                    sendBroadcastAction("com.dradanor.sport");
                }
            }
        }
    }

    //访问数据 (连接状态变化)
    @Override
    public void onConnectStateChanged(boolean ok, BluetoothDevice device) {
        //记录当前的连接信息
        this.device = device;
        //设置连接状态
        isDisconnected = false;
        settings.setBleConnect(true);
        settings.setBleHandDisconnect(isDisconnected);
        if (isBound) {
            try {
                if (device != null && device.getAddress().equals(bleMac)) {
                    startSyncSession();
                } else {
                    view.refreshView();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logMessage("Acme连接回调   " + e.toString());
            }
        } else {
            if (ok) {
                //设备连接上，储存数据
                onDeviceConnected();
                startSyncSession();
            }
        }
    }

    /**
     * Fills the date fields and saves each heart-rate entry, then sends it to StepDataWriter as
     * type 2. An entry whose dateTime does not parse is skipped, and the loop goes on with the
     * next one.
     */
    public void saveHeartRates(ArrayList<WdbHeartRate> listHeart) {
        for (int i = 0; i < listHeart.size(); i++) {
            try {
                WdbHeartRate wdbHeartRate = listHeart.get(i);
                Date date = DateUtils.parseDateTime(wdbHeartRate.getDateTime());
                String dateString = DateUtils.formatDate(date, "yyyy-MM-dd");
                int week = AppUtil.getWeek(dateString);
                int year = DateUtils.getYear(date);
                int month = DateUtils.getMonth(date);
                int day = DateUtils.getDayOfMonth(date);
                int hour = DateUtils.getHourOfDay(date);
                wdbHeartRate.setBleMac(bleMac);                           //蓝牙手环mac地址
                wdbHeartRate.setMid(memberId);                       //用户ID
                wdbHeartRate.setDeviceType(0);                              //计步设备种类
                wdbHeartRate.setDate(dateString);                     //当前日期
                wdbHeartRate.setYear(year);                           //当前年
                wdbHeartRate.setMonth(month);                          //当前月
                wdbHeartRate.setWeek(week);                          //星期
                wdbHeartRate.setDay(day);                            //日
                wdbHeartRate.setHour(hour);                          //钟点
                dataStore.saveHeartRate(wdbHeartRate);
                StepDataWriter.getInstance().insertOrUpdateData(2, wdbHeartRate.getHeartRate().intValue(), date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the distance to StepDataWriter as type 1 and the calories as type 0, both under the
     * same date.
     */
    private void notifyStatistics(Date date, float kilometer, float kcal) {
        StepDataWriter.getInstance().insertOrUpdateData(1, kilometer, date);
        StepDataWriter.getInstance().insertOrUpdateData(0, kcal, date);
    }



    @Override
    public void onBindChanged(boolean isHand) {
        //设置连接状态
        isDisconnected = isHand;
        settings.setBleConnect(false);
        settings.setBleHandDisconnect(isDisconnected);
        Log.e("WDBBleServicePresenter", "disconnect: isHand = " + isHand);
        if (isHand) {
            //手动断开连接
            isBound = false;
            settings.setBleDeviceAddress("");
            settings.setBleDeviceName("");
            settings.setDeviceElectricity(0);

            return;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            view.showConnectState(false, false);
            try {
                //延迟一段时间重新连接
                Thread.sleep(200);
                //自动连接
                tryResumeSync();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRawCommand(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        //数据内容
        switch (bytes[0]) {
            case -11:
                triggerRemotePhoto();
                break;
            case 38: {
                // The step count is the six hex chars after the first four; the last two chars are
                // dropped. For example, "001234" there gives 4660 steps.
                String stepNum = HexUtils.bytesToHexString(bytes);
                stepNum = stepNum.substring(4, stepNum.length() - 2);
                stepNum = stepNum.substring(0, 6);
                int steps = Integer.parseInt(stepNum, 16);
                String dateTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
                // The previous total must be read before saveCurrentSteps overwrites it. For
                // example, a previous total of 500 and a new reading of 620 save a 120-step
                // segment for the current hour.
                int oldSteps = getTodaySteps();
                WdbSteps wdbSteps = new WdbSteps();
                wdbSteps.setDateTime(dateTime);
                wdbSteps.setStepNum(steps);
                saveCurrentSteps(wdbSteps);
                int newStep = steps - oldSteps;
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // When the day's stored total is 0, as on the day's first reading, only the total
                // is saved and no segment is written.
                if (oldSteps != 0) {
                    //实时步数
                    if (newStep > 0) {
                        WdbSteps wdb = new WdbSteps();
                        wdb.setDateTime(dateTime);
                        wdb.setStepNum(newStep);
                        wdb.setHour(hour);
                        saveStepRecord(wdb);
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 2000);
                    }

                }
                break;
            }
            case -10:
                AppUtil.handleCommand(bytes,context);
                break;
            case -13:
                // Only a packet of exactly 4 bytes with a fourth byte of 1 is passed to
                // SettingsManager.
                if(bytes.length == 4) {
                    if (bytes[3] == 0x01) {
                        SettingsManager.getInstance(context).handleDeviceRequest();
                    }
                }
                break;
            case -29:
                // handleSettingPacket reads index 3, so shorter packets are dropped before it is
                // called.
                if (bytes.length < 4) {
                    break;
                }
                handleSettingPacket(bytes);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 2000);
                break;
            //心跳
            case -79: {
                String stringHearts = HexUtils.bytesToHexString(bytes);
                // The first six hex chars and the last two are dropped. The rest is read as
                // 12-char entries, and the first two chars of each are its index.
                stringHearts = stringHearts.substring(6, stringHearts.length() - 2);
                ArrayList<WdbHeartRate> heartList = new ArrayList<WdbHeartRate>();
                WdbHeartRate wdbHeartRate = new WdbHeartRate();
                for (int i = 0; i < stringHearts.length(); i += 12) {
                    if (i + 12 > stringHearts.length()) {
                        // A trailing partial entry returns from onRawCommand. The heart rates
                        // collected so far are then not saved, and no broadcast is scheduled.
                        return;
                    }
                    String stringHeart = stringHearts.substring(i, i + 12);
                    int xuhao = Integer.parseInt(stringHeart.substring(0, 2), 16);
                    //  某一天的心跳
                    if (xuhao == 1) {
                        String stringHeart1 = stringHeart.substring(2, stringHeart.length());
                        stringHeart1 = stringHeart1.substring(0, stringHeart1.length() - 2);
                        byte[] bytes1 = new byte[4];
                        bytes1[0] = (byte) Integer.parseInt(stringHeart1.substring(0, 2), 16);
                        bytes1[1] = (byte) Integer.parseInt(stringHeart1.substring(2, 4), 16);
                        bytes1[2] = (byte) Integer.parseInt(stringHeart1.substring(4, 6), 16);
                        bytes1[3] = (byte) Integer.parseInt(stringHeart1.substring(6, 8), 16);
                        Calendar calendar = WdbBluetoothManager.bytesToCalendar(bytes1);
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String stringTime = sdf.format(calendar.getTime());
                        stringTime = DateUtils.convertToGmt(stringTime);
                        String stringHeart2 = stringHeart.substring(2, stringHeart.length());
                        int heart = Integer.parseInt(stringHeart2.substring(stringHeart2.length() - 2, stringHeart2.length()), 16);
                        // A heart rate of 0 is not stored.
                        if (heart != 0) {
                            wdbHeartRate = new WdbHeartRate();
                            wdbHeartRate.setDateTime(stringTime);
                             wdbHeartRate.setHeartRate(heart);
                            wdbHeartRate.setSubsection(true);
                            heartList.add(wdbHeartRate);
                        }
                    }
                }
                saveHeartRates(heartList);
                heartList.clear();
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 2000);
                break;
            }
            //心率
            case -103: {
                if (bytes.length < 8) {
                    break;
                }
                // The heart rate is read from bytes 6 and 7 as an unsigned big-endian number, and
                // the record is stamped with the current time, not a time from the packet.
                int heart = bytesToInt(new byte[]{bytes[6], bytes[7]});
                if (heart != 0) {
                    Date date = new Date();
                    WdbHeartRate heartRecord = new WdbHeartRate();
                    String dateString = DateUtils.formatDate(date, "yyyy-MM-dd");
                    int week = AppUtil.getWeek(dateString);
                    int year = DateUtils.getYear(date);
                    int month = DateUtils.getMonth(date);
                    int day = DateUtils.getDayOfMonth(date);
                    int hour = DateUtils.getHourOfDay(date);
                    heartRecord.setBleMac(bleMac);                           //蓝牙手环mac地址
                    heartRecord.setMid(memberId);                       //用户ID
                    heartRecord.setDeviceType(0);                              //计步设备种类
                    heartRecord.setDate(dateString);                     //当前日期
                    heartRecord.setYear(year);                           //当前年
                    heartRecord.setMonth(month);                          //当前月
                    heartRecord.setWeek(week);                          //星期
                    heartRecord.setDay(day);                            //日
                    heartRecord.setHour(hour);                          //钟点
                    heartRecord.setHeartRate(heart);
                    heartRecord.setSubsection(true);
                    heartRecord.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
                    dataStore.saveHeartRate(heartRecord);
                }
                handler.removeMessages(1);
                // This packet schedules the broadcast 1 s ahead instead of 2 s.
                handler.sendEmptyMessageDelayed(1, 1000);
                break;
            }
            //睡眠
            case 36: {
                String sleepString = HexUtils.bytesToHexString(bytes);
                // After the first four and last two hex chars are dropped, the next eight chars
                // are year, month, day and hour, one byte each. The rest is a series of 4-char
                // groups, each read through HexUtils as a binary string.
                sleepString = sleepString.substring(4, (sleepString.length() - 2));
                int sleepYear = Integer.parseInt(sleepString.substring(0, 2), 16);
                int sleepMonth = Integer.parseInt(sleepString.substring(2, 4), 16);
                int sleepDay = Integer.parseInt(sleepString.substring(4, 6), 16);
                int sleepHour = Integer.parseInt(sleepString.substring(6, 8), 16);
                List<Map<String, Object>> sleep = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                sleepString = sleepString.substring(8, sleepString.length());
                BleActivityRecord activityRecord;
                int step = 0;
                for (int j = 0; j < sleepString.length(); j = j + 4) {
                    String sleepString1 = sleepString.substring(j, j + 4);
                    sleepString1 = HexUtils.hexToBinary(sleepString1);
                    // The first two bits of each group choose its kind: "00" adds the remaining
                    // bits to the hour's step total, and "01" is a sleep slot. Other codes fall
                    // through and the group is ignored.
                    String sleepCode = sleepString1.substring(0, 2);
                    switch (sleepCode) {
                        //运动
                        case "00":
                            int step1 = Integer.parseInt(sleepString1.substring(2, sleepString1.length()), 2);
                            step += step1;
                            String currentDateHour = "20" + sleepYear + "-" + sleepMonth + "-" + sleepDay + " " + sleepHour;
                            continue;
                        //睡眠记录
                        case "01":
                            String byteToBit = Integer.parseInt(sleepString1.substring(2, sleepString1.length()), 2) + "";
                            // The remaining bits are compared as a decimal string: 31 saves sleep
                            // mode 0, 11 saves mode 1, 1 saves mode 2, and any other value skips
                            // the group.
                            switch (byteToBit) {
                                case "31": {
                                    String data = "20" + sleepYear + "-" + sleepMonth + "-" + sleepDay;
                                    data = normalizeDate(data);
                                    int currentWeek = AppUtil.getWeek(data);
                                    int year = Integer.valueOf("20" + sleepYear);
                                    // 将睡眠数据存入数据库
                                    QueryBuilder<BleActivityRecord> qb = DaoManager.getInstance(AppUtils.getContext()).getWdbSleepDao().queryBuilder();
                                    qb.where(WdbSleepDao.Properties.Mid.eq(memberId), new WhereCondition[0]);
                                    qb.where(WdbSleepDao.Properties.Date.eq(data), new WhereCondition[0]);
                                    qb.where(WdbSleepDao.Properties.DateHour.eq(sleepHour), new WhereCondition[0]);
                                    qb.where(WdbSleepDao.Properties.DateMin.eq(mapSleepMinute(j)), new WhereCondition[0]);
                                    qb.where(WdbSleepDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
                                    qb.where(WdbSleepDao.Properties.SleepMode.eq(0), new WhereCondition[0]);
                                    List<BleActivityRecord> sportArray = qb.build().list();
                                    // A slot that already exists returns from onRawCommand. This
                                    // stops the remaining groups, the hour's step segment, the
                                    // sleep summary and the broadcast as well.
                                    if (sportArray.size() > 0) {
                                        return;
                                    }
                                    activityRecord = new BleActivityRecord();
                                    activityRecord.setBleMac(bleMac);                             //蓝牙手环mac地址
                                    activityRecord.setMid(memberId);                         //用户ID
                                    activityRecord.setDeviceType(0);                                //计步设备种类
                                    activityRecord.setSubsection(true);                  //是否分段记录
                                    activityRecord.setDate(data);                       //当前日期
                                    activityRecord.setYear(year);                       //当前年
                                    activityRecord.setMonth(sleepMonth);                      //当前月
                                    activityRecord.setWeek(currentWeek);                      //星期
                                    activityRecord.setDay(sleepDay);                        //日
                                    activityRecord.setDateHour(sleepHour);                      //钟点
                                    activityRecord.setDateMin(mapSleepMinute(j));                    //分钟
                                    activityRecord.setSleepMode(0);                   //睡眠模式
                                    break;
                                }
                                case "11": {
                                    String data = "20" + sleepYear + "-" + sleepMonth + "-" + sleepDay;
                                    data = normalizeDate(data);
                                    int currentWeek = AppUtil.getWeek(data);
                                    int year = Integer.valueOf("20" + sleepYear);
                                    // 将睡眠数据存入数据库
                                    QueryBuilder<BleActivityRecord> qb = DaoManager.getInstance(AppUtils.getContext()).getWdbSleepDao().queryBuilder();
                                    qb.where(WdbSleepDao.Properties.Mid.eq(memberId), new WhereCondition[0]);
                                    qb.where(WdbSleepDao.Properties.Date.eq(data), new WhereCondition[0]);
                                    qb.where(WdbSleepDao.Properties.DateHour.eq(sleepHour), new WhereCondition[0]);
                                    qb.where(WdbSleepDao.Properties.DateMin.eq(mapSleepMinute(j)), new WhereCondition[0]);
                                    qb.where(WdbSleepDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
                                    qb.where(WdbSleepDao.Properties.SleepMode.eq(1), new WhereCondition[0]);
                                    List<BleActivityRecord> sportArray = qb.build().list();
                                    if (sportArray.size() > 0) {
                                        return;
                                    }
                                    activityRecord = new BleActivityRecord();
                                    activityRecord.setBleMac(bleMac);                             //蓝牙手环mac地址
                                    activityRecord.setMid(memberId);                         //用户ID
                                    activityRecord.setDeviceType(0);                                //计步设备种类
                                    activityRecord.setSubsection(true);                  //是否分段记录
                                    activityRecord.setDate(data);                       //当前日期
                                    activityRecord.setYear(year);                       //当前年
                                    activityRecord.setMonth(sleepMonth);                      //当前月
                                    activityRecord.setWeek(currentWeek);                      //星期
                                    activityRecord.setDay(sleepDay);                        //日
                                    activityRecord.setDateHour(sleepHour);                      //钟点
                                    activityRecord.setDateMin(mapSleepMinute(j));                    //分钟
                                    activityRecord.setSleepMode(1);                   //睡眠模式
                                    break;
                                }
                                case "1": {
                                    String data = "20" + sleepYear + "-" + sleepMonth + "-" + sleepDay;
                                    data = normalizeDate(data);
                                    int currentWeek = AppUtil.getWeek(data);
                                    int year = Integer.valueOf("20" + sleepYear);
                                    // 将睡眠数据存入数据库
                                    QueryBuilder<BleActivityRecord> qb = DaoManager.getInstance(AppUtils.getContext()).getWdbSleepDao().queryBuilder();
                                    qb.where(WdbSleepDao.Properties.Mid.eq(memberId), new WhereCondition[0]);
                                    qb.where(WdbSleepDao.Properties.Date.eq(data), new WhereCondition[0]);
                                    qb.where(WdbSleepDao.Properties.DateHour.eq(sleepHour), new WhereCondition[0]);
                                    qb.where(WdbSleepDao.Properties.DateMin.eq(mapSleepMinute(j)), new WhereCondition[0]);
                                    qb.where(WdbSleepDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
                                    qb.where(WdbSleepDao.Properties.SleepMode.eq(2), new WhereCondition[0]);
                                    List<BleActivityRecord> sportArray = qb.build().list();
                                    if (sportArray.size() > 0) {
                                        return;
                                    }
                                    activityRecord = new BleActivityRecord();
                                    activityRecord.setBleMac(bleMac);                             //蓝牙手环mac地址
                                    activityRecord.setMid(memberId);                         //用户ID
                                    activityRecord.setDeviceType(0);                                //计步设备种类
                                    activityRecord.setSubsection(true);                  //是否分段记录
                                    activityRecord.setDate(data);                       //当前日期
                                    activityRecord.setYear(year);                       //当前年
                                    activityRecord.setMonth(sleepMonth);                      //当前月
                                    activityRecord.setWeek(currentWeek);                      //星期
                                    activityRecord.setDay(sleepDay);                        //日
                                    activityRecord.setDateHour(sleepHour);                      //钟点
                                    activityRecord.setDateMin(mapSleepMinute(j));                    //分钟
                                    activityRecord.setSleepMode(2);                   //睡眠模式
                                    break;
                                }
                                default:
                                    continue;
                            }
                            dataStore.saveSleepRecord(activityRecord);
                            break;

                    }
                }
                //运动步数
                String hour = "20" + sleepYear + "-" + sleepMonth + "-" + sleepDay + " " + sleepHour + ":00:00";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateTime1;
                try {
                    Date date = sdf.parse(hour);
                    dateTime1 = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                    dateTime1 = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                }
                WdbSteps wdbSports = new WdbSteps();
                wdbSports.setDateTime(dateTime1);
                wdbSports.setStepNum(step);
                wdbSports.setHour(sleepHour);
                //保存当天的步数
                saveStepRecord(wdbSports);
                //保存当天的睡眠时间
                String dateString = "20" + sleepYear + "-" + sleepMonth + "-" + sleepDay;
                dateString = normalizeDate(dateString);
                int year = Integer.valueOf("20" + sleepYear);
                // Runs after the slots are saved so the day's totals include this packet's slots.
                saveSleepSummary(dateString, year, sleepMonth, sleepDay);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 2000);
                break;
            }
            //运动记录
            case -75: {
                // Reads through byte 12, so shorter packets are dropped. Byte 1 only selects a log
                // message; packets with other status values are still decoded and saved.
                if (bytes.length < 13) {
                    break;
                }
                byte state = bytes[1];
                if (state != 0 && state != 1) {
                    Log.d("Wdb_Sport_Table",
                            state != 2
                            ? "receiveBTDada:   没有匹配结果 " + (int) bytes[1]
                            : "receiveBTDada:   没有运动数据");
                }
                // Bytes 2–5 are the start time and bytes 6–7 the duration in seconds. The end is
                // the start plus duration × 1000 ms, and both times pass through convertToGmt. A
                // parse failure keeps the current time.
                Calendar calendar = WdbBluetoothManager.bytesToCalendar(new byte[]{bytes[2], bytes[3], bytes[4], bytes[5]});
                int duration = bytesToInt(new byte[]{bytes[6], bytes[7]});
                Integer.toHexString(bytes[8] & 0xff);
                // Byte 9 is this packet's index and byte 10 the packet count. Bytes 11–12 are the
                // session's step count.
                int packetIndex = bytesToInt(new byte[]{bytes[9]});
                int packetCount = bytesToInt(new byte[]{bytes[10]});
                int sportSteps = bytesToInt(new byte[]{bytes[11], bytes[12]});
                BleSportSession session = new BleSportSession();
                session.setSportType(Integer.valueOf(bytes[8]));
                String startString = DateUtils.convertToGmt(dateTimeFormat.format(calendar.getTime()));
                Date startTime = new Date();
                try {
                    startTime = dateTimeFormat.parse(startString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                session.setStartTime(startTime);
                String endString = DateUtils.convertToGmt(dateTimeFormat.format(Long.valueOf(calendar.getTimeInMillis()
                        + duration * 1000)));
                Date endTime = new Date();
                try {
                    endTime = dateTimeFormat.parse(endString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                session.setEndTime(endTime);
                session.setStepNum(sportSteps);
                String weight = UserSettings.getInstance().getUserWeight();
                // If no weight is set, 65 is used. With 65 and 1000 steps, calories are 65 × 70 ×
                // 1000 × 1036 ÷ 100,000,000 ≈ 47.14, and distance is 700.0.
                Float userWeight = !weight.isEmpty() ? Float.parseFloat(weight.split("[-]")[0]) : 65.0F;
                session.setDistance((float) (sportSteps * 0.7));
                session.setCalorie(userWeight.floatValue() * 70.0F * sportSteps * 1036.0F / 1E08F);
                sportList.add(session);
                // 最后一包到达后统一保存
                if (packetIndex == packetCount) {
                    saveSportRecords(sportList);
                    sportList.clear();
                }
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 2000);
                break;
            }
            //高精度定位数据
            case -73: {
                // Deltas need an absolute base. They are applied only after a -74 packet left a
                // position (not a no-position packet) with a nonzero raw position. The packet
                // must hold at least 19 bytes for splitPayloadPair.
                if (bytes.length >= 19 && !lastLocationWasNoGps && (latitudeRaw != 0 || longitudeRaw != 0)) {
                    for (byte[] item : splitPayloadPair(bytes)) {
                        // Each entry holds: byte 0 delta seconds, bytes 1–2 latitude delta bits,
                        // bytes 3–4 longitude delta bits, bytes 6–7 step count, and byte 8 heart
                        // rate.
                        int delta = bytesToInt(new byte[]{item[0]});
                        String dataTime1 = decodeHexPayload(new byte[]{item[1], item[2]});
                        String dataTime2 = decodeHexPayload(new byte[]{item[3], item[4]});
                        int step2 = bytesToInt(new byte[]{item[6], item[7]});
                        int heartRate = bytesToInt(new byte[]{item[8]});
                        // The time advances before the duplicate check. A skipped entry still
                        // moves lastGpsEventTime forward but leaves latitudeRaw and longitudeRaw
                        // unchanged.
                        Date date = new Date(lastGpsEventTime.getTime() + (delta * 1000));
                        lastGpsEventTime = date;
                        {
                            // Checking for basic duplicates
                            QueryBuilder<BleHealthRecord> qb = DaoManager.getInstance(AppUtils.getContext()).getWdbSportGPSDao().queryBuilder();
                            qb.where(WdbSportGPSDao.Properties.Date.eq(date), new WhereCondition[0]);
                            List<BleHealthRecord> sportArray = qb.build().list();
                            if (sportArray != null && sportArray.size() > 0) {
                                continue;
                            }
                        }
                        // Both end points are taken from the current base before it is replaced.
                        // The segment runs from the old raw position to the new one, and the next
                        // entry builds on the new one.
                        int latitude = applyDelta(latitudeRaw, dataTime1);
                        int longitude = applyDelta(longitudeRaw, dataTime2);
                        Double startLat = rawToCoordinate(latitudeRaw);
                        Double startLng = rawToCoordinate(longitudeRaw);
                        Double endLat = rawToCoordinate(latitude);
                        Double endLng = rawToCoordinate(longitude);
                        latitudeRaw = latitude;
                        longitudeRaw = longitude;
                        double distance = DistanceUtil.getDistance(startLat, startLng, endLat, endLng);
                        // When the position did not change but steps were counted, distance falls
                        // back to steps × 0.7; for example, 10 steps give 7.0.
                        if(distance <= 0 && step2 > 0){
                            distance = step2 * 0.7d;
                        }
                        {
                            BleHealthRecord loc = new BleHealthRecord();
                            loc.setDate(date);
                            // The stored position is the segment's end point, at the end point's
                            // time. The result holds longitude at index 0 and latitude at index 1.
                            double[] endCorrected = DistanceUtil.transformCoordinate(endLng, endLat);
                            loc.setLatitude(endCorrected[1]);
                            loc.setLongitude(endCorrected[0]);
                            loc.setDistance(distance);
                            Log.d("WDBBleServicePresenter","receiveBTDada: 保存距离  "+distance + " lat " +endCorrected[1]+" lng " + endCorrected[0]+"  时间  "+date.toString());
                            loc.setStepNum(step2);
                            loc.setHeartRate(heartRate);
                            lastGpsPoint = loc;
                            DaoManager.getInstance(AppUtils.getContext()).saveGpsPoint(loc);
                        }
                        {
                            PaceRecord pr = new PaceRecord();
                            pr.setDate(date);
                            // The speed is distance divided by delta seconds, times 3.6; for
                            // example, 10 over 4 gives 2.5 and then 9.0. It is saved only when
                            // both values are positive, so a zero delta never divides.
                            if(delta > 0 && distance > 0){
                                double speed = distance/delta;
                                if(distance > 0) {
                                    pr.setSpeed((speed * 3.6));
                                    DaoManager.getInstance(AppUtils.getContext()).savePace(pr);
                                }
                            }
                        }
                    }
                }
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 2000);
                break;
            }
            //定位数据
            case -74: {
                // tempByte below reads bytes 5–17, so packets shorter than 18 bytes are dropped.
                // Bytes 1–4 give the time, which becomes the new base for the -73 entries that
                // follow.
                if (bytes.length < 18) {
                    break;
                }
                byte[] tempByte = new byte[13];
                System.arraycopy(bytes, 5, tempByte, 0, tempByte.length);
                byte[] byteTime = new byte[4];
                byteTime[0] = bytes[1];
                byteTime[1] = bytes[2];
                byteTime[2] = bytes[3];
                byteTime[3] = bytes[4];
                Calendar calendar = WdbBluetoothManager.bytesToCalendar(byteTime);
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String stringTime2 = sdf2.format(calendar.getTimeInMillis());
                stringTime2 = DateUtils.convertToGmt(stringTime2);
                try {
                    lastGpsEventTime = sdf2.parse(stringTime2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Date date = lastGpsEventTime ;

                QueryBuilder<BleHealthRecord> qb = DaoManager.getInstance(AppUtils.getContext()).getWdbSportGPSDao().queryBuilder();
                qb.where(WdbSportGPSDao.Properties.Date.eq(date), new WhereCondition[0]);
                List<BleHealthRecord> stepsArray = qb.build().list();
                // A point already stored at this time ends the packet before the broadcast is
                // scheduled. The time base above has still been updated.
                if (stepsArray != null && stepsArray.size() > 0) {
                    break;
                }

                BleHealthRecord point = new BleHealthRecord();
                // tempByte 8–9 minus 2000 goes into the year field. tempByte 10–11 is stored as
                // the step count and also drives the fallback distance, and tempByte 12 is stored
                // as the heart rate.
                int year = bytesToInt(new byte[]{tempByte[8], tempByte[9]}) - 2000;
                int speed = bytesToInt(new byte[]{tempByte[10], tempByte[11]});
                int step1 = Integer.parseInt(Integer.toHexString(tempByte[12]&0xFF),16);
                double distance;
                // Any 0xFF among the first eight bytes means there is no fix. A fix clears the
                // no-GPS flag, so later -73 packets apply deltas again.
                if (tempByte[0] != -1 && tempByte[1] != -1 && tempByte[2] != -1 && tempByte[3] != -1 && tempByte[4] != -1 && tempByte[5] != -1 && tempByte[6] != -1 && tempByte[7] != -1) {
                    lastLocationWasNoGps = false;

                    // Each 4-byte value minus its offset becomes a raw coordinate; for example,
                    // 121,234,567 − 90,000,000 gives 31,234,567, which rawToCoordinate turns into
                    // 31.234567.
                    latitudeRaw = bytesToInt(new byte[]{tempByte[0], tempByte[1], tempByte[2], tempByte[3]}) - 90000000; //to coordinate

                    longitudeRaw = bytesToInt(new byte[]{tempByte[4], tempByte[5], tempByte[6], tempByte[7]}) - 180000000; //to coordinate

                    Double dLongitude = rawToCoordinate(longitudeRaw);
                    Double dLatitude = rawToCoordinate(latitudeRaw);

                    double[] loc = DistanceUtil.transformCoordinate(dLongitude, dLatitude);

                    point.setLatitude(loc[1]);
                    point.setLongitude(loc[0]);

                    // Distance is measured from the last saved point when it has a latitude.
                    // Otherwise it is the packet's count × 0.7.
                    if (lastGpsPoint != null && lastGpsPoint.getLatitude() != null)
                        distance = DistanceUtil.getDistance(lastGpsPoint.getLatitude(),lastGpsPoint.getLongitude(), loc[1], loc[0]);
                    else
                        distance = speed * 0.7;
                } else {
                    // Without a fix, the point repeats the last known position, or is left empty
                    // if there is none. latitudeRaw and longitudeRaw keep their old values.
                    lastLocationWasNoGps = true;
                    if(lastGpsPoint != null) {
                        point.setLatitude(lastGpsPoint.getLatitude());
                        point.setLongitude(lastGpsPoint.getLongitude());
                    } else {
                        point.setLatitude(null);
                        point.setLongitude(null);
                    }
                    distance = speed * 0.7;
                }
                point.setDate(date);
                point.setYear(year);
                point.setDistance(distance);
                point.setStepNum(speed);
                point.setHeartRate(step1);
                lastGpsPoint = point;
                DaoManager.getInstance(AppUtils.getContext()).saveGpsPoint(point);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 2000);
                break;
            }
        }
    }

    @Override
    public void onSyncComplete() {
        // Asks the watch for all stored sport GPS data; the answers arrive as -73 and -74 packets.
        dataManager.syncAllSportGps();
    }

    @Override
    public void onSettingsSync() {
        startSyncSession();
    }

    @Override
    public void onTimeSync() {
        // 立即停止蓝牙同步
        this.stopDataSync();
        // 停止数据同步
        this.pauseDataManager();
    }

    @Override
    public void onSuccess2() {
        if (dataStore == null) {
            dataStore = DaoManager.getInstance(AppUtils.getContext());
        }
        //获取用户设置
        settings = UserSettings.getInstance();

        //加载用户设置数据
        loadSettings();

        //尝试重新连接设备，如果计时器在运行   取消计时器
        tryResumeSync();

        SettingsManager.getInstance(context).initialize();
    }

    @Override
    public void onReset() {
        //重置同步时间，以开始重新同步所有数据
        dataManager.sendResetSportData();
    }


    /*****************************
     * 功能     : 获取今天的步数
     * @return
     ******************************/
    public int getTodaySteps() {

        int stepNum = 0;
        String today = DateUtils.formatNow("yyyy-MM-dd");
        QueryBuilder<WdbSteps> qb = DaoManager.getInstance(AppUtils.getContext()).getWdbStepsDao().queryBuilder();

        qb.where(WdbStepsDao.Properties.Mid.eq(memberId), new WhereCondition[0]);
        qb.where(WdbStepsDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
        qb.where(WdbStepsDao.Properties.Date.eq(today), new WhereCondition[0]);
        qb.where(WdbStepsDao.Properties.Subsection.eq(false), new WhereCondition[0]);
        qb.limit(1);
        List<WdbSteps> stepsArray = qb.build().list();
        if (stepsArray != null && stepsArray.size() == 1) {
            WdbSteps todaysteps = stepsArray.get(0);
            stepNum = todaysteps.getStepNum();
        }

        return stepNum;
    }
}
