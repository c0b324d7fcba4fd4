/*
 * Holds a step total, its Date and a remark under a numeric id, with plain accessors and no
 * checks.
 */
package app.ble.sport;

import java.util.Date;

public class StepRecord {

    private Long recordId;
    private Integer steps;
    /**
     * Stores the Date reference as passed; it may be null.
     */
    private Date recordDate;
    private String remark;

    public StepRecord() {
    }

    /**
     * Assigns the four arguments in declaration order; the no-argument constructor leaves all of
     * them null.
     */
    public StepRecord(Long recordId, Integer steps, java.util.Date recordDate, String remark) {
        this.recordId = recordId;
        this.steps = steps;
        this.recordDate = recordDate;
        this.remark = remark;
    }

    public Date getRecordDate() {
        return this.recordDate;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setRecordDate(Date recordDate) {
        this.recordDate = recordDate;
    }

    public Integer getSteps() {
        return this.steps;
    }

    public Long getRecordId() {
        return this.recordId;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
