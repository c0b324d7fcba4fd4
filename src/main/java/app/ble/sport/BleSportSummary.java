/*
 * Holds one summary entry as a mutable bean of boxed fields, set through the all-argument
 * constructor or the setters and read back unchanged. Every accessor maps to the field of its own
 * name except getHeartRate, which returns mode and so always agrees with getMode. The class does
 * not implement Serializable.
 */
package app.ble.sport;

public class BleSportSummary {
    /**
     * Every field starts null after the no-argument constructor. getEnabled in particular returns
     * a Boolean that throws NullPointerException when tested directly in a condition before
     * setEnabled has been called.
     */
    private Long id;
    private String mid;
    private String bleMac;
    private String date;
    /**
     * date and dateTime are strings kept apart from the dateYear, dateMonth and dateDay integers
     * and from hour and minute. Setting one form does not update the others.
     */
    private String dateTime;
    private Integer upload;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateDay;
    private Integer hour;
    private Integer minute;
    private Boolean enabled;
    private Integer mode;
    private String reserve0;
    private String reserve1;

    public BleSportSummary() {
    }

    /**
     * Fifteen positional arguments are copied in declaration order. The run of Integer values from
     * upload to minute means a swapped pair compiles without warning.
     */
    public BleSportSummary(Long id, String mid, String bleMac, String date, String dateTime, Integer upload, Integer dateYear, Integer dateMonth, Integer dateDay, Integer hour, Integer minute, Boolean enabled, Integer mode, String reserve0, String reserve1) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.date = date;
        this.dateTime = dateTime;
        this.upload = upload;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateDay = dateDay;
        this.hour = hour;
        this.minute = minute;
        this.enabled = enabled;
        this.mode = mode;
        this.reserve0 = reserve0;
        this.reserve1 = reserve1;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public Integer getHour() {
        return hour;
    }

    public Integer getMinute() {
        return minute;
    }

    public Integer getDateMonth() {
        return dateMonth;
    }

    public String getDateTime() {
        return dateTime;
    }

    public Integer getDateDay() {
        return dateDay;
    }

    public Integer getDateYear() {
        return dateYear;
    }

    public Integer getMode() {
        return mode;
    }

    public Long getId() {
        return id;
    }

    public String getMid() {
        return mid;
    }

    public String getReserve0() {
        return reserve0;
    }

    public String getReserve1() {
        return reserve1;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Integer getUpload() {
        return upload;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setUpload(Integer upload) {
        this.upload = upload;
    }

    public void setDateYear(Integer dateYear) {
        this.dateYear = dateYear;
    }

    public void setDateMonth(Integer dateMonth) {
        this.dateMonth = dateMonth;
    }

    public void setDateDay(Integer dateDay) {
        this.dateDay = dateDay;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public void setReserve0(String reserve0) {
        this.reserve0 = reserve0;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    /**
     * Returns mode; after setMode(80), getHeartRate returns 80.
     */
    public Integer getHeartRate() {
        return mode;
    }
}
