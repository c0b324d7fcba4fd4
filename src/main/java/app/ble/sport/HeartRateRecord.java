/*
 * Holds one heart-rate entry in ten boxed fields, each with a plain getter and setter and no
 * aliases; nothing is validated, converted or derived, and the no-argument constructor leaves
 * every field null.
 */
package app.ble.sport;

public class HeartRateRecord {
    private Long recordId;
    private String mid;
    private String bleMac;
    private Integer heartRate;
    private Integer restingRate;
    /**
     * A Boolean, so besides true and false it is null when never set.
     */
    private Boolean valid;
    /**
     * No range or set of allowed values is enforced here.
     */
    private Integer status;
    /**
     * Date and time are kept as two separate strings; nothing checks their format or combines
     * them.
     */
    private String date;
    private String time;
    private String note;

    public HeartRateRecord() {
    }

    /**
     * Stores each argument in the field at the same position with no checks; heartRate and
     * restingRate are adjacent Integer parameters, so swapping them still compiles.
     */
    public HeartRateRecord(Long recordId, String mid, String bleMac, Integer heartRate, Integer restingRate, Boolean valid, Integer status, String date, String time, String note) {
        this.recordId = recordId;
        this.mid = mid;
        this.bleMac = bleMac;
        this.heartRate = heartRate;
        this.restingRate = restingRate;
        this.valid = valid;
        this.status = status;
        this.date = date;
        this.time = time;
        this.note = note;
    }

    public Integer getRestingRate() {
        return this.restingRate;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public void setRestingRate(Integer restingRate) {
        this.restingRate = restingRate;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public String getNote() {
        return this.note;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getBleMac() {
        return this.bleMac;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getValid() {
        return this.valid;
    }

    public Long getRecordId() {
        return this.recordId;
    }

    public String getDate() {
        return this.date;
    }

    public String getTime() {
        return this.time;
    }

    public Integer getHeartRate() {
        return this.heartRate;
    }

    public String getMid() {
        return this.mid;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
