/*
 * Holds seventeen fields, each with one getter and one setter under its own name. A second group
 * of differently named accessors writes into the same fields with matching parameter types, for
 * example setDistance into the Float efficiency and setSubsection into the Boolean complete.
 * Reading back what such a setter stored means calling the getter of the target field.
 */
package app.ble.sport;

public class WdbSteps {
    private Long id;
    private String mid;
    private String bleMac;
    private String date;
    private String time;
    private Integer duration;
    private Integer awake;
    private Integer light;
    private Integer deep;
    private Integer rem;
    private Integer score;
    private Boolean complete;
    private Integer sessions;
    private Float efficiency;
    private Float average;
    private String note;
    private String source;

    public WdbSteps() {
    }

    /**
     * Stores the arguments in declaration order without checks, so nulls are kept as given.
     */
    public WdbSteps(Long id, String mid, String bleMac, String date, String time, Integer duration, Integer awake, Integer light, Integer deep, Integer rem, Integer score, Boolean complete, Integer sessions, Float efficiency, Float average, String note, String source) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.date = date;
        this.time = time;
        this.duration = duration;
        this.awake = awake;
        this.light = light;
        this.deep = deep;
        this.rem = rem;
        this.score = score;
        this.complete = complete;
        this.sessions = sessions;
        this.efficiency = efficiency;
        this.average = average;
        this.note = note;
        this.source = source;
    }

    public String getBleMac() {
        return this.bleMac;
    }

    public void setComplete(Boolean complete) {
        this.complete = complete;
    }

    public void setAverage(Float average) {
        this.average = average;
    }

    public void setDeep(Integer deep) {
        this.deep = deep;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public Float getAverage() {
        return this.average;
    }

    public void setEfficiency(Float efficiency) {
        this.efficiency = efficiency;
    }

    public void setRem(Integer rem) {
        this.rem = rem;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return this.date;
    }

    public void setAwake(Integer awake) {
        this.awake = awake;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getDeep() {
        return this.deep;
    }

    public void setLight(Integer light) {
        this.light = light;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public Integer getRem() {
        return this.rem;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getAwake() {
        return this.awake;
    }

    public void setSessions(Integer sessions) {
        this.sessions = sessions;
    }

    public String getTime() {
        return this.time;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getLight() {
        return this.light;
    }

    public Integer getDuration() {
        return this.duration;
    }

    public Float getEfficiency() {
        return this.efficiency;
    }

    public Long getId() {
        return this.id;
    }

    public String getMid() {
        return this.mid;
    }

    public String getNote() {
        return this.note;
    }

    public String getSource() {
        return this.source;
    }

    public Integer getSessions() {
        return this.sessions;
    }

    public Boolean getComplete() {
        return this.complete;
    }

    public Integer getScore() {
        return this.score;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The DateTime pair reads and writes time, so getTime and getDateTime always agree.
     */
    public String getDateTime() {
        return time;
    }

    public void setDateTime(String time) {
        this.time = time;
    }

    /**
     * setYear, setMonth, setWeek and setDay write duration, awake, light and deep in that order.
     * For example, setDay(9) makes getDeep return 9.
     */
    public void setYear(Integer duration) {
        this.duration = duration;
    }

    public void setMonth(Integer awake) {
        this.awake = awake;
    }

    public void setWeek(Integer light) {
        this.light = light;
    }

    public void setDay(Integer deep) {
        this.deep = deep;
    }

    /**
     * The Hour pair reads and writes rem, the field getRem returns.
     */
    public Integer getHour() {
        return rem;
    }

    public void setHour(Integer rem) {
        this.rem = rem;
    }

    /**
     * setDeviceType writes score, and setSubsection below writes complete.
     */
    public void setDeviceType(Integer score) {
        this.score = score;
    }

    public void setSubsection(Boolean complete) {
        this.complete = complete;
    }

    /**
     * The StepNum pair reads and writes sessions, so getSessions reflects setStepNum.
     */
    public Integer getStepNum() {
        return sessions;
    }

    public void setStepNum(Integer sessions) {
        this.sessions = sessions;
    }

    /**
     * setDistance stores into efficiency and setCalorie into average, so their values come back
     * from getEfficiency and getAverage.
     */
    public void setDistance(Float efficiency) {
        this.efficiency = efficiency;
    }

    public void setCalorie(Float average) {
        this.average = average;
    }
}
