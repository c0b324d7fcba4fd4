/*
 * Holds one step-count entry in seven fields, each with a plain getter and setter, stored as given
 * with no checks or derived values.
 */
package app.ble.sport;

import java.util.Date;

public class StepCountRecord {

    private Long recordId;
    private Integer stepCount;
    /**
     * distance and calories are Float and independent of stepCount; nothing here converts steps
     * into either.
     */
    private Float distance;
    private Float calories;
    private Integer floors;
    /**
     * Keeps the Date passed in, not a copy, and may be null.
     */
    private Date recordDate;
    private String remark;

    public StepCountRecord() {
    }

    /**
     * Assigns the seven arguments in declaration order; stepCount and floors are both Integer, as
     * distance and calories are both Float, so swapped arguments still compile.
     */
    public StepCountRecord(Long recordId, Integer stepCount, Float distance, Float calories, Integer floors, Date recordDate, String remark) {
        this.recordId = recordId;
        this.stepCount = stepCount;
        this.distance = distance;
        this.calories = calories;
        this.floors = floors;
        this.recordDate = recordDate;
        this.remark = remark;
    }

    public Date getRecordDate() {
        return this.recordDate;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
    }

    public void setFloors(Integer floors) {
        this.floors = floors;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setRecordDate(Date recordDate) {
        this.recordDate = recordDate;
    }

    public Integer getFloors() {
        return this.floors;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public void setStepCount(Integer stepCount) {
        this.stepCount = stepCount;
    }

    public Long getRecordId() {
        return this.recordId;
    }

    public Float getCalories() {
        return this.calories;
    }

    public Float getDistance() {
        return this.distance;
    }

    public String getRemark() {
        return this.remark;
    }

    public Integer getStepCount() {
        return this.stepCount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
