package com.mivaro.health.running;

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
