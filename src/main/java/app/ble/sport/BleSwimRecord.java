/*
 * Holds one swim record as a mutable, Serializable bean with no id field, adding alias readers and
 * one computed value on top of the plain accessors. getSwimStrokes and getStrokes return
 * swimPostureList, getSwolfs returns swimNumberList, and getDuration returns swimTime. getAvgCount
 * returns swimLength, getStrokeCount returns swimNumber, getSwolfAvg and getAvgSwolf return
 * swimSwolf, and getStrokeRate returns swimPosture. getPhotoPath and setPhotoPath use reserve0.
 * getSumDistance multiplies swimLength by swimNumber.
 */
package app.ble.sport;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form is tied to the exact class shape. Any
 * field change makes older serialized records fail to load.
 */
public class BleSwimRecord implements Serializable {
    /**
     * There is no id field, and bleMac and the date and time fields are stored as given with no
     * uniqueness rule in this class.
     */
    private String bleMac;
    private String date;
    private String dateTime;
    private Integer swimType;
    /**
     * swimYear through swimSecond are separate integers that are neither derived from nor checked
     * against the date and dateTime strings.
     */
    private Integer swimYear;
    private Integer swimMonth;
    private Integer swimDay;
    private Integer swimHour;
    private Integer swimMinute;
    private Integer swimSecond;
    private Integer swimTime;
    private Integer swimCalorie;
    /**
     * swimLength and swimNumber both feed getSumDistance; a null in either makes that method
     * return 0.
     */
    private Integer swimLength;
    private Integer swimNumber;
    private Integer swimSwolf;
    private Integer swimMaxPace;
    private Integer swimAvgPace;
    private Integer swimMinPace;
    private Integer swimPosture;
    /**
     * swimPostureList and swimNumberList are plain strings that are never parsed here.
     * getSwimStrokes, getStrokes and getSwolfs hand them back unchanged.
     */
    private String swimPostureList;
    private String swimNumberList;
    private String reserve0;
    private String reserve1;

    public BleSwimRecord() {

    }

    /**
     * Twenty-three positional arguments are copied in declaration order. The sixteen Integers from
     * swimType to swimPosture and the four trailing Strings mean a swapped pair compiles silently.
     */
    public BleSwimRecord(String bleMac, String date, String dateTime, Integer swimType, Integer swimYear, Integer swimMonth, Integer swimDay, Integer swimHour, Integer swimMinute, Integer swimSecond, Integer swimTime, Integer swimCalorie, Integer swimLength, Integer swimNumber, Integer swimSwolf, Integer swimMaxPace, Integer swimAvgPace, Integer swimMinPace, Integer swimPosture, String swimPostureList, String swimNumberList, String reserve0, String reserve1) {
        this.bleMac = bleMac;
        this.date = date;
        this.dateTime = dateTime;
        this.swimType = swimType;
        this.swimYear = swimYear;
        this.swimMonth = swimMonth;
        this.swimDay = swimDay;
        this.swimHour = swimHour;
        this.swimMinute = swimMinute;
        this.swimSecond = swimSecond;
        this.swimTime = swimTime;
        this.swimCalorie = swimCalorie;
        this.swimLength = swimLength;
        this.swimNumber = swimNumber;
        this.swimSwolf = swimSwolf;
        this.swimMaxPace = swimMaxPace;
        this.swimAvgPace = swimAvgPace;
        this.swimMinPace = swimMinPace;
        this.swimPosture = swimPosture;
        this.swimPostureList = swimPostureList;
        this.swimNumberList = swimNumberList;
        this.reserve0 = reserve0;
        this.reserve1 = reserve1;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setSwimAvgPace(Integer swimAvgPace) {
        this.swimAvgPace = swimAvgPace;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public String getDate() {
        return date;
    }

    public void setSwimCalorie(Integer swimCalorie) {
        this.swimCalorie = swimCalorie;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setSwimDay(Integer swimDay) {
        this.swimDay = swimDay;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getReserve0() {
        return reserve0;
    }

    public void setSwimHour(Integer swimHour) {
        this.swimHour = swimHour;
    }

    public void setReserve0(String reserve0) {
        this.reserve0 = reserve0;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setSwimLength(Integer swimLength) {
        this.swimLength = swimLength;
    }

    public void setSwimNumberList(String swimNumberList) {
        this.swimNumberList = swimNumberList;
    }

    public Integer getSwimAvgPace() {
        return swimAvgPace;
    }

    public void setSwimMaxPace(Integer swimMaxPace) {
        this.swimMaxPace = swimMaxPace;
    }

    public void setSwimPostureList(String swimPostureList) {
        this.swimPostureList = swimPostureList;
    }

    public Integer getSwimCalorie() {
        return swimCalorie;
    }

    public void setSwimMinPace(Integer swimMinPace) {
        this.swimMinPace = swimMinPace;
    }

    public Integer getSwimDay() {
        return swimDay;
    }

    public void setSwimMinute(Integer swimMinute) {
        this.swimMinute = swimMinute;
    }

    public Integer getSwimHour() {
        return swimHour;
    }

    public void setSwimMonth(Integer swimMonth) {
        this.swimMonth = swimMonth;
    }

    public Integer getSwimLength() {
        return swimLength;
    }

    public void setSwimNumber(Integer swimNumber) {
        this.swimNumber = swimNumber;
    }

    public Integer getSwimMaxPace() {
        return swimMaxPace;
    }

    public void setSwimPosture(Integer swimPosture) {
        this.swimPosture = swimPosture;
    }

    public Integer getSwimMinPace() {
        return swimMinPace;
    }

    public void setSwimSecond(Integer swimSecond) {
        this.swimSecond = swimSecond;
    }

    public Integer getSwimMinute() {
        return swimMinute;
    }

    public void setSwimSwolf(Integer swimSwolf) {
        this.swimSwolf = swimSwolf;
    }

    public Integer getSwimMonth() {
        return swimMonth;
    }

    public void setSwimTime(Integer swimTime) {
        this.swimTime = swimTime;
    }

    public Integer getSwimNumber() {
        return swimNumber;
    }

    public void setSwimType(Integer swimType) {
        this.swimType = swimType;
    }

    public String getSwimNumberList() {
        return swimNumberList;
    }

    public void setSwimYear(Integer swimYear) {
        this.swimYear = swimYear;
    }

    public Integer getSwimPosture() {
        return swimPosture;
    }

    public String getSwimPostureList() {
        return swimPostureList;
    }

    public Integer getSwimSecond() {
        return swimSecond;
    }

    public Integer getSwimSwolf() {
        return swimSwolf;
    }

    public Integer getSwimTime() {
        return swimTime;
    }

    public Integer getSwimType() {
        return swimType;
    }

    public Integer getSwimYear() {
        return swimYear;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getSwimStrokes() {
        return swimPostureList;
    }

    public String getStrokes() {
        return swimPostureList;
    }

    public String getSwolfs() {
        return swimNumberList;
    }

    public Integer getDuration() {
        return swimTime;
    }

    /**
     * Returns swimLength, the same value as getSwimLength and one of the two factors in
     * getSumDistance.
     */
    public Integer getAvgCount() {
        return swimLength;
    }

    public Integer getStrokeCount() {
        return swimNumber;
    }

    public Integer getSwolfAvg() {
        return swimSwolf;
    }

    public Integer getAvgSwolf() {
        return swimSwolf;
    }

    /**
     * Returns swimPosture, the same value as getSwimPosture.
     */
    public Integer getStrokeRate() {
        return swimPosture;
    }

    public Integer getMaxPace() {
        return swimMaxPace;
    }

    public Integer getMinPace() {
        return swimMinPace;
    }

    public Integer getAvgPace() {
        return swimAvgPace;
    }

    /**
     * reserve0 is shared with getReserve0 and setReserve0, so a photo path and a separate reserve0
     * value cannot be held at once.
     */
    public String getPhotoPath() {
        return reserve0;
    }

    public void setPhotoPath(String reserve0) {
        this.reserve0 = reserve0;
    }

    /** Total distance: pool length times the number of laps. */
    public Integer getSumDistance() {
        // Unboxing a null swimLength or swimNumber would throw NullPointerException, so either
        // being null returns 0. A caller cannot tell that result apart from a genuine zero
        // product.
        if (swimLength == null || swimNumber == null) {
            return 0;
        }
        // For swimLength 25 and swimNumber 40 this returns 25 × 40 = 1000. The int product is not
        // widened, so a product above Integer.MAX_VALUE wraps around to a negative or smaller
        // number.
        return swimLength * swimNumber;
    }
}
