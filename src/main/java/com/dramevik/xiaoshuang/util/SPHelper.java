/*
 * Thin static wrappers over one private SharedPreferences file named by SP_NAME; each call fetches
 * the preferences again, and writes use apply, so the change is visible in memory at once and
 * reaches disk in the background.
 */
package com.dramevik.xiaoshuang.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper {
    private static final String SP_NAME = "sp_config";

    public static final String SHOW_AD_TIME = "show_ad_time";
    public static final String IS_ALWAYS_CLOSE = "is_always_close";
    public static final String MESSAGE_CONTENT = "message_content";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        // A missing key reads as 0.
        return getSp(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string rather than null.
        return getSp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }
}
