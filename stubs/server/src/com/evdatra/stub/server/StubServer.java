/*
 * Stand-in for the servers the app talks to, written for running and testing the app here:
 * the forum site (default-host.example, secure-host.example, www.forum.example: the API
 * /index.php?m=Api&c=..&a=.. and the web pages), its file host (files.example: images, uploads,
 * the app download), the video list and VIP resolver host (video.example) and the IP lookup
 * (int.dpool.sina.com.cn). One plain-socket HTTP/1.1 server on 127.0.0.1, reached through the
 * JVM proxy settings and answering by Host; HTTPS arrives by CONNECT and is served with the
 * certificate in stubs/certs. State lives in memory, seeded from stubs/server/data.json; the
 * push channel is PushServer on a second port. The API actions are in Api.java.
 */
package com.evdatra.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class StubServer {
    public static final String STORE_PASSWORD = "stubpass"; // of stubs/certs/server.p12 and truststore.p12

    // ---------------------------------------------------------------- state (tests may change it)
    public static class User {
        public long uid, fuid;
        public String username, password, email, avatar, is_vip = "0", signDay;
        public int gender, level, credit, money;
        public List<Long> follows = new ArrayList<>();
        public List<Integer> forums = new ArrayList<>();
        public List<Long> rejects = new ArrayList<>();
        /** Video permissions held (name -> note). Empty for everyone: only tests grant. */
        public Map<String, String> perms = new LinkedHashMap<>();
    }

    public static class Forum {
        public int fid;
        public String name, description, icon, admins;
        public long ruleTid;
        public boolean rec;
    }

    public static class Topic {
        public long tid, uid, ctime, ltime;
        public int fid, is_top, digest;
        public String title, summary, content;
        public List<String> icons = new ArrayList<>();
    }

    public static class Reply {
        public long rid, tid, uid, prid, ctime;
        public String content;
    }

    public static class Favorite {
        public long id, uid, ctime;
        public String type, mid;
    }

    public static class Message {
        public long mid, from, to, time; // time in ms
        public String content, push_type = "chat", params = "";
    }

    public static class VideoCate {
        public String id, name, perm = "";
        public boolean vip, invite;
        public int count;
        public List<String> previews = new ArrayList<>();
    }

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<Integer, Forum> forums = new LinkedHashMap<>();
    public final Map<Long, Topic> topics = new LinkedHashMap<>();
    public final Map<Long, Reply> replies = new LinkedHashMap<>();
    public final List<Favorite> favorites = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final Map<String, Long> tokens = new HashMap<>();       // login token -> uid
    public final Map<String, Long> accessTokens = new HashMap<>(); // link access_token -> uid
    public final Map<String, byte[]> files = new HashMap<>();      // uploaded files by path
    public List<VideoCate> videoCates = new ArrayList<>();
    public JsonArray links, recLinks, appsLinks;
    public JsonObject site, ipCities;
    public int pageSize = 10;
    /** The sign key: lowercase hex MD5 of stubs/certs/app-signing.der (as SignTool gives it). */
    public final String apiKey;
    public final File stubsDir;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final int requestedPort;
    private ServerSocket serverSocket;
    private SSLContext sslContext;
    private PushServer push;
    private int pushPort;
    private final Api api = new Api(this);
    private final Sites sites = new Sites(this);

    public StubServer(int port) {
        requestedPort = port;
        stubsDir = findStubsDir();
        try {
            apiKey = md5(Files.readAllBytes(new File(stubsDir, "certs/app-signing.der").toPath()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        reset();
    }

    static class Seed {
        List<User> users;
        List<Forum> forums;
        List<Topic> topics;
        List<Reply> replies;
        List<Favorite> favorites;
        List<Message> messages;
        List<VideoCate> video_cates;
        JsonArray links, rec_links, apps_links;
        JsonObject site, ip_cities;
    }

    /** Forgets every change: reloads the seed data (tokens, uploads and messages included). */
    public synchronized void reset() {
        users.clear();
        forums.clear();
        topics.clear();
        replies.clear();
        favorites.clear();
        messages.clear();
        tokens.clear();
        accessTokens.clear();
        files.clear();
        pageSize = 10;
        try {
            load(new String(Files.readAllBytes(new File(stubsDir, "server/data.json").toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void load(String json) {
        Seed s = GSON.fromJson(json, Seed.class);
        long now = now();
        for (User u : s.users) users.put(u.uid, u);
        for (Forum f : s.forums) forums.put(f.fid, f);
        for (Topic t : s.topics) {
            if (t.ctime <= 0) t.ctime += now;
            t.ltime = t.ctime;
            topics.put(t.tid, t);
        }
        for (Reply r : s.replies) {
            if (r.ctime <= 0) r.ctime += now;
            replies.put(r.rid, r);
            Topic t = topics.get(r.tid);
            t.ltime = Math.max(t.ltime, r.ctime);
        }
        for (Favorite f : s.favorites) {
            if (f.ctime <= 0) f.ctime += now;
            favorites.add(f);
        }
        for (Message m : s.messages) {
            if (m.time <= 0) m.time += System.currentTimeMillis();
            messages.add(m);
        }
        videoCates = s.video_cates;
        links = s.links;
        recLinks = s.rec_links;
        appsLinks = s.apps_links;
        site = s.site;
        ipCities = s.ip_cities;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Next free id among the given ones. */
    static long nextId(Iterable<Long> ids) {
        long max = 0;
        for (long id : ids) max = Math.max(max, id);
        return max + 1;
    }

    // ---------------------------------------------------------------- push contract
    /** The uid logged in with this API token, or null. */
    public synchronized Long uidForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The stored messages for that recipient newer than mid, as push fields. */
    public synchronized List<Map<String, String>> messagesAfter(long uid, long mid) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.to == uid && m.mid > mid) list.add(pushFields(m));
        }
        return list;
    }

    public synchronized Map<String, String> pushFields(Message m) {
        Map<String, String> p = new LinkedHashMap<>();
        User from = users.get(m.from);
        p.put("type", "push");
        p.put("mid", String.valueOf(m.mid));
        p.put("content", m.content);
        p.put("time", String.valueOf(m.time));
        p.put("sender", String.valueOf(m.from));
        p.put("senderName", from == null ? "" : from.username);
        p.put("params", m.params == null ? "" : m.params);
        p.put("push_type", m.push_type);
        p.put("user", String.valueOf(m.to));
        return p;
    }

    /** Stores a message and hands it to the push server. */
    synchronized Message storeMessage(long from, long to, String content, String pushType, String params) {
        Message m = new Message();
        long mid = 0;
        for (Message x : messages) mid = Math.max(mid, x.mid);
        m.mid = mid + 1;
        m.from = from;
        m.to = to;
        m.content = content;
        m.push_type = pushType;
        m.params = params;
        m.time = System.currentTimeMillis();
        messages.add(m);
        if (push != null) {
            try {
                push.deliver(to, pushFields(m));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return m;
    }

    // ---------------------------------------------------------------- lifecycle
    public synchronized void start() {
        try {
            serverSocket = new ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress());
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(stubsDir, "certs/server.p12"))) {
                ks.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASSWORD.toCharArray());
            // explicit trust managers: under Robolectric, Conscrypt would otherwise cache its
            // default trust store now, maybe before shared() has named ours
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        push = new PushServer(this);
        pushPort = push.start();
        Thread t = new Thread(this::acceptLoop, "stub-server-" + serverSocket.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public int pushPort() {
        return pushPort;
    }

    /** The push server (started by start()). */
    public PushServer pushServer() {
        return push;
    }

    private static StubServer shared;

    /** One server per JVM on a free port; sets the JVM proxy and trust-store properties. */
    public static synchronized StubServer shared() {
        if (shared == null) {
            StubServer s = new StubServer(0);
            System.setProperty("javax.net.ssl.trustStore",
                    new File(s.stubsDir, "certs/truststore.p12").getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            s.start();
            shared = s;
        }
        // on every call: a test class in another Robolectric sandbox (its own copy of this class,
        // so its own server) may have pointed the proxy at that one
        String port = String.valueOf(shared.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        return shared;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        s.start();
        System.out.println("StubServer: HTTP proxy 127.0.0.1:" + s.port() + ", push 127.0.0.1:" + s.pushPort());
        System.out.println("trust store: " + new File(s.stubsDir, "certs/truststore.p12").getAbsolutePath()
                + " (PKCS12, password " + STORE_PASSWORD + ")");
        Thread.currentThread().join();
    }

    private static File findStubsDir() {
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/certs/app-signing.der");
            if (f.isFile()) return f.getParentFile().getParentFile();
        }
        throw new IllegalStateException("stubs/ not found from " + new File("").getAbsolutePath());
    }

    // ---------------------------------------------------------------- HTTP
    static class Req {
        String method, host, path, query = "", remote;
        boolean https;
        final Map<String, String> headers = new HashMap<>(); // lower-case names
        final Map<String, String> params = new LinkedHashMap<>(); // query, then form fields
        byte[] body = new byte[0];

        String p(String name) {
            return params.get(name);
        }
    }

    static class Res {
        int status = 200;
        String type = "application/json; charset=utf-8";
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        static Res of(int status, String type, byte[] body) {
            Res r = new Res();
            r.status = status;
            r.type = type;
            r.body = body;
            return r;
        }

        static Res text(int status, String type, String body) {
            return of(status, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket s = serverSocket.accept();
                Thread t = new Thread(() -> serve(s), "stub-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (serverSocket.isClosed()) return;
            }
        }
    }

    private void serve(Socket s) {
        Socket sock = s;
        try {
            s.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            Req r = read(in);
            if (r == null) return;
            r.remote = s.getInetAddress().getHostAddress();
            // Unlike a real proxy, which would relay the encrypted bytes to the named host, this
            // one answers the CONNECT itself. It ends the TLS here with the certificate from
            // stubs/certs and reads the inner request from that socket. That request then goes
            // through handle like a plain one, and its Host falls back to the CONNECT target
            // without the port.
            if (r.method.equals("CONNECT")) {
                String host = r.path.replaceFirst(":\\d+$", "");
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket ssl = (SSLSocket) sslContext.getSocketFactory().createSocket(s, host, 443, true);
                ssl.setUseClientMode(false);
                sock = ssl;
                out = ssl.getOutputStream();
                r = read(new BufferedInputStream(ssl.getInputStream()));
                if (r == null) return;
                r.remote = s.getInetAddress().getHostAddress();
                r.https = true;
                if (r.host == null) r.host = host;
            }
            write(out, handle(r));
        } catch (Exception e) {
            if (!(e instanceof IOException)) e.printStackTrace();
        } finally {
            try {
                sock.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        String line = b.toString(StandardCharsets.UTF_8);
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    private static Req read(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) return null;
        String[] parts = line.split(" ");
        if (parts.length < 2) return null;
        Req r = new Req();
        r.method = parts[0].toUpperCase();
        String target = parts[1];
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int i = line.indexOf(':');
            if (i > 0) r.headers.put(line.substring(0, i).trim().toLowerCase(), line.substring(i + 1).trim());
        }
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            r.host = slash < 0 ? target.substring(target.indexOf("//") + 2) : target.substring(target.indexOf("//") + 2, slash);
            target = slash < 0 ? "/" : target.substring(slash);
        } else if (r.headers.containsKey("host")) {
            r.host = r.headers.get("host");
        }
        if (r.host != null) r.host = r.host.replaceFirst(":\\d+$", "").toLowerCase();
        int q = target.indexOf('?');
        r.path = q < 0 ? target : target.substring(0, q);
        if (q >= 0) {
            r.query = target.substring(q + 1);
            parseForm(r.query, r.params);
        }
        if (r.headers.containsKey("content-length")) {
            r.body = in.readNBytes(Integer.parseInt(r.headers.get("content-length")));
        }
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(r.body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    private static void write(OutputStream out, Res res) throws IOException {
        StringBuilder h = new StringBuilder("HTTP/1.1 ").append(res.status).append(' ')
                .append(res.status == 200 ? "OK" : res.status == 404 ? "Not Found" : "Error").append("\r\n");
        h.append("Content-Type: ").append(res.type).append("\r\n");
        h.append("Content-Length: ").append(res.body.length).append("\r\n");
        for (Map.Entry<String, String> e : res.headers.entrySet()) {
            h.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        // Every response closes the connection, so each socket carries one request; an HTTP/1.1
        // server keeps the connection open by default unless told otherwise.
        h.append("Connection: close\r\n\r\n");
        out.write(h.toString().getBytes(StandardCharsets.UTF_8));
        out.write(res.body);
        out.flush();
    }

    Res handle(Req r) throws IOException {
        String host = r.host == null ? "" : r.host;
        switch (host) {
            case "files.example":
                return sites.files(r);
            case "video.example":
                return sites.video(r);
            case "int.dpool.sina.com.cn":
                return sites.ipLookup(r);
            case "default-host.example": case "secure-host.example": case "www.forum.example":
            case "localhost": case "127.0.0.1":
                if (r.path.equals("/index.php") && "Api".equals(r.p("m"))) {
                    synchronized (this) {
                        return api.handle(r);
                    }
                }
                synchronized (this) {
                    return sites.page(r);
                }
            default:
                return Res.text(502, "text/plain; charset=utf-8", "stand-in server: unknown host " + host);
        }
    }

    // ---------------------------------------------------------------- helpers
    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
