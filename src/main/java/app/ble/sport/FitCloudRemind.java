/*
 * Holds sixteen boxed or String values keyed by a Long id, and reaches most of them under two
 * names: a getter named after the field, and a differently named getter and setter pair that read
 * and write that same field. After construction, state changes only through setId, setVersion,
 * setMode and those second-name setters. For example, deviceName can then be changed only through
 * setBleMac. A value written under one name is read back under the other, so renaming or retyping
 * a field affects both sets of accessors.
 */
package app.ble.sport;

/**
 * Every field is given by the sixteen-argument constructor, and each is null after the no-arg one.
 * FitCloudRemindDao stores it as a Fit_Cloud_Remind_Table row: the fields hold the columns in
 * constructor order, read and written through the column-named accessors at the end of the class.
 */
public class FitCloudRemind {
    private Long id;
    private String deviceName;
    private Boolean connected;

    private Integer batteryLevel;
    private Integer version;
    private Integer syncCount;
    private Boolean synced;

    private Integer rssi;

    private Integer retry;
    private Integer timeout;
    private Integer interval;

    private String firmware;
    private Integer mode;
    private Integer total;
    private String serial;
    private String token;

    public FitCloudRemind() {
    }

    /**
     * Stores each argument in declaration order without checks, so a null or out-of-range value is
     * kept as given.
     */
    public FitCloudRemind(Long id, String deviceName, Boolean connected, Integer batteryLevel, Integer version, Integer syncCount, Boolean synced, Integer rssi, Integer retry, Integer timeout, Integer interval, String firmware, Integer mode, Integer total, String serial, String token) {
        this.id = id;
        this.deviceName = deviceName;
        this.connected = connected;
        this.batteryLevel = batteryLevel;
        this.version = version;
        this.syncCount = syncCount;
        this.synced = synced;
        this.rssi = rssi;
        this.retry = retry;
        this.timeout = timeout;
        this.interval = interval;
        this.firmware = firmware;
        this.mode = mode;
        this.total = total;
        this.serial = serial;
        this.token = token;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getBatteryLevel() {
        return this.batteryLevel;
    }

    public Integer getTimeout() {
        return this.timeout;
    }

    public Integer getInterval() {
        return this.interval;
    }

    public Long getId() {
        return this.id;
    }

    public Integer getMode() {
        return this.mode;
    }

    public Boolean getSynced() {
        return this.synced;
    }

    public Boolean getConnected() {
        return this.connected;
    }

    public String getFirmware() {
        return this.firmware;
    }

    public String getSerial() {
        return this.serial;
    }

    public String getToken() {
        return this.token;
    }

    public Integer getVersion() {
        return this.version;
    }

    public Integer getRssi() {
        return this.rssi;
    }

    public Integer getRetry() {
        return this.retry;
    }

    public Integer getTotal() {
        return this.total;
    }

    public Integer getSyncCount() {
        return this.syncCount;
    }

    /**
     * getBleMac returns deviceName, the same field getDeviceName returns, and setBleMac is the
     * only way to change it after construction.
     */
    public String getBleMac() {
        return deviceName;
    }

    public void setBleMac(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * The Remind pair reads and writes connected, so setRemind(true) makes getConnected return
     * true at once.
     */
    public Boolean getRemind() {
        return connected;
    }

    public void setRemind(Boolean connected) {
        this.connected = connected;
    }

    /**
     * batteryLevel is shared by getBatteryLevel and the DeviceType pair; setDeviceType(3) makes
     * both getters return 3.
     */
    public Integer getDeviceType() {
        return batteryLevel;
    }

    public void setDeviceType(Integer batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * The Type pair reads and writes syncCount, which is the same value getSyncCount returns.
     */
    public Integer getType() {
        return syncCount;
    }

    public void setType(Integer syncCount) {
        this.syncCount = syncCount;
    }

    /**
     * The Open pair reads and writes synced, so getSynced and getOpen always agree.
     */
    public Boolean getOpen() {
        return synced;
    }

    public void setOpen(Boolean synced) {
        this.synced = synced;
    }

    /**
     * StartHour, StartMinute, EndHour and EndMinute map in that order onto rssi, retry, timeout
     * and interval. For example, setEndHour(22) also makes getTimeout return 22.
     */
    public Integer getStartHour() {
        return rssi;
    }

    public void setStartHour(Integer rssi) {
        this.rssi = rssi;
    }

    public Integer getStartMinute() {
        return retry;
    }

    public void setStartMinute(Integer retry) {
        this.retry = retry;
    }

    public Integer getEndHour() {
        return timeout;
    }

    public void setEndHour(Integer timeout) {
        this.timeout = timeout;
    }

    public Integer getEndMinute() {
        return interval;
    }

    public void setEndMinute(Integer interval) {
        this.interval = interval;
    }

    /**
     * The Repeat pair stores its String in firmware, so getFirmware returns whatever setRepeat was
     * given.
     */
    public String getRepeat() {
        return firmware;
    }

    public void setRepeat(String firmware) {
        this.firmware = firmware;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    /**
     * The Threshold pair reads and writes total, the field getTotal returns.
     */
    public Integer getThreshold() {
        return total;
    }

    public void setThreshold(Integer total) {
        this.total = total;
    }

    /**
     * getReserve0 and getReserve1 return serial and token, the same values getSerial and getToken
     * give.
     */
    public String getReserve0() {
        return serial;
    }

    public void setReserve0(String serial) {
        this.serial = serial;
    }

    public String getReserve1() {
        return token;
    }

    public void setReserve1(String token) {
        this.token = token;
    }
}
