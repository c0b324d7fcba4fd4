/*
 * Holds one sport session in twenty-one fields, each with one getter and one setter of the same
 * name and no aliases. Values are stored as given: nothing validates them or derives one from
 * another, and the no-argument constructor leaves every field null.
 */
package app.ble.sport;

import java.io.Serializable;

/**
 * Java serialization works for this class because every field type here (boxed numbers, String and
 * java.util.Date) is itself serializable.
 */
public class SportRecord implements Serializable {

    private Long id;
    private String mid;
    private String bleMac;
    /**
     * An Integer rather than a Boolean, so any number can be stored; this class defines no meaning
     * for particular values.
     */
    private Integer upload;
    /**
     * The date string and the separate dateYear, dateMonth and dateDay fields are set
     * independently, and nothing keeps them in agreement.
     */
    private String date;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateDay;
    private Integer mode;
    private String pictureFilePath;
    /**
     * startTime and endTime hold the Date objects the caller passed, not copies, so later changes
     * to those objects show through the getters.
     */
    private java.util.Date startTime;
    private java.util.Date endTime;
    /**
     * No value here is computed from startTime and endTime; the session length, if needed, must be
     * derived by the caller.
     */
    private Integer step;
    /**
     * distance and calories are Float, so fractional values are kept; no unit is fixed in this
     * class.
     */
    private Float distance;
    private Float calories;
    private Integer climb;
    private Integer swingArm;
    private Integer lapRecording;
    private Integer poolLength;
    /**
     * reserve0 and reserve1 are free strings with plain accessors; no format is imposed.
     */
    private String reserve0;
    private String reserve1;

    public SportRecord() {
    }

    /**
     * Copies the twenty-one arguments into the fields in declaration order; with runs of Integer
     * and Float parameters side by side, a misplaced argument still compiles.
     */
    public SportRecord(Long id, String mid, String bleMac, Integer upload, String date, Integer dateYear, Integer dateMonth, Integer dateDay, Integer mode, String pictureFilePath, java.util.Date startTime, java.util.Date endTime, Integer step, Float distance, Float calories, Integer climb, Integer swingArm, Integer lapRecording, Integer poolLength, String reserve0, String reserve1) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.upload = upload;
        this.date = date;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateDay = dateDay;
        this.mode = mode;
        this.pictureFilePath = pictureFilePath;
        this.startTime = startTime;
        this.endTime = endTime;
        this.step = step;
        this.distance = distance;
        this.calories = calories;
        this.climb = climb;
        this.swingArm = swingArm;
        this.lapRecording = lapRecording;
        this.poolLength = poolLength;
        this.reserve0 = reserve0;
        this.reserve1 = reserve1;
    }

    public String getBleMac() {
        return this.bleMac;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
    }

    public void setClimb(Integer climb) {
        this.climb = climb;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public void setEndTime(java.util.Date endTime) {
        this.endTime = endTime;
    }

    public Float getCalories() {
        return this.calories;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public void setDateDay(Integer dateDay) {
        this.dateDay = dateDay;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStartTime(java.util.Date startTime) {
        this.startTime = startTime;
    }

    public Integer getClimb() {
        return this.climb;
    }

    public void setDateMonth(Integer dateMonth) {
        this.dateMonth = dateMonth;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getDate() {
        return this.date;
    }

    public void setDateYear(Integer dateYear) {
        this.dateYear = dateYear;
    }

    public void setPictureFilePath(String pictureFilePath) {
        this.pictureFilePath = pictureFilePath;
    }

    public Integer getDateDay() {
        return this.dateDay;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getDateMonth() {
        return this.dateMonth;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public Integer getDateYear() {
        return this.dateYear;
    }

    public void setUpload(Integer upload) {
        this.upload = upload;
    }

    public Float getDistance() {
        return this.distance;
    }

    /**
     * Returns the stored Date itself, or null if it was never set.
     */
    public java.util.Date getEndTime() {
        return this.endTime;
    }

    public Long getId() {
        return this.id;
    }

    public Integer getLapRecording() {
        return this.lapRecording;
    }

    public String getMid() {
        return this.mid;
    }

    public Integer getMode() {
        return this.mode;
    }

    public String getPictureFilePath() {
        return this.pictureFilePath;
    }

    public Integer getPoolLength() {
        return this.poolLength;
    }

    public String getReserve0() {
        return this.reserve0;
    }

    public String getReserve1() {
        return this.reserve1;
    }

    public java.util.Date getStartTime() {
        return this.startTime;
    }

    public Integer getStep() {
        return this.step;
    }

    public Integer getSwingArm() {
        return this.swingArm;
    }

    public Integer getUpload() {
        return this.upload;
    }

    public void setSwingArm(Integer swingArm) {
        this.swingArm = swingArm;
    }

    public void setLapRecording(Integer lapRecording) {
        this.lapRecording = lapRecording;
    }

    public void setPoolLength(Integer poolLength) {
        this.poolLength = poolLength;
    }

    public void setReserve0(String reserve0) {
        this.reserve0 = reserve0;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }
}
