/*
 * Adds nothing to Releasable; NicknamePresenter implements it and its release method.
 */
package com.mivaro.mobile.login.userinfo.mvp.presenter;

import com.mivaro.health.commonlib.base.Releasable;

public interface NicknameContract extends Releasable {
}
