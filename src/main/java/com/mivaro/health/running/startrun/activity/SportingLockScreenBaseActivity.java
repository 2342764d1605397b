/*
 * Base for a workout screen shown over the lock screen. It binds three value and unit text pairs
 * plus an elapsed-time text, then binds to CountService so the service can push updates through
 * the SportingView callbacks. The screen closes when a local broadcast with the finish action
 * arrives. onDestroy detaches the listener, unbinds the service and unregisters the receiver.
 */
package com.mivaro.health.running.startrun.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.health.commonlib.swipeback.SwipeBackActivityLayout;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.startrun.mvp.view.SportingView;
import com.mivaro.health.running.startrun.service.CountService;

public abstract class SportingLockScreenBaseActivity extends Activity implements SportingView {
    private SwipeBackActivityLayout swipeBackLayout;
    final String logTag = "Sports-" + getClass().getSimpleName();
    /**
     * Taken from the parcelled parameters; stays 0 when the intent has none.
     */
    double sportsType;

    TextView itemOneValue;
    TextView itemOneUnit;

    TextView itemTwoValue;
    TextView itemTwoUnit;

    TextView itemThreeValue;
    TextView itemThreeUnit;

    TextView useTimeView;

    private CountService countService;

    static Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DebugLogger.logDebug(logTag, "onCreate");

        // These flags let the window appear above the keyguard, dismiss a non-secure keyguard and
        // hide the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams
                .FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_sporting_lock_screen);

        SportsParamBean params = getIntent().getParcelableExtra("sports_params");
        if (params != null) {
            sportsType = params.getSportsType();
        }

        // Views are bound before initCustomViews, so subclass code can already use the text
        // fields.
        bindViews();
        // 初始化自定义的内容
        initCustomViews();

        Intent intent = new Intent(this, CountService.class);
        // BIND_AUTO_CREATE starts the service if needed, and BIND_ADJUST_WITH_ACTIVITY ties its
        // priority to this activity. The listener is attached only later, in onServiceConnected.
        bindService(intent, serviceConnection, Context.BIND_ADJUST_WITH_ACTIVITY | Context.BIND_AUTO_CREATE);

        registerFinishReceiver();

    }

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            DebugLogger.logDebug(logTag, "onReceive action:" + action);
            // Only this action closes the screen; any other action is logged and ignored.
            if ("com.mivaro.action.finish_sporting_lock_screen".equals(action)) {
                finish();
            }
        }
    };

    private void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivaro.action.finish_sporting_lock_screen");
        // Uses the local broadcast manager, so only broadcasts sent inside this app's process
        // arrive. onDestroy unregisters the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);
    }

    private void bindViews() {
        swipeBackLayout = (SwipeBackActivityLayout) findViewById(R.id.sporting_lock_screen_root);
        itemOneValue = (TextView) findViewById(R.id.tv_screen_item_one);
        itemOneUnit = (TextView) findViewById(R.id.tv_screen_item_one_unit);

        itemTwoValue = (TextView) findViewById(R.id.tv_screen_item_two);
        itemTwoUnit = (TextView) findViewById(R.id.tv_screen_item_two_unit);

        itemThreeValue = (TextView) findViewById(R.id.tv_screen_item_three);
        itemThreeUnit = (TextView) findViewById(R.id.tv_screen_item_three_unit);

        useTimeView = (TextView) findViewById(R.id.tv_sporting_lock_screen_use_time);

        // Elapsed time from the intent, defaulting to 0 and formatted by DateUtil.formatMmSs. It
        // is shown until showStatusText replaces it.
        int usedTime = getIntent().getIntExtra("used_time", 0);
        useTimeView.setText(DateUtil.formatMmSs(usedTime));
    }

    @Override
    public void showStatusText(String showText) {
        // Called by the service through the listener set in onServiceConnected; it overwrites the
        // elapsed-time text.
        useTimeView.setText(showText);
    }

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            DebugLogger.logDebug(logTag, "onServiceConnected");
            CountService.ServiceBinder binder = (CountService.ServiceBinder) iBinder;
            countService = binder.getService();
            // From here on the service delivers updates to this activity until clearInfoListener
            // runs in onDestroy.
            countService.setInfoListener(SportingLockScreenBaseActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            DebugLogger.logDebug(logTag, "onServiceDisconnected");

        }
    };

    public abstract void initCustomViews();

    @Override
    public void onBackPressed() {
        // super is not called, so the back key cannot leave this screen.
        DebugLogger.logDebug(logTag, "onBackPressed");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLogger.logDebug(logTag, "onDestroy");
        // The listener clear and unbind happen only if a connection was made. A screen destroyed
        // before onServiceConnected skips both.
        if (countService != null) {
            countService.clearInfoListener();
            unbindService(serviceConnection);
            countService = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);

        // Zero for both animations, so the screen closes without a transition.
        overridePendingTransition(0, 0);
    }
}
