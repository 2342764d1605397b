/*
 * Pairs a ranking presenter contract that adds nothing beyond Releasable with the callbacks a
 * ranking view receives: rank list, join summary text, race-control confirmation and an error
 * code.
 */
package com.mivaro.health.sportsmeeting.racereport;

import android.text.Spannable;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceSportRankItemBean;

import java.util.List;

public interface RaceRankingContract {
    interface RaceRankingPresenterContract extends Releasable {

    }

    interface RaceRankingView {
        void showJoinSummary(Spannable spannableStringBuilder);

        void showRankList(List<RaceSportRankItemBean> result);

        void onRaceControlled();

        void showError(int i);
    }
}
