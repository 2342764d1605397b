package com.mivaro.health.running;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What a user reads and taps on a screen: text views found by their text. */
final class Screens {

    private Screens() {
    }

    /** Taps the first text view under {@code view} that reads {@code text}. */
    static boolean clickText(View view, String text) {
        TextView found = find(view, text, false);
        return found != null && found.performClick();
    }

    /** Whether a shown text view under {@code view} reads {@code text}. */
    static boolean shows(View view, String text) {
        return find(view, text, true) != null;
    }

    /** Drags a wheel by {@code dy} pixels (down turns it toward its first items). */
    static void drag(View wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, dy, 0));
    }

    /** Holds a finger on the middle of {@code view} (under the screen's {@code root}) until it counts as a long press. */
    static void longPress(View root, View view) {
        press(root, view, 1);
    }

    /** Holds a finger on the middle of {@code view} (under the screen's {@code root}) for {@code seconds}. */
    static void press(View root, View view, int seconds) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (seconds > 0) {
            AppClock.settle(seconds);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AppClock.settle(1);
    }

    /** A finger drawn down {@code view} at x 10: down at {@code fromY}, moved over {@code overY}, lifted at {@code toY}. */
    static void drag(View view, int fromY, int overY, int toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, overY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /** Whether {@code view} shows whole: nothing of it cut off by its parents or the window's edge. */
    static boolean whole(View view) {
        Rect shown = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(shown)
                && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    /** The shown text view under {@code view} that reads {@code text}, or null. */
    static TextView shown(View view, String text) {
        return find(view, text, true);
    }

    /** The first view of the given type under {@code view}. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView find(View view, String text, boolean shownOnly) {
        if (view instanceof TextView && (!shownOnly || view.isShown()) && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text, shownOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
