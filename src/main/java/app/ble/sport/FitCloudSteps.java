/*
 * Holds eighteen fields in the same order as the steps records: ids, a date string with year,
 * month, week, day and hour parts, upload, two history flags, steps, distance, calorie, data and
 * two reserve strings. Each field has one getter and one setter. An instance can therefore be
 * filled all at once through the constructor, or field by field after the no-arg one. toString
 * lists every field on its own line.
 */
package app.ble.sport;

public class FitCloudSteps {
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

    public FitCloudSteps() {
    }

    /**
     * Copies each argument into the same-named field in declaration order, with no checks, so
     * nulls pass through unchanged.
     */
    public FitCloudSteps(Long id, String mid, String bleMac, String date, Integer dateYear, Integer dateMonth, Integer dateWeek, Integer dateDay, Integer dateHour, Integer upload, Boolean history, Boolean historyIntact, Integer steps, Float distance, Float calorie, String data, String reserve0, String reserve1) {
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

    public Integer getSteps() {
        return this.steps;
    }

    public Integer getUpload() {
        return this.upload;
    }

    /**
     * Builds the text by concatenation. String fields are wrapped in single quotes and the others
     * are not, and a null prints as null in both cases. For example, id 7 and mid null give
     * FitCloudSteps{, a space and a newline, then id=7, a comma, a newline, a space and
     * mid='null'. Each further field follows the same comma, newline and space, and the text
     * closes with a brace.
     */
    @Override
    public String toString() {
        return "FitCloudSteps{" +
                " \nid=" + id +
                ",\n mid='" + mid + '\'' +
                ",\n bleMac='" + bleMac + '\'' +
                ",\n date='" + date + '\'' +
                ",\n dateYear=" + dateYear +
                ",\n dateMonth=" + dateMonth +
                ",\n dateWeek=" + dateWeek +
                ",\n dateDay=" + dateDay +
                ",\n dateHour=" + dateHour +
                ",\n upload=" + upload +
                ",\n history=" + history +
                ",\n historyIntact=" + historyIntact +
                ",\n steps=" + steps +
                ",\n distance=" + distance +
                ",\n calorie=" + calorie +
                ",\n data='" + data + '\'' +
                ",\n reserve0='" + reserve0 + '\'' +
                ",\n reserve1='" + reserve1 + '\'' +
                '}';
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    /**
     * setDate changes only the date string; dateYear through dateHour keep their old values until
     * they are set themselves.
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

    public void setHistory(Boolean history) {
        this.history = history;
    }

    public void setHistoryIntact(Boolean historyIntact) {
        this.historyIntact = historyIntact;
    }

    /**
     * No range check is made, so a negative or null step count is stored as given.
     */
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
