/*
 * Lazily created singleton that connects the app to CoreManager. init registers a connection
 * dispatcher, a Wi-Fi state listener and a device-finder response with CoreManager, initialises it
 * with the context and mHandler, and then reads its CallMessageManager. Connection events fan out
 * to every registered IConnectDevListener in the order they were registered. init must run before
 * the other methods are used.
 */
package com.ixraren.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.ixraren.core.listener.IConnectDevListener;
import com.ixraren.core.listener.IDiscoeryDevListener;

import java.util.ArrayList;
import java.util.List;

public class ControllerManager {

	private static ControllerManager mControllerManager;
	static final String TAG = "ControllerManager";
	private static List<Activity> mActivityList = new ArrayList<Activity>();
	private Context mContext;
	private CallMessageManager mCallMessageManager;
	/**
	 * Creates the single shared instance on the first call and returns that same instance
	 * afterwards.
	 */
	public static ControllerManager getInstance() {
		if (mControllerManager == null) {
			mControllerManager = new ControllerManager();
		}
		return mControllerManager;
	}

	private CoreManager mCoreManager;
	IDiscoeryDevListener  mDiscoeryListener;
	List<IConnectDevListener> mListListener = new ArrayList<IConnectDevListener>();

	/**
	 * Until this runs, mCoreManager and mCallMessageManager are null: findDevices returns false,
	 * getCallMessageManager returns null and getDevIP throws NullPointerException.
	 */
	public void init(Context worker) {

		this.mContext = worker;

		this.mCoreManager = CoreManager.getInstance();
		ConnectDispatcher	connectListener  = new ConnectDispatcher();
		mCoreManager.registerListener(connectListener);
		mCoreManager.registerListener(mStateChangeListener);
		mCoreManager.registerListener(mFindDeviceResponse);
		
		mCoreManager.init(this.mContext, this.mHandler);
		mCallMessageManager=mCoreManager.getMessager();

	}

	/**
	 * Field initialisers run before any constructor body, so mHandler, mFindDeviceResponse and
	 * mStateChangeListener already exist by the time init registers them or passes them on.
	 */
	private Handler mHandler = new ControllerHandler(this);
	public boolean findDevices() {

		if (mCoreManager == null) {
			return false;
		}

		// Any running search is stopped, even when Wi-Fi then turns out to be unavailable and the
		// method returns false.
		mCoreManager.stopFindDevices();
		if (mCoreManager.isWifiAvailable()) 
		{
			mCoreManager.findDevice();
			mHandler.sendEmptyMessage(12356);
		} else 
		{
			return false;
		}
		return true;
	}

	public String getDevIP() {
		if(mCoreManager.isConnected()){
			return  mCoreManager.getTarget().getAddress().getHostAddress();
		}else
			return "";
	}

	public CoreManager getCoreManager() {
		return mCoreManager;
	}

	public CallMessageManager getCallMessageManager() {
		return mCallMessageManager;
	}
	
	

	/**
	 * Null is ignored. The same listener added twice is notified twice, and each remove call drops
	 * only one copy.
	 */
	public void addConnectListener(IConnectDevListener pListener) {
		if(pListener != null)
		mListListener.add(pListener);
	}

	public void removeConnectListener(IConnectDevListener pListener) {
		if(pListener != null)
		mListListener.remove(pListener);
	}

	/**
	 * Forwards core connection callbacks to every app listener; a connect error is reported to
	 * them as onDisConnect.
	 */
	private class ConnectDispatcher implements IConnectListener {

		@Override
		public void onConnectError() {
			for (int i = 0; i < mListListener.size(); i++) {
				mListListener.get(i).onDisConnect();
			}
		}

		@Override
		public void onConnected(RemoteDevice pDevice) {
			for (int i = 0; i < mListListener.size(); i++) {
				mListListener.get(i).onConnect(pDevice);
			}

		}

		@Override
		public void onConnectting() {

			for (int i = 0; i < mListListener.size(); i++) {
				mListListener.get(i).onConnecting();
			}

		}

	}

	private IFindDeviceResponse mFindDeviceResponse = new ControllerFindDeviceListener(
			this);
	private IStateChangeListener mStateChangeListener = new WifiStateListener(
			this);

	
	public void setDiscoeryListener(IDiscoeryDevListener pDiscoeryDevListener){
		
		mDiscoeryListener = pDiscoeryDevListener;
	}
	
}
