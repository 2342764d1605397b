/*
 * Handles member data: reading the user's info, saving a device owner and uploading an avatar
 * image. getUserInfo goes through the UserInfoModel singleton, and the other two methods go
 * through SyncDataManager. Each method reshapes the callback so the caller sees a typed result or
 * a failure string. Saving and uploading log both outcomes through DebugLogger before passing them
 * on.
 */
package com.mivaro.health.bodyfatscale.remote;

import android.net.Uri;
import android.text.TextUtils;

import com.mivaro.health.bodyfatscale.sync.OwnerApi;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.mobile.login.userinfo.mvp.model.UserInfoModel;
import com.mivaro.mobile.login.userinfo.mvp.model.remote.RemoteUserInfoSource;

/**
 * 会员远程获取对象
 */
public class RemoteMemberSource implements OwnerApi {

    /**
     * Results from UserInfoModel are forwarded unchanged to the caller's callback; a failure
     * arrives there as null.
     */
    @Override
    public void getUserInfo(final UserInfoCallback callback) {
        UserInfoModel.getInstance().getUserInfo(new RemoteUserInfoSource.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                callback.onSuccess(userInfoBean);
            }

            // The callback has no failure method: a failure is passed on as no user info (null).
            @Override
            public void onFailure(int code, Object o) {
                callback.onSuccess(null);
            }
        });
    }

    @Override
    public void saveMemberData(SmartDeviceOwner owner, final OwnerSaveCallback callback) {
        // The owner is passed to addOwner with the flag set to true. A non-null result is cast to
        // SmartDeviceOwner, so the caller gets the object SyncDataManager returns, which need not
        // be the same object as the one passed in.
        SyncDataManager.getInstance().addOwner(owner, true, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                DebugLogger.logDebug(this, "MemeberRemoteDataSource saveMemberData doSuccess result: " + result);
                // A null result is logged and reported to the callback as a failure.
                if(result == null){
                    DebugLogger.logDebug(this, "saveMemberData result is null");
                    callback.onFailure("saveMemberData result is null");
                    return;
                }
                callback.onSuccess((SmartDeviceOwner) result);
            }

            @Override
            public void doFail(Exception e, String result) {
                DebugLogger.logDebug(this, "MemeberRemoteDataSource saveMemberData doFail e: " + e + "; desc: " + result);
                callback.onFailure(result);
            }
        });
    }

    @Override
    public void uploadAvatar(Uri uri, final RemoteUserInfoSource.UpdateHeadImageCallback callback) {
        // A null uri, or one whose getPath is null or empty, leaves path empty, and
        // uploadOwnerHeadImg is still called with it.
        String path = "";
        if(uri != null && !TextUtils.isEmpty(uri.getPath())){
            path = uri.getPath();
        }
        SyncDataManager.getInstance().uploadOwnerHeadImg(path, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                // The result is cast to String and passed on as the head image URL; a result that
                // is not a String throws ClassCastException inside this callback.
                String headUrl = (String) result;
                DebugLogger.logDebug(this, "MemberRemoteDataSource updateUserHeadImage doSuccess result: " + headUrl);
                callback.onSuccess(headUrl);
            }

            @Override
            public void doFail(Exception e, String result) {
                DebugLogger.logDebug(this, "MemberRemoteDataSource updateUserHeadImage doFail result: " + e + "; info: " + result);
                callback.onFailure(result);
            }
        });
    }
}
