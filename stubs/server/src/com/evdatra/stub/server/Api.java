/*
 * Stand-in for the forum site's API /index.php?m=Api&c=<Module>&a=<action>&sign=&device=&timestamp=&token=
 * (part of StubServer, written for running and testing the app here). Form-encoded POST in,
 * {code, message, info} out; every action works on StubServer's in-memory state. The sign is
 * md5(key + device + timestamp); User/info and Site/config replies go out DES-encrypted with the
 * `Crypt: 1` header, as the app's ApiResponseCallback and DesUtils read them.
 */
package com.evdatra.stub.server;

import com.evdatra.stub.server.StubServer.Favorite;
import com.evdatra.stub.server.StubServer.Forum;
import com.evdatra.stub.server.StubServer.Message;
import com.evdatra.stub.server.StubServer.Reply;
import com.evdatra.stub.server.StubServer.Req;
import com.evdatra.stub.server.StubServer.Res;
import com.evdatra.stub.server.StubServer.Topic;
import com.evdatra.stub.server.StubServer.User;
import com.evdatra.stub.server.StubServer.VideoCate;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

final class Api {
    static final Pattern IMG = Pattern.compile("<img[^>]*?src=[\"']([^\"']+)[\"'][^>]*>", Pattern.CASE_INSENSITIVE);
    private final StubServer s;

    Api(StubServer s) {
        this.s = s;
    }

    /** Ends an action with {code, message}. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    Res handle(Req r) {
        String name = r.p("c") + "/" + r.p("a");
        JsonObject reply = new JsonObject();
        try {
            String device = r.p("device"), timestamp = r.p("timestamp"), sign = r.p("sign");
            if (device == null || timestamp == null || sign == null
                    || !sign.equalsIgnoreCase(StubServer.md5(s.apiKey + device + timestamp))) {
                throw new Refusal(403, "签名校验失败，请求被拒绝");
            }
            Long uid = r.p("token") == null ? null : s.tokens.get(r.p("token"));
            User me = uid == null ? null : s.users.get(uid);
            JsonElement info = call(name, r, me);
            reply.addProperty("code", 200);
            reply.addProperty("message", "ok");
            reply.add("info", info);
        } catch (Refusal e) {
            reply.addProperty("code", e.code);
            reply.addProperty("message", e.getMessage());
        }
        String json = ascii(StubServer.GSON.toJson(reply));
        if (name.equals("User/info") || name.equals("Site/config")) {
            Res res = Res.text(200, "text/plain; charset=utf-8", des(json, s.apiKey.substring(0, 8)));
            res.headers.put("Crypt", "1");
            return res;
        }
        return Res.text(200, "application/json; charset=utf-8", json);
    }

    /** JSON text with every non-ASCII character written as a \\uXXXX escape. */
    static String ascii(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            if (c < 0x80) sb.append(c);
            else sb.append(String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }

    static String des(String text, String key8) {
        try {
            byte[] k = key8.getBytes(StandardCharsets.UTF_8);
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
                    new IvParameterSpec(k));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- parameters
    private static String str(Req r, String k) {
        String v = r.p(k);
        return v == null ? "" : v.trim();
    }

    private static long num(Req r, String k) {
        try {
            return Long.parseLong(str(r, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static User need(User me) {
        if (me == null) throw new Refusal(401, "请先登录");
        return me;
    }

    private <T> T found(T o, String message) {
        if (o == null) throw new Refusal(404, message);
        return o;
    }

    private static Refusal bad(String message) {
        return new Refusal(400, message);
    }

    private <T> List<T> page(List<T> list, long page) {
        int from = (int) Math.max(0, (Math.max(page, 1) - 1) * s.pageSize);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + s.pageSize));
    }

    private static JsonPrimitive text(String t) {
        return new JsonPrimitive(t);
    }

    // ---------------------------------------------------------------- views (field names = the app's vo classes)
    JsonObject user(User u, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("username", u.username);
        o.addProperty("avatar", u.avatar);
        o.addProperty("gender", u.gender);
        if (viewer == u) o.addProperty("email", u.email);
        o.addProperty("is_vip", u.is_vip);
        JsonObject level = new JsonObject();
        level.addProperty("id", u.level);
        o.add("level", level);
        o.addProperty("followed", viewer != null && viewer.follows.contains(u.uid));
        JsonObject d = new JsonObject();
        d.addProperty("credit", u.credit);
        d.addProperty("money", u.money);
        d.addProperty("total_topics", s.topics.values().stream().filter(t -> t.uid == u.uid).count());
        d.addProperty("invite", s.users.values().stream().filter(x -> x.fuid == u.uid).count());
        d.addProperty("fav", s.favorites.stream().filter(f -> f.uid == u.uid).count());
        d.addProperty("fans", fans(u).size());
        d.addProperty("follow", u.follows.size());
        d.addProperty("friend", friends(u).size());
        o.add("data", d);
        return o;
    }

    List<User> fans(User u) {
        List<User> l = new ArrayList<>();
        for (User x : s.users.values()) if (x.follows.contains(u.uid)) l.add(x);
        return l;
    }

    List<User> friends(User u) {
        List<User> l = new ArrayList<>();
        for (User x : fans(u)) if (u.follows.contains(x.uid)) l.add(x);
        return l;
    }

    JsonArray users(List<User> list, User viewer) {
        JsonArray a = new JsonArray();
        for (User u : list) a.add(user(u, viewer));
        return a;
    }

    static JsonObject forum(Forum f) {
        JsonObject o = new JsonObject();
        o.addProperty("fid", f.fid);
        o.addProperty("name", f.name);
        o.addProperty("description", f.description);
        o.addProperty("icon", f.icon);
        o.addProperty("admins", f.admins);
        o.addProperty("ruleTid", f.ruleTid);
        return o;
    }

    static JsonArray forums(List<Forum> list) {
        JsonArray a = new JsonArray();
        for (Forum f : list) a.add(forum(f));
        return a;
    }

    JsonObject topic(Topic t, boolean detail, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("tid", t.tid);
        o.addProperty("fid", t.fid);
        o.addProperty("title", t.title);
        o.addProperty("summary", t.summary);
        o.add("author", user(s.users.get(t.uid), viewer));
        o.addProperty("replies", s.replies.values().stream().filter(x -> x.tid == t.tid).count());
        o.addProperty("ctime", t.ctime);
        o.addProperty("ltime", t.ltime);
        o.addProperty("is_top", t.is_top);
        o.addProperty("digest", t.digest);
        JsonArray icons = new JsonArray();
        for (String i : t.icons) icons.add(i);
        o.add("icons", icons);
        if (detail) {
            o.addProperty("content", withImageViewer(t.content));
            Favorite f = viewer == null ? null : favorite(viewer, "topic", String.valueOf(t.tid));
            o.addProperty("fav", f == null ? 0 : f.id);
        }
        return o;
    }

    JsonArray topics(List<Topic> list, User viewer) {
        JsonArray a = new JsonArray();
        for (Topic t : list) a.add(topic(t, false, viewer));
        return a;
    }

    /** Wraps each image in a link to the app's image viewer (ima-api:action=showImage&data={index, urls}). */
    static String withImageViewer(String html) {
        List<String> urls = imageUrls(html);
        Matcher m = IMG.matcher(html);
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (m.find()) {
            String data = java.net.URLEncoder.encode("{\"index\":" + i++ + ",\"urls\":\"" + String.join(",", urls) + "\"}",
                    StandardCharsets.UTF_8);
            m.appendReplacement(sb, Matcher.quoteReplacement(
                    "<a href=\"ima-api:action=showImage&data=" + data + "\">" + m.group() + "</a>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static List<String> imageUrls(String html) {
        List<String> urls = new ArrayList<>();
        Matcher m = IMG.matcher(html);
        while (m.find()) urls.add(m.group(1));
        return urls;
    }

    JsonObject reply(Reply r, User viewer, int depth) {
        JsonObject o = new JsonObject();
        o.addProperty("rid", r.rid);
        o.addProperty("tid", r.tid);
        o.add("author", user(s.users.get(r.uid), viewer));
        o.addProperty("ctime", r.ctime);
        o.addProperty("content", r.content);
        Reply p = s.replies.get(r.prid);
        if (p != null && depth < 20) o.add("p_reply", reply(p, viewer, depth + 1));
        return o;
    }

    Favorite favorite(User u, String type, String mid) {
        for (Favorite f : s.favorites) if (f.uid == u.uid && f.type.equals(type) && f.mid.equals(mid)) return f;
        return null;
    }

    private <T> List<T> select(Iterable<T> all, Predicate<T> p, Comparator<T> order) {
        List<T> l = new ArrayList<>();
        for (T t : all) if (p.test(t)) l.add(t);
        l.sort(order);
        return l;
    }

    static final Comparator<Topic> NEWEST = Comparator.comparingLong((Topic t) -> t.ctime).thenComparingLong(t -> t.tid).reversed();
    static final Comparator<Topic> ACTIVE = Comparator.comparingLong((Topic t) -> t.ltime).thenComparingLong(t -> t.tid).reversed();

    // ---------------------------------------------------------------- actions
    JsonElement call(String name, Req r, User me) {
        switch (name) {
            // ---- accounts
            case "User/register": {
                String username = str(r, "username"), password = r.p("password") == null ? "" : r.p("password");
                if (username.length() < 3) throw bad("用户名不能少于3个字符");
                if (!username.matches("[\\w\\u4e00-\\u9fa5]+")) throw bad("用户名不能包含特殊字符");
                for (User u : s.users.values()) if (u.username.equalsIgnoreCase(username)) throw bad("用户名已被注册");
                if (password.length() < 6) throw bad("密码长度不能小于6位");
                String email = str(r, "email");
                if (!email.isEmpty() && !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw bad("邮箱格式不正确");
                long fuid = num(r, "fuid");
                if (fuid != 0 && !s.users.containsKey(fuid)) throw bad("邀请人UID不存在");
                User u = new User();
                u.uid = StubServer.nextId(s.users.keySet());
                u.username = username;
                u.password = password;
                u.email = email;
                u.fuid = fuid;
                u.gender = (int) num(r, "gender");
                u.level = 1;
                u.avatar = "http://files.example/images/avatar_" + ((u.uid - 1) % 4 + 1) + ".png";
                s.users.put(u.uid, u);
                return new JsonPrimitive(u.uid);
            }
            case "User/login": {
                for (User u : s.users.values()) {
                    if (u.username.equals(str(r, "username")) && u.password.equals(r.p("password"))) {
                        String token = StubServer.md5(UUID.randomUUID().toString());
                        s.tokens.put(token, u.uid);
                        return text(token);
                    }
                }
                throw bad("用户名或密码错误");
            }
            case "User/logout":
                s.tokens.remove(r.p("token") == null ? "" : r.p("token"));
                return text("已退出登录");
            case "User/info": {
                long uid = num(r, "uid");
                if (uid == 0) return user(need(me), me);
                return user(found(s.users.get(uid), "用户不存在"), me);
            }
            case "User/change_pwd": {
                String password = r.p("password") == null ? "" : r.p("password");
                if (password.length() < 6) throw bad("密码长度不能小于6位");
                need(me).password = password;
                return text("密码修改成功");
            }
            case "User/change_email": {
                String email = str(r, "email");
                if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw bad("邮箱格式不正确");
                need(me).email = email;
                return text(email);
            }
            case "User/search": {
                String kw = str(r, "kw");
                if (kw.isEmpty()) throw bad("请输入用户名或UID");
                User hit = kw.matches("\\d+") ? s.users.get(Long.parseLong(kw)) : null;
                for (User u : s.users.values()) if (hit == null && u.username.equalsIgnoreCase(kw)) hit = u;
                for (User u : s.users.values()) {
                    if (hit == null && u.username.toLowerCase().contains(kw.toLowerCase())) hit = u;
                }
                return user(found(hit, "未找到相关用户"), me);
            }
            case "User/access_token": {
                String token = StubServer.md5(UUID.randomUUID().toString());
                s.accessTokens.put(token, need(me).uid);
                return text(token);
            }
            case "User/update_avatar": {
                need(me);
                String avatar = str(r, "avatar");
                String path = avatar.startsWith("http://files.example/") ? avatar.substring(21) : null;
                if (path == null || !(s.files.containsKey(path) || path.matches("images/[\\w.-]+\\.png"))) {
                    throw bad("头像地址无效");
                }
                me.avatar = avatar;
                return text(avatar);
            }
            case "User/perms": {
                JsonObject o = new JsonObject();
                for (Map.Entry<String, String> e : need(me).perms.entrySet()) o.addProperty(e.getKey(), e.getValue());
                return o;
            }
            case "Upload/sign": {
                need(me);
                String bucket = str(r, "bucket");
                if (!bucket.equals("avatar") && !bucket.equals("topic")) throw bad("不支持的上传类型");
                long ts = StubServer.now();
                JsonObject o = new JsonObject();
                o.addProperty("bucket", bucket);
                o.addProperty("sign", uploadSign(bucket, me.uid, ts));
                o.addProperty("uid", me.uid);
                o.addProperty("timestamp", ts);
                return o;
            }
            // ---- site
            case "Site/config":
                return s.site.deepCopy();
            case "Site/link":
                return s.links.deepCopy();
            case "Site/rec_link":
                return s.recLinks.deepCopy();
            case "Site/apps_link":
                return s.appsLinks.deepCopy();
            case "Video/cate":
            case "Video/cate_n": {
                boolean vip = name.equals("Video/cate");
                JsonArray a = new JsonArray();
                for (VideoCate c : s.videoCates) {
                    if (c.vip != vip) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("name", c.name);
                    o.addProperty("url", "http://video.example/" + (vip ? "vip?cate=" + c.id
                            : c.id.equals("self") ? "self/" : "list/" + c.id + "/"));
                    o.addProperty("type", "app");
                    o.addProperty("perm", c.perm);
                    o.addProperty("invite", c.invite);
                    a.add(o);
                }
                return a;
            }
            // ---- forums
            case "Forum/index": {
                JsonObject o = new JsonObject();
                List<Forum> follows = new ArrayList<>();
                if (me != null) for (int fid : me.forums) if (s.forums.containsKey(fid)) follows.add(s.forums.get(fid));
                o.add("follows", forums(follows));
                o.add("recs", forums(select(s.forums.values(), f -> f.rec, Comparator.comparingInt(f -> f.fid))));
                return o;
            }
            case "Forum/search": {
                String kw = str(r, "kw").toLowerCase();
                if (kw.isEmpty()) throw bad("请输入贴吧名称");
                return forums(select(s.forums.values(), f -> f.name.toLowerCase().contains(kw), Comparator.comparingInt(f -> f.fid)));
            }
            case "Forum/follow":
            case "Forum/cancelfollow": {
                need(me);
                Forum f = found(s.forums.get((int) num(r, "fid")), "贴吧不存在");
                me.forums.remove(Integer.valueOf(f.fid));
                if (name.equals("Forum/follow")) me.forums.add(f.fid);
                return text(name.equals("Forum/follow") ? "关注成功" : "已取消关注");
            }
            case "Forum/topic": {
                String type = str(r, "type");
                List<Topic> list;
                if (type.equals("user")) {
                    long uid = num(r, "uid");
                    found(s.users.get(uid), "用户不存在");
                    list = select(s.topics.values(), t -> t.uid == uid, NEWEST);
                } else {
                    int fid = found(s.forums.get((int) num(r, "fid")), "贴吧不存在").fid;
                    list = type.equals("digest") ? select(s.topics.values(), t -> t.fid == fid && t.digest == 1, ACTIVE)
                            : select(s.topics.values(), t -> t.fid == fid,
                                    Comparator.comparingInt((Topic t) -> -t.is_top).thenComparing(ACTIVE));
                }
                return topics(page(list, num(r, "page")), me);
            }
            case "Forum/detail":
                return topic(found(s.topics.get(num(r, "tid")), "帖子不存在或已被删除"), true, me);
            case "Forum/forum_posted": {
                Forum f = found(s.forums.get((int) num(r, "fid")), "贴吧不存在");
                return topic(found(s.topics.get(f.ruleTid), "本吧暂无版规"), true, me);
            }
            case "Forum/post": {
                need(me);
                Forum f = found(s.forums.get((int) num(r, "fid")), "贴吧不存在");
                String title = str(r, "title"), content = str(r, "content");
                if (title.isEmpty()) throw bad("请输入帖子标题");
                if (content.isEmpty()) throw bad("请输入帖子内容");
                Topic t = new Topic();
                t.tid = StubServer.nextId(s.topics.keySet());
                t.fid = f.fid;
                t.uid = me.uid;
                t.title = title;
                t.content = content;
                String summary = str(r, "summary");
                if (summary.isEmpty()) summary = content.replaceAll("<[^>]*>", "").trim();
                t.summary = summary.length() > 60 ? summary.substring(0, 60) : summary;
                t.icons = imageUrls(t.content);
                t.ctime = t.ltime = StubServer.now();
                s.topics.put(t.tid, t);
                me.credit += 2;
                return new JsonPrimitive(t.tid);
            }
            case "Forum/reply": {
                long tid = found(s.topics.get(num(r, "tid")), "帖子不存在或已被删除").tid;
                Comparator<Reply> byId = Comparator.comparingLong(x -> x.rid);
                List<Reply> list = select(s.replies.values(), x -> x.tid == tid,
                        str(r, "order").equals("asc") ? byId : byId.reversed());
                JsonArray a = new JsonArray();
                for (Reply x : page(list, num(r, "page"))) a.add(reply(x, me, 0));
                return a;
            }
            case "Forum/post_reply": {
                need(me);
                Topic t = found(s.topics.get(num(r, "tid")), "帖子不存在或已被删除");
                String content = str(r, "content");
                if (content.isEmpty()) throw bad("请输入回帖内容");
                Reply quoted = s.replies.get(num(r, "prid"));
                if (num(r, "prid") != 0 && (quoted == null || quoted.tid != t.tid)) throw bad("引用的回帖不存在");
                Reply x = new Reply();
                x.rid = StubServer.nextId(s.replies.keySet());
                x.tid = t.tid;
                x.uid = me.uid;
                x.prid = quoted == null ? 0 : quoted.rid;
                x.content = content;
                x.ctime = t.ltime = StubServer.now();
                s.replies.put(x.rid, x);
                me.credit += 1;
                String note = me.username + " 回复了你的帖子《" + t.title + "》：" + content;
                if (t.uid != me.uid) s.storeMessage(me.uid, t.uid, note, "reply", String.valueOf(t.tid));
                if (quoted != null && quoted.uid != me.uid && quoted.uid != t.uid) {
                    s.storeMessage(me.uid, quoted.uid, me.username + " 回复了你在《" + t.title + "》的回帖：" + content,
                            "reply", String.valueOf(t.tid));
                }
                return new JsonPrimitive(x.rid);
            }
            // ---- people
            case "Friend/follow":
            case "Friend/unfollow": {
                need(me);
                User u = found(s.users.get(num(r, "uid")), "用户不存在");
                if (u == me) throw bad("不能关注自己");
                me.follows.remove(Long.valueOf(u.uid));
                if (name.equals("Friend/follow")) me.follows.add(u.uid);
                return text(name.equals("Friend/follow") ? "关注成功" : "已取消关注");
            }
            case "Friend/get": {
                long uid = num(r, "uid");
                User u = uid == 0 ? need(me) : found(s.users.get(uid), "用户不存在");
                List<User> list;
                switch (str(r, "type")) {
                    case "Follow":
                        list = new ArrayList<>();
                        for (long f : u.follows) if (s.users.containsKey(f)) list.add(s.users.get(f));
                        break;
                    case "Fans":
                        list = fans(u);
                        break;
                    case "Friend":
                        list = friends(u);
                        break;
                    default:
                        throw bad("type 应为 Follow、Fans 或 Friend");
                }
                return users(page(list, num(r, "page")), me);
            }
            case "Friend/follow_topics": {
                long uid = num(r, "uid");
                User u = uid == 0 ? need(me) : found(s.users.get(uid), "用户不存在");
                return topics(page(select(s.topics.values(), t -> u.follows.contains(t.uid), NEWEST), num(r, "page")), me);
            }
            // ---- favorites
            case "Favorite/gets": {
                need(me);
                long lid = num(r, "lid");
                List<Favorite> list = select(s.favorites, f -> f.uid == me.uid && (lid == 0 || f.id < lid),
                        Comparator.comparingLong((Favorite f) -> f.id).reversed());
                JsonArray a = new JsonArray();
                for (Favorite f : page(list, 1)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", f.id);
                    o.addProperty("mid", f.mid);
                    o.addProperty("type", f.type);
                    Topic t = f.type.equals("topic") ? s.topics.get(Long.parseLong(f.mid)) : null;
                    o.addProperty("title", t == null ? "（内容已删除）" : t.title);
                    o.addProperty("ctime", f.ctime);
                    a.add(o);
                }
                return a;
            }
            case "Favorite/add": {
                need(me);
                String type = r.p("type") == null ? "topic" : str(r, "type");
                if (!type.equals("topic")) throw bad("不支持的收藏类型");
                Topic t = found(s.topics.get(num(r, "mid")), "帖子不存在或已被删除");
                Favorite f = favorite(me, type, String.valueOf(t.tid));
                if (f == null) {
                    f = new Favorite();
                    f.id = 1 + s.favorites.stream().mapToLong(x -> x.id).max().orElse(0);
                    f.uid = me.uid;
                    f.type = type;
                    f.mid = String.valueOf(t.tid);
                    f.ctime = StubServer.now();
                    s.favorites.add(f);
                }
                return new JsonPrimitive(f.id);
            }
            case "Favorite/del": {
                need(me);
                String type = r.p("type") == null ? "topic" : str(r, "type");
                Favorite f = found(favorite(me, type, String.valueOf(num(r, "mid"))), "未收藏该内容");
                s.favorites.remove(f);
                return text("已取消收藏");
            }
            // ---- messages
            case "Msg/send": {
                need(me);
                User to = found(s.users.get(num(r, "uid")), "用户不存在");
                String content = str(r, "content");
                if (to == me) throw bad("不能给自己发消息");
                if (content.isEmpty()) throw bad("请输入消息内容");
                if (content.length() > 1000) throw bad("消息内容不能多于1000字");
                if (to.rejects.contains(me.uid)) throw new Refusal(403, "对方已设置拒绝接收你的消息");
                Message m = s.storeMessage(me.uid, to.uid, content, "chat", "");
                return new JsonPrimitive(m.time);
            }
            case "Msg/reject": {
                need(me);
                long uid = num(r, "uid");
                if (uid != 0) {
                    found(s.users.get(uid), "用户不存在");
                    me.rejects.remove(Long.valueOf(uid));
                    if (num(r, "type") == 1) me.rejects.add(uid);
                }
                JsonArray a = new JsonArray();
                for (long x : me.rejects) a.add(String.valueOf(x));
                return a;
            }
            default:
                throw new Refusal(404, "接口不存在：" + name);
        }
    }

    String uploadSign(String bucket, long uid, long timestamp) {
        return StubServer.md5(s.apiKey + bucket + uid + timestamp);
    }
}
