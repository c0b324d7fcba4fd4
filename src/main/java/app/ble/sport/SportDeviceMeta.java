/*
 * Holds another form of sport record as seventeen nullable fields, set by the full constructor or
 * by setters after the empty one. Besides the plain getters, three more readers (getDate,
 * getDateTime and getDateDay) return fields that are also exposed under other names. A value
 * written through setNote, setPath or setPace therefore shows up through two getters. No getter
 * fills in a default; unset fields come back as null.
 */
package app.ble.sport;

public class SportDeviceMeta {
    private Long recordId;
    private String deviceName;
    private String sportType;
    private String note;
    private String path;
    private Integer durationSec;
    private Integer distance;
    private Integer heartRate;
    private Integer pace;
    private Integer speed;
    private Integer steps;
    /**
     * uploaded and synced are separate boxed flags; nothing here keeps them consistent with each
     * other, and either may be null.
     */
    private Boolean uploaded;
    private Boolean synced;
    private Integer calories;
    private String fileName;
    private String sourceId;
    private String tag;

    public SportDeviceMeta() {
    }

    /**
     * Two parameter names differ from the fields they fill: the fifth argument, address, is stored
     * in path, and the fifteenth, name, is stored in fileName. So getPath returns the fifth
     * argument and getFileName returns the fifteenth.
     */
    public SportDeviceMeta(Long recordId, String deviceName, String sportType, String note, String address, Integer durationSec,
                           Integer distance, Integer heartRate, Integer pace, Integer speed, Integer steps, Boolean uploaded,
                           Boolean synced, Integer calories, String name, String sourceId, String tag) {
        this.recordId = recordId;
        this.deviceName = deviceName;
        this.sportType = sportType;
        this.note = note;
        this.path = address;
        this.durationSec = durationSec;
        this.distance = distance;
        this.heartRate = heartRate;
        this.pace = pace;
        this.speed = speed;
        this.steps = steps;
        this.uploaded = uploaded;
        this.synced = synced;
        this.calories = calories;
        this.fileName = name;
        this.sourceId = sourceId;
        this.tag = tag;
    }

    public String getSportType() {
        return this.sportType;
    }

    public void setUploaded(Boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setPace(Integer pace) {
        this.pace = pace;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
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

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getPace() {
        return this.pace;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public Integer getSpeed() {
        return this.speed;
    }

    public void setDurationSec(Integer durationSec) {
        this.durationSec = durationSec;
    }

    public Integer getDistance() {
        return this.distance;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public String getPath() {
        return this.path;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Integer getHeartRate() {
        return this.heartRate;
    }

    public Integer getDurationSec() {
        return this.durationSec;
    }

    public Integer getCalories() {
        return this.calories;
    }

    public Boolean getUploaded() {
        return this.uploaded;
    }

    public Boolean getSynced() {
        return this.synced;
    }

    public Long getRecordId() {
        return this.recordId;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public String getTag() {
        return this.tag;
    }

    public Integer getSteps() {
        return this.steps;
    }

    /**
     * Returns note, the same value as getNote; there is no separate date field, so setNote also
     * changes this result.
     */
    public String getDate() {
        return note;
    }

    /**
     * Returns path, the same value as getPath; for example, after setPath("a") both methods return
     * "a".
     */
    public String getDateTime() {
        return path;
    }

    /**
     * Returns pace, the same Integer as getPace; if pace was never set this is null, and unboxing
     * it into an int throws NullPointerException.
     */
    public Integer getDateDay() {
        return pace;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
