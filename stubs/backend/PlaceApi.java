// Part of the stand-in for the app's own backend server (stubs/backend, see BackendServer).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.on;
import static backend.BackendServer.open;
import static backend.Db.*;

/**
 * Part of the stand-in backend: places, lands and flowers with their worth, place comments, the
 * map bands, ranks, scenic spots and routes (ApiLocation, ApiMap, ApiRank, ApiScenic, ApiRoute,
 * and ApiSquare's land feed).
 */
class PlaceApi {

    static void register() {
        open("trip-base/base/area/list", r -> {
            String pid = "0".equals(r.p("parentId")) ? "" : r.p("parentId");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject a : r.db.areas.values()) if (parent(a).equals(pid)) l.add(pick(a, "sid", "name"));
            return ok(l);
        });
        on("trip-node/node/location/listNoByName", r -> {
            List<JSONObject> l = new ArrayList<>(r.db.places.values());
            double lat = Double.parseDouble(r.p("lat")), lng = Double.parseDouble(r.p("lng"));
            l.sort(Comparator.comparing((JSONObject p) -> distance(p, lat, lng)));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : l.subList(0, Math.min(20, l.size()))) out.add(r.db.loc(p.getString("sid")));
            return ok(out);
        });
        on("trip-node/node/location/listByName", r -> {
            List<JSONObject> l = new ArrayList<>();
            Set<String> kept = new HashSet<>();
            for (JSONObject p : r.db.places.values()) {
                kept.add(p.getString("bmkLocationUid"));
                if (named(p, r.p("name"))) l.add(r.db.loc(p.getString("sid")));
            }
            // places of the map not kept yet: type 1, saved by location/save when chosen
            for (Object e : r.db.cfg.getJSONArray("mapPlaces")) {
                JSONObject m = (JSONObject) e;
                if (!kept.contains(m.getString("bmkLocationUid")) && named(m, r.p("name"))) l.add(o("type", 1).fluentPutAll(m));
            }
            return ok(o("data", l));
        });
        on("trip-node/node/location/save", r -> {
            for (JSONObject p : r.db.places.values()) {
                if (!r.p("bmkLocationUid").isEmpty() && r.p("bmkLocationUid").equals(p.getString("bmkLocationUid"))) return ok(r.db.loc(p.getString("sid")));
            }
            String sid = r.db.id();
            r.db.places.put(sid, o("sid", sid, "name", r.p("name"), "lat", Double.parseDouble(r.p("lat")), "lng", Double.parseDouble(r.p("lng")),
                    "address", r.p("address"), "city", r.p("city"), "prov", r.p("prov"), "bmkLocationUid", r.p("bmkLocationUid"), "uid", r.me));
            return ok(r.db.loc(sid));
        });
        on("trip-node/node/location/checkRange", r -> {
            JSONObject p = r.db.find(r.db.places, r.p("sid"), "地点不存在");
            return ok(distance(p, Double.parseDouble(r.p("lat")), Double.parseDouble(r.p("lng"))) <= Double.parseDouble(r.p("errorValue")));
        });
        on("trip-node/node/location/detail", r -> {
            Db db = r.db;
            JSONObject p = db.find(db.places, r.p("sid"), "地点不存在");
            String sid = p.getString("sid");
            int landNum = p.getIntValue("landNum");
            return ok(o("sid", sid, "name", p.get("name"), "address", p.get("address"), "imgUrl", p.get("imgUrl"),
                    "commentNum", String.valueOf(locComments(db, sid).size()), "landNum", landNum,
                    "wasteLandNum", Math.max(0, landNum - aliveLands(db, sid).size()), "wantGo", db.want(r.me, sid), "location", db.loc(sid)));
        });
        on("trip-node/node/location/dynamic", r -> {
            Db db = r.db;
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject land : db.lands.values()) if (at(land, r)) l.add(action(db, land, "开了一块地", r.me));
            for (JSONObject f : db.flowers.values()) if (at(f, r)) l.add(action(db, f, "种了一朵花", r.me));
            for (JSONObject n : db.nodes.values()) if (at(n, r) && db.visible(n, "")) l.add(action(db, n, "来这里打卡", r.me));
            l.sort(Comparator.comparing((JSONObject a) -> -a.getLongValue("timestamp")));
            return ok(l.subList(0, Math.min(20, l.size())));
        });
        on("trip-node/node/location/clockImgs", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject n : clocks(r)) if (!firstImg(n).isEmpty()) l.add(o("sid", n.get("sid"), "imgUrl", firstImg(n)));
            return ok(l);
        });
        on("trip-node/node/location/clockNode", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject n : clocks(r)) {
                l.add(o("sid", n.get("sid"), "content", n.get("content"), "imgUrl", firstImg(n), "user", r.db.user(n.getString("uid"), r.me),
                        "time", fmt(n.getLongValue("time"))));
            }
            return page(r, l);
        });
        on("trip-node/map/location/list", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : locComments(r.db, r.p("sid"))) l.add(r.db.comment(c, r.me));
            return page(r, l);
        });
        on("trip-node/map/location/comment", r -> {
            JSONObject c = o("sid", r.db.id(), "uid", r.me, "locationId", r.p("locationId"), "type", r.i("type", 0), "content", r.p("content"),
                    "reUid", r.p("reUid"), "parentId", r.p("parentId"), "time", now());
            r.db.locComments.add(c);
            return ok(r.db.comment(c, r.me));
        });

        landApi();
        mapApi();
        scenicApi();
        routeApi();
    }

    private static void landApi() {
        on("trip-node/map/land/list", r -> {
            Db db = r.db;
            String sid = r.p("sid");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject land : rev(db.lands.values())) {
                if (!sid.equals(land.getString("locationId"))) continue;
                JSONObject f = db.flowerOn(land.getString("sid"));
                if (worth(land) > 0 || f != null) {
                    items.add(o("landId", land.get("sid"), "land", worth(land) > 0 ? db.landView(land, r.me) : null,
                            "flower", f == null ? null : db.flowerView(f, r.me)));
                }
            }
            return ok(o("worth", String.valueOf(sum(db.lands.values(), "locationId", sid) + sum(db.flowers.values(), "locationId", sid)), "data", items));
        });
        on("trip-node/map/land/apply", r -> {
            Db db = r.db;
            JSONObject p = db.find(db.places, r.p("locationId"), "地点不存在");
            if (aliveLands(db, p.getString("sid")).size() >= p.getIntValue("landNum")) throw fail("这个地方已经没有土地啦，去别的地点看看吧");
            int number = 1;
            for (JSONObject land : db.lands.values()) if (land.getString("locationId").equals(p.getString("sid"))) number++;
            String sid = db.id();
            db.lands.put(sid, o("sid", sid, "uid", r.me, "locationId", p.get("sid"), "imgUrl", r.p("imgUrl"), "worth", LAND_WORTH,
                    "number", number, "time", now()));
            return ok(sid);
        });
        on("trip-node/map/land/lease", r -> {
            JSONObject land = land(r, r.p("sid"));
            if (r.me.equals(land.getString("uid"))) throw fail("这是你自己的地");
            if (r.db.flowerOn(land.getString("sid")) != null) throw fail("这块地已经种了花");
            if (land.containsKey("renter") && !r.me.equals(land.getString("renter"))) throw fail("这块地已被别人租下");
            land.put("renter", r.me);
            land.put("worth", worth(land) + RENT);
            land.put("profit", land.getIntValue("profit") + RENT);
            return ok();
        });
        on("trip-node/map/flower/growFlower", r -> {
            Db db = r.db;
            JSONObject land = land(r, r.p("landId"));
            if (!r.me.equals(land.getString("uid")) && !r.me.equals(land.getString("renter"))) throw fail("请先租下这块地");
            if (worth(land) < GROW_MIN) throw fail("当前土地价值不够，邀请好友来松土吧");
            if (db.flowerOn(land.getString("sid")) != null) throw fail("这块地已经种了花");
            String sid = db.id();
            db.flowers.put(sid, o("sid", sid, "uid", r.me, "landId", land.get("sid"), "locationId", land.get("locationId"),
                    "content", r.p("content"), "worth", FLOWER_WORTH, "time", now()));
            return ok(sid);
        });
        on("trip-node/map/land/stamp", r -> landWorth(r, -1, "4", r.p("reason")));
        on("trip-node/map/land/scarification", r -> landWorth(r, 1, "6", ""));
        on("trip-node/map/flower/stamp", r -> flowerWorth(r, -1, "4", r.p("reason")));
        on("trip-node/map/flower/watering", r -> flowerWorth(r, 1, "5", ""));
        on("trip-node/map/land/del", r -> {
            JSONObject land = r.db.find(r.db.lands, r.p("sid"), "该土地已不存在");
            mine(land, r.me, "只能删除自己的地");
            JSONObject f = r.db.flowerOn(land.getString("sid"));
            if (f != null) r.db.flowers.remove(f.getString("sid"));
            r.db.lands.remove(land.getString("sid"));
            return ok(r.db.landView(land, r.me));
        });
        on("trip-node/map/flower/del", r -> {
            JSONObject f = r.db.find(r.db.flowers, r.p("sid"), "花已不存在");
            if (!r.me.equals(f.getString("uid"))) mine(r.db.lands.get(f.getString("landId")), r.me, "只能删除自己的花");
            r.db.flowers.remove(f.getString("sid"));
            return ok();
        });
        on("trip-node/map/land/dynamic", r -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject land : r.db.lands.values()) if (worth(land) > 0) all.add(o("type", 0, "sid", land.get("sid"), "time", land.get("time")));
            for (JSONObject f : r.db.flowers.values()) all.add(o("type", 1, "sid", f.get("sid"), "time", f.get("time")));
            all.sort(Comparator.comparing((JSONObject e) -> -e.getLongValue("time")));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject e : all) l.add(detailId(e.getIntValue("type"), e.get("sid")));
            return page(r, l);
        });
        on("trip-node/map/land/detail", r -> {
            Db db = r.db;
            boolean flower = "1".equals(r.p("type"));
            JSONObject e = flower ? db.find(db.flowers, r.p("sid"), "花已不存在") : land(r, r.p("sid"));
            JSONObject v = flower ? db.flowerView(e, r.me) : db.landView(e, r.me);
            String loc = e.getString("locationId");
            v.putAll(o("type", flag(flower), "wantGo", db.want(r.me, loc), "pick", "0",
                    "allWorth", String.valueOf(sum(db.lands.values(), "locationId", loc) + sum(db.flowers.values(), "locationId", loc)),
                    "commentNum", locComments(db, loc).size(), "location", db.loc(loc)));
            return ok(v);
        });
    }

    private static void mapApi() {
        on("trip-node/map/rank/provRank", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject a : r.db.areas.values()) if (parent(a).isEmpty() && !placesIn(r.db, a).isEmpty()) l.add(areaRow(r.db, a));
            return ok(ranked(l));
        });
        on("trip-node/map/rank/cityRank", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject a : r.db.areas.values()) {
                JSONObject prov = r.db.areas.get(parent(a));
                if (prov != null && prov.getString("name").equals(r.p("name")) && !placesIn(r.db, a).isEmpty()) l.add(areaRow(r.db, a));
            }
            return ok(o("name", r.p("name"), "data", ranked(l)));
        });
        on("trip-node/node/location/recommend", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : r.db.places.values()) if (r.p("city").equals(p.getString("city"))) l.add(placeRow(r.db, p));
            return ok(o("name", r.p("city"), "data", ranked(l)));
        });
        on("trip-node/node/location/footprint", r -> {
            Map<String, JSONObject> byPlace = new LinkedHashMap<>();
            for (JSONObject n : rev(r.db.nodes.values())) {
                if (!r.me.equals(n.getString("uid")) || n.getBooleanValue("deleted") || !r.db.places.containsKey(n.getString("locationId"))) continue;
                JSONObject fp = byPlace.computeIfAbsent(n.getString("locationId"), k -> o("location", r.db.loc(k), "imgUrl", firstImg(n),
                        "clockTime", fmt(n.getLongValue("time"), "yyyy-MM-dd"), "nodes", new ArrayList<JSONObject>()));
                fp.getJSONArray("nodes").add(detailId(n.getIntValue("type"), n.get("sid")));
            }
            return ok(new ArrayList<>(byPlace.values()));
        });
        on("trip-node/node/location/checkLocationType", r -> {
            Db db = r.db;
            JSONObject p = db.find(db.places, r.p("sid"), "地点不存在");
            String sid = p.getString("sid");
            JSONObject v = placeRow(db, p);
            List<JSONObject> nodes = new ArrayList<>();
            for (JSONObject n : rev(db.nodes.values())) {
                if (r.me.equals(n.getString("uid")) && !n.getBooleanValue("deleted") && sid.equals(n.getString("locationId"))) {
                    if (nodes.isEmpty()) v.putAll(o("imgUrl", firstImg(n), "clockTime", fmt(n.getLongValue("time"), "yyyy-MM-dd")));
                    nodes.add(detailId(n.getIntValue("type"), n.get("sid")));
                }
            }
            JSONObject spot = null;
            for (JSONObject s : db.scenics.values()) if (list(s, "locationIds").contains(sid)) spot = s;
            String property = !nodes.isEmpty() ? "0" : "1".equals(db.want(r.me, sid)) ? "1" : spot != null ? "4" : p.getIntValue("landNum") > 0 ? "2" : "3";
            v.putAll(o("property", property, "nodes", nodes, "scenicSpot", spot == null ? null : scenicInfo(spot)));
            return ok(v);
        });

        on("trip-node/map/rank/landRank", r -> ok(ranked(worthRows(r, r.db.lands.values()))));
        on("trip-node/map/rank/flowerRank", r -> ok(ranked(worthRows(r, r.db.flowers.values()))));
        on("trip-node/map/rank/wealthRank", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (String uid : r.db.users.keySet()) {
                int lw = sum(r.db.lands.values(), "uid", uid), fw = sum(r.db.flowers.values(), "uid", uid);
                l.add(o("user", r.db.user(uid, r.me), "landWorth", String.valueOf(lw), "flowerWorth", String.valueOf(fw), "worth", String.valueOf(lw + fw),
                        "allWorth", String.valueOf(lw + fw)));
            }
            return ok(ranked(l));
        });
        on("trip-node/map/rank/locationRank", r -> {
            Db db = r.db;
            JSONObject area = db.areas.get(r.p("sid"));
            List<JSONObject> l = new ArrayList<>();
            if (area != null && !parent(area).isEmpty()) {
                for (JSONObject p : placesIn(db, area)) l.add(placeRow(db, p));
            } else {
                String parent = area == null ? "" : area.getString("sid");
                for (JSONObject a : db.areas.values()) if (parent(a).equals(parent)) l.add(areaRow(db, a));
            }
            return ok(ranked(l));
        });
    }

    private static void scenicApi() {
        on("trip-node/map/scenicSpot/list", r -> {
            List<JSONObject> l = new ArrayList<>();
            if (r.p.containsKey("city")) {
                for (JSONObject s : r.db.scenics.values()) if (r.p("city").equals(s.getString("city"))) l.add(scenicInfo(s));
                return ok(o("city", r.p("city"), "datas", l));
            }
            Map<String, JSONObject> byCity = new LinkedHashMap<>();
            for (JSONObject s : r.db.scenics.values()) {
                JSONObject c = byCity.computeIfAbsent(s.getString("city"), k -> o("sid", s.get("sid"), "name", k, "num", 0,
                        "lat", s.get("lat"), "lng", s.get("lng"), "imgs", s.get("imgs")));
                c.put("num", c.getIntValue("num") + 1);
            }
            return ok(o("city", "全国", "datas", new ArrayList<>(byCity.values())));
        });
        on("trip-node/map/scenicSpot/detail", r -> {
            JSONObject s = r.db.scenics.get(r.p("sid"));
            if (s == null) throw fail(2, "景区已删除");
            List<JSONObject> imgs = new ArrayList<>(), locs = new ArrayList<>();
            for (String sid : list(s, "locationIds")) {
                JSONObject p = r.db.places.get(sid);
                imgs.add(o("sid", sid, "imgUrl", p.get("imgUrl"), "name", p.get("name")));
                locs.add(r.db.loc(sid));
            }
            return ok(o("info", scenicInfo(s), "imgs", imgs, "locations", locs));
        });
    }

    private static void routeApi() {
        on("trip-node/route/routeSummary/list", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject rt : rev(r.db.routes.values())) if (!rt.getBooleanValue("deleted")) l.add(routeBase(r, rt));
            return page(r, l);
        });
        on("trip-node/route/routeSummary/recommend", r -> {
            JSONObject best = null;
            for (JSONObject rt : rev(r.db.routes.values())) {
                if (!rt.getBooleanValue("deleted") && (best == null || set(rt, "likes").size() > set(best, "likes").size())) best = rt;
            }
            if (best == null) throw fail("暂无推荐路线");
            return ok(routeDetail(r, best));
        });
        on("trip-node/route/routeSummary/detail", r -> ok(routeDetail(r, route(r))));
        on("trip-node/route/routeSummary/locationDetail", r -> {
            for (JSONObject rt : r.db.routes.values()) {
                for (Object o : rt.getJSONArray("locations")) {
                    JSONObject rl = (JSONObject) o;
                    if (rl.getString("sid").equals(r.p("sid"))) {
                        return ok(o("location", r.db.loc(rl.getString("locationId")), "content", rl.get("content"), "imgs", rl.get("imgs"),
                                "remark", rl.get("remark"), "sid", rl.get("sid")));
                    }
                }
            }
            throw fail("地点不存在");
        });
        on("trip-node/route/routeSummary/locationList", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (Object rl : route(r).getJSONArray("locations")) l.add(r.db.loc(((JSONObject) rl).getString("locationId")));
            return ok(l);
        });
        on("trip-node/route/routeSummary/userList", r -> ok(r.db.wanters(r.p("locationId"), r.me)));
        on("trip-node/route/routeSummary/delRoute", r -> {
            JSONObject rt = route(r);
            mine(rt, r.me, "只能删除自己的路线");
            rt.put("deleted", true);
            return ok();
        });
        on("trip-node/route/routeSummary/support", r -> {
            NodeApi.toggle(set(route(r), "likes"), r.me, r.p("type"));
            return ok();
        });
        on("trip-node/route/routeSummary/collection", r -> {
            NodeApi.toggle(set(route(r), "collectors"), r.me, r.p("type"));
            return ok();
        });
    }

    // ---- helpers ----

    private static String parent(JSONObject area) {
        String p = area.getString("parentId");
        return p == null ? "" : p;
    }

    private static boolean at(JSONObject e, BackendServer.Req r) {
        return r.p("sid").equals(e.getString("locationId"));
    }

    private static boolean named(JSONObject p, String name) {
        return p.getString("name").contains(name) || p.getString("address").contains(name);
    }

    /** LocAction: who did what here */
    private static JSONObject action(Db db, JSONObject e, String what, String me) {
        return o("user", db.user(e.getString("uid"), me), "content", db.name(e.getString("uid")) + what, "time", fmt(e.getLongValue("time")),
                "timestamp", e.getLongValue("time"));
    }

    /** public posts at the place (sid), newest first */
    private static List<JSONObject> clocks(BackendServer.Req r) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject n : rev(r.db.nodes.values())) if (at(n, r) && r.db.visible(n, "")) l.add(n);
        return l;
    }

    private static List<JSONObject> locComments(Db db, String locId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : db.locComments) if (c.getString("locationId").equals(locId)) l.add(c);
        return l;
    }

    private static List<JSONObject> aliveLands(Db db, String locId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject land : db.lands.values()) if (land.getString("locationId").equals(locId) && worth(land) > 0) l.add(land);
        return l;
    }

    private static JSONObject land(BackendServer.Req r, String sid) {
        JSONObject land = r.db.lands.get(sid);
        if (land == null || worth(land) <= 0) throw fail("该土地已不存在");
        return land;
    }

    /** 踩地 / 松土: the land's worth changes by d, its owner is told */
    private static Object landWorth(BackendServer.Req r, int d, String action, String content) {
        JSONObject land = land(r, r.p("sid"));
        land.put("worth", worth(land) + d);
        r.db.msg(land.getString("uid"), r.me, action, "2", land.getString("sid"), content, land.getString("imgUrl"));
        return ok(r.db.landView(land, r.me));
    }

    /** 踩花 / 浇水 */
    private static Object flowerWorth(BackendServer.Req r, int d, String action, String content) {
        JSONObject f = r.db.find(r.db.flowers, r.p("sid"), "花已不存在");
        if (worth(f) <= 0) throw fail("花已枯死");
        f.put("worth", worth(f) + d);
        r.db.msg(f.getString("uid"), r.me, action, "3", f.getString("sid"), content, r.db.lands.get(f.getString("landId")).getString("imgUrl"));
        return ok(r.db.flowerView(f, r.me));
    }

    private static double distance(JSONObject p, double lat, double lng) {
        double dLat = Math.toRadians(p.getDoubleValue("lat") - lat), dLng = Math.toRadians(p.getDoubleValue("lng") - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.getDoubleValue("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742000 * Math.asin(Math.sqrt(a));
    }

    /** the places of a province (no parent) or of a city */
    private static List<JSONObject> placesIn(Db db, JSONObject area) {
        String key = parent(area).isEmpty() ? "prov" : "city";
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : db.places.values()) if (area.getString("name").equals(p.getString(key))) l.add(p);
        return l;
    }

    /** a row both RankLocBean and RecommendNetData bind: worths of the places, waste "1" once a land is open */
    private static JSONObject row(Db db, JSONObject location, Collection<JSONObject> places) {
        int lw = 0, fw = 0;
        for (JSONObject p : places) {
            lw += sum(db.lands.values(), "locationId", p.getString("sid"));
            fw += sum(db.flowers.values(), "locationId", p.getString("sid"));
        }
        return o("location", location, "imgUrl", places.isEmpty() ? "" : places.iterator().next().get("imgUrl"), "landWorth", String.valueOf(lw),
                "flowerWorth", String.valueOf(fw), "allWorth", String.valueOf(lw + fw), "worth", String.valueOf(lw + fw), "waste", flag(lw > 0));
    }

    private static JSONObject areaRow(Db db, JSONObject a) {
        return row(db, o("sid", a.get("sid"), "name", a.get("name"), "lat", a.get("lat"), "lng", a.get("lng")), placesIn(db, a));
    }

    private static JSONObject placeRow(Db db, JSONObject p) {
        List<JSONObject> one = new ArrayList<>();
        one.add(p);
        return row(db, db.loc(p.getString("sid")), one);
    }

    /** RankLFBean rows of living lands or flowers */
    private static List<JSONObject> worthRows(BackendServer.Req r, Collection<JSONObject> es) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject e : es) {
            if (worth(e) > 0) {
                l.add(o("user", r.db.user(e.getString("uid"), r.me), "worth", String.valueOf(worth(e)), "location", r.db.loc(e.getString("locationId"))));
            }
        }
        return l;
    }

    /** sorted by worth, most first, with rank from "1" */
    private static List<JSONObject> ranked(List<JSONObject> l) {
        l.sort(Comparator.comparing((JSONObject e) -> -e.getIntValue("worth")));
        for (int i = 0; i < l.size(); i++) l.get(i).put("rank", String.valueOf(i + 1));
        return l;
    }

    private static JSONObject scenicInfo(JSONObject s) {
        JSONObject v = pick(s, "lng", "lat", "name", "imgs", "sid", "remark");
        v.put("num", list(s, "locationIds").size());
        return v;
    }

    /** a route not deleted, else status 2 */
    private static JSONObject route(BackendServer.Req r) {
        JSONObject rt = r.db.routes.get(r.p("sid"));
        if (rt == null || rt.getBooleanValue("deleted")) throw fail(2, "路线已删除");
        return rt;
    }

    /** RouteDetail.RouteBase */
    private static JSONObject routeBase(BackendServer.Req r, JSONObject rt) {
        return o("title", rt.get("title"), "content", rt.get("content"), "time", fmt(rt.getLongValue("time"), "yyyy-MM-dd"),
                "isCollection", flag(set(rt, "collectors").contains(r.me)), "isLike", flag(set(rt, "likes").contains(r.me)), "imgUrl", rt.get("imgUrl"),
                "sid", rt.get("sid"), "user", r.db.user(rt.getString("uid"), r.me), "remark", rt.get("remark"));
    }

    private static JSONObject routeDetail(BackendServer.Req r, JSONObject rt) {
        List<JSONObject> items = new ArrayList<>();
        for (Object o : rt.getJSONArray("locations")) {
            JSONObject rl = (JSONObject) o;
            String loc = rl.getString("locationId");
            items.add(o("sid", rl.get("sid"), "content", rl.get("content"), "imgUrl", firstImg(rl), "wantGo", r.db.want(r.me, loc),
                    "location", r.db.loc(loc), "users", r.db.wanters(loc, r.me)));
        }
        return o("route", routeBase(r, rt), "routeLocation", items);
    }
}
