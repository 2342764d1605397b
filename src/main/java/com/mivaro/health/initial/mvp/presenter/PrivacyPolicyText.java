/*
 * Builds clickable policy labels into a TextView and opens the matching policy page when a label
 * is tapped. appendPolicyLinks appends up to five labels, one per policy type found as a key in
 * the policies map, separated by newlines; appendPrivacyLink appends only the privacy label. Each
 * label carries a PolicyLinkSpan that colors it and, on click, maps the label back to a policy
 * type by substring match against resource strings. The span then reads the H5 URL from the
 * current map and calls openWebPage, which launches CommonWebViewActivity. setPolicies replaces
 * the map read at click time, and source only affects an offline check.
 */
package com.mivaro.health.initial.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.Constants.PolicyEnum;
import com.mivaro.health.commonlib.activity.CommonWebViewActivity;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;
import com.mivaro.health.utils.ToastUtils;

import java.util.Map;

/**
 * 拼接隐私政策文本
 */
public class PrivacyPolicyText {
    private String tag = this.getClass().getSimpleName();
    /**
     * 上下文
     */
    private Context context;
    /**
     * 所有隐私政策信息
     */
    private Map<Integer, PrivacyPoliciesBean> policies;

    // 隐私政策显示页面，从privacyPolicyDialog 展示页面显示。
    private String source;

    public PrivacyPolicyText(Context context, Map<Integer, PrivacyPoliciesBean> policies) {
        this.context = context;
        this.policies = policies;
    }

    public PrivacyPolicyText(Context context, Map<Integer, PrivacyPoliciesBean> policies, String source) {
        this.context = context;
        this.policies = policies;
        this.source = source;
    }

    /**
     * 添加《隐私政策》链接到textView中
     *
     * @param textView
     */
    public void appendPrivacyLink(TextView textView) {
        // Unlike appendPolicyLinks, this ignores the policies map; whether a URL exists is decided
        // only when the label is tapped.
        String sourceText = context.getResources().getString(R.string.register_policy_privacy);

        SpannableString privacy = new SpannableString(sourceText);
        PolicyLinkSpan privacyLinkSpan = new PolicyLinkSpan(sourceText);
        // Both the clickable span and the background cover the whole label, from index 0 to its
        // length.
        privacy.setSpan(privacyLinkSpan, 0, sourceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacy.setSpan(new BackgroundColorSpan(Color.parseColor("#fbfbfb")), 0, sourceText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.append(privacy);
        // LinkMovementMethod passes taps on the view to the ClickableSpan; without it onClick
        // would not run.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 依次添加隐私政策链接到textView中
     *
     * @param textView
     */
    public void appendPolicyLinks(TextView textView) {
        //首先判断policies中是否存在需展示的隐私政策，如果不存在则return
        if (policies == null || policies.size() == 0) {
            return;
        }

        // All five labels are built up front, but each is appended only if its policy type is a
        // key in policies.
        String ebuyPrivacyText = context.getResources().getString(R.string.register_policy_ebuy_privacy);
        String privacyText = context.getResources().getString(R.string.register_policy_privacy);
        String userRuleText = context.getResources().getString(R.string.register_user_rule);
        String yfbRuleText = context.getResources().getString(R.string.register_yfb_rule);
        String yfbPrivacyText = context.getResources().getString(R.string.register_yfb_privacy);

        SpannableString ebuyPrivacy = new SpannableString(ebuyPrivacyText);
        SpannableString privacy = new SpannableString(privacyText);
        SpannableString userRule = new SpannableString(userRuleText);
        SpannableString yfbRule = new SpannableString(yfbRuleText);
        SpannableString yfbPrivacy = new SpannableString(yfbPrivacyText);

        PolicyLinkSpan ebuyPrivacyLinkSpan = new PolicyLinkSpan(ebuyPrivacyText);
        PolicyLinkSpan privacyLinkSpan = new PolicyLinkSpan(privacyText);
        PolicyLinkSpan userRuleLinkSpan = new PolicyLinkSpan(userRuleText);
        PolicyLinkSpan yfbRuleLinkSpan = new PolicyLinkSpan(yfbRuleText);
        PolicyLinkSpan yfbPrivacyLinkSpan = new PolicyLinkSpan(yfbPrivacyText);

        ebuyPrivacy.setSpan(ebuyPrivacyLinkSpan, 0, ebuyPrivacyText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacy.setSpan(privacyLinkSpan, 0, privacyText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        userRule.setSpan(userRuleLinkSpan, 0, userRuleText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        yfbRule.setSpan(yfbRuleLinkSpan, 0, yfbRuleText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        yfbPrivacy.setSpan(yfbPrivacyLinkSpan, 0, yfbPrivacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Each of the five strings gets its own background span instance, so every label keeps its
        // background once appended to the same view.
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#fbfbfb"));
        ebuyPrivacy.setSpan(backgroundColorSpan, 0, ebuyPrivacyText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacy.setSpan(new BackgroundColorSpan(Color.parseColor("#fbfbfb")), 0, privacyText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        userRule.setSpan(new BackgroundColorSpan(Color.parseColor("#fbfbfb")), 0, userRuleText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        yfbRule.setSpan(new BackgroundColorSpan(Color.parseColor("#fbfbfb")), 0, yfbRuleText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        yfbPrivacy.setSpan(new BackgroundColorSpan(Color.parseColor("#fbfbfb")), 0, yfbPrivacyText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Fixed order: ebuy privacy, privacy, user rule, yfb rule, yfb privacy, with a newline
        // after each but the last; a map holding only the privacy and yfb rule types yields
        // privacy, newline, yfb rule, newline.
        if (policies.containsKey(PolicyEnum.POLICY_EBUY_PRIVACY.getType())) {
            textView.append(ebuyPrivacy);
            textView.append("\n");
        }
        if (policies.containsKey(PolicyEnum.POLICY_PRIVACY.getType())) {
            textView.append(privacy);
            textView.append("\n");
        }
        if (policies.containsKey(PolicyEnum.POLICY_VIP.getType())) {
            textView.append(userRule);
            textView.append("\n");
        }
        if (policies.containsKey(PolicyEnum.POLICY_YFB.getType())) {
            textView.append(yfbRule);
            textView.append("\n");
        }
        if (policies.containsKey(PolicyEnum.POLICY_YFB_PRIVACY.getType())) {
            textView.append(yfbPrivacy);
        }

        textView.setLineSpacing(context.getResources().getDimension(R.dimen.line_height_20dp), 0);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 打开隐私政策网页
     *
     * @param title 标题
     * @param url   地址
     */
    public void openWebPage(String title, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        // Drops the first and last character of the title, so a label wrapped in 《》 shows without
        // its brackets; title must be non-null and at least two characters long.
        intent.putExtra("title", title.substring(1, title.length() - 1));
        // url is null when the tapped label's policy type is missing from the map, and it is
        // passed on as is.
        intent.putExtra("url", url);
        intent.putExtra("useJS", true);
        context.startActivity(intent);
    }

    /**
     * 设置显示的政策内容
     *
     * @param policies 政策列表
     */
    public void setPolicies(Map<Integer, PrivacyPoliciesBean> policies) {
        // Affects later clicks and later appendPolicyLinks calls; labels already appended stay in
        // the view.
        this.policies = policies;
    }


    /**
     * As an inner class it reads context and the enclosing object's current policies at click
     * time, not when the span was created.
     */
    private class PolicyLinkSpan extends ClickableSpan {
        String label;

        public PolicyLinkSpan(String label) {
            this.label = label;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the text color is set and super is not called, so the label is drawn without
            // ClickableSpan's default underline.
            ds.setColor(context.getResources().getColor(R.color.color_6293FF));
        }

        @Override
        public void onClick(View arg0) {
            //首先判断policies中是否存在需展示的隐私政策，如果不存在则return
            if (policies == null || policies.size() == 0) {
                return;
            }
            String h5Url = null;
            String title = null;
            // Matching is by substring in this order and the first hit wins, so reordering the
            // branches can send a label to a different policy; this first branch serves labels
            // containing the detail_info_link string and titles them with the user rule text.
            if (label.contains(context.getResources().getString(R.string.detail_info_link))) {
                if (policies.containsKey(PolicyEnum.POLICY_VIP.getType())) {
                    h5Url = policies.get(PolicyEnum.POLICY_VIP.getType()).getH5Url();
                }
                title = context.getResources().getString(R.string.register_user_rule);
            } else if (label.contains(
                    context.getResources().getString(R.string.register_policy_ebuy_privacy))) {
                // A missing key leaves h5Url null while title is still set, so the page is still
                // opened.
                if (policies.containsKey(PolicyEnum.POLICY_EBUY_PRIVACY.getType())) {
                    h5Url = policies.get(PolicyEnum.POLICY_EBUY_PRIVACY.getType()).getH5Url();
                }
                title = label;
            } else if (label.contains(
                    context.getResources().getString(R.string.register_policy_privacy))) {
                if (policies.containsKey(PolicyEnum.POLICY_PRIVACY.getType())) {
                    h5Url = policies.get(PolicyEnum.POLICY_PRIVACY.getType()).getH5Url();
                }
                title = label;
            } else if (label.contains(
                    context.getResources().getString(R.string.register_user_rule))) {
                if (policies.containsKey(PolicyEnum.POLICY_VIP.getType())) {
                    h5Url = policies.get(PolicyEnum.POLICY_VIP.getType()).getH5Url();
                }
                title = label;
            } else if (label.contains(context.getResources().getString(R.string.register_yfb_rule))) {
                if (policies.containsKey(PolicyEnum.POLICY_YFB.getType())) {
                    h5Url = policies.get(PolicyEnum.POLICY_YFB.getType()).getH5Url();
                }
                title = label;
            } else if (label.contains(context.getResources().getString(R.string.register_yfb_privacy))) {
                if (policies.containsKey(PolicyEnum.POLICY_YFB_PRIVACY.getType())) {
                    h5Url = policies.get(PolicyEnum.POLICY_YFB_PRIVACY.getType()).getH5Url();
                }
                title = label;
            }

            // The offline toast applies only when source is privacy_update_notice_dialog; from any
            // other source, including the null left by the two-argument constructor, the page
            // opens even without a network.
            if (!NetworkUtils.isNetworkAvailable(context) &&
                    TextUtils.equals(source, "privacy_update_notice_dialog")) {
                ToastUtils.show(context, context.getString(R.string.tip_network_failed_and_retry),
                        Toast.LENGTH_SHORT);
            } else {
                openWebPage(title, h5Url);
            }
        }
    }
}
