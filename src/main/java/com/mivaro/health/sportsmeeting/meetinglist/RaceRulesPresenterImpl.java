/*
 * Loads the race rules through SyncDataManager after a network check and forwards the outcome to
 * the view: state 0 without a network, state 1 for a null response, state 3 on failure, and
 * otherwise the response bean. release() sets the view to null, so any callback that arrives
 * afterwards is dropped by the null checks.
 */
package com.mivaro.health.sportsmeeting.meetinglist;

import android.content.Context;

import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.sportsmeeting.GetRaceRuleRespBean;

/**
 * 比赛规则页面MVP接口的Presenter实现类
 */

public class RaceRulesPresenterImpl implements RaceRulesContract.RaceRulesPresenter {

    private Context context = null;
    private RaceRulesContract.RaceRulesView view = null;

    public RaceRulesPresenterImpl(Context context, RaceRulesContract.RaceRulesView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void release() {
        view = null;
    }

    @Override
    public void loadRaceRules() {
        // Without a connection no request is made, and the view gets state 0.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // 没有网络连接
            if (view != null) {
                view.showLoadState(0);
            }
            return;
        }

        SyncDataManager.getInstance().getRaceRule(new SyncCallback() {
            @Override
            public void doSuccess(Object obj) {
                // The callback object must be a GetRaceRuleRespBean; any other type makes this
                // cast throw.
                onRaceRulesLoaded((GetRaceRuleRespBean) obj);
            }

            public void onRaceRulesLoaded(GetRaceRuleRespBean respBean) {
                if (view == null) {
                    return;
                }
                if (respBean == null) {
                    view.showLoadState(1);
                    return;
                }
                view.showRaceRules(respBean);

            }

            @Override
            public void doFail(Exception e, String errorCode) {
                if (view != null) {
                    view.showLoadState(3);
                }
            }
        });
    }
}
