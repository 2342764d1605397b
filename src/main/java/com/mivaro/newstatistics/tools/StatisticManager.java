/*
 * Collects analytics records for pages, clicks, searches, exposures, plays, registrations, custom
 * events and app start and end. Each record is stored as JSON text under a per-type CacheStore key
 * and later uploaded in batches through RequestSender. The single shared instance must get init
 * first, which creates the cache, reads device and system properties, and moves records left from
 * the previous run into a persistent numbered send queue. The track methods only append to the
 * cache; sendData later pulls the types that isTimeToSend reports as due, splits them into batches
 * of 20, pairs each batch with the sysData JSON of device and user fields, and sends them to the
 * URL getBaseUrl builds from server config. Failed sends come back through onFailure into the send
 * queue, which a later sendData replays, while onAppResume and onAppExit start and stop the
 * one-second timer, renew the session and write the start and end records.
 */
package com.mivaro.newstatistics.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mivaro.newstatistics.NewStatistics;
import com.mivaro.newstatistics.config.DebugConfig;
import com.mivaro.newstatistics.net.RequestSender;
import com.mivaro.newstatistics.net.StatisticCallback;

/**
 * Single shared instance that is also the StatisticCallback handed to RequestSender.send from
 * sendData, so a failed record comes back through onFailure and is stored in the send queue. Only
 * sendData and sendPlayOnline are synchronized; the other methods take no lock.
 */
@SuppressWarnings("all")
public final class StatisticManager implements StatisticCallback {

    /**
     * Labels that refreshNetworkType writes into networkType. The no-network label is also the
     * starting value of networkType and the value init falls back to when refreshNetworkType
     * reports no connection.
     */
    private final String noNetworkLabel = "无网络";
    private final String label2G = "2G";
    private final String label3G = "3G";
    private final String label4G = "4G";
    private final String labelWifi = "WiFi";
    private final String labelWired = "Wired";
    private final String labelUnknown = "unknown";

    /**
     * Handler bound to the main looper; sendData sends it an empty message 0 when getBaseUrl
     * returns no URL.
     */
    private Handler handler = new MainHandler(this, Looper.getMainLooper());

    /**
     * Starts true so the first onAppResume counts as coming to the foreground: it starts the timer
     * and, with lastExitTime still 0, opens a new session. onAppExit sets it back to true, which
     * keeps a repeated exit from writing a second end record.
     */
    private boolean inBackground = true;

    /**
     * Chosen once in init: the telephony device ID, else the Android ID, else a synthesized value.
     * It seeds each new session ID.
     */
    private String deviceId = "";
    private String macAddress = "";
    private String networkType = "无网络";
    /**
     * Page sequence within a session. Each new native or H5 page increments it, every record
     * copies it as "sec", and onAppResume resets it to 0 when it opens a new session.
     */
    private int pageNumber = 0;
    /**
     * Regenerated by onAppResume after more than 30 seconds in the background, or created by
     * buildSysData while still empty; sent as "sid" in sysData.
     */
    private String sessionId = "";
    /**
     * curl of the most recent page (pn for H5 pages), written as "furl" on the next page record.
     * It is cleared when the end record is saved, so the first page after a return has an empty
     * furl.
     */
    private String lastPage = "";
    /**
     * Start timestamp of the current foreground stretch. Empty means no start record has been
     * written yet; onAppResume fills it and saveStartData(false) clears it.
     */
    private String startTime = "";


    /**
     * Created lazily by getInstance.
     */
    private static StatisticManager instance;

    /**
     * 1 means each type is sent only on its own interval; 2 makes isTimeToSend report every type
     * as due and makes clearUseCache wipe the per-type keys. onAppExit sets 2, and init sets it to
     * 2 while it moves old records into the send queue, then back to 1.
     */
    private int sendType;
    /**
     * Default per-type interval in timer ticks. The constructor starts it at 120 and
     * startUploadTimer keeps it within 1 to 120.
     */
    private long uploadInterval;
    /**
     * Set by loadCachedData when any due type had cached records; sendData returns early while it
     * is false and resets it before sending.
     */
    private boolean hasPendingData;
    /**
     * DataType name to Long interval in ticks. updateIntervals fills it for every type and
     * applyUploadIntervals overlays the server values.
     */
    private Map intervalMap;

    /**
     * 服务端配置应用信息
     */
    private JSONObject appConfig = null;

    /**
     * APP退出时间
     */
    private long lastExitTime = 0;

    /**
     * 0表示sit 测试环境 1表示 生产 2表示预生产
     */
    private int environment = 1;
    /**
     * 0表示http, 1表示https
     */
    private int useHttps = 0;

    /**
     * 终端类型
     */
    private String terminalType = "";

    /**
     * Application context given to init. System services, the package manager and the network
     * checks all read it, so init must come before any other call.
     */
    public Context context;

    /**
     * 扩展字段
     */
    private Map extraParams = new HashMap<String, Object>();

    /**
     * 用户类型
     */
    private String userType = "";
    /**
     * 手机号码
     */
    private String phoneNumber = "";

    /**
     * Cached on first use by getTelephonyManager and getAppVersionName respectively.
     */
    private TelephonyManager telephonyManager;
    private PackageManager packageManager;


    /**
     * Identity and source fields. setChannel, setTerminalType, setSnId and setAppKey also set
     * needUpdate because their fields go into sysData; startType and clientMode go into the start
     * and end records instead.
     */
    private String startType = "";
    private String clientMode = "";
    private String userMark = "";
    private String snId = "";
    private String ppId = "";
    private String loginId = "";
    private String ppUid = "";
    private String loginMode = "";
    private String sourceName = "";
    private String appKey = "";
    private String channel = "";
    private String imeiId = "";
    /**
     * Re-read from the system in init; buildSysData replaces an empty value with null before it
     * goes into ext as "Android_id".
     */
    private String androidId = "";

    private String brand = "";
    private StatisticCallback listener = null;
    private WindowManager windowManager;
    private String screenSize = "";
    /**
     * Dirty flag for sysData. While it is true, refreshSysDataIfNeeded re-reads the network type,
     * rebuilds sysData and stores it under sa2_cacheSysData; it starts true so the first such call
     * does this.
     */
    private boolean needUpdate = true;
    private final int batchSize = 20;
    /**
     * Send-queue limit used by enqueueToSend. Once the key list holds more than this many entries,
     * the oldest entry is evicted for each new one.
     */
    private final int maxQueueSize = 50;
    /**
     * Open H5 page started by trackPageInfo; null means none is open. saveH5PageInfo completes it
     * when the next page event, a pause or an app exit arrives, stamping its end time and filing
     * it under sa2_page.
     */
    private Map pendingPageInfo = null;
    private String pendingRemark = "";

    /**
     * Carrier label for ext. init replaces it when the IMSI starts with one of the listed prefixes
     * and restores it when reading the IMSI throws.
     */
    private String carrierName = "其他";
    private String imsi = "";
    private String ramSize = "";
    private String cpuArch = "";
    private String cpuModel = "";
    private String location = "";
    /**
     * JSON text of app, user, device and network fields sent as "sys" with every upload. It is
     * empty while appKey is empty, and addBizItem then drops records.
     */
    private String sysData;
    private String appVersion = "";
    private String osVersion = "";
    private String deviceInfo = "";
    private String loginType = "0";// 0：游客；1：注册用户
    private boolean debugEnabled = false;

    /**
     * Added as "ext" to the app-end record written by saveStartData(false).
     */
    private Map extras = new HashMap();


    private Timer timer;
    private TimerTask timerTask;
    /**
     * Single worker thread for SendTypeTask, InitConfigTask and PlayOnlineTask. submitTask makes a
     * new one when it is missing or shut down, so the tasks on one executor run one at a time in
     * submission order.
     */
    private ExecutorService executor;

    //页面缓存堆栈

    private List pageStack = new ArrayList();

    /**
     * 缓存处理类
     */
    CacheStore cacheStore;

    /**
     * Tick counter tested by isTimeToSend and reset to 1 by stopTimer. A type is due when the
     * count is a multiple of its interval: with interval 30, ticks 30, 60 and 90 are due and 31 is
     * not.
     */
    int tickCount = 1;
    /**
     * Outgoing items, each a map with t, biz and sys. loadCachedData replaces the list,
     * restoreSendQueue appends replayed queue entries, and sendData clears it after handing every
     * item to RequestSender.
     */
    List pendingData = new ArrayList();

    // 退出时全部发送，否则按各类型的上传间隔判断
    private boolean isTimeToSend(StatisticConstant.DataType type) {

        // sendType 2 makes every type due regardless of its interval.
        boolean result = (sendType == 2);
        if (!result) {
            // An interval of 0 means the type is never due by the tick count, only when sendType
            // is 2.
            Long interval = (Long) intervalMap.get(type.name());
            if (interval != 0 && tickCount % interval == 0) {
                result = true;
            } else {
                result = false;
            }

        }
        return result;
    }

    /**
     * Wraps one batch of biz JSON into an outgoing item. sysData is built lazily on first use; if
     * biz is empty or sysData is still empty because no appKey is set, the batch is skipped
     * without error.
     */
    private void addBizItem(StatisticConstant.DataType type, String biz) {
        if (TextUtils.isEmpty(sysData)) {

            buildSysData();
        }
        if (TextUtils.isEmpty(biz)) {
            return;
        }
        if (TextUtils.isEmpty(sysData)) {

            return;
        }
        Map newObj = new HashMap();
        // The type goes out as the enum's ordinal, so reordering DataType changes the values the
        // server receives.
        newObj.put("t", String.valueOf(type.ordinal()));
        newObj.put("biz", biz);
        newObj.put("sys", sysData);
        pendingData.add(newObj);
    }

    // 把待发送数据写入发送队列缓存
    static void cachePendingData(StatisticManager manager) {
        // Turns each pending item back into its query-string form and persists it through
        // enqueueToSend.
        for (Object item : manager.pendingData) {
            manager.enqueueToSend(StatisticManager.buildQuery((Map) item));
        }
    }

    /**
     * Runs the task on the single worker thread, recreating the executor when it is null or was
     * shut down.
     */
    private void submitTask(Runnable runnable) {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(runnable);
    }

    /**
     * Defaults are a 120-tick interval and interval-driven sending. intervalMap stays empty until
     * updateIntervals runs from init or startUploadTimer.
     */
    private StatisticManager() {
        this.uploadInterval = 120;
        this.sendType = 1;
        this.hasPendingData = false;
        this.intervalMap = new HashMap();
        this.pageNumber = 0;

    }

    /**
     * Lazy singleton; the instance holds all collection state, so callers share this one object.
     */
    public static StatisticManager getInstance() {
        if (instance == null) {
            instance = new StatisticManager();
        }
        return instance;
    }

    /**
     * Splits cached text made of JSON objects joined by key into JSON array strings of at most 20
     * objects each. Text without the key is treated as one object. Example: 45 objects give
     * chunkCount 45/20 = 2, plus 1 for the remainder, so the batches cover indexes 0-19, 20-39 and
     * 40-44.
     */
    private static List splitJsonBatches(String sendStat, String key) {
        // Empty text gives no batches.
        if (sendStat.length() <= 0) {
            return new ArrayList();
        }
        JSONArray payload = new JSONArray();
        List resultList = new ArrayList();
        try {
            if (!sendStat.contains(key)) {
                JSONObject single = new JSONObject(sendStat);
                payload.put(single);
                resultList.add(payload.toString());
                return resultList;
            }
            // String.split drops trailing empty pieces, so a separator at the very end adds no
            // empty item.
            String[] items = sendStat.split(key);
            int total = items.length;
            int chunkCount = total / 20;
            if (total % 20 != 0) {
                ++chunkCount;
            }
            for (int i = 0; i < chunkCount; ++i) {
                int last = total;
                if (total > (i + 1) * 20) {
                    last = (i + 1) * 20;
                }
                JSONArray pageBatch = new JSONArray();
                for (int j = i * 20; j < last; ++j) {
                    JSONObject item = new JSONObject(items[j]);
                    pageBatch.put(item);
                }
                resultList.add(pageBatch.toString());
            }
        } catch (JSONException e) {
            Logger.e(e.toString(), e);
        }
        return resultList;
    }

    /**
     * Reads the telephony device ID and accepts it only when it has 14 or 15 characters and is not
     * one of the ten single-digit repeats. Any exception, such as one for a missing phone-state
     * permission, leaves "". The binarySearch works because the array literal is already in
     * ascending order.
     */
    @SuppressLint(value = {"MissingPermission"})
    private String readDeviceId(Context context) {
        TelephonyManager tm = this.getTelephonyManager();
        String deviceid = "";
        try {
            deviceid = tm.getDeviceId();
            boolean illegal = TextUtils.isEmpty(deviceid) || (deviceid.length() != 15 && deviceid.length() != 14) || Arrays.binarySearch(new String[]{"000000000000000", "111111111111111", "222222222222222", "333333333333333", "444444444444444", "555555555555555", "666666666666666", "777777777777777", "888888888888888", "999999999999999"}, deviceid) >= 0;
            if (illegal) {
                deviceid = "";
            }
        } catch (Exception e) {
            Logger.e(context, e.getMessage());
        }
        return deviceid;
    }

    /**
     * Gives every DataType the same interval, then lets applyUploadIntervals override the types
     * that server config names. It is called from init and startUploadTimer, so a new timer
     * interval resets all types before the server values are laid back over them.
     */
    private void updateIntervals(long timeValue) {
        StatisticConstant.DataType[] arrDataType = StatisticConstant.DataType.values();
        for (StatisticConstant.DataType dateType : arrDataType) {
            intervalMap.put(dateType.name(), timeValue);
        }
        if (appConfig != null) {
            applyUploadIntervals();
        }
    }

    /**
     * Copies each entry into a JSONObject, so values such as a nested JSONObject under "ext" stay
     * objects. Keys are cast to String; a JSONException is logged and the object built so far is
     * returned.
     */
    private static String mapToJson(Map targetSite) {
        JSONObject jsonObject = new JSONObject();
        try {
            Set entries = targetSite.entrySet();
            for (Object obj : entries) {
                Map.Entry entry = (Map.Entry) obj;
                jsonObject.put((String) entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            Logger.e(e.toString(), e);
        }
        return jsonObject.toString();
    }

    /**
     * Writes the start record (isAppStart true) to sa2_appStartTime or the end record to
     * sa2_appEndTime, replacing any earlier one of the same kind. The end record adds the exit
     * time "apet" and the extras; um, apstp and cm appear only when set. If building fails, the
     * stored record is an empty object.
     */
    private void saveStartData(boolean isAppStart) {
        Logger.d("saveAppstartData isStart = " + isAppStart);
        JSONObject jsonObject = new JSONObject();
        try {
            if (!isAppStart) {
                jsonObject.put("apet", TimeUtil.now());
                jsonObject.put("ext", new JSONObject(this.extras));
            }
            if (!TextUtils.isEmpty(userMark)) {
                jsonObject.put("um", this.userMark);
            }
            jsonObject.put("apst", this.startTime);
            if (!TextUtils.isEmpty(this.startType)) {
                jsonObject.put("apstp", this.startType);
            }
            if (!TextUtils.isEmpty(clientMode)) {
                jsonObject.put("cm", this.clientMode);
            }
        } catch (JSONException e) {
            Logger.e(e.toString(), e);
            jsonObject = new JSONObject();
        }
        if (isAppStart) {
            cacheStore.put("sa2_appStartTime", jsonObject.toString());
        } else {
            cacheStore.put("sa2_appEndTime", jsonObject.toString());
            // Clearing startTime lets the next onAppResume write a fresh start record; clearing
            // lastPage starts the next page chain with an empty furl.
            this.startTime = "";
            this.lastPage = "";
        }
    }

    /**
     * Returns the Android ID, or "" when it is empty, shorter than 15 characters, contains a
     * colon, or equals one of the listed repeated-digit values.
     */
    private static String readAndroidId(Context context) {
        String androidID = Settings.Secure.getString(context.getContentResolver(), "android_id");
        if (TextUtils.isEmpty(androidID)) {
            return "";
        }
        String[] invalidIds = new String[]{"000000000000000", "0000000000000000", "111111111111111", "1111111111111111"};
        if (androidID.length() < 15 || androidID.contains(":") || Arrays.asList(invalidIds).contains(androidID)) {
            androidID = "";
        }
        return androidID;
    }


    /**
     * Serializes an outgoing item as "t=<t>&biz=<biz>&sys=<sys>" with no escaping. If any of the
     * three is empty the result is just "t=", which parseQuery turns into an empty map that
     * restoreSendQueue discards.
     */
    private static String buildQuery(Map sendData) {
        StringBuilder sb = new StringBuilder();
        sb.append("t=");
        String t = (String) sendData.get("t");
        String biz = (String) sendData.get("biz");
        String sys = (String) sendData.get("sys");
        if (!(TextUtils.isEmpty(t) || TextUtils.isEmpty(biz) || TextUtils.isEmpty(sys))) {
            sb.append(t);
            sb.append("&biz=");
            sb.append(biz);
            sb.append("&sys=");
            sb.append(sys);
        }
        return sb.toString();
    }


    /**
     * Wraps a single JSON object string into a one-element array string. Empty input gives "" and
     * unparsable input gives "[]".
     */
    private static String wrapAsJsonArray(String saveObj) {
        if (saveObj.length() <= 0) {
            return "";
        }
        JSONArray array = new JSONArray();
        try {

            JSONObject jObj = new JSONObject(saveObj);
            array.put(jObj);
        } catch (JSONException e) {
            Logger.e(e.toString(), e);
        }
        return array.toString();
    }

    /**
     * Clears the flag before rebuilding so a later setter can raise it again. init checks the
     * persisted sysData at the next start to decide whether leftover records must be moved to the
     * send queue.
     */
    private void refreshSysDataIfNeeded() {
        if (needUpdate) {
            needUpdate = false;
            refreshNetworkType();
            buildSysData();
            cacheStore.put("sa2_cacheSysData", sysData);
        }
    }

    /**
     * Completes a native page. It finds the entry pushed by the matching onResume, merges it with
     * the pause data (pause values win), adds the end time "ot" and ext, and appends the result to
     * sa2_page. Any open H5 page is filed first.
     */
    private void recordPageOnPause(Map map, Map extra) {
        Logger.d("pageinfo---onPause---start--");
        if (pendingPageInfo != null) {

            saveH5PageInfo();
        }
        Logger.d(map.toString());

        String pageEndT = TimeUtil.now();
        Map valueMap = new HashMap();
        int removeNum = -1;
        // Every stack entry with the same curl is written, but only the last matching index is
        // removed. A pause with no matching resume writes nothing.
        for (int i = 0; i < pageStack.size(); i++) {
            Map tmpMap = (Map) pageStack.get(i);
            if (map.get("curl").equals(tmpMap.get("curl"))) {
                valueMap.putAll(tmpMap);
                valueMap.putAll(map);
                valueMap.put("ot", pageEndT);
                if (extra != null && extra.size() > 0) {
                    JSONObject jsonObject = new JSONObject(extra);
                    valueMap.put("ext", jsonObject);
                }
                String page = StatisticManager.mapToJson(valueMap);
                cacheStore.append("sa2_page", page);
                removeNum = i;
            }
        }
        if (removeNum >= 0) {
            pageStack.remove(removeNum);
            Logger.d("pageNumber--" + this.pageNumber);
        }
        Logger.d("pageinfo---onPause---end--");
    }

    /**
     * Reverse of buildQuery: the type sits between "t=" and the first "&biz=", biz runs to the
     * last "&sys=", and sys is the rest. The offsets 2 and 5 are the lengths of "t=" and of each
     * marker. Malformed input, including "&sys=" before "&biz=", gives an empty map.
     */
    private static Map parseQuery(String sendData) {
        HashMap obj = new HashMap();
        if (sendData.startsWith("t=")) {
            int index = sendData.indexOf("&biz=");
            int sysIndex = sendData.lastIndexOf("&sys=");
            if (index > 0 && sysIndex > 0) {
                try {

                    obj.put("t", sendData.substring(2, index));
                    obj.put("biz", sendData.substring(index + 5, sysIndex));
                    obj.put("sys", sendData.substring(sysIndex + 5));
                } catch (Exception ex) {
                    return new HashMap();
                }
            }
        }
        return obj;
    }

    /**
     * useHttps 0 means http; any other value selects https.
     */
    private boolean isHttps() {
        return useHttps != 0;
    }

    /**
     * Rebuilds pendingData from every type that is due now. Each due type's cache key is read,
     * split into batches of 20, turned into one outgoing item per batch, and then emptied. Keys of
     * types not yet due keep growing until their turn.
     */
    private void loadCachedData() {
        pendingData = new ArrayList();
        String tmpStr;
        if (isTimeToSend(StatisticConstant.DataType.ONPAUSE)) {
            tmpStr = cacheStore.get("sa2_page");
            if (!TextUtils.isEmpty(tmpStr)) {
                hasPendingData = true;
                List pageArr = StatisticManager.splitJsonBatches(tmpStr, "!#@#!");
                for (Object page : pageArr) {
                    addBizItem(StatisticConstant.DataType.ONPAUSE, (String) page);
                }
                // Emptied right after batching, so the same records are not picked up again on a
                // later due tick.
                cacheStore.put("sa2_page", "");
            }
        }
        if (isTimeToSend(StatisticConstant.DataType.CLICK)) {
            tmpStr = cacheStore.get("sa2_click");
            if (!TextUtils.isEmpty(tmpStr)) {
                hasPendingData = true;
                List pageArr = StatisticManager.splitJsonBatches(tmpStr, "!#@#!");
                for (Object page : pageArr) {
                    addBizItem(StatisticConstant.DataType.CLICK, (String) page);
                }
                cacheStore.put("sa2_click", "");
            }
        }
        if (isTimeToSend(StatisticConstant.DataType.SERACH)) {
            tmpStr = cacheStore.get("sa2_search");
            if (!TextUtils.isEmpty(tmpStr)) {
                hasPendingData = true;
                List pageArr = StatisticManager.splitJsonBatches(tmpStr, "!#@#!");
                for (Object page : pageArr) {
                    addBizItem(StatisticConstant.DataType.SERACH, (String) page);
                }
                cacheStore.put("sa2_search", "");
            }
        }
        if (isTimeToSend(StatisticConstant.DataType.REGISTER)) {
            tmpStr = cacheStore.get("sa2_register");
            if (!TextUtils.isEmpty(tmpStr)) {
                hasPendingData = true;
                List pageArr = StatisticManager.splitJsonBatches(tmpStr, "!#@#!");
                for (Object page : pageArr) {
                    addBizItem(StatisticConstant.DataType.REGISTER, (String) page);
                }
                cacheStore.put("sa2_register", "");
            }
        }
        if (isTimeToSend(StatisticConstant.DataType.EXPOSURE)) {
            tmpStr = cacheStore.get("sa2_exposure");
            if (!TextUtils.isEmpty(tmpStr)) {
                hasPendingData = true;
                List pageArr = StatisticManager.splitJsonBatches(tmpStr, "!#@#!");
                for (Object page : pageArr) {
                    addBizItem(StatisticConstant.DataType.EXPOSURE, (String) page);
                }
                cacheStore.put("sa2_exposure", "");
            }
        }
        if (isTimeToSend(StatisticConstant.DataType.CUSTOMEEVENT)) {
            tmpStr = cacheStore.get("sa2_customevent");
            if (!TextUtils.isEmpty(tmpStr)) {
                hasPendingData = true;
                List pageArr = StatisticManager.splitJsonBatches(tmpStr, "!#@#!");
                for (Object page : pageArr) {
                    addBizItem(StatisticConstant.DataType.CUSTOMEEVENT, (String) page);
                }
                cacheStore.put("sa2_customevent", "");
            }
        }
        if (isTimeToSend(StatisticConstant.DataType.PLAY)) {
            tmpStr = cacheStore.get("sa2_play");
            if (!TextUtils.isEmpty(tmpStr)) {
                hasPendingData = true;
                List pageArr = StatisticManager.splitJsonBatches(tmpStr, "!#@#!");
                for (Object page : pageArr) {
                    addBizItem(StatisticConstant.DataType.PLAY, (String) page);
                }
                cacheStore.put("sa2_play", "");
            }
        }
        if (isTimeToSend(StatisticConstant.DataType.APPSTARTTIME)) {
            tmpStr = cacheStore.get("sa2_appStartTime");
            if (!TextUtils.isEmpty(tmpStr)) {
                hasPendingData = true;
                Logger.w("startTime = " + tmpStr);
                // The start record is a single object, so it is wrapped as a one-element array
                // instead of being split.
                String startTimeJson = StatisticManager.wrapAsJsonArray(tmpStr);
                addBizItem(StatisticConstant.DataType.APPSTARTTIME, startTimeJson);
                cacheStore.remove("sa2_appStartTime");
            }
        }
        // The end-time record is taken whenever present, with no interval check.
        tmpStr = cacheStore.get("sa2_appEndTime");
        if (!TextUtils.isEmpty(tmpStr)) {
            hasPendingData = true;
            String exitTimeJson = StatisticManager.wrapAsJsonArray(tmpStr);
            addBizItem(StatisticConstant.DataType.APPENDTIME, exitTimeJson);
            cacheStore.remove("sa2_appEndTime");
        }
        // Page-in records come from onResume and trackPageInfo. Unlike most keys, this one is
        // removed rather than set to "".
        if (isTimeToSend(StatisticConstant.DataType.PAGEIN)) {
            tmpStr = cacheStore.get("sa2_page_new");
            if (!TextUtils.isEmpty(tmpStr)) {
                hasPendingData = true;
                List pageArr = StatisticManager.splitJsonBatches(tmpStr, "!#@#!");
                for (Object page : pageArr) {
                    addBizItem(StatisticConstant.DataType.PAGEIN, (String) page);
                }
                cacheStore.remove("sa2_page_new");
            }
        }
    }

    /**
     * Persists one query string in the send queue. sa2_sendQueue holds a comma-separated list of
     * keys sa2_send_id_N, each key holds one record, and the new key takes the last key's number
     * plus one. Example: an empty queue stores the record as sa2_send_id_1.
     */
    final void enqueueToSend(String sendData) {
        if (TextUtils.isEmpty(sendData)) {
            return;
        }
        String oldValue = this.cacheStore.get("sa2_sendQueue");
        if (TextUtils.isEmpty(oldValue)) {
            this.cacheStore.put("sa2_sendQueue", "sa2_send_id_1");
            this.cacheStore.put("sa2_send_id_1", sendData);
            this.cacheStore.commit();
            return;
        }
        Logger.d(oldValue);
        try {
            String[] oldData = oldValue.split(",");
            String[] end = oldData[oldData.length - 1].split("_");
            int toSaveNum = Integer.parseInt(end[end.length - 1]);
            String orignKey = "";
            String removeKey = "";
            // With more than 50 keys the oldest is removed before the new one is added, so the
            // list stays at 51: keys 3 to 53 become keys 4 to 54. With exactly 50 keys the new one
            // is simply added, giving 51.
            if (oldData.length > this.maxQueueSize) {
                String[] first = oldData[0].split("_");
                int start = Integer.parseInt(first[first.length - 1]);
                this.cacheStore.remove("sa2_send_id_" + String.valueOf(start));
                toSaveNum++;
                orignKey = "sa2_send_id_" + String.valueOf(start) + ",";
                removeKey = "sa2_send_id_" + String.valueOf(toSaveNum);
            } else {
                toSaveNum++;
                removeKey = "sa2_send_id_" + String.valueOf(toSaveNum);
            }
            // replace strips the evicted key together with its trailing comma from the list text.
            String sendqueue = (oldValue + "," + removeKey).replace(orignKey, "");
            this.cacheStore.put("sa2_sendQueue", sendqueue);
            this.cacheStore.put(removeKey, sendData);
            this.cacheStore.commit();
        } catch (Throwable e) {
            this.cacheStore.remove("sendQueue");
        }
    }

    /**
     * Requires pendingPageInfo to be non-null. It stamps the end time, files the H5 page under
     * sa2_page so it is uploaded with the ONPAUSE type, and closes the page.
     */
    private void saveH5PageInfo() {
        Logger.i("pageinfo---saveH5PageInfo---start--");
        String pageEndT = TimeUtil.now();
        pendingPageInfo.put("ot", pageEndT);
        cacheStore.append("sa2_page", StatisticManager.mapToJson(pendingPageInfo));
        pendingPageInfo = null;
        Logger.i("pageinfo---saveH5PageInfo---end--");
    }

    /**
     * Returns the scheme plus the host cached for the current environment, or "" when none is
     * cached. When the config flag is empty and the device is online, it first fetches app config
     * through RequestSender, applies its upload intervals and caches the three environment URLs.
     * The flag becomes "1" only after appConfig was read, and init resets it, so config is fetched
     * again in each process.
     */
    final String getBaseUrl() {
        String url = "";
        if (TextUtils.isEmpty(cacheStore.get("sa2_initconfigflag")) && refreshNetworkType()) {

            JSONObject jo = RequestSender.getInstance().fetchJson(isHttps(), this.environment, this.appKey);
            if (jo != null) {
                try {
                    appConfig = jo.getJSONObject("appConfig");
                    if (appConfig != null) {

                        Logger.w(appConfig.toString());
                        applyUploadIntervals();
                        String sitUrl = appConfig.optString("log.url.sit");
                        if (!TextUtils.isEmpty(sitUrl)) {
                            cacheStore.put("sa2_sitUrl", sitUrl);
                        }
                        String prdUrl = appConfig.optString("log.url.prd");
                        if (!TextUtils.isEmpty(prdUrl)) {
                            cacheStore.put("sa2_prdUrl", prdUrl);
                        }
                        String preUrl = appConfig.optString("log.url.pre");
                        if (!TextUtils.isEmpty(preUrl)) {
                            cacheStore.put("sa2_preUrl", preUrl);
                        }
                        cacheStore.put("sa2_initconfigflag", "1");
                    }
                    // The sdkConfig lookup only checks that the key is present. When it is absent
                    // the call throws, the catch sets appConfig back to null, and the URLs and
                    // flag already cached stay.
                    jo.getJSONObject("sdkConfig");
                } catch (JSONException e) {
                    this.appConfig = null;
                    Logger.e(e.toString(), e);
                }
            }
        }
        StringBuffer urlSb = new StringBuffer(isHttps() ? "https://" : "http://");

        // Environments 0, 1 and 2 pick the cached sit, production and pre-production host. Any
        // other value leaves url empty, and the method returns "".
        switch (this.environment) {
            case 0: {
                url = this.cacheStore.get("sa2_sitUrl");

            }
            break;
            case 1: {
                url = this.cacheStore.get("sa2_prdUrl");

            }
            break;
            case 2: {
                url = this.cacheStore.get("sa2_preUrl");
            }
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        urlSb.append(url);
        return urlSb.toString();
    }

    /**
     * Reads nine server keys in a fixed order and maps each index to one DataType; only positive
     * values replace the interval. Example: "upload.interval.event" of 30 sets CLICK to 30 ticks.
     * Types with no key here, such as APPENDTIME and ONRESUME, keep the default. Requires
     * appConfig to be non-null.
     */
    private void applyUploadIntervals() {

        String[] keys = new String[]{"upload.interval.access", "upload.interval.event", "upload.interval.search", "upload.interval.exposure", "upload.interval.custom", "upload.interval.play", "upload.interval.launchstart", "upload.interval.accessing", "upload.interval.register"};

        for (int i = 0; i < keys.length; i++) {
            long value = appConfig.optLong(keys[i], 0L);
            if (value > 0L) {
                Map targetIntervalMap = null;
                StatisticConstant.DataType key = null;
                switch (i) {
                    case 0:
                        targetIntervalMap = this.intervalMap;
                        key = StatisticConstant.DataType.ONPAUSE;
                        break;
                    case 1:
                        targetIntervalMap = this.intervalMap;
                        key = StatisticConstant.DataType.CLICK;
                        break;
                    case 2:
                        targetIntervalMap = this.intervalMap;
                        key = StatisticConstant.DataType.SERACH;
                        break;
                    case 3:
                        targetIntervalMap = this.intervalMap;
                        key = StatisticConstant.DataType.EXPOSURE;
                        break;
                    case 4:
                        targetIntervalMap = this.intervalMap;
                        key = StatisticConstant.DataType.CUSTOMEEVENT;
                        break;
                    case 5:
                        targetIntervalMap = this.intervalMap;
                        key = StatisticConstant.DataType.PLAY;
                        break;
                    case 6:
                        targetIntervalMap = this.intervalMap;
                        key = StatisticConstant.DataType.APPSTARTTIME;
                        break;
                    case 7:
                        targetIntervalMap = this.intervalMap;
                        key = StatisticConstant.DataType.PAGEIN;
                        break;
                    case 8:
                        targetIntervalMap = this.intervalMap;
                        key = StatisticConstant.DataType.REGISTER;
                        break;
                }
                if (targetIntervalMap == null) continue;
                targetIntervalMap.put(key.name(), value);
            }
        }
    }


    /**
     * Lazily fetches the telephony service through context, so init must have run.
     */
    private TelephonyManager getTelephonyManager() {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    @Override
    public final void onSuccess() {
        Logger.w("responseSucce");

    }

    /**
     * Called by RequestSender for a record whose send failed. The record is re-stored in the send
     * queue and replayed by restoreSendQueue on the next sendData that finds due data. The map
     * must carry t, biz and sys, or only "t=" is stored.
     */
    @Override
    public final void onFailure(Map map) {
        Logger.w("responseError");
        enqueueToSend(StatisticManager.buildQuery(map));
    }


    /**
     * Returns the app's versionName, or "" if the lookup throws.
     */
    private String getAppVersionName() {
        String versionName = "";
        try {
            if (packageManager == null) {
                this.packageManager = context.getPackageManager();
            }
            PackageInfo pi = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }


    /**
     * Builds sysData from the app key, user IDs, app version, MAC, device and network fields and
     * session ID, plus an ext block of hardware and carrier details. With an empty appKey it stays
     * "" and uploads are skipped. The MAC and IMEI are looked up lazily, and the IMEI is persisted
     * under sa2_initimei once found.
     */
    private void buildSysData() {
        sysData = "";
        JSONObject retJson = new JSONObject();
        try {
            if (TextUtils.isEmpty(appKey)) {
                sysData = "";
                return;
            }
            retJson.put("i", appKey);
            String version = "2.0.5.1";
            retJson.put("v", version);
            if (!TextUtils.isEmpty(snId)) {
                retJson.put("snid", snId);
            }
            if (!TextUtils.isEmpty(ppId)) {
                retJson.put("ppid", ppId);
            }
            if (!TextUtils.isEmpty(loginId)) {
                retJson.put("login_id", loginId);
            }

            retJson.put("logintp", loginType);
            if (!TextUtils.isEmpty(terminalType)) {
                retJson.put("ter", terminalType);
            }
            if (!TextUtils.isEmpty(channel)) {
                retJson.put("apcn", channel);
            }
            if (!TextUtils.isEmpty(sourceName)) {
                retJson.put("srcn", sourceName);
            }
            retJson.put("apv", appVersion);
            if (TextUtils.isEmpty(macAddress)) {
                this.macAddress = getMacAddress();
            }
            retJson.put("mac", macAddress);
            retJson.put("vid", deviceId);
            retJson.put("di", deviceInfo);
            Logger.w("connectType = " + networkType);
            retJson.put("nt", networkType);

            retJson.put("os", osVersion);

            if (!TextUtils.isEmpty(phoneNumber)) {
                retJson.put("phn", phoneNumber);
            }

            // If no session exists yet, one is generated from deviceId here.
            if (TextUtils.isEmpty(sessionId)) {
                sessionId = SessionUtil.generateSessionId(deviceId);
            }
            retJson.put("sid", sessionId);
            if (!TextUtils.isEmpty(userType)) {
                retJson.put("utp", userType);
            }

            if (extraParams == null) {
                extraParams = new HashMap();
            }
            imeiId = cacheStore.get("sa2_initimei");
            if (TextUtils.isEmpty(imeiId)) {

                imeiId = readDeviceId(context);
                Logger.w("1->imeiID = " + imeiId);
                if (TextUtils.isEmpty(imeiId)) {
                    imeiId = null;
                } else {

                    cacheStore.put("sa2_initimei", imeiId);
                }
            }
            // Empty IDs go into ext as null rather than "".
            if (TextUtils.isEmpty(androidId)) {
                androidId = null;
            }
            // login_mode and ppuid are removed first, so a cleared value disappears from ext. loc
            // is only ever added, so a location once set stays until it is replaced.
            if (extraParams.containsKey("login_mode")) {
                extraParams.remove("login_mode");
            }
            if (extraParams.containsKey("ppuid")) {
                extraParams.remove("ppuid");
            }
            if (!TextUtils.isEmpty(loginMode)) {
                extraParams.put("login_mode", loginMode);
            }
            if (!TextUtils.isEmpty(ppUid)) {
                extraParams.put("ppuid", ppUid);
            }
            if (!TextUtils.isEmpty(location)) {
                extraParams.put("loc", location);
            }
            extraParams.put("ram", ramSize);
            extraParams.put("cpuarch", cpuArch);
            extraParams.put("cpumodel", cpuModel);
            extraParams.put("sr", screenSize);
            extraParams.put("imid", imsi);
            extraParams.put("carrier", carrierName);
            extraParams.put("imei_id", imeiId);
            extraParams.put("Android_id", androidId);
            extraParams.put("brand", brand);
            retJson.put("ext", new JSONObject(extraParams));
            sysData = retJson.toString();
        } catch (JSONException e) {
            Logger.e(e.toString(), e);
        }
        Logger.d("SAData---sysdata:" + sysData);
    }

    /**
     * Moves every queued record back into pendingData. Each key in sa2_sendQueue is read, parsed
     * back into t, biz and sys, kept only when all three parts were found, and deleted; finally
     * the key list is emptied. Parsed entries come after the batches from loadCachedData.
     */
    private void restoreSendQueue() {
        String sendQueue = this.cacheStore.get("sa2_sendQueue");
        String[] idArray = sendQueue.split(",");
        for (String key : idArray) {
            String value = this.cacheStore.get(key);


            if (!TextUtils.isEmpty(value)) {
                Map obhj = StatisticManager.parseQuery(value);
                if (obhj != null && obhj.size() == 3) {
                    pendingData.add(obhj);
                }
            }
            this.cacheStore.remove(key);
        }
        this.cacheStore.put("sa2_sendQueue", "");
    }

    /**
     * Returns the cached MAC if there is one. Otherwise it reads the hardware address of interface
     * wlan0 and formats it as upper-case hex pairs joined by colons: bytes 0x0A and 0xFF give
     * "0A:FF". The address is cached only while Wi-Fi is enabled, and the method returns "" on
     * failure or when no address is found.
     */
    private String getMacAddress() {

        String address = cacheStore.get("sa2_initmac");

        if (!TextUtils.isEmpty(address)) {
            return address;
        }
        address = "";
        try {

            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {

                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        continue;
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {

                        res1.append(String.format("%02X:", b));

                    }
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    address = res1.toString();
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        boolean isWifiEnable = false;
        WifiManager wMan = null;
        if (context != null) {
            wMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            isWifiEnable = wMan.isWifiEnabled();
        }

        if (isWifiEnable) {

            cacheStore.put("sa2_initmac", address);
        }
        return address;
    }

    /**
     * Sets networkType from the active network and returns whether one is connected or connecting.
     * Mobile subtypes map to 2G, 3G, 4G for LTE, or unknown; Wi-Fi, Ethernet and other types get
     * their own labels. No network, a missing permission or any other exception gives false, with
     * networkType left at the no-network label.
     */
    private boolean refreshNetworkType() {
        this.networkType = noNetworkLabel;
        String tmpValue = "获取网络状态发送异常";
        try {
            ConnectivityManager conn = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
                return false;
            }
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE: {
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP: {
                            this.networkType = label3G;
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN: {
                            this.networkType = label2G;
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_LTE: {
                            this.networkType = label4G;
                            break;
                        }
                        default: {
                            this.networkType = labelUnknown;
                        }

                    }
                    return true;
                }
                case ConnectivityManager.TYPE_WIFI: {
                    this.networkType = labelWifi;
                    return true;
                }
                case ConnectivityManager.TYPE_ETHERNET: {
                    this.networkType = labelWired;
                    return true;
                }
                default: {
                    this.networkType = labelUnknown;
                    return true;
                }
            }

        } catch (SecurityException e) {
            tmpValue = "权限错误，请添加权限android.permission.ACCESS_NETWORK_STATE";
        } catch (Exception ignored) {
        }
        Logger.d(tmpValue);
        return false;
    }

    /**
     * Reads the first line of /proc/meminfo, whose second field is total memory in kB, and rounds
     * it to a coarse size label. Example: 3,800,000 kB gives ceil(3710.94) = 3711 MB, which falls
     * in the 4096 bucket, so "4096MB". Under 256 MB reports 256MB and under 1024 MB reports 512MB;
     * above 8192 MB or on a read failure the result is "".
     */
    private static String readTotalMemory() {
        String memTotal = null;
        try {

            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            String[] parts = bufferedReader.readLine().split("\\s+");
            memTotal = parts[1];
            bufferedReader.close();
        } catch (Exception e) {
            Logger.w(e.getMessage());
        }
        if (!TextUtils.isEmpty(memTotal)) {
            int memUnits = (int) Math.ceil(new Float(Float.valueOf(memTotal)
                    / (1024)).doubleValue());
            if (memUnits <= 0) {
                return "";
            }
            if (memUnits < 1024) {
                if (memUnits < 256) {
                    return 256 + "MB";
                }
                return 512 + "MB";
            }
            for (int i = 1; i < 9; i++) {
                int k = i * 1024;
                if (memUnits <= k) {

                    return k + "MB";
                }
            }
        }
        return "";
    }

    /**
     * Upload pass, and the order matters. sysData is refreshed and the due cached records are
     * loaded first; only if something was due is sysData rebuilt and the send queue replayed, so
     * queued records wait for a pass that has fresh data. Each item is sent with this object as
     * callback.
     */
    protected final synchronized void sendData() {
        refreshSysDataIfNeeded();
        loadCachedData();
        if (!hasPendingData) {
            return;
        }
        Logger.w("sendData() sendType = " + sendType);

        this.hasPendingData = false;
        buildSysData();
        restoreSendQueue();

        //拼接发送完整url
        String baseUrl = getBaseUrl();
        // An empty URL means config or network is missing. The main-thread handler gets message 0,
        // and pendingData is not cleared on this branch.
        if (TextUtils.isEmpty(baseUrl)) {
            Logger.w("无网络连接，不上报做缓存");
            handler.sendEmptyMessage(0);
        } else if (this.pendingData.size() > 0) {
            for (Object fileSendData : this.pendingData) {
                RequestSender.getInstance().send((Map) fileSendData, baseUrl, this);
            }
            this.pendingData.clear();
        } else {
            Logger.w("暂无采集数据，不上报");
        }

        // After a pass with sendType 2, the per-type caches and the page stack are wiped.
        this.clearUseCache();
    }

    /**
     * Only when sendType is 2, empties the page stack and the per-type cache keys. sa2_page_new
     * and the start and end records are not touched here; loadCachedData removes those when it
     * sends them.
     */
    private void clearUseCache() {
        if (this.sendType == 2) {
            this.pageStack.clear();
            this.cacheStore.put("sa2_useinfo", "");
            this.cacheStore.put("sa2_search", "");
            this.cacheStore.put("sa2_page", "");
            this.cacheStore.put("sa2_click", "");
            this.cacheStore.put("sa2_register", "");
            this.cacheStore.put("sa2_order", "");
            this.cacheStore.put("sa2_customevent", "");
            this.cacheStore.put("sa2_exposure", "");
            this.cacheStore.put("sa2_play", "");
        }
    }

    /**
     * 设置当前为正式或者测试环境
     *
     * @param environment 0为sit环境 1为生产环境 2为预生产环境
     */
    public final void setEnvironment(int environment) {
        // getBaseUrl reads it on its next call to pick the cached host.
        this.environment = environment;
    }

    /**
     * 是否使用 HTTPS发送
     *
     * @param https 0 为http 1为https
     */
    public final void setHttps(int https) {
        this.useHttps = https;
    }

    /**
     * 上传用户设置的分发渠道
     * 分发渠道
     */
    public final void setChannel(String channel) {

        // Marks sysData for a rebuild because the channel is sent as "apcn"; null is stored as "".
        this.needUpdate = true;
        if (TextUtils.isEmpty(channel)) {
            channel = "";
        }
        Logger.i("setChannel channel = " + channel);
        this.channel = channel;
    }

    /**
     * 上传用户设置终端设备类型
     * 终端类型
     */
    public final void setTerminalType(String terminalVersion) {

        // Marks sysData for a rebuild because the terminal type is sent as "ter"; null is stored
        // as "".
        this.needUpdate = true;
        if (TextUtils.isEmpty(terminalVersion)) {
            terminalVersion = "";
        }
        Logger.i("setTerminalType setTerminalType = " + terminalVersion);
        this.terminalType = terminalVersion;
    }

    /**
     * 设置用户ID。
     *
     * @param snMemberId 会员ID
     * @param ppId       ppid
     * @param loginId    登录ID
     */
    public final void setSnId(String snMemberId, String ppId, String loginId) {

        this.needUpdate = true;
        // Login type is "1" when any of the three IDs is non-empty, else "0", and nulls are stored
        // as "". Example: setSnId(null, "", "abc") gives logintp "1".
        this.loginType = (TextUtils.isEmpty(snMemberId) && TextUtils.isEmpty(ppId) && TextUtils.isEmpty(loginId)) ? "0" : "1";
        this.snId = snMemberId == null ? "" : snMemberId;
        this.ppId = ppId == null ? "" : ppId;
        this.loginId = loginId == null ? "" : loginId;
        Logger.d("setSNId snmemberId = " + snMemberId);
        Logger.d("setSNId ppid = " + ppId);
        Logger.d("setSNId loginId = " + loginId);
    }

    /**
     * 设置startTime type
     */
    public final void setStartType(String type) {

        // The start type goes into the start and end records, not sysData, so needUpdate is left
        // alone.
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
        Logger.i("setStartType type = " + type);
        this.startType = type;
    }

    /**
     * 设置AppKey
     *
     * @param appKey AppKey
     */
    public final void setAppKey(String appKey) {

        // An empty appKey keeps sysData empty, which stops uploads. The page-in paths also pass it
        // to SessionUtil.isAppKeyValid before caching page-in records.
        this.needUpdate = true;
        if (TextUtils.isEmpty(appKey)) {
            appKey = "";
        }
        this.appKey = appKey;
        Logger.i("setAppName appKey = " + appKey);
    }

    /**
     * 是否开启debug模式
     *
     * @param isDebug
     */
    public final void setDebugEnabled(boolean isDebug) {
        this.debugEnabled = isDebug;
        // Also sets the shared DebugConfig.debug flag.
        DebugConfig.debug = isDebug;
    }

    /**
     * 上报类型*
     */
    public final void setSendType(final int type) {

        // Stored first, then a SendTypeTask is queued on the worker thread.
        this.sendType = type;
        this.submitTask(new SendTypeTask(this));
    }

    /**
     * 应用回到前台
     */
    public final void onAppResume() {
        // Only the first resume after a background period restarts the timer, if it is missing,
        // and may open a new session. Example: exit at 0 s and resume at 20 s keeps the session
        // and page numbers; resume at 31 s generates a new session, resets pageNumber and marks
        // sysData for a rebuild.
        Logger.w("bgFlag = 0" + inBackground);
        if (inBackground) {
            Logger.w("bgFlag = 1" + inBackground);
            inBackground = false;
            if (this.timer == null || this.timerTask == null) {

                this.startUploadTimer(this.uploadInterval);
            }
            long curTime = System.currentTimeMillis();
            if (curTime - this.lastExitTime > 30000L) {

                this.needUpdate = true;
                this.sessionId = SessionUtil.generateSessionId(this.deviceId);
                Logger.d("setSessionID--called:" + this.sessionId);
                this.pageNumber = 0;
            }
        }
        // A start record is written once per foreground stretch. When the config flag is empty,
        // config loading is queued on the worker thread.
        if (TextUtils.isEmpty(this.startTime)) {
            this.startTime = TimeUtil.now();
            this.saveStartData(true);
            if (TextUtils.isEmpty(this.cacheStore.get("sa2_initconfigflag"))) {
                this.submitTask(new InitConfigTask(this));
            }
        }
    }

    /**
     * 应用退到后台
     */
    public final void onAppExit() {
        // Files any open H5 page and persists sysData on every call. The rest runs once per
        // foreground stretch: record the exit time for the 30-second check, write the end record,
        // stop the timer, and switch to sendType 2 so the next pass sends every type.
        Logger.w(" save sys  isUpdate = " + this.needUpdate);
        if (this.pendingPageInfo != null) {

            this.saveH5PageInfo();
        }
        this.refreshSysDataIfNeeded();
        if (!this.inBackground) {
            this.inBackground = true;
            this.lastExitTime = System.currentTimeMillis();
            this.saveStartData(false);
            this.stopTimer();
            this.setSendType(2);
        }
    }

    /**
     * 设置上传间隔并启动定时器
     */
    public final void startUploadTimer(long interval) {
        // Clamps the interval: 0, negative values or values above 120 become 120, so 60 stays 60
        // and 300 becomes 120.
        if (interval <= 0L || interval > 120L) {
            this.uploadInterval = 120L;
        } else {
            this.uploadInterval = interval;
        }
        // The old timer is stopped first, so only one runs; updateIntervals then resets the
        // per-type intervals to this value.
        this.stopTimer();
        this.updateIntervals(this.uploadInterval);
        this.timer = new Timer();
        this.timerTask = new UploadTimerTask(this);
        // UploadTimerTask first runs after one second and then every second.
        this.timer.schedule(this.timerTask, 1000L, 1000L);
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        // Resetting tickCount restarts the interval counting when a new timer starts.
        this.tickCount = 1;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }

    /**
     * 按类型记录数据
     */

    public final void trackByType(StatisticConstant.DataType type, String task, Map newObj,
                                  Map extra) {

        // Entry point for most events. newObj and extra are copied so the caller's maps are not
        // changed, a non-empty task is added to ext as "sdknm", and a null newObj is ignored.
        // Types not listed below do nothing.
        Logger.d("setTypeParams type = " + type.name());
        String userMarkK = "um";
        if (newObj == null) {
            Logger.w("map数据为空，请检查传参！");
            return;
        }
        String keyPageUrl;
        String keyPageName;
        String keyRemark;
        Map tmpMap = new HashMap();
        tmpMap.putAll(newObj);
        Map tmpExtra = new HashMap();
        if (extra != null) {
            tmpExtra.putAll(extra);
        }
        if (!TextUtils.isEmpty(task)) {
            String taskDesc = task;
            tmpExtra.put("sdknm", taskDesc);
        }
        switch (type) {
            case ONRESUME: {
                tmpMap.put("viewtp", NewStatistics.platform);
                Logger.d("pageinfo---onResume---start--");
                if (this.pendingPageInfo != null) {

                    this.saveH5PageInfo();
                }
                Logger.d(tmpMap.toString());
                if (tmpMap.size() > 0) {

                    keyPageUrl = (String) tmpMap.get("curl");
                    Logger.w(" pageName= " + keyPageUrl);

                    boolean isPageFront = false;
                    // An empty curl, or a curl equal to the page on top of the stack, is ignored,
                    // so a repeated resume of the same page records nothing.
                    if (TextUtils.isEmpty(keyPageUrl)) {

                        isPageFront = true;
                    } else {
                        if (this.pageStack != null && this.pageStack.size() > 0) {
                            Map pageData = (Map) this.pageStack.get(this.pageStack.size() - 1);
                            String lastPage = (String) pageData.get("curl");
                            if (!TextUtils.isEmpty(lastPage)) {
                                isPageFront = keyPageUrl.equals(lastPage);
                            }
                        }
                    }
                    if (isPageFront) {
                        return;
                    }

                    if (tmpExtra.size() > 0) {
                        JSONObject jobect = new JSONObject(tmpExtra);
                        tmpMap.put("ext", jobect);
                    }
                    tmpMap.put("it", TimeUtil.now());
                    tmpMap.put("furl", this.lastPage);
                    keyPageName = "sec";
                    // The page number is raised before it is stored as "sec", so the first page of
                    // a session gets 1.
                    ++this.pageNumber;
                    tmpMap.put(keyPageName, this.pageNumber + "");
                    Map cachePageData = new HashMap();
                    cachePageData.putAll(tmpMap);

                    boolean appKeyValid = SessionUtil.isAppKeyValid(this.appKey);

                    // The page-in record is cached only for a valid app key, but the page is
                    // pushed on the stack either way, so its pause can still be completed.
                    if (appKeyValid) {
                        String cacheStr = StatisticManager.mapToJson(tmpMap);

                        this.cacheStore.append("sa2_page_new", cacheStr);
                    }
                    this.pageStack.add(cachePageData);
                    this.lastPage = keyPageUrl;
                } else {
                    Logger.w("pageinfo---onResume- 数据有误");
                }
                Logger.d("pageinfo---onResume---end--");
                break;
            }
            case ONPAUSE: {
                tmpMap.put("viewtp", NewStatistics.platform);
                recordPageOnPause(tmpMap, tmpExtra);
                break;
            }
            case CLICK: {
                tmpMap.put("viewtp", NewStatistics.platform);
                trackClick(tmpMap, tmpExtra);
                break;
            }
            case PLAY: {
                tmpMap.put("viewtp", NewStatistics.platform);
                trackPlay(tmpMap, tmpExtra);
                break;
            }
            case REGISTER: {
                Logger.d("Static---setRegistr---start--");
                // Register records carry neither the extra map, the task nor viewtp, only the
                // fields given plus "ct" and "sec".
                if (tmpMap.size() > 0) {

                    keyRemark = "ct";
                    tmpMap.put(keyRemark, TimeUtil.now());
                    tmpMap.put("sec", this.pageNumber + "");
                    keyPageName = StatisticManager.mapToJson(tmpMap);
                    this.cacheStore.append("sa2_register", keyPageName);
                } else {
                    Logger.w("-setRegistr- 必传字段有误");
                }
                Logger.d("Static---setRegistr---end--");
                break;
            }
            case SERACH: {
                Logger.d("Static---setSearch---start--");
                // userMarkK is reused as the key name for um, then ext, ct and sec. Search records
                // carry the user mark; click, exposure and custom records do not.
                if (tmpMap.size() > 0) {
                    String r;
                    if (!TextUtils.isEmpty(this.userMark)) {

                        tmpMap.put(userMarkK, this.userMark);
                    }
                    if (tmpExtra.size() > 0) {

                        userMarkK = "ext";
                        JSONObject jobect = new JSONObject(tmpExtra);
                        tmpMap.put(userMarkK, jobect);
                    }
                    userMarkK = "ct";
                    tmpMap.put(userMarkK, TimeUtil.now());
                    userMarkK = "sec";
                    r = this.pageNumber + "";
                    tmpMap.put(userMarkK, r);
                    r = StatisticManager.mapToJson(tmpMap);
                    this.cacheStore.append("sa2_search", r);
                } else {
                    Logger.w("-setSearch- 必传字段有误");
                }
                Logger.d("Static---setSearch---end--");
                break;
            }
            case CUSTOMEEVENT: {

                // Custom events get no viewtp.
                this.trackCustomEvent(tmpMap, tmpExtra);

                break;
            }
            case EXPOSURE: {
                Logger.d("Static---setExposure---start--");
                if (tmpMap.size() > 0) {

                    if (tmpExtra.size() > 0) {
                        tmpMap.put("ext", new JSONObject(tmpExtra));
                    }
                    tmpMap.put("ct", TimeUtil.now());
                    tmpMap.put("sec", this.pageNumber + "");
                    keyPageName = StatisticManager.mapToJson(tmpMap);
                    this.cacheStore.append("sa2_exposure", keyPageName);
                } else {
                    Logger.w("-setExposure- 数据有误");
                }
                Logger.d("Static---setExposure---end--");
                break;
            }

            case PLAYONLINE: {
                tmpMap.put("viewtp", NewStatistics.platform);
                // Play-online records skip the per-type cache and are sent at once through the
                // worker thread.
                trackPlayOnline(tmpMap, tmpExtra);
                break;
            }

        }
    }

    /**
     * Adds ext, um, ct and sec to the given map itself and appends it to sa2_play; an empty map is
     * only logged.
     */
    public final void trackPlay(Map map, Map extra) {
        Logger.d("Static---setPlay---start--");
        if (map.size() > 0) {
            if (extra != null && extra.size() > 0) {
                JSONObject jobect = new JSONObject(extra);
                map.put("ext", jobect);
            }
            if (!TextUtils.isEmpty(userMark)) {
                map.put("um", userMark);
            }
            map.put("ct", TimeUtil.now());
            map.put("sec", pageNumber + "");
            String des = mapToJson(map);
            cacheStore.append("sa2_play", des);
        } else {
            Logger.w("-setPlay- 数据有误");
        }
        Logger.d("Static---setPlay---end--");
    }

    /**
     * Sends one play-online record on its own instead of waiting for a timer pass. When offline or
     * without a base URL, the record goes into the send queue. No callback is passed, so a failed
     * online send does not come back through onFailure.
     */
    final synchronized void sendPlayOnline(String sendStat) {
        String baseUrl = getBaseUrl();
        buildSysData();

        if (TextUtils.isEmpty(sendStat)) {
            Logger.w("send playOnlineinfo data blank ");
            return;
        }

        sendStat = StatisticManager.wrapAsJsonArray(sendStat);

        int dataType = StatisticConstant.DataType.PLAYONLINE.ordinal();
        Map<String, String> map = new HashMap<>();
        // If sysData or the record is empty, the map stays empty.
        if (!TextUtils.isEmpty(sysData) && !TextUtils.isEmpty(sendStat)) {
            map.put("t", String.valueOf(dataType));
            map.put("biz", sendStat);
            map.put("sys", sysData);
        }
        boolean isConnected = refreshNetworkType();
        if (isConnected && !TextUtils.isEmpty(baseUrl)) {
            RequestSender.getInstance().send(map, baseUrl, null);
        } else {
            enqueueToSend(StatisticManager.buildQuery(map));
        }
    }


    /**
     * Stamps the map with ext, ct and sec and hands its JSON to a PlayOnlineTask on the worker
     * thread.
     */
    public final void trackPlayOnline(Map map, Map extra) {
        Logger.d("Static---setPlayOnline---start--");
        if (map.size() > 0) {
            if (extra != null && extra.size() > 0) {
                JSONObject jobect = new JSONObject(extra);
                map.put("ext", jobect);
            }
            map.put("ct", TimeUtil.now());
            map.put("sec", pageNumber + "");
            String des = mapToJson(map);
            submitTask(new PlayOnlineTask(this, des));
        } else {
            Logger.w("-setPlayOnline- 数据有误");
        }
        Logger.d("Static---setPlayOnline---end--");
    }

    /**
     * Opens an H5 page after filing any earlier one. The map's curl goes into pageurl, while its
     * pn becomes the record's curl and the next furl, and a page-in copy is cached at once. An
     * empty map or a missing curl opens nothing.
     */
    public final void trackPageInfo(Map map) {

        Logger.d("pageinfo---onPageInfo---start--");
        if (pendingPageInfo != null) {
            this.saveH5PageInfo();
        }
        if (map.size() > 0) {
            String pageUrl = (String) map.get("curl");
            if (TextUtils.isEmpty(pageUrl)) {
                return;
            }
            pendingPageInfo = new HashMap();
            pendingPageInfo.put("pageurl", pageUrl);
            String pageStartT = TimeUtil.now();
            pendingPageInfo.put("it", pageStartT);
            String curUrl = (String) map.get("pn");
            pendingPageInfo.put("curl", curUrl);
            pendingPageInfo.put("furl", this.lastPage);
            this.lastPage = curUrl;
            ++pageNumber;
            pendingPageInfo.put("sec", pageNumber + "");
            pendingPageInfo.put("viewtp", map.get("viewtp"));
            boolean isAppKeyValid = SessionUtil.isAppKeyValid(appKey);
            if (isAppKeyValid) {
                this.cacheStore.append("sa2_page_new", StatisticManager.mapToJson(pendingPageInfo));
            }
            map.get("ext");
            // The ad type is added after the page-in copy was written, so only the completed
            // record in sa2_page carries it.
            String adTypeStr = TimeUtil.getExtraInfo().get("_snadtp");
            if (!TextUtils.isEmpty(adTypeStr)) {
                Map adExtDefaultMap = new HashMap();
                adExtDefaultMap.put("adtype", adTypeStr);

                pendingPageInfo.put("ext", new JSONObject(adExtDefaultMap));
            }
        } else {
            Logger.w("pageinfo---onPageInfo- 数据有误");
        }
        Logger.d("pageinfo---onPageInfo---end--");
    }

    /**
     * 记录点击事件
     *
     * @param map
     * @param extra
     */
    public final void trackClick(Map map, Map extra) {
        // Adds ext, ct and sec to the given map itself and appends it to sa2_click; an empty map
        // is only logged.
        Logger.d("Static---setClick---start--");
        if (map.size() > 0) {
            if (extra != null && extra.size() > 0) {
                JSONObject jobect = new JSONObject(extra);
                map.put("ext", jobect);
            }
            map.put("ct", TimeUtil.now());
            map.put("sec", pageNumber + "");
            String des = StatisticManager.mapToJson(map);
            cacheStore.append("sa2_click", des);
        } else {
            Logger.w("-setClick- 数据有误");
        }
        Logger.d("Static---setClick---end--");
    }

    /**
     * 开发者定义事件
     *
     * @param newObj
     * @param extra
     */
    public final void trackCustomEvent(Map newObj, Map extra) {
        // Adds ext, ct and sec to the given map itself and appends it to sa2_customevent; an empty
        // map is only logged.
        Logger.d("Static---setCustomEvent---start--");
        if (newObj.size() > 0) {

            if (extra != null && extra.size() > 0) {
                newObj.put("ext", new JSONObject(extra));
            }
            newObj.put("ct", TimeUtil.now());
            newObj.put("sec", this.pageNumber + "");
            String pageCustomCv = StatisticManager.mapToJson(newObj);
            this.cacheStore.append("sa2_customevent", pageCustomCv);
        } else {
            Logger.w("-setCustomEvent- 数据有误");
        }
        Logger.d("Static---setCustomEvent---end--");
    }

    /**
     * Must run before any other call. It creates the cache, then handles leftovers from the
     * previous run, then reads the device properties used by sysData.
     */
    public final void init(Context context1) {
        this.cacheStore = CacheStore.create(context1);
        this.context = context1;
        this.sysData = this.cacheStore.get("sa2_cacheSysData");
        // A stored sysData means the last run may have left records. With sendType 2 every type is
        // loaded, each item is written to the send queue under the old sysData, and the per-type
        // keys are cleared; a later sendData sends them.
        if (!TextUtils.isEmpty(this.sysData)) {
            this.sendType = 2;


            this.loadCachedData();
            if (this.pendingData.size() > 0) {
                for (Object item : this.pendingData) {
                    String cd = StatisticManager.buildQuery((Map) item);
                    this.enqueueToSend(cd);
                }
            }
            Logger.w("saveExitDatas sendType = " + this.sendType);
            this.clearUseCache();
        }
        if (this.executor == null) {

            this.executor = Executors.newSingleThreadExecutor();
        }
        context1 = this.context;
        this.appVersion = this.getAppVersionName();
        this.macAddress = this.getMacAddress();
        // The deviceId fallback order is telephony ID, then Android ID, then a synthesized ID.
        String tempDeviceId = this.readDeviceId(context1);
        if (TextUtils.isEmpty(tempDeviceId)) {
            tempDeviceId = StatisticManager.readAndroidId(context1);
        }
        if (TextUtils.isEmpty(tempDeviceId)) {
            // The synthesized ID is "S" followed by 13 digits, each the length of a Build string
            // modulo 10; a BOARD of 12 characters gives the digit 2.
            String prefix = "S";
            StringBuilder temps = new StringBuilder(new StringBuilder(prefix).append(Build.BOARD.length() % 10).append(Build.BRAND.length() % 10).toString());
            if (Build.VERSION.SDK_INT >= 21) {
                temps.append(Build.SUPPORTED_ABIS[0].length() % 10);
            } else {

                temps.append(Build.CPU_ABI.length() % 10);
            }
            temps.append(Build.DEVICE.length() % 10).append(Build.DISPLAY.length() % 10).append(Build.HOST.length() % 10).append(Build.ID.length() % 10).append(Build.MANUFACTURER.length() % 10).append(Build.MODEL.length() % 10).append(Build.PRODUCT.length() % 10).append(Build.TAGS.length() % 10).append(Build.TYPE.length() % 10).append(Build.USER.length() % 10);
            tempDeviceId = temps.toString();
        }
        tempDeviceId = TextUtils.isEmpty(tempDeviceId) ? "" : tempDeviceId;
        Logger.d(new StringBuilder("deviceID = ").append(tempDeviceId).toString());
        this.deviceId = tempDeviceId;
        this.androidId = StatisticManager.readAndroidId(context1);

        String versionRelease = Build.VERSION.RELEASE;
        String versionPrefix = "android";
        if (TextUtils.isEmpty(versionRelease)) {
            versionRelease = "";
        }
        // osVersion is "android " plus the trimmed release string.
        this.osVersion = new StringBuilder(versionPrefix).append(" ").append(versionRelease.trim()).toString();
        this.deviceInfo = Build.MANUFACTURER + "*" + Build.MODEL;

        versionRelease = this.refreshNetworkType() ? this.networkType : this.noNetworkLabel;
        this.networkType = versionRelease;
        // Screen size is read once and stored as width*height in pixels, for example "1080*2340".
        if (TextUtils.isEmpty(this.screenSize)) {
            if (this.windowManager == null) {
                this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            }

            WindowManager manager = this.windowManager;
            DisplayMetrics metrics = new DisplayMetrics();

            manager.getDefaultDisplay().getMetrics(metrics);
            this.screenSize = metrics.widthPixels + "*" + metrics.heightPixels;
            float density = metrics.density;
            Logger.w(new StringBuilder("screenWH = ").append(this.screenSize).append(" density = ").append(density).toString());
        }
        // Every type starts at uploadInterval, and sendType returns to 1 after the leftover pass.
        this.updateIntervals(this.uploadInterval);
        this.hasPendingData = false;
        this.sendType = 1;

        this.ramSize = StatisticManager.readTotalMemory();
        this.cpuArch = Build.CPU_ABI;

        try {

            this.imsi = this.getTelephonyManager().getSubscriberId();
            if (TextUtils.isEmpty(this.imsi)) {
                this.imsi = "";
            } else {
                // Listed IMSI prefixes pick one of three carrier labels; any other value keeps the
                // default label.
                if (this.imsi.startsWith("46000") || this.imsi.startsWith("46002") || this.imsi.startsWith("46007")) {
                    this.carrierName = "中国移动";
                } else {
                    if (this.imsi.startsWith("46001") || this.imsi.startsWith("46006")) {
                        this.carrierName = "中国联通";
                    } else if (this.imsi.startsWith("46003")) {
                        this.carrierName = "中国电信";
                    }
                }
            }
            Logger.d(new StringBuilder("---getIMSI called---IMSI=").append(this.imsi).toString());
        } catch (Throwable throwable) {

            this.carrierName = "其他";
            this.imsi = "";
            Logger.d(new StringBuilder("---getIMSI called---providersName=").append(this.carrierName).toString());
        }
        String connectKey = "cat /proc/cpuinfo";
        // cpuModel holds the whole cpuinfo text when the shell command exits with 0, else "".
        ShellUtil.ShellResult ret = ShellUtil.exec(new String[]{connectKey});
        if (ret.exitCode == 0 && ret.output != null) {
            cpuModel = ret.output;
        } else {

            cpuModel = "";
        }
        this.brand = Build.BRAND;
        // Clearing the flag makes the next getBaseUrl, or the InitConfigTask queued by
        // onAppResume, fetch config again.
        this.cacheStore.put("sa2_initconfigflag", "");
    }

}
