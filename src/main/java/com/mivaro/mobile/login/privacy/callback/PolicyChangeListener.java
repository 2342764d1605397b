/*
 * Receives a changed-policy map; PrivacyPolicyWatcher forwards only non-empty maps here.
 */
package com.mivaro.mobile.login.privacy.callback;

import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;

import java.util.Map;

public interface PolicyChangeListener {
    void onPoliciesChanged(Map<Integer, PrivacyPoliciesBean> policiesChanged);
}
