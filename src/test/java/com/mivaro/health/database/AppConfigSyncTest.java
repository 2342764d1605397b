package com.mivaro.health.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.database.bean.GetTokenParamBean;
import com.mivaro.health.database.constants.ServerKeys;
import com.mivaro.health.database.daoentity.other.SystemControlPermissionSettings;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.other.HttpAdsRespDetailBean;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import server.Json;

/** Start and home: the app token, the mall link, home ads and the permission guides. */
public class AppConfigSyncTest extends SyncTestBase {

    private String token() {
        // As the start screen asks for it.
        GetTokenParamBean param = new GetTokenParamBean();
        param.setAppSecret(ServerKeys.getServerKey());
        param.setAppId(AppUtils2.getApplicationId());
        param.setAppVersion(AppUtils2.getVersionName());
        param.setDeviceId(DeviceUtils.getDeviceId(app));
        Result<String> token = new Result<>();
        SyncDataManager.getInstance().getToken(param, token);
        return token.await();
    }

    @Test
    public void tokenIsFetchedOnceAndKeptUntilItExpires() {
        String first = token();
        assertEquals(Json.str(server.getStore().table("tokens").get(0), "token"), first);
        server.getStore().table("tokens").clear();
        assertEquals(first, token());
        assertTrue(server.getStore().table("tokens").isEmpty());

        Result<String> mall = new Result<>();
        SyncDataManager.getInstance().getMallUrl(mall);
        assertEquals(server.getRoot() + "m/mall/index.html", mall.await());
    }

    @Test
    public void homeAdsAndPermissionGuidesAreKeptForTheNextStart() {
        server.getStore().put("ads", Json.obj("positionId", "home", "typeId", 1, "positionName", "top",
                "imgUrl", server.getRoot() + "img/ad1.png", "url", server.getRoot() + "m/ad1.html"), null);
        server.getStore().put("permissionSettings", Json.obj("phoneModel", "robolectric", "identifyingCode", "r1",
                "permissionList", new com.google.gson.JsonArray()), null);

        Result<Object> loaded = new Result<>();
        SyncDataManager.getInstance().loadAds(true, "home", loaded);
        loaded.await();
        Result<SystemControlPermissionSettings> settings = new Result<>();
        SyncDataManager.getInstance().getPermissionSettings(settings);
        settings.await();

        // As the home screen reads them: the ads of each position.
        Result<Map<String, List<HttpAdsRespDetailBean>>> ads = new Result<>();
        SyncDataManager.getInstance().getAdsFromDb(custNum, ads);
        assertEquals(server.getRoot() + "img/ad1.png", ads.await().get("home").get(0).getImgUrl());
        Result<SystemControlPermissionSettings> kept = new Result<>();
        SyncDataManager.getInstance().getPermissionSettingsFromDb(kept);
        assertEquals("robolectric", kept.await().getData().getDeviceItemList().get(0).getPhoneModel());
    }
}
