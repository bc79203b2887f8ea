/*
 * Asks at runtime for the phone state, storage, camera and location permissions. getPermission
 * filters PERMISSIONS down to those not yet granted and requests them together on the given
 * activity. The request is tagged with PERMISSION_REQUEST_CODE so that the activity's result
 * callback can recognise the answer.
 */
package com.zalneTia.ZalneTia.my_setting.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Android 6.0 以上运行时权限申请(启动页调用)
 */
public class PerformClass {

    /**
     * Permission results reach the activity's onRequestPermissionsResult with this code.
     */
    public static final int PERMISSION_REQUEST_CODE = 100;

    // 需要运行时申请的权限
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private Context mContext;
    private Activity activity;

    public PerformClass(Context context, Activity activity) {
        this.mContext = context;
        this.activity = activity;
    }

    /**
     * 一次申请所有还没有授予的权限
     */
    public void getPermission() {
        // Below API 23 permissions are granted at install time, so nothing is checked or
        // requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When every permission is already granted, no request is made and so no result callback
        // arrives.
        if (denied.size() != 0) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), PERMISSION_REQUEST_CODE);
        }
    }
}
