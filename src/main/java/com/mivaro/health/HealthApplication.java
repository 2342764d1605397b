/*
 * Serves as the Android Application object that boots the app and then acts as the shared service
 * provider for the login and e-commerce libraries. In onCreate, the environment is read from
 * manifest meta-data first, because the push, statistics and tracing setup all branch on
 * EnvConfig.getEnv(). Image loading, screen metrics and analytics run only in the main process,
 * while the database helper, services, switches and push set up in every process. The services map
 * is filled by initServices, and the SNApplication getters then read it by fixed keys. The
 * StateObserver callbacks toggle the static databaseReady flag around a database upgrade.
 */
package com.mivaro.health;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.mivaro.health.bean.DfpToken;
import com.mivaro.health.bean.UserBean;
import com.mivaro.health.commonlib.AppContextHolder;
import com.mivaro.health.commonlib.AppStoragePaths;
import com.mivaro.health.commonlib.EnvConfig;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.CookieUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.ShareUtils;
import com.mivaro.health.commonlib.utils.StatisticsReporter;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.dataoberver.state.StateObserver;
import com.mivaro.health.database.dataoberver.state.StateRegistry;
import com.mivaro.health.httplib.HttpConfig;
import com.mivaro.health.myException.CrashHandler;
import com.mivaro.health.sqlite.DbUpgradeWatcher;
import com.mivaro.health.utils.ToastUtils;
import com.mivaro.health.utils.YunxinPushHelper;
import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.statistics.SNStatistics;
import com.mivaro.mobile.ebuy.snsdk.statistics.SNStatisticsInterface;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginContext;
import com.mivaro.mobile.login.account.LoginServiceImpl;
import com.mivaro.mobile.login.common.ui.LoginActivity;
import com.mivaro.newstatistics.NewStatistics;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.config.SPKeyConstants;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.transaction.TransactionService;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;
import com.mivaro.statistics.ServerEnv;
import com.mivaro.statistics.tools.SNInstrumentation;
import com.yxpush.lib.YxPushManager;
import com.yxpush.lib.bean.YxAppInfo;
import com.yxpush.lib.bean.YxException;
import com.yxpush.lib.bean.YxMessage;
import com.yxpush.lib.bean.YxPushConfig;
import com.yxpush.lib.inter.YxDeviceType;
import com.yxpush.lib.inter.YxExceptionCallback;
import com.yxpush.lib.inter.YxGatherInfoReceiver;
import com.yxpush.lib.inter.YxPushReceiver;
import com.yxpush.lib.inter.YxPushRegisterResultReceiver;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class HealthApplication extends Application implements StateObserver, SNApplication {
    private static final String TAG = "HealthApplication";

    public static long lastCheckTimeMillis;
    public static long launchTimeMillis;
    public static boolean isForceUpdate;
    /**
     * 最外层的应用对象
     */
    private static HealthApplication instance;
    /**
     * Starts true and is cleared only between onReset and onStateChanged, so readers see false
     * only while a database upgrade is in progress.
     */
    public static AtomicBoolean databaseReady = new AtomicBoolean(true);
    private static Thread.UncaughtExceptionHandler exceptionHandler;
    static {
        // Built once when the class is loaded, so the handler receives whatever
        // AppContextHolder.appContext holds at that moment; setInstance assigns that holder only
        // later, inside onCreate.
        exceptionHandler = new CrashHandler(AppContextHolder.appContext);
    }
    public String appKey;
    public DisplayImageOptions imageOptions;
    public  HashMap<String, UserBean> userCache;
    private String clientEnv;
    /**
     * 应用打开的activity栈
     */
    private ArrayList<Activity> activities = new ArrayList<Activity>();

    /**
     * 相关图片下载类
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private int screenWidth;
    private int screenHeight;
    private float screenDensity;

    /**
     * Filled by initServices; the getters below look up the fixed keys "user", "location", "SALE",
     * "device_info" and "net_connect", so a renamed key makes its getter return null.
     */
    private Map<String, SuningService> services;
    private SuningDBHelper dbHelper;

    private boolean pushReady = false;
    public boolean debugMode = false;
    private String usrId;
    /**
     * Caches the raw pixel size and density of the current display; it is called only from
     * initMainProcess, so other processes keep zeros here.
     */
    private void initScreenMetrics() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenDensity = displayMetrics.density;
    }
    public boolean isPushReady() {
        return pushReady;
    }
    /**
     * Treats a network that is still connecting as available; it returns false only when there is
     * no active network at all or the active one is neither connected nor connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return false;
        }

        return true;
    }
    /**
     * Fills userCache here, so the map exists before onCreate runs.
     */
    public HealthApplication(){
        if (userCache == null) {
            userCache = new HashMap<String, UserBean>();
        }
    }
    /**
     * The order of steps matters: setInstance must come before SuningSP and SPKeyConstants read
     * getInstance(), and loadEnvConfig must come before anything that reads EnvConfig.getEnv().
     */
    @Override
    public void onCreate() {
        super.onCreate();
        DebugLogger.logError(TAG, "onCreate");
        // Called again at the end of onCreate, so SuningLog.logEnabled ends up false even though
        // loadEnvConfig sets it to true in every branch.
        disableLog();
        setInstance(this);
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        LoginContext.setApplication(this);
        AppUtils2.setContext(this);
        SuningSP.init(HealthApplication.getInstance());
        SPKeyConstants.init(HealthApplication.getInstance());
        //集群环境初始化
        loadEnvConfig();

        HealthConfig.Env env = EnvConfig.getEnv();
        // Maps the health environment onto the smart-home one: SIT goes to SIT, PRD to PRD, and
        // anything else (PRE or PREXG) to PRE.
        if (env.equals(HealthConfig.Env.SIT)) {
            DebugOrRelease.setDebugOrRelease(SmartHomeConfig.Env.SIT);
        } else if (env.equals(HealthConfig.Env.PRD)) {
            DebugOrRelease.setDebugOrRelease(SmartHomeConfig.Env.PRD);
        } else {
            DebugOrRelease.setDebugOrRelease(SmartHomeConfig.Env.PRE);
        }
        ApplicationUtils.getInstance().setContext(this);
        //判断当前进程
        String currentProcName = this.getProcessName(this, android.os.Process.myPid());
        if (currentProcName != null) {
            boolean isMainProcess = currentProcName.equals("com.mivaro.health");
            try {
                // Only the process named exactly after the package gets image loading, analytics
                // and tracing; the ":push" and ":remoteController" branches deliberately do
                // nothing.
                if (isMainProcess) {
                    initMainProcess();
                } else if (currentProcName.contains(":push")) {
                } else if (currentProcName.contains(":remoteController")) {
                }
            } catch (Exception e) {
                // An exception in initMainProcess is printed and swallowed, so the rest of
                // onCreate still runs and the database, services and push get set up anyway.
                e.printStackTrace();
            }
        }
        // Database version 170 is passed to the helper; DbUpgradeWatcher is added as a listener so
        // it is notified when that helper upgrades the schema.
        dbHelper = SuningDBHelper.getInstance(HealthApplication.getInstance(), 170);
        dbHelper.addDatabaseListener(DbUpgradeWatcher.getInstance());
        // initServices must run before initSdks, which hands the services map to LoginContext. It
        // must also run before any SNApplication getter is used, or those getters will find no map
        // to read.
        initServices();
        // Registers the "user" login service before initPush, so it is already there when the
        // push-registration callback later looks it up.
        initServiceManager();
        CookieUtils2.dumpCookies();
        attachContext(getApplicationContext());
        initSwitches();
        initSdks();
        //init wxApi
        ShareUtils.getWxApi(LoginContext.getApplication());
        // 初始化云信推送
        initPush();
        //注册数据库升级观察者
        if (currentProcName != null && currentProcName.equals("com.mivaro.health")) {
            // Only the main process registers as the database state observer and initializes
            // EntityDao, so onReset/onStateChanged fire only there.
            DebugLogger.logDebug(SportHealthConfig.prefix, "GreenDaoHelper.initDatabase");
            StateRegistry.getInstance().register(this);
            EntityDao.init(getApplicationContext());
        }

        AppUtils2.registerErrorListener();

        disableLog();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Whenever the system font scale changes away from 1, getResources is called so that its
        // override forces the scale back.
        if (newConfig.fontScale != 1) {//非默认值字体不随系统而改变，需要通过这个地方
            getResources();
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        if (configuration != null && configuration.fontScale != 1) {//非默认值
            configuration.fontScale = 1;//设置默认
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Turns the configured environment into the push library's env string: SIT gives "sit", PRD
     * gives "prd", PRE gives "pre", PREXG gives "xgpre", and any other value keeps the default
     * "xgpre".
     */
    private void initPush() {
        String env = "xgpre";
        HealthConfig.Env cfgEnv = EnvConfig.getEnv();
        if (cfgEnv == HealthConfig.Env.SIT) {
            env = "sit";
        } else if (cfgEnv == HealthConfig.Env.PRD) {
            env = "prd";
        } else if (cfgEnv == HealthConfig.Env.PRE) {
            env = "pre";
        } else if (cfgEnv == HealthConfig.Env.PREXG) {
            env = "xgpre";
        }
        // Push library errors are only logged; nothing retries or reports them elsewhere.
        YxExceptionCallback exceptionCallback = new YxExceptionCallback() {
            @Override
            public void callback(YxException exception) {
                DebugLogger.logError("YX_", "YxExceptionCallback Log [\n" + exception + "]");
            }
        };
        // 初始化推送
        YxPushManager.initPush(this, new YxPushConfig.Builder("YOUR_YX_PUSH_APP_CODE")
                .setEnv(env)
                .showLog(true)
                .showUmengToast(true)
                .syncMeizuSwitch(false)
                .supportOppoPush(true)
                .setDeviceType(new YxDeviceType() {
                    // Tells the push library which channel to use for each device family; mzDevice
                    // and umDevice both answer YxDevice.UMENG.
                    @Override
                    public YxDevice miDevice() {
                        return YxDevice.MI;
                    }

                    @Override
                    public YxDevice mzDevice() {
                        return YxDevice.UMENG;
                    }

                    @Override
                    public YxDevice hwDevice() {
                        return YxDevice.HUAWEI;
                    }

                    @Override
                    public YxDevice umDevice() {
                        return YxDevice.UMENG;
                    }

                    @Override
                    public YxDevice oppoDevice() {
                        return YxDevice.OPPO;
                    }
                    @Override
                    public YxDevice vivoDevice() {
                        return YxDevice.VIVO;
                    }
                })
                .setExceptionCallback(exceptionCallback)
                .build(), new YxPushRegisterResultReceiver() {
            @Override
            public void onPushRegisterSuccess(String s) {
                // A successful registration passes the new device token straight on to
                // gatherDevicePushInfo, which binds it to the current customer.
                DebugLogger.logDebug("YX_", "[func#onPushRegisterSuccess] deviceToken = " + s);
                gatherDevicePushInfo(s);
            }

            @Override
            public void onPushRegisterFailure(String s, String s1) {
                DebugLogger.logDebug("YX_", "[func#onPushRegisterFailure] s = " + s + "，s1 = " + s1);
            }
        });

        // 订阅push消息
        YxPushManager.setPushReceiver(new YxPushReceiver() {
            @Override
            public Notification onNotification(Context context, YxMessage message) {
                DebugLogger.logDebug("YX_", "YxPushReceiver onNotification：");
                return null;
            }

            @Override
            public void onNotificationClicked(Context context, YxMessage message) {
                // Only a tap on a notification is acted upon, handed to YunxinPushHelper; a plain
                // received message is just logged.
                DebugLogger.logDebug("YX_", "YxPushReceiver onNotificationClicked：" + message.toString());
                YunxinPushHelper.getInstance().handleMessage(context, message);
            }

            @Override
            public void onMessageReceive(Context context, YxMessage message) {
                DebugLogger.logDebug("YX_", "YxPushReceiver onMessageReceive：");
            }

        });
    }

    /**
     * Sends the push token to the push backend together with the logged-in customer number (read
     * from the "user" entry in ServiceLocator) and the app version name. Both are captured when
     * the token arrives, so a later login is not reflected until this runs again.
     */
    private void gatherDevicePushInfo(String devicePushToken) {
        YxAppInfo.DeviceInfoBuilder builder = new YxAppInfo.DeviceInfoBuilder("1");
        final String userId = ((UserService2) ServiceLocator.get("user")).getCustNo();
        final String appVersion = AppUtils2.getVersionName();
        builder.custNo(userId);//登录的会员编号
        builder.appVersion(appVersion);//APP版本号
        final YxAppInfo appInfo = builder.build();
        appInfo.devicePushToken = devicePushToken;
        YxPushManager.gatherDeviceInfo(this, appInfo, new YxGatherInfoReceiver() {
            @Override
            public void onGatherInfoSuccess(String s) {
                DebugLogger.logDebug("YX_", "gatherDeviceInfo success suningToken= " + s + " userId= " + userId + " appVersion= " +
                        appVersion + " deviceToken= " + YxPushManager.getCurrentToken(HealthApplication.this));
            }

            @Override
            public void onGatherInfoFailure(String s) {
                DebugLogger.logDebug("YX_", "gatherDeviceInfo error= " + s + "\n yxAppInfo: " +
                        "appCode: " + appInfo.appCode + "  " +
                        "deviceType: " + appInfo.deviceType + "  " +
                        "devicePushSwitch: " + appInfo.devicePushSwitch + " " +
                        "devicePushToken: " + appInfo.devicePushToken);
            }
        });
    }

    /**
     * Writes fixed values into SwitchManager for the login screens ("1" on, "0" off, so QQ login
     * is off); saveSwitchPreference at the end persists all six puts together.
     */
    public void initSwitches() {
        // 初始化邀请有礼开关
        SwitchManager.getInstance(LoginContext.getApplication()).putString("logintabmes", "1");
        // 初始化微信登录开关
        SwitchManager.getInstance(LoginContext.getApplication()).putString("weixinLogin", "1");
        // 初始化qq登录开关
        SwitchManager.getInstance(LoginContext.getApplication()).putString("QQLogin", "0");
        // 初始化领券送积分开关
        SwitchManager.getInstance(LoginContext.getApplication()).putString("reghomeAd", "1");
        // 注册登录分流
        SwitchManager.getInstance(LoginContext.getApplication()).putString("newregsucjumpab", "1");
        //登录页自定义登录主键
        SwitchManager.getInstance(LoginContext.getApplication()).putString("LPE", "1");
        SwitchManager.getInstance(LoginContext.getApplication()).saveSwitchPreference();
    }

    /**
     * Reads ENV_SERVICE and ENV_CLIENT from manifest meta-data. If the ApplicationInfo or its
     * meta-data bundle is missing, it falls back to SIT with SSL on.
     */
    private void loadEnvConfig() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            SuningLog.e(TAG, e);
        }

        if (null == appInfo || null == appInfo.metaData) {
            //default - sit
            HttpConfig.setEnv("sit");
            SuningLog.logEnabled = true;
            EnvConfig.setEnv(HealthConfig.Env.SIT);

            //默认打开ssl
            EnvConfig.setSslEnabled(true);
        } else {
            String env = appInfo.metaData.getString("ENV_SERVICE");
            clientEnv = appInfo.metaData.getString("ENV_CLIENT");
            // "pre", "prexg" and "sit" are handed to HttpConfig unchanged and mapped to the
            // matching EnvConfig value; "prd" maps to PRD, and any other string (null included)
            // falls back to SIT.
            if("pre".equals(env) || "prexg".equals(env) ||"sit".equals(env)){
                HttpConfig.setEnv(env);
                SuningLog.logEnabled = true;
                if("pre".equals(env)){
                    EnvConfig.setEnv(HealthConfig.Env.PRE);
                }else if("prexg".equals(env)){
                    EnvConfig.setEnv(HealthConfig.Env.PREXG);
                }else if("sit".equals(env)){
                    EnvConfig.setEnv(HealthConfig.Env.SIT);
                }
            } else if ("prd".equals(env)) {
                HttpConfig.setEnv("prd");
                SuningLog.logEnabled = true;
                EnvConfig.setEnv(HealthConfig.Env.PRD);
            } else {
                HttpConfig.setEnv("sit");
                SuningLog.logEnabled = true;
                EnvConfig.setEnv(HealthConfig.Env.SIT);
            }

            //获取ssl配置
            if("no".equals(appInfo.metaData.getString(EnvConfig.sslEnabledKey))){
                EnvConfig.setSslEnabled(false);
            }else{
                EnvConfig.setSslEnabled(true);
            }
        }
        DebugLogger.logDebug(this, EnvConfig.getEnv().toString());
    }

    /**
     * Registers the login service under "user" in a ServiceLocator. This is separate from the
     * services map, whose "user" entry is a UserService.
     */
    private void initServiceManager() {
        serviceManager = new ServiceLocator();
        serviceManager.setApplication(this);
        serviceManager.register("user", new LoginServiceImpl());
    }

    /**
     * Each service is first put in the map, then every one gets onApplicationCreate(this).
     * Iteration follows HashMap order, so no service may rely on another having been created
     * first.
     */
    private void initServices() {
        services = new HashMap<>();
        services.put("user", new UserService());
        services.put("device_info", new DeviceInfoService());
        services.put("device_info", new DeviceInfoService());
        services.put("SALE", new SaleService());
        services.put("location", new LocationService());
        services.put("net_connect", new NetConnectService());

        // A key put twice holds only its last instance, so each key gets one onApplicationCreate
        // call.
        for (Map.Entry<String, SuningService> entry : services.entrySet()) {
            entry.getValue().onApplicationCreate(this);
        }
    }

    /**
     * 跟真实环境相关的SDK，请在本方法里初始化
     */
    private void initSdks() {
        // Hands the login library this application, the services map and the database helper, so
        // initServices and the dbHelper assignment in onCreate must already have run.
        LoginContext.setApplication(this);
        LoginContext.getInstance().setServices(services);
        LoginContext.getInstance().setDatabaseHelper(dbHelper);
        // Mode 6 and the reset-password WebView class name are passed to the login library as
        // given; their meaning is decided there.
        LoginContext.getInstance().setMode(6);
        LoginContext.getInstance().setWebViewClassName("com.mivaro.health.ui.webview.WebViewResetPwdActivity");
        // 初始化埋点SDK
        initStatisticsInterface();
        // Both the collector and the device fingerprint manager take the same app key; the
        // collector also takes the current environment name.
        Collector.getInstance().init(this, "YOUR_MMDS_APP_KEY", EnvConfig.getEnv().toString());
        DeviceFpManager.intDeviceFp(getApplicationContext(),"YOUR_MMDS_APP_KEY");
    }

    /**
     * Routes the statistics SDK's WebView loads, HTTP connections and custom data through the
     * SNInstrumentation and Cloudytrace hooks, so those calls are traced as well.
     */
    private void initStatisticsInterface() {
        SNStatistics.getInstance().setSNStatistics(new SNStatisticsInterface() {
            @Override
            public void loadUrl(WebView webView, String str) {
                SNInstrumentation.loadUrl(webView, str);
            }

            @Override
            public HttpURLConnection openConnection(URL url) throws IOException {
                return (HttpURLConnection) SNInstrumentation.openConnection(url);
            }

            @Override
            public void setCustomData(String key, String value, Object page, boolean isWebBrowser) {
                CloudytraceStatisticsProcessor.setCustomData(key, value, page, isWebBrowser, true);
            }


        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        DebugLogger.logDebug("loadDex", "APP attachBaseContext");
        MultiDex.install(this);
    }

    /**
     * Runs only in the main process. Tracing is started before ActivityTracker is registered, and
     * the foreground listener is in place before the startup page log is sent.
     */
    private void initMainProcess() {

        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving image memory at
        // the cost of transparency.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).build();
        //全局APP不重复初始化
        if (!imageLoader.isInited()) {
            // 初始化图片下载类
            HealthApplication.getInstance().initImageLoader();
        }
        //初始化屏幕像素信息
        initScreenMetrics();

        initCloudytrace();
        ActivityTracker.getInstance().register(this.getApplication());

        //监控日志
        initNewStatistics();
        registerForegroundListener();

        StatisticsReporter.reportUserIdentity(this);
        // The skip flag is set after the listener is registered and right before the startup page
        // "0" is sent; how it affects the next onForeground is decided inside ActivityTracker.
        ActivityTracker.getInstance().setSkipNextForeground(true);
        // 发送开机日志
        NewStatistics.sendPage("0");
        //发送渠道信息
        initChannel();
    }
    /**
     * Converts the environment into the statistics SDK's numeric code: SIT 0, PRD 1, PRE or PREXG
     * 2, and anything else 0. The HTTPS mode is 1 when SSL is enabled and 0 otherwise.
     */
    private void initNewStatistics(){
        int env;
        boolean sslEnabled = false;

        if (EnvConfig.getEnv() == HealthConfig.Env.SIT) {
            env = 0;
        } else if (EnvConfig.getEnv() == HealthConfig.Env.PRD) {
            env = 1;
        } else if (EnvConfig.getEnv() == HealthConfig.Env.PRE ||
                EnvConfig.getEnv() == HealthConfig.Env.PREXG) {
            env = 2;
        } else {
            env = 0;
        }

        if (EnvConfig.isSslEnabled()) {
            sslEnabled = true;
        }

        NewStatistics.getBuilder().setDebugMode(true).setAppKey("YOUR_STATISTICS_APP_KEY")
                .setEnv(env)
                // https设置， 1为开，0为关（默认）
                .setHttpsMode(sslEnabled ? 1 : 0)
                // app->sdk 日志透传，默认false
                .setLogPassThrough(true)
                .init(this);
    }

    /**
     * When APP_CHANNEL meta-data is absent, the channel is null and "500001" is sent. When it is
     * present, the value is read as an int and stringified, so a value of 1234 sends "1234".
     */
    private void initChannel(){
        String channel = AppUtils2.getMetaValue("APP_CHANNEL") == null ? null : String.valueOf(AppUtils2.getMetaDataInt("APP_CHANNEL"));
        NewStatistics.sendLog(TextUtils.isEmpty(channel) ? "500001" : channel);
        NewStatistics.sendError("androidphone");
    }
    /**
     * Picks the tracing app key and server environment from EnvConfig; an environment matching
     * none of the branches keeps the initial empty key and ServerEnv.SIT.
     */
    private void initCloudytrace(){
        String key= "";
        ServerEnv serverEnv= ServerEnv.SIT;
        HealthConfig.Env env = EnvConfig.getEnv();

        if(env == HealthConfig.Env.SIT){
            key = "YOUR_CLOUDYTRACE_SIT_APP_KEY";
            serverEnv = ServerEnv.SIT;
        }else if(env == HealthConfig.Env.PRD){
            key = "YOUR_CLOUDYTRACE_PRD_APP_KEY";
            serverEnv = ServerEnv.PRD;
        }else if(env == HealthConfig.Env.PRE || env == HealthConfig.Env.PREXG){
            key = "YOUR_CLOUDYTRACE_PRE_APP_KEY";
            serverEnv = ServerEnv.PRE;
        }
        CloudytraceStatisticsProcessor.setAppKey(key)
                // 是否开启日志,默认不开启, 即false
                //开启debug后，CloudytraceLog的日志会显示出来
                .enableDebug(true)
                .setIsUpdateRatio(true)
                // 是否采集crash数据
                .enableCrash(true)
                // 是否采集位置数据
                .enableLocation(true)
                // 设置当前环境
                .setEnv(serverEnv)
                .start(this);
    }
    /**
     * Every return to the foreground logs page "1" to NewStatistics; going to the background is
     * only logged locally.
     */
    private void registerForegroundListener() {
        ActivityTracker.getInstance()
                .setForegroundListener(new ActivityTracker.ForegroundListener() {
                    @Override
                    public void onForeground() {
                        DebugLogger.logDebug(this, "app switch to foreground");
                        NewStatistics.sendPage("1");
                    }

                    @Override
                    public void onBackground() {
                        DebugLogger.logDebug(this, "app switch to background");
                    }
                });
    }

    /**
     * Created by the Application constructor, which runs on the main thread, so this Handler is
     * bound to the main looper and can show a toast and start an activity.
     */
    private Handler innerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == (1024 + 18)) {
                DebugLogger.logError("mInnerHandler", "to login activity");
                ToastUtils.show(HealthApplication.getInstance(),
                        "您的登录信息已经失效，请重新登录。", 3000);

                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // Application context, not from an Activity.
                Intent intent = new Intent(HealthApplication.this.getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HealthApplication.this.startActivity(intent);
            }
        }
    };

    /**
     * Keeps the static instance and AppContextHolder.appContext pointing at the same object;
     * getInstance returns null until onCreate calls this.
     */
    public static void setInstance(HealthApplication health) {
        instance = health;
        AppContextHolder.appContext = instance;
    }

    public static HealthApplication getInstance() {
        return instance;
    }

    public ArrayList<Activity> getActivities() {
        return activities;
    }

    public void sendBroadcastAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }

    public void sendLoginSuccess() {
        sendBroadcastAction("com.mivaro.health.login.success");
    }
    /**
     * Broadcasts a custom exit action for listeners to close themselves, then clears the page tag
     * and resets the exiting flag to false.
     */
    public void exitApp() {
        Intent intent = new Intent(
                "android.intent.action.SUNINGEXIT");
        sendBroadcast(intent);
        setPageTag("");
        setExiting(false);
    }

    private String pageTag;

    private String cachedText = "";

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    private boolean inForeground = false;

    /**
     * Synchronized so that two callers cannot configure the loader at the same time. The disk
     * cache folder is per user: a stored "usrId" of "123" gives healthDir + "123/img/", and an
     * empty one gives healthDir + "alluser/img/".
     */
    public synchronized void initImageLoader() {
        File cacheDir = null;
        if (!TextUtils.isEmpty(ConfigPrefs.getString(getApplicationContext(), "usrId", ""))) {
            cacheDir = new File(AppStoragePaths.healthDir + ConfigPrefs.getString(getApplicationContext(), "usrId", "") + "/img/");
        } else {
            cacheDir = new File(AppStoragePaths.healthDir + "alluser" + "/img/");
        }

        if (cacheDir != null) {

            // Five worker threads at priority 4, newest requests first (LIFO), an in-memory size
            // cap of 1080x1920, one cached size per image, and a disk cache without a size limit.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                    .threadPriority(4)
                    .memoryCacheExtraOptions(1080, 1920)
                    .threadPoolSize(5)
                    .denyCacheImageMultipleSizesInMemory()
                    .discCache(new UnlimitedDiscCache(cacheDir))
                    .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();

            ImageLoader.getInstance().init(config);
        }
        // Meteor.get() runs whether or not the loader was configured above.
        Meteor.get();
    }

    /**
     * Scans the running app processes for the given pid and returns its name, or null when the
     * list is null or no entry matches.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();

        if (runningApps == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }

        return null;
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
    public boolean isInForeground() {
        return inForeground;
    }
    public void setInForeground(boolean value) {
        inForeground = value;
    }
    private boolean exiting = false;
    private DfpToken dfpToken;

    public void setDfpToken(DfpToken dfpToken) {
        this.dfpToken = dfpToken;
    }

    private boolean honorWeixinShare;

    public void setHonorWeixinShare(boolean honorWeixinShare) {
        this.honorWeixinShare = honorWeixinShare;
    }

    public void setUsrId(String usrId){
        this.usrId = usrId;
    }

    public void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    /**
     * Reports not logged in when no "user" service is registered, for example before initServices
     * has run.
     */
    public boolean isLoggedIn() {
        UserService userService = getUserService();
        if (userService != null) {
            return userService.isLogin();
        }
        return false;
    }

    private ServiceLocator serviceManager;

    /**
     * Returns null for any unknown name; it also throws a NullPointerException if called before
     * initServices creates the map.
     */
    public SuningService getService(String name) {
        return services.get(name);
    }

    @Override
    public int getProcessState() {
        return 0;
    }

    @Override
    public Application getApplication() {
        return instance;
    }

    @Override
    public UserService getUserService() {
        return (UserService) getService("user");
    }

    @Override
    public LocationService getLocationService() {
        return (LocationService) getService("location");
    }

    @Override
    public SaleService getSaleService() {
        return (SaleService) getService("SALE");
    }
    @Override
    public DeviceInfoService getDeviceInfoService() {
        return (DeviceInfoService) getService("device_info");
    }

    @Override
    public TransactionService getTransactionService() {
        // No transaction service is ever registered, so callers always get null here.
        return null;
    }
    @Override
    public NetConnectService getNetConnectService() {
        return (NetConnectService) getService("net_connect");
    }

    @Override
    public SuningDBHelper getSuningDBHelper() {
        return dbHelper;
    }

    @Override
    public void onReset() {
        DebugLogger.logDebug(SportHealthConfig.prefix, "onUpgradeBegin,startTimeNano = " + System.nanoTime());
        databaseReady.getAndSet(false);
    }

    @Override
    public void onStateChanged(boolean result) {
        DebugLogger.logDebug(SportHealthConfig.prefix, "database onUpgradFinished,result = " + result +",endTimeNano = " + System.nanoTime());
        databaseReady.getAndSet(true);
    }

    public void attachContext(Context base) {
    }

    /**
     * Only turns off SuningLog output; DebugLogger calls are not affected.
     */
    private void disableLog() {
       SuningLog.logEnabled = false;
    }

}
