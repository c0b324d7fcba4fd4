/*
 * Holds one activity entry as a mutable bean of boxed fields. It is filled either through the
 * all-argument constructor or one field at a time through setters. Besides one plain getter and
 * setter per field, a second set of accessors under other names reads and writes the same fields,
 * so those names share state. For example, setYear and setSecond both store into second, and every
 * reader sees the value from whichever call ran last. Nothing in the class validates or
 * cross-checks values.
 */
package app.ble.sport;

public class BleActivityRecord {
    /**
     * Every field is a boxed type and starts null after the no-argument constructor. Unboxing a
     * getter result into int, long or boolean therefore throws NullPointerException until that
     * field has been set.
     */
    private Long id;
    private String mid;
    private String bleMac;
    private String date;
    private Boolean valid;
    /**
     * hour is also written by setDateHour, and minute on the next line is also written by
     * setDateMin.
     */
    private Integer hour;
    private Integer minute;
    /**
     * second is also written by setYear, and mode on the line after it is also written by
     * setMonth.
     */
    private Integer second;
    private Integer mode;
    /**
     * sportTime is shared with setWeek, sportDistance with getDay and setDay, sportCalorie with
     * setDeviceType, and sportStep with setSleepMode and getSleepType.
     */
    private Integer sportTime;
    private Integer sportDistance;
    private Integer sportCalorie;
    private Integer sportStep;
    private Integer maxHeart;
    private Integer avgHeart;
    private Integer minHeart;
    private String pictureFilePath;
    private String reserve0;
    private String reserve1;

    public BleActivityRecord() {

    }

    /**
     * Arguments are positional and many share the type Integer, so swapping two of them compiles
     * and silently stores values in the wrong fields. The parameter order here matches the field
     * declarations one for one.
     */
    public BleActivityRecord(Long id, String mid, String bleMac, String date, Boolean valid, Integer hour, Integer minute, Integer second, Integer mode, Integer sportTime, Integer sportDistance, Integer sportCalorie, Integer sportStep, Integer maxHeart, Integer avgHeart, Integer minHeart, String pictureFilePath, String reserve0, String reserve1) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.date = date;
        this.valid = valid;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.mode = mode;
        this.sportTime = sportTime;
        this.sportDistance = sportDistance;
        this.sportCalorie = sportCalorie;
        this.sportStep = sportStep;
        this.maxHeart = maxHeart;
        this.avgHeart = avgHeart;
        this.minHeart = minHeart;
        this.pictureFilePath = pictureFilePath;
        this.reserve0 = reserve0;
        this.reserve1 = reserve1;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public String getPictureFilePath() {
        return pictureFilePath;
    }

    public void setSportDistance(Integer sportDistance) {
        this.sportDistance = sportDistance;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setSportCalorie(Integer sportCalorie) {
        this.sportCalorie = sportCalorie;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public Integer getSportDistance() {
        return sportDistance;
    }

    public void setSecond(Integer second) {
        this.second = second;
    }

    public Integer getSportCalorie() {
        return sportCalorie;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Integer getMinute() {
        return minute;
    }

    public void setSportStep(Integer sportStep) {
        this.sportStep = sportStep;
    }

    public Integer getSecond() {
        return second;
    }

    public void setSportTime(Integer sportTime) {
        this.sportTime = sportTime;
    }

    public Integer getHour() {
        return hour;
    }

    public Integer getAvgHeart() {
        return avgHeart;
    }

    public Long getId() {
        return id;
    }

    public Integer getMaxHeart() {
        return maxHeart;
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

    public Integer getSportStep() {
        return sportStep;
    }

    public Integer getMinHeart() {
        return minHeart;
    }

    public Boolean getValid() {
        return valid;
    }

    public Integer getSportTime() {
        return sportTime;
    }

    public void setMaxHeart(Integer maxHeart) {
        this.maxHeart = maxHeart;
    }

    public void setAvgHeart(Integer avgHeart) {
        this.avgHeart = avgHeart;
    }

    public void setMinHeart(Integer minHeart) {
        this.minHeart = minHeart;
    }

    public void setPictureFilePath(String pictureFilePath) {
        this.pictureFilePath = pictureFilePath;
    }

    public void setReserve0(String reserve0) {
        this.reserve0 = reserve0;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    /**
     * Writes valid, the same field as setValid, so getValid returns whatever either call stored
     * last.
     */
    public void setSubsection(Boolean valid) {
        this.valid = valid;
    }

    /**
     * Stores into second rather than a separate field. After setYear(3) followed by setSecond(40),
     * getSecond returns 40.
     */
    public void setYear(Integer second) {
        this.second = second;
    }

    public void setMonth(Integer mode) {
        this.mode = mode;
    }

    public void setWeek(Integer sportTime) {
        this.sportTime = sportTime;
    }

    /**
     * Reads sportDistance, so getDay and getSportDistance always return the same value.
     */
    public Integer getDay() {
        return sportDistance;
    }

    public void setDay(Integer sportDistance) {
        this.sportDistance = sportDistance;
    }

    /**
     * Shares sportCalorie with setSportCalorie; a value set here is what getSportCalorie returns.
     */
    public void setDeviceType(Integer sportCalorie) {
        this.sportCalorie = sportCalorie;
    }

    public void setDateHour(Integer hour) {
        this.hour = hour;
    }

    public void setDateMin(Integer minute) {
        this.minute = minute;
    }

    /**
     * setSleepMode and getSleepType both go through sportStep, so a value set here is also what
     * getSportStep returns.
     */
    public void setSleepMode(Integer sportStep) {
        this.sportStep = sportStep;
    }

    public Integer getSleepType() {
        return sportStep;
    }
}
