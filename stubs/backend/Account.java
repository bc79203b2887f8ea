// Stand-in for the app's backend, for this project only (not the real backend): accounts and members.
// sendMsg (SMS code made at random, written to this server's log only), member/appsave, loginMe, list,
// updateappPwd, updateapp (logout and profile), doc/selectMemberid (member statistics).
package backend;

import backend.BackendServer.Req;
import backend.BackendServer.Resp;
import backend.Store.Row;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.route;

final class Account {

    private Account() {
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    /** An SMS code stays good this long. */
    private static final long CODE_LIFE = 30 * 60 * 1000L;

    static Store db() {
        return BackendServer.store;
    }

    static void register() {
        route("sendMsg", Account::sendMsg);
        route("member/appsave", Account::appsave);
        route("member/loginMe", Account::login);
        route("member/list", Account::list);
        route("member/updateappPwd", Account::updatePwd);
        route("member/updateapp", Account::update);
        route("doc/selectMemberid", Account::stats);
    }

    // ------------------------------------------------------------------ shared helpers

    static Row member(String id) {
        return db().byId("member", id);
    }

    static Row byPhone(String phone) {
        return phone.isEmpty() ? null : db().first("member", "mobilenumber", phone);
    }

    static String level(Row m) {
        if (m == null) return "1";
        String l = m.s("levelid");
        return l.isEmpty() ? "1" : l;
    }

    static String name(Row m) {
        return m == null ? "" : m.s("usersname");
    }

    static String head(Row m) {
        return m == null ? "" : m.s("headimg");
    }

    static final String[] FULL = {"id", "usersname", "status", "mobilenumber", "gender", "levelintegral", "levelid",
            "headimg", "birthday", "address", "wallet", "capacity", "remainingcapacity", "groupid", "notes",
            "weixinnumber", "weibonumber", "realname", "qqnumber", "introduction", "email", "alipayname",
            "backgroundimgoneimg", "backgroundtwoimg", "backgroundthreeimg"};

    /** MEMBER-FULL: every key present (the app reads each with getString), and islogin (1 logged in, 0 logged out). */
    static Map<String, Object> full(Row m) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : FULL) o.put(k, m.s(k));
        o.put("levelname", level(m));
        o.put("islogin", m.s("islogin"));
        return o;
    }

    /** Checks and uses up an SMS code sent to this phone for this purpose (lcode). */
    static boolean takeCode(String phone, String lcode, String code) {
        long now = Store.now();
        for (Row r : db().t("sms")) {
            if (r.is("phone", phone) && r.is("lcode", lcode) && r.is("code", code) && r.is("used", "0")
                    && now - r.l("time") < CODE_LIFE) {
                r.set("used", "1");
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ endpoints

    /** sendMsg: phonenumber, lcode (1 register, 2 reset password). The code goes to the log, never to the app. */
    static Resp sendMsg(Req r) {
        String phone = r.s("phonenumber");
        String lcode = r.s("lcode");
        if (!phone.matches("1\\d{10}")) return Resp.fail("504", "手机号码格式不正确");
        if (lcode.equals("1") && byPhone(phone) != null) return Resp.fail("504", "该手机号已注册");
        if (lcode.equals("2") && byPhone(phone) == null) return Resp.fail("504", "该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        db().insert("sms", Store.row("phone", phone, "lcode", lcode, "code", code, "time", Store.now(), "used", "0"));
        BackendServer.log("SMS to " + phone + " (lcode " + lcode + "): verification code " + code);
        return Resp.ok();
    }

    /** member/appsave: register; a taken phone number gets HTTP 504. */
    static Resp appsave(Req r) {
        String phone = r.s("mobilenumber");
        String pwd = r.s("password");
        if (byPhone(phone) != null) return Resp.http(504, "该手机号已注册");
        if (phone.isEmpty() || pwd.isEmpty()) return Resp.fail("500", "手机号和密码不能为空");
        if (!takeCode(phone, "1", r.s("codes"))) return Resp.fail("500", "验证码错误或已过期");
        Row m = new Row();
        String name = r.s("usersname");
        m.set("usersname", name.isEmpty() ? phone : name);
        m.set("mobilenumber", phone);
        m.set("password", pwd);
        m.set("gender", r.s("gender").equals("1") ? "1" : "0");
        if (!r.s("headimg").isEmpty()) m.set("headimg", r.s("headimg"));
        m.set("registrationid", r.s("registrationid"));
        m.set("randroidios", r.s("randroidios"));
        m.set("groupid", r.s("groupid.id").isEmpty() ? "1" : r.s("groupid.id"));
        m.set("levelid", r.s("levelid.id").isEmpty() ? "1" : r.s("levelid.id"));
        m.set("islogin", "1");
        m.set("addtime", Store.now());
        db().insert("member", m);
        return Resp.ok(full(m));
    }

    /** member/loginMe: mobilenumber + password; refusals come as code 504 with a message. */
    static Resp login(Req r) {
        Row m = byPhone(r.s("mobilenumber"));
        if (m == null) return Resp.fail("504", "该手机号未注册");
        if (!m.is("password", r.s("password"))) return Resp.fail("504", "密码错误");
        m.set("islogin", "1");
        if (r.has("registrationid")) m.set("registrationid", r.s("registrationid"));
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : new String[]{"id", "usersname", "status", "mobilenumber", "gender", "levelintegral"}) o.put(k, m.s(k));
        return Resp.ok(o);
    }

    /** member/list: id -> {"pageBean","resultList":[MEMBER-FULL]}. */
    static Resp list(Req r) {
        Row m = member(r.s("id"));
        if (m == null) return Resp.fail("500", "用户不存在");
        List<Object> l = new ArrayList<>();
        l.add(full(m));
        return Resp.ok(BackendServer.envB(l, 1, 1));
    }

    /** member/updateappPwd: mobilenumber, password, codes (SMS code sent with lcode 2). */
    static Resp updatePwd(Req r) {
        Row m = byPhone(r.s("mobilenumber"));
        if (m == null) return Resp.fail("500", "该手机号未注册");
        if (r.s("password").isEmpty()) return Resp.fail("500", "密码不能为空");
        if (!takeCode(r.s("mobilenumber"), "2", r.s("codes"))) return Resp.fail("500", "验证码错误或已过期");
        m.set("password", r.s("password"));
        return Resp.ok();
    }

    private static final String[] PROFILE = {"usersname", "headimg", "introduction", "realname", "email", "address",
            "birthday", "gender", "backgroundimgoneimg", "backgroundtwoimg", "backgroundthreeimg", "qqnumber",
            "weixinnumber", "weibonumber", "alipayname"};

    /** member/updateapp: id + islogin (logout) or the URLEncoded profile fields; "null" means not given. */
    static Resp update(Req r) {
        Row m = member(r.s("id"));
        if (m == null) return Resp.fail("500", "用户不存在");
        if (r.has("islogin")) m.set("islogin", r.s("islogin"));
        for (String k : PROFILE) {
            String key = r.has(k) ? k : (k.equals("backgroundthreeimg") && r.has("Backgroundthreeimg") ? "Backgroundthreeimg" : null);
            if (key == null) continue;
            String v = r.form(key);
            if (v.equals("null")) continue;
            if (k.equals("gender") && !v.equals("0") && !v.equals("1")) continue;
            if (k.equals("usersname") && v.isEmpty()) continue;
            m.set(k, v);
        }
        return Resp.ok();
    }

    /** doc/selectMemberid: views of the member's docs, fans, distinct rewarders, follows. */
    static Resp stats(Req r) {
        String id = r.s("memberid", "memberid.id");
        int views = 0;
        for (Row d : db().where("doc", "memberid", id)) views += d.i("fileviewcount");
        Set<String> payers = new HashSet<>();
        for (Row p : db().t("docpay")) {
            Row d = db().byId("doc", p.s("docid"));
            if (d != null && d.is("memberid", id)) payers.add(p.s("memberid"));
        }
        for (Row p : db().t("vippay")) {
            Row v = db().byId("vip", p.s("vipid"));
            if (v != null && v.is("member_id", id)) payers.add(p.s("memberid"));
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("fileviewcount", views);
        o.put("memberidcount", db().count("follow", f -> f.is("circlememberid", id)));
        o.put("memberCount", payers.size());
        o.put("circlememberidcount", db().count("follow", f -> f.is("memberid", id)));
        return Resp.ok(o);
    }
}
