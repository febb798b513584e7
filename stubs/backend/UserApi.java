// Part of the stand-in for the app's own backend server (stubs/backend, see BackendServer).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.on;
import static backend.BackendServer.open;
import static backend.Db.*;

/**
 * Part of the stand-in backend: friends and friend requests, the profile, visits, property and
 * the game's tasks and sign-ins (ApiIm, ApiMe, ApiGame).
 */
class UserApi {

    static void register() {
        on("trip-base/base/user/sayHello", r -> {
            Db db = r.db;
            String to = r.p("sid");
            if (!db.users.containsKey(to)) throw fail("用户不存在");
            if (to.equals(r.me)) throw fail("不能添加自己为好友");
            if (set(db.friends, r.me).contains(to)) throw fail("你们已经是好友了");
            for (JSONObject h : db.hellos) {
                if (h.getString("from").equals(r.me) && h.getString("to").equals(to) && h.getIntValue("status") == 0) {
                    h.putAll(o("remark", r.p("remark"), "time", now()));
                    return ok();
                }
            }
            db.hellos.add(o("sid", db.id(), "from", r.me, "to", to, "remark", r.p("remark"), "status", 0, "time", now()));
            return ok();
        });
        on("trip-base/base/user/sayHelloNum", r -> {
            int n = 0;
            for (JSONObject h : r.db.hellos) if (h.getString("to").equals(r.me) && h.getIntValue("status") == 0) n++;
            return ok(String.valueOf(n));
        });
        on("trip-base/base/user/agree", r -> {
            JSONObject h = hello(r);
            h.put("status", 2);
            set(r.db.friends, r.me).add(h.getString("from"));
            set(r.db.friends, h.getString("from")).add(r.me);
            return ok();
        });
        on("trip-base/base/user/refuse", r -> {
            hello(r).put("status", 1);
            return ok();
        });
        on("trip-base/base/user/sayHelloList", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject h : rev(r.db.hellos)) {
                if (!h.getString("to").equals(r.me)) continue;
                JSONObject from = r.db.users.get(h.getString("from"));
                l.add(o("accid", from.get("accid"), "headImg", from.get("headImg"), "name", from.get("name"), "status", h.get("status"),
                        "remark", h.get("remark"), "sid", h.get("sid")));
            }
            return page(r, l);
        });
        on("trip-base/base/user/friendList", r -> ok(r.db.users(set(r.db.friends, r.me), r.me)));
        on("trip-base/base/user/userInfo", r -> {
            if (!r.db.users.containsKey(r.p("sid"))) throw fail("用户不存在");
            return ok(r.db.user(r.p("sid"), r.me));
        });
        on("trip-base/base/user/select", r -> {
            List<String> l = new ArrayList<>();
            String key = r.p("keyWord");
            for (JSONObject u : r.db.users.values()) {
                String text = u.getString("sid") + "|" + u.getString("name") + "|" + u.getString("alias") + "|" + u.getString("phone");
                if (!key.isEmpty() && !r.me.equals(u.getString("sid")) && text.contains(key)) l.add(u.getString("sid"));
            }
            return ok(r.db.users(l, r.me));
        });

        open("trip-base/base/user/headImgList", r -> {
            JSONArray l = r.db.cfg.getJSONObject("headImgs").getJSONArray(r.p("sex"));
            return ok(l == null ? new JSONArray() : l);
        });
        on("trip-base/base/user/current", r -> ok(r.db.user(r.me, r.me)));
        on("trip-base/base/user/saveUser", UserApi::saveUser);
        on("trip-base/base/user/updatePassword", r -> {
            LoginApi.check(r.db.users.get(r.me).getString("phone"), r.p("phoneCaptcha"));
            r.db.users.get(r.me).put("password", r.p("password"));
            return ok();
        });
        on("trip-base/base/user/updatePhone", r -> {
            LoginApi.check(r.p("phone"), r.p("phoneCaptcha"));
            for (JSONObject u : r.db.users.values()) {
                if (r.p("phone").equals(u.getString("phone")) && !r.me.equals(u.getString("sid"))) throw fail("该手机号已被使用");
            }
            r.db.users.get(r.me).put("phone", r.p("phone"));
            return ok();
        });
        on("trip-base/base/user/visitPeople", r -> {
            String to = r.p("uid");
            if (to.equals(r.me) || !r.db.users.containsKey(to)) return ok();
            for (JSONObject v : r.db.visits) {
                if (v.getString("from").equals(r.me) && v.getString("to").equals(to)) {
                    v.put("time", now());
                    return ok();
                }
            }
            r.db.visits.add(o("sid", r.db.id(), "from", r.me, "to", to, "time", now()));
            return ok();
        });
        on("trip-base/base/user/visited", r -> visits(r, "to", "from"));
        on("trip-base/base/user/visit", r -> visits(r, "from", "to"));
        on("trip-base/base/user/delVisitorHistory", r -> {
            if (!r.db.visits.removeIf(v -> v.getString("sid").equals(r.p("sid")) && v.getString("from").equals(r.me))) throw fail("记录不存在");
            return ok();
        });
        on("trip-base/base/user/shareQrcode", r -> ok(r.db.cfg.get("appQrCode")));
        on("trip-base/base/user/property", r -> ok(o("shell", String.valueOf(r.db.users.get(r.me).getIntValue("shell")))));
        open("trip-base/base/sys/appVersion", r -> ok(r.db.cfg.get("appVersion")));

        gameApi();
    }

    private static void gameApi() {
        on("trip-game/game/task/list", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (Object t : r.db.arr("gameTasks")) {
                JSONObject task = ((JSONObject) t).clone();
                task.put("complete", flag(doneOf(r, task.getString("sid")) != null));
                task.put("user", r.db.user(r.me, r.me));
                l.add(task);
            }
            return ok(l);
        });
        on("trip-game/game/task/complete", r -> {
            JSONObject task = task(r, r.p("taskId"));
            if (task == null) throw fail("任务不存在");
            if (doneOf(r, task.getString("sid")) != null) throw fail("任务已完成");
            r.db.done.add(o("sid", r.db.id(), "uid", r.me, "taskId", task.get("sid"), "content", r.p("content"), "imgUrl", r.p("imgUrl"), "time", now()));
            addShell(r, task.getIntValue("shell"));
            return ok();
        });
        on("trip-game/game/task/bookDetail", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject d : rev(r.db.done)) if (d.getString("uid").equals(r.me)) l.add(detailId(0, d.get("sid")));
            return page(r, l);
        });
        on("trip-game/game/task/detail", r -> {
            for (JSONObject d : r.db.done) {
                if (!d.getString("sid").equals(r.p("sid"))) continue;
                JSONObject task = task(r, d.getString("taskId"));
                return ok(o("user", r.db.user(d.getString("uid"), r.me), "sid", d.get("sid"), "taskTitle", task.get("title"),
                        "time", fmt(d.getLongValue("time")), "content", d.get("content"), "shell", task.get("shell"), "imgType", task.get("imgType"),
                        "imgUrl", d.get("imgUrl")));
            }
            throw fail("记录不存在");
        });
        on("trip-game/game/userSign/calendar", r -> {
            long monday = day(now()) - weekday() * 86400000L;
            List<JSONObject> l = new ArrayList<>();
            JSONArray rewards = r.db.arr("signRewards");
            for (int k = 0; k < 7; k++) {
                long t = day(monday + k * 86400000L + 43200000L);
                l.add(o("time", t, "sort", String.valueOf(k + 1), "reward", rewards.getString(k), "sign", flag(set(r.db.signs, r.me).contains(String.valueOf(t)))));
            }
            return ok(l);
        });
        on("trip-game/game/userSign/sign", r -> {
            String today = String.valueOf(day(now()));
            if (!today.equals(String.valueOf(day(Long.parseLong(r.p("time")))))) throw fail("只能签今天的到");
            if (!set(r.db.signs, r.me).add(today)) throw fail("今天已签到");
            addShell(r, r.db.arr("signRewards").getIntValue(weekday()));
            return ok();
        });
    }

    /** the profile fields sent (ApiMe.update, ApiLogin.submit) */
    static Object saveUser(BackendServer.Req r) {
        JSONObject u = r.db.users.get(r.me);
        for (String k : new String[]{"name", "headImg", "alias", "firstName", "lastName", "sex", "city"}) {
            if (r.p.containsKey(k)) u.put(k, r.p(k));
        }
        return ok("");
    }

    /** a friend request to me, by sid */
    private static JSONObject hello(BackendServer.Req r) {
        for (JSONObject h : r.db.hellos) if (h.getString("sid").equals(r.p("sid")) && h.getString("to").equals(r.me)) return h;
        throw fail("好友申请不存在");
    }

    /** VisitorInfo of the visits whose mine-key is me, showing the other side */
    private static Object visits(BackendServer.Req r, String mine, String other) {
        List<JSONObject> vs = new ArrayList<>();
        for (JSONObject v : r.db.visits) if (v.getString(mine).equals(r.me)) vs.add(v);
        vs.sort(Comparator.comparing((JSONObject v) -> -v.getLongValue("time")));
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject v : vs) {
            long t = v.getLongValue("time");
            l.add(o("sid", v.get("sid"), "time", fmt(t, "yyyy-MM-dd"), "subTime", fmt(t, "HH:mm"), "timestamp", t,
                    "user", r.db.user(v.getString(other), r.me)));
        }
        return page(r, l);
    }

    private static JSONObject task(BackendServer.Req r, String sid) {
        for (Object t : r.db.arr("gameTasks")) if (((JSONObject) t).getString("sid").equals(sid)) return (JSONObject) t;
        return null;
    }

    private static JSONObject doneOf(BackendServer.Req r, String taskId) {
        for (JSONObject d : r.db.done) if (d.getString("uid").equals(r.me) && d.getString("taskId").equals(taskId)) return d;
        return null;
    }

    private static void addShell(BackendServer.Req r, int n) {
        JSONObject u = r.db.users.get(r.me);
        u.put("shell", u.getIntValue("shell") + n);
    }

    /** 0 for Monday .. 6 for Sunday */
    private static int weekday() {
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }
}
