package com.mivaro.health.httplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.mivaro.health.httplib.bean.bodyfatweigh.BodyFatWeighRequest;
import com.mivaro.health.httplib.request.action.StepDayDataRequest;
import com.mivaro.health.httplib.request.query.ListQueryRequest;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import server.Await;
import server.Reply;
import server.StubServer;

/** Wrong, empty and refused answers reach the callers' error path; a sign-check refusal is retried once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestErrorsTest {

    private static StubServer server;

    /** Records the failure side, including the code an ExtendedResultCallback receives. */
    static class Failure extends HealthRequestsTest.Answer implements ExtendedResultCallback {
        String code;

        @Override
        public void onResponse(String responce, String responceCode) {
            error = responce;
            code = responceCode;
        }
    }

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SuningSP.init(app);
        SuningCaller.getInstance().init(app);
    }

    @After
    public void restoreRoutes() {
        server.reset();
    }

    private static HealthRequestsTest.Answer stepDay(HealthRequestsTest.Answer answer) {
        new StepDayDataRequest(HealthRequestsTest.pairs("st", "2024-05-06", "et", "2024-05-06"), answer).execute();
        Await.until(answer::heard);
        return answer;
    }

    @Test
    public void anAnswerThatIsNoJsonOrEmptyIsANetworkFailure() {
        server.route("health/step/day/list", call -> Reply.bytes("text/html", "<html>busy</html>".getBytes()));
        HealthRequestsTest.Answer html = stepDay(new HealthRequestsTest.Answer());
        assertNull(html.data);
        assertEquals("网络请求失败", html.error);

        server.route("health/step/day/list", call -> Reply.bytes("application/json", new byte[0]));
        Failure empty = (Failure) stepDay(new Failure());
        assertEquals("网络请求失败", empty.error);
        assertEquals("0", empty.code);
    }

    @Test
    public void aRefusedRequestGivesTheServersMessageAndCode() {
        // not signed in: the health API refuses with code 1101
        Failure refused = new Failure();
        new BodyFatWeighRequest(HealthRequestsTest.pairs("applyId", "7"), refused).execute();
        Await.until(refused::heard);
        assertNull(refused.data);
        assertEquals("1101", refused.code);
        assertEquals("not login", refused.error);
    }

    @Test
    public void aSignCheckRefusalIsRetriedOnceThenAnswered() {
        AtomicInteger calls = new AtomicInteger();
        server.route("health/race/like/rank", call -> calls.incrementAndGet() == 1
                ? Reply.json("{\"code\":\"1019\",\"msg\":\"sign check failed\"}") : Reply.ok("[]"));
        HealthRequestsTest.Answer answer = new HealthRequestsTest.Answer();
        new ListQueryRequest(HealthRequestsTest.pairs("matchId", "7"), answer).execute();
        Await.until(answer::heard);
        assertEquals(2, calls.get());
        assertEquals("{\"code\":0,\"msg\":\"success\",\"data\":\"[]\"}", answer.data);
    }
}
