/*
 * Drives a body-fat scale through the vtble SDK and turns its JSON readings into weight callbacks
 * and body-fat reports. The expected order is initUserInfo, initSdk, setListeners and startScan,
 * then listenForMeasurements once ScanCallback.onDeviceFound has reported a device. Implementing
 * c_2.b, its d(VTDevice) and e(VTDevice) store the accepted device in connectedDevice, which
 * listenForMeasurements later attaches to. Fields carry state between calls: bindMac filters
 * devices, the user fields feed the report, and lastMeasureTime blocks new scans for 5000 ms after
 * a real-time reading.
 */
package com.mivaro.health.devicemanager.vtble;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.ble.scale.bean.BodyFatBean;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.health.VtbleScale.UserInfoForCalculating;
import com.mivaro.health.database.bean.health.VtbleScale.VtbleScaleCalculatedData;
import com.mivaro.health.database.bean.health.VtbleScale.VtbleScaleDetailData;
import com.mivaro.health.database.bean.health.VtbleScale.VtbleScaleDeviceInfo;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.devicemanager.R;
import com.mivaro.health.devicemanager.constant.DeviceManagerConstants;
import com.mivaro.health.devicemanager.ble.vtble.BodyFatCallbacks.BodyFatReportCallback;
import com.mivaro.health.devicemanager.ble.vtble.BodyFatCallbacks.BodyFatWeightCallback;
import com.mivaro.health.devicemanager.util.UserInfoHelper;
import com.mivaro.snblemodule.bean.BleDevice;
import com.quanolin.vtble.VTDevice;
import com.quanolin.vtble.c_2;
import com.quanolin.vtble.d_2;
import com.quanolin.vtble.h;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VTBle SDK Manager
 */
public class VtBleSdkManager implements c_2.b {
    private static final String TAG = DeviceManagerConstants.TAG_PREFIX + "VtBleSDKManager";

    /**
     * 测量结果的回调接口声明
     */
    private BodyFatWeightCallback weightCallback;
    private BodyFatReportCallback reportCallback;

    private c_2 bleSdk;
    /**
     * Holds the last device accepted by d(VTDevice) or e(VTDevice). It is null until a device
     * passes the bindMac check, and neither stopScan nor release clears it.
     */
    private d_2 connectedDevice;
    private ScanCallback scanCallback;

    // 上次测量数据的时间(实时数据)
    private long lastMeasureTime;

    // Info from user
    private int age;
    private int height;
    private int gender;
    private String userId;
    /**
     * A null or empty value accepts any device; otherwise only the device whose address equals it
     * is accepted.
     */
    private String bindMac;

    // Basic info of one user
    private JSONObject userJson;
    private ArrayList<h> scanFilters;

    /**
     * 设置用户信息
     *
     * @param age    年龄
     * @param height 身高
     * @param sex    性别
     */
    public void initUserInfo(Context context, int age, int height, int sex) {
        // The values are kept twice. As fields, age and gender feed the report's
        // UserInfoForCalculating. As userJson, all three are passed to the device after each
        // real-time reading.
        this.age = age;
        this.height = height;
        this.gender = sex;
        userJson = new JSONObject();
        try {
            userJson.put("age", age);
            userJson.put("height", height);
            userJson.put("gender", sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugLogger.logDebug(TAG, "InitUserInfo: userJson - " + userJson.toString());
    }

    /**
     * Sdk 初始化
     *
     * @param blName 产品标识，用于选择扫描过滤条件
     */
    public void initSdk(Application application, int sdkType, String blName, boolean isMute) {
        // This must run before startScan or stopScan can work, since bleSdk and scanFilters are
        // only set here.
        bleSdk = c_2.h();
        bleSdk.b("YOUR_VTBLE_APP_KEY");
        bleSdk.a(false);
        bleSdk.a(this);
        boolean initRet = bleSdk.a(application);
        DebugLogger.logDebug(TAG, "Init VTBle SDK: isInitSuccess - " + initRet);

        scanFilters = new ArrayList<h>();
        // 过滤逻辑配置
        if ("0109003600010000".equals(blName)) {
            scanFilters.add(new h((byte) 0x03, (byte) 0x03, (byte) 0x10, (byte) 0x52));
        } else {
            scanFilters.add(new h((byte) 0x03, (byte) 0x03, (byte) 0x10, (byte) 0x46));
        }
    }

    /**
     * Guards stopScan against repeated calls: startScan clears it and stopScan sets it.
     */
    boolean stopped = false;

    /**
     * 启动扫描
     *
     * @return 两次测量后需要等待的时间，如果能扫描则返回-1
     */
    public long startScan(String bindMac, ScanCallback scanCallback) {

        // lastMeasureTime starts at 0, so before any reading the interval is the whole time since
        // boot and the check passes. If a real-time reading came 2000 ms ago, the method returns
        // 3000 and does not scan.
        long lastMeasureIntervalTime = SystemClock.elapsedRealtime() - lastMeasureTime;

        if (lastMeasureIntervalTime < 5000) {
            DebugLogger.logDebug(TAG, "Start Scan failed, lastMeasureIntervalTime:" + lastMeasureIntervalTime + " mLastMeasureTime:" + lastMeasureTime);

            return 5000L - lastMeasureIntervalTime;
        }

        DebugLogger.logDebug(TAG, "Start Scan:");

        stopped = false;
        this.bindMac = bindMac;
        bleSdk.a(60, scanFilters);
        this.scanCallback = scanCallback;
        return -1;
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        // Repeated calls do nothing until startScan runs again.
        if (stopped) {
            return;
        }
        stopped = true;
        // Clearing scanCallback means the later d() callback no longer reaches the caller's
        // onScanStopped after an explicit stop.
        if (scanCallback != null) {
            scanCallback = null;
        }
        bleSdk.m();
    }

    public void resetState() {
    }

    /**
     * Init Sdk Success
     */
    @Override
    public void c() {
        DebugLogger.logDebug(TAG, "On SDK Inited success");

    }

    @Override
    public void a(VTDevice vtDevice) {
        DebugLogger.logDebug(TAG, "On DeviceDiscovered");
    }

    @Override
    public void b(VTDevice vtDevice) {
        DebugLogger.logDebug(TAG, "On DeviceConnected");
    }

    @Override
    public void c(VTDevice vtDevice) {
        DebugLogger.logDebug(TAG, "On DeviceDisconnected");
    }

    @Override
    public void d(VTDevice vtDevice) {
        DebugLogger.logDebug(TAG, "On DeviceServiceDiscovered: ");

        // A null or empty bindMac skips this check. Otherwise a device with a different address is
        // dropped, and connectedDevice keeps its previous value.
        if (!TextUtils.isEmpty(bindMac) && !bindMac.equals(vtDevice.a().getAddress())) {
            DebugLogger.logDebug(TAG, "On DeviceServiceDiscovered: error not bindMac !!! than return");
            return;
        }


        // The latest accepted device replaces any earlier one. It is reported to the caller as a
        // new BleDevice built from vtDevice.a().
        this.connectedDevice = (d_2) vtDevice;
        if (scanCallback != null) {
            BleDevice bleDevice = new BleDevice(vtDevice.a());
            scanCallback.onDeviceFound(bleDevice);
        }

    }

    @Override
    public void d() {
        // This forwards to onScanStopped only while a scanCallback is set, so nothing is reported
        // after stopScan or release.
        DebugLogger.logDebug(TAG, "onScanStop: ");
        if (scanCallback != null) {
            scanCallback.onScanStopped();
        }
    }

    @Override
    public void e(VTDevice vtDevice) {
        DebugLogger.logDebug(TAG, "On DeviceAdvDiscovered: " + vtDevice.a().getAddress());
        // Uses the same filter and handling as d(VTDevice), so a device that passes in both
        // callbacks is reported to onDeviceFound twice.
        if (!TextUtils.isEmpty(bindMac) && !bindMac.equals(vtDevice.a().getAddress())) {
            DebugLogger.logDebug(TAG, "On DeviceServiceDiscovered: error not bindMac !!! than return");
            return;
        }

        this.connectedDevice = (d_2) vtDevice;
        if (scanCallback != null) {
            BleDevice bleDevice = new BleDevice(vtDevice.a());
            scanCallback.onDeviceFound(bleDevice);
        }
    }

    @Override
    public void e() {
    }

    /**
     * 监听测量结果
     */
    public void listenForMeasurements() {
        // Does nothing unless a device has already been accepted. Each call attaches a new
        // listener object to the current connectedDevice.
        if (connectedDevice == null) {
            return;
        }

        connectedDevice.a(new d_2.a_2() {
            @Override
            public void a(String dataStr) {
                super.a(dataStr);
                // Empty strings are ignored; otherwise the string is parsed with Gson and its code
                // picks the branch. Code 200 is a real-time reading, codes 0, 4007, 4008, 4009 and
                // 4013 produce a final report, and any other code reports failure.
                if (TextUtils.isEmpty(dataStr)) {
                    return;
                }

                // 处理测量数据
                VtbleScaleCalculatedData vtbleScaleCalculatedData = new Gson().fromJson(dataStr, VtbleScaleCalculatedData.class);
                int code = vtbleScaleCalculatedData.getCode();
                if (code == 200) {
                    DebugLogger.logDebug(TAG, "On Weight data Received:\n" + dataStr);
                    // Only code 200 updates lastMeasureTime, which startScan uses to refuse a new
                    // scan within 5000 ms.
                    lastMeasureTime = SystemClock.elapsedRealtime();

                    // userJson is passed to connectedDevice.a on every real-time reading; it is
                    // null if initUserInfo was never called.
                    connectedDevice.a(userJson);
                    if (weightCallback != null) {
                        VtbleScaleDetailData vtbleScaleDetailData = vtbleScaleCalculatedData.getDetails();
                        BodyFatBean bodyFatBean = new BodyFatBean();
                        bodyFatBean.setWeight(vtbleScaleDetailData.getWeight());
                        weightCallback.onRealTimeWeight(bodyFatBean);
                    }

                } else if (code == 0 || code == 4007 || code == 4008 || code == 4009 || code == 4013) {
                    DebugLogger.logDebug(TAG, "On Report data Received:\n" + dataStr);
                    VtbleScaleDetailData vtbleScaleDetailData = vtbleScaleCalculatedData.getDetails();
                    VtbleScaleDeviceInfo vtbleScaleDeviceInfo = vtbleScaleDetailData.getDeviceInfo();
                    // Without device info, neither a final weight nor a report is produced, since
                    // the device MAC and the BIA data both come from it.
                    if (vtbleScaleDeviceInfo == null) {
                        return;
                    }
                    if (weightCallback != null) {
                        BodyFatBean bodyFatBean = new BodyFatBean();
                        bodyFatBean.setWeight(vtbleScaleDetailData.getWeight());
                        weightCallback.onFinalWeight(bodyFatBean);
                    }
                    UserInfoForCalculating userInfoForCalculating = new UserInfoForCalculating();
                    userInfoForCalculating.setAge(age);
                    userInfoForCalculating.setCode(code);
                    // gender 0 selects the first sex code and any other value selects the second.
                    // Age and the result code are copied as they are, and height is not used here.
                    if (gender == 0) {
                        userInfoForCalculating.setSex("124000000010");
                    } else {
                        userInfoForCalculating.setSex("124000000020");
                    }

                    BodyFatWeighDataRecord weighDataRecord = DataUtil2.toBodyFatRecordFromScale(UserInfoHelper.UserInfoUtil.getUserId(), vtbleScaleDeviceInfo.getDeviceMac(), vtbleScaleDetailData.getWeight(), null, vtbleScaleDeviceInfo.getBiaData(), dataStr, userInfoForCalculating);
                    if (reportCallback != null) {
                        reportCallback.onReportCreated(userId, vtbleScaleDeviceInfo.getDeviceMac(), vtbleScaleDetailData.getWeight(), vtbleScaleDeviceInfo.getDataId(), weighDataRecord);
                    }

                } else {
                    DebugLogger.logDebug(TAG, "On Error data Received:\n" + dataStr);
                    String error = AppUtils2.getContext().getResources().getText(R.string.error_create_scale_report_fail).toString();
                    if (reportCallback != null) {
                        reportCallback.onReportFailed(error);
                    }
                }
            }

            @Override
            public void a(int rssi) {
                super.a(rssi);
                DebugLogger.logDebug(TAG, "On Rssi Received: " + rssi);
            }
        });
    }

    /**
     * 设置监听器
     *
     * @param weightCallback 实时数据回调
     * @param reportCallback 报告回调
     */
    public void setListeners(String userId, String icon, String title, String subTitle, String productCode, BodyFatWeightCallback weightCallback, BodyFatReportCallback reportCallback) {
        // Only userId and the two callbacks are kept. A callback may be null, in which case the
        // matching results are dropped.
        this.userId = userId;
        this.weightCallback = weightCallback;
        this.reportCallback = reportCallback;
    }

    /**
     * 释放SDK
     */
    public void release() {
        DebugLogger.logDebug(TAG, "Release");
        // After the callbacks are cleared, later device data is still parsed but reaches no
        // caller. connectedDevice, bindMac and stopped keep their values.
        this.scanCallback = null;
        this.weightCallback = null;
        this.reportCallback = null;
        // 释放SDK占用的资源
        if (bleSdk != null) {
            bleSdk.g();
        }
    }

    /**
     * ScanCallback interface
     */
    public interface ScanCallback {
        void onDeviceFound(BleDevice device);

        void onScanStopped();
    }
}
