/*
 * Turns events from an Alpha-type BLE device into stored records and settings. The constructor
 * registers the presenter with the connection, onSuccess2 loads user and binding settings, and
 * after that each callback writes step, sport or sleep data through DaoManager and StepDataWriter.
 * Connection state lives in bleMac, isHandDisconnect, isBindingSuccess and isConnecting, and it is
 * copied to UserSettings on each connect and disconnect. After a disconnect that was not made by
 * hand, it asks AlphaBleService to reconnect and starts a Timer. When that Timer expires, the
 * Handler turns the reconnect off again and cancels the timer.
 */
package com.dradanor.osportplus.bluetoothlegatt.alpha;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.ble.sport.SleepRecord;
import app.ble.sport.SportDeviceInfo;
import app.ble.sport.SportRecord;
import app.data.DaoManager;
import app.data.UserSettings;
import app.fitness.write.StepDataWriter;
import app.util.AppUtil;
import app.util.AppUtils;
import app.util.DateUtils;

import com.dradanor.osportplus.bean.BluetoothOperation;

import data.greendao.dao.AlphaSportDao;
import data.greendao.dao.AlphaStepsDao;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.greendao.query.QueryBuilder;

public class AlphaBleServicePresenter  implements AlphaBleView {
    private AlphaBleConnection bleConnection;
    /**
     * Pending reconnect deadline: replaced by each startReconnectTimer call, and cancelled by the
     * handler or before a new one starts.
     */
    private Timer reconnectTimer;
    /**
     * Cached from settings by loadConfig and sent to the device by startConnection; of the three,
     * only gender is also read by calcDistance.
     */
    private int gender = 0;
    private int weight = 0;
    private int height = 0;
    /**
     * Filled from the birthday setting in loadConfig and passed as the first argument of
     * sendPersonInfo.
     */
    private String userId = "";
    private String mid = "";

    /**
     * Both stay null until onSuccess2 runs, so every callback that stores data or touches settings
     * depends on it having been called first.
     */
    private DaoManager dataManager = null;
    private UserSettings config = null;
    private String bleMac = "";
    /**
     * Starts true, so bleAutoReconnection does nothing until loadConfig or onConnected clears it.
     */
    private boolean isHandDisconnect = true;
    private boolean isConnecting = false;
    private boolean isBindingSuccess = false;
    /**
     * Reconnect window in milliseconds: 20 × 60 × 1000 = 1,200,000, which is twenty minutes.
     */
    private int reconnectDelay = 20 * 60 * 1000;

    /**
     * Hands this presenter to the connection at once through onResult; settings are not loaded at
     * this point.
     */
    public AlphaBleServicePresenter(AlphaBleConnection conneciont) {
        this.bleConnection = conneciont;
        bleConnection.onResult(this);
    }



    /**
     * Reconnects only for device type 2, and only after a disconnect not made by hand, with a
     * stored address and a completed binding. Any older timer is cancelled before the new one
     * starts, so at most one deadline is pending.
     */
    private void bleAutoReconnection() {
        Log.e("AlphaBleServicePresenter", "bleAutoReconnection: isHandDisconnect = "+isHandDisconnect);
        Log.e("AlphaBleServicePresenter", "bleAutoReconnection: isBindingSuccess = "+isBindingSuccess );
        if (config.getDeviceType() != 2) {
            return;
        }
        if (!isHandDisconnect && !bleMac.equals("") && isBindingSuccess) {
            AlphaBleService.getInstance().bluetoothOperation(new BluetoothOperation(false,true));
            if (reconnectTimer != null) {
                reconnectTimer.cancel();
            }
            startReconnectTimer();
        }
    }

    private void saveLastSyncTime() {
        String lastSyncTime = DateUtils.formatNow("yyyy-MM-dd HH:mm");
        config.setDeviceLastSynced(lastSyncTime);
    }

    /**
     * Writes distance under type 1 and calories under type 0 for the given time.
     */
    private void saveDataPoints(Date date, float distance, float calories) {
        StepDataWriter.getInstance().insertOrUpdateData(1, distance, date);
        StepDataWriter.getInstance().insertOrUpdateData(0, calories, date);
    }

    /**
     * Zero-pads month and day to two digits so the text matches yyyy-MM-dd output; for example,
     * month "3" becomes "03". The input needs at least two dashes or the indexing fails, and the
     * third part keeps anything after the day, such as a time.
     */
    private String formatDate(String date) {
        String[] items = date.split("-");
        String year = items[0];
        String month = items[1];
        String day = items[2];
        if (month.length() == 1) {
            month = "0" + month;
        }
        if (day.length() == 1) {
            day = "0" + day;
        }
        return year + "-" + month + "-" + day;
    }

    /**
     * Compares against today's date formatted the same way, so the argument must already be
     * zero-padded to match.
     */
    private boolean isToday(String date) {
        String today = formatDate(DateUtils.formatNow("yyyy-MM-dd"));
        if (today.equals(date)) {
            return true;
        }
        return false;
    }

    /**
     * Sends an implicit broadcast with only an action set, through the application context.
     */
    private void sendBroadcastAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        AppUtils.getContext().sendBroadcast(intent);
    }

    /**
     * Rebuilds the stored total for the day of the given timestamp. It adds up this user's and
     * this device's hourly rows for that day. It then writes the sum into the day's existing total
     * row, or into a new row if there is none, and records distance and calories for the day.
     */
    private void updateStepsForDate(String time) {
        try {
            // A timestamp that fails to parse ends the method before any query or write.
            Date date = DateUtils.parseDateTime(time);
            String days = DateUtils.formatDate(date, "yyyy-MM-dd");
            int weeks = AppUtil.getWeekOfYear(days);
            int years = DateUtils.getYear(date);
            int months = DateUtils.getMonth(date);
            int dayOfMonth = DateUtils.getDayOfMonth(date);

            // sum of the hourly (subsection) records of that day
            QueryBuilder<SportDeviceInfo> builder = DaoManager.getInstance(AppUtils.getContext()).getAlphaStepsDao().queryBuilder();
            builder.where(AlphaStepsDao.Properties.Mid.eq(mid));
            builder.where(AlphaStepsDao.Properties.BleMac.eq(bleMac));
            builder.where(AlphaStepsDao.Properties.Date.eq(days));
            builder.where(AlphaStepsDao.Properties.Subsection.eq(true));
            List<SportDeviceInfo> historyList = builder.build().list();
            // Stays 0 when no hourly rows match, so the total row is then written with zero steps.
            int step = 0;
            if (historyList != null && !historyList.isEmpty()) {
                for (int i = 0; i < historyList.size(); i++) {
                    SportDeviceInfo s = historyList.get(i);
                    step += s.getStepCount();
                }
            }

            builder = DaoManager.getInstance(AppUtils.getContext()).getAlphaStepsDao().queryBuilder();
            builder.where(AlphaStepsDao.Properties.Mid.eq(mid));
            builder.where(AlphaStepsDao.Properties.BleMac.eq(bleMac));
            builder.where(AlphaStepsDao.Properties.Date.eq(days));
            builder.where(AlphaStepsDao.Properties.Subsection.eq(false));
            builder.limit(1);
            List<SportDeviceInfo> existSteps = builder.build().list();
            SportDeviceInfo data = new SportDeviceInfo();
            if (existSteps != null && !existSteps.isEmpty()) {
                data = existSteps.get(0);
            }

            float distance = calcDistance(step);
            float calory = calcCalories(step);
            // The total row keeps the address and the user in the name and start-time setters and
            // the date text in the note. Year, month, week of year and day of month go into the
            // calories, distance, heart-rate and pace setters, and the computed calories and
            // distance go into max and avg speed.
            data.setSportName(bleMac);
            data.setStartTime(mid);
            data.setAltitude(0);
            data.setNote(days);
            data.setCalories(years);
            data.setDistance(months);
            data.setHeartRate(weeks);
            data.setPace(dayOfMonth);
            data.setUploaded(false);
            data.setStepCount(step);
            data.setMaxSpeed(calory);
            data.setAvgSpeed(distance);
            dataManager.insertAlphaSteps(data);

            saveDataPoints(date, distance, calory);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calories from steps, using the part of the weight setting before the first dash: steps ×
     * (0.000693 × (weight − 15) + 0.005895). A weight of 70 gives 0.04401 per step, so 1000 steps
     * come to about 44.01. The setting is read on each call rather than taken from the cached
     * weight.
     */
    private float calcCalories(int step) {
        String weightStr = config.getUserWeight();
        String[] tmp = weightStr.split("-");
        String userWeight = tmp[0];
        int w = Integer.valueOf(userWeight);
        double value = w - 15;
        return (float) (step * (0.000693 * value + 0.005895));
    }

    /**
     * Distance from steps and the part of the height setting before the first dash. Stride is
     * height × 0.413, or × 0.415 when gender is non-zero, and the product is divided by 100000.
     * Height 170 with gender 0 gives 10000 × 70.21 / 100000 = 7.021.
     */
    private float calcDistance(int step) {
        String heightStr = config.getUserHeight();
        String[] tmp = heightStr.split("-");
        String userHeight = tmp[0];
        int h = Integer.valueOf(userHeight);
        // Heights under 120 are replaced with 175 before use.
        h = (h < 120 ? 175 : h);
        double factor = 0.413;
        if (gender != 0)
            factor = 0.415;
        return (float) (step * (h * factor) / 100000.0);
    }

    /**
     * Used on a first connection made by hand; records the binding flag and the connected device's
     * address and name, both in fields and in settings.
     */
    private void saveBoundDevice() {
        isBindingSuccess = true;

        bleMac = bleConnection.getBoundDevice().getAddress();
        config.setBleDeviceAddress(bleMac);

        config.setBleDeviceName(bleConnection.getBoundDevice().getName());
        config.setBleBindingSuccess(isBindingSuccess);
    }

    /**
     * Weight and height use the trimmed text before the first dash; a non-numeric value throws
     * NumberFormatException out of onSuccess2.
     */
    private void loadConfig() {
        gender = config.getGenderValue();
        String weightStr = config.getUserWeight();
        String heightStr = config.getUserHeight();
        userId = config.getUserBirthday();

        String[] tmp = weightStr.split("-");
        String userWeight = tmp[0];
        weight = Integer.valueOf(userWeight.trim());

        tmp = heightStr.split("-");
        String userHeight = tmp[0];
        height = Integer.valueOf(userHeight.trim());
        config.getGoalSteps();
        mid = config.getUserId();

        // Binding state and the hand-disconnect flag are restored from the settings that
        // onConnected and onDisconnected keep updated.
        bleMac = config.getBleDeviceAddress();
        isHandDisconnect = config.getBleHandDisconnect();
        isBindingSuccess = config.getBleBindingSuccess();
    }

    /**
     * Setup sequence after an accepted connection: turn on sport indications, then send the clock,
     * person info and units, record the sync time, and notify listeners.
     */
    private void startConnection() {
        AlphaBleService.getInstance().enableSportIndication();

        AlphaBleService.getInstance().sendDateTime();
        AlphaBleService.getInstance().sendPersonInfo(userId, gender, height, weight);
        AlphaBleService.getInstance().sendUnit();

        saveLastSyncTime();

        sendBroadcastAction("com.dradanor.reminder");
    }

    // stops the reconnect attempt once the delay has passed
    private void startReconnectTimer() {
        reconnectTimer = new Timer();
        reconnectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.e("AlphaBleServicePresenter", "run: 计时器执行");
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }, reconnectDelay);
    }
    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that builds
     * the presenter; the timer thread posts here so that the stop request runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Message 0 ends the reconnect attempt and cancels the timer, whether the timer or
                // onDeviceDisconnected sent it.
                AlphaBleService.getInstance().bluetoothOperation(new BluetoothOperation(false,false));
                if (reconnectTimer != null) {
                    reconnectTimer.cancel();
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Ignores other devices, and ignores disconnects before a binding exists. Otherwise it closes
     * any reconnect window first, then passes the device to AlphaBleService.
     */
    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        if (!bleMac.equals(device.getAddress())||!isBindingSuccess) {
            return;
        }
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
        AlphaBleService.getInstance().bluetoothOperation(new BluetoothOperation(false,device));
    }

    /**
     * Stores one hourly record. The timestamp in its extra field gives the day text and the hour,
     * which is kept in the speed setter, and calories and distance come from the record's own
     * steps. When the record belongs to a day other than today, that day's total is rebuilt from
     * its hourly rows; for today no total is rebuilt here.
     */
    @Override
    public void onStepDataReceived(SportDeviceInfo stepInfo) {
        try {
            String times = stepInfo.getExtra();
            Date date = DateUtils.parseDateTime(times);
            String days = DateUtils.formatDate(date, "yyyy-MM-dd");
            int hours = DateUtils.getHourOfDay(date);
            int steps = stepInfo.getStepCount();

            float distance = calcDistance(steps);
            float calory = calcCalories(steps);
            stepInfo.setSportName(bleMac);
            stepInfo.setStartTime(mid);
            stepInfo.setAltitude(0);
            stepInfo.setNote(days);
            // Hourly rows are flagged as uploaded, while the day totals are stored as not
            // uploaded.
            stepInfo.setUploaded(true);
            stepInfo.setSpeed(hours);
            stepInfo.setStepCount(steps);
            stepInfo.setMaxSpeed(calory);
            stepInfo.setAvgSpeed(distance);
            dataManager.insertAlphaSteps(stepInfo);

            saveDataPoints(date, distance, calory);

            boolean isToday = isToday(days);
            if (!isToday) {
                updateStepsForDate(times);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts each sport record whose start time is not yet stored for this device, so records
     * delivered again are skipped. The broadcast fires only when the last list element is a new
     * insert; an empty list, or a duplicate last element, sends none.
     */
    @Override
    public void onSportRecordsReceived(ArrayList<SportRecord> sportRecordList) {
        for (int i = 0; i < sportRecordList.size(); i++) {
            SportRecord sportRecord = sportRecordList.get(i);
            Date date = sportRecord.getStartTime();
            QueryBuilder<SportRecord> builder = DaoManager.getInstance(AppUtils.getContext()).getAlphaSportDao().queryBuilder();
            builder.where(AlphaSportDao.Properties.BleMac.eq(bleMac));
            builder.where(AlphaSportDao.Properties.StartTime.eq(date));
            List<SportRecord> sportList = builder.build().list();
            if (sportList == null || sportList.size() == 0) {
                String days = DateUtils.formatDate(date, "yyyy-MM-dd");
                int years = DateUtils.getYear(date);
                int months = DateUtils.getMonth(date);
                int dayOfMonth = DateUtils.getDayOfMonth(date);
                sportRecord.setBleMac(bleMac);
                sportRecord.setMid(mid);
                sportRecord.setUpload(0);
                sportRecord.setDate(days);
                sportRecord.setDateYear(years);
                sportRecord.setDateMonth(months);
                sportRecord.setDateDay(dayOfMonth);

                dataManager.insertAlphaSport(sportRecord);
                if (i == sportRecordList.size() - 1) {
                    sendBroadcastAction("com.dradanor.sport");
                }
            }
        }
    }

    /**
     * Writes the device's running total for a day, with month and day first zero-padded by
     * formatDate. The step count is read before the lookup, so that when a saved total row exists
     * for the day, that row is reused and given the new count instead of a second row being added.
     */
    @Override
    public void onStepDataUpdated(SportDeviceInfo stepInfo) {
        try {
            String times = formatDate(stepInfo.getExtra());
            Date date = DateUtils.parseDateTime(times);
            String days = DateUtils.formatDate(date, "yyyy-MM-dd");
            int weeks = AppUtil.getWeekOfYear(days);
            int years = DateUtils.getYear(date);
            int months = DateUtils.getMonth(date);
            int dayOfMonth = DateUtils.getDayOfMonth(date);
            int step = stepInfo.getStepCount();

            QueryBuilder<SportDeviceInfo> builder = DaoManager.getInstance(AppUtils.getContext()).getAlphaStepsDao().queryBuilder();
            builder.where(AlphaStepsDao.Properties.Mid.eq(mid));
            builder.where(AlphaStepsDao.Properties.BleMac.eq(bleMac));
            builder.where(AlphaStepsDao.Properties.Date.eq(days));
            builder.where(AlphaStepsDao.Properties.Subsection.eq(false));
            builder.limit(1);
            List<SportDeviceInfo> saved = builder.build().list();
            if (saved != null && saved.size() == 1) {
                stepInfo = saved.get(0);
            }

            float distance = calcDistance(step);
            float calory = calcCalories(step);
            stepInfo.setSportName(bleMac);
            stepInfo.setStartTime(mid);
            stepInfo.setAltitude(0);
            stepInfo.setNote(days);
            stepInfo.setExtra(null);
            stepInfo.setUploaded(false);
            stepInfo.setCalories(years);
            stepInfo.setDistance(months);
            stepInfo.setHeartRate(weeks);
            stepInfo.setPace(dayOfMonth);
            stepInfo.setStepCount(step);
            stepInfo.setMaxSpeed(calory);
            stepInfo.setAvgSpeed(distance);
            dataManager.insertAlphaSteps(stepInfo);

            saveDataPoints(date, distance, calory);
            sendBroadcastAction("com.dradanor.today");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores each sleep record with the address, the user, and date parts taken from its remark
     * timestamp, then writes its score under type 2. The try sits inside the loop, so an
     * unparsable remark skips only that record.
     */
    @Override
    public void onDataListReceived(ArrayList<SleepRecord> sleepRecordList) {
        for (int i = 0; i < sleepRecordList.size(); i++) {
            try {
                SleepRecord sleepRecord = sleepRecordList.get(i);
                Date date = DateUtils.parseDateTime(sleepRecord.getRemark());
                String days = DateUtils.formatDate(date, "yyyy-MM-dd");
                int weeks = AppUtil.getWeekOfYear(days);
                int years = DateUtils.getYear(date);
                int months = DateUtils.getMonth(date);
                int dayOfMonth = DateUtils.getDayOfMonth(date);
                int hours = DateUtils.getHourOfDay(date);

                sleepRecord.setBleMac(bleMac);
                sleepRecord.setMid(mid);
                // Deep sleep is set to zero, and year, month, week, day of month and hour go into
                // the light-sleep, awake, total-minutes, start-hour and end-hour setters.
                sleepRecord.setDeepSleep(0);
                sleepRecord.setDate(days);
                sleepRecord.setLightSleep(years);
                sleepRecord.setAwake(months);
                sleepRecord.setTotalMinutes(weeks);
                sleepRecord.setStartHour(dayOfMonth);
                sleepRecord.setEndHour(hours);
                dataManager.insertSleepRecord(sleepRecord);

                StepDataWriter.getInstance().insertOrUpdateData(2, sleepRecord.getScore(), date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records the disconnect in fields and settings and zeroes the stored battery level. A
     * disconnect made by hand also drops the binding and clears the stored address and name.
     * Otherwise, with Bluetooth on, it stops the current operation, waits 200 ms on the calling
     * thread and tries bleAutoReconnection.
     */
    @Override
    public void onDisconnected(boolean isHand) {
        isConnecting = false;
        isHandDisconnect = isHand;
        config.setBleConnect(false);
        config.setBleHandDisconnect(isHandDisconnect);
        config.setDeviceElectricity(0);
        Log.e("AlphaBleServicePresenter", "disconnect: isHand = "+isHand );

        if (isHand) {
            isBindingSuccess = false;
            config.setBleBindingSuccess(isBindingSuccess);
            config.setBleDeviceAddress("");
            config.setBleDeviceName("");
        } else {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                // isConnecting was cleared at the top of this method.
                if (!isConnecting) {
                    AlphaBleService.getInstance().bluetoothOperation(new BluetoothOperation(false,false));
                    try {
                        Thread.sleep(200);
                        bleAutoReconnection();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Marks the link as up first. Without a binding, only a connection made by hand is accepted,
     * and it is bound. With a binding, a device whose address differs from the stored one is
     * unbound and setup is skipped. Only the accepted cases reach startConnection.
     */
    @Override
    public void onConnected(boolean isHand) {
        isConnecting = true;
        isHandDisconnect = false;
        config.setBleConnect(true);
        config.setBleHandDisconnect(isHandDisconnect);
        Log.e("AlphaBleServicePresenter", "connect: isBindingSuccess = "+isBindingSuccess );
        Log.e("AlphaBleServicePresenter", "connect: isHand = "+isHand );
        if (!isBindingSuccess) {
            if (isHand) {
                saveBoundDevice();
            } else {
                return;
            }
        } else {
            if (!bleConnection.getBoundDevice().getAddress().equals(bleMac)) {
                bleConnection.unbindDevice();
                return;
            }
        }
        startConnection();
    }

    /**
     * Initialisation step: creates the DAO manager once, takes the settings, loads the cached
     * values and tries a reconnect with them.
     */
    @Override
    public void onSuccess2() {
        if (dataManager == null)
            dataManager = DaoManager.getInstance(AppUtils.getContext());
        config = UserSettings.getInstance();
        loadConfig();
        bleAutoReconnection();
    }

    /**
     * Does nothing, so fields and settings stay as they were.
     */
    @Override
    public void onFailure2() {

    }
}
