/*
 * Declares the view callbacks for submitting feedback: a status from the enum below, optionally
 * with a message, a hidden loading hint, a success flag with text, and a typed error.
 */
package com.mivaro.health.myTab.feedback.contract;

import com.mivaro.health.commonlib.base.Releasable;

public interface SwmFeedBackContract {

    interface FeedBackResultView {

        /**
         * 显示提交状态
         */
        void showStatus(SwmFeedBackStatus status);

        /**
         * 显示提交状态及提示信息
         */
        void showStatusMessage(SwmFeedBackStatus feedBackStatus,String message);
        /**
         * 隐藏loading提示
         */
        void hideLoading();

        /**
         * 提交结果回调
         */
        void onSubmitResult(boolean isSuccess, String msg);


        /**
         * 提交异常
         */
        void showSubmitError(String type, String message);

    }

    /**
     * The three states run in order: submitting first, then exactly one of success or failure.
     */
    enum SwmFeedBackStatus {
        FEEDBACK_SUBMITTING_STATUS,//加载中
        FEEDBACK_SUCCESS_STATUS,//加载结果,成功
        FEEDBACK_FAILED_STATUS//加载结果,失败
    }

    interface FeedBackView extends Releasable {
    }
}
