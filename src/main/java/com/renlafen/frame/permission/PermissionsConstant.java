/*
 * Single-permission arrays ready to pass to a runtime permission request: external storage read,
 * external storage write, and camera.
 */
package com.renlafen.frame.permission;

import android.Manifest;

/**
 * 权限请求数组
 */
public class PermissionsConstant {
    public static final String[] PERMISSIONS_EXTERNAL_READ = {Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_EXTERNAL_WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};
}
