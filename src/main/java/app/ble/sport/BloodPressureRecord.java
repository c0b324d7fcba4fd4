/*
 * Keeps eighteen nullable fields that are filled either all at once by the full constructor or one
 * at a time by setters. Most fields can be reached under two or more names: the alias accessors
 * read and write the very same storage as the plain ones, so a value set under one name is
 * returned under every other. Only mid, date and bleMac have no alias. No accessor checks,
 * converts or copies anything.
 */
package app.ble.sport;

/**
 * Plain holder for one health measurement. Besides systolic, diastolic and pulse it carries spo2,
 * glucose, temperature and score, all boxed and possibly null; none of them is range checked.
 * SleepDao stores it as a Sleep_Table row: the fields hold the columns in constructor order, read
 * and written through the column-named accessors at the end of the class.
 */
public class BloodPressureRecord {
    /**
     * Also read and written as getId/setId; either pair changes this one value.
     */
    private Long recordId;
    private String mid;
    /**
     * Written by setSourceType, setUpload and setSyncState and read by getSourceType and
     * getUpload; whichever setter ran last wins.
     */
    private Integer sourceType;
    private String date;
    /**
     * Also exposed as getSubsection/setSubsection; as a Boolean it can be true, false or null.
     */
    private Boolean synced;
    private String bleMac;
    /**
     * Shared with getLight, setLight, setStartTime and getLightTime, so a string written through
     * setStartTime is what getTag returns.
     */
    private String tag;
    /**
     * Shared with getDeep, setDeep, setEndTime and getDeepTime.
     */
    private String comment;
    /**
     * From here through score, each Integer doubles as a date or sleep value through the aliases
     * below: systolic as year, diastolic as month, pulse as week, spo2 as day, glucose as hour,
     * temperature as minute and score as mode or sleep state.
     */
    private Integer systolic;
    private Integer diastolic;
    private Integer pulse;
    private Integer spo2;
    private Integer glucose;
    private Integer temperature;
    private Integer score;
    /**
     * noteA and noteB are set only through the full constructor or setReserve0/setReserve1, while
     * noteC has both a getter and a setter.
     */
    private String noteA;
    private String noteB;
    private String noteC;

    /**
     * Leaves every field null; callers fill it through setters.
     */
    public BloodPressureRecord() {
    }

    /**
     * Assigns each argument to the field at the same position, with no checks; several adjacent
     * parameters are Integer, so swapping two of them still compiles and stores each in the
     * other's field.
     */
    public BloodPressureRecord(Long recordId, String mid, Integer sourceType, String date, Boolean synced, String bleMac, String tag, String comment, Integer systolic, Integer diastolic, Integer pulse, Integer spo2, Integer glucose, Integer temperature, Integer score, String noteA, String noteB, String noteC) {
        this.recordId = recordId;
        this.mid = mid;
        this.sourceType = sourceType;
        this.date = date;
        this.synced = synced;
        this.bleMac = bleMac;
        this.tag = tag;
        this.comment = comment;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.pulse = pulse;
        this.spo2 = spo2;
        this.glucose = glucose;
        this.temperature = temperature;
        this.score = score;
        this.noteA = noteA;
        this.noteB = noteB;
        this.noteC = noteC;
    }

    public String getDate() {
        return this.date;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

    public void setSpo2(Integer spo2) {
        this.spo2 = spo2;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNoteC() {
        return this.noteC;
    }

    public void setGlucose(Integer glucose) {
        this.glucose = glucose;
    }

    public void setNoteC(String noteC) {
        this.noteC = noteC;
    }

    public String getBleMac() {
        return this.bleMac;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public Integer getSpo2() {
        return this.spo2;
    }

    public void setDiastolic(Integer diastolic) {
        this.diastolic = diastolic;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getGlucose() {
        return this.glucose;
    }

    public void setPulse(Integer pulse) {
        this.pulse = pulse;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Integer getTemperature() {
        return this.temperature;
    }

    public void setSystolic(Integer systolic) {
        this.systolic = systolic;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public Integer getDiastolic() {
        return this.diastolic;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public Integer getPulse() {
        return this.pulse;
    }

    public Integer getSystolic() {
        return this.systolic;
    }

    public String getComment() {
        return this.comment;
    }

    public Long getRecordId() {
        return this.recordId;
    }

    public String getTag() {
        return this.tag;
    }

    public String getMid() {
        return this.mid;
    }

    public Integer getScore() {
        return this.score;
    }

    public String getNoteA() {
        return this.noteA;
    }

    public String getNoteB() {
        return this.noteB;
    }

    public Boolean getSynced() {
        return this.synced;
    }

    public Integer getSourceType() {
        return this.sourceType;
    }

    /**
     * Same field as getRecordId; setId below writes it too.
     */
    public Long getId() {
        return recordId;
    }

    public void setId(Long recordId) {
        this.recordId = recordId;
    }

    public Integer getUpload() {
        return sourceType;
    }

    public void setUpload(Integer sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Third writer of sourceType, identical in effect to setUpload and setSourceType.
     */
    public void setSyncState(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public Boolean getSubsection() {
        return synced;
    }

    public void setSubsection(Boolean synced) {
        this.synced = synced;
    }

    public String getLight() {
        return tag;
    }

    public void setLight(String tag) {
        this.tag = tag;
    }

    /**
     * Writes tag; afterwards getTag, getLight and getLightTime all return this string.
     */
    public void setStartTime(String tag) {
        this.tag = tag;
    }

    public String getLightTime() {
        return tag;
    }

    public String getDeep() {
        return comment;
    }

    public void setDeep(String comment) {
        this.comment = comment;
    }

    /**
     * Writes comment, the same field that getComment, getDeep and getDeepTime return.
     */
    public void setEndTime(String comment) {
        this.comment = comment;
    }

    public String getDeepTime() {
        return comment;
    }

    /**
     * Returns systolic: after setSystolic(120), getDateYear() yields 120, and a later setYear(7)
     * replaces it so getSystolic() yields 7.
     */
    public Integer getDateYear() {
        return systolic;
    }

    public void setDateYear(Integer systolic) {
        this.systolic = systolic;
    }

    public void setYear(Integer systolic) {
        this.systolic = systolic;
    }

    public Integer getDateMonth() {
        return diastolic;
    }

    public void setDateMonth(Integer diastolic) {
        this.diastolic = diastolic;
    }

    public void setMonth(Integer diastolic) {
        this.diastolic = diastolic;
    }

    public Integer getDateWeek() {
        return pulse;
    }

    public void setDateWeek(Integer pulse) {
        this.pulse = pulse;
    }

    public void setWeek(Integer pulse) {
        this.pulse = pulse;
    }

    /**
     * Returns spo2; getDay reads the same field, and setDateDay or setDay overwrite any SpO2 value
     * stored before.
     */
    public Integer getDateDay() {
        return spo2;
    }

    public void setDateDay(Integer spo2) {
        this.spo2 = spo2;
    }

    public void setDay(Integer spo2) {
        this.spo2 = spo2;
    }

    public Integer getDay() {
        return spo2;
    }

    /**
     * glucose under another name; setHour and setDateHour write it, getHour reads it.
     */
    public Integer getDateHour() {
        return glucose;
    }

    public void setDateHour(Integer glucose) {
        this.glucose = glucose;
    }

    public void setHour(Integer glucose) {
        this.glucose = glucose;
    }

    public Integer getHour() {
        return glucose;
    }

    /**
     * temperature under another name, also written by setMinute and read by getMinute.
     */
    public Integer getDateMin() {
        return temperature;
    }

    public void setDateMin(Integer temperature) {
        this.temperature = temperature;
    }

    public void setMinute(Integer temperature) {
        this.temperature = temperature;
    }

    public Integer getMinute() {
        return temperature;
    }

    /**
     * score is reached through getMode, getSleepType, setMode and setSleepState as well as
     * getScore/setScore.
     */
    public Integer getMode() {
        return score;
    }

    public void setMode(Integer score) {
        this.score = score;
    }

    public void setSleepState(Integer score) {
        this.score = score;
    }

    public Integer getSleepType() {
        return score;
    }

    /**
     * Returns noteA, the same value getNoteA gives.
     */
    public String getReserve0() {
        return noteA;
    }

    public void setReserve0(String noteA) {
        this.noteA = noteA;
    }

    public String getReserve1() {
        return noteB;
    }

    public void setReserve1(String noteB) {
        this.noteB = noteB;
    }

    /**
     * noteC, also read by getNoteC and written by setNoteC and setRawData.
     */
    public String getData() {
        return noteC;
    }

    public void setData(String noteC) {
        this.noteC = noteC;
    }

    public void setRawData(String noteC) {
        this.noteC = noteC;
    }
}
