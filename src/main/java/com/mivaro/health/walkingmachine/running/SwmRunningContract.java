package com.mivaro.health.walkingmachine.running;

import android.content.Intent;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.walkingmachine.bean.SwmRunningInfoBean;

/**
 * 类描述：跑步机运动中页面的接口。Presenter 通过 View 驱动页面；SwmRunningView 是页面一侧的名称，
 * 其默认方法把 View 的调用转给页面的同义方法。
 */
public interface SwmRunningContract {

    /**
     * 运动中页面（Presenter 一侧的名称）
     */
    interface View {

        void showRunningInfo(SwmRunningInfoBean info);

        void showSpeed(String speed);

        void showTargetView();

        void showTargetDescription(String target);

        void updateTargetProgress(int progress);

        void showPausedState();

        void showRunningState();

        void showFixedSpeedMode();

        void showAutoSpeedMode();

        void onAutoSpeedModeQueried();

        void showStopNoDistanceDialog();

        void showStopTooShortDialog();

        void showStopConfirmDialog();

        void onSportsDone(boolean needQueryReport);

        void showConnectFailed();

        void showPausedTimeout();

        void onConnectRestored();
    }

    /**
     * 运动中页面（页面一侧的名称）
     */
    interface SwmRunningView extends View {

        void selectAutoSpeedMode();

        void showContinueOverGroup();

        void showPauseGroup();

        void showAutoSpeedSelected();

        void showFixedSpeedSelected();

        void finishWithResult(boolean isSuccess);

        void showProgressLayout();

        void showTargetTitle(String target);

        void showPausedTimeoutDialog();

        void showTooShortTimeDialog();

        void showTooShortDistanceDialog();

        void showConfirmOverDialog();

        void showConnectExceptionDialog();

        void dismissDialog();

        @Override
        default void showTargetView() {
            showProgressLayout();
        }

        @Override
        default void showTargetDescription(String target) {
            showTargetTitle(target);
        }

        @Override
        default void showPausedState() {
            showContinueOverGroup();
        }

        @Override
        default void showRunningState() {
            showPauseGroup();
        }

        @Override
        default void showFixedSpeedMode() {
            showFixedSpeedSelected();
        }

        @Override
        default void showAutoSpeedMode() {
            showAutoSpeedSelected();
        }

        @Override
        default void onAutoSpeedModeQueried() {
            selectAutoSpeedMode();
        }

        @Override
        default void showStopNoDistanceDialog() {
            showTooShortDistanceDialog();
        }

        @Override
        default void showStopTooShortDialog() {
            showTooShortTimeDialog();
        }

        @Override
        default void showStopConfirmDialog() {
            showConfirmOverDialog();
        }

        @Override
        default void onSportsDone(boolean needQueryReport) {
            finishWithResult(needQueryReport);
        }

        @Override
        default void showConnectFailed() {
            showConnectExceptionDialog();
        }

        @Override
        default void showPausedTimeout() {
            showPausedTimeoutDialog();
        }

        @Override
        default void onConnectRestored() {
            dismissDialog();
        }
    }

    /**
     * 运动中页面的 Presenter
     */
    interface Presenter extends Releasable {

        void start(Intent data);

        void registerNetworkReceiver();

        void unregisterNetworkReceiver();

        void openVoiceSettings();

        void showSpeedPicker();

        void setAutoSpeedMode();

        void pauseSports();

        void continueSports();

        void handleStopRequest();

        void realSportsDone(boolean needQueryReport);

        void finishSports();

        void destroy();
    }

    /**
     * 页面一侧的 Presenter 名称
     */
    interface SwmRunningPresenter extends Presenter {
    }
}
