/*
 * Holds one sport session as a mutable, Serializable bean. It carries start and end Date values,
 * totals for steps, distance and calories, and fields for climb, arm swings, laps and pool length.
 * Many accessors are second or third names for one field, so they share state. getSportMode,
 * getSportType and setSportType all use mode, and getStepLength, getSteps and setStepNum all use
 * step. setYear, setMonth and setDay write dateYear, dateMonth and dateDay, and setDeviceType
 * writes upload. A value set through any name is what every other name for that field returns.
 */
package app.ble.sport;

import java.io.Serializable;
import java.util.Date;

/**
 * Without a declared serialVersionUID, Java computes one from the class structure. Changing fields
 * or methods therefore makes previously serialized sessions unreadable.
 */
public class BleSportSession implements Serializable {
    private Long id;
    private String mid;
    private String bleMac;

    /**
     * upload is also written by setDeviceType, so a device type value and an upload value cannot
     * coexist.
     */
    private Integer upload;

    private String date;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateDay;
    private Integer mode;
    private String pictureFilePath;

    /**
     * startTime and endTime are stored and returned by reference, also through getStartDate and
     * getEndDate, so mutating a returned Date changes the session. Nothing checks that endTime
     * comes after startTime.
     */
    private Date startTime;
    private Date endTime;

    private Integer step;   // 步数
    private Float distance; // 距离
    /**
     * calories is also reached through getCalorie and setCalorie.
     */
    private Float calories; // 卡路里

    private Integer climb; // 爬升
    /**
     * getSwimmingArm reads swingArm, getSwimmingTrainNumber reads lapRecording, and
     * getSwimmingLength reads poolLength. These three fields have setters only under their own
     * names.
     */
    private Integer swingArm; // 摆臂数
    private Integer lapRecording; // 圈记录
    private Integer poolLength; // 泳池长度

    private String reserve0;
    private String reserve1;

    public BleSportSession() {

    }

    /**
     * Twenty-one positional arguments are copied in declaration order. startTime and endTime are
     * adjacent Dates, and climb through poolLength are four adjacent Integers, so a swap within
     * either group compiles silently.
     */
    public BleSportSession(Long id, String mid, String bleMac, Integer upload, String date, Integer dateYear, Integer dateMonth, Integer dateDay, Integer mode, String pictureFilePath, Date startTime, Date endTime, Integer step, Float distance, Float calories, Integer climb, Integer swingArm, Integer lapRecording, Integer poolLength, String reserve0, String reserve1) {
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

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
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

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Integer getClimb() {
        return climb;
    }

    public void setDateYear(Integer dateYear) {
        this.dateYear = dateYear;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getDate() {
        return date;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public void setPictureFilePath(String pictureFilePath) {
        this.pictureFilePath = pictureFilePath;
    }

    public Integer getDateDay() {
        return dateDay;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public Integer getDateMonth() {
        return dateMonth;
    }

    public void setUpload(Integer upload) {
        this.upload = upload;
    }

    public Integer getDateYear() {
        return dateYear;
    }

    public Float getDistance() {
        return distance;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Long getId() {
        return id;
    }

    public Integer getLapRecording() {
        return lapRecording;
    }

    public String getMid() {
        return mid;
    }

    public Integer getMode() {
        return mode;
    }

    public String getPictureFilePath() {
        return pictureFilePath;
    }

    public Integer getPoolLength() {
        return poolLength;
    }

    public String getReserve0() {
        return reserve0;
    }

    public String getReserve1() {
        return reserve1;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Integer getStep() {
        return step;
    }

    public Integer getSwingArm() {
        return swingArm;
    }

    public Integer getUpload() {
        return upload;
    }

    public void setClimb(Integer climb) {
        this.climb = climb;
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

    public Float getCalorie() {
        return calories;
    }

    public void setCalorie(Float calories) {
        this.calories = calories;
    }

    public Date getEndDate() {
        return endTime;
    }

    public Date getStartDate() {
        return startTime;
    }

    /**
     * getImagePath and setImagePath use the same field as getPictureFilePath and
     * setPictureFilePath.
     */
    public String getImagePath() {
        return pictureFilePath;
    }

    public void setImagePath(String pictureFilePath) {
        this.pictureFilePath = pictureFilePath;
    }

    public Integer getSportMode() {
        return mode;
    }

    public Integer getSportType() {
        return mode;
    }

    public void setSportType(Integer mode) {
        this.mode = mode;
    }

    /**
     * Returns step, the same value as getSteps and getStep.
     */
    public Integer getStepLength() {
        return step;
    }

    public Integer getSteps() {
        return step;
    }

    public void setStepNum(Integer step) {
        this.step = step;
    }

    public Integer getSwimmingArm() {
        return swingArm;
    }

    public Integer getSwimmingLength() {
        return poolLength;
    }

    public Integer getSwimmingTrainNumber() {
        return lapRecording;
    }

    /**
     * Writes dateYear but leaves the date string unchanged, so after setYear the two can disagree
     * unless date is set too.
     */
    public void setYear(Integer dateYear) {
        this.dateYear = dateYear;
    }

    public void setMonth(Integer dateMonth) {
        this.dateMonth = dateMonth;
    }

    public void setDay(Integer dateDay) {
        this.dateDay = dateDay;
    }

    /**
     * Writes upload; after setDeviceType(2), getUpload returns 2.
     */
    public void setDeviceType(Integer upload) {
        this.upload = upload;
    }
}
