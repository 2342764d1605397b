package com.mivaro.service.ebuy.utils;

import android.content.Context;

public class DimenUtils {

    private DimenUtils() {
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
