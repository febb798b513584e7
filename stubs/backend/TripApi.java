// Part of the stand-in for the app's own backend server (stubs/backend, see BackendServer).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.on;
import static backend.Db.*;

/**
 * Part of the stand-in backend: trips, their locations, the want-to-go list and publishing a
 * trip as a route (ApiTrip). A trip location or want-go row is clocked by the post published
 * with its sid as bindId; its image, time and text are that post's.
 */
class TripApi {
    static final String WANT_GO = "想去的地方";

    static void register() {
        on("trip-node/route/trip/list", r -> {
            List<JSONObject> l = new ArrayList<>();
            l.add(summary(r.db, wantRows(r), o("type", 0, "title", WANT_GO)));
            for (JSONObject t : rev(r.db.trips.values())) if (r.me.equals(t.getString("uid"))) l.add(trip(r.db, t));
            return ok(l);
        });
        on("trip-node/route/trip/save", r -> {
            String sid = r.db.id();
            JSONObject t = o("sid", sid, "uid", r.me, "title", r.p("title"), "remark", "", "description", "", "nodeId", "",
                    "isCompleted", "0", "time", now(), "locations", new ArrayList<JSONObject>());
            r.db.trips.put(sid, t);
            return ok(trip(r.db, t));
        });
        on("trip-node/route/trip/detail", r -> {
            JSONObject t = trip(r);
            List<JSONObject> ls = new ArrayList<>();
            long start = Long.MAX_VALUE, end = 0;
            for (JSONObject tl : rows(t)) {
                JSONObject v = tripLoc(r.db, tl);
                ls.add(v);
                if (v.getLongValue("at") > 0) {
                    start = Math.min(start, v.getLongValue("at"));
                    end = Math.max(end, v.getLongValue("at"));
                }
                v.remove("at");
            }
            JSONObject v = pick(t, "sid", "nodeId", "title", "isCompleted", "description", "remark");
            v.putAll(o("startTime", end > 0 ? fmt(start, "yyyy-MM-dd") : "", "endTime", end > 0 ? fmt(end, "yyyy-MM-dd") : "",
                    "imgUrl", cover(r.db, rows(t)), "isPublish", flag(publishable(t)), "locations", ls));
            return ok(v);
        });
        on("trip-node/route/trip/edit", r -> {
            trip(r).putAll(o("title", r.p("title"), "remark", r.p("remark")));
            return ok();
        });
        on("trip-node/route/trip/del", r -> {
            r.db.trips.remove(trip(r).getString("sid"));
            return ok();
        });
        on("trip-node/route/trip/addLocation", r -> {
            JSONObject t = trip(r);
            for (String loc : r.p("locationIds").split(",")) {
                r.db.find(r.db.places, loc, "地点不存在");
                rows(t).add(o("sid", r.db.id(), "locationId", loc, "remark", ""));
            }
            return ok();
        });
        on("trip-node/route/trip/delLocation", r -> {
            rows(trip(r)).removeIf(tl -> tl.getString("sid").equals(r.p("tripLocationId")));
            return ok();
        });
        on("trip-node/route/trip/editLocation", r -> {
            JSONObject row = row(r.db, r.p("sid"));
            if (row == null) throw fail("地点不存在");
            row.put("remark", r.p("remark"));
            return ok();
        });

        on("trip-node/route/wantGo/save", r -> {
            if ("1".equals(r.p("type"))) {
                want(r, r.p("locationId"));
            } else {
                set(r.db.wants, r.me).remove(r.p("locationId"));
                r.db.wantGos.values().removeIf(w -> r.me.equals(w.getString("uid")) && r.p("locationId").equals(w.getString("locationId")));
            }
            return ok();
        });
        on("trip-node/route/wantGo/addList", r -> {
            for (String loc : r.p("locationIds").split(",")) want(r, loc);
            return ok();
        });
        on("trip-node/route/wantGo/list", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject w : wantRows(r)) {
                JSONObject v = tripLoc(r.db, w);
                v.remove("at");
                l.add(v);
            }
            return page(r, l);
        });

        on("trip-node/route/trip/publishInfo", r -> {
            Db db = r.db;
            JSONObject t = publishing(r);
            List<JSONObject> ls = new ArrayList<>();
            for (JSONObject tl : rows(t)) {
                JSONObject n = db.nodes.get(tl.getString("nodeId"));
                ls.add(o("sid", tl.get("sid"), "location", db.loc(tl.getString("locationId")), "content", n.get("content"),
                        "imgs", list(n, "imgs"), "remark", db.cfg.get("routeLocationRemark")));
            }
            return ok(o("route", o("routeId", t.get("nodeId"), "title", t.get("title"), "content", t.get("remark"),
                    "imgUrl", cover(db, rows(t)), "remark", db.cfg.get("routeRemark")), "routeLocation", ls));
        });
        on("trip-node/route/trip/publish", r -> {
            Db db = r.db;
            JSONObject t = publishing(r);
            JSONObject m = JSON.parseObject(r.p("data"), Feature.OrderedField), route = m.getJSONObject("route");
            String sid = db.id();
            JSONArray ls = new JSONArray();
            for (Object e : m.getJSONArray("routeLocation")) {
                JSONObject rl = (JSONObject) e;
                ls.add(o("sid", db.id(), "locationId", rl.getJSONObject("location").getString("sid"), "content", rl.get("content"),
                        "imgs", rl.get("imgs"), "remark", rl.get("remark")));
            }
            db.routes.put(sid, o("sid", sid, "uid", r.me, "title", route.get("title"), "content", route.get("content"),
                    "imgUrl", route.get("imgUrl"), "remark", route.get("remark"), "time", now(), "locations", ls));
            t.putAll(o("isCompleted", "1", "nodeId", sid, "description", route.get("content")));
            return ok();
        });
    }

    /** node/publish: a post bound to a trip location or want-go row clocks it; node/del takes the clock back */
    static void clocked(Db db, JSONObject n) {
        JSONObject row = row(db, n.getString("bindId"));
        if (row == null) return;
        if (!n.getBooleanValue("deleted")) row.put("nodeId", n.get("sid"));
        else if (n.get("sid").equals(row.get("nodeId"))) row.remove("nodeId");
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> rows(JSONObject trip) {
        return (List<JSONObject>) trip.get("locations");
    }

    /** a trip location or want-go row by sid, else null */
    private static JSONObject row(Db db, String sid) {
        if (db.wantGos.containsKey(sid)) return db.wantGos.get(sid);
        for (JSONObject t : db.trips.values()) for (JSONObject tl : rows(t)) if (tl.getString("sid").equals(sid)) return tl;
        return null;
    }

    /** one of my trips, else status 2 */
    private static JSONObject trip(BackendServer.Req r) {
        JSONObject t = r.db.trips.get(r.p("sid"));
        if (t == null || !r.me.equals(t.getString("uid"))) throw fail(2, "行程已删除");
        return t;
    }

    /** at least 2 locations, all clocked, not yet published */
    private static boolean publishable(JSONObject t) {
        for (JSONObject tl : rows(t)) if (!tl.containsKey("nodeId")) return false;
        return rows(t).size() >= 2 && !"1".equals(t.getString("isCompleted"));
    }

    private static JSONObject publishing(BackendServer.Req r) {
        JSONObject t = trip(r);
        if (!publishable(t)) throw fail("该路线未完成，暂不能发布");
        return t;
    }

    private static List<JSONObject> wantRows(BackendServer.Req r) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject w : rev(r.db.wantGos.values())) if (r.me.equals(w.getString("uid"))) l.add(w);
        return l;
    }

    /** want-go flag (Db.wants) with its row */
    private static void want(BackendServer.Req r, String loc) {
        r.db.find(r.db.places, loc, "地点不存在");
        if (!set(r.db.wants, r.me).add(loc)) return;
        String sid = r.db.id();
        r.db.wantGos.put(sid, o("sid", sid, "uid", r.me, "locationId", loc, "remark", ""));
    }

    /** TripLocation, with the clock's raw time under "at" (0 if not clocked) */
    private static JSONObject tripLoc(Db db, JSONObject row) {
        JSONObject n = db.nodes.get(row.getString("nodeId"));
        long at = n == null ? 0 : n.getLongValue("clockTime") > 0 ? n.getLongValue("clockTime") : n.getLongValue("time");
        return o("sid", row.get("sid"), "nodeId", n == null ? "" : n.get("sid"), "isCompleted", flag(n != null), "imgUrl", n == null ? "" : firstImg(n),
                "time", n == null ? "" : fmt(at, "yyyy-MM-dd"), "at", at, "remark", row.get("remark"), "description", n == null ? "" : n.get("content"),
                "location", db.loc(row.getString("locationId")));
    }

    /** the first clocked image, else the first place's */
    private static String cover(Db db, List<JSONObject> rows) {
        for (JSONObject row : rows) if (row.containsKey("nodeId")) return firstImg(db.nodes.get(row.getString("nodeId")));
        return rows.isEmpty() ? "" : db.places.get(rows.get(0).getString("locationId")).getString("imgUrl");
    }

    /** a Trip row: v with the image and counts of its locations */
    private static JSONObject summary(Db db, List<JSONObject> rows, JSONObject v) {
        int done = 0;
        for (JSONObject row : rows) if (row.containsKey("nodeId")) done++;
        v.putAll(o("imgUrl", cover(db, rows), "completedNum", String.valueOf(done), "allLocationNum", String.valueOf(rows.size())));
        return v;
    }

    private static JSONObject trip(Db db, JSONObject t) {
        return summary(db, rows(t), o("sid", t.get("sid"), "type", 1, "title", t.get("title"), "time", fmt(t.getLongValue("time"), "yyyy-MM-dd"),
                "isCompleted", t.get("isCompleted")));
    }
}
