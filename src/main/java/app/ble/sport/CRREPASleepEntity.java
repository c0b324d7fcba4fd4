package app.ble.sport;

/**
 * One sleep record of a CRREPA watch (row of Sleep_CRREPA_Table, CRREPASleepDao): the same columns as
 * the ZHECG watch's SleepRecord2, in a table of its own.
 */
public class CRREPASleepEntity extends SleepRecord2 {

    public CRREPASleepEntity() {
    }

    public CRREPASleepEntity(Long id, String mid, String bleMac, String date, Boolean subsection, Integer sleepModel, Integer dateYear, Integer dateMonth, Integer dateWeek, Integer dateDay, Integer upload, Integer dateHour, Integer dateMin, Integer totalSleepTime, Integer totalTime, Integer light, Integer deep, Integer sober, Integer wakeUpNumber, String sleepList, String data, String reserve0, String reserve1) {
        super(id, mid, bleMac, date, subsection, sleepModel, dateYear, dateMonth, dateWeek, dateDay, upload, dateHour, dateMin, totalSleepTime, totalTime, light, deep, sober, wakeUpNumber, sleepList, data, reserve0, reserve1);
    }
}
