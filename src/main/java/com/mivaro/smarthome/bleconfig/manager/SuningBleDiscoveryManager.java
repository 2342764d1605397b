/*
 * Scans for BLE devices whose parsed manufacturer field equals a fixed code and reports them
 * through an ISuningBleDiscoveryListener. The constructor passes an auto-connect scan rule and a
 * timeout to the shared SnBleManager instance. startBleScan checks BLE support, location
 * permission and the location service in that order, and posts any failure to the main thread. If
 * Bluetooth is off, a pool thread asks to enable it and polls before scanning. stopBleScan sets a
 * volatile flag that ends that polling, cancels the scan and releases the executor and handler.
 */
package com.mivaro.smarthome.bleconfig.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.mivaro.ble.scale.bean.ScanRecordData;
import com.mivaro.smarthome.bleconfig.constants.SuningBleDiscoveryError;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleDiscoveryListener;
import com.mivaro.smarthome.bleconfig.util.ScanRecordDataUtil;
import com.mivaro.snblemodule.SnBleManager;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.bean.BleScanRuleConfig;
import com.mivaro.snblemodule.callback.BleScanCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description: 扫描苏宁蓝牙设备
 */
public class SuningBleDiscoveryManager {
    /**
     * Limit for the polling loop in startBleOpenListener; with one-second sleeps this allows
     * roughly 15 checks.
     */
    private static final long CHECK_BLE_OPEN_TIME_OUT = 15 * 1000;
    private static final int MAX_THREAD_POOL_COUNT = 3;
    /**
     * Compared case-insensitively with the manufacturer string parsed from each scan record; only
     * matching devices are kept and reported.
     */
    private static final String MANUFACTURE_DATA = "534E";
    private Context mContext;
    /**
     * Volatile because stopBleScan writes it on the caller's thread while the polling loop reads
     * it on a pool thread.
     */
    private volatile boolean isStopScan;
    /**
     * Created lazily in startBleScan and nulled in stopBleScan; while it is null, failure reports
     * are dropped.
     */
    private Handler mHandler;
    private ISuningBleDiscoveryListener mListener;
    /**
     * Default 5000 ms timeout, used by the one-argument constructor and for any non-positive
     * value.
     */
    private static final long SCAN_TIME = 5 * 1000;
    /**
     * Built only when Bluetooth has to be switched on first; rebuilt after stopBleScan discards
     * it.
     */
    private ExecutorService mExecutorService;
    /**
     * The same list object is reused and cleared at each scan start, so a reference kept from
     * onDiscoveryComplete empties when the next scan begins.
     */
    private List<BleDevice> mBleDeviceList;

    public SuningBleDiscoveryManager(Context context) {
        mContext = context;
        initBleConfig(SCAN_TIME);
    }

    public SuningBleDiscoveryManager(Context context, long scanTimeOutMillis) {
        mContext = context;
        initBleConfig(scanTimeOutMillis);
    }

    private void initBleConfig(long scanTimeOutMillis) {
        // A timeout of 0 or -1 falls back to SCAN_TIME, giving 5000 ms.
        BleScanRuleConfig config = new BleScanRuleConfig.Builder()
                .setAutoConnect(true)
                .setScanTimeOut(scanTimeOutMillis <= 0 ? SCAN_TIME : scanTimeOutMillis)
                .build();
        SnBleManager.getInstance().initScanRule(config);
    }

    /**
     * 开始扫描
     * @param listener 扫描结果回调
     */
    public void startBleScan(ISuningBleDiscoveryListener listener) {
        // Reset first so the stop flag from an earlier stopBleScan does not end this run's polling
        // loop at once.
        isStopScan = false;
        // Callbacks read this field when they fire, so results from a scan still running go to the
        // newest listener.
        this.mListener = listener;
        // The handler must exist before the checks below, because their failures are posted
        // through it.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        if (!SnBleManager.getInstance().isSupportBle()) {
            onDiscoveryFailure(SuningBleDiscoveryError.BLE_NOT_SUPPORTED);
            return;
        }
        if (!checkLocationPermission()) {
            onDiscoveryFailure(SuningBleDiscoveryError.LOCATION_NOT_PERMISSION);
            return;
        }
        if (!checkLocationEnable()) {
            onDiscoveryFailure(SuningBleDiscoveryError.LOCATION_NOT_ENABLED);
            return;
        }
        // Enabling and waiting run on a pool thread because startBleOpenListener can block for up
        // to 15 seconds.
        if (!SnBleManager.getInstance().isBlueEnable()) {
            if (mExecutorService == null) {
                mExecutorService = Executors.newFixedThreadPool(MAX_THREAD_POOL_COUNT);
            }
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    SnBleManager.getInstance().enableBluetooth();
                    startBleOpenListener();
                }
            });
        } else {
            startFastBleScan();
        }
    }

    /**
     * 检测是否打开定位权限(大于等于23时)
     * @return 是否合法
     */
    private boolean checkLocationPermission() {
        // Below API 23 permissions are granted at install, so the check passes.
        boolean ret = true;
        //    6.0 才用动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only coarse location is checked here.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * 检测是否开启定位
     * @return 是否开启定位
     */
    private boolean checkLocationEnable() {
        boolean ret = true;
        //    6.0 及以上才检测
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean networkProvider = false;
            boolean gpsProvider = false;
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                networkProvider = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                gpsProvider = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            // Location counts as on if either the network or GPS provider is enabled. A null
            // LocationManager leaves both false, so the check fails.
            if (!networkProvider && !gpsProvider) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * 快速蓝牙扫描
     */
    private void startFastBleScan() {
        if (mBleDeviceList == null) {
            mBleDeviceList = new ArrayList<>();
        } else {
            mBleDeviceList.clear();
        }
        SnBleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {

            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Every device reported by the scan is parsed. There is no duplicate check, so a
                // device reported twice is added twice.
                ScanRecordData data = ScanRecordDataUtil.parseScanRecordData(bleDevice.getScanRecord());
                if (MANUFACTURE_DATA.equalsIgnoreCase(data.getManufacturer())) {
                    mBleDeviceList.add(bleDevice);
                    if (mListener != null) {
                        mListener.onDiscovery(bleDevice, data);
                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                if (mListener != null) {
                    // Passes the filtered list and ignores the library's scanResultList.
                    mListener.onDiscoveryComplete(mBleDeviceList);
                }
            }
        });
    }

    /**
     * 扫描失败回调(主线程回调)
     * @param error 错误码
     */
    private void onDiscoveryFailure(final SuningBleDiscoveryError error) {
        // Copies the field so that stopBleScan nulling it cannot cause a null dereference between
        // the check and the post.
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onDiscoveryFail(error);
                    }
                }
            });
        }
    }

    /**
     * 开启蓝牙监听
     */
    private void startBleOpenListener() {
        // Polls once per second. It returns silently if stopped, or starts the scan from this pool
        // thread as soon as Bluetooth is on.
        long startCurrentTime = System.currentTimeMillis();
        while (System.currentTimeMillis() - startCurrentTime < CHECK_BLE_OPEN_TIME_OUT) {
            if (!isStopScan) {
                if (SnBleManager.getInstance().isBlueEnable()) {
                    startFastBleScan();
                    return;
                }
            } else {
                return;
            }
            try {
                // An interrupt is caught and printed, and the loop keeps waiting until the timeout
                // or the stop flag.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The error is reported only if Bluetooth is still off after the wait.
        if (!SnBleManager.getInstance().isBlueEnable()) {
            onDiscoveryFailure(SuningBleDiscoveryError.BT_NOT_ENABLED);
        }
    }

    /**
     * 停止蓝牙扫描并释放资源
     */
    public void stopBleScan() {
        // Setting the flag before cancelling lets a pending wait loop end within about one poll.
        // The executor is rebuilt on the next start.
        isStopScan = true;
        SnBleManager.getInstance().cancelScan();
        if (mExecutorService != null) {
            // shutdown does not interrupt a running poll; that poll sees isStopScan and returns
            // within about one second.
            mExecutorService.shutdown();
            mExecutorService = null;
        }
        if (mHandler != null) {
            // Removes failure reports already posted, so the listener gets no error after the scan
            // is stopped.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
