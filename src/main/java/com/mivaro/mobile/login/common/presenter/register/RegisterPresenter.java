/*
 * Runs the work after registration for a LoginCallback view: fetching and caching the user
 * profile, reporting stored privacy-policy consents, and uploading registration info. Each method
 * hands a callback to a singleton model, UserInfoModel or PrivacyPolicyManager, and reacts when
 * that callback fires. The view is the only state the callbacks touch, and release() clears it.
 * Callbacks that arrive after release() still save and report data but skip the view. Consents are
 * read as JSON from the preference key register_privacy_policy, and that key is removed once the
 * report finishes.
 */
package com.mivaro.mobile.login.common.presenter.register;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.StatisticsReporter;
import com.mivaro.health.httplib.bean.other.AgreedPrivacyPolicyBean;
import com.mivaro.health.httplib.bean.other.HttpPrivacyPoliciesReportBean;
import com.mivaro.mobile.login.common.callback.LoginCallback;
import com.mivaro.mobile.login.privacy.api.PrivacyPolicyManager;
import com.mivaro.mobile.login.privacy.api.remote.PolicyRemoteApi;
import com.mivaro.mobile.login.userinfo.mvp.model.UserInfoModel;
import com.mivaro.mobile.login.userinfo.mvp.model.remote.RemoteUserInfoSource;

import java.util.List;

public class RegisterPresenter implements RegisterContract {

    private String tag;

    /**
     * Set to null by release(); the user-info callbacks check for null before calling it.
     */
    private LoginCallback view;

    /**
     * Privacy-policy manager singleton, used only by reportPrivacyPolicy.
     */
    private PrivacyPolicyManager loginModel;

    private UserInfoModel userInfoModel;

    public RegisterPresenter(LoginCallback view) {
        this.tag = RegisterPresenter.class.getSimpleName();
        this.view = view;
        this.loginModel = PrivacyPolicyManager.getInstance();
        this.userInfoModel = UserInfoModel.getInstance();
    }

    /**
     * 获取用户信息
     */
    public void fetchUserInfo() {
        userInfoModel.getUserInfo(new RemoteUserInfoSource.UserInfoCallback() {

            @Override
            public void onSuccess(UserInfoBean bean) {
                Log.d(tag, "getUserInfo: userInfoBean - " + bean);
                // Saving and reporting happen before the view check, so they still run after
                // release().
                userInfoModel.saveUserInfo(bean);
                StatisticsReporter.reportUserInfo(bean);
                if (view != null) {
                    view.onUserInfo(bean);
                }
            }

            @Override
            public void onFailure(int code, Object errorMsg) {
                if (view != null) {
                    view.notifyResult(code, errorMsg);
                }
            }
        });
    }

    public void reportPrivacyPolicy(final Context context, String custNum) {
        // The empty default means no consents are pending, and the method returns without a
        // request.
        String policyJson = ConfigPrefs.getString(context, "register_privacy_policy", "");
        if (TextUtils.isEmpty(policyJson)) {
            return;
        }
        HttpPrivacyPoliciesReportBean bean = new HttpPrivacyPoliciesReportBean();
        bean.setCustNum(custNum);
        // If the JSON is malformed, Gson throws and the exception reaches the caller.
        List<AgreedPrivacyPolicyBean> policyBeanList = new Gson().fromJson(policyJson,
                new TypeToken<List<AgreedPrivacyPolicyBean>>() {
                }.getType());
        // A null result, such as from the JSON text null, and an empty list both send nothing.
        if (policyBeanList == null || policyBeanList.size() == 0) {
            return;
        }
        bean.setPolicyList(policyBeanList);
        loginModel.reportPolicies(bean, new PolicyRemoteApi.PolicyReportCallback() {

            @Override
            public void onSuccess() {
                // Both outcomes delete the stored consents, so a failed report is not retried from
                // this key.
                ConfigPrefs.remove(context.getApplicationContext(), "register_privacy_policy");
            }

            @Override
            public void onFailure(String errorMsg) {
                ConfigPrefs.remove(context.getApplicationContext(), "register_privacy_policy");
            }
        });
    }

    public void uploadRegisterInfo() {
        // The outcome is only logged and is never passed to the view.
        userInfoModel.saveRegister(new RemoteUserInfoSource.SaveRegisterCallback() {

            @Override
            public void onSuccess() {
                DebugLogger.logInfo(tag, "uploadRegisterInfo onSuccess");
            }

            @Override
            public void onFailure(String errorMsg) {
                DebugLogger.logInfo(tag, "uploadRegisterInfo onFailed: " + errorMsg);
            }
        });
    }

    @Override
    public void release() {
        // Dropping the view lets pending callbacks finish without touching it.
        view = null;
    }
}
