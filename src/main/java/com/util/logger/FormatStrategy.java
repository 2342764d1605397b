package com.util.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Lays out a message and writes it.
 */
public interface FormatStrategy {

    void log(int priority, @Nullable String tag, @NonNull String message);
}
