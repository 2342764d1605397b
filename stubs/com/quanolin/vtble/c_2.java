package com.quanolin.vtble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the manager of the VT scale SDK com.quanolin.vtble (not served by any registry).
 * It scans for scales whose manufacturer data starts with a filter's model bytes, connects each
 * one it finds and reports it to the listener: a() discovered, b() connected, d() ready for data,
 * c() disconnected, d() without device when a scan stops, c() without device once initialised.
 * The application key is kept as given; the vendor's key check has no stand-in here.
 */
public class c_2 {

    private static final String TAG = "VtBleSdk";
    private static c_2 instance;

    /**
     * SDK events.
     */
    public interface b {
        void c();

        void a(VTDevice device);

        void b(VTDevice device);

        void c(VTDevice device);

        void d(VTDevice device);

        void d();

        void e(VTDevice device);

        void e();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String appKey;
    private boolean log;
    private b listener;
    private Context context;
    private BluetoothAdapter adapter;
    private ScanCallback scanCallback;
    private List<h> filters = new ArrayList<>();
    private final Map<String, d_2> devices = new HashMap<>();
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            m();
        }
    };

    public static synchronized c_2 h() {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    public void b(String appKey) {
        this.appKey = appKey;
    }

    public void a(boolean log) {
        this.log = log;
    }

    public void a(b listener) {
        this.listener = listener;
    }

    public boolean a(Application application) {
        context = application;
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.c();
                }
            }
        });
        return true;
    }

    /**
     * Scans for the given seconds for scales matching one of the filters.
     */
    public void a(int seconds, List<h> filters) {
        BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            return;
        }
        stopScanning();
        this.filters = filters == null ? new ArrayList<h>() : new ArrayList<>(filters);
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                final ScanCallback self = this;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanCallback == self) {
                            onFound(result);
                        }
                    }
                });
            }
        };
        scanner.startScan(scanCallback);
        handler.postDelayed(scanTimeout, seconds * 1000L);
    }

    private void onFound(ScanResult result) {
        String mac = result.getDevice().getAddress();
        if (devices.containsKey(mac) || result.getScanRecord() == null || !matches(result.getScanRecord().getManufacturerSpecificData())) {
            return;
        }
        if (log) {
            Log.d(TAG, "scale found: " + mac);
        }
        d_2 device = new d_2(result.getDevice(), context);
        devices.put(mac, device);
        if (listener != null) {
            listener.a(device);
        }
        device.connect(new VTDevice.LinkListener() {
            @Override
            public void onConnected(VTDevice device) {
                if (listener != null) {
                    listener.b(device);
                }
            }

            @Override
            public void onReady(VTDevice device) {
                if (listener != null) {
                    listener.d(device);
                }
            }

            @Override
            public void onDisconnected(VTDevice device) {
                devices.remove(device.a().getAddress());
                if (listener != null) {
                    listener.c(device);
                }
            }
        });
    }

    private boolean matches(SparseArray<byte[]> manufacturerData) {
        for (int i = 0; manufacturerData != null && i < manufacturerData.size(); i++) {
            for (h filter : filters) {
                if (filter.matches(manufacturerData.valueAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void stopScanning() {
        handler.removeCallbacks(scanTimeout);
        if (scanCallback != null && adapter != null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        scanCallback = null;
    }

    /**
     * Stops scanning.
     */
    public void m() {
        stopScanning();
        if (listener != null) {
            listener.d();
        }
    }

    /**
     * Releases the SDK: stops scanning and disconnects every scale.
     */
    public void g() {
        stopScanning();
        for (d_2 device : devices.values()) {
            device.disconnect();
        }
        devices.clear();
    }
}
