package com.mivaro.mobile.yunxin.depend.impl;

/**
 * Stand-in for the YunXin IM SDK's switch holder (the SDK is not served): keeps the two push
 * switches the app sets.
 */
public class YunXinSwitch {

    private static final YunXinSwitch INSTANCE = new YunXinSwitch();

    private boolean mIsConfigAccuratePush;
    private boolean mIsNotifyWhenMessageSwitch;

    public static YunXinSwitch getInstance() {
        return INSTANCE;
    }

    public void setmIsConfigAccuratePush(boolean configAccuratePush) {
        this.mIsConfigAccuratePush = configAccuratePush;
    }

    public void setmIsNotifyWhenMessageSwitch(boolean notifyWhenMessage) {
        this.mIsNotifyWhenMessageSwitch = notifyWhenMessage;
    }
}
