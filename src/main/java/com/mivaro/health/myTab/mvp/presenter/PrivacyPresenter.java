/*
 * Forwards privacy-policy updates from the database policy manager to a callback. The presenter
 * registers as a listener when constructed. fetchPrivacyPolicies asks the manager to confirm
 * policies, and the outcome arrives later through onPoliciesChanged. release removes the listener
 * and drops the callback.
 */
package com.mivaro.health.myTab.mvp.presenter;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;
import com.mivaro.health.myTab.mvp.callbacks.PrivacyPoliciesCallback;

import java.util.Map;

/**
 * @ClassName： PrivacyPresenter
 * @Description： 隐私政策Present
 */
public class PrivacyPresenter implements com.mivaro.health.database.convert.PrivacyPolicyManager.PolicyListener, FeedbackPresenterBase {

    private com.mivaro.mobile.login.privacy.api.PrivacyPolicyManager loginManager;
    private PrivacyPoliciesCallback view;
    private String tag;

    public PrivacyPresenter(PrivacyPoliciesCallback privacyPoliciesCallback) {
        tag = PrivacyPresenter.class.getSimpleName();
        loginManager = com.mivaro.mobile.login.privacy.api.PrivacyPolicyManager.getInstance();
        this.view = privacyPoliciesCallback;
        com.mivaro.health.database.convert.PrivacyPolicyManager.getInstance().addListener(this);
    }

    public void fetchPrivacyPolicies() {
        // Returns nothing itself. Results come back asynchronously through onPoliciesChanged.
        com.mivaro.health.database.convert.PrivacyPolicyManager.getInstance().confirmPolicies();
    }

    @Override
    public void release() {
        DebugLogger.logDebug(this, "destroy");
        com.mivaro.health.database.convert.PrivacyPolicyManager.getInstance().removeListener(this);
        this.view = null;
    }

    @Override
    public void onPoliciesChanged(Map<Integer, PrivacyPoliciesBean> map) {
        // An empty map is treated as "no policies" and is not passed on.
        if (map.size() <= 0) { //没有隐私设置政策
            return;
        }
        if (view != null) {
            view.onPrivacyPoliciesLoaded(map);
        }
    }
}
