/*
 * Singleton that copies this process's logcat lines into a timestamped file. The first getInstance
 * call sets the log folder: healthDir/log/ when external storage is mounted, otherwise log/ under
 * the app's internal files folder. startRecording starts a LogcatReader thread, which runs "logcat
 * -v threadtime" and keeps only lines containing this process's pid. stopRecording clears the
 * reader's running flag, and the thread closes the process and file when it leaves its read loop.
 * At most one reader is held at a time.
 */
package com.mivaro.health.commonlib.utils;

import android.content.Context;
import android.os.Environment;

import com.mivaro.health.commonlib.AppStoragePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatRecorder {
    /**
     * Created on the first getInstance call; later calls ignore their context, so the first caller
     * fixes the log folder.
     */
    private static LogcatRecorder instance;
    private int pid;
    private LogcatReader reader = null;
    private static String logDir;

    /**
     * Construct a LogcatRecorder
     */
    private LogcatRecorder(Context context) {
        initLogDir(context);
        // Stored as a number and passed to the reader as text, where it is used as a substring
        // filter.
        pid = android.os.Process.myPid();
    }

    private void initLogDir(Context context) {
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            logDir = AppStoragePaths.healthDir
                    + "log/";
        } else {
            // Used when external storage is unavailable, so recording still works without it.
            logDir = context.getFilesDir().getAbsolutePath() + File.separator + "log/";
        }
        File f = new File(logDir);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    public static LogcatRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatRecorder(context);
        }

        return instance;
    }

    public void startRecording() {
        // A second start while a reader exists does nothing; each new start opens a new
        // timestamped file.
        if (reader == null) {
            reader = new LogcatReader(String.valueOf(pid), logDir);
            reader.start();
        }
    }

    public void stopRecording() {
        if (reader != null) {
            // Does not wait for the thread. Clearing reader lets a new start begin at once, even
            // while the old thread is still finishing.
            reader.stopReading();
            reader = null;
        }
    }

    private class LogcatReader extends Thread {

        /**
         * Matched with contains, so a line is kept wherever the pid digits appear in it, not only
         * in the pid column.
         */
        private String filter;
        private BufferedReader bufferedReader = null;
        /**
         * Volatile so that stopReading, called from another thread, is seen by the loop in run.
         */
        private volatile boolean running = true;
        private Process process;
        String command = null;
        private FileOutputStream outputStream = null;

        public LogcatReader(String filter, String logDirPath) {

            this.filter = filter;

            // create file
            try {
                File f = new File(logDirPath);
                if (!f.exists()) {
                    f.mkdirs();
                }
                // If the file can't be opened, outputStream stays null: the thread still reads
                // logcat but writes nothing, because of the null check in the loop.
                this.outputStream = new FileOutputStream(new File(f, timestamp() + ".log"));
            } catch (FileNotFoundException e) {
                e.printStackTrace();

            }
            this.command = "logcat -v threadtime";

        }

        public String timestamp() {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            return dateFormat.format(date);
        }

        public void stopReading() {
            running = false;
        }

        @Override
        public void run() {

            try {

                process = Runtime.getRuntime().exec(this.command);
                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                String line = null;
                // readLine blocks until logcat prints a line, so after stopReading the thread ends
                // only when the next line arrives or the stream closes.
                while (running && (line = bufferedReader.readLine()) != null) {
                    if (!running) {
                        break;
                    }

                    if (line.length() == 0) {
                        continue;
                    }

                    if (outputStream != null && line.contains(filter)) {

                        // readLine strips line ends, so one is added back; getBytes uses the
                        // platform default charset.
                        line += "\n";
                        outputStream.write(line.getBytes());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit path, including an IOException from exec or reading, so the
                // logcat process is stopped and both streams are closed.
                if (process != null) {
                    process.destroy();
                    process = null;
                }

                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                        bufferedReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    outputStream = null;
                }
            }
        }
    }
}
