/*
 * Runs device discovery and configuration on one background thread. The thread opens a UDP
 * listener, waits, and snapshots the clients that are already present. It then starts the
 * credential broadcast and polls every five seconds for clients that were not in that snapshot.
 * When exactly one new client appears, its IP is used to open a socket and send AT commands that
 * read the module version, set the model type and set the server address. Results go back through
 * SuningBestLinkConfig's broadcasts, and Close or the stop flag ends the polling.
 */
package com.android.xinlianfeng.control;

import android.content.Context;

import com.android.xinlianfeng.bestlink.BestLink;
import com.android.xinlianfeng.sockets.BlUDPServer;
import com.android.xinlianfeng.sockets.BlsocketClient;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

class SuningBestLinkLogic {
	private static SuningBestLinkLogic instance = null;
	private static String moduleSsid = "";
	private static String moduleMac = "";
	private static String moduleIp = "";
	private String module_version = "";
	
	private BlUDPServer udpServer = null;
	
	private static Thread getmoduleinfo;
	private boolean stop=false;
	
	/**
	 * The context argument is unused. The single instance is created lazily and without locking.
	 */
	public static SuningBestLinkLogic getInstance(Context context) {
		if (instance == null) {
			instance = new SuningBestLinkLogic();
		}
		return instance;
	}

	public void Close() {
		stop=true;
		if(getmoduleinfo!=null){
			getmoduleinfo.interrupt();
		}
	}
	
	/**
	 * Closes any existing listener before creating a new one, so a retry after an exception starts
	 * with a fresh listener.
	 */
	public void StartUDPServer() throws IOException{
		if(udpServer!=null){
			udpServer.Close();
			udpServer=null;
		}
		udpServer=new BlUDPServer(10000);
	}
	public void StopUDPServer() throws IOException{
		if(udpServer!=null){
			udpServer.Close();
			udpServer=null;
		}
	}
	
	/**
	 * Returns true only when the server-address reply contains SUCCEED; false makes the polling
	 * loop try again on its next round. IOException is caught and the socket is closed in finally,
	 * while InterruptedException from the sleeps passes to the caller.
	 */
	public boolean configCdn(String saModelType,String apSsid,
		String apPassword,String serverAddress,int serverPort) throws InterruptedException {
		BlsocketClient moduleInfoClient=null;
		try{
			SuningBestLinkConfig.SendLog("Connect Socket:" + moduleIp + "\n");
			moduleInfoClient=new BlsocketClient(moduleIp, 8888);
			moduleInfoClient.setTimeOut(5000);
			//1.Get version.
			moduleInfoClient.WriteLine("AT+XMV");
			Thread.sleep(500);
			String moduleVersion=moduleInfoClient.ReadLine();
			if(moduleVersion.length()==0){
				moduleVersion=moduleInfoClient.ReadLine();
			}
			
			if(moduleVersion.length()<=0){
				return false;//Connect fail,so try again.
			}
			
			// Example: "+XMV:xx,V2.0.1" is cut after the colon to "xx,V2.0.1", then after the last
			// comma to "V2.0.1", and removing v and V leaves "2.0.1".
			if(moduleVersion.trim().contains("+XMV")){
				int occurIndex=moduleVersion.indexOf(":");
				moduleVersion=moduleVersion.trim().substring(occurIndex+1);
				occurIndex=moduleVersion.lastIndexOf(",");
				if(occurIndex!=-1){
					moduleVersion=moduleVersion.substring(occurIndex+1);
				}
				moduleVersion=moduleVersion.replace("v", "");
				moduleVersion=moduleVersion.replace("V", "");
				// A module reporting exactly 3.6.5 is not configured; returning false sends the
				// loop into another round.
				if("3.6.5".equals(moduleVersion)){
					return false;
				}
			}
			
			SuningBestLinkConfig.SendLog("Get Module Version:" + moduleVersion + "\n");
			module_version=moduleVersion;
			
			//2.Config SA Model Type.
			SuningBestLinkConfig.SendLog("Config SA Model Type:" + saModelType + "\n");
			moduleInfoClient.WriteLine("AT+WFSFID=" +saModelType);
			Thread.sleep(500);
			String te = moduleInfoClient.ReadLine();
			SuningBestLinkConfig.SendLog("SA Return:" + te + "\n");
			
			//3.Config CDN Server Address.
			SuningBestLinkConfig.SendLog("Config Server Address:" + serverAddress + ":"+serverPort+"\n");
			moduleInfoClient.WriteLine("AT+XMRS=" +serverAddress+","+serverPort);
			Thread.sleep(500);
			String fe = moduleInfoClient.ReadLine();
			if(fe.length()==0){
				fe=moduleInfoClient.ReadLine();
			}
			SuningBestLinkConfig.SendLog("SA Return:" + fe + "\n");
			
			// SUCCEED only counts if it occurs after index 0 of the reply.
			if(fe.indexOf("SUCCEED")>0){
				//4.Try connect server.
				SuningBestLinkConfig.SendLog("Connect Server:" + serverAddress + "\n");
				moduleInfoClient.WriteLine("AT+XMCR");
				moduleInfoClient.WriteLine("AT+XMCR");
				return true;
			}
			
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}finally{
			if(moduleInfoClient!=null){
				moduleInfoClient.Close();
			}
		}
	}

	public void configMoudle(final String sa_model_type, final String ap_ssid,
			final String ap_password,final String server_address,final int server_port) {
		getmoduleinfo = new Thread(new Runnable() {
			public void run() {
				stop=false;
				HashMap<String, String> original = null;
				long time=0;
				try {
					StartUDPServer();
					if(udpServer!=null){
						udpServer.CleanClient();
					}
					//1. Get original client IP:MAC list
					try {
						// Waits 6.5 seconds so the listener can gather the clients present before
						// configuration; an interrupt here ends the run with error -1.
						Thread.sleep(5 * 1300L);
					} catch (InterruptedException e) {
						e.printStackTrace();
						stop=true;
						SuningBestLinkConfig.SendLog("The Bestlink thread be cancled.\n");
						SuningBestLinkConfig.SendErrorMessage(-1);
						return;
					}
					original = udpServer.getClientList();
				} catch (IOException e1) {
					e1.printStackTrace();
					SuningBestLinkConfig.SendLog("UPD open fail:" + e1.getMessage());
					SuningBestLinkConfig.SendErrorMessage(-1);
					stop = true;
					try {
						StopUDPServer();
					} catch (IOException e) {
						e.printStackTrace();
					}
					return ;
				}

				// The timeout clock starts here, so the 6.5-second wait does not count toward the
				// 40 seconds.
				long start = System.currentTimeMillis();
				
				if(udpServer!=null){
					udpServer.CleanClient();
				}
				try{
					BestLink.bestLinkConfig(ap_ssid, ap_password);
				}catch(Exception e){
					e.printStackTrace();
					SuningBestLinkConfig.SendLog("BestLink Start fail:" + e.getMessage());
					SuningBestLinkConfig.SendErrorMessage(-1);
					return;
				}
				
				// Each round sleeps five seconds first, so about eight rounds fit before the
				// timeout stops the loop.
				while (!stop) {
					time=System.currentTimeMillis()-start;
					if(time>=SuningBestLinkConfig.OVER_TIME){
						break;
					}
					try {
						Thread.sleep(5 * 1000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return ;
					}
					try{
						//2. Get current client IP:MAC list
						HashMap<String, String> newarray = udpServer.getClientList();
						
						//3. Remove same client IP:MAC
						HashMap<String, String> array = new HashMap<String, String>();
						// If the baseline is empty or null, every current client counts as new;
						// otherwise only IPs missing from the baseline are kept.
						if(original!=null&&original.size()>0){
							for (String ip : newarray.keySet()) {
								if (!original.containsKey(ip)) {
									array.put(ip, newarray.get(ip));
								}
							}
						}else{
							array=newarray;
						}
						
						//4. Get module info after configing wifi.
						if(array!=null&&array.size()==1){
							JSONObject moduleinfo=new JSONObject();
							for (String ip : array.keySet()) {
								String ssid = array.get(ip);
								// Finds the last "ssid":" marker, which is 8 characters long, and
								// takes the next 21 characters. Characters 9 to 20 of that slice,
								// 12 in all, become moduleMac.
								int starIndex=ssid.lastIndexOf("\"ssid\":\"")+8;
								String ssidTxt=ssid.substring(starIndex,starIndex+21);
								moduleinfo.put("ssid", ssidTxt);
								moduleinfo.put("ip", ip);
							}
							moduleSsid = moduleinfo.getString("ssid");
							moduleMac = moduleSsid.substring(9,21);
							moduleIp = moduleinfo.getString("ip");
							
							SuningBestLinkConfig.SendLog("Get Model Info:" + moduleSsid+":"+moduleMac+":"+moduleIp + "\n");
							module_version="";
							//configing cdn server.
							if(configCdn(sa_model_type, ap_ssid, ap_password, server_address, server_port)){
								SuningBestLinkConfig.SendSuccessMessage(moduleSsid, moduleIp,module_version);
								return;
							}
						}else if(array.size()>1){
							SuningBestLinkConfig.SendErrorMessage(2);
							return;
						}
					}catch(Exception e){
						SuningBestLinkConfig.SendLog("Exception:" + e.getMessage());
						e.printStackTrace();
						try {
							StartUDPServer();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
				// Error 0 is sent only when the loop ended by timeout; if the stop flag ended it,
				// nothing is sent here.
				time=System.currentTimeMillis()-start;
				if(time>=SuningBestLinkConfig.OVER_TIME){
					SuningBestLinkConfig.SendErrorMessage(0);
				}
				stop=true;
			}
		});
		getmoduleinfo.start();
	}
}
