// Stand-in for the app's backend, for this project only (not the real backend): contests.
// contest/list, selectMacth/ByType, contest_theme/list, contest/selectGid, doccontest/list, contestaward/list,
// tb_groupdocgood/listgroupcontest and tb_groupdocgood/list (expert recommendations, seeded only).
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

final class Contests {

    private Contests() {
    }

    static Store db() {
        return BackendServer.store;
    }

    static void register() {
        route("contest/list", Contests::list);
        route("selectMacth/ByType", Contests::list);
        route("contest_theme/list", Contests::themes);
        route("contest/selectGid", Contests::selectGid);
        route("doccontest/list", Contests::entries);
        route("contestaward/list", Contests::awards);
        route("tb_groupdocgood/listgroupcontest", Contests::expertContests);
        route("tb_groupdocgood/list", Contests::expertDocs);
    }

    private static final String[] CONTEST = {"id", "contestname", "contestinfo", "conteststarttime", "contestendtime",
            "conteststatus", "contesttypeid", "contestthemeid", "ispublichome", "isrelease", "isaudit",
            "contestawardinfo", "contestminimg", "contestmaximg", "isdouble", "goodscore", "expertsgoodscore", "name"};

    static Map<String, Object> contest(Row c) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : CONTEST) o.put(k, c.s(k));
        return o;
    }

    /** Enters a doc in a contest (one entry per doc and contest). */
    static Row enter(Row doc, String contestId, String themeId) {
        doc.set("isparticipating", "1");
        for (Row e : db().t("entry")) {
            if (e.is("doc_id", doc.s("id")) && e.is("contest_id", contestId)) {
                if (!themeId.isEmpty()) e.set("contesttheme_id", themeId);
                return e;
            }
        }
        return db().insert("entry", Store.row("contest_id", contestId, "doc_id", doc.s("id"), "contesttheme_id", themeId,
                "edit_time", Store.now()));
    }

    /** contest/list and selectMacth/ByType: contests by conteststatus, newest first. ENV-B. */
    static Resp list(Req r) {
        String st = r.s("conteststatus");
        List<Row> l = db().where("contest", c -> (st.isEmpty() || c.is("conteststatus", st)) && !c.is("isrelease", "0"));
        l.sort(Comparator.comparingLong((Row c) -> c.l("conteststarttime")).reversed());
        List<Object> out = new ArrayList<>();
        for (Row c : l) out.add(contest(c));
        return Resp.ok(BackendServer.envB(out, r.has("pageSize") ? r.pageSize() : Math.max(1, out.size()), r.page()));
    }

    /** contest_theme/list: contest_id.id -> [{"contesttheme_id","themename","themenametype"}]. ENV-B. */
    static Resp themes(Req r) {
        String cid = r.s("contest_id.id", "contest_id", "contestid");
        List<Object> out = new ArrayList<>();
        for (Row t : db().where("theme", "contest_id", cid)) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("contesttheme_id", t.s("id"));
            o.put("contest_id", t.s("contest_id"));
            o.put("themename", t.s("themename"));
            o.put("themenametype", t.s("themenametype"));
            out.add(o);
        }
        return Resp.ok(BackendServer.envBAll(out));
    }

    static List<Row> entryDocs(String cid) {
        List<Row> l = new ArrayList<>();
        for (Row e : db().where("entry", "contest_id", cid)) {
            Row d = Docs.doc(e.s("doc_id"));
            if (d != null && d.is("isdelete", "0") && !l.contains(d)) l.add(d);
        }
        return l;
    }

    /** contest/selectGid: conid + num (1 newest, 2 expert-recommended, 3 most popular). ENV-A of DOC-FLAT. */
    static Resp selectGid(Req r) {
        String cid = r.s("conid", "contest_id", "contest_id.id");
        String num = r.s("num");
        List<Row> l = entryDocs(cid);
        if (num.equals("2")) {
            l.removeIf(d -> db().count("recommend", x -> x.is("contest_id", cid) && x.is("doc_id", d.s("id"))) == 0);
            l.sort(Comparator.comparingInt((Row d) -> -db().count("recommend",
                    x -> x.is("contest_id", cid) && x.is("doc_id", d.s("id")))).thenComparing(Docs.NEWEST));
        } else if (num.equals("3")) {
            l.sort(Comparator.comparingInt((Row d) -> -(Docs.goodCount(d.s("id")) * 10 + d.i("fileviewcount")))
                    .thenComparing(Docs.NEWEST));
        } else {
            l.sort(Docs.NEWEST);
        }
        return Resp.ok(BackendServer.envA(Docs.flats(l), r));
    }

    /** An ENTRY row: the entry, its contest and theme, the doc and its author, the viewer's follow state. */
    static Map<String, Object> entry(Row e, String viewer) {
        Map<String, Object> o = new LinkedHashMap<>();
        Row c = db().byId("contest", e.s("contest_id"));
        Row t = db().byId("theme", e.s("contesttheme_id"));
        Row d = Docs.doc(e.s("doc_id"));
        o.put("id", e.s("id"));
        o.put("doc_fdId", e.s("doc_id"));
        o.put("contest_fdId", e.s("contest_id"));
        o.put("contest_name", c == null ? "" : c.s("contestname"));
        o.put("contesttypeid", c == null ? "" : c.s("contesttypeid"));
        o.put("contesttheme_id", e.s("contesttheme_id"));
        o.put("themename", t == null ? "" : t.s("themename"));
        o.put("award_fdId", e.s("award_id"));
        o.put("award_name", e.s("award_name"));
        o.put("is_shortlisted", e.s("is_shortlisted"));
        o.put("is_get_award", e.s("is_get_award"));
        o.put("audit_status", e.s("audit_status"));
        o.put("edit_time", e.s("edit_time"));
        o.put("edit_user", e.s("edit_user"));
        o.put("label", e.s("label"));
        Map<String, Object> f = d == null ? new LinkedHashMap<>() : Docs.flat(d);
        for (String k : new String[]{"doctitle", "filedescribe", "filepath", "iwidht", "iheight", "filegoodcount",
                "filecommentscount", "filepaycount", "fileviewcount", "filekeepcount", "memberid", "usersname", "headimg"}) {
            Object v = f.get(k);
            o.put(k, v == null ? (k.startsWith("file") || k.startsWith("i") ? "0" : "") : v);
        }
        o.put("levelname", f.get("levelname") == null ? "1" : f.get("levelname"));
        String follow = !viewer.isEmpty() && d != null && Social.follows(viewer, d.s("memberid")) ? "yes" : "no";
        o.put("rw_isfriendto", follow);
        o.put("isfriendto", follow);
        return o;
    }

    /** doccontest/list: entries by doc_id.id or contest_id.id with is_shortlisted / is_get_award; awarded first. ENV-B. */
    static Resp entries(Req r) {
        String doc = r.s("doc_id.id", "doc_id", "docid");
        String cid = r.s("contest_id.id", "contest_id");
        String sl = r.s("is_shortlisted");
        String aw = r.s("is_get_award");
        String viewer = r.s("memberid.id", "memberid_id", "memberid");
        List<Row> l = db().where("entry", e -> (doc.isEmpty() || e.is("doc_id", doc)) && (cid.isEmpty() || e.is("contest_id", cid))
                && (sl.isEmpty() || e.is("is_shortlisted", sl)) && (aw.isEmpty() || e.is("is_get_award", aw))
                && Docs.doc(e.s("doc_id")) != null && Docs.doc(e.s("doc_id")).is("isdelete", "0"));
        l.sort(Comparator.comparingInt((Row e) -> -e.i("is_get_award")).thenComparingInt(e -> -e.i("is_shortlisted"))
                .thenComparingLong(e -> -e.l("id")));
        List<Object> out = new ArrayList<>();
        for (Row e : l) out.add(entry(e, viewer));
        return Resp.ok(BackendServer.envB(out, r.has("pageSize") ? r.pageSize() : Math.max(1, out.size()), r.page()));
    }

    /** contestaward/list (no live caller): the contest's awards. ENV-B of {"awardname","contestawardinfo"}. */
    static Resp awards(Req r) {
        Row c = db().byId("contest", r.s("contestid.id", "contest_id.id", "contestid"));
        List<Object> out = new ArrayList<>();
        if (c != null) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("awardname", c.s("contestname"));
            o.put("contestawardinfo", c.s("contestawardinfo"));
            out.add(o);
        }
        return Resp.ok(BackendServer.envBAll(out));
    }

    /** tb_groupdocgood/listgroupcontest: contests in which this expert recommended entries. ENV-B. */
    static Resp expertContests(Req r) {
        String me = r.s("memberid", "memberid.id", "member_id");
        List<Object> out = new ArrayList<>();
        List<Row> contests = new ArrayList<>(db().t("contest"));
        contests.sort(Comparator.comparingLong((Row c) -> c.l("conteststarttime")).reversed());
        for (Row c : contests) {
            int n = db().count("recommend", x -> x.is("memberid", me) && x.is("contest_id", c.s("id")));
            if (n == 0) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("contestName", c.s("contestname"));
            o.put("contestStartTime", c.s("conteststarttime"));
            o.put("contestStatus", c.s("conteststatus"));
            o.put("contest_id", c.s("id"));
            o.put("doccount", n);
            out.add(o);
        }
        return Resp.ok(BackendServer.envB(out, r));
    }

    /** tb_groupdocgood/list: the entries this expert recommended in one contest. ENV-B. */
    static Resp expertDocs(Req r) {
        String me = r.s("member_id", "memberid", "member_id.id");
        String cid = r.s("contest_id", "contest_id.id");
        List<Object> out = new ArrayList<>();
        for (Row x : db().t("recommend")) {
            if (!x.is("memberid", me) || (!cid.isEmpty() && !x.is("contest_id", cid))) continue;
            Row d = Docs.doc(x.s("doc_id"));
            if (d == null) continue;
            Row e = null;
            for (Row en : db().where("entry", "doc_id", d.s("id"))) if (en.is("contest_id", x.s("contest_id"))) e = en;
            Row t = e == null ? null : db().byId("theme", e.s("contesttheme_id"));
            Row author = Account.member(d.s("memberid"));
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", x.s("id"));
            o.put("doc_fdId", d.s("id"));
            o.put("themename", t == null ? "" : t.s("themename"));
            o.put("contesttheme_id", t == null ? "" : t.s("id"));
            o.put("member_fdId", d.s("memberid"));
            o.put("member_usersname", Account.name(author));
            o.put("doc_filepath", d.s("filepath"));
            o.put("doc_doctitle", d.s("doctitle"));
            o.put("doc_ispublic", d.s("ispublic"));
            o.put("doc_filegoodcount", Docs.goodCount(d.s("id")));
            o.put("doc_filecommentscount", Docs.commentCount(d.s("id")));
            out.add(o);
        }
        return Resp.ok(BackendServer.envB(out, r));
    }
}
