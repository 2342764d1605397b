/*
 * Static logging helper that sends messages to Android logcat and, once init() has turned file
 * logging on, also appends timestamped lines to a log file under AppStoragePaths.healthDir +
 * "log/" on mounted external storage. Most level methods turn the caller object into a tag with
 * getPureClassName, pass a prefixed line to writeLogToSDCard, then call the matching Log method.
 * They share static state: enabled, fileLogEnabled, logFileName and dateFormat. init() must run
 * before file writes, because it sets the file name and the formatter. It also creates and checks
 * empty flag files under AppStoragePaths.configDir.
 */
package com.mivaro.health.commonlib.utils;

import android.os.Environment;
import android.util.Log;

import com.mivaro.health.commonlib.AppStoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A helper class for debug and log.
 */
public class DebugLogger extends Thread {

    private static final String TAG = DebugLogger.class.getSimpleName();

    /**
     * Checked first by every level method and by writeLogToSDCard; setEnabled and direct
     * assignment have the same effect. The flag-file methods ignore it.
     */
    public static boolean enabled = true;
    /**
     * True only between init() and close(). Setting it to true directly, without init(), leaves
     * dateFormat and logFileName unset for writeLogToSDCard.
     */
    public static boolean fileLogEnabled = false;
    /**
     * Picked once per init(), so every line until the next init() goes to the same file.
     */
    private static String logFileName;
    /**
     * Created on the first init() and kept across close(), so a later init() reuses it.
     */
    private static SimpleDateFormat dateFormat;

    public static void setEnabled(boolean enabled) {

        DebugLogger.enabled = enabled;
    }

    /**
     * Writing "" + message passes the string "null" to logcat instead of a null reference. A null
     * object gives the tag "null" in both outputs.
     */
    public static void logError(Object o, String message) {
        if (enabled) {
            String className = getPureClassName(o);
            writeLogToSDCard("E " + className + ": " + message);
            Log.e("" + className, "" + message);
        }
    }

    /**
     * The file line holds only the message; the throwable and its full stack trace go to logcat
     * only.
     */
    public static void logError(Object o, String message, Throwable t) {
        if (enabled) {
            String className = getPureClassName(o);
            writeLogToSDCard("E " + className + ": " + message);
            Log.e(className, "" + message, t);
        }
    }

    public static void logDebug(Object o, String message) {
        if (enabled) {
            String className = getPureClassName(o);
            writeLogToSDCard("D " + className + ": " + message);
            Log.d(className, "" + message);
        }
    }

    public static void logInfo(Object o, String message) {
        if (enabled) {
            String className = getPureClassName(o);
            writeLogToSDCard("I " + className + ": " + message);
            Log.i(className, "" + message);
        }
    }

    public static void logWarn(Object o, String message) {
        if (enabled) {
            String className = getPureClassName(o);
            writeLogToSDCard("W " + className + ": " + message);
            Log.w(className, "" + message);
        }
    }

    /**
     * Unlike the other error overloads, this one writes nothing to the file. It logs an empty
     * message with the throwable cut down to its top frame by trimStackTrace.
     */
    public static void logError(Object o, Throwable throwable) {
        if (enabled) {
            String className = getPureClassName(o);
            Log.e(className, "", trimStackTrace(throwable));
        }
    }

    /**
     * Changes the passed throwable in place, so its full trace is lost for any later use. A
     * throwable with an empty trace makes the [0] lookup throw ArrayIndexOutOfBoundsException.
     */
    private static Throwable trimStackTrace(Throwable throwable) {
        StackTraceElement[] stackTraceElements = new StackTraceElement[1];
        stackTraceElements[0] = throwable.getStackTrace()[0];
        throwable.setStackTrace(stackTraceElements);
        return throwable;
    }


    /**
     * Returns the text after the last dot: com.mivaro.health.Foo gives "Foo", and a nested class
     * a.b.Outer$Inner gives "Outer$Inner". A String argument is used as the tag itself, so passing
     * "MediaManager" yields "MediaManager". A name with no dot (pos -1) is returned whole.
     */
    private static String getPureClassName(Object object) {
        if (object == null) {
            Log.e(TAG, "getPureClassName() : object is null.");
            return null;
        }

        String name = object.getClass().getName();
        if ("java.lang.String".equals(name)) {
            return object.toString();
        }
        int pos = name.lastIndexOf('.');
        return pos > 0 ? name.substring(pos + 1) : name;
    }

    /**
     * Public, so callers can write a raw line. It returns silently unless both flags are set, and
     * drops the line when external storage is not mounted.
     */
    public static void writeLogToSDCard(String str) {
        if (!enabled || !fileLogEnabled) {
            return;
        }
        try {
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {

                // The path is built by plain concatenation, so healthDir needs a trailing
                // separator for "log" to be a subdirectory.
                String healthDir = AppStoragePaths.healthDir
                        + "log/";
                Log.i("MSG", healthDir.toString());
                File f = new File(healthDir);
                // The mkdirs result is not checked; if the folder can't be made, the FileWriter
                // below throws FileNotFoundException, which is caught.
                if (!f.exists()) {
                    f.mkdirs();
                }
                Date date = new Date(System.currentTimeMillis());
                String time = dateFormat.format(date);
                File file = new File(f, logFileName + ".log");

                // Opened in append mode on every call and closed in finally, so each line reaches
                // the file before the call returns.
                FileWriter writer = new FileWriter(file, true);
                try {

                    // Each line is the "MM-dd HH:mm:ss" time, two spaces, then for example "D Foo:
                    // message", ended with CRLF.
                    writer.write(time + "  " + str);

                    writer.write("\r\n");

                } finally {
                    writer.close();
                }
            }
        } catch (FileNotFoundException e) {
            // All three catches are IOException types and only report to logcat, so a logging call
            // never throws an I/O error to its caller.
            Log.e(TAG, "writeLogToSDCard :" + e.toString());
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "writeLogToSDCard :" + e.toString());
        } catch (IOException e) {
            Log.e(TAG, "writeLogToSDCard :" + e.toString());
        }
    }

    /**
     * Does nothing while file logging is already on. After close(), it picks a new file name, so a
     * new file is started.
     */
    public static void init() {
        if (fileLogEnabled) {
            return;
        }
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        }
        logFileName = generateLogFileName();
        fileLogEnabled = true;

    }

    /**
     * Only stops file writes; logcat output still depends on enabled alone.
     */
    public static void close() {
        fileLogEnabled = false;
    }

    /**
     * Gives names like yyyyMMdd-HH:mm:ss-logx, and writeLogToSDCard adds ".log". Two init() calls
     * in the same second give the same name and append to one file.
     */
    public static String generateLogFileName() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String time = dateFormat.format(date);
        return time + "-logx";
    }


    /**
     * Makes the presence of fileName in configDir match has: it creates the file when true and
     * deletes it when false, and makes the folder if needed. The results of createNewFile and
     * delete are ignored, and nothing happens when storage is not mounted.
     */
    public static void updateFlagFile(boolean has, String fileName) {

        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            String configDir = AppStoragePaths.configDir;
            Log.i("MSG", configDir.toString());
            File f = new File(configDir);
            if (!f.exists()) {
                f.mkdirs();
            }
            File file = new File(f, fileName);
            try {
                if (has && !file.exists()) {
                    file.createNewFile();
                } else if (!has && file.exists()) {
                    file.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "writeLogToSDCard :" + e.toString());
            }
        }


    }

    /**
     * True only when storage is mounted and both the config folder and the file exist. Unlike
     * updateFlagFile, it never creates the folder.
     */
    public static boolean hasFlagFile(String fileName) {
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            String configDir = AppStoragePaths.configDir;
            Log.i("MSG", configDir.toString());
            File f = new File(configDir);
            if (!f.exists()) {
                return false;
            }
            File file = new File(f, fileName);
            if (!file.exists()) {
                return false;
            }
            return true;
        }
        return false;
    }


    // Short names that callers use for the levels above.

    public static void d(Object o, String message) {
        logDebug(o, message);
    }

    public static void debug(Object o, String message) {
        logDebug(o, message);
    }

    public static void log(Object o, String message) {
        logDebug(o, message);
    }

    /**
     * Logs at debug level, tagged with the method that called the caller.
     */
    public static void debugWithCaller(Object o, String message) {
        // Index 0 of this trace is debugWithCaller itself, so trace[1] is the method that called
        // it. A call from onResume with "x" logs "onResume: x". With fewer than two frames, the
        // message is logged without a prefix.
        StackTraceElement[] trace = new Throwable().getStackTrace();
        logDebug(o, (trace.length > 1 ? trace[1].getMethodName() + ": " : "") + message);
    }

    /**
     * isError picks the error level; otherwise the message is logged at debug level.
     */
    public static void log(boolean isError, Object o, String message) {
        if (isError) {
            logError(o, message);
        } else {
            logDebug(o, message);
        }
    }

    public static void i(Object o, String message) {
        logInfo(o, message);
    }

    public static void info(Object o, String message) {
        logInfo(o, message);
    }

    public static void e(Object o, String message) {
        logError(o, message);
    }

    public static void error(Object o, String message) {
        logError(o, message);
    }
}
