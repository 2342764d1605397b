/*
 * Groups the view interfaces of the user health detail screen. UserDataCallback is what
 * DeviceConnectPresenter reports to: connection changes, Bluetooth errors and weigh records.
 * UserDetailDataView adds the display calls for trends, indicators, lists and owners on top of
 * that callback. UserDetailBaseView, which the presenter implements, and UserDetailActivityView
 * both extend Releasable.
 */
package com.mivaro.health.bodyfatscale.userdatadetail;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：用户健康数据界面MVP模式Contract引导类
 */
public interface UserDetailContract {

    interface UserDetailBaseView extends Releasable {
    }

    /**
     * description :存放Activity和Controller的接口
     */
    interface UserDetailActivityView extends Releasable {

        /**
         * @param dialog
         */
        void showActivity(Activity dialog);

        /**
         * 启动Activity
         *
         * @param activity
         * @param intent
         */
        void startActivityWith(Activity activity, Intent intent, Object... object);

        void hideEmpty();

        void hideLoading();

        void showDetail(String ownerId, String deviceId, String modelId, String recordId);

        void showEmpty();

        void showToast(String message);

        /**
         * 显示使用者图标
         *
         * @param imageView
         * @param owner
         */
        void showOwnerIcon(ImageView imageView, SmartDeviceOwner owner);

        /**
         * 头像加载显示
         *
         * @param imageView
         * @param owner
         */
        void showOwnerAvatar(ImageView imageView, SmartDeviceOwner owner);


        void showOwnerName(TextView textView, SmartDeviceOwner owner);
    }

    interface UserDetailDataView extends UserDataCallback{

        void showProgress();

        void showTrendData(List<ArrayList<String>> dateList);

        void showIndicators(List<ArrayList<String>> valueList);

        void showList(List entities);

        void hideTip();

        void showOwners(boolean withMainAccount, List<SmartDeviceOwner> owners);

    }

    interface UserDataCallback {

        /**
         * The presenter passes "1" here for main-account records once the upload finishes, and "2"
         * for sub-account records, which are not uploaded.
         */
        void onReportSuccess(String labelOne, BodyFatWeighDataRecord bodyFatWeighDataRecord);

        /**
         * The presenter calls this together with onDeviceConnected, passing the same value. It
         * calls this alone, with false, when the Bluetooth adapter turns off.
         */
        void onConnectStateChanged(boolean deviceConnected);

        /**
         * Called with the ble_off string when the Bluetooth adapter turns off.
         */
        void onBleError(String message);

        void onDeviceConnected(boolean isSuccess);

    }
}
