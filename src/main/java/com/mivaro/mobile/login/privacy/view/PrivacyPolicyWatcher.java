/*
 * Forwards policy changes from the data-layer PrivacyPolicyManager to a PolicyChangeListener.
 * startWatching and stopWatching only call that manager's loadPolicies and confirmPolicies.
 * Changes come back to this class through onPoliciesChanged.
 */
package com.mivaro.mobile.login.privacy.view;

import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;
import com.mivaro.mobile.login.privacy.api.PrivacyPolicyManager;
import com.mivaro.mobile.login.privacy.callback.PolicyChangeListener;

import java.util.Map;

/**
 * Registers itself with the data-layer PrivacyPolicyManager when constructed. release() must be called to unregister
 * it.
 */
public class PrivacyPolicyWatcher implements com.mivaro.health.database.convert.PrivacyPolicyManager.PolicyListener, PrivacyPolicyChangeView {

    private String tag = PrivacyPolicyWatcher.class.getSimpleName();

    /**
     * Receives forwarded changes; release unregisters this watcher but leaves this field set.
     */
    private PolicyChangeListener view;

    private PrivacyPolicyManager policyApi;

    public PrivacyPolicyWatcher(PolicyChangeListener view) {
        this.policyApi = PrivacyPolicyManager.getInstance();
        this.view = view;
        // From here on, the data-layer PrivacyPolicyManager keeps a reference to this instance until release().
        com.mivaro.health.database.convert.PrivacyPolicyManager.getInstance().addListener(this);
    }

    public void startWatching() {
        com.mivaro.health.database.convert.PrivacyPolicyManager.getInstance().loadPolicies();
    }

    public void stopWatching() {
        com.mivaro.health.database.convert.PrivacyPolicyManager.getInstance().confirmPolicies();
    }

    @Override
    public void release() {
        // Counterpart of the addListener call in the constructor.
        com.mivaro.health.database.convert.PrivacyPolicyManager.getInstance().removeListener(this);
    }

    @Override
    public void onPoliciesChanged(Map<Integer, PrivacyPoliciesBean> changedPolices) {
        // Empty maps are dropped, and so are all changes when no listener was given.
        if (changedPolices.size() > 0 && view != null) {
            view.onPoliciesChanged(changedPolices);
        }
    }

}
