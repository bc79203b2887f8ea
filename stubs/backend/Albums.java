// Stand-in for the app's backend, for this project only (not the real backend): a member's albums.
// photoalbum/list (albums plus counts over all the member's docs), save, update (ispublic or photoalbumname),
// delete (the docs stay, out of the album) and updatecover.
package backend;

import backend.BackendServer.Req;
import backend.BackendServer.Resp;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.route;

final class Albums {

    private Albums() {
    }

    static Store db() {
        return BackendServer.store;
    }

    static void register() {
        route("photoalbum/list", Albums::list);
        route("photoalbum/save", Albums::save);
        route("photoalbum/update", Albums::update);
        route("photoalbum/delete", Albums::delete);
        route("photoalbum/updatecover", Albums::cover);
    }

    static Map<String, Object> album(Row a) {
        List<Row> docs = Docs.docs(d -> d.is("memberid", a.s("memberid")) && Docs.inView(d, a.s("id")));
        Row cover = Docs.doc(a.s("coverDocId"));
        if (cover == null && !docs.isEmpty()) cover = docs.get(0);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", a.s("id"));
        o.put("memberid", a.s("memberid"));
        o.put("photoalbumname", a.s("photoalbumname"));
        o.put("createtime", a.s("createtime"));
        o.put("countStr", docs.size());
        o.put("ispublic", a.s("ispublic"));
        o.put("filepath", cover == null ? "" : (cover.is("filetype", "1") ? cover.s("phonethumbnailpathimg") : cover.s("filepath")));
        return o;
    }

    /** photoalbum/list: menberId -> {allCount, macthCount, portraitCount, vdieoCount, publicCount, deletCount, resulList}. */
    static Resp list(Req r) {
        String me = r.s("menberId", "memberid", "memberid.id");
        List<Row> mine = db().where("doc", "memberid", me);
        Map<String, Object> o = new LinkedHashMap<>();
        String[][] counts = {{"allCount", "A"}, {"macthCount", "B"}, {"portraitCount", "C"}, {"vdieoCount", "D"},
                {"publicCount", "E"}, {"deletCount", "F"}};
        for (String[] c : counts) {
            int n = 0;
            for (Row d : mine) if (Docs.inView(d, c[1])) n++;
            o.put(c[0], n);
        }
        List<Object> albums = new ArrayList<>();
        for (Row a : db().where("album", "memberid", me)) albums.add(album(a));
        o.put("resulList", BackendServer.slice(albums, r.has("pageSize") ? r.pageSize() : Math.max(1, albums.size()), r.page()));
        return Resp.ok(o);
    }

    static Row own(Req r, String idKey) {
        Row a = db().byId("album", r.s(idKey));
        return a != null && a.is("memberid", r.s("memberid", "memberid.id")) ? a : null;
    }

    /** photoalbum/update: id, memberid, and ispublic or photoalbumname (URLEncoded). */
    static Resp update(Req r) {
        Row a = own(r, "id");
        if (a == null) return Resp.fail("500", "相册不存在");
        if (r.has("ispublic")) a.set("ispublic", r.s("ispublic").equals("0") ? "0" : "1");
        if (r.has("photoalbumname")) {
            String name = r.form("photoalbumname");
            if (name.isEmpty()) return Resp.fail("500", "相册名不能为空");
            if (db().count("album", x -> x != a && x.is("memberid", a.s("memberid")) && x.is("photoalbumname", name)) > 0) {
                return Resp.fail("500", "相册名已存在");
            }
            a.set("photoalbumname", name);
        }
        return Resp.ok();
    }

    /** photoalbum/delete: ids (albums), memberid; their docs stay, without an album. */
    static Resp delete(Req r) {
        String me = r.s("memberid", "memberid.id");
        int n = 0;
        for (String id : Social.ids(r.s("ids"))) {
            Row a = db().byId("album", id);
            if (a == null || !a.is("memberid", me)) continue;
            db().remove("album", a);
            for (Row d : db().where("doc", "photoalbumid", id)) d.set("photoalbumid", "");
            n++;
        }
        return n == 0 ? Resp.fail("500", "相册不存在") : Resp.ok();
    }

    /** photoalbum/updatecover: id (album), docid (one of its docs), memberid. */
    static Resp cover(Req r) {
        Row a = own(r, "id");
        Row d = Docs.doc(r.s("docid"));
        if (a == null) return Resp.fail("500", "相册不存在");
        if (d == null || !d.is("memberid", a.s("memberid"))) return Resp.fail("500", "作品不存在");
        a.set("coverDocId", d.s("id"));
        return Resp.ok();
    }

    /** photoalbum/save: memberid + photoalbumname. */
    static Resp save(Req r) {
        Row m = Account.member(r.s("memberid", "memberid.id", "menberId"));
        String name = r.s("photoalbumname");
        if (m == null) return Resp.fail("500", "请先登录");
        if (name.isEmpty()) return Resp.fail("500", "相册名不能为空");
        if (db().count("album", a -> a.is("memberid", m.s("id")) && a.is("photoalbumname", name)) > 0) {
            return Resp.fail("500", "相册名已存在");
        }
        Row a = db().insert("album", Store.row("memberid", m.s("id"), "photoalbumname", name,
                "createtime", Store.date(Store.now()), "ispublic", "1", "coverDocId", ""));
        return Resp.ok(album(a));
    }
}
