/*
 * Fetches a fixed set of remote configuration keys, stores them in preferences and applies them to
 * app-wide settings. getConfig either serves local data or sends a request. Local data is served
 * after a successful fetch in this process, or when there is no network. A parsed response goes
 * through saveDataToLoacal, which persists every value and then calls after. after pushes the
 * values into SmartHomeConfig, the music module service and several preference flags. On any
 * failure, getDataFromLocal reuses the in-memory copy or rebuilds one from preferences, and it
 * also runs after. As a result, runtime settings match whatever data the callback receives.
 */
package com.mivaro.smarthome;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.device.compat.DeviceCompat;
import com.mivaro.smarthome.bean.getconfig.HomeAdvData;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.config.SmartHomeUrlsShWebNewsh;
import com.mivaro.smarthome.modulelibrary.service.IMusicModuleService;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GetConfigManager {
    public static String TAG = GetConfigManager.class.getSimpleName();
    /**
     * Last loaded configuration, shared by all callers; once it is non-null, getDataFromLocal
     * returns it directly and preferences are no longer read.
     */
    public static HomeAdvData mHomeAdvData;

    static final String GET_CONFIG_ERROR = "配置获取失败";

    /**
     * Becomes true only after a response has been parsed and saved; while true, getConfig makes no
     * request, and every fallback path resets it so the next call tries the server again.
     */
    public static boolean hasGetNewConfig = false;

    /**
     * The callback's type argument is 1 only for data just parsed from the server and 0 for data
     * taken from memory or preferences.
     */
    public static synchronized void getConfig(final CallBack callBack) {
        if (hasGetNewConfig) {
            mHomeAdvData = getDataFromLocal();
            if (mHomeAdvData != null) {
                callBack.success(0, mHomeAdvData);
            } else {
                callBack.fail(GET_CONFIG_ERROR);
            }
            return;
        }

        // Offline, no request is made; the result comes from memory or stored preferences.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            mHomeAdvData = getDataFromLocal();
            hasGetNewConfig = false;
            if (mHomeAdvData != null) {
                callBack.success(0, mHomeAdvData);
            } else {
                callBack.fail(GET_CONFIG_ERROR);
            }
            return;
        }

        Map<String, String> parameters = new HashMap<String, String>();
        // Keys are sent as one comma-separated value; each of these eleven keys has a matching
        // getter that saveDataToLoacal persists.
        parameters.put("keys", "SCENE_RECOMMEND_URL,HTTPS_INNER_FLAG,HTTPS_OUTTER_FLAG,HOMEPAGE_SMART_MALL_URL,LOCAL_H5_RESOURCE,weex_available,weex_mall_url,weex_qz_url,qt_fm_recommend,qt_fm_categoy,mqtt_ssl_flag");
        new MyNetWorkTask(SmartHomeUrlsShWebNewsh.configGetConfigValue, parameters, new DoNetInterFace() {
            @Override
            public void getSuccess(String data) {
                try {
                    mHomeAdvData = GsonUtils.fromJson(data, HomeAdvData.class);
                    // Saving happens before the flag is set, so an exception while storing or
                    // applying leaves hasGetNewConfig false and control goes to the catch block.
                    saveDataToLoacal(mHomeAdvData);
                    hasGetNewConfig = true;
                    if (mHomeAdvData != null) {
                        callBack.success(1, mHomeAdvData);
                    } else {
                        callBack.fail(GET_CONFIG_ERROR);
                    }
                } catch (Exception e) {
                    LogX.e(TAG, "getConfig():e=" + e);
                    // mHomeAdvData was already assigned from the parse above, so if it is non-null
                    // getDataFromLocal returns that object rather than reading preferences.
                    mHomeAdvData = getDataFromLocal();
                    hasGetNewConfig = false;
                    if (mHomeAdvData != null) {
                        callBack.success(0, mHomeAdvData);
                    } else {
                        callBack.fail(GET_CONFIG_ERROR);
                    }
                }
            }

            @Override
            public void getFail(int code, String msg) {
                LogX.d(TAG, "--------------dofail-------------");
                // On a network failure, the server's message is passed to fail when no local data
                // exists, instead of GET_CONFIG_ERROR.
                mHomeAdvData = getDataFromLocal();
                hasGetNewConfig = false;
                if (mHomeAdvData != null) {
                    callBack.success(0, mHomeAdvData);
                } else {
                    callBack.fail(msg);
                }
            }
        }).execute();
    }

    public interface CallBack {
        void success(int type, HomeAdvData data);

        void fail(String msg);
    }

    /**
     * Each value is written under an SMARTHOME_CONFIG_ key that getDataFromLocal reads back, so a
     * renamed key on one side loses that value after restart.
     */
    private static void saveDataToLoacal(HomeAdvData data) {

        String mHttpsInnerFlag = data.getHTTPS_INNER_FLAG();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_HTTPS_INNER_FLAG", mHttpsInnerFlag);

        String mHttpsOutterFlag = data.getHTTPS_OUTTER_FLAG();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_HTTPS_OUTTER_FLAG", mHttpsOutterFlag);

        String SMARTHOME_CONFIG_HOMEPAGE_SMART_MALL_URL = data.getHOMEPAGE_SMART_MALL_URL();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_HOMEPAGE_SMART_MALL_URL", SMARTHOME_CONFIG_HOMEPAGE_SMART_MALL_URL);

        String smarthome_config_local_h5_resource = data.getLOCAL_H5_RESOURCE();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_LOCAL_H5_RESOURCE", smarthome_config_local_h5_resource);

        String smarthome_config_scene_recommend_url = data.getSCENE_RECOMMEND_URL();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_SCENE_RECOMMEND_URL", smarthome_config_scene_recommend_url);

        String smarthome_config_weex_url = data.getWeex_qz_url();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_WEEX_QZ_URL", smarthome_config_weex_url);

        String smarthome_config_weex_mall_url = data.getWeex_mall_url();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_WEEX_MALL_URL", smarthome_config_weex_mall_url);

        String smarthome_config_weex_available = data.getWeex_available();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_WEEX_AVAILABLE", smarthome_config_weex_available);

        // FM推荐和分类
        String smarthome_config_qtFmRecommendUrl = data.getQt_fm_recommend();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_QT_FM_RECOMMEND", smarthome_config_qtFmRecommendUrl);

        String smarthome_config_qtFmCategoyUrl = data.getQt_fm_categoy();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_QT_FM_CATEGOY", smarthome_config_qtFmCategoyUrl);

        String smarthome_config_mqttSslFlag = data.getMqtt_ssl_flag();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_MQTT_SSL_FLAG", smarthome_config_mqttSslFlag);

        after(data);
    }


    /**
     * Runs on both the fresh and the local path, so the runtime settings set here always reflect
     * the data handed to the callback.
     */
    private static void after(HomeAdvData data) {
        String mHttpsInnerFlag = data.getHTTPS_INNER_FLAG();
        String mHttpsOutterFlag = data.getHTTPS_OUTTER_FLAG();
        SmartHomeConfig.getInstance().mHomeSmallUrl = data.getHOMEPAGE_SMART_MALL_URL();
        SmartHomeConfig.getInstance().mqttSslFlag = data.getMqtt_ssl_flag();
        SmartHomeConfig.getInstance().switchHttpPreFix(mHttpsInnerFlag, mHttpsOutterFlag);

        String smarthome_config_qtFmRecommendUrl = data.getQt_fm_recommend();
        // The music module is looked up through ARouter; when navigation returns null, the FM
        // recommendation is simply not passed on.
        IMusicModuleService qtFmService = ARouter.getInstance().navigation(IMusicModuleService.class);
        if (qtFmService != null) {
            qtFmService.setQtFmRecommendBean(smarthome_config_qtFmRecommendUrl);
        }

        String smarthome_config_scene_recommendUrl = data.getSCENE_RECOMMEND_URL();
        // An empty or null scene URL leaves the previously set URL in place instead of clearing
        // it.
        if (!TextUtils.isEmpty(smarthome_config_scene_recommendUrl))
            ApplicationUtils.getInstance().setSceneRecommendUrl(smarthome_config_scene_recommendUrl);

        // Only the exact string "1" enables weex, and only if the device check also passes; the
        // stored default "false" therefore keeps it off until the server sends "1".
        if ("1".equals(data.getWeex_available()) && isWxAvailable()) {
            ApplicationUtils.getInstance().savePreferencesBoolean("isWxAvailable", true);
        } else {
            ApplicationUtils.getInstance().savePreferencesBoolean("isWxAvailable", false);
        }

        // These values are written again under separate preference keys, independent of the
        // SMARTHOME_CONFIG_ copies saved earlier.
        String smarthome_config_weex_mall_url = data.getWeex_mall_url();
        ApplicationUtils.getInstance().savePreferencesString("wxMallUrl", smarthome_config_weex_mall_url);

        String smarthome_config_weex_qz_url = data.getWeex_qz_url();
        ApplicationUtils.getInstance().savePreferencesString("wxCommunityUrl", smarthome_config_weex_qz_url);
    }

    /**
     * Even when the in-memory copy is returned, after is rerun so runtime settings are reapplied
     * on every local read.
     */
    private static HomeAdvData getDataFromLocal() {
        if (mHomeAdvData != null) {
            after(mHomeAdvData);
            return mHomeAdvData;
        }
        HomeAdvData data = new HomeAdvData();

        // The HTTPS flags fall back to SmartHomeConfig's static values when nothing has been saved
        // yet, rather than to an empty string.
        String mHttpsInnerFlag = ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_HTTPS_INNER_FLAG", SmartHomeConfig.mHttpsInnerFlag);
        data.setHTTPS_INNER_FLAG(mHttpsInnerFlag);

        String mHttpsOutterFlag = ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_HTTPS_OUTTER_FLAG", SmartHomeConfig.mHttpsOutterFlag);
        data.setHTTPS_OUTTER_FLAG(mHttpsOutterFlag);

        String SMARTHOME_CONFIG_HOMEPAGE_SMART_MALL_URL = ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_HOMEPAGE_SMART_MALL_URL", "");
        data.setHOMEPAGE_SMART_MALL_URL(SMARTHOME_CONFIG_HOMEPAGE_SMART_MALL_URL);

        String smarthome_config_local_h5_resource = ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_LOCAL_H5_RESOURCE", "");
        data.setLOCAL_H5_RESOURCE(smarthome_config_local_h5_resource);

        String smarthome_config_scene_recommend_url = ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_SCENE_RECOMMEND_URL", "");
        data.setSCENE_RECOMMEND_URL(smarthome_config_scene_recommend_url);

        String smarthome_config_weex_url = ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_WEEX_QZ_URL", "");
        data.setWeex_qz_url(smarthome_config_weex_url);

        String smarthome_config_weex_mall_url = ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_WEEX_MALL_URL", "http://res.example/project/cmsWeb/shop/smarthome/wap/weex/v1/sh-mall-home.js");
        data.setWeex_mall_url(smarthome_config_weex_mall_url);

        // The default "false" never equals "1", so after leaves weex disabled until a server
        // response has been stored.
        String smarthome_config_weex_available = ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_WEEX_AVAILABLE", "false");
        data.setWeex_available(smarthome_config_weex_available);


        String smarthome_config_qtFmRecommendUrl = ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_QT_FM_RECOMMEND", "");
        data.setQt_fm_recommend(smarthome_config_qtFmRecommendUrl);


        String smarthome_config_qtFmCategoyUrl = ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_QT_FM_CATEGOY", "");
        data.setQt_fm_categoy(smarthome_config_qtFmCategoyUrl);

        // With nothing stored, the MQTT SSL flag defaults to "1".
        String mqtt_ssl_flag = ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_MQTT_SSL_FLAG", "1");
        data.setMqtt_ssl_flag(mqtt_ssl_flag);

        after(data);
        return data;
    }

    /**
     * For example, a device with SDK_INT 19 and brand "Meizu" lowercases to "meizu" and returns
     * false. A device on SDK 21 returns true for any brand, provided DeviceCompat does not report
     * it incompatible.
     */
    public static boolean isWxAvailable() {
        /*
         * 检测当前设备是否支持wx：低版本魅族不支持，其他品牌都正常
         */
        return !DeviceCompat.isIncompatible() && (Build.VERSION.SDK_INT > 19 || !Build.BRAND.toLowerCase(Locale.getDefault()).contains("meizu"));
    }
}
