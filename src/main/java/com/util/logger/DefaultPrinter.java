package com.util.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Formats the arguments into the message and hands it to every adapter that takes its priority
 * and tag. A tag set with {@link #tag} applies to the next message only.
 */
class DefaultPrinter implements Printer {
    private static final int JSON_INDENT = 2;
    private final ThreadLocal<String> localTag = new ThreadLocal<>();
    private final List<LogAdapter> logAdapters = new ArrayList<>();

    @Override
    public Printer tag(@Nullable String tag) {
        if (tag != null) {
            localTag.set(tag);
        }
        return this;
    }

    @Override
    public void d(@NonNull String message, @Nullable Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    @Override
    public void e(@NonNull String message, @Nullable Object... args) {
        log(Log.ERROR, null, message, args);
    }

    @Override
    public void log(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        log(throwable == null ? Log.DEBUG : Log.ERROR, throwable, message, args);
    }

    @Override
    public void info(@NonNull String message, @Nullable Object... args) {
        log(Log.INFO, null, message, args);
    }

    @Override
    public void json(@Nullable String json) {
        if (LogUtils.isEmpty(json)) {
            d("Empty/Null json content");
            return;
        }
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                d(new JSONObject(trimmed).toString(JSON_INDENT));
                return;
            }
            if (trimmed.startsWith("[")) {
                d(new JSONArray(trimmed).toString(JSON_INDENT));
                return;
            }
            e("Invalid Json");
        } catch (JSONException e) {
            e("Invalid Json");
        }
    }

    @Override
    public void xml(@Nullable String xml) {
        if (LogUtils.isEmpty(xml)) {
            d("Empty/Null xml content");
            return;
        }
        d(xml.replace("><", ">\n<"));
    }

    @Override
    public synchronized void addAdapter(@NonNull LogAdapter adapter) {
        logAdapters.add(LogUtils.checkNotNull(adapter));
    }

    @Override
    public synchronized void clearLogAdapters() {
        logAdapters.clear();
    }

    private synchronized void log(int priority, @Nullable Throwable throwable, @NonNull String msg,
                                  @Nullable Object... args) {
        String tag = localTag.get();
        localTag.remove();
        String message = args == null || args.length == 0 ? msg : String.format(msg, args);
        if (throwable != null) {
            message = message + " : " + LogUtils.getStackTraceString(throwable);
        }
        for (LogAdapter adapter : logAdapters) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, message);
            }
        }
    }
}
