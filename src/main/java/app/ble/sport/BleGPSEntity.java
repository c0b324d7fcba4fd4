/*
 * Holds one point of a sport track as nullable boxed fields: a string index, a date-time string
 * with its split parts, longitude and latitude as Float, and height, distance and pace as Integer.
 * Besides the plain getters and setters, it has read-only aliases (getAltitude, getLatitude,
 * getLongitude, getTime) that return the same fields.
 */
package app.ble.sport;

/**
 * One GPS point of a Fundo BLE sport track (row of Ble_GPS_Table, BleGPSDao); the table has no key.
 */
public class BleGPSEntity {
    /**
     * There is no numeric id, and gpsIndex is a String, so comparing indexes as strings orders
     * them as text, where "10" sorts before "9".
     */
    private String gpsIndex;
    private String dateTime;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateDay;
    private Integer hour;
    private Integer minute;
    private Integer second;
    /**
     * Longitude is declared before latitude, and the full constructor takes them in that order, so
     * lon goes before lat in positional calls.
     */
    private Float lon;
    private Float lat;
    private Integer height;
    private Integer distance;
    private Integer pace;

    public BleGPSEntity() {
    }

    /**
     * Each argument is stored as given. Swapping lon and lat, or height, distance and pace, still
     * compiles because those arguments share a type.
     */
    public BleGPSEntity(String gpsIndex, String dateTime, Integer dateYear, Integer dateMonth, Integer dateDay, Integer hour, Integer minute, Integer second, Float lon, Float lat, Integer height, Integer distance, Integer pace) {
        this.gpsIndex = gpsIndex;
        this.dateTime = dateTime;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateDay = dateDay;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.lon = lon;
        this.lat = lat;
        this.height = height;
        this.distance = distance;
        this.pace = pace;
    }

    public String getGpsIndex() {
        return gpsIndex;
    }

    public void setGpsIndex(String gpsIndex) {
        this.gpsIndex = gpsIndex;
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

    public Integer getDateDay() {
        return dateDay;
    }

    public void setDateDay(Integer dateDay) {
        this.dateDay = dateDay;
    }

    public Integer getHour() {
        return hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Integer getMinute() {
        return minute;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public Integer getSecond() {
        return second;
    }

    public void setSecond(Integer second) {
        this.second = second;
    }

    public Float getLon() {
        return lon;
    }

    public void setLon(Float lon) {
        this.lon = lon;
    }

    public Float getLat() {
        return lat;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Integer getPace() {
        return pace;
    }

    public void setPace(Integer pace) {
        this.pace = pace;
    }

    /**
     * None of the alias getters has an alias setter, so their values are written through
     * setHeight, setLat, setLon and setDateTime.
     */
    public Integer getAltitude() {
        return height;
    }

    public Float getLatitude() {
        return lat;
    }

    public Float getLongitude() {
        return lon;
    }

    /**
     * Returns the whole dateTime string, not the hour, minute and second fields.
     */
    public String getTime() {
        return dateTime;
    }
}
