/*
 * Keeps a clock against SystemClock.elapsedRealtime() and, while running, rebuilds the
 * elapsed-time text once a second and passes it to onTextChanged. The updates run on the thread
 * that created the object, because tickHandler is built with new Handler() and so binds to that
 * thread's Looper. setBaseTime fixes the zero point (startOffset), and start2, stop, pause and
 * resume flip the running flag. updateTicking turns each change of that flag into posting or
 * removing tickRunnable. Pausing moves the zero point forward by the paused span, so paused time
 * is never counted.
 */
package com.mivaro.health.running.startrun.service;

import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;

import java.util.Formatter;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Desc: 秒表计时
 */
public abstract class ElapsedTimer {
    private String tag = ElapsedTimer.class.getSimpleName();
    private long baseTime;
    private String formatString;
    private boolean running;
    private long stopTime;
    private long startOffset;

    private boolean tickPosted;

    private Object[] formatArgs = new Object[1];
    private StringBuilder textBuilder;
    private Formatter formatter;
    private Locale locale;
    private boolean formatErrorLogged;

    private long elapsedSeconds;

    /**
     * time is read on the elapsedRealtime() timebase, and zero or a negative value means start
     * now. Call this before start2: otherwise startOffset stays 0 and the clock shows device
     * uptime.
     */
    public void setBaseTime(long time) {
        if (time > 0) {
            baseTime = time;
        } else {
            baseTime = SystemClock.elapsedRealtime();
        }

        startOffset = baseTime;
    }

    public int getElapsedSeconds() {
        return (int) ((SystemClock.elapsedRealtime() - startOffset) / 1000);
    }

    public long getElapsedMillis() {
        return SystemClock.elapsedRealtime() - startOffset;
    }

    /**
     * Returns the seconds stored by the last tick, whereas getElapsedSeconds and getElapsedMillis
     * compute the value live from startOffset.
     */
    public int getCurrentSeconds() {
        return (int) elapsedSeconds;
    }

    public void start2() {
        running = true;
        updateTicking();
        onStarted();
    }

    /**
     * onStopped fires even when the timer was not running.
     */
    public void stop() {
        if (running) {
            running = false;
            updateTicking();
        }
        onStopped();
    }

    public void pause() {
        if (running) {
            stopTime = SystemClock.elapsedRealtime();
            running = false;
            updateTicking();
        }
    }

    public void resume() {
        if (!running) {
            running = true;
            // Example: startOffset 10000, paused at 25000, resumed at 40000. startOffset becomes
            // 25000, so at 41000 the clock reads 16 s and the 15 s pause is skipped.
            long timePaused = SystemClock.elapsedRealtime() - stopTime;
            startOffset += timePaused;
            updateTicking();
        }
    }

    public abstract void onStarted();

    public abstract void onStopped();

    public abstract void onTextChanged(String timeText);

    private synchronized void updateText(long now) {
        long seconds = (now - startOffset) / 1000;
        // A zero point in the future (now earlier than startOffset) is shown as its magnitude, not
        // as a negative time.
        if (seconds < 0) {
            seconds = -seconds;
        }

        // Gives MM:SS, or H:MM:SS past an hour, reusing timeBuilder. For example, 3725 s gives
        // 1:02:05.
        String text = DateUtils.formatElapsedTime(timeBuilder, seconds);
        Log.d(tag, "time text: " + text);

        if (formatString != null) {
            Locale loc = Locale.getDefault();
            // The Formatter is rebuilt only when the default locale differs from the one it was
            // made with.
            if (formatter == null || !loc.equals(locale)) {
                locale = loc;
                formatter = new Formatter(textBuilder, loc);
            }
            textBuilder.setLength(0);
            formatArgs[0] = text;
            try {
                formatter.format(formatString, formatArgs);
                text = textBuilder.toString();
            } catch (IllegalFormatException ex) {
                if (!formatErrorLogged) {
                    Log.w(tag, "Illegal format string: " + formatString);
                    formatErrorLogged = true;
                }
            }
        }

        elapsedSeconds = seconds;
        onTextChanged(text);
    }

    private void updateTicking() {
        boolean tick = running;
        // Acts only on a change of state, so a second start2 while running does not start a second
        // tick chain.
        if (tick != tickPosted) {
            if (tick) {
                updateText(SystemClock.elapsedRealtime());
                tickHandler.postDelayed(tickRunnable, 1000);
            } else {
                tickHandler.removeCallbacks(tickRunnable);
            }
            tickPosted = tick;
        }
    }

    private Handler tickHandler = new Handler();
    private final Runnable tickRunnable = new Runnable() {

        @Override
        public void run() {
            // tickPosted is false once ticking stops, which ends the self-reposting chain.
            if (tickPosted) {
                updateText(SystemClock.elapsedRealtime());
                tickHandler.postDelayed(tickRunnable, 1000);
            }
        }
    };

    private StringBuilder timeBuilder = new StringBuilder(8);
}
