// Small replacement for okhttputils (com.zhy.http.okhttp, 2.x API), written for this app: the request callback.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    // Main thread, before the request is sent.
    public void onBefore(Request request) {
    }

    // Worker thread.
    public abstract T parseNetworkResponse(Response response) throws Exception;

    // Main thread: failed call, non-2xx answer or an exception from parseNetworkResponse.
    public abstract void onError(Call call, Exception e);

    // Main thread.
    public abstract void onResponse(T response);
}
