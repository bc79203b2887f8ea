// Stand-in for the app's backend, for this project only (not the real backend): site data.
// Start-page ads, home carousel, categories, info/help links, upload and comment switches, the latest app
// version (appversion/list) and feedback (feedback/save).
package backend;

import backend.BackendServer.Req;
import backend.BackendServer.Resp;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.route;

final class Site {

    private Site() {
    }

    static Store db() {
        return BackendServer.store;
    }

    static void register() {
        route("appstartpage/list", Site::startPage);
        route("shuffling/applist", Site::carousel);
        route("filetype/applist", Site::categories);
        route("filetype/listAll", Site::categories);
        route("tbremark/listAll", Site::remarks);
        route("siteconfig/listAllisok", r -> config("isupload"));
        route("membermessagesteup/listAllisok", r -> config("isaudit"));
        route("appversion/list", Site::version);
        route("feedback/save", Site::feedback);
    }

    static Map<String, Object> pick(Row r, String... keys) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : keys) o.put(k, r.s(k));
        return o;
    }

    /** appstartpage/list: linktype 1 splash, 2 festival page. ENV-B. */
    static Resp startPage(Req r) {
        String type = r.s("linktype");
        List<Object> l = new ArrayList<>();
        for (Row a : db().t("ad")) {
            if (type.isEmpty() || a.is("linktype", type)) l.add(pick(a, "id", "linktype", "imgurl", "linkurl", "note", "ispublic"));
        }
        return Resp.ok(BackendServer.envBAll(l));
    }

    /** shuffling/applist: carousel slides, ENV-B paged. */
    static Resp carousel(Req r) {
        List<Object> l = new ArrayList<>();
        for (Row s : db().t("slide")) l.add(pick(s, "id", "isshow", "imgurl", "link", "title"));
        return Resp.ok(BackendServer.envB(l, r.has("pageSize") ? r.pageSize() : Math.max(1, l.size()), r.page()));
    }

    /** filetype/applist: categories (type_type filter when given), ENV-B. */
    static Resp categories(Req r) {
        String tt = r.s("type_type");
        List<Object> l = new ArrayList<>();
        for (Row c : db().t("category")) {
            if (tt.isEmpty() || c.s("type_type").isEmpty() || c.is("type_type", tt)) l.add(pick(c, "id", "typeName", "type_type"));
        }
        return Resp.ok(BackendServer.envBAll(l));
    }

    /** tbremark/listAll: ENV-C of the info/help links. */
    static Resp remarks(Req r) {
        List<Object> l = new ArrayList<>();
        for (Row m : db().t("remark")) l.add(pick(m, "id", "istype", "title", "link_url", "remark", "edit_time", "edit_user"));
        return Resp.ok(l);
    }

    /** appversion/list: randroidios (1 Android) -> the latest version {"versioncode","versionname","downloadurl","updatenote"}. */
    static Resp version(Req r) {
        String os = r.s("randroidios").isEmpty() ? "1" : r.s("randroidios");
        Row best = null;
        for (Row v : db().t("appversion")) {
            if ((v.s("randroidios").isEmpty() || v.is("randroidios", os)) && (best == null || v.i("versioncode") > best.i("versioncode"))) best = v;
        }
        if (best == null) return Resp.fail("500", "没有版本信息");
        return Resp.ok(pick(best, "versioncode", "versionname", "downloadurl", "updatenote"));
    }

    /** feedback/save: memberid.id + content (URLEncoded). */
    static Resp feedback(Req r) {
        String mid = r.s("memberid.id", "memberid");
        String content = r.form("content");
        if (Account.member(mid) == null) return Resp.fail("500", "请先登录");
        if (content.isEmpty()) return Resp.fail("500", "反馈内容不能为空");
        db().insert("feedback", Store.row("memberid", mid, "content", content, "addtime", Store.now()));
        BackendServer.log("feedback from member " + mid + ": " + content);
        return Resp.ok();
    }

    /** siteconfig/listAllisok and membermessagesteup/listAllisok: ENV-C [{"isupload","isaudit"}]. */
    static Resp config(String key) {
        List<Object> l = new ArrayList<>();
        for (Row c : db().t("config")) l.add(pick(c, "id", "isupload", "isaudit"));
        if (l.isEmpty()) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("isupload", "1");
            o.put("isaudit", "1");
            l.add(o);
        }
        return Resp.ok(l);
    }
}
