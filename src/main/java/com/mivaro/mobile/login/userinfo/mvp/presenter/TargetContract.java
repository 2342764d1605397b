/*
 * Adds nothing to Releasable; TargetPresenter implements it and its release method.
 */
package com.mivaro.mobile.login.userinfo.mvp.presenter;

import com.mivaro.health.commonlib.base.Releasable;

public interface TargetContract extends Releasable {
}
