// Stand-in for the Logger library (com.orhanobut.logger) in its obfuscated build (com.a.a), which
// no registry serves under these names. Logs through android.util.Log.
// Obfuscated name of PrettyFormatStrategy: prefixes each line with its tag and, when asked, the
// calling thread.
package com.a.a;

import android.util.Log;

public class h implements e {
    private final boolean showThreadInfo;
    private final int methodCount;
    private final String tag;

    private h(Builder builder) {
        showThreadInfo = builder.showThreadInfo;
        methodCount = builder.methodCount;
        tag = builder.tag;
    }

    /** newBuilder */
    public static Builder a() {
        return new Builder();
    }

    @Override
    public void a(int priority, String onceTag, String message) {
        String fullTag = onceTag == null || onceTag.isEmpty() || onceTag.equals(tag) ? tag : tag + "-" + onceTag;
        StringBuilder text = new StringBuilder();
        if (showThreadInfo) {
            text.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        if (methodCount > 0) {
            StackTraceElement[] trace = new Throwable().getStackTrace();
            for (int i = 0, shown = 0; i < trace.length && shown < methodCount; i++) {
                String name = trace[i].getClassName();
                if (!name.startsWith("com.a.a.")) {
                    text.append(trace[i]).append('\n');
                    shown++;
                }
            }
        }
        text.append(message);
        Log.println(priority, fullTag, text.toString());
    }

    public static class Builder {
        boolean showThreadInfo = true;
        int methodCount = 2;
        String tag = "PRETTY_LOGGER";

        /** showThreadInfo */
        public Builder a(boolean show) {
            showThreadInfo = show;
            return this;
        }

        /** methodCount */
        public Builder a(int count) {
            methodCount = count;
            return this;
        }

        /** tag */
        public Builder a(String tag) {
            this.tag = tag;
            return this;
        }

        /** build */
        public h a() {
            return new h(this);
        }
    }
}
