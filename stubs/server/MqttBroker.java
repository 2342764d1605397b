/*
 * Stand-in for the MQTT brokers the app connects to (push, device status and device report
 * channels). A small MQTT 3.1.1 broker on loopback: it accepts every client (sign-in is a plain
 * stand-in), keeps each client's subscriptions, routes PUBLISH packets to the matching
 * subscribers (wildcards + and #), answers PINGREQ, and publishes a client's will when its
 * connection drops. QoS 1 and 2 are acknowledged; deliveries go out at the subscription's QoS,
 * at most 1. Retained messages and persistent sessions are not kept.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MqttBroker {

    private final ServerSocket serverSocket;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    /** Every message published through the broker, as "topic payload", oldest first. */
    private final List<String> published = new CopyOnWriteArrayList<>();

    private static int lastPort;

    /**
     * Starts on 127.0.0.1, on the port of the broker before it if that is free (clients made
     * once keep their broker's address), else on a free port.
     */
    public MqttBroker() throws IOException {
        ServerSocket socket;
        try {
            socket = new ServerSocket(lastPort, 50, InetAddress.getLoopbackAddress());
        } catch (BindException e) {
            socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        }
        serverSocket = socket;
        lastPort = socket.getLocalPort();
        Thread acceptor = new Thread(this::acceptLoop, "mqtt-broker");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** tcp://127.0.0.1:port */
    public String getUri() {
        return "tcp://127.0.0.1:" + getPort();
    }

    /** Client ids of the connected clients. */
    public List<String> getClientIds() {
        List<String> ids = new ArrayList<>();
        for (Session s : sessions) {
            ids.add(s.clientId);
        }
        return ids;
    }

    /** Topic filters the given client has subscribed to. */
    public List<String> getSubscriptions(String clientId) {
        for (Session s : sessions) {
            if (s.clientId.equals(clientId)) {
                return new ArrayList<>(s.subscriptions.keySet());
            }
        }
        return new ArrayList<>();
    }

    public List<String> getPublished() {
        return published;
    }

    /**
     * Subscribes a connected client from the server side (the backend's remote subscription);
     * false when no client of that id is connected.
     */
    public boolean subscribe(String clientId, String topicFilter, int qos) {
        for (Session s : sessions) {
            if (s.clientId.equals(clientId)) {
                s.subscriptions.put(topicFilter, qos);
                return true;
            }
        }
        return false;
    }

    /** Publishes as the server side (a device or a backend would). */
    public void publish(String topic, byte[] payload) {
        route(topic, payload);
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Session s : sessions) {
            s.close();
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Session session = new Session(socket);
                Thread t = new Thread(session, "mqtt-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void route(String topic, byte[] payload) {
        published.add(topic + " " + new String(payload, StandardCharsets.UTF_8));
        for (Session s : sessions) {
            Integer qos = null;
            for (Map.Entry<String, Integer> e : s.subscriptions.entrySet()) {
                if (matches(e.getKey(), topic)) {
                    qos = qos == null ? e.getValue() : Math.max(qos, e.getValue());
                }
            }
            if (qos != null) {
                s.deliver(topic, payload, Math.min(qos, 1));
            }
        }
    }

    static boolean matches(String filter, String topic) {
        String[] f = filter.split("/", -1);
        String[] t = topic.split("/", -1);
        for (int i = 0; i < f.length; i++) {
            if (f[i].equals("#")) {
                return true;
            }
            if (i >= t.length || (!f[i].equals("+") && !f[i].equals(t[i]))) {
                return false;
            }
        }
        return f.length == t.length;
    }

    private class Session implements Runnable {
        final Socket socket;
        final Map<String, Integer> subscriptions = new ConcurrentHashMap<>();
        String clientId = "";
        String willTopic;
        byte[] willMessage;
        int nextPacketId = 1;

        Session(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            boolean clean = false;
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int header = in.read();
                    if (header < 0) {
                        break;
                    }
                    byte[] body = new byte[readLength(in)];
                    in.readFully(body);
                    int type = header >> 4;
                    if (type == 14) {
                        clean = true;
                        break;
                    }
                    handle(type, header & 0x0F, new DataInputStream(new java.io.ByteArrayInputStream(body)), body.length);
                }
            } catch (IOException ignored) {
            } finally {
                sessions.remove(this);
                close();
                if (!clean && willTopic != null) {
                    route(willTopic, willMessage);
                }
            }
        }

        private void handle(int type, int flags, DataInputStream in, int length) throws IOException {
            switch (type) {
                case 1: // CONNECT
                    readString(in); // protocol name
                    in.readUnsignedByte(); // level
                    int connectFlags = in.readUnsignedByte();
                    in.readUnsignedShort(); // keep alive
                    clientId = readString(in);
                    if ((connectFlags & 0x04) != 0) {
                        willTopic = readString(in);
                        willMessage = readBytes(in);
                    }
                    sessions.add(this);
                    send(0x20, new byte[]{0, 0});
                    break;
                case 3: { // PUBLISH
                    int qos = (flags >> 1) & 3;
                    String topic = readString(in);
                    int used = 2 + topic.getBytes(StandardCharsets.UTF_8).length;
                    int packetId = 0;
                    if (qos > 0) {
                        packetId = in.readUnsignedShort();
                        used += 2;
                    }
                    byte[] payload = new byte[length - used];
                    in.readFully(payload);
                    if (qos == 1) {
                        send(0x40, id(packetId));
                    } else if (qos == 2) {
                        send(0x50, id(packetId));
                    }
                    route(topic, payload);
                    break;
                }
                case 6: // PUBREL
                    send(0x70, id(in.readUnsignedShort()));
                    break;
                case 8: { // SUBSCRIBE
                    int packetId = in.readUnsignedShort();
                    ByteArrayOutputStream granted = new ByteArrayOutputStream();
                    granted.write(packetId >> 8);
                    granted.write(packetId & 0xFF);
                    while (in.available() > 0) {
                        String filter = readString(in);
                        int qos = Math.min(in.readUnsignedByte(), 1);
                        subscriptions.put(filter, qos);
                        granted.write(qos);
                    }
                    send(0x90, granted.toByteArray());
                    break;
                }
                case 10: { // UNSUBSCRIBE
                    int packetId = in.readUnsignedShort();
                    while (in.available() > 0) {
                        subscriptions.remove(readString(in));
                    }
                    send(0xB0, id(packetId));
                    break;
                }
                case 12: // PINGREQ
                    send(0xD0, new byte[0]);
                    break;
                default: // PUBACK, PUBREC, PUBCOMP from the client: nothing to do
                    break;
            }
        }

        synchronized void deliver(String topic, byte[] payload, int qos) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] t = topic.getBytes(StandardCharsets.UTF_8);
            body.write(t.length >> 8);
            body.write(t.length & 0xFF);
            body.write(t, 0, t.length);
            if (qos > 0) {
                int packetId = nextPacketId;
                nextPacketId = nextPacketId % 65535 + 1;
                body.write(packetId >> 8);
                body.write(packetId & 0xFF);
            }
            body.write(payload, 0, payload.length);
            try {
                send(0x30 | (qos << 1), body.toByteArray());
            } catch (IOException e) {
                close();
            }
        }

        synchronized void send(int header, byte[] body) throws IOException {
            OutputStream out = socket.getOutputStream();
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            packet.write(header);
            int len = body.length;
            do {
                int digit = len % 128;
                len /= 128;
                packet.write(len > 0 ? digit | 0x80 : digit);
            } while (len > 0);
            packet.write(body, 0, body.length);
            out.write(packet.toByteArray());
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static byte[] id(int packetId) {
        return new byte[]{(byte) (packetId >> 8), (byte) packetId};
    }

    private static int readLength(InputStream in) throws IOException {
        int value = 0;
        int multiplier = 1;
        int digit;
        do {
            digit = in.read();
            if (digit < 0) {
                throw new IOException("stream closed");
            }
            value += (digit & 0x7F) * multiplier;
            multiplier *= 128;
        } while ((digit & 0x80) != 0);
        return value;
    }

    private static String readString(DataInputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readUnsignedShort()];
        in.readFully(b);
        return b;
    }
}
