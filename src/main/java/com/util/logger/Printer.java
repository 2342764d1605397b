/*
 * The logging contract used behind Logger. tag returns a Printer for the given tag, the level,
 * json and xml methods take messages with format arguments, and the log adapters it holds can be
 * added or cleared.
 */
package com.util.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface Printer {

    Printer tag(@Nullable String tag);

    void d(@NonNull String message, @Nullable Object... args);

    void e(@NonNull String message, @Nullable Object... args);

    /**
     * The throwable may be null, in which case only the formatted message is logged.
     */
    void log(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args);

    void json(@Nullable String json);

    void xml(@Nullable String xml);

    void addAdapter(@NonNull LogAdapter adapter);

    void clearLogAdapters();

    /**
     * @param message           info
     * @param args              参数
     */
    void info(@NonNull String message, @Nullable Object... args);
}
