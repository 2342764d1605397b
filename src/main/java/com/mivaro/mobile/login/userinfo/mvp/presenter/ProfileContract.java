/*
 * Adds nothing to Releasable; ProfilePresenter implements it and its release method.
 */
package com.mivaro.mobile.login.userinfo.mvp.presenter;

import com.mivaro.health.commonlib.base.Releasable;

public interface ProfileContract extends Releasable {
}
