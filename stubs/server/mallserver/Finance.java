/*
 * Registers the wallet endpoints on the server; each handler finds the logged-in user from the
 * token, reads request fields, changes that user's in-memory records and returns an answer, or
 * throws Fail with a message. A withdrawal checks the amount, the payment password, the way (1
 * WeChat, 2 Alipay, 3 a bank card) and the balance in that order, then takes the money off the
 * balance at once; MallServer.finishWithdrawal later marks it paid, or refuses it and puts the
 * money back. The list routes filter by month ("time") and, where used, by type or state, put the
 * newest first, then page the result.
 */
package mallserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static mallserver.MallServer.Fail;
import static mallserver.MallServer.m;
import static mallserver.MallServer.ok;
import static mallserver.Store.money;

/** The wallet: withdrawals, bank cards, WeChat/Alipay receipt accounts, bonus, team and balance records. */
class Finance {

    static void routes(MallServer s) {
        s.route("/api/finance/withdraw", q -> {
            Store.User u = q.user();
            return ok("获取成功", m("cashPass2", true, "bankcards", cards(u), "restate", "0",
                    "money", money(u.balance), "kmoney", money(u.balance),
                    "message", q.st.seed.getAsJsonObject("withdraw").get("message").getAsString()));
        });
        s.route("/api/finance/withdrawsave", q -> {
            Store.User u = q.user();
            BigDecimal amount = MallServer.amount(q.s("tixian_money"), "请输入正确的提现金额");
            if (u.pass2.isEmpty()) {
                throw new Fail("请先设置支付密码");
            }
            if (!u.pass2.equals(q.need("confirm_pass2", "请输入支付密码"))) {
                throw new Fail("支付密码错误");
            }
            Store.Withdrawal w = new Store.Withdrawal();
            w.collectType = q.s("collect_type");
            if ("1".equals(w.collectType)) {
                if (!"1".equals(u.wechat.state)) {
                    throw new Fail("请先绑定微信");
                }
                w.way = "微信";
            } else if ("2".equals(w.collectType)) {
                if (!"1".equals(u.alipay.state)) {
                    throw new Fail("请先绑定支付宝");
                }
                w.way = "支付宝";
            } else if ("3".equals(w.collectType)) {
                Store.Card card = card(u, q.s("card_id"));
                w.cardId = card.id;
                w.way = card.bankName;
            } else {
                throw new Fail("请选择提现方式");
            }
            if (u.balance.compareTo(amount) < 0) {
                throw new Fail("余额不足");
            }
            w.id = q.st.newId();
            w.money = amount;
            w.time = Store.now();
            u.balance = u.balance.subtract(amount);
            u.withdrawals.add(w);
            u.balanceLog.add(Store.rec("", "", "提现申请", "-" + money(amount), w.time));
            return ok("提现申请已提交", null);
        });
        s.route("/api/finance/withlist", q -> {
            Store.User u = q.user();
            List<Object> states = new ArrayList<>();
            for (JsonElement e : q.st.seed.getAsJsonObject("withdraw").getAsJsonArray("states")) {
                states.add(e.getAsJsonObject());
            }
            Set<String> ways = new LinkedHashSet<>();
            ways.add("微信");
            ways.add("支付宝");
            for (Store.Card c : u.cards) {
                ways.add(c.bankName);
            }
            List<Store.Withdrawal> list = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (Store.Withdrawal w : u.withdrawals) {
                ways.add(w.way);
                if ((q.s("state").isEmpty() || q.s("state").equals(w.state)) && (q.s("type").isEmpty()
                        || q.s("type").equals(w.way)) && (q.s("time").isEmpty() || q.s("time").equals(Store.month(w.time)))) {
                    list.add(0, w);
                    total = total.add(w.money);
                }
            }
            List<Object> rows = new ArrayList<>();
            for (Store.Withdrawal w : q.paged(list)) {
                rows.add(m("id", w.id, "type", w.way, "money", money(w.money), "state", stateText(q.st, w.state),
                        "created_time", Store.timeText(w.time)));
            }
            return ok("获取成功", m("type", new ArrayList<>(ways), "state", states, "allMoney", money(total), "list", rows));
        });
        s.route("/api/finance/withway", q -> {
            Store.User u = q.user();
            return ok("获取成功", m("wechat", receipt(u.wechat), "alipay", receipt(u.alipay), "bank", cards(u)));
        });
        s.route("/api/finance/editwechat", q -> {
            Store.User u = q.user();
            Store.Receipt r = "2".equals(q.s("type")) ? u.alipay : "1".equals(q.s("type")) ? u.wechat : null;
            if (r == null) {
                throw new Fail("参数错误");
            }
            r.name = q.need("wechatName", "请输入姓名").trim();
            r.chat = q.need("wechat", r == u.wechat ? "请输入微信号" : "请输入支付宝账号").trim();
            r.code = q.need("wechatCode", "请上传个人收款二维码");
            r.state = "1";
            return ok("绑定成功", null);
        });
        s.route("/api/finance/banksList", q -> ok("获取成功", cards(q.user())));
        s.route("/api/finance/banksInfo", q -> ok("获取成功", card(card(q.user(), q.s("id")))));
        s.route("/api/finance/addBanks", q -> {
            Store.User u = q.user();
            boolean edit = !q.s("id").isEmpty();
            Store.Card c = edit ? card(u, q.s("id")) : new Store.Card();
            c.bankUsername = q.need("bank_username", "请输入持卡人姓名").trim();
            c.mobile = q.need("mobile", "请输入持卡人手机号码").trim();
            c.bankName = q.need("bank_name", "请输入开户行名称").trim();
            c.bankNumber = q.need("bank_number", "请输入银行卡号").replace(" ", "");
            if (!edit) {
                c.id = q.st.newId();
                u.cards.add(c);
            }
            return ok(edit ? "修改成功" : "添加成功", null);
        });
        s.route("/api/finance/delBanks", q -> {
            Store.User u = q.user();
            u.cards.remove(card(u, q.s("id")));
            return ok("删除成功", null);
        });
        s.route("/api/finance/bonusInfo", q -> {
            Store.User u = q.user();
            List<Store.Rec> list = filter(q, u.bonus, true);
            List<Object> rows = new ArrayList<>();
            for (Store.Rec r : q.paged(list)) {
                rows.add(m("type", r.type, "money", money(r.money), "note", r.note, "created_time", Store.timeText(r.time)));
            }
            List<String> types = new ArrayList<>();
            for (JsonElement e : q.st.seed.getAsJsonArray("bonus_types")) {
                types.add(e.getAsString());
            }
            return ok("获取成功", m("type", types, "allMoney", money(Account.sum(list)), "finances", rows));
        });
        s.route("/api/finance/info", q -> {
            List<Object> rows = new ArrayList<>();
            for (Store.Rec r : q.paged(filter(q, q.user().balanceLog, false))) {
                rows.add(m("note", r.note, "money", (r.money.signum() > 0 ? "+" : "") + money(r.money),
                        "created_time", Store.timeText(r.time)));
            }
            return ok("获取成功", m("finances", rows));
        });
        s.route("/api/finance/teamScoreList", q -> {
            List<Store.Rec> list = filter(q, q.user().teamScore, false);
            List<Object> rows = new ArrayList<>();
            for (Store.Rec r : q.paged(list)) {
                rows.add(m("username", r.name, "money", money(r.money), "note", r.note, "created_time", Store.timeText(r.time)));
            }
            return ok("获取成功", m("allMoney", money(Account.sum(list)), "list", rows));
        });
    }

    /** Records of the month "time" (and of "type" when byType), newest first. */
    private static List<Store.Rec> filter(MallServer.Req q, List<Store.Rec> recs, boolean byType) {
        List<Store.Rec> list = new ArrayList<>();
        for (Store.Rec r : recs) {
            if ((q.s("time").isEmpty() || q.s("time").equals(Store.month(r.time)))
                    && (!byType || q.s("type").isEmpty() || q.s("type").equals(r.type))) {
                list.add(r);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private static String stateText(Store st, String state) {
        for (JsonElement e : st.seed.getAsJsonObject("withdraw").getAsJsonArray("states")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("value").getAsString().equals(state)) {
                return o.get("text").getAsString();
            }
        }
        return state;
    }

    private static Map<String, Object> receipt(Store.Receipt r) {
        return m("state", r.state, "name", r.name, "chat", r.chat, "code", r.code);
    }

    private static Store.Card card(Store.User u, String id) {
        for (Store.Card c : u.cards) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw new Fail("银行卡不存在");
    }

    /** A card (BankListBean): id and bank_id are both the card's id. */
    private static Map<String, Object> card(Store.Card c) {
        return m("id", c.id, "bank_id", c.id, "bank_name", c.bankName, "bank_username", c.bankUsername,
                "bank_number", c.bankNumber, "mobile", c.mobile);
    }

    private static List<Object> cards(Store.User u) {
        List<Object> list = new ArrayList<>();
        for (Store.Card c : u.cards) {
            list.add(card(c));
        }
        return list;
    }
}
