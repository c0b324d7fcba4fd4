package app.ble.sport;

/**
 * One sleep record of a FitCloud watch (row of Fit_Cloud_Sleep_Table, FitCloudSleepDao): the same
 * columns as the Fundo BLE watch's BLESleep, in a table of its own.
 */
public class FitCloudSleep extends BLESleep {

    public FitCloudSleep() {
    }

    public FitCloudSleep(Long id, String mid, String bleMac, String date, Boolean subsection, Integer dateYear, Integer dateMonth, Integer dateWeek, Integer dateDay, Integer upload, Integer dateHour, Integer dateMin, Integer sleepMode, Integer light, Integer deep, Integer sober, String data, String reserve0, String reserve1) {
        super(id, mid, bleMac, date, subsection, dateYear, dateMonth, dateWeek, dateDay, upload, dateHour, dateMin, sleepMode, light, deep, sober, data, reserve0, reserve1);
    }

    public Integer getWakeTime() {
        return getSober();
    }
}
