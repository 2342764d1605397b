/*
 * Gets two device-fingerprint tokens one after the other and stores them for later requests.
 * getToken starts the fingerprint SDK for the environment that getEnv picks. A non-empty SDK token
 * goes on to getOldToken, which runs a network query, builds a second token from the returned key,
 * and saves both through ApplicationUtils before setting the cookie. Each stage reports to the one
 * callback field of the singleton, so a later getToken call replaces the callback that pending
 * results will reach.
 */
package com.mivaro.smarthome.utils;

import android.text.TextUtils;

import com.mivaro.fpinterface.DeviceFp;
import com.mivaro.fpinterface.DeviceFpInter;
import com.mivaro.fpinterface.FpInitCallback;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.odin.utils.DesUtil;
import com.mivaro.health.bean.DfpToken;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.http.task.QueryOdinTask;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * @Description: 指纹工具类
 */
public class FpinterfaceUtils {

    private static final String TAG = "fingerprint";

    /**
     * Set on each getToken call and never cleared, so it also gets the results of earlier calls
     * still running.
     */
    private TokenCallBack mTokenCallBack;

    private FpinterfaceUtils() {
    }

    /**
     * The single instance is created when LazyHolder is first loaded, which relies on the JVM's
     * thread-safe class initialisation and needs no locking.
     */
    public static final FpinterfaceUtils getInstance() {
        return LazyHolder.INSTANCE;
    }


    /**
     * 拿到环境变量
     */
    private DeviceFp.ENV getEnv() {
        // Stays production when the configured environment matches none of the three checked
        // values.
        DeviceFp.ENV env = DeviceFp.ENV.PRD;
        if (SmartHomeConfig.Env.PRD.equals(DebugOrRelease.getDebugOrRelease())) {
            env = DeviceFp.ENV.PRD;
        } else if (SmartHomeConfig.Env.PRE.equals(DebugOrRelease.getDebugOrRelease())) {
            env = DeviceFp.ENV.PREN;
        } else if (SmartHomeConfig.Env.SIT.equals(DebugOrRelease.getDebugOrRelease())){
            env = DeviceFp.ENV.SIT;
        }
        LogX.d(TAG, "DeviceFp env is " + env);
        return env;
    }

    /**
     * Returns at once; later the callback gets either onSuccessNewAndOldToken or onFail from one
     * of the two stages.
     */
    public void getToken(TokenCallBack tokenCallBack) {

        mTokenCallBack = tokenCallBack;

        DeviceFp.init(ApplicationUtils.getInstance().getApplication(), new FpInitCallback() {
            @Override
            public void onSuccess(DeviceFpInter deviceFpInter) {
                LogX.d(TAG, "新设备指纹接口调用成功");
                String newToken = null;
                if (deviceFpInter != null) {
                    newToken = deviceFpInter.getToken();
                }

                // A null SDK interface or an empty token counts as failure, and the second query
                // is never started.
                if (TextUtils.isEmpty(newToken)){
                    LogX.d(TAG, "新设备指纹为空");
                    if (mTokenCallBack != null){
                        mTokenCallBack.onFail();
                    }
                }else{
                    LogX.d(TAG, "新设备指纹为" + newToken);
                    getOldToken(newToken);
                }
            }

            @Override
            public void onFail(String s) {
                LogX.d(TAG, "新设备指纹接口调用失败");
                if (mTokenCallBack != null){
                    mTokenCallBack.onFail();
                }
            }
        }, "YOUR_DFP_APP_KEY", getEnv(), null);

    }

    /**
     * Public, so it can be called directly; it still reports to whichever callback getToken stored
     * last.
     */
    public void getOldToken(String mNewToken){
        final QueryOdinTask odinTask = new QueryOdinTask();
        odinTask.setHeadersTypeAndParamBody(3, "");
        odinTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                LogX.d(TAG, "老设备指纹接口调用成功");

                String mOldToken = null;
                JSONObject jsonObject = null;
                try {
                    // Any parse failure leaves jsonObject null, which the next check treats the
                    // same as success not being "true".
                    jsonObject = new JSONObject(String.valueOf(result.getData()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (jsonObject != null && "true".equals(jsonObject.optString("success"))) {
                    final String key = jsonObject.optString("key");
                    LogX.d(TAG, "老设备指纹key为" + key);
                    // The key must split on underscores into exactly two parts: "abc_xyz12345"
                    // gives deviceInfo "abc" and footer "xyz12345", while a key with two
                    // underscores yields no token.
                    if (!TextUtils.isEmpty(key) && key.contains("_")) {
                        String[] keyArr = key.split("_");
                        if (keyArr != null && keyArr.length == 2) {
                            String deviceInfo = keyArr[0];
                            String footer = keyArr[1];
                            // Replaces the footer's last five characters with the fixed suffix, so
                            // "xyz12345" becomes "xyz" plus the suffix before DesUtil encrypts it
                            // with the device info string as key.
                            String clearText = footer.substring(0, footer.length() - "opc7w".length());
                            clearText += "opc7w";
                            String oldServer = DesUtil.encrypt(clearText, com.mivaro.odin.utils.DeviceUtil.getDeviceInfo(ApplicationUtils.getInstance().getApplication()));
                            // The device part stays as plain text and is joined to the encrypted
                            // footer with an underscore.
                            mOldToken = deviceInfo + "_" + oldServer;
                        }
                    }
                }

                if (TextUtils.isEmpty(mOldToken)){
                    LogX.d(TAG, "老设备指纹为空");
                    if (mTokenCallBack != null){
                        mTokenCallBack.onFail();
                    }
                }else{
                    LogX.d(TAG, "老设备指纹为" + mOldToken);
                    //都存储 取得时候用哪个传哪个
                    try {
                        DfpToken dfpToken = new DfpToken();
                        dfpToken.setDftToken(mNewToken);
                        dfpToken.setTime(Calendar.getInstance().getTimeInMillis());
                        ApplicationUtils.getInstance().setmDfpToken(dfpToken);

                        ApplicationUtils.getInstance().setmOldToken(mOldToken);
                        CookieUtils.getInstance().setDeviceSessionIdToCookie(); //存储cookie
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    if (mTokenCallBack != null){
                        mTokenCallBack.onSuccessNewAndOldToken(mNewToken, mOldToken);
                    }
                }
            }
        });
        odinTask.execute();
    }

    private static class LazyHolder {
        private final static FpinterfaceUtils INSTANCE = new FpinterfaceUtils();
    }

    public interface TokenCallBack {
        void onSuccessNewAndOldToken(String mNewToken, String mOldToken);
        void onFail();
    }

    /**
     * Returns an empty string, not null, when no token has been stored yet.
     */
    public static String getDfpToken(){
        return ApplicationUtils.getInstance().getmDfpToken() != null ? ApplicationUtils.getInstance().getmDfpToken().getDftToken() : "";
    }
}
