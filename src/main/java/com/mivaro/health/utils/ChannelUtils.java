package com.mivaro.health.utils;

import android.content.Context;

import com.mivaro.smarthome.utils.FunctionUtils;

/**
 * The distribution channel the manifest's meta-data names.
 */
public class ChannelUtils {

    public static int getChannel(Context context, String key) {
        return FunctionUtils.getIntMetaData(context, key);
    }
}
