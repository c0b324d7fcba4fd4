// Stand-in for the UTE band SDK (com.yc.pedometer), not served: the command writer.
package com.yc.pedometer.sdk;

import android.content.Context;

/**
 * Each command goes to the band link (see {@link UteWatchLink}) by name with its arguments; the
 * band answers through BluetoothLeService.deliverResult and the other SDK seams.
 */
public class WriteCommandToBLE {
    private static WriteCommandToBLE instance;

    public static synchronized WriteCommandToBLE getInstance(Context context) {
        if (instance == null) instance = new WriteCommandToBLE();
        return instance;
    }

    /**
     * Commands reach no Bluetooth device here. Each one goes, by name and with its arguments, only
     * to the band link set on BLEServiceOperate, and it is dropped without error while no link is
     * set.
     */
    private void write(String name, Object... args) {
        UteWatchLink link = BLEServiceOperate.getWatchLink();
        if (link != null) link.onCommand(name, args);
    }

    public void sendQQWeChatVibrationCommand(int count) {
        write("sendQQWeChatVibrationCommand", count);
    }

    public void sendIncallCommand(int count) {
        write("sendIncallCommand", count);
    }

    public void closeBLEchannel() {
        write("closeBLEchannel");
    }

    public void sendToReadBLEBattery() {
        write("sendToReadBLEBattery");
    }

    public void findBand(int count) {
        write("findBand", count);
    }

    public void syncAllRateData() {
        write("syncAllRateData");
    }

    public void syncAllSleepData() {
        write("syncAllSleepData");
    }

    public void syncAllStepData() {
        write("syncAllStepData");
    }

    public void deleteDevicesAllData() {
        write("deleteDevicesAllData");
    }

    public void sendToSetAlarmCommand(int index, byte repeat, int hour, int minute, boolean on, int vibration) {
        write("sendToSetAlarmCommand", index, repeat, hour, minute, on, vibration);
    }

    public void sendStepLenAndWeightToBLE(int height, int weight, int lightTime, int stepTarget, boolean highlight,
                                          boolean antiLost, int heartRate, boolean heartRateAlarm, int age, boolean male) {
        write("sendStepLenAndWeightToBLE", height, weight, lightTime, stepTarget, highlight, antiLost, heartRate, heartRateAlarm, age, male);
    }

    public void sendTextToBle(String text, int type) {
        write("sendTextToBle", text, type);
    }

    public void syncWeatherToBLE(Context context, String city) {
        write("syncWeatherToBLE", city);
    }

    public void sendKeyWeatherForecast() {
        write("sendKeyWeatherForecast");
    }

    public void openShakeMode() {
        write("openShakeMode");
    }

    public void closeShakeMode() {
        write("closeShakeMode");
    }

    public void sendSedentaryRemindCommand(int open, int minutes) {
        write("sendSedentaryRemindCommand", open, minutes);
    }

    public void sendDisturbToBle(boolean a, boolean b, boolean c, boolean d, int startHour, int startMinute, int endHour, int endMinute) {
        write("sendDisturbToBle", a, b, c, d, startHour, startMinute, endHour, endMinute);
    }

    public void sendKeySetTimingTestRate(boolean open, int interval) {
        write("sendKeySetTimingTestRate", open, interval);
    }
}
