/*
 * Gives apps one object that offers both the Bluetooth operations of ISnBluetoothSDK and the
 * network operations of ISnNetSDK. It forwards each call to one of two delegates, both set once in
 * the private constructor. The network delegate is a new SnNetSDKImpl, and the Bluetooth delegate
 * is the shared SnBluetoothSDKImpl instance. Each method checks its delegate for null and
 * otherwise does nothing; in that case isBleEnabled returns false. The only way to reach the
 * object is getSingleton.
 */
package com.mivaro.bluetooth.sdk;

import android.app.Application;
import android.content.Context;

import com.mivaro.bluetooth.sdk.bean.DeleteOfflineBean;
import com.mivaro.bluetooth.sdk.bean.OfflineDataBean;
import com.mivaro.bluetooth.sdk.callback.GetDataCallback;
import com.mivaro.bluetooth.sdk.callback.ScanIdentifyCallback;
import com.mivaro.bluetooth.sdk.sdkinterface.ISnBluetoothSDK;
import com.mivaro.bluetooth.sdk.sdkinterface.ISnNetSDK;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.commonlib.model.UserBean;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.callback.BleGattCallback;

import java.util.List;

public class SnSmarthomeBleSDK implements ISnBluetoothSDK,ISnNetSDK
{
    /**
     * Network delegate. It is package-private and not final, so code in this package can replace
     * or clear it; when it is null, every network call becomes a no-op.
     */
    ISnNetSDK mISnNetSDK;
    /**
     * Bluetooth delegate, with the same package access and the same null behaviour as the network
     * delegate.
     */
    ISnBluetoothSDK mISnBluetoothSDK;

    /**
     * The instance is built when SingletonClassInstance is first initialised, which happens on the
     * first call here, and the JVM runs that initialisation once even with concurrent callers.
     */
    public static SnSmarthomeBleSDK getSingleton()
    {
        return SingletonClassInstance.instance;
    }

    /**
     * 单例模式，线程安全
     */
    private static class SingletonClassInstance {
        /**
         * Loading SnSmarthomeBleSDK alone does not run this, because the field belongs to the
         * holder class.
         */
        private static final SnSmarthomeBleSDK instance = new SnSmarthomeBleSDK();
    }

    /**
     * Each facade gets its own SnNetSDKImpl, while the Bluetooth side uses whatever
     * SnBluetoothSDKImpl.getInstance returns.
     */
    private SnSmarthomeBleSDK()
    {
        mISnNetSDK = new SnNetSDKImpl();
        mISnBluetoothSDK = SnBluetoothSDKImpl.getInstance();
    }

    /**
     * Passes application, appId and the log switch to the Bluetooth delegate unchanged.
     */
    @Override
    public void initSnBleSDK(Application application,int appId,boolean isLogEnabled)
    {
        if (mISnBluetoothSDK!=null) {
            mISnBluetoothSDK.initSnBleSDK(application,appId,isLogEnabled);
        }
    }



    @Override
    public void startScan(ScanIdentifyCallback scanIdentifyCallback)
    {
        if (mISnBluetoothSDK!=null) {
            mISnBluetoothSDK.startScan(scanIdentifyCallback);
        }
    }

    @Override
    public void cancelScan()
    {
        if (mISnBluetoothSDK!=null) {
            mISnBluetoothSDK.cancelScan();
        }
    }

    @Override
    public void connect(String productId,String iotId,BleGattCallback bleGattCallback)
    {
        if (mISnBluetoothSDK!=null) {
            mISnBluetoothSDK.connect(productId,iotId,bleGattCallback);
        }
    }

    @Override
    public void disconnect(BleDevice device)
    {
        if (mISnBluetoothSDK!=null) {
            mISnBluetoothSDK.disconnect(device);
        }
    }

    @Override
    public void getData(BleDevice mBleDevice,GetDataCallback getDataCallback)
    {
        if (mISnBluetoothSDK!=null) {
            mISnBluetoothSDK.getData(mBleDevice,getDataCallback);
        }
    }

    @Override
    public void stop()
    {
        if (mISnBluetoothSDK!=null) {
            mISnBluetoothSDK.stop();
        }
    }

    /**
     * This is the only method here that returns a value, and it reports false when there is no
     * Bluetooth delegate.
     */
    @Override
    public boolean isBleEnabled()
    {
        if (mISnBluetoothSDK!=null) {
            return mISnBluetoothSDK.isBleEnabled();
        }else{
            return false;
        }
    }

    @Override
    public void enableBle() {
        if (mISnBluetoothSDK!=null) {
            mISnBluetoothSDK.enableBle();
        }
    }

    /**
     * The phone and SIM details go to the Bluetooth delegate, while initUserInfo below goes to the
     * network delegate, so the two user setups are separate calls.
     */
    @Override
    public void setLsUserInfo(String phoneNum,String iccid,String imsi,String userId,boolean isP2PCommentEnabled)
    {
        if (mISnBluetoothSDK!=null) {
            mISnBluetoothSDK.setLsUserInfo(phoneNum,iccid,imsi,userId,isP2PCommentEnabled);
        }
    }

    @Override
    public void initUserInfo(Context context,UserBean mUserBean)
    {
        if (mISnNetSDK!=null) {
            mISnNetSDK.initUserInfo(context,mUserBean);
        }
    }

    /**
     * Forwards the raw weight and impedance strings; the delegate checks them and may return
     * without calling the listener.
     */
    @Override
    public void dataReport(String wei,String imp,String memberId,String mcId,String modelId,String leftBalance,String rightBalance,SuningNetTask.OnResultListener listener)
    {
        if (mISnNetSDK!=null) {
            mISnNetSDK.dataReport(wei,imp,memberId,mcId,modelId,leftBalance,rightBalance,listener);
        }
    }

    @Override
    public void unBindDevice(String userId , String deviceId,String modelId,SuningNetTask.OnResultListener listener)
    {
        if (mISnNetSDK!=null) {
            mISnNetSDK.unBindDevice(userId,deviceId,modelId,listener);
        }
    }

    @Override
    public void modifyDeviceName(String userId , String deviceId, String name,String modelId,SuningNetTask.OnResultListener listener)
    {
        if (mISnNetSDK!=null) {
            mISnNetSDK.modifyDeviceName(userId,deviceId,name,modelId,listener);
        }
    }

    @Override
    public void bindDevice(String familyId,String mcId, String modelId,String skuCode,SuningNetTask.OnResultListener listener)
    {
        if (mISnNetSDK!=null) {
            mISnNetSDK.bindDevice(familyId,mcId,modelId,skuCode,listener);
        }
    }


    /**
     * The delegate sends the command through OperHandlerV4, not through a task.
     */
    @Override
    public void sendCmd(String deviceId, String modelId, String command, SuningNetTask.OnResultListener onResultListener)
    {
        if (mISnNetSDK!=null) {
            mISnNetSDK.sendCmd(deviceId,modelId,command,onResultListener);
        }
    }

    /**
     * The delegate calls the listener only when the result is non-null.
     */
    @Override
    public void devicesStatusTask(String deviceId, String modelId,SuningNetTask.OnResultListener listener)
    {
        if (mISnNetSDK!=null) {
            mISnNetSDK.devicesStatusTask(deviceId,modelId,listener);
        }
    }

    @Override
    public void queryLastestData(String mcId, String modelId, SuningNetTask.OnResultListener onResultListener)
    {
        if (mISnNetSDK!=null) {
            mISnNetSDK.queryLastestData(mcId,modelId,onResultListener);
        }
    }

    @Override
    public void queryHistoryData(String mcId, String modelId, String memberId, String startTime, String size, String rowKey, SuningNetTask.OnResultListener onResultListener)
    {
        if (mISnNetSDK!=null) {
            mISnNetSDK.queryHistoryData(mcId, modelId,memberId,startTime,size,rowKey,onResultListener);
        }
    }

    @Override
    public void queryHistoryTrend(String memberId, String mcId, String modelId, String type, SuningNetTask.OnResultListener onResultListener)
    {
        if (mISnNetSDK!=null) {
            mISnNetSDK.queryHistoryTrend(memberId, mcId, modelId,type,onResultListener);
        }
    }

    @Override
    public void dataClaim(String memberId, String mcId, String modelId, List idList, SuningNetTask.OnResultListener onResultListener)
    {
        if (mISnNetSDK!=null) {
            mISnNetSDK.dataClaim(memberId,mcId,modelId,idList,onResultListener);
        }
    }

    @Override
    public void deleteOfflineData(DeleteOfflineBean deleteOfflineBean, SuningNetTask.OnResultListener onResultListener)
    {
        if (mISnNetSDK!=null) {
            mISnNetSDK.deleteOfflineData(deleteOfflineBean,onResultListener);
        }
    }

    @Override
    public void queryOfflineData(String mcId, SuningNetTask.OnResultListener onResultListener)
    {
        if (mISnNetSDK!=null) {
            mISnNetSDK.queryOfflineData(mcId,onResultListener);
        }
    }

    /**
     * The delegate does not check the bean for null, and a null bean ends in a printed stack trace
     * with no callback.
     */
    @Override
    public void uploadOfflineData(OfflineDataBean mOfflineDataBean, SuningNetTask.OnResultListener onResultListener)
    {
        if (mISnNetSDK!=null) {
            mISnNetSDK.uploadOfflineData(mOfflineDataBean,onResultListener);
        }
    }


}
