/*
 * Holds a mall server's state in memory as public maps of users, goods, SKUs, orders, tokens and
 * codes, filled by the constructor from a Gson seed object: goods with their SKUs first, then
 * users with their addresses, cards, records and withdrawals. Seeded addresses, cards and
 * withdrawals get ids from newId, a synchronized counter whose first value is 1001, while goods,
 * SKUs and users keep their seed ids. Lookups by mobile, name, region or rank scan in insertion
 * order and return the first match or null, and ordersOf lists a user's orders newest-inserted
 * first. Times are whole seconds, parsed from and formatted as "yyyy-MM-dd HH:mm:ss" text in the
 * default time zone, and money prints with two decimals rounded half up.
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server's whole state, in memory, seeded from seed.json. Public for tests' assertions. */
public class Store {
    public final JsonObject seed;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Goods> goods = new LinkedHashMap<>();
    public final Map<String, Sku> skus = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** token → uid */
    public final Map<String, String> tokens = new LinkedHashMap<>();
    /** mobile → the last SMS code sent to it */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** WeChat auth code → openid (codes a test did not register give "o_" + code) */
    public final Map<String, String> wxCodes = new LinkedHashMap<>();
    /** prepayid → order id */
    public final Map<String, String> prepays = new LinkedHashMap<>();
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private int nextId = 1000;

    public static class User {
        public String id, username, mobile, pass1 = "", pass2 = "", alias, sex = "", headPic = "", birthday = "";
        public String openid = "", introducer = "", rank = "1", applyRank = "";
        public long created;
        public BigDecimal balance = BigDecimal.ZERO;
        public Map<String, String> shop = new LinkedHashMap<>();
        public Receipt wechat = new Receipt(), alipay = new Receipt();
        public List<Address> addresses = new ArrayList<>();
        public List<CartItem> cart = new ArrayList<>();
        public List<String> collects = new ArrayList<>(), footprints = new ArrayList<>();
        public List<Card> cards = new ArrayList<>();
        public List<Rec> bonus = new ArrayList<>(), teamScore = new ArrayList<>(), balanceLog = new ArrayList<>();
        public List<Withdrawal> withdrawals = new ArrayList<>();
    }

    public static class Receipt {
        public String state = "0", name = "", chat = "", code = "";
    }

    public static class Address {
        public String id, consignee, mobile, province, city, area, address;
        public boolean isDefault;
    }

    public static class Card {
        public String id, bankName, bankUsername, bankNumber, mobile;
    }

    /** One record: a bonus, a team score or a balance change (money signed). */
    public static class Rec {
        public String type = "", name = "", note = "";
        public BigDecimal money;
        public long time;
    }

    public static class Withdrawal {
        public String id, way, collectType, cardId, state = "0";
        public BigDecimal money;
        public long time;
    }

    public static class CartItem {
        public String id, skuId;
        public int amount;
        /** chosen for checkout (chooseCartGood); direct: a buy-now line, not shown in the cart */
        public boolean chosen, direct;
    }

    public static class Goods {
        public String id, cateId, name, describe, img, desc;
        public List<String> images = new ArrayList<>();
        public List<Sku> skus = new ArrayList<>();
        public boolean recommend;
        public int sale;
        public long created;
    }

    public static class Sku {
        public String id, goodsId, value, img;
        public BigDecimal price;
        public int stock;
    }

    public static class Order {
        public String id, uid, orderNo, state = "1", isPay = "0", payType = "", paySheet = "", remark = "";
        public String deliverType, deliveryNote = "", returnNote = "", returnReason = "", afterSale = "";
        public String expressName, expressNo;
        public int refusedNum;
        public List<Line> lines = new ArrayList<>();
        public BigDecimal goodsMoney, deliverMoney = BigDecimal.ZERO, total;
        public Address address;
        public long created, payTime;
    }

    public static class Line {
        public String goodsId, skuId, name, img, spec;
        public BigDecimal price;
        public int amount;
    }

    Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject o = e.getAsJsonObject();
            Goods g = new Goods();
            g.id = s(o, "id");
            g.cateId = s(o, "cate_id");
            g.name = s(o, "name");
            g.describe = s(o, "describe");
            g.img = s(o, "img");
            g.desc = s(o, "desc");
            g.recommend = o.get("recommend").getAsBoolean();
            g.sale = o.get("sale").getAsInt();
            g.created = time(s(o, "created"));
            for (JsonElement i : o.getAsJsonArray("images")) {
                g.images.add(i.getAsString());
            }
            for (JsonElement k : o.getAsJsonArray("sku")) {
                JsonObject ko = k.getAsJsonObject();
                Sku sku = new Sku();
                sku.id = s(ko, "id");
                sku.goodsId = g.id;
                sku.value = s(ko, "value");
                sku.img = s(ko, "img");
                sku.price = new BigDecimal(s(ko, "price"));
                sku.stock = ko.get("stock").getAsInt();
                g.skus.add(sku);
                skus.put(sku.id, sku);
            }
            goods.put(g.id, g);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = s(o, "id");
            u.mobile = s(o, "mobile");
            u.username = u.mobile;
            u.pass1 = s(o, "pass1");
            u.pass2 = s(o, "pass2");
            u.alias = s(o, "alias");
            u.sex = s(o, "sex");
            u.birthday = s(o, "birthday");
            u.headPic = s(o, "head_pic");
            u.balance = new BigDecimal(s(o, "balance"));
            u.rank = s(o, "rank");
            u.introducer = s(o, "introducer");
            u.created = time(s(o, "created"));
            for (JsonElement a : arr(o, "addresses")) {
                JsonObject ao = a.getAsJsonObject();
                Address ad = new Address();
                ad.id = newId();
                ad.consignee = s(ao, "consignee");
                ad.mobile = s(ao, "mobile");
                ad.province = s(ao, "province");
                ad.city = s(ao, "city");
                ad.area = s(ao, "area");
                ad.address = s(ao, "address");
                ad.isDefault = ao.get("is_default").getAsBoolean();
                u.addresses.add(ad);
            }
            for (JsonElement c : arr(o, "cards")) {
                JsonObject co = c.getAsJsonObject();
                Card card = new Card();
                card.id = newId();
                card.bankName = s(co, "bank_name");
                card.bankUsername = s(co, "bank_username");
                card.bankNumber = s(co, "bank_number");
                card.mobile = s(co, "mobile");
                u.cards.add(card);
            }
            for (JsonElement r : arr(o, "bonus")) {
                JsonArray a = r.getAsJsonArray();
                u.bonus.add(rec(a.get(0).getAsString(), "", a.get(2).getAsString(), a.get(1).getAsString(), time(a.get(3).getAsString())));
            }
            for (JsonElement r : arr(o, "team_score")) {
                JsonArray a = r.getAsJsonArray();
                u.teamScore.add(rec("", a.get(0).getAsString(), a.get(2).getAsString(), a.get(1).getAsString(), time(a.get(3).getAsString())));
            }
            for (JsonElement r : arr(o, "balance_log")) {
                JsonArray a = r.getAsJsonArray();
                u.balanceLog.add(rec("", "", a.get(0).getAsString(), a.get(1).getAsString(), time(a.get(2).getAsString())));
            }
            for (JsonElement r : arr(o, "withdrawals")) {
                JsonArray a = r.getAsJsonArray();
                Withdrawal w = new Withdrawal();
                w.id = newId();
                w.way = a.get(0).getAsString();
                w.collectType = "3";
                w.money = new BigDecimal(a.get(1).getAsString());
                w.state = a.get(2).getAsString();
                w.time = time(a.get(3).getAsString());
                u.withdrawals.add(w);
            }
            users.put(u.id, u);
        }
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** A user by mobile, username or id (login names, referrers). */
    public User userByName(String name) {
        for (User u : users.values()) {
            if (u.mobile.equals(name) || u.username.equals(name) || u.id.equals(name)) {
                return u;
            }
        }
        return null;
    }

    public List<Order> ordersOf(String uid) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.uid.equals(uid)) {
                list.add(0, o);
            }
        }
        return list;
    }

    /** A region row [id, name, parent] of the seed, or null. */
    public JsonArray region(String id) {
        for (JsonElement e : seed.getAsJsonArray("regions")) {
            if (e.getAsJsonArray().get(0).getAsString().equals(id)) {
                return e.getAsJsonArray();
            }
        }
        return null;
    }

    public String regionName(String id) {
        JsonArray r = region(id);
        return r == null ? "" : r.get(1).getAsString();
    }

    public JsonObject rank(String num) {
        for (JsonElement e : seed.getAsJsonArray("ranks")) {
            if (e.getAsJsonObject().get("num").getAsString().equals(num)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public String rankName(String num) {
        JsonObject r = rank(num);
        return r == null ? "" : r.get("name").getAsString();
    }

    static Rec rec(String type, String name, String note, String money, long time) {
        Rec r = new Rec();
        r.type = type;
        r.name = name;
        r.note = note;
        r.money = new BigDecimal(money);
        r.time = time;
        return r;
    }

    public static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    public static String timeText(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    /** "yyyy-MM" of a time, for the month filters. */
    public static String month(long seconds) {
        return new SimpleDateFormat("yyyy-MM").format(new Date(seconds * 1000));
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }
}
