/*
 * Declares the view callbacks the like-ranking presenter calls; the presenter side adds nothing
 * beyond Releasable.
 */
package com.mivaro.health.sportsmeeting.racelike;

import com.mivaro.health.commonlib.base.Releasable;

import java.util.List;

/**
 * 赛事点赞榜Contract
 */
public interface RaceLikeContract {
    interface RaceLikePresenterContract extends Releasable {

    }

    interface RaceLikeView {
        void showEmptyLayout(int flag);

        void refreshLike(RaceLikeInfoBean raceLikeInfoBean);

        void updateData3(List<RaceLikeInfoBean> list);
    }
}
