/*
 * A static facade over a single shared Printer, which starts as a DefaultPrinter. Each method
 * forwards to that printer, so adapters added or cleared here affect every later call made through
 * this class.
 */
package com.util.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class Logger {
    @NonNull
    private static Printer printer = new DefaultPrinter();

    /**
     * The private constructor keeps the class static-only.
     */
    private Logger() {

    }

    public static void addAdapter(@NonNull LogAdapter adapter) {
        printer.addAdapter(LogUtils.checkNotNull(adapter));
    }

    public static void clearLogAdapters() {
        printer.clearLogAdapters();
    }

    public static Printer tag(@Nullable String tag) {
        return printer.tag(tag);
    }

    public static void d(@NonNull String message, @Nullable Object... args) {
        // Debug messages go through the printer's general log method with no throwable, not
        // through its d method.
        printer.log(null, message, args);
    }

    public static void e(@NonNull String message, @Nullable Object... args) {
        printer.e(message, args);
    }

}
