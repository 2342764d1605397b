package com.mivaro.health.httplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.step.StepWeekDataRespBean;
import com.mivaro.health.httplib.custom.ConfigListRequest;
import com.mivaro.health.httplib.extended.ExtendedMapRequest;
import com.mivaro.health.httplib.post.PostRequestNoCache;
import com.mivaro.health.httplib.request.action.ActionRequestSeventh;
import com.mivaro.health.httplib.request.action.StepWeekDataRequest;
import com.mivaro.health.httplib.request.endpoint.DualListPostRequest;
import com.mivaro.health.httplib.request.endpoint.HealthFileUploadTask;
import com.mivaro.health.httplib.request.endpoint.QuerySportsRecordListRequest;
import com.mivaro.health.httplib.request.endpoint.primary.PrimaryRequestThird;
import com.mivaro.health.httplib.request.endpoint.secondary.QueryPkListRequest;
import com.mivaro.health.httplib.request.endpoint.secondary.UploadPkReportRequest;
import com.mivaro.health.httplib.request.feedback.FeedbackListRequest;
import com.mivaro.health.httplib.request.feedback.SubmitFeedBackRequest;
import com.mivaro.health.httplib.request.friends.QueryUserByPhoneRequest;
import com.mivaro.health.httplib.request.params.GetParamsRequest;
import com.mivaro.health.httplib.request.params.ParamsRequest;
import com.mivaro.health.httplib.request.query.FlagDualRequest;
import com.mivaro.health.httplib.request.query.SearchRequest;
import com.mivaro.health.httplib.signed.SignedDualPostRequest;
import com.mivaro.health.httplib.signed.SignedSinglePostRequest;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.task.LoginTask;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Await;
import server.StubServer;

/** One request class of each httplib package, each through the stand-in server and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HealthRequestsTest {

    static StubServer server;
    static String friendCustNum;

    /** What a callback heard. */
    static class Answer implements ResultCallback {
        String data;
        String error;

        @Override
        public void onSuccess(String responseInfo) {
            data = responseInfo;
        }

        @Override
        public void onFailure(String responseInfo) {
            error = responseInfo == null ? "" : responseInfo;
        }

        boolean heard() {
            return data != null || error != null;
        }

        /** The answer's data, after the call ended well. */
        String await() {
            Await.until(this::heard);
            assertNull(error, error);
            return data;
        }
    }

    static List<NameValuePair> pairs(String... nameValues) {
        List<NameValuePair> list = new ArrayList<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            list.add(new BasicNameValuePair(nameValues[i], nameValues[i + 1]));
        }
        return list;
    }

    static JsonObject envelope(String raw) {
        JsonObject o = JsonParser.parseString(raw).getAsJsonObject();
        assertEquals(0, o.get("code").getAsInt());
        return o;
    }

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        server.addAccount("13800000001", "pw-1");
        friendCustNum = server.addAccount("13800000002", "pw-2");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        Application app = RuntimeEnvironment.getApplication();
        SuningSP.init(app);
        SuningCaller.getInstance().init(app);
        HttpConfig.setEnv("sit");
        final Boolean[] ok = new Boolean[1];
        UserService users = new UserService();
        users.onApplicationCreate(app);
        users.login(new LoginTask("13800000001", "pw-1", null, "", ""), (isSuccess, bundle) -> ok[0] = isSuccess);
        Await.until(() -> ok[0] != null);
        assertTrue(ok[0]);
    }

    @Test
    public void uploadedStepsComeBackSummedPerDay() {
        String hours = "[{\"uuid\":\"s1\",\"movementTime\":\"2024-05-06\",\"hourSegment\":8,\"stepCount\":1200,\"distance\":0.9,\"calorie\":40},"
                + "{\"uuid\":\"s2\",\"movementTime\":\"2024-05-06\",\"hourSegment\":9,\"stepCount\":800,\"distance\":0.6,\"calorie\":25}]";
        Answer upload = new Answer();
        new ActionRequestSeventh(pairs(), pairs("postJson", hours), upload).execute();
        envelope(upload.await());

        Answer week = new Answer();
        new StepWeekDataRequest(pairs("st", "2024-05-06", "et", "2024-05-12"), week).execute();
        HealthBaseRespBean<StepWeekDataRespBean> bean = new Gson().fromJson(week.await(),
                new TypeToken<HealthBaseRespBean<StepWeekDataRespBean>>() { }.getType());
        assertEquals(2000, bean.getData().getTotal().getStepCount());
        assertEquals(1, bean.getData().getList().size());
    }

    @Test
    public void sportsReportAndTrackPictureAreKeptAndListed() throws Exception {
        Answer upload = new Answer();
        new DualListPostRequest(pairs("UUID", "run-1", "sportType", "1", "sportSubType", "0"),
                pairs("report", "{\"startTime\":\"2024-05-06 07:00:00\",\"distance\":5.2,\"totalTime\":1800,\"calories\":320}"),
                upload).execute();
        envelope(upload.await());

        File picture = File.createTempFile("track", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        Map<String, Object> file = new HashMap<>();
        file.put("data", picture);
        Answer image = new Answer();
        new HealthFileUploadTask(pairs("UUID", "run-1", "sportType", "1"), file, image).execute();
        assertTrue(image.await().startsWith(server.getRoot() + "health/file?id="));

        Answer list = new Answer();
        new QuerySportsRecordListRequest(pairs("sportType", "1", "pageSize", "10"), list).execute();
        JsonObject record = envelope(list.await()).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("run-1", record.get("uuid").getAsString());
        assertEquals(image.data, record.get("trackImg").getAsString());
    }

    @Test
    public void raceCreatedThenReadBack() {
        Answer create = new Answer();
        new FlagDualRequest(pairs(), pairs("name", "Morning 5k", "matchMode", "1", "lapNumber", "2", "participate", "1"),
                create).execute();
        int raceId = envelope(create.await()).get("data").getAsInt();

        Answer info = new Answer();
        new SearchRequest(pairs("matchId", String.valueOf(raceId)), info).execute();
        JsonObject race = envelope(info.await()).getAsJsonObject("data");
        assertEquals("Morning 5k", race.get("name").getAsString());
        assertEquals(4, race.get("matchRole").getAsInt());
    }

    @Test
    public void familyMembersFeedbackFriendsAndDevices() {
        Answer add = new Answer();
        new ParamsRequest(pairs("nickName", "Grandma", "sex", "2", "height", "160"), add).execute();
        envelope(add.await());
        Answer owners = new Answer();
        new GetParamsRequest(pairs(), owners).execute();
        assertEquals("Grandma", envelope(owners.await()).getAsJsonArray("data").get(0).getAsJsonObject()
                .get("nickName").getAsString());

        Answer submit = new Answer();
        new SubmitFeedBackRequest(pairs(), pairs("postJson", "{\"description\":\"step count stops at night\"}"), submit).execute();
        envelope(submit.await());
        Answer feedback = new Answer();
        new FeedbackListRequest(pairs(), pairs("postJson", "{}"), feedback).execute();
        assertEquals("step count stops at night", envelope(feedback.await()).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("description").getAsString());

        Answer friend = new Answer();
        new QueryUserByPhoneRequest(pairs("telephone", "13800000002"), friend).execute();
        assertEquals(friendCustNum, envelope(friend.await()).getAsJsonObject("data").get("custNum").getAsString());

        Answer bind = new Answer();
        new SignedDualPostRequest(pairs(), pairs("postJson", "{\"deviceId\":\"AA:BB\",\"deviceName\":\"Scale\"}"), bind).execute();
        envelope(bind.await());
        Answer devices = new Answer();
        new SignedSinglePostRequest(pairs(), devices).execute();
        JsonArray list = envelope(devices.await()).getAsJsonArray("data");
        assertEquals("AA:BB", list.get(0).getAsJsonObject().get("deviceId").getAsString());
    }

    @Test
    public void configPushPkTreadmillAndFeedbackPicture() throws Exception {
        Answer token = new Answer();
        new ConfigListRequest(pairs(), pairs("postJson", "{\"deviceId\":\"d-1\",\"random\":\"42\",\"sign\":\"abc\"}"), token).execute();
        assertEquals(32, envelope(token.await()).getAsJsonObject("data").get("token").getAsString().length());

        // not raw: the data itself reaches the callback
        Answer push = new Answer();
        new PostRequestNoCache(pairs(), pairs("postjson", "{\"clientId\":\"001abc\"}"), push).execute();
        assertTrue(JsonParser.parseString(push.await()).getAsJsonObject().has("password"));

        Answer pk = new Answer();
        new UploadPkReportRequest(pairs(), pairs("uuid", "pk-1", "distance", "3.0", "pkerDistance", "2.5",
                "pkerCustNum", friendCustNum), pk).execute();
        envelope(pk.await());
        Answer pks = new Answer();
        new QueryPkListRequest(pairs("days", "1"), pks).execute();
        assertEquals("pk-1", envelope(pks.await()).getAsJsonArray("data").get(0).getAsJsonObject()
                .get("reportUuid").getAsString());

        Answer treadmill = new Answer();
        new PrimaryRequestThird(pairs("deviceId", "tm-1"), treadmill).execute();
        assertEquals("tm-1", JsonParser.parseString(treadmill.await()).getAsJsonObject().get("deviceId").getAsString());

        File picture = File.createTempFile("feedback", ".png");
        Map<String, Object> file = new HashMap<>();
        file.put("data", picture);
        Answer upload = new Answer();
        new ExtendedMapRequest(pairs(), file, upload).execute();
        assertTrue(upload.await().contains("health/file?id="));
    }
}
