/*
 * Holds one sport record as seventeen nullable fields, filled either all at once by the full
 * constructor or one at a time through setters after the empty constructor. No method reads one
 * field to compute another, and each getter returns the stored object unchanged, so a field that
 * was never set stays null. The numeric and flag fields are boxed types, so a caller that unboxes
 * an unset value into an int, float or boolean gets a NullPointerException.
 */
package app.ble.sport;

public class SportDeviceInfo {
    private Long recordId;
    private String startTime;
    private String sportName;
    private String note;
    private String extra;
    private Integer calories;
    private Integer distance;
    private Integer heartRate;
    private Integer pace;
    private Integer speed;
    private Integer altitude;
    /**
     * A boxed Boolean, so it can be true, false or null when never set; a plain if on
     * getUploaded() throws NullPointerException in the null case.
     */
    private Boolean uploaded;
    private Integer stepCount;
    /**
     * avgSpeed and maxSpeed are Float while speed is Integer; nothing converts between them or
     * checks that avgSpeed stays at or below maxSpeed.
     */
    private Float avgSpeed;
    private Float maxSpeed;
    private String path;
    private String remark;

    /**
     * Leaves every field null; pair it with the setters when only some values are known.
     */
    public SportDeviceInfo() {
    }

    /**
     * The arguments do not follow the field order: remark comes fifth and extra comes last. The
     * fifth argument is stored in extra and the last one in remark, so getExtra returns the fifth
     * argument and getRemark returns the seventeenth.
     */
    public SportDeviceInfo(Long recordId, String startTime, String sportName, String note, String remark, Integer calories,
                           Integer distance, Integer heartRate, Integer pace, Integer speed, Integer altitude, Boolean uploaded,
                           Integer stepCount, Float avgSpeed, Float maxSpeed, String path, String extra) {
        this.recordId = recordId;
        this.startTime = startTime;
        this.sportName = sportName;
        this.note = note;
        this.extra = remark;
        this.calories = calories;
        this.distance = distance;
        this.heartRate = heartRate;
        this.pace = pace;
        this.speed = speed;
        this.altitude = altitude;
        this.uploaded = uploaded;
        this.stepCount = stepCount;
        this.avgSpeed = avgSpeed;
        this.maxSpeed = maxSpeed;
        this.path = path;
        this.remark = extra;
    }

    public String getSportName() {
        return this.sportName;
    }

    public void setUploaded(Boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setMaxSpeed(Float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setPace(Integer pace) {
        this.pace = pace;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public Float getMaxSpeed() {
        return this.maxSpeed;
    }

    public void setAvgSpeed(Float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return this.note;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    /**
     * Writes extra directly, so after the full constructor this replaces the value that arrived in
     * the constructor's fifth position.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Integer getPace() {
        return this.pace;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Integer getSpeed() {
        return this.speed;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public Integer getDistance() {
        return this.distance;
    }

    public void setStepCount(Integer stepCount) {
        this.stepCount = stepCount;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setAltitude(Integer altitude) {
        this.altitude = altitude;
    }

    public Integer getHeartRate() {
        return this.heartRate;
    }

    public Integer getCalories() {
        return this.calories;
    }

    public Float getAvgSpeed() {
        return this.avgSpeed;
    }

    public Long getRecordId() {
        return this.recordId;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getPath() {
        return this.path;
    }

    public String getRemark() {
        return this.remark;
    }

    public Integer getStepCount() {
        return this.stepCount;
    }

    public Boolean getUploaded() {
        return this.uploaded;
    }

    public Integer getAltitude() {
        return this.altitude;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Replaces the value that the full constructor took from its last argument.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
}
