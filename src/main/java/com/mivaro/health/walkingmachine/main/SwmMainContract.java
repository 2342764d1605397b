package com.mivaro.health.walkingmachine.main;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsTotalData;

/**
 * Desc: 首页接口类
 */

public interface SwmMainContract {

    /**首页的View交互类*/
    interface MainView{

        /**
         * 更新设备连网状态
         * @param connectState 连接状态
         */
        void updateConnectState(int connectState);

        /**使能开始按钮*/
        void enableStartButton();

        /**If Presenter found that there is a running sports report, show it to the view*/
        void showLastSportsDialog(String runtimeState);

        /**不使能开始按钮*/
        void disableStartButton();

        /**
         * The text in info is shown; in SwmMainActivity the tip cannot be tapped.
         */
        void showTip(int type, String info);

        /**
         * Same as showTip, but in SwmMainActivity tapping the tip opens the sports report.
         */
        void showTipWithAction(int type, String info);

        /**显示总的数据*/
        void showTotalData(MachineSportsTotalData totalData);

        void hideTip();

        void showTargetValue(String targetValue);

        /**
         * 关闭对话框
         */
        void dismissLastSportsDialog();

    }

    /**
     * Extends Releasable so the presenter can be released together with its view.
     */
    interface MainPresenter extends Releasable {

    }

    interface ResultCallback {

        /**
         * jsonObj is typed Object, so the receiver has to cast it.
         */
        void onSuccess(Object jsonObj);

        /**
         * Both the exception and a readable message are passed on failure.
         */
        void onFailure(Exception e, String errorMsg);

    }

}
