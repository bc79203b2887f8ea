// Stand-in for the app's backend, for this project only (not the real backend): custom cards and albums.
// Templates (tb_albumcard/list; their pages and slot images under /sunnet_flb/upload/<fd_name>/), the member's
// drafts and products (CardAlbum/*, albumcardrecord/update, tb_albumcardRecord/delete). Making or changing one
// renders its page /sunnet_flb/upload/<fd_name>/<fd_url>.html. type / fd_type: 0 greeting card, 1 photo album.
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

final class Custom {

    private Custom() {
    }

    static Store db() {
        return BackendServer.store;
    }

    static void register() {
        route("tb_albumcard/list", Custom::templates);
        route("CardAlbum/List", Custom::records);
        route("CardAlbum/DIY", Custom::make);
        route("CardAlbum/updataDIY", Custom::remake);
        route("CardAlbum/updataDocName", Custom::rename);
        route("albumcardrecord/update", Custom::markPaid);
        route("tb_albumcardRecord/delete", Custom::delete);
    }

    /** tb_albumcard/list: fd_type -> ENV-B of the templates. */
    static Resp templates(Req r) {
        String type = r.s("fd_type", "type");
        List<Object> out = new ArrayList<>();
        for (Row t : db().t("template")) {
            if (!type.isEmpty() && !t.is("fd_type", type)) continue;
            Map<String, Object> o = Site.pick(t, "fd_name", "fd_type", "fd_number", "pay_money", "fd_userid", "fd_usertime",
                    "fd_isedit");
            o.put("fd_fdId", t.s("id"));
            o.put("fd_urlimg", t.s("fd_urlimg").isEmpty() ? db().uploadBase + "/" + t.s("fd_name") + "/images/1.jpg" : t.s("fd_urlimg"));
            out.add(o);
        }
        return Resp.ok(BackendServer.envB(out, r));
    }

    static Map<String, Object> record(Row rec) {
        Row m = Account.member(rec.s("memberid"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("fd_fdId", rec.s("id"));
        o.put("fd_id", rec.s("id"));
        o.put("templateid", rec.s("templateid"));
        o.put("memberid", rec.s("memberid"));
        o.put("usersname", Account.name(m));
        o.put("fd_name", rec.s("fd_name"));
        o.put("fd_url", rec.s("fd_url"));
        o.put("fd_money", rec.s("fd_money"));
        o.put("fd_filmFirstPic", rec.s("fd_filmFirstPic"));
        o.put("fd_filmfirstpic", rec.s("fd_filmFirstPic"));
        o.put("fd_albumvard", rec.s("type"));
        o.put("fd_ispay", rec.s("fd_ispay"));
        o.put("docName", rec.s("docName"));
        o.put("docDec", rec.s("text"));
        o.put("docPath", rec.s("imgurls")); // the draft editors split it by "," into their picture slots
        o.put("imgurls", rec.s("imgurls"));
        return o;
    }

    /** CardAlbum/List: type, menberId, isPay (0 drafts, 1 products) -> ENV-A, newest first. */
    static Resp records(Req r) {
        String me = r.s("menberId", "memberid");
        String type = r.s("type");
        String pay = r.s("isPay");
        List<Row> l = db().where("record", x -> x.is("memberid", me) && (type.isEmpty() || x.is("type", type))
                && (pay.isEmpty() || x.is("fd_ispay", pay)));
        l.sort(Comparator.comparingLong((Row x) -> x.l("addtime")).thenComparingLong(x -> x.l("id")).reversed());
        List<Object> out = new ArrayList<>();
        for (Row x : l) out.add(record(x));
        return Resp.ok(BackendServer.envA(out, r));
    }

    static List<String> urls(String imgurls) {
        List<String> l = new ArrayList<>();
        for (String u : imgurls.split(",")) if (!u.trim().isEmpty()) l.add(u.trim());
        return l;
    }

    /** Renders the product page of a record. */
    static void render(Row rec) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">")
                .append("<title>").append(esc(rec.s("docName"))).append("</title></head>")
                .append("<body style=\"margin:0;text-align:center;font-family:sans-serif\">")
                .append("<h3>").append(esc(rec.s("docName"))).append("</h3>");
        for (String u : urls(rec.s("imgurls"))) {
            sb.append("<img style=\"width:100%;display:block;margin-bottom:8px\" src=\"").append(esc(u)).append("\">");
        }
        sb.append("<p>").append(esc(rec.s("text"))).append("</p></body></html>");
        Upload.PAGES.put(rec.s("fd_name") + "/" + rec.s("fd_url") + ".html", sb.toString());
    }

    /** The preview page of a template (<fd_name>/index.html): its slot images; null when no such template. */
    static String templatePreview(String fdName) {
        Row t = db().first("template", "fd_name", fdName);
        if (t == null) return null;
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">")
                .append("<title>").append(esc(fdName)).append("</title></head><body style=\"margin:0;text-align:center\">");
        for (int i = 1; i <= Math.max(1, t.i("fd_number")); i++) {
            sb.append("<img style=\"width:100%;display:block;margin-bottom:8px\" src=\"images/").append(i).append(".jpg\">");
        }
        sb.append("</body></html>");
        return sb.toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** CardAlbum/DIY: imgurls, fd_id (template), fd_name, type, menberId, text, docName -> a new draft, rendered. */
    static Resp make(Req r) {
        Row m = Account.member(r.s("menberId", "memberid"));
        Row t = db().byId("template", r.s("fd_id"));
        if (m == null) return Resp.fail("500", "请先登录");
        if (t == null) return Resp.fail("500", "模板不存在");
        List<String> imgs = urls(r.s("imgurls"));
        if (imgs.isEmpty()) return Resp.fail("500", "请选择图片");
        if (t.i("fd_number") > 0 && imgs.size() > t.i("fd_number")) return Resp.fail("500", "图片数量超过模板位置数");
        long now = Store.now();
        Row rec = db().insert("record", Store.row("memberid", m.s("id"), "templateid", t.s("id"), "fd_name", t.s("fd_name"),
                "type", t.s("fd_type"), "imgurls", String.join(",", imgs), "text", r.s("text"), "docName", r.s("docName"),
                "fd_money", t.s("pay_money"), "fd_ispay", "0", "fd_filmFirstPic", imgs.get(0), "addtime", now));
        rec.set("fd_url", "diy" + rec.s("id") + "_" + now);
        render(rec);
        Map<String, Object> o = record(rec);
        o.put("fd_fdId", t.s("id"));
        return Resp.ok(o);
    }

    /** CardAlbum/updataDIY: imgurls, fd_id (record), text, docName -> the draft changed and rendered again. */
    static Resp remake(Req r) {
        Row rec = db().byId("record", r.s("fd_id"));
        if (rec == null) return Resp.fail("500", "草稿不存在");
        List<String> imgs = urls(r.s("imgurls"));
        if (imgs.isEmpty()) return Resp.fail("500", "请选择图片");
        rec.set("imgurls", String.join(",", imgs));
        rec.set("fd_filmFirstPic", imgs.get(0));
        if (r.has("text")) rec.set("text", r.s("text"));
        if (r.has("docName")) rec.set("docName", r.s("docName"));
        render(rec);
        return Resp.ok(record(rec));
    }

    /** CardAlbum/updataDocName: fd_id (record), fd_mname, fd_ispay -> renamed (and marked paid). */
    static Resp rename(Req r) {
        Row rec = db().byId("record", r.s("fd_id"));
        if (rec == null) return Resp.fail("500", "作品不存在");
        String name = r.text("fd_mname");
        if (!name.isEmpty() && !name.equals("null")) rec.set("docName", name);
        if (r.s("fd_ispay").equals("1")) rec.set("fd_ispay", "1");
        render(rec);
        return Resp.ok();
    }

    /** albumcardrecord/update: fd_id, fd_ispay=1. */
    static Resp markPaid(Req r) {
        Row rec = db().byId("record", r.s("fd_id"));
        if (rec == null) return Resp.fail("500", "作品不存在");
        if (r.s("fd_ispay").equals("1")) rec.set("fd_ispay", "1");
        return Resp.ok();
    }

    /** tb_albumcardRecord/delete: ids (records), menberId (owner). */
    static Resp delete(Req r) {
        String me = r.s("menberId", "memberid");
        int n = 0;
        for (String id : Social.ids(r.s("ids"))) {
            Row rec = db().byId("record", id);
            if (rec == null || (!me.isEmpty() && !rec.is("memberid", me))) continue;
            db().remove("record", rec);
            Upload.PAGES.remove(rec.s("fd_name") + "/" + rec.s("fd_url") + ".html");
            n++;
        }
        return n == 0 ? Resp.fail("500", "作品不存在") : Resp.ok();
    }
}
