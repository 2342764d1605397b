package com.mivaro.health.database;

import static org.junit.Assert.assertEquals;

import com.mivaro.health.database.bean.friends.AddFriendParam;
import com.mivaro.health.database.bean.friends.DealFriendApplyParam;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.friends.ContactBean;
import com.mivaro.health.httplib.bean.friends.FriendApplyRecord;
import com.mivaro.health.httplib.bean.friends.FriendInfo;

import org.junit.Test;

import java.util.List;

/** Friends: a member found by phone number is asked, accepts on the other phone, and both are friends. */
public class FriendSyncTest extends SyncTestBase {

    @Test
    public void memberFoundByPhoneAcceptsTheRequest() {
        String other = server.addAccount("13800000002", "secret-1");
        Result<ContactBean> found = new Result<>();
        SyncDataManager.getInstance().queryUserByPhoneNumber("13800000002", found);
        assertEquals(other, found.await().getUserId());
        AddFriendParam ask = new AddFriendParam();
        ask.setFrCustNum(other);
        ask.setSource("phone");
        Result<Object> asked = new Result<>();
        SyncDataManager.getInstance().applyAddFriend(ask, asked);
        asked.await();

        // The other member's phone.
        signIn("13800000002");
        Result<List<FriendApplyRecord>> requests = new Result<>();
        SyncDataManager.getInstance().getApplyingRecords(requests);
        FriendApplyRecord request = requests.await().get(0);
        assertEquals(custNum, request.getCustId());
        DealFriendApplyParam accept = new DealFriendApplyParam();
        accept.setApplyId(request.getRecordId());
        accept.setStatus(2);
        Result<Object> accepted = new Result<>();
        SyncDataManager.getInstance().dealFriendApply(accept, accepted);
        accepted.await();

        Result<List<FriendInfo>> friends = new Result<>();
        SyncDataManager.getInstance().getFriends(friends);
        assertEquals(custNum, friends.await().get(0).getUserId());
    }
}
