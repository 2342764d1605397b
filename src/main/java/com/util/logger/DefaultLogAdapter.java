/*
 * A log adapter that accepts every priority and tag and hands each message to a format strategy.
 * The strategy is either one built by DefaultFormatStrategy's builder with default settings or one
 * the caller supplies.
 */
package com.util.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class DefaultLogAdapter implements LogAdapter {
    @NonNull
    private final FormatStrategy formatStrategy;

    public DefaultLogAdapter() {
        formatStrategy = DefaultFormatStrategy.newBuilder().build();
    }

    public DefaultLogAdapter(@NonNull FormatStrategy formatStrategy) {
        // The supplied strategy passes through LogUtils.checkNotNull before it is stored.
        this.formatStrategy = LogUtils.checkNotNull(formatStrategy);
    }

    @Override
    public boolean isLoggable(int priority, @Nullable String tag) {
        // No filtering happens here, so every message reaches the format strategy.
        return true;
    }

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        formatStrategy.log(priority, tag, message);
    }
}
