/*
 * Wraps android.util.Log so that info and debug output depend on the public, mutable isDebug flag,
 * while errors are always written.
 */
package com.norvivel.jinniu.union.utils;

import android.util.Log;

/**
 * Log that writes only while isDebug is on (errors always).
 */
public class L {
    public static boolean isDebug = true;

    public static void i(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
