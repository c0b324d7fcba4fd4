/*
 * Holds one health sample as a mutable bean of nine boxed fields, most of which can be reached
 * under two names. getLatitude and setLatitude work on speed, getLongitude and setLongitude on
 * altitude, getDate and setDate on time, and getHeartRate and setHeartRate on count. setStepNum,
 * setYear and setDistance write level, status and weight. Whichever alias is called last decides
 * what both names return.
 */
package app.ble.sport;

import java.util.Date;

public class BleHealthRecord {
    private Long id;
    private Double speed;
    private Double altitude;
    private Integer level;
    /**
     * The Date is stored and returned by reference with no copy. A caller that mutates the object
     * it got from getTime or getDate therefore changes this record too.
     */
    private Date time;
    private Integer status;
    private Integer count;
    private Double weight;
    private String remark;

    public BleHealthRecord() {
    }

    /**
     * Two Double arguments and several Integer arguments sit side by side. Swapping speed and
     * altitude, or status and count, compiles and stores the values in each other's fields.
     */
    public BleHealthRecord(Long id, Double speed, Double altitude, Integer level, Date time, Integer status, Integer count, Double weight, String remark) {
        this.id = id;
        this.speed = speed;
        this.altitude = altitude;
        this.level = level;
        this.time = time;
        this.status = status;
        this.count = count;
        this.weight = weight;
        this.remark = remark;
    }

    public Date getTime() {
        return time;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Double getWeight() {
        return weight;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getCount() {
        return count;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getLevel() {
        return level;
    }

    public Long getId() {
        return id;
    }

    public Double getAltitude() {
        return altitude;
    }

    public Double getSpeed() {
        return speed;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getStatus() {
        return status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Double getLatitude() {
        return speed;
    }

    public void setLatitude(Double speed) {
        this.speed = speed;
    }

    public Double getLongitude() {
        return altitude;
    }

    public void setLongitude(Double altitude) {
        this.altitude = altitude;
    }

    public void setStepNum(Integer level) {
        this.level = level;
    }

    public Date getDate() {
        return time;
    }

    public void setDate(Date time) {
        this.time = time;
    }

    /**
     * Writes status; after setYear(5), getStatus returns 5.
     */
    public void setYear(Integer status) {
        this.status = status;
    }

    public Integer getHeartRate() {
        return count;
    }

    public void setHeartRate(Integer count) {
        this.count = count;
    }

    public void setDistance(Double weight) {
        this.weight = weight;
    }
}
