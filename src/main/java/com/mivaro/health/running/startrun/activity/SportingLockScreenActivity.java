/*
 * Shows live sport figures above the lock screen. It reads the sport type from the launch intent,
 * binds to CountService and registers itself as the service's DataListener, and the listener
 * methods then refresh distance, calories, pace or steps, and used time. Sport type 1.0 shows
 * average pace; any other value, including the 0.0 kept when no parameters arrive, shows step
 * count. On destroy it asks the service to stop counting and unbinds.
 */
package com.mivaro.health.running.startrun.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.health.commonlib.swipeback.SwipeBackActivityLayout;
import com.mivaro.health.commonlib.utils.LogUtil;
import com.mivaro.health.commonlib.utils.NumberUtil;
import com.mivaro.health.commonlib.utils.TimeUtil;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.startrun.mvp.model.SportsData;
import com.mivaro.health.running.startrun.service.CountService;

public class SportingLockScreenActivity extends Activity implements CountService.DataListener {

    /**
     * Static handler shared by all instances. A no-argument Handler binds to the looper of the
     * thread that initialises the class, and onDataUpdate posts its view changes through it.
     */
    public static Handler uiHandler = new Handler();
    private SwipeBackActivityLayout swipeLayout;

    private CountService countService;

    private TextView distanceText;

    private TextView dataText;

    private TextView data2Text;

    private TextView useTimeText;

    private TextView dataUnitText;

    private double sportsType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(this, "onCreate");
        // These flags let the window appear above the keyguard, dismiss a non-secure keyguard and
        // hide the status bar.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sporting_lock_screen);
        SportsParamBean sportsParams = getIntent().getParcelableExtra("sports_params");
        // sportsType has to be set before initViews, which picks the unit label from it.
        if (sportsParams != null) {
            sportsType = sportsParams.getSportsType();
        }
        initViews();
        // BIND_AUTO_CREATE creates the service if needed; BIND_ADJUST_WITH_ACTIVITY ties the
        // service process's importance to this activity's visibility.
        bindService(new Intent(this, CountService.class), serviceConnection, Context.BIND_ADJUST_WITH_ACTIVITY | BIND_AUTO_CREATE);
    }

    private void initViews() {
        swipeLayout = findViewById(R.id.sporting_lock_screen_root);
        distanceText = findViewById(R.id.tv_sporting_lock_screen_distance);
        dataText = findViewById(R.id.tv_sporting_lock_screen_data);
        dataUnitText = findViewById(R.id.tv_sporting_lock_screen_data_unit);
        data2Text = findViewById(R.id.tv_sporting_lock_screen_data2);
        useTimeText = findViewById(R.id.tv_sporting_lock_screen_use_time);
        if (sportsType == 1.0) {
            dataUnitText.setText(getText(R.string.average_pace));
        } else {
            dataUnitText.setText(getText(R.string.step_count));
        }
        // Seeds the used time from the int extra used_time, or 0 when it is absent, until the
        // first service update arrives.
        useTimeText.setText(TimeUtil.formatTime((long) getIntent().getIntExtra("used_time", 0)));
    }

    @Override
    public void onBackPressed() {
        // Only logs and does not call super, so the back key does not leave this screen.
        LogUtil.d(this, "onBackPressed");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(this, "onDestroy");
        // countService is still null if destroy comes before the connection completes, so
        // stopCounting runs only once connected, while unbinding always runs.
        // overridePendingTransition(0, 0) suppresses the exit animation.
        if (countService != null) {
            countService.stopCounting();
        }
        unbindService(serviceConnection);
        overridePendingTransition(0, 0);
    }

    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.d(SportingLockScreenActivity.this, "onServiceConnected");
            // The binder is cast to CountBinder to reach the service instance, which then takes
            // this activity as its listener.
            CountService.CountBinder countBinder = (CountService.CountBinder) service;
            countService = countBinder.getService();
            countService.setListener(SportingLockScreenActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public void onDataUpdate(SportsData data) {
        LogUtil.d(this, "onDataUpdate");
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Example: a distance of 5230 divided by 1000.0 shows as 5.23 with pattern 0.00.
                // Calories use one decimal, and the third field shows formatted pace seconds for
                // type 1.0 or the raw step count otherwise.
                distanceText.setText(NumberUtil.format("0.00", data.getDistance() / 1000.0));
                data2Text.setText(String.valueOf(NumberUtil.format("0.0", data.getCalories())));
                if (sportsType == 1.0) {
                    dataText.setText(TimeUtil.formatTime(data.getPaceSeconds()));
                } else {
                    dataText.setText(String.valueOf(data.getStepCount()));
                }
            }
        });
    }

    @Override
    public void onUseTimeUpdate(String useTime) {
        useTimeText.setText(useTime);
    }
}
