/*
 * Declares an empty view and a presenter that adds only release() through Releasable.
 */
package com.mivaro.health.sportsmeeting.createrace;

import com.mivaro.health.commonlib.base.Releasable;

/**
 * 修改定位协议
 */

public interface ModifyLocationContract {
	interface View2 {

	}

	interface Presenter extends Releasable {

	}
}
