/*
 * Declares the two view roles for body-fat scale user management. The list view receives owner
 * lists, bound-device data, week report and latest-indicator rows, and a tip-hiding request.
 * Because it extends DataContract.DataCallback, an implementer must also handle upload,
 * device-info, error, scanning and loading callbacks. The single-owner view is releasable and
 * covers navigation, progress, toasts, and filling avatar, name and body-info widgets for a
 * SmartDeviceOwner.
 */
package com.mivaro.health.vtblescale.userdatadetail;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * 体脂秤用户管理接口
 */
public interface OwnerListContract {
    /**
     * 用户列表页面数据展示
     */
    interface OwnerListView extends DataContract.DataCallback {

        /**
         * 显示用户列表信息
         */
        void showOwners(boolean flag, List<SmartDeviceOwner> list);

        /**
         * 显示绑定用户的基础信息
         */
        void showDeviceList(List data);

        /**
         * 展示近一周数据曲线报告
         */
        void showReportData(List<ArrayList<String>> dataList);

        /**
         * 最新一次指标展示
         */
        void showIndicatorData(List<ArrayList<String>> datalist);

        void dismissLastSportsDialog();

        /**
         * 三方授权用户提示消失方法
         */
        void hideTip();
    }

    /**
     * 用户页面展示
     */
    interface OwnerView extends Releasable {

        void finishView();

        void gotoActivity(Activity activity);

        void showProgress();

        void dismissProgress();

        void showToast(String s);

        /**
         * 构建用户头像
         */
        void showOwnerIcon(ImageView headIcon, SmartDeviceOwner owner);

        /**
         * 构建用户头像
         */
        void showOwnerAvatar(ImageView headIcon, SmartDeviceOwner owner);

        /**
         * 构建用户昵称
         */
        void showOwnerName(TextView userName, SmartDeviceOwner owner);

        /**
         * 展示用户身体基本信息
         */
        void showOwnerInfo(String sex, String age, String height, String bmi);

        /**
         * Extra values are passed as varargs alongside the Intent; how they are applied is left to
         * the implementation.
         */
        void startActivityWithParams(Activity activity, Intent intent, Object... params);

    }
}
