package com.dradanor.osportplus.bean;

/**
 * One phone app that can receive media buttons: its package name and its label.
 */
public class MusicApp {
    private final String appPackageName;
    private final String appName;

    public MusicApp(String appPackageName, String appName) {
        this.appPackageName = appPackageName;
        this.appName = appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getAppName() {
        return appName;
    }
}
