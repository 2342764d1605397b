package com.mivaro.health.bodyfatscale.sync;

import android.net.Uri;

import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.mobile.login.userinfo.mvp.model.remote.RemoteUserInfoSource;

/**
 * 设备成员数据操作接口
 */

public interface OwnerApi {

    /**
     * 获取用户信息
     *
     * @param callback
     */
    void getUserInfo(UserInfoCallback callback);

    /**
     * 保存家庭成员信息
     *
     * @param member
     * @param callback
     */
    void saveMemberData(SmartDeviceOwner member, OwnerSaveCallback callback);

    /**
     * 上传头像
     *
     * @param uri
     * @param callback
     */
    void uploadAvatar(Uri uri, RemoteUserInfoSource.UpdateHeadImageCallback callback);

    /**
     * Only a success method exists, so implementers report a failed lookup as onSuccess(null).
     */
    interface UserInfoCallback {
        void onSuccess(UserInfoBean user);
    }

    /**
     * On success the saved owner is returned, which may be a different object from the one sent.
     */
    interface OwnerSaveCallback {
        void onSuccess(SmartDeviceOwner result);

        void onFailure(String reason);
    }
}
