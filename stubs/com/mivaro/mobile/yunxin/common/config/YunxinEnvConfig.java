package com.mivaro.mobile.yunxin.common.config;

/**
 * Stand-in for the YunXin IM SDK's environment names (the SDK is not served).
 */
public class YunxinEnvConfig {

    public enum Env {
        SIT("sit"), PRE("pre"), PREXG("prexg"), PRD("prd");

        private final String value;

        Env(String value) {
            this.value = value;
        }

        public String getString() {
            return value;
        }
    }
}
