/*
 * Process-wide crash hook: init makes the one instance the default handler and keeps the previous
 * one, to which each uncaught exception is passed after logging.
 */
package com.yl.frame.app;

import android.content.Context;
import android.util.Log;

public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static MyUncaughtExceptionHandler instance;

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static synchronized MyUncaughtExceptionHandler getInstance(Context context) {
        if (instance == null) {
            instance = new MyUncaughtExceptionHandler();
        }
        return instance;
    }

    public void init() {
        // Without this guard a second init would store this handler as its own predecessor, and
        // uncaughtException would then call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("qyh", "uncaughtException in " + thread.getName(), ex);
        // Null when no default handler existed before init; the exception is then only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
