/*
 * Actions a view offers for loading profile data and dismissing prompts.
 */
package com.mivaro.mobile.login.userinfo.mvp.contract;

public interface UserInfoInitView {
  void loadUserInfo();

  void hideTip();

  void dismissLastSportsDialog();

  void loadMedicalHistory();
}
