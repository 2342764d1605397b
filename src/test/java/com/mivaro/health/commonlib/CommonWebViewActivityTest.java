package com.mivaro.health.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.StartSupport;
import com.mivaro.health.commonlib.activity.CommonWebViewActivity;
import com.mivaro.health.initial.activity.InitialActivity;
import com.mivaro.health.view.dialog.PrivacyNoticeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The H5 viewer as the launcher's privacy notice opens it: title in the header, the page loaded, monitored URLs reported. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest extends StartSupport {

    private CommonWebViewActivity open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("url", url).putExtra("title", title);
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void privacyNoticeLinkOpensThePolicyUnderItsTitle() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class, launcher).setup().get();
        await(() -> showing(PrivacyNoticeDialog.class) != null);
        TextView notice = showing(PrivacyNoticeDialog.class).findViewById(R.id.tv_seg_fifth);

        ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class)[0].onClick(notice);
        Intent started = awaitStarted(initial);
        CommonWebViewActivity activity = open(started);

        TextView title = activity.findViewById(R.id.title);
        assertEquals(activity.getString(R.string.str_policy_privacy), title.getText().toString());
        assertEquals(started.getStringExtra("url"), shadowOf(activity.getWebView()).getLastLoadedUrl());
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
