package app.ble.sport;

/**
 * One sleep record of a CRREPA watch (row of Sleep_CRREPA_Table, CRREPASleepDao).
 */
public class CRREPASleepEntity {
    private Long id;
    private String mid;
    private String bleMac;
    private String date;
    private Boolean subsection;
    private Integer sleepModel;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateWeek;
    private Integer dateDay;
    private Integer upload;
    private Integer dateHour;
    private Integer dateMin;
    private Integer totalSleepTime;
    private Integer totalTime;
    private Integer light;
    private Integer deep;
    private Integer sober;
    private Integer wakeUpNumber;
    private String sleepList;
    private String data;
    private String reserve0;
    private String reserve1;

    public CRREPASleepEntity() {
    }

    public CRREPASleepEntity(Long id, String mid, String bleMac, String date, Boolean subsection, Integer sleepModel, Integer dateYear, Integer dateMonth, Integer dateWeek, Integer dateDay, Integer upload, Integer dateHour, Integer dateMin, Integer totalSleepTime, Integer totalTime, Integer light, Integer deep, Integer sober, Integer wakeUpNumber, String sleepList, String data, String reserve0, String reserve1) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.date = date;
        this.subsection = subsection;
        this.sleepModel = sleepModel;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateWeek = dateWeek;
        this.dateDay = dateDay;
        this.upload = upload;
        this.dateHour = dateHour;
        this.dateMin = dateMin;
        this.totalSleepTime = totalSleepTime;
        this.totalTime = totalTime;
        this.light = light;
        this.deep = deep;
        this.sober = sober;
        this.wakeUpNumber = wakeUpNumber;
        this.sleepList = sleepList;
        this.data = data;
        this.reserve0 = reserve0;
        this.reserve1 = reserve1;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Boolean getSubsection() {
        return subsection;
    }

    public void setSubsection(Boolean subsection) {
        this.subsection = subsection;
    }

    public Integer getSleepModel() {
        return sleepModel;
    }

    public void setSleepModel(Integer sleepModel) {
        this.sleepModel = sleepModel;
    }

    public Integer getDateYear() {
        return dateYear;
    }

    public void setDateYear(Integer dateYear) {
        this.dateYear = dateYear;
    }

    public Integer getDateMonth() {
        return dateMonth;
    }

    public void setDateMonth(Integer dateMonth) {
        this.dateMonth = dateMonth;
    }

    public Integer getDateWeek() {
        return dateWeek;
    }

    public void setDateWeek(Integer dateWeek) {
        this.dateWeek = dateWeek;
    }

    public Integer getDateDay() {
        return dateDay;
    }

    public void setDateDay(Integer dateDay) {
        this.dateDay = dateDay;
    }

    public Integer getUpload() {
        return upload;
    }

    public void setUpload(Integer upload) {
        this.upload = upload;
    }

    public Integer getDateHour() {
        return dateHour;
    }

    public void setDateHour(Integer dateHour) {
        this.dateHour = dateHour;
    }

    public Integer getDateMin() {
        return dateMin;
    }

    public void setDateMin(Integer dateMin) {
        this.dateMin = dateMin;
    }

    public Integer getTotalSleepTime() {
        return totalSleepTime;
    }

    public void setTotalSleepTime(Integer totalSleepTime) {
        this.totalSleepTime = totalSleepTime;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public Integer getLight() {
        return light;
    }

    public void setLight(Integer light) {
        this.light = light;
    }

    public Integer getDeep() {
        return deep;
    }

    public void setDeep(Integer deep) {
        this.deep = deep;
    }

    public Integer getSober() {
        return sober;
    }

    public void setSober(Integer sober) {
        this.sober = sober;
    }

    public Integer getWakeUpNumber() {
        return wakeUpNumber;
    }

    public void setWakeUpNumber(Integer wakeUpNumber) {
        this.wakeUpNumber = wakeUpNumber;
    }

    public String getSleepList() {
        return sleepList;
    }

    public void setSleepList(String sleepList) {
        this.sleepList = sleepList;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getReserve0() {
        return reserve0;
    }

    public void setReserve0(String reserve0) {
        this.reserve0 = reserve0;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public Integer getDay() {
        return dateDay;
    }

    public Integer getDeepTime() {
        return deep;
    }

    public Integer getHour() {
        return dateHour;
    }

    public Integer getLightTime() {
        return light;
    }

    public Integer getMinute() {
        return dateMin;
    }

    public Integer getSleepType() {
        return sleepModel;
    }
}
