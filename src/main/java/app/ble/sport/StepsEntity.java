/*
 * Holds one step record as plain mutable fields with no logic; every field is boxed, so any value
 * never set stays null. Values enter through the nineteen-argument constructor or the setters and
 * leave unchanged through the getters. Ten more setters under other names write the same fields;
 * setDuration stores into mode, not time, and setActiveTime stores into time.
 */
package app.ble.sport;

/**
 * Step counts of an MTK2502 watch (row of Steps_Table, StepsDao).
 */
public class StepsEntity {
    private Long id;
    private String mid;
    private String bleMac;
    /**
     * The date string is stored apart from the numeric dateYear to dateHour fields, and nothing
     * keeps them consistent.
     */
    private String date;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateWeek;
    private Integer dateDay;
    private Integer dateHour;
    private Integer upload;
    private Boolean subsection;
    /**
     * Written by setMode and setDuration alike; getMode returns whichever ran last.
     */
    private Integer mode;
    private Integer steps;
    /**
     * distance and calorie are Float objects, null until set.
     */
    private Float distance;
    private Float calorie;
    /**
     * Written by setTime and setActiveTime; setDuration does not touch it.
     */
    private Integer time;
    private String data;
    private String reserve0;
    private String reserve1;

    /**
     * Leaves all nineteen fields null.
     */
    public StepsEntity() {
    }

    /**
     * Binds by position; dateYear through dateHour and upload are six Integers in a row, and mode
     * and steps are Integers too, so a misordered call compiles and silently stores values in the
     * wrong fields.
     */
    public StepsEntity(Long id, String mid, String bleMac, String date, Integer dateYear, Integer dateMonth, Integer dateWeek, Integer dateDay, Integer dateHour, Integer upload, Boolean subsection, Integer mode, Integer steps, Float distance, Float calorie, Integer time, String data, String reserve0, String reserve1) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.date = date;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateWeek = dateWeek;
        this.dateDay = dateDay;
        this.dateHour = dateHour;
        this.upload = upload;
        this.subsection = subsection;
        this.mode = mode;
        this.steps = steps;
        this.distance = distance;
        this.calorie = calorie;
        this.time = time;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public Integer getUpload() {
        return upload;
    }

    public void setUpload(Integer upload) {
        this.upload = upload;
    }

    public Boolean getSubsection() {
        return subsection;
    }

    public void setSubsection(Boolean subsection) {
        this.subsection = subsection;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public Float getCalorie() {
        return calorie;
    }

    public void setCalorie(Float calorie) {
        this.calorie = calorie;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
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
     * Writes upload, the same field setUpload writes; the later of the two calls decides the
     * value.
     */
    public void setSyncState(Integer upload) {
        this.upload = upload;
    }

    /**
     * Stores into mode: setDuration(30) makes getMode return 30 while getTime keeps whatever
     * setTime or setActiveTime stored.
     */
    public void setDuration(Integer mode) {
        this.mode = mode;
    }

    /**
     * setYear to setHour mirror setDateYear to setDateHour on the same fields.
     */
    public void setYear(Integer dateYear) {
        this.dateYear = dateYear;
    }

    public void setMonth(Integer dateMonth) {
        this.dateMonth = dateMonth;
    }

    public void setWeek(Integer dateWeek) {
        this.dateWeek = dateWeek;
    }

    public void setDay(Integer dateDay) {
        this.dateDay = dateDay;
    }

    public void setHour(Integer dateHour) {
        this.dateHour = dateHour;
    }

    /**
     * Writes calorie, the same field setCalorie writes; there is no getCalories, so read it with
     * getCalorie.
     */
    public void setCalories(Float calorie) {
        this.calorie = calorie;
    }

    /**
     * Writes data, as setData does.
     */
    public void setRawData(String data) {
        this.data = data;
    }

    /**
     * Writes time, read back with getTime.
     */
    public void setActiveTime(Integer time) {
        this.time = time;
    }
}
