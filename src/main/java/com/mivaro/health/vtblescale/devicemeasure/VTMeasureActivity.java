/*
 * Shows the measuring screen for a body-fat scale: it checks for Bluetooth LE, reads the target
 * device and person from the intent, and wires a measure presenter and a bind presenter to itself.
 * Resuming starts scanning and measuring, and pausing drops the Bluetooth listeners. Weights
 * appear as they arrive. A final result goes through the bind check, then the record is saved and
 * the report screen opens a second later; returning from it closes this screen. Errors show a
 * toast and close the screen after one second.
 */
package com.mivaro.health.vtblescale.devicemeasure;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.ble.scale.bean.BodyFatBean;
import com.mivaro.health.bodyfatscale.report.ScaleReportActivity;
import com.mivaro.health.bodyfatscale.util.DecimalFormatter;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.vtble.BodyFatScaleDevice;
import com.mivaro.health.devicemanager.manager.DeviceManager;
import com.mivaro.health.devicemanager.util.UserInfoHelper;
import com.mivaro.health.vtblescale.R;
import com.mivaro.health.vtblescale.bind.BindContract;
import com.mivaro.health.vtblescale.bind.BindPresenter;

import java.util.ArrayList;
import java.util.List;

/***
 * 称量数据过程页面类
 *
 */
public class VTMeasureActivity extends BaseActivity implements View.OnClickListener,
        BindContract.BindView, MeasureContract.MeasureView {
    private final String TAG = DeviceManagerConstants.TAG_PREFIX + "VTMeasureActivity";
    private View rootLayout;

    /**
     * 测量控制类
     */
    private MeasureContract.MeasureController measurePresenter;

    /**
     * Decides binding when a result arrives; its answers come back through the BindView methods
     * below.
     */
    private BindContract.BindChecker bindPresenter;

    private String deviceId;
    private SupportedSmartDeviceInfo addDeviceInfo;
    private int measureMode;
    /**
     * The known device from the intent; later replaced by the bound device and forwarded to the
     * report.
     */
    private SmartDeviceInfo smartDeviceInfo;
    /**
     * Family member being weighed; null means the signed-in user.
     */
    private SmartDeviceOwner mSelectedPerson;
    private ImageView userIcon;
    private TextView userName;
    private ImageView userSex;
    private BluetoothAdapter bluetoothAdapter;
    private TextView dataText;
    private View resultLayout;
    private TextView unitText;
    /**
     * Counts blink steps of the stable-weight highlight; reset to zero after the third.
     */
    private int blinkCount;
    private TextView tipText;
    private View closeView;
    private String modelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vtdevice_measure_layout);
        DebugLogger.debug(TAG, "On Create");

        // Without BLE support or an adapter the screen closes before views and presenters exist,
        // which is why onDestroy checks the presenter for null.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "您的手机不支持BLE", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "您的手机不支持蓝牙功能", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        dismissLastSportsDialog();
        initListeners();
        initData();
    }

    private void dismissLastSportsDialog() {
        // Only looks up the layout's views; initListeners and updateUserInfo use them, so this
        // runs first.
        rootLayout = findViewById(R.id.rl_device_measure_layout);
        dataText = (TextView) findViewById(R.id.tv_device_measure_data);
        tipText = (TextView) findViewById(R.id.tv_device_measure_tip);
        closeView = findViewById(R.id.iv_device_measure_nav_close);
        userIcon = (ImageView) findViewById(R.id.iv_device_measure_user_icon);
        userName = (TextView) findViewById(R.id.tv_device_measure_user_name);
        userSex = (ImageView) findViewById(R.id.iv_device_measure_user_sex);
        resultLayout = findViewById(R.id.rl_device_measure_result);
        unitText = (TextView) findViewById(R.id.tv_device_measure_unit);
    }

    private void initListeners() {
        closeView.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        measureMode = intent.getIntExtra("mode_operation", -1);
        addDeviceInfo = intent.getParcelableExtra("addDeviceInfo");
        smartDeviceInfo = intent.getParcelableExtra("smartDeviceinfo");
        mSelectedPerson = intent.getParcelableExtra("smartDeviceOwner");

        // A known device supplies both model id and device id; for a new device only the model id
        // is known, so the presenter scans with a null device id.
        if (smartDeviceInfo != null) {
            modelId = smartDeviceInfo.getModelId();
            deviceId = smartDeviceInfo.getDeviceId();
        } else if (addDeviceInfo != null) {
            modelId = addDeviceInfo.getThirdModelId();
        }

        // Initialize Presenter
        measurePresenter = new MeasurePresenter(this, deviceId, measureMode, getApplicationContext());
        // The activity serves as both the bind view and the context.
        bindPresenter = new BindPresenter(this, this);

        // In mode 4 setModelId is skipped, leaving the presenter's model id null.
        if (measureMode != 4) {
            measurePresenter.setModelId(modelId, null);
        }

        updateUserInfo();

    }

    private void updateUserInfo() {
        // Without a selected person, the signed-in user's nickname, avatar and gender code are
        // shown; otherwise the person's are, with a gender-specific placeholder picked by the same
        // two codes.
        if (mSelectedPerson == null) {
            userName.setText(UserInfoHelper.UserInfoUtil.getNickname2());
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(this,
                    R.drawable.icon_default_user_image, UserInfoHelper.UserInfoUtil.getHeadImg2(), userIcon);

            if ("124000000010".equals(UserInfoHelper.UserInfoUtil.getSex())) {
                userSex.setImageResource(R.drawable.icon_sex_man);
            } else if ("124000000020".equals(UserInfoHelper.UserInfoUtil.getSex())) {
                userSex.setImageResource(R.drawable.icon_sex_woman);
            }
        } else {
            int defaultImageId = R.drawable.icon_default_user_image;
            userName.setText(mSelectedPerson.getNickName());
            if ("124000000010".equals(mSelectedPerson.getGender())) {
                userSex.setImageResource(R.drawable.icon_sex_man);
                defaultImageId = R.drawable.icon_photo_man;
            } else if ("124000000020".equals(mSelectedPerson.getGender())) {
                userSex.setImageResource(R.drawable.icon_sex_woman);
                defaultImageId = R.drawable.icon_photo_woman;
            }
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(this,
                    defaultImageId, mSelectedPerson.getHeadImageUrl(), userIcon);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        DebugLogger.debug(TAG, "On Resume()");

        DebugLogger.debug(TAG, "Init");
        // 初始化SDK
        measurePresenter.init(getApplication(), mSelectedPerson);
        // 注册蓝牙相关监听
        measurePresenter.registerBleStateListener();
        measurePresenter.registerAdapterStatusReceiver();
        BodyFatScaleDevice scaleDevice = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        // If Bluetooth is off the device is asked to enable it, but onError still closes this
        // screen a second later.
        if (!scaleDevice.isBluetoothEnabled()) {
            scaleDevice.enableBluetooth();
            onError(getResources().getString(R.string.measure_ble_off));
        }
    }


    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        // Lists the presenter as this screen's only releasable; its release drops the view
        // reference.
        releasables.add(measurePresenter);
        return releasables;
    }


    @Override
    public void showWeight(BodyFatBean bodyFatBean, boolean isStable) {
        // Updates only while the weight text is visible. Both weights are converted to double and
        // formatted with pattern ###.0; a stable value also starts the blink with message 12.
        if (dataText.isShown()) {
            if (isStable) {
                dataText.setText(DecimalFormatter.formatDecimal("###.0", Double.valueOf(bodyFatBean.getWeight()).doubleValue()));
                handler.sendEmptyMessage(12);//成功闪3下
            } else {
                dataText.setText(DecimalFormatter.formatDecimal("###.0", Double.valueOf(bodyFatBean.getChangingWeight()).doubleValue()));
                DebugLogger.debug(this, " icWeightData.getWeight_kg:" + bodyFatBean.getChangingWeight());
            }
        }
    }

    @Override
    public void onError(String errorInfo) {
        showShortToast(errorInfo);
        // Every error, including Bluetooth off and the scale's own errors, ends the screen:
        // hideTip finishes it after 1000 ms.
        int DELAY_CLOSE_UI = 1000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideTip();
            }
        }, DELAY_CLOSE_UI);
    }

    @Override
    public void checkBind(SmartDeviceInfo smartDeviceInfo) {
        // The intent's known device goes in as the old device, so a device opened with one is
        // treated as bound without a query; addDeviceInfo supplies name and product for a new one.
        bindPresenter.checkNeedBind(this.smartDeviceInfo, smartDeviceInfo, addDeviceInfo);
    }

    @Override
    public void onNeedBind() {
        // Shows the loading dialog while the bind is saved; the hideLoading2 calls below remove
        // it.
        showLoadingDialogCancelable(false, 1, "");
    }

    @Override
    public void onDeviceBound(SmartDeviceInfo smartDeviceInfo) {
        hideLoading2();
        // Keeps the bound device for the report intent before saving the record.
        this.smartDeviceInfo = smartDeviceInfo;
        measurePresenter.saveMeasureRecord();
    }

    @Override
    public void onBindSuccess(SmartDeviceInfo smartDeviceInfo) {
        hideLoading2();

        this.smartDeviceInfo = smartDeviceInfo;
        Intent data = new Intent();
        // The caller receives the newly bound device as the result, under the same extra key the
        // intent used.
        data.putExtra("smartDeviceinfo", smartDeviceInfo);
        setResult(RESULT_OK, data);

        measurePresenter.saveMeasureRecord();
    }

    @Override
    public void onCheckError() {
        hideLoading2();
        // A failed check or save does not save the record; scanning resumes after the presenter's
        // 5000 ms delay.
        measurePresenter.restartScan();
    }


    public void hideTip() {
        finish();
    }

    // 数据已处理完
    @Override
    public void onReportReady(final String reportType, final BodyFatWeighDataRecord bodyFatWeighDataRecord) {
        // The delay keeps the final weight and blink on screen for one second. Request code 101
        // makes onActivityResult finish this screen when the report returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DebugLogger.info(TAG, "Jump to ScaleReportActivity");
                Intent intent = new Intent(getApplicationContext(), ScaleReportActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("smartDeviceOwner", mSelectedPerson);
                intent.putExtra("smartDeviceinfo", smartDeviceInfo);
                intent.putExtra("newscalereport", bodyFatWeighDataRecord);
                intent.putExtra("mode_operation", reportType);
                intent.putExtra("scalereportsendtype", StatusFlags.limitTen);
                startActivityForResult(intent, 101);
            }
        }, 1000);
    }

    public void clearMeasureState() {
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLogger.info(TAG, "On ActivityResult: requestCode - " + requestCode + ", resultCode - " + resultCode);
        // Any return from the report closes the measuring screen, whatever the result code.
        if (requestCode == 101) {
            finish();
        }
        if (requestCode == 100 && resultCode == 10011) {
            Toast.makeText(this, "请打开蓝牙功能", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created without an explicit looper, so it uses the thread that builds the activity, the main
     * thread; onDestroy clears it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                clearMeasureState();
            } else if (msg.what == 11) {
                showShortToastRes(R.string.measure_request_time_out);
            } else if (msg.what == 12) {

                // Blink trace: the first message makes the count 1 (odd, finished style). The next
                // two follow 250 ms apart, giving 2 (normal) and 3 (finished again). Then the
                // count resets, so the highlight ends on the finished style.
                blinkCount++;
                if (blinkCount % 2 == 0) {
                    resultLayout.setBackgroundResource(R.drawable.device_measure_data_bg);
                    unitText.setTextColor(getResources().getColor(R.color.color_475669_80p));
                    dataText.setTextColor(getResources().getColor(R.color.color_475669));
                } else {
                    resultLayout.setBackgroundResource(R.drawable.device_measure_data_finish_bg);
                    unitText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                    dataText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                }
                if (blinkCount < 3) {
                    handler.sendEmptyMessageDelayed(12, 250);
                } else {
                    blinkCount = 0;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The only registered click is the close button, which finishes the screen.
        hideTip();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLogger.debug(TAG, "onPause");
        //蓝牙蓝牙开关状态注册关闭
        measurePresenter.unregisterAdapterStatusReceiver();
        measurePresenter.unregisterBleStateListener();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLogger.debug(TAG, "On Destroy");
        // Clears the presenter's pending scan restarts and the runnables posted on this activity's
        // handler, so a closed screen no longer opens the report. The presenter is unset when
        // onCreate finishes early.
        if (measurePresenter != null) {
            measurePresenter.removeScanMessages();
        }
        handler.removeCallbacksAndMessages(null);
    }

}
