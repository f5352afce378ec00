// Small replacement for okhttputils (com.zhy.http.okhttp, 2.x API), written for this app: hands requests on to okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpClient sClient;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    // Made on first use: nothing in the app sets its own client.
    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }
}
