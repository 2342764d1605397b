/*
 * Connects the body-fat scale device to the weighing screen. init picks the measuring profile: the
 * logged-in user's data from UserService2 when there is no owner or the owner's flag is typeTwo,
 * and the owner's own data otherwise. It then calls startMeasure with this object as both data
 * callback and report callback. Weights go to view.onWeightData; onResult either saves the
 * logged-in user's record before reporting "1", or parses an owner's indicator JSON and reports
 * "2". release clears view, and each callback checks view for null before calling it.
 */
package com.mivaro.health.bodyfatscale.devicemeasure.icomon;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.bluetooth.bleopen.ble.BleSdkManager;
import com.mivaro.bluetooth.sdk.SnSmarthomeBleSDK;
import com.mivaro.ble.scale.bean.BodyFatBean;
import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.bodyfatscale.sync.DeviceSyncManager;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.BodyFatWeighIndicatorInfo;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.device.scale.BodyFatCallbacks.BodyFatDataCallback;
import com.mivaro.health.devicemanager.device.scale.BodyFatCallbacks.BodyFatReportCallback;
import com.mivaro.health.devicemanager.manager.DeviceManager;
import com.mivaro.health.devicemanager.util.DeviceUtils;
import com.mivaro.health.devicemanager.util.UserInfoHelper;
import com.mivaro.health.devicemanager.vtble.BodyFatScaleDevice;

import java.util.ArrayList;
import java.util.List;

public class IcomonMeasurePresenter implements BleSdkManager.AdapterStateListener, MeasureContract.Presenter, BodyFatReportCallback,
		BodyFatDataCallback {

	private static String logTag = DeviceManagerConstants.logPrefix + "IcomonMeasurePresenter";
	
	private String ownerId;
	/**
	 * init sets this field and onResult reads it to choose how the record is handled; it starts as
	 * typeTwo until init runs.
	 */
	private String measureMode = StatusFlags.typeTwo;
	private MeasureContract.View2 view;
	private Context context;
	private String deviceId;
	private int modeOperation;
	private String modelId;
	
	private UserService2 userService;
	private DeviceSyncManager dataManager;
	
	public IcomonMeasurePresenter(MeasureContract.View2 view, String deviceId, int modeOperation, Context context) {
		this.view = view;
		this.context = context;
		this.deviceId = deviceId;
		this.modeOperation = modeOperation;
		// The user service is looked up once under the "user" key; the logged-in-user branch of
		// init reads height, birthday and gender from it.
		userService = (UserService2) ServiceLocator.getService("user");
		dataManager = DeviceSyncManager.getInstance(context);
	}
	
	@Override
	public void init(Application application, SmartDeviceOwner smartDeviceOwner) {
		
		DebugLogger.logDebug(logTag, "IcomonMeasurePresenter init context: " + application + "; owner: " + smartDeviceOwner);
		BodyFatScaleDevice bfsDevice = (BodyFatScaleDevice)DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
		// A null owner or an owner flagged typeTwo is measured as the logged-in user, with age
		// derived from that user's birthday.
		if (smartDeviceOwner == null || StatusFlags.typeTwo.equals(smartDeviceOwner.getFlag())) {
			measureMode = StatusFlags.typeTwo;
			bfsDevice.startMeasure(modelId, deviceId, userService.getHeight(), UserInfoHelper.UserInfoUtil.getAge(userService.getBirthday()), userService.getGender(), this, this);
		} else {
			measureMode = StatusFlags.typeThree;
			String height, age, sex, weight;
			ownerId = smartDeviceOwner.getOwnerId();
			height = smartDeviceOwner.getHeight();
			age = UserInfoHelper.UserInfoUtil.getAge(smartDeviceOwner.getBirthday());
			sex = smartDeviceOwner.getGender();
			// sex becomes a text label only for setLsUserInfo; startMeasure below still receives
			// the owner's original gender code.
			if ("124000000010".equals(sex)) {
				sex = "男";
			} else if ("124000000020".equals(sex)) {
				sex = "女";
			}
			weight = smartDeviceOwner.getWeight();
			DebugLogger.logDebug(logTag, "IcomonMeasurePresenter init " + " height: " + height + "; age: " + age + "; sex: " + sex + "; weight: " + weight + "; mModelId: " + modelId);
			
			// Only device type "0" gets the profile through SnSmarthomeBleSDK before startMeasure;
			// other types rely on the startMeasure arguments.
			String deviceType = DeviceUtils.getDeviceType(modelId);
			if ("0".equals(deviceType)) {
            	SnSmarthomeBleSDK.getSingleton().setLsUserInfo(height, age, sex, weight, true);
            	
			} 
			bfsDevice.startMeasure(modelId, deviceId, height, age, smartDeviceOwner.getGender(), this, this);
		}
	}


	@Override
	public void setModelInfo(String modelId, String deviceMac) {
		// modelId must be set before init, because init passes it to startMeasure and to
		// DeviceUtils.getDeviceType.
		this.modelId = modelId;
	}
	
	@Override
	public void releaseBle() {
		BodyFatScaleDevice bfsDevice = (BodyFatScaleDevice)DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
		bfsDevice.release();
	}
	
	@Override
	public void registerBtReceiver() {
		DebugLogger.logDebug(logTag, "registerBtAdapterStatusReceiver()");
		BodyFatScaleDevice bfsDevice = (BodyFatScaleDevice)DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        bfsDevice.registerReceiver();
	}
	
	@Override
	public void unregisterBtReceiver() {
		DebugLogger.logDebug(logTag, "unRegisterBtAdapterStatusReceiver()");
		BodyFatScaleDevice bfsDevice = (BodyFatScaleDevice)DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        bfsDevice.unregisterReceiver();
	}
	
	@Override
	public void onAdapterStateChanged(boolean enable) {
		// The view hears about the state change first; on off it also gets an error, and the scale
		// is released.
		if (view != null) {
            view.onBleStateChanged(enable);
        }
        if (!enable) {
            if (view != null) {
            	view.onMeasureError(context.getResources().getString(R.string.measure_ble_off));
            }
            releaseBle();
        }
	}
	
	@Override
	public void listenBleState() {
		DebugLogger.logDebug(logTag, "setBleSDKOnEnabledStateListener()");
		BodyFatScaleDevice bfsDevice = (BodyFatScaleDevice)DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
		bfsDevice.setAdapterListener(this);
	}

	@Override
	public void onChangingData(BodyFatBean bodyFatBean) {
		DebugLogger.logDebug(logTag, "onChangingData");
		// Readings without a changing weight are dropped, so the view never formats a null value.
		if (bodyFatBean == null || bodyFatBean.getChangingWeight() == null) {
			DebugLogger.logDebug(logTag, "onChangingData" + "---faild");
			return;
		}
		if (view != null) {
			view.onWeightData(bodyFatBean, false);
		}
	}

	@Override
	public void onStableData(BodyFatBean bodyFatBean) {
		DebugLogger.logDebug(logTag, "onStableData");
		// Stable readings need a weight; without one, nothing is shown and the blink never starts.
		if (bodyFatBean == null || bodyFatBean.getWeight() == null) {
			DebugLogger.logDebug(logTag, "onStableData" + "---faild");
			return;
		}
		if (view != null) {
			view.onWeightData(bodyFatBean, true);
		}
	}

	@Override
	public void onResult(String modelId, String deviceMacAddress, final String height, final String age, final BodyFatWeighDataRecord record) {
		// A null record is only logged, so no report opens for this measurement.
		if (record == null) {
			DebugLogger.logError(logTag, "onResult error: " + " bodyFatWeighDataRecord null !");
			return;
		}
		DebugLogger.logDebug(logTag, "onResult: bodyFatWeighDataRecord - " + record);
		// The model id comes from the callback argument, not from the modelId field.
		record.setModelId(modelId);
		
		// The logged-in user's record is saved through SyncDataManager first. The report opens
		// whether or not saving succeeds, so the measurement is shown either way.
		if (StatusFlags.typeTwo.equals(measureMode)) {
			// data4 marks the record kind: labelOne for the logged-in user here, labelTwo for an
			// owner below.
			record.setData4(StatusFlags.labelOne);
			SyncDataManager.getInstance().updateRecordPair(null, record, StatusFlags.errorCount, new SyncCallback() {
				@Override
				public void doSuccess(Object obj) {
					 if (view != null) {
			            	view.onReportReady("1", record);
			         }
				}

				@Override
				public void doFail(Exception e, String errorCode) {
					DebugLogger.logError(logTag, "onResult save failed: " + errorCode);
					if (view != null) {
						view.onReportReady("1", record);
					}
				}
			});
		} else if (StatusFlags.typeThree.equals(measureMode)) {
			// Owner records are not saved here; they get the owner id and an indicator list parsed
			// from the JSON in getExp, and Gson yields null when that string is null.
			record.setOwnerId(ownerId);
			record.setData4(StatusFlags.labelTwo);
			Gson gson = new Gson();
			record.setIndicatorInfos((List<BodyFatWeighIndicatorInfo>)gson.fromJson(record.getExp(), new TypeToken<ArrayList<BodyFatWeighIndicatorInfo>>(){}.getType()));
			if (view != null) {
            	view.onReportReady("2", record);
            }
		}
	}

	@Override
	public void onError(String message) {
		DebugLogger.logDebug(logTag, "report data faild ");
		if (view != null) {
			view.showUnbindDialog();
		}
	}

	
	
	
	@Override
	public void release() {
		DebugLogger.logDebug(this, "destroy");
 		// After this, every view callback in this class is skipped, because each one checks view
 		// for null.
 		view = null;
	}
}
