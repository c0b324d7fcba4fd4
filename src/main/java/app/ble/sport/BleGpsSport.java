/*
 * Carries one sport record as a mutable, Serializable bean. Values go in through the all-argument
 * constructor or the setters and come back unchanged through matching getters, and toString gives
 * a one-line dump for logs. The calendar date is held twice: as the strings date and dateTime, and
 * as the integers dateYear, dateMonth and dateDay. Nothing in the class keeps these in step, so
 * the code that fills the object must set each of them. The heart, frequency and pace fields come
 * in max, avg and min triples that are stored as given, with no check that min is at most avg or
 * that avg is at most max.
 */
package app.ble.sport;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or retyping a field changes it, and objects serialized before such a change then fail to
 * deserialize with InvalidClassException.
 */
public class BleGpsSport implements Serializable {
    /**
     * All fields are boxed and stay null until set, so unboxing the getter result of an unset
     * field throws NullPointerException.
     */
    private Long id;
    private String mid;
    private String bleMac;
    private Integer upload;
    private String date;
    private String dateTime;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateDay;
    /**
     * hour, minute and second are stored independently of the dateTime string; setting one does
     * not update the other.
     */
    private Integer hour;
    private Integer minute;
    private Integer second;
    private Integer mode;
    private Integer sportTime;
    private Integer sportDistance;
    private Integer sportCalorie;
    private Integer sportStep;
    private Integer maxHeart;
    private Integer avgHeart;
    private Integer minHeart;
    /**
     * The frequency and pace triples, like the heart triple above them, are plain stored numbers
     * with no conversion applied in this class.
     */
    private Integer maxFrequency;
    private Integer avgFrequency;
    private Integer minFrequency;
    private Integer maxPace;
    private Integer avgPace;
    private Integer minPace;
    private String pictureFilePath;
    private String reserve0;

    public BleGpsSport() {
    }

    /**
     * Twenty-eight positional arguments, twenty of them Integer, are copied straight into the
     * fields in declaration order. Swapping two same-typed arguments compiles and silently
     * mislabels data, so callers must match this order exactly.
     */
    public BleGpsSport(Long id, String mid, String bleMac, Integer upload, String date, String dateTime, Integer dateYear, Integer dateMonth, Integer dateDay, Integer hour, Integer minute, Integer second, Integer mode, Integer sportTime, Integer sportDistance, Integer sportCalorie, Integer sportStep, Integer maxHeart, Integer avgHeart, Integer minHeart, Integer maxFrequency, Integer avgFrequency, Integer minFrequency, Integer maxPace, Integer avgPace, Integer minPace, String pictureFilePath, String reserve0) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.upload = upload;
        this.date = date;
        this.dateTime = dateTime;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateDay = dateDay;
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
        this.maxFrequency = maxFrequency;
        this.avgFrequency = avgFrequency;
        this.minFrequency = minFrequency;
        this.maxPace = maxPace;
        this.avgPace = avgPace;
        this.minPace = minPace;
        this.pictureFilePath = pictureFilePath;
        this.reserve0 = reserve0;
    }

    public Integer getSportTime() {
        return sportTime;
    }

    public Integer getUpload() {
        return upload;
    }

    public Integer getAvgFrequency() {
        return avgFrequency;
    }

    public void setAvgFrequency(Integer avgFrequency) {
        this.avgFrequency = avgFrequency;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public Integer getAvgHeart() {
        return avgHeart;
    }

    public void setAvgHeart(Integer avgHeart) {
        this.avgHeart = avgHeart;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getAvgPace() {
        return avgPace;
    }

    public void setAvgPace(Integer avgPace) {
        this.avgPace = avgPace;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setDateDay(Integer dateDay) {
        this.dateDay = dateDay;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getDate() {
        return date;
    }

    public void setDateMonth(Integer dateMonth) {
        this.dateMonth = dateMonth;
    }

    public void setPictureFilePath(String pictureFilePath) {
        this.pictureFilePath = pictureFilePath;
    }

    public Integer getDateDay() {
        return dateDay;
    }

    public void setDateYear(Integer dateYear) {
        this.dateYear = dateYear;
    }

    public Integer getDateMonth() {
        return dateMonth;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setMaxFrequency(Integer maxFrequency) {
        this.maxFrequency = maxFrequency;
    }

    public Integer getDateYear() {
        return dateYear;
    }

    public void setMaxHeart(Integer maxHeart) {
        this.maxHeart = maxHeart;
    }

    public Integer getHour() {
        return hour;
    }

    public void setMaxPace(Integer maxPace) {
        this.maxPace = maxPace;
    }

    public Long getId() {
        return id;
    }

    public void setMinFrequency(Integer minFrequency) {
        this.minFrequency = minFrequency;
    }

    public Integer getMaxFrequency() {
        return maxFrequency;
    }

    public void setMinHeart(Integer minHeart) {
        this.minHeart = minHeart;
    }

    public Integer getMaxHeart() {
        return maxHeart;
    }

    public void setMinPace(Integer minPace) {
        this.minPace = minPace;
    }

    public Integer getMaxPace() {
        return maxPace;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public String getMid() {
        return mid;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getMinFrequency() {
        return minFrequency;
    }

    public void setSecond(Integer second) {
        this.second = second;
    }

    public Integer getMinHeart() {
        return minHeart;
    }

    public void setSportCalorie(Integer sportCalorie) {
        this.sportCalorie = sportCalorie;
    }

    public Integer getMinPace() {
        return minPace;
    }

    public void setSportDistance(Integer sportDistance) {
        this.sportDistance = sportDistance;
    }

    public Integer getMinute() {
        return minute;
    }

    public void setSportStep(Integer sportStep) {
        this.sportStep = sportStep;
    }

    public Integer getMode() {
        return mode;
    }

    public void setSportTime(Integer sportTime) {
        this.sportTime = sportTime;
    }

    /**
     * Builds the dump by string concatenation in field declaration order, wrapping String fields
     * in single quotes and leaving numbers bare. The quotes are added even when a String field is
     * null, giving mid='null', which reads the same as a string holding that word. A null number
     * prints bare, as in upload=null. The leading label is BleGPSSport with uppercase GPS, and log
     * searches must match that text.
     */
    @Override
    public String toString() {
        // For an object with only id 7 set, the output begins BleGPSSport{id=7, mid='null',
        // bleMac='null', upload=null and runs through every field to reserve0='null'}.
        return "BleGPSSport{" +
                "id=" + id +
                ", mid='" + mid + '\'' +
                ", bleMac='" + bleMac + '\'' +
                ", upload=" + upload +
                ", date='" + date + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", dateYear=" + dateYear +
                ", dateMonth=" + dateMonth +
                ", dateDay=" + dateDay +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", mode=" + mode +
                ", sportTime=" + sportTime +
                ", sportDistance=" + sportDistance +
                ", sportCalorie=" + sportCalorie +
                ", sportStep=" + sportStep +
                ", maxHeart=" + maxHeart +
                ", avgHeart=" + avgHeart +
                ", minHeart=" + minHeart +
                ", maxFrequency=" + maxFrequency +
                ", avgFrequency=" + avgFrequency +
                ", minFrequency=" + minFrequency +
                ", maxPace=" + maxPace +
                ", avgPace=" + avgPace +
                ", minPace=" + minPace +
                ", pictureFilePath='" + pictureFilePath + '\'' +
                ", reserve0='" + reserve0 + '\'' +
                '}';
    }

    /**
     * pictureFilePath is only stored and returned; nothing here checks that the path exists or
     * opens the file.
     */
    public String getPictureFilePath() {
        return pictureFilePath;
    }

    public void setUpload(Integer upload) {
        this.upload = upload;
    }

    public String getReserve0() {
        return reserve0;
    }

    public Integer getSecond() {
        return second;
    }

    public Integer getSportCalorie() {
        return sportCalorie;
    }

    public Integer getSportDistance() {
        return sportDistance;
    }

    public Integer getSportStep() {
        return sportStep;
    }

    /**
     * reserve0 is a string slot with no format rule in this class, and toString prints it quoted.
     */
    public void setReserve0(String reserve0) {
        this.reserve0 = reserve0;
    }
}
