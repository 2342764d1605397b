/*
 * Shows one walking machine's name, icon, connection state, total and last sports data and sports
 * target, and routes taps to history, settings, target setting and starting a walk. The activity
 * builds its views in onCreate, then creates a WalkingMainPresenter that does the device, network
 * and data work and reports back through the SwmMainContract.MainView methods implemented here.
 * Each onResume refreshes the shown data, registers the presenter's network and device listeners
 * and connects, and onPause unregisters those listeners again. A local broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, keeps the shown device name in step with
 * nickname changes.
 */
package com.mivaro.health.walkingmachine.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.e.c;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.StringFormatUtil;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.HintDialog;
import com.mivaro.health.commonlib.view.PersistentClassicsHeader;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsTotalData;
import com.mivaro.health.walkingmachine.R;
import com.mivaro.health.walkingmachine.history.SwmHistoryRecordActivity;
import com.mivaro.health.walkingmachine.running.SwmRunningActivity;
import com.mivaro.health.walkingmachine.setting.SwmSettingActivity;
import com.mivaro.health.walkingmachine.sportstarget.SwmSportsTargetActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 多功能跑步机的主界面
 */

public class SwmMainActivity extends BaseActivity implements View.OnClickListener, c, CustomSmartRefreshLayout.OnRefreshListener, SwmMainContract.MainView {

    private static final String TAG = "walkingmachine-z-" + SwmMainActivity.class.getSimpleName();

    private ImageView deviceImage;
    private TextView deviceNameView;
    private TextView deviceStateView;
    private ImageView operateIcon;
    private TextView operateText;
    private Group operateGroup;
    private TextView distanceView;
    private TextView timeView;
    private TextView calorieView;
    private View lastSportsLayout;
    private TextView lastSportsView;
    private Button startButton;
    private ImageView settingIcon;
    private ImageView rightSettingIcon;

    private CustomSmartRefreshLayout refreshLayout;
    private TextView tipInfoView;
    private ImageView tipArrow;
    private TextView targetValueView;
    private View targetLayout;

    /**
     * Created in initData; onResume, onPause and the click handlers all call it, so it must exist
     * before the first onResume.
     */
    private WalkingMainPresenter presenter;
    /**
     * Read from the "smartDeviceinfo" intent extra and may be null; it is passed unchanged to the
     * presenter and to the history, setting and running screens, and the nickname receiver updates
     * it in place.
     */
    private SmartDeviceInfo smartDeviceInfo;

    /**
     * Holds the name last shown in deviceNameView: the nickname when one is set, otherwise the
     * device name.
     */
    private String deviceTitle;
    /**
     * Kept so dismissLastSportsDialog can close the dialog opened by showLastSportsDialog; cleared
     * after dismissal.
     */
    private HintDialog lastSportsDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wm_activity_swm_main);
        // initViews must run first, because initData configures rightSettingIcon and the presenter
        // created there calls back into these view fields.
        initViews();
        initData();

    }

    private void initViews() {
        deviceImage = (ImageView) findViewById(R.id.iv_walkingmachine_img);
        deviceNameView = (TextView) findViewById(R.id.tv_walkingmachine_name);
        deviceStateView = (TextView) findViewById(R.id.device_state);
        operateIcon = (ImageView) findViewById(R.id.iv_device_operate_icon);
        operateIcon.setOnClickListener(this);
        operateText = (TextView) findViewById(R.id.tv_device_operate);
        operateText.setOnClickListener(this);
        operateGroup = (Group) findViewById(R.id.group_device_operate);
        operateGroup.setOnClickListener(this);
        // The operate icon and text group starts hidden, and nothing in this class makes it
        // visible again.
        operateGroup.setVisibility(View.GONE);

        distanceView = (TextView) findViewById(R.id.tv_total_wm_sports_distance);
        timeView = (TextView) findViewById(R.id.tv_total_wm_sports_time);
        calorieView = (TextView) findViewById(R.id.tv_total_wm_sports_calorie);
        lastSportsView = (TextView) findViewById(R.id.tv_last_wm_sports_data);

        lastSportsLayout = findViewById(R.id.layout_last_wm_sports_data);
        lastSportsLayout.setOnClickListener(this);
        startButton = (Button) findViewById(R.id.btn_start);
        // This listener is later removed and restored by disableStartButton and enableStartButton
        // as the connection state changes.
        startButton.setOnClickListener(this);
        startButton.setVisibility(View.VISIBLE);
        settingIcon = (ImageView) findViewById(R.id.iv_setting);
        settingIcon.setOnClickListener(this);

        refreshLayout = (CustomSmartRefreshLayout) findViewById(R.id.swm_refresh_layout);
        refreshLayout.setRefreshCallBack(this);
        refreshLayout.a(this);

        rightSettingIcon = (ImageView) findViewById(R.id.iv_right_img);
        rightSettingIcon.setOnClickListener(this);

        tipInfoView = (TextView) findViewById(R.id.tv_tip_info);
        tipArrow = (ImageView) findViewById(R.id.iv_tip_arrow);

        targetValueView = (TextView) findViewById(R.id.tv_target_value);
        targetLayout = findViewById(R.id.bg_target_setting);
        targetLayout.setOnClickListener(this);

    }

    @Override
    protected List<Releasable> createReleasables() {
        // Hands the presenter to the base activity as its only Releasable.
        ArrayList<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }

    private void initData() {
        // The extra may be absent, leaving smartDeviceInfo null; the title, device name and icon
        // steps check for that, while the presenter receives the value as it is.
        smartDeviceInfo = getIntent().getParcelableExtra("smartDeviceinfo");
        initTitle();
        rightSettingIcon.setVisibility(View.VISIBLE);
        rightSettingIcon.setImageResource(R.drawable.selector_wm_setting);
        presenter = new WalkingMainPresenter(this);
        presenter.setSmartDeviceInfo(smartDeviceInfo);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivaro.action.update_device_nick_name");
        // Registered here and unregistered in onDestroy, so nickname updates arrive for the
        // activity's whole life, including while paused, unlike the presenter's listeners.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, intentFilter);

    }

    private void initTitle() {
        if (smartDeviceInfo != null) {
            setTitleText(smartDeviceInfo.getModelName());
        }

    }

    @SuppressLint("StringFormatMatches")
    private void refreshDeviceName() {
        if (smartDeviceInfo != null) {

            // TextUtils.isEmpty treats null and "" alike, so a missing or empty nickname falls
            // back to the device name; for example nickname "" and device name "SWM-01" shows
            // "SWM-01".
            if (!TextUtils.isEmpty(smartDeviceInfo.getNickName())) {
                deviceTitle = smartDeviceInfo.getNickName();
            } else {
                deviceTitle = smartDeviceInfo.getDeviceName();
            }

            deviceNameView.setText(deviceTitle);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts with the button enabled; a later updateConnectState call from the
        // presenter can disable it again.
        enableStartButton();
        refreshDeviceName();
        presenter.queryTotalAndLastSportsData();

        if (smartDeviceInfo != null) {
            presenter.loadDeviceIcon(smartDeviceInfo.getImageUrl(), deviceImage);
        }

        presenter.showSportsTarget();
        // The network receiver and device listener are registered here and unregistered in
        // onPause, so they are active only while the screen is in the foreground.
        presenter.registerNetworkReceiver();
        presenter.registerDeviceListener();

        // Connecting runs last, after the listeners above are registered.
        presenter.connectDevice();

    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.unregisterNetworkReceiver();
        presenter.unregisterObservers();
        presenter.unregisterDeviceListener();
    }

    @Override
    protected void onDestroy() {
        DebugLogger.logDebug(TAG, "onDestroy mSwmMainPresenter: " + presenter + "; mSmartDeviceInfo: " + smartDeviceInfo);
        super.onDestroy();
        // Pairs with the receiver registration in initData.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }


    @Override
    public void updateConnectState(int connectState) {
        DebugLogger.logDebug(TAG, "updateDeviceConnectedState connectState= " + connectState);
        // Maps each connection state code to a status text, a colour (color_39be2f or
        // color_999999) and the start button's state. Only 8199 enables the button; 8203 shows the
        // same online text but leaves the button disabled. A code without a case changes nothing,
        // so the view keeps showing the previous state.
        switch (connectState) {

            case 8193:
                deviceStateView.setText(R.string.wm_searching_device);
                deviceStateView.setTextColor(getResources().getColor(R.color.color_39be2f));
                disableStartButton();
                break;
            case 8194:
                deviceStateView.setText(R.string.wm_device_search_failed);
                deviceStateView.setTextColor(getResources().getColor(R.color.color_999999));
                disableStartButton();
                break;
            case 8195:
                deviceStateView.setText(R.string.wm_network_connecting);
                deviceStateView.setTextColor(getResources().getColor(R.color.color_39be2f));
                disableStartButton();
                break;
            case 8196:
                deviceStateView.setText(R.string.wm_network_connect_failed);
                deviceStateView.setTextColor(getResources().getColor(R.color.color_999999));
                disableStartButton();
                break;
            case 8197:
                deviceStateView.setText(R.string.wm_network_conncet_success);
                deviceStateView.setTextColor(getResources().getColor(R.color.color_39be2f));
                disableStartButton();
                break;
            case 8199:
                deviceStateView.setText(getResources().getText(R.string.wm_online));
                deviceStateView.setTextColor(getResources().getColor(R.color.color_39be2f));
                enableStartButton();
                break;
            case 8200:
                deviceStateView.setText(getString(R.string.wm_offline));
                deviceStateView.setTextColor(getResources().getColor(R.color.color_999999));
                disableStartButton();
                break;
            case 8201:
                deviceStateView.setText(getString(R.string.wm_occupied));
                deviceStateView.setTextColor(getResources().getColor(R.color.color_999999));
                disableStartButton();
                break;
            case 8203:
                deviceStateView.setText(getResources().getText(R.string.wm_online));
                deviceStateView.setTextColor(getResources().getColor(R.color.color_39be2f));
                disableStartButton();
                break;

        }

    }


    @Override
    public void enableStartButton() {
        // Enabling restores both the active background and the click listener.
        startButton.setBackgroundResource(R.drawable.selector_running_begin);
        startButton.setOnClickListener(this);
    }

    @Override
    public void disableStartButton() {
        startButton.setBackgroundResource(R.drawable.btn_sport_gray);
        // Removing the listener makes taps on the grey button do nothing, not just look disabled.
        startButton.setOnClickListener(null);
    }

    @Override
    public void showTotalData(MachineSportsTotalData data) {
        distanceView.setText(NumberFormatUtil.formatUpToTwoDecimals(data.getTotalDistance()));

        // Time and calorie texts use spans with the number at size 20 and the unit at size 14;
        // distance is shown with up to two decimals.
        SpannableStringBuilder timeText = DateUtil.buildSportsTimeText(this, data.getTotalDuration(), 20, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeView.setText(timeText);

        SpannableStringBuilder calorieText = StringFormatUtil.buildSizedText(this, NumberFormatUtil.formatOneDecimal(data.getTotalCalories()), 20, getString(R.string.common_str_kcal), 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        calorieView.setText(calorieText);

        // The last-session summary line is built from the same data object.
        lastSportsView.setText(buildLastSportsText(data));
    }

    private String buildLastSportsText(MachineSportsTotalData data) {
        StringBuilder sb = new StringBuilder();
        sb.append(NumberFormatUtil.formatUpToTwoDecimals(data.getLastDistance()));
        sb.append(getString(R.string.unit_km));
        sb.append(getString(R.string.four_blank_char));

        // Whole hours appear only from 3600 on and seconds only below it, so the text holds either
        // hours and minutes or minutes and seconds. For example 3725 gives 1 hour, then
        // 3725/60=62, 62%60=2 minutes, and no seconds; 125 gives 2 minutes and 5 seconds; 0 gives
        // 0 minutes 0 seconds. Hours are not capped: 90000 gives 25 hours 0 minutes.
        int lastDuration = data.getLastDuration();
        if (lastDuration >= 60 * 60) {
            sb.append(lastDuration / 3600);
            sb.append(getString(R.string.unit_hour));

        }

        // Taking the minutes modulo 60 keeps minutes already counted in the hour part from being
        // repeated.
        sb.append(lastDuration / 60 % 60);
        sb.append(getString(R.string.unit_minute));

        if (lastDuration < 60 * 60) {
            sb.append(lastDuration % 60);
            sb.append(getText(R.string.unit_sencond));
        }

        sb.append(getString(R.string.four_blank_char));

        // Calories are shown with one decimal, followed by the kcal unit.
        sb.append(NumberFormatUtil.formatOneDecimal(data.getLastCalories()));
        sb.append(getString(R.string.sports_report_kcal));

        return sb.toString();
    }

    @Override
    public void showTip(int tipType, String tipInfo) {
        // tipType is not used; a plain tip shows its text without the arrow.
        tipInfoView.setVisibility(View.VISIBLE);
        tipArrow.setVisibility(View.GONE);
        tipInfoView.setText(tipInfo);
    }

    @Override
    public void showTipWithAction(int tipType, String tipInfo) {
        tipInfoView.setVisibility(View.VISIBLE);
        tipArrow.setVisibility(View.VISIBLE);
        // With this listener a tap on the tip reaches onClick, which asks the presenter to open
        // the sports report.
        tipInfoView.setOnClickListener(this);
        tipInfoView.setText(tipInfo);
    }

    @Override
    public void hideTip() {
        tipInfoView.setVisibility(View.GONE);
        tipArrow.setVisibility(View.GONE);
        // Clearing the listener means a plain tip shown after hiding does not open the report when
        // tapped.
        tipInfoView.setOnClickListener(null);
    }

    @Override
    public void showTargetValue(String targetValue) {
        targetValueView.setText(targetValue);
    }

    /**
     * 显示遗留的跑步对话框
     *
     * @param runtimeState 当前的跑步状态
     */
    @Override
    public void showLastSportsDialog(final String runtimeState) {
        lastSportsDialog = new HintDialog(this);
        lastSportsDialog.setMessageRes(R.string.wm_tip_last_sports_going);
        // Not cancelable, so the dialog stays until one of its two buttons is used.
        lastSportsDialog.setCancelable(false);
        lastSportsDialog.setPositiveButton(getString(R.string.wm_go_on), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SwmMainActivity.this, SwmRunningActivity.class);
                intent.putExtra("smartDeviceinfo", smartDeviceInfo);
                // Resumes the session in SwmRunningActivity with running type 12290 and the
                // runtime state given to this method; the start goes through the presenter with
                // request code 4097.
                intent.putExtra("swmRunningType", 12290);
                intent.putExtra("swmRuntimeState", runtimeState);

                presenter.startActivityForResult(SwmMainActivity.this, intent, 4097);
            }
        });

        lastSportsDialog.setNegativeButton(getString(R.string.wm_cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel asks the presenter to end the pending session instead of resuming it.
                presenter.finishSports();
            }
        });
        lastSportsDialog.show();

    }

    @Override
    public void dismissLastSportsDialog() {
        // Only a showing dialog is dismissed and cleared; a dialog that is no longer showing keeps
        // its reference until the next showLastSportsDialog replaces it.
        if (lastSportsDialog != null && lastSportsDialog.isShowing()) {
            lastSportsDialog.dismiss();
            lastSportsDialog = null;
        }
    }


    @Override
    public void onClick(View view) {

        // Dispatch compares the clicked view by identity with the stored fields; the start button
        // reaches here only while enabled.
        if (view == lastSportsLayout) {
            Intent intent = new Intent(this, SwmHistoryRecordActivity.class);
            intent.putExtra("smartDeviceinfo", smartDeviceInfo);
            presenter.startActivityForResult(this, intent);
        } else if (view == settingIcon) {
            Intent intent = new Intent();
            // Opens the voice setting screen through an implicit action string rather than a
            // class.
            intent.setAction("com.mivaro.health.intent.SportsVoiceSettingActivity");
            presenter.startActivityForResult(this, intent);
        } else if (view == startButton) {

            // Until the "bg_running_tip_showed" flag is true, a tap shows the background running
            // tip instead of starting; the tip's buttons only save the flag, so starting the walk
            // takes a second tap.
            if (!ConfigPrefs.getBoolean(getApplicationContext(), "bg_running_tip_showed", false)) {
                showBgRunningTip();
            }else {
                presenter.startWalk();
            }

        } else if (view == targetLayout) {
            Intent intent = new Intent(this, SwmSportsTargetActivity.class);
            presenter.startActivityForResult(this, intent);
        } else if (view == rightSettingIcon) {

            Intent intent = new Intent(this, SwmSettingActivity.class);
            intent.putExtra("smartDeviceinfo", smartDeviceInfo);
            presenter.startActivityForResult(this, intent);

        } else if (view == tipInfoView) {
            presenter.openSportsReport();
        }

    }


    @Override
    public void a_(h refreshLayout) {
        // Clears any tip, then repeats the connect and data query that onResume performs.
        hideTip();
        presenter.connectDevice();
        presenter.queryTotalAndLastSportsData();
        this.refreshLayout.d(1000);
    }

    @Override
    public void onLoadMore() {
        refreshLayout.a(new PersistentClassicsHeader(this));
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the nickname action is handled; a missing "deviceNickName" extra sets the
            // nickname to null, which refreshDeviceName then replaces with the device name, and
            // refreshDeviceName does nothing while smartDeviceInfo is null.
            if ("com.mivaro.action.update_device_nick_name".equals(intent.getAction())) {
                String deviceNickName = intent.getStringExtra("deviceNickName");
                DebugLogger.logDebug(SwmMainActivity.this, "onReceive modify device name :" + deviceNickName);
                if (smartDeviceInfo != null) {
                    smartDeviceInfo.setNickName(deviceNickName);
                }
                refreshDeviceName();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code; deviceId is only logged, and
        // reportId is passed to the presenter.
        if (resultCode == 4097) {
            String deviceId = data.getStringExtra("deviceId");
            String reportId = data.getStringExtra("reportId");
            DebugLogger.logDebug(TAG, "onActivityResult SWM_WALKING_DONE  deviceId= " + deviceId + " reportId= " + reportId);
            presenter.queryReportLater(reportId);
        }

    }

    private void showBgRunningTip(){

        // Both buttons save the flag, so once either is used the tip is not shown again; the
        // second button also opens the system settings screen.
        showConfirmDialog(0, R.string.wm_dialog_bg_running_tip, R.string.wm_title_know, R.string.wm_go_setting, 3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigPrefs.saveBoolean(getApplicationContext(), "bg_running_tip_showed", true);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigPrefs.saveBoolean(getApplicationContext(), "bg_running_tip_showed", true);

                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
    }

}
