/*
 * Loads and saves the user's step, weight and duration targets through the UserInfoModel returned
 * by getInstance. loadUserInfo shows the cached profile at once and then the server copy. Each
 * save sends a fresh bean holding one target; on success handleUpdateSuccess saves it through the
 * model and shows the re-read profile flagged as remote. Each save's failure handler dismisses a
 * different view element, and release clears the view so later callbacks skip it.
 */
package com.mivaro.mobile.login.userinfo.mvp.presenter;

import android.util.Log;

import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.mobile.login.userinfo.mvp.contract.UserInfoLoadView;
import com.mivaro.mobile.login.userinfo.mvp.model.UserInfoModel;
import com.mivaro.mobile.login.userinfo.mvp.model.remote.RemoteUserInfoSource;

public class TargetPresenter implements TargetContract {
    private String tag = TargetPresenter.class.getSimpleName();

    private UserInfoModel model;
    private UserInfoLoadView view;

    public TargetPresenter(UserInfoLoadView view) {
        this.model = UserInfoModel.getInstance();
        this.view = view;
    }

    public void loadUserInfo() {
        UserInfoBean local = model.getUserInfo();
        if (view != null) {
            view.showUserInfo(local, false);
        }

        // Unlike ProfilePresenter.loadProfile, the server copy is only shown here and is not saved
        // through the model.
        model.getUserInfo(new RemoteUserInfoSource.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfoBean remote) {
                if (view != null) {
                    view.showUserInfo(remote, true);
                }
            }

            @Override
            public void onFailure(int errorCode, Object data) {
                if (view != null) {
                    view.showLoading();
                }
            }
        });
    }

    /**
     * Synchronous; it makes no network call.
     */
    public void showCachedUserInfo() {
        UserInfoBean local = model.getUserInfo();
        if (view != null) {
            view.showUserInfo(local, false);
        }
    }

    /**
     * Shows the model's re-read profile, not the sent bean, with the remote flag true.
     */
    public void handleUpdateSuccess(UserInfoBean bean) {
        Log.d(tag, "onUpdateUserInfoSuccess userInfoBean: " + bean);
        model.saveUserInfo(bean);

        UserInfoBean newUserInfoBean = model.getUserInfo();
        Log.d(tag, "onUpdateUserInfoSuccess newUserInfoBean: " + newUserInfoBean);
        if (view != null) {
            view.showUserInfo(newUserInfoBean, true);
        }
    }

    /**
     * The text is parsed with Integer.valueOf before any request is made, so null, empty,
     * non-numeric or out-of-int-range input throws NumberFormatException to the caller. For
     * example, "8000" becomes 8000.
     */
    public void saveStepTarget(final String s) {
        final UserInfoBean bean = new UserInfoBean();
        bean.setTargetStepCount(Integer.valueOf(s));
        model.updateUserInfo(bean, new RemoteUserInfoSource.UpdateUserInfoCallback() {

            @Override
            public void onSuccess() {
                handleUpdateSuccess(bean);
            }

            @Override
            public void onFailure(String err) {
                if (view != null) {
                    view.hideTip();
                }
            }
        });
    }

    /**
     * Unlike the step target, the weight target is sent as the given string without parsing.
     */
    public void saveWeightTarget(final String s) {
        final UserInfoBean bean = new UserInfoBean();
        bean.setTargetWeight(s);
        model.updateUserInfo(bean, new RemoteUserInfoSource.UpdateUserInfoCallback() {

            @Override
            public void onSuccess() {
                handleUpdateSuccess(bean);
            }

            @Override
            public void onFailure(String err) {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    public void saveDurationTarget(final int s) {
        final UserInfoBean bean = new UserInfoBean();
        bean.setTargetDuration(s);
        model.updateUserInfo(bean, new RemoteUserInfoSource.UpdateUserInfoCallback() {

            @Override
            public void onSuccess() {
                handleUpdateSuccess(bean);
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
     * After this, server replies still reach handleUpdateSuccess and save through the model.
     */
    @Override
    public void release() {
        DebugLogger.logDebug(this, "destroy");
        this.view = null;
    }
}
