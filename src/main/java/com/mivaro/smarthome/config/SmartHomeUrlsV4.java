/*
 * Holds the V4 service endpoint URLs, each built by appending a fixed path to
 * SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4. Every field is a static initializer, so all of
 * them are computed once, when the class is first used. SmartHomeConfig must already hold the V4
 * base URL by then. Unlike V3, there is no setter to rebuild them if the base changes later. The
 * fields cover device binding and sharing, linkage rules, timers, and family, group and member
 * management.
 */
package com.mivaro.smarthome.config;

/**
 * Service URLs for V4
 */
public class SmartHomeUrlsV4 {

    // new device bind url
    public static String subDeviceBind = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "subdeviceBind";
    /**
     * Each value is the base URL plus a path with no separator added, so mOpenSdkBaseUrlV4 must
     * end with one; with a base of "base/", this field becomes "base/subAll".
     */
    public static String subAll = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "subAll";
    public static String bind = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "bind";
    public static String unbind = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "unbind";
    /**
     * The field name carries an extra prefix, but the URL uses the plain "updateDeviceInfo" path.
     */
    public static String rview_updateDeviceInfo = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "updateDeviceInfo";
    public static String queryGroupInfo = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "queryGroupInfo";
    public static String moveMc = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "moveMc";
    public static String move = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "move";
    public static String isShow = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "isShow";
    public static String isShow4Bind = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "isShow4Bind";
    public static String getMapAddress = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getMapAddress";

    /**
     * This and mOpenSdkGetToken further down resolve to the same "getToken" URL.
     */
    public static String getToken = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getToken";
    public static String getHistoryData = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getHistoryData";
    public static String queryDeviceInfo = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "queryDeviceInfo";
    public static String unshare = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "unshare";
    public static String share = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "share";
    /**
     * Linkage endpoints sit one level deeper, under "linkage/", for example
     * "base/linkage/saveConfig" with a base of "base/".
     */
    public static String linkageQueryDeviceInfo = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "linkage/queryDeviceInfo";
    public static String linkageQuerySupportCmdList = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "linkage/querySupportCmdList";
    public static String linkageQuerySpecifyCmd = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "linkage/querySpecifyCmd";
    public static String linkageQueryConfigList = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "linkage/queryConfigList";
    public static String linkageSaveConfig = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "linkage/saveConfig";
    public static String linkageUpdateConfig = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "linkage/updateConfig";
    public static String linkageToggleConfig = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "linkage/toggleConfig";
    public static String linkageDeleteConfig = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "linkage/deleteConfig";

    /**
     * These carry the "queryTimer" and "setTimer" paths, the same suffixes V3 uses for its timer
     * fields, but resolved against the V4 base.
     */
    public static String queryTimerConfig = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "queryTimer";
    public static String setTimerConfig = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "setTimer";
    public static String moveDevice = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "moveDevice";
    /**
     * The device status field points to the "sync" path, not to a status path.
     */
    public static String linkageDevicesStatus = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "sync";

    /**
     * In this family and group block, each field maps to a path with the same name as the field.
     */
    public static String createFamily = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "createFamily";
    public static String createGroup = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "createGroup";
    public static String deleteFamilyInfo = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "deleteFamilyInfo";
    public static String deleteGroup = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "deleteGroup";
    public static String modifyFamilyInfo = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "modifyFamilyInfo";
    public static String modifyGroup = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "modifyGroup";
    public static String exitFamily = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "exitFamily";
    public static String queryFamilyListInfo = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "queryFamilyListInfo";
    /**
     * Marked deprecated but still built at class initialization like the others.
     */
    @Deprecated
    public static String getUser = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getUser";
    /**
     * Resolves to the "all" path, the same suffix V3 gives mOpenSdkListUrlNew.
     */
    public static String all = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "all";
    public static String switchFamily = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "switchFamily";
    public static String queryFamilyMemberList = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "queryFamilyMemberList";
    public static String addFamilyMember = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "addFamilyMember";
    public static String updateFamilyMember = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "updateFamilyMember";
    public static String deleteFamilyMember = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "deleteFamilyMember";
    public static String queryFamilyMember = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "queryFamilyMember";

    public static String mOpenSdkGetToken = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getToken";

    public static String shareQrPage = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "shareQrPage";

    // rename
    public static String rename = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "rename";

    // set
    public static String oper = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "oper";

}
