/*
 * Forwards add-member requests to the DeviceSyncManager singleton and passes outcomes back to the
 * view through callbacks. bindDevice builds a SmartDeviceInfo from the request and saves it. Only
 * if the save reports "success" does it chain into saveMember with code 0. release() nulls the
 * view, and every callback checks it, so results arriving after release are dropped.
 */
package com.mivaro.health.bodyfatscale.addmember;

import android.content.Context;
import android.net.Uri;

import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.bodyfatscale.sync.DeviceBindApi;
import com.mivaro.health.bodyfatscale.sync.DeviceSyncManager;
import com.mivaro.health.bodyfatscale.sync.OwnerApi;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.httplib.bean.BindReqBean;
import com.mivaro.mobile.login.userinfo.mvp.model.remote.RemoteUserInfoSource;

public class AddMemberPresenterImpl implements AddMemberContract.Presenter {

    /**
     * Set to null by release(); each callback tests it before use.
     */
    private AddMemberContract.View2 view;
    private DeviceSyncManager repository;
    private Context context;

    public AddMemberPresenterImpl(AddMemberContract.View2 view, Context context) {
        this.view = view;
        this.context = context;
        // The repository comes from DeviceSyncManager.getInstance, so all presenters made with
        // this context share that manager.
        repository = DeviceSyncManager.getInstance(context);
    }

    @Override
    public void uploadAvatar(final Uri uri) {
            // Both the success and the failure path reach the view only while it is still
            // attached.
            repository.uploadAvatar(uri, new RemoteUserInfoSource.UpdateHeadImageCallback() {
                @Override
                public void onSuccess(String imageUrl) {
                    if (view != null){
                        view.onAvatarUploaded(imageUrl);
                    }
                }

                @Override
                public void onFailure(String failedReason) {
                    if (view != null) {
                        view.onAvatarUploadFailed();
                    }
                }
            });
    }

    @Override
    public void loadUserInfo() {
        // A failed load reaches the view as null user info.
        repository.getUserInfo(new OwnerApi.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfoBean data) {
                if (view != null){
                    view.showUserInfo(data);
                }
            }

        });
    }


    @Override
    public void saveMember(final int code, final SmartDeviceOwner smartDeviceOwner) {
        repository.saveMemberData(smartDeviceOwner, new OwnerApi.OwnerSaveCallback() {
            @Override
            public void onSuccess(SmartDeviceOwner result) {
                DebugLogger.logDebug(this, "saveMemberData success "
                        + "ownerId:" + result.getOwnerId());
                if (view != null) {
                    view.onMemberSaved(code, result);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (view != null) {
                    // A failure message of exactly "4036" shows the temporary-user-exists text.
                    // Any other message, including null, shows the generic save-fail text.
                    if ("4036".equals(msg)) {
                        view.showError(context.getResources().getString(R.string.add_member_temp_user_existed));
                    } else {
                        view.showError(context.getResources().getString(R.string.common_save_fail));
                    }
                }
            }
        });
    }


    /**
     * The returned SmartDeviceInfo is built before the save is requested, so the caller gets it
     * whatever the save's outcome.
     */
    @Override
    public SmartDeviceInfo bindDevice(final SmartDeviceOwner owner, BindReqBean bindDevice) {
        SmartDeviceInfo addDevice = new SmartDeviceInfo();
        addDevice.setDeviceId(bindDevice.getDeviceId());
        addDevice.setModleId(bindDevice.getModelId());
        addDevice.setDeviceName(bindDevice.getDeviceName());
        addDevice.setImageUrl(bindDevice.getModelUrl());

        // The device's user id is taken from the owner's creating user, not from the owner id.
        addDevice.setUserId(owner.getCreateUserId());
        repository.saveBindDevice(addDevice, new DeviceBindApi.BindSaveCallback() {
            @Override
            public void onSuccess(String value) {
                // Only the exact value "success" continues to saveMember; any other value ends the
                // flow without notifying the view.
                if ("success".equals(value)) {
                    DebugLogger.logDebug(this, "bind device success!!");
                    // Passing 0 means the view's onMemberSaved receives code 0 for a member saved
                    // after binding.
                    saveMember(0, owner);
                }
            }

            @Override
            public void onFailure(String msg) {
                DebugLogger.logDebug(this, "bind device failed,reason:" + msg);
                if (view != null) {
                    view.showError(context.getResources().getString(R.string.common_save_fail));
                }
            }
        });
        return addDevice;
    }

    @Override
    public void release() {
        // Detaching the view here is what makes the null checks in the callbacks necessary.
        this.view = null;
    }

}
