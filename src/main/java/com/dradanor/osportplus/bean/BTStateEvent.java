/*
 * Event carrying two int codes, a connection state and a device type. The no-arg constructor
 * leaves both at 0. The fields are package-private, so classes in this package can read them
 * without the getters.
 */
package com.dradanor.osportplus.bean;

/**
 * 蓝牙连接状态
 */
public class BTStateEvent {
    int DeviceConnState;
    int DeviceType;

    public BTStateEvent() {
    }

    public BTStateEvent(int deviceConnState, int deviceType) {
        DeviceConnState = deviceConnState;
        DeviceType = deviceType;
    }

    public int getDeviceConnState() {
        return DeviceConnState;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceConnState(int deviceConnState) {
        DeviceConnState = deviceConnState;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }

    @Override
    public String toString() {
        return "BTStateEvent{" +
                "DeviceConnState=" + DeviceConnState +
                ", DeviceType=" + DeviceType +
                '}';
    }
}
