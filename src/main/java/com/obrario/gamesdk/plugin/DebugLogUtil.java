/*
 * Wrappers around android.util.Log for debug, info, error and warning that write only while the
 * static isDebug flag is on. It starts off, so nothing is logged until setDebug(true). The
 * one-argument forms use the tag "test".
 */
package com.obrario.gamesdk.plugin;

import android.util.Log;

public class DebugLogUtil {

    private static final String TAG="test";
    public static boolean isDebug = false;

    /**
     * Throws even when reached by reflection, so the class is used only through its static
     * methods.
     */
    private DebugLogUtil() {
        /** cannot be instantiated **/
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void setDebug(boolean isOpen) {
        // Static, so one call switches logging for every caller in the process.
        isDebug = isOpen;
    }

    /** Log.d **/
    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    /** Log.i **/
    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    /** Log.e **/
    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    /** Log.w **/
    public static void w(String msg) {
        if (isDebug) {
            Log.w(TAG, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, msg);
        }
    }
}
