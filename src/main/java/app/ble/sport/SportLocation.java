/*
 * Holds a located point of a sport track as ten nullable fields, including latitude and longitude
 * as Double, start and end times as Long, and a sport type as Integer. Alongside the plain
 * setters, five more setters write the same fields under different names. Whichever name a caller
 * uses, the getters return the last value written to that field.
 */
package app.ble.sport;

public class SportLocation {
    private Long trackId;
    private Long startTime;
    private Integer sportType;
    private Long endTime;
    private String name;
    /**
     * No range check is done on latitude or longitude; any Double, including null, is accepted.
     */
    private Double latitude;
    private Double longitude;
    private String path;
    private String remark;
    private String fileName;

    public SportLocation() {
    }

    public SportLocation(Long trackId, Long startTime, Integer sportType, Long endTime, String name, Double latitude,
                         Double longitude, String path, String remark, String fileName) {
        this.trackId = trackId;
        this.startTime = startTime;
        this.sportType = sportType;
        this.endTime = endTime;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.path = path;
        this.remark = remark;
        this.fileName = fileName;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setSportType(Integer sportType) {
        this.sportType = sportType;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getName() {
        return this.name;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public void setTrackId(Long trackId) {
        this.trackId = trackId;
    }

    public Integer getSportType() {
        return this.sportType;
    }

    public Long getEndTime() {
        return this.endTime;
    }

    public Long getTrackId() {
        return this.trackId;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public String getPath() {
        return this.path;
    }

    public String getRemark() {
        return this.remark;
    }

    /**
     * Writes startTime, the field getStartTime returns; calling setSportId(5L) and then
     * setStartTime(7L) leaves 7, because the last write wins.
     */
    public void setSportId(Long startTime) {
        this.startTime = startTime;
    }

    /**
     * Writes sportType, which getSportType reads back.
     */
    public void setIndex(Integer sportType) {
        this.sportType = sportType;
    }

    /**
     * Writes endTime; there is no separate timestamp field.
     */
    public void setTimestamp(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * Stores the string in name, so getName returns it.
     */
    public void setDateTime(String name) {
        this.name = name;
    }

    /**
     * Stores its argument in fileName, replacing whatever setFileName or the constructor put
     * there.
     */
    public void setRawData(String fileName) {
        this.fileName = fileName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
