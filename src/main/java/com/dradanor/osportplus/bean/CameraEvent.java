/*
 * Event carrying a camera state code and a device type code, both ints and 0 when the no-arg
 * constructor is used.
 */
package com.dradanor.osportplus.bean;

public class CameraEvent {
    int DeviceType;
    int CameraState;

    public CameraEvent() {
    }

    /**
     * The camera state comes first and the device type second.
     */
    public CameraEvent( int cameraState,int deviceType) {
        CameraState = cameraState;
        DeviceType = deviceType;
    }

    public int getCameraState() {
        return CameraState;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setCameraState(int cameraState) {
        CameraState = cameraState;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }
}
