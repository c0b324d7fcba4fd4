/*
 * Holds one heart-rate record as plain mutable fields with no logic, every one boxed and null
 * until set. Values go in through the fifteen-argument constructor or the setters and come back
 * unchanged through the getters; five short setters, setYear to setHour, write the same date
 * fields as setDateYear to setDateHour.
 */
package app.ble.sport;

/**
 * Heart rate of a WDB band (row of Wdb_HeartRate_Table, WdbHeartRateDao).
 */
public class WdbHeartRate {
    private Long id;
    private String mid;
    private String bleMac;
    /**
     * date and dateTime are two independent strings; neither is derived from the other or from
     * dateYear to dateHour.
     */
    private String date;
    private String dateTime;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateWeek;
    private Integer dateDay;
    private Integer dateHour;
    /**
     * Stored as given; nothing here checks or maps its value.
     */
    private Integer deviceType;
    /**
     * subsection is a Boolean object with three states: true, false, or null when never set.
     */
    private Boolean subsection;
    /**
     * Null when no reading was stored, so unboxing getHeartRate into an int needs a null check
     * first.
     */
    private Integer heartRate;
    private String reserve0;
    private String reserve1;

    /**
     * Leaves all fifteen fields null.
     */
    public WdbHeartRate() {
    }

    /**
     * Arguments bind by position: date and dateTime are adjacent Strings and dateYear through
     * deviceType are six Integers in a row, so swapping two of them compiles and stores each in
     * the other's field.
     */
    public WdbHeartRate(Long id, String mid, String bleMac, String date, String dateTime, Integer dateYear, Integer dateMonth, Integer dateWeek, Integer dateDay, Integer dateHour, Integer deviceType, Boolean subsection, Integer heartRate, String reserve0, String reserve1) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.date = date;
        this.dateTime = dateTime;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateWeek = dateWeek;
        this.dateDay = dateDay;
        this.dateHour = dateHour;
        this.deviceType = deviceType;
        this.subsection = subsection;
        this.heartRate = heartRate;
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

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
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

    public Integer getDateHour() {
        return dateHour;
    }

    public void setDateHour(Integer dateHour) {
        this.dateHour = dateHour;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public Boolean getSubsection() {
        return subsection;
    }

    public void setSubsection(Boolean subsection) {
        this.subsection = subsection;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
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

    /**
     * Writes dateYear, exactly as setDateYear; the later of the two calls wins.
     */
    public void setYear(Integer dateYear) {
        this.dateYear = dateYear;
    }

    public void setMonth(Integer dateMonth) {
        this.dateMonth = dateMonth;
    }

    /**
     * Writes dateWeek; read it back with getDateWeek.
     */
    public void setWeek(Integer dateWeek) {
        this.dateWeek = dateWeek;
    }

    public void setDay(Integer dateDay) {
        this.dateDay = dateDay;
    }

    /**
     * Writes dateHour; read it back with getDateHour.
     */
    public void setHour(Integer dateHour) {
        this.dateHour = dateHour;
    }
}
