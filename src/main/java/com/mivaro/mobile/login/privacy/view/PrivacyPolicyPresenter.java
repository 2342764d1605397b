/*
 * Decides which privacy policies to show. It fetches them through the PrivacyPolicyManager
 * singleton and keeps only the five listed policy flags whose state is 2. It does this only when
 * the response's custNum matches the locally stored one, and then tells the callback view.
 * reportAgreedPolicies turns a chosen map into a report bean and sends it. release nulls the view,
 * so a fetch that finishes later reaches no one.
 */
package com.mivaro.mobile.login.privacy.view;

import android.text.TextUtils;

import com.mivaro.health.commonlib.Constants.PolicyEnum;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.bean.other.AgreedPrivacyPolicyBean;
import com.mivaro.health.httplib.bean.other.HttpPrivacyPoliciesReportBean;
import com.mivaro.health.httplib.bean.other.HttpPrivacyPoliciesResponseBean;
import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;
import com.mivaro.mobile.login.privacy.api.PrivacyPolicyManager;
import com.mivaro.mobile.login.privacy.api.remote.PolicyRemoteApi;
import com.mivaro.mobile.login.privacy.callback.PrivacyPolicyCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivacyPolicyPresenter implements PrivacyPolicyView {

    private String tag = PrivacyPolicyPresenter.class.getSimpleName();

    /**
     * Set at construction and nulled by release; checked only on the checkPolicyChange success
     * path.
     */
    private PrivacyPolicyCallback view;

    private PrivacyPolicyManager policyApi;

    private UserService2 userService;

    public PrivacyPolicyPresenter(PrivacyPolicyCallback view) {
        this.policyApi = PrivacyPolicyManager.getInstance();
        this.view = view;
        // The "user" service supplies the stored custNum that each response is compared against.
        userService = (UserService2) ServiceLocator.getService("user");
    }

    /**
     * 检查是否有更新的隐私政策（政策显示策略）
     */
    public void checkPolicyChange() {
        policyApi.fetchPolicies(new PolicyRemoteApi.PolicyFetchCallback<HttpPrivacyPoliciesResponseBean>() {
            @Override
            public void onSuccess(HttpPrivacyPoliciesResponseBean response) {
                Map<Integer, PrivacyPoliciesBean> policiesToShow = new HashMap<>();
                List<PrivacyPoliciesBean> policies = response.getPrivacyPolicyList();
                String custNum = response.getCustNum();
                String localCustNum = userService.getCustNum();
                // These first three branches make no view callback at all. When custNum is empty,
                // differs from the stored one, or the list is null or empty, the view hears
                // neither onPoliciesLoaded nor onNoPoliciesToShow.
                if (TextUtils.isEmpty(custNum)) {
                    DebugLogger.logInfo(tag, "custNum NULL than not show privacy policy change !");
                } else if (!custNum.equals(localCustNum)) {
                    DebugLogger.logInfo(tag, "custNum not right than not show privacy policy change !");
                } else if (policies == null || policies.size() == 0) {
                    DebugLogger.logError(tag, "none PrivacyPolicies !");
                } else {
                    for (int i = 0; i < policies.size(); i++) {
                        PrivacyPoliciesBean policy = policies.get(i);
                        // A policy is kept only if its flag is one of these five PolicyEnum types
                        // and its state is 2. For example, a POLICY_VIP policy with state 2 is
                        // kept, while the same policy with state 1 is skipped.
                        if ((policy.getPolicyFlag() == PolicyEnum.POLICY_PRIVACY.getType()
                                || policy.getPolicyFlag() == PolicyEnum.POLICY_YFB.getType()
                                || policy.getPolicyFlag() == PolicyEnum.POLICY_VIP.getType()
                                || policy.getPolicyFlag() == PolicyEnum.POLICY_YFB_PRIVACY.getType()
                                || policy.getPolicyFlag() == PolicyEnum.POLICY_EBUY_PRIVACY.getType()
                        ) && 2 == policy.getState()) {
                            // Keyed by flag, so a later policy with the same flag replaces an
                            // earlier one.
                            policiesToShow.put(policy.getPolicyFlag(), policy);
                        }
                    }
                    // Checked after filtering, so a released presenter still walks the list but
                    // reports nothing.
                    if(view == null) {
                        return;
                    }
                    // A valid list in which nothing passed the filter gives onNoPoliciesToShow
                    // rather than silence.
                    if (policiesToShow.size() > 0) {
                        view.onPoliciesLoaded(policiesToShow);
                    } else {
                        view.onNoPoliciesToShow();
                    }
                }
            }

            // Fetch failures are dropped and the view gets no callback.
            @Override
            public void onFailure(String reason) {

            }
        });
    }

    /**
     * 上报同意的隐私政策
     *
     * @param policiesToReport 需要上报的隐私政策
     */
    public void reportAgreedPolicies(String custNum, Map<Integer, PrivacyPoliciesBean> policiesToReport) {
        // A null or empty map sends nothing.
        if (policiesToReport == null || policiesToReport.size() == 0) {
            return;
        }
        HttpPrivacyPoliciesReportBean bean = new HttpPrivacyPoliciesReportBean();
        // custNum comes from the caller, not from the stored user-service value.
        bean.setCustNum(custNum);
        List<AgreedPrivacyPolicyBean> policies = new ArrayList<>();
        // One entry per map value, copying only policyId and versionId, in the map's iteration
        // order.
        for (PrivacyPoliciesBean policy : policiesToReport.values()) {
            AgreedPrivacyPolicyBean ap = new AgreedPrivacyPolicyBean();
            ap.setPolicyId(policy.getPolicyId());
            ap.setVersionId(policy.getVersionId());
            policies.add(ap);
        }
        bean.setPolicyList(policies);
        // Both report outcomes are ignored, so the caller cannot learn whether the report
        // succeeded.
        policyApi.reportPolicies(bean, new PolicyRemoteApi.PolicyReportCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String reason) {

            }
        });
    }

    @Override
    public void release() {
        // 置空View，后台返回数据，就不回调了
        view = null;
    }
}
