package com.mivaro.smarthome.utils;

import android.content.Context;

import com.mivaro.health.commonlib.utils.CustomToast;

/**
 * A centred toast with an icon above the text, from a layout holding {@code toast_msg} and
 * {@code icon_iv} (such as {@code R.layout.toast_center}).
 */
public class DiyToastUtils extends CustomToast {

    public DiyToastUtils(Context context, int layoutId, String message) {
        super(context, layoutId, message);
    }

    /** Shows the picture as the icon. */
    public void setImageRes(int drawableId) {
        setIconResource(drawableId);
    }
}
