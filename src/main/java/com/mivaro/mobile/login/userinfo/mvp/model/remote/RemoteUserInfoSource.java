/*
 * Declares the remote user-info operations, each paired with a callback interface declared next to
 * it that receives the outcome. Most callbacks report failure with a single string.
 * UserInfoCallback instead passes an int code and a data object. UpdateHeadImageCallback hands
 * back the new head image value as a string on success.
 */
package com.mivaro.mobile.login.userinfo.mvp.model.remote;

import android.net.Uri;

import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.mobile.login.userinfo.mvp.model.bean.MedicalTypeBean;
import com.mivaro.mobile.login.userinfo.mvp.model.bean.ProvinceBean;

import java.util.List;

public interface RemoteUserInfoSource {

    void initBaseUserInfo(String height, String weight, String birth, String gender, String channel, String city, String province, InitBaseInfoCallback callback);

    interface InitBaseInfoCallback {
        void onSuccess();

        void onFailure(String code);
    }

    void getUserInfo(UserInfoCallback callback);

    /**
     * onFailure receives a numeric state and an untyped payload instead of a description; the
     * implementation forwards both unchanged from the request's code result.
     */
    interface UserInfoCallback {
        void onSuccess(UserInfoBean userInfoBean);

        void onFailure(int code, Object data);
    }

    void saveNickname(String nickName, SaveNicknameCallback callback);

    interface SaveNicknameCallback {
        void onSuccess();

        void onFailure(String code);
    }

    void getMedicalHistory(MedicalHistoryCallback callback);

    interface MedicalHistoryCallback {
        void onSuccess(List<MedicalTypeBean> medicalTypeBeanList);

        void onFailure(String code);
    }

    /**
     * The implementation reads the image through the path of mImageUri, so the Uri needs to carry
     * a file path.
     */
    void uploadHeadImage(Uri mImageUri, UpdateHeadImageCallback callback);

    interface UpdateHeadImageCallback {
        void onSuccess(String headImg);

        void onFailure(String code);
    }

    void updateUserInfo(UserInfoBean userInfo, UpdateUserInfoCallback callback);

    interface UpdateUserInfoCallback {
        void onSuccess();

        void onFailure(String code);
    }

    void getProvinceList(ProvinceListCallback callback);

    interface ProvinceListCallback {
        void onSuccess(List<ProvinceBean> list);

        void onFailure(String code);
    }

    /**
     * In the implementation the callback may be null, in which case the outcome is only logged.
     */
    void uploadLoginRecord(String deviceModel, String deviceName, String deviceBrand, String deviceId, String deviceType, String systemVersion, String channelInfo, String cityName, String provinceName, LoginRecordCallback callback);

    interface LoginRecordCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    void saveRegister(SaveRegisterCallback callback);

    interface SaveRegisterCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    /**
     * The implementation serializes infoList to a single JSON string rather than sending separate
     * values.
     */
    void clearUserInfo(List<String> infoList, ClearInfoCallback callback);

    interface ClearInfoCallback {
        void onSuccess();

        void onFailure(String msg);
    }
}
