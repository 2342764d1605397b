/*
 * Declares the my-friends screen contract: the presenter loads applications and friends, accepts,
 * ignores or deletes by list position, and reports back as a list, an empty state or a delete
 * outcome.
 */
package com.mivaro.health.friends.myfriends;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.friends.bean.FriendsData;

import java.util.List;

public class FriendsContract {
    interface FriendsView<Presenter> {

        void showFriends(List<FriendsData> friends);

        void showEmptyState(int iconResId, int stringResId);

        void showDeleteResult(boolean success, String msg);
    }

    interface FriendsPresenter extends Releasable {

        void loadApplyingRecords();

        void loadMyFriends();

        void agreeOrIgnoreApply(int position, int action);

        void deleteFriend(int position);
    }
}
