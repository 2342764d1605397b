// Stand-in for the Logger library (com.orhanobut.logger) in its obfuscated build (com.a.a), which
// no registry serves under these names. Logs through android.util.Log.
// Obfuscated name of LogAdapter.
package com.a.a;

public interface c {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
