package com.zenmetor.passivesdk.utils;

import android.content.Context;
import android.util.Log;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The SDK's logger. It writes to the Android log under one tag and needs no context, so
 * getInstance(null) works during static initialization.
 */
@Singleton
public class NTRLog {
    private static final String TAG = "NTRPassive";
    private static NTRLog mInstance;

    public static synchronized NTRLog getInstance(Context context) {
        if (mInstance == null) mInstance = new NTRLog(context);
        return mInstance;
    }

    @Inject
    public NTRLog(Context context) {
        mInstance = this;
    }

    public void i(String message) {
        Log.i(TAG, message);
    }

    public void w(String message) {
        Log.w(TAG, message);
    }

    public void e(String message) {
        Log.e(TAG, message);
    }

    public void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
