/*
 * Handles nickname changes for a HeadImageView through the UserInfoModel returned by getInstance.
 * saveNickname and clearFields each make a remote request. On success, applyNickname passes a bean
 * holding only the new or blanked nickname to saveUserInfo and tells the view the upload
 * succeeded. On failure, the error text goes to the view. After release drops the view, callbacks
 * still run but skip every view call.
 */
package com.mivaro.mobile.login.userinfo.mvp.presenter;

import android.util.Log;

import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.mobile.login.userinfo.mvp.contract.HeadImageView;
import com.mivaro.mobile.login.userinfo.mvp.model.UserInfoModel;
import com.mivaro.mobile.login.userinfo.mvp.model.remote.RemoteUserInfoSource;

import java.util.List;

public class NicknamePresenter implements NicknameContract {
    private String tag = NicknamePresenter.class.getSimpleName();

    private UserInfoModel model;
    private HeadImageView view;

    public NicknamePresenter(HeadImageView view) {
        this.model = UserInfoModel.getInstance();
        this.view = view;
    }

    public void saveNickname(final String nickName) {
        Log.d(tag, "saveNickname nickName: " + nickName);
        model.saveNickname(nickName, new RemoteUserInfoSource.SaveNicknameCallback() {

            @Override
            public void onSuccess() {
                Log.d(tag, "saveNickname onSuccess nickName: " + nickName);
                // The nickname is saved locally only after the server confirms, so a failed save
                // leaves the cached profile as it was.
                applyNickname(nickName);
            }

            @Override
            public void onFailure(String err) {
                // Failures reach the view only while it is attached, and they never touch the
                // model.
                if (view != null) {
                    view.showUploadError(err);
                }
            }
        });
    }


    @Override
    public void release() {
        DebugLogger.logDebug(this, "destroy");
        this.view = null;
    }

    public void clearFields(List<String> fields) {
        model.clearUserInfo(fields, new RemoteUserInfoSource.ClearInfoCallback() {
            @Override
            public void onSuccess() {
                // A successful clear always blanks the nickname, whatever field codes were passed
                // in.
                applyNickname("");
            }

            @Override
            public void onFailure(String err) {
                if (view != null) {
                    view.showUploadError(err);
                }
            }
        });
    }

    private void applyNickname(String nickname) {
        final UserInfoBean bean = new UserInfoBean();
        bean.setNickname(nickname);
        model.saveUserInfo(bean);
        if (view != null) {
            view.showUploadSuccess();
        }
    }
}
