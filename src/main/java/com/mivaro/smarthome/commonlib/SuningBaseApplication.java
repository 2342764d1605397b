package com.mivaro.smarthome.commonlib;

/**
 * Whether the app went through its normal start in this process.
 */
public class SuningBaseApplication {
    public static final int STATUS_STARTED = 1;

    /**
     * {@link #STATUS_STARTED} once the application has started; the smart-home screens restart
     * the app when a process brought back by the system skipped that.
     */
    public static int APP_STATUS = 0;
}
