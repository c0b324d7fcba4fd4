/*
 * Holds one blood pressure reading as nullable boxed fields, optionally with ECG data, an HRV
 * value and four further metric values. The short constructor fills only the reading and its time
 * and leaves the ECG part null, while the full constructor sets every field. getSystolic and
 * getDiastolic are read aliases of high and low. Every field is a String, Integer or Long, all of
 * which are Serializable, so the whole record can go through Java serialization.
 */
package app.ble.sport;

import java.io.Serializable;

/**
 * One blood pressure / ECG measurement (row of ZHECG_OffLine_Ecg_Table, ZHECGOffLineEcgDao);
 * FitCloud blood pressure rows are copied into it too. Sent between screens as a Serializable
 * extra.
 */
public class BloodPressureRecord2 implements Serializable {
    private Long id;
    private String mid;
    private String bleMac;
    private String date;
    /**
     * timestamp and time are both free strings next to date, and nothing here parses them or keeps
     * them consistent.
     */
    private String timestamp;
    private String time;
    /**
     * high and low are stored as given with no range or order check, so a low value above the high
     * one is kept as it is.
     */
    private Integer high;
    private Integer low;
    private String ecgData;
    private Integer hrvValue;
    private Integer firstMetric;
    private Integer secondMetric;
    private Integer thirdMetric;
    private Integer fourthMetric;

    public BloodPressureRecord2() {
    }

    /** A blood pressure reading without ECG data, as copied from a FitCloudBP row. */
    public BloodPressureRecord2(Long id, String mid, String bleMac, String date, String timestamp, String time, Integer high, Integer low) {
        // Delegates with six nulls, for ecgData, hrvValue and the four metrics, so those getters
        // return null on a record built this way.
        this(id, mid, bleMac, date, timestamp, time, high, low, null, null, null, null, null, null);
    }

    /**
     * Stores each argument unchanged, and ecgData is kept as one String that this class never
     * splits or decodes.
     */
    public BloodPressureRecord2(Long id, String mid, String bleMac, String date, String timestamp, String time, Integer high, Integer low, String ecgData, Integer hrvValue, Integer firstMetric, Integer secondMetric, Integer thirdMetric, Integer fourthMetric) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.date = date;
        this.timestamp = timestamp;
        this.time = time;
        this.high = high;
        this.low = low;
        this.ecgData = ecgData;
        this.hrvValue = hrvValue;
        this.firstMetric = firstMetric;
        this.secondMetric = secondMetric;
        this.thirdMetric = thirdMetric;
        this.fourthMetric = fourthMetric;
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

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getHigh() {
        return high;
    }

    public void setHigh(Integer high) {
        this.high = high;
    }

    public Integer getLow() {
        return low;
    }

    public void setLow(Integer low) {
        this.low = low;
    }

    public String getEcgData() {
        return ecgData;
    }

    public void setEcgData(String ecgData) {
        this.ecgData = ecgData;
    }

    public Integer getHrvValue() {
        return hrvValue;
    }

    public void setHrvValue(Integer hrvValue) {
        this.hrvValue = hrvValue;
    }

    public Integer getFirstMetric() {
        return firstMetric;
    }

    public void setFirstMetric(Integer firstMetric) {
        this.firstMetric = firstMetric;
    }

    public Integer getSecondMetric() {
        return secondMetric;
    }

    public void setSecondMetric(Integer secondMetric) {
        this.secondMetric = secondMetric;
    }

    public Integer getThirdMetric() {
        return thirdMetric;
    }

    public void setThirdMetric(Integer thirdMetric) {
        this.thirdMetric = thirdMetric;
    }

    public Integer getFourthMetric() {
        return fourthMetric;
    }

    public void setFourthMetric(Integer fourthMetric) {
        this.fourthMetric = fourthMetric;
    }

    /**
     * Returns the same field as getHigh. FitCloudBP has its own getHigh, getLow and getTimestamp,
     * which return ecgSBP, ecgDBP and dateTime under the getter names this class uses.
     */
    public Integer getSystolic() {
        return high;
    }

    public Integer getDiastolic() {
        return low;
    }
}
