/*
 * Shows, hides and checks the soft keyboard for an EditText through the system InputMethodManager.
 */
package com.mivaro.smarthome.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * @Description EditText的键盘处理类
 */

public class KeybordsUtils {

    /**
     * 开启键盘
     *
     * @param mEditText 需要在edittext上呼出键盘
     * @param context
     */
    public static void openKeybord(EditText mEditText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the IME to show for this field, then toggles the soft input with forced-show and
        // implicit-only-hide flags.
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 关闭键盘
     *
     * @param mEditText
     * @param context
     */
    public static void closeKeybord(EditText mEditText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the field must be attached to a window for the hide
        // request to apply.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }


    /**
     * 软键盘是否显示中
     *
     * @return
     */
    public static boolean isSoftInputShow(Activity context) {
        // peekDecorView returns null if the window's decor view has not been created yet; in that
        // case this reports false.
        View v = context.getWindow().peekDecorView();
        if (v != null) {
            //获取InputMethodManager服务
            InputMethodManager imm = (InputMethodManager) context.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            //输入法是否处于活动状态
            boolean imeActive = imm.isActive();
            // An active IME alone is not enough; the window must also have a focused view for this
            // to report true.
            return imeActive && context.getWindow().getCurrentFocus() != null;
        }
        return false;

    }

}
