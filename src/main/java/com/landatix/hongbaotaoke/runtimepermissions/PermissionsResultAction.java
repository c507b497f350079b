package com.landatix.hongbaotaoke.runtimepermissions;

/** Told once whether all the requested permissions were granted, or which one was denied first. */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
