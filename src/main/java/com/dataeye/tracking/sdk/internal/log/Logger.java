/*
 * Writes error and warning messages to the Android log, both under the single fixed tag.
 */
package com.dataeye.tracking.sdk.internal.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "DataEyeTracking";

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
