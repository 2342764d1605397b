package com.mivaro.health.commonlib.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 类描述：输入法通用工具类
 */
@SuppressWarnings("WeakerAccess")
public class InputMethodUtil {
    public static void hideKeyboard(View decorView) {
        // Any view in the window works, since only its window token is used.
        InputMethodManager imm = (InputMethodManager) decorView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    public static boolean isKeyboardShown(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getHeight();
        // Reports shown when the visible frame's bottom is well above the root's bottom, so that
        // system bar insets alone do not count. Root 2000px with the frame ending at 1200 gives
        // a diff of 800, which counts as shown.
        int heightDiff = screenHeight - (r.bottom);
        float density = rootView.getResources().getDisplayMetrics().density;
        return heightDiff > 100 * density;
    }
}
