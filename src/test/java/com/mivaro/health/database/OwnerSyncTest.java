package com.mivaro.health.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.syncdata.SyncDataManager;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

/** Family members of the scale: added, listed on another phone, deleted. */
public class OwnerSyncTest extends SyncTestBase {

    private List<SmartDeviceOwner> membersOnThisPhone() {
        Result<List<SmartDeviceOwner>> members = new Result<>();
        SyncDataManager.getInstance().getOwnerInfosFromDb(custNum, members);
        return members.await();
    }

    @Test
    public void memberIsAddedListedAndDeleted() {
        // As the add-member screen builds it.
        SmartDeviceOwner member = new SmartDeviceOwner();
        member.setNickName("Mia");
        member.setGender("2");
        member.setBirthday("2012-05-01");
        member.setHeight("140");
        member.setWeight("35");
        member.setCreateUserId(custNum);
        Result<SmartDeviceOwner> added = new Result<>();
        SyncDataManager.getInstance().addOwner(member, true, added);
        String ownerId = added.await().getOwnerId();
        assertEquals(1, server.getStore().rows("owners", "account", custNum).size());
        assertEquals("Mia", membersOnThisPhone().get(0).getNickName());

        // Another phone: the list comes from the server and is kept.
        EntityDao.getDaoSession().getSmartDeviceOwnerDao().deleteAll();
        Result<List<SmartDeviceOwner>> fetched = new Result<>();
        SyncDataManager.getInstance().fetchOwnerInfos(true, fetched);
        assertEquals(ownerId, fetched.await().get(0).getOwnerId());
        List<SmartDeviceOwner> kept = membersOnThisPhone();
        assertEquals("Mia", kept.get(0).getNickName());

        Result<Object> deleted = new Result<>();
        SyncDataManager.getInstance().deleteOwners(Collections.singletonList(kept.get(0)), deleted);
        deleted.await();
        assertTrue(server.getStore().rows("owners", "account", custNum).isEmpty());
        assertTrue(membersOnThisPhone().isEmpty());
    }
}
