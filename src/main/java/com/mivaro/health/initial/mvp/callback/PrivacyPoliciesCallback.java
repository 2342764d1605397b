/*
 * Callback from the model layer to the presenter that delivers loaded privacy policies keyed by
 * integer.
 */
package com.mivaro.health.initial.mvp.callback;

import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;

import java.util.Map;

/**
 * 模型与P层回调
 */

public interface PrivacyPoliciesCallback {
    void onPrivacyPoliciesLoaded(Map<Integer, PrivacyPoliciesBean> privacyPoliciesBeanSparseArray);

}
