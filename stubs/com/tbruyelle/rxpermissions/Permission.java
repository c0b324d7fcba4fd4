// Stand-in for com.tbruyelle.rxpermissions.Permission (RxPermissions 0.8, not served).
package com.tbruyelle.rxpermissions;

/**
 * The result for one runtime permission.
 */
public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
