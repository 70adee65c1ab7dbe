package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for RxPermissions' result of one permission (com.github.tbruyelle:rxpermissions is
 * not served).
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
