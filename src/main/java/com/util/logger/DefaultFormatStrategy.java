package com.util.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Writes each line of a message to logcat under "tag-subtag" (the builder's tag alone when there
 * is no subtag), splitting lines longer than logcat takes.
 */
public class DefaultFormatStrategy implements FormatStrategy {
    private static final int CHUNK_SIZE = 4000;
    @NonNull
    private final String tag;

    private DefaultFormatStrategy(@NonNull Builder builder) {
        tag = builder.tag;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, @Nullable String onceOnlyTag, @NonNull String message) {
        String fullTag = LogUtils.isEmpty(onceOnlyTag) || tag.equals(onceOnlyTag) ? tag : tag + "-" + onceOnlyTag;
        for (String line : message.split("\n")) {
            for (int start = 0; start < line.length() || start == 0; ) {
                int end = chunkEnd(line, start);
                Log.println(priority, fullTag, line.substring(start, end));
                if (line.isEmpty()) {
                    break;
                }
                start = end;
            }
        }
    }

    private static int chunkEnd(@NonNull String line, int start) {
        int bytes = 0;
        int end = start;
        while (end < line.length()) {
            int cp = line.codePointAt(end);
            int len = cp < 0x80 ? 1 : cp < 0x800 ? 2 : cp < 0x10000 ? 3 : 4;
            if (bytes + len > CHUNK_SIZE) {
                break;
            }
            bytes += len;
            end += Character.charCount(cp);
        }
        return end;
    }

    public static class Builder {
        String tag = "PRETTY_LOGGER";

        private Builder() {
        }

        @NonNull
        public Builder tag(@Nullable String tag) {
            if (!LogUtils.isEmpty(tag)) {
                this.tag = tag;
            }
            return this;
        }

        @NonNull
        public DefaultFormatStrategy build() {
            return new DefaultFormatStrategy(this);
        }
    }
}
