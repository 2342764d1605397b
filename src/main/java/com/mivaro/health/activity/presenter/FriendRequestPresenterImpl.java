/*
 * Business logic behind the route activity: it asks the repository for the server-side state of a
 * friend request or a body-data distribution, then either tells the view to show the matching
 * dialog or shows a toast and closes the route. The dialogs later call the accept and ignore
 * methods, which submit the decision and end in showToastAndClose on both success and failure. The
 * view reference is the only shared state. release clears it, and every view call is null-checked,
 * so callbacks that arrive after release only show the toast.
 */
package com.mivaro.health.activity.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.health.activity.RouteView;
import com.mivaro.health.activity.repository.FriendRepository;
import com.mivaro.health.activity.repository.FriendRepositoryImpl;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.friends.DealFriendApplyParam;
import com.mivaro.health.database.constants.LevelCodes;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.httplib.bean.friends.CheckFriendMessageStateRespBean;
import com.mivaro.mobile.yunxin.depend.R;
import com.mivaro.smarthome.utils.ToastUtil;

/**
 * 好友请求类业务部分
 *
 */
public class FriendRequestPresenterImpl implements FriendRequestPresenter {
    public static final String TAG = "b";
    private FriendRepository friendRepository;
    private RouteView view;
    /**
     * Taken from the app-wide context holder rather than from the view, so toasts do not depend on
     * the view still being set.
     */
    private Context context;

    public FriendRequestPresenterImpl(RouteView view) {
        this.friendRepository = new FriendRepositoryImpl();
        this.view = view;
        this.context = AppUtils2.getContext();
    }

    @Override
    public void queryFriendRequestState(String applyId) {
        friendRepository.checkFriendState(applyId, new FriendRepository.FriendStateCallback() {
            @Override
            public void onSuccess(CheckFriendMessageStateRespBean respBean) {
                DebugLogger.logDebug(TAG, "queryFriendsAcceptState onQuerySuccess: respBean=" + respBean.toString());
                // isFriend == 1 takes priority over state: the already-accepted toast is shown
                // even if state still reports the request as pending.
                if (respBean.getIsFriend() == 1) {
                    //对方已是你的好友
                    showToastAndClose(R.string.friend_already_accepted);
                } else {
                    // For example, isFriend 0 with state 3 shows the ignored toast and closes the
                    // route. State 1 is the only value that opens the dialog, and values outside 1
                    // to 4 match no branch, so the route stays open.
                    if (respBean.getState() == 1) {
                        if (null != view) {
                            view.showFriendApplyDialog();
                        }

                    } else if (respBean.getState() == 2) {
                        // 已被受理
                        showToastAndClose(R.string.friend_already_accepted);

                    } else if (respBean.getState() == 3) {
                        // 已被忽略
                        showToastAndClose(R.string.friend_request_ignored);

                    } else if (respBean.getState() == 4) {
                        // 已过期
                        showToastAndClose(R.string.friend_request_expired);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String errorMessage) {
                DebugLogger.logDebug(TAG, "queryFriendsAcceptState onQueryFailed: errorMsg=" + errorMessage);
                if (null != view) {
                    view.closeRoute();
                }
            }
        });
    }

    @Override
    public void queryBodyDataDistributionState(String applyId) {
        friendRepository.queryBodyDataDistributionState(applyId, new SyncCallback<String>() {
            @Override
            public void doSuccess(String data) {
                handleStatus(data);
            }

            // The status is compared as a string. TextUtils.equals handles null, so a null status
            // matches no branch, and neither the dialog nor closeRoute is triggered.
            public void handleStatus(String status) {
                if (TextUtils.equals(status, "1")) {
                    // 等待处理
                    if (null != view) {
                        view.showBodyDataDialog();
                    }
                } else if (TextUtils.equals(status, "2")) {
                    // 已被受理
                    showToastAndClose(R.string.body_data_already_distributed);

                } else if (TextUtils.equals(status, "3")) {
                    // 已被忽略
                    showToastAndClose(R.string.body_data_already_ignored);
                }
            }

            @Override
            public void doFail(Exception exception, String info) {
                DebugLogger.logDebug(TAG, "queryBodyDataDistributedState doFail: info= " + info + " exception= " + exception.getMessage());
                if (null != view) {
                    view.closeRoute();
                }
            }
        });
    }

    @Override
    public void acceptFriendRequest(DealFriendApplyParam param) {
        // The caller's param object is changed here. levelTwo marks acceptance, levelThree in
        // ignoreFriendRequest marks ignoring, and the same submit call carries either one.
        param.setStatus(LevelCodes.levelTwo);
        friendRepository.submitFriendApply(param, new FriendRepository.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // Success and failure both close the route; only the toast text differs.
                showToastAndClose(R.string.friend_add_success);
            }

            @Override
            public void onFailure(Exception e, String errorMessage) {
                showToastAndClose(R.string.friend_add_failed);
            }
        });
    }

    @Override
    public void ignoreFriendRequest(DealFriendApplyParam param) {
        param.setStatus(com.mivaro.health.database.constants.LevelCodes.levelThree);
        friendRepository.submitFriendApply(param, new FriendRepository.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                DebugLogger.logDebug(TAG, " ignoreFriends onSuccess result= " + result);
                showToastAndClose(R.string.friend_request_ignored);
            }

            @Override
            public void onFailure(Exception e, String errorMessage) {
                DebugLogger.logDebug(TAG, " ignoreFriends onFailed code= " + errorMessage);
                showToastAndClose(R.string.friend_request_ignored_failed);
            }
        });
    }

    @Override
    public void acceptBodyDataDistribution(String applyId) {
        // Body-data decisions are identified by the apply id alone: flagTwo means accept and
        // flagThree means ignore, both sent through the repository's status update.
        friendRepository.updateFriendApplyStatus(applyId, StatusFlags.flagTwo, new FriendRepository.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                showToastAndClose(R.string.body_data_distribution_accepted);
            }

            @Override
            public void onFailure(Exception e, String errorMessage) {
                showToastAndClose(R.string.body_data_accept_failed);
            }
        });
    }

    @Override
    public void ignoreBodyDataDistribution(String applyId) {
        friendRepository.updateFriendApplyStatus(applyId, StatusFlags.flagThree, new FriendRepository.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                showToastAndClose(R.string.body_data_distributiion_ignored);
            }

            @Override
            public void onFailure(Exception e, String errorMessage) {
                showToastAndClose(R.string.body_data_ignore_failed);
            }
        });
    }

    @Override
    public void release() {
        this.view = null;
    }

    /**
     * Common ending for every final outcome: the toast is shown first, using the stored context,
     * and closeRoute is called only if a view is still set.
     */
    private void showToastAndClose(int content) {
        ToastUtil.showToast(context, context.getString(content), 0);
        if (null != view) {
            view.closeRoute();
        }
    }
}
