package com.mivaro.newstatistics.tools;

/**
 * Event kinds of the statistics SDK. The ordinal of each kind is the type code "t" sent with its
 * records, so the order must stay as it is.
 */
public final class StatisticConstant {

    private StatisticConstant() {
    }

    public enum DataType {
        ONRESUME, ONPAUSE, CLICK, SERACH, REGISTER, EXPOSURE, CUSTOMEEVENT, PLAY, APPSTARTTIME, APPENDTIME,
        PAGEIN, PLAYONLINE
    }
}
