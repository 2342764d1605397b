/*
 * Declares the home screen's two-way contract, with no behaviour of its own. HomeView lists the
 * requests a caller can make: loading lists, devices, banner ads, targets and suggested products,
 * syncing sport data, opening scan, adjust, detail and trend screens, reporting ad clicks and
 * handling intents. HomeListener lists where finished results land, and each of its methods takes
 * one kind of data. Pairs such as registerBroadcastReceivers and unregisterBroadcastReceivers, or
 * bindStepService and unbindStepService, are declared side by side, but nothing at this level
 * enforces their order.
 */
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

public interface HomeContract {

    /**
     * Every method returns void, so results come in as arguments: lists of ads, devices or update
     * entries, single target values, or a product.
     */
    interface HomeListener {

        void refreshHomeCards();

        void autoRefresh();

        void showLoading();

        void onEmpty();

        void onSportsTimeTargetChanged(int sportsTimeTarget);

        void onStepTargetChanged(int stepTarget);

        void onAdsLoaded(List<HttpAdsRespDetailBean> ads);

        void onDevicesLoaded(List<SmartDeviceInfo> devices);

        void onUpdateListLoaded(List<HomeUpdateBean> updateList);

        /**
         * Step count is a long, while distance and calorie are float values in whatever units the
         * caller supplies.
         */
        void onStepDataChanged(long stepCount, float distance, float calorie);

        void onSportsTimeLoaded(long sportsTime);

        void onProductLoaded(DeviceProductInfo product);

    }

    /**
     * Because it extends Releasable, an implementer must also supply the members Releasable
     * declares.
     */
    interface HomeView extends Releasable {

        void refreshHomeTabDataFromNet(boolean isRefreshHomeData);

        void loadHomeList();

        void loadBoundDevices();

        void loadBannerAds(String adKey);

        void initHomeData();

        void updateHomeTargetSportsTime();

        void syncSportDataAndStartStep(boolean isOnlyUpload);

        void startQrCodeScan(Fragment fragment);

        void openHomeAdjust(Fragment fragment);

        void handleIntent(Intent intent);

        void refreshBodyFatCard(int dataType);

        void openDeviceDetail(Activity activity, SmartDeviceInfo deviceInfo, boolean isGoMeasure);

        void openStepTrend(Activity activity, int dataType);

        void reportAdClick(Context context, HttpAdsRespDetailBean adDetail);

        /**
         * The only method in this interface that returns a value.
         */
        String getDeviceType(SmartDeviceInfo deviceInfo);

        void refreshHomeTabFromLocal();

        void registerBroadcastReceivers();

        void unregisterBroadcastReceivers();

        void refreshSportsCards();

        void updateHomeTargetStep();

        void unbindStepService();

        void autoRefreshIfStale();

        void unregisterStepCallback();

        void applyHomeAdjustResult();

        void syncDeviceUserGuide();

        void bindStepService();

        void loadSuggestedProduct(String categoryName);
    }

}
