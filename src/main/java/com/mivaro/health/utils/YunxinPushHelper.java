package com.mivaro.health.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.health.commonlib.activity.CommonWebViewActivity;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.mobile.yunxin.activity.NewsListActivity;
import com.mivaro.mobile.yunxin.depend.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.yxpush.lib.bean.YxMessage;

/**
 * 类的描述：YunxinPushHandle
 */
public class YunxinPushHelper {

    /**
     * Lazy singleton. The constructor sets up Yunxin once per process with the application
     * context.
     */
    private static volatile YunxinPushHelper instance ;

    // 标志首页是否启动
    private boolean mainActivityExist;
    /**
     * Set through setIntent and read by handleYunxinPush, isMsgFromYunxin and
     * isMsgFromOfflinePush. Null means there is no push to handle.
     */
    private Intent intent;

    private YunxinPushHelper() {
        // 初始化云信消息推送
        YunXinConfig.getInstance().initYunxin(AppUtils2.getContext(),
                AppUtils2.getContext().getString(R.string.app_name), YunXinDepend.getInstance().getEnvType(), "release");
    }

    public static YunxinPushHelper getInstance() {
        if(instance == null){
            synchronized (YunxinPushHelper.class){
                if(instance == null){
                    instance = new YunxinPushHelper();
                }
            }
        }

        return instance;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * 消息处理
     */
    public void handleYunxinPush(Context context) {
        // Without an intent, nothing happens. The intent is not cleared afterwards, so a second
        // call starts the message center again.
        if (intent == null) {
            return;
        }
        DebugLogger.logDebug("YX_", "YunxinPushHandleHelper handleYunxinPush");

        // 将传过来的数据转到消息中心
        Intent msgListIntent = new Intent(context, NewsListActivity.class);
        // Only these extras are forwarded, and only when present. All are read as String except
        // isGeneralPushMessage, which is read as a boolean.
        if (intent.hasExtra("pushChannelId")) {
            msgListIntent.putExtra("pushChannelId", intent.getStringExtra("pushChannelId"));
        }

        if (intent.hasExtra("pushLastMsgId")) {
            msgListIntent.putExtra("pushLastMsgId", intent.getStringExtra("pushLastMsgId"));
        }

        if (intent.hasExtra("messageType")) {
            msgListIntent.putExtra("messageType", intent.getStringExtra("messageType"));
        }

        if (intent.hasExtra("categoryType")) {
            msgListIntent.putExtra("categoryType", intent.getStringExtra("categoryType"));
        }

        if (intent.hasExtra("userData")) {
            msgListIntent.putExtra("userData", intent.getStringExtra("userData"));
        }

        if (intent.hasExtra("isGeneralPushMessage")) {
            msgListIntent.putExtra("isGeneralPushMessage",
                    intent.getBooleanExtra("isGeneralPushMessage", false));
        }

        // The intent has no FLAG_ACTIVITY_NEW_TASK, so context must be an Activity.
        context.startActivity(msgListIntent);
    }

    /**
     * 处理消息
     *
     * @param message
     */
    public void handleMessage(Context context, YxMessage message) {
        // "1" means action is a type code and "2" means action is a URL. Other types are ignored.
        // A null type throws NullPointerException in the switch.
        String type = message.getActionType();
        String action = message.getAction();
        switch (type) {
            case "1":
                handleAction(context, action);
                break;
            case "2":
                handleWebPageRoute(context, action);
                break;
        }
    }

    /**
     * 如果是系统消息、好友请求、好友请求被接受、数据分发类消息，引导至消息中心；其它类型忽略
     *
     * @param action
     */
    private void handleAction(Context context, String action) {
        // Only these four codes lead to the message center. mainActivityExist decides between
        // opening it directly and starting the app.
        if (TextUtils.equals(action, YunXinConfig.getInstance().getSystemMsgId())
                || TextUtils.equals(action, YunXinConfig.getInstance().getAdTypeCodeForFriendsRequest())
                || TextUtils.equals(action, YunXinConfig.getInstance().getAdTypeCodeForFriendsBeAccepted())
                || TextUtils.equals(action, YunXinConfig.getInstance().getAdTypeCodeForBodyDataDistribution())
                ) {
            // 引导至消息中心相应页面. app正常在运行时:
            if (mainActivityExist) {
                // 唤起消息页面
                launchMsgCenter(context);
            } else {
                // 离线推送消息则打开启动页
                launchAppForOfflinePush(context);
            }
        } else {
            DebugLogger.logWarn("YX_", "YxPushReceiver onNotificationClicked：action ignored!" );
            return ;
        }

    }

    public void setMainActivityExist(boolean mainActivityExist) {
        this.mainActivityExist = mainActivityExist;
    }

    public boolean isMainActivityExist() {
        DebugLogger.logDebug("YX_", "YunxinPushHandleHelper isMainActivityExist: " + mainActivityExist);

        return mainActivityExist;
    }

    /**
     * 是否是从云信消息启动app
     * @return
     */
    public boolean isMsgFromYunxin() {
        if (intent == null) {
            return false;
        }
        boolean isMsgFromYunxin = intent.getBooleanExtra("isMsgFromYunxin", false);
        DebugLogger.logDebug("YX_", "YunxinPushHandleHelper isMsgFromYunxin= " + isMsgFromYunxin);

        return isMsgFromYunxin;
    }

    /**
     * true：代表是从离线推送下发通知用户点击后走进来的
     *
     * @return
     */
    public boolean isMsgFromOfflinePush() {
        // The stored flag is read only when an intent is set. It stays true until
        // clearOfflinePushFlag runs.
        if (intent == null) {
            return false;
        }
        boolean isMsgFromOfflinePush = ConfigPrefs.getBoolean(AppUtils2.getContext(), "isMsgFromOfflinePush", false);

        DebugLogger.logDebug("YX_", "YunxinPushHandleHelper isMsgFromOfflinePush= " + isMsgFromOfflinePush);
        return isMsgFromOfflinePush;
    }

    /**
     * 清除离线推送标志
     */
    public void clearOfflinePushFlag() {
        ConfigPrefs.saveBoolean(AppUtils2.getContext(), "isMsgFromOfflinePush", false);
    }

    /**
     * 记录离线推送标志并启动app
     */
    public void launchAppForOfflinePush(Context context) {
        DebugLogger.logDebug("YX_", "launchAppForOfflinePush");
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The flag is saved before the launch, so the start page can read it.
        ConfigPrefs.saveBoolean(context, "isMsgFromOfflinePush", true);
        // 将app置于最前端
        intent.setComponent(new ComponentName("com.mivaro.health", "com.mivaro.health.initial.activity.InitialActivity"));
        context.startActivity(intent);
    }

    /**
     * 唤起消息中心页面
     */
    public void launchMsgCenter(Context context) {
        DebugLogger.logDebug("YX_", "launchMsgCenter");
        // 唤起消息页面
        final Intent intent = new Intent(context, NewsListActivity.class);
        // CLEAR_TOP drops any activities above an existing NewsListActivity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * web页路由
     *
     * @param context
     * @param url
     */
    public void handleWebPageRoute(Context context, String url) {
        DebugLogger.logDebug("YX_", "handleWebPageRoute url: " + url);
        // The URL is passed on unchanged, with useJS set to true.
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("useJS", true);
        context.startActivity(intent);
    }
}
