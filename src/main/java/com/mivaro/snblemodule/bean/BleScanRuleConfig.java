package com.mivaro.snblemodule.bean;

/**
 * 扫描规则：超时时间与是否自动连接
 */
public class BleScanRuleConfig {

    public static final long DEFAULT_SCAN_TIME = 10000;

    private boolean mAutoConnect;
    private long mScanTimeOut = DEFAULT_SCAN_TIME;

    public boolean isAutoConnect() {
        return mAutoConnect;
    }

    public long getScanTimeOut() {
        return mScanTimeOut;
    }

    public static class Builder {

        private boolean mAutoConnect;
        private long mTimeOut = DEFAULT_SCAN_TIME;

        public Builder setAutoConnect(boolean autoConnect) {
            mAutoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            mTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig config = new BleScanRuleConfig();
            config.mAutoConnect = mAutoConnect;
            config.mScanTimeOut = mTimeOut;
            return config;
        }
    }
}
