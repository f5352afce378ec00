/*
 * Puts crash logging in front of whatever default handler existed before: the constructor captures
 * the previous default, create installs the new handler, and each uncaught exception is logged and
 * then passed on.
 */
package com.dramevik.xiaoshuang.util;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it on to the previous default handler.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "MyExceptionHandler";
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private MyExceptionHandler() {
        // Captured before create installs this handler, so the chain never points back to itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static MyExceptionHandler create(Context context) {
        MyExceptionHandler handler = new MyExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return handler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        // With no earlier handler, logging is the only action taken.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
