/*
 * Marker type for PrivacyPolicyPresenter; it adds nothing to Releasable.
 */
package com.mivaro.mobile.login.privacy.view;

import com.mivaro.health.commonlib.base.Releasable;

public interface PrivacyPolicyView extends Releasable {

}
