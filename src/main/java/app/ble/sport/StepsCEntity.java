/*
 * Holds one step record as plain mutable fields: per-record step, distance and calories sit beside
 * dayStep, dayDistance and dayCalories, and no method derives the day totals from the per-record
 * values or checks them against each other. Values enter through the twenty-one-argument
 * constructor or the setters and leave unchanged through the getters. Twelve alias methods reach
 * the same fields under other names, so a field set through one name can be read or overwritten
 * through another.
 */
package app.ble.sport;

/**
 * Step counts with day totals of an MTK2502 watch (row of StepsC_Table, StepsCDao).
 */
public class StepsCEntity {
    private Long id;
    private String mid;
    /**
     * Set by both setUpload and setSyncState; the later call wins.
     */
    private Integer upload;
    private String bleMac;
    private Boolean subsection;
    /**
     * dateTime and date are two separate strings, and neither is built from the other or from the
     * numeric date fields.
     */
    private String dateTime;
    private String date;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateWeek;
    private Integer dateDay;
    private Integer dateHour;
    /**
     * step and dayStep are independent: setStep(120) then setTotalSteps(3400) leaves getStep at
     * 120 and getDayStep at 3400, and a new step value does not change dayStep.
     */
    private Integer step;
    private Integer dayStep;
    private Float distance;
    private Float dayDistance;
    private Float calories;
    private Float dayCalories;
    private String reserve0;
    private String reserve1;
    private String data;

    /**
     * Leaves every field null until a setter runs.
     */
    public StepsCEntity() {
    }

    /**
     * Parameters follow the field order, so upload comes second, before bleMac, and data comes
     * last after reserve0 and reserve1; those three are all Strings, so shifting one of them
     * compiles and stores it in the wrong field.
     */
    public StepsCEntity(Long id, String mid, Integer upload, String bleMac, Boolean subsection, String dateTime, String date, Integer dateYear, Integer dateMonth, Integer dateWeek, Integer dateDay, Integer dateHour, Integer step, Integer dayStep, Float distance, Float dayDistance, Float calories, Float dayCalories, String reserve0, String reserve1, String data) {
        this.id = id;
        this.mid = mid;
        this.upload = upload;
        this.bleMac = bleMac;
        this.subsection = subsection;
        this.dateTime = dateTime;
        this.date = date;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateWeek = dateWeek;
        this.dateDay = dateDay;
        this.dateHour = dateHour;
        this.step = step;
        this.dayStep = dayStep;
        this.distance = distance;
        this.dayDistance = dayDistance;
        this.calories = calories;
        this.dayCalories = dayCalories;
        this.reserve0 = reserve0;
        this.reserve1 = reserve1;
        this.data = data;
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

    public Integer getUpload() {
        return upload;
    }

    public void setUpload(Integer upload) {
        this.upload = upload;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public Boolean getSubsection() {
        return subsection;
    }

    public void setSubsection(Boolean subsection) {
        this.subsection = subsection;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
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

    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public Integer getDayStep() {
        return dayStep;
    }

    public void setDayStep(Integer dayStep) {
        this.dayStep = dayStep;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public Float getDayDistance() {
        return dayDistance;
    }

    public void setDayDistance(Float dayDistance) {
        this.dayDistance = dayDistance;
    }

    public Float getCalories() {
        return calories;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
    }

    public Float getDayCalories() {
        return dayCalories;
    }

    public void setDayCalories(Float dayCalories) {
        this.dayCalories = dayCalories;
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Writes upload, the same field setUpload writes.
     */
    public void setSyncState(Integer upload) {
        this.upload = upload;
    }

    /**
     * setYear through setHour write dateYear through dateHour, the same fields as setDateYear
     * through setDateHour; reads go through the getDate getters.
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
     * Writes step, the same field as setStep.
     */
    public void setSteps(Integer step) {
        this.step = step;
    }

    /**
     * Returns the same step value as getStep, null if none was set; it does not return dayStep.
     */
    public Integer getSteps() {
        return step;
    }

    /**
     * Writes dayStep, read back with getDayStep; the per-record step is untouched.
     */
    public void setTotalSteps(Integer dayStep) {
        this.dayStep = dayStep;
    }

    /**
     * Writes dayDistance only; distance keeps its value.
     */
    public void setTotalDistance(Float dayDistance) {
        this.dayDistance = dayDistance;
    }

    /**
     * Writes dayCalories only; calories keeps its value.
     */
    public void setTotalCalories(Float dayCalories) {
        this.dayCalories = dayCalories;
    }

    /**
     * Writes data, the same field setData writes.
     */
    public void setRawData(String data) {
        this.data = data;
    }
}
