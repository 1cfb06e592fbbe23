/*
 * Static wrappers that pass tag and message straight to the verbose and error levels of
 * android.util.Log.
 */
package com.utils.tools;

import android.util.Log;

/**
 * 日志，输出到android.util.Log
 */
public class XLogger {

    private XLogger() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
