/*
 * Runs startup work for the welcome screen: caching app info, reading remote switches into
 * SwitchManager, seeding voice settings, fetching the Yunxin token and mall URL, recovering sport
 * backups and initialising SDKs. Policy loading takes two steps. The constructor registers with
 * PrivacyPolicyManager only while is_privacy_noticed is false, releasePrivacyNotice triggers
 * loadPolicies, and onPoliciesChanged forwards the loaded map to the view. release unregisters and
 * drops the view, after which onPoliciesChanged does nothing. The network calls report through
 * callbacks that only log on failure.
 */
package com.mivaro.health.initial.mvp.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.mivaro.health.HealthApplication;
import com.mivaro.health.R;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.convert.PrivacyPolicyManager;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;
import com.mivaro.health.initial.mvp.callback.PrivacyPoliciesCallback;
import com.mivaro.health.initial.mvp.model.InitialModel;
import com.mivaro.health.initial.mvp.model.bean.AppInfoBean;
import com.mivaro.health.initial.mvp.model.remote.InitialDataSource;
import com.mivaro.health.running.startrun.mvp.model.RunModelFacade;
import com.mivaro.health.ui.initial.SwitchBean;
import com.mivaro.health.ui.initial.SwitchListBean;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.common.manager.impl.LoginManager;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.yxpush.lib.YxPushManager;

import java.util.Map;

public class WelcomePresenter implements PrivacyPolicyManager.PolicyListener, WelcomeContract {
    private String tag = WelcomePresenter.class.getSimpleName();
    /**
     * Receives loaded policies; release sets it to null, and onPoliciesChanged checks for that.
     */
    private PrivacyPoliciesCallback view;
    private InitialModel welcomeModel;
    private RunModelFacade sportsStateModel;

    private LoginManager loginManager = LoginManager.getInstance();

    public WelcomePresenter(PrivacyPoliciesCallback view) {
        this.welcomeModel = InitialModel.getInstance();
        this.sportsStateModel = RunModelFacade.getInstance();
        this.view = view;
        // Registers for policy updates only until the privacy notice is recorded in ConfigPrefs;
        // after that, policies are not forwarded through this presenter.
        if (!ConfigPrefs.getBoolean(AppUtils2.getContext(), "is_privacy_noticed", false)) {
            PrivacyPolicyManager.getInstance().addListener(this);
        }
    }

    public void loadWelcomeInfo() {
        welcomeModel.getWelcomeInfo(new InitialDataSource.ResultCallback() {
            @Override
            public void onSuccess(AppInfoBean welcomeInfo) {
                Log.d(tag, "welcomeInfo: " + welcomeInfo.toString());
                // Saves the app info first, then preloads the start page image into Glide's cache
                // through the application context.
                welcomeModel.saveAppInfo(welcomeInfo);
                Glide.with(AppUtils2.getContext()).load(welcomeInfo.getStartPage().getShowImg()).preload();
            }

            @Override
            public void onError(String msg) {
                Log.d(tag, "welcomeInfo: onFailed " + msg);
            }
        });
    }

    @Override
    public void release() {
        // Unregisters before dropping the view; the call is made even if the constructor never
        // registered.
        PrivacyPolicyManager.getInstance().removeListener(this);
        view = null;
    }

    /**
     * 加载隐私条款信息
     */
    public void releasePrivacyNotice() {
        // Starts the policy load; the result reaches the view through onPoliciesChanged only while
        // this presenter is registered.
        PrivacyPolicyManager.getInstance().loadPolicies();
    }

    /**
     * 加载开关信息
     */
    public void initSwitch() {
        SuningLog.e("initSwitch onStart");
        // Writes and persists the default "1" before the request, so the switch has a value if the
        // request fails; a server value later overwrites it.
        SwitchManager.getInstance(HealthApplication.getInstance()).putString("snEbuyJoinLogin", "1");
        SwitchManager.getInstance(HealthApplication.getInstance()).saveSwitchPreference();
        welcomeModel.runStartupTask(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                Log.d(tag, "switchTask onResult isSuccess - " + result.isSuccess());
                // Only a successful result with data is read, and that data is cast to
                // SwitchListBean.
                if (result.isSuccess() && null != result.getData()) {
                    SwitchListBean switchListBean = (SwitchListBean) result.getData();
                    if (switchListBean.getSwitchs() != null) {
                        // Each known server key is stored under its own local key, for example
                        // pgShareByFriendCircle under isShowWxCircle, and saved right after;
                        // unknown keys are skipped, and a later duplicate key overwrites the
                        // earlier value.
                        for (SwitchBean switchBean : switchListBean.getSwitchs()) {
                            if ("snEbuyJoinLogin".equals(switchBean.getKey())) {
                                Log.d(tag, "switchTask onResult snEbuyJoinLogin - " + switchBean.getValue());
                                SwitchManager.getInstance(HealthApplication.getInstance()).putString("snEbuyJoinLogin", switchBean.getValue());
                                SwitchManager.getInstance(HealthApplication.getInstance()).saveSwitchPreference();
                            }
                            if ("pgShareByFriendCircle".equals(switchBean.getKey())) {
                                SwitchManager.getInstance(HealthApplication.getInstance()).putString("isShowWxCircle", switchBean.getValue());
                                SwitchManager.getInstance(HealthApplication.getInstance()).saveSwitchPreference();
                            }
                            if ("pgSpSwitch_Andriod".equals(switchBean.getKey())) {
                                SwitchManager.getInstance(HealthApplication.getInstance()).putString("pgSpSwitch", switchBean.getValue());
                                SwitchManager.getInstance(HealthApplication.getInstance()).saveSwitchPreference();
                            }
                            if ("eBuySpSwitch_Andriod".equals(switchBean.getKey())) {
                                SwitchManager.getInstance(HealthApplication.getInstance()).putString("eBuySpSwitch", switchBean.getValue());
                                SwitchManager.getInstance(HealthApplication.getInstance()).saveSwitchPreference();
                            }
                            if ("pgSpQRSwitch_Andriod".equals(switchBean.getKey())) {
                                SwitchManager.getInstance(HealthApplication.getInstance()).putString("pgSpQRSwitch", switchBean.getValue());
                                SwitchManager.getInstance(HealthApplication.getInstance()).saveSwitchPreference();
                            }
                            if ("eBuySpQRSwitchNew_android".equals(switchBean.getKey())) {
                                SwitchManager.getInstance(HealthApplication.getInstance()).putString("eBuySpQRSwitch", switchBean.getValue());
                                SwitchManager.getInstance(HealthApplication.getInstance()).saveSwitchPreference();
                            }
                        }
                    }
                }
            }
        });
    }

    public void initVoiceSetting(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("sportsVoiceSetting",
                Context.MODE_PRIVATE);
        // -1 means the marker was never written; the first run stores the current version code as
        // the marker and writes the defaults: frequency type 2, frequency value 5, broadcast type
        // index 1 and value index 0.
        int needClear = preferences.getInt("voice_setting_need_clear_v12", -1);
        int curVersionCode = AppUtils2.getVersionCode();

        DebugLogger.logDebug(tag, "initVoiceSetting needClear - " + needClear);

        // Any stored marker other than -1 skips the block, so existing settings are not reset; the
        // stored version code is never compared with the current one.
        if (-1 == needClear) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("voice_setting_need_clear_v12", curVersionCode);
            editor.putInt("voiceFrequencyType", 2);
            editor.putInt("voiceFrequencyValue", 5);
            editor.putInt("broadcastTypeIndex", 1);
            editor.putInt("broadcastTypeValueIndex", 0);
            // commit writes synchronously, so the defaults are stored when this returns.
            editor.commit();
        }
    }

    /**
     * 获取云信的Token
     */
    public void fetchThirdToken() {
        DebugLogger.logDebug("YX_", "getThirdToken");
        welcomeModel.getToken(new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                // The token result is cast to String and handed to YunXinConfig; failure is only
                // logged.
                saveThirdToken((String) o);
            }

            public void saveThirdToken(String thirdToken) {
                DebugLogger.logDebug("YX_", "getThirdToken thirdToken= " + thirdToken);
                YunXinConfig.getInstance().updateThirdToken(thirdToken);
            }

            @Override
            public void doFail(Exception ex, String message) {
                DebugLogger.logDebug("YX_", "getThirdToken onFailed reason= " + message);
            }
        });
    }

    public void fetchMallUrl(final Context context) {
        SyncDataManager.getInstance().getMallUrl(new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                // The URL is cast to String and saved under mall_url with the context passed in.
                saveMallUrl((String) o);
            }

            public void saveMallUrl(String url) {
                ConfigPrefs.saveString(context, "mall_url", url);
            }

            @Override
            public void doFail(Exception e, String s) {
                DebugLogger.logDebug(tag, "getMallUrl fail");
            }
        });
    }

    /**
     * 隐私条例加载成功
     */
    @Override
    public void onPoliciesChanged(Map<Integer, PrivacyPoliciesBean> data) {
        if (view != null) {
            view.onPrivacyPoliciesLoaded(data);
        }
    }

    /**
     * 检查是否有未保存的运动记录
     */
    public void checkSportsBackup(Context context) {
        SharedPreferences preference = context.getSharedPreferences("sports_report_backup",
                Context.MODE_PRIVATE);
        String recoverUUID = preference.getString("backup_recover_uuid", null);
        String runningUUID = preference.getString("backup_running_uuid", null);

        // Trace: if both keys are empty, every backup is cleared; if only recover is set, the
        // backup is kept and the method returns; if running is set, it is copied to recover,
        // overwriting any earlier value, and the running key is removed.
        if (TextUtils.isEmpty(runningUUID)) {
            Log.i("Sports-" + tag, "None BACKUP_RUNNING_UUID, none crash");
            if (TextUtils.isEmpty(recoverUUID)) {
                // no backup data left, clear sp ALL
                Log.i("Sports-" + tag, "None backup data, check and clear sp ALL");
                sportsStateModel.clearAllBackups(context);
            }
            return;
        }

        // RunningUUID not null means app crashed during sports, Save it!
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("backup_recover_uuid", runningUUID);
        editor.remove("backup_running_uuid");
        // apply saves asynchronously, unlike the commit used for voice settings.
        editor.apply();
        Log.i(tag, "save crash UUID to crash list!");
    }

    public void initSdks() {
        SuningCaller.getInstance().init(AppUtils2.getContext());
        SuningSP.init(HealthApplication.getInstance());
        Meteor.get().init(true, R.drawable.cpt_icon_hidden);
        YunXinDepend.getInstance().init();

        // The env type is read only after YunXinDepend has been initialised.
        String envType = YunXinDepend.getInstance().getEnvType();
        // A fixed placeholder is passed as the login token, while the push id, push category and
        // device token come from the push and fingerprint managers.
        String token = "default_invalid_token";
        String pushId = YxPushManager.getCurrentToken(AppUtils2.getContext());
        int pushCategory = YxPushManager.getDevicePushCategory(AppUtils2.getContext());
        String deviceToken = DeviceFpManager.getToken();
        String riskToken = "";
        // Yunxin is initialised with the app name, env type and release mode before its login and
        // risk-control parameters are set.
        YunXinConfig.getInstance().initYunxin(AppUtils2.getContext(),
                AppUtils2.getContext().getString(R.string.app_name),
                envType, "release");

        YunXinConfig.getInstance().setLoginParams(token, pushId, R.drawable.icon, R.drawable.icon,
                pushCategory);
        YunXinConfig.getInstance().setRiskControlParams(deviceToken, riskToken);
        YunXinSwitch.getInstance().setmIsConfigAccuratePush(true);
        YunXinSwitch.getInstance().setmIsNotifyWhenMessageSwitch(true);

    }
}
