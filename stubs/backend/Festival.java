// Stand-in for the app's backend, for this project only (not the real backend): exhibitions ("影展", vip).
// An exhibition is a member's 6 to 30 own docs with a title (titel) and an introduction (titelnote); a draft
// (ispayto 0) until its fee is paid through apppay/pay. film_festival*, film_festivalvip*, filmfestivalvip*.
package backend;

import backend.BackendServer.Req;
import backend.BackendServer.Resp;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.route;

final class Festival {

    private Festival() {
    }

    static Store db() {
        return BackendServer.store;
    }

    static void register() {
        route("film_festival_doc/list", Festival::published);
        route("film_festivalvip/list", r -> exhibitors(r, true));
        route("film_festivalvip_no/list", r -> exhibitors(r, false));
        route("film_festival/list", Festival::pictures);
        route("film_festival/save", Festival::save);
        route("film_festival/update", Festival::update);
        route("film_festivalvipopentime/list", Festival::price);
        route("film_festival_doc_my/list", r -> mine(r, "1"));
        route("film_festival_doc_mycaogao/list", r -> mine(r, "0"));
        route("film_festivalvip/delete", Festival::delete);
        route("filmfestivalvipgood/save", Festival::praise);
        route("filmfestivalvipgood/list", Festival::praises);
        route("filmfestivalvippay/save", Festival::reward);
        route("filmfestivalvippay/listuser", Festival::rewards);
        route("filmfestivalvipcomment/list", Festival::comments);
        route("filmfestivalvipcomment/save", Festival::saveComment);
        route("filmfestivalvipcomment/delete", Festival::deleteComment);
    }

    static List<Row> pics(String vipId) {
        List<Row> l = db().where("vippic", "vip_id", vipId);
        l.sort(Comparator.comparingInt((Row p) -> p.i("sort")).thenComparingLong(p -> p.l("id")));
        return l;
    }

    /** The exhibition's first doc (its cover). */
    static Row cover(Row vip) {
        for (Row p : pics(vip.s("id"))) {
            Row d = Docs.doc(p.s("doc_id"));
            if (d != null) return d;
        }
        return null;
    }

    static final Comparator<Row> NEWEST = Comparator.comparingLong((Row v) -> v.l("open_time"))
            .thenComparingLong(v -> v.l("id")).reversed();

    static List<Row> vips(String ispayto) {
        List<Row> l = db().where("vip", v -> v.is("ispayto", ispayto));
        l.sort(NEWEST);
        return l;
    }

    /** film_festival_doc/list: paid exhibitions, newest first, one cover row each. ENV-A. */
    static Resp published(Req r) {
        List<Object> out = new ArrayList<>();
        for (Row v : vips("1")) {
            Row m = Account.member(v.s("member_id"));
            Row c = cover(v);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("vip_id", v.s("id"));
            o.put("member_id", v.s("member_id"));
            o.put("usersname", Account.name(m));
            o.put("headimg", Account.head(m));
            o.put("levelname", Account.level(m));
            o.put("titel", v.s("titel"));
            o.put("titelnote", v.s("titelnote"));
            o.put("doc_fdId", c == null ? "" : c.s("id"));
            o.put("filepath", c == null ? "" : c.s("filepath"));
            out.add(o);
        }
        return Resp.ok(BackendServer.envA(out, r));
    }

    /** film_festivalvip/list (memberid = viewer; ENV-A) and film_festivalvip_no/list (ENV-B): the exhibitors. */
    static Resp exhibitors(Req r, boolean loggedIn) {
        String viewer = r.s("memberid", "memberid.id");
        List<Object> out = new ArrayList<>();
        for (Row v : vips("1")) {
            Row m = Account.member(v.s("member_id"));
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", v.s("id"));
            o.put("member_fdId", v.s("member_id"));
            o.put("usersname", Account.name(m));
            o.put("headimg", Account.head(m));
            o.put("levelname", Account.level(m));
            o.put("titel", v.s("titel"));
            o.put("titelnote", v.s("titelnote"));
            o.put("open_time", v.s("open_time"));
            o.put("time_length", v.s("time_length"));
            o.put("isfriends", Social.isFriends(viewer, v.s("member_id")));
            out.add(o);
        }
        return Resp.ok(loggedIn ? BackendServer.envA(out, r) : BackendServer.envB(out, r));
    }

    /** film_festival/list: vip_id -> ENV-B of the exhibition's pictures in sort order. */
    static Resp pictures(Req r) {
        Row v = db().byId("vip", r.s("vip_id", "vipid", "vip_id.id"));
        if (v == null) return Resp.fail("500", "影展不存在");
        Row m = Account.member(v.s("member_id"));
        String vid = v.s("id");
        int good = db().count("vipgood", g -> g.is("vipid", vid));
        int pay = db().count("vippay", g -> g.is("vipid", vid));
        int com = db().count("vipcomment", g -> g.is("vipid", vid));
        v.set("views", v.i("views") + 1);
        List<Object> out = new ArrayList<>();
        for (Row p : pics(vid)) {
            Row d = Docs.doc(p.s("doc_id"));
            if (d == null) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", p.s("id"));
            o.put("vip_id", vid);
            o.put("doc_fdId", d.s("id"));
            o.put("member_id", v.s("member_id"));
            o.put("usersname", Account.name(m));
            o.put("headimg", Account.head(m));
            o.put("levelname", Account.level(m));
            o.put("titel", v.s("titel"));
            o.put("titelnote", v.s("titelnote"));
            o.put("doctitle", p.s("doctitle").isEmpty() ? d.s("doctitle") : p.s("doctitle"));
            o.put("filedescribe", p.s("doctitle").isEmpty() ? d.s("filedescribe") : p.s("doctitle"));
            o.put("filepath", d.s("filepath"));
            o.put("iwidht", d.s("iwidht"));
            o.put("iheight", d.s("iheight"));
            o.put("sort", p.s("sort"));
            o.put("ispublic", p.s("ispublic"));
            o.put("vip_goodcount", good);
            o.put("vip_paycount", pay);
            o.put("vip_commentscount", com);
            o.put("fileviewcount", v.s("views"));
            o.put("filekeepcount", Docs.keepCount(d.s("id")));
            out.add(o);
        }
        return Resp.ok(BackendServer.envBAll(out));
    }

    /** Reads ids={"member_id","content":[{"id","doctitle","ispublic","sort"}],"titel","titelnote"} and checks it. */
    private static Object[] readIds(Req r) {
        Map<String, Object> in;
        try {
            in = Json.obj(Json.parse(r.s("ids")));
        } catch (RuntimeException e) {
            return new Object[]{"影展数据格式错误"};
        }
        Row m = Account.member(Json.text(in.get("member_id")));
        if (m == null) return new Object[]{"请先登录"};
        List<Object> content = Json.arr(in.get("content"));
        if (content.size() < 6 || content.size() > 30) return new Object[]{"影展需要6到30张图片"};
        String titel = Json.text(in.get("titel")).trim();
        if (titel.isEmpty()) return new Object[]{"请填写影展标题"};
        List<Row> pics = new ArrayList<>();
        int n = 0;
        for (Object c : content) {
            Map<String, Object> p = Json.obj(c);
            Row d = Docs.doc(Json.text(p.get("id")));
            if (d == null || !d.is("memberid", m.s("id")) || d.is("isdelete", "1")) return new Object[]{"只能选择自己的作品"};
            n++;
            String sort = Json.text(p.get("sort"));
            pics.add(Store.row("doc_id", d.s("id"), "doctitle", Json.text(p.get("doctitle")),
                    "ispublic", p.get("ispublic") == null ? "1" : Json.text(p.get("ispublic")),
                    "sort", sort.isEmpty() ? String.valueOf(n) : sort));
        }
        return new Object[]{null, m, titel, Json.text(in.get("titelnote")), pics};
    }

    @SuppressWarnings("unchecked")
    private static void setPics(Row v, Object[] in) {
        v.set("titel", in[2]);
        v.set("titelnote", in[3]);
        db().removeIf("vippic", p -> p.is("vip_id", v.s("id")));
        for (Row p : (List<Row>) in[4]) {
            p.set("vip_id", v.s("id"));
            db().insert("vippic", p);
        }
    }

    /** film_festival/save: ids=<JSON>&ispayto=0 -> a new draft; result = its vip id. */
    static Resp save(Req r) {
        Object[] in = readIds(r);
        if (in[0] != null) return Resp.fail("500", (String) in[0]);
        Row m = (Row) in[1];
        Row v = db().insert("vip", Store.row("member_id", m.s("id"), "ispayto", "0", "open_time", Store.now(),
                "addtime", Store.now()));
        setPics(v, in);
        return Resp.ok(v.s("id"));
    }

    /** film_festival/update: ids=<JSON>&vipid=X -> the exhibition's title and pictures replaced. */
    static Resp update(Req r) {
        Row v = db().byId("vip", r.s("vipid", "vip_id"));
        if (v == null) return Resp.fail("500", "影展不存在");
        Object[] in = readIds(r);
        if (in[0] != null) return Resp.fail("500", (String) in[0]);
        if (!v.is("member_id", ((Row) in[1]).s("id"))) return Resp.fail("500", "不是你的影展");
        setPics(v, in);
        return Resp.ok();
    }

    /** film_festivalvipopentime/list: ENV-B [{"pay_money"}], the exhibition fee. */
    static Resp price(Req r) {
        List<Object> out = new ArrayList<>();
        for (Row p : db().t("price")) out.add(Site.pick(p, "id", "pay_money", "time_length"));
        return Resp.ok(BackendServer.envBAll(out));
    }

    /** film_festival_doc_my/list (ispayto 1) and film_festival_doc_mycaogao/list (drafts): memberid -> ENV-A, one cover row each. */
    static Resp mine(Req r, String ispayto) {
        String me = r.s("memberid", "memberid.id");
        List<Object> out = new ArrayList<>();
        for (Row v : vips(ispayto)) {
            if (!v.is("member_id", me)) continue;
            Row m = Account.member(me);
            Row c = cover(v);
            List<Row> ps = pics(v.s("id"));
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("vip_id", v.s("id"));
            o.put("id", ps.isEmpty() ? "" : ps.get(0).s("id"));
            o.put("member_id", me);
            o.put("usersname", Account.name(m));
            o.put("titel", v.s("titel"));
            o.put("titelnote", v.s("titelnote"));
            o.put("doc_fdId", c == null ? "" : c.s("id"));
            o.put("filepath", c == null ? "" : c.s("filepath"));
            o.put("iwidht", c == null ? "0" : c.s("iwidht"));
            o.put("iheight", c == null ? "0" : c.s("iheight"));
            o.put("sort", ps.isEmpty() ? "1" : ps.get(0).s("sort"));
            o.put("ispayto", v.s("ispayto"));
            out.add(o);
        }
        return Resp.ok(BackendServer.envA(out, r));
    }

    /** film_festivalvip/delete: ids = a draft's vip id. */
    static Resp delete(Req r) {
        int n = 0;
        for (String id : Social.ids(r.s("ids"))) {
            Row v = db().byId("vip", id);
            if (v == null || !v.is("ispayto", "0")) continue;
            db().remove("vip", v);
            db().removeIf("vippic", p -> p.is("vip_id", id));
            n++;
        }
        return n == 0 ? Resp.fail("500", "草稿不存在") : Resp.ok();
    }

    /** filmfestivalvipgood/save: vipid + memberid.id (a member id, or the device id when logged out); once each. */
    static Resp praise(Req r) {
        Row v = db().byId("vip", r.s("vipid", "vipid.id"));
        if (v == null) return Resp.fail("500", "影展不存在");
        String who = r.s("memberid.id", "memberid");
        if (who.isEmpty()) return Resp.fail("500", "缺少用户");
        boolean member = Account.member(who) != null;
        for (Row g : db().where("vipgood", "vipid", v.s("id"))) {
            if (member ? g.is("memberid", who) : g.is("deviceid", who)) return Resp.fail("500", "已经点过赞了");
        }
        db().insert("vipgood", Store.row("vipid", v.s("id"), "memberid", member ? who : "", "deviceid", member ? "" : who,
                "todaytime", Store.now()));
        Messages.notice(v.s("member_id"), member ? who : "", "8", v.s("id"), v.s("titel"));
        return Resp.ok();
    }

    /** filmfestivalvipgood/list: vipid (+ memberid_id viewer) -> ENV-A of who praised. */
    static Resp praises(Req r) {
        Row v = db().byId("vip", r.s("vipid", "vipid.id"));
        if (v == null) return Resp.fail("500", "影展不存在");
        String viewer = r.s("memberid_id", "my_memberid_id");
        Row c = cover(v);
        List<Row> l = db().where("vipgood", "vipid", v.s("id"));
        l.sort(Comparator.comparingLong((Row g) -> g.l("todaytime")).reversed());
        List<Object> out = new ArrayList<>();
        for (Row g : l) {
            Map<String, Object> o = Social.praiseRow(g, viewer, "vipid", v.s("id"), v.s("titel"), c == null ? "" : c.s("filepath"));
            o.put("docid", v.s("id"));
            out.add(o);
        }
        return Resp.ok(BackendServer.envA(out, r));
    }

    /** filmfestivalvippay/save: vipid.id, memberid.id, payamount. */
    static Resp reward(Req r) {
        Row v = db().byId("vip", r.s("vipid.id", "vipid"));
        Row payer = Account.member(r.s("memberid.id", "memberid"));
        if (v == null) return Resp.fail("500", "影展不存在");
        if (payer == null) return Resp.fail("500", "请先登录");
        Row owner = Account.member(v.s("member_id"));
        if (owner == null) return Resp.fail("500", "作者不存在");
        if (owner == payer) return Resp.fail("500", "不能打赏自己的影展");
        double amt = Wallet.amount(r.s("payamount"));
        String err = Wallet.transfer(payer, owner, amt);
        if (err != null) return Resp.fail("500", err);
        db().insert("vippay", Store.row("vipid", v.s("id"), "memberid", payer.s("id"), "payamount", Store.money(amt),
                "addtime", Store.now()));
        Messages.notice(owner.s("id"), payer.s("id"), "9", v.s("id"), v.s("titel"));
        return Resp.ok();
    }

    /** filmfestivalvippay/listuser: vipid (+ my_memberid_id / memberid_id viewer) -> ENV-A of who rewarded. */
    static Resp rewards(Req r) {
        Row v = db().byId("vip", r.s("vipid", "vipid.id"));
        if (v == null) return Resp.fail("500", "影展不存在");
        String viewer = r.s("my_memberid_id", "memberid_id");
        Row owner = Account.member(v.s("member_id"));
        List<Row> l = db().where("vippay", "vipid", v.s("id"));
        l.sort(Comparator.comparingLong((Row p) -> p.l("addtime")).reversed());
        List<Object> out = new ArrayList<>();
        for (Row p : l) {
            Map<String, Object> o = Wallet.rewarder(p, viewer);
            o.put("vip_member_id", v.s("member_id"));
            o.put("vip_member_name", Account.name(owner));
            o.put("vip_member_headimg", Account.head(owner));
            o.put("vipid", v.s("id"));
            o.put("viptitle", v.s("titel"));
            out.add(o);
        }
        return Resp.ok(BackendServer.envA(out, r));
    }

    // ------------------------------------------------------------------ comments (replies are rows with a commentid)

    /** filmfestivalvipcomment/list: vipid.id -> ENV-A of comments (newest first) with their replies. */
    static Resp comments(Req r) {
        String vid = r.s("vipid.id", "vipid");
        List<Row> l = db().where("vipcomment", c -> c.is("vipid", vid) && c.s("commentid").isEmpty());
        l.sort(Comparator.comparingLong((Row c) -> c.l("comment_time")).reversed());
        List<Object> out = new ArrayList<>();
        for (Row c : l) {
            Row m = Account.member(c.s("memberid"));
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", c.s("id"));
            o.put("memberid", c.s("memberid"));
            o.put("usersname", Account.name(m));
            o.put("headimg", Account.head(m));
            o.put("levelname", Account.level(m));
            o.put("comments", c.s("comments"));
            o.put("comment_time", c.s("comment_time"));
            o.put("fd_c_usersname", "");
            List<Row> rs = db().where("vipcomment", x -> x.is("commentid", c.s("id")));
            rs.sort(Comparator.comparingLong(x -> x.l("comment_time")));
            List<Object> replies = new ArrayList<>();
            for (Row x : rs) replies.add(Social.reply(x, "comments", "comment_time"));
            o.put("listdoc", replies);
            out.add(o);
        }
        return Resp.ok(BackendServer.envA(out, r));
    }

    /** filmfestivalvipcomment/save: vipid, comments, member_id (+ fd_doccomment_id, fd_c_member_id for a reply). */
    static Resp saveComment(Req r) {
        Row v = db().byId("vip", r.form("vipid"));
        Row m = Account.member(r.form("member_id"));
        String text = r.form("comments");
        if (v == null) return Resp.fail("500", "影展不存在");
        if (m == null) return Resp.fail("500", "请先登录");
        if (text.isEmpty()) return Resp.fail("500", "评论内容不能为空");
        String parent = r.form("fd_doccomment_id");
        String to = r.form("fd_c_member_id");
        if (!parent.isEmpty()) {
            Row c = db().byId("vipcomment", parent);
            if (c == null || !c.is("vipid", v.s("id"))) return Resp.fail("500", "评论不存在");
            if (!c.s("commentid").isEmpty()) parent = c.s("commentid");
            if (to.isEmpty()) to = c.s("memberid");
        }
        Row x = db().insert("vipcomment", Store.row("vipid", v.s("id"), "memberid", m.s("id"), "comments", text,
                "comment_time", Store.now(), "commentid", parent, "tomemberid", parent.isEmpty() ? "" : to));
        Messages.notice(parent.isEmpty() ? v.s("member_id") : to, m.s("id"), "7", v.s("id"), v.s("titel"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", x.s("id"));
        o.put("memberid", m.s("id"));
        o.put("usersname", Account.name(m));
        o.put("headimg", Account.head(m));
        o.put("comments", text);
        o.put("comment_time", x.s("comment_time"));
        o.put("fd_c_usersname", Account.name(Account.member(x.s("tomemberid"))));
        List<Object> l = new ArrayList<>();
        l.add(o);
        return Resp.ok(l);
    }

    /** filmfestivalvipcomment/delete: ids = a comment (its replies go too) or a reply. */
    static Resp deleteComment(Req r) {
        int n = 0;
        for (String id : Social.ids(r.s("ids"))) {
            Row c = db().byId("vipcomment", id);
            if (c == null) continue;
            db().remove("vipcomment", c);
            db().removeIf("vipcomment", x -> x.is("commentid", id));
            n++;
        }
        return n == 0 ? Resp.fail("500", "评论不存在") : Resp.ok();
    }
}
