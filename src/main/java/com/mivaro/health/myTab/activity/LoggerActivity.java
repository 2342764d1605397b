/*
 * Debug screen with three switches and an export entry. The two log switches are saved as flag
 * files that DebugLogger checks. One of them starts or stops LogcatRecorder, and the other
 * initialises or closes DebugLogger's own logging. The GPS simulation switch is saved as a boolean
 * in the private debug_switch preferences. The export entry copies the database to the cache
 * through FileStorageUtil, and outside production the title gains the environment name.
 */
package com.mivaro.health.myTab.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.EnvConfig;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.FileStorageUtil;
import com.mivaro.health.commonlib.utils.LogcatRecorder;

import java.util.List;

public class LoggerActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "LoggerActivity" ;
    private CheckBox autoLogSwitch;
    private CheckBox autoLogXSwitch;
    private CheckBox gpsSimulationSwitch;
    private RelativeLayout exportDbLayout;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logger);
        if (EnvConfig.getEnv() == HealthConfig.Env.PRD) {
            setTitleText("LOG");
        } else {
            setTitleText("LOG - " + EnvConfig.getEnv().toString());
        }
        // This must load before initViews, which reads gps_simulation to set the switch.
        prefs = getSharedPreferences("debug_switch", MODE_PRIVATE);
        initViews();
    }

    public void initViews() {
        autoLogSwitch = (CheckBox) findViewById(R.id.cb_switch);
        autoLogSwitch.setOnCheckedChangeListener(this);
        autoLogXSwitch = (CheckBox) findViewById(R.id.cb_switch_x);
        autoLogXSwitch.setOnCheckedChangeListener(this);
        exportDbLayout = (RelativeLayout) findViewById(R.id.rela_export_db);
        exportDbLayout.setOnClickListener(this);
        gpsSimulationSwitch = (CheckBox) findViewById(R.id.cb_switch_gps_simulation);
        gpsSimulationSwitch.setOnCheckedChangeListener(this);
        // These setChecked calls run after the listeners are attached, so they fire
        // onCheckedChanged. The flag-file check there returns early, so restoring state neither
        // shows a toast nor restarts capture.
        if (DebugLogger.hasFlagFile("auto_log.conf")) {
            autoLogSwitch.setChecked(true);
        }
        if (DebugLogger.hasFlagFile("auto_logx.conf")) {
            autoLogXSwitch.setChecked(true);
        }
        if (prefs.getBoolean("gps_simulation", false)) {
            gpsSimulationSwitch.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.cb_switch:
                if (isChecked) {
                    // Returns early when the flag file already exists, as it does when initViews
                    // restores the switch, so recording is not started a second time.
                    if (DebugLogger.hasFlagFile("auto_log.conf")) {
                        return;
                    }
                    Toast.makeText(this, "开始抓取logcat log", Toast.LENGTH_SHORT).show();
                    // The flag file is written before recording starts. Its presence is what makes
                    // initViews show the switch as on during the next visit.
                    DebugLogger.updateFlagFile(true, "auto_log.conf");
                    LogcatRecorder.getInstance(getApplicationContext()).startRecording();
                } else {
                    Toast.makeText(this, "停止抓取logcat log", Toast.LENGTH_SHORT).show();
                    DebugLogger.updateFlagFile(false, "auto_log.conf");
                    LogcatRecorder.getInstance(getApplicationContext()).stopRecording();
                }
                break;
            case R.id.cb_switch_x:
                if (isChecked) {
                    if (DebugLogger.hasFlagFile("auto_logx.conf")) {
                        return;
                    }
                    Toast.makeText(this, "开始抓取logx log", Toast.LENGTH_SHORT).show();
                    DebugLogger.updateFlagFile(true, "auto_logx.conf");
                    // Unlike the logcat switch, this one turns DebugLogger itself on and off.
                    DebugLogger.init();
                } else {
                    Toast.makeText(this, "停止抓取logx log", Toast.LENGTH_SHORT).show();
                    DebugLogger.updateFlagFile(false, "auto_logx.conf");
                    DebugLogger.close();
                }
                break;
            case R.id.cb_switch_gps_simulation:
                // There is no early return here, so restoring the switch in initViews writes true
                // back again. apply saves the value asynchronously.
                SharedPreferences.Editor editor = prefs.edit();
                if (isChecked) {
                    editor.putBoolean("gps_simulation", true);
                } else {
                    editor.putBoolean("gps_simulation", false);
                }
                editor.apply();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rela_export_db:
                // Copies the database into the app cache. Nothing in this screen reports when the
                // copy is done.
                FileStorageUtil.backupDbToCache(getApplicationContext());
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }
}
