/*
 * Holds one status entry for a record: a Long id, an Integer status, a java.util.Date and a tag,
 * all nullable and set by the constructor or by setters.
 */
package app.ble.sport;

import java.util.Date;

public class SportEvent {
    private Long recordId;
    private Integer status;
    private Date date;
    private String tag;

    public SportEvent() {
    }

    /**
     * Keeps the Date reference it is given, not a copy, so changing that Date object later, for
     * example with setTime, changes what getDate returns.
     */
    public SportEvent(Long recordId, Integer status, Date date, String tag) {
        this.recordId = recordId;
        this.status = status;
        this.date = date;
        this.tag = tag;
    }

    public Date getDate() {
        return date;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Long getRecordId() {
        return recordId;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
