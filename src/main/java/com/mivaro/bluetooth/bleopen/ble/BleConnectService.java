/*
 * Runs a bound Android service that talks to one GATT server: platform callbacks arrive on
 * gattCallback, which turns each event into a local broadcast, and statusReceiver, registered only
 * while a client is bound, turns those broadcasts back into calls on the status and data
 * listeners. After a successful connect it requests service discovery. On discovery it matches the
 * device's services and characteristics against the configuration given to setServiceConfig and
 * sorts the matches into read, write and notify lists. Descriptor writes for notifications pass
 * through descriptorQueue so that only one is in flight at a time, and the queue is emptied on
 * every connection change and on close.
 */
package com.mivaro.bluetooth.bleopen.ble;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.mivaro.bluetooth.bleopen.ble.bean.CharacteristicFlag;
import com.mivaro.bluetooth.bleopen.ble.bean.CharacteristicItem;
import com.mivaro.bluetooth.bleopen.ble.bean.GattServiceEntry;
import com.mivaro.bluetooth.bleopen.ble.bean.GattServiceList;
import com.mivaro.bluetooth.bleopen.ble.bean.NamedItem;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Service for managing connection and data communication with a GATT server
 * hosted on a given Bluetooth LE device.
 */
@SuppressLint("NewApi") 
public class BleConnectService extends Service{
    private final static String TAG = "BleConnectService";
    
    /**
     * Cached by initialize after the first successful lookup.
     */
    private BluetoothManager manager;
    /**
     * Set by initialize; setNotification does nothing while this is null.
     */
    private BluetoothAdapter adapter;
    /**
     * Handle used for discovery, notification setup and descriptor writes; close sets it back to
     * null, after which those calls return early or yield null.
     */
    private BluetoothGatt gatt;
    private BluetoothDevice device;
    /**
     * Written by the callbacks and by displayGattServices as STATE_CONNECTED or
     * STATE_DISCONNECTED.
     */
    private int connectionState = STATE_DISCONNECTED;
    
    /**
     * Filled by displayGattServices from config matches; only this list is cleared at the start of
     * each pass, while the read and notify lists keep entries from earlier passes.
     */
    private List<BluetoothGattCharacteristic> writeCharacteristics = new ArrayList<BluetoothGattCharacteristic>();
    private List<BluetoothGattCharacteristic> readCharacteristics = new ArrayList<BluetoothGattCharacteristic>();
    private List<BluetoothGattCharacteristic> notifyCharacteristics = new ArrayList<BluetoothGattCharacteristic>();
    /**
     * Descriptors waiting to be written, head first, where the head is the write in flight;
     * guarded by its own monitor because GATT callbacks and callers of setNotification can run on
     * different threads.
     */
    private final List<BluetoothGattDescriptor> descriptorQueue = new ArrayList<BluetoothGattDescriptor>();

    /**
     * Must be set through setServiceConfig before services are discovered, because
     * displayGattServices dereferences it without a null check.
     */
    private GattServiceList serviceConfig = null;
    
    /**
     * These values match BluetoothProfile.STATE_DISCONNECTED and BluetoothProfile.STATE_CONNECTED.
     */
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTED = 2;

    /**
     * Action strings for the local broadcasts between gattCallback and statusReceiver; EXTRA_DATA
     * carries the hex text of a characteristic value.
     */
    public final static String ACTION_GATT_CONNECTED = "com.mivaro.smarthome.bluetooth.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.mivaro.smarthome.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.mivaro.smarthome.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.mivaro.smarthome.bluetooth.le.ACTION_DATA_AVAILABLE";
    public final static String EXTRA_DATA = "com.mivaro.smarthome.bluetooth.le.EXTRA_DATA";

    // Implements callback methods for GATT events that the app cares about. For
    // example,connection change and services discovered.
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                int newState) {
        	LogX.i(TAG, "------onConnectionStateChange------status = " + status + ",--newState = " + newState);
        	// Stored so statusReceiver can report the device name and address later.
        	device = gatt.getDevice();
        	// Queued descriptor writes belong to the previous link and would never get an
        	// onDescriptorWrite, so they are dropped on every state change.
        	synchronized (descriptorQueue) {
        		descriptorQueue.clear();
        	}
            String intentAction;
            // Only a successful status is trusted; any other status is handled as a disconnect
            // whatever newState says.
            if (status == BluetoothGatt.GATT_SUCCESS) {
	            if (newState == BluetoothProfile.STATE_CONNECTED) {
	                intentAction = ACTION_GATT_CONNECTED;
	                connectionState = STATE_CONNECTED;
	                // The connected broadcast goes out before discovery is requested, so listeners
	                // hear of the connection before any characteristic matching.
	                broadcastAction(intentAction);
	                LogX.d(TAG, "Connected to GATT server.");
	                // Discovery is started on the service's own gatt field rather than the
	                // callback argument, and its boolean result is only logged.
	                Log.i(TAG, "Attempting to start service discovery:"
	                        + BleConnectService.this.gatt.discoverServices());
	
	            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
	                intentAction = ACTION_GATT_DISCONNECTED;
	                connectionState = STATE_DISCONNECTED;
	                Log.i(TAG, "Disconnected from GATT server.");
	                broadcastAction(intentAction);
	            }
            } else {
            	LogX.d(TAG, "onConnectionStateChange fail");
            	connectionState = STATE_DISCONNECTED;
                Log.i(TAG, "Disconnected from GATT server.");
                broadcastAction(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        	LogX.i(TAG, "------onServicesDiscovered------status = " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
            	LogX.d(TAG, "onServicesDiscovered Success");
            	List<BluetoothGattService> gattServices = gatt.getServices();
            	Log.i(TAG, "onServicesDiscovered services = " + gattServices.size());
            	// An empty service list triggers another discovery request, but the discovered
            	// broadcast below is still sent, so displayGattServices can run once with no
            	// services and again when the retry completes.
            	if(gattServices.size() == 0 || gattServices == null){
            		BleConnectService.this.gatt.discoverServices();
            	}
            	broadcastAction(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
            	LogX.d(TAG, "onServicesDiscovered received :" + status);
            	// A failed discovery reaches listeners as a disconnect.
            	connectionState = STATE_DISCONNECTED;
                Log.i(TAG, "Disconnected from GATT server.");
                broadcastAction(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic, int status) {
        	LogX.i(TAG, "------onCharacteristicRead------status" + status);
        	// Only successful reads are forwarded; failed reads are dropped without a broadcast.
        	if (status == BluetoothGatt.GATT_SUCCESS) {
        		broadcastCharacteristic(ACTION_DATA_AVAILABLE, characteristic);
            }
        }
        
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
        		BluetoothGattCharacteristic characteristic, int status) {
        	// Completion is only logged and nothing waits on it, so characteristic writes are not
        	// serialised the way descriptor writes are.
        	LogX.i(TAG, "------onCharacteristicWrite------status" + status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic) {
        	
        	// Notifications use the same ACTION_DATA_AVAILABLE path as reads, so listeners cannot
        	// tell the two apart.
        	broadcastCharacteristic(ACTION_DATA_AVAILABLE, characteristic);
        }
        
        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
        {
        	Log.i(TAG, "------onDescriptorRead------status = " + status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
        {
        	Log.i(TAG, "------111111----onDescriptorWrite------status = " + status);
        	// The head of the queue is the write that just finished, so it is removed whatever the
        	// status and the next one is started; a failed write is not retried.
        	synchronized (descriptorQueue) {
        		if (!descriptorQueue.isEmpty()) {
        			descriptorQueue.remove(0);
        		}
        		writeNextDescriptor();
        	}
            if(status == BluetoothGatt.GATT_SUCCESS)
            {
            	Log.d(TAG, "------222222----onDescriptorWrite");
            }
        }
    };

    /**
     * Local broadcasts stay inside the app process and are delivered on the main thread, which
     * moves listener calls off the GATT callback thread.
     */
    private void broadcastAction(final String action) {
        final Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void broadcastCharacteristic(final String action,
            final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);

        // The characteristic value is forwarded as space separated hex bytes.
        byte[] data = characteristic.getValue();
        LogX.d(TAG, "-------broadcastUpdate data DEC = " + Arrays.toString(data));
        StringBuilder json;
        // A null or empty value sends the broadcast without EXTRA_DATA, and statusReceiver then
        // ignores it.
        if(data != null && data.length > 0)
        {
            json = new StringBuilder(data.length);
            for(byte b:data)
            {
            	// Each byte becomes two uppercase hex digits and a space, negative bytes included:
            	// {0x01, (byte)0xAB} yields "01 AB " with a trailing space.
            	json.append(String.format("%02X ", b));
            }
            LogX.d(TAG, "-------broadcastUpdate data HEX = " + json.toString());
            intent.putExtra(EXTRA_DATA, json.toString());
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    
    /**
     * Lets in-process clients reach the service instance directly; getService is package-private,
     * so only classes in this package can call it.
     */
    public class LocalBinder extends Binder {
        BleConnectService getService() {
            return BleConnectService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
    	LogX.d(TAG, "------------onBind-------------");
    	// statusReceiver only receives broadcasts while a client is bound; onUnbind unregisters
    	// it.
    	LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, buildIntentFilter());
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
    	LogX.d(TAG, "------------onUnbind-------------");
        // After using a given device, you should make sure that
        // BluetoothGatt.close() is called
        // such that resources are cleaned up properly.
        close();
        // close has already dropped the GATT handle and queued descriptor writes by the time the
        // receiver is removed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        return super.onUnbind(intent);
    }

    private final IBinder binder = new LocalBinder();
    /**
     * Reverses the array in place, so the caller's array is changed, then joins the items with a
     * space after each: {"AA","BB","CC"} gives "CC BB AA " with a trailing space, and an empty
     * array gives "".
     */
    public static String reverseAndJoin(String[] a){   
        int length = a.length;   
        // Swapping only the first length/2 slots leaves the middle item of an odd-length array
        // where it is.
        for(int i=0;i<length/2;i++){   
            String temp = a[i];   
            a[i] = a[length-1-i];   
            a[length-1-i] =  temp;   
        }   
        String result = "";   
        for(int i=0;i<length;i++){   
            result += a[i] + " ";    
        }   
        
        return result;   
 } 
    
    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            final String action = intent.getAction();
            if(null == action){
            	return;
            }
            if (ACTION_GATT_CONNECTED.equals(action)) {
            	LogX.d(TAG, "---------BleConnectService.ACTION_GATT_CONNECTED-----------");
            	if(statusListener != null){
            		// The connect report reverses the colon-separated address parts into a
            		// space-separated string, while the disconnect branch below passes the address
            		// unchanged.
            		String address = device.getAddress().trim();
            		String[] addresses = address.split(":");
            		address = reverseAndJoin(addresses);
    				// BleSdkManager splits these status strings on '-' and acts on the third part.
    				statusListener.onStatusResult("result-status-connect", device.getName(), address);
    			}
            } else if (ACTION_GATT_DISCONNECTED.equals(action)) {
            	LogX.d(TAG, "---------BleConnectService.ACTION_GATT_DISCONNECTED-----------");
            	if(statusListener != null){
    				statusListener.onStatusResult("result-status-disconnect", device.getName(), device.getAddress());
    			}
            } else if (ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            	LogX.d(TAG, "---------BleConnectService.ACTION_GATT_SERVICES_DISCOVERED-----------");
            	// Services are read from the live gatt handle, since the broadcast itself carries
            	// none.
            	List<BluetoothGattService> gattServices = getGattServices();
            	displayGattServices(gattServices);
            	
            } else if (ACTION_DATA_AVAILABLE.equals(action)) {
            	String data = intent.getStringExtra(EXTRA_DATA);
            	// Data broadcasts without EXTRA_DATA, which come from empty values, stop here.
            	if(null == data){
            		return;
            	}
            	LogX.d(TAG, "------data = " + data);
            	if(dataListener != null){
    				dataListener.onData(data);
    			}
            }
        }
    };
    
    private static IntentFilter buildIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(ACTION_DATA_AVAILABLE);
        intentFilter.addAction(EXTRA_DATA);
        return intentFilter;
    }
    
    /**
     * Runs on the main thread after discovery; a null list, which getGattServices returns once
     * gatt is closed, is reported as a disconnect.
     */
    private void displayGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null){
        	connectionState = STATE_DISCONNECTED;
        	LogX.d(TAG, "------displayGattServices Disconnected from GATT server.");
        	broadcastAction(ACTION_GATT_DISCONNECTED);
        	
        	return;
        }

        writeCharacteristics.clear();
        // Each discovered service is compared by UUID string with the configured entries; the
        // first matching entry is used and the break below skips the rest.
        for (int i = 0; i < gattServices.size(); i++) {
        	
        	 BluetoothGattService gattService = gattServices.get(i);
        	 String serviceUuid = gattService.getUuid().toString();
        	 
        	 // Comparison is by exact string, so configured UUIDs must use the lowercase form that
        	 // UUID.toString produces.
        	 List<GattServiceEntry> services = serviceConfig.getServices();//用于枚举某supervice的UUID
        	 if(services != null && services.size() > 0){
        		 //遍历Service并匹配，找到服务一致的Service
             	for(int m = 0; m < services.size(); m ++){
             		if(serviceUuid.equals(services.get(m).getServiceUuid())){
             		
	             		List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
	                    // Each characteristic is checked against all three lists independently, so
	                    // one characteristic can land in several lists.
	                    for (int j = 0; j < characteristics.size(); j++) {
	                    	BluetoothGattCharacteristic gattCharacteristic = characteristics.get(j);
	                    	String characteristicUuid = gattCharacteristic.getUuid().toString();
	                    	
	                    	List<CharacteristicFlag> notifyList = services.get(m).getNotifyList();
	                    	for(int n=0;n<ListUtils.getSize(notifyList);n++)
	                    	{
	                    		if(characteristicUuid.equals(notifyList.get(n).getUuid()))
	                    		{
	                    			LogX.d(TAG, "--------Find Notity characteristicUuid = " + characteristicUuid);
	                    			notifyCharacteristics.add(characteristics.get(j));
	                    			
	                    			// Only the exact string "Yes" turns notifications on; any
	                    			// other value, including null, writes the disable value.
	                    			boolean enable = ("Yes".equals(notifyList.get(n).getSupported()))?true:false;
		                    		// Each call queues this characteristic's descriptors, so a
		                    		// service with several notify characteristics ends up with all
		                    		// of their descriptors in the one queue.
		                    		setNotification(characteristics.get(j), enable);
		                    		break;
	                    		}
	                    	}
	                    	
	                    	List<NamedItem> readList = services.get(m).getReadList();
	                    	for(int n=0;n<ListUtils.getSize(readList);n++)
	                    	{
	                    		// Read entries are matched through getName, and a match goes into
	                    		// writeCharacteristics and fires onWriteCharacteristicFound.
	                    		if(characteristicUuid.equals(readList.get(n).getName()))
	                    		{
	                    			LogX.d(TAG, "--------Find Write characteristicUuid = " + characteristicUuid);
	                                writeCharacteristics.add(characteristics.get(j));
	                                // statusListener must be set before discovery completes, since
	                                // it is called here without a null check.
	                                statusListener.onWriteCharacteristicFound();
	                    			break;
	                    		}
	                    	}
	                    	
	                    	List<CharacteristicItem> writeList = services.get(m).getWriteList();
	                    	for(int n=0;n<ListUtils.getSize(writeList);n++)
	                    	{
	                    		// Write entries are matched through getUuid, and a match goes into
	                    		// readCharacteristics and fires onReadCharacteristicFound.
	                    		if(characteristicUuid.equals(writeList.get(n).getUuid()))
	                    		{
	                    			LogX.d(TAG, "--------Find Read characteristicUuid = " + characteristicUuid);
	                                readCharacteristics.add(characteristics.get(j));
	                                statusListener.onReadCharacteristicFound();
	                    			break;
	                    		}
	                    	}
	                    }
	                   
	             		// Stops scanning configured entries once one has matched this service.
	             		break;
             		}
             	}   
        	 }
        }
    }

    /**
     * Must succeed before setNotification does anything, since that method returns early while
     * adapter is null; the manager is cached but the adapter is fetched again on each call.
     */
    public boolean initialize() {
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        if (manager == null) {
            manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager == null) {
            	LogX.e(TAG, "------Unable to initialize BluetoothManager.");
                return false;
            }
        }
        adapter = manager.getAdapter();
        if (adapter == null) {
        	LogX.e(TAG, "------Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }
    

    public void close() {
        // With no handle this returns at once, so repeated calls do nothing.
        if (gatt == null) {
            return;
        }
        try {
            // Exceptions from close are logged and swallowed so that gatt is still cleared and the
            // queue emptied.
            gatt.close();
        } catch (Exception e) {
            Log.e(TAG, "haoran--bug：close:e=" + e);
        }
        gatt = null;
        synchronized (descriptorQueue) {
            descriptorQueue.clear();
        }
    }

    // Caller holds the descriptorQueue lock. Starts the head write, skipping any that fail to start.
    private void writeNextDescriptor() {
        // A descriptor whose write cannot start is dropped and the next one tried, so one bad
        // entry cannot stall the queue; a started write leaves the head in place until
        // onDescriptorWrite removes it.
        while (!descriptorQueue.isEmpty()) {
            if (gatt != null && gatt.writeDescriptor(descriptorQueue.get(0))) {
                return;
            }
            descriptorQueue.remove(0);
        }
    }
    
    //开启通知
    public void setNotification(BluetoothGattCharacteristic characteristic,boolean enabled) {
        // Does nothing until initialize has set the adapter and a GATT handle exists.
        if (adapter == null || gatt == null) {
        	LogX.i(TAG, "------setCharacteristicNotification BluetoothAdapter not initialized");
            return;
        }

        // This only enables local delivery; the remote device starts sending notifications only
        // after the descriptor write below.
        gatt.setCharacteristicNotification(characteristic, enabled);

        LogX.i(TAG, "------setCharacteristicNotification characteristic.getUuid().toString()" + characteristic.getUuid().toString());
        List<BluetoothGattDescriptor> list = characteristic.getDescriptors();
        if(list != null && list.size() > 0){
	        synchronized (descriptorQueue) {
	            // If a write is already in flight, the new descriptors just join the queue and
	            // onDescriptorWrite starts them later, because the platform rejects a second write
	            // while one is pending.
	            boolean idle = descriptorQueue.isEmpty();
	            for(BluetoothGattDescriptor descriptor : list) {
	                // The same notification value is written to every descriptor the
	                // characteristic has, not only to one chosen by UUID.
	                descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
	                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
	                descriptorQueue.add(descriptor);
	            }
	            if (idle) {
	                writeNextDescriptor();
	            }
	        }
        }

    }

    public List<BluetoothGattService> getGattServices() {
        // Returns null with no GATT handle, which displayGattServices treats as a disconnect.
        if (gatt == null) return null;

        return gatt.getServices();
    }
    
    public void setServiceConfig(GattServiceList filters){
    	serviceConfig = filters;
    }
    
    int flag = 0;
    
    /**
     * Must be set before discovery completes, since displayGattServices calls it without checking
     * for null.
     */
    GattStatusListener statusListener = null;
	public static interface GattStatusListener {
		public void onStatusResult(String status, String name, String addr);
		public boolean onWriteCharacteristicFound();
		public boolean onReadCharacteristicFound();
	}

	public void setStatusListener(GattStatusListener l) {
		this.statusListener = l;
	}
	
	GattDataListener dataListener = null;
	public static interface GattDataListener {
		public void onData(String data);
	}

	public void setDataListener(GattDataListener l) {
		this.dataListener = l;
	}

}
