package com.mivaro.health.commonlib;

import com.mivaro.health.httplib.HttpConfig;

/**
 * Holder of the health backend's URLs. getInstance() returns the holder for the current
 * environment (EnvConfig) and server root (HttpConfig): the holder is rebuilt when either changes.
 * Fields ending in "Url" or "Path" that are read through
 * getApiPath() hold a path below baseUrl (or altBaseUrl / secondaryBaseUrl); those read through
 * getBaseUrl() of the device and friends requests, and the roots and pages, hold whole URLs.
 */
public class HealthConfig {

    public enum Env {
        SIT, PRE, PREXG, PRD
    }

    /** Page the account-safety web pages return to when they are done. */
    public static String nextTargetUrl;

    /** Page the reset-password web page returns to. */
    public static String returnUrl;

    /** Root of the account-safety web pages. */
    public static String accountBaseUrl;

    private static HealthConfig instance;

    private final String builtFor;

    // roots
    public String baseUrl, secondaryBaseUrl, altBaseUrl, reportBaseUrl, loginBaseUrl, passportUrl, serverUrl,
            ascBaseUrl, devicePrefix, loginPrefix, panelPrefix, cookieDomain, httpsSwitch;

    // web pages
    public String mallUrl, loginUrl, shareUrl, qrCodeContent, shareQrCodeUrl, raceReportQrCodeUrl, buyDeviceUrl,
            deviceShoppingUrl, biuAppDownloadUrl;

    // push and device messaging (MQTT)
    public String mqttHost, mqttServerUri, statusMqttServerUri, reportMqttServerUri, reportMqttUserName,
            reportMqttPassword, reportMqttProductKey, reportMqttTopicBase, deviceTopicPrefix, customerTopicPrefix,
            userTopicPrefix;

    // steps
    public String stepDayListUrl, stepHourListUrl, stepPeriodSummaryUrl, stepYearSummaryUrl, stepHourUploadUrl;

    // body-fat scale
    public String bodyFatMessageHandledUrl;

    // sports records, reports and totals
    public String fileUploadApi, foodCalorieListUrl, sportsRecordListUrl, sportsRecordByDateUrl, sportsRecordSyncUrl, sportsTotalUrl,
            sportsReportDetailUrl, sportsTotalSyncUrl, postUrl, sportsRecordDeleteUrl, sportsReportUploadUrl, sportsWeekUrlOne, sportsWeekUrlTwo,
            sportsWeekUrlFour, sportsWeekUrlFive, sportsYearUrlOne, sportsYearUrlTwo, sportsYearUrlFour,
            sportsYearUrlFive;

    // treadmill sports and PK
    public String machineRecordByDateUrl, machineReportDetailUrl, machineTotalUrl, pkRecordListUrl, pkReportDetailUrl,
            pkPartnerListUrl, pkSelectablePartnerUrl, pkReportUploadUrl;

    // races
    public String raceLeaveUrl, raceRuleUrl, raceRecordsUrl, raceUpdateUrl, raceSignupUrl, raceReportUploadUrl, raceCreateUrl,
            raceLinkUrl, raceLikeRankUrl, racePlayersUrl, racePublicListUrl, raceInfoUrl, raceCancelUrl, raceReportUrl,
            raceSportRankUrl, variantUrl, variantAlternateUrl, raceUnfinishedUrl;

    // family members (owners)
    public String ownerListUrl, ownerDeleteUrl, ownerModifyUrl, ownerAddUrl, ownerHeadUploadUrl;

    // devices
    public String deviceBindUrl, deviceUnbindUrl, deviceAliasUrl, deviceConnLogUrl, deviceSupportedUrl, deviceFamilyUrl,
            deviceListUrl;

    // feedback
    public String feedbackReadStateUrl, feedbackListUrl, feedbackReplyListUrl, feedbackReadStateSetUrl,
            feedbackSubmitUrl, feedbackReplySubmitUrl, wGzipCacheUrl, feedbackImageUploadPath;

    // friends
    public String friendListUrl, friendApplyRecordsUrl, friendMessageStateUrl, friendUserByPhoneUrl,
            friendApplyAddUrl, friendApplyUrl, friendApplyDealUrl, friendInviteUrl,
            friendPhonesRegisteredUrl;

    // config (privacy and mall), help and music roots, the delete-account page, the FAQ page below the help
    // root; the others are API paths
    public String privacyConfigBaseUrl, mallConfigBaseUrl, mallUrlQueryUrl, deleteAccountUrl, helpBaseUrl, faqPagePath,
            bodyFatWeighAllUrl, bodyFatWeighDayCountUrl, bodyFatWeighDayUrl, bodyFatWeighPeriodUrl, bodyFatWeighYearUrl,
            bodyFatWeighCountUrl, bodyFatReportUploadUrl, bodyFatReportDeleteUrl, bodyFatWeighDeleteUrl,
            bodyFatRecordDeleteUrl, homeAdsUrl, privacyRecentUrl, privacyReportUrl, userRegisterSaveUrl,
            permissionSettingsUrl, tokenGetUrl, mqttCredentialsUrl, mqttSubscribeUrl, musicBaseUrl, musicPageUrl,
            musicMoreUrl;

    // paths of the obfuscated build that no request of this app reads
    public String S, T, U, V, W, X, Y, Z, aA, aB, aC, aD, aE, aF, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aX, ak, al, am, an, ao, ap, aq, ar, as, at, au, av, aw, ax, ay, az, bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK, bM, bN, bO, bP, bb, bc, bd, be, bf, bg, bh, bi, bj, bk, bl, bm, bn, bo, bp, bs, bt, bu, bv, bw, bx, by, bz;

    public static synchronized HealthConfig getInstance() {
        String key = key();
        if (instance == null || !instance.builtFor.equals(key)) {
            instance = new HealthConfig(key);
        }
        return instance;
    }

    public Env getEnv() {
        return EnvConfig.getEnv();
    }

    private static String key() {
        return EnvConfig.getEnv() + "|" + EnvConfig.isSslEnabled() + "|" + HttpConfig.getServerRoot() + "|"
                + HttpConfig.mqttUri("");
    }

    private HealthConfig(String key) {
        builtFor = key;
        String env = EnvConfig.getEnv().name().toLowerCase();
        String health = HttpConfig.host("health", env);
        String passport = HttpConfig.host("passport", env);
        String aq = HttpConfig.host("aq", env);
        String web = HttpConfig.host("m", env);
        String host = HttpConfig.hostName();

        baseUrl = health;
        secondaryBaseUrl = HttpConfig.host("health-data", env);
        altBaseUrl = HttpConfig.host("health-service", env);
        reportBaseUrl = HttpConfig.host("report", env);
        passportUrl = passport + "ids/";
        loginBaseUrl = passportUrl;
        serverUrl = passportUrl;
        ascBaseUrl = aq;
        accountBaseUrl = aq;
        devicePrefix = HttpConfig.host("device", env);
        loginPrefix = passportUrl;
        panelPrefix = HttpConfig.host("panel", env);
        cookieDomain = host;
        httpsSwitch = EnvConfig.isSslEnabled() ? "1" : "0";
        nextTargetUrl = web + "safety/done.html";
        returnUrl = web + "password/done.html";

        mallUrl = web + "mall/index.html";
        loginUrl = passportUrl + "login";
        shareUrl = web + "share/app.html";
        qrCodeContent = web + "download/app.html";
        shareQrCodeUrl = web + "share/scale.html";
        raceReportQrCodeUrl = web + "share/race.html";
        buyDeviceUrl = web + "mall/devices.html";
        deviceShoppingUrl = web + "mall/devices.html";
        biuAppDownloadUrl = web + "download/headset.html";

        mqttHost = host;
        mqttServerUri = HttpConfig.mqttUri("tcp://" + host + ":1883");
        statusMqttServerUri = mqttServerUri;
        reportMqttServerUri = mqttServerUri;
        reportMqttUserName = "health-app";
        reportMqttPassword = "";
        reportMqttProductKey = "";
        reportMqttTopicBase = "health/report/";
        deviceTopicPrefix = "health/device/";
        customerTopicPrefix = "health/customer/";
        userTopicPrefix = "health/user/";

        stepDayListUrl = "step/day/list";
        stepHourListUrl = "step/hour/list";
        stepPeriodSummaryUrl = "step/period/summary";
        stepYearSummaryUrl = "step/year/summary";
        stepHourUploadUrl = "step/hour/upload";

        bodyFatMessageHandledUrl = "bodyfat/message/handled";

        fileUploadApi = "sports/track/image/upload";
        foodCalorieListUrl = "food/calorie/list";
        sportsRecordListUrl = "sports/record/list";
        sportsRecordByDateUrl = "sports/record/bydate";
        sportsRecordSyncUrl = "sports/record/sync";
        sportsTotalUrl = "sports/total";
        sportsReportDetailUrl = "sports/report/detail";
        sportsTotalSyncUrl = "sports/total/sync";
        postUrl = "post";
        sportsRecordDeleteUrl = "sports/record/delete";
        sportsReportUploadUrl = "sports/report/upload";
        sportsWeekUrlOne = "sports/week/1";
        sportsWeekUrlTwo = "sports/week/2";
        sportsWeekUrlFour = "sports/week/4";
        sportsWeekUrlFive = "sports/week/5";
        sportsYearUrlOne = "sports/year/1";
        sportsYearUrlTwo = "sports/year/2";
        sportsYearUrlFour = "sports/year/4";
        sportsYearUrlFive = "sports/year/5";

        machineRecordByDateUrl = "machine/record/bydate";
        machineReportDetailUrl = "machine/report/detail";
        machineTotalUrl = "machine/total";
        pkRecordListUrl = "pk/record/list";
        pkReportDetailUrl = "pk/report/detail";
        pkPartnerListUrl = "pk/partner/list";
        pkSelectablePartnerUrl = "pk/partner/selectable";
        pkReportUploadUrl = "pk/report/upload";

        raceLeaveUrl = "race/leave";
        raceRuleUrl = "race/rule";
        raceRecordsUrl = "race/records";
        raceUpdateUrl = "race/update";
        raceSignupUrl = "race/signup";
        raceReportUploadUrl = "race/report/upload";
        raceCreateUrl = "race/create";
        raceLinkUrl = "race/link";
        raceLikeRankUrl = "race/like/rank";
        racePlayersUrl = "race/players";
        racePublicListUrl = "race/public/list";
        raceInfoUrl = "race/info";
        raceCancelUrl = "race/cancel";
        raceReportUrl = "race/report";
        raceSportRankUrl = "race/sport/rank";
        variantUrl = "race/control";
        variantAlternateUrl = "race/control";
        raceUnfinishedUrl = "race/unfinished";

        ownerListUrl = "owner/list";
        ownerDeleteUrl = "owner/delete";
        ownerModifyUrl = "owner/modify";
        ownerAddUrl = "owner/add";
        ownerHeadUploadUrl = "owner/head/upload";

        deviceBindUrl = health + "device/bind";
        deviceUnbindUrl = health + "device/unbind";
        deviceAliasUrl = health + "device/alias";
        deviceConnLogUrl = health + "device/connlog";
        deviceSupportedUrl = health + "device/supported";
        deviceFamilyUrl = health + "device/family";
        deviceListUrl = health + "device/list";

        feedbackReadStateUrl = "feedback/readstate";
        feedbackListUrl = "feedback/list";
        feedbackReplyListUrl = "feedback/reply/list";
        feedbackReadStateSetUrl = "feedback/readstate/set";
        feedbackSubmitUrl = "feedback/submit";
        feedbackReplySubmitUrl = "feedback/reply/submit";
        wGzipCacheUrl = altBaseUrl;
        feedbackImageUploadPath = "feedback/image/upload";

        friendListUrl = health + "friends/list";
        friendApplyRecordsUrl = health + "friends/apply/records";
        friendMessageStateUrl = health + "friends/message/state";
        friendUserByPhoneUrl = health + "friends/user/byphone";
        friendApplyAddUrl = health + "friends/apply/add";
        friendApplyUrl = health + "friends/apply";
        friendApplyDealUrl = health + "friends/apply/deal";
        friendInviteUrl = health + "friends/invite";
        friendPhonesRegisteredUrl = health + "friends/phones/registered";

        privacyConfigBaseUrl = HttpConfig.host("config", env);
        mallConfigBaseUrl = privacyConfigBaseUrl;
        musicBaseUrl = HttpConfig.host("music", env);
        helpBaseUrl = HttpConfig.host("help", env);
        deleteAccountUrl = passport + "account/delete.html";
        mallUrlQueryUrl = "mall/url";
        faqPagePath = "faq.html";
        bodyFatWeighAllUrl = "bodyfat/weigh/all";
        bodyFatWeighDayCountUrl = "bodyfat/weigh/daycount";
        bodyFatWeighDayUrl = "bodyfat/weigh/day";
        bodyFatWeighPeriodUrl = "bodyfat/weigh/period";
        bodyFatWeighYearUrl = "bodyfat/weigh/year";
        bodyFatWeighCountUrl = "bodyfat/weigh/count";
        bodyFatReportUploadUrl = "bodyfat/report/upload";
        bodyFatReportDeleteUrl = "bodyfat/report/delete";
        bodyFatWeighDeleteUrl = "bodyfat/weigh/delete";
        bodyFatRecordDeleteUrl = "bodyfat/record/delete";
        homeAdsUrl = "ads/home";
        privacyRecentUrl = "privacy/recent";
        privacyReportUrl = "privacy/report";
        userRegisterSaveUrl = "user/register/save";
        permissionSettingsUrl = "permission/settings";
        tokenGetUrl = "token/get";
        mqttCredentialsUrl = "mqtt/credentials";
        mqttSubscribeUrl = "mqtt/subscribe";
        musicPageUrl = "page";
        musicMoreUrl = "more";
        S = "obf/S";
        T = "obf/T";
        U = "obf/U";
        V = "obf/V";
        W = "obf/W";
        X = "obf/X";
        Y = "obf/Y";
        Z = "obf/Z";
        aA = "obf/aA";
        aB = "obf/aB";
        aC = "obf/aC";
        aD = "obf/aD";
        aE = "obf/aE";
        aF = "obf/aF";
        aH = "obf/aH";
        aI = "obf/aI";
        aJ = "obf/aJ";
        aK = "obf/aK";
        aL = "obf/aL";
        aM = "obf/aM";
        aN = "obf/aN";
        aO = "obf/aO";
        aP = "obf/aP";
        aQ = "obf/aQ";
        aR = "obf/aR";
        aS = "obf/aS";
        aT = "obf/aT";
        aU = "obf/aU";
        aV = "obf/aV";
        aX = "obf/aX";
        ak = "obf/ak";
        al = "obf/al";
        am = "obf/am";
        an = "obf/an";
        ao = "obf/ao";
        ap = "obf/ap";
        aq = "obf/aq";
        ar = "obf/ar";
        as = "obf/as";
        at = "obf/at";
        au = "obf/au";
        av = "obf/av";
        aw = "obf/aw";
        ax = "obf/ax";
        ay = "obf/ay";
        az = "obf/az";
        bA = "obf/bA";
        bB = "obf/bB";
        bC = "obf/bC";
        bD = "obf/bD";
        bE = "obf/bE";
        bF = "obf/bF";
        bG = "obf/bG";
        bH = "obf/bH";
        bI = "obf/bI";
        bJ = "obf/bJ";
        bK = "obf/bK";
        bM = "obf/bM";
        bN = "obf/bN";
        bO = "obf/bO";
        bP = "obf/bP";
        bb = "obf/bb";
        bc = "obf/bc";
        bd = "obf/bd";
        be = "obf/be";
        bf = "obf/bf";
        bg = "obf/bg";
        bh = "obf/bh";
        bi = "obf/bi";
        bj = "obf/bj";
        bk = "obf/bk";
        bl = "obf/bl";
        bm = "obf/bm";
        bn = "obf/bn";
        bo = "obf/bo";
        bp = "obf/bp";
        bs = "obf/bs";
        bt = "obf/bt";
        bu = "obf/bu";
        bv = "obf/bv";
        bw = "obf/bw";
        bx = "obf/bx";
        by = "obf/by";
        bz = "obf/bz";
    }
}
