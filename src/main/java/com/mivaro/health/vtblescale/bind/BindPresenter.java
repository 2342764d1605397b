/*
 * Decides whether a scale that just produced a measurement must be bound to the signed-in user,
 * and binds it if so. checkNeedBind answers at once when a known device is given. Otherwise it
 * fetches the account's bound devices through the sync manager, fills in the new device's
 * platform, name and product, and either reports it bound or calls bindDevice. bindDevice stamps
 * the user id and saves the binding. On success it notifies the view and broadcasts locally; view
 * callbacks are skipped while the view is null.
 */
package com.mivaro.health.vtblescale.bind;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.mivaro.health.bodyfatscale.sync.DeviceBindApi;
import com.mivaro.health.bodyfatscale.sync.DeviceSyncManager;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.device.DeviceProductInfo;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;

import java.util.List;

public class BindPresenter implements BindContract.BindChecker {

  private UserService2 userService;

  private BindContract.BindView view;

  private Context context;

  /**
   * Backs both the bound-device query and the save; obtained once from the sync manager singleton.
   */
  private DeviceBindApi deviceData;

  private final String TAG = DeviceManagerConstants.TAG_PREFIX + getClass().getSimpleName();

  public BindPresenter(BindContract.BindView view, Context applicationContext) {
    this.context = applicationContext;
    this.view = view;
    this.deviceData = DeviceSyncManager.getInstance(applicationContext);
    userService = (UserService2) ServiceLocator.getService("user");
  }

  @Override
  public void checkNeedBind(SmartDeviceInfo oldDevice, final SmartDeviceInfo newDevice,
      final SupportedSmartDeviceInfo addDeviceInfo) {
    DebugLogger.debug(TAG, "Check DeviceNeedBind : oldDevice - " + oldDevice + ", newDevice - "
        + newDevice + ", mAddDeviceInfo - " + addDeviceInfo);
    // A known device short-circuits the remote query: it is reported as bound and no save happens.
    if (oldDevice != null) {
      DebugLogger.debug(TAG, "Check DeviceNeedBind : oldDevice not null than known device has bind !");
      if (view != null) {
        view.onDeviceBound(oldDevice);
        return;
      }
    }
    // The device details are needed below to set the platform and name, so their absence ends the
    // check as an error.
    if (addDeviceInfo == null) {
      DebugLogger.debug(TAG, "Check DeviceNeedBind Error: mAddDeviceInfo null than return");
      if (view != null) {
        view.onCheckError();
        return;
      }
    }

    deviceData.getBindDevices(new DeviceBindApi.BindQueryCallback() {
      @Override
      public void onSuccess(List<SmartDeviceInfo> deviceList) {
        DebugLogger.debug(TAG, "Check DeviceNeedBind onSuccess: Device list - " + deviceList);
        boolean isBind = true;

        // An empty or missing list means nothing is bound yet, so a bind is needed.
        if (deviceList == null || deviceList.size() == 0) {
          DebugLogger.debug(TAG, "Check DeviceNeedBind device list null or size 0 than bind");
          isBind = false;
        } else {
          // Ends true only when some listed id equals the new device's id, because each mismatch
          // resets it to false and a match breaks out. With ids [A, B] and new device B: A sets
          // false, then B sets true and stops.
          for (int i = 0; i < deviceList.size(); i++) {
            if (newDevice.getDeviceId().equals(deviceList.get(i).getDeviceId())) {
              isBind = true;
              break;
            } else {
              isBind = false;
            }
          }
        }
        DebugLogger.debug(TAG, "Check DeviceNeedBind: isBind - " + isBind);

        // 设置设备平台型号
        newDevice.setModelPlatId(addDeviceInfo.getModelPlatValue());

        // The name defaults to the model name; a non-empty product list overrides it with the
        // first product's name and attaches that product. For example, products [P1, P2] give P1's
        // name and info.
        String deviceName = addDeviceInfo.getModelName();
        List<DeviceProductInfo> deviceProductInfos = addDeviceInfo.getProductList();
        if (deviceProductInfos != null && deviceProductInfos.size() > 0) {
          DeviceProductInfo productInfo = deviceProductInfos.get(0);
          deviceName = productInfo.getProductName();
          newDevice.setProductInfo(productInfo);
        }
        newDevice.setDeviceName(deviceName);

        // The view learns a bind is pending before the asynchronous save begins.
        if (!isBind) {
          if (view != null) {
            view.onNeedBind();
          }
          bindDevice(newDevice);
        } else {
          if (view != null) {
            view.onDeviceBound(newDevice);
          }
        }
      }

      @Override
      public void onFailure(String s) {
        DebugLogger.debug(TAG, "Check DeviceNeedBind onFailed: reason - " + s);
        if (view != null) {
          view.onCheckError();
        }
      }
    });
  }

  public void bindDevice(final SmartDeviceInfo smartDeviceInfo) {
    // The binding belongs to the user currently signed in through the user service.
    smartDeviceInfo.setUserId(userService.getUserId());

    DebugLogger.debug(TAG, "Bind device: Device - " + smartDeviceInfo);
    deviceData.saveBindDevice(smartDeviceInfo, new DeviceBindApi.BindSaveCallback() {
      @Override
      public void onSuccess(String s) {
        // Only the reply "success" counts; then the view gets the device and a local broadcast
        // with the bind-success action reaches other receivers in the app.
        if ("success".equals(s)) {
          DebugLogger.debug(TAG, "Bind device success!!");
          if (view != null) {
            view.onBindSuccess(smartDeviceInfo);
          }
          Intent intent = new Intent("com.mivaro.action.bind_device_success");
          LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
      }

      @Override
      public void onFailure(String s) {
        DebugLogger.debug(TAG, "Bind device failed: reason - " + s);

        if (view != null) {
          view.onCheckError();
        }
      }
    });
  }

}
