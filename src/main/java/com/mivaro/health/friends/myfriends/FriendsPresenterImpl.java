/*
 * Loads friend applications and friends through SyncDataManager, turns them into FriendsData rows,
 * and gives the view one combined list with applications first. loadApplyingRecords fills
 * applyingRecords and on success calls loadMyFriends, which fills myFriends, sorts it with the
 * index helper and rebuilds combinedList. The first item of each section carries the group header
 * flag and a count text, and every change re-marks it. Positions coming from the view index
 * combinedList, the same list the adapter shows; release() clears the view so late callbacks skip
 * UI updates.
 */
package com.mivaro.health.friends.myfriends;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.health.commonlib.indexlib.IndexBar.helper.IndexBarDataHelper;
import com.mivaro.health.commonlib.indexlib.IndexBar.helper.IndexBarHelper;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.friends.DealFriendApplyParam;
import com.mivaro.health.database.constants.LevelCodes;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.friends.R;
import com.mivaro.health.friends.bean.FriendsData;
import com.mivaro.health.friends.bean.GroupBean;
import com.mivaro.health.httplib.bean.friends.FriendApplyRecord;
import com.mivaro.health.httplib.bean.friends.FriendInfo;

import java.util.ArrayList;
import java.util.List;

public class FriendsPresenterImpl implements FriendsContract.FriendsPresenter {

    /**
     * Null after release(); each call on the view checks it first.
     */
    public FriendsContract.FriendsView view;
    /**
     * Rows currently shown, applyingRecords followed by myFriends. Once passed to showFriends it
     * is also the adapter's backing list, so it is only changed in place (clear, addAll, remove)
     * and never replaced.
     */
    private final ArrayList<FriendsData> combinedList;
    private final ArrayList<FriendsData> applyingRecords;
    private final ArrayList<FriendsData> myFriends;
    private final Context context;
    private final IndexBarDataHelper indexHelper;

    public FriendsPresenterImpl(FriendsContract.FriendsView mFriendsView) {
        view = mFriendsView;
        combinedList = new ArrayList<FriendsData>();
        applyingRecords = new ArrayList<FriendsData>();
        myFriends = new ArrayList<FriendsData>();
        context = AppUtils2.getContext();
        indexHelper = IndexBarHelper.getInstance();
    }

    @Override
    public void loadApplyingRecords() {
        SyncDataManager.getInstance().getApplyingRecords(new SyncCallback<List<FriendApplyRecord>>() {
            @Override
            public void doSuccess(List<FriendApplyRecord> friendApplyRecords) {
                DebugLogger.debug(this, "getApplyingRecordsData result:" + friendApplyRecords);
                // Cleared even when the result is empty, so an empty response leaves no stale
                // applications behind.
                applyingRecords.clear();
                if (friendApplyRecords != null && friendApplyRecords.size() > 0) {
                    FriendsData friendsData;
                    for (FriendApplyRecord data : friendApplyRecords) {
                        friendsData = new FriendsData();
                        friendsData.setUserId(data.getCustId());
                        friendsData.setHeadImgUrl(data.getHeadImgUrl());
                        friendsData.setNickName(data.getNickName());
                        friendsData.setRecordId(data.getRecordId());
                        friendsData.setSex(data.getSex());
                        // Type 1 makes the adapter render this row with ApplyRecordViewHolder.
                        friendsData.setGroup(new GroupBean(1));
                        applyingRecords.add(friendsData);
                    }
                    // Only the first application shows the group header; its text embeds the
                    // count, so three records format the applying-records string with 3.
                    friendsData = applyingRecords.get(0);
                    friendsData.setShowGroup(true);
                    friendsData.getGroup().setContent(context.getString(R.string.friends_group_applying_records, applyingRecords.size()));
                }
                // Friends load only after applications succeed, so both sections are fresh before
                // the combined list is built; a failure here shows the network error instead.
                loadMyFriends();
            }

            @Override
            public void doFail(Exception e, String code) {
                DebugLogger.debug(this, "getApplyingRecordsData desc:" + e.getMessage());
                showNetworkError();
            }
        });
    }

    @Override
    public void loadMyFriends() {
        SyncDataManager.getInstance().getFriends(new SyncCallback<List<FriendInfo>>() {
            @Override
            public void doSuccess(List<FriendInfo> friendInfos) {
                DebugLogger.debug(this, "getMyFriendsData doSuccess result:" + friendInfos);
                myFriends.clear();
                if (friendInfos != null && friendInfos.size() > 0) {
                    FriendsData friendsData;
                    for (FriendInfo data : friendInfos) {
                        friendsData = new FriendsData();
                        friendsData.setNickName(data.getNickName());
                        friendsData.setHeadImgUrl(data.getHeadImgUrl());
                        friendsData.setUserId(data.getUserId());
                        friendsData.setSex(data.getSex());
                        friendsData.setGroup(new GroupBean(2));
                        myFriends.add(friendsData);
                    }
                    // Sorted before picking the header row, so the header goes on whichever friend
                    // sorts first.
                    indexHelper.sort(myFriends);
                    friendsData = myFriends.get(0);
                    friendsData.setShowGroup(true);
                    friendsData.getGroup().setContent(context.getString(R.string.friends_group_my_friends, myFriends.size()));
                }
                if (view != null) {
                    // With both sections empty, the no-friends state appears only if nothing was
                    // shown before; an earlier non-empty list stays on screen as it is.
                    if (applyingRecords.size() == 0 && myFriends.size() == 0) {
                        if (combinedList.size() == 0) {
                            showNoFriends();
                        }
                    } else {
                        // Rebuilt in place, applications first, so the adapter's reference to this
                        // list stays valid.
                        combinedList.clear();
                        combinedList.addAll(applyingRecords);
                        combinedList.addAll(myFriends);
                        view.showFriends(combinedList);
                    }
                }
            }

            @Override
            public void doFail(Exception e, String code) {
                DebugLogger.debug(this, "getMyFriendsData doFail desc:" + e.getMessage());
                showNetworkError();
            }
        });
    }

    @Override
    public void agreeOrIgnoreApply(final int position, final int action) {
        final DealFriendApplyParam param = new DealFriendApplyParam();
        // position must index an application row in combinedList; its recordId, not the position,
        // identifies the row when the reply arrives, since the list may have changed meanwhile.
        final String recordId = combinedList.get(position).getRecordId();
        param.setApplyId(recordId);
        param.setStatus(action);

        SyncDataManager.getInstance().dealFriendApply(param, new SyncCallback() {
            @Override
            public void doSuccess(Object content) {
                DebugLogger.debug(this, "agreeAddingFriendOrIgnore doSuccess action:" + action);
                // levelTwo is agree and levelThree is ignore, matching the adapter's buttons; a
                // failure only logs and leaves the list unchanged.
                if (action == LevelCodes.levelTwo) {
                    onAddFriendSuccess(recordId);
                    Toast.makeText(context, R.string.friends_add_friend_success, Toast.LENGTH_SHORT).show();
                } else if (action == LevelCodes.levelThree) {
                    onIgnoreSuccess(recordId);
                }
            }

            @Override
            public void doFail(Exception e, String desc) {
                DebugLogger.debug(this, "agreeAddingFriendOrIgnore doFail message:" + e.getMessage() + " desc:" + desc);
            }
        });
    }

    private void onAddFriendSuccess(String recordId) {
        FriendsData friendsData = null;
        int applySize = applyingRecords.size();
        // If no application with this recordId is left, nothing changes.
        for (int i = 0; i < applySize; i++) {
            // 按内容比较 recordId
            if(TextUtils.equals(applyingRecords.get(i).getRecordId(), recordId)){
                friendsData = applyingRecords.remove(i);
                break;
            }
        }
        if(friendsData == null){
            return;
        }
        DebugLogger.debug(this, "addFriendSuccess friendsData:" + friendsData);
        // The removed row may have carried the header, so the new first application takes the flag
        // and the reduced count.
        if (applyingRecords.size() > 0) {
            FriendsData firstApplying = applyingRecords.get(0);
            firstApplying.setShowGroup(true);
            firstApplying.getGroup().setContent(context.getString(R.string.friends_group_applying_records, applyingRecords.size()));
        }

        // The same object is reused as a friend: its header flag is cleared and type 2 switches it
        // to FriendViewHolder.
        friendsData.setShowGroup(false);
        friendsData.getGroup().setType(2);
        myFriends.add(friendsData);
        // 重排我的朋友列表
        indexHelper.sort(myFriends);
        // Example: with three friends and the new one sorting first, index 1 (the old header)
        // loses the flag, index 0 gains it, and the text gets the count 4; if the new friend sorts
        // elsewhere, the current first row keeps its flag.
        FriendsData myFriend = myFriends.get(0);
        if (myFriends.size() == 1) {
            myFriend.setShowGroup(true);
        } else if (myFriend.getUserId() == friendsData.getUserId() && myFriends.size() > 1) {
            myFriends.get(1).setShowGroup(false);
            myFriend.setShowGroup(true);
        }
        myFriend.getGroup().setContent(context.getString(R.string.friends_group_my_friends, myFriends.size()));

        if (view != null) {
            // Rebuilt from both sections because the moved row changes position.
            combinedList.clear();
            combinedList.addAll(applyingRecords);
            combinedList.addAll(myFriends);
            view.showFriends(combinedList);
        }
    }

    private void onIgnoreSuccess(String recordId) {
        FriendsData removedFriendsData = null;
        int size = applyingRecords.size();
        for (int i = 0; i < size; i++) {
            if(TextUtils.equals(applyingRecords.get(i).getRecordId(), recordId)){
                removedFriendsData = applyingRecords.remove(i);
                break;
            }
        }
        if (removedFriendsData == null) {
            return;
        }
        DebugLogger.debug(this, "ignoreFriendApplyingSuccess removedFriendsData:" + removedFriendsData);
        if (applyingRecords.size() > 0) {
            FriendsData firstApplying = applyingRecords.get(0);
            firstApplying.setShowGroup(true);
            firstApplying.getGroup().setContent(context.getString(R.string.friends_group_applying_records, applyingRecords.size()));
        }
        // Removes the row from the shared list in place, then the view redraws it.
        combinedList.remove(removedFriendsData);
        if (view != null) {
            view.showFriends(combinedList);
        }
    }

    @Override
    public void deleteFriend(final int position) {
        // Captured before the request so success removes this object even if positions shift while
        // waiting.
        final FriendsData friendsData = combinedList.get(position);
        FriendInfo friendInfo = new FriendInfo();
        friendInfo.setUserId(friendsData.getUserId());

        SyncDataManager.getInstance().applyFriend(friendInfo, new SyncCallback<FriendInfo>() {

            @Override
            public void doSuccess(FriendInfo friendInfo) {
                DebugLogger.debug(this, "deleteFriend doSuccess");
                onDeleteSuccess(friendsData);
            }

            @Override
            public void doFail(Exception e, String desc) {
                DebugLogger.debug(this, "deleteFriend doFail message:" + e.getMessage() + " desc:" + desc);
                if (view != null) {
                    view.showDeleteResult(false, desc);
                }
            }
        });
    }

    private void onDeleteSuccess(FriendsData friendsData) {
        myFriends.remove(friendsData);
        // The header flag and new count go to whichever friend is now first, if any remain.
        if (myFriends.size() > 0) {
            FriendsData myFriend = myFriends.get(0);
            myFriend.setShowGroup(true);
            myFriend.getGroup().setContent(context.getString(R.string.friends_group_my_friends, myFriends.size()));
        }

        combinedList.remove(friendsData);
        if (view != null) {
            view.showFriends(combinedList);
        }
    }

    private void showNoFriends() {
        if (view != null) {
            view.showEmptyState(R.drawable.icon_no_friend, R.string.friends_no_friends_tip);
        }
    }

    private void showNetworkError() {
        if (view != null) {
            view.showEmptyState(R.drawable.bg_network, R.string.msg_network_not_connected);
        }
    }

    @Override
    public void release() {
        view = null;
    }
}
