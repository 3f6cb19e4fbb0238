/*
 * Stand-in for the app's API server: an in-memory HTTP server that answers every endpoint of
 * com.dranetor.yeti.api.ApiService with Result JSON ({"code","message","data","meta"}), takes
 * Qiniu-style form uploads, and serves stored files and HTML pages. Every answer is computed from
 * the requests seen so far. It binds to 127.0.0.1 only. Written from the app's client code. Its
 * pushes (a match, a link) go to the users through RongCloud (the IM client stand-in).
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ApiServer {
    public static final int PER_PAGE = 10;
    /** Answer to a request that needs a signed-in user but has no valid token (HTTP 200, code 401). */
    public static final String NOT_SIGNED_IN = "请先登录";

    private static final String ACCESS_KEY = "yeti-stand-in";
    private static final String BUCKET = "yeti";
    private static final int UPLOAD_TOKEN_SECONDS = 3600;
    private static final List<String> SOURCES = Arrays.asList("wechat", "weibo", "twitter", "facebook");
    /** Profile text fields that POST user may change. */
    private static final String[] EDITABLE = {"name", "avatar_url", "ins_name", "ins_number", "place", "movie",
            "music", "book", "tourism", "film", "wechat", "weibo", "twitter", "facebook"};
    /** Fields whose changes accounts/updates reports; the title sent is 5 + the index here. */
    private static final List<String> WATCHED = Arrays.asList("music", "book", "place", "movie");
    /** Routes in match order; '*' is a path variable. A leading '+' marks a route open without sign-in. */
    private static final String[] ROUTES = {"+POST login", "GET user", "POST user", "POST logout",
            "GET users/near", "+GET users/*", "+GET users/*/broadcast", "+GET users/*/video_read",
            "GET users/*/check_call", "POST users/*/missed_read", "POST users/*/follow", "POST users/*/report",
            "GET friends", "POST friends/*/special", "POST friends/*/remark", "DELETE friends/*",
            "GET accounts/updates", "GET missed_videos", "GET info", "GET broadcast", "GET broadcasts",
            "POST broadcasts", "DELETE broadcasts/*", "POST broadcasts/*/status", "+GET broadcasts/*/load",
            "POST broadcasts/*/comments", "+GET categories/*/broadcasts", "GET qiniu/token", "POST match/cancel",
            "POST match", "POST users/*/calls", "GET voice", "GET users/*/voice", "POST voice"};
    /** Push types (PushContent.type): a link after a matched call, a match. */
    public static final int PUSH_LINK = 1001;
    public static final int PUSH_MATCH = 1002;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A stored user. Fields are guarded by the server's lock. */
    public static class User {
        public final int id;
        public final String source;
        public final String uid;
        public final Map<String, String> profile = new HashMap<>();
        public int sex;
        public int age;
        public int canCall = 1;
        public String city;
        public Double latitude;
        public Double longitude;
        /** Id of the broadcast shown as the user's last link, or null once cleared. */
        public Integer lastlinkId;
        /** In the match queue. */
        public boolean matching;
        /** Searches made (POST match). */
        public int searches;
        /** The user of one's last match, or null. */
        public Integer matchedWith;
        /** The stored voice: its URL, length in seconds and category; null URL for none. */
        public String voiceUrl;
        public int voiceTime;
        public int voiceCategory;
        /** How many voice prompts the user has been given. */
        public int prompts;
        /** Change counters of the WATCHED fields. */
        public final int[] versions = new int[WATCHED.size()];
        public final Set<Integer> blocked = new LinkedHashSet<>();
        public final Map<Integer, Friend> friends = new LinkedHashMap<>();

        User(int id, String source, String uid) {
            this.id = id;
            this.source = source;
            this.uid = uid;
        }

        public String get(String field) {
            return profile.get(field);
        }

        public String alias() {
            return "yeti_" + id;
        }
    }

    /** One side of a friendship: what the owner set about the friend and what they last saw. */
    public static class Friend {
        public String remark;
        public int special;
        public int[] seen;
    }

    /** A stored broadcast (a shared link). */
    public static class Broadcast {
        public final int id;
        public final String uid;
        public final int userId;
        public int categoryId;
        public int isOriginal;
        public int status;
        public int views;
        public String title;
        public String url;
        public String content;
        public String image;

        Broadcast(int id, String uid, int userId) {
            this.id = id;
            this.uid = uid;
            this.userId = userId;
        }
    }

    /** A missed call, a call comment or a report, from one user to another. */
    static class Note {
        String kind;
        int id;
        int from;
        int to;
        int ref;
        String text;
        boolean read;
    }

    /** A refused request; the route answers with this code (404, 403, 422...) and message. */
    static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Broadcast> broadcasts = new LinkedHashMap<>();
    private final List<Note> notes = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JsonObject> prompts = new ArrayList<>();
    private final byte[] secret = new byte[32];
    private int nextUserId = 1;
    private int nextId = 1;
    private HttpServer server;
    private ExecutorService pool;

    private ApiServer() {
        new SecureRandom().nextBytes(secret);
    }

    // ---- life cycle ----

    /** Starts a server on 127.0.0.1 at the port (0 picks a free one), with the static test content. */
    public static ApiServer start(int port) throws IOException {
        ApiServer api = new ApiServer();
        api.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        api.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        api.server.setExecutor(api.pool);
        api.server.createContext("/", api::handle);
        api.server.start();
        api.seedStatic();
        return api;
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Runs the server with the demo data: {@code ApiServer [port]}, port 8080 by default. */
    public static void main(String[] args) throws IOException {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        api.seedDemo();
        System.out.println(api.baseUrl());
    }

    // ---- helpers for runs and tests: act as other users ----

    public synchronized User addUser(String name, int sex, int age, String city, Double latitude, Double longitude) {
        User u = newUser("wechat", "local-" + UUID.randomUUID(), name, sex, age);
        u.city = city;
        u.latitude = latitude;
        u.longitude = longitude;
        return u;
    }

    public synchronized User user(int id) {
        return users.get(id);
    }

    /** Sets a user's city and coordinates (degrees); users/near computes distances from them. */
    public synchronized void setLocation(int userId, String city, Double latitude, Double longitude) {
        User u = need(userId);
        u.city = city;
        u.latitude = latitude;
        u.longitude = longitude;
    }

    /** Issues a new token for a user, as a login would. */
    public synchronized String signIn(int userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, need(userId).id);
        return token;
    }

    /** Publishes a broadcast for a user, as POST broadcasts would; it becomes their current link. */
    public synchronized Broadcast addBroadcast(int userId, int categoryId, String url, String title, String content,
                                               String image) {
        return publish(need(userId), categoryId, 0, title, url, content, image);
    }

    /** Records a missed call (unread) and makes the two users friends; returns its id. */
    public synchronized int addMissedCall(int fromUserId, int toUserId) {
        Note n = note("missed", need(fromUserId).id, need(toUserId).id, 0, null);
        addFriend(fromUserId, toUserId);
        return n.id;
    }

    public synchronized void addFriend(int a, int b) {
        link(need(a), need(b));
        link(need(b), need(a));
    }

    /** Adds a voice prompt (GET voice hands them out in turn); returns its id. */
    public synchronized int addPrompt(String desc, String content, String level, int seconds, int categoryId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", nextId++);
        o.addProperty("desc", desc);
        o.addProperty("content", content);
        o.addProperty("activity_name", level);
        o.addProperty("time", seconds);
        o.addProperty("categories_id", categoryId);
        prompts.add(o);
        return o.get("id").getAsInt();
    }

    /** The user searches for a match, as POST match would. */
    public synchronized void search(int userId) {
        search(need(userId));
    }

    /** Number of stored notes of a kind ("missed", "comment", "report", "call") addressed to a user. */
    public synchronized int count(String kind, int toUserId) {
        int n = 0;
        for (Note each : notes) {
            if (each.kind.equals(kind) && each.to == toUserId) {
                n++;
            }
        }
        return n;
    }

    /** Stores a file served at files/{name}; returns its absolute URL. */
    public synchronized String putFile(String name, byte[] bytes) {
        files.put(name, bytes.clone());
        return baseUrl() + "files/" + name;
    }

    /** Stores an HTML page served at pages/{name}; returns its absolute URL. */
    public synchronized String putPage(String name, String html) {
        files.put("pages/" + name, html.getBytes(StandardCharsets.UTF_8));
        return baseUrl() + "pages/" + name;
    }

    /** A PNG of a solid square of the colour (0xRRGGBB). */
    public static byte[] png(int rgb, int size) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A few users, each with a cover image, an article page and an active broadcast. */
    public synchronized void seedDemo() {
        Object[][] rows = {
                {"小雪", 2, 22, "北京", 39.9042, 116.4074, 1, 0xE57373, "冬天的第一场雪", "雪落下来的时候，城市安静了。"},
                {"阿山", 1, 25, "北京", 39.9890, 116.3060, 2, 0x64B5F6, "周末去爬山", "香山的红叶已经开始变色。"},
                {"Mia", 2, 24, "上海", 31.2304, 121.4737, 3, 0x81C784, "A song for the night", "Some music to end the day."},
                {"老周", 1, 30, "广州", 23.1291, 113.2644, 1, 0xFFB74D, "早茶指南", "虾饺、烧卖和一壶普洱。"}};
        for (int i = 0; i < rows.length; i++) {
            Object[] r = rows[i];
            User u = addUser((String) r[0], (Integer) r[1], (Integer) r[2], (String) r[3], (Double) r[4],
                    (Double) r[5]);
            u.profile.put("avatar_url", putFile("demo/avatar-" + u.id + ".png", png((Integer) r[7], 64)));
            u.profile.put("music", "music of " + r[0]);
            String image = putFile("demo/cover-" + u.id + ".png", png((Integer) r[7], 240));
            String url = putPage("demo-" + u.id + ".html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + r[8] + "</title></head><body><h1>" + r[8] + "</h1><img src=\"" + image + "\"><p>" + r[9]
                    + "</p></body></html>");
            publish(u, (Integer) r[6], i % 2, (String) r[8], url, (String) r[9], image);
        }
        addPrompt("读一段台词", "你好，很高兴认识你。我喜欢安静的夜晚，也喜欢热闹的周末。", "初级", 15, 1);
        addPrompt("唱一句歌词", "天空好想下雨，我好想住你隔壁。", "中级", 15, 2);
        // Someone to be matched with.
        search(users.get(nextUserId - 1));
    }

    private void seedStatic() {
        String logo = putFile("logo.png", png(0x3F51B5, 96));
        putPage("user_agreement.html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户协议</title>"
                + "</head><body><h1>用户协议</h1><p>本页面由测试服务器提供，仅用于测试。</p>"
                + "<img src=\"" + logo + "\" alt=\"logo\" width=\"96\" height=\"96\">"
                + "<p><a href=\"" + logo + "\" download=\"logo.png\">下载图片</a></p></body></html>");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if ("POST".equals(method) && ("/upload".equals(path) || "/".equals(path))
                    && type != null && type.startsWith("multipart/form-data")) {
                upload(ex, type, body);
            } else if ("GET".equals(method) && (path.startsWith("/files/") || path.startsWith("/pages/"))) {
                // Pages are stored with the files, under "pages/".
                byte[] bytes;
                synchronized (this) {
                    bytes = files.get(path.startsWith("/files/") ? path.substring(7) : path.substring(1));
                }
                String mime = path.startsWith("/pages/") ? "text/html; charset=utf-8" : contentType(path, bytes);
                send(ex, bytes == null ? 404 : 200, mime, bytes == null ? new byte[0] : bytes);
            } else {
                Map<String, String> in = parseForm(ex.getRequestURI().getRawQuery());
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    in.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
                } else if (type != null && type.startsWith("multipart/form-data")) {
                    // A part named "file" is stored as a file and passed on as its URL.
                    Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
                    for (Map.Entry<String, byte[]> part : (m.find() ? multipart(body, m.group(1))
                            : new HashMap<String, byte[]>()).entrySet()) {
                        in.put(part.getKey(), part.getKey().equals("file")
                                ? putFile("uploads/" + UUID.randomUUID(), part.getValue())
                                : new String(part.getValue(), StandardCharsets.UTF_8));
                    }
                }
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
                String[] segments = path.replaceAll("^/+|/+$", "").split("/");
                JsonObject answer;
                synchronized (this) {
                    answer = route(method, segments, in, token);
                }
                int status = answer == null ? 404 : 200;
                sendJson(ex, status, answer == null ? fail(404, "接口不存在") : answer);
            }
        } catch (Exception e) {
            sendJson(ex, 500, fail(500, "服务器错误: " + e));
        } finally {
            ex.close();
        }
    }

    private JsonObject route(String method, String[] p, Map<String, String> in, String token) {
        String route = null;
        boolean open = false;
        for (String each : ROUTES) {
            open = each.startsWith("+");
            String[] parts = (open ? each.substring(1) : each).split(" ");
            String[] pattern = parts[1].split("/");
            boolean same = parts[0].equals(method) && pattern.length == p.length;
            for (int i = 0; same && i < p.length; i++) {
                same = pattern[i].equals("*") ? !p[i].isEmpty() : pattern[i].equals(p[i]);
            }
            if (same) {
                route = parts[0] + " " + parts[1];
                break;
            }
        }
        if (route == null) {
            return null;
        }
        Integer meId = token == null ? null : tokens.get(token);
        User me = meId == null ? null : users.get(meId);
        if (me == null && !open) {
            return fail(401, NOT_SIGNED_IN);
        }
        String var = p.length > 1 ? p[1] : null;
        try {
            return answer(route, me, token, var, in);
        } catch (Failure e) {
            return fail(e.code, e.getMessage());
        }
    }

    private JsonObject answer(String route, User me, String token, String var, Map<String, String> in) {
        switch (route) {
            case "POST login":
                return login(in);
            case "GET user":
                return ok(userJson(me, me, token));
            case "POST user":
                return updateUser(me, token, in);
            case "POST logout":
                tokens.remove(token);
                return ok("已退出");
            case "GET users/*": {
                User u = target(var);
                return ok(userJson(u, me, u == me ? token : null));
            }
            case "GET users/near": {
                List<User> list = new ArrayList<>();
                for (User u : users.values()) {
                    if (u != me && !me.blocked.contains(u.id)) {
                        list.add(u);
                    }
                }
                // Nearest first; users without a distance after, newest first.
                list.sort(Comparator.comparing((User u) -> distance(me, u),
                        Comparator.nullsLast(Comparator.<Double>naturalOrder())).thenComparing(u -> -u.id));
                return usersPage(list, me, in);
            }
            case "GET users/*/broadcast": {
                Broadcast b = current(target(var));
                return ok(b == null ? JsonNull.INSTANCE : broadcastJson(b, me, true));
            }
            case "GET users/*/video_read": {
                JsonObject o = new JsonObject();
                o.addProperty("can_call", target(var).canCall);
                return ok(o);
            }
            case "GET users/*/check_call": {
                User u = target(var);
                if (u == me) {
                    throw new Failure(422, "不能呼叫自己");
                } else if (u.canCall != 1 || u.blocked.contains(me.id)) {
                    throw new Failure(403, "对方暂不接受通话");
                }
                return ok(JsonNull.INSTANCE);
            }
            case "POST users/*/missed_read": {
                User u = target(var);
                for (Note each : notes) {
                    each.read |= each.kind.equals("missed") && each.from == u.id && each.to == me.id;
                }
                return ok(JsonNull.INSTANCE);
            }
            case "POST users/*/follow": {
                User u = target(var);
                if (u == me) {
                    throw new Failure(422, "不能屏蔽自己");
                }
                me.blocked.add(u.id);
                return ok(JsonNull.INSTANCE);
            }
            case "POST users/*/report":
                note("report", me.id, target(var).id, toInt(in, "type", 0), in.get("reason"));
                return ok("举报成功");
            case "GET friends": {
                List<User> list = new ArrayList<>();
                for (Integer id : me.friends.keySet()) {
                    list.add(users.get(id));
                }
                // Newest friendships first, special friends before the others.
                Collections.reverse(list);
                list.sort(Comparator.comparing((User u) -> -me.friends.get(u.id).special));
                return usersPage(list, me, in);
            }
            case "POST friends/*/special": {
                User u = target(var);
                int special = toInt(in, "is_special", -1);
                if (special != 0 && special != 1) {
                    throw new Failure(422, "is_special 只能为 0 或 1");
                }
                friend(me, u).special = special;
                return ok(userJson(u, me, null));
            }
            case "POST friends/*/remark": {
                User u = target(var);
                String remark = in.get("remark");
                friend(me, u).remark = isEmpty(remark) ? null : remark.trim();
                return ok(userJson(u, me, null));
            }
            case "DELETE friends/*": {
                User u = target(var);
                friend(me, u);
                me.friends.remove(u.id);
                u.friends.remove(me.id);
                return ok(JsonNull.INSTANCE);
            }
            case "GET accounts/updates":
                return updates(me, in.get("ids"));
            case "GET missed_videos": {
                List<JsonElement> list = new ArrayList<>();
                for (int i = notes.size() - 1; i >= 0; i--) {
                    Note n = notes.get(i);
                    if (n.kind.equals("missed") && n.to == me.id && !n.read) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", n.id);
                        o.add("user", userJson(users.get(n.from), me, null));
                        list.add(o);
                    }
                }
                return page(list, in);
            }
            case "GET info": {
                Broadcast b = broadcast(in.get("uid"));
                if (b.userId == me.id && b.status == 1 && Integer.valueOf(b.id).equals(me.lastlinkId)) {
                    me.lastlinkId = null;
                }
                return ok("ok");
            }
            case "GET broadcast": {
                Broadcast b = current(me);
                return ok(b == null ? JsonNull.INSTANCE : broadcastJson(b, me, false));
            }
            case "GET broadcasts":
                return broadcastsPage(me, null, false, in);
            case "POST broadcasts": {
                int category = toInt(in, "categories_id", 0);
                int original = toInt(in, "is_original", 0);
                if (category <= 0) {
                    throw new Failure(422, "请选择分类");
                } else if (original != 0 && original != 1) {
                    throw new Failure(422, "is_original 只能为 0 或 1");
                } else if (isEmpty(in.get("url"))) {
                    throw new Failure(422, "链接不能为空");
                }
                Broadcast b = publish(me, category, original, in.get("title"), in.get("url"), in.get("content"),
                        in.get("image"));
                return ok(broadcastJson(b, me, false));
            }
            case "DELETE broadcasts/*": {
                Broadcast b = own(me, var);
                broadcasts.remove(b.uid);
                if (Integer.valueOf(b.id).equals(me.lastlinkId)) {
                    me.lastlinkId = null;
                }
                return ok("已删除");
            }
            case "POST broadcasts/*/status": {
                Broadcast b = own(me, var);
                int status = toInt(in, "status", -1);
                if (status != 0 && status != 1) {
                    throw new Failure(422, "status 只能为 0 或 1");
                }
                setStatus(me, b, status);
                return ok(broadcastJson(b, me, false));
            }
            case "GET broadcasts/*/load":
                return ok(String.valueOf(++broadcast(var).views));
            case "POST broadcasts/*/comments": {
                Broadcast b = broadcast(var);
                String content = in.get("content") == null ? "" : in.get("content");
                note("comment", me.id, b.userId, b.id, content);
                if (b.userId != me.id) {
                    addFriend(me.id, b.userId);
                }
                JsonObject o = new JsonObject();
                o.addProperty("user_id", me.id);
                o.addProperty("links_id", b.id);
                o.addProperty("content", content);
                return ok(o);
            }
            case "GET categories/*/broadcasts": {
                String include = in.get("include");
                boolean withUser = include != null && Arrays.asList(include.split(",")).contains("user");
                return broadcastsPage(me, toId(var), withUser, in);
            }
            case "GET qiniu/token": {
                JsonObject o = new JsonObject();
                o.addProperty("token", uploadToken(me));
                return ok(o);
            }
            case "POST match/cancel":
                me.matching = false;
                return ok(JsonNull.INSTANCE);
            case "POST match": {
                me.searches++;
                JsonObject match = search(me);
                return ok(match == null ? JsonNull.INSTANCE : match);
            }
            case "POST users/*/calls": {
                User u = target(var);
                note("call", me.id, u.id, toInt(in, "seconds", 0), in.get("direction"));
                // A matched call that reaches its 60 s mark links the two users.
                if (toInt(in, "flag", 0) == 1 && Integer.valueOf(u.id).equals(me.matchedWith)
                        && !me.friends.containsKey(u.id)) {
                    addFriend(me.id, u.id);
                    for (User[] pair : new User[][]{{me, u}, {u, me}}) {
                        JsonObject o = new JsonObject();
                        o.add("user", userJson(pair[1], pair[0], null));
                        o.addProperty("friend_count", pair[0].friends.size());
                        push(pair[0], PUSH_LINK, o);
                    }
                }
                return ok(JsonNull.INSTANCE);
            }
            case "GET voice": {
                if (prompts.isEmpty()) {
                    return ok(JsonNull.INSTANCE);
                }
                return ok(prompts.get(me.prompts++ % prompts.size()));
            }
            case "GET users/*/voice":
                return ok(voiceJson(target(var)));
            case "POST voice": {
                if (isEmpty(in.get("file"))) {
                    throw new Failure(422, "缺少录音文件");
                }
                float seconds;
                try {
                    seconds = Float.parseFloat(in.get("time"));
                } catch (RuntimeException e) {
                    throw new Failure(422, "time 必须是数字");
                }
                if (seconds < 3) {
                    throw new Failure(422, "录音时长不能少于3秒");
                }
                me.voiceUrl = in.get("file");
                me.voiceTime = Math.round(seconds);
                me.voiceCategory = toInt(in, "categories_id", 0);
                return ok(voiceJson(me));
            }
            default:
                return null;
        }
    }

    // ---- endpoints ----

    private JsonObject login(Map<String, String> in) {
        String source = in.get("source");
        String uid = in.get("uid");
        if (!SOURCES.contains(source)) {
            throw new Failure(422, "不支持的登录方式");
        } else if (isEmpty(uid)) {
            throw new Failure(422, "缺少用户标识");
        }
        User user = null;
        for (User each : users.values()) {
            if (source.equals(each.source) && uid.equals(each.uid)) {
                user = each;
            }
        }
        if (user == null) {
            int sex = toInt(in, "sex", 0);
            user = newUser(source, uid, isEmpty(in.get("name")) ? "用户" + nextUserId : in.get("name"),
                    sex >= 0 && sex <= 2 ? sex : 0, 0);
            user.profile.put("avatar_url", in.get("avatar_url"));
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.id);
        return ok(userJson(user, user, token));
    }

    private JsonObject updateUser(User me, String token, Map<String, String> in) {
        int sex = toInt(in, "sex", me.sex);
        int age = toInt(in, "age", me.age);
        int canCall = toInt(in, "can_call", me.canCall);
        if (in.containsKey("name") && in.get("name").trim().isEmpty()) {
            throw new Failure(422, "昵称不能为空");
        } else if (sex < 0 || sex > 2) {
            throw new Failure(422, "性别无效");
        } else if (age < 0 || age > 150) {
            throw new Failure(422, "年龄无效");
        } else if (canCall != 0 && canCall != 1) {
            throw new Failure(422, "can_call 只能为 0 或 1");
        }
        me.sex = sex;
        me.age = age;
        me.canCall = canCall;
        for (String field : EDITABLE) {
            String value = in.get(field);
            if (value == null) {
                continue;
            }
            int watched = WATCHED.indexOf(field);
            if (watched >= 0 && !value.equals(me.profile.get(field))) {
                me.versions[watched]++;
            }
            me.profile.put(field, value);
        }
        return ok(userJson(me, me, token));
    }

    /** For each listed friend, the WATCHED fields changed since the viewer last asked (or befriended). */
    private JsonObject updates(User me, String ids) {
        JsonArray data = new JsonArray();
        for (String each : ids == null ? new String[0] : ids.split(",")) {
            User target = each.trim().isEmpty() ? null : users.get(toId(each.trim()));
            Friend f = target == null ? null : me.friends.get(target.id);
            if (f == null) {
                continue;
            }
            for (int i = 0; i < WATCHED.size(); i++) {
                if (target.versions[i] > f.seen[i]) {
                    JsonObject o = new JsonObject();
                    o.addProperty("target_user_id", target.id);
                    o.addProperty("title", 5 + i);
                    data.add(o);
                }
            }
            f.seen = target.versions.clone();
        }
        return ok(data);
    }

    private JsonObject usersPage(List<User> list, User me, Map<String, String> in) {
        List<JsonElement> out = new ArrayList<>();
        for (User u : list) {
            out.add(userJson(u, me, null));
        }
        return page(out, in);
    }

    /**
     * Newest first: with no category the viewer's own broadcasts, else the category's active ones whose
     * authors the viewer (if any) has not blocked.
     */
    private JsonObject broadcastsPage(User me, Integer category, boolean withUser, Map<String, String> in) {
        List<Broadcast> all = new ArrayList<>(broadcasts.values());
        Collections.reverse(all);
        List<JsonElement> list = new ArrayList<>();
        for (Broadcast b : all) {
            boolean shown = category == null ? b.userId == me.id : b.categoryId == category && b.status == 1
                    && (me == null || !me.blocked.contains(b.userId));
            if (shown) {
                list.add(broadcastJson(b, me, withUser));
            }
        }
        return page(list, in);
    }

    // ---- store ----

    private User newUser(String source, String uid, String name, int sex, int age) {
        User u = new User(nextUserId++, source, uid);
        u.profile.put("name", name);
        u.sex = sex;
        u.age = age;
        users.put(u.id, u);
        return u;
    }

    private User need(int userId) {
        User u = users.get(userId);
        if (u == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        return u;
    }

    private User target(String id) {
        User u = users.get(toId(id));
        if (u == null) {
            throw new Failure(404, "用户不存在");
        }
        return u;
    }

    private Friend friend(User me, User u) {
        Friend f = me.friends.get(u.id);
        if (f == null) {
            throw new Failure(404, "好友不存在");
        }
        return f;
    }

    private Broadcast broadcast(String uid) {
        Broadcast b = uid == null ? null : broadcasts.get(uid);
        if (b == null) {
            throw new Failure(404, "链接不存在");
        }
        return b;
    }

    private Broadcast own(User me, String uid) {
        Broadcast b = broadcast(uid);
        if (b.userId != me.id) {
            throw new Failure(403, "只能修改自己的链接");
        }
        return b;
    }

    private void link(User owner, User friend) {
        if (owner != friend && !owner.friends.containsKey(friend.id)) {
            Friend f = new Friend();
            f.seen = friend.versions.clone();
            owner.friends.put(friend.id, f);
        }
    }

    /**
     * Matches the user with the first other user in the queue (the searcher initiates the call),
     * pushing the match to both; with nobody waiting the user joins the queue. Null when unmatched.
     */
    private JsonObject search(User me) {
        if (!me.matching) {
            for (User u : users.values()) {
                if (u != me && u.matching && !u.blocked.contains(me.id) && !me.blocked.contains(u.id)) {
                    u.matching = false;
                    me.matchedWith = u.id;
                    u.matchedWith = me.id;
                    JsonObject match = new JsonObject();
                    match.add("initiative_user", userJson(me, null, null));
                    match.add("passive_user", userJson(u, null, null));
                    match.addProperty("message", "匹配成功");
                    push(me, PUSH_MATCH, match);
                    push(u, PUSH_MATCH, match);
                    return match;
                }
            }
            me.matching = true;
        }
        return null;
    }

    /** Sends a PushContent ({"type","data"}) to the user's IM client. */
    private static void push(User to, int type, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add("data", data);
        RongIMClient.deliver(String.valueOf(to.id), Message.obtain("system", TextMessage.obtain(GSON.toJson(o))));
    }

    private static JsonElement voiceJson(User u) {
        if (u.voiceUrl == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject o = new JsonObject();
        o.addProperty("url", u.voiceUrl);
        o.addProperty("time", u.voiceTime);
        o.addProperty("categories_id", u.voiceCategory);
        return o;
    }

    private Note note(String kind, int from, int to, int ref, String text) {
        Note n = new Note();
        n.kind = kind;
        n.id = nextId++;
        n.from = from;
        n.to = to;
        n.ref = ref;
        n.text = text;
        notes.add(n);
        return n;
    }

    private Broadcast publish(User u, int category, int original, String title, String url, String content,
                              String image) {
        Broadcast b = new Broadcast(nextId++, UUID.randomUUID().toString(), u.id);
        b.categoryId = category;
        b.isOriginal = original;
        b.title = title;
        b.url = url;
        b.content = content;
        b.image = image;
        broadcasts.put(b.uid, b);
        setStatus(u, b, 1);
        return b;
    }

    /** Status 1 makes b the user's current link and last link; status 0 hides it. */
    private void setStatus(User u, Broadcast b, int status) {
        if (status == 1) {
            for (Broadcast each : broadcasts.values()) {
                if (each.userId == u.id) {
                    each.status = 0;
                }
            }
            u.lastlinkId = b.id;
        } else if (Integer.valueOf(b.id).equals(u.lastlinkId)) {
            u.lastlinkId = null;
        }
        b.status = status;
    }

    private Broadcast current(User u) {
        for (Broadcast b : broadcasts.values()) {
            if (b.userId == u.id && b.status == 1) {
                return b;
            }
        }
        return null;
    }

    /** Great-circle distance in km, rounded to 0.01, or null unless both users have coordinates. */
    private static Double distance(User from, User to) {
        if (from == null || from == to || from.latitude == null || from.longitude == null
                || to.latitude == null || to.longitude == null) {
            return null;
        }
        double dLat = Math.toRadians(to.latitude - from.latitude);
        double dLon = Math.toRadians(to.longitude - from.longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from.latitude))
                * Math.cos(Math.toRadians(to.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return Math.round(6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 100) / 100.0;
    }

    // ---- JSON ----

    /** A user as the viewer sees it; token (and alias) only for the user's own session. */
    private JsonObject userJson(User u, User viewer, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        for (String field : EDITABLE) {
            o.addProperty(field, u.profile.get(field));
        }
        o.addProperty("avatar_thumb_url", u.profile.get("avatar_url"));
        o.addProperty("sex", u.sex);
        o.addProperty("age", u.age);
        o.addProperty("can_call", u.canCall);
        o.addProperty("city", u.city);
        o.addProperty("token", token);
        o.addProperty("alias", token == null ? null : u.alias());
        Friend f = viewer == null ? null : viewer.friends.get(u.id);
        o.addProperty("remark", f == null ? null : f.remark);
        o.addProperty("is_special", f == null ? 0 : f.special);
        o.addProperty("distance", distance(viewer, u));
        Broadcast last = null;
        int count = 0;
        for (Broadcast b : broadcasts.values()) {
            if (b.userId == u.id) {
                count++;
                last = Integer.valueOf(b.id).equals(u.lastlinkId) ? b : last;
            }
        }
        o.add("lastlink", last == null ? JsonNull.INSTANCE : broadcastJson(last, viewer, false));
        o.addProperty("link_count", count);
        o.addProperty("voice", u.voiceUrl);
        o.addProperty("voice_time", u.voiceTime);
        return o;
    }

    private JsonObject broadcastJson(Broadcast b, User viewer, boolean withUser) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("uid", b.uid);
        o.addProperty("url", b.url);
        o.addProperty("title", b.title);
        o.addProperty("content", b.content);
        o.addProperty("image", b.image);
        o.addProperty("categories_id", b.categoryId);
        o.addProperty("is_original", b.isOriginal);
        o.addProperty("status", b.status);
        if (withUser && users.containsKey(b.userId)) {
            o.add("user", userJson(users.get(b.userId), viewer, null));
        }
        return o;
    }

    private static JsonObject ok(Object data) {
        return result(0, "success", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
    }

    private static JsonObject fail(int code, String message) {
        return result(code, message, JsonNull.INSTANCE);
    }

    private static JsonObject result(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    /** One page (the "page" parameter, default 1) of the list, with its pagination meta. */
    private static JsonObject page(List<JsonElement> all, Map<String, String> in) {
        int page = Math.max(1, toInt(in, "page", 1));
        JsonArray data = new JsonArray();
        for (long i = (long) (page - 1) * PER_PAGE; i < Math.min(all.size(), (long) page * PER_PAGE); i++) {
            data.add(all.get((int) i));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", all.size());
        pagination.addProperty("per_page", PER_PAGE);
        pagination.addProperty("current_page", page);
        pagination.addProperty("last_page", Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE));
        JsonObject meta = new JsonObject();
        meta.add("pagination", pagination);
        JsonObject o = ok(data);
        o.add("meta", meta);
        return o;
    }

    // ---- uploads (Qiniu form upload) ----

    /** A Qiniu-format token, access key:HMAC-SHA1 signature:policy, signed with this server's secret. */
    private String uploadToken(User me) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + UPLOAD_TOKEN_SECONDS);
        policy.addProperty("endUser", String.valueOf(me.id));
        String encoded = base64(GSON.toJson(policy).getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + base64(hmac(encoded)) + ":" + encoded;
    }

    /** Null when the token is one this server signed and has not expired, else the reason. */
    private String checkUploadToken(String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !parts[0].equals(ACCESS_KEY)
                || !MessageDigest.isEqual(base64(hmac(parts[2])).getBytes(StandardCharsets.UTF_8),
                parts[1].getBytes(StandardCharsets.UTF_8))) {
            return "bad token";
        }
        JsonObject policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(parts[2]),
                StandardCharsets.UTF_8)).getAsJsonObject();
        return policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000 ? "expired token" : null;
    }

    private void upload(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        Map<String, byte[]> form = m.find() ? multipart(body, m.group(1)) : new HashMap<String, byte[]>();
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : null;
        String error = checkUploadToken(token);
        JsonObject o = new JsonObject();
        if (error != null) {
            o.addProperty("error", error);
            sendJson(ex, 401, o);
            return;
        } else if (!form.containsKey("file")) {
            o.addProperty("error", "file not specified");
            sendJson(ex, 400, o);
            return;
        }
        byte[] file = form.get("file");
        String hash = etag(file);
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
        synchronized (this) {
            files.put(key, file);
        }
        o.addProperty("key", key);
        o.addProperty("hash", hash);
        sendJson(ex, 200, o);
    }

    /** The named parts of a multipart/form-data body. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?i)content-disposition:[^\r\n]*?[;\\s]name=\"([^\"]*)\"");
        int at = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (at >= 0) {
            int start = at + delimiter.length - 2;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, blank, start);
            int end = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + blank.length);
            if (end < 0) {
                break;
            }
            Matcher m = name.matcher(new String(body, start, headersEnd - start, StandardCharsets.UTF_8));
            if (m.find()) {
                parts.put(m.group(1), Arrays.copyOfRange(body, headersEnd + blank.length, end));
            }
            at = end + 2;
        }
        return parts;
    }

    /** Qiniu's etag of a file of up to 4 MB: 0x16 and the SHA-1 of the data, URL-safe Base64. */
    private static String etag(byte[] data) {
        try {
            // In this stub, data of any length is hashed whole with the 0x16 prefix. Qiniu handles
            // data over 4 MB differently: it splits the data into 4 MB blocks, takes the SHA-1 of
            // the joined block SHA-1s, and uses the prefix 0x96.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(data);
            byte[] out = new byte[digest.length + 1];
            out[0] = 0x16;
            System.arraycopy(digest, 0, out, 1, digest.length);
            return base64(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- small utilities ----

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int toId(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int toInt(Map<String, String> in, String key, int fallback) {
        String value = in.get(key);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Failure(422, key + " 必须是整数");
        }
    }

    private static Map<String, String> parseForm(String raw) throws UnsupportedEncodingException {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** From the name's extension, else PNG or JPEG by the first bytes, else octet-stream. */
    private static String contentType(String name, byte[] bytes) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String[] types = {"png=image/png", "jpg=image/jpeg", "jpeg=image/jpeg", "gif=image/gif", "webp=image/webp",
                "html=text/html; charset=utf-8", "txt=text/plain; charset=utf-8", "mp3=audio/mpeg", "aac=audio/aac",
                "amr=audio/amr", "mp4=video/mp4"};
        for (String each : types) {
            if (each.startsWith(ext + "=")) {
                return each.substring(ext.length() + 1);
            }
        }
        boolean png = bytes != null && bytes.length > 3 && (bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P';
        boolean jpeg = bytes != null && bytes.length > 3 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8;
        return png ? "image/png" : jpeg ? "image/jpeg" : "application/octet-stream";
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
