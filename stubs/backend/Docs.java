// Stand-in for the app's backend, for this project only (not the real backend): docs (pictures and videos).
// Public lists and detail (doc/list, listpublicno, listshou, selectTypeId, selectContestdoc, selectfrienddoc),
// search (viesearchDoc/list, searchrecords/save, t_topsearchterm/list), view counter, upload metadata
// (doc/savedoc), doc/update and doc/delete. Also the DOC-FLAT / DOC-NESTED row shapes used by the other groups.
package backend;

import backend.BackendServer.Req;
import backend.BackendServer.Resp;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import static backend.BackendServer.route;

final class Docs {

    private Docs() {
    }

    static Store db() {
        return BackendServer.store;
    }

    static void register() {
        route("doc/list", Docs::list);
        route("doc/listpublicno", Docs::listPublicNo);
        route("doc/listshou", Docs::listShou);
        route("doc/selectTypeId", Docs::selectTypeId);
        route("doc/selectContestdoc", Docs::selectContestDoc);
        route("doc/selectfrienddoc", Docs::selectFriendDoc);
        route("viesearchDoc/list", Docs::search);
        route("tb_doc/updatecount", Docs::updateCount);
        route("doc/savedoc", Docs::saveDoc);
        route("doc/update", Docs::update);
        route("doc/delete", Docs::delete);
        route("searchrecords/save", Docs::saveSearch);
        route("t_topsearchterm/list", Docs::hotTerms);
    }

    // ------------------------------------------------------------------ counters (derived from the rows)

    static int goodCount(String docid) {
        return db().count("praise", p -> p.is("docid", docid));
    }

    static int keepCount(String docid) {
        return db().count("keep", p -> p.is("docid", docid));
    }

    static int commentCount(String docid) {
        int n = 0;
        for (Row c : db().where("comment", "docid", docid)) {
            n++;
            n += db().count("reply", x -> x.is("commentid", c.s("id")));
        }
        return n;
    }

    static int payCount(String docid) {
        return db().count("docpay", p -> p.is("docid", docid));
    }

    static boolean isPublic(Row d) {
        return d.is("ispublic", "1") && d.is("isdelete", "0");
    }

    static Row doc(String id) {
        return db().byId("doc", id);
    }

    /** Newest first (createdate, then id). */
    static final Comparator<Row> NEWEST = Comparator.comparingLong((Row d) -> d.l("createdate"))
            .thenComparingLong(d -> d.l("id")).reversed();

    static List<Row> docs(Predicate<Row> p) {
        List<Row> l = db().where("doc", p);
        l.sort(NEWEST);
        return l;
    }

    // ------------------------------------------------------------------ tags

    /** Replaces the doc's tags by the names in text (split on commas, spaces, #, ;). */
    static void setTags(Store s, Row doc, String text) {
        s.removeIf("tag", t -> t.is("docid", doc.s("id")));
        for (String n : text.split("[,，;；#\\s]+")) {
            n = n.trim();
            if (n.isEmpty()) continue;
            Row label = s.first("label", "name", n);
            if (label == null) label = s.insert("label", Store.row("name", n));
            String nm = n;
            if (s.count("tag", t -> t.is("docid", doc.s("id")) && t.is("name", nm)) > 0) continue;
            s.insert("tag", Store.row("docid", doc.s("id"), "labelid", label.s("id"), "name", n));
        }
    }

    static List<Object> tags(String docid) {
        List<Object> l = new ArrayList<>();
        for (Row t : db().where("tag", "docid", docid)) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", t.s("id"));
            o.put("name", t.s("name"));
            o.put("labelid", t.s("labelid"));
            o.put("docid", t.s("docid"));
            l.add(o);
        }
        return l;
    }

    // ------------------------------------------------------------------ row shapes

    private static final String[] OWN = {"id", "fid", "filetype", "filetypeid", "doctitle", "filedescribe", "filepath",
            "phonethumbnailpathimg", "iwidht", "iheight", "filelength", "photoalbumid", "ispublic", "isdelete",
            "isparticipating", "isboutique", "isportrait", "isdouble", "docstatus", "storageformat", "filescore",
            "devicenumber", "uploadtime", "createdate", "shootingtime", "publictime", "isaudit", "fileviewcount",
            "actityforwarcount"};

    /** DOC-FLAT: the doc with its category, author, album, counters and tags. */
    static Map<String, Object> flat(Row d) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : OWN) o.put(k, d.s(k));
        for (String k : new String[]{"iwidht", "iheight", "filelength", "fileviewcount", "actityforwarcount"}) {
            if (d.s(k).isEmpty()) o.put(k, "0");
        }
        Row cat = db().byId("category", d.s("filetypeid"));
        String typeName = cat == null ? "" : cat.s("typeName");
        o.put("typeName", typeName);
        o.put("type_name", typeName);
        Row m = Account.member(d.s("memberid"));
        o.put("memberid", d.s("memberid"));
        o.put("usersname", Account.name(m));
        o.put("headimg", Account.head(m));
        o.put("levelid", Account.level(m));
        o.put("levelname", Account.level(m));
        Row album = db().byId("album", d.s("photoalbumid"));
        o.put("photoalbumname", album == null ? "" : album.s("photoalbumname"));
        String id = d.s("id");
        o.put("filegoodcount", goodCount(id));
        o.put("filekeepcount", keepCount(id));
        o.put("filecommentscount", commentCount(id));
        o.put("filepaycount", payCount(id));
        List<Object> tags = tags(id);
        o.put("listdoc", tags);
        o.put("Labelname", tags.isEmpty() ? "" : ((Map<?, ?>) tags.get(0)).get("name"));
        return o;
    }

    /** DOC-NESTED: filetypeid and memberid as objects (the Discover picture tabs). */
    static Map<String, Object> nested(Row d) {
        Map<String, Object> o = flat(d);
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("id", d.s("filetypeid"));
        type.put("typeName", o.get("typeName"));
        o.put("filetypeid", type);
        Row m = Account.member(d.s("memberid"));
        Map<String, Object> mem = new LinkedHashMap<>();
        mem.put("id", d.s("memberid"));
        mem.put("usersname", Account.name(m));
        mem.put("headimg", Account.head(m));
        Map<String, Object> lv = new LinkedHashMap<>();
        lv.put("id", Account.level(m));
        lv.put("levelname", Account.level(m));
        mem.put("levelid", lv);
        o.put("memberid", mem);
        return o;
    }

    static List<Object> flats(List<Row> l) {
        List<Object> out = new ArrayList<>();
        for (Row d : l) out.add(flat(d));
        return out;
    }

    // ------------------------------------------------------------------ lists

    /** doc/list: public docs by docid and/or filetype, newest first. ENV-A. */
    static Resp list(Req r) {
        String docid = r.s("docid", "docid.id", "id");
        String filetype = r.s("filetype");
        String memberid = r.s("memberid", "memberid.id");
        List<Row> l = docs(d -> isPublic(d) && (docid.isEmpty() || d.is("id", docid))
                && (filetype.isEmpty() || d.is("filetype", filetype))
                && (memberid.isEmpty() || d.is("memberid", memberid)));
        return Resp.ok(BackendServer.envA(flats(l), r));
    }

    /**
     * doc/listpublicno: one doc by docid, private ones too (only the owner's when memid is given); without docid,
     * the memid member's own docs in one album view (see inView).
     */
    static Resp listPublicNo(Req r) {
        String docid = r.s("docid", "docid.id");
        String memid = r.s("memid", "memberid", "memberid.id");
        List<Row> l;
        if (!docid.isEmpty()) {
            l = docs(d -> d.is("id", docid) && (memid.isEmpty() || isPublic(d) || d.is("memberid", memid)));
        } else {
            String album = r.s("photoalbumId", "photoalbumid", "photoalbumid.id");
            l = docs(d -> d.is("memberid", memid) && inView(d, r.s("isdelete").equals("1") ? "F"
                    : r.s("isparticipating").equals("1") ? "B" : r.s("isportrait").equals("1") ? "C"
                    : r.s("filetype").equals("1") ? "D" : r.s("ispublic").equals("1") ? "E" : album.isEmpty() ? "A" : album));
        }
        return Resp.ok(BackendServer.envA(flats(l), r));
    }

    /**
     * The member's own album views, each asked for with a flag "1" (AlbumViewAcitvity): A all, B in contests
     * (isparticipating), C portrait (isportrait), D videos (filetype), E public (ispublic=1, "公开" in MyCloudBase),
     * F recycle bin (isdelete); anything else is an album id. Only F shows deleted docs.
     */
    static boolean inView(Row d, String view) {
        if (view.equals("F")) return d.is("isdelete", "1");
        if (!d.is("isdelete", "0")) return false;
        switch (view) {
            case "A": return true;
            case "B": return d.is("isparticipating", "1");
            case "C": return d.is("isportrait", "1");
            case "D": return d.is("filetype", "1");
            case "E": return d.is("ispublic", "1");
            default: return d.is("photoalbumid", view);
        }
    }

    /** doc/listshou: public docs of one category, featured first then newest. ENV-A. */
    static Resp listShou(Req r) {
        String type = r.s("filetypeid", "filetypeid.id");
        String filetype = r.s("filetype");
        List<Row> l = docs(d -> isPublic(d) && (type.isEmpty() || d.is("filetypeid", type))
                && (filetype.isEmpty() || d.is("filetype", filetype)));
        l.sort(Comparator.comparingInt((Row d) -> -d.i("isboutique")).thenComparing(NEWEST));
        return Resp.ok(BackendServer.envA(flats(l), r));
    }

    /**
     * doc/selectTypeId: filetypeid is the ranking (1 newest, 2 praised, 3 collected, 4 viewed, 5 rewarded).
     * With memberid: that member's docs as DOC-FLAT; without: DOC-NESTED. ENV-B.
     */
    static Resp selectTypeId(Req r) {
        String sort = r.s("filetypeid");
        String memberid = r.s("memberid", "memberid.id");
        String filetype = r.s("filetype");
        ToIntFunction<Row> key;
        boolean positive = true;
        switch (sort) {
            case "2": key = d -> goodCount(d.s("id")); break;
            case "3": key = d -> keepCount(d.s("id")); break;
            case "4": key = d -> d.i("fileviewcount"); positive = false; break;
            case "5": key = d -> payCount(d.s("id")); break;
            default: key = null;
        }
        boolean pos = positive;
        ToIntFunction<Row> k = key;
        List<Row> l = docs(d -> isPublic(d) && (memberid.isEmpty() || d.is("memberid", memberid))
                && (filetype.isEmpty() || d.is("filetype", filetype))
                && (k == null || !pos || k.applyAsInt(d) > 0));
        if (k != null) l.sort(Comparator.comparingInt((Row d) -> -k.applyAsInt(d)).thenComparing(NEWEST));
        List<Object> out = new ArrayList<>();
        for (Row d : l) out.add(memberid.isEmpty() ? nested(d) : flat(d));
        return Resp.ok(BackendServer.envB(out, r));
    }

    /** doc/selectContestdoc: the member's docs entered in contests. ENV-A. */
    static Resp selectContestDoc(Req r) {
        String memberid = r.s("memberid", "memberid.id");
        List<Row> l = docs(d -> d.is("memberid", memberid) && d.is("isdelete", "0")
                && (d.is("isparticipating", "1") || db().first("entry", "doc_id", d.s("id")) != null));
        return Resp.ok(BackendServer.envA(flats(l), r));
    }

    /** doc/selectfrienddoc: public docs of the members I follow, newest first. ENV-A. */
    static Resp selectFriendDoc(Req r) {
        String me = r.s("memberid", "memberid.id");
        List<Row> l = docs(d -> isPublic(d) && Social.follows(me, d.s("memberid")));
        return Resp.ok(BackendServer.envA(flats(l), r));
    }

    /** viesearchDoc/list: public docs whose title, description, tag, author or category holds the keyword. ENV-B. */
    static Resp search(Req r) {
        String q = r.s("create", "keyword").toLowerCase();
        List<Row> l = q.isEmpty() ? new ArrayList<>() : docs(d -> {
            if (!isPublic(d)) return false;
            if (d.s("doctitle").toLowerCase().contains(q) || d.s("filedescribe").toLowerCase().contains(q)) return true;
            if (Account.name(Account.member(d.s("memberid"))).toLowerCase().contains(q)) return true;
            Row cat = db().byId("category", d.s("filetypeid"));
            if (cat != null && cat.s("typeName").toLowerCase().contains(q)) return true;
            for (Row t : db().where("tag", "docid", d.s("id"))) if (t.s("name").toLowerCase().contains(q)) return true;
            return false;
        });
        return Resp.ok(BackendServer.envB(flats(l), r));
    }

    /** tb_doc/updatecount: fileviewcount + 1. */
    static Resp updateCount(Req r) {
        Row d = doc(r.s("docid", "docid.id", "id"));
        if (d == null) return Resp.fail("500", "作品不存在");
        d.set("fileviewcount", d.i("fileviewcount") + 1);
        return Resp.ok();
    }

    /** Bytes charged to the member's space for a doc. */
    static double sizeGb(Row d) {
        double bytes = d.i("filelength") > 0 && d.is("filetype", "1") ? d.i("filelength")
                : Math.max(200_000.0, d.i("iwidht") * (double) d.i("iheight") / 3.0);
        return bytes / (1024.0 * 1024.0 * 1024.0);
    }

    /** doc/savedoc: creates the doc (+ tags, + contest entry) and takes its size from the member's space. */
    static Resp saveDoc(Req r) {
        Row m = Account.member(r.s("memberid.id", "memberid"));
        if (m == null) return Resp.fail("500", "请先登录");
        String url = r.s("docurl", "filepath");
        if (url.isEmpty()) return Resp.fail("500", "缺少文件地址");
        Row d = new Row();
        d.set("memberid", m.s("id"));
        d.set("filetype", r.s("filetype").equals("1") ? "1" : "0");
        d.set("filetypeid", r.s("filetypeid.id", "filetypeid"));
        d.set("photoalbumid", r.s("photoalbumid.id", "photoalbumid"));
        d.set("doctitle", r.s("doctitle"));
        d.set("filedescribe", r.s("filedescribe"));
        d.set("filepath", url);
        d.set("phonethumbnailpathimg", r.s("phonethumbnailpathimg"));
        d.set("iwidht", num(r.s("iwidht")));
        d.set("iheight", num(r.s("iheight")));
        d.set("filelength", num(r.s("filelength")));
        d.set("ispublic", r.s("ispublic").equals("0") ? "0" : "1");
        d.set("publictime", r.s("publictime"));
        d.set("isdouble", r.s("isdouble").isEmpty() ? "0" : r.s("isdouble"));
        d.set("isparticipating", r.s("isparticipating").equals("1") ? "1" : "0");
        d.set("isdelete", "0");
        if (r.has("isaudit")) d.set("isaudit", r.s("isaudit"));
        d.set("isportrait", r.s("isportrait").equals("1") ? "1" : "0");
        d.set("uploadtime", r.s("uploadtime").isEmpty() ? Store.date(Store.now()) : r.s("uploadtime"));
        d.set("createdate", Store.now());
        Row contest = null;
        if (d.is("isparticipating", "1")) {
            contest = db().byId("contest", r.s("contest_id", "contest_id.id"));
            if (contest == null) return Resp.fail("500", "比赛不存在");
            if (!contest.is("conteststatus", "0")) return Resp.fail("500", "比赛已截止征稿");
        }
        double size = sizeGb(d);
        if (m.d("remainingcapacity") < size) return Resp.fail("500", "空间不足，请升级容量");
        m.set("remainingcapacity", Store.gb(Math.max(0, m.d("remainingcapacity") - size)));
        db().insert("doc", d);
        setTags(db(), d, r.s("name"));
        if (contest != null) Contests.enter(d, contest.s("id"), r.s("contestthemeid", "contesttheme_id"));
        return Resp.ok();
    }

    static String num(String v) {
        try {
            return String.valueOf((long) Double.parseDouble(v.trim()));
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    private static final String[][] UPDATABLE = {
            {"doctitle"}, {"filedescribe"}, {"ispublic"}, {"isdelete"}, {"isdouble"}, {"isportrait"},
            {"isparticipating"}, {"uploadtime"}, {"shootingtime"},
            {"filetypeid", "filetypeid.id"}, {"photoalbumid", "photoalbumid.id", "photoalbumId"}};

    /**
     * doc/update: partial update of a doc (AlbumToEvents sends raw text, AlbumViewBottomUtils URLEncoded text);
     * labelname resets the tags; a move to "全部" or to another member's album takes the doc out of its album;
     * isparticipating + contest_id enters it in that contest.
     */
    static Resp update(Req r) {
        Row d = doc(r.s("id", "docid", "docid.id"));
        if (d == null) return Resp.fail("500", "作品不存在");
        String owner = r.s("memberid.id", "memberid");
        if (!owner.isEmpty() && !d.is("memberid", owner)) return Resp.fail("500", "不能修改别人的作品");
        for (String[] keys : UPDATABLE) {
            for (String k : keys) {
                if (r.has(k)) {
                    d.set(keys[0], r.text(k));
                    break;
                }
            }
        }
        // the album pickers' "全部" entry (id 1) and any album not the owner's leave the doc without an album
        Row album = db().byId("album", d.s("photoalbumid"));
        boolean moved = r.has("photoalbumid") || r.has("photoalbumid.id") || r.has("photoalbumId");
        if (moved && (album == null || !album.is("memberid", d.s("memberid")))) d.set("photoalbumid", "");
        if (r.has("labelname")) setTags(db(), d, r.text("labelname"));
        else if (r.has("name")) setTags(db(), d, r.text("name"));
        String cid = r.s("contest_id", "contest_id.id");
        if (d.is("isparticipating", "1") && !cid.isEmpty()) {
            Row contest = db().byId("contest", cid);
            if (contest == null) return Resp.fail("500", "比赛不存在");
            if (!contest.is("conteststatus", "0")) return Resp.fail("500", "比赛已截止征稿");
            Contests.enter(d, cid, r.s("contestthemeid", "contesttheme_id"));
        }
        return Resp.ok();
    }

    /** doc/delete: ids (comma list) of memberid.id's docs, deleted for good; their space is given back. */
    static Resp delete(Req r) {
        String me = r.s("memberid.id", "memberid");
        Row m = Account.member(me);
        if (m == null) return Resp.fail("500", "请先登录");
        int n = 0;
        for (String id : Social.ids(r.s("ids"))) {
            Row d = doc(id);
            if (d == null || !d.is("memberid", me)) continue;
            db().remove("doc", d);
            db().removeIf("tag", x -> x.is("docid", id));
            db().removeIf("praise", x -> x.is("docid", id));
            db().removeIf("keep", x -> x.is("docid", id));
            db().removeIf("reply", x -> x.is("docid", id));
            db().removeIf("comment", x -> x.is("docid", id));
            db().removeIf("entry", x -> x.is("doc_id", id));
            db().removeIf("recommend", x -> x.is("doc_id", id));
            db().removeIf("vippic", x -> x.is("doc_id", id));
            for (Row a : db().where("album", "coverDocId", id)) a.set("coverDocId", "");
            m.set("remainingcapacity", Store.gb(Math.min(m.d("capacity"), m.d("remainingcapacity") + sizeGb(d))));
            n++;
        }
        return n == 0 ? Resp.fail("500", "作品不存在") : Resp.ok();
    }

    // ------------------------------------------------------------------ search words

    /** searchrecords/save: logs a search term (Uri.encode'd). */
    static Resp saveSearch(Req r) {
        String term = r.form("fdsearchterm").trim();
        if (term.isEmpty()) return Resp.fail("500", "搜索词为空");
        db().insert("search", Store.row("memberid", r.s("fdMemberId.id"), "term", term, "ip", r.s("fdipaddress"),
                "addtime", Store.now()));
        Row hot = db().first("hotterm", "term", term);
        if (hot == null) db().insert("hotterm", Store.row("term", term, "count", "1"));
        else hot.set("count", hot.i("count") + 1);
        return Resp.ok();
    }

    /** t_topsearchterm/list: the most searched terms. ENV-B of {"fdSearchterm"}. */
    static Resp hotTerms(Req r) {
        List<Row> l = new ArrayList<>(db().t("hotterm"));
        l.sort(Comparator.comparingInt((Row h) -> -h.i("count")));
        List<Object> out = new ArrayList<>();
        for (Row h : l.subList(0, Math.min(10, l.size()))) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", h.s("id"));
            o.put("fdSearchterm", h.s("term"));
            o.put("fdcount", h.s("count"));
            out.add(o);
        }
        return Resp.ok(BackendServer.envBAll(out));
    }
}
