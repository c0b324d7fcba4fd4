/*
 * Writes default reminder settings for a newly connected watch, both to the local database and to
 * the device. Each setter fills a SportSettings record keyed by the stored BLE device address,
 * saves it with insertOrReplaceBleRemind, puts the same local values into a HashMap, encodes that
 * with a BLEBluetoothManager pack method and passes the bytes to BLEBluetoothService as a
 * BluetoothOperation. SportSettings fields are reused for reminder values: locked holds enable,
 * heartRate the start hour, cadence the start minute, altitude the end hour, grade the end minute,
 * totalSteps the interval and note the repeat mask. initAdvanced runs the setters only on a first
 * start; each setter is public and can also be called alone.
 */
package com.dradanor.osportplus.bluetoothlegatt.fundo;

import util.log.AppLog;
import app.util.AppUtils;
import app.data.DaoManager;
import app.data.UserSettings;
import app.ble.sport.SportSettings;

import com.valbelia.command.BLEBluetoothManager;
import com.dradanor.osportplus.bean.BluetoothOperation;

import java.util.HashMap;

public class FundoSettings {

    /**
     * Runs only when UserSettings reports a first Fundo start; this method does not clear that
     * flag itself, so calling it again resends and re-stores the same defaults.
     */
    public static void initAdvanced() {
        if (UserSettings.getInstance().getFirstStartFundo()) {
            AppLog.logMessage(  "initAdvanced: \u7b2c\u4e00\u6b21\u8fde\u63a5\u8bbe\u7f6e\u521d\u59cb\u503c");
            // Drink and sedentary defaults are skipped for the com.dradanor.app10orfit package.
            // Heart-rate and do-not-disturb defaults are still sent.
            if (!AppUtils.getAppContext().getPackageName().equals("com.dradanor.app10orfit")) {
                setDrinkReminder();
                setSedentaryReminder();
            }
            setAutoHeartSettings();
            setDisturbSettings();
        } else {
            AppLog.logMessage(  "initAdvanced: \u4e0d\u662f\u7b2c\u4e00\u6b21\u8fde\u63a5");
        }
    }

    /**
     * 设置勿扰时段
     */
    public static void setDisturbSettings() {
        // Defaults: off, with a window from 22:00 to 08:00 that crosses midnight, so the end hour
        // is smaller than the start hour.
        boolean enable = false;
        int startHour = 22;
        int startMin = 0;
        int endHour = 8;
        int endMin = 0;

        // Laps is fixed at 1 for every reminder record written here, and the device address in
        // name ties the record to the current watch.
        SportSettings data = new SportSettings();
        data.setLaps(1);
        data.setName(UserSettings.getInstance().getBleDeviceAddress());
        data.setLocked(enable);
        data.setHeartRate(startHour);
        data.setCadence(startMin);
        data.setAltitude(endHour);
        data.setGrade(endMin);
        DaoManager.getInstance(AppUtils.getAppContext()).insertOrReplaceBleRemind(data);
        HashMap<String, Object> map = new HashMap<>();
        map.put("enable", enable);
        map.put("startHour", startHour);
        map.put("startMin", startMin);
        map.put("endHour", endHour);
        map.put("endMin", endMin);
        // The database record and the command are built from the same locals, so what is stored
        // matches what is sent to the watch.
        byte[] bytes = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setDisturb_pack(map);
        BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(bytes));

    }

    /**
     * Defaults: on, from 08:00 to 18:00, interval 30, with the repeat mask below.
     */
    public static void setDrinkReminder() {
        boolean enable = true;
        int startHour = 8;
        int startMin = 0;
        int endHour = 18;
        int endMin = 0;
        int interval = 30;
        // Seven-character repeat mask, one character per day; the database keeps it in this order
        // while the device receives the rotated form.
        String repeatStr = "0100000";

        SportSettings data = new SportSettings();
        data.setLaps(1);
        data.setName(UserSettings.getInstance().getBleDeviceAddress());
        data.setNote(repeatStr);
        data.setLocked(enable);// enable
        data.setHeartRate(startHour);
        data.setCadence(startMin);
        data.setAltitude(endHour);
        data.setGrade(endMin);
        data.setTotalSteps(interval);
        DaoManager.getInstance(AppUtils.getAppContext()).insertOrReplaceBleRemind(data);

        // Move the first day to the end
        // Example: "0100000" becomes "1000000", so the set day moves from second to first
        // position.
        String repeatStr1 = repeatStr.substring(1) + repeatStr.substring(0, 1);
        HashMap<String, Object> map = new HashMap<>();
        map.put("enable", enable);
        map.put("startHour", startHour);
        map.put("startMin", startMin);
        map.put("endHour", endHour);
        map.put("endMin", endMin);
        map.put("repeat", repeatStr1);
        map.put("interval", interval);
        byte[] bytes = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setDrink_pack(map);
        BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(bytes));
    }

    /**
     * Defaults: on for the whole day, 00:00 to 23:59, interval 30; unlike the drink and sedentary
     * setters, no repeat mask is stored or sent.
     */
    public static void setAutoHeartSettings() {
        boolean enable = true;
        int startHour = 0;
        int startMin = 0;
        int endHour = 23;
        int endMin = 59;
        int interval = 30;

        SportSettings data = new SportSettings();
        data.setLaps(1);
        data.setName(UserSettings.getInstance().getBleDeviceAddress());
        data.setLocked(enable);
        data.setHeartRate(startHour);
        data.setCadence(startMin);
        data.setAltitude(endHour);
        data.setGrade(endMin);
        data.setTotalSteps(interval);
        DaoManager.getInstance(AppUtils.getAppContext()).insertOrReplaceBleRemind(data);
        HashMap<String, Object> map = new HashMap<>();
        map.put("enable", enable);
        map.put("startHour", startHour);
        map.put("startMin", startMin);
        map.put("endHour", endHour);
        map.put("endMin", endMin);
        map.put("interval", interval);
        byte[] bytes = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setAutoHeartData_pack(map);
        BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(bytes));
    }

    /**
     * 设置久坐提醒
     */
    public static void setSedentaryReminder() {
        boolean enable = true;
        int start = 8;
        int end = 18;
        int time = 30;
        int threshold = 100;
        String repeatStr = "0100000";

        SportSettings data = new SportSettings();
        data.setLaps(1);
        data.setName(UserSettings.getInstance().getBleDeviceAddress());
        data.setLocked(enable);
        data.setNote(repeatStr);
        data.setHeartRate(start);
        data.setAltitude(end);
        data.setTotalSteps(time);
        data.setMaxHeartRate(threshold);
        DaoManager.getInstance(AppUtils.getAppContext()).insertOrReplaceBleRemind(data);

        // Move the first day to the end
        // Example: "0100000" becomes "1000000".
        String repeatStr1 = repeatStr.substring(1) + repeatStr.substring(0, 1);

        HashMap<String, Object> map = new HashMap<>();
        map.put("enable", enable);
        map.put("start", start);
        map.put("end", end);
        map.put("repeat", repeatStr1);
        map.put("time", time);
        map.put("threshold", threshold);

        // The map keys here are start, end, time and threshold, not the startHour/interval keys
        // used by the other setters, since this pack method takes its own set.
        byte[] bytes = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setSedentary_pack(map);
        BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(bytes));
    }
}
