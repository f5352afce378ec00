/*
 * Base class for the app's activities. Each one gets a PermissionHelper on create. The answer to
 * that helper's request code becomes a call to requestPermissionsSuccess or
 * requestPermissionsFail, both empty here for subclasses to override.
 */
package com.dramevik.xiaoshuang.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public class BaseActivity extends FragmentActivity {

    protected PermissionHelper mPermissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created in onCreate, so subclasses can use it only after calling
        // super.onCreate.
        mPermissionHelper = new PermissionHelper(this);
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers for other request codes are left to subclasses that override this method.
        if (requestCode != PermissionHelper.REQUEST_CODE) {
            return;
        }
        // 全部授权才算成功，取消（结果为空）算失败
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            requestPermissionsSuccess();
        } else {
            requestPermissionsFail();
        }
    }

    public void requestPermissionsSuccess() {
    }

    public void requestPermissionsFail() {
    }
}
