// Stand-in for the app's backend, for this project only (not the real backend): wallet and payments.
// Rewards on docs (tb_docpay/*), transactions (memberconsumption/list), wallet debits and withdrawal (apppay/pay),
// capacity packages (space/list, member/updateRemainingcapacity) and the /reachPay/* façade (port 80):
// an order is made; with no payment provider behind it, nothing here marks it paid, so a query reports it unpaid.
package backend;

import backend.BackendServer.Req;
import backend.BackendServer.Resp;
import backend.Store.Row;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.route;

final class Wallet {

    private Wallet() {
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Order numbers the payment provider has confirmed paid. No provider stands behind this stand-in: nothing adds one. */
    static final Set<String> PAID = new LinkedHashSet<>();

    static Store db() {
        return BackendServer.store;
    }

    static void register() {
        route("tb_docpay/save", Wallet::rewardDoc);
        route("tb_docpay/listuser", Wallet::docRewards);
        route("tb_docpay/listmember", Wallet::rewarders);
        route("tb_docpay/list", Wallet::rewardHistory);
        route("memberconsumption/list", Wallet::transactions);
        route("apppay/pay", Wallet::pay);
        route("space/list", Wallet::spaces);
        route("member/updateRemainingcapacity", Wallet::buySpace);
        route("/reachPay/appalipay", r -> order(r, "ali"));
        route("/reachPay/aliquery", r -> query(r, "ali"));
        route("/reachPay/wxpay", r -> order(r, "wx"));
        route("/reachPay/wxquery", r -> query(r, "wx"));
    }

    // ------------------------------------------------------------------ wallet moves

    static double amount(String v) {
        try {
            double d = Double.parseDouble(v.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? -1 : Math.round(d * 100) / 100.0;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Changes the wallet by delta and writes the transaction (amount unsigned, overage after). */
    static Row move(Row m, double delta, String type, Row extra) {
        double after = m.d("wallet") + delta;
        m.set("wallet", Store.money(after));
        Row tx = Store.row("memberid", m.s("id"), "amount", Store.money(Math.abs(delta)), "operationType", type,
                "overage", Store.money(after), "operationTime", Store.now(), "withdrawalstate", type.equals("3") ? "0" : "1");
        if (extra != null) tx.putAll(extra);
        return db().insert("tx", tx);
    }

    /** payer gives amount to receiver (rewards): tx 103 for the payer, tx 2 for the receiver. */
    static String transfer(Row payer, Row receiver, double amt) {
        if (amt <= 0) return "打赏金额不正确";
        if (payer.d("wallet") + 1e-9 < amt) return "余额不足，请先充值";
        move(payer, -amt, "103", null);
        move(receiver, amt, "2", null);
        return null;
    }

    // ------------------------------------------------------------------ rewards on docs

    /** tb_docpay/save: docid.id, memberid.id, payamount. */
    static Resp rewardDoc(Req r) {
        Row d = Docs.doc(r.s("docid.id", "docid"));
        Row payer = Account.member(r.s("memberid.id", "memberid"));
        if (d == null) return Resp.fail("500", "作品不存在");
        if (payer == null) return Resp.fail("500", "请先登录");
        Row author = Account.member(d.s("memberid"));
        if (author == null) return Resp.fail("500", "作者不存在");
        if (author == payer) return Resp.fail("500", "不能打赏自己的作品");
        double amt = amount(r.s("payamount"));
        String err = transfer(payer, author, amt);
        if (err != null) return Resp.fail("500", err);
        db().insert("docpay", Store.row("docid", d.s("id"), "memberid", payer.s("id"), "payamount", Store.money(amt),
                "addtime", Store.now()));
        Messages.notice(author.s("id"), payer.s("id"), "3", d.s("id"), d.s("doctitle"));
        return Resp.ok();
    }

    /** tb_docpay/listuser: docid (+ memberid_id viewer) -> ENV-A of who rewarded the doc. */
    static Resp docRewards(Req r) {
        Row d = Docs.doc(r.s("docid", "docid.id"));
        if (d == null) return Resp.fail("500", "作品不存在");
        String viewer = r.s("memberid_id", "memberid.id");
        Row author = Account.member(d.s("memberid"));
        List<Row> l = db().where("docpay", "docid", d.s("id"));
        l.sort(Comparator.comparingLong((Row p) -> p.l("addtime")).reversed());
        List<Object> out = new ArrayList<>();
        for (Row p : l) {
            Map<String, Object> o = rewarder(p, viewer);
            o.put("doc_member_id", d.s("memberid"));
            o.put("doc_member_name", Account.name(author));
            o.put("doc_member_headimg", Account.head(author));
            o.put("docid", d.s("id"));
            o.put("doctitle", d.s("doctitle"));
            o.put("filepath", d.s("filepath"));
            out.add(o);
        }
        return Resp.ok(BackendServer.envA(out, r));
    }

    /** One reward row of a doc's or an exhibition's rewarder list: who gave how much, and whether the viewer follows them. */
    static Map<String, Object> rewarder(Row p, String viewer) {
        Row m = Account.member(p.s("memberid"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", p.s("id"));
        o.put("memberid", p.s("memberid"));
        o.put("usersname", Account.name(m));
        o.put("headimg", Account.head(m));
        o.put("Levelname", Account.level(m));
        o.put("levelname", Account.level(m));
        o.put("addtime", p.s("addtime"));
        o.put("payamount", p.s("payamount"));
        o.put("isfriends", Social.isFriends(viewer, p.s("memberid")));
        o.put("isfriendto", Social.isFriendTo(viewer, p.s("memberid")));
        return o;
    }

    /** tb_docpay/listmember: memberid_id=X -> ENV-A of the distinct members who rewarded X's docs or exhibitions ([] when none). */
    static Resp rewarders(Req r) {
        String x = r.s("memberid_id", "memberid.id", "memberid");
        String viewer = r.has("my_memberid_id") ? r.s("my_memberid_id") : x;
        List<Row> pays = new ArrayList<>();
        for (Row p : db().t("docpay")) {
            Row d = Docs.doc(p.s("docid"));
            if (d != null && d.is("memberid", x)) pays.add(p);
        }
        for (Row p : db().t("vippay")) {
            Row v = db().byId("vip", p.s("vipid"));
            if (v != null && v.is("member_id", x)) pays.add(p);
        }
        pays.sort(Comparator.comparingLong((Row p) -> p.l("addtime")).reversed());
        Set<String> seen = new LinkedHashSet<>();
        for (Row p : pays) seen.add(p.s("memberid"));
        List<Object> out = new ArrayList<>();
        for (String id : seen) {
            Row m = Account.member(id);
            if (m == null) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", id);
            o.put("memberid", id);
            o.put("usersname", Account.name(m));
            o.put("headimg", Account.head(m));
            o.put("introduction", m.s("introduction"));
            o.put("levelid", Account.level(m));
            o.put("levelname", Account.level(m));
            o.put("isfriends", Social.isFriends(x, id));
            o.put("isfriendto", Social.isFriendTo(x, id));
            o.put("my_isfriends", Social.isFriends(viewer, id));
            o.put("my_isfriendto", Social.isFriendTo(viewer, id));
            out.add(o);
        }
        // nobody yet: an empty result (the rewarders list then says it has no data)
        return Resp.ok(out.isEmpty() ? out : BackendServer.envA(out, r));
    }

    /** tb_docpay/list: memberid=me (rewards I gave) or memberid_id=me (received); docs (infotype 1) and exhibitions (2). ENV-A. */
    static Resp rewardHistory(Req r) {
        String payer = r.s("memberid");
        String receiver = r.s("memberid_id");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Row p : db().t("docpay")) {
            Row d = Docs.doc(p.s("docid"));
            if (d == null) continue;
            if (!payer.isEmpty() ? !p.is("memberid", payer) : !d.is("memberid", receiver)) continue;
            all.add(history(p, d.s("memberid"), d.s("id"), d.s("doctitle"), d.s("filepath"), "1"));
        }
        for (Row p : db().t("vippay")) {
            Row v = db().byId("vip", p.s("vipid"));
            if (v == null) continue;
            if (!payer.isEmpty() ? !p.is("memberid", payer) : !v.is("member_id", receiver)) continue;
            Row cover = Festival.cover(v);
            all.add(history(p, v.s("member_id"), v.s("id"), v.s("titel"), cover == null ? "" : cover.s("filepath"), "2"));
        }
        all.sort(Comparator.comparingLong((Map<String, Object> o) -> Long.parseLong((String) o.get("addtime"))).reversed());
        return Resp.ok(BackendServer.envA(all, r));
    }

    private static Map<String, Object> history(Row p, String ownerId, String id, String title, String path, String type) {
        Row m = Account.member(p.s("memberid"));
        Row owner = Account.member(ownerId);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", p.s("id"));
        o.put("paymemberid", p.s("memberid"));
        o.put("payusersname", Account.name(m));
        o.put("headimg", Account.head(m));
        o.put("docmemberid", ownerId);
        o.put("docmembername", Account.name(owner));
        o.put("doc_member_headimg", Account.head(owner));
        o.put("docid", id);
        o.put("doctitle", title);
        o.put("filepath", path);
        o.put("payamount", p.s("payamount"));
        o.put("addtime", p.s("addtime"));
        o.put("infotype", type);
        return o;
    }

    // ------------------------------------------------------------------ transactions and debits

    /** memberconsumption/list: memberid.id -> ENV-B of my transactions, newest first. */
    static Resp transactions(Req r) {
        String me = r.s("memberid.id", "memberid");
        Row m = Account.member(me);
        List<Row> l = db().where("tx", "memberid", me);
        l.sort(Comparator.comparingLong((Row t) -> t.l("operationTime")).thenComparingLong(t -> t.l("id")).reversed());
        List<Object> out = new ArrayList<>();
        for (Row t : l) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", t.s("id"));
            o.put("memberid", me);
            o.put("usersname", Account.name(m));
            o.put("amount", t.s("amount"));
            o.put("operationType", t.s("operationType"));
            o.put("overage", t.s("overage"));
            o.put("operationTime", t.s("operationTime"));
            o.put("withdrawalstate", t.s("withdrawalstate"));
            out.add(o);
        }
        return Resp.ok(BackendServer.envB(out, r));
    }

    /**
     * apppay/pay: operationtype 1 = pay a fee (with vipid: the exhibition fee, tx 101, the exhibition is then paid
     * and opens; else a card/album template, tx 102), 2 = a custom draft (tx 102), 3 = withdrawal (tx 3, pending).
     */
    static Resp pay(Req r) {
        Row m = Account.member(r.s("memberid.id", "memberid"));
        if (m == null) return Resp.fail("500", "请先登录");
        String op = r.s("operationtype");
        if (op.equals("3")) {
            double amt = amount(r.s("extractamount").isEmpty() ? r.s("paymoney") : r.s("extractamount"));
            String account = r.form("account");
            String name = r.form("accountname");
            if (amt <= 0) return Resp.fail("500", "提现金额不正确");
            if (account.isEmpty() || name.isEmpty()) return Resp.fail("500", "请填写收款账户");
            if (m.d("wallet") + 1e-9 < amt) return Resp.fail("500", "余额不足");
            move(m, -amt, "3", Store.row("bank", r.form("name"), "account", account, "accountname", name,
                    "extractway", r.s("extractway"), "ipaddress", r.s("ipaddress")));
            BackendServer.log("withdrawal of " + Store.money(amt) + " by member " + m.s("id") + " to " + account + " (pending)");
            return Resp.ok();
        }
        double amt = amount(r.s("paymoney"));
        if (amt < 0) return Resp.fail("500", "金额不正确");
        String vipid = r.s("vipid", "vipid.id");
        Row vip = null;
        if (!vipid.isEmpty()) {
            vip = db().byId("vip", vipid);
            if (vip == null) return Resp.fail("500", "影展不存在");
            if (!vip.is("member_id", m.s("id"))) return Resp.fail("500", "不是你的影展");
            if (vip.is("ispayto", "1")) return Resp.fail("500", "该影展已支付");
        }
        if (m.d("wallet") + 1e-9 < amt) return Resp.fail("500", "余额不足，请先充值");
        move(m, -amt, vip != null ? "101" : "102", null);
        if (vip != null) {
            vip.set("ispayto", "1");
            vip.set("open_time", Store.now());
        }
        return Resp.ok();
    }

    // ------------------------------------------------------------------ capacity

    /** space/list: the capacity packages {"id","charges" (yuan),"spacesize" (GB)}. */
    static Resp spaces(Req r) {
        List<Object> out = new ArrayList<>();
        for (Row s : db().t("space")) out.add(Site.pick(s, "id", "charges", "spacesize"));
        return Resp.ok(BackendServer.envBAll(out));
    }

    /** member/updateRemainingcapacity: id + tb_spaceid; pays the package and adds its GB (tx 104). */
    static Resp buySpace(Req r) {
        Row m = Account.member(r.s("id", "memberid"));
        Row s = db().byId("space", r.s("tb_spaceid", "tb_spaceid.id"));
        if (m == null) return Resp.fail("500", "请先登录");
        if (s == null) return Resp.fail("500", "容量套餐不存在");
        double price = s.d("charges");
        if (m.d("wallet") + 1e-9 < price) return Resp.fail("500", "余额不足，请先充值");
        move(m, -price, "104", null);
        m.set("capacity", Store.gb(m.d("capacity") + s.d("spacesize")));
        m.set("remainingcapacity", Store.gb(m.d("remainingcapacity") + s.d("spacesize")));
        return Resp.ok();
    }

    // ------------------------------------------------------------------ /reachPay (port 80)

    static Map<String, Object> basedatas(Req r) {
        String b = r.raw("basedatas");
        if (b.contains("%")) b = Req.pct(b);
        b = b.replaceAll("[\\s]", "");
        try {
            String json = new String(Base64.getMimeDecoder().decode(b), StandardCharsets.UTF_8);
            return Json.obj(Json.parse(json));
        } catch (RuntimeException e) {
            return new LinkedHashMap<>();
        }
    }

    /** /reachPay/appalipay (amount in yuan) and /reachPay/wxpay (amount in fen): makes an order. */
    static Resp order(Req r, String channel) {
        Map<String, Object> in = basedatas(r);
        Row m = Account.member(Json.text(in.get("memberid")));
        if (m == null) return Resp.fail("500", "用户不存在");
        double yuan = amount(Json.text(in.get("amount")));
        if (channel.equals("wx") && yuan > 0) yuan = yuan / 100.0;
        if (yuan <= 0) return Resp.fail("500", "充值金额不正确");
        String no = (channel.equals("ali") ? "A" : "W") + Store.now() + String.format("%04d", RANDOM.nextInt(10000));
        db().insert("payorder", Store.row("order_no", no, "memberid", m.s("id"), "amount", Store.money(yuan),
                "channel", channel, "status", "0", "ipaddress", Json.text(in.get("ipaddress")), "addtime", Store.now()));
        BackendServer.log("pay order " + no + ": member " + m.s("id") + " " + Store.money(yuan) + " yuan via " + channel);
        if (channel.equals("ali")) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("order_no", no);
            o.put("requestUrl", "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + no
                    + "&total_amount=" + Store.money(yuan) + "&subject=recharge&sign=stand-in");
            return Resp.ok(o);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("appid", "YOUR_WECHAT_APP_ID");
        o.put("partnerid", "stand-in");
        o.put("prepayid", "wx" + no);
        o.put("package", "Sign=WXPay");
        o.put("noncestr", Long.toHexString(RANDOM.nextLong()));
        o.put("timestamp", String.valueOf(Store.now() / 1000));
        o.put("sign", "stand-in");
        o.put("orderNo", no);
        return Resp.ok(Json.write(o));
    }

    /**
     * /reachPay/aliquery and /reachPay/wxquery: an order the payment provider has confirmed (in PAID) is credited to
     * the wallet once (tx 0) and reported paid (TRADE_SUCCESS / SUCCESS). No payment provider stands behind this
     * stand-in, so an order stays unpaid (WAIT_BUYER_PAY / NOTPAY) and the wallet is not credited.
     */
    static Resp query(Req r, String channel) {
        Map<String, Object> in = basedatas(r);
        Row o = db().first("payorder", "order_no", Json.text(in.get("orderno")));
        if (o == null || !o.is("channel", channel)) return Resp.fail("500", "订单不存在");
        boolean paid = PAID.contains(o.s("order_no"));
        Row m = Account.member(o.s("memberid"));
        if (paid && !o.is("credited", "1") && m != null) {
            move(m, o.d("amount"), "0", null);
            o.set("credited", "1");
        }
        Map<String, Object> res = new LinkedHashMap<>();
        if (channel.equals("ali")) {
            res.put("tradeStatus", paid ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
            res.put("totalAmount", o.s("amount"));
        } else {
            res.put("trade_state", paid ? "SUCCESS" : "NOTPAY");
            res.put("total_fee", String.valueOf(Math.round(o.d("amount") * 100)));
        }
        res.put("orderno", o.s("order_no"));
        return Resp.ok(res);
    }
}
