/*
 * Persists the user profile field by field in ConfigPrefs, using the application context from
 * LoginContext, and rebuilds a UserInfoBean from those keys. saveUserInfo merges: a field is
 * written only when the bean holds a usable value, so unset fields keep what was stored earlier.
 * clearUserInfo overwrites every profile key with an empty string or 0, plus two location keys the
 * other methods do not use. getUserInfo reads each key back with a default for keys never written.
 * The medical list is kept as Gson JSON text.
 */
package com.mivaro.mobile.login.userinfo.mvp.model.local;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.service.bean.MedicalBean;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.mobile.login.LoginContext;

import java.util.ArrayList;
import java.util.List;

public class LocalUserInfoSourceImpl implements LocalUserInfoSource {
    private String TAG = LocalUserInfoSourceImpl.class.getSimpleName();

    @Override
    public void saveUserInfo(UserInfoBean userInfoBean) {
        // A null bean writes nothing and leaves the stored profile as it was.
        if (userInfoBean == null) {
            return;
        }
        Application context = LoginContext.getApplication();
        // Nickname, head image, sex, birthday, province, city, height and weight are tested only
        // for null, so an empty string is written and replaces the stored value. custNum, username
        // and targetWeight need non-empty text to be written.
        if (userInfoBean.getNickname() != null) {
            ConfigPrefs.saveString(context, "nickname", userInfoBean.getNickname());
        }

        // An id of 0 or below is not written, so a bean without an id keeps the stored one.
        if (userInfoBean.getId() > 0) {
            ConfigPrefs.saveInt(context, "id", userInfoBean.getId());
        }

        if (!TextUtils.isEmpty(userInfoBean.getCustNum())) {
            ConfigPrefs.saveString(context, "custNum", userInfoBean.getCustNum());
        }

        if (userInfoBean.getHeadImg() != null) {
            ConfigPrefs.saveString(context, "headImg", userInfoBean.getHeadImg());
        }

        if (!TextUtils.isEmpty(userInfoBean.getUsername())) {
            ConfigPrefs.saveString(context, "username", userInfoBean.getUsername());
        }

        if (userInfoBean.getuSex() != null) {
            ConfigPrefs.saveString(context, "uSex", userInfoBean.getuSex());
        }

        if (userInfoBean.getuBirthday() != null) {
            ConfigPrefs.saveString(context, "uBirthday", userInfoBean.getuBirthday());
        }

        if (userInfoBean.getFrProvicnceId() != null) {
            ConfigPrefs.saveString(context, "frProvicnceId", userInfoBean.getFrProvicnceId());
        }

        if (userInfoBean.getProvinceName() != null) {
            ConfigPrefs.saveString(context, "provinceName", userInfoBean.getProvinceName());
        }

        if (userInfoBean.getFrCityId() != null) {
            ConfigPrefs.saveString(context, "frCityId", userInfoBean.getFrCityId());
        }

        if (userInfoBean.getCityName() != null) {
            ConfigPrefs.saveString(context, "cityName", userInfoBean.getCityName());
        }

        if (userInfoBean.getuHeight() != null) {
            ConfigPrefs.saveString(context, "uHeight", userInfoBean.getuHeight());
        }

        if (userInfoBean.getuWeight() != null) {
            ConfigPrefs.saveString(context, "uWeight", userInfoBean.getuWeight());
        }

        // Measurements use -1 as a clear request: 85 stores 85, -1 stores 0, and 0 or any other
        // negative value leaves the stored value alone. Waist and hip below follow the same rule.
        if (userInfoBean.getuBust() > 0) {
            ConfigPrefs.saveInt(context, "uBust", userInfoBean.getuBust());
        } else if (userInfoBean.getuBust() == -1) {
            ConfigPrefs.saveInt(context, "uBust", 0);
        }

        if (userInfoBean.getuWaist() > 0) {
            ConfigPrefs.saveInt(context, "uWaist", userInfoBean.getuWaist());
        } else if (userInfoBean.getuWaist() == -1) {
            ConfigPrefs.saveInt(context, "uWaist", 0);
        }

        if (userInfoBean.getuHip() > 0) {
            ConfigPrefs.saveInt(context, "uHip", userInfoBean.getuHip());
        } else if (userInfoBean.getuHip() == -1) {
            ConfigPrefs.saveInt(context, "uHip", 0);
        }

        // Any non-zero goal, negative included, is stored; 0 counts as not set and keeps the old
        // value.
        if (userInfoBean.getTargetStepCount() != 0) {
            ConfigPrefs.saveInt(context, "targetStepCount", userInfoBean.getTargetStepCount());
        }

        if (userInfoBean.getTargetDuration() != 0) {
            ConfigPrefs.saveInt(context, "targetDuration", userInfoBean.getTargetDuration());
        }

        if (!TextUtils.isEmpty(userInfoBean.getTargetWeight())) {
            ConfigPrefs.saveString(context, "targetWeight", userInfoBean.getTargetWeight());
        }

        // Stored as Gson JSON text that getUserInfo parses back into MedicalBean items. An empty
        // list is stored as an empty JSON array and overwrites the old list, whereas a null list
        // leaves it in place.
        if (userInfoBean.getMedicalList() != null) {
            ConfigPrefs.saveString(context, "medicalList", new Gson().toJson(userInfoBean.getMedicalList()));
        }
    }

    /**
     * Writes blank values instead of removing keys, so getUserInfo afterwards returns these blanks
     * rather than its own defaults. For example, id reads back 0 after a clear but -1 when it was
     * never stored.
     */
    @Override
    public void clearUserInfo() {
        Application context = LoginContext.getApplication();

        ConfigPrefs.saveString(context, "nickname", "");

        ConfigPrefs.saveInt(context, "id", 0);
        ConfigPrefs.saveString(context, "custNum", "");
        ConfigPrefs.saveString(context, "headImg", "");
        ConfigPrefs.saveString(context, "username", "");
        ConfigPrefs.saveString(context, "uSex", "");
        ConfigPrefs.saveString(context, "uBirthday", "");
        ConfigPrefs.saveString(context, "frProvicnceId", "");
        ConfigPrefs.saveString(context, "provinceName", "");
        ConfigPrefs.saveString(context, "frCityId", "");
        ConfigPrefs.saveString(context, "cityName", "");
        ConfigPrefs.saveString(context, "uHeight", "");
        ConfigPrefs.saveString(context, "uWeight", "");
        ConfigPrefs.saveInt(context, "uBust", 0);
        ConfigPrefs.saveInt(context, "uWaist", 0);
        ConfigPrefs.saveInt(context, "uHip", 0);
        ConfigPrefs.saveInt(context, "targetStepCount", 0);
        ConfigPrefs.saveInt(context, "targetDuration", 0);
        ConfigPrefs.saveString(context, "targetWeight", "");
        ConfigPrefs.saveString(context, "medicalList", "");
        // loc_city and loc_province are neither written by saveUserInfo nor read by getUserInfo,
        // but they are blanked here too.
        ConfigPrefs.saveString(context, "loc_city", "");
        ConfigPrefs.saveString(context, "loc_province", "");
    }

    /**
     * Builds and returns a new bean on each call, with every field taken from ConfigPrefs. Keys
     * never written come back as empty strings, 0, or -1 for id.
     */
    @Override
    public UserInfoBean getUserInfo() {
        UserInfoBean userInfoBean = new UserInfoBean();
        Application context = LoginContext.getApplication();
        userInfoBean.setNickname(ConfigPrefs.getString(context, "nickname", ""));

        userInfoBean.setId(ConfigPrefs.getInt(context, "id", -1));
        userInfoBean.setCustNum(ConfigPrefs.getString(context, "custNum", ""));
        userInfoBean.setHeadImg(ConfigPrefs.getString(context, "headImg", ""));
        userInfoBean.setUsername(ConfigPrefs.getString(context, "username", ""));
        userInfoBean.setuSex(ConfigPrefs.getString(context, "uSex", ""));
        userInfoBean.setuBirthday(ConfigPrefs.getString(context, "uBirthday", ""));
        userInfoBean.setFrProvicnceId(ConfigPrefs.getString(context, "frProvicnceId", ""));
        userInfoBean.setProvinceName(ConfigPrefs.getString(context, "provinceName", ""));
        userInfoBean.setFrCityId(ConfigPrefs.getString(context, "frCityId", ""));
        userInfoBean.setCityName(ConfigPrefs.getString(context, "cityName", ""));
        userInfoBean.setuHeight(ConfigPrefs.getString(context, "uHeight", ""));
        userInfoBean.setuWeight(ConfigPrefs.getString(context, "uWeight", ""));
        userInfoBean.setuBust(ConfigPrefs.getInt(context, "uBust", 0));
        userInfoBean.setuWaist(ConfigPrefs.getInt(context, "uWaist", 0));
        userInfoBean.setuHip(ConfigPrefs.getInt(context, "uHip", 0));
        userInfoBean.setTargetStepCount(ConfigPrefs.getInt(context, "targetStepCount", 0));
        userInfoBean.setTargetDuration(ConfigPrefs.getInt(context, "targetDuration", 0));
        userInfoBean.setTargetWeight(ConfigPrefs.getString(context, "targetWeight", ""));

        Gson gson = new Gson();
        List<MedicalBean> medicalBeanList = null;
        try {
            // A missing or cleared entry is the empty string, which Gson parses to null, and that
            // null is replaced by an empty list. If parsing throws, the exception is logged and
            // the bean's medical list is set to null.
            medicalBeanList = gson.fromJson(ConfigPrefs.getString(context, "medicalList", ""),
                    new TypeToken<List<MedicalBean>>() {
                    }.getType());
            if (medicalBeanList == null) {
                medicalBeanList = new ArrayList<>();
            }
        } catch (Exception e) {
            Log.d(TAG, "getUserInfoSP : e = " + e);
        }
        userInfoBean.setMedicalList(medicalBeanList);
        return userInfoBean;
    }
}
