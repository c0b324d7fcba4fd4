/*
 * Holds one sport detail entry in nineteen fields and gives most of them a second name. Each field
 * from synced through pace, and each of the three note strings, is reachable through alias
 * accessors that share its storage, so a write under one name changes what the other returns. The
 * note strings have no setter under their own names: only the full constructor, setData,
 * setReserve0 or setReserve1 write them.
 */
package app.ble.sport;

/**
 * Plain holder for one sport detail entry. All fields are boxed and may be null; the no-argument
 * constructor leaves every one null. Sleep2503Dao stores it as a Sleep_2503_Table row: the fields
 * hold the columns in constructor order, read and written through the column-named accessors at
 * the end of the class.
 */
public class SportDetail {
    /**
     * id has no alias; with mid, bleMac and date it is one of four fields reached under a single
     * name.
     */
    private Long id;
    private String mid;
    private String bleMac;
    private String date;
    private Boolean synced;
    /**
     * mode through pace are eleven Integers; each also serves as a date or sleep value through the
     * aliases below.
     */
    private Integer mode;
    private Integer duration;
    private Integer speed;
    private Integer heartRate;
    private Integer laps;
    private Integer cadence;
    private Integer altitude;
    private Integer maxSpeed;
    private Integer minSpeed;
    private Integer avgSpeed;
    private Integer pace;
    private String noteA;
    private String noteB;
    private String noteC;

    public SportDetail() {
    }

    /**
     * Assigns the nineteen arguments to the fields in declaration order with no checks; many
     * adjacent parameters are Integer, so an order slip still compiles.
     */
    public SportDetail(Long id, String mid, String bleMac, String date, Boolean synced, Integer mode, Integer duration, Integer speed, Integer heartRate, Integer laps, Integer cadence, Integer altitude, Integer maxSpeed, Integer minSpeed, Integer avgSpeed, Integer pace, String noteA, String noteB, String noteC) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.date = date;
        this.synced = synced;
        this.mode = mode;
        this.duration = duration;
        this.speed = speed;
        this.heartRate = heartRate;
        this.laps = laps;
        this.cadence = cadence;
        this.altitude = altitude;
        this.maxSpeed = maxSpeed;
        this.minSpeed = minSpeed;
        this.avgSpeed = avgSpeed;
        this.pace = pace;
        this.noteA = noteA;
        this.noteB = noteB;
        this.noteC = noteC;
    }

    public String getBleMac() {
        return this.bleMac;
    }

    public String getNoteA() {
        return this.noteA;
    }

    public String getDate() {
        return this.date;
    }

    public Integer getHeartRate() {
        return this.heartRate;
    }

    public Integer getCadence() {
        return this.cadence;
    }

    public Integer getAltitude() {
        return this.altitude;
    }

    public Integer getDuration() {
        return this.duration;
    }

    public Integer getSpeed() {
        return this.speed;
    }

    public Integer getMode() {
        return this.mode;
    }

    public Integer getAvgSpeed() {
        return this.avgSpeed;
    }

    public Long getId() {
        return this.id;
    }

    public Integer getMinSpeed() {
        return this.minSpeed;
    }

    public String getMid() {
        return this.mid;
    }

    public String getNoteB() {
        return this.noteB;
    }

    public String getNoteC() {
        return this.noteC;
    }

    public Integer getMaxSpeed() {
        return this.maxSpeed;
    }

    public Integer getPace() {
        return this.pace;
    }

    public Boolean getSynced() {
        return this.synced;
    }

    public Integer getLaps() {
        return this.laps;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public void setCadence(Integer cadence) {
        this.cadence = cadence;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAltitude(Integer altitude) {
        this.altitude = altitude;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public void setAvgSpeed(Integer avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setMinSpeed(Integer minSpeed) {
        this.minSpeed = minSpeed;
    }

    public void setMaxSpeed(Integer maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setPace(Integer pace) {
        this.pace = pace;
    }

    public void setLaps(Integer laps) {
        this.laps = laps;
    }

    /**
     * synced under another name; getSubsection and getSynced always return the same value.
     */
    public Boolean getSubsection() {
        return synced;
    }

    public void setSubsection(Boolean synced) {
        this.synced = synced;
    }

    /**
     * mode under another name: setMode(3) makes getDateYear() return 3, and setDateYear(2) makes
     * getMode() return 2.
     */
    public Integer getDateYear() {
        return mode;
    }

    public void setDateYear(Integer mode) {
        this.mode = mode;
    }

    /**
     * duration, shared with getDuration/setDuration.
     */
    public Integer getDateMonth() {
        return duration;
    }

    public void setDateMonth(Integer duration) {
        this.duration = duration;
    }

    /**
     * speed, shared with getSpeed/setSpeed.
     */
    public Integer getDateWeek() {
        return speed;
    }

    public void setDateWeek(Integer speed) {
        this.speed = speed;
    }

    /**
     * heartRate is read here and by getDay; setDateDay overwrites whatever heart rate was stored.
     */
    public Integer getDateDay() {
        return heartRate;
    }

    public void setDateDay(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public Integer getDay() {
        return heartRate;
    }

    /**
     * laps under the name upload; after setUpload(1), getLaps() returns 1.
     */
    public Integer getUpload() {
        return laps;
    }

    public void setUpload(Integer laps) {
        this.laps = laps;
    }

    /**
     * cadence, also read by getHour and getCadence.
     */
    public Integer getDateHour() {
        return cadence;
    }

    public void setDateHour(Integer cadence) {
        this.cadence = cadence;
    }

    public Integer getHour() {
        return cadence;
    }

    /**
     * altitude, also read by getMinute and getAltitude.
     */
    public Integer getDateMin() {
        return altitude;
    }

    public void setDateMin(Integer altitude) {
        this.altitude = altitude;
    }

    public Integer getMinute() {
        return altitude;
    }

    /**
     * maxSpeed, also read by getSleepType and getMaxSpeed.
     */
    public Integer getSleepMode() {
        return maxSpeed;
    }

    public void setSleepMode(Integer maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public Integer getSleepType() {
        return maxSpeed;
    }

    /**
     * minSpeed, also read by getLightTime and getMinSpeed.
     */
    public Integer getLight() {
        return minSpeed;
    }

    public void setLight(Integer minSpeed) {
        this.minSpeed = minSpeed;
    }

    public Integer getLightTime() {
        return minSpeed;
    }

    /**
     * avgSpeed, also read by getDeepTime and getAvgSpeed.
     */
    public Integer getDeep() {
        return avgSpeed;
    }

    public void setDeep(Integer avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public Integer getDeepTime() {
        return avgSpeed;
    }

    /**
     * pace, also read by getAwakeTime and getPace.
     */
    public Integer getSober() {
        return pace;
    }

    public void setSober(Integer pace) {
        this.pace = pace;
    }

    public Integer getAwakeTime() {
        return pace;
    }

    /**
     * noteA: setData is its only setter besides the constructor, and getNoteA reads the same
     * value.
     */
    public String getData() {
        return noteA;
    }

    public void setData(String noteA) {
        this.noteA = noteA;
    }

    /**
     * noteB, written only through setReserve0 or the constructor.
     */
    public String getReserve0() {
        return noteB;
    }

    public void setReserve0(String noteB) {
        this.noteB = noteB;
    }

    /**
     * noteC, written only through setReserve1 or the constructor.
     */
    public String getReserve1() {
        return noteC;
    }

    public void setReserve1(String noteC) {
        this.noteC = noteC;
    }
}
