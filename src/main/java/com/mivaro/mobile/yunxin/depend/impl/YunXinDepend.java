/*
 * Connects the YunXin module to the host app. It starts ChatService with login or logout intents,
 * fetches a new third-party token when the current one is reported invalid (within a retry limit),
 * routes tapped messages to a web page, the message center or a destination screen, reports
 * whether the app is in the background, and maps the host environment to a YunXin environment
 * string. One shared instance holds the context, a Handler and the retry counter. The statistics
 * methods only log.
 */
package com.mivaro.mobile.yunxin.depend.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.health.activity.MsgCenterRouteDestinationActivity;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.EnvConfig;
import com.mivaro.health.database.bean.GetTokenParamBean;
import com.mivaro.health.database.constants.ServerKeys;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.utils.YunxinPushHelper;
import com.mivaro.mobile.yunxin.common.config.YunxinEnvConfig;
import com.mivaro.mobile.yunxin.depend.YunXinConstant;
import com.mivaro.mobile.yunxin.service.ChatService;
import com.mivaro.service.ebuy.service.statistics.StatisticsData;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class YunXinDepend {
    public static final String TAG = YunXinConstant.TAG + YunXinDepend.class.getSimpleName();

    private static YunXinDepend instance;

    private Context mContext;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance; that thread must have one or the Handler constructor throws. The delayed
     * counter reset runs on that thread.
     */
    private Handler mHandler;

    public static final int MAX_RETRY_COUNT = 3;
    /**
     * 1000 * 60 * 15 = 900000 ms, that is 15 minutes.
     */
    public static final int DELAY_TIME = 1000 * 60 * 15;

    /**
     * Counts token refresh attempts in the current window; init() and the delayed reset set it
     * back to 0.
     */
    private int mTokenInvalidRetryCount;

    public static synchronized YunXinDepend getInstance() {
        if (instance == null) {
            instance = new YunXinDepend();
        }
        return instance;
    }

    private YunXinDepend() {
        mContext = AppUtils2.getContext();
        mHandler = new Handler();
    }

    public void init() {
        mTokenInvalidRetryCount = 0;
    }


    public void login() {
        DebugLogger.logDebug(TAG, "login");

        Intent loginIntent = new Intent();
        loginIntent.putExtra(YunXinConstant.SOURCE, "login");
        loginIntent.setClass(mContext, ChatService.class);
        mContext.startService(loginIntent);
    }

    public void logout() {
        DebugLogger.logDebug(TAG, "logout");

        // The user id is read from the "user" service at logout time and sent to ChatService as
        // the "userId" extra.
        UserService2 userService2 = (UserService2) ServiceLocator.getService("user");
        String userId = userService2.getUserId();
        Intent logoutIntent = new Intent();
        logoutIntent.putExtra(YunXinConstant.SOURCE, "logout");
        logoutIntent.putExtra("userId", userId);
        logoutIntent.setClass(mContext, ChatService.class);
        mContext.startService(logoutIntent);
    }

    public void loginAfterNetworkavailable() {
        DebugLogger.logDebug(TAG, "loginAfterNetworkavailable");
    }

    /**
     * With counts 0, 1 and 2, each call requests a token and adds 1. The call that finds 3
     * schedules a reset 15 minutes later and makes the count 4 without requesting. Calls that find
     * more than 3 return at once until the reset runs, so there are at most three requests per
     * window.
     */
    public void thirdTokenInvalid() {
        DebugLogger.logDebug(TAG, "thirdTokenInvalid mTokenInvalidRetryCount= " + mTokenInvalidRetryCount);
        if (mTokenInvalidRetryCount == MAX_RETRY_COUNT) {
            // 达到重试上限后，延迟一段时间再允许重试
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTokenInvalidRetryCount = 0;
                }
            }, DELAY_TIME);

            // Raising the count to 4 sends later calls to the branch below, so only one reset is
            // scheduled per window.
            mTokenInvalidRetryCount++;
            return;
        } else if (mTokenInvalidRetryCount > MAX_RETRY_COUNT) {
            return;
        }

        GetTokenParamBean bean = new GetTokenParamBean();
        bean.setAppSecret(ServerKeys.getServerKey());
        bean.setAppId(AppUtils2.getPackageName());
        bean.setAppVersion(AppUtils2.getVersionName());
        bean.setDeviceId(DeviceUtils.getDeviceId(AppUtils2.getContext()));

        // On success the new token is stored and ChatService is started with a plain intent that
        // has no SOURCE extra. On failure the result is only logged, and the attempt still counts.
        SyncDataManager.getInstance().getToken(bean, new SyncCallback<String>() {
            @Override
            public void doSuccess(String s) {
                DebugLogger.logDebug(TAG, "onThirdTokenInvalid getThirdToken onSuccess token= " + (TextUtils.isEmpty(s) ? "empty" : "***"));
                YunXinConfig.getInstance().updateThirdToken(s);

                Intent serviceIntent = new Intent(AppUtils2.getContext(), ChatService.class);
                AppUtils2.getContext().startService(serviceIntent);
            }

            @Override
            public void doFail(Exception e, String info) {
                DebugLogger.logDebug(TAG, "onThirdTokenInvalid getThirdToken onFailed info= " + info);
            }
        });

        // Counted as soon as the asynchronous request is sent, not when it finishes.
        mTokenInvalidRetryCount++;
    }

    /**
     * @param source      跳转来源，2：App内消息
     * @param adTypeCode
     * @param adId        跳转H5页面的地址
     * @param params      跳转参数
     */
    public void route(int source, String adTypeCode, String adId, Bundle params) {
        // With no network, a toast is shown and the message is dropped before any routing.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showToast(mContext, "当前网络不给力……", 0);
            return;
        }
        // params must be non-null, because it is logged with toString() before any branch runs.
        DebugLogger.logDebug(TAG, "route source= " + source + " adTypeCode= " + adTypeCode + " adId= " + adId + " params= " + params
                .toString());

        // Branches are checked in order. The web-page code wins whatever the source, and an empty
        // adId is ignored. The friends-accepted code routes only when source is 2. The
        // friends-request and body-data codes open the destination screen. Any other code does
        // nothing.
        if (TextUtils.equals(adTypeCode, YunXinConstant.AD_TYPE_CODE_WEB_PAGE)) {
            if (!TextUtils.isEmpty(adId)) {
                YunxinPushHelper.getInstance().handleWebPageRoute(mContext, adId);
            }
        } else if (source == 2 && TextUtils.equals(adTypeCode, YunXinConfig.getInstance().getAdTypeCodeForFriendsBeAccepted())) {
            // 申请成功的消息，则点击直接进入消息中心
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    YunxinPushHelper.getInstance().launchMsgCenter(mContext);
                }
            });
        } else if (TextUtils.equals(adTypeCode, YunXinConfig.getInstance().getAdTypeCodeForFriendsRequest()) || TextUtils.equals
                (adTypeCode, YunXinConfig.getInstance().getAdTypeCodeForBodyDataDistribution())) {
            Intent intent = new Intent(mContext, MsgCenterRouteDestinationActivity.class);
            intent.putExtra(YunXinConstant.SOURCE, source);
            intent.putExtra(YunXinConstant.ADTYPECODE, adTypeCode);
            intent.putExtra(YunXinConstant.ADID, adId);
            intent.putExtra(YunXinConstant.PARAMS, params);
            // Lets startActivity work even when mContext is not an Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

    }

    /**
     * Both statistics overloads only write a debug log; they send nothing and ignore the context.
     */
    public void statisticsErrorLog(Context context, String module, String url, String errorCode, String logDetail) {
        DebugLogger.logDebug(TAG, "statisticsErrorLog module= " + module + " url= " + url + " errorCode= " + errorCode + " logDetail= " +
                logDetail);
    }

    public void statisticsErrorLog(Context context, String module, String activityName, String url, String errorCode, String logDetail) {
        DebugLogger.logDebug(TAG, "statisticsErrorLog module= " + module + " activityName= " + activityName + " url= " + url + " " +
                "errorCode= " + errorCode + " logDetail= " + logDetail);
    }

    public void setClickEvent(String clickNo) {
        DebugLogger.logDebug(TAG, "setClickEvent clickNo= " + clickNo);
    }

    public void setCustomEvent(String eventname, String names, String valus) {
        DebugLogger.logDebug(TAG, "setCustomEvent eventname= " + eventname + " names= " + names + " valus=" + valus);
    }

    public void setPageHidePoint(Context context, String keyPageLabel) {

    }

    public void setPageHidePoint(Context context, StatisticsData statisticsData){
        DebugLogger.logDebug(TAG, "setPageHidePoint statisticsData= " + statisticsData);
    }

    public boolean getAppIsBackground() {
        return isBackground(mContext);
    }

    /**
     * Finds this app's process by package name. Any importance other than IMPORTANCE_FOREGROUND
     * counts as background. If the process is not in the list, the method returns false, as if the
     * app were in the foreground.
     */
    private boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                DebugLogger.logInfo(context.getPackageName(), "此appimportace =" +
                        appProcess.importance + ",context.getClass().getName()=" + context.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    DebugLogger.logInfo(context.getPackageName(), "处于后台" + appProcess.processName);
                    return true;
                } else {
                    DebugLogger.logInfo(context.getPackageName(), "处于前台" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    public boolean yunxinNewPushMessage(Map<String, ?> map){
        // Returns false for any map without reading it.
        return false;
    }

    /**
     * Starts from PRD, so a host environment that matches none of the four branches, null
     * included, maps to the PRD string.
     */
    public String getEnvType() {
        String envType = YunxinEnvConfig.Env.PRD.getString();

        HealthConfig.Env healthEnv = EnvConfig.getEnv();
        if (healthEnv == HealthConfig.Env.SIT) {
            envType = YunxinEnvConfig.Env.SIT.getString();
        } else if (healthEnv == HealthConfig.Env.PRD) {
            envType = YunxinEnvConfig.Env.PRD.getString();
        } else if (healthEnv == HealthConfig.Env.PRE) {
            envType = YunxinEnvConfig.Env.PRE.getString();
        } else if (healthEnv == HealthConfig.Env.PREXG) {
            envType = YunxinEnvConfig.Env.PREXG.getString();
        }
        return envType;
    }

}
