/*
 * Holds sixteen fields, each with one getter and one setter under its own name. A further set of
 * differently named accessors writes into those same fields, and their parameter types follow the
 * target field. setBleMac takes a String into startTime, and setDataSource takes an Integer into
 * count. Reading back what such a setter stored means calling the getter of the target field.
 */
package app.ble.sport;

public class HeartRateRecord2 {
    private Long id;
    private String mid;
    private Integer minRate;
    private Integer maxRate;
    private String startTime;
    private String endTime;
    private String zone;
    private Integer avgRate;
    private Integer peakRate;
    private Integer duration;
    private Integer calories;
    private Integer samples;

    private Integer count;
    private String note;
    private String source;
    private String remark;

    public HeartRateRecord2() {
    }

    /**
     * Copies the arguments in declaration order without checks. For example, a minRate above
     * maxRate is kept as given.
     */
    public HeartRateRecord2(Long id, String mid, Integer minRate, Integer maxRate, String startTime, String endTime, String zone, Integer avgRate, Integer peakRate, Integer duration, Integer calories, Integer samples, Integer count, String note, String source, String remark) {
        this.id = id;
        this.mid = mid;
        this.minRate = minRate;
        this.maxRate = maxRate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.zone = zone;
        this.avgRate = avgRate;
        this.peakRate = peakRate;
        this.duration = duration;
        this.calories = calories;
        this.samples = samples;
        this.count = count;
        this.note = note;
        this.source = source;
        this.remark = remark;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Integer getCount() {
        return count;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setSamples(Integer samples) {
        this.samples = samples;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getZone() {
        return zone;
    }

    public void setPeakRate(Integer peakRate) {
        this.peakRate = peakRate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getCalories() {
        return calories;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public Integer getSamples() {
        return samples;
    }

    public void setAvgRate(Integer avgRate) {
        this.avgRate = avgRate;
    }

    public Integer getPeakRate() {
        return peakRate;
    }

    public void setMaxRate(Integer maxRate) {
        this.maxRate = maxRate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setMinRate(Integer minRate) {
        this.minRate = minRate;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getAvgRate() {
        return avgRate;
    }

    public Long getId() {
        return this.id;
    }

    public String getMid() {
        return this.mid;
    }

    public Integer getMaxRate() {
        return maxRate;
    }

    public String getNote() {
        return this.note;
    }

    public String getSource() {
        return this.source;
    }

    public Integer getMinRate() {
        return minRate;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * setBleMac writes startTime, so getStartTime returns the value passed here.
     */
    public void setBleMac(String startTime) {
        this.startTime = startTime;
    }

    /**
     * The Date pair reads and writes endTime, and getEndTime returns the same string.
     */
    public String getDate() {
        return endTime;
    }

    public void setDate(String endTime) {
        this.endTime = endTime;
    }

    /**
     * The DateTime pair reads and writes zone, so getZone reflects setDateTime.
     */
    public String getDateTime() {
        return zone;
    }

    public void setDateTime(String zone) {
        this.zone = zone;
    }

    /**
     * setYear, setMonth, setWeek and setDay write minRate, maxRate, avgRate and peakRate
     * respectively. For example, setDay(14) makes getPeakRate and getDateDay return 14.
     */
    public void setYear(Integer minRate) {
        this.minRate = minRate;
    }

    public void setMonth(Integer maxRate) {
        this.maxRate = maxRate;
    }

    public void setWeek(Integer avgRate) {
        this.avgRate = avgRate;
    }

    public void setDay(Integer peakRate) {
        this.peakRate = peakRate;
    }

    public Integer getDateDay() {
        return peakRate;
    }

    /**
     * setHour writes duration, so getDuration returns the hour value.
     */
    public void setHour(Integer duration) {
        this.duration = duration;
    }

    /**
     * The HeartRate pair reads and writes calories, the same field as getCalories and setCalories.
     */
    public Integer getHeartRate() {
        return calories;
    }

    public void setHeartRate(Integer calories) {
        this.calories = calories;
    }

    /**
     * setSyncState stores into samples, setDataSource into count, and setRawData into note.
     */
    public void setSyncState(Integer samples) {
        this.samples = samples;
    }

    public void setDataSource(Integer count) {
        this.count = count;
    }

    public void setRawData(String note) {
        this.note = note;
    }
}
