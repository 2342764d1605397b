/*
 * Collects analytics records for one batch, with one list per event kind: page views, page
 * entries, launches, launch starts, searches, registrations, orders, custom events, voice feedback
 * and play records. It also holds an optional list of free-form playing maps, and each field
 * carries a short key through SerializedName. Callers append records to the public lists, use
 * isEmtpy to decide whether anything is pending, render the batch with toString, and empty it
 * again with clearAllData. The lists are plain ArrayLists with no locking, so callers sharing one
 * instance across threads must order those calls themselves.
 */
package com.mivaro.sastatistics.entity;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mivaro.gson.annotations.SerializedName;
import com.mivaro.sastatistics.tools.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用途：业务数据
 */
public class BizData {

    @SerializedName(a = "info_page")
    public List<PageInfo> pageInfos = new ArrayList<>();

    @SerializedName(a = "info_pagein")
    public List<PageInInfo> pageInInfos = new ArrayList<>();

    @SerializedName(a = "info_launch")
    public List<LaunchInfo> launchInfos = new ArrayList<>();

    @SerializedName(a = "info_launchstart")
    public List<LaunchStartInfo> launchStartInfos = new ArrayList<>();

    @SerializedName(a = "info_search")
    public List<SearchInfo> searchInfos = new ArrayList<>();

    @SerializedName(a = "info_register")
    public List<RegisterInfo> registerInfos = new ArrayList<>();

    @SerializedName(a = "info_order")
    public List<OrderInfo> orderInfos = new ArrayList<>();

    @SerializedName(a = "info_customevent")
    public List<CustomEventInfo> customEventInfos = new ArrayList<>();

    @SerializedName(a = "info_voice")
    public List<VoiceInfo> voiceInfos = new ArrayList<>();

    /**
     * Unlike the other lists this one starts as null, and neither clearAllData nor isEmtpy looks
     * at it. Entries placed here survive a clear and do not make the batch count as non-empty.
     */
    @Nullable
    @SerializedName(a = "info_playing")
    public List<Map<String, Object>> playingInfos;

    @SerializedName(a = "info_play")
    public List<PlayInfo> playInfos = new ArrayList<>();

    /**
     * Empties the ten typed lists in place, keeping the same list objects, so any reference to one
     * of them sees it empty afterwards; playingInfos is left as it is.
     */
    public void clearAllData() {
        pageInfos.clear();
        pageInInfos.clear();
        launchInfos.clear();
        searchInfos.clear();
        registerInfos.clear();
        orderInfos.clear();
        customEventInfos.clear();
        voiceInfos.clear();
        launchStartInfos.clear();
        playInfos.clear();
    }

    /**
     * True only when all ten typed lists are empty; a batch holding just one OrderInfo returns
     * false, while one holding only playingInfos entries returns true.
     */
    public boolean isEmtpy() {
        return pageInfos.isEmpty() && launchInfos.isEmpty() && searchInfos.isEmpty() && registerInfos.isEmpty()
                && orderInfos.isEmpty() && customEventInfos.isEmpty() && voiceInfos.isEmpty() && launchStartInfos
                .isEmpty() && pageInInfos.isEmpty() && playInfos.isEmpty();
    }

    @Override
    public String toString() {
        // TextUtils.isEmpty treats null and "" alike, so a null or empty result from GsonUtil
        // becomes "" and toString never returns null.
        String json = GsonUtil.toJson(this);
        return TextUtils.isEmpty(json) ? "" : json;
    }

    // 页面信息
    public static class PageInfo {
        @SerializedName(a = "ct")
        public String clientTime;

        @SerializedName(a = "sec")
        public String sequenceNum;

        @SerializedName(a = "fpg_nm")
        public String fromPageName;

        @SerializedName(a = "pg_nm")
        public String pageName;

        @SerializedName(a = "ot")
        public String pageOutTime;

        @SerializedName(a = "it")
        public String pageInTime;

        @SerializedName(a = "ab_test")
        public String abTest;

        @SerializedName(a = "new_pg_nm")
        public String newPageName;

        @SerializedName(a = "url")
        public String url;

        @SerializedName(a = "new_fpg_nm")
        public String newFromPageName;

        @SerializedName(a = "safp")
        public String safp;

        @SerializedName(a = "ext")
        public Map<String, String> extendPv;

        // 自定义数据
        @SerializedName(a = "safc")
        public Map<String, String> sa_data;

        @SerializedName(a = "viewtp")
        public String viewtp;

        /**
         * Marked transient, so Java serialization skips it, and copyInfo leaves it out as well.
         */
        public transient boolean isNet;

        /**
         * 埋点上报类型的信息
         */
        public String copyInfo() {
            // Joins twelve fields with "|" in a fixed order that differs from the declaration
            // order: pageName comes before pageInTime and pageOutTime, and sequenceNum follows
            // them. Null fields are written as the text "null" and extendPv through the map's
            // toString. For example, clientTime "1", pageName "home" and everything else null
            // gives "1|home|null|null|null|null|null|null|null|null|null|null". safp, sa_data and
            // isNet are not included.
            StringBuffer sb = new StringBuffer();
            sb.append(clientTime).append("|").append(pageName).append("|").append(pageInTime).append("|").append
                    (pageOutTime).append("|").append(sequenceNum).append("|").append(fromPageName).append("|").append
                    (abTest).append("|").append(newPageName).append("|").append(url).append("|").append
                    (newFromPageName).append("|").append(extendPv).append("|").append(viewtp);
            return sb.toString();
        }
    }

    /**
     * A lighter page record for entering a page, with an entry time and page names but no client
     * time, exit time or URL.
     */
    public static class PageInInfo {

        @SerializedName(a = "sec")
        public String sequenceNum;

        @SerializedName(a = "it")
        public String pageInTime;

        @SerializedName(a = "new_fpg_nm")
        public String newFromPageName;

        @SerializedName(a = "new_pg_nm")
        public String newPageName;

        @SerializedName(a = "ext")
        public Map<String, String> extendPv;

        @SerializedName(a = "viewtp")
        public String viewtp;
    }

    // 应用启动
    public static class LaunchInfo {

        @SerializedName(a = "ct")
        public String clientTime;

        @SerializedName(a = "apst")
        public String appStartTime;

        @SerializedName(a = "apet")
        public String appEndTime;
    }

    // 应用启动开始
    public static class LaunchStartInfo {

        @SerializedName(a = "apst")
        public String appStartTime;
        @SerializedName(a = "apstp")
        public String appStartType;
    }

    // 搜索
    public static class SearchInfo {

        @SerializedName(a = "ct")
        public String clientTime;

        @SerializedName(a = "sec")
        public String sequenceNum;

        @SerializedName(a = "keyword")
        public String searchWord;

        @SerializedName(a = "searchType")
        public String searchType;

        @SerializedName(a = "resultnum")
        public String searchResultNum;

        @SerializedName(a = "tgkeyword")
        public String tgKeyWord;

        @SerializedName(a = "tgsearchType")
        public String tgSearchType;

        @SerializedName(a = "zskeyWord")
        public String zsKeyWord;

        @SerializedName(a = "zssearchType")
        public String zsSearchType;

        @SerializedName(a = "ab_test")
        public String abTest;

        @SerializedName(a = "ext")
        public Map<String, String> extMap;

        @SerializedName(a = "viewtp")
        public String viewtp;
    }

    // 注册
    public static class RegisterInfo {

        @SerializedName(a = "ct")
        public String clientTime;

        @SerializedName(a = "sec")
        public String sequenceNum;

        @SerializedName(a = "reg")
        public String registration;
    }

    // 订单
    public static class OrderInfo {

        @SerializedName(a = "ct")
        public String clientTime;

        @SerializedName(a = "sec")
        public String sequenceNum;

        @SerializedName(a = "order_id")
        public String orderId;

        @SerializedName(a = "item_id")
        public String itemId;

        @SerializedName(a = "viewtp")
        public String viewtp;
    }

    // 自定义事件
    public static class CustomEventInfo {

        @SerializedName(a = "ct")
        public String time;

        @SerializedName(a = "event_name")
        public String eventName;

        @SerializedName(a = "event_detail")
        public Map<String, String> eventDetail;

        @SerializedName(a = "viewtp")
        public String viewtp;
    }

    // 语音反馈
    public static class VoiceInfo {

        @SerializedName(a = "ct")
        public String clientTime;

        @SerializedName(a = "voicetext")
        public String voiceText;

        @SerializedName(a = "abspath")
        public String absolutePath;

        @SerializedName(a = "voicefilepath")
        public String voiceFilePath;
    }

    /**
     * Its fields carry no SerializedName key, unlike the stored fields of the other record classes
     * here.
     */
    public static class PlayInfo {
        public String id;

        public String clientTime;

        public String viewtp;

        public Map<String, String> info;

        public Map<String, String> ext;
    }
}
