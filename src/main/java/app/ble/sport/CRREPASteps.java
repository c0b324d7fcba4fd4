package app.ble.sport;

/**
 * Step counts of a CRREPA watch (row of CRREPA_Steps_Table, CRREPAStepsDao): the same columns as the
 * Fundo BLE watch's BLESteps, in a table of its own.
 */
public class CRREPASteps extends BLESteps {

    public CRREPASteps() {
    }

    public CRREPASteps(Long id, String mid, String bleMac, String date, Integer dateYear, Integer dateMonth, Integer dateWeek, Integer dateDay, Integer dateHour, Integer upload, Boolean history, Boolean historyIntact, Integer steps, Float distance, Float calorie, String data, String reserve0, String reserve1) {
        super(id, mid, bleMac, date, dateYear, dateMonth, dateWeek, dateDay, dateHour, upload, history, historyIntact, steps, distance, calorie, data, reserve0, reserve1);
    }
}
