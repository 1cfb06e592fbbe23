/*
 * Singleton default uncaught-exception handler: init installs it and remembers the previous
 * handler, and each crash writes the thread name and stack trace to a log file through FileUtils
 * before passing the exception on.
 */
package com.utils.tools;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获的异常记录到应用私有目录的日志后，交给原来的处理器
 */
public class XCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String LOG_TXTNAME = "ddpz_crash_log.txt";
    private static XCrashHandler mInstance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private XCrashHandler() {
    }

    public static synchronized XCrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new XCrashHandler();
        }
        return mInstance;
    }

    public void init(Context ctx) {
        // 再次init时不能把自己当作原来的处理器
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            return;
        }
        // The previous handler may be null, in which case uncaughtException only logs.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        FileUtils.logToFile(thread.getName() + " " + Log.getStackTraceString(ex), LOG_TXTNAME);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
