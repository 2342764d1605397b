/*
 * Runs the weighing screen for a body-fat scale. onCreate checks that the phone has BLE, binds the
 * views and reads the intent extras. It then builds an IcomonMeasurePresenter and registers a GATT
 * callback on the shared BodyFatScaleDevice. onResume starts measuring through the presenter and
 * registers the adapter-state receiver, and onPause unregisters it. The presenter calls back
 * through MeasureContract.View2: changing weights update the number, a stable weight starts a
 * blink sequence driven by handler message 12, and a finished record opens ScaleReportActivity
 * after a one-second delay. When that report returns, this screen closes, and every close sets
 * result 200 with connectState.
 */
package com.mivaro.health.bodyfatscale.devicemeasure.icomon;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.ble.scale.bean.BodyFatBean;
import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.bodyfatscale.dialog.MessageDialog;
import com.mivaro.health.bodyfatscale.util.DecimalFormatter;
import com.mivaro.health.bodyfatscale.report.ScaleReportActivity;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.ActivityUtils;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.manager.DeviceManager;
import com.mivaro.health.devicemanager.util.UserInfoHelper;
import com.mivaro.health.devicemanager.vtble.BodyFatScaleDevice;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.callback.BleGattCallback;
import com.mivaro.snblemodule.exception.BleException;

import java.util.ArrayList;
import java.util.List;

public class IcomonMeasureActivity extends BaseActivity implements View.OnClickListener, MeasureContract.View2 {
	/**
	 * Extra key under which finish() puts connectState in the result intent.
	 */
	public static String connectStateKey = "connect_state";

	private View measureLayout;
	private TextView dataText;
	private TextView tipText;
	private View closeNav;

	private ImageView userIcon;
	private TextView userName;
	private ImageView userSex;

	private View resultLayout;
	private TextView unitText;

	/**
	 * Read from the "mode_operation" extra, or -1 when it is absent; the value 4 makes initData
	 * skip setModelInfo.
	 */
	private int modeOperation;

	private String modelId;
	private String deviceId;
	@SuppressWarnings("FieldCanBeLocal")
	private final String logTag = DeviceManagerConstants.logPrefix + "IcomonMeasureActivity";
	private MeasureContract.Presenter presenter;

	private SmartDeviceInfo smartDeviceInfo;
	private SmartDeviceOwner smartDeviceOwner;
	private String memberBirthday, memberSex, memberHeight;
	
	static final String[] permissions = {"android.permission.BLUETOOTH"};
	@SuppressWarnings("FieldCanBeLocal")
	private final String memberNickNameKey = "memberNickName";
	
	/**
	 * Returned to the caller by finish() under connectStateKey; it keeps the int default of 0
	 * unless something assigns it.
	 */
	private int connectState;

	private BluetoothAdapter bluetoothAdapter;
	
	private boolean weightStable = false;
	
	/**
	 * Counts the blink steps handled for message 12; it is reset to 0 after the third step, so the
	 * next stable reading blinks from the start again.
	 */
	private int flashCount;
	
	private BodyFatScaleDevice scaleDevice;
	private String deviceMac;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devicemeasure_layout);
		// The return stops onCreate before initViews and initData run, so on such phones the views
		// and the presenter are never created.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, "您的手机不支持BLE", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		if (bluetoothAdapter == null) {
			Toast.makeText(this, "您的手机不支持蓝牙功能", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// initViews must run before initData, because showUserInfo inside initData writes to the
		// bound views; initListeners needs closeNav from initViews.
		initViews();
		initListeners();
		initData();
	}
	
	public void onBleReady() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLogger.logDebug(logTag, "onResume");

		DebugLogger.logDebug(logTag, "init");
		// The presenter is created in initData during onCreate, so it exists here; init restarts
		// measuring each time the screen resumes.
		presenter.init(getApplication(), smartDeviceOwner);
		presenter.listenBleState();
		presenter.registerBtReceiver();
		// If Bluetooth is off, enabling it is requested and onMeasureError shows a toast and
		// closes the page one second later.
		BodyFatScaleDevice device = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
		
		if (!device.isBluetoothEnabled()) {
			device.enableBluetooth();
			onMeasureError(getResources().getString(R.string.measure_ble_off));
		}
	}

	private void initViews() {
		measureLayout = findViewById(R.id.rl_device_measure_layout);

		dataText = (TextView) findViewById(R.id.tv_device_measure_data);
		tipText = (TextView) findViewById(R.id.tv_device_measure_tip);

		closeNav = findViewById(R.id.iv_device_measure_nav_close);

		userIcon = (ImageView) findViewById(R.id.iv_device_measure_user_icon);
		userName = (TextView) findViewById(R.id.tv_device_measure_user_name);
		userSex = (ImageView) findViewById(R.id.iv_device_measure_user_sex);

		resultLayout = findViewById(R.id.rl_device_measure_result);
		unitText = (TextView) findViewById(R.id.tv_device_measure_unit);
	}

	private void initData() {
		Intent intent = getIntent();
		modeOperation = intent.getIntExtra("mode_operation", -1);
		smartDeviceInfo = (SmartDeviceInfo) intent.getParcelableExtra("smartDeviceinfo");
		smartDeviceOwner = (SmartDeviceOwner) intent.getParcelableExtra("smartDeviceOwner");
		// With a SmartDeviceInfo extra, the model and device id come from it; otherwise only
		// deviceId and the member fields come from plain string extras, and modelId stays null.
		if (smartDeviceInfo != null) {
			modelId = smartDeviceInfo.getModelId();
			deviceId = smartDeviceInfo.getDeviceId();
		} else {
			memberBirthday = intent.getStringExtra("memberBirthday");
			memberSex = intent.getStringExtra("memberSex");
			memberHeight = intent.getStringExtra("memberHeight");
			deviceId = intent.getStringExtra("deviceId");
		}
		// The presenter must be built here, before onResume and before the gattCallback fires,
		// because both call presenter.init.
		presenter = new IcomonMeasurePresenter(this, deviceId, modeOperation, getApplicationContext());
		// Outside mode 4 the presenter gets modelId for startMeasure; in mode 4 the presenter's
		// modelId stays null.
		if (!(modeOperation == 4)) {
			presenter.setModelInfo(modelId, deviceMac);
		}
		showUserInfo();
		
		scaleDevice = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
		// The connecting dialog appears only when the device is not yet connected; hideLoading2
		// closes it on connect success, connect failure or adapter off, and setCancelable lets the
		// user dismiss it.
		if (!scaleDevice.isDeviceConnected(deviceId)) {
			showLoadingDialog(1, getString(R.string.measure_device_connect_tip));
			loadingDialog.setCancelable(true);
		}
		// Paired with unregisterGattCallback in onDestroy, so this activity stops receiving
		// connection events after it is destroyed.
		scaleDevice.registerGattCallback(gattCallback);

	}

	private void showUserInfo() {
		// Without an owner, the logged-in user's nickname, avatar and gender come from
		// UserInfoHelper; with an owner, its own fields are used.
		if (smartDeviceOwner == null) {
			userName.setText(UserInfoHelper.UserInfoUtil.getNickname2());
			int headIcon = R.drawable.icon_default_user_image;
			ImageLoaderUtil.getInstance().loadImageWithPlaceholder(this, headIcon, UserInfoHelper.UserInfoUtil.getHeadImg2(), userIcon);
			// Gender codes other than the two compared values leave the sex icon as it is in the
			// layout.
			if ("124000000010".equals(UserInfoHelper.UserInfoUtil.getSex())) {
				userSex.setImageResource(R.drawable.icon_sex_man);
			} else if ("124000000020".equals(UserInfoHelper.UserInfoUtil.getSex())) {
				userSex.setImageResource(R.drawable.icon_sex_woman);
			}
		} else {
			// headIcon is the placeholder while the avatar loads; for an owner it becomes a
			// gendered photo when the gender matches one of the two codes.
			int headIcon = R.drawable.icon_default_user_image;
			userName.setText(smartDeviceOwner.getNickName());
			if ("124000000010".equals(smartDeviceOwner.getGender())) {
				userSex.setImageResource(R.drawable.icon_sex_man);
				headIcon = R.drawable.icon_photo_man;
			} else if ("124000000020".equals(smartDeviceOwner.getGender())) {
				userSex.setImageResource(R.drawable.icon_sex_woman);
				headIcon = R.drawable.icon_photo_woman;
			}
			ImageLoaderUtil.getInstance().loadImageWithPlaceholder(this, headIcon, smartDeviceOwner.getHeadImageUrl(), userIcon);
		}
	}

	private void initListeners() {
		closeNav.setOnClickListener(this);
	}

	@Override
	public void onWeightData(BodyFatBean icWeightData, boolean isStable) {
		// Readings are ignored while dataText is not on screen.
		if (dataText.isShown()) {
			if (isStable) {
				weightStable = true;
				// The pattern "###.0" always keeps one decimal and drops a leading zero. For
				// example, 65.27 shows as "65.3" and 0.4 shows as ".4".
				dataText.setText(DecimalFormatter.formatDecimal("###" + ".0", Double.valueOf(icWeightData.getWeight())));
				// Message 12 starts the blink sequence in the handler below.
				handler.sendEmptyMessage(12);
			} else {
				dataText.setText(DecimalFormatter.formatDecimal("###" + ".0", Double.valueOf(icWeightData
						.getChangingWeight())));
				DebugLogger.logDebug(this, " icWeightData.getWeight_kg:" + icWeightData.getChangingWeight());
			}
		}
	}

	@Override
		public void onClick(View v) {
		// closeNav is the only view registered with this listener, so any click reaching it closes
		// the page.
		closePage();
	}

	public void closePage() {
		finish();
    }

	
	@Override
	public void showUnbindDialog() {
		View.OnClickListener positiveOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// AddDeviceActivity is started by explicit component name. BLE is then released
				// and this screen finishes, so the scale is not held while the user re-adds the
				// device.
				ComponentName componentName = new ComponentName("com.mivaro.health", "com.mivaro.health.devicelistmanager.adddevice.AddDeviceActivity");
				Intent intent = new Intent();
				intent.setComponent(componentName);
				ActivityUtils.startActivity(IcomonMeasureActivity.this, intent);
				presenter.releaseBle();
				finish();
			}
		};
		View.OnClickListener negativeOnckListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancelling also releases BLE and closes the screen; neither choice leaves the
				// measurement running.
				presenter.releaseBle();
				finish();
			}
		};
		MessageDialog dialog = new MessageDialog(this);
		dialog.setMessageRes(R.string.measuer_unbind_message);
		dialog.setPositiveButtonRes(R.string.bind_confirm_content, positiveOnClickListener);
		dialog.setNegativeButtonRes(R.string.bind_cancle_content, negativeOnckListener);
		dialog.show();
	}

	@Override
	public void onMeasureError(final String errorMsg) {
		showShortToast(errorMsg);
		// The close runs 1000 ms later so the toast is seen first; onDestroy clears pending
		// callbacks, so it cannot run after the activity is destroyed.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				closePage();
			}
		}, 1000);
	}

	@Override
	public void onBleStateChanged(boolean enable) {
		// Only the off state hides the connecting dialog; the presenter reports the error and
		// releases BLE on its own.
		if (!enable) {
			hideLoading2();
		}
	}

	@Override
	public void onReportReady(final String reportType, final BodyFatWeighDataRecord bodyFatWeighDataRecord) {
		// The one-second delay keeps the final weight and its blink (three steps of 250 ms) on
		// screen before the report opens.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DebugLogger.logInfo(logTag, "Jump to ScaleReportActivity");
				Intent intent = new Intent(IcomonMeasureActivity.this.getApplicationContext(), ScaleReportActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("smartDeviceOwner", smartDeviceOwner);
				intent.putExtra("smartDeviceinfo", smartDeviceInfo);
				intent.putExtra("newscalereport", bodyFatWeighDataRecord);
				// reportType is "1" for the logged-in user and "2" for an owner, as chosen by the
				// presenter's onResult.
				intent.putExtra("mode_operation", reportType);
				intent.putExtra("scalereportsendtype", StatusFlags.limitTen);
				// Request code 101 ties the report to onActivityResult, which finishes this screen
				// when the report returns.
				startActivityForResult(intent, 101);
			}
		}, 1 * 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DebugLogger.logDebug(logTag, "onPause");
		// Pairs with registerBtReceiver in onResume, so the receiver is only registered while the
		// screen is in the foreground.
		presenter.unregisterBtReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending blink steps, delayed closes and delayed report launches, so none of them
		// touch views after destroy.
		handler.removeCallbacksAndMessages(null);
		if (scaleDevice != null) {
			scaleDevice.unregisterGattCallback(gattCallback);
		}
	}

	@Override
	public void finish() {
		// Every exit goes through here, including closePage, the dialog buttons and the report
		// return, so the caller always gets result code 200 with connectState.
		Intent intent = new Intent();
		intent.putExtra(connectStateKey, connectState);
		this.setResult(200, intent);
		super.finish();
	}

	@Override
	protected List<Releasable> createReleasables() {
		List<Releasable> list = new ArrayList<>();
		// The presenter is given to the base class as a Releasable; its release clears its view
		// reference, so later scale callbacks no longer reach this activity.
		list.add(presenter);
		return list;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// What 10 means: onBleReady, 11 a timeout toast, 12 one blink step; other codes are
			// ignored.
			if (msg.what == 10) {
				onBleReady();
			} else if (msg.what == 11) {
				showShortToastRes(R.string.measure_request_time_out);
			} else if (msg.what == 12) {
				// blink the result area a few times once the weight is stable
				flashCount++;
				// Trace: first step flashCount=1 (odd) shows the finish background with white
				// text, step 2 (even) restores the normal colours, step 3 (odd) shows the finish
				// look again and resets the count, so the blink ends highlighted.
				if (flashCount % 2 == 0) {
					resultLayout.setBackgroundResource(R.drawable.device_measure_data_bg);
					unitText.setTextColor(getResources().getColor(R.color.color_475669_80p));
					dataText.setTextColor(getResources().getColor(R.color.color_475669));
				} else {
					resultLayout.setBackgroundResource(R.drawable.device_measure_data_finish_bg);
					unitText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
					dataText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
				}
				// Each of the first two steps schedules the next one 250 ms later, which gives
				// three steps in total.
				if (flashCount < 3) {
					handler.sendEmptyMessageDelayed(12, 250);
				} else {
					flashCount = 0;
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 with result 10011 shows a toast asking the user to turn on Bluetooth.
		if (requestCode == 100 && resultCode == 10011) {
			Toast.makeText(this, "请打开蓝牙功能", 0).show();
		}
		if (requestCode == 101) {
			finish();
		}
	}

	private BleGattCallback gattCallback = new BleGattCallback() {
		@Override
		public void onStartConnect() {
		}

		@Override
		public void onConnectFail(BleDevice bleDevice, BleException exception) {
			// A failed connection hides the dialog and shows a toast but leaves the page open.
			hideLoading2();
			showShortToastRes(R.string.measure_connect_device_failed);
		}

		@Override
		public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
			// init runs again once connected, so measuring starts against the now-connected scale
			// even if onResume ran before the connection.
			presenter.init(getApplication(), smartDeviceOwner);
			hideLoading2();
			showShortToastRes(R.string.measure_connect_device_success);
		}

		@Override
		public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
		}
	};
}
