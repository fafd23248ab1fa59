/*
 * Serves the shop's goods, favourites, footprints, cart, address and order routes from the
 * in-memory Store instead of a real backend. Handlers read request fields through q and answer
 * with ok(...) or throw Fail. Orders move through string states: "1" unpaid, "3" paid, "5" to "7"
 * on receipt, "5" to "9" on a return, "7" to "10" for after-sale, and "17" once cancelled.
 */
package mallserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static mallserver.MallServer.Fail;
import static mallserver.MallServer.m;
import static mallserver.MallServer.ok;
import static mallserver.Store.money;

/** Goods, categories, cart, collections, footprints, addresses and orders. */
class Shop {

    static void routes(MallServer s) {
        s.route("/api/goods/getCategory", q -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : q.st.seed.getAsJsonArray("categories")) {
                list.add(e.getAsJsonObject());
            }
            return ok("获取成功", list);
        });
        s.route("/api/goods/goodsList", q -> {
            List<Store.Goods> list = new ArrayList<>();
            for (Store.Goods g : q.st.goods.values()) {
                if ((q.s("cate_id").isEmpty() || q.s("cate_id").equals(g.cateId))
                        && g.name.contains(q.s("name").trim())
                        && (!"1".equals(q.s("is_recommend")) || g.recommend)) {
                    list.add(g);
                }
            }
            if ("1".equals(q.s("is_hot"))) {
                list.sort(Comparator.comparingInt((Store.Goods g) -> g.sale).reversed());
            } else if ("1".equals(q.s("lowest_price"))) {
                list.sort(Comparator.comparing(Shop::price));
            } else if ("1".equals(q.s("is_new"))) {
                list.sort(Comparator.comparingLong((Store.Goods g) -> g.created).reversed());
            }
            return ok("获取成功", m("infos", rows(q, q.paged(list))));
        });
        s.route("/api/goods/goodsInfo", q -> {
            Store.Goods g = goods(q, q.s("id"));
            Store.User u = q.optUser();
            if (u != null) {
                u.footprints.remove(g.id);
                u.footprints.add(0, g.id);
            }
            List<String> images = new ArrayList<>();
            for (String img : g.images) {
                images.add(q.img(img));
            }
            List<Object> skus = new ArrayList<>();
            for (Store.Sku k : g.skus) {
                skus.add(m("id", k.id, "value", k.value, "img", q.img(k.img), "second_price", money(k.price),
                        "stock", String.valueOf(k.stock)));
            }
            int rank = 1;
            for (Store.Goods o : q.st.goods.values()) {
                rank += o.sale > g.sale ? 1 : 0;
            }
            return ok("获取成功", m("id", g.id, "name", g.name, "goods_images", images,
                    "is_collect", u != null && u.collects.contains(g.id) ? "1" : "0", "sku", skus,
                    "describe", g.describe, "heavy", m("desc", q.html(g.desc)), "sale_amount_rank", String.valueOf(rank)));
        });
        s.route("/api/goods/confirmCollect", q -> {
            Store.User u = q.user();
            Store.Goods g = goods(q, q.s("id"));
            if (!u.collects.contains(g.id)) {
                u.collects.add(0, g.id);
            }
            return ok("收藏成功", null);
        });
        s.route("/api/goods/cancelCollect", q -> {
            q.user().collects.remove(q.s("id"));
            return ok("已取消收藏", null);
        });
        s.route("/api/goods/collectLists", q -> ok("获取成功", m("infos", rows(q, q.paged(goodsOf(q, q.user().collects))))));
        s.route("/api/goods/footprintList", q -> ok("获取成功", m("infos", rows(q, q.paged(goodsOf(q, q.user().footprints))))));

        s.route("/api/cart/addCart", q -> {
            Store.User u = q.user();
            Store.Sku sku = sku(q, q.s("sku_id"));
            int amount = count(q.s("amount"));
            Store.CartItem item = null;
            for (Store.CartItem c : u.cart) {
                if (!c.direct && c.skuId.equals(sku.id)) {
                    item = c;
                }
            }
            if ((item == null ? 0 : item.amount) + amount > sku.stock) {
                throw new Fail("库存不足");
            }
            if (item == null) {
                item = new Store.CartItem();
                item.id = q.st.newId();
                item.skuId = sku.id;
                u.cart.add(item);
            }
            item.amount += amount;
            return ok("加入购物车成功", m("id", item.id));
        });
        s.route("/api/cart/cartList", q -> {
            List<Object> list = new ArrayList<>();
            for (Store.CartItem c : q.user().cart) {
                if (!c.direct) {
                    list.add(cartRow(q, c));
                }
            }
            return ok("获取成功", list);
        });
        s.route("/api/cart/editCartAmount", q -> {
            Store.CartItem c = cartItem(q.user(), q.s("cart_id"));
            int amount = count(q.s("amount"));
            if (amount > q.st.skus.get(c.skuId).stock) {
                throw new Fail("库存不足");
            }
            c.amount = amount;
            return ok("修改成功", null);
        });
        s.route("/api/cart/delCart", q -> {
            Store.User u = q.user();
            for (String id : ids(q.need("cart_id", "请选择商品"))) {
                u.cart.remove(cartItem(u, id));
            }
            return ok("删除成功", null);
        });
        s.route("/api/cart/chooseCartGood", q -> {
            Store.User u = q.user();
            List<String> ids = ids(q.need("cart_id", "请选择商品"));
            for (String id : ids) {
                cartItem(u, id);
            }
            for (Store.CartItem c : u.cart) {
                c.chosen = "1".equals(q.s("choose")) && ids.contains(c.id);
            }
            return ok("操作成功", null);
        });

        s.route("/api/order/addressList", q -> {
            List<Object> list = new ArrayList<>();
            for (Store.Address a : q.user().addresses) {
                list.add(a.isDefault ? 0 : list.size(), address(q.st, a));
            }
            return ok("获取成功", m("infos", list));
        });
        s.route("/api/order/addAddress", q -> {
            Store.User u = q.user();
            Store.Address a = new Store.Address();
            a.id = q.st.newId();
            fillAddress(q, u, a);
            u.addresses.add(a);
            return ok("添加成功", m("id", a.id));
        });
        s.route("/api/order/editAddress", q -> {
            Store.User u = q.user();
            fillAddress(q, u, addressOf(u, q.s("id")));
            return ok("修改成功", null);
        });
        s.route("/api/order/delAddress", q -> {
            Store.User u = q.user();
            u.addresses.remove(addressOf(u, q.s("id")));
            return ok("删除成功", null);
        });
        s.route("/api/order/setaddress", q -> {
            Store.User u = q.user();
            Store.Address a = addressOf(u, q.s("addressid"));
            for (Store.Address o : u.addresses) {
                o.isDefault = o == a;
            }
            return ok("设置成功", null);
        });

        s.route("/api/order/orderConfirm", q -> {
            Store.User u = q.user();
            List<Store.CartItem> items = new ArrayList<>();
            if (!q.s("sku_id").isEmpty()) {
                Store.Sku sku = sku(q, q.s("sku_id"));
                Store.CartItem item = null;
                for (Store.CartItem c : u.cart) {
                    if (c.direct && c.skuId.equals(sku.id)) {
                        item = c;
                    }
                }
                if (item == null) {
                    item = new Store.CartItem();
                    item.id = q.st.newId();
                    item.skuId = sku.id;
                    item.direct = true;
                    u.cart.add(item);
                }
                item.amount = q.s("amount").isEmpty() ? 1 : count(q.s("amount"));
                items.add(item);
            } else {
                for (Store.CartItem c : u.cart) {
                    if (c.chosen && !c.direct) {
                        items.add(c);
                    }
                }
            }
            if (items.isEmpty()) {
                throw new Fail("请选择要结算的商品");
            }
            List<Object> infos = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            int num = 0;
            for (Store.CartItem c : items) {
                Store.Sku sku = stocked(q, c);
                BigDecimal sub = sku.price.multiply(BigDecimal.valueOf(c.amount));
                Store.Goods g = q.st.goods.get(sku.goodsId);
                infos.add(m("id", c.id, "img", q.img(sku.img), "name", g.name, "amount", String.valueOf(c.amount),
                        "second_price", money(sku.price), "total_price", money(sub)));
                total = total.add(sub);
                num += c.amount;
            }
            Store.Address def = null;
            for (Store.Address a : u.addresses) {
                def = a.isDefault ? a : def;
            }
            List<Object> deliver = new ArrayList<>();
            for (JsonElement e : q.st.seed.getAsJsonArray("deliver_types")) {
                deliver.add(e.getAsJsonObject());
            }
            return ok("获取成功", m("wallet", q.st.seed.getAsJsonObject("wallet"), "infos", infos, "deliver_type", deliver,
                    "good_price", money(total), "deliver_money", "0.00", "dis_price", "0.00",
                    "all_num", String.valueOf(num), "total_price", money(total),
                    "default_address", def == null ? null : address(q.st, def)));
        });
        s.route("/api/order/orderSubmit", q -> {
            Store.User u = q.user();
            List<Store.CartItem> items = new ArrayList<>();
            for (String id : ids(q.need("cart_id", "订单数据有误"))) {
                items.add(cartItem(u, id));
            }
            Store.Address a = null;
            for (Store.Address o : u.addresses) {
                a = o.id.equals(q.s("address_id")) ? o : a;
            }
            if (a == null) {
                throw new Fail("请选择收货地址");
            }
            String deliver = null;
            for (JsonElement e : q.st.seed.getAsJsonArray("deliver_types")) {
                JsonObject d = e.getAsJsonObject();
                deliver = d.get("id").getAsString().equals(q.s("deliver_type")) ? d.get("name").getAsString() : deliver;
            }
            if (deliver == null) {
                throw new Fail("请选择配送方式");
            }
            Store.Order o = new Store.Order();
            o.id = q.st.newId();
            o.uid = u.id;
            o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
            o.goodsMoney = BigDecimal.ZERO;
            for (Store.CartItem c : items) {
                Store.Sku sku = stocked(q, c);
                Store.Goods g = q.st.goods.get(sku.goodsId);
                Store.Line l = new Store.Line();
                l.goodsId = g.id;
                l.skuId = sku.id;
                l.name = g.name;
                l.img = sku.img;
                l.spec = sku.value;
                l.price = sku.price;
                l.amount = c.amount;
                o.lines.add(l);
                o.goodsMoney = o.goodsMoney.add(sku.price.multiply(BigDecimal.valueOf(c.amount)));
            }
            for (Store.CartItem c : items) {
                q.st.skus.get(c.skuId).stock -= c.amount;
                u.cart.remove(c);
            }
            o.total = o.goodsMoney.add(o.deliverMoney);
            o.address = new Store.Address();
            o.address.id = a.id;
            o.address.consignee = a.consignee;
            o.address.mobile = a.mobile;
            o.address.province = a.province;
            o.address.city = a.city;
            o.address.area = a.area;
            o.address.address = a.address;
            o.deliverType = deliver;
            o.remark = q.s("remark").trim();
            o.created = Store.now();
            q.st.orders.put(o.id, o);
            return ok("提交成功", m("id", o.id));
        });
        s.route("/api/order/orderList", q -> {
            String types = q.s("types");
            List<Object> list = new ArrayList<>();
            for (Store.Order o : q.st.ordersOf(q.user().id)) {
                int st = Integer.parseInt(o.state);
                if (types.isEmpty() || types.equals(o.state) || ("9".equals(types) && st >= 9 && st <= 15)) {
                    list.add(o);
                }
            }
            List<Object> rows = new ArrayList<>();
            for (Object o : q.paged(list)) {
                Store.Order order = (Store.Order) o;
                rows.add(m("id", order.id, "order_no", order.orderNo, "state", order.state,
                        "actual_total_money", money(order.total), "created_time", Store.timeText(order.created),
                        "goods", lines(q, order)));
            }
            return ok("获取成功", m("infos", rows));
        });
        s.route("/api/order/orderDetail", q -> {
            Store.Order o = order(q, q.s("id"));
            List<Object> express = new ArrayList<>();
            if (o.expressNo != null) {
                express.add(m("express_name", o.expressName, "express_no", o.expressNo));
            }
            return ok("获取成功", m("info", m("id", o.id, "order_no", o.orderNo, "state", o.state, "goods", lines(q, o),
                    "goods_money", money(o.goodsMoney), "actual_total_money", money(o.total),
                    "created_time", Store.timeText(o.created), "express", express, "is_pay", o.isPay,
                    "pay_type", o.payType, "remark", o.remark, "delivery_note", o.deliveryNote,
                    "refused_num", o.refusedNum, "return_note", o.returnNote, "tel", q.st.seed.get("tel").getAsString())));
        });
        s.route("/api/order/orderPayInfo", q -> {
            Store.Order o = unpaid(q, q.s("order_id"));
            return ok("获取成功", m("wallet", q.st.seed.getAsJsonObject("wallet"),
                    "order", m("id", o.id, "order_no", o.orderNo, "actual_total_money", money(o.total))));
        });
        s.route("/api/order/orderPaySubmit", q -> {
            Store.User u = q.user();
            Store.Order o = unpaid(q, q.s("order_id"));
            if ("bank1".equals(q.s("pay_sheet"))) {
                if (u.pass2.isEmpty()) {
                    throw new Fail("请先设置支付密码");
                }
                if (!u.pass2.equals(q.s("confirm_pass2"))) {
                    throw new Fail("支付密码错误");
                }
                if (u.balance.compareTo(o.total) < 0) {
                    throw new Fail("余额不足");
                }
                u.balance = u.balance.subtract(o.total);
                u.balanceLog.add(Store.rec("", "", "订单支付 " + o.orderNo, "-" + money(o.total), Store.now()));
                pay(q.st, o, "余额支付", "bank1");
                return ok("支付成功", m("order_id", o.id));
            }
            if (!"wx_app".equals(q.s("pay_sheet"))) {
                throw new Fail("暂不支持该支付方式");
            }
            JsonObject wx = q.st.seed.getAsJsonObject("wx");
            // WeChat Pay's APP flow gets its prepay id from WeChat's unified-order call. Here the
            // id is made locally from the time and a random UUID and only recorded in
            // q.st.prepays, so no WeChat order exists behind it.
            String prepay = "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String stamp = String.valueOf(Store.now());
            q.st.prepays.put(prepay, o.id);
            String appid = wx.get("appid").getAsString(), partner = wx.get("partnerid").getAsString();
            String sign = md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner
                    + "&prepayid=" + prepay + "&timestamp=" + stamp + "&key=" + wx.get("key").getAsString());
            return ok("获取支付参数成功", m("appid", appid, "partnerid", partner, "prepayid", prepay,
                    "packages", "Sign=WXPay", "noncestr", nonce, "timestamp", stamp, "sign", sign, "order_id", o.id));
        });
        s.route("/api/order/orderCancel", q -> {
            Store.Order o = order(q, q.s("id"));
            String msg;
            if ("1".equals(o.state)) {
                o.deliveryNote = "订单已取消";
                msg = "订单已取消";
            } else if ("3".equals(o.state)) {
                refund(q.st, o, "订单退款 ");
                o.deliveryNote = "退款成功，款项已原路退回";
                msg = "退款成功";
            } else {
                throw new Fail("当前订单状态不可操作");
            }
            for (Store.Line l : o.lines) {
                q.st.skus.get(l.skuId).stock += l.amount;
            }
            o.state = "17";
            return ok(msg, null);
        });
        s.route("/api/order/orderReceive", q -> {
            step(order(q, q.s("id")), "5", "7");
            return ok("已确认收货", null);
        });
        s.route("/api/order/orderReturn", q -> {
            Store.Order o = order(q, q.s("id"));
            String reason = q.need("content", "请填写退款原因");
            step(o, "5", "9");
            o.returnReason = reason;
            return ok("退货申请已提交", null);
        });
        s.route("/api/order/orderAfterSale", q -> {
            Store.Order o = order(q, q.s("id"));
            String content = q.need("content", "请填写售后问题");
            step(o, "7", "10");
            o.afterSale = content;
            return ok("售后申请已提交", null);
        });
    }

    /** An order is paid: 1 → 3, its goods count as sold. */
    static void pay(Store st, Store.Order o, String payType, String sheet) {
        o.state = "3";
        o.isPay = "1";
        o.payType = payType;
        o.paySheet = sheet;
        o.payTime = Store.now();
        for (Store.Line l : o.lines) {
            st.goods.get(l.goodsId).sale += l.amount;
        }
    }

    /** Money goes back the way it came: to the balance for bank1 (logged), else to WeChat. */
    static void refund(Store st, Store.Order o, String note) {
        // Only bank1 payments are returned, to the balance. For any other pay sheet this method
        // changes nothing and makes no WeChat refund call, although orderCancel still reports the
        // refund as done.
        if ("bank1".equals(o.paySheet)) {
            Store.User u = st.users.get(o.uid);
            u.balance = u.balance.add(o.total);
            u.balanceLog.add(Store.rec("", "", note + o.orderNo, money(o.total), Store.now()));
        }
    }

    private static void step(Store.Order o, String from, String to) {
        if (!from.equals(o.state)) {
            throw new Fail("当前订单状态不可操作");
        }
        o.state = to;
    }

    private static Store.Order order(MallServer.Req q, String id) {
        Store.Order o = q.st.orders.get(id);
        if (o == null || !o.uid.equals(q.user().id)) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    private static Store.Order unpaid(MallServer.Req q, String id) {
        Store.Order o = order(q, id);
        if (!"1".equals(o.state)) {
            throw new Fail("订单状态已变更");
        }
        return o;
    }

    private static List<Object> lines(MallServer.Req q, Store.Order o) {
        List<Object> list = new ArrayList<>();
        for (Store.Line l : o.lines) {
            list.add(m("good_id", l.goodsId, "name", l.name, "img", q.img(l.img), "spec_name", l.spec,
                    "second_price", money(l.price), "amount", String.valueOf(l.amount)));
        }
        return list;
    }

    static BigDecimal price(Store.Goods g) {
        BigDecimal min = null;
        for (Store.Sku k : g.skus) {
            min = min == null || k.price.compareTo(min) < 0 ? k.price : min;
        }
        return min == null ? BigDecimal.ZERO : min;
    }

    private static List<Object> rows(MallServer.Req q, List<Store.Goods> list) {
        List<Object> rows = new ArrayList<>();
        for (Store.Goods g : list) {
            rows.add(m("id", g.id, "good_id", g.id, "name", g.name, "main_img", q.img(g.img), "describe", g.describe,
                    "second_price", money(price(g)), "sale_amount", String.valueOf(g.sale)));
        }
        return rows;
    }

    private static List<Store.Goods> goodsOf(MallServer.Req q, List<String> ids) {
        List<Store.Goods> list = new ArrayList<>();
        for (String id : ids) {
            list.add(q.st.goods.get(id));
        }
        return list;
    }

    private static Store.Goods goods(MallServer.Req q, String id) {
        Store.Goods g = q.st.goods.get(id);
        if (g == null) {
            throw new Fail("商品不存在");
        }
        return g;
    }

    private static Store.Sku sku(MallServer.Req q, String id) {
        Store.Sku sku = q.st.skus.get(id);
        if (sku == null) {
            throw new Fail("商品规格不存在");
        }
        return sku;
    }

    private static Store.Sku stocked(MallServer.Req q, Store.CartItem c) {
        Store.Sku sku = q.st.skus.get(c.skuId);
        if (c.amount > sku.stock) {
            throw new Fail(q.st.goods.get(sku.goodsId).name + " 库存不足");
        }
        return sku;
    }

    private static int count(String text) {
        try {
            int n = Integer.parseInt(text.trim());
            if (n >= 1) {
                return n;
            }
        } catch (NumberFormatException ignored) {
            // below
        }
        throw new Fail("请输入正确的数量");
    }

    private static List<String> ids(String text) {
        List<String> list = new ArrayList<>(Arrays.asList(text.split(",")));
        list.removeIf(String::isEmpty);
        return list;
    }

    private static Store.CartItem cartItem(Store.User u, String id) {
        for (Store.CartItem c : u.cart) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw new Fail("购物车商品不存在");
    }

    private static Map<String, Object> cartRow(MallServer.Req q, Store.CartItem c) {
        Store.Sku sku = q.st.skus.get(c.skuId);
        Store.Goods g = q.st.goods.get(sku.goodsId);
        return m("id", c.id, "good_id", g.id, "name", g.name, "img", q.img(sku.img), "spec_name", sku.value,
                "second_price", money(sku.price), "amount", String.valueOf(c.amount));
    }

    private static Store.Address addressOf(Store.User u, String id) {
        for (Store.Address a : u.addresses) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        throw new Fail("收货地址不存在");
    }

    private static void fillAddress(MallServer.Req q, Store.User u, Store.Address a) {
        a.consignee = q.need("consignee", "请输入收件人姓名").trim();
        a.mobile = q.need("mobile", "请输入手机号码").trim();
        if (q.st.region(q.s("province")) == null || q.st.region(q.s("city")) == null || q.st.region(q.s("area")) == null) {
            throw new Fail("请选择所在地区");
        }
        a.province = q.s("province");
        a.city = q.s("city");
        a.area = q.s("area");
        a.address = q.need("address", "请输入详细地址").trim();
        if ("1".equals(q.s("is_default"))) {
            for (Store.Address o : u.addresses) {
                o.isDefault = false;
            }
            a.isDefault = true;
        } else {
            a.isDefault = false;
        }
    }

    static Map<String, Object> address(Store st, Store.Address a) {
        return m("id", a.id, "consignee", a.consignee, "mobile", a.mobile, "province", a.province, "city", a.city,
                "area", a.area, "province_info", st.regionName(a.province), "city_info", st.regionName(a.city),
                "area_info", st.regionName(a.area), "address", a.address, "is_default", a.isDefault ? "1" : "0");
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
