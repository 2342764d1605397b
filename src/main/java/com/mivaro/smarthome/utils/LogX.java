/*
 * Gates every log call on the static LOG_ENABLE flag and sends output either straight to
 * android.util.Log or through the orhanobut Logger. setEnable sets both routes at once: it
 * reinstalls a single Logger adapter whose isLoggable returns the given flag, then stores the flag
 * in LOG_ENABLE. Tags come from getPureClassName, which uses a String argument as it stands and
 * otherwise takes the simple class name of the object. Long messages are split into 2000-character
 * pieces, and writeLogToSDCard writes one message to a file on external storage.
 */
package com.mivaro.smarthome.utils;

import android.os.Environment;
import android.util.Log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 标准的调试LOG输出
 */
public class LogX extends Thread {
    private static final String LOG_TAG = LogX.class.getSimpleName();
    /**
     * Starts false, so nothing is printed until setEnable(true) is called.
     */
    public static boolean LOG_ENABLE = false; //是否在非DEBUG版本输出日志
    /**
     * Used by longE and longI as the chunk size when splitting long messages.
     */
    private static int LOG_MAXLENGTH = 2000; //单次输出日志的最大长度

    public static void setEnable(final boolean enable) {

        // Logger output leaves out thread info, shows 4 stack frames, and uses the tag
        // "SmartHomeLoggerTAG".
        PrettyFormatStrategy loggerSettings = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(4)
                .tag("SmartHomeLoggerTAG")
                .build();

        // Clearing first keeps repeated setEnable calls from stacking adapters, which would print
        // each Logger message more than once.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter(loggerSettings) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Captures the argument, so every Logger priority and tag is allowed or blocked
                // together until the next setEnable call.
                return enable;
            }

        });

        LOG_ENABLE = enable;
    }

    public static void easyE(Object object, String log) {
        if (LOG_ENABLE) {
            // The empty-string prefix turns a null message into the text "null".
            Log.e(getPureClassName(object), "" + log);
        }
    }

    public static void easyD(Object object, String log) {
        if (LOG_ENABLE) {
            Log.d(getPureClassName(object), "" + log);
        }
    }


    /**
     * 写入error日志
     *
     * @param object 用于.class获取
     * @param log    日志的内容
     * @Title e
     */
    public static void e(Object object, String log) {
        if (LOG_ENABLE) {
            Log.e(getPureClassName(object), "" + log);
        }
    }

    /**
     * 写入error日志（只输出日志的内容，不输出throwable）
     *
     * @param object    用于.class获取
     * @param log       日志的内容
     * @param throwable 异常信息
     * @Title e
     */
    public static void e(Object object, String log, Throwable throwable) {
        if (LOG_ENABLE) {
            Log.e(getPureClassName(object), "" + log);
        }
    }

    /**
     * 写入debug日志
     *
     * @param object 用于.class获取
     * @param log    日志的内容
     * @Title d
     */
    public static void d(Object object, String log) {
        if (LOG_ENABLE) {
            Log.d(getPureClassName(object), "" + log);
        }
    }

    /**
     * 写入info日志
     *
     * @param object 用于.class获取
     * @param log    日志的内容
     * @Title i
     */
    public static void i(Object object, String log) {
        if (LOG_ENABLE) {
            Log.i(getPureClassName(object), "" + log);
        }
    }

    /**
     * 写入json日志
     *
     * @param object 用于.class获取
     * @param log    日志的内容
     * @Title json
     */
    public static void json(Object object, String log) {
        if (LOG_ENABLE) {
            Logger.t(getPureClassName(object)).json(log);
        }
    }

    /**
     * 写入xml日志
     *
     * @param object 用于.class获取
     * @param log    日志的内容
     * @Title xml
     */
    public static void xml(Object object, String log) {
        if (LOG_ENABLE) {
            // The object's class name is set as the tag first, and then a second tag is set on the
            // same chain.
            Logger.t(getPureClassName(object)).t("SmartHomeLoggerTAG-xml:").i(log);
        }
    }

    /**
     * 写入Warn日志（日志的内容为throwable的信息）
     *
     * @param tag       日志的类名
     * @param throwable 异常信息
     * @Title w
     */
    public static void w(String tag, Throwable throwable) {
        if (LOG_ENABLE) {
            // The tag is used as it stands because getPureClassName returns a String unchanged;
            // the message is the throwable's toString, and no stack trace is printed.
            Log.w(getPureClassName(tag), "" + throwable);
        }
    }

    /**
     * 写入Warn日志
     *
     * @param object 用于.class获取
     * @param log    异常内容
     * @Title w
     */
    public static void w(Object object, String log) {
        if (LOG_ENABLE) {
            Log.w(getPureClassName(object), "" + log);
        }
    }

    /**
     * 写入Warn日志（以log作为tag，输出log和throwable）
     *
     * @param object    未使用
     * @param log       异常log
     * @param throwable 异常信息
     * @Title w
     */
    public static void w(Object object, String log, Throwable throwable) {
        if (LOG_ENABLE) {
            // The log text is the tag as well as the message, and the throwable goes to Logger
            // with it.
            Logger.t(getPureClassName(log)).w("" + log, throwable);
        }
    }

    /**
     * 写入太长的error日志，自动分段写入
     *
     * @param object 用于.class获取
     * @param log    日志的内容
     * @Title longE
     */
    public static void longE(Object object, String log) {
        if (LOG_ENABLE) {
            // Example: a 4500-character message prints the pieces [0,2000), [2000,4000) and then
            // the tail [4000,4500). Every full piece goes through Logger.e with the class name
            // plus the piece index as its message pattern.
            int strLength = log.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            // The loop has a hard limit of 100 passes, so at most 100 full pieces (200000
            // characters) are handled.
            for (int i = 0; i < 100; i++) {
                //剩下的文本还是大于允许单次输出的文本的长度
                if (strLength > end) {
                    Logger.t(getPureClassName(object)).e(getPureClassName(object) + i, log.substring(start, end));
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    Logger.t(getPureClassName(object)).t(log.substring(start, strLength));
                    break;
                }
            }
        }
    }

    /**
     * 写入太长的info日志，自动分段写入
     *
     * @param object 用于.class获取
     * @param log    日志的内容
     * @Title longI
     */
    public static void longI(Object object, String log) {
        if (LOG_ENABLE) {
            int strLength = log.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            // Same splitting as longE: each full 2000-character piece goes through Logger.i, then
            // the remaining tail; the loop stops after 100 pieces.
            for (int i = 0; i < 100; i++) {
                //剩下的文本还是大于允许单次输出的文本的长度
                if (strLength > end) {
                    Logger.t(getPureClassName(object)).i(log.substring(start, end));
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    Logger.t(getPureClassName(object)).i(log.substring(start, strLength));
                    break;
                }
            }
        }
    }

    /**
     * json格式warn
     *
     * @param o         object 用于获取被打log对象的class
     * @param throwable 错误信息
     */
    public static void jw(Object o, Throwable throwable) {
        if (LOG_ENABLE) {
            // Logs an empty message with a copy of the throwable cut down to its first stack
            // frame.
            Logger.t(getPureClassName(o)).w("", filterThrowable(throwable));
        }
    }

    /**
     * json格式error
     *
     * @param o         object 用于获取被打log对象的class
     * @param throwable 错误信息
     */
    public static void je(Object o, Throwable throwable) {
        if (LOG_ENABLE) {
            Logger.t(getPureClassName(o)).e("", filterThrowable(throwable));
        }
    }

    /**
     * 只保留Throwable堆栈的第一帧
     *
     * @param throwable 错误信息
     */
    private static Throwable filterThrowable(Throwable throwable) {
        // A copy keeps only the first frame, so the throwable passed in keeps its whole stack.
        StackTraceElement[] stacks = throwable.getStackTrace();
        // Reads the first frame of the original stack; the copy keeps the original's toString as
        // its message and its cause.
        StackTraceElement es = stacks[0];
        Throwable copy = new Throwable(throwable.toString());
        copy.initCause(throwable.getCause());
        copy.setStackTrace(new StackTraceElement[]{es});
        return copy;
    }

    /**
     * 获取类的命名
     *
     * @param object
     * @return
     */
    private static String getPureClassName(Object object) {
        if (null == object) {
            // Returns null for a null object after logging through Logger, which prints only if a
            // Logger adapter allows it.
            Logger.e(LOG_TAG, "getPureClassName() : object is null.");
            return null;
        }
        String className = object.getClass().getName();
        // A String is taken as a ready-made tag and returned as it is, so calls that pass a tag
        // string keep it unchanged.
        if ("java.lang.String".equals(className))
            return object.toString();
        int lastIndex = className.lastIndexOf(".");
        // Examples: "com.a.Foo" becomes "Foo"; "com.a.Outer$Inner" becomes "Outer$Inner", since
        // only the last dot is used.
        if (lastIndex > 0) {
            className = className.substring(lastIndex + 1);
        }
        return className;
    }

    /**
     * 将日志写到SDCard
     * @param msg
     */
    public static void writeLogToSDCard(String msg) {
        if (!LOG_ENABLE) {
            return;
        }
        FileOutputStream streamWriter = null;
        try {
            String sDStateString = Environment.getExternalStorageState();
            if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
                String path  = Environment.getExternalStorageDirectory().getPath();
                Logger.d( "MSG", path.toString());
                // The file is smartHome.log in the external storage root; FileOutputStream opens
                // it without append, so each call replaces the earlier contents.
                File file = new File( path + "/smartHome.log");
                streamWriter = new FileOutputStream(file);
                try {
                    streamWriter.write(msg.getBytes("UTF-8"));
                } finally {
                    streamWriter.close();
                }
            }
        } catch (FileNotFoundException e) {
            Logger.t(getPureClassName( LOG_TAG)).t("writeLogToSDCard :" + e.toString());
        } catch (UnsupportedEncodingException e) {
            Logger.t(getPureClassName( LOG_TAG)).t("writeLogToSDCard :" + e.toString());
        } catch (IOException e) {
            Logger.t(getPureClassName( LOG_TAG)).t("writeLogToSDCard :" + e.toString());
        }
    }

}
