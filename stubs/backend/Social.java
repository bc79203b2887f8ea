// Stand-in for the app's backend, for this project only (not the real backend): comments, praise, collect,
// reports and follows on docs. menberdoccomment/*, t_comment_fid/delete_fid, docgood/*, dockeep/*, tipoff/save,
// filmfestivalviptipoff/save, friendscircle/*. Writes leave a notice for the person concerned (vieInfo/list).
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

final class Social {

    private Social() {
    }

    static Store db() {
        return BackendServer.store;
    }

    static void register() {
        route("menberdoccomment/list", Social::comments);
        route("menberdoccomment/save", Social::saveComment);
        route("menberdoccomment/delete", Social::deleteComment);
        route("t_comment_fid/delete_fid", Social::deleteReply);
        route("docgood/save", Social::praise);
        route("docgood/list", Social::praises);
        route("dockeep/save", Social::keep);
        route("dockeep/list", Social::keeps);
        route("tipoff/save", r -> report(r, false));
        route("filmfestivalviptipoff/save", r -> report(r, true));
        route("friendscircle/save", Social::follow);
        route("friendscircle/list", Social::follows);
    }

    // ------------------------------------------------------------------ follow relation

    static boolean follows(String a, String b) {
        if (a.isEmpty() || b.isEmpty()) return false;
        for (Row f : db().t("follow")) if (f.is("memberid", a) && f.is("circlememberid", b)) return true;
        return false;
    }

    /** "yes" when the viewer follows p. */
    static String isFriendTo(String viewer, String p) {
        return follows(viewer, p) ? "yes" : "no";
    }

    /** "1" the viewer follows p and p follows back, "0" the viewer follows p only, "2" the viewer does not follow p. */
    static String isFriends(String viewer, String p) {
        if (!follows(viewer, p)) return "2";
        return follows(p, viewer) ? "1" : "0";
    }

    static List<String> ids(String v) {
        List<String> l = new ArrayList<>();
        for (String s : v.split("[,\\s]+")) if (!s.trim().isEmpty()) l.add(s.trim());
        return l;
    }

    // ------------------------------------------------------------------ comments

    static Map<String, Object> reply(Row x) {
        return reply(x, "fd_comment", "fd_comment_time");
    }

    /** A reply row in the shape the app reads; doc and exhibition replies keep their text and time under other keys. */
    static Map<String, Object> reply(Row x, String textKey, String timeKey) {
        Row m = Account.member(x.s("memberid"));
        Row to = Account.member(x.s("tomemberid"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", x.s("id"));
        o.put("fid_member_id", x.s("memberid"));
        o.put("fid_usersname", Account.name(m));
        o.put("fid_headimg", Account.head(m));
        o.put("fd_comment", x.s(textKey));
        o.put("fd_comment_time", x.s(timeKey));
        o.put("fd_c_member_id", x.s("tomemberid"));
        o.put("fd_c_usersname", Account.name(to));
        o.put("fd_doccomment_id", x.s("commentid"));
        return o;
    }

    static Map<String, Object> comment(Row c, String replyTable) {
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
        List<Object> replies = new ArrayList<>();
        List<Row> rs = db().where(replyTable, "commentid", c.s("id"));
        rs.sort(Comparator.comparingLong(x -> x.l("fd_comment_time")));
        for (Row x : rs) replies.add(reply(x));
        o.put("listdoc", replies);
        return o;
    }

    /** menberdoccomment/list: docid.id -> ENV-A of comments (newest first) with their replies. */
    static Resp comments(Req r) {
        String docid = r.s("docid.id", "docid");
        List<Row> l = db().where("comment", "docid", docid);
        l.sort(Comparator.comparingLong((Row c) -> c.l("comment_time")).reversed());
        List<Object> out = new ArrayList<>();
        for (Row c : l) out.add(comment(c, "reply"));
        return Resp.ok(BackendServer.envA(out, r));
    }

    /** menberdoccomment/save: a comment (docid, comments, member_id) or a reply (+ fd_doccomment_id, fd_c_member_id). */
    static Resp saveComment(Req r) {
        Row d = Docs.doc(r.s("docid", "docid.id"));
        Row m = Account.member(r.s("member_id", "member_id.id", "memberid"));
        String text = r.form("comments");
        if (d == null) return Resp.fail("500", "作品不存在");
        if (m == null) return Resp.fail("500", "请先登录");
        if (text.isEmpty()) return Resp.fail("500", "评论内容不能为空");
        String parent = r.s("fd_doccomment_id");
        long now = Store.now();
        if (!parent.isEmpty()) {
            Row c = db().byId("comment", parent);
            if (c == null) return Resp.fail("500", "评论不存在");
            String to = r.s("fd_c_member_id");
            if (to.isEmpty()) to = c.s("memberid");
            Row x = db().insert("reply", Store.row("commentid", parent, "docid", d.s("id"), "memberid", m.s("id"),
                    "tomemberid", to, "fd_comment", text, "fd_comment_time", now));
            Messages.notice(to, m.s("id"), "6", d.s("id"), d.s("doctitle"));
            List<Object> l = new ArrayList<>();
            l.add(reply(x));
            return Resp.ok(l);
        }
        Row c = db().insert("comment", Store.row("docid", d.s("id"), "memberid", m.s("id"), "comments", text,
                "comment_time", now));
        Messages.notice(d.s("memberid"), m.s("id"), "5", d.s("id"), d.s("doctitle"));
        Row x = Store.row("id", c.s("id"), "memberid", m.s("id"), "tomemberid", "", "fd_comment", text,
                "fd_comment_time", now, "commentid", "");
        List<Object> l = new ArrayList<>();
        l.add(reply(x));
        return Resp.ok(l);
    }

    /** menberdoccomment/delete: ids = comment id(s); their replies go too. */
    static Resp deleteComment(Req r) {
        int n = 0;
        for (String id : ids(r.s("ids"))) {
            Row c = db().byId("comment", id);
            if (c == null) continue;
            db().remove("comment", c);
            db().removeIf("reply", x -> x.is("commentid", id));
            n++;
        }
        return n == 0 ? Resp.fail("500", "评论不存在") : Resp.ok();
    }

    /** t_comment_fid/delete_fid: ids = reply id(s). */
    static Resp deleteReply(Req r) {
        int n = 0;
        for (String id : ids(r.s("ids"))) {
            Row x = db().byId("reply", id);
            if (x != null && db().remove("reply", x)) n++;
        }
        return n == 0 ? Resp.fail("500", "回复不存在") : Resp.ok();
    }

    // ------------------------------------------------------------------ praise

    /** docgood/save: docid.id + memberid.id (or deviceid when logged out); once per member or device. */
    static Resp praise(Req r) {
        Row d = Docs.doc(r.s("docid.id", "docid"));
        if (d == null) return Resp.fail("500", "作品不存在");
        String mid = r.s("memberid.id", "memberid");
        String dev = r.s("deviceid");
        if (!mid.isEmpty() && Account.member(mid) == null) return Resp.fail("500", "用户不存在");
        if (mid.isEmpty() && dev.isEmpty()) return Resp.fail("500", "缺少用户");
        for (Row p : db().where("praise", "docid", d.s("id"))) {
            if (!mid.isEmpty() ? p.is("memberid", mid) : p.is("deviceid", dev)) return Resp.fail("500", "已经点过赞了");
        }
        db().insert("praise", Store.row("docid", d.s("id"), "memberid", mid, "deviceid", mid.isEmpty() ? dev : "",
                "todaytime", Store.now()));
        Messages.notice(d.s("memberid"), mid, "4", d.s("id"), d.s("doctitle"));
        return Resp.ok();
    }

    /** A praise row (also used for exhibitions). */
    static Map<String, Object> praiseRow(Row p, String viewer, String targetKey, String target, String title, String path) {
        Row m = Account.member(p.s("memberid"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", p.s("id"));
        o.put("memberid", p.s("memberid"));
        o.put("usersname", m == null ? "游客" : Account.name(m));
        o.put("headimg", Account.head(m));
        o.put("Levelname", Account.level(m));
        o.put("levelname", Account.level(m));
        o.put(targetKey, target);
        o.put("doctitle", title);
        o.put("filepath", path);
        o.put("todaytime", p.s("todaytime"));
        o.put("goodcound", "1");
        o.put("isfriends", isFriends(viewer, p.s("memberid")));
        o.put("isfriendto", isFriendTo(viewer, p.s("memberid")));
        return o;
    }

    /** docgood/list: docid.id (+ memberid_id viewer) -> ENV-A of who praised, newest first. */
    static Resp praises(Req r) {
        Row d = Docs.doc(r.s("docid.id", "docid"));
        if (d == null) return Resp.fail("500", "作品不存在");
        String viewer = r.s("memberid_id", "memberid.id");
        List<Row> l = db().where("praise", "docid", d.s("id"));
        l.sort(Comparator.comparingLong((Row p) -> p.l("todaytime")).reversed());
        List<Object> out = new ArrayList<>();
        for (Row p : l) out.add(praiseRow(p, viewer, "docid", d.s("id"), d.s("doctitle"), d.s("filepath")));
        return Resp.ok(BackendServer.envA(out, r));
    }

    // ------------------------------------------------------------------ collect

    /** dockeep/save: toggle. code 201 = now collected, 200 = collection removed. */
    static Resp keep(Req r) {
        Row d = Docs.doc(r.s("docid.id", "docid"));
        Row m = Account.member(r.s("memberid.id", "memberid"));
        if (d == null) return Resp.fail("500", "作品不存在");
        if (m == null) return Resp.fail("500", "请先登录");
        for (Row k : db().where("keep", "docid", d.s("id"))) {
            if (k.is("memberid", m.s("id"))) {
                db().remove("keep", k);
                return Resp.code("200", "已取消收藏");
            }
        }
        db().insert("keep", Store.row("docid", d.s("id"), "memberid", m.s("id"), "addtime", Store.now()));
        Messages.notice(d.s("memberid"), m.s("id"), "2", d.s("id"), d.s("doctitle"));
        return Resp.code("201", "收藏成功");
    }

    /** dockeep/list: memberid.id -> ENV-B of the docs I collected (DOC-FLAT + docid, docid_membername). */
    static Resp keeps(Req r) {
        String me = r.s("memberid.id", "memberid", "memid");
        List<Row> l = db().where("keep", "memberid", me);
        l.sort(Comparator.comparingLong((Row k) -> k.l("addtime")).reversed());
        List<Object> out = new ArrayList<>();
        for (Row k : l) {
            Row d = Docs.doc(k.s("docid"));
            if (d == null || d.is("isdelete", "1") || (!Docs.isPublic(d) && !d.is("memberid", me))) continue;
            Map<String, Object> o = Docs.flat(d);
            o.put("docid", d.s("id"));
            o.put("docid_membername", o.get("usersname"));
            o.put("keepid", k.s("id"));
            out.add(o);
        }
        return Resp.ok(BackendServer.envB(out, r));
    }

    // ------------------------------------------------------------------ reports

    /** tipoff/save (doc_id.id) and filmfestivalviptipoff/save (vipid.id): member_id.id + cause. */
    static Resp report(Req r, boolean festival) {
        String mid = r.s("member_id.id", "member_id", "memberid.id");
        String target = festival ? r.s("vipid.id", "vipid") : r.s("doc_id.id", "doc_id", "docid");
        String cause = r.form("cause");
        if (Account.member(mid) == null) return Resp.fail("500", "请先登录");
        if (festival ? db().byId("vip", target) == null : Docs.doc(target) == null) return Resp.fail("500", "举报对象不存在");
        if (cause.isEmpty()) return Resp.fail("500", "请填写举报原因");
        db().insert("report", Store.row("memberid", mid, festival ? "vipid" : "docid", target, "cause", cause,
                "addtime", Store.now()));
        BackendServer.log("report by member " + mid + " on " + (festival ? "exhibition " : "doc ") + target + ": " + cause);
        return Resp.ok();
    }

    // ------------------------------------------------------------------ follow

    /** friendscircle/save: follow toggle, memberid.id follows circlememberid.id. */
    static Resp follow(Req r) {
        String me = r.s("memberid.id", "memberid");
        String other = r.s("circlememberid.id", "circlememberid");
        if (Account.member(me) == null) return Resp.fail("500", "请先登录");
        if (Account.member(other) == null) return Resp.fail("500", "用户不存在");
        if (me.equals(other)) return Resp.fail("500", "不能关注自己");
        for (Row f : db().t("follow")) {
            if (f.is("memberid", me) && f.is("circlememberid", other)) {
                db().remove("follow", f);
                return Resp.code("200", "已取消关注");
            }
        }
        db().insert("follow", Store.row("memberid", me, "circlememberid", other, "addtime", Store.now()));
        Messages.notice(other, me, "1", "", "");
        return Resp.code("200", "关注成功");
    }

    static Map<String, Object> followRow(Row f) {
        Row a = Account.member(f.s("memberid"));
        Row b = Account.member(f.s("circlememberid"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", f.s("id"));
        o.put("addtime", f.s("addtime"));
        o.put("memberid", f.s("memberid"));
        o.put("usersname", Account.name(a));
        o.put("headimg", Account.head(a));
        o.put("introduction", a == null ? "" : a.s("introduction"));
        o.put("levelid", Account.level(a));
        o.put("levelname", Account.level(a));
        o.put("circlememberid", f.s("circlememberid"));
        o.put("circleusersname", Account.name(b));
        o.put("circleheadimg", Account.head(b));
        o.put("circleintroduction", b == null ? "" : b.s("introduction"));
        o.put("circlelevelid", Account.level(b));
        o.put("circlelevelname", Account.level(b));
        return o;
    }

    /**
     * friendscircle/list: follow rows (memberid follows circlememberid), newest first. ENV-A.
     * circlememberid.id + memberid.id: does this follow exist; circlememberid.id alone: X's fans;
     * memberid.id alone: whom X follows. Relation keys are relative to X, the prefixed ones to the viewer.
     * No fans at all gives an empty result ([]), every other empty answer just the page info.
     */
    static Resp follows(Req r) {
        String follower = r.s("memberid.id");
        String followee = r.s("circlememberid.id");
        List<Row> l = db().where("follow", f -> (follower.isEmpty() || f.is("memberid", follower))
                && (followee.isEmpty() || f.is("circlememberid", followee)));
        l.sort(Comparator.comparingLong((Row f) -> f.l("addtime")).reversed());
        List<Object> out = new ArrayList<>();
        for (Row f : l) {
            Map<String, Object> o = followRow(f);
            if (!follower.isEmpty() && !followee.isEmpty()) {
                o.put("isfriends", isFriends(follower, followee));
                o.put("isfriendto", "yes");
            } else if (!followee.isEmpty()) { // fans of followee; the person is f.memberid
                String p = f.s("memberid");
                String viewer = r.has("memberid_id") ? r.s("memberid_id") : followee;
                o.put("isfriends", isFriends(followee, p));
                o.put("isfriendto", isFriendTo(followee, p));
                o.put("bf_isfriends", isFriends(viewer, p));
                o.put("f_isfriendto", isFriendTo(viewer, p));
            } else { // whom follower follows; the person is f.circlememberid
                String p = f.s("circlememberid");
                String viewer = r.has("mycirclememberid_id") ? r.s("mycirclememberid_id") : follower;
                o.put("isfriends", isFriends(follower, p));
                o.put("isfriendto", isFriendTo(follower, p));
                o.put("gz_isfriends", isFriends(viewer, p));
                o.put("gz_isfriendto", isFriendTo(viewer, p));
            }
            out.add(o);
        }
        // no fans yet: an empty result (the fans list then says it has no data)
        if (out.isEmpty() && follower.isEmpty() && !followee.isEmpty()) return Resp.ok(out);
        return Resp.ok(BackendServer.envA(out, r));
    }
}
