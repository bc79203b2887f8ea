// Stand-in for the app's backend, for this project only (not the real backend): messages.
// vieInfo/list (social notices made by the write endpoints) and sendmessage/listapp (system messages, seeded).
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

final class Messages {

    private Messages() {
    }

    static Store db() {
        return BackendServer.store;
    }

    static void register() {
        route("vieInfo/list", Messages::notices);
        route("sendmessage/listapp", Messages::system);
    }

    /**
     * Leaves a notice for recipient: infotype 1 follow, 2 collect, 3 reward, 4 praise, 5 comment, 6 reply,
     * 7 festival comment, 8 festival praise, 9 festival reward. None for oneself.
     */
    static void notice(String recipient, String actor, String infotype, String docid, String docname) {
        if (recipient == null || recipient.isEmpty() || recipient.equals(actor)) return;
        db().insert("notice", Store.row("memberId", recipient, "actorid", actor == null ? "" : actor, "infotype", infotype,
                "docid", docid, "docname", docname, "adddate", Store.now()));
    }

    /** vieInfo/list: memberid.id -> ENV-B of my notices, newest first (id = the actor's id for a follow). */
    static Resp notices(Req r) {
        String me = r.s("memberid.id", "memberid");
        List<Row> l = db().where("notice", "memberId", me);
        l.sort(Comparator.comparingLong((Row n) -> n.l("adddate")).thenComparingLong(n -> n.l("id")).reversed());
        List<Object> out = new ArrayList<>();
        for (Row n : l) {
            Row actor = Account.member(n.s("actorid"));
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", n.is("infotype", "1") ? n.s("actorid") : n.s("id"));
            o.put("memberId", n.s("memberId"));
            o.put("actorid", n.s("actorid"));
            o.put("usersname", Account.name(actor));
            o.put("headimg", Account.head(actor));
            o.put("infotype", n.s("infotype"));
            o.put("docid", n.s("docid"));
            o.put("docname", n.s("docname"));
            o.put("adddate", n.s("adddate"));
            out.add(o);
        }
        return Resp.ok(BackendServer.envB(out, r.has("pageSize") ? r.pageSize() : Math.max(1, out.size()), r.page()));
    }

    /**
     * sendmessage/listapp: memberid.id -> ENV-B of system messages for me, or for everyone (memberid empty) that were
     * sent after I registered (a newly registered member has none yet).
     */
    static Resp system(Req r) {
        String me = r.s("memberid.id", "memberid");
        Row m = Account.member(me);
        List<Row> l = db().where("sysmsg", s -> s.is("memberid", me)
                || (s.s("memberid").isEmpty() && m != null && m.l("addtime") <= s.l("edittime")));
        l.sort(Comparator.comparingLong((Row s) -> s.l("edittime")).reversed());
        List<Object> out = new ArrayList<>();
        for (Row s : l) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", s.s("id"));
            o.put("memberid", me);
            o.put("mobilenumber", m == null ? "" : m.s("mobilenumber"));
            o.put("messagetype", s.s("messagetype"));
            o.put("fdUserName", s.s("fdUserName"));
            o.put("messageinfo", s.s("messageinfo"));
            o.put("edittime", s.s("edittime"));
            out.add(o);
        }
        return Resp.ok(BackendServer.envB(out, r.has("pageSize") ? r.pageSize() : Math.max(1, out.size()), r.page()));
    }
}
