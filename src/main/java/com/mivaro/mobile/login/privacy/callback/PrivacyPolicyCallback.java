/*
 * PrivacyPolicyPresenter calls one of these, with either a non-empty map keyed by policy flag or
 * nothing to show.
 */
package com.mivaro.mobile.login.privacy.callback;

import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;

import java.util.Map;

public interface PrivacyPolicyCallback {

    void onPoliciesLoaded(Map<Integer, PrivacyPoliciesBean> policies);

    void onNoPoliciesToShow();
}
