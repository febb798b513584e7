// Part of the stand-in for the app's own backend server (stubs/backend, see BackendServer).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static backend.BackendServer.on;
import static backend.BackendServer.open;
import static backend.Db.*;

/**
 * Part of the stand-in backend: login by phone and SMS code, the profile form and the random
 * alias (ApiLogin). There is no SMS: a code is printed to stdout and readable by lastCaptcha.
 */
public class LoginApi {
    private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();
    private static final Random RND = new Random();
    private static final String ALIAS_CHARS = "风云山水花月星辰松竹梅兰雪晴川远";

    static void register() {
        open("trip-base/base/login/capcha", r -> {
            String phone = r.p("phone");
            if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            String code = String.format("%06d", RND.nextInt(1000000));
            CAPTCHAS.put(phone, code);
            System.out.println("captcha " + phone + " " + code);
            return ok();
        });
        open("trip-base/base/login/login", r -> {
            String phone = r.p("phone");
            check(phone, r.p("phoneCaptcha"));
            JSONObject u = null;
            for (JSONObject e : r.db.users.values()) if (phone.equals(e.getString("phone"))) u = e;
            if (u == null) {
                String sid = r.db.id();
                u = o("sid", sid, "name", "", "lastName", "", "firstName", "", "alias", "", "sex", "0", "city", "", "vip", "0",
                        "accid", "acc_" + sid, "phone", phone, "headImg", "", "qrcode", r.srv.baseUrl() + "img/seed/qr_" + sid + ".png");
                r.db.users.put(sid, u);
            }
            return ok(o("uid", u.get("sid"), "accid", u.get("accid"), "imToken", u.computeIfAbsent("imToken", k -> UUID.randomUUID().toString())));
        });
        // 姓名即姓+名；edit = "1" 记一次修改（ext.editNum，改过后 ChangeNameActivity 锁定）
        on("trip-base/base/login/submit", r -> {
            JSONObject u = r.db.users.get(r.me);
            r.p.put("name", r.p("lastName") + r.p("firstName"));
            if ("1".equals(r.p("edit"))) {
                int n = u.containsKey("ext") ? u.getJSONObject("ext").getIntValue("editNum") : 0;
                u.put("ext", o("editNum", String.valueOf(n + 1)));
            }
            return UserApi.saveUser(r);
        });
        on("trip-base/base/login/randomAlias", r -> {
            StringBuilder b = new StringBuilder();
            for (int k = 1 + RND.nextInt(2); k > 0; k--) b.append(ALIAS_CHARS.charAt(RND.nextInt(ALIAS_CHARS.length())));
            return ok(b.toString());
        });
    }

    /** the code last sent to the phone and not yet used, else null */
    public static String lastCaptcha(String phone) {
        return CAPTCHAS.get(phone);
    }

    /** the code must be the one sent to the phone; it is used up */
    static void check(String phone, String code) {
        if (!CAPTCHAS.remove(phone, code)) throw fail("验证码错误");
    }
}
