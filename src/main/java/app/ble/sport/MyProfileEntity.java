/*
 * Holds ten fields, each with one getter and one setter under its own name. A second group of
 * differently named accessors reads and writes those same fields, with parameter types matching
 * the target field. Two or more names often lead to one field, so whichever setter runs last
 * decides what every matching getter returns.
 */
package app.ble.sport;

public class MyProfileEntity {

    private Long id;
    private String name;
    private String model;
    private String serialNumber;

    private Integer batteryLevel;
    private String firmware;
    private String hardware;
    private String address;
    private Integer rssi;
    private Integer status;

    public MyProfileEntity() {
    }

    /**
     * Stores the arguments in declaration order without checks.
     */
    public MyProfileEntity(Long id, String name, String model, String serialNumber, Integer batteryLevel, String firmware, String hardware, String address, Integer rssi, Integer status) {
        this.id = id;
        this.name = name;
        this.model = model;
        this.serialNumber = serialNumber;
        this.batteryLevel = batteryLevel;
        this.firmware = firmware;
        this.hardware = hardware;
        this.address = address;
        this.rssi = rssi;
        this.status = status;
    }

    public String getName() {
        return this.name;
    }

    public void setBatteryLevel(Integer batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return this.model;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Integer getBatteryLevel() {
        return this.batteryLevel;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public Long getId() {
        return this.id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getFirmware() {
        return this.firmware;
    }

    public String getAddress() {
        return this.address;
    }

    public String getHardware() {
        return this.hardware;
    }

    public Integer getRssi() {
        return this.rssi;
    }

    /**
     * setBleMac writes name, so getName returns the value passed here.
     */
    public void setBleMac(String name) {
        this.name = name;
    }

    /**
     * The Date pair reads and writes model, and the following setDateTime writes serialNumber.
     */
    public String getDate() {
        return model;
    }

    public void setDate(String model) {
        this.model = model;
    }

    public void setDateTime(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * setDateWeek writes batteryLevel, so getBatteryLevel returns the week value.
     */
    public void setDateWeek(Integer batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * The Weight pair reads and writes firmware; a string given to setWeight comes back from
     * getFirmware.
     */
    public String getWeight() {
        return firmware;
    }

    public void setWeight(String firmware) {
        this.firmware = firmware;
    }

    /**
     * setTargetWeight and setGoalWeight both write hardware, so the later of the two calls wins.
     */
    public void setTargetWeight(String hardware) {
        this.hardware = hardware;
    }

    public void setGoalWeight(String hardware) {
        this.hardware = hardware;
    }

    /**
     * setWeightUnit and setUnit both write address.
     */
    public void setWeightUnit(String address) {
        this.address = address;
    }

    public void setUnit(String address) {
        this.address = address;
    }

    /**
     * setYear writes rssi, and the Month pair below reads and writes status.
     */
    public void setYear(Integer rssi) {
        this.rssi = rssi;
    }

    public Integer getMonth() {
        return status;
    }

    public void setMonth(Integer status) {
        this.status = status;
    }
}
