/*
 * Acts as a process-wide singleton that turns app lifecycle calls, activity and fragment
 * resume/pause pairs, H5 bridge messages and explicit record calls into BizData entries. Each
 * entry is kept twice: in the in-memory bizData lists and under a per-type info_* key of
 * SettingsStore, so that a later process start can queue it. Timestamps come from the device clock
 * until MessageHandler receives a server time, after which they are shifted from that value.
 * sendBizData picks the entry types whose BizType is due and hands them to a single-thread
 * executor; sendData either reports them or appends them to the persisted wait_send_queue. A
 * page's resume must come before its pause, because pause only completes the PageInfo that resume
 * stored under the object's hashCode.
 */
package com.mivaro.sastatistics.tools;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;

import com.mivaro.sastatistics.entity.BizData;
import com.mivaro.sastatistics.entity.BizType;
import com.mivaro.sastatistics.entity.Config;
import com.mivaro.sastatistics.entity.SysData;
import com.mivaro.sastatistics.h5parse.JSBridgeWebChromeClient;
import com.mivaro.sastatistics.http.HttpRequestManager;
import com.mivaro.sastatistics.http.HttpTools;
import com.mivaro.sastatistics.http.SendResultCallback;
import com.mivaro.sastatistics.http.VolleyService;
import com.mivaro.sastatistics.track.ViewTracker;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SA统计服务，提供事件记录，应用控制等相关API，作为门面类，监听其他类的事件，并执行相关动作
 */
public final class StatisticsService {
  private static final String TAG = "StatisticsService";

  /**
   * Created by the first getInstance call and never replaced afterwards.
   */
  private static StatisticsService instance;

  /**
   * Always the application context, because getInstance passes context.getApplicationContext();
   * used for connectivity checks and receiver registration.
   */
  Context context;
  //统计配置信息
  StatisticsConfig configManager;
  //业务数据持久化存取对象
  SettingsStore sharedStore;
  //事件id序列号，页面进入一次，就+1
  private int eventSequence = 0;
  //上一个页面名称
  private String lastPageName = "";
  //新页面名称
  private String newPageName = "";
  //带发送的新页面名称
  private String pendingNewPageName = "";
  //是否已获取网络时间
  private boolean isNetPage;
  //消息处理器
  MessageHandler handler;

  /**
   * Passed to every BizType.isSend check in sendBizData; stopLoopSend puts it back to 0 whenever
   * the timer is stopped.
   */
  long lastSendTime;

  /**
   * Click tracker; the constructor attaches this service to it, and trackViewClick calls are only
   * forwarded to it.
   */
  private ViewTracker viewTracker;
  //业务数据
  private BizData bizData;
  //网络状态改变广播
  private NetBroadCastReceiver netReceiver;
  //异步结果接口
  SendResultCallback sendResultCallback;
  //单线程任务执行器
  private ExecutorService executor;
  //HTTP发送类
  VolleyService httpSender;
  //系统数据服务类
  SysDataManager sysDataHelper;
  //语音数据达到此数量时立即发送
  int voiceCountLimit = 20;
  //定时器轮询任务
  private Timer loopTimer;
  /**
   * Task scheduled on loopTimer every second by onAppResume; stopLoopSend cancels both and nulls
   * them so a second resume never runs two timers.
   */
  private TimerTask loopTask;
  //是否注册了广播接收者
  private boolean receiverRegistered = false;
  //app启动时间
  private String appStartTime = "";
  //app退到后台时间
  private long backgroundTime = 0;
  //app是否在前台
  boolean isAppVisible;
  //系统数据是否发生变化
  boolean sysDataChanged = true;
  //Activity和Fragment页面名称配置信息
  private Map<String, String> pageNames;
  //h5页面名称
  private String h5PageName = "";
  //h5页面对象，部分内容有原生提供
  private BizData.PageInfo h5PageInfo = null;
  //网络时间校准信息
  private long elapsedStartRealtime = 0;
  /**
   * Server time delivered by message 10006; while it is 0 or below, getTimeString ignores
   * calibration and uses the device clock.
   */
  private long serverTime = 0;
  /**
   * Wall-clock time at the moment the server time arrived, used together with serverTime to shift
   * an already recorded appStartTime.
   */
  private long clientStartTime = 0;
  //app启动类型,1：launch；2：resume
  private String appStartType = "1";
  //自定义事件集合，2000毫秒合并一次然后本地化
  private List<BizData.CustomEventInfo> customEventInfos;
  //活动页面pageinfo
  private LongSparseArray<BizData.PageInfo> activityPageInfos;
  //活动内Fragment页面pageinfo
  private LongSparseArray<BizData.PageInfo> fragmentPageInfos;
  //ad信息
  private Map<String, String> adExtMap = new HashMap<>();
  //comclick临时保留
  private Map<String, Map<String, String>> clickTempMap = new HashMap<>();
  //页面搜索曝光过滤
  private List<Map<String, String>> exposureSearchFilter;
  //页面曝光过滤
  private List<Map<String, String>> exposureFilter;

  /**
   * Runs once per process: it wires the helpers, then moves anything the previous process left in
   * the info_* cache into the send queue before this run records new data.
   */
  private StatisticsService(Context context) {
    this.context = context;
    //初始化配置信息
    configManager = StatisticsConfig.getInstance(context);
    //初始化，视图点击事件监控器
    viewTracker = ViewTracker.getInstance();
    // Registers this service with the tracker so tracked clicks can come back into the record
    // methods.
    viewTracker.attach(this);
    //初始化数据持久化存取类
    sharedStore = SettingsStore.getInstance(context);
    // Clears the stored sessionID on every process start, so no session id survives a restart.
    sharedStore.put("sessionID", "");
    //初始化首次启动时间
    String fst = sharedStore.get("fst", "");
    // fst is written only when it is still empty, so the first-start timestamp is set once and
    // kept across later starts.
    if (TextUtils.isEmpty(fst)) {
      fst = TimeUtils.getCurrentTimestamp();
      sharedStore.put("fst", fst);
    }

    //初始化业务数据
    bizData = new BizData();
    //初始化系统数据服务类
    sysDataHelper = SysDataManager.getInstance(context);
    // 1 marks a fresh launch; onAppStop switches it to 2 so later foreground returns in the same
    // process are reported as resumes.
    appStartType = "1";
    //初始化自定义事件集合
    customEventInfos = new ArrayList<>();
    //初始化活动页面pageinfo
    activityPageInfos = new LongSparseArray<>();
    //初始化Fragment页面pageinfo
    fragmentPageInfos = new LongSparseArray<>();
    //初始化页面名称配置信息
    pageNames = new HashMap<>();
    //初始化消息处理器
    handler = new MessageHandler();
    //初始化单线程执行器
    executor = Executors.newSingleThreadExecutor();
    //初始化HTTP发送类
    httpSender = VolleyService.getInstance(context);
    //初始化曝光过滤集合
    exposureSearchFilter = new ArrayList<>();
    exposureFilter = new ArrayList<>();
    //在应用启动前，记录退出数据
    Logger.info(TAG, "saveExitDatas start ");
    // Uses the system data that sendData last persisted under sys_data, falling back to an empty
    // SysData when nothing was stored or it fails to parse.
    SysData sysData = GsonUtil.fromJson(sharedStore.get("sys_data", ""), SysData.class);
    if (sysData == null) {
      sysData = new SysData();
    }
    // loadCachedData refills and returns the field bizData, so this local is the same object as
    // the field despite the shadowing name.
    BizData bizData = loadCachedData();
    // Encoded the same way sendData encodes before reporting, so queued entries and live sends
    // share one format.
    BizData queueBiz = HttpTools.encodeBizData(bizData);
    saveQueueData(sysData, queueBiz);
    // The cache keys are dropped even when saveQueueData skipped an empty BizData, so the next run
    // never requeues the same entries.
    clearCacheKeys();
    // Empties the shared field again after queueing, so the new run starts with no old entries in
    // memory.
    bizData.clearAllData();
    Logger.info(TAG, "saveExitDatas end ");
    // Starts with no open pages, no appStartTime and blank page-name chain, so the first
    // onAppResume records a launch start.
    resetSessionState();
  }

  /**
   * Passing the application context keeps the singleton from holding an Activity; later calls
   * ignore their context argument.
   */
  public static StatisticsService getInstance(Context context) {
    if (instance == null) {
      instance = new StatisticsService(context.getApplicationContext());
    }
    return instance;
  }

  /**
   * Returns the canonical class name used as a default page name and as the key in pageNames;
   * Class.getCanonicalName gives null for anonymous and local classes, and any throwable yields an
   * empty string instead.
   */
  private static String getClassName(Object object) {
    String cName = "";
    try {
      cName = object.getClass().getCanonicalName();
    } catch (Throwable throwable) {
      Logger.error(TAG, "get object name throwable" + throwable.toString());
    }
    return cName;
  }

  /**
   * isNetPage is the flag captured for the page or event; with calibration, the result is
   * serverTime shifted by how much elapsedRealtime has advanced since elapsedStartRealtime, so
   * later device clock changes do not affect it.
   */
  private String getTimeString(boolean isNetPage) {
    if (!isNetPage || serverTime <= 0) {
      return TimeUtils.getCurrentTimestamp();
    }
    long duration = SystemClock.elapsedRealtime();
    return TimeUtils.formatShiftedTime(serverTime, elapsedStartRealtime, duration);
  }

  /**
   * Turns an adId into sa fields using one ParseConfig; readWay 1 splits the id, readWay 2 treats
   * it as a link, and any other value returns only what was built before the switch.
   */
  private Map<String, String> parseAdIdInfo(Config.ParseConfig parseConfig, String adId) {
    List<Config.SaDataConfig> dataConfigs = parseConfig.sadata;
    Map<String, String> temMap = new HashMap<>();
    if (dataConfigs == null) {
      Logger.info(TAG, "parseTypeAdidInfo dataConfigs == null");
      return temMap;
    }
    Logger.info(TAG, "parseTypeAdidInfo adId = " + adId);
    Logger.info(TAG, "parseTypeAdidInfo map = " + temMap);
    //readWay为1：按分隔符截取adId；为2：按链接解析
    switch (parseConfig.readWay) {
      case "1":
        // Only the first SaDataConfig is used for readWay 1; an empty list throws here, which
        // saveCustomEvent catches and then keeps the unparsed map.
        Config.SaDataConfig dataConfig = dataConfigs.get(0);
        if (dataConfig == null) {
          return temMap;
        }
        // eletp is set even when adId is empty, so a configured element type is always reported
        // for this adTypeCode.
        String eletp = dataConfig.eletpValue;
        if (!TextUtils.isEmpty(eletp)) {
          temMap.put("eletp", eletp);
        }
        if (TextUtils.isEmpty(adId)) {
          return temMap;
        }
        // String.split takes a regular expression, so the configured separator is matched as a
        // regex. Example: separator "_", originParse ["1+pid","3+cid"], adId "a_b_c" gives pid=a
        // and cid=c; a rule "4+x" or "0+x" is skipped by the bounds check.
        String splitV = dataConfig.getSplitValue();
        if (!TextUtils.isEmpty(splitV)) {
          String[] adIds = adId.split(splitV);
          int adIdLen = adIds.length;
          String mRules[] = dataConfig.originParse;
          for (String mRule : mRules) {
            String[] mMuls = mRule.split("\\+");
            if (mMuls.length == 2) {
              // Integer.valueOf throws on a non-numeric rule prefix, which ends parsing for the
              // whole event and leaves the caller's fallback map.
              int indx = Integer.valueOf(mMuls[0]);
              if (indx > adIdLen || indx <= 0) {
                continue;
              }
              String mKey = mMuls[1];
              indx = indx - 1;
              temMap.put(mKey, adIds[indx]);
            }
          }
        } else if (dataConfig.originParse.length == 1) {
          temMap.put(dataConfig.originParse[0], adId);
        }
        break;
      case "2":
        Map<String, String> adInfo = parseAdUrlInfo(adId, parseConfig);
        temMap.putAll(adInfo);
        break;
      default:
        break;
    }
    Logger.info(TAG, "parseTypeAdidInfo map - " + temMap);
    return temMap;
  }

  //解析广告链接信息
  private Map<String, String> parseAdUrlInfo(String targetUrl, Config.ParseConfig parseConfig) {
    Map<String, String> temMap = new HashMap<>();
    //从链接参数中获取adid、adtype及clickUrl，再按sadata配置解析clickUrl
    if (targetUrl.contains("ad.shop.example") && targetUrl.contains("?")) {
      final String KEY_AD_ID = "adid";
      final String KEY_AD_TYPE = "adtype";
      final String KEY_AD_CLICK = "clickUrl";
      int startIndex = targetUrl.indexOf("?");
      targetUrl = targetUrl.substring(startIndex + 1);
      // Example: "?tid=9&adtype=2&clickUrl=x" gives adid=9, adtype=2 and continues with "x"; a
      // clickUrl whose value holds an unencoded "=" is dropped by parseKeyValues, so parseSaData
      // gets null and returns.
      Map<String, String> infoMap = parseKeyValues(targetUrl);
      targetUrl = infoMap.get(KEY_AD_CLICK);
      String adId = infoMap.get("tid");
      if (!TextUtils.isEmpty(adId)) {
        // adExtMap outlives this event: every later page pause merges it into the page's extendPv,
        // and H5 pages use the map itself.
        adExtMap.put("adid", adId);
      }
      temMap.put(KEY_AD_ID, adId);
      String adType = infoMap.get("adtype");
      if (!TextUtils.isEmpty(adType)) {
        adExtMap.put(KEY_AD_TYPE, adType);
      }
      temMap.put(KEY_AD_TYPE, adType);
    }
    parseSaData(targetUrl, parseConfig, temMap);
    return temMap;
  }

  //解析comclick事件中的targeturl，补充广告相关字段
  private Map<String, String> parseTargetUrl(String eventName, Map<String, String> originMap) {
    Config currentConfig = configManager.getConfig();
    Map<String, String> tempMap = new HashMap<>();
    tempMap.putAll(originMap);
    Logger.info(TAG, "parseTargetUrl eventName = " + eventName);
    if (currentConfig == null) {
      return tempMap;
    }
    Config.AppConfig appConfig = currentConfig.getAppConfig();
    if (appConfig == null) {
      return tempMap;
    }
    List<Config.ParseConfig> list = appConfig.parseConfig;
    if (list == null) {
      return tempMap;
    }
    Logger.info(TAG, "parseTargetUrl map = " + tempMap);
    //做事件过滤
    String comclickName = "comclick";
    // A map that already has eletp is returned as is, since parsing would overwrite eletp and
    // other fields through putAll.
    if (!eventName.equals(comclickName) || tempMap.containsKey("eletp")
        || !tempMap.containsKey("targeturl")) {
      Logger.info(TAG, "parseTargetUrl tempMap = " + tempMap);
      return tempMap;
    }
    String targetUrl = tempMap.get("targeturl");
    if (TextUtils.isEmpty(targetUrl)) {
      return tempMap;
    }
    // Links carrying adTypeCode pick the ParseConfig whose adTypeCode equals the query value and
    // parse its adId; all other links go to the config with adTypeCode "0". In both cases the
    // first matching config wins.
    if (targetUrl.contains("adTypeCode=")) {
      String adTypeCode = "adTypeCode";
      if (targetUrl.contains("?")) {
        Logger.info(TAG, "parseTargetUrl targeturl - " + targetUrl);
        //获取关键kv对
        String subTarget = targetUrl.substring(targetUrl.indexOf("?") + 1);
        // parseKeyValues splits the query on "&" and "=" without URL decoding, so typeCode and
        // adId are compared and parsed in their raw encoded form.
        Map<String, String> infoMap = parseKeyValues(subTarget);
        String typeCode = infoMap.get(adTypeCode);
        String adId = infoMap.get("adId");
        Logger.info(TAG, "parseTargetUrl adTypeCode = " + typeCode);
        Logger.info(TAG, "parseTargetUrl adId = " + adId);
        if (!TextUtils.isEmpty(typeCode)) {
          for (Config.ParseConfig parseConfig : list) {
            if (parseConfig != null) {
              if (parseConfig.adTypeCode.equals(typeCode)) {
                Logger.info(TAG, "parseTargetUrl adId - " + adId);
                Map<String, String> temMap = parseAdIdInfo(parseConfig, adId);
                tempMap.putAll(temMap);
                break;
              }
            }
          }
        }
      }
    } else {
      for (Config.ParseConfig parseConfig : list) {
        if (parseConfig != null) {
          if (parseConfig.adTypeCode.equals("0")) {
            Map<String, String> adInfo = parseAdUrlInfo(targetUrl, parseConfig);
            tempMap.putAll(adInfo);
            break;
          }
        }
      }
    }
    Logger.info(TAG, "parseTargetUrl tempMap = " + tempMap);
    return tempMap;
  }

  //将两个长度不同数组重新封装成map
  private static Map<String, String> zipToMap(String[] keys, String[] values) {
    Map<String, String> map = new HashMap<>();
    String key;
    String value;

    int keyLen = keys.length;
    int valueLen = values.length;
    int maxLen = (keyLen > valueLen) ? keyLen : valueLen;

    for (int i = 0; i < maxLen; i++) {
      key = "";
      value = "";
      if (i < keyLen) {
        key = keys[i];
      }
      if (i < valueLen) {
        value = values[i];
      }
      map.put(key, value);
    }
    return map;
  }

  //解析字符串中的kv对信息
  private static Map<String, String> parseKeyValues(String targetUrl) {
    Map<String, String> map = new HashMap<>();
    String[] eles = targetUrl.split("&");
    for (int i = 0; i < eles.length; i++) {
      String ele = eles[i];
      String[] strings = ele.split("=");
      if (strings.length == 2) {
        map.put(strings[0], strings[1]);
      }
    }
    Logger.info(TAG, "parseTargetKV map - " + map);
    return map;
  }

  //发送业务数据，sendType=2：发送所有；sendType=3：另外发送全部语音数据；其他：只发送到达发送时间的业务数据
  private void sendBizData(int sendType) {
    if (bizData.isEmtpy()) {
      return;
    }
    BizData sendBiz = new BizData();
    for (BizType bizType : configManager.getBizTypes()) {
      if (bizType instanceof BizType.PageBiz) {
        if (2 == sendType || bizType.isSend(lastSendTime)) {
          // Page entries clear two keys, because mergePageInfoCache keeps a joined copy of
          // info_page under page.
          sendBiz.pageInfos.addAll(bizData.pageInfos);
          bizData.pageInfos.clear();
          sharedStore.remove("info_page");
          sharedStore.remove("page");
        }
      } else if (bizType instanceof BizType.SearchBiz) {
        if (2 == sendType || bizType.isSend(lastSendTime)) {
          sendBiz.searchInfos.addAll(bizData.searchInfos);
          bizData.searchInfos.clear();
          sharedStore.remove("info_search");
        }
      } else if (bizType instanceof BizType.RegisterBiz) {
        if (2 == sendType || bizType.isSend(lastSendTime)) {
          sendBiz.registerInfos.addAll(bizData.registerInfos);
          bizData.registerInfos.clear();
          sharedStore.remove("info_register");
        }
      } else if (bizType instanceof BizType.OrderBiz) {
        if (2 == sendType || bizType.isSend(lastSendTime)) {
          sendBiz.orderInfos.addAll(bizData.orderInfos);
          bizData.orderInfos.clear();
          sharedStore.remove("info_order");
        }
      } else if (bizType instanceof BizType.CustomBiz) {
        if (2 == sendType || bizType.isSend(lastSendTime)) {
          sendBiz.customEventInfos.addAll(bizData.customEventInfos);
          bizData.customEventInfos.clear();
          sharedStore.remove("info_custom_event");
        }
      } else if (bizType instanceof BizType.VoiceBiz) {
        // Type 3 comes from setVoiceFile reaching voiceCountLimit and forces voice entries out
        // even when their interval has not passed; other types still go only if due.
        if (2 == sendType || 3 == sendType || bizType.isSend(lastSendTime)) {
          sendBiz.voiceInfos.addAll(bizData.voiceInfos);
          bizData.voiceInfos.clear();
          sharedStore.remove("info_voice");
        }
      } else if (bizType instanceof BizType.LaunchBiz) {
        // Launch end entries leave only on a type 2 send, which onAppStop makes right after
        // recording one.
        if (2 == sendType) {
          sendBiz.launchInfos.addAll(bizData.launchInfos);
          bizData.launchInfos.clear();
          sharedStore.remove("info_launch");
        }
      } else if (bizType instanceof BizType.LaunchStartBiz) {
        if (2 == sendType || bizType.isSend(lastSendTime)) {
          sendBiz.launchStartInfos.addAll(bizData.launchStartInfos);
          bizData.launchStartInfos.clear();
          sharedStore.remove("info_launchstart");
        }
      } else if (bizType instanceof BizType.PlayBiz) {
        if (2 == sendType || bizType.isSend(lastSendTime)) {
          sendBiz.playInfos.addAll(bizData.playInfos);
          bizData.playInfos.clear();
          sharedStore.remove("info_play");
        }
      } else if (bizType instanceof BizType.PageInBiz) {
        if (2 == sendType || bizType.isSend(lastSendTime)) {
          sendBiz.pageInInfos.addAll(bizData.pageInInfos);
          bizData.pageInInfos.clear();
          sharedStore.remove("info_pagein");
        }
      }
    }
    // Nothing was due, so no task is queued and the executor stays idle.
    if (sendBiz.isEmtpy()) {
      return;
    }
    Logger.info(TAG, "sendSABizData sendType is " + sendType);
    // SendDataTask runs on the single-thread executor, so sends are serialized with config fetches
    // and queue resends.
    Runnable task = new SendDataTask(this, sendBiz);
    Logger.info(TAG, "excuteSend");
    execute3(task);
  }

  /**
   * Appends one "sysJson!@!bizJson" record under a new send_id_N key and adds that key to the
   * comma list stored under wait_send_queue; both values are written with putDeferred and
   * committed together.
   */
  private void saveQueueData(SysData sysData, BizData bizData) {
    Logger.info(TAG, "--start saveQueueData--");
    if (bizData.isEmtpy()) {
      Logger.warn(TAG, "--end saveQueueData bizData isEmtpy--");
      return;
    }
    String sysJson = GsonUtil.toJson(sysData);
    String bizJson = GsonUtil.toJson(bizData);
    if (TextUtils.isEmpty(sysJson) || TextUtils.isEmpty(bizJson)) {
      return;
    }

    final String sendQueueKey = "wait_send_queue";
    String sendQueue = sharedStore.get(sendQueueKey, "");

    // 200 is only the initial capacity; the buffer grows as the JSON requires.
    StringBuffer sysBizJsonBuffer = new StringBuffer(200);
    sysBizJsonBuffer.append(sysJson).append("!@!").append(bizJson);

    // With no queue, numbering starts at send_id_1.
    if (TextUtils.isEmpty(sendQueue)) {
      sendQueue = "send_id_1";
      sharedStore.putDeferred(sendQueueKey, sendQueue);
      sharedStore.putDeferred(sendQueue, sysBizJsonBuffer.toString());
      sharedStore.commit();
    } else {
      Logger.info(TAG, "--saveQueueData old queue--" + sendQueue);
      try {
        // The next number comes from the last key's suffix. Example: queue "send_id_3,send_id_4"
        // gets send_id_5 appended.
        String[] oldKeys = sendQueue.split(",");
        int latestKeyLen = oldKeys.length;
        String lastKey = oldKeys[latestKeyLen - 1];
        String[] latestKeys = lastKey.split("_");
        int lastKeyNum = Integer.parseInt(latestKeys[latestKeys.length - 1]);

        // Once the list holds more than 50 keys, the oldest record is removed as each new one is
        // added, so the list stays at 51 keys. Example: send_id_1..send_id_51 loses send_id_1 and
        // gains send_id_52.
        if (latestKeyLen > 50) {
          String oldKey = oldKeys[0];
          String[] oldLetsKeys = oldKey.split("_");
          int lastOldKeyNum = Integer.parseInt(oldLetsKeys[oldLetsKeys.length - 1]);
          oldKey = "send_id_" + String.valueOf(lastOldKeyNum);
          sharedStore.remove(oldKey);
          lastKeyNum += 1;
          lastKey = "send_id_" + String.valueOf(lastKeyNum);
          sendQueue += "," + lastKey;
          String replaceStr = "send_id_" + String.valueOf(lastOldKeyNum) + ",";
          // Removes the oldest key together with its trailing comma; "send_id_1," cannot match
          // inside "send_id_10," because the comma must follow immediately.
          sendQueue = sendQueue.replace(replaceStr, "");

          sharedStore.putDeferred(sendQueueKey, sendQueue);
          sharedStore.putDeferred(lastKey, sysBizJsonBuffer.toString());
          sharedStore.commit();
        } else {
          lastKeyNum += 1;
          lastKey = "send_id_" + String.valueOf(lastKeyNum);
          sendQueue += "," + lastKey;
          sharedStore.putDeferred(sendQueueKey, sendQueue);
          sharedStore.putDeferred(lastKey, sysBizJsonBuffer.toString());
          sharedStore.commit();
        }
      } catch (Throwable e) {
        Logger.error(TAG, "save to queue throwable " + e.toString());
        sharedStore.remove(sendQueueKey);
      }
    }
    Logger.info(TAG, "--end saveQueueData--");
  }

  /**
   * Recreates the executor if it was shut down; tasks run one at a time in submission order on its
   * single thread.
   */
  private void execute3(Runnable runnable) {
    if (executor == null || executor.isShutdown()) {
      executor = Executors.newSingleThreadExecutor();
    }
    executor.execute(runnable);
  }

  //记录页面进入信息
  private void savePageInInfo(String nowTime, int eventSequence, String newPageName,
                              Map<String, String> extendPv) {
    Logger.info(TAG, "pageinfo----inOnResume---start--");
    Map<String, String> map = extendPv != null ? extendPv : new HashMap<String, String>();
    BizData.PageInInfo pageInInfo = new BizData.PageInInfo();
    pageInInfo.extendPv = map;
    pageInInfo.newPageName = newPageName;
    // Falls back to the last newPageName when the previous resume set no pending name.
    pageInInfo.newFromPageName =
        TextUtils.isEmpty(pendingNewPageName) ? this.newPageName : pendingNewPageName;
    pageInInfo.pageInTime = nowTime;
    pageInInfo.sequenceNum = String.valueOf(eventSequence);
    // An snmpid in the extension map wins as viewtp ("snmp-" plus the id); otherwise native is
    // used.
    String viewTp = getSnmpViewType(map);
    viewTp = TextUtils.isEmpty(viewTp) ? "native" : viewTp;
    pageInInfo.viewtp = viewTp;

    bizData.pageInInfos.add(pageInInfo);
    sharedStore.appendToList("info_pagein", pageInInfo, BizData.PageInInfo.class);
    Logger.info(TAG, "pageinfo----inOnResume---end--");
  }

  //根据配置信息，去获取targeturl中具体的sadata参数
  private static void parseSaData(String targetUrl, Config.ParseConfig parseConfig,
                                  Map<String, String> temMap) {
    if (TextUtils.isEmpty(targetUrl)) {
      return;
    }
    String tempUrl = "";
    List<Config.SaDataConfig> list = parseConfig.sadata;
    for (Config.SaDataConfig dataConfig : list) {
      //作判断是否需要进行转码操作
      if (dataConfig.decodeType) {
        tempUrl = HttpTools.decode(targetUrl);
      } else {
        tempUrl = targetUrl;
      }
      if (TextUtils.isEmpty(dataConfig.reg) || TextUtils.isEmpty(tempUrl)) {
        continue;
      }
      String regex = HttpTools.decode(dataConfig.reg);
      Logger.warn(TAG, "dataConfigs.reg = " + regex);
      // The reg is wrapped as "(.*)reg(.*)" and must match the whole link, so group 1 is the
      // leading text and the last group the trailing text.
      Pattern pattern = Pattern.compile("(.*)" + regex + "(.*)");
      Matcher matcher = pattern.matcher(tempUrl);
      if (matcher.matches()) {
        String tparams[] = dataConfig.paramParse;
        if (tparams != null && tparams.length > 0) {
          if (tempUrl.contains("?")) {
            int indx = tempUrl.indexOf("?");
            tempUrl = tempUrl.substring(indx + 1);
          }
          // Reads the query of the matched link. Example: rule "pid+productId" copies the query
          // value of pid into productId when that value is non-empty.
          Map<String, String> infoMap = parseKeyValues(tempUrl);
          if (!infoMap.isEmpty()) {
            for (String tparam : tparams) {
              String[] mMuls = tparam.split("\\+");
              if (mMuls.length != 2) {
                continue;
              }
              String tkey = mMuls[0];
              // The matcher keeps the string it was created from, so reassigning tempUrl here does
              // not change the groups read below.
              tempUrl = infoMap.get(tkey);
              if (!TextUtils.isEmpty(tempUrl)) {
                temMap.put(mMuls[1], infoMap.get(tkey));
              }
            }
          }
        }
        int groupCount = matcher.groupCount();
        String mRules[] = dataConfig.originParse;
        for (String mRule : mRules) {
          String[] mMuls = mRule.split("\\+");
          if (mMuls.length != 2) {
            continue;
          }
          // Rule n maps to group n+1, skipping the leading (.*). Example: reg "/p/(\d+)/(\d+)" has
          // groupCount 4; "1+a" takes group 2 and "2+b" group 3, while "3+c" fails the check and
          // is skipped.
          int indx = Integer.valueOf(mMuls[0]);
          if (indx >= groupCount - 1 || indx <= 0) {
            continue;
          }
          String mKey = mMuls[1];
          temMap.put(mKey, matcher.group(indx + 1));
        }
        if (!TextUtils.isEmpty(dataConfig.eletpValue)) {
          temMap.put("eletp", dataConfig.eletpValue);
        }
        // Only the first matching config is applied.
        break;
      }
    }
  }

  /**
   * Returns true when an equal map (same entries) is already in the list; otherwise adds it and
   * returns false, so the first occurrence passes and later ones are reported as duplicates.
   */
  private static boolean addUniqueFilter(List<Map<String, String>> filters,
                                         Map<String, String> expInfo) {
    if (filters.contains(expInfo)) {
      return true;
    }
    filters.add(expInfo);
    return false;
  }

  /**
   * Null order and product codes become empty strings; the order is tied to the current
   * eventSequence, that is the page most recently opened.
   */
  private void recordOrderEvent(String orderCode, String proCodes, String viewType) {
    Logger.info(TAG, "OrderEvent start");
    BizData.OrderInfo orderInfo = new BizData.OrderInfo();
    String nowTime = getTimeString(isNetPage);
    orderInfo.clientTime = nowTime;
    orderCode = orderCode == null ? "" : orderCode;
    orderInfo.orderId = orderCode;
    orderInfo.sequenceNum = String.valueOf(eventSequence);
    proCodes = proCodes == null ? "" : proCodes;
    orderInfo.itemId = proCodes;
    orderInfo.viewtp = viewType;

    bizData.orderInfos.add(orderInfo);
    sharedStore.appendToList("info_order", orderInfo, BizData.OrderInfo.class);
    Logger.info(TAG, "OrderEvent end");
  }

  //zsSearchType 站内搜索类型
  //zsKeyWord 站内搜索词
  //tgSearchType 通卖搜搜类型
  //tgKeyWord 通卖搜索词
  private void recordSearchEvent(String searchKeyword, String resultCount, String searchType,
								 String zsSearchType, String zsKeyWord, String tgSearchType, String tgKeyWord,
								 String abTest, Map<String, String> extendPv, String viewType) {
    // Every null string becomes ""; extendPv is stored as given, and the H5 route always passes an
    // empty map.
    Logger.info(TAG, "SearchEvent start");
    BizData.SearchInfo searchInfo = new BizData.SearchInfo();
    String nowTime = getTimeString(isNetPage);
    searchInfo.clientTime = nowTime;
    searchKeyword = searchKeyword == null ? "" : searchKeyword;
    searchInfo.searchWord = searchKeyword;
    resultCount = resultCount == null ? "" : resultCount;
    searchInfo.searchResultNum = resultCount;
    searchType = searchType == null ? "" : searchType;
    searchInfo.searchType = searchType;
    zsSearchType = zsSearchType == null ? "" : zsSearchType;
    searchInfo.zsSearchType = zsSearchType;
    zsKeyWord = zsKeyWord == null ? "" : zsKeyWord;
    searchInfo.zsKeyWord = zsKeyWord;
    tgKeyWord = tgKeyWord == null ? "" : tgKeyWord;
    searchInfo.tgKeyWord = tgKeyWord;
    tgSearchType = tgSearchType == null ? "" : tgSearchType;
    searchInfo.tgSearchType = tgSearchType;
    searchInfo.sequenceNum = String.valueOf(eventSequence);
    abTest = abTest == null ? "" : abTest;
    searchInfo.abTest = abTest;
    searchInfo.extMap = extendPv;
    searchInfo.viewtp = viewType;

    bizData.searchInfos.add(searchInfo);
    sharedStore.appendToList("info_search", searchInfo, BizData.SearchInfo.class);
    Logger.info(TAG, "SearchEvent end");
  }

  /**
   * Parsing failures fall back to the raw map so the event is still recorded; the comclick copy is
   * kept before storing so the next page resume can read it.
   */
  private void saveCustomEvent(String eventName, Map<String, String> map, String viewType) {
    //解析targeturl中的广告信息
    Map<String, String> tempMap = new HashMap<>();
    try {
      Map<String, String> temMap = parseTargetUrl(eventName, map);
      tempMap.putAll(temMap);
    } catch (Exception e) {
      tempMap.putAll(map);
      Logger.warn(TAG, e.getMessage(), e);
    }
    try {
      //特殊复制comclick信息
      copyComclickInfo(eventName, tempMap, viewType);
      String viewTp = getSnmpViewType(tempMap);
      viewTp = TextUtils.isEmpty(viewTp) ? viewType : viewTp;
      handlerCustomEvent(eventName, tempMap, viewTp);
    } catch (Exception e) {
      Logger.warn(TAG, e.getMessage(), e);
    }
  }

  /**
   * Called only after a successful report; the delete result is not checked, and only files that
   * still exist are touched.
   */
  private static void cleanVoiceFiles(List<BizData.VoiceInfo> voiceInfos) {
    if (voiceInfos.isEmpty()) {
      Logger.warn(TAG, "voiceInfo isEmpty and don't clean VoicePath ");
      return;
    }
    for (BizData.VoiceInfo vInfo : voiceInfos) {
      File file = new File(vInfo.absolutePath);
      if (file.exists()) {
        file.delete();
        Logger.debug(TAG, "clean voice path ：" + vInfo.absolutePath);
      }
    }
  }

  /**
   * Returns true when the event repeats one already seen since the last page pause, and the caller
   * then drops it. Example: two exposure events on one page with expvalue "x" both add
   * {expvalue=x}, so the second returns true.
   */
  private boolean filterExposure(String eventName, Map<String, String> map) {
    Logger.error(TAG, "filterExposureInfo - eventName = " + eventName);
    String keys[] = new String[]{"expvalue", "exposureValue", "pageid"};
    boolean hasInfo = false;
    switch (eventName) {
      case "exposure":
        for (int i = 0; i < keys.length; i++) {
          // For pageid, a page listed in getPageIds ends the check without a whole-map entry;
          // other pages dedupe on the whole map, which includes the "id" sequence put by the
          // caller.
          if (i == keys.length - 1) {
            String pageId = map.get(keys[i]);
            if (pageId == null) {
              continue;
            }
            String cConfigPageId[] = configManager.getPageIds();
            List<String> l = Arrays.asList(cConfigPageId);
            if (l.contains(pageId)) {
              break;
            }
            Map<String, String> tempMap = new HashMap<>();
            tempMap.putAll(map);
            hasInfo = addUniqueFilter(exposureFilter, tempMap);
          } else {
            String contentId = map.get(keys[i]);
            if (!TextUtils.isEmpty(contentId)) {
              Map<String, String> tempMap = new HashMap<>();
              tempMap.put(keys[i], contentId);
              hasInfo = addUniqueFilter(exposureFilter, tempMap);
            }
          }
          if (hasInfo) {
            break;
          }
        }
        break;
      case "searchexposure":
        // Search exposures dedupe only on expvalue, in their own list.
        String contentId = map.get(keys[0]);
        if (!TextUtils.isEmpty(contentId)) {
          Map<String, String> tempMap = new HashMap<>();
          tempMap.put(keys[0], contentId);
          hasInfo = addUniqueFilter(exposureSearchFilter, tempMap);
        }
        break;
      default:
        break;
    }
    Logger.error(TAG, "filterExposureInfo - hasInfo = " + hasInfo);
    return hasInfo;
  }

  /**
   * Keeps only the latest comclick: the map is cleared, then a copy is stored under the view type,
   * so later edits to the caller's map do not reach it.
   */
  private void copyComclickInfo(String eventName, Map<String, String> originMap, String nativeType) {
    Logger.info(TAG, "copyComclickInfo eventName = " + eventName);
    if (eventName.equals("comclick")) {
      clickTempMap.clear();
      Map<String, String> tempMap = new HashMap<>();
      tempMap.putAll(originMap);
      clickTempMap.put(nativeType, tempMap);
    }
  }

  /**
   * Example: snmpid "7" gives "snmp-7"; a missing snmpid or an empty or null map gives null, and
   * callers then use their own view type.
   */
  private static String getSnmpViewType(Map<String, String> eDetailMap) {
    if (eDetailMap == null || eDetailMap.isEmpty()) {
      return null;
    }
    String snmpId = eDetailMap.get("snmpid");
    return snmpId != null ? "snmp-" + snmpId : snmpId;
  }

  /**
   * Events are buffered in customEventInfos; only one delayed message 3 is posted per 2000 ms
   * window, and its handler moves the whole buffer into bizData and the cache at once. Example:
   * five events in two seconds cause one appendAllToList.
   */
  private void handlerCustomEvent(String eventName, Map<String, String> eventDetailMap,
                                  String viewType) {
    Logger.info(TAG, "handlerCustom CustomEvent map start");
    BizData.CustomEventInfo customInfo = new BizData.CustomEventInfo();
    customInfo.eventName = eventName;
    customInfo.eventDetail = eventDetailMap;
    customInfo.viewtp = viewType;
    String nowTime = getTimeString(isNetPage);
    customInfo.time = nowTime;

    customEventInfos.add(customInfo);
    //消息节流，减少文件IO操作
    int what = 3;
    if (!handler.hasMessages(what)) {
      handler.sendEmptyMessageDelayed(what, 2000);
    }

    Logger.info(TAG, "handlerCustom CustomEvent map end");
  }

  //保存当前h5页面信息
  private void saveH5PageInfo() {
    Logger.info(TAG, "pageinfo---activity---saveH5PageInfo---start--");
    h5PageInfo.clientTime = getTimeString(h5PageInfo.isNet);
    h5PageInfo.pageOutTime = h5PageInfo.clientTime;
    Logger.debug(TAG, "saveH5PageInfo" + h5PageInfo.copyInfo());
    bizData.pageInfos.add(h5PageInfo);
    sharedStore.appendToList("info_page", h5PageInfo, BizData.PageInfo.class);
    h5PageName = "";
    h5PageInfo = null;
    Logger.info(TAG, "pageinfo---activity---saveH5PageInfo---end--");
  }

  //将缓存的页面信息拼接后保存到page
  private void mergePageInfoCache() {
    List<BizData.PageInfo> mPageInfos =
        GsonUtil.fromJsonList(sharedStore.get("info_page", ""), BizData.PageInfo.class);
    if (mPageInfos != null) {
      int listSize = mPageInfos.size();
      StringBuffer cPageInfoInfo = new StringBuffer();
      for (int index = 0; index < listSize; index++) {
        cPageInfoInfo.append(mPageInfos.get(index).copyInfo());
        if (index != listSize - 1) {
          cPageInfoInfo.append("#@#");
        }
      }
      sharedStore.put("page", cPageInfoInfo.toString());
    }
  }

  //未获取到sdk配置时，异步读取sa设置
  private void readSaSettings() {
    if (configManager.hasSdkConfig()) {
      return;
    }
    Logger.info(TAG, "读取sa设置");
    Runnable task = new FetchConfigTask(this);
    execute3(task);
  }

  /**
   * Removes every per-type cache key plus the joined page copy; info_fragment_page and
   * wait_send_queue are left in place.
   */
  private void clearCacheKeys() {
    sharedStore.remove("info_launch");
    sharedStore.remove("info_launchstart");
    sharedStore.remove("info_page");
    sharedStore.remove("info_pagein");
    sharedStore.remove("page");
    sharedStore.remove("info_search");
    sharedStore.remove("info_register");
    sharedStore.remove("info_order");
    sharedStore.remove("info_custom_event");
    sharedStore.remove("info_voice");
    sharedStore.remove("info_play");
  }

  /**
   * Setting sysDataChanged makes the next sendData write SysData to sys_data again.
   */
  public final void sendGlobalEvent() {
    sysDataChanged = true;
    sysDataHelper.markChanged("G");
  }

  /**
   * 设置Fragment对应的原生页面名称，用于替换缓存页面信息中的类名
   *
   * @param fragment 当前Fragment对象
   * @param name 当前应用的原生界面名称
   */
  public final void setFragmentPageName(ComponentCallbacks fragment, String name) {
    if (TextUtils.isEmpty(name)) {
      return;
    }
    String pName = getClassName(fragment);
    pageNames.put(pName, name);
  }

  /**
   * 本页面所属的Fragment调用了onPause，记录当前页面的停留时间
   *
   * @param fragment 原生客户端所属Fragment
   * @param pageName 原生页面名称，非Web界面名称
   * @param abTest 分流实验代码
   * @param newPageName 本次页面转化后的新原生页面名称
   * @param curl 页面url
   * @param partialType 控件类型，扩展信息中无snmpid时作为viewtp
   * @param map 扩展信息
   */
  public final void onFragmentPause(ComponentCallbacks fragment, String pageName, String abTest,
                                    String newPageName, String curl, String partialType, Map<String, String> map) {
    // Clearing the exposure filters lets each page's exposures be reported once per page view.
    Logger.info(TAG, "pageinfo---fragment---onPause---start--" + fragment.hashCode());
    clearExposureFilters();
    // An open H5 page is closed first, so its out time is not later than this page's.
    if (!TextUtils.isEmpty(h5PageName)) {
      saveH5PageInfo();
    }
    if (fragmentPageInfos.size() < 1) {
      Logger.warn(TAG, "pageinfo---fragment---onPause---end--size<1");
      return;
    }
    // Lookup uses the hashCode stored by onFragmentResume; a pause without a matching resume
    // returns without recording.
    long code = fragment.hashCode();
    BizData.PageInfo mPageInfo = fragmentPageInfos.get(code);
    if (mPageInfo == null) {
      Logger.warn(TAG, "pageinfo---fragment---onPause---end--PageInfo null");
      return;
    } else {
      if (!TextUtils.isEmpty(pageName)) {
        mPageInfo.pageName = pageName;
        lastPageName = pageName;
      }

      final String nowTime = getTimeString(mPageInfo.isNet);
      mPageInfo.clientTime = nowTime;
      mPageInfo.pageOutTime = nowTime;

      abTest = abTest == null ? "" : abTest;
      mPageInfo.abTest = abTest;
      // Takes the newPageName from before this call, then overwrites it with this page's name,
      // building a from/to chain across pauses.
      mPageInfo.newFromPageName = this.newPageName;

      Map<String, String> cMap;
      if (map == null) {
        cMap = new HashMap<>();
      } else {
        cMap = map;
      }
      // When the caller passes a map, adExtMap is written into that same map object.
      cMap.putAll(adExtMap);
      mPageInfo.extendPv = cMap;

      newPageName = newPageName == null ? "" : newPageName;
      this.newPageName = newPageName;
      mPageInfo.newPageName = this.newPageName;

      curl = curl == null ? "" : curl;
      mPageInfo.url = curl;

      String viewTp = getSnmpViewType(cMap);
      viewTp = TextUtils.isEmpty(viewTp) ? partialType : viewTp;
      mPageInfo.viewtp = viewTp;

      // Fragment pages go to info_fragment_page, not bizData; they become real page entries only
      // at the next onActivityPause.
      sharedStore.appendToList("info_fragment_page", mPageInfo, BizData.PageInfo.class);

      // Removing the entry means a second pause for the same fragment records nothing.
      fragmentPageInfos.remove(code);
      Logger.info(TAG, "pageinfo---fragment---onPause---end--");
    }
  }

  /**
   * 本页面所属的Fragment调用了onResume，记录当前页面的开始时间和点击信息
   *
   * @param fragment 原生客户端所属Fragment
   * @param pageName 原生页面名称，非Web界面名称，为空时使用Fragment类名
   * @param pendingNewPageName 本次页面转化后的新原生页面名称
   * @param map pageIn信息
   */
  public final void onFragmentResume(ComponentCallbacks fragment, String pageName, String pendingNewPageName,
                                     Map<String, String> map) {
    // Closes any open H5 page, then opens a new PageInfo keyed by the fragment's hashCode for
    // onFragmentPause to complete.
    Logger.info(TAG, "pageinfo---fragment---onResume---start--" + fragment.hashCode());
    if (!TextUtils.isEmpty(h5PageName)) {
      saveH5PageInfo();
    }
    BizData.PageInfo pageInfo = new BizData.PageInfo();
    if (TextUtils.isEmpty(pageName)) {
      pageName = getClassName(fragment);
    }
    pageInfo.pageName = pageName;

    // Each resume takes lastPageName as its origin and becomes the origin for the next one.
    pageInfo.fromPageName = lastPageName;
    lastPageName = pageName;

    // The clock flag is captured at open so the pause timestamp uses the same source even if
    // calibration arrives in between.
    pageInfo.isNet = isNetPage;
    String nowTime = getTimeString(isNetPage);
    pageInfo.pageInTime = nowTime;
    // fillPageInfo consumes the last comclick, so a click is credited to the page opened right
    // after it.
    pageInfo = fillPageInfo(pageInfo);
    // Sequence numbers rise once per opened page and are reset to 0 by initSession.
    eventSequence += 1;
    pageInfo.sequenceNum = String.valueOf(eventSequence);

    if (!TextUtils.isEmpty(pendingNewPageName)) {
      savePageInInfo(pageInfo.pageInTime, eventSequence, pendingNewPageName, map);
    }
    // Stored even when empty, so the next savePageInInfo falls back to newPageName.
    this.pendingNewPageName = pendingNewPageName;

    fragmentPageInfos.put(fragment.hashCode(), pageInfo);
    Logger.info(TAG, "pageinfo---fragment---onResume---end--");
  }

  /**
   * 设置Activity对应的原生页面名称，用于替换缓存页面信息中的类名
   *
   * @param activity 当前Activity上下文
   * @param name 当前应用的原生界面名称
   */
  public final void setActivityPageName(Context activity, String name) {
    // Same mapping as setFragmentPageName, keyed by the activity's canonical class name.
    if (TextUtils.isEmpty(name)) {
      return;
    }
    String pName = getClassName(activity);
    pageNames.put(pName, name);
  }

  /**
   * 本页面所属的Activity调用了onPause，记录当前页面的停留时间
   * 已保存的Fragment页面信息会在此时一并保存
   *
   * @param activity 原生客户端所在的Activity上下文
   * @param pageName 原生页面名称，非Web界面名称
   * @param abTest 分流实验代码
   * @param newPageName 本次页面转化后的新原生页面名称
   * @param url 页面url，为空时使用Activity类名
   * @param viewType 控件类型，扩展信息中无snmpid时作为viewtp
   * @param map 扩展信息
   */
  public final void onActivityPause(Context activity, String pageName, String abTest, String newPageName,
                                    String url, String viewType, Map<String, String> map) {
    // Closes the activity's page and moves any fragment pages saved since into bizData and
    // info_page ahead of it, then rebuilds the joined page copy.
    Logger.debug(TAG, "pageinfo---activity---onPause---start--" + activity.hashCode());
    clearExposureFilters();
    if (!TextUtils.isEmpty(h5PageName)) {
      saveH5PageInfo();
    }
    if (activityPageInfos.size() < 1) {
      Logger.warn(TAG, "pageinfo---activity---onPause---end --size<1");
      return;
    }

    String fragmentPageData = sharedStore.get("info_fragment_page", "");
    long code = activity.hashCode();
    BizData.PageInfo mPageInfo = activityPageInfos.get(code);
    if (mPageInfo == null) {
      Logger.warn(TAG, "pageinfo---activity---onPause---end --PageInfo null");
      return;
    } else {
      if (!TextUtils.isEmpty(pageName)) {
        // Without fragment data the activity becomes the last page; with fragment data its old
        // name is replaced inside the raw fragment JSON instead, and lastPageName stays as the
        // last fragment set it.
        if (TextUtils.isEmpty(fragmentPageData)) {
          lastPageName = pageName;
        } else {
          // Uses the stored pageName when it differs from the class name. Example: stored
          // "com.x.MainActivity" and pageName "Home" rewrite every occurrence of that text in the
          // fragment JSON to "Home".
          String cName = getClassName(activity);
          if (!TextUtils.equals(cName, mPageInfo.pageName)) {
            cName = mPageInfo.pageName;
          }
          fragmentPageData = fragmentPageData.replace(cName, pageName);
        }
        mPageInfo.pageName = pageName;
      }

      String nowTime = getTimeString(mPageInfo.isNet);
      mPageInfo.clientTime = nowTime;
      mPageInfo.pageOutTime = nowTime;

      abTest = abTest == null ? "" : abTest;
      mPageInfo.abTest = abTest;
      mPageInfo.newFromPageName = this.newPageName;
      newPageName = newPageName == null ? "" : newPageName;
      this.newPageName = newPageName;
      mPageInfo.newPageName = this.newPageName;

      Map<String, String> cMap;
      if (map == null) {
        cMap = new HashMap<>();
      } else {
        cMap = map;
      }
      cMap.putAll(adExtMap);
      mPageInfo.extendPv = cMap;

      String viewTp = getSnmpViewType(cMap);
      viewTp = TextUtils.isEmpty(viewTp) ? viewType : viewTp;
      mPageInfo.viewtp = viewTp;

      // An empty url falls back to the activity's class name.
      if (TextUtils.isEmpty(url)) {
        url = getClassName(activity);
      }
      mPageInfo.url = url;

      // Fragment pages are added before the activity page, so in info_page they precede the
      // activity that hosted them.
      if (!TextUtils.isEmpty(fragmentPageData)) {
        List<BizData.PageInfo> fragmentPageInfos =
            GsonUtil.fromJsonList(fragmentPageData, BizData.PageInfo.class);
        if (fragmentPageInfos != null) {
          bizData.pageInfos.addAll(fragmentPageInfos);
          sharedStore.appendAllToList("info_page", fragmentPageInfos, BizData.PageInfo.class);
        }
        sharedStore.remove("info_fragment_page");
      }

      bizData.pageInfos.add(mPageInfo);
      sharedStore.appendToList("info_page", mPageInfo, BizData.PageInfo.class);
      activityPageInfos.remove(code);
      // Runs after every activity pause so page always mirrors info_page.
      mergePageInfoCache();
      Logger.debug(TAG, "pageinfo---activity---onPause---end--");
    }
  }

  //根据上一次comclick信息填充页面的safp和sa_data
  private BizData.PageInfo fillPageInfo(BizData.PageInfo mPageInfo) {
    if (clickTempMap.size() > 0) {
      String keys[] = null;
      Map<String, String> tMap = null;
      String tempMapV = null;
      // copyComclickInfo stores one key only, so the h5 key alone decides which branch runs.
      if (!clickTempMap.containsKey("h5")) {
        tMap = clickTempMap.get("native");
        if (tMap != null) {
          Logger.error(TAG, "pageinfo---parseClickInfo---Native--" + tMap);
          keys = new String[]{"pageid", "modid", "eleid"};
          StringBuilder tempSB = new StringBuilder(configManager.getAppId());
          for (String tKey : keys) {
            tempMapV = tMap.get(tKey);
            if (TextUtils.isEmpty(tempMapV)) {
              tempMapV = null;
            }
            tempSB.append(".").append(tempMapV);
            // The three fields are removed from the stored map, so sa_data holds only the
            // remaining click fields.
            tMap.remove(tKey);
          }
          mPageInfo.safp = tempSB.toString();
          mPageInfo.sa_data = tMap;
        } else {
          mPageInfo.sa_data = new HashMap<>();
          // With no native or H5 entry the method returns early, so an entry stored under any
          // other view type stays until the next comclick replaces it.
          mPageInfo.safp = "";
          return mPageInfo;
        }
      } else {
        tMap = clickTempMap.get("h5");
        if (tMap != null) {
          Logger.error(TAG, "pageinfo---parseClickInfo---H5--" + tMap);
          tempMapV = tMap.get("safp");
          if (!TextUtils.isEmpty(tempMapV)) {
            if (tempMapV.contains(".")) {
              int indx = tempMapV.indexOf(".");
              tempMapV = configManager.getAppId() + tempMapV.substring(indx);
            }
          } else {
            tempMapV = "";
          }
          mPageInfo.safp = tempMapV;
          String tempSa_data = tMap.get("sa_data");
          if (!TextUtils.isEmpty(tempSa_data)) {
            try {
              tempSa_data = URLDecoder.decode(tempSa_data, "UTF-8");
              Map<String, String> ghm = GsonUtil.fromJsonMap(tempSa_data);
              mPageInfo.sa_data = ghm;
            } catch (UnsupportedEncodingException e) {
              mPageInfo.sa_data = new HashMap<>();
              Logger.warn(TAG, e.getMessage(), e);
            }
          } else {
            mPageInfo.sa_data = new HashMap<>();
          }
        } else {
          mPageInfo.sa_data = new HashMap<>();
          mPageInfo.safp = "";
          return mPageInfo;
        }
      }
    } else {
      Logger.error(TAG, "pageinfo---parseClickInfo---clickTempMap=null");
      mPageInfo.sa_data = new HashMap<>();
      mPageInfo.safp = "";
    }
    // Clearing here means a click is used by one page only.
    clickTempMap.clear();
    Logger.error(TAG, "pageinfo---parseClickInfo---end--");
    return mPageInfo;
  }

  /**
   * 本页面所属的Activity调用了onResume，记录当前页面的开始时间和点击信息
   *
   * @param activity 原生客户端所在的Activity上下文
   * @param pageName 原生页面名称，非Web界面名称，为空时使用Activity类名
   * @param pendingNewPageName 本次页面转化后的新原生页面名称
   * @param map pageIn信息
   */
  public final void onActivityResume(Context activity, String pageName, String pendingNewPageName,
                                     Map<String, String> map) {
    // Same flow as onFragmentResume, but keyed in activityPageInfos for onActivityPause.
    Logger.info(TAG, "pageinfo---activity---onResume---start--" + activity.hashCode());
    if (!TextUtils.isEmpty(h5PageName)) {
      saveH5PageInfo();
    }
    BizData.PageInfo pageInfo = new BizData.PageInfo();
    if (TextUtils.isEmpty(pageName)) {
      pageName = getClassName(activity);
    }
    pageInfo.pageName = pageName;

    pageInfo.fromPageName = lastPageName;
    lastPageName = pageName;

    pageInfo.isNet = isNetPage;
    String nowTime = getTimeString(isNetPage);
    pageInfo.pageInTime = nowTime;
    pageInfo = fillPageInfo(pageInfo);
    eventSequence += 1;
    pageInfo.sequenceNum = String.valueOf(eventSequence);

    if (!TextUtils.isEmpty(pendingNewPageName)) {
      savePageInInfo(pageInfo.pageInTime, eventSequence, pendingNewPageName, map);
    }
    this.pendingNewPageName = pendingNewPageName;

    // Keyed by hashCode, so a second resume of the same activity before a pause replaces the
    // earlier open page.
    activityPageInfos.put(activity.hashCode(), pageInfo);
    Logger.info(TAG, "pageinfo---activity---onResume---end--");
  }

  /**
   * Only delegates to the tracker attached in the constructor.
   */
  public final void trackViewClick(View v, String viewType) {
    viewTracker.trackViewClick(v, viewType);
  }

  public final void trackViewClickWithExt(View v, String viewType, Map<String, String> extendPv) {
    viewTracker.trackViewClickWithExt(v, viewType, extendPv);
  }

  /**
   * Sends one event at once through SendAndCallbackTask on the executor, bypassing bizData and the
   * cache; the callback is kept in a single field, so a later call replaces it.
   */
  public final void sendCustomEvent(SendResultCallback resultCallback, String ids, String eventName,
                                    String[] keys, String[] values) {
    Logger.info(TAG, "CustomEvent start ,ids = " + ids);
    // The event's "id" is the current eventSequence and its time follows the calibrated clock.
    BizData.CustomEventInfo eventInfo =
        StatisticsService.this.buildCustomEventInfo(eventName, keys, values);
    BizData bizDataInfo = new BizData();
    bizDataInfo.customEventInfos.add(eventInfo);
    this.sendResultCallback = resultCallback;
    Runnable task = new SendAndCallbackTask(this, bizDataInfo, ids);
    execute3(task);
    Logger.info(TAG, "CustomEvent end");
  }

  /**
   * Null key or value arrays reach zipToMap and make it throw.
   */
  private BizData.CustomEventInfo buildCustomEventInfo(String eventName, String[] keys,
                                                       String[] values) {
    BizData.CustomEventInfo cEventInfo = new BizData.CustomEventInfo();
    cEventInfo.eventName = eventName;
    Map<String, String> map = StatisticsService.this.zipToMap(keys, values);
    map.put("id", String.valueOf(eventSequence));
    cEventInfo.eventDetail = map;
    String nowTime = getTimeString(isNetPage);
    cEventInfo.time = nowTime;
    return cEventInfo;
  }

  /**
   * 设置语音识别的音频文件
   *
   * @param file 音频文件
   * @param voiceText 语音文本
   */
  public final void setVoiceFile(final File file, String voiceText) {
    if (file == null) {
      Logger.warn(TAG, "start setVoiceFile file == null");
      return;
    }
    Logger.info(TAG, "start setVoiceFile file path：" + file.getAbsolutePath());
    if (!file.exists()) {
      Logger.warn(TAG, "end setVoiceFile file is not exists ");
      return;
    }
    //根据文件生成新文件名
    String md5 = FileNameHelper.getFileName(file);
    //将文件名进行拼接
    String newName = md5;
    if (file.getName().contains(".")) {
      String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
      newName = md5 + "." + ext;
    }
    //修改文件名称
    File oldFile;
    File newFile;
    String newfilePath;
    String parentPath = file.getParent();
    if (!file.getName().equals(newName)) {
      oldFile = new File(parentPath + "/" + file.getName());
      newFile = new File(parentPath + "/" + newName);
      if (oldFile.exists()) {
        if (!newFile.exists()) {
          // The rename result is not checked; the existence test below decides whether a voice
          // entry is recorded.
          oldFile.renameTo(newFile);
          newfilePath = newName;
        } else {
          newfilePath = newName;
          Logger.info("StatisticsUtils", newfilePath + "已经存在！");
        }
      } else {
        newfilePath = newName;
      }
    } else {
      newfilePath = newName;
      Logger.info("StatisticsUtils", "新文件名和旧文件名相同...");
    }

    File newfile = new File(file.getParent() + "/" + newfilePath);
    Logger.debug(TAG, "newfile path:" + newfile.getAbsolutePath());

    if (!newfile.exists()) {
      Logger.warn(TAG, "end setVoiceFile newfile is not exists ");
      return;
    }

    String voiceFileName;
    String absolutePath;
    String nowTime;
    BizData.VoiceInfo voiceInfo = new BizData.VoiceInfo();
    nowTime = getTimeString(isNetPage);
    voiceInfo.clientTime = nowTime;

    // Only the file name goes into voiceFilePath; absolutePath is kept so cleanVoiceFiles can
    // delete the file after a send.
    voiceFileName = newfilePath;
    voiceInfo.voiceFilePath = voiceFileName;

    voiceText = voiceText == null ? "" : voiceText;
    voiceInfo.voiceText = voiceText;
    absolutePath = newfile.getAbsolutePath();
    voiceInfo.absolutePath = absolutePath;

    bizData.voiceInfos.add(voiceInfo);
    sharedStore.appendToList("info_voice", voiceInfo, BizData.VoiceInfo.class);
    // With the default limit of 20, the twentieth voice file forces all voice entries out through
    // sendBizData(3).
    if (bizData.voiceInfos.size() >= voiceCountLimit) {
      sendBizData(3);
    }
    Logger.info(TAG, "end setVoiceFile");
  }

  /**
   * Each sys setter marks sysDataChanged so the next sendData persists the new SysData.
   */
  public final void setSessionData(String sessionData) {
    sysDataChanged = true;
    sysDataHelper.setSessionData(sessionData);
  }

  /**
   * 对网络返回的订单Id和商品编码进行关联的接口方法
   *
   * @param orderCode 订单Id
   * @param proCodes 商品编码，多个商品编码逗号隔开
   * @param viewType 控件类型，为h5时通过消息处理
   */
  public final void recordOrder(String orderCode, String proCodes, String viewType) {
    // H5 orders go through message 10003 and are recorded later on the handler's thread with
    // viewtp h5; other view types are recorded at once.
    if (viewType.equals("h5")) {
      String[] params = new String[]{orderCode, proCodes};
      Message message = new Message();
      message.what = 10003;
      message.obj = params;
      handler.sendMessage(message);
    } else {
      recordOrderEvent(orderCode, proCodes, viewType);
    }
  }

  public final void setDeviceInfo(String province, String city, String district, String town,
                                  String postCode, String locationType) {
    sysDataChanged = true;
    sysDataHelper.setDeviceInfo(province, city, district, town, postCode, locationType);
  }

  /**
   * 产品搜索事件
   *
   * @param searchKeyword 关键词
   * @param resultCount 结果数量
   * @param searchType 搜索入口
   * @param zsSearchType 站内搜索类型
   * @param zsKeyWord 站内搜索词
   * @param tgSearchType 通卖搜索类型
   * @param tgKeyWord 通卖搜索词
   * @param abTest 分流实验代码
   * @param map 扩展信息
   * @param partialType 控件类型，为h5时通过消息处理
   */
  public final void recordSearch(String searchKeyword, String resultCount, String searchType,
								 String zsSearchType, String zsKeyWord, String tgSearchType,
								 String tgKeyWord, String abTest, Map<String, String> map,
								 String partialType) {
    // The H5 route sends the eight strings as message 10005 and drops map; the handler records
    // with an empty extension map.
    if (partialType.equals("h5")) {
      String[] params =
          new String[]{searchKeyword, resultCount, searchType, zsSearchType, zsKeyWord,
              tgSearchType, tgKeyWord, abTest};
      Message message = new Message();
      message.what = 10005;
      message.obj = params;
      handler.sendMessage(message);
    } else {
      recordSearchEvent(searchKeyword, resultCount, searchType, zsSearchType, zsKeyWord,
          tgSearchType, tgKeyWord, abTest, map, partialType);
    }
  }

  /**
   * 自定义事件
   *
   * @param eventName 事件名字
   * @param map 事件详情
   * @param viewType 控件类型，为h5时通过消息处理
   */
  public final void recordCustomEvent(final String eventName, Map<String, String> map,
                                      String viewType) {
    // Writes "id" into the caller's map, then drops repeated exposures before anything is stored.
    if (map != null && map.size() > 0) {
      map.put("id", String.valueOf(eventSequence));
      boolean isSame = filterExposure(eventName, map);
      if (isSame) {
        return;
      }
      if (viewType.equals("h5")) {
        // For H5 the comclick is kept now, before the message, so a page that resumes before the
        // handler runs still sees it; this route skips targeturl parsing.
        copyComclickInfo(eventName, map, viewType);
        Object[] args = new Object[]{eventName, map};
        Message message = new Message();
        message.what = 10004;
        message.obj = args;
        handler.sendMessage(message);
      } else {
        saveCustomEvent(eventName, map, viewType);
      }
    } else {
      Logger.warn(TAG, "CustomEvent map is null or blank");
    }
  }

  /**
   * 自定义事件
   *
   * @param eventName 事件名字
   * @param keys 详细事件的键字符串数组
   * @param values 详细事件值字符串数组
   * @param viewType 控件类型，扩展信息中无snmpid时作为viewtp
   */
  public final void recordCustomEventArrays(final String eventName, String[] keys, String[] values,
                                            String viewType) {
    Logger.info(TAG, "CustomEvent strings start");
    // Unlike recordCustomEvent, an empty result is not rejected, and the H5 message route is never
    // used.
    Map<String, String> map = zipToMap(keys, values);
    map.put("id", String.valueOf(eventSequence));
    boolean isSame = filterExposure(eventName, map);
    if (isSame) {
      return;
    }
    saveCustomEvent(eventName, map, viewType);
    Logger.info(TAG, "CustomEvent strings end");
  }

  /**
   * 传入h5页面信息（curl、pn、ext），由消息处理器记录h5页面
   *
   * @param map h5页面信息
   */
  public final void setCommonParams(Map<String, String> map) {
    // The map must contain curl for a page to open; pn and ext are read as well, and an empty curl
    // only closes the current H5 page.
    Message msg = new Message();
    msg.what = 10001;
    msg.obj = map;
    handler.sendMessage(msg);
  }

  /**
   * 记录播放事件
   *
   * @param datas 播放信息
   * @param _previous 扩展信息
   * @param viewType 控件类型，扩展信息中无snmpid时作为viewtp
   */
  public final void recordPlay(Map<String, String> datas, Map<String, String> _previous,
                               String viewType) {
    // An empty or null datas map records nothing; a null extension becomes an empty map.
    if (datas == null || datas.isEmpty()) {
      return;
    }
    Logger.info(TAG, "set play start");
    BizData.PlayInfo playInfo = new BizData.PlayInfo();
    playInfo.info = datas;
    Map<String, String> temMap = _previous;
    if (_previous == null) {
      temMap = new HashMap<>();
    }
    playInfo.ext = temMap;
    playInfo.id = String.valueOf(eventSequence);
    String nowTime = getTimeString(isNetPage);
    playInfo.clientTime = nowTime;
    String viewTp = getSnmpViewType(temMap);
    // Only a null snmp type falls back to viewType here.
    viewTp = viewTp == null ? viewType : viewTp;
    playInfo.viewtp = viewTp;
    bizData.playInfos.add(playInfo);
    sharedStore.appendToList("info_play", playInfo, BizData.PlayInfo.class);
  }

  /**
   * 设置应用的自定义参数（可选)
   *
   * @param params 自定义信息
   */
  public final void setCustomParams(String... params) {
    // Parameters are passed to SysDataManager unchanged.
    sysDataChanged = true;
    sysDataHelper.setCustomParams(params);
  }

  /**
   * Synchronized so concurrent sends do not interleave the sys_data write, the report and the
   * queue write. Returns true only when the network is available and reportData succeeds;
   * otherwise the encoded data is queued.
   */
  protected final synchronized boolean sendData(BizData data) {
    Logger.info(TAG, "sending data ...");
    VolleyService sender = httpSender;
    Context context = this.context;
    boolean netAvilable = HttpTools.isNetworkAvailable(context);
    SysData sysData = sysDataHelper.getSysData();
    Logger.info(TAG, " save sys  isUpdate = " + sysDataChanged);
    // SysData is written to sys_data only after a change, which the next process start reads to
    // queue leftovers.
    if (sysDataChanged) {
      sysDataChanged = false;
      sharedStore.put("sys_data", GsonUtil.toJson(sysData));
    }
    BizData queueBiz = HttpTools.encodeBizData(data);
    boolean netResult = false;
    if (netAvilable == true) {
      netResult = httpSender.reportData(configManager.getPhoneSdkUrl(), sysData, queueBiz);
    }
    if (netResult == false) {
      saveQueueData(sysData, queueBiz);
    } else {
      // Voice files are deleted only after a successful report, so queued entries still point to
      // existing files.
      cleanVoiceFiles(data.voiceInfos);
    }
    return netResult;
  }

  //处理js传来的消息
  public final boolean handleJsCallback(String message, String defaultValue) {
    Logger.info(TAG, "StatisticsService defaultValue = " + defaultValue + " message = " + message);
    if (JSBridgeWebChromeClient.isSupportedType(defaultValue)) {
      Runnable task = new H5ParseTask(this, message);
      HttpRequestManager.getInstance().getExecutor().execute(task);
    }
    return true;
  }

  /**
   * Resets the page sequence and marks SysData for rewrite before creating a new session id.
   */
  protected final String initSession() {
    eventSequence = 0;
    sysDataChanged = true;
    return sysDataHelper.createSessionId();
  }

  public final void setAccountId(String accountID) {
    sysDataChanged = true;
    sysDataHelper.setAccountId(accountID);
  }

  /**
   * Only a non-empty adtype is kept; it is merged into page extendPv on later pauses.
   */
  public final void setAdType(Map<String, String> map) {
    final String KEY_AD_TYPE = "adtype";
    String adTP = map.get(KEY_AD_TYPE);
    if (!TextUtils.isEmpty(adTP)) {
      adExtMap.put(KEY_AD_TYPE, adTP);
    }
  }

  //应用退到后台
  public final void onAppStop() {
    isAppVisible = false;
    backgroundTime = System.currentTimeMillis();
    if (!TextUtils.isEmpty(h5PageName)) {
      saveH5PageInfo();
    }
    stopLoopSend();
    recordLaunchEvent("");
    sendBizData(2);
    resetSessionState();
    //自此，下次再启动app则可认为resume启动。
    appStartType = "2";
  }

  public final void setSysParams(Map<String, String> map) {
    sysDataChanged = true;
    sysDataHelper.setSysParams(map);
  }

  /**
   * Empty user ids are ignored; the entry takes the current eventSequence.
   */
  public final void recordRegister(final String userId) {
    Logger.info(TAG, "RegisterEvent start");
    if (TextUtils.isEmpty(userId)) {
      return;
    }
    BizData.RegisterInfo registerInfo = new BizData.RegisterInfo();
    String nowTime = getTimeString(isNetPage);
    registerInfo.clientTime = nowTime;
    registerInfo.registration = userId;
    registerInfo.sequenceNum = String.valueOf(eventSequence);

    bizData.registerInfos.add(registerInfo);
    sharedStore.appendToList("info_register", registerInfo, BizData.RegisterInfo.class);
    Logger.info(TAG, "RegisterEvent end");
  }

  //应用回到前台
  public final void onAppResume() {
    Logger.info(TAG, "commonOnResume ");
    if (!isAppVisible) {
      isAppVisible = true;
      Logger.info(TAG, "isAppVisible = " + isAppVisible);
      long nowTime = System.currentTimeMillis();
      // More than 30 seconds in the background starts a new session; backgroundTime is 0 before
      // the first stop, so the first resume always starts one.
      if (nowTime - backgroundTime > 30 * 1000) {
        initSession();
      }
      stopLoopSend();
      // The connectivity receiver is registered only while no server time is known; message 10006
      // unregisters it.
      if (!isNetPage && !receiverRegistered && netReceiver == null) {
        receiverRegistered = true;
        netReceiver = new NetBroadCastReceiver(handler);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(netReceiver, intentFilter);
      }
      Logger.info(TAG, "-startLoopSend->" + Thread.currentThread().getName());
      loopTimer = new Timer();
      loopTask = new TimerTickTask(this);
      // First tick one second after resume, then once every second.
      loopTimer.schedule(loopTask, 1000, 1000);
    }
    Logger.info(TAG, "appStartTime = " + appStartTime);
    // appStartTime is empty after construction and after every onAppStop or onAppEnd, so this
    // block runs once per foreground session.
    if (TextUtils.isEmpty(appStartTime)) {
      appStartTime = getTimeString(isNetPage);
      Logger.info(TAG, "LaunchStartInfo start");
      BizData.LaunchStartInfo statisticLaunch = new BizData.LaunchStartInfo();
      statisticLaunch.appStartTime = appStartTime;
      statisticLaunch.appStartType = appStartType;
      bizData.launchStartInfos.add(statisticLaunch);
      sharedStore.appendToList("info_launchstart", statisticLaunch, BizData.LaunchStartInfo.class);
      Logger.info(TAG, "LaunchStartInfo end");
      readSaSettings();
      Logger.info(TAG, "--start sendQueueData--");
      VolleyService sender = httpSender;
      boolean netAvilable = HttpTools.isNetworkAvailable(context);
      if (netAvilable == true) {
        // The queue is passed as a string snapshot; SendQueueTask runs after any tasks already
        // submitted to the executor.
        String waitQueue = sharedStore.get("wait_send_queue", "");
        if (TextUtils.isEmpty(waitQueue)) {
          Logger.warn(TAG, "--end sendQueueData waitQueue isEmtpy--");
        } else {
          Runnable task = new SendQueueTask(this, waitQueue);
          execute3(task);
          Logger.info(TAG, "--end sendQueueData--");
        }
      }
    }
  }

  /**
   * Besides marking SysData changed, the channel change is flagged with "R" in SysDataManager.
   */
  public final void setAppChannel(String channel) {
    sysDataChanged = true;
    sysDataHelper.setAppChannel(channel);
    sysDataHelper.markChanged("R");
  }

  public final Context getContext() {
    return context;
  }

  public final void setUserType(String userType) {
    sysDataChanged = true;
    sysDataHelper.setUserType(userType);
  }

  /**
   * Also called by both pause methods, so exposure dedupe covers one page view.
   */
  public final void clearExposureFilters() {
    if (exposureSearchFilter != null) {
      exposureSearchFilter.clear();
    }
    if (exposureFilter != null) {
      exposureFilter.clear();
    }
  }

  /**
   * 主动退出应用程序
   * 记录应用结束事件，并将缓存的统计信息保存到待发送队列
   *
   * @param time APP退出时间，为空时使用当前时间
   */
  public final void onAppEnd(String time) {
    // Unlike onAppStop nothing is sent: the launch end is recorded, all cached entries are
    // reloaded and queued with the current SysData, then the cache and memory are cleared.
    recordLaunchEvent(time);
    SysData sysData = sysDataHelper.getSysData();
    BizData cachedBiz = loadCachedData();
    BizData queueBiz = HttpTools.encodeBizData(cachedBiz);
    saveQueueData(sysData, queueBiz);
    clearCacheKeys();
    bizData.clearAllData();
    resetSessionState();
  }

  public final void setSysExtra(String extra) {
    sysDataChanged = true;
    sysDataHelper.setExtra(extra);
  }

  public final void setSysLabel(String label) {
    // Null or empty labels are stored as "".
    String value = TextUtils.isEmpty(label) ? "" : label;
    sysDataChanged = true;
    sysDataHelper.setLabel(value);
  }

  public final void setSysTag(String tag) {
    String value = TextUtils.isEmpty(tag) ? "" : tag;
    sysDataChanged = true;
    sysDataHelper.setTag(value);
  }

  //从本地缓存加载业务数据
  private BizData loadCachedData() {
    bizData.clearAllData();
    String launchCache = sharedStore.get("info_launch", "");
    String launchStartCache = sharedStore.get("info_launchstart", "");
    String searchCache = sharedStore.get("info_search", "");
    String pageInfoCache = sharedStore.get("info_page", "");
    Set<String> keys = pageNames.keySet();
    for (String key : keys) {
      if (pageInfoCache.contains(key)) {
        pageInfoCache = pageInfoCache.replace(key, pageNames.get(key));
      }
    }
    String registerCache = sharedStore.get("info_register", "");
    String orderCache = sharedStore.get("info_order", "");
    String customEventCache = sharedStore.get("info_custom_event", "");
    String voiceCache = sharedStore.get("info_voice", "");
    String playCache = sharedStore.get("info_play", "");
    String pageInCache = sharedStore.get("info_pagein", "");
    List<BizData.LaunchInfo> launchList =
        GsonUtil.fromJsonList(launchCache, BizData.LaunchInfo.class);
    if (launchList != null) {
      bizData.launchInfos.addAll(launchList);
    }
    List<BizData.LaunchStartInfo> launchStartList =
        GsonUtil.fromJsonList(launchStartCache, BizData.LaunchStartInfo.class);
    if (launchStartList != null) {
      bizData.launchStartInfos.addAll(launchStartList);
    }
    List<BizData.PageInfo> pageInfoList =
        GsonUtil.fromJsonList(pageInfoCache, BizData.PageInfo.class);
    if (pageInfoList != null) {
      bizData.pageInfos.addAll(pageInfoList);
    }
    List<BizData.PageInInfo> pageInList =
        GsonUtil.fromJsonList(pageInCache, BizData.PageInInfo.class);
    if (pageInList != null) {
      bizData.pageInInfos.addAll(pageInList);
    }
    List<BizData.SearchInfo> searchList =
        GsonUtil.fromJsonList(searchCache, BizData.SearchInfo.class);
    if (searchList != null) {
      bizData.searchInfos.addAll(searchList);
    }
    List<BizData.RegisterInfo> registerList =
        GsonUtil.fromJsonList(registerCache, BizData.RegisterInfo.class);
    if (registerList != null) {
      bizData.registerInfos.addAll(registerList);
    }
    List<BizData.OrderInfo> orderList = GsonUtil.fromJsonList(orderCache, BizData.OrderInfo.class);
    if (orderList != null) {
      bizData.orderInfos.addAll(orderList);
    }
    List<BizData.CustomEventInfo> customEventList =
        GsonUtil.fromJsonList(customEventCache, BizData.CustomEventInfo.class);
    if (customEventList != null) {
      bizData.customEventInfos.addAll(customEventList);
    }
    List<BizData.VoiceInfo> voiceList =
        GsonUtil.fromJsonList(voiceCache, BizData.VoiceInfo.class);
    if (voiceList != null) {
      bizData.voiceInfos.addAll(voiceList);
    }
    List<BizData.PlayInfo> playList = GsonUtil.fromJsonList(playCache, BizData.PlayInfo.class);
    if (playList != null) {
      bizData.playInfos.addAll(playList);
    }
    return bizData;
  }

  //记录应用结束事件
  private void recordLaunchEvent(String time) {
    Logger.info(TAG, "LaunchEvent start");
    BizData.LaunchInfo statisticLaunch = new BizData.LaunchInfo();
    if (TextUtils.isEmpty(time)) {
      time = getTimeString(isNetPage);
    }
    statisticLaunch.appEndTime = time;
    statisticLaunch.clientTime = statisticLaunch.appEndTime;
    statisticLaunch.appStartTime = appStartTime;
    bizData.launchInfos.add(statisticLaunch);
    sharedStore.appendToList("info_launch", statisticLaunch, BizData.LaunchInfo.class);
    Logger.info(TAG, "LaunchEvent end");
  }

  /**
   * Leaves eventSequence, the open H5 page and the click cache untouched.
   */
  private void resetSessionState() {
    fragmentPageInfos.clear();
    activityPageInfos.clear();
    appStartTime = "";
    lastPageName = "";
    newPageName = "";
    pendingNewPageName = "";
  }

  /**
   * 停止定时器循环，注销网络广播，并重置发送时间
   */
  private void stopLoopSend() {
    // Always unregisters the receiver and resets lastSendTime, even when no timer is running.
    Logger.info(TAG, "-stopLoopSend->" + Thread.currentThread().getName());
    unregisterNetReceiver();
    lastSendTime = 0;
    if (loopTimer != null) {
      loopTimer.cancel();
      loopTimer = null;
    }
    if (loopTask != null) {
      loopTask.cancel();
      loopTask = null;
    }
  }

  private void unregisterNetReceiver() {
    // Both the flag and the object must be set, so calling this twice is harmless.
    if (receiverRegistered && netReceiver != null) {
      Context context = this.context;
      android.content.BroadcastReceiver receiver = netReceiver;
      context.unregisterReceiver(receiver);
      receiverRegistered = false;
      netReceiver = null;
    }
  }

  /**
   * Created by the no-argument Handler constructor, so it runs on the looper of the thread that
   * first calls getInstance; Android requires that thread to have a looper.
   */
  final class MessageHandler extends Handler {
    private MessageHandler() {
    }

    @Override
    public final void handleMessage(Message msg) {
      super.handleMessage(msg);
      final int msgId = msg.what;
      switch (msgId) {
        // Calibrates the clock: records elapsedRealtime and the server value, stops listening for
        // connectivity, and shifts an already recorded appStartTime. Long.valueOf throws if obj is
        // not a numeric string.
        case 10006:
          //获取到网络时间，校准时间
          isNetPage = true;
          elapsedStartRealtime = SystemClock.elapsedRealtime();
          serverTime = Long.valueOf((String) msg.obj);
          clientStartTime = new Date().getTime();
          unregisterNetReceiver();
          if (!TextUtils.isEmpty(appStartTime)) {
            Logger.error(TAG, "mAppStartTime" + appStartTime);
            appStartTime =
                TimeUtils.shiftParsedTime(serverTime, clientStartTime, appStartTime);
          }
          break;
        // Flushes the custom event buffer filled by handlerCustomEvent into memory and cache in
        // one write.
        case 3:
          //延迟保存自定义事件
          bizData.customEventInfos.addAll(customEventInfos);
          sharedStore.appendAllToList("info_custom_event", customEventInfos,
              BizData.CustomEventInfo.class);
          customEventInfos.clear();
          break;
        // Built by recordCustomEvent; the event is stored with viewtp h5.
        case 10004:
          Object[] custArgs = (Object[]) msg.obj;
          if (custArgs.length > 1) {
            String custName = (String) custArgs[0];
            Map<String, String> custMap = (Map<String, String>) custArgs[1];
            handlerCustomEvent(custName, custMap, "h5");
          }
          break;
        case 10003:
          String[] orderArgs = (String[]) msg.obj;
          // Needs at least the order code and product codes built by recordOrder.
          if (orderArgs.length <= 1) {
            break;
          }
          recordOrderEvent(orderArgs[0], orderArgs[1], "h5");
          break;
        case 10005:
          String[] args = (String[]) msg.obj;
          // Only the exact eight-string array built by recordSearch is accepted.
          if (args.length != 8) {
            break;
          }
          Map<String, String> extend = new HashMap<>();
          recordSearchEvent(args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7],
              extend, "h5");
          break;
        case 10001:
          Logger.info(TAG, "pageinfo---activity---onPageInfo---start--");
          Map map = (Map) msg.obj;
          // Opening a new H5 page first closes the previous one, so at most one H5 page is open.
          if (!TextUtils.isEmpty(h5PageName)) {
            saveH5PageInfo();
          }
          String tcurl = (String) map.get("curl");
          if (!TextUtils.isEmpty(tcurl)) {
            h5PageInfo = new BizData.PageInfo();
            h5PageName = tcurl;
            h5PageInfo.fromPageName = lastPageName;
            // H5 pages carry an empty pageName and reset lastPageName, so the next native page's
            // fromPageName is empty.
            lastPageName = "";
            h5PageInfo.pageName = lastPageName;
            h5PageInfo.isNet = isNetPage;
            String tclient_time = getTimeString(isNetPage);
            h5PageInfo.pageInTime = tclient_time;
            h5PageInfo.newFromPageName = newPageName;
            newPageName = (String) map.get("pn");
            if (newPageName == null)
              newPageName = "";
            h5PageInfo.newPageName = newPageName;
            // pn becomes both the current and the pending new page name for the next page-in
            // entry.
            pendingNewPageName = newPageName;

            h5PageInfo = fillPageInfo(h5PageInfo);
            eventSequence += 1;
            h5PageInfo.sequenceNum = String.valueOf(eventSequence);

            String text = (String) map.get("ext");
            // ext is parsed as JSON; ab_test becomes abTest, and _snadtp is stored as the ad type.
            Map<String, String> kv_ext_map = GsonUtil.fromJsonMap(text);
            String tab_test_str = kv_ext_map.get("ab_test");
            h5PageInfo.abTest = tab_test_str;
            String tadtpValue = kv_ext_map.get(("_snadtp"));
            String KEY_AD_TYPE = "adtype";
            if (!TextUtils.isEmpty(tadtpValue)) {
              adExtMap.put(KEY_AD_TYPE, String.valueOf(kv_ext_map.get("_snadtp")));
            }
            // extendPv is the adExtMap object itself, so later ad type changes also show in this
            // page entry.
            h5PageInfo.extendPv = adExtMap;
            h5PageInfo.viewtp = "h5";
            h5PageInfo.url = h5PageName;
            Logger.info(TAG, "pageinfo---activity---onPageInfo---end--");
          }
          break;
        // Posted through NetBroadCastReceiver on connectivity changes; fetches config only while
        // no server time is known, and readSaSettings returns when config already exists.
        case 110001:
          //网络状态变化
          if (!isNetPage) {
            readSaSettings();
          }
          break;
        default:
          break;
      }
    }
  }
}
