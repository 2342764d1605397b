/*
 * Keeps process-wide app state in one lazily created singleton and wraps the "Configuration"
 * shared preferences that hold the login account. setContext must run first with the Application,
 * because it stores the context that almost every other method uses. It also sets the log flag for
 * the build environment, creates the network caller and the toast helper, and creates the
 * in-memory maps and activity list. Login data is written to preferences by saveAccount, read back
 * into the in-memory cache by getUserBean, and wiped by the two logout methods, which also
 * broadcast a logout action. installFinish and needWait share a per-version preferences record of
 * the second dex digest from the APK manifest.
 */
package com.mivaro.smarthome.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.liulishuo.filedownloader.FileDownloader;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.smarthome.commonlib.AppInfo;
import com.mivaro.smarthome.commonlib.DBConstants;
import com.mivaro.smarthome.commonlib.SuningBaseApplication;
import com.mivaro.health.bean.DfpToken;
import com.mivaro.smarthome.commonlib.model.UserBean;
import com.mivaro.smarthome.commonlib.oupons.OdinManager;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.picshowlibrary.ImageLoader;
import com.mivaro.smarthome.picshowlibrary.ImageShowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Most state lives in instance fields of the single instance, while a few flags and device ids are
 * static and so are shared the same way.
 */
public class ApplicationUtils {

    //单独存储震动开关值
    public static final String ENABLE_VIBRATE_NAME = "enable_vibrate";
    /**
     * Evaluated once, when the class is first loaded, from the external storage path at that
     * moment; APP_PICTURE_SAVE_PATH is built on top of it.
     */
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getPath() + "/SmartHome";
    public static final String APP_PICTURE_SAVE_PATH = BASE_DIR + "/savePic";
    /**
     * 是否是第一次登陆，true是，false不是
     */
    public static boolean isFirstLogin = true;
    /**
     * Key under which installFinish stores the dex digest and needWait checks for it, in a
     * preferences file named after the app version.
     */
    protected static final String KEY_DEX2_SHA1 = "suning_smarthome_key_dex2_sha1";
    /**
     * Holder idiom: the singleton is built on the first getInstance call, and the JVM's class
     * initialization guarantees a single construction across threads.
     */
    private static class InnerClass{
        private static ApplicationUtils applicationUtils = new ApplicationUtils();
    }
    public static ApplicationUtils getInstance(){
        return InnerClass.applicationUtils;
    }
    private Context context;
    public static final String USER_BEAN = "userBean";
    public final String SHAREDNAME = "Configuration";
    /**
     * In-memory user cache that only ever uses the USER_BEAN key; it stays null until setContext
     * creates it, so putUserBean and getUserBean need setContext first.
     */
    public HashMap<String, UserBean> mStoreBean;
    public boolean updateTypeAll;
    public static boolean mForceUpgrade;
    public static long chekcOnLineTime;
    public static long mLastAutoLoginTime;
    protected String mFamilyId;
    protected SuningCaller mCaller;
    protected boolean isHouseUser = false;
    protected String cityCode;
    protected String sceneRecommendUrl;
    protected int h5Base;
    protected int store;
    protected String boardlinkType = "";
    protected String bindDeviceResJson;
    protected String setNetwork;
    protected long bindStartTime;
    protected String bindFailCode;
    protected boolean hasPrizeDrawRight = false;
    protected String mideaModel;
    /**
     * Maps a device id to a file path; it is created, and so emptied, on every setContext call.
     */
    protected Map<String, String> remoteMap;
    protected boolean isUpdateShowed  = false;

    public String mCurrentFamilyId;
    public String mCityName;
    public String mProvinceName;
    public String mDistrictName;
    public String mWeather;
    public String mPM;
    public String mTemp;
    public static String openedRemote_device_id = "";

    public static String mIndoorTempDevice = "";
    public static String mIndoorPMDevice = "";

    /** 定位缓存城市 */
    public String mLocationProvinceName;
    public String mLocationCityName;
    public String mLocationDistrictName;

    /**
     * Exposed mutably through getActivityTaskList and replaced by a new empty list on every
     * setContext call.
     */
    protected ArrayList<Activity> activityList;
    protected String key;
    protected boolean mMideaSDKCreated;
    /**
     * True on API level 23 and above, fixed when the singleton is constructed.
     */
    boolean isMoreM;
    protected DfpToken mDfpToken;
    private ApplicationUtils(){
        isMoreM = Build.VERSION.SDK_INT >= 23;
    }
    /**
     *
     * @param context    上下文
     * @param pid        进程ID
     * @return  返回进程的名字
     */
    public static String getProcessName(Context context, int pid) {
        // Scans the running processes for a matching pid and returns null when the list is
        // unavailable or no entry matches.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = mActivityManager.getRunningAppProcesses();
        if (processList == null) {
            return null;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> i = processList.iterator();
        ActivityManager.RunningAppProcessInfo info;
        while(i.hasNext()) {
            info = i.next();
            if(info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
    /**
     *
     * 登陆成功后保存登陆账户信息
     */
    public static void saveAccount(UserBean userBean) {

        // Each call commits on its own, so this makes nine synchronous preference writes and needs
        // setContext to have run.
        ApplicationUtils.getInstance().savePreferencesString("usrAccount", userBean.logonId);
        ApplicationUtils.getInstance().savePreferencesString("usrName", userBean.name);
        ApplicationUtils.getInstance().savePreferencesString("usrNickName", userBean.nickName);
        ApplicationUtils.getInstance().savePreferencesString("usrId", userBean.userId);
        ApplicationUtils.getInstance().savePreferencesString("custNum", userBean.custNum);

        ApplicationUtils.getInstance().savePreferencesString("birthdate", userBean.birthdate);
        // Appending an empty string turns the numeric fields into text, because only strings are
        // stored here.
        ApplicationUtils.getInstance().savePreferencesString("height", userBean.height + "");
        ApplicationUtils.getInstance().savePreferencesString("gender", userBean.gender);
        ApplicationUtils.getInstance().savePreferencesString("weight", userBean.weight + "");

    }
    public void initARouter(Application application) {
        // The log flag is set by initBaiduLocatin during setContext, so router logging and debug
        // mode depend on setContext having run before this.
        if (SuningLog.logEnabled) {
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式
        }

        ARouter.init(application);
    }
    public void initOther() {
        // The cast requires that setContext was given an Application, because initOther uses the
        // stored context.
        initARouter((Application) context);
        FileDownloader.setup(context);
        // Routes ImageShowManager's image loading through the health ImageLoaderUtil, showing
        // defaultImgRes as a placeholder.
        ImageShowManager.setImageLoader(new ImageLoader() {
            @Override
            public void loadImage(Context context, String imagePath, ImageView imageView, int defaultImgRes) {
                com.mivaro.health.commonlib.utils.ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, defaultImgRes, imagePath, imageView);
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Application context) {
        // The context must be assigned before initBaiduLocatin, because that method reads it for
        // the network check and the caller setup.
        this.context = context;
        SuningBaseApplication.APP_STATUS = SuningBaseApplication.STATUS_STARTED;
        getInstance().initBaiduLocatin(getApplication());
        remoteMap = new HashMap<>();
        activityList = new ArrayList<>();
        // Unlike remoteMap and activityList, an existing user cache survives a repeated setContext
        // call.
        if (mStoreBean == null) {
            mStoreBean = new HashMap<>();
        }
    }
    public void initBaiduLocatin(Application application){
        // A one-time snapshot of connectivity taken at setup; it is not refreshed here.
        AppInfo.hasNet = getInstance().isNetworkConnected();
        String env = DebugOrRelease.getDebugOrRelease();
        // Only the PRD environment disables logging; every other value returned by DebugOrRelease
        // turns logging on.
        if (env.equals(SmartHomeConfig.Env.PRD)) {
            SuningLog.logEnabled = false;
        } else {
            SuningLog.logEnabled = true;
        }
        initCaller();
        TipToast.init(application);
    }
    public Application getApplication() {
        return (Application) context;
    }

    public void savePreferencesString(String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        SharedPreferences settings = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 从Configuration取缓存
     * return
     */
    public String readPreferencesString(String key, String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    /**
     * 保存bool-Configuration
     */
    public void savePreferencesBoolean(String key, Boolean value) {
        SharedPreferences settings = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 从Configuration取缓存
     */
    public boolean readPreferencesBoolean(String key, Boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }


    /**
     * 保存int-Configuration
     */
    public void savePreferencesInt(String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 从Configuration取缓存
     * return
     */
    public int readPreferencesInt(String key,int defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }
    /**
     * 从文件名是ENABLE_VIBRATE_NAME取缓存
     * return
     */
    public boolean readEnableVibrateSPString(String key,boolean defaultValue) {
        // Reads from a separate preferences file named enable_vibrate, not from Configuration.
        SharedPreferences settings = context.getSharedPreferences(ENABLE_VIBRATE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    public void putUserBean(UserBean userBean) {
        mStoreBean.put(USER_BEAN, userBean);
    }

    public UserBean getUserBean() {
        // This returns the cached bean when present; otherwise it rebuilds the bean from
        // preferences, for example after the process restarts.
        UserBean userBean = mStoreBean.get(USER_BEAN);
        if (userBean != null) {
            return userBean;
        }
        // 当进程重启后，直接从线程里面获取不到数据，需要重新初始化用户信息
        String userId= getInstance().readPreferencesString("custNum","");
        if (TextUtils.isEmpty(userId)){
            // Stores null so the cache entry stays empty; every later call retries the
            // preferences.
            putUserBean(null);
            return null;
        }
        // Only four fields are restored, so name, birthdate, height, gender and weight stay at
        // their UserBean defaults.
        UserBean curUserBean = new UserBean();
        curUserBean.userId = userId;
        curUserBean.nickName = getInstance().readPreferencesString("usrNickName","");
        curUserBean.logonId = getInstance().readPreferencesString("usrAccount","");
        curUserBean.custNum = getInstance().readPreferencesString("custNum","");
        putUserBean(curUserBean);
        return curUserBean;
    }
    public boolean isLoginUser(String memberId) {
        // Returns true only when memberId is non-empty and equals the userId of the current bean.
        // For example, with a cached userId of "123", "123" gives true and "124" gives false.
        if (memberId == null || memberId.equals("")) {
            return false;
        } else if (getUserBean() == null) {
            return  false;
        }  else if (getUserBean().userId.equals(memberId)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 检查网络是否可用
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // An active network that is still connecting already counts as connected.
        return info != null && info.isConnectedOrConnecting();
    }

    public void goLogin() {
        Intent intent = new Intent();
        // An implicit intent resolved by action name, so the login screen must declare this action
        // in its intent filter.
        intent.setAction("com.mivaro.smarthome.ui.logon.LoginActivity");
        // NEW_TASK is needed because the stored context is the Application, not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public void jumpLogin() {
        //添加提示-----
        try {
            ToastUtil.showToast(context, "您的登录信息已经失效，请重新登录。", 3000);
        } catch (Exception e) {
        }
        Intent intent = new Intent();
        intent.setAction("com.mivaro.smarthome.ui.logon.LoginActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public void installFinish(Context context){
        // Records the current dex digest in a multi-process preferences file named by the version
        // name; a later needWait then returns false if it reads the same file.
        SharedPreferences sp = context.getSharedPreferences(CommonUtils.getVersionName(),Context.MODE_MULTI_PROCESS);
        sp.edit().putString(KEY_DEX2_SHA1, get2thDexSHA1(context)).commit();
    }
    public String get2thDexSHA1(Context context){
        ApplicationInfo ai = context.getApplicationInfo();
        String source = ai.sourceDir;
        JarFile jar = null;
        try {
            // sourceDir is the installed APK path, opened as a jar so its signed manifest can be
            // read.
            jar = new JarFile(source);
            Manifest mf = jar.getManifest();
            Map<String, Attributes>  map = mf.getEntries();
            // If the manifest has no classes2.dex entry, the exception is caught below and the
            // method returns null.
            Attributes attributes = map.get("classes2.dex");
            return attributes.getValue("SHA1-Digest");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The jar is closed on every path, including the successful return.
            if (jar != null) {
                try {
                    jar.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    /**
     * 判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的
     * @param context
     * @return true 表示开启
     */
    public boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = false;
        try {
            // A SecurityException or any other failure leaves the provider counted as disabled.
            gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            LogX.i("isOPen","java.lang.SecurityException: gps location provider requires ACCESS_FINE_LOCATION permission");
        }
        // 通过WLAN或移动网络确定的位置（AGPS）
        boolean network = false;
        try {
            network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            LogX.i("isOPen","java.lang.SecurityException: NETWORK_PROVIDER location provider requires ACCESS_FINE_LOCATION permission");
        }

        // Either provider is enough; for example, GPS off with network location on gives true.
        if (gps || network) {
            return true;
        }
        return false;
    }
    public boolean isHouseUser() {
        return isHouseUser;
    }

    public void setHouseUser(boolean isHouseUser) {
        this.isHouseUser = isHouseUser;
    }

    public void logonOut() {
        // Clears the account preferences, the user cache, the key and the cookies, broadcasts the
        // logout action, and resets the city to the located one.
        getInstance().savePreferencesBoolean("has_family", false);
        getInstance().savePreferencesString("custLevelCN", "");
        getInstance().savePreferencesString("custNum", "");
        getInstance().savePreferencesString("usrPassword", "");
        getInstance().savePreferencesString("usrName", "");
        getInstance().savePreferencesString("usrNickName", "");
        // On Android, putString with a null value removes the key instead of storing an empty
        // string.
        getInstance().savePreferencesString("usrId", null);

        ApplicationUtils.getInstance().putUserBean(null);

        setKey("");
        // Cookies are removed both from the saved copy on external storage and from HttpUtil;
        // logonOutWithoutClearCookie skips this step.
        CookieUtils.getInstance().deleteCookieValueFromSdCard();
        HttpUtil.clearCookie();
        sendCusBrodcast("com.mivaro.health.Logout");
        // The displayed city falls back to the last located city, which may itself be null.
        getInstance().mCityName = getInstance().mLocationCityName;
        DBConstants.userId = "";
    }

    /**
     * Does the same as logonOut except for the two cookie-clearing calls, so the HTTP cookies
     * survive.
     */
    public void logonOutWithoutClearCookie() {
        getInstance().savePreferencesBoolean("has_family", false);
        getInstance().savePreferencesString("custLevelCN", "");
        getInstance().savePreferencesString("custNum", "");
        getInstance().savePreferencesString("usrPassword", "");
        getInstance().savePreferencesString("usrName", "");
        getInstance().savePreferencesString("usrNickName", "");
        getInstance().savePreferencesString("usrId", null);

        ApplicationUtils.getInstance().putUserBean(null);

        setKey("");
        sendCusBrodcast("com.mivaro.health.Logout");
        getInstance().mCityName = getInstance().mLocationCityName;
        DBConstants.userId = "";
    }
    /**
     * Sends an implicit broadcast with no extras, so receivers match on the action string alone.
     */
    public void sendCusBrodcast(String strAction) {
        Intent intent = new Intent();
        intent.setAction(strAction);
        context.sendBroadcast(intent);
    }
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
    /**
     * 发送登陆成功通知
     */
    public void sendLoginSuccessBroadcast() {
        sendCusBrodcast("com.mivaro.smarthome.login.success");
    }
    protected void initBaiDuMap(Context context){
    }
    public DfpToken getmDfpToken() {
        return mDfpToken;
    }

    /**
     * The token is not kept in a field here; it goes straight to OdinManager with the stored
     * context.
     */
    public void setmOldToken(String oldToken) {
        OdinManager.saveOdin(context,oldToken);
    }

    public void setmDfpToken(DfpToken mDfpToken) {
        this.mDfpToken = mDfpToken;
    }

    public String getCurrentFamilyId() {
        return mFamilyId;
    }

    public void setCurrentFamilyId(String currentFamilyId) {
        mFamilyId = currentFamilyId;
    }

    /**
     * Clears the Odin state while ignoring failures, broadcasts the exit action, and then resets
     * the family id and house-user flag.
     */
    public void exit() {
        try {
            OdinManager.clearOdin();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("android.intent.action.SUNINGEXIT");
        context.sendBroadcast(intent);
        getInstance().setCurrentFamilyId("");
        getInstance().setHouseUser(false);
    }
    public SuningCaller getSuningCaller() {
        return mCaller;
    }
    public void initCaller(){
        mCaller = SuningCaller.getInstance();
        // Runs during setContext; it needs the stored context and HttpUtil's user agent.
        mCaller.init(context, HttpUtil.getUserAgentString());
        // Debug mode stays off whatever the log flag says.
        mCaller.setDebug(false);
    }
    public boolean needWait(Context context) {
        // Computes the digest for the log line only; the return value depends solely on whether a
        // digest is already stored.
        LogX.d("loadDex","dex2-sha1" +  getInstance().get2thDexSHA1(context));
        String flag = "";

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            // If the package lookup fails, flag stays "" and the preferences file with an empty
            // name is read.
            flag = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For example, with version name "2.1" this reads file "2.1"; no stored or an empty
        // KEY_DEX2_SHA1 there makes needWait return true.
        SharedPreferences sp = context.getSharedPreferences(flag,Context.MODE_MULTI_PROCESS);
        return TextUtils.isEmpty(sp.getString(KEY_DEX2_SHA1, ""));
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
    public String getSceneRecommendUrl() {
        return sceneRecommendUrl;
    }

    public void setSceneRecommendUrl(String sceneRecommendUrl) {
        this.sceneRecommendUrl = sceneRecommendUrl;
    }

    public int getH5Base() {
        return h5Base;
    }

    public void setH5Base(int h5Base) {
        this.h5Base = h5Base;
    }
    public int getStore() {
        return store;
    }

    public void setStore(int store) {
        this.store = store;
    }

    public String getBoardlinkType() {
        return boardlinkType;
    }

    public void setBoardlinkType(String boardlinkType) {
        this.boardlinkType = boardlinkType;
    }
    public String getBindDeviceResJson() {
        return bindDeviceResJson;
    }

    public void setBindDeviceResJson(String bindDeviceResJson) {
        this.bindDeviceResJson = bindDeviceResJson;
    }

    public String getSetNetwork() {
        return setNetwork;
    }

    public void setSetNetwork(String setNetwork) {
        this.setNetwork = setNetwork;
    }

    public long getBindStartTime() {
        return bindStartTime;
    }

    public void setBindStartTime(long bindStartTime) {
        this.bindStartTime = bindStartTime;
    }

    public String getBindFailCode() {
        return bindFailCode;
    }

    public void setBindFailCode(String bindFailCode) {
        this.bindFailCode = bindFailCode;
    }
    public boolean isHasPrizeDrawRight() {
        return hasPrizeDrawRight;
    }

    public void setHasPrizeDrawRight(boolean hasPrizeDrawRight) {
        this.hasPrizeDrawRight = hasPrizeDrawRight;
    }


    public String getMideaModel() {
        return mideaModel;
    }

    public void setMideaModel(String mideaModel) {
        this.mideaModel = mideaModel;
    }

    public Map<String, String> getRemoteMap() {
        return remoteMap;
    }
    /**
     * Requires setContext to have run, because that is where remoteMap is created.
     */
    public void putRemoteMap(String deviceId,String filePath) {
        remoteMap.put(deviceId,filePath);
    }

    public void clearRemoteMap() {
        // The null guard allows calls before setContext.
        if (remoteMap != null) {
            remoteMap.clear();
        }
    }
    protected boolean quikStart() {
        // True only when the current process name contains ":mini"; an unknown name gives false.
        String curProcessName = getCurProcessName(context);
        if (!TextUtils.isEmpty(curProcessName) && curProcessName
                .contains(":mini")) {
            LogX.d("loadDex",":mini start!");
            return true;
        }
        return false;
    }

    /**
     * Any failure, including a null process list, is caught and reported as null.
     */
    protected String getCurProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Returns the live list, so changes made by callers affect the shared state.
     */
    public ArrayList<Activity> getActivityTaskList() {
        return activityList;
    }
    public void setIsUpdateShowed(boolean isUpdateShowed){
        this.isUpdateShowed = isUpdateShowed;
    }
    public boolean isUpdateShowed(){
        return isUpdateShowed;
    }

    public boolean ismMideaSDKCreated() {
        return mMideaSDKCreated;
    }

    public void setmMideaSDKCreated(boolean mMideaSDKCreated) {
        this.mMideaSDKCreated = mMideaSDKCreated;
    }

}
