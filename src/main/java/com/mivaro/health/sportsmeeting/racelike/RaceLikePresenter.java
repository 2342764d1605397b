/*
 * Loads a race's like ranking through SyncDataManager, turns the server items into
 * RaceLikeInfoBean rows for the view, and sends likes. loadRankList reuses one likeList, clearing
 * it on each successful load, preparing its index data and passing it to updateData3. like2
 * updates the tapped bean at once, then asks the server and raises the count again only if the
 * server's total is higher. Callbacks check view because release sets it to null.
 */
package com.mivaro.health.sportsmeeting.racelike;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.health.commonlib.indexlib.IndexBar.helper.IndexBarDataHelper;
import com.mivaro.health.commonlib.indexlib.IndexBar.helper.IndexBarHelper;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.database.bean.sportsmeeting.LikeParam;
import com.mivaro.health.database.bean.sportsmeeting.RaceBaseInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceLikeRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceLikedRankItemBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceLikedRankRespBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事点赞排行页面Presenter
 */
public class RaceLikePresenter implements RaceLikeContract.RaceLikePresenterContract {

    private static final Object TAG = RaceLikePresenter.class.getSimpleName();
    private RaceLikeContract.RaceLikeView view;
    private final IndexBarDataHelper indexHelper;
    private final Context context;
    /**
     * Refilled in place on each successful load; the view receives this same list object every
     * time.
     */
    private ArrayList<RaceLikeInfoBean> likeList = new ArrayList<>();

    public RaceLikePresenter(RaceLikeContract.RaceLikeView view, Context context) {
        this.view = view;
        this.context = context;
        indexHelper = IndexBarHelper.getInstance();
    }

    @Override
    public void release() {
        view = null;
    }

    public void loadRankList(RaceBaseInfo raceBaseInfo) {
        // With no connection no request is made and the view gets empty state 0.
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
        DebugLogger.logDebug(TAG, "AddDevicePresenter loadSupportDevices isNetworkConnected: " + isNetworkConnected);
        if(!isNetworkConnected) {
            if(view != null) {
                // 0: 网络未连接
                view.showEmptyLayout(0);
            }
            return;
        }

        SyncDataManager.getInstance().getLikedRank(raceBaseInfo, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                onRankSuccess((RaceLikedRankRespBean)data);
            }

            // A null body and an empty list both give state 1; if the view is already released,
            // the items are not mapped and updateData3 is skipped.
            private void onRankSuccess(RaceLikedRankRespBean result) {
                if(result == null) {
                    if (view != null) {
                        // 1: 没有数据
                        view.showEmptyLayout(1);
                    }
                    return;
                }

                if (view != null) {
                    List<RaceLikedRankItemBean> list = result.getList();
                    if (list == null || list.isEmpty()) {
                        if(view != null) {
                            view.showEmptyLayout(1);
                        }
                        return;
                    }
                    likeList.clear();
                    for (RaceLikedRankItemBean item : list) {
                        RaceLikeInfoBean info = new RaceLikeInfoBean();
                        String name = item.getName();
                        // A null or empty name falls back to the nickname, so getTarget and the
                        // index bar use whichever one is present.
                        if (TextUtils.isEmpty(name)) {
                            name = item.getNickname();
                        }
                        info.setDisPlayName(name);
                        info.setCustNum(item.getCustNum());
                        info.setHeadImg(item.getHeadImg());
                        // The count is stored as text; for example a like number of 12 becomes
                        // "12".
                        info.setLikeNumber("" + item.getLikeNumber());
                        info.setStatus(item.getStatus());
                        info.setuSex(item.getuSex());
                        likeList.add(info);
                    }
                    indexHelper.prepareIndexData(likeList);
                }
                if (view != null) {
                    view.updateData3(likeList);
                }
            }

            @Override
            public void doFail(Exception e, String info) {
                if (view != null) {
                    // 3: 加载失败
                    view.showEmptyLayout(3);
                }
            }
        });
    }

    public void like2(final RaceLikeInfoBean raceLikeInfoBean) {
        /*
        点赞成功后，不要重新执行获取点赞排行榜
         */
        if(view != null) {
            // Local update before the server answers: a count of "5" becomes "6" and status
            // becomes 1; a non-numeric count keeps its text, but the status is still set to 1.
            // None of this happens if the view is released.
            try {
                raceLikeInfoBean.setLikeNumber(""
                        + (Integer.valueOf(raceLikeInfoBean.getLikeNumber()) + 1));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            raceLikeInfoBean.setStatus(1);
            view.refreshLike(raceLikeInfoBean);
        }

        // The request is sent even when the view is released; it carries the liked entry's cust
        // number and the race id that onItemClick set.
        LikeParam param = new LikeParam();
        param.setLikedUserId(raceLikeInfoBean.getCustNum());
        param.setRaceId(raceLikeInfoBean.getRaceId());
        SyncDataManager.getInstance().likeRace(param, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                onLikeSuccess((RaceLikeRespBean) data);
            }

            @Override
            public void doFail(Exception e, String info) {
                // Failure is only logged; the local count and liked status set above stay as they
                // are.
                DebugLogger.logDebug(TAG, "like()---doFail()--- e:" + e.getStackTrace() + "---info:" + info);
            }

            private void onLikeSuccess(RaceLikeRespBean result) {
                DebugLogger.logDebug(TAG, "like()---doSuccess()---result:" + result);
                if (view == null || result == null) {
                    return;
                }
                try {
                    // The local count already includes the local increment, so with "6" shown, a
                    // server total of 8 replaces it with "8", while a total of 6 or less leaves it
                    // unchanged.
                    if (result.getTotalNumber() > Integer.valueOf(raceLikeInfoBean.getLikeNumber())) {
                        raceLikeInfoBean.setLikeNumber(""
                                + result.getTotalNumber());
                        raceLikeInfoBean.setStatus(1);
                        view.refreshLike(raceLikeInfoBean);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
