/*
 * Shared entry point for user-info data that implements both source interfaces and forwards each
 * call to one of two delegates. Profile storage on the device goes to LocalUserInfoSourceImpl, and
 * network and sync operations go to RemoteUserInfoSourceImpl. It adds nothing but debug logging,
 * so results and errors reach the caller as the delegates report them. Callers obtain it through
 * getInstance. Overloads with the same name split by signature: getUserInfo() reads the stored
 * copy while getUserInfo(callback) goes to the remote source, and clearUserInfo() blanks local
 * keys while clearUserInfo(list, callback) sends a request.
 */
package com.mivaro.mobile.login.userinfo.mvp.model;

import android.net.Uri;
import android.util.Log;

import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.mobile.login.userinfo.mvp.model.local.LocalUserInfoSource;
import com.mivaro.mobile.login.userinfo.mvp.model.local.LocalUserInfoSourceImpl;
import com.mivaro.mobile.login.userinfo.mvp.model.remote.RemoteUserInfoSource;
import com.mivaro.mobile.login.userinfo.mvp.model.remote.RemoteUserInfoSourceImpl;

import java.util.List;

public class UserInfoModel implements LocalUserInfoSource, RemoteUserInfoSource {
    private String TAG = UserInfoModel.class.getSimpleName();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile UserInfoModel instance;

    private final LocalUserInfoSource localSource;
    private final RemoteUserInfoSource remoteSource;

    /**
     * Private, so getInstance is the only way to create the model; the two delegates are created
     * here once and shared by every caller of the singleton.
     */
    private UserInfoModel() {
        localSource = new LocalUserInfoSourceImpl();
        remoteSource = new RemoteUserInfoSourceImpl();
    }

    /**
     * Double-checked locking: the first null check skips the lock once the instance exists. The
     * second check, inside the lock, stops two threads that both saw null from each building an
     * instance.
     */
    public static UserInfoModel getInstance() {
        if (instance == null) {
            synchronized (UserInfoModel.class) {
                if (instance == null) {
                    instance = new UserInfoModel();
                }
            }
        }
        return instance;
    }

    @Override
    public void initBaseUserInfo(String height, String weight, String birth, String gender, String channel, String city, String province, InitBaseInfoCallback callback) {
        Log.d(TAG, "initBaseUserInfo");
        remoteSource.initBaseUserInfo(height, weight, birth, gender, channel, city, province, callback);
    }

    /**
     * Result arrives through the callback from the remote source, unlike the no-argument overload
     * further down.
     */
    @Override
    public void getUserInfo(UserInfoCallback callback) {
        Log.d(TAG, "getUserInfo");
        remoteSource.getUserInfo(callback);
    }

    @Override
    public void saveNickname(String nickName, SaveNicknameCallback callback) {
        Log.d(TAG, "saveNickname nickName: " + nickName);
        remoteSource.saveNickname(nickName, callback);
    }

    @Override
    public void getMedicalHistory(MedicalHistoryCallback callback) {
        Log.d(TAG, "getMedicalHisList");
        remoteSource.getMedicalHistory(callback);
    }

    @Override
    public void uploadHeadImage(Uri uri, UpdateHeadImageCallback callback) {
        remoteSource.uploadHeadImage(uri, callback);
    }

    /**
     * userInfo must not be null, because its toString is called for the log line before
     * delegation.
     */
    @Override
    public void updateUserInfo(UserInfoBean userInfo, UpdateUserInfoCallback callback) {
        Log.d(TAG, "updateUserInfo userInfoBean: " + userInfo.toString());
        remoteSource.updateUserInfo(userInfo, callback);
    }

    @Override
    public void saveUserInfo(UserInfoBean userInfoBean) {
        localSource.saveUserInfo(userInfoBean);
    }

    @Override
    public void clearUserInfo() {
        localSource.clearUserInfo();
    }

    /**
     * Reads the copy kept on the device and returns it directly, without a callback.
     */
    @Override
    public UserInfoBean getUserInfo() {
        return localSource.getUserInfo();
    }

    @Override
    public void getProvinceList(ProvinceListCallback callback) {
        Log.d(TAG, "getProvinceList");
        remoteSource.getProvinceList(callback);
    }

    @Override
    public void uploadLoginRecord(String deviceModel, String deviceName, String deviceBrand, String deviceId, String deviceType, String systemVersion, String channelInfo, String cityName, String provinceName, LoginRecordCallback callback) {
        remoteSource.uploadLoginRecord(deviceModel, deviceName, deviceBrand, deviceId, deviceType, systemVersion, channelInfo, cityName, provinceName, callback);
    }

    @Override
    public void saveRegister(SaveRegisterCallback callback) {
        remoteSource.saveRegister(callback);
    }

    /**
     * Unlike the no-argument clearUserInfo, this sends the list to the remote source and does not
     * touch local storage.
     */
    @Override
    public void clearUserInfo(List<String> infoList, ClearInfoCallback callback) {
        remoteSource.clearUserInfo(infoList, callback);
    }


}
