/*
 * Describes a device type by its display name as text, an icon id, and a protocol number, all set
 * by the constructor and changeable through setters.
 */
package com.dradanor.osportplus.bean;

public class DeviceType {
    private String deviceTypeName;

    private int iconId;
    private int protocol;

    public DeviceType(String name, int icon,int protocol) {
        this.deviceTypeName = name;
        this.iconId = icon;
        this.protocol = protocol;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public int getIconId() {
        return iconId;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }
}
