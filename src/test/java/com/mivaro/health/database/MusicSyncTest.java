package com.mivaro.health.database;

import static org.junit.Assert.assertEquals;

import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.music.MusicPageDataBean;

import org.junit.Test;

import server.Json;

/** Music page: fetched when the server's page is newer, else shown from what was kept. */
public class MusicSyncTest extends SyncTestBase {

    @Test
    public void pageIsKeptAndShownUntilTheServerHasANewerOne() {
        server.getStore().put("musicPages", Json.obj("name", "home", "updateTime", 5,
                "content", new com.google.gson.JsonParser().parse("[{\"moduleId\":11,\"moduleName\":\"Running\"}]")), "name");

        // As the music tab asks: with the time of the page it holds.
        Result<MusicPageDataBean> first = new Result<>();
        SyncDataManager.getInstance().loadPage(SyncDataManager.getInstance().getUpdateTime(), first);
        assertEquals("Running", first.await().getContent().get(0).getModuleName());
        assertEquals(5, SyncDataManager.getInstance().getUpdateTime());

        // The server's page did not change: the kept page is shown.
        Result<MusicPageDataBean> again = new Result<>();
        SyncDataManager.getInstance().loadPage(SyncDataManager.getInstance().getUpdateTime(), again);
        assertEquals(11, again.await().getContent().get(0).getModuleId());
    }
}
