/*
 * Serves bound smart devices and the user's member profile by delegating to local and remote
 * sources created once in the singleton's constructor. Device queries go to the local store
 * (getBindDevices, getBindDeviceFromLocal) or to the server (getBindDeviceFromRemote). Saving a
 * binding, saving member data and fetching user info go to the server, and only when CookieUtils2
 * reports a network through the Context kept from the first getInstance call. Each call wraps the
 * caller's callback in a relay that logs the outcome and passes it on; uploadAvatar relays without
 * logging and without a network check.
 */
package com.mivaro.health.bodyfatscale.sync;

import android.content.Context;
import android.net.Uri;

import com.mivaro.health.bodyfatscale.local.LocalDataSourceStub;
import com.mivaro.health.bodyfatscale.local.LocalDetailSourceStub;
import com.mivaro.health.bodyfatscale.local.LocalDeviceSource;
import com.mivaro.health.bodyfatscale.local.LocalOwnerSourceStub;
import com.mivaro.health.bodyfatscale.remote.RemoteDataSourceStub;
import com.mivaro.health.bodyfatscale.remote.RemoteDetailSourceStub;
import com.mivaro.health.bodyfatscale.remote.RemoteDeviceSource;
import com.mivaro.health.bodyfatscale.remote.RemoteMemberSource;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.httplib.util.CookieUtils2;
import com.mivaro.mobile.login.userinfo.mvp.model.remote.RemoteUserInfoSource;

import java.util.List;

public class DeviceSyncManager implements DeviceBindApi, SyncTarget, SyncSource, OwnerApi {

    private final SyncTarget ownerSyncTarget;
    private final SyncTarget deviceSyncSource;
    private final DeviceBindApi remoteBindApi;
    private final DeviceBindApi localBindApi;
    private final OwnerApi remoteOwnerApi;
    private final OwnerApi localOwnerApi;
    private final LocalDetailSourceStub localOwnerStore;
    private final SyncSource bodyFatSyncSource;
    private static volatile DeviceSyncManager instance = null;
    /**
     * Set once from the first getInstance call and read by every network check in this class.
     */
    private Context context;

    private DeviceSyncManager(Context context) {
        this.context = context;
        ownerSyncTarget = new RemoteDataSourceStub();
        deviceSyncSource = new LocalDataSourceStub();
        remoteBindApi = new RemoteDeviceSource();
        localBindApi = new LocalDeviceSource();
        remoteOwnerApi = new RemoteMemberSource();
        localOwnerApi = new LocalOwnerSourceStub();
        bodyFatSyncSource = new RemoteDetailSourceStub();
        localOwnerStore = new LocalDetailSourceStub();
    }

    /**
     * 单例获取
     *
     * @return ：返回DeviceSyncManger
     */
    public static DeviceSyncManager getInstance(Context context) {
        // Double-checked locking on the volatile instance builds one manager; a Context passed
        // after that first build is ignored.
        if (instance == null) {
            synchronized (DeviceSyncManager.class) {
                if (instance == null) {
                    instance = new DeviceSyncManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 查询绑定设备
     *
     * @param callback ：查询结果回调
     */
    @Override
    public void getBindDevices(final DeviceBindApi.BindQueryCallback callback) {
        // The network state is only logged; the query is answered from the local source either
        // way.
        DebugLogger.logDebug(this, "getBindDevices--" + CookieUtils2.isNetworkAvailable(context));
        localBindApi.getBindDevices(new BindQueryCallback() {
            @Override
            public void onSuccess(List<SmartDeviceInfo> results) {
                // Inside the anonymous callback, this refers to the callback object, so
                // DebugLogger receives that object and not the manager.
                DebugLogger.logDebug(this, "getBindDevices success");
                callback.onSuccess(results);
            }

            @Override
            public void onFailure(String reason) {
                DebugLogger.logDebug(this, "getBindDevices failed reason:" + reason);
                callback.onFailure(reason);
            }
        });
    }

    /**
     * 从服务器查询数据
     *
     * @param callback ：查询结果回调接口
     */
    @Override
    public void getBindDeviceFromRemote(final BindQueryCallback callback) {
        DebugLogger.logDebug(this, "getBindDeviceFromRemote----isNetworkConnected:" + CookieUtils2.isNetworkAvailable(context));
        remoteBindApi.getBindDeviceFromRemote(new BindQueryCallback() {
            @Override
            public void onSuccess(List<SmartDeviceInfo> results) {
                DebugLogger.logDebug(this, "getBindDeviceFromRemote success");
                callback.onSuccess(results);
            }

            @Override
            public void onFailure(String reason) {
                DebugLogger.logDebug(this, "getBindDeviceFromRemote failed reason:" + reason);
                callback.onFailure(reason);
            }
        });
    }

    /**
     * 从本地数据库查询数据
     *
     * @param callback ：查询结果回调
     */
    public void getBindDeviceFromLocal(final BindQueryCallback callback) {
        // Runs the same local query as getBindDevices, without the network log and with different
        // log messages.
        localBindApi.getBindDevices(new BindQueryCallback() {
            @Override
            public void onSuccess(List<SmartDeviceInfo> results) {
                DebugLogger.logDebug(this, "getBindDeviceFromLocal success");
                callback.onSuccess(results);
            }

            @Override
            public void onFailure(String reason) {
                DebugLogger.logDebug(this, "getBindDeviceFromLocal failed reason:" + reason);
                callback.onFailure(reason);
            }
        });
    }

    /**
     * 保存绑定设备，仅在网络可用时保存到服务端
     *
     * @param deviceInfo 绑定设备信息
     * @param callback   ：绑定设备回调
     */
    @Override
    public void saveBindDevice(SmartDeviceInfo deviceInfo, final BindSaveCallback callback) {
        // With no network the method returns at once: nothing is saved and neither callback method
        // is ever called, so a caller waiting for a result gets none.
        if (CookieUtils2.isNetworkAvailable(context)) {
            saveBindDeviceToRemote(deviceInfo, callback);
        }
    }

    /**
     * 绑定结果保存到服务端
     *
     * @param deviceInfo
     * @param callback
     */
    private void saveBindDeviceToRemote(SmartDeviceInfo deviceInfo, final BindSaveCallback callback) {
        // The binding is sent only to the server; no local copy is written here.
        remoteBindApi.saveBindDevice(deviceInfo, new BindSaveCallback() {
            @Override
            public void onSuccess(String result) {
                DebugLogger.logDebug(this, "saveBindDeviceToRemote success result:" + result);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String reason) {
                DebugLogger.logDebug(this, "saveBindDeviceToRemote failed reason:" + reason);
                callback.onFailure(reason);
            }
        });
    }

    /**
     * 获取用户信息，仅在网络可用时从服务端获取
     *
     * @param callback ：查询回调接口
     */
    @Override
    public void getUserInfo(final OwnerApi.UserInfoCallback callback) {
        // Wraps the caller's callback only to log the success. UserInfoCallback has no failure
        // method, so an error arrives through it as null user info.
        UserInfoCallback userInfoCallback = new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfoBean result) {
                DebugLogger.logDebug(this, "getUserData success");
                callback.onSuccess(result);
            }
        };
        // Without a network the remote lookup is skipped and the callback is never invoked, so the
        // caller receives neither user info nor null.
        if (CookieUtils2.isNetworkAvailable(context)) {
            remoteOwnerApi.getUserInfo(userInfoCallback);
        }
    }


    @Override
    public void saveMemberData(SmartDeviceOwner member, final OwnerApi.OwnerSaveCallback callback) {
        // Same network gate as saveBindDevice: offline, the member is not saved and the callback
        // is never called.
        if (CookieUtils2.isNetworkAvailable(context)) {
            saveMemberDataToRemote(member, callback);
        }
    }

    @Override
    public void uploadAvatar(Uri uri, final RemoteUserInfoSource.UpdateHeadImageCallback callback) {
        // Unlike the other remote calls here, the upload is attempted without a network check, and
        // the source's result or reason goes straight to the caller.
        remoteOwnerApi.uploadAvatar(uri, new RemoteUserInfoSource.UpdateHeadImageCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String reason) {
                callback.onFailure(reason);
            }
        });
    }

    private void saveMemberDataToRemote(SmartDeviceOwner member, final OwnerSaveCallback callback) {
        // The member is saved only on the server, and the saved SmartDeviceOwner the source
        // returns is what the caller receives.
        remoteOwnerApi.saveMemberData(member, new OwnerSaveCallback() {
            @Override
            public void onSuccess(SmartDeviceOwner result) {
                DebugLogger.logDebug(this, "saveMemberDataToRemote success");
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String reason) {
                DebugLogger.logDebug(this, "saveMemberDataToRemote failed reason:" + reason);
                callback.onFailure(reason);
            }
        });
    }

}
