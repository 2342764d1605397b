package com.mivaro.health.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.bean.device.DeviceProductInfo;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.httplib.bean.other.HttpAdsRespDetailBean;
import com.mivaro.health.ui.homeadjust.bean.HomeUpdateBean;

import java.util.List;

/**
 * Groups the two sides of the home screen: HomeListener for data-loading events and HomeView for
 * the operations the screen offers.
 */
public interface HomeContract {

    /**
     * Each data set arrives through its own method, so a receiver can update one section without
     * waiting for the others.
     */
    interface HomeListener {

        void onLoadStart();

        void onLoadEnd();

        void onRetry();

        void onEmpty();

        void onProgressChanged(int progress);

        void onCategoryChanged(int cols);

        void onAdsLoaded(List<HttpAdsRespDetailBean> ads);

        void onDevicesLoaded(List<SmartDeviceInfo> devices);

        void onUpdateListLoaded(List<HomeUpdateBean> bans);

        /**
         * The last sync time arrives together with the coordinates in one call.
         */
        void onLocationChanged(long lastSyncTime, float latitude, float longitude);

        void onTimestampLoaded(long timestamp);

        void onProductLoaded(DeviceProductInfo product);

    }

    /**
     * Extends Releasable, so a holder can also treat the view as something to release.
     */
    interface HomeView extends Releasable {

        void setRefreshing(boolean refreshing);

        void onDataLoaded();

        void onSyncStart();

        void showError(String error);

        void showEmptyState();

        void updateHomeList();

        void setLoading(boolean isLoading);

        void hideFragment(Fragment fragment);

        void showFragment(Fragment fragment);

        void handleIntent(Intent intent);

        void showTab(int index);

        /**
         * Despite the parameter name, the first argument is an Activity.
         */
        void openDeviceDetail(Activity fragment, SmartDeviceInfo deviceInfo, boolean isPublic);

        /**
         * Same here: the first argument is an Activity.
         */
        void openPage(Activity fragment, int tab);

        void showAdvert(Context context, HttpAdsRespDetailBean adDetail);

        String getDeviceDisplayName(SmartDeviceInfo deviceInfo);

        void showAds();

        void hideAds();

        void showWeight();

        void showGuide();

        void dismissGuide();

        void showSportsCard();

        void refreshCards();

        void showBodyFatCard();

        void showSyncProgress();

        void showDeviceSyncDone();

        void bindStepService();

        void showMessage(String message);
    }

}
