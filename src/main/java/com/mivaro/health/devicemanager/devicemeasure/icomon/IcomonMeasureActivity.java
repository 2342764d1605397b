/*
 * Runs one fat-scale weighing screen. onCreate checks for BLE and a Bluetooth adapter, binds the
 * views, and builds the presenter from the launching intent. Each onResume asks the presenter to
 * init, prepare and start measuring, and each onPause stops it. The presenter reports back through
 * onMeasureData, which shows the changing weight live and then the locked final weight. Errors and
 * the unbind dialog end the screen, and onDestroy sets the activity result.
 */
package com.mivaro.health.devicemanager.devicemeasure.icomon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.bluetooth.sdk.bean.BodyFatBean;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.device.controller.scale.BodyFatScaleController;
import com.mivaro.health.commonlib.utils.LogUtil;
import com.mivaro.health.commonlib.utils.TimeGreetingUtil;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.devicemanager.R;
import com.mivaro.health.devicemanager.adddevice.AddDeviceActivity;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.dialog.ConfirmDialog;
import com.mivaro.health.devicemanager.utils.DeviceNavigator;
import com.mivaro.health.devicemanager.utils.NumberFormatUtil;

public class IcomonMeasureActivity extends BaseActivity implements View.OnClickListener,
        IcomonMeasureContract.MeasureView {

    /**
     * Result extra key for the connection state
     */
    public static String connectStateExtra = "connect_state";
    static final String[] permissions = new String[]{android.Manifest.permission.BLUETOOTH};
    private final String logTag = DeviceManagerConstants.LOG_PREFIX + "IcomonMeasureActivity";

    private TextView dataText;

    // Root layout
    private View rootLayout;

    private TextView welcomeTipText;

    // tip text view
    private TextView tipText;

    private View closeNavView;

    private IcomonMeasureContract.MeasurePresenter presenter;
    private BluetoothAdapter bluetoothAdapter;

    /**
     * BLE 设备连接状态, 页面销毁时通过 setResult 返回
     */
    private int measureResult;
    /**
     * 操作模式
     */
    private int mode;

    private String modelId;
    private String deviceId;
    private String deviceName;
    private String extraTip;
    private SmartDeviceInfo smartDeviceInfo;
    private String memberSex;
    private String memberBirthday;
    private String memberHeight;
    private final String nickNameKey = "memberNickName";
    private boolean measureFinished = false;

    /**
     * The order matters. initViews must run before setListeners and readIntentData, because both
     * use the bound views. The presenter exists only after readIntentData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devicemeasure_layout);
        // Use this check to determine whether BLE is supported on the device.  Then you can
        // selectively disable BLE-related features.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "您的手机不支持BLE", Toast.LENGTH_SHORT)
                    .show();
            // Finishing inside onCreate skips onStart and onResume, which are where the presenter
            // is used, so returning before readIntentData is safe. onDestroy still runs and
            // touches only measureResult.
            finish();
            return;
        }


        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "您的手机不支持蓝牙功能", Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }
        // This point is reached only when the device has BLE and getAdapter returned a non-null
        // adapter.
        initViews();
        setListeners();

        readIntentData();

    }


    @Override
    protected void onResume() {
        super.onResume();

        LogUtil.debug(logTag, "onResume");
        handler.sendEmptyMessageDelayed(11, 3000);

        LogUtil.debug(logTag, "init");
        // These run on every resume, not once. They are balanced by stopMeasure in onPause, so
        // each return to the screen starts a fresh measurement.
        presenter.init(getApplication());

        presenter.prepare();
        presenter.startMeasure();
        // Looks up the scale controller by the key "Body_fat_scale" and casts it, so a missing or
        // different controller under that key fails here. If Bluetooth is off, it asks to enable
        // it, but it still shows the error and closes the screen.
        BodyFatScaleController scaleController = (BodyFatScaleController) com.mivaro.health.commonlib.device.manager.DeviceControllerManager.getInstance().getController("Body_fat_scale");
        if (!scaleController.isEnabled()) {
            scaleController.enable();
            showErrorAndFinish(getResources().getString(R.string.measure_ble_off));
        }
    }

    private void initViews() {
        rootLayout = findViewById(R.id.rl_device_measure_layout);
        dataText = (TextView) findViewById(R.id.tv_device_measure_data);
        welcomeTipText = (TextView) findViewById(R.id.tv_device_measure_welcome_tip);
        tipText = (TextView) findViewById(R.id.tv_device_measure_tip);
        closeNavView = findViewById(R.id.iv_device_measure_nav_close);
    }

    /**
     * mode defaults to -1 when the extra is missing. A SmartDeviceInfo parcel supplies modelId and
     * deviceId. Without it, the member's sex, birthday and height plus deviceId come from string
     * extras, and modelId stays null. Mode 4 skips setDeviceInfo.
     */
    private void readIntentData() {
        Intent intent = this.getIntent();
        mode = intent.getIntExtra("mode_operation", -1);
        smartDeviceInfo = intent.getParcelableExtra("smartDeviceinfo");
        if (smartDeviceInfo != null) {
            modelId = smartDeviceInfo.getModelId();
            deviceId = smartDeviceInfo.getDeviceId();
        } else {
            memberBirthday = intent.getStringExtra("memberBirthday");
            memberSex = intent.getStringExtra("memberSex");
            memberHeight = intent.getStringExtra("memberHeight");
            deviceId = intent.getStringExtra("deviceId");
        }
        presenter = new IcomonMeasurePresenter(this, deviceId, mode, getApplicationContext());
        if (mode != 4) {
            presenter.setDeviceInfo(this.modelId, deviceName);
        }

        // Welcome tip, like: 下午好
        String welcomeTip = TimeGreetingUtil.getGreeting();
        // extraTip is appended after a comma only when it is non-empty. For example, a greeting G
        // with tip T becomes "G, T".
        if (!TextUtils.isEmpty(extraTip)) {
            welcomeTip = welcomeTip + ", " + extraTip;
        }
        welcomeTipText.setText(welcomeTip);
    }

    private void setListeners() {
        closeNavView.setOnClickListener(this);
    }

    /**
     * Updates are dropped while dataText is not shown, meaning it or an ancestor is not visible. A
     * locked reading shows getWeight and marks the measurement finished. An unlocked reading shows
     * only getChangingWeight and leaves the tips as they are.
     */
    @Override
    public void onMeasureData(BodyFatBean bodyuFatData, boolean isLocked) {
        if (!dataText.isShown()) {
            return;
        }

        if (isLocked) {
            measureFinished = true;
            dataText.setText(NumberFormatUtil.format("000.0", Double.valueOf(bodyuFatData.getWeight()).doubleValue()));
            welcomeTipText.setText("测量完成");
            tipText.setVisibility(View.GONE);
        } else {
            String weightBg = NumberFormatUtil.format("000.0", Double.valueOf(bodyuFatData.getChangingWeight()).doubleValue());
            dataText.setText(weightBg);
            LogUtil.debugWithCaller(IcomonMeasureActivity.this, " icWeightData.getWeight_kg:" + bodyuFatData.getChangingWeight());
        }
    }


    /**
     * closeNavView is the only view registered with this listener, so a click here always means
     * close and finish.
     */
    @Override
    public void onClick(View v) {
        finishMeasure();
    }


    /**
     * Called when the handler receives message 10, and its body is empty.
     */
    public void onMeasureIdle() {
    }

    @Override
    public void finishMeasure() {
        finish();
    }

    /**
     * Both buttons unbind the device and finish the screen. Confirm first starts
     * AddDeviceActivity, so the user lands on the add-device flow instead of returning to the
     * previous screen.
     */
    @Override
    public void showUnbindDialog() {
        View.OnClickListener confrimListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(IcomonMeasureActivity.this, AddDeviceActivity.class);
                DeviceNavigator.navigate(IcomonMeasureActivity.this, newIntent);
                presenter.unbindDevice();
                finish();
            }
        };
        View.OnClickListener cancleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.unbindDevice();
                finish();
            }
        };
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.measuer_unbind_message);
        dialog.setPositiveButton(R.string.bind_confirm_content, confrimListener);
        dialog.setNegativeButton(R.string.bind_cancle_content, cancleListener);
        dialog.show();
    }

    /**
     * The toast appears at once, and finishing is posted 1000 ms later on the handler, so the
     * message is shown while the screen is still open.
     */
    @Override
    public void showErrorAndFinish(String info) {
        showToast(info);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                finishMeasure();
            }
        }, 1000);
    }

    /**
     * Stops the measurement started in onResume, so the scale is not polled while the screen is in
     * the background.
     */
    @Override
    protected void onPause() {
        super.onPause();

        LogUtil.debug(logTag, "onPause");
        presenter.stopMeasure();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Built with no Looper argument, so it runs on the thread that constructs the activity. Only
     * message 10 (idle) and message 3000 (the request time-out toast) are acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                onMeasureIdle();
            } else if (msg.what == 3000) {
                showToastById(R.string.measure_request_time_out);
            }
        }
    };

    /**
     * Sends result code 200 with measureResult under the connect_state key. measureResult is an
     * int field, so it reads 0 unless something assigns it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Intent intent = new Intent();
        intent.putExtra(connectStateExtra, measureResult);
        setResult(200, intent);
    }

    /**
     * Only the pair request 100 with result 1 shows the prompt to turn Bluetooth on. Every other
     * result is passed to the superclass and ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == 1) {
            Toast.makeText(this, "请打开蓝牙功能", Toast.LENGTH_SHORT).show();
        }
    }
}
