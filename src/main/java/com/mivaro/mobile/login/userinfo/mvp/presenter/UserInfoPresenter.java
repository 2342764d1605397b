/*
 * Creates a user's base profile on the server through the UserInfoModel returned by getInstance.
 * submitRegistration sends user-entered values and, on success, asks the view to load user info.
 * initDefaultProfile sends fixed height and weight together with the given bean's sex and
 * birthday, then chains two more requests. First resetHeightAndWeight blanks height and weight.
 * Then fillMissingFields clears sex and birthday on the server when the original bean lacked them.
 */
package com.mivaro.mobile.login.userinfo.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.mobile.login.userinfo.mvp.contract.UserInfoInitView;
import com.mivaro.mobile.login.userinfo.mvp.model.UserInfoModel;
import com.mivaro.mobile.login.userinfo.mvp.model.remote.RemoteUserInfoSource;

import java.util.ArrayList;

public class UserInfoPresenter implements UserInfoPresenterContract {
    private Context context;
    private UserInfoModel model;
    private UserInfoInitView view;
    /**
     * Set by initDefaultProfile and read by fillMissingFields after two callbacks, so those must
     * run in that order; null means no original profile.
     */
    private UserInfoBean userInfo;

    public UserInfoPresenter(Context context, UserInfoInitView view) {
        this.context = context;
        this.model = UserInfoModel.getInstance();
        this.view = view;
    }

    @Override
    public void submitRegistration(String height, String weight, String birthday, String sex) {
        String channel = String.valueOf(AppUtils2.getMetaDataInt("APP_CHANNEL"));
        RemoteUserInfoSource.InitBaseInfoCallback callback = new RemoteUserInfoSource.InitBaseInfoCallback() {
            @Override
            public void onSuccess() {
                if (view != null) {
                    view.loadUserInfo();
                }
            }

            @Override
            public void onFailure(String err) {
                if (view != null) {
                    view.hideTip();
                }
            }
        };
        model.initBaseUserInfo(height, weight, birthday, sex, channel, "", "", callback);
    }

    @Override
    public void initDefaultProfile(UserInfoBean bean) {
        String channel = String.valueOf(AppUtils2.getMetaDataInt("APP_CHANNEL"));

        RemoteUserInfoSource.InitBaseInfoCallback callback = new RemoteUserInfoSource.InitBaseInfoCallback() {
            @Override
            public void onSuccess() {
                resetHeightAndWeight();
            }

            @Override
            public void onFailure(String err) {
                if (view != null) {
                    // A failed init still moves the view on to medical history and skips the reset
                    // and clear steps.
                    view.loadMedicalHistory();
                }
            }
        };

        userInfo = bean;

        // Fallback birthday and sex, replaced by the bean's own values when those are non-empty.
        // For example, a bean with a birthday but an empty sex sends its own birthday and the
        // fallback sex.
        String currentTime = "1990-01-01";
        String sex = "124000000020";


        //初始化老用户为空的必传字段
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getuSex())) {
                sex = userInfo.getuSex();
            }
            if (!TextUtils.isEmpty(userInfo.getuBirthday())) {
                currentTime = userInfo.getuBirthday();
            }
        }


        // The fixed height and weight go out with the init; resetHeightAndWeight blanks them again
        // on success.
        model.initBaseUserInfo("170", "60.0", currentTime, sex, channel, "", "", callback);
    }

    /**
     * Runs only after a successful init. On its own success it saves the blanked bean and then
     * starts fillMissingFields, so the three requests run strictly one after another. On failure
     * fillMissingFields never runs.
     */
    private void resetHeightAndWeight() {
        //清除默认的身高体重
        final UserInfoBean bean = new UserInfoBean();
        bean.setuHeight("");
        bean.setuWeight("");
        model.updateUserInfo(bean, new RemoteUserInfoSource.UpdateUserInfoCallback() {
            @Override
            public void onSuccess() {
                handleUpdateSuccess(bean);
                fillMissingFields();
            }

            @Override
            public void onFailure(String err) {
                if (view != null) {
                    view.dismissLastSportsDialog();
                }
            }
        });

    }

    /**
     * 检查必须字段是否为空，清除为空的字段
     */
    private void fillMissingFields() {

        final UserInfoBean bean = new UserInfoBean();

        // Field codes to clear on the server, each paired with a blanked field in bean so the
        // local save matches the clear.
        ArrayList<String> list = new ArrayList<>();
        // When this stays false, no request is made and the dialog is simply dismissed.
        boolean updateMedicalHistory = false;

        if (userInfo != null) {
            String sex = userInfo.getuSex();
            String birthday = userInfo.getuBirthday();
            if (TextUtils.isEmpty(sex)) {
                list.add("276000000040");
                bean.setuSex("");
                updateMedicalHistory = true;
            }

            if (TextUtils.isEmpty(birthday)) {
                list.add("276000000030");
                bean.setuBirthday("");
                updateMedicalHistory = true;
            }
        } else {
            // With no original profile, both sex and birthday count as missing.
            list.add("276000000040");
            list.add("276000000030");
            bean.setuSex("");
            bean.setuBirthday("");
            updateMedicalHistory = true;
        }

        // Success, failure and the nothing-to-clear case all end by dismissing the last sports
        // dialog when a view is attached.
        if (updateMedicalHistory) {
            model.clearUserInfo(list, new RemoteUserInfoSource.ClearInfoCallback() {
                @Override
                public void onSuccess() {
                    handleUpdateSuccess(bean);
                    if (view != null) {
                        view.dismissLastSportsDialog();
                    }
                }

                @Override
                public void onFailure(String err) {
                    if (view != null) {
                        view.dismissLastSportsDialog();
                    }
                }
            });
        } else if (view != null) {
            view.dismissLastSportsDialog();
        }
    }


    /**
     * Unlike the other presenters' versions, this only saves through the model and shows nothing.
     */
    public void handleUpdateSuccess(UserInfoBean result) {
        DebugLogger.logDebug(this, "onUpdateUserInfoSuccess userInfoBean: " + result);
        model.saveUserInfo(result);
    }

    @Override
    public void release() {
        DebugLogger.logDebug(this, "destroy");
        this.view = null;
    }
}
