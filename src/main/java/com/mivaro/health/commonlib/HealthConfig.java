package com.mivaro.health.commonlib;

import com.mivaro.health.httplib.HttpConfig;

/**
 * Holder of the health backend's URLs. getInstance() (and c(), its name in the obfuscated build)
 * returns the holder for the current environment (EnvConfig) and server root (HttpConfig): the
 * holder is rebuilt when either changes. Fields ending in "Url" or "Path" that are read through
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
    public String actionFirstUrl, actionThirdUrl, actionFourthUrl, actionSixthUrl, actionSeventhUrl;

    // body-fat scale
    public String bodyFatWeighUrl;

    // sports records, reports and totals
    public String fileUploadApi, primaryGetUrl, secondaryGetUrl, tertiaryGetUrl, quaternaryGetUrl, quinaryGetUrl,
            senaryGetUrl, septenaryGetUrl, postUrl, testUrl, dualListPostUrl, sportTypeUrlOne, sportTypeUrlTwo,
            sportTypeUrlFour, sportTypeUrlFive, sportTypeAltUrlOne, sportTypeAltUrlTwo, sportTypeAltUrlFour,
            sportTypeAltUrlFive;

    // treadmill sports and PK
    public String primaryFirstUrl, primarySecondUrl, primaryThirdUrl, secondaryFirstUrl, secondarySecondUrl,
            secondaryThirdUrl, secondaryFourthUrl, secondaryFifthUrl;

    // races
    public String basicUrl, countQueryUrl, detailQueryUrl, dualBasicUrl, dualPostUrl, dualUrl, flagDualUrl,
            itemQueryUrl, listQueryUrl, queryUrl, recordQueryUrl, searchUrl, singleUrl, statusQueryUrl,
            summaryQueryUrl, variantUrl, variantAlternateUrl, sportsMeetingUrl;

    // family members (owners)
    public String getParamsUrl, dualParamsUrl, headerParamsUrl, paramsUrl, mapParamsUrl;

    // devices
    public String gZipHojiUrl, gzipModeQUrl, gzipModeAUrl, gZipHojiCacheUrl, gZipHojiGetCacheUrl, gzipHojiGetUrl,
            gZipHojiSingleUrl;

    // feedback
    public String extendGzipSingleAltUrl, extendGzipDualAltUrl, extendGzipDualTwoAltUrl, extendGzipDualThreeAltUrl,
            extendGzipDualFourAltUrl, extendGzipDualFiveAltUrl, wGzipCacheUrl, gzipElasifyApiModeMPath;

    // friends
    public String plainTxtHojiGetUrl, plainTextGetHojiUrl, hojiPlainTextGetModeAUrl, hojiPlainTextGetModeQUrl,
            plainTextHojiUrl, plainTextHojiAltUrl, plainTextHojiDualUrl, plainTextHojiSingleUrl,
            plainTextDualRequestUrl;

    // names of the obfuscated build: R token root, l mall-config root, bW music root, Q help root, o the
    // delete-account page; the others are API paths
    public String R, l, m, o, Q, aW, aa, ab, ac, ad, ae, af, ag, ah, ai, aj, aG, aY, aZ, br, bL, bq, bS, bT, bW, bX, bY;

    // paths of the obfuscated build that no request of this app reads
    public String S, T, U, V, W, X, Y, Z, aA, aB, aC, aD, aE, aF, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aX, ak, al, am, an, ao, ap, aq, ar, as, at, au, av, aw, ax, ay, az, bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK, bM, bN, bO, bP, bb, bc, bd, be, bf, bg, bh, bi, bj, bk, bl, bm, bn, bo, bp, bs, bt, bu, bv, bw, bx, by, bz;

    public static synchronized HealthConfig getInstance() {
        String key = key();
        if (instance == null || !instance.builtFor.equals(key)) {
            instance = new HealthConfig(key);
        }
        return instance;
    }

    /** The same holder, under its name in the obfuscated build. */
    public static HealthConfig c() {
        return getInstance();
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

        actionFirstUrl = "step/day/list";
        actionThirdUrl = "step/hour/list";
        actionFourthUrl = "step/period/summary";
        actionSixthUrl = "step/year/summary";
        actionSeventhUrl = "step/hour/upload";

        bodyFatWeighUrl = "bodyfat/message/handled";

        fileUploadApi = "sports/track/image/upload";
        primaryGetUrl = "food/calorie/list";
        secondaryGetUrl = "sports/record/list";
        tertiaryGetUrl = "sports/record/bydate";
        quaternaryGetUrl = "sports/record/sync";
        quinaryGetUrl = "sports/total";
        senaryGetUrl = "sports/report/detail";
        septenaryGetUrl = "sports/total/sync";
        postUrl = "post";
        testUrl = "sports/record/delete";
        dualListPostUrl = "sports/report/upload";
        sportTypeUrlOne = "sports/week/1";
        sportTypeUrlTwo = "sports/week/2";
        sportTypeUrlFour = "sports/week/4";
        sportTypeUrlFive = "sports/week/5";
        sportTypeAltUrlOne = "sports/year/1";
        sportTypeAltUrlTwo = "sports/year/2";
        sportTypeAltUrlFour = "sports/year/4";
        sportTypeAltUrlFive = "sports/year/5";

        primaryFirstUrl = "machine/record/bydate";
        primarySecondUrl = "machine/report/detail";
        primaryThirdUrl = "machine/total";
        secondaryFirstUrl = "pk/record/list";
        secondarySecondUrl = "pk/report/detail";
        secondaryThirdUrl = "pk/partner/list";
        secondaryFourthUrl = "pk/partner/selectable";
        secondaryFifthUrl = "pk/report/upload";

        basicUrl = "race/leave";
        countQueryUrl = "race/rule";
        detailQueryUrl = "race/records";
        dualBasicUrl = "race/update";
        dualPostUrl = "race/signup";
        dualUrl = "race/report/upload";
        flagDualUrl = "race/create";
        itemQueryUrl = "race/link";
        listQueryUrl = "race/like/rank";
        queryUrl = "race/players";
        recordQueryUrl = "race/public/list";
        searchUrl = "race/info";
        singleUrl = "race/cancel";
        statusQueryUrl = "race/report";
        summaryQueryUrl = "race/sport/rank";
        variantUrl = "race/control";
        variantAlternateUrl = "race/control";
        sportsMeetingUrl = "race/unfinished";

        getParamsUrl = "owner/list";
        dualParamsUrl = "owner/delete";
        headerParamsUrl = "owner/modify";
        paramsUrl = "owner/add";
        mapParamsUrl = "owner/head/upload";

        gZipHojiUrl = health + "device/bind";
        gzipModeQUrl = health + "device/unbind";
        gzipModeAUrl = health + "device/alias";
        gZipHojiCacheUrl = health + "device/connlog";
        gZipHojiGetCacheUrl = health + "device/supported";
        gzipHojiGetUrl = health + "device/family";
        gZipHojiSingleUrl = health + "device/list";

        extendGzipSingleAltUrl = "feedback/readstate";
        extendGzipDualAltUrl = "feedback/list";
        extendGzipDualTwoAltUrl = "feedback/reply/list";
        extendGzipDualThreeAltUrl = "feedback/readstate/set";
        extendGzipDualFourAltUrl = "feedback/submit";
        extendGzipDualFiveAltUrl = "feedback/reply/submit";
        wGzipCacheUrl = altBaseUrl;
        gzipElasifyApiModeMPath = "feedback/image/upload";

        plainTxtHojiGetUrl = health + "friends/list";
        plainTextGetHojiUrl = health + "friends/apply/records";
        hojiPlainTextGetModeAUrl = health + "friends/message/state";
        hojiPlainTextGetModeQUrl = health + "friends/user/byphone";
        plainTextHojiUrl = health + "friends/apply/add";
        plainTextHojiAltUrl = health + "friends/apply";
        plainTextHojiDualUrl = health + "friends/apply/deal";
        plainTextHojiSingleUrl = health + "friends/invite";
        plainTextDualRequestUrl = health + "friends/phones/registered";

        R = HttpConfig.host("config", env);
        l = R;
        bW = HttpConfig.host("music", env);
        Q = HttpConfig.host("help", env);
        o = passport + "account/delete.html";
        m = "mall/url";
        aW = "faq.html";
        aa = "bodyfat/weigh/all";
        ab = "bodyfat/weigh/daycount";
        ac = "bodyfat/weigh/day";
        ad = "bodyfat/weigh/period";
        ae = "bodyfat/weigh/year";
        af = "bodyfat/weigh/count";
        ag = "bodyfat/report/upload";
        ah = "bodyfat/report/delete";
        ai = "bodyfat/weigh/delete";
        aj = "bodyfat/record/delete";
        aG = "ads/home";
        aY = "privacy/recent";
        aZ = "privacy/report";
        br = "user/register/save";
        bL = "permission/settings";
        bq = "token/get";
        bS = "mqtt/credentials";
        bT = "mqtt/subscribe";
        bX = "page";
        bY = "more";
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
