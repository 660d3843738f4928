/*
 * Sends error-level entries to the Android log, either under a fixed tag with the stack trace or
 * under a tag the caller passes.
 */
package com.eldezo.potraitmodecamera.CommonDataUtils;

import android.content.Context;
import android.util.Log;

/**
 * Logging helpers for caught exceptions and debug messages.
 */
public class DebugMode {

    private static final String TAG = "PotraitModeCamera";

    public static void printException(Exception e) {
        Log.e(TAG, "Exception", e);
    }

    public static void PrintException(Exception e) {
        printException(e);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * The message is the context's simple class name, which shows which screen logged it.
     */
    public static void printStackTrace(Context context, String tag, Exception e) {
        Log.e(tag, context.getClass().getSimpleName(), e);
    }
}
