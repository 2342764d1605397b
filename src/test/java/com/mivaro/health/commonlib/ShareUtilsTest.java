package com.mivaro.health.commonlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.utils.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Sharing a result: clipboard, SMS invitation, the share popup, and the apps that are missing. */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ShareUtils.getWxApi(app);
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    @Test
    public void copiesTheLinkAndSaysSo() {
        ShareUtils.copyToClipboard(activity, "https://127.0.0.1/race/42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://127.0.0.1/race/42", clipboard.getText().toString());
        assertEquals(activity.getString(R.string.common_share_copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invitesByTextMessage() {
        ShareUtils.sendSms(activity, "13800000000", "一起运动吧");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:13800000000", sms.getDataString());
        assertEquals("一起运动吧", sms.getStringExtra("sms_body"));
    }

    @Test
    public void tellsWhenWeChatOrQqIsMissing() {
        ShareUtils.shareWebpageToWeixin(activity, "标题", "内容", null, "https://127.0.0.1/r", 0);
        assertEquals(activity.getString(R.string.common_share_no_weixin), ShadowToast.getTextOfLatestToast());
        ShareUtils.shareToQQ(activity, "标题", "内容", null, "https://127.0.0.1/r");
        assertEquals(activity.getString(R.string.common_share_no_qq), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupHandsOnTheChosenTarget() {
        final List<String> events = new ArrayList<>();
        ShareUtils.showSharePopup(activity, new ShareUtils.SharePopupListener() {
            @Override
            public void onShareTargetSelected(int target) {
                events.add("target " + target);
            }

            @Override
            public void onDismiss2() {
                events.add("dismissed");
            }
        });
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        View content = windows.get(windows.size() - 1).findViewById(R.id.ll_share_content);
        content.findViewById(R.id.iv_share_weixin_friend_circle).performClick();
        // a tap beside the panel closes it
        ((View) content.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[target 3, dismissed]", events.toString());
    }
}
