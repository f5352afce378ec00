/*
 * Requires two back presses to finish the activity. The first press shows a toast and records the
 * time, and a second press within two seconds finishes.
 */
package com.dramevik.xiaoshuang.adcommon.util;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * 两秒内连按两次返回键退出
 */
public class ExitApp {
    private static final long EXIT_INTERVAL = 2000;
    private final Activity activity;
    private long lastPressTime;

    public ExitApp(Activity activity) {
        this.activity = activity;
    }

    public void exit() {
        long now = SystemClock.uptimeMillis();
        // For example, presses at 5000 and 6500 ms finish the activity; presses at 5000 and 7500
        // ms only re-arm the timer.
        if (lastPressTime > 0 && now - lastPressTime <= EXIT_INTERVAL) {
            activity.finish();
        } else {
            lastPressTime = now;
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
    }
}
