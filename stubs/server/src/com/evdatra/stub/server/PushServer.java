/*
 * Stand-in for the app's push server (the socket channel of com.evdatra.app.message), written for
 * running and testing the app here. It speaks the framing of the app's http/connection classes:
 * client frames are "POST / HTTP/1.1" + Content-Length + body, server frames are
 * "HTTP/1.1 200 OK" + Type + Content-Length + body; bodies are flat JSON objects of string values.
 * It takes login (user = the API login token) and logout, answers check_new_message {mid} by
 * pushing the stored messages newer than mid, answers empty (idle/probe) frames with an empty
 * frame, replies type res with the request's req_code, and pushes each new message to its
 * recipient while connected. Plain Java: no Android classes.
 */
package com.evdatra.stub.server;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer {

    /** Frame bodies: flat JSON objects of string values. */
    private static final Type FLAT = new TypeToken<Map<String, String>>() { }.getType();

    private final StubServer owner;
    private ServerSocket serverSocket;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final Map<Long, Session> online = new ConcurrentHashMap<>();

    /** One client connection; uid is set by login. */
    private class Session {
        final Socket socket;
        final OutputStream out;
        volatile long uid;
        volatile String deviceId;
        final Set<Long> sent = new HashSet<>(); // mids already pushed on this connection

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void write(Map<String, String> body) throws IOException {
            byte[] b = body == null ? new byte[0] : StubServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            String type = body == null || body.get("type") == null ? "" : body.get("type");
            String head = "HTTP/1.1 200 OK\r\nType: " + type + "\r\nContent-Length: " + b.length + "\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            out.write(b);
            out.flush();
        }

        /** Pushes a stored message once per connection. */
        synchronized void push(Map<String, String> push) throws IOException {
            if (sent.add(Long.parseLong(push.get("mid")))) write(push);
        }
    }

    public PushServer(StubServer owner) {
        this.owner = owner;
    }

    /** Binds 127.0.0.1 on a free port and returns it. */
    public int start() {
        try {
            serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread t = new Thread(this::acceptLoop, "push-server-" + serverSocket.getLocalPort());
        t.setDaemon(true);
        t.start();
        return serverSocket.getLocalPort();
    }

    /** Closes every client connection (the server keeps listening): a lost connection for the app. */
    public void dropConnections() {
        for (Session s : sessions) close(s);
    }

    /** Whether a connection from that device (the login's deviceId) is logged in. */
    public boolean isOnline(String deviceId) {
        for (Session s : sessions) {
            if (s.uid != 0 && deviceId.equals(s.deviceId)) return true;
        }
        return false;
    }

    /** Called when a message to toUid is stored: pushes it if that user is connected. */
    public void deliver(long toUid, Map<String, String> push) {
        Session s = online.get(toUid);
        if (s == null) return;
        try {
            s.push(push);
        } catch (IOException e) {
            close(s);
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Session s = new Session(socket);
                sessions.add(s);
                Thread t = new Thread(() -> serve(s), "push-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Session s) {
        try {
            InputStream in = s.socket.getInputStream();
            byte[] body;
            while ((body = readFrame(in)) != null) {
                Map<String, String> msg = StubServer.GSON.fromJson(new String(body, StandardCharsets.UTF_8), FLAT);
                handle(s, msg == null ? new HashMap<>() : msg); // an empty body: an idle reply or a probe
            }
        } catch (IOException | RuntimeException e) {
            // connection gone or unreadable frame
        }
        close(s);
    }

    private void handle(Session s, Map<String, String> msg) throws IOException {
        String type = msg.get("type");
        String reqCode = msg.get("req_code");
        if (type == null) { // idle reply or liveness probe
            if (reqCode == null) s.write(null);
            else s.write(reply(reqCode, null));
            return;
        }
        String error = null;
        switch (type) {
            case "login": {
                Long uid = owner.uidForToken(msg.get("user"));
                if (uid == null) {
                    error = "invalid user";
                } else {
                    s.uid = uid;
                    s.deviceId = msg.get("deviceId");
                    online.put(uid, s);
                }
                break;
            }
            case "logout":
                if (s.uid != 0) online.remove(s.uid, s);
                s.uid = 0;
                break;
            case "check_new_message":
                if (s.uid == 0) {
                    error = "not logged in";
                    break;
                }
                long mid;
                try {
                    mid = Long.parseLong(msg.get("mid"));
                } catch (RuntimeException e) {
                    mid = 0;
                }
                for (Map<String, String> push : owner.messagesAfter(s.uid, mid)) s.push(push);
                break;
            default:
                error = "unknown type";
        }
        s.write(reply(reqCode, error));
    }

    private static Map<String, String> reply(String reqCode, String error) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("type", "res");
        if (reqCode != null) r.put("req_code", reqCode);
        if (error != null) r.put("error", error);
        return r;
    }

    private void close(Session s) {
        sessions.remove(s);
        if (s.uid != 0) online.remove(s.uid, s);
        try {
            s.socket.close();
        } catch (IOException ignored) {
        }
    }

    /** Reads one client frame (request line, headers, Content-Length body); null at end of stream. */
    private static byte[] readFrame(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int last = 0;
        while (last != 0x0d0a0d0a) { // up to the blank line
            int c = in.read();
            if (c < 0) return null;
            head.write(c);
            last = (last << 8) | c;
        }
        int length = 0;
        for (String line : head.toString("US-ASCII").split("\r\n")) {
            int i = line.indexOf(':');
            if (i > 0 && line.substring(0, i).trim().equalsIgnoreCase("Content-Length"))
                length = Integer.parseInt(line.substring(i + 1).trim());
        }
        byte[] body = new byte[length];
        for (int n = 0; n < length; ) {
            int r = in.read(body, n, length - n);
            if (r < 0) return null;
            n += r;
        }
        return body;
    }
}
