// Part of the stand-in for the app's own backend server (stubs/backend, see BackendServer).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static backend.BackendServer.on;
import static backend.Db.*;

/**
 * Part of the stand-in backend: posts (nodes), their likes, collections and comments, the square,
 * publish with its labels/topics/weathers, and the note books (ApiSquare, ApiNote, ApiPublish).
 */
class NodeApi {

    static void register() {
        on("trip-node/node/squareButton/list", r -> ok(r.db.arr("squareButtons")));
        on("trip-node/node/label/list", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject label : r.db.labels.values()) {
                if (!label.containsKey("uid") || r.me.equals(label.getString("uid"))) l.add(pick(label, "sid", "name"));
            }
            return ok(l);
        });
        on("trip-node/node/topic/list", r -> ok(r.db.arr("topics")));
        on("trip-node/node/weather/list", r -> ok(r.db.arr("weathers")));
        on("trip-node/node/label/saveLabel", r -> {
            for (JSONObject l : r.db.labels.values()) {
                if (l.getString("name").equals(r.p("name")) && (!l.containsKey("uid") || r.me.equals(l.getString("uid")))) throw fail("标签已存在");
            }
            String sid = r.db.id();
            r.db.labels.put(sid, o("sid", sid, "name", r.p("name"), "uid", r.me));
            return ok(sid);
        });
        on("trip-node/node/label/del", r -> {
            mine(r.db.find(r.db.labels, r.p("sid"), "标签不存在"), r.me, "只能删除自己的标签");
            r.db.labels.remove(r.p("sid"));
            return ok();
        });

        on("trip-node/node/node/publish", r -> {
            Db db = r.db;
            String sid = db.id();
            JSONObject n = o("sid", sid, "uid", r.me, "type", r.i("type", 0), "content", r.p("content"), "isSecret", flag("1".equals(r.p("isSecret"))),
                    "bindId", r.p("bindId"), "imgs", strs(r.p("imgs")), "labels", strs(r.p("labels")), "topics", strs(r.p("topics")),
                    "reminds", strs(r.p("remind")), "locationId", r.p("locationId"), "weather", r.p("weather"),
                    "clockTime", r.p("clockTime").isEmpty() ? 0L : Long.parseLong(r.p("clockTime")), "time", now());
            db.nodes.put(sid, n);
            TripApi.clocked(db, n);
            for (String uid : list(n, "reminds")) db.msg(uid, r.me, "1", n.get("type"), sid, n.getString("content"), firstImg(n));
            return ok(sid);
        });
        on("trip-node/node/node/detail", r -> {
            JSONObject n = node(r);
            return ok(detailData(n.get("sid"), n.getIntValue("type"), n.getLongValue("time"), r.db.detailNet(n, r.me)));
        });
        on("trip-node/node/node/support", r -> {
            JSONObject n = node(r);
            if (toggle(set(n, "likes"), r.me, r.p("type"))) r.db.msg(n.getString("uid"), r.me, "0", n.get("type"), n.getString("sid"), "", firstImg(n));
            return ok();
        });
        on("trip-node/node/node/collection", r -> {
            JSONObject n = r.db.nodes.get(r.p("sid"));
            if (n == null) throw fail(2, "该帖子已被删除");
            if ("1".equals(r.p("type"))) {
                if (collects(n).put(r.me, now()) == null) r.db.msg(n.getString("uid"), r.me, "2", n.get("type"), n.getString("sid"), "", firstImg(n));
            } else {
                collects(n).remove(r.me);
            }
            return ok();
        });
        on("trip-node/node/node/del", r -> {
            JSONObject n = r.db.find(r.db.nodes, r.p("sid"), "该帖子已被删除");
            mine(n, r.me, "只能删除自己的帖子");
            n.put("deleted", true);
            TripApi.clocked(r.db, n);
            return ok();
        });
        on("trip-node/node/node/editSecret", r -> {
            JSONObject n = r.db.find(r.db.nodes, r.p("sid"), "该帖子已被删除");
            mine(n, r.me, "只能修改自己的帖子");
            n.put("isSecret", flag("1".equals(r.p("secret"))));
            return ok();
        });
        on("trip-node/node/node/editLabel", r -> {
            JSONObject n = r.db.find(r.db.nodes, r.p("sid"), "该帖子已被删除");
            mine(n, r.me, "只能修改自己的帖子");
            n.put("labels", strs(r.p("labelIds")));
            return ok();
        });

        on("trip-node/node/node/dynamic", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject n : rev(r.db.nodes.values())) if (r.db.visible(n, "")) l.add(detailId(n.getIntValue("type"), n.get("sid")));
            return page(r, l);
        });
        on("trip-node/node/node/friendDynamic", r -> {
            Set<String> who = set(r.db.friends, r.me);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject n : rev(r.db.nodes.values())) {
                String uid = n.getString("uid");
                if ((who.contains(uid) || r.me.equals(uid)) && r.db.visible(n, r.me)) {
                    l.add(detailData(n.get("sid"), n.getIntValue("type"), n.getLongValue("time"), r.db.post(n, r.me)));
                }
            }
            return page(r, l);
        });
        on("trip-node/node/node/myNode", r -> postList(r, r.me));
        on("trip-node/node/node/othersNode", r -> postList(r, r.p("uid")));
        on("trip-node/node/received/myCollection", r -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject n : r.db.nodes.values()) if (collects(n).containsKey(r.me) && r.db.visible(n, r.me)) mine.add(n);
            mine.sort(Comparator.comparing((JSONObject n) -> -collects(n).get(r.me)));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject n : mine) l.add(detailData(n.get("sid"), n.getIntValue("type"), collects(n).get(r.me), r.db.post(n, r.me)));
            return page(r, l);
        });
        on("trip-node/node/received/interactMsg", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject m : rev(r.db.msgs)) {
                if (!r.me.equals(m.getString("to"))) continue;
                l.add(o("bindId", m.get("bindId"), "type", m.get("type"), "time", fmt(m.getLongValue("time")), "timestamp", m.getString("time"),
                        "user", r.db.user(m.getString("from"), r.me), "content", m.get("content"), "imgUrl", m.get("imgUrl"), "action", m.get("action")));
            }
            return ok(l);
        });

        on("trip-node/node/comment/list", r -> page(r, r.db.nodeComments(r.p("sid"), r.i("type", 0), r.me)));
        on("trip-node/node/comment/save", r -> {
            Db db = r.db;
            JSONObject c = o("sid", db.id(), "uid", r.me, "bindId", r.p("bindId"), "type", r.i("type", 0), "content", r.p("content"),
                    "reUid", r.p("reUid"), "parentId", r.p("parentId"), "time", now());
            db.comments.add(c);
            JSONObject n = db.nodes.get(r.p("bindId"));
            if (n != null) db.msg(n.getString("uid"), r.me, "3", n.get("type"), n.getString("sid"), r.p("content"), firstImg(n));
            if (!r.p("reUid").isEmpty() && n != null && !r.p("reUid").equals(n.getString("uid"))) {
                db.msg(r.p("reUid"), r.me, "3", n.get("type"), n.getString("sid"), r.p("content"), firstImg(n));
            }
            return ok(db.comment(c, r.me));
        });
        on("trip-node/node/comment/like", r -> {
            for (JSONObject c : r.db.comments) {
                if (c.getString("sid").equals(r.p("sid"))) {
                    toggle(set(c, "likes"), r.me, r.p("type"));
                    return ok();
                }
            }
            throw fail("评论不存在");
        });

        on("trip-node/node/book/list", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject b : r.db.books(r.me)) {
                l.add(o("authority", b.get("authority"), "headImg", r.db.users.get(r.me).get("headImg"), "imgUrl", b.get("imgUrl"),
                        "name", b.get("name"), "sid", b.get("sid"), "type", b.get("type"), "year", b.get("year")));
            }
            return ok(l);
        });
        on("trip-node/node/book/save", r -> {
            for (JSONObject b : r.db.books(r.me)) {
                if (b.getString("sid").equals(r.p("sid"))) {
                    b.put("name", r.p("name"));
                    return ok();
                }
            }
            throw fail("旅记本不存在");
        });
        on("trip-node/node/book/timestampList", r -> {
            Set<Long> days = new TreeSet<>(Comparator.reverseOrder());
            for (JSONObject e : diary(r)) days.add(day(e.getLongValue("at")));
            List<String> l = new ArrayList<>();
            for (Long d : days) l.add(String.valueOf(d));
            return ok(l);
        });
        on("trip-node/node/book/detail", r -> {
            long d = day(Long.parseLong(r.p("timestamp")));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject e : diary(r)) if (day(e.getLongValue("at")) == d) l.add(e);
            l.sort(Comparator.comparing((JSONObject e) -> -e.getLongValue("at")));
            for (JSONObject e : l) e.remove("at");
            return ok(o("timestamp", d, "list", l));
        });
        on("trip-node/node/book/landAndFlowerList", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject land : rev(r.db.lands.values())) if (r.me.equals(land.getString("uid"))) l.add(detailId(0, land.get("sid")));
            for (JSONObject f : rev(r.db.flowers.values())) if (r.me.equals(f.getString("uid"))) l.add(detailId(1, f.get("sid")));
            return page(r, l);
        });
        on("trip-node/node/book/landAndFlowerDeatil", r -> {
            Db db = r.db;
            JSONObject f = db.flowers.get(r.p("sid"));
            JSONObject land = f != null ? db.lands.get(f.getString("landId")) : db.find(db.lands, r.p("sid"), "该土地已不存在");
            JSONObject e = f != null ? f : land;
            JSONObject loc = db.loc(land.getString("locationId"));
            JSONObject v = f != null ? db.flowerView(f, r.me) : db.landView(land, r.me);
            v.putAll(o("location", loc, "city", loc == null ? "" : loc.get("city"), "number", "No." + land.get("number"),
                    "access", f != null && !f.getString("uid").equals(land.getString("uid")) ? "租用" : "自有",
                    "nature", land.containsKey("renter") ? "出租中" : "自用", "other", "", "profit", String.valueOf(e.getIntValue("profit")),
                    "status", worth(e) > 0 ? "正常" : "已枯死", "type", flag(f != null)));
            return ok(v);
        });
    }

    /** a post the user may see, else status 2 */
    private static JSONObject node(BackendServer.Req r) {
        JSONObject n = r.db.nodes.get(r.p("sid"));
        if (!r.db.visible(n, r.me)) throw fail(2, "该帖子已被删除");
        return n;
    }

    /** type "1" adds, else removes; true when newly added */
    static boolean toggle(Set<String> s, String me, String type) {
        if ("1".equals(type)) return s.add(me);
        s.remove(me);
        return false;
    }

    private static Object postList(BackendServer.Req r, String uid) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject n : rev(r.db.nodes.values())) {
            if (uid.equals(n.getString("uid")) && r.db.visible(n, r.me)) {
                l.add(detailData(n.get("sid"), n.getIntValue("type"), n.getLongValue("time"), r.db.postList(n)));
            }
        }
        return page(r, l);
    }

    /** the user's diary entries as DetailData: posts 0/1, collections 3, lands 4, flowers 5 (trips, 2, are left out) */
    private static List<JSONObject> diary(BackendServer.Req r) {
        Db db = r.db;
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject n : db.nodes.values()) {
            if (r.me.equals(n.getString("uid")) && !n.getBooleanValue("deleted")) {
                l.add(withTime(detailData(n.get("sid"), n.getIntValue("type"), n.getLongValue("time"), db.noteDetail(n, r.me)), n.getLongValue("time")));
            }
            Long at = collects(n).get(r.me);
            if (at != null && db.visible(n, r.me)) {
                JSONObject data = o("sid", n.get("sid"), "time", fmt(n.getLongValue("time")), "hourAndMinute", fmt(at, "HH:mm"),
                        "user", db.user(n.getString("uid"), r.me), "content", n.get("content"), "imgs", db.imgs(list(n, "imgs")),
                        "location", db.loc(n.getString("locationId")));
                l.add(withTime(detailData(n.get("sid"), 3, at, o("data", data, "type", n.getString("type"))), at));
            }
        }
        for (JSONObject land : db.lands.values()) {
            if (r.me.equals(land.getString("uid"))) {
                JSONObject loc = db.loc(land.getString("locationId"));
                l.add(withTime(detailData(land.get("sid"), 4, land.getLongValue("time"), o("imgUrl", land.get("imgUrl"),
                        "content", "在" + (loc == null ? "" : loc.get("name")) + "开了一块地", "location", loc)), land.getLongValue("time")));
            }
        }
        for (JSONObject f : db.flowers.values()) {
            if (r.me.equals(f.getString("uid"))) {
                l.add(withTime(detailData(f.get("sid"), 5, f.getLongValue("time"), o("imgUrl", db.lands.get(f.getString("landId")).get("imgUrl"),
                        "content", f.get("content"), "location", db.loc(f.getString("locationId")))), f.getLongValue("time")));
            }
        }
        return l;
    }

    /** DetailData carries its time as text; the raw time rides along under "at" until answered */
    private static JSONObject withTime(JSONObject dd, long t) {
        dd.put("at", t);
        return dd;
    }
}
