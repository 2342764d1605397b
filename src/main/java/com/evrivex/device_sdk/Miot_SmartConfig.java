/*
 * Runs a device network-provisioning session, in which the SSID and password are broadcast in one
 * of three ways and the device is then driven through a multi-step handshake.
 * `setMiot_SmartConfig` starts broadcasting, resets the session state and starts `MyThread`, a
 * once-per-second loop that sends the current handshake step until a time limit runs out. Replies
 * come back through `Tools` into `handler` as messages 1001–1003; these update the flags and
 * `index` that `MyThread` reads, so the two share state. The session ends with message 1004
 * (failure) or 1005 (success), which calls `MiotSmartResult` and then `stopMiotSmartConfig`.
 */
package com.evrivex.device_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mediatek.elian.ElianNative;
import com.miot.android.smart.SmartConfigAndMulticase;
import com.miot.android.smart.SmartConfigAndSmartConfigMulticase;
import com.miot.android.socket.Tools;
import com.evrivex.device_sdk.entity.FirstData;
import com.evrivex.device_sdk.entity.Evrivex_NoFormatConsts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Miot_SmartConfig {

	/**
	 * This is a failure code that is not used in the code shown; a timeout is reported with
	 * whatever `failCode` holds at that moment.
	 */
	public final static int TIMEOUT = 1010;

	public static Miot_SmartConfig instance = null;

	/**
	 * The `Context` passed on the first call is kept, and later calls return that same object
	 * whatever context they pass.
	 */
	public static Miot_SmartConfig getInstance(Context context) {
		if (instance == null)
			instance = new Miot_SmartConfig(context);
		return instance;
	}

	private Context context = null;
	private int failCode = 0;
	private int type = 0;
	private MiotSmartResult miotSmartResult = null;
	/**
	 * This is the time limit in seconds, because `MyThread` adds one to its counter for each
	 * one-second sleep. A value of 0 passed to `setMiot_SmartConfig` keeps the previous limit.
	 */
	private int time = 180;

	private boolean isPlatform = false;
	private boolean isComplete = false;
	private boolean isCompleteFin = false;
	private int index = 0;
	private String mac = "";
	private boolean isRunning = true;

	private MyThread myThread = null;

	private SmartConfigAndMulticase smartConfigAndMulticase = null;
	private SmartConfigAndSmartConfigMulticase smart_4004_Config = null;

	private List<FirstData> configDatas = null;

	private String fcResult = "";
	private String lastResult = "";
	private String configAck = "";

	private ElianNative elian = null;

	private String platform = "";
	private Map<String, String> mapValue = null;

	private String uartdata = "";
	
	public Miot_SmartConfig(Context context) {
		super();
		this.context = context;
	}

	public void setMiotSmartResult(MiotSmartResult miotSmartResult) {
		this.miotSmartResult = miotSmartResult;

	}

	/**
	 * Types 1, 2 and 4 each start a different broadcaster, and any other type starts none, while
	 * the timer thread still runs. Any earlier thread is interrupted before `initData`, so two
	 * loops do not share one session.
	 */
	public void setMiot_SmartConfig(int type, String ssid, String password,
			int time) {
		this.type = type;
		if (time != 0)
			this.time = time;
		switch (type) {
		case 1:
			smartConfigAndMulticase = SmartConfigAndMulticase
					.getInstance(context);
			smartConfigAndMulticase.sendData(ssid, password);
			break;
		case 2:
			elian = new ElianNative();
			elian.InitSmartConnection("", 1, 0);
			elian.StartSmartConnection(ssid, password,"");
			break;
		case 4:
			smart_4004_Config = SmartConfigAndSmartConfigMulticase
					.getInstance(context);
			smart_4004_Config.sendData(ssid, password);
			break;
		default:
			break;
		}
		if (myThread != null)
			myThread.interrupt();
		initData();
		myThread = new MyThread();
		myThread.start();
	}
	
	/**
	 * Type 0 returns early and leaves any earlier `platform` string in place. For example, type 1
	 * with port "8080" gives "CodeName=fc_user_platform&service=1&dev_port=8080&". This value is
	 * read only when the next session is started.
	 */
	public void setPlatform(int type, String url, String port) {
		switch (type) {
		case 0:
			return;
		case 1:
			String port_1 = "dev_port=" + port + "&";
			platform = "CodeName=fc_user_platform&service=" + type + "&"
					+ port_1;
			break;
		case 2:
			String url_2 = "pf_url=" + url + "&";
			String port_2 = "pf_port=" + port + "&";
			platform = "CodeName=fc_user_platform&service=" + type + "&"
					+ url_2 + port_2;
			break;
		case 4:
			String url_4 = "pf_url=" + url + "&";
			String port_4 = "pf_port=" + port + "&";
			platform = "CodeName=fc_user_platform&service=" + type + "&"
					+ url_4 + port_4;
			break;
		default:
			break;
		}
	}
	
	/**
	 * An empty baud becomes 9600, which gives "CodeName=fc_uart&uart_info=0`9600`8`0`1`256`100&".
	 */
	public void setUart(String baud) {
		String name = "CodeName=fc_uart&uart_info=";
		String channel = "0";
		String mask = "8";
		String timeout = "0";
		String uart_data = "1";
		String frame_amount = "256";
		String frame_max_length = "100";
		if (baud.equals("")) {
			baud = "9600";
		}
		uartdata = name + channel+"`" + baud + "`" + mask + "`" + timeout + "`"
				+ uart_data + "`" + frame_amount + "`" + frame_max_length
				+ "&";
	}

	/**
	 * `failCode` is preset to 1011 with "mac is not find", so a timeout before any MAC arrives
	 * reports that cause.
	 */
	private void initData() {
		mapValue = null;
		Tools.initial(context, 2);
		Tools.smartConnectedHandler(handler);
		Tools.fcAllDataHandler(handler);
		Tools.fcCompleteHandler(handler);
		Tools.searchHandler(handler);
		initConfigData();
		fcResult = "";
		lastResult = "";
		configAck = "";
		mac = "";
		index = 0;
		isPlatform = false;
		isComplete = false;
		isCompleteFin = false;
		isRunning = true;
		failCode = 1011;
		configAck = "mac is not find";
	}

	/**
	 * The platform step is added with index "2" only when a platform is set, and the UART step
	 * then follows as "3"; without a platform, the UART step takes index "2".
	 */
	private void initConfigData() {
		configDatas = null;
		if (configDatas == null) {
			configDatas = Evrivex_NoFormatConsts.getInstance();
			if (platform.equals("")) {
				if (!uartdata.equals("")) {
					configDatas.add(Evrivex_NoFormatConsts.getDataMode("2",uartdata, "fc_uart_ack", "0"));
				}
			} else {
				configDatas.add(Evrivex_NoFormatConsts.getDataMode("2",platform, "fc_user_platform_ack", "0"));
				if (!uartdata.equals("")) {
					configDatas.add(Evrivex_NoFormatConsts.getDataMode("3",uartdata, "fc_uart_ack", "0"));
				}
			}
		}
	}

	public void stopMiotSmartConfig() {
		isRunning = false;
		if (smartConfigAndMulticase != null) {
			smartConfigAndMulticase.isStop();
			smartConfigAndMulticase = null;
		}
		if (smart_4004_Config != null) {
			smart_4004_Config.isStop();
			smart_4004_Config = null;
		}
		if (elian != null) {
			elian.StopSmartConnection();
		}
		if (myThread != null) {
			myThread.interrupt();
			myThread = null;
		}
		Tools.smartConnectedHandler(null);
		Tools.fcAllDataHandler(null);
		Tools.fcCompleteHandler(null);
		Tools.searchHandler(null);
	}

	/**
	 * This only stops the broadcasting; the thread and the handler registrations stay in place, so
	 * the handshake can carry on after the MAC is found.
	 */
	private void stopSmartConfig() {
		if (smartConfigAndMulticase != null) {
			smartConfigAndMulticase.isStop();
			smartConfigAndMulticase = null;
		}
		if (smart_4004_Config != null) {
			smart_4004_Config.isStop();
			smart_4004_Config = null;
		}
		if (elian != null) {
			elian.StopSmartConnection();
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The first reply to give a MAC fixes `mac`, and later maps only replace `mapValue`. A
			// valid MAC stops broadcasting and sets `isPlatform`, which lets `MyThread` start
			// sending steps.
			case 1001:
				try {
					@SuppressWarnings("unchecked")
					HashMap<String, String> map = (HashMap<String, String>) msg.obj;
					if (map != null) {
						mapValue = map;
						if (map.containsKey("mac")) {
							if (map.get("mac").toString() != null) {
								if (mac.equals("")) {
									mac = map.get("mac").toString();
									if (MacUtil.isMacAddress(mac)) {
										if (miotSmartResult != null)
											try {
												miotSmartResult
														.link_route(true);
											} catch (Exception e) {
												e.printStackTrace();
											}
										stopSmartConfig();
										isPlatform = true;
									} else {
										failCode = 1012;
										if (miotSmartResult != null)
											miotSmartResult.smart_fail(
													failCode, "mac is error");
										stopMiotSmartConfig();
										break;
									}
								}
							}
						} else {
							miotSmartResult.smart_fail(failCode,
									"mac is no");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1002:
				// This takes the value of the first key=value pair. For example,
				// "CodeName=fc_user_platform_ack&x=1" gives "fc_user_platform_ack".
				fcResult = msg.obj.toString().split("&")[0].split("=")[1]
						.toString();
				if (fcResult.equals("") || fcResult == null)
					break;
				FirstData firstData = configDatas.get(index);
				if (firstData == null)
					break;
				// A repeat of the last ack that was accepted is ignored, so one duplicated reply
				// cannot advance two steps. A matching ack on the final entry switches the loop to
				// sending `fc_complete`.
				if (!(fcResult.equals(lastResult) && !lastResult.equals("")))
					if (fcResult.equals(firstData.getContentAck_CodeName())) {
						if (index + 1 == configDatas.size()) {
							isPlatform = false;
							isComplete = true;
							break;
						}
						index++;
						failCode = 2;
						lastResult = fcResult;
						break;
					}
				break;
			// Any non-empty reply to `fc_complete` moves the loop on to its final
			// `fc_complete_fin` message.
			case 1003:
				if (msg.obj.toString().equals(""))
					;
				else {
					isComplete = false;
					isCompleteFin = true;
				}
				break;
			case 1004:
				if (miotSmartResult != null)
					try {
						miotSmartResult.smart_fail(failCode, configAck);
					} catch (Exception e) {
						e.printStackTrace();
					}
				stopMiotSmartConfig();
				break;
			case 1005:
				// The attribute map is delivered without its `CodeName` entry and before the MAC.
				// If no map was received, a map with one empty key and value is sent.
				if (miotSmartResult != null)
					try {
						if(mapValue == null){
							mapValue = new HashMap<String, String>();
							mapValue.put("", "");
						}
						mapValue.remove("CodeName");
						miotSmartResult.smart_success(mapValue);
						miotSmartResult.smart_success(mac);
					} catch (Exception e) {
						e.printStackTrace();
					}
				stopMiotSmartConfig();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Each tick (about one second) checks the timeout first, and then sends whichever of the three
	 * stage messages is active.
	 */
	class MyThread extends Thread {
		private int timer = 0;

		public void run() {
			try {
				while (isRunning) {
					if (timer >= time) {
						handler.sendEmptyMessage(1004);
						break;
					}
					if (isPlatform) {
						FirstData firstData = configDatas.get(index);
						if (firstData != null) {
							// A step is re-sent only when its stored index equals its position
							// plus one; for example, position 1 needs the index "2". Before
							// sending, `failCode` and `configAck` are set to 1013, so a timeout
							// reports the step that got no reply.
							if (firstData.getIndex().equals((index + 1) + "")) {
								failCode = 1013;
								configAck = firstData
										.getContentAck_CodeName()
										+ " no revice";
								String searchInfo = firstData.getContent()
										.replace("&amp", "&");
								Tools.SmartConnectedAck(searchInfo + "mac="
										+ mac);
							}
						}
					}
					if (isComplete) {
						isPlatform = false;
						String fin = "CodeName=fc_complete&mac=" + mac;
						Tools.SmartConnectedAck(fin);
						failCode = 1013;
						configAck = "fc_complete_ack no revice";
					}
					// After `fc_complete_fin` is sent once, the loop asks `handler` for success
					// (1005), which stops the session through `stopMiotSmartConfig`.
					if (isCompleteFin) {
						isComplete = false;
						String fin = "CodeName=fc_complete_fin&mac=" + mac;
						Tools.SmartConnectedAck(fin);
						handler.sendEmptyMessage(1005);
						isCompleteFin = false;
					}
					timer++;
					sleep(1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.run();
		}
	}
}
