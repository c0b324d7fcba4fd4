/*
 * Carries one day's summary: a today-type code, a device type, slots for the sport record types of
 * several device families, the date text, and data and goal float arrays. Any slot may be null;
 * which one gets filled is left to the caller, and nothing here checks that it matches deviceType.
 * All state is set through the constructors or setters and handed back exactly as stored, with no
 * copying or validation.
 */
package com.dradanor.osportplus.bean;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSportSession;
import app.ble.sport.BleSwimRecord;
import app.ble.sport.FitCloudSport;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;

import java.util.Arrays;

public class TodayData {
    /**
     * Both codes start at -1 and stay there when the no-argument constructor is used, until a
     * setter changes them.
     */
    private int todayType = -1;
    private int deviceType = -1;
    private SportSummary sport;
    private BleSportSegment bleSport;
    private BleGpsSport bleGPSSport;
    private BleSwimRecord bleSwim;
    private SportRecord alphaSport;
    private BleSportSession wdbSport;
    private SportRecord2 sport2503;
    private FitCloudSport fitCloudSport;
    private String todayDate;
    /**
     * The arrays are kept and returned by reference, so a caller that changes an array it passed
     * in or got back changes this object's data too.
     */
    private float[] data;
    private float[] goal;


    /**
     * Full constructor, filling every slot including the FitCloudSport one.
     */
    public TodayData(int todayType, int deviceType, SportSummary sport, BleSportSegment bleSport, BleGpsSport bleGPSSport, BleSwimRecord bleSwim, SportRecord alphaSport, BleSportSession wdbSport, SportRecord2 sport2503, FitCloudSport fitCloudSport, String todayDate, float[] data, float[] goal) {
        this.todayType = todayType;
        this.deviceType = deviceType;
        this.sport = sport;
        this.bleSport = bleSport;
        this.bleGPSSport = bleGPSSport;
        this.bleSwim = bleSwim;
        this.alphaSport = alphaSport;
        this.wdbSport = wdbSport;
        this.sport2503 = sport2503;
        this.fitCloudSport = fitCloudSport;
        this.todayDate = todayDate;
        this.data = data;
        this.goal = goal;
    }

    /**
     * Same as the full constructor except that fitCloudSport is left null; callers that need it
     * must use the other constructor or the setter.
     */
    public TodayData(int todayType, int deviceType, SportSummary sport, BleSportSegment bleSport, BleGpsSport bleGPSSport, BleSwimRecord bleSwim, SportRecord alphaSport, BleSportSession wdbSport, SportRecord2 sport2503, String todayDate, float[] data, float[] goal) {
        this.todayType = todayType;
        this.deviceType = deviceType;
        this.sport = sport;
        this.bleSport = bleSport;
        this.bleGPSSport = bleGPSSport;
        this.bleSwim = bleSwim;
        this.alphaSport = alphaSport;
        this.wdbSport = wdbSport;
        this.sport2503 = sport2503;
        this.todayDate = todayDate;
        this.data = data;
        this.goal = goal;
    }

    /**
     * Leaves every reference null and both codes at -1, for filling through setters.
     */
    public TodayData() {
    }

    public SportRecord getAlphaSport() {
        return this.alphaSport;
    }

    public BleGpsSport getBleGPSSport() {
        return this.bleGPSSport;
    }

    public BleSportSegment getBleSport() {
        return this.bleSport;
    }

    public BleSwimRecord getBleSwim() {
        return this.bleSwim;
    }

    public float[] getData() {
        return this.data;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public FitCloudSport getFitCloudSport() {
        return this.fitCloudSport;
    }

    public float[] getGoal() {
        return this.goal;
    }

    public SportSummary getSport() {
        return this.sport;
    }

    public SportRecord2 getSport2503() {
        return this.sport2503;
    }

    public String getTodayDate() {
        return this.todayDate;
    }

    public int getTodayType() {
        return this.todayType;
    }

    public BleSportSession getWdbSport() {
        return this.wdbSport;
    }

    public void setAlphaSport(SportRecord alphaSport) {
        this.alphaSport = alphaSport;
    }

    public void setBleGPSSport(BleGpsSport bleGPSSport) {
        this.bleGPSSport = bleGPSSport;
    }

    public void setBleSport(BleSportSegment bleSport) {
        this.bleSport = bleSport;
    }

    public void setBleSwim(BleSwimRecord bleSwim) {
        this.bleSwim = bleSwim;
    }

    public void setData(float[] data) {
        this.data = data;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setFitCloudSport(FitCloudSport fitCloudSport) {
        this.fitCloudSport = fitCloudSport;
    }

    public void setGoal(float[] goal) {
        this.goal = goal;
    }

    public void setSport(SportSummary sport) {
        this.sport = sport;
    }

    public void setSport2503(SportRecord2 sport2503) {
        this.sport2503 = sport2503;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    public void setTodayType(int todayType) {
        this.todayType = todayType;
    }

    public void setWdbSport(BleSportSession wdbSport) {
        this.wdbSport = wdbSport;
    }

    /**
     * Prints the two codes, the date and the contents of both arrays; the sport record objects are
     * left out, and a null array prints as null.
     */
    @Override
    public String toString() {
        return "TodayData{todayType=" + this.todayType + ", deviceType=" + this.deviceType + ", todayDate='" + this.todayDate + '\'' + ", data=" + Arrays.toString(this.data) + ", goal=" + Arrays.toString(this.goal) + '}';
    }
}
