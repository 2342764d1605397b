/*
 * Defines the contract between the system-permission settings screen and its presenter: the
 * presenter loads device permission data, looks up steps by phone model and opens settings pages,
 * then pushes results or errors to the view.
 */
package com.mivaro.health.myTab.systemPermissionSettings;

import android.content.Context;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.httplib.bean.other.PermissionSettingsCategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: 系统权限设置接口
 */
public interface PermissionSettingsContract {

    interface PermissionSettingsView {
        void updateData(String selectedPhoneModel, ArrayList<String> phoneModelList, List<PermissionSettingsCategoryItem> categoryItemList);

        void showNetworkError(String desc);

        /**
         * Takes a drawable resource id and a string resource id, as the presenter passes them.
         */
        void showError(int iconId, int textId);
    }

    interface PermissionSettingsPresenter extends Releasable {

        void loadPermissionSettings();

        List<PermissionSettingsCategoryItem> findPermissionListByPhoneModel(String phoneModel);

        void openNotificationSettings(Context context);

        void openAutoStartSettings(Context context);

        void openPowerSavingSettings(Context context);
    }
}
