/*
 * Watches the activity window's visible display frame on every global layout pass and reports
 * large height changes to a registered listener as the soft keyboard showing or hiding. The
 * constructor registers the layout callback at once, so changes are tracked from then on even
 * before setKeyboardListener is called; while the listener is null they update the stored height
 * but are not reported. previousVisibleHeight is the baseline every pass compares against.
 */
package com.mivaro.health.commonlib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘显示隐藏监听
 */
public class KeyboardHeightObserver {
    private KeyboardListener listener;
    private View decorView;
    int previousVisibleHeight;

    public KeyboardHeightObserver(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);

                int visibleHeight = r.height();
                // Zero means no baseline yet, so the first layout pass only records the current
                // height and reports nothing.
                if (previousVisibleHeight == 0) {
                    previousVisibleHeight = visibleHeight;
                    return;
                }
                if (previousVisibleHeight == visibleHeight) {
                    return;
                }

                int diff;
                // Example: baseline 1800, visible 1000 gives diff 800, which exceeds 200, so
                // onKeyboardShown(800) fires. A change of 200 or less, such as 1800 to 1700,
                // leaves the baseline unchanged, so later passes still compare against 1800.
                if ((diff = previousVisibleHeight - visibleHeight) > 200) {
                    // 键盘显示
                    if (listener != null) {
                        listener.onKeyboardShown(diff);
                    }
                    previousVisibleHeight = visibleHeight;
                    return;
                }
                if ((diff = visibleHeight - previousVisibleHeight) > 200) {
                    // 键盘隐藏
                    if (listener != null) {
                        listener.onKeyboardHidden(diff);
                    }
                    previousVisibleHeight = visibleHeight;
                    return;
                }
            }
        });
    }

    private void storeListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        storeListener(listener);
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

}
