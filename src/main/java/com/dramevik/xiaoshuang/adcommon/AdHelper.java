package com.dramevik.xiaoshuang.adcommon;

import android.widget.RelativeLayout;

// Stand-in for the project's splash-ad service wrapper (the ad SDK is not rebuilt): it shows no ad.
public class AdHelper {

    public static String toutiao_splash_id = "";
    public static String toutiao_banner_id = "";
    public static String toutiao_app_key = "";

    private static AdHelper instance;

    public interface SplashListener {
        void onAdEvent(String adType, String action, int code);
    }

    public static AdHelper getInstance() {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }

    /**
     * Shows nothing and reports "error" at once, so the caller goes on.
     */
    public void showSplash(RelativeLayout container, SplashListener listener) {
        listener.onAdEvent("splash", "error", -1);
    }
}
