/*
 * Stand-in for the app's backend servers (health API, passport, account safety, config, music,
 * report, smart home ...): a small HTTP server on 127.0.0.1 that answers the requests the app's
 * jobs make and does the real work: what is posted is stored (in memory), queries answer from
 * what is stored. Sign-in is a plain stand-in: the passport accepts the accounts given to
 * addAccount. It also runs the stand-in MQTT broker.
 *
 * Use: StubServer server = StubServer.start(); ... server.stop(); reset() forgets what was
 * stored and restores the routes a test replaced.
 * start() sets the system property "mivaro.server.root" (HttpConfig.SERVER_ROOT_PROPERTY) to
 * "http://127.0.0.1:<port>/" and "mivaro.mqtt.uri" to the broker, so every URL holder of the app
 * builds its URLs on this server ("<root><area>/<path>"). Start it before the app builds its
 * URLs (before the Application is created). Within one class loader a restart reuses the port,
 * so URLs built earlier stay valid.
 *
 * Routes are grouped by area, one file each (PassportArea, HealthConfigArea, StepArea, ...):
 * a part adding requests adds its area class to AREAS or calls route() itself.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String ROOT_PROPERTY = "mivaro.server.root";
    public static final String MQTT_PROPERTY = "mivaro.mqtt.uri";

    /** The areas registered at start, in order. */
    static final Area[] AREAS = {
            new PassportArea(),
            new LoginArea(),
            new HealthConfigArea(),
            new StepArea(),
            new SportsArea(),
            new RaceArea(),
            new PkArea(),
            new FriendsArea(),
            new FeedbackArea(),
            new OwnerArea(),
            new DeviceArea(),
            new ContentArea(),
            new ApiArea(),
            new BodyFatArea(),
            new MachineArea(),
            new StartArea(),
            new ScaleArea(),
            new SmartHomeArea(),
            new TreadmillArea(),
            new VoiceArea(),
    };

    private static StubServer running;
    private static int lastPort;

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Store store = new Store();
    private final MqttBroker mqtt;

    /** Starts the server (or returns the one running) and points the app at it. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        System.setProperty(ROOT_PROPERTY, running.getRoot());
        System.setProperty(MQTT_PROPERTY, running.mqtt.getUri());
        return running;
    }

    private StubServer() throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), lastPort), 50);
        } catch (BindException e) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        }
        http = server;
        lastPort = http.getAddress().getPort();
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        for (Area area : AREAS) {
            area.register(this);
        }
        mqtt = new MqttBroker();
        http.start();
    }

    /** Stops the server and the broker; the app's URLs keep pointing at this port. */
    public synchronized void stop() {
        http.stop(0);
        executor.shutdownNow();
        mqtt.stop();
        synchronized (StubServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    public String getRoot() {
        return "http://127.0.0.1:" + lastPort + "/";
    }

    public Store getStore() {
        return store;
    }

    public MqttBroker getMqttBroker() {
        return mqtt;
    }

    /** Forgets everything stored and puts every area's routes and content back. */
    public void reset() {
        store.clear();
        for (Area area : AREAS) {
            area.register(this);
        }
    }

    /** Lets the passport accept this account; returns its member number (custNum). */
    public String addAccount(String account, String password) {
        return store.addAccount(account, password).custNum;
    }

    /** Registers the route of a path below the root (e.g. "health/step/day/list"). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A route of the signed-in member. */
    public interface UserRoute {
        Reply handle(String custNum) throws Exception;
    }

    /** Runs the route for the member of the request's session; code 1101 when nobody is signed in. */
    public Reply signedIn(Call call, UserRoute route) throws Exception {
        String custNum = user(call);
        return custNum == null ? Reply.fail(1101, "not login") : route.handle(custNum);
    }

    /** The member of the request's session (authId cookie), or null. */
    public String user(Call call) {
        return store.sessionUser(call.cookies.get("authId"));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            path = path.startsWith("/") ? path.substring(1) : path;
            Route route = routes.get(path);
            if (route == null) {
                reply = Reply.status(404);
            } else {
                reply = route.handle(new Call(exchange, path));
            }
        } catch (Exception e) {
            reply = Reply.status(500);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (String cookie : reply.setCookies) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
        }
        if (reply.location != null) {
            exchange.getResponseHeaders().set("Location", reply.location);
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(reply.body);
            out.close();
        }
        exchange.close();
    }
}
