// Stand-in for the Logger library (com.orhanobut.logger) in its obfuscated build (com.a.a), which
// no registry serves under these names. Logs through android.util.Log.
// Obfuscated name of FormatStrategy.
package com.a.a;

public interface e {
    void a(int priority, String tag, String message);
}
