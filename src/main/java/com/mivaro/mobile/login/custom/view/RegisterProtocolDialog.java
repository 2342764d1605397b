package com.mivaro.mobile.login.custom.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.httplib.bean.other.AgreedPrivacyPolicyBean;
import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.register.ui.PolicyLinkBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks the user to agree to the privacy policies before registering or signing in with a new
 * account. Agreeing stores the agreed policies under "register_privacy_policy", which
 * RegisterPresenter reports once the user is signed in.
 */
public class RegisterProtocolDialog {

    private final Activity activity;
    private Map<Integer, PrivacyPoliciesBean> policies;
    private ProtocolCallback callback;
    private AlertDialog dialog;
    private TextView linkView;

    public RegisterProtocolDialog(Activity activity, Map<Integer, PrivacyPoliciesBean> policies) {
        this.activity = activity;
        this.policies = policies;
    }

    public void setCallback(ProtocolCallback callback) {
        this.callback = callback;
    }

    public void refreshPolicies(Map<Integer, PrivacyPoliciesBean> policies) {
        this.policies = policies;
        if (linkView != null) {
            new PolicyLinkBuilder(activity, linkView, policies);
        }
    }

    public void show() {
        linkView = new TextView(activity);
        linkView.setText(R.string.register_protocol_dialog_content);
        new PolicyLinkBuilder(activity, linkView, policies);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.register_protocol_dialog_title)
                .setView(linkView)
                .setCancelable(false)
                .setPositiveButton(R.string.register_protocol_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        saveAgreedPolicies();
                        if (callback != null) {
                            callback.onAgree();
                        }
                    }
                })
                .setNegativeButton(R.string.register_protocol_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onDisagree();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    private void saveAgreedPolicies() {
        if (policies == null || policies.isEmpty()) {
            return;
        }
        List<AgreedPrivacyPolicyBean> agreed = new ArrayList<AgreedPrivacyPolicyBean>();
        for (PrivacyPoliciesBean policy : policies.values()) {
            AgreedPrivacyPolicyBean bean = new AgreedPrivacyPolicyBean();
            bean.setPolicyId(policy.getPolicyId());
            bean.setVersionId(policy.getVersionId());
            agreed.add(bean);
        }
        ConfigPrefs.saveString(activity, "register_privacy_policy", new Gson().toJson(agreed));
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface ProtocolCallback {
        void onAgree();

        void onDisagree();
    }
}
