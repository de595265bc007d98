/*
 * Stand-in for the hosts around the forum site's API (part of StubServer, written for running and
 * testing the app here): the file host files.example (seed images from stubs/server/images,
 * uploads by SiteInfo.upload_api, the app download, video files), the video list and VIP resolver
 * host video.example, the IP lookup int.dpool.sina.com.cn, and the site's web pages (home,
 * find-password, notice, topic pages, the pages that link access tokens open).
 */
package com.evdatra.stub.server;

import com.evdatra.stub.server.StubServer.Forum;
import com.evdatra.stub.server.StubServer.Req;
import com.evdatra.stub.server.StubServer.Res;
import com.evdatra.stub.server.StubServer.Topic;
import com.evdatra.stub.server.StubServer.User;
import com.evdatra.stub.server.StubServer.VideoCate;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.evdatra.stub.server.StubServer.esc;

/**
 * Answers requests for the forum's neighbouring hosts from the shared StubServer state in s:
 * files, video, ipLookup and page each map a Req to a Res, mostly JSON through json() or HTML
 * through html(). An upload is accepted only when its sign equals md5(apiKey + bucket + uid +
 * timestamp) for a known uid. Its multipart body is split by part() and indexOf(), and the bytes
 * are kept in s.files under bucket/yyyyMMdd/uid_N.ext, where N is the map size plus one. A later
 * GET to files() returns those bytes, so uploading must come before fetching. Video lists are
 * paged by s.pageSize, with /self counting pages from 0 and the others from 1. Each VIP link leads
 * to /play, which returns an mp4 URL that files() then answers.
 */
final class Sites {
    private final StubServer s;

    Sites(StubServer s) {
        this.s = s;
    }

    private static Res json(int status, Object o) {
        return Res.text(status, "application/json; charset=utf-8", Api.ascii(StubServer.GSON.toJson(o)));
    }

    // ---------------------------------------------------------------- files.example
    Res files(Req r) throws IOException {
        String path = r.path.substring(1);
        if (path.equals("upload")) {
            synchronized (s) {
                return upload(r);
            }
        }
        if (path.matches("images/[\\w.-]+")) {
            File f = new File(s.stubsDir, "server/" + path);
            if (f.isFile()) return Res.of(200, "image/png", Files.readAllBytes(f.toPath()));
        }
        Matcher video = Pattern.compile("videos/(\\w+)/(\\d+)\\.mp4").matcher(path);
        if (video.matches() && cate(video.group(1)) != null && Integer.parseInt(video.group(2)) <= cate(video.group(1)).count) {
            // not a playable film: a few bytes under the video's name, for players and downloads to receive
            return Res.of(200, "video/mp4", ("stand-in video " + path).getBytes(StandardCharsets.UTF_8));
        }
        if (path.startsWith("app/") && path.endsWith(".apk") && s.site.get("download_url").getAsString().endsWith("/" + path)) {
            return Res.of(200, "application/vnd.android.package-archive",
                    ("stand-in download of version " + s.site.get("version_name").getAsString()).getBytes(StandardCharsets.UTF_8));
        }
        byte[] data;
        synchronized (s) {
            data = s.files.get(path);
        }
        if (data == null) return Res.text(404, "text/plain; charset=utf-8", "not found: " + path);
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        return Res.of(200, ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif"
                : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg" : "application/octet-stream", data);
    }

    /** The upload endpoint (SiteInfo.upload_api): checks Upload/sign's sign, stores part `file`, returns its path. */
    private Res upload(Req r) {
        JsonObject o = new JsonObject();
        String bucket = r.p("bucket"), uploader = r.p("uploader"), ts = r.p("timestamp"), sign = r.p("sign");
        long uid;
        try {
            uid = Long.parseLong(uploader);
        } catch (NumberFormatException e) {
            uid = -1;
        }
        byte[][] file = part(r, "file");
        if (sign == null || !s.users.containsKey(uid) || !sign.equals(StubServer.md5(s.apiKey + bucket + uid + ts))) {
            o.addProperty("code", 0);
            o.addProperty("message", "上传签名无效，请重试");
        } else if (file == null || file[1].length == 0) {
            o.addProperty("code", 0);
            o.addProperty("message", "没有收到上传的文件");
        } else {
            String name = new String(file[0], StandardCharsets.UTF_8).toLowerCase();
            String ext = name.matches(".*\\.(png|jpg|jpeg|gif)") ? name.substring(name.lastIndexOf('.')) : ".jpg";
            String path = bucket + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + uid + "_"
                    + (s.files.size() + 1) + ext;
            s.files.put(path, file[1]);
            o.addProperty("code", 200);
            o.addProperty("message", "ok");
            o.addProperty("info", path);
        }
        return json(200, o);
    }

    /** {file name, content} of the multipart/form-data part with that name, or null. */
    static byte[][] part(Req r, String name) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.headers.getOrDefault("content-type", ""));
        if (!b.find()) return null;
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1), body = r.body;
        for (int at = indexOf(body, delim, 0); at >= 0; ) {
            int start = at + delim.length + 2, next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            if (head.matches("(?is).*content-disposition:[^\\r\\n]*\\bname=\"" + Pattern.quote(name) + "\".*")) {
                Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                return new byte[][]{(fn.find() ? fn.group(1) : "").getBytes(StandardCharsets.UTF_8),
                        Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2))};
            }
            at = next;
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- video.example
    VideoCate cate(String id) {
        for (VideoCate c : s.videoCates) if (c.id.equals(id)) return c;
        return null;
    }

    /**
     * Lists: POST /list/{cate}/{page} (normal, page from 1), /self/{page} (page from 0),
     * /vip?cate={cate}&page={page} (VIP); the resolver: GET /play?cate={cate}&no={n} -> {url, title}.
     */
    Res video(Req r) {
        Matcher m = Pattern.compile("/(?:list/(\\w+)|(self))/(\\d+)").matcher(r.path);
        if (m.matches()) {
            String id = m.group(1) != null ? m.group(1) : "self";
            return videoList(cate(id), false, Integer.parseInt(m.group(3)) - (id.equals("self") ? 0 : 1));
        }
        if (r.path.equals("/vip")) {
            try {
                return videoList(cate(r.p("cate")), true, Integer.parseInt(r.p("page")) - 1);
            } catch (NumberFormatException e) {
                return json(400, new JsonArray());
            }
        }
        if (r.path.equals("/play")) {
            VideoCate c = cate(String.valueOf(r.p("cate")));
            String no = String.valueOf(r.p("no"));
            JsonObject o = new JsonObject();
            if (c == null || !c.vip || !no.matches("\\d+") || Integer.parseInt(no) < 1 || Integer.parseInt(no) > c.count) {
                o.addProperty("error", "视频不存在");
                return json(404, o);
            }
            o.addProperty("url", "http://files.example/videos/" + c.id + "/" + no + ".mp4");
            o.addProperty("title", c.name + " 第" + no + "集");
            return json(200, o);
        }
        return json(404, new JsonArray());
    }

    private Res videoList(VideoCate c, boolean vip, int pageIndex) {
        JsonArray a = new JsonArray();
        if (c == null || c.vip != vip) return json(404, a);
        for (int n = pageIndex * s.pageSize + 1; pageIndex >= 0 && n <= c.count && a.size() < s.pageSize; n++) {
            JsonObject v = new JsonObject();
            v.addProperty("title", c.name + " 第" + n + "集");
            v.addProperty("preView", c.previews.get((n - 1) % c.previews.size()));
            v.addProperty("time", String.format("%02d:%02d", 3 + n % 40, (n * 17) % 60));
            v.addProperty("link", vip ? "/play?cate=" + c.id + "&no=" + n : "http://files.example/videos/" + c.id + "/" + n + ".mp4");
            a.add(v);
        }
        return json(200, a);
    }

    // ---------------------------------------------------------------- int.dpool.sina.com.cn
    /** /iplookup/iplookup.php?format=json: the city of the caller's address from data.json's ip_cities. */
    Res ipLookup(Req r) {
        if (!r.path.equals("/iplookup/iplookup.php")) return Res.text(404, "text/plain", "not found");
        JsonObject place = s.ipCities.has(r.remote) ? s.ipCities.getAsJsonObject(r.remote) : s.ipCities.getAsJsonObject("*");
        JsonObject o = new JsonObject();
        o.addProperty("ret", 1);
        o.addProperty("start", -1);
        o.addProperty("end", -1);
        for (String k : new String[]{"country", "province", "city"}) o.add(k, place.get(k));
        o.addProperty("district", "");
        o.addProperty("isp", "");
        o.addProperty("type", "");
        o.addProperty("desc", "");
        return json(200, o);
    }

    // ---------------------------------------------------------------- site pages
    private static Res html(int status, String title, String body) {
        return Res.text(status, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    Res page(Req r) {
        String m = String.valueOf(r.p("m")), c = String.valueOf(r.p("c")), a = String.valueOf(r.p("a"));
        if ((r.path.equals("/") || r.path.equals("/index.php")) && r.p("m") == null) {
            StringBuilder b = new StringBuilder("<h2>贴吧</h2><ul>");
            for (Forum f : s.forums.values()) b.append("<li>").append(esc(f.name)).append("：").append(esc(f.description)).append("</li>");
            b.append("</ul><h2>最新帖子</h2><ul>");
            s.topics.values().stream().sorted(Api.NEWEST).limit(10).forEach(t -> b.append("<li><a href=\"")
                    .append(topicUrl(t)).append("\">").append(esc(t.title)).append("</a></li>"));
            return html(200, "社区", b.append("</ul>").toString());
        }
        if (m.equals("Home") && c.equals("Index") && a.equals("findpwd")) return findPassword(r);
        if (m.equals("Home") && c.equals("Index") && a.equals("articles")) {
            // the site's newest topics as an article list [{title, url}], paged by &page=N from 1
            int page = String.valueOf(r.p("page")).matches("\\d+") ? Integer.parseInt(r.p("page")) : 1;
            JsonArray list = new JsonArray();
            s.topics.values().stream().sorted(Api.NEWEST).skip((page - 1L) * s.pageSize).limit(s.pageSize).forEach(t -> {
                JsonObject o = new JsonObject();
                o.addProperty("title", t.title);
                o.addProperty("url", topicUrl(t).replace("&amp;", "&"));
                list.add(o);
            });
            return json(200, list);
        }
        if (m.equals("Home") && c.equals("Index") && a.equals("notice")) {
            return html(200, "站点公告", "<p>新版客户端 " + esc(s.site.get("version_name").getAsString())
                    + " 已发布：<a href=\"" + esc(s.site.get("download_url").getAsString()) + "\">下载</a></p>");
        }
        if (m.equals("Forum") && c.equals("Topic") && a.equals("detail")) {
            Topic t;
            try {
                t = s.topics.get(Long.parseLong(String.valueOf(r.p("tid"))));
            } catch (NumberFormatException e) {
                t = null;
            }
            if (t == null) return html(404, "帖子不存在", "");
            return html(200, t.title, "<p>" + esc(s.users.get(t.uid).username) + "</p>" + t.content);
        }
        if (m.equals("Home") && c.equals("App")) {
            Long uid = r.p("access_token") == null ? null : s.accessTokens.get(r.p("access_token"));
            User u = uid == null ? null : s.users.get(uid);
            if (u == null) return html(403, "访问令牌无效", "<p>请从客户端重新打开本页面</p>");
            if (a.equals("sign")) {
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                boolean first = !today.equals(u.signDay);
                if (first) {
                    u.signDay = today;
                    u.credit += 1;
                }
                return html(200, "每日签到", "<p>" + esc(u.username) + "，" + (first ? "签到成功，积分 +1" : "今天已经签到过了")
                        + "。当前积分：" + u.credit + "</p>");
            }
            return html(200, "积分商城", "<p>" + esc(u.username) + "，你的积分：" + u.credit + "，金币：" + u.money + "</p>");
        }
        return html(404, "页面不存在", "");
    }

    static String topicUrl(Topic t) {
        return "http://default-host.example/index.php?m=Forum&amp;c=Topic&amp;a=detail&amp;tid=" + t.tid;
    }

    /** The find-password page: username + security email -> a new random password, shown on the page. */
    private Res findPassword(Req r) {
        String form = "<form method=\"post\" action=\"/index.php?m=Home&amp;c=Index&amp;a=findpwd\">"
                + "<p>用户名 <input name=\"username\"/></p><p>密保邮箱 <input name=\"email\"/></p>"
                + "<p><button type=\"submit\">找回密码</button></p></form>";
        if (!r.method.equals("POST")) return html(200, "密码找回", form);
        String name = String.valueOf(r.p("username")).trim(), email = String.valueOf(r.p("email")).trim();
        for (User u : s.users.values()) {
            if (u.username.equals(name) && u.email != null && !u.email.isEmpty() && u.email.equalsIgnoreCase(email)) {
                u.password = String.format("%08d", new Random().nextInt(100_000_000));
                return html(200, "密码找回", "<p id=\"result\">密码已重置，新密码：<b>" + u.password + "</b>，请登录后尽快修改。</p>");
            }
        }
        return html(200, "密码找回", "<p id=\"result\">用户名与密保邮箱不匹配</p>" + form);
    }
}
