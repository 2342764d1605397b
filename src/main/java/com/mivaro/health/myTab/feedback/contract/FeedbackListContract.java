/*
 * Declares the presenter and view pair for a paged feedback list: the presenter loads or refreshes
 * pages, and the view receives each page's beans along with the page id and size they were loaded
 * for, or an error type and message.
 */
package com.mivaro.health.myTab.feedback.contract;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.httplib.bean.feedback.FeedbackListResponseBean;

import java.util.List;

public interface FeedbackListContract {

    interface ListPresenter extends Releasable {
        void loadFeedbacksPage(long pageId, int pageSize);

        void loadFeedbacks(long pageSize);

        void refreshFeedbacks();
    }

    interface ListView2  {

        void showFeedbacks(List<FeedbackListResponseBean> beans, long pageId, int pageSize);

        void showListError(String type, String message);
    }

}
