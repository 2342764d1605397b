/*
 * Describes the settings the statistics code reads. appConfig holds per-kind upload intervals,
 * three log URL strings, a page id string and ad-click parse rules; sdkConfig holds protocol, ip,
 * send-item counts and server time; encryptConfig holds encryption settings. appConfig and
 * sdkConfig carry SerializedName keys, while encryptConfig has none and is filled through its
 * setter. ParseConfig entries each hold a list of SaDataConfig rules, and getSplitValue turns a
 * rule's separators into one bracketed string.
 */
package com.mivaro.sastatistics.entity;

import com.mivaro.gson.annotations.SerializedName;

import java.util.List;

public class Config {

    @SerializedName(a = "appConfig")
    private AppConfig appConfig;

    @SerializedName(a = "sdkConfig")
    private SdkConfig sdkConfig;

    private EncryptConfig encryptConfig;

    public Config() {
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public EncryptConfig getEncryptConfig() {
        return encryptConfig;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public void setEncryptConfig(EncryptConfig encryptConfig) {
        this.encryptConfig = encryptConfig;
    }

    public void setSdkConfig(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    /**
     * The label reads AppSetting and encryptConfig is left out. The nested classes do not override
     * toString, so each part prints as its class name and hash code, or as null when unset.
     */
    @Override
    public String toString() {
        return "AppSetting{" + "appConfig=" + appConfig + ", sdkConfig=" + sdkConfig + '}';
    }

    /**
     * 加密配置信息
     */
    public static class EncryptConfig {
        @SerializedName(a = "encrypt")
        public boolean encryptFlag;
        @SerializedName(a = "version")
        public String versionType;
        @SerializedName(a = "pub")
        public String pubEntry;
    }

    /**
     * app配置信息
     */
    public static class AppConfig {
        @SerializedName(a = "appKey")
        public String appKey;
        /**
         * These int intervals stay 0 unless assigned, since that is Java's default for int fields,
         * and this class checks no range on them.
         */
        @SerializedName(a = "upload.interval.launchstart")
        public int launchStart;
        @SerializedName(a = "upload.interval.access")
        public int pagePeriod;
        @SerializedName(a = "upload.interval.pagein")
        public int pageInPeriod;
        @SerializedName(a = "upload.interval.search")
        public int searchPeriod;
        @SerializedName(a = "upload.interval.register")
        public int registerPeriod;
        @SerializedName(a = "upload.interval.order")
        public int orderPeriod;
        @SerializedName(a = "upload.interval.custom")
        public int customPeriod;
        @SerializedName(a = "upload.interval.playing")
        public int playPeriod;
        @SerializedName(a = "log.url.pre")
        public String pre;
        @SerializedName(a = "log.url.sit")
        public String sit;
        @SerializedName(a = "log.url.prd")
        public String prd;
        // pageid配置信息
        @SerializedName(a = "pageid")
        public String pageIdArr;
        // 广告参数解析配置信息
        @SerializedName(a = "clickparam")
        public List<ParseConfig> parseConfig;

    }

    public static class SdkConfig {
        @SerializedName(a = "protocol")
        public String protocol;
        @SerializedName(a = "ip")
        public String ip;
        @SerializedName(a = "totalSendItems")
        public int totalSendItems;
        @SerializedName(a = "voiceSendItems")
        public int voiceSendItems;
        @SerializedName(a = "serverTime")
        public String serverTime;
    }

    public static class ParseConfig {
        @SerializedName(a = "readWay")
        public String readWay;
        @SerializedName(a = "adTypeCode")
        public String adTypeCode;
        @SerializedName(a = "sadata")
        public List<SaDataConfig> sadata;
    }

    public static class SaDataConfig {
        @SerializedName(a = "decode")
        public boolean decodeType;
        @SerializedName(a = "eletp")
        public String eletpValue;
        /**
         * These three arrays may be null when never set; getSplitValue is the only method here
         * that reads one of them.
         */
        @SerializedName(a = "param")
        public String[] paramParse;
        @SerializedName(a = "origin")
        public String[] originParse;
        @SerializedName(a = "split")
        public String[] splitParse;
        @SerializedName(a = "reg")
        public String reg;

        /**
         * Concatenates the separators in array order with nothing between them and wraps the
         * result in square brackets, so {",", ";"} gives "[,;]". A null or empty array gives ""
         * rather than "[]", and a null element appears as "null" inside the brackets.
         */
        public String getSplitValue() {
            if (splitParse == null || splitParse.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder("[");
            for (String split : splitParse) {
                sb.append(split);
            }
            sb.append("]");
            return sb.toString();
        }

    }
}
