/*
 * Holds an id, a Double value, a Date and a label. The value is also reached through getPace and
 * setSpeed, and the time through setDate.
 */
package app.ble.sport;

import java.util.Date;

public class PaceRecord {
    private Long id;
    private Double value;
    private Date time;
    private String label;

    public PaceRecord() {
    }

    public PaceRecord(Long id, Double value, Date time, String label) {
        this.id = id;
        this.value = value;
        this.time = time;
        this.label = label;
    }

    /**
     * Returns the stored Date itself, and setTime and setDate keep the caller's instance, so
     * mutating that Date later changes this record.
     */
    public Date getTime() {
        return time;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public Double getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * getPace returns value, so setSpeed(4.5) makes getPace and getValue both return 4.5.
     */
    public Double getPace() {
        return value;
    }

    public void setSpeed(Double value) {
        this.value = value;
    }

    public void setDate(Date time) {
        this.time = time;
    }
}
