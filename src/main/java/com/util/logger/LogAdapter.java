/*
 * A log sink that decides, per priority and tag, whether it logs, and that receives the messages.
 */
package com.util.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface LogAdapter {
    boolean isLoggable(int priority, @Nullable String tag);

    void log(int priority, @Nullable String tag, @NonNull String message);
}
