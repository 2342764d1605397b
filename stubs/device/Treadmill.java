/*
 * Stand-in for a treadmill (walking machine) on the phone's Wi-Fi: it answers the app's LAN
 * protocol on loopback the way the device does. UDP discovery (frames 4-byte little-endian length
 * + JSON, sn_udp_data XXTEA + Base64), a TCP command socket (handshake: random, then the report
 * port and the session key encrypted with the app key; afterwards every frame is XXTEA + Base64
 * under the session key) and a TCP report socket on which it pushes state reports (sn_event_type
 * "1") and live data ("2"). Commands change its state: "3" starts (count-down "2", then running
 * "3"), "4" pauses, "5" slows down and finishes ("6", then standby "7"), "0" is standby; speed,
 * speed mode, targets, net switch. A finished run goes to the cloud (the stand-in backend's
 * machineRecords) and the device's status to table "treadmillStatus".
 *
 * start() points the app's discovery at it: system properties mivaro.lan.host (127.0.0.1) and
 * mivaro.lan.discovery.port. Device time runs secondsPerTick faster than real time.
 */
package device;

import com.google.gson.JsonObject;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.xxtea.XxteaCipher;
import com.mivaro.health.datacomm.device.DeviceConfig2;
import com.mivaro.health.datacomm.util.DataUtil2;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import server.StubServer;

public class Treadmill {

    public static final String HOST_PROPERTY = "mivaro.lan.host";
    public static final String PORT_PROPERTY = "mivaro.lan.discovery.port";

    /** The key of the discovery payload, as the app's DataUtil2 holds it. */
    private static final String UDP_KEY = "baWRcT7FuKTi5PDEViDYASxDN62M";

    public final String deviceId;
    public final String mac;
    private final StubServer cloud;
    private final InetAddress loopback = InetAddress.getLoopbackAddress();

    private DatagramSocket udp;
    private ServerSocket commandServer;
    private ServerSocket reportServer;
    private final List<Socket> reportClients = Collections.synchronizedList(new ArrayList<Socket>());
    private ScheduledExecutorService clock;
    private final List<Thread> threads = new ArrayList<>();
    private volatile boolean running;

    private int secondsPerTick = 1;
    private long tickMillis = 1000;

    // device state
    private String state = "0";
    private String mode = "0";
    private int speed = 30;
    private String userId = "";
    private String appDeviceId = "";
    private String sportId = "";
    private String netSwitch = "0";
    private String target = "";
    private double targetValue;
    private double distanceMeters;
    private int seconds;
    private int steps;
    private double calorieTenths;
    private int countdown;
    private int finishStep;
    private String sessionKey;
    /** Commands received, as plain JSON, in order. */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());

    public Treadmill(String deviceId, String mac, StubServer cloud) {
        this.deviceId = deviceId;
        this.mac = mac;
        this.cloud = cloud;
    }

    /** Device seconds that pass per tick, and the tick's real length. */
    public Treadmill timeScale(int secondsPerTick, long tickMillis) {
        this.secondsPerTick = secondsPerTick;
        this.tickMillis = tickMillis;
        return this;
    }

    public synchronized Treadmill start() throws IOException {
        running = true;
        udp = new DatagramSocket(0, loopback);
        commandServer = new ServerSocket(0, 5, loopback);
        reportServer = new ServerSocket(0, 5, loopback);
        System.setProperty(HOST_PROPERTY, loopback.getHostAddress());
        System.setProperty(PORT_PROPERTY, String.valueOf(udp.getLocalPort()));
        spawn(this::discoveryLoop);
        spawn(() -> acceptLoop(commandServer, true));
        spawn(() -> acceptLoop(reportServer, false));
        clock = Executors.newSingleThreadScheduledExecutor();
        clock.scheduleAtFixedRate(this::tick, tickMillis, tickMillis, TimeUnit.MILLISECONDS);
        publishStatus();
        return this;
    }

    /** Powers off: closes every socket; the app sees the connection drop. */
    public synchronized void stop() {
        running = false;
        if (clock != null) {
            clock.shutdownNow();
        }
        close(udp);
        close(commandServer);
        close(reportServer);
        synchronized (reportClients) {
            for (Socket s : reportClients) {
                close(s);
            }
        }
        for (Thread t : threads) {
            t.interrupt();
        }
        publishStatus();
    }

    public synchronized String getState() {
        return state;
    }

    public synchronized int getSpeed() {
        return speed;
    }

    public synchronized String getMode() {
        return mode;
    }

    public synchronized String getNetSwitch() {
        return netSwitch;
    }

    /** The device's own panel: the stop key ends a run as the app's finish command does. */
    public synchronized void pressStop() {
        if ("3".equals(state) || "4".equals(state)) {
            setState("5");
        }
    }

    /** The device's own panel: the start key (a walk nobody's phone started). */
    public synchronized void pressStart() {
        command("3", "", "");
    }

    /** The device's own panel: the speed keys. */
    public synchronized void pressSpeed(int tenths) {
        speed = tenths;
        reportLive();
    }

    private void spawn(Runnable r) {
        Thread t = new Thread(r, "treadmill-" + deviceId);
        t.setDaemon(true);
        threads.add(t);
        t.start();
    }

    private static void close(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
        }
    }

    private static void close(DatagramSocket s) {
        if (s != null) {
            s.close();
        }
    }

    // ---- frames: 4-byte little-endian length + bytes

    private static byte[] frame(String text) {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[body.length + 4];
        out[0] = (byte) body.length;
        out[1] = (byte) (body.length >> 8);
        out[2] = (byte) (body.length >> 16);
        out[3] = (byte) (body.length >> 24);
        System.arraycopy(body, 0, out, 4, body.length);
        return out;
    }

    private static String readFrame(InputStream in) throws IOException {
        byte[] head = readFully(in, 4);
        if (head == null) {
            return null;
        }
        int length = (head[0] & 0xff) | (head[1] & 0xff) << 8 | (head[2] & 0xff) << 16 | (head[3] & 0xff) << 24;
        byte[] body = readFully(in, length);
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int got = 0;
        while (got < n) {
            int r = in.read(b, got, n - got);
            if (r < 0) {
                return null;
            }
            got += r;
        }
        return b;
    }

    private static String appKey() {
        return AppUtils2.shuffleChars(DeviceConfig2.APP_KEY);
    }

    // ---- discovery

    private void discoveryLoop() {
        byte[] buf = new byte[2048];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                byte[] data = new byte[p.getLength()];
                System.arraycopy(p.getData(), 0, data, 0, p.getLength());
                String text = readFrame(new java.io.ByteArrayInputStream(data));
                Map<String, Object> request = text == null ? null : DataUtil2.parseUdpData(text);
                if (request == null || !deviceId.equals(request.get("sn_device_id"))) {
                    continue;
                }
                JSONObject answer = new JSONObject();
                answer.put("sn_cmd_id", String.valueOf(request.get("sn_cmd_id")));
                answer.put("sn_device_id", deviceId);
                answer.put("sn_tcp_port", String.valueOf(commandServer.getLocalPort()));
                JSONObject wrapped = new JSONObject();
                wrapped.put("sn_version", "2");
                wrapped.put("sn_udp_data", XxteaCipher.encryptToBase64(answer.toString(), AppUtils2.shuffleChars(UDP_KEY)));
                byte[] out = frame(wrapped.toString());
                udp.send(new DatagramPacket(out, out.length, p.getAddress(), p.getPort()));
            } catch (Exception e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    private void acceptLoop(ServerSocket server, boolean commands) {
        while (running) {
            try {
                final Socket s = server.accept();
                if (commands) {
                    spawn(() -> commandLoop(s));
                } else {
                    reportClients.add(s);
                    synchronized (this) {
                        reportState();
                    }
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    // ---- commands

    private void commandLoop(Socket s) {
        String random = null;
        try {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String text;
            while ((text = readFrame(in)) != null) {
                String key;
                synchronized (this) {
                    key = sessionKey;
                }
                boolean secure = !text.startsWith("{");
                String plain = secure ? XxteaCipher.decryptFromBase64(text, key) : text;
                JSONObject req = new JSONObject(plain);
                commands.add(plain);
                JSONObject res = new JSONObject();
                res.put("sn_cmd_id", req.optString("sn_cmd_id"));
                if (req.has("sn_conn")) {
                    random = Long.toHexString(new Random().nextLong());
                    res.put("sn_cmd_result", "0").put("sn_random", random);
                } else if (req.has("sn_encrpted_random")) {
                    String answer = XxteaCipher.decryptFromBase64(req.getString("sn_encrpted_random"), appKey());
                    if (random == null || !random.equals(answer)) {
                        res.put("sn_cmd_result", "1").put("sn_error_info", "105");
                    } else {
                        String newKey = Long.toHexString(new Random().nextLong());
                        res.put("sn_cmd_result", "0").put("sn_port", String.valueOf(reportServer.getLocalPort()))
                                .put("sn_random", XxteaCipher.encryptToBase64(newKey, appKey()));
                        write(out, res.toString());
                        synchronized (this) {
                            sessionKey = newKey;
                        }
                        continue;
                    }
                } else {
                    synchronized (this) {
                        handle(req, res);
                    }
                }
                write(out, secure ? XxteaCipher.encryptToBase64(res.toString(), key) : res.toString());
            }
        } catch (Exception e) {
            // connection gone
        } finally {
            close(s);
        }
    }

    private static synchronized void write(OutputStream out, String text) throws IOException {
        out.write(frame(text));
        out.flush();
    }

    /** Applies a command (sn_func_type "1") or answers a query ("0"). */
    private void handle(JSONObject req, JSONObject res) throws Exception {
        if (req.has("sn_ping")) {
            res.put("sn_cmd_result", "0");
            return;
        }
        boolean control = "1".equals(req.optString("sn_func_type"));
        String from = req.optString("sn_user_id");
        if (control && busyFor(from)) {
            res.put("sn_cmd_result", "1").put("sn_error_info", "104");
            return;
        }
        if (control) {
            if (req.has("sn_net_switch")) {
                netSwitch = req.getString("sn_net_switch");
            }
            if (req.has("sn_mode")) {
                mode = req.getString("sn_mode");
                if (req.has("sn_sport_target_dist")) {
                    target = "dist";
                    targetValue = Double.parseDouble(req.getString("sn_sport_target_dist"));
                } else if (req.has("sn_sport_target_time")) {
                    target = "time";
                    targetValue = Double.parseDouble(req.getString("sn_sport_target_time"));
                } else if (req.has("sn_sport_target_cal")) {
                    target = "cal";
                    targetValue = Double.parseDouble(req.getString("sn_sport_target_cal"));
                }
            }
            if (req.has("sn_speed")) {
                speed = Integer.parseInt(req.getString("sn_speed"));
            }
            if (req.has("sn_state")) {
                if (!command(req.getString("sn_state"), from, req.optString("sn_app_device_id"))) {
                    res.put("sn_cmd_result", "1").put("sn_error_info", "103");
                    return;
                }
            }
        }
        res.put("sn_cmd_result", "0").put("sn_state", state).put("sn_mode", mode).put("sn_speed", String.valueOf(speed))
                .put("sn_user_id", userId).put("sn_app_device_id", appDeviceId).put("sn_child_lock", "0")
                .put("sn_net_switch", netSwitch);
    }

    /** Another member's run is going on. */
    private boolean busyFor(String user) {
        boolean inRun = !"0".equals(state) && !"7".equals(state);
        return inRun && !userId.isEmpty() && !userId.equals(user);
    }

    private boolean command(String wanted, String user, String phone) {
        switch (wanted) {
            case "0":
                if ("3".equals(state) || "2".equals(state)) {
                    return false;
                }
                setState("0");
                return true;
            case "3":
                if ("4".equals(state)) {
                    setState("3");
                    return true;
                }
                if (!"0".equals(state) && !"7".equals(state)) {
                    return false;
                }
                userId = user;
                appDeviceId = phone;
                sportId = String.valueOf(System.currentTimeMillis() % 1000000000L);
                distanceMeters = 0;
                seconds = 0;
                steps = 0;
                calorieTenths = 0;
                countdown = (int) (3000 / tickMillis);
                setState("2");
                return true;
            case "4":
                if (!"3".equals(state)) {
                    return false;
                }
                setState("4");
                return true;
            case "5":
                if ("3".equals(state) || "4".equals(state) || "2".equals(state)) {
                    setState("5");
                }
                return true;
            default:
                return false;
        }
    }

    private void setState(String newState) {
        state = newState;
        if ("5".equals(newState)) {
            finishStep = 0;
        }
        reportState();
        publishStatus();
    }

    // ---- time

    private synchronized void tick() {
        switch (state) {
            case "2":
                // The count-down lasts three real seconds, whatever the device's time scale.
                countdown--;
                if (countdown <= 0) {
                    setState("3");
                }
                break;
            case "3":
                seconds += secondsPerTick;
                distanceMeters += speed / 10.0 * 1000 / 3600 * secondsPerTick;
                steps += secondsPerTick * 2;
                calorieTenths += speed / 10.0 * 0.012 * secondsPerTick * 10;
                reportLive();
                if (targetReached()) {
                    setState("5");
                }
                break;
            case "5":
                finishStep++;
                if (finishStep == 1) {
                    uploadRun();
                    setState("6");
                }
                break;
            case "6":
                userId = "";
                appDeviceId = "";
                target = "";
                mode = "0";
                setState("7");
                break;
            default:
                break;
        }
    }

    private boolean targetReached() {
        switch (target) {
            case "dist":
                return distanceMeters >= targetValue;
            case "time":
                return seconds >= targetValue;
            case "cal":
                return calorieTenths >= targetValue;
            default:
                return false;
        }
    }

    // ---- reports

    private void reportState() {
        JSONObject o = new JSONObject();
        try {
            o.put("sn_event_type", "1").put("sn_state", state).put("sn_mode", mode).put("sn_error_info", "")
                    .put("sn_network_state", "1").put("sn_user_id", userId).put("sn_device_id", deviceId);
        } catch (Exception ignored) {
        }
        push(o.toString());
    }

    private void reportLive() {
        JSONObject o = new JSONObject();
        try {
            o.put("sn_event_type", "2").put("sn_speed", String.valueOf(speed))
                    .put("sn_distance", String.valueOf((int) distanceMeters)).put("sn_calorie", String.valueOf((int) calorieTenths))
                    .put("sn_total_time", String.valueOf(seconds)).put("sn_step", String.valueOf(steps))
                    .put("sn_user_id", userId).put("sn_sport_id", sportId).put("sn_device_id", deviceId)
                    .put("sn_wifi_mac", mac);
        } catch (Exception ignored) {
        }
        push(o.toString());
    }

    private void push(String json) {
        String key = sessionKey;
        if (key == null) {
            return;
        }
        String text = XxteaCipher.encryptToBase64(json, key);
        synchronized (reportClients) {
            for (Iterator<Socket> it = reportClients.iterator(); it.hasNext(); ) {
                Socket s = it.next();
                try {
                    write(s.getOutputStream(), text);
                } catch (IOException e) {
                    it.remove();
                }
            }
        }
    }

    // ---- cloud

    private void publishStatus() {
        if (cloud == null) {
            return;
        }
        JsonObject status = new JsonObject();
        status.addProperty("sn_state", state);
        status.addProperty("sn_mode", mode);
        status.addProperty("sn_user_id", userId);
        status.addProperty("sn_mcu_version", "1.0.3");
        status.addProperty("sn_wifimodem_version", "2.1.0");
        status.addProperty("sn_mac", mac);
        JsonObject row = new JsonObject();
        row.addProperty("deviceId", deviceId);
        row.addProperty("online", running ? "1" : "0");
        row.add("status", status);
        cloud.getStore().put("treadmillStatus", row, "deviceId");
    }

    /** The finished run as the device reports it to the cloud. */
    private void uploadRun() {
        if (cloud == null || userId.isEmpty()) {
            return;
        }
        double km = Math.round(distanceMeters) / 1000.0;
        double kcal = Math.round(calorieTenths) / 10.0;
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - seconds * 1000L));
        JsonObject report = new JsonObject();
        report.addProperty("uuid", sportId);
        report.addProperty("deviceId", deviceId);
        report.addProperty("startTime", start);
        report.addProperty("distance", km);
        report.addProperty("duration", seconds);
        report.addProperty("calories", kcal);
        report.addProperty("stepCount", steps);
        report.addProperty("averagePace", km > 0 ? seconds / km : 0);
        report.addProperty("averageFrequency", seconds > 0 ? steps * 60.0 / seconds : 0);
        report.addProperty("averageStrides", steps > 0 ? distanceMeters * 100 / steps : 0);
        report.addProperty("infoFlag", 2);
        JsonObject row = new JsonObject();
        row.addProperty("deviceId", deviceId);
        row.addProperty("custNum", userId);
        row.addProperty("reportId", sportId);
        row.addProperty("uuid", sportId);
        row.addProperty("movementTime", start);
        row.addProperty("distance", km);
        row.addProperty("stepCount", steps);
        row.addProperty("duration", seconds);
        row.addProperty("calories", kcal);
        row.addProperty("reportType", "3");
        row.add("reportBean", report);
        // The cloud's food equivalent: an apple of 52 kcal.
        JsonObject food = new JsonObject();
        food.addProperty("foodImg", "");
        food.addProperty("foodCalories", kcal);
        food.addProperty("foodNum", kcal / 52);
        row.add("foodInfo", food);
        cloud.getStore().put("machineRecords", row, "reportId");
    }
}
