/*
 * Holds one sleep entry in fifteen boxed fields. Each field has its own getter and setter, except
 * tag, which is written only through setReserve0 or the constructor. Four extra getters at the end
 * return other fields under different names, and totals are stored as given, never computed from
 * their parts.
 */
package app.ble.sport;

public class SleepRecord {
    private Long id;
    private String mid;
    private String bleMac;
    private String date;
    private String remark;
    private Integer deepSleep;
    private Integer lightSleep;
    private Integer awake;
    /**
     * Independent of deepSleep, lightSleep and awake: with 120, 240 and 30 stored there, this
     * still holds whatever was set rather than 390.
     */
    private Integer totalMinutes;
    /**
     * startHour and endHour carry no range check, and nothing requires endHour to come after
     * startHour.
     */
    private Integer startHour;
    private Integer endHour;
    /**
     * A Boolean, so it may be null as well as true or false.
     */
    private Boolean synced;
    private Integer score;
    private String tag;
    private String comment;

    public SleepRecord() {
    }

    /**
     * Copies the fifteen arguments into the fields in declaration order, unchecked.
     */
    public SleepRecord(Long id,
                       String mid,
                       String bleMac,
                       String date,
                       String remark,
                       Integer deepSleep,
                       Integer lightSleep,
                       Integer awake,
                       Integer totalMinutes,
                       Integer startHour,
                       Integer endHour,
                       Boolean synced,
                       Integer score,
                       String tag,
                       String comment) {

        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.date = date;
        this.remark = remark;
        this.deepSleep = deepSleep;
        this.lightSleep = lightSleep;
        this.awake = awake;
        this.totalMinutes = totalMinutes;
        this.startHour = startHour;
        this.endHour = endHour;
        this.synced = synced;
        this.score = score;
        this.tag = tag;
        this.comment = comment;
    }

    public String getBleMac() {
        return this.bleMac;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

    public void setStartHour(Integer startHour) {
        this.startHour = startHour;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public String getDate() {
        return this.date;
    }

    public void setEndHour(Integer endHour) {
        this.endHour = endHour;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getStartHour() {
        return this.startHour;
    }

    public void setAwake(Integer awake) {
        this.awake = awake;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getEndHour() {
        return this.endHour;
    }

    public void setTotalMinutes(Integer totalMinutes) {
        this.totalMinutes = totalMinutes;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public Integer getAwake() {
        return this.awake;
    }

    public void setLightSleep(Integer lightSleep) {
        this.lightSleep = lightSleep;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setDeepSleep(Integer deepSleep) {
        this.deepSleep = deepSleep;
    }

    public Integer getTotalMinutes() {
        return this.totalMinutes;
    }

    public Integer getLightSleep() {
        return this.lightSleep;
    }

    public Integer getScore() {
        return this.score;
    }

    public Long getId() {
        return this.id;
    }

    public String getMid() {
        return this.mid;
    }

    public String getTag() {
        return this.tag;
    }

    public String getComment() {
        return this.comment;
    }

    public Boolean getSynced() {
        return this.synced;
    }

    public Integer getDeepSleep() {
        return this.deepSleep;
    }

    /**
     * Reads tag, the same value getTag returns; setReserve0 below is the only setter for tag.
     */
    public String getReserve0() {
        return tag;
    }

    public void setReserve0(String tag) {
        this.tag = tag;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Returns score, not a separate heart-rate field: after setScore(85), getHeartRate() is 85.
     */
    public Integer getHeartRate() {
        return score;
    }

    /**
     * Returns remark, so the date-time string and the remark are one stored value.
     */
    public String getDateTime() {
        return remark;
    }

    /**
     * Returns startHour; after setStartHour(23), getDateDay() returns 23.
     */
    public Integer getDateDay() {
        return startHour;
    }
}
