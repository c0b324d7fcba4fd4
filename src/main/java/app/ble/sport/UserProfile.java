/*
 * Holds eighteen nullable fields describing a user and their targets, and every field has a getter
 * and a setter under its own name. Several fields also take writes through aliases with unrelated
 * names, such as setYear for age or setSleepTotal for targetCalories. An alias and the named
 * accessor share one field, so the last write wins.
 */
package app.ble.sport;

public class UserProfile {

    private Long recordId;
    private String mid;
    private Integer sourceType;
    private String date;
    private Boolean synced;
    private String bleMac;
    private String tag;
    /**
     * age, height, weight and gender double as year, month, week and day through setYear,
     * setMonth, setWeek and setDay.
     */
    private Integer age;
    private Integer height;
    private Integer weight;
    private Integer gender;
    /**
     * targetSteps is the only Integer field with no alias.
     */
    private Integer targetSteps;
    /**
     * targetCalories, targetSleep and targetDistance are also written by setSleepTotal,
     * setDeepSleep and setLightSleep; getDuration reads targetCalories and getSleepType reads
     * targetDistance.
     */
    private Integer targetCalories;
    private Integer targetSleep;
    private Integer targetDistance;
    private String noteA;
    private String noteB;
    private String noteC;

    public UserProfile() {
    }

    /**
     * Assigns the eighteen arguments in declaration order with no checks; eight adjacent Integer
     * parameters mean a swapped pair still compiles.
     */
    public UserProfile(Long recordId, String mid, Integer sourceType, String date, Boolean synced, String bleMac, String tag, Integer age, Integer height, Integer weight, Integer gender, Integer targetSteps, Integer targetCalories, Integer targetSleep, Integer targetDistance, String noteA, String noteB, String noteC) {
        this.recordId = recordId;
        this.mid = mid;
        this.sourceType = sourceType;
        this.date = date;
        this.synced = synced;
        this.bleMac = bleMac;
        this.tag = tag;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.gender = gender;
        this.targetSteps = targetSteps;
        this.targetCalories = targetCalories;
        this.targetSleep = targetSleep;
        this.targetDistance = targetDistance;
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

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setNoteC(String noteC) {
        this.noteC = noteC;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public void setTargetDistance(Integer targetDistance) {
        this.targetDistance = targetDistance;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setTargetSleep(Integer targetSleep) {
        this.targetSleep = targetSleep;
    }

    public void setTargetCalories(Integer targetCalories) {
        this.targetCalories = targetCalories;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public String getTag() {
        return this.tag;
    }

    public Integer getGender() {
        return this.gender;
    }

    public Integer getTargetSteps() {
        return this.targetSteps;
    }

    public Integer getHeight() {
        return this.height;
    }

    public String getBleMac() {
        return this.bleMac;
    }

    public Integer getWeight() {
        return this.weight;
    }

    public Integer getAge() {
        return this.age;
    }

    public Long getRecordId() {
        return this.recordId;
    }

    public String getMid() {
        return this.mid;
    }

    public Integer getTargetDistance() {
        return this.targetDistance;
    }

    public String getNoteA() {
        return this.noteA;
    }

    public String getNoteB() {
        return this.noteB;
    }

    public Integer getTargetSleep() {
        return this.targetSleep;
    }

    public Boolean getSynced() {
        return this.synced;
    }

    public Integer getTargetCalories() {
        return this.targetCalories;
    }

    public String getNoteC() {
        return this.noteC;
    }

    public Integer getSourceType() {
        return this.sourceType;
    }

    /**
     * Writes sourceType, same as setSourceType; there is no getSyncState, so the value is read
     * back with getSourceType.
     */
    public void setSyncState(Integer sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Writes synced; read it back with getSynced.
     */
    public void setSubsection(Boolean synced) {
        this.synced = synced;
    }

    /**
     * Writes tag, which getTag and getStartTime both return.
     */
    public void setDateTime(String tag) {
        this.tag = tag;
    }

    public String getStartTime() {
        return tag;
    }

    /**
     * Overwrites age: after setYear(30), getAge() returns 30.
     */
    public void setYear(Integer age) {
        this.age = age;
    }

    public void setMonth(Integer height) {
        this.height = height;
    }

    public void setWeek(Integer weight) {
        this.weight = weight;
    }

    /**
     * Overwrites gender: after setDay(5), both getDay() and getGender() return 5.
     */
    public void setDay(Integer gender) {
        this.gender = gender;
    }

    public Integer getDay() {
        return gender;
    }

    /**
     * Overwrites targetCalories, which getDuration and getTargetCalories then return.
     */
    public void setSleepTotal(Integer targetCalories) {
        this.targetCalories = targetCalories;
    }

    public Integer getDuration() {
        return targetCalories;
    }

    /**
     * Overwrites targetSleep; read it back through getTargetSleep.
     */
    public void setDeepSleep(Integer targetSleep) {
        this.targetSleep = targetSleep;
    }

    /**
     * Overwrites targetDistance, which getSleepType also returns.
     */
    public void setLightSleep(Integer targetDistance) {
        this.targetDistance = targetDistance;
    }

    public Integer getSleepType() {
        return targetDistance;
    }

    /**
     * Overwrites noteC, same as setNoteC.
     */
    public void setRawData(String noteC) {
        this.noteC = noteC;
    }

    public void setTargetSteps(Integer targetSteps) {
        this.targetSteps = targetSteps;
    }

    public void setNoteA(String noteA) {
        this.noteA = noteA;
    }

    public void setNoteB(String noteB) {
        this.noteB = noteB;
    }
}
