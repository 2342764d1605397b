/*
 * Configures a Wi-Fi device over UDP and reports progress to onboardingManager. startOnboarding
 * builds a CRC-prefixed, XOR-masked payload with the phone's IP, listen port, SSID and password,
 * and sends it byte by byte as the destination addresses of empty multicast probes while
 * DeviceResponseListener waits for a reply. startNetworkSwitch instead joins the device's own
 * access point, sends the credentials to its gateway through GatewaySender, then NetworkSwitcher
 * rejoins the target network and broadcasts search packets. In both paths parseResponse turns a
 * type-1 reply into DeviceQrInfo, the reply is acknowledged repeatedly, and the info is reported
 * once no reply has come for arcTimeoutMs. Threads coordinate through shared flags: the outer
 * stopped flag, each runner's own stopped flag, responseHandled and lastResponseTime.
 */
package net.alnetro.linkus.sdk.onboarding;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceOnboarder {
	/**
	 * Destination port of every probe. sendProbe builds each packet with length 0, so only the
	 * group address carries data.
	 */
	private static int multicastPort = 4333;
	/**
	 * Delay for both timeout timers. When a timer fires, the listener receives null and stop()
	 * runs.
	 */
	private static int timeoutMs = 60000;
	
	static Logger logger = Logger.getLogger(DeviceOnboarder.class.getSimpleName());

	OnboardingManager onboardingManager = null;

	private WifiHelper wifiHelper;
	/**
	 * Busy-wait gap between probes in sendActivateData. MagicSendThread overwrites it with 1000 /
	 * payload length, so a 22-byte payload gives 45 ms.
	 */
	private int sendIntervalMs = 5;
	/**
	 * Created on demand by sendProbe. stopSockets closes it and sets it to null, so a later
	 * sendProbe would create a new one.
	 */
	private MulticastSocket multicastSocket;
	
	/**
	 * Dotted IPv4 address of the phone. It stays null when getConnectionInfo returns null.
	 */
	private String localIp;
	private byte[] magicPayload;
	private Timer timeoutTimer;

	private DeviceResponseListener responseListener;
	private Thread listenerThread;
	/**
	 * Header group whose last octet is the payload length. It is used at byte indices that are
	 * multiples of 6; otherHostFormat is used at the other multiples of 3.
	 */
	private static String sixStepHostFormat = "238.55.33.%s";
	private static String otherHostFormat = "238.55.44.%s";
	
	/**
	 * Data group: the third octet is the byte index and the fourth is the byte value. It only
	 * forms a valid IPv4 literal for indices up to 255.
	 */
	private static String indexedHostFormat = "238.33.%s.%s";
	/**
	 * Port bound by DeviceResponseListener. bindSocket raises it when the port is busy, and
	 * MagicSendThread writes the resulting value into the payload.
	 */
	private int listenPort = 42000;
	private GatewaySender gatewaySender;
	private Thread senderThread;
	/**
	 * Device port for broadcast search packets and for the credential packet sent to the gateway.
	 */
	private int searchPort = 41200;
	
	private Timer switchTimer;
	private Thread networkThread;
	/**
	 * Time of the latest matched reply. The receivers write it, and the timeout checkers compare
	 * it against arcTimeoutMs.
	 */
	long lastResponseTime;
	/**
	 * Last six hex characters of the expected device MAC. In parseResponse a null or empty value
	 * accepts any device.
	 */
	private String targetMac;
	private Context context = null;
	/**
	 * Socket for the network-switch path. It is opened in startNetworkSwitch and closed and nulled
	 * by stop() or by the switch timeout thread.
	 */
	DatagramSocket udpSocket;
	/**
	 * Port of udpSocket that is advertised to the device inside ipport. NetworkSwitcher.bindSocket
	 * retries upward from it.
	 */
	private int localUdpPort;
	private NetworkSwitcher networkSwitcher;
	
	public DeviceOnboarder(OnboardingManager onboardingManager) {
		this.onboardingManager = onboardingManager;
	}

	/**
	 * Starts the listener before the send thread so that listenPort is final when the payload is
	 * built. It then reports step 1 and arms the 60-second failure timer.
	 */
	protected void startOnboarding(Context context, String ssid, String password, String bssid, String targetMac) {
		this.context = context;
		// Cleared so that sendProbe and sendActivateData run again after an earlier stop.
		stopped = false;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wInfo = wifiManager.getConnectionInfo();
		if (wInfo != null) {
			int ip = wInfo.getIpAddress();	
			localIp = formatIpAddress(ip);
		}
		
		// start listener
		this.targetMac = targetMac;
		// The constructor binds the socket and may increment listenPort. This must happen before
		// MagicSendThread reads listenPort in run().
		responseListener = new DeviceResponseListener(wifiManager);
		listenerThread = new Thread(responseListener);
		listenerThread.start();
		
		// targetMac is passed as the ipPort argument, so the MAC text is appended after bssid in
		// the checksummed buffer.
		MagicSendThread magicSendThread = new MagicSendThread(ssid, password, bssid, targetMac);
		magicSendThread.start();
		onboardingManager.notifyOnBoardingListener(1);
		
		// schedule a 60s timeout task
		timeoutTimer = new Timer();
		final DeviceOnboarder self = this;
		// stopSockets cancels this timer when the first matched reply arrives, so the null failure
		// callback only fires if no reply comes within timeoutMs.
		timeoutTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				onboardingManager.notifyOnBoardingListener(null);
				self.stop();
			}
		}, timeoutMs);
	}
	
	protected static String formatIpAddress(long ip) {
		return String.format("%d.%d.%d.%d",
				ip & 0xff, 
				(ip >> 8) & 0xff,
				(ip >> 16) & 0xff, 
				(ip >> 24) & 0xff);
	}

	/**
	 * Tears down every runner that exists. Each step is null-checked because either path may not
	 * have started. Closing the sockets unblocks pending receive() calls, which then end their
	 * loops through the catch blocks.
	 */
	protected void stop() {
		try {
			// Runs on a separate thread, so the outer flag, multicastSocket and the timers are
			// cleared after stop() returns.
			stopSockets();
			if (responseListener != null) {
				responseListener.stopped = true;
				DatagramSocket listenerSocket = responseListener.socket;
				if (listenerSocket != null) {
					listenerSocket.close();
				}
				if (responseListener.multicastLock.isHeld()) {
					responseListener.multicastLock.release();
				}
			}
			if (gatewaySender != null) {
				gatewaySender.stopped = true;
				DatagramSocket senderSocket = gatewaySender.socket;
				if (senderSocket != null) {
					senderSocket.close();
				}
			}
			if (networkSwitcher != null) {
				networkSwitcher.stopped = true;
				if (networkSwitcher.multicastLock.isHeld()) {
					networkSwitcher.multicastLock.release();
				}
			}
			if (udpSocket != null) {
				udpSocket.close();
				udpSocket = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Outer stop flag read by sendProbe, sendActivateData and ReceiverStopWatcher. It becomes true
	 * both on cancel and when the 20 send passes finish, and either case starts the broadcast
	 * search.
	 */
	boolean stopped = false;
	/**
	 * Builds the payload and then sends it on this same thread.
	 */
	private final class MagicSendThread extends Thread {
		private String ssid = null;
		private String password = null;
		private String bssid = null;
		private String ipPort = null;

		public MagicSendThread(String ssid, String password, String bssid,
				String ipPort) {
			super();
			this.ssid = ssid;
			this.password = password;
			this.bssid = bssid;
			this.ipPort = ipPort;
		}
		
		@Override
		public void run() {
			super.run();
			
			ByteArrayOutputStream sPkg = new ByteArrayOutputStream();
			try {
				ByteArrayOutputStream tmp = new ByteArrayOutputStream();
				ByteArrayOutputStream tmp2 = new ByteArrayOutputStream();
				
				// magic数据 包含手机IP PORT 其他(ssid/password/bssid/ip/port)
				byte[] hostIp = new byte[4];
				// When localIp is null, hostIp stays four zero bytes. It is left out of tmp but is
				// still written into tmp2 below.
				if (localIp != null) {
					String[] ips = localIp.split("\\.");
					for (int i = 0; i < 4; i++) {
						hostIp[i] = (byte) Integer.parseInt(ips[i]);
					}
					tmp.write(hostIp);
				}

				// originating port, high byte first
				byte[] hostPort = { (byte) (listenPort >>> 8), (byte) listenPort };
				tmp.write(hostPort);
				
				// flag - bit 0x80 for ssid
				byte b = 0;
				if (ssid != null) {
					// Flag byte: the SSID byte length ORed with 0x80, so "my-net" (6 bytes) gives
					// 0x86. The flag is 0 when there is no SSID.
					b = (byte) (ssid.getBytes("UTF8").length | 0x80);
				}

				tmp.write(b);
				// ssid, bssid and ipport are optional
				if (ssid != null) {
					tmp.write(ssid.getBytes("UTF8"));
				}
				// password has no null check. A NullPointerException here is not caught by the
				// IOException handler and ends the thread before anything is sent.
				tmp.write(password.getBytes("UTF8"));
				if (bssid != null) {
					tmp.write(bssid.getBytes("UTF8"));
				}
				if (ipPort != null) {
					tmp.write(ipPort.getBytes("UTF8"));
				}

				String crcStr = "";
				for (int i = 0; i < tmp.toByteArray().length; i++) {
					crcStr += (Integer.toHexString(tmp.toByteArray()[i] & 0xFF) + "  ");
				}
				logger.debug("crc--" + crcStr);

				// crc
				CRC32 crc = new CRC32();
				crc.update(tmp.toByteArray());
				long crcValue = crc.getValue();
				byte[] crc0 = new byte[4];
				crc0[0] = (byte) ((crcValue >>> 24) & 0xFF);
				crc0[1] = (byte) ((crcValue >>> 16) & 0xFF);
				crc0[2] = (byte) ((crcValue >>> 8) & 0xFF);
				crc0[3] = (byte) ((crcValue >>> 0) & 0xFF);

				// Sent layout: 4 CRC bytes, 4 IP bytes, 2 port bytes, the flag, the SSID and the
				// password. SSID "net" with password "abc12345" gives 4+4+2+1+3+8 = 22 bytes.
				tmp2.write(crc0);

				tmp2.write(hostIp);
				tmp2.write(hostPort);
				tmp2.write(b);
				if (ssid != null) {
					tmp2.write(ssid.getBytes("UTF8"));
				}
				tmp2.write(password.getBytes("UTF8"));
				
				// xor
				String aStr = "";
				int len = tmp2.toByteArray().length;
				// len is at least 11 because hostIp is always written, so the divisor is never
				// zero and the interval is at most 90 ms.
				sendIntervalMs = 1000 / len;
				for (int i = 0; i < len; i++) {
					// Each sent byte is XORed with 0x55; for example, 0x00 goes out as 0x55.
					byte b2 = (byte) (tmp2.toByteArray()[i] ^ 0x55);
					sPkg.write(b2);
					aStr += (Integer.toHexString(b2 & 0xFF) + "  ");
				}
				logger.debug(aStr);
			} catch (IOException e) {
				logger.debug(e);
			}
			// On an IOException, whatever bytes were written so far become the payload.
			magicPayload = sPkg.toByteArray();
			sendActivateData();
		}
	}

	private void sendActivateData() {
		int size = magicPayload.length;
		long lastTime = System.currentTimeMillis();
		for (int j = 0; j < 20; j++) {
			if (stopped) {
				break;
			}
			for (int i = 0; i < size; i++) {
				if (stopped) {
					break;
				}
				// busy-wait for the send interval
				long thisTime = System.currentTimeMillis();
				// Spins without sleeping until sendIntervalMs milliseconds have passed since
				// lastTime.
				while (thisTime - lastTime < sendIntervalMs) {
					thisTime = System.currentTimeMillis();
				}
				if (i % 3 == 0) {
					int length = magicPayload.length;
					// Index 0 and 6 use sixStepHostFormat; index 3 and 9 use otherHostFormat.
					int index = i % 6 == 0 ? 0 : 1;
					String target = String.format(index == 0 ? sixStepHostFormat : otherHostFormat, length);
					logger.info(String.format("sendDeviceActivateMagic, index=%s, host=%s, length=%s", i, target, length));
					sendProbe(target);
					// Waits one more interval after the header probe and records that moment in
					// lastTime before the data probe is sent.
					do {
						lastTime = System.currentTimeMillis();
					} while (lastTime - thisTime < sendIntervalMs);
				} else {
					lastTime = thisTime;
				}
				// Masking turns a negative byte into an octet in the 0–255 range; for example,
				// (byte) 0xC8 becomes 200.
				short value = (short) (magicPayload[i] & 0xFF);
				String target = String.format(indexedHostFormat, i, value);
				logger.info(String.format("sendDeviceActivateData, index=%d, data[%d]=%s, host=%s", i, i, magicPayload[i], target));
				sendProbe(target);
			}
		}
		// Marks sending as finished. ReceiverStopWatcher sees this and starts the broadcast
		// search.
		stopped = true;
	}

	/**
	 * Called on the first matched reply and from stop(). Cancelling both timers here keeps the
	 * 60-second failure callback from following a success.
	 */
	void stopSockets() {
		logger.debug("-----stopDeviceActivate-----stopUDPSocket");
		new Thread() {
			@Override
			public void run() {
				if (!stopped) {
					stopped = true;
				}
				if (multicastSocket != null && !multicastSocket.isClosed()) {
					multicastSocket.close();
				}
				multicastSocket = null;

				if (timeoutTimer != null) {
					timeoutTimer.cancel();
					timeoutTimer = null;
				}
				if (switchTimer != null) {
					switchTimer.cancel();
					switchTimer = null;
				}
			}
		}.start();
	}

	/**
	 * Creates the socket on first use; if creation fails, the error is logged and nothing is sent.
	 * The host strings are IP literals, so getByName needs no DNS lookup.
	 */
	private void sendProbe(String host) {
		if (stopped) {
			return;
		}

		try {
			if (multicastSocket == null) {
				try {
					multicastSocket = new MulticastSocket();
				} catch (IOException e) {
					logger.debug(e);
				}
			}

			InetAddress group = InetAddress.getByName(host);
			byte[] probeBytes = "p".getBytes();
			DatagramPacket dp = new DatagramPacket(probeBytes, 0, group, multicastPort);
			if (multicastSocket != null) {
				multicastSocket.send(dp);
			}
		} catch (IOException e) {
			logger.debug(e);
		}
	}

	/**
	 * jid and devicetype are required, and a missing one throws. devid, devpass and mac share one
	 * inner catch, so a missing field leaves it and the fields after it unset. The MAC
	 * "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF" and then "DDEEFF".
	 */
	private static DeviceQrInfo parseDeviceQrInfo(String jsonString) throws JSONException {
		try {
			DeviceQrInfo qrInfo = new DeviceQrInfo();
			JSONObject json = new JSONObject(jsonString);
			qrInfo.LID = json.getString("jid");
			qrInfo.devicetype = json.getInt("devicetype");
			try {
				qrInfo.deviceid = json.getString("devid");

				qrInfo.password = json.getString("devpass");

				qrInfo.mac = json.getString("mac");
				
				if (qrInfo.mac != null) {
					qrInfo.mac = qrInfo.mac.replaceAll(":", "");
					int length = qrInfo.mac.length();
					if (length > 6) {
						qrInfo.mac = qrInfo.mac.substring(length - 6, length);
					}
				}
			} catch (JSONException e) {
			}
			return qrInfo;
		} catch (JSONException e) {
			throw e;
		}
	}
	
	/**
	 * Quiet period after the last matched reply before the DeviceQrInfo is reported.
	 */
	int arcTimeoutMs = 3000;
	/**
	 * On the first matched reply it stops probing and starts ArcRepeater and
	 * ReceiveTimeoutChecker. Later matches only refresh lastResponseTime, which keeps the checker
	 * waiting.
	 */
	final class DeviceResponseListener implements Runnable {
		/**
		 * Set by stop() and by ReceiveTimeoutChecker. ArcRepeater and ReceiverStopWatcher also
		 * read it.
		 */
		public Boolean stopped = false;
		WifiManager.MulticastLock multicastLock;
		DatagramSocket socket;
		/**
		 * Set on a matched reply and ends the sendSearch loop.
		 */
		Boolean responseReceived = false;
		
		public DeviceResponseListener(WifiManager manager) {
			multicastLock = manager.createMulticastLock("UDPwifi");
			// Not reference counted, so the acquire() on every loop pass is undone by a single
			// release().
			multicastLock.setReferenceCounted(false);
			// 初始化responseHandled
			responseHandled = true;
			// Binds now so that MagicSendThread reads the final listenPort.
			socket = bindSocket(listenPort);	
		}

		@Override
		public void run() {
			byte[] message = new byte[256];
			// The watcher runs sendSearch on its own thread once the outer stopped flag turns
			// true.
			Thread watcher = new Thread(new ReceiverStopWatcher(this));
			watcher.start();
			logger.debug("socket--" + socket.getLocalAddress().getHostAddress()  +  "--ip--" + localIp + "--port:" + socket.getLocalPort());
			// The packet is reused for every receive. Each receive updates its length, which is
			// why parseResponse reads up to getLength().
			DatagramPacket datagramPacket = new DatagramPacket(message, message.length);
			try {
				while (!stopped) {
					logger.debug("准备接收");
					multicastLock.acquire();
					// Blocks until a datagram arrives. Closing the socket from stop() or the
					// checker throws here, and the catch ends the loop.
					socket.receive(datagramPacket);
					
					DeviceQrInfo info = parseResponse(datagramPacket);
					if (info != null) {
						responseReceived = true;
						
						// Ack payload sent both unicast to the sender and as a broadcast to the
						// sender's port.
						byte[] arcPayload = { 0x02, 0x01, 0x0 };
						final DatagramPacket arcPacket = new DatagramPacket(arcPayload, arcPayload.length,
								datagramPacket.getAddress(), datagramPacket.getPort());
						final DatagramPacket broadcastPacket = new DatagramPacket(arcPayload, arcPayload.length,
								InetAddress.getByName("255.255.255.255"), datagramPacket.getPort());
						
						// 第一次接收到的时候的时间，作为最后的接收时间
						lastResponseTime = System.currentTimeMillis();
						logger.debug("last_arc_time : " + lastResponseTime);
						
						// 不同的执行两次onReceive()方法
						if (responseHandled) {
							// 结束UDPSocket
							stopSockets();
							// Cleared so that later replies refresh the time without starting more
							// ack and timeout threads.
							responseHandled = false;

							// response ack repeatedly, until we give up
							Thread arcRepeater = new Thread(new ArcRepeater(this, arcPacket, broadcastPacket));
							arcRepeater.start();

							// 当3s之后, 没有再接收到包时则退出循环
							Thread timeoutChecker = new Thread(new ReceiveTimeoutChecker(this, info));
							timeoutChecker.start();
						}
					}
				}
			} catch (Exception e) {
				logger.debug(e);
			}
		}

		/**
		 * On any bind failure it increments listenPort and recurses: if 42000 is busy it tries
		 * 42001, and so on.
		 */
		private DatagramSocket bindSocket(int port) {
			DatagramSocket socket;
			try {
				socket = new DatagramSocket(port);
				logger.debug("port" + port);
			} catch (Exception e) {
				listenPort = listenPort + 1;
				socket = bindSocket(listenPort);
			}
			try {
				socket.setBroadcast(true);
			} catch (SocketException e) {
				e.printStackTrace();
			}
			return socket;
		}

		/**
		 * Reports step 2 and broadcasts {5,1,0} to searchPort once a second. It stops when the
		 * listener stops or a matched reply sets responseReceived. Replies come back to
		 * listenPort, where run() is receiving.
		 */
		public void sendSearch() {
			onboardingManager.notifyOnBoardingListener(2);
			logger.debug("UDP发送数据:" + "search");
			byte[] payload = { 0x05, 0x01, 0x00 };
			InetAddress ia = null;
			try {
				ia = InetAddress.getByName("255.255.255.255");
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			DatagramPacket dp = new DatagramPacket(payload, payload.length, ia, searchPort);
			try {
				int count = 0;
				while (!stopped) {
					if (responseReceived) {
						break;
					}
					socket.send(dp);
					logger.debug("发送search，第" + count + "次");
					count++;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
		
	/**
	 * Resends both ack packets until the listener stops. nextInt(101)+100 spaces them 100 to 200
	 * ms apart.
	 */
	final class ArcRepeater implements Runnable {
		private final DatagramPacket arcPacket;
		private final DatagramPacket broadcastPacket;
		private DeviceResponseListener listener;
		
		ArcRepeater(DeviceResponseListener listener, DatagramPacket arcPacket, DatagramPacket broadcastPacket) {
			this.listener = listener;
			this.arcPacket = arcPacket;
			this.broadcastPacket = broadcastPacket;
		}
		
		@Override
		public void run() {
			int count = 0;
			while (!listener.stopped) {
				try {

					// 发送确认是以单播的形式直接发送到给设备返回
					logger.debug("send arc--" + count);
					count++;
					if (listener.socket != null) {
						listener.socket.send(arcPacket);
						// 以广播的形式在进行发送一次
						listener.socket.send(broadcastPacket);
						Thread.sleep(new Random().nextInt(101) + 100);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Polls once a second. With the last reply at t=10000 ms, the checks at 11000 and 12000 wait,
	 * and the check at 13000 commits. The info reported is the one from the first matched reply,
	 * passed in at construction.
	 */
	final class ReceiveTimeoutChecker implements Runnable {
		private final DeviceQrInfo info;
		private DeviceResponseListener listener;
		
		ReceiveTimeoutChecker(DeviceResponseListener listener, DeviceQrInfo info) {
			this.listener = listener;
			this.info = info;
		}

		@Override
		public void run() {
			while (!listener.stopped) {
				long curTime = System.currentTimeMillis();
				if(curTime - lastResponseTime >= arcTimeoutMs){
					// stopped is set before the socket is nulled, so ArcRepeater leaves its loop
					// rather than sending on a closed socket.
					listener.stopped = true;
					listener.multicastLock.release();
					listener.socket.close();
					listener.socket = null;
					logger.debug("close  datagramSocket: " + curTime);
					// commit qr info
					onboardingManager.notifyOnBoardingListener(info);
					logger.debug("on boarding : " + info.LID);
				} else{
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
	}
	
	/**
	 * Only datagrams whose first byte is 1 are considered. Bytes from index 2 up to getLength()
	 * are Base64 text that decodes to the JSON read by parseDeviceQrInfo. A reply is rejected
	 * unless targetMac is empty or matches the reply's MAC, ignoring case.
	 */
	private DeviceQrInfo parseResponse(DatagramPacket pkt) {
		logger.debug("接收到包");
		byte[] packetData = pkt.getData();
		if (packetData.length == 0) {
			return null;
		}
		if (packetData[0] == 1) {
			logger.debug("接收到数据" + pkt.getAddress() + pkt.getSocketAddress());
			short j = 2;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			for (int i = j; i < pkt.getLength(); i++) {
				bos.write(packetData[i]);
			}
			String rec = new String(bos.toByteArray()).trim();
			logger.debug("接收:" + rec);

			String rString = new String(Base64.decode(rec, Base64.NO_WRAP));
			logger.debug(rString);
			DeviceQrInfo qrInfo = null;
			try {
				qrInfo = parseDeviceQrInfo(rString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (qrInfo == null) {
				return null;
			}
			Boolean result = false;
			
			// A null or empty targetMac accepts any replying device.
			if (targetMac == null || targetMac.length() == 0) {
				result = true;
			} else if (qrInfo.mac != null && qrInfo.mac.length() > 0
					&& targetMac.equalsIgnoreCase(qrInfo.mac)) {
				result = true;
			}
			if (!result) {
				return null;
			}
			logger.debug("on boarding : " + qrInfo.LID);
			return qrInfo;
		}
		return null;
	}
	
	/**
	 * Sends the credential message to the gateway of the device's access point, then listens on
	 * the same socket. A type-2 reply, or a type-1 reply whose MAC matches targetMac, reports step
	 * 4 and starts NetworkSwitcher.
	 */
	private final class GatewaySender implements Runnable {
        public Boolean stopped = false;
        private DatagramSocket socket;
        private String message;
        private String gatewayIp;
        private InetAddress gatewayAddress = null;

        public GatewaySender(WifiManager manager, String message) {
        	// DhcpInfo packs the gateway address in the same byte order that formatIpAddress
        	// expects.
        	gatewayIp = formatIpAddress(manager.getDhcpInfo().gateway);
        	logger.debug("gateway is " + gatewayIp);
        	socket = createSocket();
        	this.message = message;
        	logger.debug("message: " + message);
        	try {
				gatewayAddress = InetAddress.getByName(gatewayIp);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
        }

        @Override
        public void run() {
        	if (message != null) {
        		logger.debug("UDP发送数据:" + message + "gateway:" + gatewayIp);
        		byte[] sendMsgBytes = message.getBytes();
        		byte[] messageBytes = Base64.encode(sendMsgBytes, Base64.NO_WRAP);
                int payloadLength = messageBytes.length;
                // Packet layout is type 3, a one-byte length, then Base64 text. A 100-byte message
                // becomes 136 characters, stored as the byte 0x88.
                byte[] payload = new byte[payloadLength + 2];

                payload[0] = 3;
                payload[1] = (byte) payloadLength;
                for (int i = 2; i < payload.length; i++) {
                    payload[i] = messageBytes[i - 2];
                }

                DatagramPacket dp = new DatagramPacket(payload, payload.length, gatewayAddress, searchPort);
                try {
                	// resend before received response
                	int count = 5;
                	do {
                		socket.send(dp);
                		count--;
                		try {
                			Thread.sleep(10);
                		} catch (InterruptedException e) {
                			e.printStackTrace();
                		}
                	} while (count > 0 && !stopped);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        	receiveLoop();
        }

        /**
         * Binds an ephemeral port and returns null if that fails.
         */
        private static DatagramSocket createSocket() {
            DatagramSocket socket = null;
            try {
                socket = new DatagramSocket();
            } catch (Exception e) {
            }

            return socket;
        }

        /**
         * Receives on the socket that sent the credentials, so the device can reply to the source
         * port.
         */
        private void receiveLoop() {
        	byte[] message = new byte[256];
			logger.debug("socket--" + socket.getLocalAddress().getHostAddress() + "--port:" + socket.getLocalPort());
			DatagramPacket datagramPacket = new DatagramPacket(message, message.length);
			try {
				while (!stopped) {
					logger.debug("准备接收");
					socket.receive(datagramPacket);

					byte[] d = datagramPacket.getData();
					if (d.length > 0) {
						if (d[0] == 2) {
							logger.debug("设备成功接收, 回复信息中不带设备信息");
							stopped = true;
							socket.close();
							socket = null;
							onboardingManager.notifyOnBoardingListener(4);
							// networkSwitcher is assigned in startNetworkSwitch right after the
							// sender thread starts. The Thread built here uses whatever that field
							// holds at this moment.
							networkThread = new Thread(networkSwitcher);
							networkThread.start();
						} else if (d[0] == 1) {
							logger.debug("设备成功接收, 并收到回复的设备信息");
	
							short j = 2;
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							for (int i = j; i < datagramPacket.getLength(); i++) {
								bos.write(d[i]);
							}
							String rec = new String(bos.toByteArray()).trim();
							logger.debug("接收:" + rec);

							String rString = new String(Base64.decode(rec, Base64.NO_WRAP));
							logger.debug(rString);
							DeviceQrInfo qrInfo = parseDeviceQrInfo(rString);
							// Here the reply MAC must equal targetMac; unlike parseResponse, an
							// empty targetMac matches nothing.
							if (qrInfo!=null && qrInfo.mac!=null && qrInfo.mac.equalsIgnoreCase(targetMac)) {
								stopped = true;
								socket.close();
								socket = null;
								onboardingManager.notifyOnBoardingListener(4);
								networkThread = new Thread(networkSwitcher);
								networkThread.start();
							}
						}
					}
					logger.debug(datagramPacket.getAddress().getHostAddress().toString());
				}
			} catch (Exception e) {
				logger.debug(e);
			}

        }
    }

	/**
	 * After the device acknowledges, this rejoins the target network, starts
	 * SwitchedNetworkReceiver on udpSocket, and broadcasts search packets until a reply arrives.
	 * It reuses the port that was sent to the device in ipport.
	 */
	final class NetworkSwitcher implements Runnable {
		public Boolean stopped = false;
		private String ssid;
		private String password;
		WifiManager.MulticastLock multicastLock;
		Boolean responseReceived = false;

		public NetworkSwitcher(WifiManager manager, String ssid, String password) {
			multicastLock = manager.createMulticastLock("UDPwifi");
			multicastLock.setReferenceCounted(false);
			this.ssid = ssid;
			this.password = password;
		}

		@Override
		public void run() {
			// udpSocket is null after stop(). Rebinding localUdpPort keeps the advertised port
			// when it is still free.
			if (udpSocket == null) {
				udpSocket = bindSocket(localUdpPort);
			}
			// Blocks for up to 11 connection attempts.
			Boolean result = connectWifi(context, ssid, password);
			if (result) {
				logger.debug("切换网络成功：--" + ssid);

				SwitchedNetworkReceiver snReceiver = new SwitchedNetworkReceiver(this);
				Thread snThread = new Thread(snReceiver);
				snThread.start();

				// Flags are reset so that the first reply on the new network starts the ack and
				// timeout threads.
				responseReceived = false;
				// 初始化responseHandled
				responseHandled = true;
				sendSearch();
			}
		}

		/**
		 * Same as DeviceResponseListener.bindSocket, but it increments localUdpPort.
		 */
		private DatagramSocket bindSocket(int port) {
			DatagramSocket socket;
			try {
				socket = new DatagramSocket(port);
				logger.debug("port" + port);
			} catch (Exception e) {
				localUdpPort = localUdpPort + 1;
				socket = bindSocket(localUdpPort);
			}
			try {
				socket.setBroadcast(true);
			} catch (SocketException e) {
				e.printStackTrace();
			}
			return socket;
		}

		/**
		 * Reports step 5, then repeats the search loop over udpSocket until switcher.stopped or
		 * responseReceived.
		 */
		private void sendSearch() {
			onboardingManager.notifyOnBoardingListener(5);
			logger.debug("UDP发送数据:" + "search");
			byte[] payload = { 0x05, 0x01, 0x00 };
			InetAddress ia = null;
			try {
				ia = InetAddress.getByName("255.255.255.255");
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			DatagramPacket dp = new DatagramPacket(payload, payload.length, ia, searchPort);
			try {
				int count = 0;
				while (!stopped) {
					if (responseReceived) {
						break;
					}
					udpSocket.send(dp);
					logger.debug("发送search，第" + count + "次");
					count++;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Mirrors DeviceResponseListener.run on udpSocket. Its inline ack and timeout threads are both
	 * driven by switcher.stopped.
	 */
	final class SwitchedNetworkReceiver implements Runnable {
		final NetworkSwitcher switcher;
		
		SwitchedNetworkReceiver(NetworkSwitcher switcher) {
			this.switcher = switcher;
		}
		
		@Override
		public void run() {
			byte[] message = new byte[256];
			logger.debug("socket--" + udpSocket.getLocalAddress().getHostAddress() + "--port:" + udpSocket.getLocalPort());
			DatagramPacket datagramPacket = new DatagramPacket(message, message.length);
			try {
				while (!switcher.stopped) {
					logger.debug("准备接收");
					switcher.multicastLock.acquire();
					udpSocket.receive(datagramPacket);
					
					final DeviceQrInfo info = parseResponse(datagramPacket);
					if (info != null) {
						switcher.responseReceived = true;
						
						byte[] arcPayload = { 0x02, 0x01, 0x0 };
						final DatagramPacket arcPacket = new DatagramPacket(arcPayload, arcPayload.length,
								datagramPacket.getAddress(), datagramPacket.getPort());
						final DatagramPacket broadcastPacket = new DatagramPacket(arcPayload, arcPayload.length,
								InetAddress.getByName("255.255.255.255"), datagramPacket.getPort());
						
						// 第一次接收到的时候的时间，作为最后的接收时间
						lastResponseTime = System.currentTimeMillis();
						logger.debug("last_arc_time : " + lastResponseTime);
						
						// 不同的执行两次onReceive()方法
						if (responseHandled) {
							// 结束UDPSocket
							stopSockets();
							responseHandled = false;

							// response ack repeatedly, until we give up
							new Thread(new Runnable() {
								@Override
								public void run() {
									int count = 0;
									while (!switcher.stopped) {
										try {

											// 发送确认是以单播的形式直接发送到给设备返回
											logger.debug("send arc--" + count);
											count++;
											if (udpSocket != null) {
												udpSocket.send(arcPacket);
												// 以广播的形式在进行发送一次
												udpSocket.send(broadcastPacket);
												Thread.sleep(new Random().nextInt(101) + 100);
											}
										} catch (IOException e) {
											e.printStackTrace();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							}).start();

							// 当3s之后, 没有再接收到包时则退出循环
							new Thread(new Runnable() {
								@Override
								public void run() {
									while (!switcher.stopped){
										long curTime = System.currentTimeMillis();
										// Uses the same 3-second quiet rule as
										// ReceiveTimeoutChecker, but it closes udpSocket and stops
										// the switcher.
										if (curTime - lastResponseTime >= arcTimeoutMs) {
											switcher.stopped = true;
											switcher.multicastLock.release();
											udpSocket.close();
											udpSocket = null;
											logger.debug("close  datagramSocket: " + curTime);
											// commit qr info
											onboardingManager.notifyOnBoardingListener(info);
											logger.debug("on boarding : " + info.LID);
										} else {
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									}
								}
							}).start();
						}
					}
				}
			} catch (Exception e) {
				logger.debug(e);
			}
		}
	}
	
	/**
	 * Polls once a second until the outer flag turns true, which happens after the 20 send passes,
	 * after stopSockets or after a timeout. It then clears responseReceived and searches on this
	 * thread. If that happens after a reply, searches continue until another match arrives or the
	 * listener stops.
	 */
	final class ReceiverStopWatcher implements Runnable {
		private DeviceResponseListener listener;
		
		ReceiverStopWatcher(DeviceResponseListener listener) {
			this.listener = listener;
		}
		
		@Override
		public void run() {
			while (!listener.stopped) {
				if (DeviceOnboarder.this.stopped) {
					listener.responseReceived = false;
					listener.sendSearch();
					break;
				} else {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
	}

	/**
	 * Shared by both receivers. While true, the next matched reply starts the ack and timeout
	 * threads.
	 */
	Boolean responseHandled = true;
	
	/**
	 * Makes one attempt plus up to 10 retries. Each retry is followed by a random sleep of 1000 to
	 * 3000 ms (nextInt(2001)+1000), including a retry that succeeds.
	 */
	private boolean connectWifi(Context c, String ssid, String password) {
		if (wifiHelper == null) {
			wifiHelper = new WifiHelper(c);
		}
		
		Boolean result = wifiHelper.connect(ssid, password);
		int count = 10;
		while (!result && count > 0) {
			logger.debug("--start connect--");
			result = wifiHelper.connect(ssid, password);
			logger.debug("--connect--" + ssid + "--" + count);
			count--;
			final int randTime = 1000;
			long time = new Random().nextInt(randTime*2 + 1) + randTime;
			try {
				Thread.sleep(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * device must have at least 6 characters, because its last 6 become targetMac; "Dev_A1B2C3"
	 * gives "A1B2C3". Reports step 3, joins the device's network with an empty password, sends the
	 * credentials, prepares NetworkSwitcher and arms the failure timer.
	 */
	protected void startNetworkSwitch(Context context, String ssid, String password, String bssid, String device) {
		this.context = context;
		onboardingManager.notifyOnBoardingListener(3);
		targetMac = device.substring(device.length() - 6, device.length());
		
		// 初始化udpSocket
		try {
			// Opened before the network switch so its port can go into ipport. NetworkSwitcher
			// reuses this socket later.
			udpSocket = new DatagramSocket();
			localUdpPort = udpSocket.getLocalPort();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		
		if (wifiHelper == null) {
			wifiHelper = new WifiHelper(context);
		}
		
		// Read before connectWifi switches networks, then formatted with the same byte order as
		// formatIpAddress.
		long ip = wifiHelper.getIPAddress();
		String ipAddr = String.format("%d.%d.%d.%d",
				ip & 0xff, 
				(ip >> 8) & 0xff,
				(ip >> 16) & 0xff, 
				(ip >> 24) & 0xff);
		String ipport = ipAddr + ":" + localUdpPort;
		
		// connect to the device's access point
		if (!connectWifi(context, device, "")) {
			onboardingManager.notifyOnBoardingListener(null);
			stop();
			return;
		}
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String gatewayIp = formatIpAddress(wifiManager.getDhcpInfo().gateway);
		logger.debug("gateway is " + gatewayIp);
		// Key and value text with ssid, pwd, bssid and ipport, which GatewaySender sends
		// Base64-encoded.
		String message = "\"ssid\":\"" + ssid + "\",\"pwd\":\"" + password + "\",\"bssid\":\"" + bssid + "\",\"ipport\":\""
				+ ipport;
		
		gatewaySender = new GatewaySender(wifiManager, message);
		senderThread = new Thread(gatewaySender);
		senderThread.start();
		
		// Built after the sender thread has started. GatewaySender reads the field when the device
		// acknowledges.
		networkSwitcher = new NetworkSwitcher(wifiManager, ssid, password);
		
		// schedule a 60s timeout task
		switchTimer = new Timer();
		final DeviceOnboarder self = this;
		switchTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				onboardingManager.notifyOnBoardingListener(null);
				self.stop();
			}
		}, timeoutMs);
	}
}
