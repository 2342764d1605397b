/*
 * Delivers loaded privacy policy beans, keyed by integer, to a listener in a single call.
 */
package com.mivaro.health.myTab.mvp.callbacks;

import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;

import java.util.Map;

public interface PrivacyPoliciesCallback {
    void onPrivacyPoliciesLoaded(Map<Integer, PrivacyPoliciesBean> mPoliciesBeanMap);
}
