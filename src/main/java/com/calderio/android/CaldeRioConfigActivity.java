/*
 * Drives a Wi-Fi setup screen: it fills the network name from the current connection, takes a
 * password, and on the send button hands both to a new CaldeRioSDK instance that sends them out to
 * devices. A broadcast receiver, a repeating timer, onCreate and onResume each check Wi-Fi state
 * and can raise the no-network dialog, and the static sIsNetworkAlertVisible flag suppresses
 * repeats. FirstTimeConfig and FirstTimeConfig2 transmitters are started and stopped through
 * paired send and stop methods guarded by isCalled and isCalled2. Their result events reach the UI
 * thread as handler messages 6, 7 and 8. checkDevice polls the server every five seconds until a
 * device has joined the home, then downloads the device list and stores its count.
 */
package com.calderio.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.calderio.android.utils.CaldeRioDialogManager;
import com.calderio.android.utils.CaldeRioUtils;
import com.calderio.android.utils.CaldeRioWifiManager;
import com.honyar.control.common.config.HyConfig;
import com.honyar.control.common.dao.HomeTable;
import com.honyar.control.common.log.MLog;
import com.honyar.control.common.util.HyUtil;
import com.honyar.control.connect.ControlManager;
import com.honyar.control.connect.IRequest;
import com.honyar.control.frame.ITitleClick;
import com.honyar.control.frame.TitleView;
import com.honyar.control.module.home.HomeActivity;
import com.honyar.control.module.setting.DeviceSynModel;
import com.mivaro.health.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * CaldeRio main activity
 */

@SuppressLint("DefaultLocale")
public class CaldeRioConfigActivity extends Activity implements
		TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		FirstTimeConfigListener {

	/**
	 * Created anew on each start tap. The stop branch of onClick only runs while isrunning is
	 * true, and isrunning is reset if creation fails, so that branch never meets a null sdk.
	 */
	CaldeRioSDK sdk;
	private CaldeRioWifiManager mWifiManager = null;
	private Button mSendDataPackets_2 = null;
	private EditText mSSIDInputField = null;
	private EditText mPasswordInputField = null;
	private CaldeRioDialogManager mDialogManager = null;
	private Timer timer = new Timer();
	/**
	 * In this class it is only ever set to true, when the receiver sees a CONNECTED state. After
	 * that, onResume stops checking Wi-Fi.
	 */
	public boolean isNetworkConnecting = false;
	private boolean flag = true;
	/**
	 * Switches the send button between starting a configuration and calling stopConfigure on the
	 * running one.
	 */
	private boolean isrunning=false;
	/**
	 * Starts at 0 and is incremented before each delayed retry. Polling gives up once it reaches
	 * 35, so at most 36 requests are sent, spread over about 175 seconds of delays.
	 */
	private int check_count=0;// 检查设置设备结果的计数器
	/**
	 * Read in onDestroy to decide whether to open HomeActivity.
	 */
	private boolean set_succeed=false;//设置设备结果
	private FirstTimeConfig firstConfig = null;
	private FirstTimeConfig2 firstConfig2 = null;
	public boolean isCalled = false; //true表示正在配置false表示没有在配置
	public boolean isCalled2 = false; //true表示正在配置false表示没有在配置
	private CheckBox mShowPass;
	private boolean isKeyChecked = false;
	/**
	 * Static, so it outlives this activity instance. It is shared by checkNetwork, onResume, the
	 * receiver, the timer task and onCreateDialog.
	 */
	public static boolean sIsNetworkAlertVisible;
	int textCount = 0;
	private ProgressDialog progressDialog;
	private ConfigRemidView mRemidView;

	private static final int NO_NETWORK_DIALOG_ID = 2;
	//消息处理类，用于接收子线程的消息（6成功，7失败，8超时）
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6:
				showConnectionSuccess(6);
				break;
			case 7:
				showFailureAlert(7);
				break;
			case 8:
				showConnectionTimedOut(8);
				break;
			}
			// Runs after every message, not only the three result codes. stopPacketData does
			// nothing when isCalled is false.
			stopPacketData();
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CaldeRioUtils.setProtraitOrientationEnabled(this);
		setContentView(R.array.note_bmi_female_6_10);

		// Runs before initViews, which is possible because checkNetwork touches only dialogs, not
		// the input fields.
		if (!isNetworkConnecting && !sIsNetworkAlertVisible) {
			checkNetwork("ONCREATE");
		}

		initViews();
		setViewClickListeners();
		// Must follow initViews, because it writes to mSSIDInputField.
		initData();
		timerDelayForAPUpdate();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		// Registered here and unregistered in onDestroy. The two calls must stay paired, since
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		registerReceiver(broadcastReceiver, intentFilter);
		TitleView titleview=(TitleView)this.findViewById(com.tencent.ai.R.color.abc_primary_text_material_light);
		titleview.setRightText("帮助");
		titleview.setTitle("设置设备");
		titleview.setOnClickListener(new ITitleClick(){

			@Override
			public void onTitleClick(View v, int click) {
				// 1：左侧按钮，2：右侧按钮
				if(click==1){
					finish();
				}else if(click==2){
					// The right title button asks for confirmation and then calls
					// ControlManager.resetDevice. The negative listener is empty, so that choice
					// only closes the dialog.
					HyUtil.showAlertDialog(CaldeRioConfigActivity.this, "打开配置模式将删除之前对设备的配置,是否强制打开局域网内所有设备的配置模式？", true, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							ControlManager.resetDevice(CaldeRioConfigActivity.this);
							
						}
					}, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				}
				
			}});
		// The guide is shown on every create; showRemind is shown later, only after checkDevice
		// sees a joined device.
		mRemidView = new ConfigRemidView(this);
		mRemidView.showGuide();
	}

	/**
	 * Creates the wrapper lazily on first use and reuses that one instance for the rest of the
	 * activity's life.
	 */
	public CaldeRioWifiManager getWiFiManagerInstance() {
		if (mWifiManager == null)
			mWifiManager = new CaldeRioWifiManager(this);
		return mWifiManager;
	}

	/**
	 * Initializes the CurrentSSID that the device is connected to
	 */
	private void initData() {
		// The field is filled and locked only for a non-empty SSID. With no SSID it stays editable
		// so the user can type a network name.
		if (getWiFiManagerInstance().getCurrentSSID() != null
				&& getWiFiManagerInstance().getCurrentSSID().length() > 0) {
			mSSIDInputField.setText(getWiFiManagerInstance().getCurrentSSID());
			mSSIDInputField.setEnabled(false);
			mSSIDInputField.setFocusable(false);
			mSSIDInputField.setFocusableInTouchMode(false);
		}
	}

	/**
	 * Check current network status and alerts user if the device is not
	 * connected
	 * 
	 * @param source
	 *            - incoming source from where the network checkup was initiated
	 * @return true if Wi-Fi is connected
	 */
	private boolean checkNetwork(String source) {
		// Sets the alert flag before showDialog and returns false, which makes onClick abandon the
		// send.
		if (!getWiFiManagerInstance().isWifiConnected()) {

			sIsNetworkAlertVisible = true;
			mDialogManager = new CaldeRioDialogManager(this);
			showDialog(NO_NETWORK_DIALOG_ID);
			return false;
		}
		return true;
	}

	/**
	 * Initialize Views
	 */
	private void initViews() {

		mSendDataPackets_2 = (Button) findViewById(com.tencent.ai.R.color.color_common_normal);
		mSSIDInputField = (EditText) findViewById(com.tencent.ai.R.color.color_cfcfcf);
		mPasswordInputField = (EditText) findViewById(com.tencent.ai.R.color.color_chat_dialog_calcel);
		mShowPass = (CheckBox) findViewById(com.tencent.ai.R.color.color_chat_dialog_del);
		mShowPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked shows the password in plain text, unchecked masks it. The activity's own
				// onCheckedChanged is a separate listener.
				if (isChecked) {
					mPasswordInputField
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					mPasswordInputField
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());

				}
			}
		});
	}

	/**
	 * Set onClick Listeners for all views
	 */
	private void setViewClickListeners() {
		mSendDataPackets_2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.tencent.ai.R.color.color_common_normal:
			//如果正在配置
			if(isrunning){
				sdk.stopConfigure();
				isrunning=false;
			}else{//没有配置
				// 判断密码是否为空
				String password = mPasswordInputField.getText().toString().trim();
				// The password is trimmed before this check, so a password of only spaces is
				// rejected too.
				boolean isPassword = TextUtils.isEmpty(password);
					if (isPassword) {
					HyUtil.setError(mPasswordInputField, "填写好密码，确保密码正确");
					return;
				} else if (checkNetwork("bUTTON")) {
					// Dismisses a progress dialog left from an earlier attempt, if one exists.
					if(progressDialog!=null){
						progressDialog.cancel();
					}
					isrunning=true;
					try {
						sdk=new CaldeRioSDK(); 
						sdk.setTimeOut(10000);
						String ssid=mSSIDInputField.getText().toString().trim();
						
						// Both callbacks only log. isrunning is not reset here, so the button
						// stays in stop mode until it is tapped again.
						sdk.sendPacketData(ssid, password,"", this,new OnDeviceConfigure<Object>() {
							@Override
							public void onSuccess(String answer) {
								MLog.d("设备设置", "设备设置成功");
							}
							
							@Override
							public void onException(Exception e) {
								MLog.d("设备设置", "设备设置失败");
							}
						});
					} catch (Exception e) {
						// Any failure in creating or sending resets isrunning, so the next tap
						// starts a fresh attempt.
						e.printStackTrace();
						isrunning=false;
						HyUtil.showFailWaring(getApplication());
					}
				}
			}
		}
	}
	
	//检查设置设备状态
	private void checkDevice(){
		long homeid=new HomeTable(getApplication()).getHomeId();
		ControlManager.checkDevice(new IRequest<String>() {
			@Override
			public void onRespons(String msg) {
				// An empty reply counts as final failure, with no retry.
				if(TextUtils.isEmpty(msg)){
					set_succeed=false;
					progressDialog.cancel();
					HyUtil.showFailWaring(getApplication());
					if(firstConfig2 != null) stopPacketData2();
					return;
				}
				// A non-numeric reply makes Integer.valueOf throw inside this callback.
				int re=Integer.valueOf(msg);
				if(re>0){
					set_succeed=true;
					if(firstConfig2 != null) stopPacketData2();
					HomeTable table = new HomeTable(getApplication());
					DeviceSynModel dsm = new DeviceSynModel();
					dsm.downloadDevice(table.getHomeId(), new IRequest<String>() {
						@Override
						public void onRespons(String msg) {
							progressDialog.cancel();
							// The count returned by the download is stored as both the current and
							// the old device count.
							HyConfig.getInstance(getApplicationContext()).setDeviceCount(Integer.parseInt(msg));
							HyConfig.getInstance(getApplicationContext()).setOldDeviceCount(Integer.parseInt(msg));
						}
					});
					mRemidView.showRemind();
				}else{
					// Under the limit, the next poll is posted five seconds later on the same
					// handler, so the retry runs on the UI thread.
					if(check_count<35){
						handler.postDelayed(new Runnable() {
							public void run() {
								check_count++;
								checkDevice();
							}
						}, 5000);
					}else{
						set_succeed=false;
						progressDialog.cancel();
						HyUtil.showFailWaring(getApplication());
						if(firstConfig2 != null) stopPacketData2();
					}
				}
			}
		}, homeid);
	}

	/**
	 * 发送数据
	 * 
	 * @throws Exception
	 */
	private void sendPacketData() throws Exception {
		// Acts as a toggle: the first call builds and starts the transmitter, and the next call
		// stops it.
		if(!isCalled){//开始执行
			isCalled = true;
			try {
				firstConfig = getFirstTimeConfigInstance(this);
			} catch (Exception e){
			}
				firstConfig.transmitSettings();//开始配置
		}else{//停止执行
			if(firstConfig != null) stopPacketData();
		}
	}

	/**
	 * 配置完成后，关闭socket
	 */
	private void stopPacketData() {
		if(isCalled){
			try {
				// The flag is cleared before stopTransmitting, so a stop that throws still leaves
				// the state as not configuring, and it is not retried.
				isCalled = false;
				firstConfig.stopTransmitting();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 发送数据
	 * 
	 * @throws Exception
	 */
	private void sendPacketData2() throws Exception {
		if (!isCalled2) {
			isCalled2 = true;
			// Relabels the send button while the second transmitter runs.
			mSendDataPackets_2
					.setText(getResources().getString(com.tencent.ai.R.dimen.abc_action_bar_progress_bar_size));
			try {
				firstConfig2 = getFirstTimeConfigInstance2(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			firstConfig2.transmitSettings();
		} else {
			if (firstConfig2 != null) stopPacketData2();
		}
	}

	/**
	 * 配置完成后，关闭socket
	 */
	private void stopPacketData2() {
		if (isCalled2) {
			try {
				isCalled2 = false;
				firstConfig2.stopTransmitting();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 配置socket
	 * 
	 * @param ftc
	 * @return
	 * @throws Exception
	 */
	private FirstTimeConfig getFirstTimeConfigInstance(
			FirstTimeConfigListener ftc) throws Exception {
		String ssid = mSSIDInputField.getText().toString().trim();
		String password = mPasswordInputField.getText().toString().trim();
		// The name is "H", then the home id padded to six digits, then the user id from its eighth
		// character on. For example, home id 42 gives "H000042" plus that suffix. A user id
		// shorter than seven characters makes substring throw.
		String userName = "H"
				+ String.format("%06d",
						new HomeTable(getApplication()).getHomeId())
				+ HyUtil.getUserId().substring(7);
		// This tagged fragment travels as the last constructor argument, next to the gateway
		// address taken from the Wi-Fi wrapper.
		String msg = "<Username>" + userName
				+ "</Username><IP>203.0.113.10</IP><Port>9090</Port>";
		MLog.i("TAG", msg);
		return new FirstTimeConfig(ftc, password, null,
				getWiFiManagerInstance().getGatewayIpAddress(), ssid, msg);
	}

	/**
	 * Builds the same name and message as getFirstTimeConfigInstance but for FirstTimeConfig2.
	 * Keep the two in step.
	 */
	private FirstTimeConfig2 getFirstTimeConfigInstance2(
			FirstTimeConfigListener ftc) throws Exception {
		String ssid = mSSIDInputField.getText().toString().trim();
		String password = mPasswordInputField.getText().toString().trim();
		String userName = "H"
				+ String.format("%06d",
						new HomeTable(getApplication()).getHomeId())
				+ HyUtil.getUserId().substring(7);
		String msg = "<Username>" + userName
				+ "</Username><IP>203.0.113.10</IP><Port>9090</Port>";
		MLog.i("TAG", msg);
		return new FirstTimeConfig2(ftc, password, null,
				getWiFiManagerInstance().getGatewayIpAddress(), ssid, msg);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both branches end here, so nothing beyond the superclass handling happens.
		if (!CaldeRioUtils.isScreenXLarge(getApplicationContext()))
			return;
	}

	/**
	 * The three TextWatcher methods are empty.
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onFirstTimeConfigEvent(FtcEvent event, Exception ex) {
		// A null ex makes printStackTrace throw NullPointerException, which the empty catch
		// absorbs.
		try {
			ex.printStackTrace();
		} catch (Exception e) {
		}
		// Maps each result to the code handleMessage expects. Any other event value sends nothing.
		switch (event) {
		case FTC_SUCCESS:
			handler.sendEmptyMessage(6);
			break;
		case FTC_ERROR:
			handler.sendEmptyMessage(7);
			break;
		case FTC_TIMEOUT:
			handler.sendEmptyMessage(8);
			break;
		}

	}

	/**
	 * Show Connection Timed Out Dialog
	 * 
	 * @param alertID
	 */
	private void showConnectionTimedOut(int alertID) {
		// The three show methods are identical. The alertID alone tells the dialog manager which
		// dialog to show.
		if (mDialogManager == null) {
			mDialogManager = new CaldeRioDialogManager(this);
		}
		mDialogManager.showCustomAlertDialog(alertID);
	}

	/**
	 * Failure Alert Dialog
	 * 
	 * @param alertID
	 */
	private void showFailureAlert(int alertID) {
		if (mDialogManager == null) {
			mDialogManager = new CaldeRioDialogManager(this);
		}
		mDialogManager.showCustomAlertDialog(alertID);
	}

	/**
	 * Success Alert dialog
	 * 
	 * @param alertID
	 */
	private void showConnectionSuccess(int alertID) {
		if (mDialogManager == null) {
			mDialogManager = new CaldeRioDialogManager(this);
		}
		mDialogManager.showCustomAlertDialog(alertID);
	}

	/**
	 * Shows the no-network dialog if Wi-Fi is not connected
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Skips the check entirely while an alert is already visible.
		if (sIsNetworkAlertVisible == false) {
			if (!isNetworkConnecting && !getWiFiManagerInstance().isWifiConnected()) {
				showDialog(NO_NETWORK_DIALOG_ID);
			}
			sIsNetworkAlertVisible = false;
		}
	}

	protected void onStop() {
		super.onStop();

		// Stops both transmitters when the screen is hidden, so they do not keep broadcasting in
		// the background.
		if (isCalled) {
			stopPacketData();
		}
		
		if (isCalled2) { //取消配置模式
			stopPacketData2();
		}
	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * 监听 Wi-Fi 连接状态变化
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
				if (!intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED,
						false)) {
					if (sIsNetworkAlertVisible == false) {
						if (!getWiFiManagerInstance().isWifiConnected()) {
						}
					}
					// A lost supplicant connection blanks the SSID field. It is filled again on
					// the next CONNECTED broadcast.
					mSSIDInputField.setText("");
				}
			}
			if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				int mNetType = info.getType();
				NetworkInfo.DetailedState state = info.getDetailedState();
				// On CONNECTED, the SSID is reread from the system. The platform reports it in
				// quotes, which removeSSIDQuotes strips before the field is locked.
				if (state == NetworkInfo.DetailedState.CONNECTED) {
					isNetworkConnecting = true;
					WifiManager wifiManager = (WifiManager) context.getSystemService(
					Context.WIFI_SERVICE);
					WifiInfo wiFiinfo = wifiManager.getConnectionInfo();
					mSSIDInputField.setText(CaldeRioWifiManager
							.removeSSIDQuotes(wiFiinfo.getSSID()));
					mSSIDInputField.setEnabled(false);
					mSSIDInputField.setFocusable(false);
					mSSIDInputField.setFocusableInTouchMode(false);
					DhcpInfo dhp = wifiManager.getDhcpInfo();
					int gateway = dhp.gateway; // 网关
					String stringIp = String.format("%d.%d.%d.%d", gateway & 0xff,
							gateway >> 8 & 0xff, gateway >> 16 & 0xff, gateway >> 24 & 0xff);
							stringIp.toString();
				}
			}
		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only records the state; nothing in this class reads isKeyChecked.
		isKeyChecked = isChecked;
	}

	/**
	 * 
	 * Check the wifi periodically
	 */
	void timerDelayForAPUpdate() {
		// First runs after 1000 ms and then every 180000 ms, or three minutes. The task runs on
		// the timer's thread, so showDialog is posted to the UI thread. The timer is cancelled in
		// onDestroy.
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				CaldeRioConfigActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						if (!sIsNetworkAlertVisible
								&& !getWiFiManagerInstance().isWifiConnected())
							showDialog(NO_NETWORK_DIALOG_ID);
					}
				});
			}
		}, 1000, 180000);
	}

	@Override
	protected void onDestroy() {
		try{
		// HomeActivity is opened only when the screen was started with INCOMING_TAG set to
		// "newgroup" and a device joined. Exceptions are swallowed so the cleanup below still
		// runs.
		String str=getIntent().getStringExtra("INCOMING_TAG");
		if("newgroup".equals(str)){
			if(set_succeed){
				startActivity(new Intent(getApplication(), HomeActivity.class));
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		if (timer != null) timer.cancel();
		if (progressDialog != null) progressDialog.cancel();
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	private AlertDialog alert = null;

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		try { //如果对话框弹出，则先关闭，再弹出
			if (alert != null) {
				if (alert.isShowing()) alert.dismiss();
			}
		} catch (Exception e) {
		}

		// The alert is built and shown right here, not handed back to the framework. The later
		// setCancelable(false) overrides the earlier true, so only the OK button clears the flag.
		if (dialogId == NO_NETWORK_DIALOG_ID) {
			sIsNetworkAlertVisible = true;
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setCancelable(true)
					.setTitle(
							getResources().getString(
									com.tencent.ai.R.dimen.abc_action_bar_content_inset_with_nav))
					.setMessage(
							getResources().getString(
									com.tencent.ai.R.dimen.abc_action_bar_default_height_material))
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sIsNetworkAlertVisible = false;
						}
					});
			alert = adb.create();
			alert.show();
		}
		return super.onCreateDialog(dialogId);
	}
}
