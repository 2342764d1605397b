package com.mivaro.mobile.login.userinfo.mvp.contract;

/**
 * Actions the user info screen asks of its presenter.
 */
public interface UserInfoPresenter {
  void loadUserInfo();

  void hideTip();

  void dismissLastSportsDialog();

  void loadMedicalHistory();
}
