/*
 * Wraps android.util.Log with a global switch: every method does nothing unless LOG_ENABLE is
 * true, which starts false and is changed by setEnable. The tag comes from the object passed in,
 * through getPureClassName. The jw and je variants cut the throwable's stack down to its top frame
 * before logging. writeLogToSDCard is bound by the same switch and writes one message to a file on
 * external storage.
 */
package com.mivaro.smarthome.commonlib.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 日志输出，已过时
 */
@Deprecated
public class LogX extends Thread {

  //日志显示开关[True:开启,False:关闭]
    public static boolean LOG_ENABLE = false;
    private static final String LOG_TAG = LogX.class.getSimpleName();
    public static void setEnable(boolean enable) {
        LOG_ENABLE = enable;
    }

    public static void e(Object object, String msg) {
        if (LOG_ENABLE) {
            // The "" + concatenation turns a null message into the text "null" instead of passing
            // null to Log.
            Log.e("" + getPureClassName(object), "" + msg);
        }
    }

    public static void e(Object object, String msg, Throwable tr) {
        if (LOG_ENABLE) {
            Log.e(getPureClassName(object), "" + msg, tr);
        }
    }

    public static void d(Object object, String msg) {
        if (LOG_ENABLE) {
            Log.d(getPureClassName(object), "" + msg);
        }
    }
    public static void i(Object object, String msg) {
        if (LOG_ENABLE) {
            Log.i(getPureClassName(object), "" + msg);
        }
    }


    /**
     * Unlike the other overloads, msg is passed here as Log.w's tag, with the throwable as the
     * only details.
     */
    public static void w(String msg, Throwable tr) {
        if (LOG_ENABLE) {
            Log.w(msg + "", tr);
        }
    }
    public static void w(Object object, String msg) {
        if (LOG_ENABLE) {
            Log.w(getPureClassName(object), "" + msg);
        }
    }

    public static void w(Object object, String msg, Throwable tr) {
        if (LOG_ENABLE) {
            Log.w(getPureClassName(object), "" + msg, tr);
        }
    }

    public static void jw(Object object, Throwable tr) {
        if (LOG_ENABLE) {
            // Only the logged copy is trimmed; the caller's throwable keeps its full stack.
            tr = filterThrowable(tr);
            Log.w(getPureClassName(object), "", tr);
        }
    }

    public static void je(Object object, Throwable tr) {
        if (LOG_ENABLE) {
            tr = filterThrowable(tr);
            Log.e(getPureClassName(object), "", tr);
        }
    }

    private static Throwable filterThrowable(Throwable tr) {
        StackTraceElement[] stackTrace = tr.getStackTrace();
        // Returns a copy of the caller's throwable that keeps only its top frame. An empty stack trace
        // throws ArrayIndexOutOfBoundsException here.
        Throwable copy = new Throwable(tr.toString());
        copy.initCause(tr.getCause());
        copy.setStackTrace(new StackTraceElement[]{stackTrace[0]});
        return copy;
    }

    /**
     * Example: an object of class com.example.Foo gives "Foo". A String gives its own text, so
     * callers may pass a tag string directly. A null object logs an error and returns null.
     */
    private static String getPureClassName(Object object) {
        if (object == null) {
            Log.e(LOG_TAG, "getPureClassName() : object is null.");
            return null;
        }

        String name = object.getClass().getName();
        if ("java.lang.String".equals(name)) {
            return object.toString();
        }
        int index = name.lastIndexOf('.');
        // The index > 0 test also returns names that contain no dot unchanged.
        if (index > 0) {
            return name.substring(index + 1);
        }

        return name;
    }

    public static void writeLogToSDCard(String log) {
        //判断是否开启了日志输出
        if (!LOG_ENABLE) {
            return;
        }
        try {
            // Writes only when external storage is mounted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String sdPath = Environment.getExternalStorageDirectory().getPath();
                Log.i("MSG",sdPath.toString());
                File file = new File(sdPath + "/smartHome.log");
                // The stream is opened without append, so each call replaces the file's earlier
                // content. The finally block closes the stream even if the write throws.
                FileOutputStream fileOutStream = new FileOutputStream(file);
                try {
                    fileOutStream.write(log.getBytes("UTF-8"));
                } finally {
                    fileOutStream.close();
                }
            }
        } catch (FileNotFoundException e) {
            // Each failure is logged under LOG_TAG and not rethrown, so callers never see an
            // exception from this method.
            Log.e(LOG_TAG, "writeLogToSDCard :" + e.toString());
        } catch (UnsupportedEncodingException e) {
            Log.e(LOG_TAG, "writeLogToSDCard :" + e.toString());
        } catch (IOException e) {
            Log.e(LOG_TAG, "writeLogToSDCard :" + e.toString());
        }
    }


}
