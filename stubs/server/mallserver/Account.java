package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static mallserver.MallServer.Fail;
import static mallserver.MallServer.m;
import static mallserver.MallServer.ok;

/** Accounts (login, SMS, register, passwords, profile, team, membership) and the site's texts. */
class Account {

    static void routes(MallServer s) {
        s.route("/api/login/mobileVerify", q -> {
            String mobile = mobile(q, "mobile");
            if ("2".equals(q.s("content_type")) && q.st.userByMobile(mobile) == null) {
                throw new Fail("该手机号未注册");
            }
            q.srv.sendSms(mobile, q.s("content_type"));
            return ok("验证码已发送", null);
        });
        s.route("/api/login/login", q -> {
            String name = q.need("username", "请输入用户名或手机号");
            Store.User u = q.st.userByName(name);
            if ("2".equals(q.s("type"))) {
                q.srv.checkSms(name, q.s("validate_code"));
                if (u == null) {
                    throw new Fail("该手机号未注册");
                }
            } else {
                if (u == null) {
                    throw new Fail("用户不存在");
                }
                if (u.pass1.isEmpty() || !u.pass1.equals(q.s("password").trim())) {
                    throw new Fail("密码错误");
                }
            }
            return ok("登录成功", user(u, q.srv.newToken(u.id)));
        });
        s.route("/api/login/wxLogin", q -> {
            String code = q.need("code", "微信授权失败");
            String openid = q.st.wxCodes.containsKey(code) ? q.st.wxCodes.remove(code) : "o_" + code;
            for (Store.User u : q.st.users.values()) {
                if (openid.equals(u.openid)) {
                    return ok("登录成功", user(u, q.srv.newToken(u.id)));
                }
            }
            return ok("请绑定手机号", m("openid", openid));
        });
        s.route("/api/login/appRegist", q -> {
            String mobile = mobile(q, "mobile");
            String openid = q.need("openid", "微信授权已失效");
            q.srv.checkSms(mobile, q.s("confirm_pass2"));
            Store.User u = q.st.userByMobile(mobile);
            if (u == null) {
                u = newUser(q.st, mobile, "", "");
            }
            u.openid = openid;
            return ok("绑定成功", user(u, q.srv.newToken(u.id)));
        });
        s.route("/api/login/logout", q -> {
            q.user();
            q.st.tokens.remove(q.s("token"));
            return ok("退出成功", null);
        });
        s.route("/api/login/setmephone", q -> {
            Store.User u = q.user();
            String mobile = mobile(q, "newmobile");
            Store.User other = q.st.userByName(mobile);
            if (other != null && other != u) {
                throw new Fail("该手机号已被绑定");
            }
            q.srv.checkSms(mobile, q.s("validate_code"));
            if (u.username.equals(u.mobile)) {
                u.username = mobile;
            }
            u.mobile = mobile;
            return ok("修改成功", null);
        });
        s.route("/api/login/getHeadPic", q -> {
            Store.User u = q.st.userByName(q.s("username"));
            if (u == null) {
                throw new Fail("用户不存在");
            }
            return ok("获取成功", m("alias", u.alias, "head_pic", q.img(u.headPic)));
        });
        s.route("/api/webmember/registersave", q -> {
            String mobile = mobile(q, "mobile_phone");
            String pass = q.need("pass1", "请设置登录密码").trim();
            if (!pass.equals(q.s("pass1c").trim())) {
                throw new Fail("两次密码不一致");
            }
            if (!"1".equals(q.s("check"))) {
                throw new Fail("请勾选同意用户协议");
            }
            if (q.st.userByName(mobile) != null) {
                throw new Fail("该手机号已注册");
            }
            String introducer = "";
            if (!q.s("introduce").trim().isEmpty()) {
                Store.User in = q.st.userByName(q.s("introduce").trim());
                if (in == null) {
                    throw new Fail("推荐人不存在");
                }
                introducer = in.id;
            }
            q.srv.checkSms(mobile, q.s("mobile_code"));
            newUser(q.st, mobile, pass, introducer);
            return ok("注册成功", null);
        });
        s.route("/api/webmember/article_info", q -> {
            JsonObject articles = q.st.seed.getAsJsonObject("articles");
            if (!articles.has(q.s("type"))) {
                throw new Fail("文章不存在");
            }
            return ok("获取成功", m("content", q.html(articles.get(q.s("type")).getAsString())));
        });
        s.route("/api/Webmember/getProvince", q -> ok("获取成功", m("province", regions(q.st, "0"))));
        s.route("/api/Webmember/getArea", q -> ok("获取成功", regions(q.st, q.need("id", "参数错误"))));
        s.route("/api/member/msavepassword", q -> {
            String pass = q.need("pass", "请输入新密码");
            if (!pass.equals(q.s("passc"))) {
                throw new Fail("两次密码不一致");
            }
            String code = q.need("mobile_code", "请输入验证码");
            Store.User u = q.optUser();
            if (u == null) {
                for (Map.Entry<String, String> e : q.st.smsCodes.entrySet()) {
                    if (e.getValue().equals(code)) {
                        u = q.st.userByMobile(e.getKey());
                    }
                }
                if (u == null) {
                    throw new Fail("验证码错误");
                }
            }
            q.srv.checkSms(u.mobile, code);
            if ("2".equals(q.s("type"))) {
                u.pass2 = pass;
            } else {
                u.pass1 = pass;
            }
            return ok("修改成功", null);
        });
        s.route("/api/member/savepassword", q -> {
            Store.User u = q.user();
            if (!u.pass1.equals(q.need("oldpass", "请输入原密码"))) {
                throw new Fail("原密码错误");
            }
            u.pass1 = newPass(q, "pass1", "pass1c");
            return ok("修改成功", null);
        });
        s.route("/api/member/savepassword2", q -> {
            Store.User u = q.user();
            if (!u.pass2.isEmpty() && !u.pass2.equals(q.need("oldpass", "请输入原支付密码"))) {
                throw new Fail("原支付密码错误");
            }
            u.pass2 = newPass(q, "pass2", "pass2c");
            return ok("设置成功", null);
        });
        s.route("/api/member/perUpdatePage", q -> ok("获取成功", personal(q, q.user())));
        s.route("/api/index/personal_info", q -> ok("获取成功", personal(q, q.user())));
        s.route("/api/member/perUpdateSave", q -> {
            Store.User u = q.user();
            String value = q.s("value").trim();
            switch (q.s("field")) {
                case "alias":
                    u.alias = q.need("value", "请输入昵称").trim();
                    break;
                case "sex":
                    if (!value.equals("男") && !value.equals("女")) {
                        throw new Fail("参数错误");
                    }
                    u.sex = value;
                    break;
                case "head_pic":
                    u.headPic = q.need("value", "请上传头像");
                    break;
                case "birthday":
                    u.birthday = q.need("value", "请选择生日");
                    break;
                default:
                    throw new Fail("参数错误");
            }
            return ok("修改成功", null);
        });
        s.route("/api/member/qrCode", q -> ok("获取成功", q.base() + "/page/register?introduce=" + q.user().mobile));
        s.route("/api/member/memberUpPage", q -> {
            Store.User u = q.user();
            List<Object> ranks = new ArrayList<>();
            for (JsonElement e : q.st.seed.getAsJsonArray("ranks")) {
                JsonObject r = e.getAsJsonObject();
                if (Integer.parseInt(r.get("num").getAsString()) > Integer.parseInt(u.rank)) {
                    ranks.add(r);
                }
            }
            Map<String, Object> shop = m();
            for (String k : new String[]{"province", "city", "area", "place", "address", "shopsize", "linkman", "linkmobile"}) {
                shop.put(k, u.shop.getOrDefault(k, ""));
            }
            return ok("获取成功", m("rankinfos", ranks, "user", shop));
        });
        s.route("/api/member/memberUp", q -> {
            Store.User u = q.user();
            JsonObject rank = q.st.rank(q.s("newrank"));
            if (rank == null || Integer.parseInt(q.s("newrank")) <= Integer.parseInt(u.rank)) {
                throw new Fail("请选择加盟级别");
            }
            if (q.st.region(q.s("province")) == null) {
                throw new Fail("请选择地址");
            }
            String place = q.st.regionName(q.s("province"));
            for (String k : new String[]{"city", "area"}) {
                if (!q.s(k).isEmpty()) {
                    place += "-" + q.st.regionName(q.s(k));
                }
            }
            u.shop.put("place", place);
            u.shop.put("address", q.need("address", "请输入详细地址"));
            u.shop.put("shopsize", q.need("shopsize", "请输入店面大小"));
            u.shop.put("linkman", q.need("linkman", "请输入联系人"));
            u.shop.put("linkmobile", q.need("linkmobile", "请输入联系电话"));
            u.shop.put("investment", q.s("investment"));
            for (String k : new String[]{"province", "city", "area"}) {
                u.shop.put(k, q.s(k));
            }
            u.applyRank = q.s("newrank");
            return ok("申请已提交，请等待审核", null);
        });
        s.route("/api/index/getad", q -> {
            JsonObject b = q.st.seed.getAsJsonObject("banners");
            return ok("获取成功", m("up", banners(q, b.getAsJsonArray("up")), "down", banners(q, b.getAsJsonArray("down"))));
        });
        s.route("/api/index/webUrl", q -> ok("获取成功", m("weburl_one", q.base() + "/page/one",
                "weburl_two", q.base() + "/page/two", "weburl_three", q.base() + "/page/three",
                "weburl_four", q.base() + "/page/four")));
        s.route("/api/notice/notice", q -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : q.st.seed.getAsJsonArray("notices")) {
                JsonObject n = e.getAsJsonObject();
                list.add(m("title", n.get("title").getAsString(), "content", q.html(n.get("content").getAsString())));
            }
            return ok("获取成功", m("notices", list));
        });
        s.route("/api/net/teamNetList", q -> {
            Store.User u = q.user();
            List<Store.User> one = downline(q.st, u.id), two = new ArrayList<>();
            for (Store.User d : one) {
                two.addAll(downline(q.st, d.id));
            }
            List<Store.User> shown = new ArrayList<>();
            if (!"3".equals(q.s("layer"))) {
                shown.addAll(one);
            }
            if (!"2".equals(q.s("layer"))) {
                shown.addAll(two);
            }
            List<Object> rows = new ArrayList<>();
            for (Store.User d : shown) {
                if (q.s("time").isEmpty() || q.s("time").equals(Store.month(d.created))) {
                    rows.add(m("id", d.id, "username", d.username, "truename", d.alias, "state", "正常",
                            "pay_date", Store.timeText(d.created), "mobile_phone", d.mobile,
                            "memberrank", q.st.rankName(d.rank), "num", String.valueOf(downline(q.st, d.id).size())));
                }
            }
            return ok("获取成功", m("team_num", String.valueOf(one.size() + two.size()),
                    "one_layer_num", String.valueOf(one.size()), "two_layer_num", String.valueOf(two.size()), "downusers", rows));
        });
    }

    /** The login answer (UserBean); the passwords only tell whether they are set. */
    static Map<String, Object> user(Store.User u, String token) {
        return m("id", u.id, "token", token, "username", u.username, "alias", u.alias, "mobile_phone", u.mobile,
                "openid", "", "pass1", u.pass1.isEmpty() ? "" : "******", "pass2", u.pass2.isEmpty() ? "" : "******");
    }

    static Map<String, Object> personal(MallServer.Req q, Store.User u) {
        int[] counts = new int[6];
        for (Store.Order o : q.st.ordersOf(u.id)) {
            int i = Integer.parseInt(o.state);
            if (i == 1 || i == 3 || i == 5) {
                counts[i]++;
            }
        }
        return m("alias", u.alias, "mobile_phone", u.mobile, "sex", u.sex, "head_pic", q.img(u.headPic),
                "birthday", u.birthday, "memberrank", q.st.rankName(u.rank), "bank1", Store.money(u.balance),
                "bonusall", Store.money(sum(u.bonus)), "introducepv", Store.money(sum(u.teamScore)),
                "order1", String.valueOf(counts[1]), "order3", String.valueOf(counts[3]), "order5", String.valueOf(counts[5]));
    }

    static BigDecimal sum(List<Store.Rec> recs) {
        BigDecimal total = BigDecimal.ZERO;
        for (Store.Rec r : recs) {
            total = total.add(r.money);
        }
        return total;
    }

    private static Store.User newUser(Store st, String mobile, String pass, String introducer) {
        Store.User u = new Store.User();
        u.id = st.newId();
        u.username = mobile;
        u.mobile = mobile;
        u.pass1 = pass;
        u.alias = "用户" + mobile.substring(7);
        u.headPic = "avatar.png";
        u.introducer = introducer;
        u.created = Store.now();
        st.users.put(u.id, u);
        return u;
    }

    private static String mobile(MallServer.Req q, String key) {
        String mobile = q.need(key, "手机号不能为空").trim();
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail("手机号格式错误");
        }
        return mobile;
    }

    private static String newPass(MallServer.Req q, String key, String confirm) {
        String pass = q.need(key, "请输入新密码");
        if (!pass.equals(q.s(confirm))) {
            throw new Fail("两次密码不一致");
        }
        return pass;
    }

    private static List<Object> regions(Store st, String parent) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : st.seed.getAsJsonArray("regions")) {
            JsonArray r = e.getAsJsonArray();
            if (r.get(2).getAsString().equals(parent)) {
                list.add(m("id", r.get(0).getAsString(), "name", r.get(1).getAsString()));
            }
        }
        return list;
    }

    private static List<Store.User> downline(Store st, String uid) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : st.users.values()) {
            if (uid.equals(u.introducer)) {
                list.add(u);
            }
        }
        return list;
    }

    private static List<Object> banners(MallServer.Req q, JsonArray items) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject b = e.getAsJsonObject();
            list.add(m("type", b.get("type").getAsString(), "url", q.html(b.get("url").getAsString()),
                    "img", q.img(b.get("img").getAsString())));
        }
        return list;
    }
}
