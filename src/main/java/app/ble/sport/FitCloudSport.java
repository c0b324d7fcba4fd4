/*
 * Holds a record of twenty fields: identifiers, an upload value, a date text, a date-time text and
 * date parts, a mode, start and end hour and minute, times, step, distance, calories and two
 * reserve strings. Each field has exactly one getter and one setter under its own name.
 * getDuration, getCalorie, getSportType and getSteps are second getters over times, calories, mode
 * and step, so both names always agree. Every field is a Long, Integer, Float or String, all of
 * which serialize, so an instance can be written whole through Java object streams.
 */
package app.ble.sport;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a member changes it, and streams written earlier then fail to read back
 * with InvalidClassException.
 */
public class FitCloudSport implements Serializable {
    private Long id;
    private String mid;
    private String bleMac;

    private Integer upload;

    private String date;
    private String dateTime;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateDay;
    private Integer mode;
    private Integer startHour;
    private Integer startMin;
    private Integer endHour;
    private Integer endMin;
    private Integer times;
    private Integer step;
    private Float distance;
    private Float calories;

    private String reserve0;
    private String reserve1;


    public FitCloudSport() {
    }

    /**
     * Stores the arguments in declaration order without validation. A start after the end, such as
     * startHour 10 with endHour 9, is kept as given.
     */
    public FitCloudSport(Long id, String mid, String bleMac, Integer upload, String date, String dateTime, Integer dateYear, Integer dateMonth, Integer dateDay, Integer mode, Integer startHour, Integer startMin, Integer endHour, Integer endMin, Integer times, Integer step, Float distance, Float calories, String reserve0, String reserve1) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.upload = upload;
        this.date = date;
        this.dateTime = dateTime;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateDay = dateDay;
        this.mode = mode;
        this.startHour = startHour;
        this.startMin = startMin;
        this.endHour = endHour;
        this.endMin = endMin;
        this.times = times;
        this.step = step;
        this.distance = distance;
        this.calories = calories;
        this.reserve0 = reserve0;
        this.reserve1 = reserve1;
    }

    public String getBleMac() {
        return this.bleMac;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * reserve0 holds the picture path (getImagePath/setImagePath).
     */
    public void setReserve0(String reserve0) {
        this.reserve0 = reserve0;
    }

    public Float getCalories() {
        return this.calories;
    }

    public String getDate() {
        return this.date;
    }

    public Integer getDateDay() {
        return this.dateDay;
    }

    public Integer getDateMonth() {
        return this.dateMonth;
    }

    public String getDateTime() {
        return this.dateTime;
    }

    public Integer getDateYear() {
        return this.dateYear;
    }

    public Float getDistance() {
        return this.distance;
    }

    public Integer getEndHour() {
        return this.endHour;
    }

    public Integer getEndMin() {
        return this.endMin;
    }

    public Long getId() {
        return this.id;
    }

    public String getMid() {
        return this.mid;
    }

    public Integer getMode() {
        return this.mode;
    }

    public String getReserve0() {
        return this.reserve0;
    }

    public String getReserve1() {
        return this.reserve1;
    }

    public Integer getStartHour() {
        return this.startHour;
    }

    public Integer getStartMin() {
        return this.startMin;
    }

    public Integer getStep() {
        return this.step;
    }

    public Integer getTimes() {
        return this.times;
    }

    public Integer getUpload() {
        return this.upload;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public void setUpload(Integer upload) {
        this.upload = upload;
    }

    /**
     * setDate changes only the date string. dateTime and the year, month and day parts are
     * separate fields that callers must keep consistent themselves.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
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

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public void setStartHour(Integer startHour) {
        this.startHour = startHour;
    }

    public void setStartMin(Integer startMin) {
        this.startMin = startMin;
    }

    public void setEndHour(Integer endHour) {
        this.endHour = endHour;
    }

    public void setEndMin(Integer endMin) {
        this.endMin = endMin;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    /**
     * getDuration returns times, so setTimes(1800) makes both getTimes and getDuration return
     * 1800.
     */
    public Integer getDuration() {
        return times;
    }

    /**
     * getCalorie returns the same Float as getCalories, including null when nothing was set.
     */
    public Float getCalorie() {
        return calories;
    }

    /**
     * getSportType shares mode with getMode, and the next getter, getSteps, shares step with
     * getStep.
     */
    public Integer getSportType() {
        return mode;
    }

    public Integer getSteps() {
        return step;
    }

    public String getImagePath() {
        return reserve0;
    }

    /**
     * setReserve0, setImagePath and the constructor all overwrite the one reserve0 field, so
     * whichever runs last wins.
     */
    public void setImagePath(String reserve0) {
        this.reserve0 = reserve0;
    }
}
