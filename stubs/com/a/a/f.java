// Stand-in for the Logger library (com.orhanobut.logger) in its obfuscated build (com.a.a), which
// no registry serves under these names. Logs through android.util.Log.
// Obfuscated name of Logger.
package com.a.a;

public final class f {
    private static final g printer = new g();

    private f() {
    }

    /** clearLogAdapters */
    public static void a() {
        printer.clearAdapters();
    }

    /** addLogAdapter */
    public static void a(c adapter) {
        printer.addAdapter(adapter);
    }

    /** t(tag) */
    public static g a(String tag) {
        return printer.a(tag);
    }

    /** e(message, args) */
    public static void a(String message, Object... args) {
        printer.a(message, args);
    }

    /** d(message, args) */
    public static void b(String message, Object... args) {
        printer.debug(message, args);
    }
}
