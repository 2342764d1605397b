/*
 * Contract for the register presenter that adds nothing beyond Releasable.
 */
package com.mivaro.mobile.login.common.presenter.register;

import com.mivaro.health.commonlib.base.Releasable;

public interface RegisterContract extends Releasable {

}
