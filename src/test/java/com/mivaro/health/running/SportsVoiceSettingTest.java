package com.mivaro.health.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.health.running.sportsvoicesetting.SportsVoiceSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SportsVoiceSettingTest {

    private int broadcasts;

    /** The user picks the female voice, turns the prompts off and on, and sets a prompt every 5 km. */
    @Test
    public void choicesAreSavedAndAnnounced() {
        SportsVoiceSettingActivity activity = Robolectric.buildActivity(SportsVoiceSettingActivity.class).setup().get();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter("suning.intent.action.VOICE_SETTINGS_CHANGE"));
        SharedPreferences prefs = activity.getSharedPreferences("sportsVoiceSetting", Context.MODE_PRIVATE);
        TextView frequency = activity.findViewById(R.id.tv_sports_setting_frequency);
        assertEquals("每5分钟播报一次", frequency.getText().toString());

        activity.findViewById(R.id.ll_sports_setting_voice_type).performClick();
        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_second).performClick();
        assertEquals(0, prefs.getInt("voiceType", 1));
        assertEquals("标准女声", ((TextView) activity.findViewById(R.id.tv_sports_setting_voice_type)).getText().toString());

        activity.findViewById(R.id.tg_sports_setting_switch).performClick();
        assertFalse(prefs.getBoolean("voiceSwitch", true));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_sports_setting_voice_frequency).getVisibility());
        activity.findViewById(R.id.tg_sports_setting_switch).performClick();

        activity.findViewById(R.id.ll_sports_setting_voice_frequency).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<WheelView> wheels = new ArrayList<>();
        collectWheels(picker.getWindow().getDecorView(), wheels);
        Screens.drag(wheels.get(0), 2000);   // first column up to "按距离"
        Screens.drag(wheels.get(1), -2000);  // second column down to its last entry, 5 km
        Screens.clickText(picker.getWindow().getDecorView(), "确定");

        assertEquals(1, prefs.getInt("voiceFrequencyType", 2));
        assertEquals(5, prefs.getInt("voiceFrequencyValue", 0));
        assertEquals(2, prefs.getInt("broadcastTypeValueIndex", 0));
        assertEquals("每5公里播报一次", frequency.getText().toString());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, broadcasts);
    }

    private static void collectWheels(View view, List<WheelView> out) {
        if (view instanceof WheelView) {
            out.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

}
