/*
 * Keeps one shared instance, created on the first request. On each call, getAppList queries the
 * package manager again and returns a new map from package name to display label.
 */
package com.jalrarel.app.notification;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import app.util.AppUtils;

/**
 * The apps installed on the phone, package name to label.
 */
public class AppList {

    private static AppList instance;

    /**
     * Synchronized so that two concurrent first calls still create only one instance.
     */
    public static synchronized AppList getInstance() {
        if (instance == null) {
            instance = new AppList();
        }
        return instance;
    }

    public Map<Object, Object> getAppList() {
        PackageManager manager = AppUtils.getContext().getPackageManager();
        Map<Object, Object> apps = new HashMap<>();
        for (ApplicationInfo info : manager.getInstalledApplications(0)) {
            apps.put(info.packageName, manager.getApplicationLabel(info));
        }
        return apps;
    }
}
