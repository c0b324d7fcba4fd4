/*
 * Holds one record of eighteen fields: an id, mid, bleMac, a date string with separate year,
 * month, week, day and hour parts, upload, two Boolean flags, steps, distance, calorie, data and
 * two reserve strings. Values enter through the full constructor. The id is the one exception,
 * since setId can replace it later, so every other field stays fixed once the object is built.
 */
package app.ble.sport;

public class DeviceSteps {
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

    public DeviceSteps() {
    }

    /**
     * Copies each argument into the field of the same name, in declaration order and with no
     * checks. Nulls and out-of-range values, such as a dateHour of 25, are stored as given.
     */
    public DeviceSteps(Long id, String mid, String bleMac, String date, Integer dateYear, Integer dateMonth, Integer dateWeek, Integer dateDay, Integer dateHour, Integer upload, Boolean history, Boolean historyIntact, Integer steps, Float distance, Float calorie, String data, String reserve0, String reserve1) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        // The date string and the dateYear through dateHour parts are separate arguments, and
        // nothing here checks that they agree.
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
     * This is the only mutator. An instance made with the no-arg constructor therefore keeps null
     * in every other field for its whole life.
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
     * Returns the boxed value, which is null after the no-arg constructor; unboxing it into an int
     * then throws NullPointerException.
     */
    public Integer getSteps() {
        return this.steps;
    }

    public Integer getUpload() {
        return this.upload;
    }
}
