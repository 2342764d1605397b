/*
 * Holds the V3 service endpoint URLs as public static strings. The first six are built once, when
 * the class initializes, by appending fixed paths to SmartHomeConfig.getInstance().SHSYS, so that
 * value must be set before the class is first used, and later changes to it are not picked up. The
 * mOpenSdk fields start as null and are filled only by setSdkUrl, which must run before any of
 * them is read.
 */
package com.mivaro.smarthome.config;

/**
 * Service URLs for V3
 */
public class SmartHomeUrlsV3 {

    /**
     * Plain concatenation with no separator added: if SHSYS is "base/", this gives
     * "base/cc/api/group/create".
     */
    public static String apiGroupCreate = SmartHomeConfig.getInstance().SHSYS + "cc/api/group/create";
    public static String apiGroupDelete = SmartHomeConfig.getInstance().SHSYS + "cc/api/group/delete";
    public static String apiGroupList = SmartHomeConfig.getInstance().SHSYS + "cc/api/group/list";
    public static String apiGroupMove = SmartHomeConfig.getInstance().SHSYS + "cc/api/group/move";
    public static String systemInfo = SmartHomeConfig.getInstance().SHSYS + "system/info";
    public static String scenePassGetSceneKey = SmartHomeConfig.getInstance().SHSYS + "scene/pass/getSceneKey";
    /**
     * Null until setSdkUrl runs, so a caller reading it earlier gets null.
     */
    public static String mOpenSdkUnbindUrl;
    public static String mOpenSdkBind4UpgradeUrl;
    public static String mOpenSdkBindUrl;
    @Deprecated
    public static String mOpenSdkDeviceStatusUrl;
    public static String mOpenSdkOperUrl;
    @Deprecated
    public static String mOpenSdkShareUrl;
    @Deprecated
    public static String mOpenSdkUnshareUrl;
    @Deprecated
    public static String mOpenSdkWapShareUrl;
    @Deprecated
    public static String mOpenSdkShareQrCodeUrl;
    @Deprecated
    public static String mOpenSdkGroupUrl;
    @Deprecated
    public static String mOpenSdkListUrl;
    public static String mOpenSdkListUrlNew;
    public static String mOpenSdkGetToken;

    @Deprecated
    public static String mOpenSdkDeviceCustomConfigUrl;
    @Deprecated
    public static String mOpenSdkGetDeivceCustomConfigUrl;
    public static String mOpenSdkCreateDataUrl;
    public static String mOpenSdkPullUrl;

    public static String mOpenSdkClearTimerUrl;
    public static String mOpenSdkGetKeyUrl;
    public static String mOpenSdkQueryDataUrl;
    public static String mOpenSdkDelDataUrl;
    public static String mOpenSdkQueryValidateDateUrl;
    public static String mOpenSdkFindMcList;

    public static String mOpenSdkQueryTimerUrl;
    public static String mOpenSdkSetTimerUrl;

    /**
     * Rebuilds every mOpenSdk endpoint by appending a path to baseUrl, overwriting any earlier
     * values, so calling it again switches all of them together. baseUrl must carry its own
     * trailing separator: "base/" yields "base/bind", while "base" would yield "basebind".
     * Deprecated fields are filled as well.
     */
    public static void setSdkUrl(String baseUrl) {

        mOpenSdkQueryTimerUrl = baseUrl + "queryTimer";
        mOpenSdkSetTimerUrl = baseUrl + "setTimer";
        mOpenSdkShareUrl = baseUrl + "share";
        mOpenSdkUnbindUrl = baseUrl + "unbind";
        mOpenSdkUnshareUrl = baseUrl + "unshare";

        // The newer device list points to the "all" path, while mOpenSdkListUrl below points to
        // "list".
        mOpenSdkListUrlNew = baseUrl + "all";
        mOpenSdkOperUrl = baseUrl + "oper";
        mOpenSdkBindUrl = baseUrl + "bind";
        mOpenSdkGetToken = baseUrl + "getToken";
        mOpenSdkGroupUrl = baseUrl + "group";
        mOpenSdkListUrl = baseUrl + "list";
        mOpenSdkDeviceStatusUrl = baseUrl + "status";
        mOpenSdkWapShareUrl = baseUrl + "wapShare";
        mOpenSdkShareQrCodeUrl = baseUrl + "shareQrCode";

        mOpenSdkDeviceCustomConfigUrl = baseUrl + "deivceCustomConfig";
        mOpenSdkGetDeivceCustomConfigUrl = baseUrl + "getDeivceCustomConfig";

        mOpenSdkBind4UpgradeUrl = baseUrl + "bind4Upgrade";

        mOpenSdkCreateDataUrl = baseUrl + "recordData";
        mOpenSdkPullUrl = baseUrl + "pull";

        mOpenSdkClearTimerUrl = baseUrl + "clearTimer";
        mOpenSdkGetKeyUrl = baseUrl + "getKey";
        mOpenSdkQueryDataUrl = baseUrl + "queryData";
        mOpenSdkDelDataUrl = baseUrl + "delData";
        mOpenSdkQueryValidateDateUrl = baseUrl + "queryValidDate";
        mOpenSdkFindMcList = baseUrl + "findMcList";
    }

}
