/*
 * Fetches a race's ranking through SyncDataManager and pushes it to the attached view, along with
 * a styled summary of how many joined and how many finished. showError receives code 0 when
 * offline, 1 for null race info or a missing or empty rank list, and 3 when the request fails.
 * controlRace reports success to the view, and also reports a failure whose info equals
 * ResultCodes.STATUS_4062. release nulls the view, and every callback checks for null, so
 * responses arriving afterwards are dropped.
 */
package com.mivaro.health.sportsmeeting.racereport;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DensityUtils;
import com.mivaro.health.commonlib.utils.FontUtils;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.database.bean.sportsmeeting.ControlRaceParam;
import com.mivaro.health.database.bean.sportsmeeting.RaceBaseInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.ResultCodes;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceSportRankRespBean;
import com.mivaro.health.sportsmeeting.R;

public class RaceRankingPresenter extends BaseRaceReportPresenter implements RaceRankingContract.RaceRankingPresenterContract {
    private RaceRankingContract.RaceRankingView view;

    public RaceRankingPresenter(RaceRankingContract.RaceRankingView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Connectivity is checked before anything else, so offline always yields error 0, even for
     * null race info.
     */
    public void loadRaceRanking(RaceBaseInfo raceBaseInfo) {
        boolean networkConnected = NetworkUtils.isNetworkConnected(context);
        DebugLogger.logDebug("RaceRankingPresenter", "AddDevicePresenter loadSupportDevices isNetworkConnected: " + networkConnected);
        if (networkConnected) {
            // Null race info returns before the request, showing error 1 when a view is
            // attached.
            if (raceBaseInfo == null) {
                if (view != null) {
                    view.showError(1);
                }
                return;
            }
            // The callback may run after release, which is why each branch rechecks view.
            SyncDataManager.getInstance().getSportRank(raceBaseInfo, new SyncCallback<RaceSportRankRespBean>() {
                @Override
                public void doSuccess(RaceSportRankRespBean result) {
                    handleRankResponse(result);
                }

                // The list is shown only when it is non-null and non-empty. The summary is built
                // from the same response right after, using participateNumber as the joined count
                // and finishedNum as the finished count.
                public void handleRankResponse(RaceSportRankRespBean result) {
                    if (result != null && result.getRankList() != null && !result.getRankList().isEmpty()) {
                        if (view != null) {
                            view.showRankList(result.getRankList());
                            int finishedNum = result.getFinishedNum();
                            int participateNumber = result.getParticipateNumber();
                            SpannableStringBuilder spannableStringBuilder = buildJoinCountText(participateNumber, finishedNum);
                            view.showJoinSummary(spannableStringBuilder);
                        }
                    } else {
                        if (view != null) {
                            view.showError(1);
                        }
                    }
                }

                @Override
                public void doFail(Exception error, String info) {
                    DebugLogger.logDebug("RaceRankingPresenter", "getRaceSportRank---doFail--e:" + error.getStackTrace() + "---info:" + info);
                    if (view != null) {
                        view.showError(3);
                    }
                }
            });
        } else {
            if (view != null) {
                view.showError(0);
            }
        }
    }

    public void controlRace(ControlRaceParam controlRaceParam) {
        SyncDataManager.getInstance().controlRace(controlRaceParam, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                DebugLogger.logDebug("RaceRankingPresenter", "controlRace doSuccess result:" + result);
                if (view != null) {
                    view.onRaceControlled();
                }
            }

            @Override
            public void doFail(Exception error, String info) {
                DebugLogger.logDebug("RaceRankingPresenter", "controlRace doFail e:" + error.getMessage() + " info:" + info);
                // This single info code is treated like success. Every other failure is only
                // logged, and the view is not told.
                if (TextUtils.equals(info, ResultCodes.STATUS_4062) && view != null) {
                    view.onRaceControlled();
                }

            }
        });
    }

    /**
     * Builds: join tip, joined count, unit, done tip, finished count, unit, done tail. Only the
     * two numbers carry spans. For example, with count 12 and finishedNum 9, the first span covers
     * the two characters "12" right after the join tip. The second span starts after the unit and
     * the done tip and covers "9".
     */
    private SpannableStringBuilder buildJoinCountText(int count, int finishedNum) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(context.getText(R.string.sportsmeeting_group_race_ranking_join_count_tip));
        int startPos = builder.length();
        String joinCount = String.valueOf(count);
        builder.append(joinCount);
        int endPos = startPos + joinCount.length();
        // Takes only the style of the count typeface, not the font family, which is null, and sets
        // 20 sp size and a fixed color. EXCLUSIVE_EXCLUSIVE keeps later appends outside the span.
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, FontUtils.getCountTypeface(context).getStyle(), DensityUtils.sp2px(context, 20), ColorStateList.valueOf(context.getResources().getColor(R.color.color_475669)), null);
        builder.setSpan(
                textAppearanceSpan, startPos, endPos,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(context.getText(R.string.sportsmeeting_group_race_ranking_unit_tip));
        startPos = builder.length();
        String done = (String) context.getText(R.string.sportsmeeting_group_race_ranking_done_count_tip);
        builder.append(done);
        // Moves startPos past the done label so the span starts at the finished count.
        startPos += done.length();
        String doneCount = String.valueOf(finishedNum);
        builder.append(doneCount);
        endPos = startPos + doneCount.length();
        // A new span instance is needed because calling setSpan again with the same object would
        // move its range instead of adding a second one.
        builder.setSpan(
                new TextAppearanceSpan(null, FontUtils.getCountTypeface(context).getStyle(), DensityUtils.sp2px(context, 20), ColorStateList.valueOf(context.getResources().getColor(R.color.color_475669)), null), startPos, endPos,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(context.getText(R.string.sportsmeeting_group_race_ranking_unit_tip));
        builder.append(context.getText(R.string.sportsmeeting_group_race_ranking_done_tip));
        return builder;
    }

    @Override
    public void release() {
        // After this the presenter drops all view callbacks, so it must not be reused with a view.
        this.view = null;
    }
}
