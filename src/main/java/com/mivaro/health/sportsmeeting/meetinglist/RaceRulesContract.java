/*
 * Pairs the rules presenter, which loads the rules and can be released, with the view that shows
 * them or a load state.
 */
package com.mivaro.health.sportsmeeting.meetinglist;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.httplib.bean.sportsmeeting.GetRaceRuleRespBean;

/**
 * 体育竞赛规则界面要实现的MVP接口
 */
public interface RaceRulesContract {
    /**
     * 体育竞赛>>比赛规则Presenter
     */
    interface RaceRulesPresenter extends Releasable {
        /**
         * 获取赛事规则
         */
        void loadRaceRules();
    }

    /**
     * 体育竞赛>>比赛规则View
     */
    interface RaceRulesView {

        /**
         * The codes in use are 0 for no network, 1 for no data and 3 for failure.
         */
        void showLoadState(int state);

        void showRaceRules(GetRaceRuleRespBean respBean);

    }
}
