/*
 * Holds one recorded track as sixteen nullable fields: times as Long, totals, paces and counts as
 * Integer, and name, source, file and remark strings. Besides a setter named after each field,
 * nine more setters have names that do not match the field they write. Each of these assigns a
 * single field and nothing else, so a getter returns the last value assigned to its field under
 * whichever name was used.
 */
package app.ble.sport;

public class SportTrack {
    private Long trackId;
    private Long startTime;
    private Integer sportType;
    private Long endTime;
    private String name;
    private Integer durationSec;
    private Integer distance;
    /**
     * No check relates avgPace to maxPace; either may be null, and they may be in any order.
     */
    private Integer avgPace;
    private Integer maxPace;
    private Integer calories;
    private Integer steps;
    private Integer heartRate;
    private Integer laps;
    private String sourceId;
    private String fileName;
    private String remark;

    public SportTrack() {
    }

    /**
     * Arguments follow the field order exactly. Nine of them are Integer, so swapped numeric
     * arguments still compile; check positions when calling it.
     */
    public SportTrack(Long trackId, Long startTime, Integer sportType, Long endTime, String name, Integer durationSec,
                      Integer distance, Integer avgPace, Integer maxPace, Integer calories, Integer steps, Integer heartRate,
                      Integer laps, String sourceId, String fileName, String remark) {
        this.trackId = trackId;
        this.startTime = startTime;
        this.sportType = sportType;
        this.endTime = endTime;
        this.name = name;
        this.durationSec = durationSec;
        this.distance = distance;
        this.avgPace = avgPace;
        this.maxPace = maxPace;
        this.calories = calories;
        this.steps = steps;
        this.heartRate = heartRate;
        this.laps = laps;
        this.sourceId = sourceId;
        this.fileName = fileName;
        this.remark = remark;
    }

    public Integer getLaps() {
        return this.laps;
    }

    public void setLaps(Integer laps) {
        this.laps = laps;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setDurationSec(Integer durationSec) {
        this.durationSec = durationSec;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public void setTrackId(Long trackId) {
        this.trackId = trackId;
    }

    public Integer getDurationSec() {
        return this.durationSec;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public Integer getDistance() {
        return this.distance;
    }

    public void setMaxPace(Integer maxPace) {
        this.maxPace = maxPace;
    }

    public Integer getCalories() {
        return this.calories;
    }

    public void setSportType(Integer sportType) {
        this.sportType = sportType;
    }

    public Integer getMaxPace() {
        return this.maxPace;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public void setAvgPace(Integer avgPace) {
        this.avgPace = avgPace;
    }

    public Integer getSportType() {
        return this.sportType;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public Integer getSteps() {
        return this.steps;
    }

    public Integer getAvgPace() {
        return this.avgPace;
    }

    public Long getEndTime() {
        return this.endTime;
    }

    public Integer getHeartRate() {
        return this.heartRate;
    }

    public Long getTrackId() {
        return this.trackId;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * Writes startTime, the value getStartTime returns.
     */
    public void setSportId(Long startTime) {
        this.startTime = startTime;
    }

    /**
     * Writes sportType, which getSportType returns.
     */
    public void setIndex(Integer sportType) {
        this.sportType = sportType;
    }

    /**
     * Writes endTime, which getEndTime returns.
     */
    public void setTimestamp(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * Writes name, so getName returns the string given here.
     */
    public void setDateTime(String name) {
        this.name = name;
    }

    /**
     * Stores the value in durationSec unchanged, with no conversion from hours; setHour(2) makes
     * getDurationSec() return 2.
     */
    public void setHour(Integer durationSec) {
        this.durationSec = durationSec;
    }

    /**
     * Stores the value in distance, so setMinute(30) makes getDistance() return 30 and leaves
     * durationSec as it was.
     */
    public void setMinute(Integer distance) {
        this.distance = distance;
    }

    /**
     * Stores the value in steps, not in avgPace or maxPace; getSteps returns it, and both pace
     * getters are unchanged.
     */
    public void setPace(Integer steps) {
        this.steps = steps;
    }

    /**
     * Stores the value in laps, which getLaps returns.
     */
    public void setSpeed(Integer laps) {
        this.laps = laps;
    }

    /**
     * Writes remark, the same field that setRemark writes.
     */
    public void setRawData(String remark) {
        this.remark = remark;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
