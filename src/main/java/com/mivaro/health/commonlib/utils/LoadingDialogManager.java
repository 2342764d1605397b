package com.mivaro.health.commonlib.utils;

/**
 * Another name of {@link LoadingManager}.
 */
public class LoadingDialogManager extends LoadingManager {
    private static final LoadingDialogManager INSTANCE = new LoadingDialogManager();

    public static LoadingDialogManager getInstance() {
        return INSTANCE;
    }
}
