/*
 * Turns a TextView into tappable policy links and sends each tap to the matching policy page. A
 * constructor stores the policy map and optional display settings, copies each policy's H5 address
 * into static fields, then builds the link text. The click spans read those static fields and
 * layoutStyle at tap time. With layoutStyle "styleOrderVertical" a tap starts a full web view
 * activity; any other value shows the page in a dialog. The static addresses are shared by every
 * instance, so a later builder keeps earlier addresses for any policy its own map lacks.
 */
package com.mivaro.mobile.login.register.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mivaro.health.commonlib.Constants.PolicyEnum;
import com.mivaro.health.commonlib.activity.CommonWebViewActivity;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.custom.view.PolicyWebDialog;

import java.util.Map;

public class PolicyLinkBuilder {

    private Context context;
    private TextView textView;
    /**
     * Keyed by PolicyEnum type values and read once, in loadPolicyUrls, during construction.
     */
    private Map<Integer, PrivacyPoliciesBean> policyMap;
    private int displayMode;
    /**
     * Stays null unless the String constructor is used, which makes every "styleOrderVertical"
     * check false and selects the inline sentence with dialogs.
     */
    private String layoutStyle;
    private String logTag = PolicyLinkBuilder.class.getSimpleName();

    /**
     * Static, so the values outlive the instance and are overwritten only when a later map
     * contains the matching entry.
     */
    private static String userRuleUrl = "";
    private static String yfbRuleUrl = "";
    private static String yfbPrivacyUrl = "";
    private static String ebuyPrivacyUrl = "";

    /**
     * Clears the TextView before building because the vertical layout only appends to it.
     * layoutStyle stays null here, so this form always gives the inline layout.
     */
    public PolicyLinkBuilder(Context context, TextView textView, Map<Integer, PrivacyPoliciesBean> policies) {
        this.context = context;
        this.textView = textView;
        policyMap = policies;
        this.textView.setText("");
        loadPolicyUrls();
        buildLinkText(textView);
    }

    /**
     * policyMap must be assigned before loadPolicyUrls runs, since that method reads it.
     */
    public PolicyLinkBuilder(Context context, TextView textView, int mode, Map<Integer, PrivacyPoliciesBean> policies) {
        this.context = context;
        this.textView = textView;
        displayMode = mode;
        this.textView.setText("");
        policyMap = policies;
        loadPolicyUrls();
        buildLinkText(textView);
    }

    /**
     * layoutStyle must be set before buildLinkText, which reads it to choose the layout; the spans
     * read it again on every tap.
     */
    public PolicyLinkBuilder(Context context, TextView textView, String style, Map<Integer, PrivacyPoliciesBean> policies) {
        this.context = context;
        this.textView = textView;
        layoutStyle = style;
        this.textView.setText("");
        policyMap = policies;
        loadPolicyUrls();
        buildLinkText(textView);
    }

    /**
     * A null map leaves all four addresses as they were, and each missing entry leaves only its
     * own address unchanged.
     */
    private void loadPolicyUrls() {
        if (policyMap != null) {
            PrivacyPoliciesBean vip = policyMap.get(PolicyEnum.POLICY_VIP.getType());
            PrivacyPoliciesBean yfb = policyMap.get(PolicyEnum.POLICY_YFB.getType());
            PrivacyPoliciesBean yfbPrivacy = policyMap.get(PolicyEnum.POLICY_YFB_PRIVACY.getType());
            PrivacyPoliciesBean ebuyPrivacy = policyMap.get(PolicyEnum.POLICY_EBUY_PRIVACY.getType());
            if (vip != null) {
                userRuleUrl = vip.getH5Url();
            }
            if (yfb != null) {
                yfbRuleUrl = yfb.getH5Url();
            }
            if (yfbPrivacy != null) {
                yfbPrivacyUrl = yfbPrivacy.getH5Url();
            }
            if (ebuyPrivacy != null) {
                ebuyPrivacyUrl = ebuyPrivacy.getH5Url();
            }
        }
    }

    /**
     * Each label string becomes its own SpannableString with a click span and a background colour
     * span over its full length, from 0 to length().
     */
    private void buildLinkText(TextView tv) {
        String userRule = context.getResources().getString(R.string.register_user_rule);
        String yfbRule = context.getResources().getString(R.string.register_yfb_rule);
        String yfbPrivacy = context.getResources().getString(R.string.register_yfb_privacy);
        String strAdRule = context.getResources().getString(R.string.register_ad_rule);
        String strEbuyPrivacy = context.getResources().getString(R.string.register_policy_ebuy_privacy);
        SpannableString strBuilderUserRule = new SpannableString(userRule);
        SpannableString strBuilderYfbRule = new SpannableString(yfbRule);
        SpannableString strBuilderYfbPrivacy = new SpannableString(yfbPrivacy);
        SpannableString strBuilderAdRule = new SpannableString(strAdRule);
        SpannableString strBuilderEbuyPrivacy = new SpannableString(strEbuyPrivacy);
        // The span keeps the label text so that onClick can work out which policy was tapped.
        PolicyClickSpan UserRuleclickSpan = new PolicyClickSpan(userRule);
        PolicyClickSpan YfbRuleclickSpan = new PolicyClickSpan(yfbRule);
        PolicyClickSpan YfbPrivacyclickSpan = new PolicyClickSpan(yfbPrivacy);
        PolicyClickSpan AdRuleclickSpan = new PolicyClickSpan(strAdRule);
        PolicyClickSpan EbuyPrivacyclickSpan = new PolicyClickSpan(strEbuyPrivacy);
        strBuilderUserRule.setSpan(UserRuleclickSpan, 0, userRule.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        strBuilderYfbRule.setSpan(YfbRuleclickSpan, 0, yfbRule.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        strBuilderYfbPrivacy.setSpan(YfbPrivacyclickSpan, 0, yfbPrivacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        strBuilderAdRule.setSpan(AdRuleclickSpan, 0, strAdRule.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        strBuilderEbuyPrivacy.setSpan(EbuyPrivacyclickSpan, 0, strEbuyPrivacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(Color.parseColor("#fbfbfb"));
        BackgroundColorSpan backgroundSpan1 = new BackgroundColorSpan(Color.parseColor("#fbfbfb"));
        BackgroundColorSpan backgroundSpan2 = new BackgroundColorSpan(Color.parseColor("#fbfbfb"));
        BackgroundColorSpan backgroundSpan3 = new BackgroundColorSpan(Color.parseColor("#fbfbfb"));
        strBuilderUserRule.setSpan(backgroundSpan, 0, userRule.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        strBuilderYfbRule.setSpan(backgroundSpan1, 0, yfbRule.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        strBuilderYfbPrivacy.setSpan(backgroundSpan2, 0, yfbPrivacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        strBuilderEbuyPrivacy.setSpan(backgroundSpan3, 0, strEbuyPrivacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Vertical layout puts four labels on separate lines with extra line spacing. The inline
        // form starts with a confirmation string, runs three labels together and puts the "and"
        // string before the last label.
        if ("styleOrderVertical".equals(layoutStyle)) {
            tv.append(strBuilderUserRule);
            tv.append("\n");
            tv.append(strBuilderYfbRule);
            tv.append("\n");
            tv.append(strBuilderYfbPrivacy);
            tv.append("\n");
            tv.append(strBuilderEbuyPrivacy);
            tv.setLineSpacing(context.getResources().getDimension(R.dimen.line_height_20dp), 0);
        } else {
            // setText replaces whatever the view held, so this branch doesn't depend on the
            // constructor's clearing.
            tv.setText(context.getString(R.string.cp_lottery_lottery_confirm));
            tv.append(strBuilderUserRule);
            tv.append(strBuilderYfbRule);
            tv.append(strBuilderYfbPrivacy);
            tv.append(" " + context.getString(R.string.and));
            tv.append(strBuilderEbuyPrivacy);
        }
        // Without LinkMovementMethod the TextView doesn't deliver touches to ClickableSpans, and a
        // tap on a label would do nothing.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * The dialog is built from the context and the address only; the title doesn't reach it.
     */
    private void showWebDialog(String title, String link) {
        PolicyWebDialog dialog = new PolicyWebDialog(context, link);
        dialog.show();
    }

    /**
     * The screen title drops the label's first and last character: a seven-character label gives
     * substring(1, 6), a five-character title. A label shorter than two characters would throw
     * StringIndexOutOfBoundsException.
     */
    private void openWebPage(String title, String link) {
        DebugLogger.logDebug(logTag, "jumpToWebViewActivity : url - " + link);
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("title", title.substring(1, title.length() - 1));
        intent.putExtra("url", link);
        context.startActivity(intent);
    }

    /**
     * Click span that holds its label and maps it back to a policy address when tapped.
     */
    private class PolicyClickSpan extends ClickableSpan {

        String pprName;

        public PolicyClickSpan(String ppr) {
            pprName = ppr;
        }

        /**
         * super isn't called, so the span sets only the text colour and the default underline
         * isn't applied.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.color_ff4c42));
        }

        /**
         * Compares the label against each policy string with contains, in a fixed order, and the
         * first match wins; a label that matches none does nothing. Addresses come from the static
         * fields at tap time, so they reflect the latest builder's map. The advert rule loads a
         * bundled asset page instead of a server address.
         */
        @Override
        public void onClick(View widget) {
            if (pprName.contains(context.getResources().getString(R.string.register_user_rule))) {
                if (displayMode != 0 && displayMode != 1) {
                    int mode = displayMode;
                }
                if ("styleOrderVertical".equals(layoutStyle)) {
                    openWebPage(pprName, userRuleUrl);
                } else {
                    showWebDialog(pprName, userRuleUrl);
                }
            } else if (pprName.contains(context.getResources().getString(R.string.register_yfb_rule))) {
                if (displayMode != 0 && displayMode != 1) {
                    int mode = displayMode;
                }
                if ("styleOrderVertical".equals(layoutStyle)) {
                    openWebPage(pprName, yfbRuleUrl);
                } else {
                    showWebDialog(pprName, yfbRuleUrl);
                }
            }else if (pprName.contains(context.getResources().getString(R.string.register_yfb_privacy))) {
                if (displayMode != 0 && displayMode != 1) {
                    int mode = displayMode;
                }
                if ("styleOrderVertical".equals(layoutStyle)) {
                    openWebPage(pprName, yfbPrivacyUrl);
                } else {
                    showWebDialog(pprName, yfbPrivacyUrl);
                }
            } else if (pprName.contains(context.getResources().getString(R.string.register_ad_rule))) {
                if ("styleOrderVertical".equals(layoutStyle)) {
                    openWebPage(pprName, "file:///android_asset/register_advert_rule.html");
                } else {
                    showWebDialog(pprName, "file:///android_asset/register_advert_rule.html");
                }
            }else if (pprName.contains(context.getResources().getString(R.string.register_policy_ebuy_privacy))) {
                if ("styleOrderVertical".equals(layoutStyle)) {
                    openWebPage(pprName, ebuyPrivacyUrl);
                } else {
                    showWebDialog(pprName, ebuyPrivacyUrl);
                }
            }
        }
    }
}
