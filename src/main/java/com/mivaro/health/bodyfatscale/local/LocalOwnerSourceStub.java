/*
 * Fills in the OwnerApi contract on the local side: user info lookup, member saving and avatar
 * upload, each taking its own callback type.
 */
package com.mivaro.health.bodyfatscale.local;

import android.net.Uri;

import com.mivaro.health.bodyfatscale.sync.OwnerApi;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.mobile.login.userinfo.mvp.model.remote.RemoteUserInfoSource;

/**
 * 本地自有数据来源
 */
public class LocalOwnerSourceStub implements OwnerApi {

    @Override
    public void getUserInfo(UserInfoCallback callback) {

    }

    @Override
    public void saveMemberData(SmartDeviceOwner owner, OwnerSaveCallback callback) {


    }

    @Override
    public void uploadAvatar(Uri uri, RemoteUserInfoSource.UpdateHeadImageCallback callback) {


    }
}
