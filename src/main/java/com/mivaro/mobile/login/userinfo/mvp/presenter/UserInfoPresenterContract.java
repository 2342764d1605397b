/*
 * Declares two profile-creation entry points plus Releasable's release; UserInfoPresenter
 * implements all three.
 */
package com.mivaro.mobile.login.userinfo.mvp.presenter;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;

public interface UserInfoPresenterContract extends Releasable {

    /**
     * UserInfoPresenter sends these four strings as given.
     */
    void submitRegistration(String height, String weight, String birthday, String sex);

    void initDefaultProfile(UserInfoBean bean);

}
