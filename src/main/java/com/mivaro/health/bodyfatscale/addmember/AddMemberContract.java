/*
 * Defines the contract between the add-member screen and its presenter. The view asks the
 * Presenter to load user info, upload an avatar, bind a device or save a member. The Presenter
 * reports back through the View2 callbacks. Presenter extends Releasable, so the view can be
 * detached before late callbacks arrive.
 */
package com.mivaro.health.bodyfatscale.addmember;

import android.net.Uri;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.httplib.bean.BindReqBean;

public interface AddMemberContract {

    /**
     * In AddMemberPresenterImpl, release() clears the view reference, and every callback checks
     * for null before calling the view.
     */
    interface Presenter extends Releasable {

        /**
         * 加载用户信息
         */
        void loadUserInfo();

        /**
         * 保存用户
         * @param owner
         */
        void saveMember(int addINfo, SmartDeviceOwner owner);

        /**
         * 上传头像
         * @param uri
         */
        void uploadAvatar(Uri uri);

        /**
         * 绑定设备
         * @param owner
         * @param bindDevice
         */
        SmartDeviceInfo bindDevice(SmartDeviceOwner owner, BindReqBean bindDevice);
    }

    /**
     * onMemberSaved receives the same code that was passed to saveMember. The save that follows a
     * successful bindDevice passes 0.
     */
    interface View2 {
        void showUserInfo(UserInfoBean userInfoBean);

        void showError(String msg);

        void onAvatarUploaded(String url);

        void onAvatarUploadFailed();

        void onMemberSaved(int code, SmartDeviceOwner result);
    }
}
