/*
 * Holds one segment of a sport session as a mutable, Serializable bean. It stores start and end
 * clock values, total times, steps, distance and calories, and derives an average speed from
 * distance and times. Several accessors are second names for the same fields: getDuration reads
 * times, getSteps reads step, and getPictureFilePath and setPictureFilePath read and write
 * reserve0. A picture path and a separate reserve0 value therefore cannot both be held at once.
 */
package app.ble.sport;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Any field
 * change then breaks reading objects serialized before it.
 */
public class BleSportSegment implements Serializable{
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
    /**
     * 起止时间，没有秒
     */
    private Integer startHour;
    /**
     * Nothing ties the start and end values to times. times is stored as given and is never
     * recomputed from them.
     */
    private Integer startMin;
    private Integer endHour;
    private Integer endMin;
    /**
     * 总时间
     */
    private Integer times;
    private Integer step;
    /**
     * distance is a Float and feeds getSpeed together with times; a null here makes getSpeed
     * return 0.
     */
    private Float distance;
    private Float calories;

    /**
     * reserve0 also serves as the picture file path through getPictureFilePath and
     * setPictureFilePath, while reserve1 has no second name.
     */
    private String reserve0;
    private String reserve1;

    public BleSportSegment() {

    }

    /**
     * The twenty positional arguments are copied in declaration order. The four start and end
     * Integers sit next to each other, so a swapped pair compiles and yields a segment whose end
     * precedes its start.
     */
    public BleSportSegment(Long id, String mid, String bleMac, Integer upload, String date, String dateTime, Integer dateYear, Integer dateMonth, Integer dateDay, Integer mode, Integer startHour, Integer startMin, Integer endHour, Integer endMin, Integer times, Integer step, Float distance, Float calories, String reserve0, String reserve1) {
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
        return bleMac;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
    }

    public void setDateDay(Integer dateDay) {
        this.dateDay = dateDay;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public Float getCalories() {
        return calories;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public void setDateMonth(Integer dateMonth) {
        this.dateMonth = dateMonth;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setDateYear(Integer dateYear) {
        this.dateYear = dateYear;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Integer getDateDay() {
        return dateDay;
    }

    public void setEndHour(Integer endHour) {
        this.endHour = endHour;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public Integer getDateMonth() {
        return dateMonth;
    }

    public void setEndMin(Integer endMin) {
        this.endMin = endMin;
    }

    public void setReserve0(String reserve0) {
        this.reserve0 = reserve0;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getDateYear() {
        return dateYear;
    }

    public void setStartHour(Integer startHour) {
        this.startHour = startHour;
    }

    public Float getDistance() {
        return distance;
    }

    public void setStartMin(Integer startMin) {
        this.startMin = startMin;
    }

    public Integer getEndHour() {
        return endHour;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public Integer getEndMin() {
        return endMin;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public Long getId() {
        return id;
    }

    public void setUpload(Integer upload) {
        this.upload = upload;
    }

    public String getMid() {
        return mid;
    }

    public Integer getMode() {
        return mode;
    }

    public String getReserve0() {
        return reserve0;
    }

    public String getReserve1() {
        return reserve1;
    }

    public Integer getStartHour() {
        return startHour;
    }

    public Integer getStartMin() {
        return startMin;
    }

    public Integer getStep() {
        return step;
    }

    public Integer getTimes() {
        return times;
    }

    public Integer getUpload() {
        return upload;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public Integer getDuration() {
        return times;
    }

    public Integer getSteps() {
        return step;
    }

    public String getPictureFilePath() {
        return reserve0;
    }

    public void setPictureFilePath(String reserve0) {
        this.reserve0 = reserve0;
    }

    /** Average speed in km/h over the segment: distance (km) per hour of times (seconds). */
    public Float getSpeed() {
        // A null distance or times would throw NullPointerException on unboxing, and a zero times
        // would make the float division yield Infinity or NaN. All three cases therefore return 0
        // instead.
        if (distance == null || times == null || times == 0) {
            return 0f;
        }
        // For distance 2.5 and times 900 this gives 2.5 × 3600 / 900 = 10.0. times is promoted to
        // float, so there is no integer truncation.
        return distance * 3600f / times;
    }
}
