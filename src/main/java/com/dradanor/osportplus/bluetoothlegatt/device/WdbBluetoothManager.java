/*
 * Builds command packets for a wristband and hands them off as events rather than writing to BLE
 * itself. Most senders fill a payload from UserSettings, greenDAO reminder rows or the clock, then
 * call sendPacket, which frames it as command, length, payload and XOR checksum; sendNotification
 * builds its own 20-byte frames instead. Each outgoing item is wrapped in a BleDeviceInfo stored
 * in the shared commandEvent field and handed to postEvent, which posts it on the default EventBus
 * only while connectState is 2. The instance is a lazily created singleton, and sendPacket,
 * sendNotification and sendConnectRequest synchronize on it around the write-then-post of
 * commandEvent.
 */
package com.dradanor.osportplus.bluetoothlegatt.device;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import app.ble.sport.SportSettings;
import app.data.DaoManager;
import app.data.UserSettings;
import app.util.AppUtils;
import app.util.BinaryUtils;
import app.util.DateUtils;
import app.util.HexUtils;
import app.util.MathUtils;

import data.greendao.dao.BLERemindDao;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.eventbus.EventBus;

/**WDB手环BLE管理类
 *
 */
public class WdbBluetoothManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile WdbBluetoothManager instance = null;
    /**
     * Read by postEvent, which posts only while this equals 2; changed through the package-private
     * setConnectState.
     */
    private int connectState = 0;

    /**
     * Most recently built event, overwritten by each sender just before postEvent reads it; the
     * synchronized methods keep one thread's write and post from interleaving with another's.
     */
    private BleDeviceInfo commandEvent;
    /**
     * Shared UserSettings singleton captured once in the constructor and read by the settings,
     * reminder and profile builders.
     */
    private UserSettings bleConfig;

    // 转换成字节数组并赋于报文
    public static byte[] toTimeBytes(Long date) {
        // Converts epoch milliseconds to whole seconds truncated to int and writes them
        // big-endian, e.g. 65793000 ms gives 65793 = 0x00010101, so the bytes are 00 01 01 01.
        int time = (int) (date / 1000);
        byte[] result = new byte[4];
        for (int index = 3; index >= 0; index--) {
            result[index] = (byte) (time & 0xff);
            time = time >> 8;
        }
        return result;
    }

    // 转换成字节数组并赋于报文
    public static byte[] toTimeBytes(Calendar calendar) {
        // Same big-endian seconds encoding as the Long overload, taken from the calendar's epoch
        // milliseconds.
        int time = (int) (calendar.getTimeInMillis() / 1000);
        byte[] result = new byte[4];
        for (int index = 3; index >= 0; index--) {
            result[index] = (byte) (time & 0xff);
            time = time >> 8;
        }
        return result;
    }

    /**
     * Inverse of toTimeBytes: reads bytes 0 to 3 as a big-endian seconds count and returns a
     * calendar at that instant; the masks strip the sign extension each byte gets when promoted to
     * int. Needs at least four bytes.
     */
    public static Calendar bytesToCalendar(byte[] bytes) {
        int time = 0;
        time = bytes[0] << 24 & (~0xffffff);
        time = time | bytes[1] << 16 & 0xff0000;
        time = time | bytes[2] << 8 & 0xff00;
        time = time | bytes[3] & 0xff;
        Calendar cal = new GregorianCalendar();
        // Multiplying by 1000L keeps the millisecond product in long range; an int product would
        // overflow past 2147483 seconds.
        cal.setTimeInMillis(time * 1000L);
        return cal;
    }

    /**
     * 校验
     *
     * @param commandData
     * @return
     */
    private byte checksum(byte[] commandData) {
        // XOR of every byte seeded with the first, so arrays over 200 bytes return just their
        // first byte. Needs a non-empty array. Example: {0x01, 0x02, 0x04} yields 0x07.
        byte crc = commandData[0];
        //长度不超过200时才计算校验位
        if (commandData.length <= 200) {
            for (int i = 1; i < commandData.length; i++) {
                crc = (byte) (crc ^ commandData[i]);
            }
        }
        return crc;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static WdbBluetoothManager getInstance() {
        // 双重检查单例
        if (instance == null) {
            synchronized (WdbBluetoothManager.class) {
                if (instance == null) {
                    instance = new WdbBluetoothManager();
                }
            }
        }
        return instance;
    }

    private WdbBluetoothManager(){
        bleConfig = UserSettings.getInstance();
    }

    /**
     * 发送指令
     *
     * @param command 指令
     * @param params  数据
     */
    private synchronized void sendPacket(byte command, byte[] params) {
        // Frame is command, one length byte, payload, then checksum, so it is payload length plus
        // 3 bytes. Example: sendFeatureCommand's payload {0x08} becomes C6 01 08 08, since the XOR
        // of one byte is that byte. The length byte keeps only the low 8 bits of params.length,
        // and params must be non-empty because checksum reads index 0.
        byte[] sendValue = new byte[params.length + 2 + 1];
        int index = 0;
        sendValue[index++] = command;  //指令位
        sendValue[index++] = (byte) params.length; //数据长度
        //data
        System.arraycopy(params, 0, sendValue, index, params.length);

        // The checksum covers the payload bytes only, not the command and length bytes.
        sendValue[sendValue.length - 1] = checksum(params);

        Log.d("WDBBluetoothManager", "sendCommandData: sendValue =" + HexUtils.toHexString(sendValue));

        // Each framed command is posted as a fresh BleDeviceInfo with status 3 and the frame as
        // its scan record.
        commandEvent = new BleDeviceInfo();
        commandEvent.setStatus(3);
        commandEvent.setScanRecord(sendValue);
        postEvent();
    }

    /**
     * 发送同步指令（同步时间）
     */
    public void sendCurrentTime() {
        //设置目前时间
        Date today = new Date();
        Calendar.getInstance().setTime(today);
        // A fresh calendar holds the current time, which toTimeBytes turns into the four seconds
        // bytes at the head of the payload.
        Calendar c = Calendar.getInstance();

        byte[] last = toTimeBytes(c);

        // 17-byte payload: the four seconds bytes followed by 13 zero bytes, giving a 20-byte
        // frame.
        byte[] sendValue = {last[0],last[1],last[2],last[3],
                0,0,0,0,0,  //目前资料
                0,0,0,0,0,0,0,0};
        sendPacket((byte) 0xb5, sendValue);

    }

    /**
     * 同步手环显示设置
     */
    public void sendDisplaySettings(){
        // Bytes 0 to 7 come from the system 24-hour setting and UserSettings, with metric fixed at
        // 0 and weightCalc at 1, each cast keeping its low 8 bits; bytes 8 to 12 take the single
        // heart-rate reminder and 13 to 16 stay zero.
        int is24_hour = DateFormat.is24HourFormat(AppUtils.getContext()) ? 1 : 0;//时制
        int temp_unit = bleConfig.getTemperatureFormat();//温制
        int screenTime = bleConfig.getScreenTime();//屏幕亮屏时间
        int metric = 0;//长度单位
        int weightUnit =  bleConfig.getWeightFormat();
        int weightCalc = 1;
        int customerUnit = bleConfig.getLanguage();//常用单位
        int raiseToBright = bleConfig.getBleRaise() ? 1 : 0;

        byte[] sendVal = new byte[17];

        sendVal[0] = (byte)is24_hour;
        sendVal[1] = (byte)temp_unit;
        sendVal[2] = (byte)screenTime;
        sendVal[3] = (byte)metric;
        sendVal[4] = (byte)weightUnit;
        sendVal[5] = (byte)weightCalc;
        sendVal[6] = (byte)raiseToBright;
        sendVal[7] = (byte)customerUnit;
        //单一提醒设置
        byte[] singleRemind = buildSingleRemind();
        // buildSingleRemind returns 5 bytes, so the copy ends at index 12 inside the 17-byte
        // payload.
        System.arraycopy(singleRemind, 0, sendVal, 8, singleRemind.length);
        sendPacket((byte) 0x9b, sendVal);
    }

    /**
     * 发送多组提醒和个人设置
     */
    public void sendRemindAndProfile(){

        //多组提醒设置
        byte[] remindValue = buildRemindPacket();

        //个人设置
        byte[] profileValue = buildPersonalInfoPacket();

        //组合
        byte[] concat = new byte[48];//总长度
        // Layout of the 48-byte payload: bytes 0 to 19 hold the four reminder groups, 20 to 31
        // stay zero, 32 to 46 take profile bytes 0 to 14, and byte 47 stays zero.
        int index = 20;//多组提醒长度为20

        System.arraycopy(remindValue, 0, concat, 0, index);
        //个人设置从第32位开始，复制15个字节
        System.arraycopy(profileValue, 0, concat, 32, 15);

        // A 48-byte payload makes a 51-byte frame whose length byte is 0x30.
        sendPacket((byte) 0x83, concat);

    }

    /**
     *构建多组提醒
     * @return
     */
    private byte[] buildRemindPacket(){
        // Reads reminder rows for the saved device address with DeviceType 4 and Remind false and
        // packs four 5-byte groups into 20 bytes: on flag, type, minutes, a constant 3 and the
        // week bitmask. With no matching rows the array stays all zero.
        String bleAddress = bleConfig.getBleDeviceAddress();

        DaoManager dataStore = DaoManager.getInstance(AppUtils.getContext());
        int remindGroupSize = 4;
        byte[] value = new byte[20];
        QueryBuilder<SportSettings> query = dataStore.getBleRemindDao().queryBuilder();
        query.where(BLERemindDao.Properties.DeviceType.eq(4));

        query.where(BLERemindDao.Properties.BleMac.eq(bleAddress));

        query.where(BLERemindDao.Properties.Remind.eq(false));

        List<SportSettings> list = query.build().list();
        if (list != null && list.size() > 0) {
            int index = 0;
            for (int group = 0; group < remindGroupSize; group++) {
                SportSettings remind = list.get(group);
                int isOn = remind.getLocked() ? 1 : 0;
                int type = remind.getHeartRate();
                // Fields are reused: heartRate carries the reminder type and cadence the minutes;
                // each is cast to a byte, keeping its low 8 bits.
                int minutes = remind.getCadence();

                String week = remind.getNote();
                value[index++] = (byte) isOn;
                value[index++] = (byte) type;
                value[index++] = (byte) minutes;
                value[index++] = (byte) 3;//重复提醒
                // The note string holds the weekday digits that encodeWeekFlags packs into one
                // byte.
                value[index++] = encodeWeekFlags(week);
            }
        }
        return value;
    }

    /**
     *构建单一心率设置
     * @return
     */
    private byte[] buildSingleRemind() {
        // Takes at most one row for the saved address with Remind true and Type 1 and returns five
        // bytes: switch, resting, sport, warning and danger rates, each read from a reused
        // SportSettings field. Without exactly one row all five bytes stay zero.
        String bleAddress = bleConfig.getBleDeviceAddress();
        byte[] value = new byte[5];
        //心率设置
        DaoManager dataStore = DaoManager.getInstance(AppUtils.getContext());
        QueryBuilder<SportSettings> query = dataStore.getBleRemindDao().queryBuilder();
        query.where(BLERemindDao.Properties.BleMac.eq(bleAddress));
        query.where(BLERemindDao.Properties.Remind.eq(true));

        query.where(BLERemindDao.Properties.Type.eq(1));//1=心率 2ECG 3多组提醒

        query.limit(1);
        List<SportSettings> list = query.build().list();
        if (list != null && list.size() == 1) {
            SportSettings remind = list.get(0);
            int isOn = remind.getLocked() ? 1 : 0;//提醒总开关
            int restingRate = remind.getHeartRate();//静息
            int sportRate = remind.getCadence();//运动
            int warningRate = remind.getAltitude();//预警
            int dangerRate = remind.getGrade();//危险
            value[0] = (byte) isOn;
            value[1] = (byte) restingRate;
            value[2] = (byte) sportRate;
            value[3] = (byte) warningRate;
            value[4] = (byte) dangerRate;
        }
        return value;
    }

    /**
     * 个人信息（年龄/性别和身高步数目标）
     */
    private byte[] buildPersonalInfoPacket(){
        // 16-byte profile: gender at 0, constant 0xAA at 1, a fixed height of 70 in bytes 2 to 4,
        // the step goal as 24-bit big-endian in 9 to 11 and age at 15; other bytes stay zero.
        // Example: a goal of 10000 = 0x002710 gives 00 27 10.
        byte[] value = new byte[16];

        int gender = bleConfig.getGenderValue();//性别
        bleConfig.getUserHeight();
        bleConfig.getUserWeight();
        int height = 70;

        // The stored birthday text is parsed with the pattern yyyy-MM-dd before the age is
        // computed from it.
        java.util.Date newyear = DateUtils.parseDateOrNull(bleConfig.getUserBirthday(), "yyyy-MM-dd");
        int age = BinaryUtils.getAge(newyear);//年龄

        int stepNum =bleConfig.getGoalSteps();

        value[0] = (byte) gender;          //性别
        value[1] = (byte) 0xAA;
        value[2] = (byte) height;        //身高
        value[3] = (byte) height;
        value[4] = (byte) height;

        value[9] = (byte) (stepNum >> 16 & 0xff);//目标步数 高位
        value[10] = (byte) (stepNum >> 8 & 0xff); //目标步数 中位
        value[11] = (byte) (stepNum & 0xff);    //目标步数 低位

        value[15] = (byte) (age);  //年龄
        return value;
    }

    /**
     * 发送0x84指令数据
     *
     * @param packed
     */
    public void sendRequestPacket(byte[] packed) {
        // Frames the caller's bytes unchanged under 0x84; the array must be non-empty for the
        // checksum.
        sendPacket((byte) 0x84, packed);
    }

    /**
     * 发送0x86指令数据
     *
     * @param packed
     */
    public void sendResponsePacket(byte[] packed) {
        // Same framing as sendRequestPacket, under command 0x86.
        sendPacket((byte) 0x86, packed);
    }

    /**
     * 获得功能信息
     */
    public void sendFeatureCommand() {
        sendPacket((byte) 0xc6, new byte[]{0x08});
    }

    /**
     * 重置运动数据
     */
    public void sendResetSportData() {
        DateUtils.getNow();
        // Constant 17-byte payload, zero except 0x1e at byte 6, sent under 0xff.
        byte[] sendValue = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x1e, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00
        };
        sendPacket((byte) 0xff, sendValue); //255 reset device
    }

    /**
     * 设置运动目标（0xff指令，模式3）
     */
    public void sendSportGoal() {
        // Same 17-byte 0xff payload as sendResetSportData except byte 0 is 3 instead of 0, so the
        // two commands differ only in that mode byte.
        byte[] sendValue = {(byte) 0x03, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x1e, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00
        };
        sendPacket((byte) 0xff, sendValue);
    }

    /**
     * 发送当前日期时间
     */
    public void sendDateTime() {
        // Seven bytes: year minus 2000, month, day, hour, minute, second, then the weekday last
        // even though it is read fourth. All fields come from one DateUtils.getNow() call so they
        // describe the same instant.
        Date today = DateUtils.getNow();

        byte year = (byte) (DateUtils.getYear(today) - 2000); // 0-255 : year 2000 is 0
        byte month = (byte) DateUtils.getMonth(today);
        byte day = (byte) DateUtils.getDayOfMonth(today);
        byte week = (byte) DateUtils.getDayOfWeek(today);
        byte hour = (byte) DateUtils.getHourOfDay(today);
        byte minute = (byte) DateUtils.getMinuteOfHour(today);
        byte second = (byte) DateUtils.getSecond(today);

        byte[] sendValue = {year, month, day, hour, minute, second, week};

        sendPacket((byte) 0xc2, sendValue);
    }

    /**
     * Expects at least seven digit characters: character 0 goes to bit 7 and characters 1 to 6 to
     * bits 1 to 6, leaving bit 0 clear; substring(6) takes everything from index 6 on. A non-digit
     * throws NumberFormatException. Example: "1000001" sets bits 7 and 6, giving 0xC0.
     */
    private byte encodeWeekFlags(String days) {
        byte flags = 0x00;
        int a = Integer.valueOf(days.substring(1, 2));
        int b = Integer.valueOf(days.substring(2, 3));
        int c = Integer.valueOf(days.substring(3, 4));
        int d = Integer.valueOf(days.substring(4, 5));
        int e = Integer.valueOf(days.substring(5, 6));
        int f = Integer.valueOf(days.substring(6));
        int z = Integer.valueOf(days.substring(0, 1));
        flags |= a << 1;
        flags |= b << 2;
        flags |= c << 3;
        flags |= d << 4;
        flags |= e << 5;
        flags |= f << 6;
        flags |= z << 7;
        return flags;
    }

    /**
     * 瞬时心率
     */
    public void sendHeartRateSetting(){

        Date today = new Date();
        Calendar.getInstance().setTime(today);

        // Payload: the four seconds bytes of now, 0x80 at byte 4, then zeros up to 17 bytes, sent
        // under 0xb1.
        Calendar c = Calendar.getInstance();

        byte[] last = toTimeBytes(c);


        byte[] sendValue = {last[0], last[1], last[2], last[3],
                (byte) 0x80, 0x00, 0x00, 0x00, 0x00,0x00,
                0x00,0x00,0x00,0x00,0x00,0x00,0x00
        };

        sendPacket((byte) 0xb1, sendValue);
    }


    /**
     * 发送开关指令
     */
    public void sendBooleanSwitch(boolean bool) {
        // One byte, 0x01 when true and 0xA1 when false, sent under 0xf3.
        byte[] sendValue = new byte[1];
        if(bool){
            sendValue[0] = (byte) 0x01;
        } else {
            sendValue[0] = (byte) 0xA1;
        }
        sendPacket((byte) 0xf3, sendValue);
    }

    /**
     * 请求最近7天的运动数据
     */
    public void syncAllSportGps(){

        // Runs on a new thread so the 500 ms pauses do not block the caller; seven 0xb5 requests
        // go out, for now and for now minus 1 to 6 days. Each pass reads a fresh calendar, so
        // every timestamp is the time of that send minus i days.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Date today = new Date();
                Calendar.getInstance().setTime(today);

                for (int i =0; i<7;i++){

                    Calendar c = Calendar.getInstance();
                    byte[] last;
                    if (i == 0){
                        //当天的
                        last= toTimeBytes(c);
                    }else {
                        // One day is 86400000 ms; with i = 3 the request carries the time
                        // 259200000 ms before now.
                        Long time7 = c.getTimeInMillis() - 86400000L * i;
                        Log.d("WDBBluetoothManager", "COMMAND_a2d_AllSportGps_pack: 获取前一天   "+time7);
                        last = toTimeBytes(time7);
                    }

                    byte[] sendValue = {last[0], last[1], last[2], last[3],
                            0x00, 0x00, 0x00, 0x00, 0x00,0x00,
                            0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    };

                    // Same 17-byte layout as sendCurrentTime: four seconds bytes then zeros.
                    sendPacket((byte) 0xb5, sendValue);

                    try {
                        // Pauses between requests; an interrupt is only logged and the loop goes
                        // on to the next day.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Log.d("WDBBluetoothManager", "run:  数据请求 异常  "+e.toString());
                    }
                }

            }
        }).start();

    }

    /**
     * 同步小时运动数据
     *
     * @param date
     * @param hour
     */
    public void syncHourlyData(final Date date, final int hour) {
        // On a new thread, sends 0xc4 requests of {weekday index, hour, 1} 100 ms apart: first
        // hours 22, 23 and 0 with the index shifted back one, then hours 0 to hour with the date's
        // own index.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 22; i <= 24; i++) {
                    // Setting i to 0 at 24 makes this pass send hour 0, and the break below ends
                    // the loop after it, so the body runs three times.
                    if (i == 24) {
                        i = 0;
                    }
                    try {
                        // Index is getDayOfWeek minus 1 with 0 wrapped to 7, then decremented once
                        // more with the same wrap. Example: getDayOfWeek 2 gives 1, then 0, which
                        // wraps to 7; getDayOfWeek 1 gives 7, then 6.
                        byte week = (byte) (DateUtils.getDayOfWeek(date) - 1);
                        if (week == 0) week = 7;
                        week = (byte) (week - 1);
                        if (week == 0) week = 7;

                        byte[] sendValue = {week, (byte) i, (byte) 0x01};
                        sendPacket((byte) 0xc4, sendValue);
                        if (i == 0) {
                            break;
                        }
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Hours run from 0 to hour inclusive, so hour 5 makes six requests.
                for (int i = 0; i <= hour; i++) {
                    try {
                        byte week = (byte) (DateUtils.getDayOfWeek(date) - 1);
                        if (week == 0) week = 7;
                        byte[] sendValue = {week, (byte) i, (byte) 0x01};
                        sendPacket((byte) 0xc4, sendValue);
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 发送消息通知
     *
     * @param title
     * @param msg
     */
    public synchronized void sendNotification(int type, String packageName, String title, String msg) {
        // An empty title or message aborts unless type is 0. The app code is 0 or 1 from type,
        // else chosen by package-name substring, else -1 (sent as 0xFF) when notifications from
        // other apps are enabled; otherwise nothing is sent.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(msg)) {
            if (type != 0) {
                Log.d("WDBBluetoothManager", "COMMAND_a2d_sendNotification_pack: 消息内容为空");
                return;
            }
        }

        int app = -1;
        if (type == 0) {
            app = 0x00;
        } else if (type == 1) {
            app = 0x01;
        } else if (packageName.contains("com.tencent.mobileqq")) {
            app = 0x03;
        } else if (packageName.contains("com.tencent.mm")) {
            app = 0x02;
        } else if (packageName.contains("com.whatsapp")) {
            app = 0x07;
        } else if (packageName.contains("com.facebook.katana")) {
            app = 0x04;
        } else if (packageName.contains("com.twitter.android")) {
            app = 0x06;
        }  else if (packageName.contains("com.linkedin.android")) {
            app = 0x0B;
        } else if (packageName.contains("com.instagram.android")) {
            app = 0x0A;
        } else {

            if(bleConfig.getBleNotifyOther()){
                app = -1;
            }else {
                return;
            }

        }

        // Header frame: A4 00, the app code, then zeros, with the app code repeated in the last
        // byte.
        byte[] ssr = new byte[20];
        ssr[0] = (byte) 0xA4;
        ssr[1] = (byte) 0x00;
        ssr[2] = (byte) app;  //发送类型

        ssr[19] = ssr[2];

        try {
            byte[] sendTitle = title.getBytes("UTF-8");
            byte[] sendStringOrTime = msg.getBytes("UTF-8");

            //数据头，标题，内容
            int rows = (int) Math.ceil(MathUtils.divide(sendTitle.length, 17)); //标题
            int rowsContext = (int) Math.ceil(MathUtils.divide(sendStringOrTime.length, 17)); //内容


            byte[] byteTitleSend = new byte[20 * rows];
            for (int i = 0; i < rows; i++) {
                int pos = 20 * i;
                byteTitleSend[pos++] = (byte) 0xA4;
                byteTitleSend[pos++] = 0x01;
                byte[] remaining;
                // The first 17 bytes fill this frame and the rest becomes the new sendTitle for
                // the next row; the chunk's checksum lands at offset 19 of the frame.
                if (sendTitle.length - 17 > 0) {
                    remaining = new byte[sendTitle.length - 17];
                    System.arraycopy(sendTitle, 17, remaining, 0, sendTitle.length - 17);
                    byte[] data = new byte[17];
                    System.arraycopy(sendTitle, 0, data, 0, 17);

                    System.arraycopy(sendTitle, 0, byteTitleSend, pos, 17);
                    pos += 17;
                    sendTitle = remaining;
                    byteTitleSend[pos] = checksum(data);
                } else {
                    // Zero padding leaves the XOR checksum of the last chunk equal to the XOR of
                    // its real bytes.
                    byte[] data = new byte[17]; //标题
                    System.arraycopy(sendTitle, 0, data, 0, sendTitle.length);

                    System.arraycopy(sendTitle, 0, byteTitleSend, pos, sendTitle.length);
                    pos += 17;
                    byteTitleSend[pos] = checksum(data);
                }
            }

            //内容
            byte[] byteContextSend = new byte[20 * rowsContext];
            for (int i = 0; i < rowsContext; i++) {
                int pos = 20 * i;
                byteContextSend[pos++] = (byte) 0xA4;
                byteContextSend[pos++] = 0x02;
                byte[] remaining;
                if (sendStringOrTime.length - 17 > 0) {
                    remaining = new byte[sendStringOrTime.length - 17];
                    byte[] data = new byte[17];

                    System.arraycopy(sendStringOrTime, 17, remaining, 0, sendStringOrTime.length - 17);
                    System.arraycopy(sendStringOrTime, 0, data, 0, 17);

                    System.arraycopy(sendStringOrTime, 0, byteContextSend, pos, 17);
                    pos += 17;
                    sendStringOrTime = remaining;
                    byteContextSend[pos] = checksum(data);
                } else {
                    byte[] data = new byte[17]; //信息
                    System.arraycopy(sendStringOrTime, 0, data, 0, sendStringOrTime.length);

                    System.arraycopy(sendStringOrTime, 0, byteContextSend, pos, sendStringOrTime.length);
                    pos += 17;
                    byteContextSend[pos] = checksum(data);
                }
            }


            // End frame: A4 03 followed by 18 zero bytes.
            byte[] ec = new byte[20];
            ec[0] = (byte) 0xA4;
            ec[1] = (byte) 0x03;//发送类型

            // Total length is 20 for the header, 20 per title row, 20 per message row and 20 for
            // the end frame; a two-row title with a one-row message gives 100 bytes.
            byte[] packet = new byte[ssr.length + byteTitleSend.length + byteContextSend.length + 20];

            int pos = 0;

            System.arraycopy(ssr, 0, packet, pos, ssr.length);
            pos += ssr.length;

            System.arraycopy(byteTitleSend, 0, packet, pos, byteTitleSend.length);
            pos += byteTitleSend.length;

            System.arraycopy(byteContextSend, 0, packet, pos, byteContextSend.length);
            pos += byteContextSend.length;

            System.arraycopy(ec, 0, packet, pos, ec.length);

            // Posted directly, without sendPacket's command, length and checksum frame, but still
            // through postEvent and its connection check.
            commandEvent = new BleDeviceInfo();
            commandEvent.setStatus(3);
            commandEvent.setScanRecord(packet);
            postEvent();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
     }

    /**
     * 发送三轴偏移数据
     *
     * @param type
     * @param vX
     * @param vY
     * @param vZ
     */
    public void sendOffsets(int type, int vX, int vY, int vZ) {
        // 17-byte payload: type; X sign (1 for zero or positive, 0 for negative), a constant 1 and
        // |X| as 16-bit big-endian; a zero; Y sign and |Y|; Z sign and |Z|; bytes 12 to 16 stay
        // zero. Only the low 16 bits of each magnitude are sent. Example: vX = -300 gives sign 0
        // and bytes 01 2C.
        byte[] data = new byte[17];
        int index = 0;
        data[index++] = (byte) type;
        data[index++] = vX >= 0 ? (byte) 0x01 : (byte) 0x00;                     //+ =1, - =0
        vX = Math.abs(vX);
        data[index++] = (byte) (0x01);
        data[index++] = (byte) (vX >> 8 & 0xff);
        data[index++] = (byte) (vX & 0xff);
        data[index++] = (byte) 0x00;
        data[index++] = vY >= 0 ? (byte) 0x01 : (byte) 0x00;                    //+ =1, - =0
        vY = Math.abs(vY);
        data[index++] = (byte) (vY >> 8 & 0xff);
        data[index++] = (byte) (vY & 0xff);
        data[index++] = vZ >= 0 ? (byte) 0x01 : (byte) 0x00;                    //+ =1, - =0
        vZ = Math.abs(vZ);
        data[index++] = (byte) (vZ >> 8 & 0xff);
        data[index++] = (byte) (vZ & 0xff);
        sendPacket((byte) 0xf2, data);

    }

    public int getConnectState() {
        return connectState;
    }

    /**
     * Package-private, so only classes in this package change the state that gates postEvent.
     */
    void setConnectState(int connectState){
        this.connectState = connectState;
    }

    /**
     * Throws NullPointerException when no event has been built; otherwise posts to the default
     * EventBus only while connectState is 2, and else logs and drops the event with no queue or
     * retry.
     */
    private void postEvent() {
        if (commandEvent == null) {
            Log.e("WDBBluetoothManager", "postEventBus: 事件主线post对象为空 ");
            throw new NullPointerException();
        } else {
            //成功连接在发送
            if (connectState == 2) {
                EventBus.getDefault().post(commandEvent);
            }else {
                Log.e("WDBBluetoothManager", "postEventBus: 蓝牙未连接取消发送 ");
            }
        }
    }

    /**
     * 建立连接
     */
    public synchronized void sendConnectRequest() {
        // Builds a status-2 event flagged as notified and sends it through postEvent, so it too is
        // posted only while connectState is 2.
        commandEvent = new BleDeviceInfo();
        commandEvent.setStatus(2);
        commandEvent.setNotified(true);
        postEvent();

    }
}
