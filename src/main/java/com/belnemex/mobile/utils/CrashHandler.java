/*
 * Process-wide uncaught-exception handler that logs the thread name and full stack trace, then
 * passes the crash on to the handler that was installed before init.
 */
package com.belnemex.mobile.utils;

import android.content.Context;

import com.belnemex.mobile.log.Log;

/**
 * 未捕获异常处理: 记录崩溃信息后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping itself keeps a second init from chaining the handler to itself, which would
        // recurse without end on a crash.
        if (current != this) {
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("belnemex", "crash in " + thread.getName() + "\n" + android.util.Log.getStackTraceString(ex));
        // With no earlier handler the crash is only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
