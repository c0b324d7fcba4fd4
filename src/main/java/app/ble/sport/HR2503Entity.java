/*
 * Holds a record of seventeen fields. Each field has a getter and a setter under its own name,
 * plus extra accessors that reach the same storage under other names: time is also DateTime, count
 * is also DateWeek and Week, flagged is also History and Synced, valid is also HistoryIntact, and
 * steps is also HeartRate. The lower-case setDateyear, setDatemonth and setDateday write dateYear,
 * dateMonth and dateDay exactly as their camel-case twins do. Because several names share one
 * field, the last write through any of them wins.
 */
package app.ble.sport;

public class HR2503Entity {
    private Long id;
    private String mid;
    private String bleMac;
    private String date;
    private String time;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateDay;
    private Integer dateHour;
    private Integer upload;
    private Integer count;
    private Boolean flagged;
    private Boolean valid;

    private Integer steps;


    private String data;

    private String reserve0;
    private String reserve1;

    public HR2503Entity() {
    }

    /**
     * Stores the arguments in declaration order without checks, and the steps argument is also
     * what getHeartRate later returns.
     */
    public HR2503Entity(Long id, String mid, String bleMac, String date, String time, Integer dateYear, Integer dateMonth, Integer dateDay, Integer dateHour, Integer upload, Integer count, Boolean flagged, Boolean valid, Integer steps, String data, String reserve0, String reserve1) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.date = date;
        this.time = time;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateDay = dateDay;
        this.dateHour = dateHour;
        this.upload = upload;
        this.count = count;
        this.flagged = flagged;
        this.valid = valid;
        this.steps = steps;
        this.data = data;
        this.reserve0 = reserve0;
        this.reserve1 = reserve1;
    }

    public String getBleMac() {
        return this.bleMac;
    }

    public void setFlagged(Boolean flagged) {
        this.flagged = flagged;
    }

    public void setDateHour(Integer dateHour) {
        this.dateHour = dateHour;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public String getData() {
        return this.data;
    }

    public void setDateMonth(Integer dateMonth) {
        this.dateMonth = dateMonth;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return this.date;
    }

    public void setDateDay(Integer dateDay) {
        this.dateDay = dateDay;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getDateHour() {
        return this.dateHour;
    }

    public void setDateYear(Integer dateYear) {
        this.dateYear = dateYear;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public Integer getUpload() {
        return this.upload;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Integer getDateMonth() {
        return this.dateMonth;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getTime() {
        return this.time;
    }

    public Integer getDateDay() {
        return this.dateDay;
    }

    public Integer getDateYear() {
        return this.dateYear;
    }

    public Integer getSteps() {
        return this.steps;
    }

    public Boolean getFlagged() {
        return this.flagged;
    }

    public Boolean getValid() {
        return this.valid;
    }

    public Long getId() {
        return this.id;
    }

    public String getMid() {
        return this.mid;
    }

    public String getReserve0() {
        return this.reserve0;
    }

    public String getReserve1() {
        return this.reserve1;
    }

    public Integer getCount() {
        return this.count;
    }

    /**
     * getDateTime and getTime return the same time field, so setTime and setDateTime are
     * interchangeable.
     */
    public String getDateTime() {
        return time;
    }

    public void setDateTime(String time) {
        this.time = time;
    }

    /**
     * count is reached by getCount, setCount, getDateWeek, setDateWeek and setWeek. For example,
     * setWeek(12) followed by setCount(3) leaves getDateWeek returning 3.
     */
    public Integer getDateWeek() {
        return count;
    }

    public void setDateWeek(Integer count) {
        this.count = count;
    }

    public void setWeek(Integer count) {
        this.count = count;
    }

    /**
     * flagged has three setters: setFlagged, setHistory and setSynced. getHistory and getFlagged
     * always return the same value.
     */
    public Boolean getHistory() {
        return flagged;
    }

    public void setHistory(Boolean flagged) {
        this.flagged = flagged;
    }

    public void setSynced(Boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * The HistoryIntact pair reads and writes valid, the field getValid returns.
     */
    public Boolean getHistoryIntact() {
        return valid;
    }

    public void setHistoryIntact(Boolean valid) {
        this.valid = valid;
    }

    /**
     * getHeartRate returns steps, so setSteps and setHeartRate overwrite each other, and getSteps
     * sees the heart-rate value.
     */
    public Integer getHeartRate() {
        return steps;
    }

    public void setHeartRate(Integer steps) {
        this.steps = steps;
    }

    public void setUpload(Integer upload) {
        this.upload = upload;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setReserve0(String reserve0) {
        this.reserve0 = reserve0;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    /**
     * Writes dateYear just as setDateYear does; setDatemonth and setDateday below likewise mirror
     * setDateMonth and setDateDay.
     */
    public void setDateyear(Integer dateYear) {
        this.dateYear = dateYear;
    }

    public void setDatemonth(Integer dateMonth) {
        this.dateMonth = dateMonth;
    }

    public void setDateday(Integer dateDay) {
        this.dateDay = dateDay;
    }
}
