/*
 * Holds the same eighteen fields, in the same constructor order, as the other steps records. Each
 * field has one getter and one setter and no check runs on input. No toString is defined, so
 * printing an instance falls back to Object's class name and hash text.
 */
package app.ble.sport;

public class StepsRecord {
    private Long id;
    private String mid;
    private String bleMac;
    private String date;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateWeek;
    private Integer dateDay;
    private Integer dateHour;
    private Integer upload;
    private Boolean history;
    private Boolean historyIntact;

    private Integer steps;
    private Float distance;
    private Float calorie;


    private String data;

    private String reserve0;
    private String reserve1;

    public StepsRecord() {
    }

    /**
     * Copies each argument into the same-named field in declaration order; nulls and out-of-range
     * parts such as a dateMonth of 13 are stored as given.
     */
    public StepsRecord(Long id, String mid, String bleMac, String date, Integer dateYear, Integer dateMonth, Integer dateWeek, Integer dateDay, Integer dateHour, Integer upload, Boolean history, Boolean historyIntact, Integer steps, Float distance, Float calorie, String data, String reserve0, String reserve1) {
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
        this.history = history;
        this.historyIntact = historyIntact;
        this.steps = steps;
        this.distance = distance;
        this.calorie = calorie;
        this.data = data;
        this.reserve0 = reserve0;
        this.reserve1 = reserve1;
    }

    public String getBleMac() {
        return this.bleMac;
    }

    /**
     * The constructor sets every field; the setters serve StepsRecord rows refreshed from the database.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Float getCalorie() {
        return this.calorie;
    }

    public String getData() {
        return this.data;
    }

    public String getDate() {
        return this.date;
    }

    public Integer getDateDay() {
        return this.dateDay;
    }

    public Integer getDateHour() {
        return this.dateHour;
    }

    public Integer getDateMonth() {
        return this.dateMonth;
    }

    public Integer getDateWeek() {
        return this.dateWeek;
    }

    public Integer getDateYear() {
        return this.dateYear;
    }

    public Float getDistance() {
        return this.distance;
    }

    public Boolean getHistory() {
        return this.history;
    }

    public Boolean getHistoryIntact() {
        return this.historyIntact;
    }

    public Long getId() {
        return this.id;
    }

    public String getMid() {
        return this.mid;
    }

    public String getReserve0() {
        return this.reserve0;
    }

    public String getReserve1() {
        return this.reserve1;
    }

    /**
     * Returns the boxed value, which may be null; unboxing it into an int then throws
     * NullPointerException.
     */
    public Integer getSteps() {
        return this.steps;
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

    /**
     * setDate changes only the date string; the dateYear through dateHour parts are separate
     * fields that callers keep in step themselves.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setDateYear(Integer dateYear) {
        this.dateYear = dateYear;
    }

    public void setDateMonth(Integer dateMonth) {
        this.dateMonth = dateMonth;
    }

    public void setDateWeek(Integer dateWeek) {
        this.dateWeek = dateWeek;
    }

    public void setDateDay(Integer dateDay) {
        this.dateDay = dateDay;
    }

    public void setDateHour(Integer dateHour) {
        this.dateHour = dateHour;
    }

    /**
     * Accepts any Integer, including null, and the class attaches no meaning to particular values.
     */
    public void setUpload(Integer upload) {
        this.upload = upload;
    }

    /**
     * history and historyIntact are independent Booleans; setting one never changes the other.
     */
    public void setHistory(Boolean history) {
        this.history = history;
    }

    public void setHistoryIntact(Boolean historyIntact) {
        this.historyIntact = historyIntact;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public void setCalorie(Float calorie) {
        this.calorie = calorie;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setReserve0(String reserve0) {
        this.reserve0 = reserve0;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }
}
