/*
 * Stand-in for the mall's HTTP API (the app's CommonAppConfig.HOST), which can't be had here, with
 * the outside services it talks to: the SMS gateway (codes are logged to stdout and kept, see
 * lastSmsCode) and WeChat pay (prepay fields are answered; an order is paid only by payOrderByWx).
 * State lives in memory, seeded from seed.json beside this file; images are served from img/.
 * Run alone: mvn test-compile exec:java (port 8866, or -Dserver.port=N); tests: MallServer.start(port).
 */
package mallserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MallServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Random RANDOM = new Random();

    private final Store store;
    private final File dir;
    private final Map<String, Api> routes = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private Runnable stopper;
    private boolean stopped;

    interface Api {
        Ans call(Req q);
    }

    /** An answer: {"code":1,"msg":msg,"data":data}. */
    static class Ans {
        final String msg;
        final Object data;

        Ans(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** A refused request: {"code":code,"msg":msg}. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(String msg) {
            this(0, msg);
        }

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its fields (query, form or multipart text parts) and the host it was sent to. */
    static class Req {
        final Map<String, String> p;
        final String host;
        final Store st;
        final MallServer srv;

        Req(Map<String, String> p, String host, MallServer srv) {
            this.p = p;
            this.host = host;
            this.srv = srv;
            this.st = srv.store;
        }

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        /** A field that must be non-blank, else msg. */
        String need(String key, String msg) {
            String v = s(key).trim();
            if (v.isEmpty()) {
                throw new Fail(msg);
            }
            return v;
        }

        Store.User user() {
            Store.User u = optUser();
            if (u == null) {
                throw new Fail(700, "请先登录");
            }
            return u;
        }

        Store.User optUser() {
            String uid = st.tokens.get(s("token"));
            if (uid == null || (!s("uid").isEmpty() && !s("uid").equals(uid))) {
                return null;
            }
            return st.users.get(uid);
        }

        String base() {
            return "http://" + host;
        }

        /** An image of img/ (by name) or an absolute URL as stored. */
        String img(String name) {
            if (name == null || name.isEmpty() || name.startsWith("http")) {
                return name == null ? "" : name;
            }
            return base() + "/img/" + name;
        }

        String html(String text) {
            return text.replace("{img}", base() + "/img/").replace("{host}", base());
        }

        int page() {
            return s("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(s("page")));
        }

        int number() {
            return s("number").isEmpty() ? 20 : Integer.parseInt(s("number"));
        }

        <T> List<T> paged(List<T> all) {
            int from = Math.min(all.size(), (page() - 1) * number());
            return all.subList(from, Math.min(all.size(), from + number()));
        }
    }

    static Ans ok(String msg, Object data) {
        return new Ans(msg, data);
    }

    /** A JSON object from key, value pairs, in order. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private MallServer(File dir) throws IOException {
        this.dir = dir;
        String seed = new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8);
        store = new Store(JsonParser.parseString(seed).getAsJsonObject());
        Account.routes(this);
        Shop.routes(this);
        Finance.routes(this);
    }

    void route(String path, Api api) {
        routes.put(path.toLowerCase(), api);
    }

    /**
     * Starts a fresh server on 127.0.0.1:port (0: any free port). One still running on that port
     * in this JVM (even from another class loader) is stopped first.
     */
    public static MallServer start(int port) throws IOException {
        String key = "mallserver.running." + port;
        Object running = System.getProperties().get(key);
        if (running instanceof Runnable) {
            ((Runnable) running).run();
        }
        final MallServer s = new MallServer(findDir());
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s::handle);
        s.executor = Executors.newFixedThreadPool(4);
        s.server.setExecutor(s.executor);
        s.server.start();
        s.stopper = s::stop;
        System.getProperties().put("mallserver.running." + s.port(), s.stopper);
        System.out.println("[mallserver] listening on http://127.0.0.1:" + s.port());
        return s;
    }

    public synchronized void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        System.getProperties().remove("mallserver.running." + port(), stopper);
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Store state() {
        return store;
    }

    /** The last SMS code sent to mobile (the SMS gateway stand-in), or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /** A valid token of the user, made (as a login would) when the user has none. */
    public String tokenOf(String uid) {
        synchronized (store) {
            for (Map.Entry<String, String> e : store.tokens.entrySet()) {
                if (e.getValue().equals(uid)) {
                    return e.getKey();
                }
            }
            return newToken(uid);
        }
    }

    /** WeChat's part: the auth code the app will send to wxLogin stands for this openid. */
    public void wxAuthorize(String code, String openid) {
        synchronized (store) {
            store.wxCodes.put(code, openid);
        }
    }

    /** WeChat pay's part: pays an unpaid order (1 → 3). */
    public void payOrderByWx(String orderId) {
        synchronized (store) {
            Shop.pay(store, order(orderId, "1"), "微信支付", "wx_app");
        }
    }

    /** The merchant ships a paid order (3 → 5). */
    public void shipOrder(String orderId) {
        shipOrder(orderId, "顺丰速运", "SF" + (1000000000L + RANDOM.nextInt(900000000)));
    }

    public void shipOrder(String orderId, String expressName, String expressNo) {
        synchronized (store) {
            Store.Order o = order(orderId, "3");
            o.state = "5";
            o.expressName = expressName;
            o.expressNo = expressNo;
            o.deliveryNote = "您的订单已由" + expressName + "发出，运单号：" + expressNo;
        }
    }

    /** The merchant accepts a return (9 → 15) and refunds it. */
    public void acceptReturn(String orderId) {
        synchronized (store) {
            Store.Order o = order(orderId, "9");
            Shop.refund(store, o, "退货退款 ");
            o.state = "15";
            o.deliveryNote = "退货已完成，款项已原路退回";
        }
    }

    /** The merchant refuses a return (9 → 13) with a reason. */
    public void refuseReturn(String orderId, String reason) {
        synchronized (store) {
            Store.Order o = order(orderId, "9");
            o.state = "13";
            o.refusedNum++;
            o.returnNote = reason;
        }
    }

    /** A return request is withdrawn (9 → 11). */
    public void cancelReturn(String orderId) {
        synchronized (store) {
            order(orderId, "9").state = "11";
        }
    }

    /** The merchant settles an after-sale request (10 → 14). */
    public void finishAfterSale(String orderId) {
        synchronized (store) {
            order(orderId, "10").state = "14";
        }
    }

    /** Any other move, e.g. a refused return back to 5 (refused_num stays). */
    public void setOrderState(String orderId, String state) {
        synchronized (store) {
            order(orderId, null).state = state;
        }
    }

    /** The id of the user's newest order, or null. */
    public String lastOrderId(String uid) {
        synchronized (store) {
            List<Store.Order> list = store.ordersOf(uid);
            return list.isEmpty() ? null : list.get(0).id;
        }
    }

    /** The merchant settles a withdrawal: paid (state 1) or refused (state 2, money back). */
    public void finishWithdrawal(String withdrawalId, boolean paid) {
        synchronized (store) {
            for (Store.User u : store.users.values()) {
                for (Store.Withdrawal w : u.withdrawals) {
                    if (w.id.equals(withdrawalId) && "0".equals(w.state)) {
                        w.state = paid ? "1" : "2";
                        if (!paid) {
                            u.balance = u.balance.add(w.money);
                            u.balanceLog.add(Store.rec("", "", "提现驳回", Store.money(w.money), Store.now()));
                        }
                        return;
                    }
                }
            }
            throw new IllegalStateException("no pending withdrawal " + withdrawalId);
        }
    }

    /** The merchant approves a member upgrade application. */
    public void approveMemberUp(String uid) {
        synchronized (store) {
            Store.User u = store.users.get(uid);
            if (u == null || u.applyRank.isEmpty()) {
                throw new IllegalStateException("no application of user " + uid);
            }
            u.rank = u.applyRank;
            u.applyRank = "";
        }
    }

    private Store.Order order(String id, String state) {
        Store.Order o = store.orders.get(id);
        if (o == null || (state != null && !state.equals(o.state))) {
            throw new IllegalStateException("order " + id + (o == null ? " not found" : " is in state " + o.state));
        }
        return o;
    }

    String newToken(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.tokens.put(token, uid);
        return token;
    }

    /** The SMS gateway stand-in: makes a code, logs it and keeps it. */
    String sendSms(String mobile, String type) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        store.smsCodes.put(mobile, code);
        System.out.println("[mallserver] SMS to " + mobile + " (type " + type + "): code " + code);
        return code;
    }

    /** Checks and uses up the code last sent to mobile. */
    void checkSms(String mobile, String code) {
        if (code.trim().isEmpty() || !code.trim().equals(store.smsCodes.get(mobile))) {
            throw new Fail("验证码错误");
        }
        store.smsCodes.remove(mobile);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) {
                host = "127.0.0.1:" + port();
            }
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> files = new HashMap<>();
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, p, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            if (path.startsWith("/img/")) {
                serveImage(ex, path.substring(5));
            } else if (path.startsWith("/page/")) {
                servePage(ex, path.substring(6), new Req(p, host, this));
            } else {
                Map<String, Object> out;
                int status = 200;
                synchronized (store) {
                    Req q = new Req(p, host, this);
                    Api api = routes.get(path.toLowerCase());
                    try {
                        if (path.equals("/api/upload/image")) {
                            out = answer(upload(q, files));
                        } else if (api == null) {
                            status = 404;
                            out = m("code", 0, "msg", "接口不存在");
                        } else {
                            out = answer(api.call(q));
                        }
                    } catch (Fail f) {
                        out = m("code", f.code, "msg", f.getMessage());
                    } catch (NumberFormatException e) {
                        out = m("code", 0, "msg", "参数错误");
                    }
                }
                send(ex, status, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    GSON.toJson(m("code", 0, "msg", "服务器错误")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> answer(Ans a) {
        return m("code", 1, "msg", a.msg, "data", a.data == null ? new Object[0] : a.data);
    }

    /** UpdateImageUtil's upload: the image part "file" is kept and served at /img/upload/<name>. */
    private Ans upload(Req q, Map<String, byte[]> files) {
        q.user();
        byte[] file = files.get("file");
        if (file == null || file.length == 0) {
            throw new Fail("请选择图片");
        }
        String ext = q.s("file.ext").matches("[A-Za-z0-9]{1,5}") ? q.s("file.ext").toLowerCase() : "jpg";
        String name = store.newId() + "." + ext;
        store.uploads.put(name, file);
        return ok("上传成功", m("url", q.base() + "/img/upload/" + name));
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        byte[] data = null;
        if (name.startsWith("upload/")) {
            synchronized (store) {
                data = store.uploads.get(name.substring(7));
            }
        } else if (name.matches("[A-Za-z0-9_.-]+")) {
            File f = new File(new File(dir, "img"), name);
            data = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif"
                : lower.endsWith(".webp") ? "image/webp" : "image/jpeg";
        send(ex, 200, type, data);
    }

    /** The pages behind weburl_one..four and the invitation link of the member QR code. */
    private void servePage(HttpExchange ex, String name, Req q) throws IOException {
        String body;
        if (name.equals("register")) {
            Store.User u;
            synchronized (store) {
                u = store.userByName(q.s("introduce"));
            }
            body = "<h3>邀请注册</h3><p>推荐人：" + (u == null ? "" : u.alias + "（" + u.mobile + "）") + "</p>"
                    + "<p>下载商城App，注册时填写推荐人手机号即可加入团队。</p>";
        } else {
            JsonObject pages = store.seed.getAsJsonObject("pages");
            if (!pages.has(name)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            body = q.html(pages.get(name).getAsString());
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"></head><body>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to p; file parts to files, with "<name>.ext" in p from the file name. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null && fileName != null) {
                files.put(name, content);
                int dot = fileName.lastIndexOf('.');
                p.put(name + ".ext", dot < 0 ? "" : fileName.substring(dot + 1));
            } else if (name != null) {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 4;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The folder of seed.json and img/: -Dmallserver.dir, else stubs/server/mallserver from here or the classes' place. */
    private static File findDir() {
        String prop = System.getProperty("mallserver.dir");
        if (prop != null) {
            return new File(prop);
        }
        File cwd = new File("stubs/server/mallserver");
        if (new File(cwd, "seed.json").isFile()) {
            return cwd;
        }
        try {
            File f = new File(MallServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; f != null; f = f.getParentFile()) {
                File d = new File(f, "stubs/server/mallserver");
                if (new File(d, "seed.json").isFile()) {
                    return d;
                }
            }
        } catch (Exception ignored) {
            // fall through
        }
        throw new IllegalStateException("seed.json not found: run from the project folder or set -Dmallserver.dir");
    }

    static BigDecimal amount(String text, String msg) {
        try {
            BigDecimal v = new BigDecimal(text.trim());
            if (v.signum() <= 0) {
                throw new Fail(msg);
            }
            return v;
        } catch (NumberFormatException e) {
            throw new Fail(msg);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 && !args[0].trim().isEmpty() ? Integer.parseInt(args[0].trim()) : 8866;
        start(port);
        Thread.currentThread().join();
    }
}
