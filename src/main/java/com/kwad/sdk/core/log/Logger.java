/*
 * Logs a throwable's stack trace at warning level under one shared tag.
 */
package com.kwad.sdk.core.log;

import android.util.Log;

public final class Logger {

    private static final String TAG = "KSAdSDK";

    public static void printStackTraceOnly(Throwable throwable) {
        Log.w(TAG, Log.getStackTraceString(throwable));
    }
}
