package com.util.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Small helpers of the logger.
 */
final class LogUtils {

    private LogUtils() {
    }

    @NonNull
    static <T> T checkNotNull(@Nullable T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    static boolean isEmpty(@Nullable CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The throwable's stack trace as text; "" for null. */
    static String getStackTraceString(@Nullable Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        throwable.printStackTrace(printer);
        printer.flush();
        return writer.toString();
    }
}
