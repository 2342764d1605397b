/*
 * Shows and edits the running voice-prompt settings kept in the private preferences file
 * "sportsVoiceSetting": the on/off switch, male or female voice, and prompt frequency. onCreate
 * finds the views, binds this activity as click and checked-change listener, then loads saved
 * values into the views and fields. Taps on the rows open a bottom popup for voice type, a
 * two-level picker for frequency, or an external music player. Every saved change goes through the
 * shared preferencesEditor, is committed, and is followed by a local broadcast of the
 * voice-settings-change action.
 */
package com.mivaro.health.running.sportsvoicesetting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.qqtheme.framework.picker.LinkagePicker;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.MusicPlayerOpener;
import com.mivaro.health.running.R;

import java.util.ArrayList;
import java.util.List;

public class SportsVoiceSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    /**
     * Only the most recently created voice-type popup is referenced here. showVoiceTypePopup
     * replaces it on every call, and onDestroy dismisses it if it is still showing.
     */
    private PopupWindow popupWindow;
    private View popupView;

    private SharedPreferences preferences;
    /**
     * One editor, created in initData and shared by every handler that saves. Each handler commits
     * its own puts.
     */
    private SharedPreferences.Editor preferencesEditor;

    private View voiceTypeLayout;
    private View frequencyLayout;
    private View playMusicLayout;
    private ToggleButton switchButton;
    private TextView voiceTypeText;
    private TextView frequencyText;
    private View voiceTypeDivider;
    private View frequencyDivider;

    /**
     * 1 means distance, with the value in kilometres. 2, the default, means time, with the value
     * in minutes. initData reads any value other than 1 as minutes.
     */
    private int frequencyType;
    private int frequencyValue;

    /**
     * These are positions in the picker's first list (0 distance, 1 time) and second list, saved
     * so they are handed back to the picker next time. The defaults 1 and 0 point at the time
     * list's first entry, 5 minutes, which agrees with the default frequency type 2 and value 5.
     */
    private int broadcastTypeIndex;
    private int broadcastTypeValueIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_setting);
        initViews();
        bindListeners();
        // initData must run after initViews because it fills the views found there. Listeners are
        // already bound, so its setChecked call can fire onCheckedChanged, which needs the
        // preferencesEditor that initData creates first.
        initData();
    }

    @Override
    protected void onDestroy() {
        // A popup still showing when the activity is destroyed is dismissed, so its window is not
        // left attached to the destroyed activity.
        super.onDestroy();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }

    private void initViews(){
        //语音提示
        frequencyLayout = findViewById(R.id.ll_sports_setting_voice_frequency);
        voiceTypeLayout = findViewById(R.id.ll_sports_setting_voice_type);
        playMusicLayout = findViewById(R.id.ll_sports_setting_voice_play_music);
        switchButton = (ToggleButton)findViewById(R.id.tg_sports_setting_switch);
        frequencyText = (TextView)findViewById(R.id.tv_sports_setting_frequency);
        voiceTypeText = (TextView)findViewById(R.id.tv_sports_setting_voice_type);

        voiceTypeDivider = findViewById(R.id.settings_divider_voice_type);
        frequencyDivider = findViewById(R.id.settings_divider_voice_frequency);
    }

    private void bindListeners(){
        frequencyLayout.setOnClickListener(this);
        voiceTypeLayout.setOnClickListener(this);
        switchButton.setOnCheckedChangeListener(this);
        playMusicLayout.setOnClickListener(this);
    }

    private void initData(){
        setTitle(R.string.title_sports_voice_setting);

        //获取运动模式语音设置的偏好设置标签
        preferences = getSharedPreferences("sportsVoiceSetting",MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // When nothing is saved yet, the defaults are prompts on, voice type 1 (male) and a
        // time-based frequency of 5 minutes.
        boolean voiceSwitch = preferences.getBoolean("voiceSwitch",true);
        int voiceType = preferences.getInt("voiceType",1);
        frequencyType = preferences.getInt("voiceFrequencyType",2);
        frequencyValue = preferences.getInt("voiceFrequencyValue",5);

        //语音提示频率
        broadcastTypeIndex = preferences.getInt("broadcastTypeIndex", 1);
        broadcastTypeValueIndex = preferences.getInt("broadcastTypeValueIndex", 0);

        switchButton.setChecked(voiceSwitch);

        // Only 1 shows the male label. 0, which the female button saves, and any other value show
        // the female label.
        if(voiceType == 1){
            voiceTypeText.setText(R.string.sports_setting_normal_male_voice);
        }else {
            voiceTypeText.setText(R.string.sports_setting_normal_female_voice);
        }

        String kmUnit = getString(R.string.unit_km);
        // For example, type 1 with value 2 puts "2" followed by the km unit string into the tip.
        // The defaults give "5" followed by the minute unit.
        String frequencyUnit = frequencyType == 1 ? kmUnit : getResources().getString(R.string.unit_minute);
        String msg = getResources().getString(R.string.sports_setting_frequency_tip,frequencyValue+frequencyUnit);
        frequencyText.setText(msg);
    }

    /**
     * 从底部弹出选择语音类型的窗口
     */
    private void showVoiceTypePopup(){
        // A new view and window are built on each call. The window fills the screen and is
        // anchored at the bottom of the decor view.
        popupView = LayoutInflater.from(this).inflate(R.layout.popwindow_common_layout,null);

        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View rootView = popupView.findViewById(R.id.ll_root_view);
        Button firstButton = (Button) popupView.findViewById(R.id.btn_first);
        Button secondButton = (Button) popupView.findViewById(R.id.btn_second);
        firstButton.setText(R.string.sports_setting_normal_male_voice);
        secondButton.setText(R.string.sports_setting_normal_female_voice);
        View cancelBtn = popupView.findViewById(R.id.btn_cancel);

        // Translucent black fills the full-screen window to dim the activity behind the buttons.
        ColorDrawable dw = new ColorDrawable(0X66000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable lets the window receive the back key. Because the window covers the whole
        // screen, taps away from the buttons land on the root view handled below.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow!=null){
                    voiceTypeText.setText(R.string.sports_setting_normal_male_voice);
                    //将数据保存到SharePreferences中
                    preferencesEditor.putInt("voiceType",1);
                    preferencesEditor.commit();
                    popupWindow.dismiss();
                    //广播通知语音设置发生变化
                    LocalBroadcastManager.getInstance(SportsVoiceSettingActivity.this).sendBroadcast(new Intent("suning.intent.action.VOICE_SETTINGS_CHANGE"));
                }
            }
        });
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow!=null){
                    voiceTypeText.setText(R.string.sports_setting_normal_female_voice);
                    //将数据保存到SharePreferences中
                    preferencesEditor.putInt("voiceType",0);
                    preferencesEditor.commit();
                    popupWindow.dismiss();
                    //广播通知语音设置发生变化
                    LocalBroadcastManager.getInstance(SportsVoiceSettingActivity.this).sendBroadcast(new Intent("suning.intent.action.VOICE_SETTINGS_CHANGE"));
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
            }
        });
        // A tap on the root view outside the buttons dismisses the popup like cancel, without
        // saving.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Builds a two-level picker of frequency choices. The callback object given to the picker
     * saves the chosen type, value and list positions, updates the row text and broadcasts the
     * change.
     */
    public void showFrequencyPicker(){
        // The first list holds two labels, distance then time. Their order must stay in step with
        // broadcastTypeIndex and with a(int), which gives kilometres for index 0 and minutes for
        // any other index. The three-argument a returns null for every pair.
        LinkagePicker.a_2 dataProvider = new LinkagePicker.a_2() {
            @Override
            public boolean c() {
                return true;
            }
            @NonNull
            @Override
            public List<String> a() {
                List<String> firstList = new ArrayList<String>();
                firstList.add(getResources().getString(R.string.sports_setting_frequency_distance));
                firstList.add(getResources().getString(R.string.sports_setting_frequency_time));
                return firstList;
            }
            @NonNull
            @Override
            public List<String> a(int index) {
                List<String> secondList = new ArrayList<String>();
                if (index == 0) {
                    String unitKM = getResources().getString(R.string.unit_km);
                    secondList.add("1"+unitKM);
                    secondList.add("2"+unitKM);
                    secondList.add("5"+unitKM);
                } else {
                    String minuteFormat = getResources().getString(R.string.unit_minute);
                    secondList.add("5"+minuteFormat);
                    secondList.add("10"+minuteFormat);
                    secondList.add("15"+minuteFormat);
                    secondList.add("20"+minuteFormat);
                }
                return secondList;
            }
            @Nullable
            @Override
            public List<String> a(int firstIndex, int secondIndex) {
                return null;
            }
        };
        final LinkagePicker picker = new LinkagePicker<>(this, dataProvider);
        picker.f(true);
        picker.a(BitmapFactory.decodeResource(getResources(), com.mivaro.mobile.login.R.drawable.icon_line_divider_short));
        picker.c(true);
        // Passes back the positions saved from the last selection, or the defaults 1 and 0.
        picker.a(broadcastTypeIndex, broadcastTypeValueIndex);
        picker.a(new LinkagePicker.d() {
            @Override
            public void a(String first, String second, String third) {
                // The first label decides the type by comparison with the distance string. The
                // number comes from splitting the second label on its unit: "5" plus the km unit
                // splits to ["5"], so 5 is stored. This relies on the labels built in a(int) being
                // a number followed by the unit.
                if(first.equals(getResources().getString(R.string.sports_setting_frequency_distance))){
                    preferencesEditor.putInt("voiceFrequencyType", 1);
                    String[] value = second.split(getResources().getString(R.string.unit_km));
                    preferencesEditor.putInt("voiceFrequencyValue",Integer.valueOf(value[0]));
                }else {
                    preferencesEditor.putInt("voiceFrequencyType", 2);
                    String[] value = second.split(getResources().getString(R.string.unit_minute));
                    preferencesEditor.putInt("voiceFrequencyValue",Integer.valueOf(value[0]));
                }
                // The tip shows the chosen label as it is, for example "10" plus the minute unit.
                // This matches what initData builds from the saved type and value.
                frequencyText.setText(getString(R.string.sports_setting_frequency_tip,
                        second));

                // The positions are kept in the fields as well as saved, so a second
                // showFrequencyPicker in the same activity passes them back without rereading
                // preferences.
                broadcastTypeIndex = picker.d() ;
                broadcastTypeValueIndex = picker.e();

                preferencesEditor.putInt("broadcastTypeIndex", broadcastTypeIndex);
                preferencesEditor.putInt("broadcastTypeValueIndex", broadcastTypeValueIndex);
                // A single commit writes the type, value and both positions together, before the
                // broadcast.
                preferencesEditor.commit();
                LocalBroadcastManager.getInstance(SportsVoiceSettingActivity.this).sendBroadcast(new Intent("suning.intent.action.VOICE_SETTINGS_CHANGE"));
            }
        });

        picker.m();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. The switch is handled in onCheckedChanged, not here.
        int id = view.getId();
        if (id == R.id.ll_sports_setting_voice_frequency) {
            showFrequencyPicker();
        } else if (id == R.id.ll_sports_setting_voice_type) {
            showVoiceTypePopup();
        } else if (id == R.id.ll_sports_setting_voice_play_music) {
            //打开音乐播放器
            MusicPlayerOpener.openMusicPlayer(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Turning voice prompts off hides the frequency row and its divider. The state is saved
        // and broadcast on every change, including when initData restores it.
        if (b){
            frequencyLayout.setVisibility(View.VISIBLE);
            updateDividerVisibility(true);
        }else {
            frequencyLayout.setVisibility(View.GONE);
            updateDividerVisibility(false);
        }
        preferencesEditor.putBoolean("voiceSwitch",b);
        preferencesEditor.commit();

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("suning.intent.action.VOICE_SETTINGS_CHANGE"));
    }

    /**
     * 更新语音频率分隔线的显示状态
     */
    private void updateDividerVisibility(boolean isVisible){
        if (isVisible){
            frequencyDivider.setVisibility(View.VISIBLE);
        }else {
            frequencyDivider.setVisibility(View.GONE);

        }
    }
}
