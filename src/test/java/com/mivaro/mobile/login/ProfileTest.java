package com.mivaro.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivaro.mobile.login.userinfo.activity.NicknameEditActivity;
import com.mivaro.mobile.login.userinfo.activity.TargetEditActivity;
import com.mivaro.mobile.login.userinfo.activity.UserInfoEditActivity;
import com.mivaro.mobile.login.userinfo.mvp.model.UserInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Await;

/** Editing the profile (nickname) and the targets. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends LoginTestSupport {

    /** The profile screen shows the server's profile; a new nickname is saved there and kept. */
    @Test
    public void nicknameIsChanged() {
        String custNum = addAccountWithBaseInfo("runner_p", "abc12345");
        signIn("runner_p", "abc12345");
        // Changed on another phone since: the screen shows what the server holds.
        JsonObject changed = server.getStore().rows("account_profile", "custNum", custNum).get(0);
        changed.addProperty("nickname", "runner_p2");
        server.getStore().put("account_profile", changed, "custNum");
        final UserInfoEditActivity profile = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        Await.until(() -> "runner_p2".equals(((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString()));

        profile.findViewById(R.id.rela_nickname).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(NicknameEditActivity.class.getName(), intent.getComponent().getClassName());
        final NicknameEditActivity edit = Robolectric.buildActivity(NicknameEditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_nickname)).setText("晨跑者");
        edit.findViewById(R.id.btn_positive).performClick();
        Await.until(edit::isFinishing);

        assertEquals("晨跑者", server.getStore().rows("account_profile", "custNum", custNum).get(0)
                .get("nickname").getAsString());
        assertEquals("晨跑者", UserInfoModel.getInstance().getUserInfo().getNickname());
    }

    /** A daily step target picked on the targets screen is saved in the profile. */
    @Test
    public void stepTargetIsSaved() {
        final String custNum = addAccountWithBaseInfo("runner_q", "abc12345");
        signIn("runner_q", "abc12345");
        TargetEditActivity targets = Robolectric.buildActivity(TargetEditActivity.class).setup().get();
        targets.findViewById(R.id.rela_target_step_count).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Await.until(() -> server.getStore().rows("account_profile", "custNum", custNum).get(0)
                .has("targetStepCount"));
        assertEquals("8000", server.getStore().rows("account_profile", "custNum", custNum).get(0)
                .get("targetStepCount").getAsString());
    }

    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
