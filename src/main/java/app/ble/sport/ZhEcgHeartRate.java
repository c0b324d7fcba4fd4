/*
 * Holds one heart-rate record as plain mutable fields: a recent value next to maximum, minimum and
 * average values for sleep and for the day, all boxed and null until set. No method computes the
 * six summary values or checks that a minimum stays at or below its average and maximum; they hold
 * whatever was passed in. getHeartRate is the one reader that is not a plain getter, returning the
 * recent field.
 */
package app.ble.sport;

/**
 * Heart rate of a ZHECG watch (row of ZhECG_HeartRate_Table, ZhEcgHeartRateDao).
 */
public class ZhEcgHeartRate {
    private Long id;
    private String mid;
    private String bleMac;
    /**
     * dateTime and date are separate strings, and neither is built from the other or from the
     * numeric date fields.
     */
    private String dateTime;
    /**
     * upload is an Integer set only by setUpload or the constructor.
     */
    private Integer upload;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateWeek;
    private Integer dateDay;
    private Integer dateHour;
    /**
     * A Boolean object, so it reads null, not false, when never set.
     */
    private Boolean timing;
    private String date;
    /**
     * Also returned by getHeartRate; there is no setHeartRate, so this field is filled through
     * setRecent or the constructor.
     */
    private Integer recent;
    private Integer sleepMax;
    private Integer sleepMin;
    private Integer sleepAvg;
    private Integer dayMax;
    private Integer dayMin;
    private Integer dayAvg;
    /**
     * data is a String carried unchanged; nothing here parses it.
     */
    private String data;
    private String reserve0;
    private String reserve1;

    /**
     * Leaves all twenty-two fields null.
     */
    public ZhEcgHeartRate() {
    }

    /**
     * Arguments bind by position, and recent through dayAvg are seven Integers in a row, so
     * passing sleepMin where sleepMax belongs compiles and stores a maximum below its minimum with
     * no error.
     */
    public ZhEcgHeartRate(Long id, String mid, String bleMac, String dateTime, Integer upload, Integer dateYear, Integer dateMonth, Integer dateWeek, Integer dateDay, Integer dateHour, Boolean timing, String date, Integer recent, Integer sleepMax, Integer sleepMin, Integer sleepAvg, Integer dayMax, Integer dayMin, Integer dayAvg, String data, String reserve0, String reserve1) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.dateTime = dateTime;
        this.upload = upload;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateWeek = dateWeek;
        this.dateDay = dateDay;
        this.dateHour = dateHour;
        this.timing = timing;
        this.date = date;
        this.recent = recent;
        this.sleepMax = sleepMax;
        this.sleepMin = sleepMin;
        this.sleepAvg = sleepAvg;
        this.dayMax = dayMax;
        this.dayMin = dayMin;
        this.dayAvg = dayAvg;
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

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Integer getUpload() {
        return upload;
    }

    public void setUpload(Integer upload) {
        this.upload = upload;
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

    public Boolean getTiming() {
        return timing;
    }

    public void setTiming(Boolean timing) {
        this.timing = timing;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getRecent() {
        return recent;
    }

    public void setRecent(Integer recent) {
        this.recent = recent;
    }

    /**
     * sleepMax, like the other sleep and day values, is an Integer that may be null.
     */
    public Integer getSleepMax() {
        return sleepMax;
    }

    public void setSleepMax(Integer sleepMax) {
        this.sleepMax = sleepMax;
    }

    public Integer getSleepMin() {
        return sleepMin;
    }

    public void setSleepMin(Integer sleepMin) {
        this.sleepMin = sleepMin;
    }

    public Integer getSleepAvg() {
        return sleepAvg;
    }

    public void setSleepAvg(Integer sleepAvg) {
        this.sleepAvg = sleepAvg;
    }

    /**
     * Returns the stored value as is; it is not recomputed from any other field.
     */
    public Integer getDayMax() {
        return dayMax;
    }

    public void setDayMax(Integer dayMax) {
        this.dayMax = dayMax;
    }

    public Integer getDayMin() {
        return dayMin;
    }

    public void setDayMin(Integer dayMin) {
        this.dayMin = dayMin;
    }

    public Integer getDayAvg() {
        return dayAvg;
    }

    public void setDayAvg(Integer dayAvg) {
        this.dayAvg = dayAvg;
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

    /**
     * Reads the recent field: setRecent(72) makes this return 72, and it returns null when recent
     * was never set; the six summary fields play no part.
     */
    public Integer getHeartRate() {
        return recent;
    }
}
