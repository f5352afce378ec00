/*
 * Checks the two storage permissions and asks only for those not yet granted. It uses REQUEST_CODE
 * so BaseActivity can route the answer back to the success or fail hook.
 */
package com.dramevik.xiaoshuang.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the dangerous permissions the manifest declares; the answer arrives in
 * BaseActivity.onRequestPermissionsResult.
 */
public class PermissionHelper {
    /**
     * Must match the code that BaseActivity.onRequestPermissionsResult compares against; answers
     * under any other code skip the hooks.
     */
    public static final int REQUEST_CODE = 100;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private final BaseActivity mActivity;

    public PermissionHelper(BaseActivity activity) {
        mActivity = activity;
    }

    public void requestPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When every permission is already granted, success is called at once with no dialog, so
        // callers get the same callback either way.
        if (denied.isEmpty()) {
            mActivity.requestPermissionsSuccess();
        } else {
            ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
