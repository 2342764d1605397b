package com.mivaro.health.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.Constants.PolicyEnum;
import com.mivaro.health.commonlib.activity.CommonWebViewActivity;
import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;
import com.mivaro.health.initial.mvp.presenter.PrivacyPolicyText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The H5 viewer as the privacy notice's link opens it: title in the header, the bundled page loaded, monitored URLs reported. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    private CommonWebViewActivity open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("url", url).putExtra("title", title);
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void privacyLinkOpensTheBundledPolicyUnderItsTitle() throws Exception {
        FragmentActivity dialogHost = Robolectric.setupActivity(FragmentActivity.class);
        Map<Integer, PrivacyPoliciesBean> policies = new HashMap<>();
        PrivacyPoliciesBean privacy = new PrivacyPoliciesBean();
        privacy.setH5Url(PolicyEnum.POLICY_PRIVACY.getLocalUrl());
        privacy.setPolicyFlag(PolicyEnum.POLICY_PRIVACY.getType());
        policies.put(PolicyEnum.POLICY_PRIVACY.getType(), privacy);
        TextView notice = new TextView(dialogHost);
        new PrivacyPolicyText(dialogHost, policies).appendPrivacyLink(notice);

        ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class)[0].onClick(notice);
        Intent started = shadowOf(dialogHost).getNextStartedActivity();
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, started).setup().get();

        TextView title = activity.findViewById(R.id.title);
        assertEquals(activity.getString(R.string.str_policy_privacy), title.getText().toString());
        String url = PolicyEnum.POLICY_PRIVACY.getLocalUrl();
        assertEquals(url, shadowOf(activity.getWebView()).getLastLoadedUrl());
        activity.getAssets().open(url.substring("file:///android_asset/".length())).close();
    }

    @Test
    public void reportsOnlyExactlyMonitoredUrls() {
        CommonWebViewActivity activity = open("https://127.0.0.1/account/delete", "");
        final List<String> intercepted = new ArrayList<>();
        activity.setMonitorUrls(Arrays.asList("https://127.0.0.1/account/done"));
        activity.setUrlInterceptor(new CommonWebViewActivity.UrlInterceptor() {
            @Override
            public boolean shouldInterceptUrl(String url) {
                intercepted.add(url);
                return true;
            }
        });
        WebView webView = activity.getWebView();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://127.0.0.1/account/done?x=1", null);
        assertTrue(intercepted.isEmpty());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://127.0.0.1/account/done", null);
        assertEquals(Arrays.asList("https://127.0.0.1/account/done"), intercepted);
    }
}
