/*
 * Holds one ECG-based measurement as nullable boxed fields: raw ECG and PPG sample data as
 * strings, heart rate, systolic and diastolic values, and five health index values. Alongside the
 * plain getters and setters, getHigh, getLow and getTimestamp read ecgSBP, ecgDBP and dateTime.
 * These give it the getter names that BloodPressureRecord2 uses for its high, low and timestamp
 * fields. Nothing is validated or computed.
 */
package app.ble.sport;

/**
 * One blood pressure / ECG measurement of a FitCloud watch (row of FITCLOUD_BP_TABLE, FitCloudBPDao).
 */
public class FitCloudBP {
    /**
     * Every field starts null under the no-arg constructor, and a null getter result throws
     * NullPointerException if it is unboxed.
     */
    private Long id;
    private String mid;
    private String bleMac;
    /**
     * date, time and dateTime are three separate strings. Setting one does not update the others,
     * and getTimestamp returns only dateTime.
     */
    private String date;
    private String time;
    private String dateTime;
    /**
     * The sample arrays are each held as a single string. This class neither splits nor checks
     * them, so their format is whatever the writer stored.
     */
    private String ecgDataArr;
    private String ppgDataArr;
    private Integer ecgHR;
    private Integer ecgSBP;
    private Integer ecgDBP;
    private Integer healthHrvIndex;
    private Integer healthFatigueIndex;
    private Integer healthLoadIndex;
    private Integer healthBodyIndex;
    /**
     * The getter and setter keep this spelling, as getHealtHeartIndex and setHealtHeartIndex.
     */
    private Integer healtHeartIndex;

    public FitCloudBP() {
    }

    /**
     * The sixteen arguments map to fields in declaration order. ecgHR, ecgSBP and ecgDBP are
     * adjacent Integers, so a positional mix-up among them compiles without error.
     */
    public FitCloudBP(Long id, String mid, String bleMac, String date, String time, String dateTime, String ecgDataArr, String ppgDataArr, Integer ecgHR, Integer ecgSBP, Integer ecgDBP, Integer healthHrvIndex, Integer healthFatigueIndex, Integer healthLoadIndex, Integer healthBodyIndex, Integer healtHeartIndex) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.date = date;
        this.time = time;
        this.dateTime = dateTime;
        this.ecgDataArr = ecgDataArr;
        this.ppgDataArr = ppgDataArr;
        this.ecgHR = ecgHR;
        this.ecgSBP = ecgSBP;
        this.ecgDBP = ecgDBP;
        this.healthHrvIndex = healthHrvIndex;
        this.healthFatigueIndex = healthFatigueIndex;
        this.healthLoadIndex = healthLoadIndex;
        this.healthBodyIndex = healthBodyIndex;
        this.healtHeartIndex = healtHeartIndex;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getEcgDataArr() {
        return ecgDataArr;
    }

    public void setEcgDataArr(String ecgDataArr) {
        this.ecgDataArr = ecgDataArr;
    }

    public String getPpgDataArr() {
        return ppgDataArr;
    }

    public void setPpgDataArr(String ppgDataArr) {
        this.ppgDataArr = ppgDataArr;
    }

    public Integer getEcgHR() {
        return ecgHR;
    }

    public void setEcgHR(Integer ecgHR) {
        this.ecgHR = ecgHR;
    }

    public Integer getEcgSBP() {
        return ecgSBP;
    }

    public void setEcgSBP(Integer ecgSBP) {
        this.ecgSBP = ecgSBP;
    }

    public Integer getEcgDBP() {
        return ecgDBP;
    }

    public void setEcgDBP(Integer ecgDBP) {
        this.ecgDBP = ecgDBP;
    }

    public Integer getHealthHrvIndex() {
        return healthHrvIndex;
    }

    public void setHealthHrvIndex(Integer healthHrvIndex) {
        this.healthHrvIndex = healthHrvIndex;
    }

    public Integer getHealthFatigueIndex() {
        return healthFatigueIndex;
    }

    public void setHealthFatigueIndex(Integer healthFatigueIndex) {
        this.healthFatigueIndex = healthFatigueIndex;
    }

    public Integer getHealthLoadIndex() {
        return healthLoadIndex;
    }

    public void setHealthLoadIndex(Integer healthLoadIndex) {
        this.healthLoadIndex = healthLoadIndex;
    }

    public Integer getHealthBodyIndex() {
        return healthBodyIndex;
    }

    public void setHealthBodyIndex(Integer healthBodyIndex) {
        this.healthBodyIndex = healthBodyIndex;
    }

    public Integer getHealtHeartIndex() {
        return healtHeartIndex;
    }

    public void setHealtHeartIndex(Integer healtHeartIndex) {
        this.healtHeartIndex = healtHeartIndex;
    }

    /**
     * A read-only alias with no setHigh, so the value is written through setEcgSBP; setEcgSBP(120)
     * makes getHigh() return 120.
     */
    public Integer getHigh() {
        return ecgSBP;
    }

    public Integer getLow() {
        return ecgDBP;
    }

    /**
     * Returns the dateTime string as stored, not a parsed or numeric time.
     */
    public String getTimestamp() {
        return dateTime;
    }
}
