// Stand-in for the Logger library (com.orhanobut.logger) in its obfuscated build (com.a.a), which
// no registry serves under these names. Logs through android.util.Log.
// Obfuscated name of AndroidLogAdapter.
package com.a.a;

public class a_2 implements c {
    private final e formatStrategy;

    public a_2(e formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.a(priority, tag, message);
    }
}
