/*
 * Wraps BLE setup for callers: initialize checks for BLE support and gets the adapter,
 * stateReceiver reports the adapter turning on or off, and serviceConnection takes over once
 * BleConnectService is bound. On binding it passes the stored configuration to the service,
 * initializes the service and installs listeners that turn the service's status strings and data
 * into calls on this class's listener fields. Every listener field is checked for null before use,
 * so unset listeners are skipped.
 */
package com.mivaro.bluetooth.bleopen.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.mivaro.bluetooth.bleopen.ble.bean.GattServiceList;
import com.mivaro.smarthome.utils.LogX;

public class BleSdkManager{
	
	 private Context context;
	 /**
	  * Set only by initialize; stateReceiver and isBluetoothEnabled report nothing while it is
	  * null.
	  */
	 private BluetoothAdapter adapter = null;
	 
	 /**
	  * Null until onServiceConnected runs.
	  */
	 public BleConnectService service;
	 /**
	  * Handed to the service only when non-null, and the service needs a config before discovery
	  * completes.
	  */
	 private GattServiceList config;
	
	private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            final String action = intent.getAction();
            if(null == action){
            	return;
            }
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            	// The adapter's current state is read rather than the intent extras, and
            	// intermediate states such as turning on or turning off are ignored.
            	if ((adapter != null) && (adapter.getState() == BluetoothAdapter.STATE_OFF)){
        			LogX.d("BleSDK", "---------BluetoothAdapter.STATE_OFF-----------");
        			if(adapterListener != null){
	        			adapterListener.onAdapterStateChanged(false);
        			}
        		} else if ((adapter != null) && (adapter.getState() == BluetoothAdapter.STATE_ON)){
        			LogX.d("BleSDK", "---------BluetoothAdapter.STATE_ON-----------");
        			if(adapterListener != null){
        				adapterListener.onAdapterStateChanged(true);
        			}
        		}
            }
        }
    };
	
	public BleSdkManager(Context context){
		this.context = context;
	}
	
	public void registerStateReceiver(){
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Must be paired with unregisterStateReceiver; Android throws when asked to unregister a
        // receiver that is not registered.
        context.registerReceiver(stateReceiver, filter);
    }
	
	public void unregisterStateReceiver(){
		context.unregisterReceiver(stateReceiver);
	}
	
	@SuppressLint("NewApi")
	public boolean initialize(){
		boolean result = false;
		// Use this check to determine whether BLE is supported on the device. Then you can
        // selectively disable BLE-related features.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Initializes a Bluetooth adapter. For API level 18 and above, get a reference to
            // BluetoothAdapter through BluetoothManager.
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = bluetoothManager.getAdapter();

            // Checks if Bluetooth is supported on the device.
            if (adapter != null) {
            	result = true;
            }
        }
        
        return result;
     }
	
	public boolean isBluetoothEnabled(){
		boolean ret = false;
		// Reports false while initialize has not found an adapter.
		if(adapter != null){
			ret = adapter.isEnabled();
		}
		return ret;
	}
	
	public void setAdapterListener(AdapterStateListener l) {
		this.adapterListener = l;
	}
	AdapterStateListener adapterListener = null;
	public static interface AdapterStateListener {
		public void onAdapterStateChanged(boolean enabled);
	}
	
	ReadyListener readyListener = null;
	public static interface ReadyListener{
		public void onReady();
	}
	
	ConnectionListener connectionListener = null;
	public static interface ConnectionListener{
		public void onConnectionChanged(boolean state, String name, String addr);
		public boolean onWriteCharacteristicFound();
		public boolean onReadCharacteristicFound();
	}
	
	ReceivedDataListener dataListener = null;
	public static interface ReceivedDataListener{
		public void onData(String data);
	}
	
	public ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // The cast to LocalBinder works only for a bind within the same process.
                service = ((BleConnectService.LocalBinder) iBinder).getService();
                LogX.d("BleSDK", "------snBleGatt = " + String.valueOf(config));
                if(config != null)
                {
                	service.setServiceConfig(config);
                }
                // onReady fires before the status and data listeners below are installed, so
                // events raised inside onReady have no listener yet; those listeners are installed
                // even when initialize fails.
                if (service.initialize()) {
                	if(readyListener != null){
                		readyListener.onReady();
                	}
                }
                
                service.setStatusListener(new BleConnectService.GattStatusListener(){
            		
            		@Override
            		public void onStatusResult(String status, String name, String addr){
            			// "result-status-connect" splits into ["result","status","connect"], and
            			// the third part maps to true or false; strings of any other shape are
            			// ignored.
            			String[] s = status.split("-");
            			if(s[0].equals("result") && s[1].equals("status")){
            				if(s[2].equals("connect")){
            					if(connectionListener != null){
            						connectionListener.onConnectionChanged(true, name, addr);
            					}
	            			} else if(s[2].equals("disconnect")){
	            				if(connectionListener != null){
	            					connectionListener.onConnectionChanged(false, name, addr);
            					}
	            			}
            			}
            		}
            		
            		// The connection listener's return value is ignored and false is always
            		// returned, and BleConnectService does not use the result either.
            		@Override
            		public boolean onWriteCharacteristicFound(){
            			if(connectionListener != null){
            				connectionListener.onWriteCharacteristicFound();
            			}
            			return false;
            		}
            		
            		@Override
            		public boolean onReadCharacteristicFound(){
            			if(connectionListener != null){
            				connectionListener.onReadCharacteristicFound();
            			}
            			return false;
            		}
            	});
                
                 service.setDataListener(new BleConnectService.GattDataListener(){
	            		
	            		@Override
	            		public void onData(String data){
	                    	if(dataListener != null){
	                    		dataListener.onData(data);
        					}
	            		}
	            });
               
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };

}
