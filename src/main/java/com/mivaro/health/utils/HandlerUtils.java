package com.mivaro.health.utils;

import android.os.Handler;

/**
 * dispatch ignores both msg and innerHandler, so calling it has no effect.
 */
public class HandlerUtils {

    // 空实现
    public static void dispatch(String msg,Handler innerHandler){
    }
}
