/*
 * Holds one heart rate record as nullable boxed fields, with plain getters and setters only. The
 * time is stored twice: as date and dateTime strings, and as separate year, month, week, day and
 * hour numbers, with nothing here keeping the two consistent. Its layout follows BLESteps, with a
 * single Integer heartRate in place of steps, distance and calorie, plus an extra dateTime string.
 */
package app.ble.sport;

/**
 * Heart rate of a FitCloud watch (row of Fit_Cloud_HeartRate_Table, FitCloudHRDao).
 */
public class FitCloudHREntity {
    /**
     * All fields start null under the no-arg constructor, and unboxing a null heartRate or upload
     * into an int throws NullPointerException.
     */
    private Long id;
    private String mid;
    private String bleMac;
    private String date;
    /**
     * dateTime sits between date and dateYear, both as a field and as a constructor argument.
     */
    private String dateTime;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateWeek;
    private Integer dateDay;
    private Integer dateHour;
    private Integer upload;
    /**
     * history and historyIntact are wrapper Booleans, so each may be true, false or null. Testing
     * a null one directly in an if throws NullPointerException.
     */
    private Boolean history;
    private Boolean historyIntact;
    /**
     * Stored as given with no range check, so zero or negative values are kept.
     */
    private Integer heartRate;
    /**
     * data, reserve0 and reserve1 are free strings that this class never reads or parses.
     */
    private String data;
    private String reserve0;
    private String reserve1;

    public FitCloudHREntity() {
    }

    /**
     * Arguments go to fields in declaration order, and dateHour precedes upload as in BLESteps.
     * The two Boolean flags are adjacent, so swapping them compiles silently.
     */
    public FitCloudHREntity(Long id, String mid, String bleMac, String date, String dateTime, Integer dateYear, Integer dateMonth, Integer dateWeek, Integer dateDay, Integer dateHour, Integer upload, Boolean history, Boolean historyIntact, Integer heartRate, String data, String reserve0, String reserve1) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.date = date;
        this.dateTime = dateTime;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateWeek = dateWeek;
        this.dateDay = dateDay;
        this.dateHour = dateHour;
        this.upload = upload;
        this.history = history;
        this.historyIntact = historyIntact;
        this.heartRate = heartRate;
        this.data = data;
        this.reserve0 = reserve0;
        this.reserve1 = reserve1;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Integer getDateYear() {
        return dateYear;
    }

    public void setDateYear(Integer dateYear) {
        this.dateYear = dateYear;
    }

    public Integer getDateMonth() {
        return dateMonth;
    }

    public void setDateMonth(Integer dateMonth) {
        this.dateMonth = dateMonth;
    }

    public Integer getDateWeek() {
        return dateWeek;
    }

    public void setDateWeek(Integer dateWeek) {
        this.dateWeek = dateWeek;
    }

    public Integer getDateDay() {
        return dateDay;
    }

    public void setDateDay(Integer dateDay) {
        this.dateDay = dateDay;
    }

    public Integer getDateHour() {
        return dateHour;
    }

    public void setDateHour(Integer dateHour) {
        this.dateHour = dateHour;
    }

    public Integer getUpload() {
        return upload;
    }

    public void setUpload(Integer upload) {
        this.upload = upload;
    }

    public Boolean getHistory() {
        return history;
    }

    public void setHistory(Boolean history) {
        this.history = history;
    }

    public Boolean getHistoryIntact() {
        return historyIntact;
    }

    public void setHistoryIntact(Boolean historyIntact) {
        this.historyIntact = historyIntact;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getReserve0() {
        return reserve0;
    }

    public void setReserve0(String reserve0) {
        this.reserve0 = reserve0;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }
}
