/*
 * Binds, unbinds and renames a smart device on the server, then records the new bind state through
 * the inherited saveDeviceInfos. Each public entry stores the device info and a wrapped callback
 * in per-operation fields and calls AppUtils2.initSmartCaller. sendRequest then sets the request
 * user id and posts a handler message whose what (0 bind, 1 unbind, 2 rename) selects the network
 * step. Binding first resolves a family id through loadFamilyId before calling the SDK, while
 * unbind and rename go straight to the SDK. Each SDK reply is parsed into BTSdkBaseResBean, and
 * only code "0" counts as success.
 */
package com.mivaro.health.database.syncdata.device;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.bluetooth.sdk.SnSmarthomeBleSDK;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.CookieUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.BTSdkBaseResBean;
import com.mivaro.health.database.constants.DbHandler;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.config.SmartHomeUrlsV4;
import com.mivaro.smarthome.suningopen.network.RequestHeadUtils;
import com.mivaro.health.database.convert.GsonFactory;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceBindManager extends BaseDeviceSync {

    /**
     * One slot per operation kind, so a second call of the same kind before the first finishes
     * replaces the info that the network step reads.
     */
    private SmartDeviceInfo bindInfo, unbindInfo, renameInfo;
    /**
     * Wrapped callbacks set by the public methods; each wrapper nulls its own field once it
     * reports, so a non-null field means that operation is still pending.
     */
    private SyncCallback bindCallback, unbindCallback, renameCallback;

    /**
     * Routes the what codes posted by sendRequest to the network step of that operation; what 1033
     * fails every callback still pending rather than just one.
     */
    DbHandler handler = new DbHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    clearGuideCache();
                    break;
                case 1:
                    unbindFromNetwork();
                    break;
                case 2:
                    renameOnNetwork();
                    break;
                case 1033:
                    onGetKeyFail();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 绑定设备
     */
    @Override
    public void bindDevice3(SmartDeviceInfo deviceInfo, final SyncCallback callback) {
        // A null device fails at once, before any field is set or initSmartCaller is called, so
        // the initCaller call in the wrapper is not needed on this path.
        if (deviceInfo == null) {
            if (callback != null) {
                callback.doFail(new Exception("deviceInfo = null"), "deviceInfo = null");
            }
            return;
        }
        this.bindInfo = deviceInfo;
        // The wrapper calls AppUtils2.initCaller on both success and failure, pairing with the
        // initSmartCaller call below, then clears bindCallback so onGetKeyFail no longer reaches
        // it.
        bindCallback = new SyncCallback() {
            @Override
            public void doSuccess(Object successObj) {
                AppUtils2.initCaller(AppUtils2.getContext());
                if (callback != null) {
                    callback.doSuccess(successObj);
                }
                bindCallback = null;
            }

            @Override
            public void doFail(Exception failException, String businessMsg) {
                AppUtils2.initCaller(AppUtils2.getContext());
                if (callback != null) {
                    callback.doFail(failException, businessMsg);
                }
                bindCallback = null;
            }
        };
        // initSmartCaller runs before the request is posted, and its pairing initCaller runs only
        // when the operation reports through the wrapper.
        AppUtils2.initSmartCaller(AppUtils2.getContext());
        // what 0 makes the handler run clearGuideCache, which loads the family id before binding.
        sendRequest(deviceInfo.getUserId(), 0);
    }

    /**
     * 删除设备
     */
    @Override
    public void unbindDevice(SmartDeviceInfo deviceInfo, final SyncCallback callback) {
        if (deviceInfo == null) {
            if (callback != null) {
                callback.doFail(new Exception("deviceInfo is null"), "deviceInfo is null");
            }
            return;
        }
        this.unbindInfo = deviceInfo;
        // Same wrapper as in bindDevice3, but it clears unbindCallback.
        unbindCallback = new SyncCallback() {

            @Override
            public void doSuccess(Object successObj) {
                AppUtils2.initCaller(AppUtils2.getContext());
                if (callback != null) {
                    callback.doSuccess(successObj);
                }
                unbindCallback = null;
            }

            @Override
            public void doFail(Exception failException, String businessMsg) {
                AppUtils2.initCaller(AppUtils2.getContext());
                if (callback != null) {
                    callback.doFail(failException, businessMsg);
                }
                unbindCallback = null;
            }
        };
        AppUtils2.initSmartCaller(AppUtils2.getContext());
        // what 1 leads to unbindFromNetwork, which reads the device back from unbindInfo rather
        // than from this argument.
        sendRequest(unbindInfo.getUserId(), 1);
    }

    /**
     * 更新设备名称
     */
    @Override
    public void modifyDeviceName2(SmartDeviceInfo deviceInfo, final SyncCallback callback) {
        if (deviceInfo == null && deviceInfo == null) {
            if (callback != null) {
                callback.doFail(new Exception("deviceInfo is null"), "deviceInfo is null");
            }
            return;
        }
        this.renameInfo = deviceInfo;
        // Same wrapper as in bindDevice3, but it clears renameCallback.
        renameCallback = new SyncCallback() {
            @Override
            public void doSuccess(Object successObj) {
                AppUtils2.initCaller(AppUtils2.getContext());
                if (callback != null) {
                    callback.doSuccess(successObj);
                }
                renameCallback = null;
            }

            @Override
            public void doFail(Exception failException, String businessMsg) {
                AppUtils2.initCaller(AppUtils2.getContext());
                if (callback != null) {
                    callback.doFail(failException, businessMsg);
                }
                renameCallback = null;
            }
        };
        AppUtils2.initSmartCaller(AppUtils2.getContext());
        // what 2 leads to renameOnNetwork, which sends the nick name stored on renameInfo.
        sendRequest(renameInfo.getUserId(), 2);
    }

    /**
     * An empty user id fails the pending operation of that kind without posting anything.
     */
    private void sendRequest(String userId, int what) {
        if (TextUtils.isEmpty(userId)) {
            // Picks the callback by code: 0 is bind, 1 is unbind and any other value is rename;
            // for example, what 2 with a blank user id fails renameCallback.
            SyncCallback pending = what == 0 ? bindCallback : what == 1 ? unbindCallback : renameCallback;
            if (pending != null) {
                pending.doFail(new Exception("userId is empty"), "userId is empty");
            }
            return;
        }
        // The user id is set on the request headers before the message is posted, so it is in
        // place before the network step that message triggers.
        RequestHeadUtils.setUserId(userId);
        try {
            // An uptime of 0 is already past, so the message is due at once but is handled on the
            // handler's next turn, not inside this call.
            handler.sendEmptyMessageAtTime(what, 0);
        } catch (Exception e) {
            e.printStackTrace();
            if (bindCallback != null) {
                bindCallback.doFail(e, "get key exception ,e=" + e.getCause());
            }
        }
    }

    private void clearGuideCache() {
        // Cookies for the bind URL are synced before the family id lookup and the bind request
        // that follows it.
        CookieUtils2.syncCookies(SmartHomeUrlsV4.bind);
        DebugLogger.logDebug(logTag4, "getKeySuccess()");
        // Binding needs the family id: the lookup result, cast to String, is stored on bindInfo
        // and read back by bindOnNetwork as its first SDK argument.
        loadFamilyId(new SyncCallback() {
            @Override
            public void doSuccess(Object successObj) {
                String result = (String) successObj;
                bindInfo.setFamilyId(result);
                bindOnNetwork(bindInfo, bindCallback);
            }

            @Override
            public void doFail(Exception failException, String businessMsg) {
                if (bindCallback != null) {
                    bindCallback.doFail(failException, businessMsg);
                }
            }
        });
    }

    /**
     * Fails each pending operation with the same network message; callbacks already cleared by
     * their wrappers are skipped by the null checks.
     */
    private void onGetKeyFail() {
        DebugLogger.logDebug(logTag4, "getKeyFail()");
        if (bindCallback != null) {
            bindCallback.doFail(new Exception("目前网络差，请再试一次"), "目前网络差，请再试一次");
        }
        if (unbindCallback != null) {
            unbindCallback.doFail(new Exception("目前网络差，请再试一次"), "目前网络差，请再试一次");
        }
        if (renameCallback != null) {
            renameCallback.doFail(new Exception("目前网络差，请再试一次"), "目前网络差，请再试一次");
        }
    }

    /* 解绑 */
    private void unbindFromNetwork() {
        // Syncs cookies for the unbind URL before the SDK call.
        CookieUtils2.syncCookies(SmartHomeUrlsV4.unbind);
        SnSmarthomeBleSDK.getSingleton().unBindDevice(unbindInfo.getUserId(), unbindInfo.getDeviceId(), unbindInfo.getModelId(), new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // 服务器返回数据到达
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    DebugLogger.logDebug(logTag4, "data = " + data);
                    try {
                        // The reply data is parsed as BTSdkBaseResBean; a parse error, or a null
                        // bean failing on getCode, drops into the catch below with a fixed
                        // message.
                        BTSdkBaseResBean resBean = GsonFactory.createGson().fromJson(data, BTSdkBaseResBean.class);
                        if (StringUtil.equals("0", resBean.getCode())) {
                            DebugLogger.logDebug(logTag4, "解绑设备成功");
                            List<SmartDeviceInfo> list = new ArrayList<>();
                            // On success the device is kept but saved with unboundState, and
                            // unbindCallback is handed to saveDeviceInfos in place of being called
                            // here.
                            unbindInfo.setBindState(BaseDeviceSync.unboundState);
                            list.add(unbindInfo);
                            saveDeviceInfos(list, false, unbindCallback);
                        } else {
                            DebugLogger.logDebug(logTag4, resBean.getDesc());
                            if (unbindInfo != null) {
                                // A non-zero code uses the server's description as the exception
                                // message and the code itself as the business message, so code "1"
                                // gives businessMsg "1".
                                unbindCallback.doFail(new Exception(resBean.getDesc()), resBean.getCode());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLogger.logDebug(logTag4, "解绑设备异常");
                        if (unbindCallback != null) {
                            unbindCallback.doFail(new Exception("解绑设备异常"), "解绑设备异常");
                        }
                    }
                } else {
                    // A null result or one not marked successful ends with a fixed failure
                    // message.
                    DebugLogger.logDebug(logTag4, "解绑设备失败");
                    if (unbindCallback != null) {
                        unbindCallback.doFail(new Exception("解绑设备失败"), "解绑设备失败");
                    }
                }
            }
        });
    }

    /* 修改设备 */
    private void renameOnNetwork() {
        // Syncs cookies for the rename URL before the SDK call.
        CookieUtils2.syncCookies(SmartHomeUrlsV4.rename);
        SnSmarthomeBleSDK.getSingleton().modifyDeviceName(renameInfo.getUserId(), renameInfo.getDeviceId(), renameInfo.getNickName(), renameInfo.getModelId(), new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    DebugLogger.logDebug(logTag4, "data = " + data);
                    try {
                        BTSdkBaseResBean resBean = GsonFactory.createGson().fromJson(data, BTSdkBaseResBean.class);
                        if (StringUtil.equals("0", resBean.getCode())) {
                            DebugLogger.logDebug(logTag4, "修改设备成功");
                            List<SmartDeviceInfo> list = new ArrayList<>();
                            // A successful rename saves the device with activeFlag, so the stored
                            // record stays bound under its new nick name.
                            renameInfo.setBindState(BaseDeviceSync.activeFlag);
                            list.add(renameInfo);
                            saveDeviceInfos(list, false, renameCallback);
                        } else {
                            DebugLogger.logDebug(logTag4, resBean.getDesc());
                            if (renameCallback != null) {
                                // Unlike unbind, the business message here is the server's
                                // description, not its code.
                                renameCallback.doFail(new Exception(resBean.getDesc()), resBean.getDesc());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLogger.logDebug(logTag4, "修改设备异常");
                        if (renameCallback != null) {
                            renameCallback.doFail(new Exception("修改设备异常"), "修改设备异常");
                        }
                    }
                } else {
                    DebugLogger.logDebug(logTag4, "修改设备失败");
                    if (renameCallback != null) {
                        renameCallback.doFail(new Exception("修改设备失败"), "修改设备失败");
                    }
                }
            }
        });
    }

    /**
     * 绑定设备
     */
    private void bindOnNetwork(final SmartDeviceInfo deviceInfo, final SyncCallback callback) {
        DebugLogger.logDebug(logTag4, "deviceInfo = " + deviceInfo.toString());
        // The family id set in clearGuideCache is the first argument; the fourth argument is
        // always an empty string.
        SnSmarthomeBleSDK.getSingleton().bindDevice(deviceInfo.getFamilyId(), deviceInfo.getDeviceId(), deviceInfo.getModelId(), "", new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // 服务器返回数据到达
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    DebugLogger.logDebug(logTag4, "data = " + data);
                    try {
                        BTSdkBaseResBean resBean = GsonFactory.createGson().fromJson(data, BTSdkBaseResBean.class);
                        if (StringUtil.equals("0", resBean.getCode())) {
                            DebugLogger.logDebug(logTag4, "网络侧绑定设备成功");
                            List<SmartDeviceInfo> list = new ArrayList<>();
                            // Success marks the device active and stamps the bind time with the
                            // current time before saving it with the callback passed in, which
                            // clearGuideCache supplies as bindCallback.
                            deviceInfo.setBindState(BaseDeviceSync.activeFlag);
                            deviceInfo.setBindedTime(new Date());
                            list.add(deviceInfo);
                            saveDeviceInfos(list, false, callback);
                        } else {
                            DebugLogger.logDebug(logTag4, resBean.getDesc());
                            if (callback != null) {
                                callback.doFail(new Exception(resBean.getDesc()), resBean.getDesc());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLogger.logDebug(logTag4, "绑定设备异常");
                        if (callback != null) {
                            callback.doFail(new Exception("绑定设备异常"), "绑定设备异常");
                        }
                    }
                } else {
                    // A null result or one not marked successful fails the bind with a fixed
                    // message.
                    DebugLogger.logDebug(logTag4, "绑定设备失败");
                    if (callback != null) {
                        callback.doFail(new Exception("绑定设备失败"), "绑定设备失败");
                    }
                }
            }
        });
    }
}
