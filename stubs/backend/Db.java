// Part of the stand-in for the app's own backend server (stubs/backend, see BackendServer).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in backend: the kept data (in memory, entities as JSONObjects in insertion
 * order), the envelope helpers and the views in the shapes the app's beans bind by field name.
 */
class Db {
    /** 新地/新花的价值，可种花的最低地价值，租地加到地上的价值 */
    static final int LAND_WORTH = 10, FLOWER_WORTH = 10, GROW_MIN = 5, RENT = 5;

    final JSONObject cfg;
    final Map<String, JSONObject> users = new LinkedHashMap<>(), places = new LinkedHashMap<>(), areas = new LinkedHashMap<>(),
            scenics = new LinkedHashMap<>(), routes = new LinkedHashMap<>(), labels = new LinkedHashMap<>(),
            nodes = new LinkedHashMap<>(), lands = new LinkedHashMap<>(), flowers = new LinkedHashMap<>(),
            trips = new LinkedHashMap<>(), wantGos = new LinkedHashMap<>();
    final List<JSONObject> comments = new ArrayList<>(), locComments = new ArrayList<>(), hellos = new ArrayList<>(),
            visits = new ArrayList<>(), done = new ArrayList<>(), msgs = new ArrayList<>();
    /** per user: friends' uids, want-to-go location sids, signed days */
    final Map<String, Set<String>> friends = new HashMap<>(), wants = new HashMap<>(), signs = new HashMap<>();
    final Map<String, List<JSONObject>> books = new HashMap<>();
    private long seq = 1000;

    Db(JSONObject cfg) {
        this.cfg = cfg;
        index(users, "users");
        index(places, "places");
        index(areas, "areas");
        index(scenics, "scenicSpots");
        index(routes, "routes");
        index(labels, "labels");
        for (JSONObject r : routes.values()) r.put("time", now());
    }

    private void index(Map<String, JSONObject> m, String key) {
        for (Object e : cfg.getJSONArray(key)) m.put(((JSONObject) e).getString("sid"), (JSONObject) e);
    }

    String id() {
        return String.valueOf(++seq);
    }

    // ---- envelope ----

    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static Fail fail(String msg) {
        return new Fail(0, msg);
    }

    static Fail fail(int status, String msg) {
        return new Fail(status, msg);
    }

    static JSONObject ok(Object data) {
        return o("status", 1, "msg", "成功", "data", data);
    }

    static JSONObject ok() {
        return ok(null);
    }

    /** CommonListPageParser's page: currentPage from 0 */
    static JSONObject page(BackendServer.Req r, List<?> all) {
        int page = r.i("currentPage", 0), size = r.i("pageSize", 20);
        int from = Math.min(all.size(), page * size);
        return ok(o("currentPage", page, "pageSize", size, "rowCount", all.size(),
                "pageCount", (all.size() + size - 1) / size, "data", all.subList(from, Math.min(all.size(), from + size))));
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject v = new JSONObject(true);
        for (String k : keys) if (src.containsKey(k)) v.put(k, src.get(k));
        return v;
    }

    static String json(Object o) {
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
    }

    // ---- small helpers ----

    static long now() {
        return System.currentTimeMillis();
    }

    static String fmt(long t) {
        return fmt(t, "yyyy-MM-dd HH:mm");
    }

    static String fmt(long t, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(t));
    }

    static long day(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static <T> List<T> rev(Collection<T> c) {
        List<T> l = new ArrayList<>(c);
        Collections.reverse(l);
        return l;
    }

    /** a JSON array param ("[\"a\",\"b\"]" or "[1,2]") as strings */
    static List<String> strs(String json) {
        return json.isEmpty() ? new ArrayList<>() : new ArrayList<>(JSON.parseArray(json, String.class));
    }

    static Set<String> set(Map<String, Set<String>> m, String k) {
        return m.computeIfAbsent(k, x -> new LinkedHashSet<>());
    }

    @SuppressWarnings("unchecked")
    static Set<String> set(JSONObject e, String k) {
        return (Set<String>) e.computeIfAbsent(k, x -> new LinkedHashSet<String>());
    }

    @SuppressWarnings("unchecked")
    static List<String> list(JSONObject e, String k) {
        Object v = e.get(k);
        return v == null ? new ArrayList<>() : (List<String>) v;
    }

    /** user → time collected */
    @SuppressWarnings("unchecked")
    static Map<String, Long> collects(JSONObject e) {
        return (Map<String, Long>) e.computeIfAbsent("collects", x -> new LinkedHashMap<String, Long>());
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    JSONObject find(Map<String, JSONObject> m, String sid, String msg) {
        JSONObject e = m.get(sid);
        if (e == null || e.getBooleanValue("deleted")) throw fail(msg);
        return e;
    }

    static void mine(JSONObject e, String me, String msg) {
        if (!me.equals(e.getString("uid"))) throw fail(msg);
    }

    // ---- users, places ----

    JSONObject user(String uid, String viewer) {
        JSONObject u = users.get(uid);
        if (u == null) return null;
        JSONObject v = pick(u, "sid", "name", "headImg", "accid", "alias", "firstName", "lastName", "city", "sex", "vip", "qrcode", "ext");
        v.put("isFriend", flag(set(friends, viewer).contains(uid)));
        if (uid.equals(viewer)) v.put("phone", u.get("phone"));
        return v;
    }

    List<JSONObject> users(Collection<String> uids, String viewer) {
        List<JSONObject> l = new ArrayList<>();
        for (String uid : uids) if (users.containsKey(uid)) l.add(user(uid, viewer));
        return l;
    }

    String name(String uid) {
        JSONObject u = users.get(uid);
        return u == null ? "" : u.getString("name");
    }

    JSONObject loc(String sid) {
        JSONObject p = places.get(sid);
        return p == null ? null : pick(p, "sid", "name", "lat", "lng", "address", "city", "prov", "bmkLocationUid");
    }

    String want(String me, String locId) {
        return flag(set(wants, me).contains(locId));
    }

    /** users who want to go to a place, me left out */
    List<JSONObject> wanters(String locId, String me) {
        List<String> l = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : wants.entrySet()) if (e.getValue().contains(locId) && !e.getKey().equals(me)) l.add(e.getKey());
        return users(l, me);
    }

    /** 互动消息 (FriActionMsgNetData) for the owner of what was acted on */
    void msg(String to, String from, String action, Object type, String bindId, String content, String imgUrl) {
        if (to == null || to.equals(from)) return;
        msgs.add(o("to", to, "from", from, "action", action, "type", String.valueOf(type), "bindId", bindId,
                "content", content, "imgUrl", imgUrl, "time", now()));
    }

    // ---- posts (nodes) ----

    boolean visible(JSONObject n, String me) {
        return n != null && !n.getBooleanValue("deleted") && (me.equals(n.getString("uid")) || !"1".equals(n.getString("isSecret")));
    }

    List<JSONObject> imgs(List<String> urls) {
        List<JSONObject> l = new ArrayList<>();
        for (String u : urls) l.add(o("imgUrl", u));
        return l;
    }

    static String firstImg(JSONObject e) {
        List<String> l = list(e, "imgs");
        return l.isEmpty() ? "" : l.get(0);
    }

    String weather(JSONObject n) {
        for (Object w : cfg.getJSONArray("weathers")) {
            if (((JSONObject) w).getString("sid").equals(n.getString("weather"))) return ((JSONObject) w).getString("name");
        }
        return "";
    }

    List<Object> topics(JSONObject n) {
        List<Object> l = new ArrayList<>();
        for (Object t : cfg.getJSONArray("topics")) if (list(n, "topics").contains(((JSONObject) t).getString("sid"))) l.add(t);
        return l;
    }

    String clockTime(JSONObject n) {
        return n.getLongValue("clockTime") > 0 ? fmt(n.getLongValue("clockTime"), "yyyy-MM-dd") : "";
    }

    /** DetailNetData */
    JSONObject detailNet(JSONObject n, String me) {
        return o("sid", n.get("sid"), "content", n.get("content"), "time", fmt(n.getLongValue("time")), "clockTime", clockTime(n),
                "weather", weather(n), "isLike", set(n, "likes").contains(me) ? 1 : 0, "isCollection", collects(n).containsKey(me) ? 1 : 0,
                "topics", topics(n), "reminds", users(list(n, "reminds"), me), "isSecret", n.get("isSecret"),
                "wantToGo", want(me, n.getString("locationId")), "user", user(n.getString("uid"), me),
                "imgs", imgs(list(n, "imgs")), "location", loc(n.getString("locationId")));
    }

    /** common.bean.Post, with its first page of comments (10, as FriendActionComponent pages them on from page 1) */
    JSONObject post(JSONObject n, String me) {
        List<JSONObject> cs = nodeComments(n.getString("sid"), n.getIntValue("type"), me);
        return o("sid", n.get("sid"), "content", n.get("content"), "type", n.get("type"), "time", fmt(n.getLongValue("time")),
                "weather", weather(n), "isLike", set(n, "likes").contains(me) ? 1 : 0, "isCollection", collects(n).containsKey(me) ? 1 : 0,
                "imgs", imgs(list(n, "imgs")), "location", loc(n.getString("locationId")), "user", user(n.getString("uid"), me),
                "comment", cs.subList(0, Math.min(10, cs.size())));
    }

    /** PostListNetData (年/月 are Gregorian) */
    JSONObject postList(JSONObject n) {
        long t = n.getLongValue("time");
        return o("time", fmt(t, "MM-dd HH:mm"), "lunar", fmt(t, "M月"), "year", fmt(t, "yyyy年"), "type", n.get("type"),
                "sid", n.get("sid"), "imgs", imgs(list(n, "imgs")), "imgNum", String.valueOf(list(n, "imgs").size()), "content", n.get("content"));
    }

    /** NoteDetailData */
    JSONObject noteDetail(JSONObject n, String me) {
        List<JSONObject> ls = new ArrayList<>();
        for (String l : list(n, "labels")) if (labels.containsKey(l)) ls.add(pick(labels.get(l), "sid", "name"));
        return o("isSecret", n.get("isSecret"), "sid", n.get("sid"), "time", fmt(n.getLongValue("time")), "weather", weather(n),
                "location", loc(n.getString("locationId")), "content", n.get("content"), "imgs", imgs(list(n, "imgs")), "labels", ls,
                "topics", topics(n), "reminds", users(list(n, "reminds"), me), "type", n.getString("type"));
    }

    /** DetailData: data is the JSON text of the bean the caller parses */
    static JSONObject detailData(Object sid, int type, long time, Object data) {
        return o("sid", sid, "type", type, "time", fmt(time), "data", json(data));
    }

    static JSONObject detailId(int type, Object sid) {
        return o("type", type, "sid", sid);
    }

    // ---- comments ----

    JSONObject comment(JSONObject c, String me) {
        Set<String> likes = set(c, "likes");
        return o("sid", c.get("sid"), "content", c.get("content"), "coutentType", 0, "type", c.get("type"),
                "isLike", likes.contains(me) ? 1 : 0, "likeNum", likes.size(), "time", fmt(c.getLongValue("time")),
                "user", user(c.getString("uid"), me), "reUser", user(c.getString("reUid"), me), "reminds", new ArrayList<>());
    }

    /** comments of a post or route of one type, with the replies (type 3) on it, oldest first */
    List<JSONObject> nodeComments(String bindId, int type, String me) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : comments) {
            if (c.getString("bindId").equals(bindId) && (c.getIntValue("type") == type || c.getIntValue("type") == 3)) l.add(comment(c, me));
        }
        return l;
    }

    // ---- lands and flowers ----

    static int worth(JSONObject e) {
        return e.getIntValue("worth");
    }

    /** sum of the worth of entities whose key has the value (a dead land is worth 0) */
    static int sum(Collection<JSONObject> es, String key, String value) {
        int s = 0;
        for (JSONObject e : es) if (value.equals(e.getString(key))) s += worth(e);
        return s;
    }

    JSONObject flowerOn(String landId) {
        for (JSONObject f : flowers.values()) if (f.getString("landId").equals(landId)) return f;
        return null;
    }

    static String flowerStatus(JSONObject f) {
        return worth(f) > 0 ? "0" : "2";
    }

    /** LocLandImageItem of a land */
    JSONObject landView(JSONObject l, String me) {
        JSONObject f = flowerOn(l.getString("sid"));
        return o("sid", l.get("sid"), "user", user(l.getString("uid"), me), "title", name(l.getString("uid")), "imgUrl", l.get("imgUrl"),
                "worth", String.valueOf(worth(l)), "landStatus", flag(worth(l) < GROW_MIN), "occupyStatus", flag(f != null || l.containsKey("renter")),
                "flowerStatus", f == null ? "" : flowerStatus(f), "locationId", l.get("locationId"));
    }

    /** LocLandImageItem of a flower */
    JSONObject flowerView(JSONObject f, String me) {
        return o("sid", f.get("sid"), "user", user(f.getString("uid"), me), "title", name(f.getString("uid")), "content", f.get("content"),
                "worth", String.valueOf(worth(f)), "flowerStatus", flowerStatus(f), "locationId", f.get("locationId"),
                "imgUrl", lands.get(f.getString("landId")).get("imgUrl"));
    }

    // ---- note books ----

    /** a user's three books (旅记 0, 种花 1, 游戏 2), made on first use from data.json's covers */
    List<JSONObject> books(String uid) {
        return books.computeIfAbsent(uid, k -> {
            List<JSONObject> l = new ArrayList<>();
            for (Object b : cfg.getJSONArray("books")) {
                JSONObject book = ((JSONObject) b).clone();
                book.put("sid", id());
                book.put("year", fmt(now(), "yyyy"));
                book.put("authority", "0");
                l.add(book);
            }
            return l;
        });
    }

    JSONArray arr(String key) {
        return cfg.getJSONArray(key);
    }
}
