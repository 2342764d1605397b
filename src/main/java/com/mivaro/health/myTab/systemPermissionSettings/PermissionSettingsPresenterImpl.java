/*
 * Presenter that loads per-device permission guides, picks the set matching this phone's
 * manufacturer, and opens the settings pages for auto-start, notifications and power saving.
 * loadPermissionSettings fetches from the network when connected or from the local database
 * otherwise; handlePermissionSettings stores the device list and builds the phone-model names, and
 * only after that can the find methods return anything. Open requests try a device-specific
 * component from the loaded data first, then fall back to this app's details page or the general
 * settings page. release detaches the view so late results are dropped.
 */
package com.mivaro.health.myTab.systemPermissionSettings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.database.daoentity.other.SystemControlPermissionSettings;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.other.GetPermissionSettingsRespBean;
import com.mivaro.health.httplib.bean.other.PermissionSettingsCategoryItem;
import com.mivaro.health.httplib.bean.other.PermissionSettingsDeviceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: 系统权限设置P
 */
public class PermissionSettingsPresenterImpl implements PermissionSettingsContract.PermissionSettingsPresenter {

    /**
     * Nulled by release; every result path checks it before calling the view, so a result arriving
     * after release is discarded.
     */
    private PermissionSettingsContract.PermissionSettingsView view;

    /**
     * Set by handlePermissionSettings; while null, both find methods return null and the open
     * methods take their fallbacks.
     */
    private List<PermissionSettingsDeviceItem> deviceItems;

    /**
     * Rebuilt on every handlePermissionSettings call and handed to the view as this same list.
     */
    private ArrayList<String> phoneModelList = new ArrayList<>();

    public PermissionSettingsPresenterImpl(PermissionSettingsContract.PermissionSettingsView view) {
        this.view = view;
    }

    @Override
    public void loadPermissionSettings() {
        SyncCallback mSyncCallback = new SyncCallback() {
            @Override
            public void doSuccess(Object obj) {
                SystemControlPermissionSettings mControlPermissionSettings = (SystemControlPermissionSettings) obj;
                // Checked first so nothing reaches a released view; the data checks below only
                // matter while attached.
                if (view == null) {
                    return;
                }
                // A missing record or missing response data is shown with the network icon and the
                // not-connected message.
                if (null == mControlPermissionSettings) {
                    DebugLogger.logDebug(this, "getSystemControlPermissionSettings doSuccess result is null");
                    view.showError(R.drawable.bg_network, R.string.msg_network_not_connected);
                    return;
                }
                GetPermissionSettingsRespBean getPermissionSettingsRespBean = mControlPermissionSettings.getData();
                if (getPermissionSettingsRespBean == null) {
                    DebugLogger.logDebug(this, "getSystemControlPermissionSettings doSuccess getPermissionSettingsRespBean is null");
                    view.showError(R.drawable.bg_network, R.string.msg_network_not_connected);
                    return;
                }
                handlePermissionSettings(getPermissionSettingsRespBean);
            }

            @Override
            public void doFail(Exception e, String info) {
                // Only the message of e goes to the view; the info text is just logged.
                DebugLogger.logDebug(this, "getSystemControlPermissionSettings doFail e:" + e.getMessage() + " info:" + info);
                if (view != null) {
                    view.showNetworkError(e.getMessage());
                }
            }
        };

        //优先从网络获取
        if (NetworkUtils.isNetworkConnected(AppUtils2.getContext())) {
            DebugLogger.logDebug(this, "getSystemControlPermissionSettings getSystemControlPermissionSettingsFromNet");
            // Both sources report through the same callback, so the view handles database and
            // network results identically.
            SyncDataManager.getInstance().getPermissionSettings(mSyncCallback);
        } else { //网络不可用，从本地数据库获取
            DebugLogger.logDebug(this, "getSystemControlPermissionSettings getSystemControlPermissionSettingsFromDb");
            SyncDataManager.getInstance().getPermissionSettingsFromDb(mSyncCallback);
        }
    }

    /**
     * Rebuilds the phone-model list from every device item, chooses the preselected model, and
     * sends the model list plus the chosen steps to the view.
     */
    private void handlePermissionSettings(GetPermissionSettingsRespBean getPermissionSettingsRespBean) {
        deviceItems = getPermissionSettingsRespBean.getDeviceItemList();
        // A fresh list rather than a cleared one, so a list already handed to the view is not
        // modified here.
        phoneModelList = new ArrayList<>();
        // Lowercased once here; identifying codes are lowercased before the contains check, making
        // the match case-insensitive. Example: manufacturer ABC becomes abc and matches an
        // identifying code such as Abc-Xyz.
        String manufacturer = Build.MANUFACTURER.toLowerCase(); //手机制造商
        // Stays empty when no identifying code matches; the fallback below then replaces it.
        String selectedPhoneModel = "";
        boolean matched = false;
        if (deviceItems != null) {
            for (PermissionSettingsDeviceItem deviceItem : deviceItems) {
                phoneModelList.add(deviceItem.getPhoneModel());
                String identifyingCode = deviceItem.getIdentifyingCode();
                if (identifyingCode != null) {
                    // The first matching item becomes the preselected model, matching the steps
                    // found in findPermissionListByManufacturer.
                    if (!matched && identifyingCode.toLowerCase().contains(manufacturer)) {
                        selectedPhoneModel = deviceItem.getPhoneModel();
                        matched = true;
                    }
                }
            }
        }
        // Uses the same first-match rule as the loop above, so these steps belong to
        // selectedPhoneModel. A null result means no match, an empty manufacturer, or a matched
        // item without a permission list.
        List<PermissionSettingsCategoryItem> categoryItemList = findPermissionListByManufacturer(manufacturer);
        if (categoryItemList == null) {
            // Falls back to the first device item whose phone model contains the localized
            // other-phone-model string; if none does, the view gets null steps together with that
            // name.
            selectedPhoneModel = AppUtils2.getContext().getString(R.string.app_system_permission_settings_other_phone_model);
            categoryItemList = findPermissionListByPhoneModel(selectedPhoneModel);
        }
        if (view != null) {
            view.updateData(selectedPhoneModel, phoneModelList, categoryItemList);
        }
    }

    /**
     * Returns the permission list of the first device item whose identifying code contains
     * manufacturer, ignoring case, or null for an empty manufacturer, no device data or no match.
     * Example: ABC finds an item coded abc-phones.
     */
    public List<PermissionSettingsCategoryItem> findPermissionListByManufacturer(String manufacturer) {
        List<PermissionSettingsCategoryItem> permissionList = null;
        if (!TextUtils.isEmpty(manufacturer)) {
            if (deviceItems != null) {
                for (PermissionSettingsDeviceItem deviceItem : deviceItems) {
                    String identifyingCode = deviceItem.getIdentifyingCode();
                    if (identifyingCode != null) {
                        if (identifyingCode.toLowerCase().contains(manufacturer.toLowerCase())) {
                            permissionList = deviceItem.getPermissionList();
                            break;
                        }
                    }
                }
            }
        }
        return permissionList;
    }

    /**
     * Same first-match search as findPermissionListByManufacturer but over phone model names, so a
     * short name matches any model containing it: picking Other returns the first item whose model
     * includes other, ignoring case.
     */
    @Override
    public List<PermissionSettingsCategoryItem> findPermissionListByPhoneModel(String phoneModel) {
        List<PermissionSettingsCategoryItem> permissionList = null;
        if (!TextUtils.isEmpty(phoneModel)) {
            if (deviceItems != null) {
                for (PermissionSettingsDeviceItem deviceItem : deviceItems) {
                    String itemPhoneModel = deviceItem.getPhoneModel();
                    if (itemPhoneModel != null) {
                        if (itemPhoneModel.toLowerCase().contains(phoneModel.toLowerCase())) {
                            permissionList = deviceItem.getPermissionList();
                            break;
                        }
                    }
                }
            }
        }
        return permissionList;
    }

    /**
     * Chooses the intent by SDK level: from Android O the package goes in the platform's
     * app-package extra, from Lollipop in app_package and app_uid extras, and below that the app
     * details page is opened instead.
     */
    @Override
    public void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0及以上
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0及以上
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            //5.0以下
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // If starting the activity throws, general system settings are opened instead.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            openFallbackSettings(context, false);
            e.printStackTrace();
        }
    }

    /**
     * Looks up this device's steps by raw Build.MANUFACTURER and opens the component of the
     * auto-start entry, permission id 1; with no data or no such entry, this app's details page
     * opens.
     */
    @Override
    public void openAutoStartSettings(Context context) {
        List<PermissionSettingsCategoryItem> categoryItemList = findPermissionListByManufacturer(Build.MANUFACTURER);
        if (categoryItemList != null && categoryItemList.size() > 0) {
            PermissionSettingsCategoryItem autoStartItem = null;
            for (PermissionSettingsCategoryItem categoryItem : categoryItemList) {
                int permissionId = categoryItem.getPermissionId(); //权限的唯一标识ID，1-自启动权限，2-通知权限，3-省电策略
                if (permissionId == 1) {
                    autoStartItem = categoryItem;
                    break;
                }
            }

            if (autoStartItem != null) {
                openComponent(context, true, autoStartItem);
            } else {
                openAppDetailsSettings(context);
            }
        } else {
            openAppDetailsSettings(context);
        }
    }

    /**
     * Same lookup as openAutoStartSettings but for permission id 3, and every fallback goes to
     * general system settings instead of the app details page.
     */
    @Override
    public void openPowerSavingSettings(Context context) {
        List<PermissionSettingsCategoryItem> categoryItemList = findPermissionListByManufacturer(Build.MANUFACTURER);
        if (categoryItemList != null && categoryItemList.size() > 0) {
            PermissionSettingsCategoryItem powerSavingItem = null;
            for (PermissionSettingsCategoryItem categoryItem : categoryItemList) {
                int permissionId = categoryItem.getPermissionId(); //权限的唯一标识ID，1-自启动权限，2-通知权限，3-省电策略
                if (permissionId == 3) {
                    powerSavingItem = categoryItem;
                    break;
                }
            }

            if (powerSavingItem != null) {
                openComponent(context, false, powerSavingItem);
            } else {
                openSystemSettings(context);
            }
        } else {
            openSystemSettings(context);
        }
    }

    /**
     * Launches the package and class named by the entry only when both are present and an activity
     * resolves for them; otherwise, or if launching throws, openDetailsSettingsWhenFail picks the
     * app details page when true or general settings when false.
     */
    private void openComponent(Context context, boolean openDetailsSettingsWhenFail, PermissionSettingsCategoryItem categoryItem) {
        String packageName = categoryItem.getPackageName();
        String className = categoryItem.getClassName();
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            openFallbackSettings(context, openDetailsSettingsWhenFail);
            return;
        }
        ComponentName componentName = new ComponentName(packageName, className);
        Intent intent = new Intent();
        intent.setComponent(componentName);

        try {
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            } else {
                openFallbackSettings(context, openDetailsSettingsWhenFail);
            }
        } catch (Exception e) {
            openFallbackSettings(context, openDetailsSettingsWhenFail);
            e.printStackTrace();
        }
    }

    private void openFallbackSettings(Context context, boolean openDetailsSettings) {
        if (openDetailsSettings) {
            openAppDetailsSettings(context);
        } else {
            openSystemSettings(context);
        }
    }

    /**
     * Opens the general settings screen if one resolves; when none does, nothing happens and no
     * error is reported.
     */
    public void openSystemSettings(Context context) {
        DebugLogger.logDebug(this, "openSetting");
        Intent mGoToSettingIntent = new Intent("android.settings.SETTINGS");
        if (context.getPackageManager().resolveActivity(mGoToSettingIntent, 0) != null) {
            context.startActivity(mGoToSettingIntent);
        }
    }

    public void openAppDetailsSettings(Context context) {
        DebugLogger.logDebug(this, "openDetailsSetting");
        Intent mGoToSettingIntent = new Intent("android.settings.SETTINGS");
        // The constructor's action is replaced here, so the intent opens this package's
        // application details page.
        mGoToSettingIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri packageURI = Uri.fromParts("package", context.getPackageName(), null);
        mGoToSettingIntent.setData(packageURI);
        if (context.getPackageManager().resolveActivity(mGoToSettingIntent, 0) != null) {
            context.startActivity(mGoToSettingIntent);
        }
    }

    /**
     * Only detaches the view; deviceItems stay loaded, so the find and open methods keep working
     * afterwards.
     */
    @Override
    public void release() {
        view = null;
    }
}
