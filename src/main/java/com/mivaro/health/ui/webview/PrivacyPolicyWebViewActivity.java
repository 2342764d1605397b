package com.mivaro.health.ui.webview;

import android.os.Bundle;

import com.mivaro.health.commonlib.activity.CommonWebViewActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;
import com.mivaro.mobile.login.privacy.callback.PolicyChangeListener;
import com.mivaro.mobile.login.privacy.view.PrivacyPolicyWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows the policy of the type in "type_policy" (a PolicyEnum type): the page the policies give for
 * it, the server's when online, else the bundled one. "is_user_confirmed" picks the request, as
 * PrivacyPolicyWatcher names them. Title and JavaScript come from the extras CommonWebViewActivity
 * reads.
 */
public class PrivacyPolicyWebViewActivity extends CommonWebViewActivity implements PolicyChangeListener {

    private PrivacyPolicyWatcher watcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        watcher = new PrivacyPolicyWatcher(this);
        if (getIntent().getBooleanExtra("is_user_confirmed", false)) {
            watcher.stopWatching();
        } else {
            watcher.startWatching();
        }
    }

    @Override
    public void onPoliciesChanged(Map<Integer, PrivacyPoliciesBean> policies) {
        PrivacyPoliciesBean policy = policies.get(getIntent().getIntExtra("type_policy", 0));
        if (policy != null) {
            getWebView().loadUrl(policy.getH5Url());
        }
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> list = new ArrayList<>();
        list.add(watcher);
        return list;
    }
}
