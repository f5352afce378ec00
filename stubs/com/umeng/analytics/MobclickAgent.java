// Stand-in for the Umeng analytics SDK (com.umeng), written for this app: only the calls the app makes, doing nothing.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
