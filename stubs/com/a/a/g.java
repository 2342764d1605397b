// Stand-in for the Logger library (com.orhanobut.logger) in its obfuscated build (com.a.a), which
// no registry serves under these names. Logs through android.util.Log.
// Obfuscated name of Printer, with the members callers use.
package com.a.a;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class g {
    private final List<c> adapters = new ArrayList<>();
    private final ThreadLocal<String> onceTag = new ThreadLocal<>();

    void addAdapter(c adapter) {
        adapters.add(adapter);
    }

    void clearAdapters() {
        adapters.clear();
    }

    /** t(tag): the next line is tagged so. */
    public g a(String tag) {
        onceTag.set(tag);
        return this;
    }

    /** e(message, args) */
    public void a(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    /** e(throwable, message) */
    public void a(String message, Throwable throwable) {
        log(Log.ERROR, throwable, message);
    }

    /** json */
    public void b(String json) {
        log(Log.DEBUG, null, json);
    }

    /** w(throwable, message) */
    public void b(String message, Throwable throwable) {
        log(Log.WARN, throwable, message);
    }

    /** d(message, args), reached through {@link f}. */
    void debug(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    /** i(message, args) */
    public void c(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    private synchronized void log(int priority, Throwable throwable, String message, Object... args) {
        String tag = onceTag.get();
        onceTag.remove();
        String text = args == null || args.length == 0 ? message : String.format(message, args);
        if (throwable != null) {
            text = text + " : " + Log.getStackTraceString(throwable);
        }
        for (c adapter : adapters) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, text);
            }
        }
    }
}
