/*
 * Holds a static, reassignable action string identifying a request to finish an activity.
 */
package com.mivaro.health.commonlib.Constants;

public class ActionConstants {

    public static String placeholder;

    /**
     * 关闭activity Action
     */
    public static String finishActivityAction = "com.mivaro.bluetooth.senssunfatscale2.SenssunMainActivity.finish.action";
}
