/*
 * Holds sixteen nullable settings and counters for one record, filled by the full constructor or
 * by setters after the empty one. Each getter returns its field unchanged, and no method links two
 * fields; getId is simply a second reader of recordId.
 */
package app.ble.sport;

public class SportSettings {
    private Long recordId;
    private String name;
    /**
     * active and locked are boxed Booleans and may be null, in which case a caller writing if
     * (s.getActive()) throws NullPointerException.
     */
    private Boolean active;
    private Integer laps;
    private Integer pauseCount;
    /**
     * stepLimit and totalSteps are independent; nothing compares them or stops totalSteps from
     * exceeding stepLimit.
     */
    private Integer stepLimit;
    private Boolean locked;
    /**
     * Nothing keeps heartRate at or below maxHeartRate; both are stored exactly as given.
     */
    private Integer heartRate;
    private Integer cadence;
    private Integer altitude;
    private Integer grade;
    private String note;
    private Integer totalSteps;
    private Integer maxHeartRate;
    private String fileName;
    private String sourceId;

    public SportSettings() {
    }

    /**
     * The sixth argument, named stepCount, is stored in stepLimit, so getStepLimit returns it;
     * totalSteps comes separately as the thirteenth argument.
     */
    public SportSettings(Long recordId, String name, Boolean active, Integer laps, Integer pauseCount, Integer stepCount,
                         Boolean locked, Integer heartRate, Integer cadence, Integer altitude, Integer grade, String note,
                         Integer totalSteps, Integer maxHeartRate, String fileName, String sourceId) {
        this.recordId = recordId;
        this.name = name;
        this.active = active;
        this.laps = laps;
        this.pauseCount = pauseCount;
        this.stepLimit = stepCount;
        this.locked = locked;
        this.heartRate = heartRate;
        this.cadence = cadence;
        this.altitude = altitude;
        this.grade = grade;
        this.note = note;
        this.totalSteps = totalSteps;
        this.maxHeartRate = maxHeartRate;
        this.fileName = fileName;
        this.sourceId = sourceId;
    }

    public String getName() {
        return this.name;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public void setLaps(Integer laps) {
        this.laps = laps;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getLaps() {
        return this.laps;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setAltitude(Integer altitude) {
        this.altitude = altitude;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getAltitude() {
        return this.altitude;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public Integer getGrade() {
        return this.grade;
    }

    public void setTotalSteps(Integer totalSteps) {
        this.totalSteps = totalSteps;
    }

    public Long getRecordId() {
        return this.recordId;
    }

    public void setPauseCount(Integer pauseCount) {
        this.pauseCount = pauseCount;
    }

    public Integer getTotalSteps() {
        return this.totalSteps;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public Boolean getLocked() {
        return this.locked;
    }

    public void setCadence(Integer cadence) {
        this.cadence = cadence;
    }

    public Boolean getActive() {
        return this.active;
    }

    public void setMaxHeartRate(Integer maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public String getNote() {
        return this.note;
    }

    /**
     * Apart from the constructor's sixth argument, this is the only way to set stepLimit.
     */
    public void setStepLimit(Integer stepLimit) {
        this.stepLimit = stepLimit;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public Integer getPauseCount() {
        return this.pauseCount;
    }

    public Integer getHeartRate() {
        return this.heartRate;
    }

    public Integer getCadence() {
        return this.cadence;
    }

    public Integer getMaxHeartRate() {
        return this.maxHeartRate;
    }

    public Integer getStepLimit() {
        return this.stepLimit;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Returns recordId, the same value as getRecordId; there is no separate id field, so
     * setRecordId also changes this result.
     */
    public Long getId() {
        return recordId;
    }
}
