/*
 * A small working replacement for the shop's HTTP API server, used for running and testing the app
 * here. It serves the paths under /mobile/api/v1.0/ that the app calls (JDK HttpServer + Gson,
 * 127.0.0.1 only). Goods, classes and regions come from seed.json; members, tokens, verification
 * codes, addresses, carts and orders live in memory and every reply is computed from them and the
 * request. Replies are {code, msg, query}: 1 ok, 100 refused (msg says why), 101 login missing or
 * expired. Verification codes are printed on System.out as they are sent.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShopServer {

    private static final String API = "/mobile/api/v1.0/";
    private static final int PAGE_SIZE = 20;
    private static final BigDecimal FREE_FREIGHT_FROM = new BigDecimal("49.00");
    private static final int FREIGHT = 8;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A refused request: code 100 with a reason, or 101 when the login is missing or stale. */
    @SuppressWarnings("serial")
    private static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // Seed records; field names are the JSON names of seed.json and of the replies.
    private static final class Goods { int id; String goods_name; BigDecimal good_price; int stock; int classify_id; }
    private static final class Child { int id; String classify_name; }
    private static final class Father { int id; String classify_name; List<Child> children; }
    private static final class Region { int id; String region_name; int region_level; int region_parent_id; }
    private static final class Seed { List<Goods> goods; List<Father> classes; List<Region> regions; }

    private static final class Address {
        int id;
        String addres_name, addres_phone, addres_are_name, addres_detaile;
        int addres_status, addres_province, addres_city, addres_district;
    }

    private record Line(int goodsId, int count) { }

    private static final class Detail {
        int id, detail_count, detail_goods_id;
        String detail_order_id, detail_goods_json, create_date;
    }

    private static final class Order {
        transient long seq;
        transient List<Line> lines;
        String id, order_number, create_date;
        int order_status, order_freight;
        BigDecimal order_total_price;
        String order_sheng, order_shi, order_qu, order_address, order_phone, order_recipient, order_express_numbers;
        List<Detail> order_detail_list = new ArrayList<>();
    }

    private static final class Member {
        String password;
        final List<Address> addresses = new ArrayList<>();
        final Map<Integer, Integer> cart = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        Order pending;
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private final byte[] png;
    private final Map<Integer, Goods> goods = new LinkedHashMap<>();
    private final Map<Integer, Father> fathers = new LinkedHashMap<>();
    private final Map<Integer, Integer> fatherOfChild = new HashMap<>();
    private final Map<Integer, Region> regions = new LinkedHashMap<>();
    private final Map<String, Member> members = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private int addressSeq, detailSeq;
    private long orderSeq;

    private ShopServer(int port) throws IOException {
        Seed seed = GSON.fromJson(new String(resource("seed.json"), StandardCharsets.UTF_8), Seed.class);
        for (Goods g : seed.goods) {
            g.good_price = g.good_price.setScale(2, RoundingMode.HALF_UP);
            goods.put(g.id, g);
        }
        for (Father f : seed.classes) {
            fathers.put(f.id, f);
            for (Child c : f.children) {
                fatherOfChild.put(c.id, f.id);
            }
        }
        for (Region r : seed.regions) {
            regions.put(r.id, r);
        }
        png = resource("goods.png");
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base url, e.g. "http://127.0.0.1:12345". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last verification code sent to that phone, or null. */
    public synchronized String codeFor(String phone) {
        return lastCodes.get(phone);
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ShopServer listening on " + s.url());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String method = ex.getRequestMethod();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith(API)) {
                String[] s = path.substring(API.length()).split("/");
                String route = method + " " + s[0] + (s.length > 1 ? "/" + s[1] : "");
                Map<String, Object> reply;
                int status = 200;
                synchronized (this) {
                    try {
                        reply = api(route, s.length > 2 ? s[2] : "", s.length > 3 ? s[3] : "",
                                ex.getRequestHeaders().getFirst("member_token"), parse(body));
                        if (reply == null) {
                            status = 404;
                            reply = reply(100, "接口不存在", null);
                        }
                    } catch (Refused r) {
                        reply = reply(r.code, r.getMessage(), null);
                    }
                }
                send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Goods g = null;
            if ("GET".equals(method) && path.matches("/img/goods/\\d{1,9}\\.png")) {
                g = goods.get(Integer.parseInt(path.substring(11, path.length() - 4)));
                if (g != null) {
                    send(ex, 200, "image/png", png);
                    return;
                }
            } else if ("GET".equals(method) && path.matches("/goods/page/\\d{1,9}")) {
                g = goods.get(Integer.parseInt(path.substring(12)));
                if (g != null) {
                    send(ex, 200, "text/html; charset=utf-8", page(g).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Answers one API call; null when no such path/method. Throws Refused for code 100/101. */
    private Map<String, Object> api(String route, String a1, String a2, String token, JsonObject in) {
        switch (route) {
            case "POST member/member-login": return login(in);
            case "GET member/member-sendcode": return sendCode("register", a1);
            case "POST member/member-register": return register(in);
            case "GET member/member-forget-code": return sendCode("forget", a1);
            case "POST member/member-forget-pwd": return forgetPassword(in);
            case "GET member/member-outlogin":
                member(token);
                tokens.remove(token);
                return ok("退出登录成功", null);
            case "POST member/member-pwd-save": return changePassword(member(token), in);
            case "GET member/region-list": return ok("查询成功", new ArrayList<>(regions.values()));
            case "POST member/member-addres-save": return saveAddress(member(token), in, false);
            case "POST member/member-addres-update": return saveAddress(member(token), in, true);
            case "GET member/member-addres-list": return listAddresses(member(token), pageOf(a1));
            case "GET member/member-addres-bystatus": {
                Member m = member(token);
                makeDefault(m, address(m, number(a1)));
                return ok("设置成功", null);
            }
            case "POST goods/goods-list": return listGoods(in);
            case "GET goods/goods-details": return goodsDetails(goods(number(a1)));
            case "GET classify/classify-child": {
                Father f = fathers.get(number(a1));
                if (f == null) {
                    throw refuse("分类不存在");
                }
                return ok("查询成功", f.children);
            }
            case "GET buycart/buycart-list": return listCart(member(token));
            case "GET buycart/buycart-save": {
                Member m = member(token);
                m.cart.merge(goods(number(a1)).id, 1, Integer::sum);
                return ok("添加购物车成功", null);
            }
            case "GET buycart/buycart-del": {
                Member m = member(token);
                int id = number(a1);
                Integer count = m.cart.get(id);
                if (count == null) {
                    throw refuse("购物车中没有该商品");
                }
                if (count > 1) {
                    m.cart.put(id, count - 1);
                } else {
                    m.cart.remove(id);
                }
                return ok("删除成功", null);
            }
            case "POST buycart/buycart-clear":
                member(token).cart.clear();
                return ok("已清空购物车", null);
            case "POST order/order-save": {
                Member m = member(token);
                m.pending = newOrder(lines(in));
                return ok("生成订单成功", m.pending);
            }
            case "POST order/order-submit": return submitOrder(member(token), in);
            case "GET order/order-list": return listOrders(member(token), number(a1), pageOf(a2));
            case "POST pay/alipay-app": return alipay(member(token), in);
            default: return null;
        }
    }

    // ---- members ----

    private Map<String, Object> login(JsonObject in) {
        Member m = members.get(text(in, "member_name"));
        if (m == null) {
            throw refuse("该手机号未注册");
        }
        if (!m.password.equals(text(in, "member_password"))) {
            throw refuse("密码错误");
        }
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = HexFormat.of().formatHex(b);
        tokens.put(token, text(in, "member_name"));
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("member_token", token);
        return ok("登录成功", q);
    }

    private Map<String, Object> sendCode(String purpose, String phone) {
        checkPhone(phone);
        if ("register".equals(purpose) && members.containsKey(phone)) {
            throw refuse("该手机号已注册");
        }
        if ("forget".equals(purpose) && !members.containsKey(phone)) {
            throw refuse("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(purpose + ":" + phone, code);
        lastCodes.put(phone, code);
        System.out.println("验证码 " + phone + ": " + code);
        return ok("验证码已发送", null);
    }

    private Map<String, Object> register(JsonObject in) {
        String phone = text(in, "member_name");
        checkPhone(phone);
        if (members.containsKey(phone)) {
            throw refuse("该手机号已注册");
        }
        String password = checkPassword(text(in, "member_password"));
        useCode("register", phone, text(in, "code"));
        Member m = new Member();
        m.password = password;
        members.put(phone, m);
        return ok("注册成功", null);
    }

    private Map<String, Object> forgetPassword(JsonObject in) {
        String phone = text(in, "member_name");
        Member m = members.get(phone);
        if (m == null) {
            throw refuse("该手机号未注册");
        }
        String password = checkPassword(text(in, "member_password"));
        useCode("forget", phone, text(in, "code"));
        m.password = password;
        return ok("密码重置成功", null);
    }

    private Map<String, Object> changePassword(Member m, JsonObject in) {
        if (!m.password.equals(text(in, "old_password"))) {
            throw refuse("原密码错误");
        }
        m.password = checkPassword(text(in, "new_password"));
        return ok("修改成功", null);
    }

    private Member member(String token) {
        Member m = token == null ? null : members.get(tokens.get(token));
        if (m == null) {
            throw new Refused(101, "登录已过期，请重新登录");
        }
        return m;
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw refuse("请输入正确的手机号码");
        }
    }

    private static String checkPassword(String password) {
        if (password.length() < 6 || password.length() > 20) {
            throw refuse("请输入6至20位密码");
        }
        return password;
    }

    private void useCode(String purpose, String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(purpose + ":" + phone))) {
            throw refuse("验证码错误");
        }
        codes.remove(purpose + ":" + phone);
    }

    // ---- addresses ----

    private Map<String, Object> saveAddress(Member m, JsonObject in, boolean update) {
        Address a = update ? address(m, integer(in, "id")) : new Address();
        String name = text(in, "addres_name"), phone = text(in, "addres_phone"), detail = text(in, "addres_detaile");
        if (name.isEmpty()) {
            throw refuse("请填写收货人姓名");
        }
        if (phone.isEmpty()) {
            throw refuse("请填写联系电话");
        }
        Region p = regions.get(integer(in, "addres_province"));
        Region c = regions.get(integer(in, "addres_city"));
        Region d = regions.get(integer(in, "addres_district"));
        if (p == null || c == null || d == null || p.region_level != 1 || c.region_parent_id != p.id
                || d.region_parent_id != c.id || d.region_level != 3) {
            throw refuse("请选择省市区");
        }
        if (detail.isEmpty()) {
            throw refuse("请填写详细地址");
        }
        a.addres_name = name;
        a.addres_phone = phone;
        a.addres_province = p.id;
        a.addres_city = c.id;
        a.addres_district = d.id;
        a.addres_are_name = p.region_name + c.region_name + d.region_name;
        a.addres_detaile = detail;
        if (!update) {
            a.id = ++addressSeq;
            a.addres_status = 2;
            m.addresses.add(a);
        }
        if (m.addresses.size() == 1 || integer(in, "addres_status") == 1) {
            makeDefault(m, a);
        }
        return ok(update ? "修改成功" : "保存成功", null);
    }

    private static Address address(Member m, int id) {
        for (Address a : m.addresses) {
            if (a.id == id) {
                return a;
            }
        }
        throw refuse("地址不存在");
    }

    private static void makeDefault(Member m, Address chosen) {
        for (Address a : m.addresses) {
            a.addres_status = a == chosen ? 1 : 2;
        }
    }

    private Map<String, Object> listAddresses(Member m, int page) {
        List<Address> all = new ArrayList<>(m.addresses);
        all.sort(Comparator.comparingInt((Address a) -> a.addres_status).thenComparingInt(a -> a.id));
        return ok("查询成功", slice(all, page));
    }

    // ---- goods ----

    private Goods goods(int id) {
        Goods g = goods.get(id);
        if (g == null) {
            throw refuse("商品不存在");
        }
        return g;
    }

    private String img(Goods g) {
        return url() + "/img/goods/" + g.id + ".png";
    }

    /** id, goods_name, good_price and small_img of a goods, in a map the caller may extend. */
    private Map<String, Object> row(Goods g) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", g.id);
        row.put("goods_name", g.goods_name);
        row.put("good_price", g.good_price);
        row.put("small_img", img(g));
        return row;
    }

    private Map<String, Object> listGoods(JsonObject in) {
        String fatherId = text(in, "fatherId");
        int classifyId = integer(in, "classifyId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Goods g : goods.values()) {
            if ((classifyId == 0 || g.classify_id == classifyId)
                    && (fatherId.isEmpty() || fatherId.equals(String.valueOf(fatherOfChild.get(g.classify_id))))) {
                rows.add(row(g));
            }
        }
        return ok("查询成功", slice(rows, Math.max(1, integer(in, "page"))));
    }

    private Map<String, Object> goodsDetails(Goods g) {
        Map<String, Object> q = row(g);
        q.put("good_Count", g.stock);
        q.put("good_details_url", url() + "/goods/page/" + g.id);
        q.put("big_img", img(g));
        return ok("查询成功", q);
    }

    private String page(Goods g) {
        String name = g.goods_name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + name + "</title></head>"
                + "<body><h3>" + name + "</h3><p>价格：￥" + g.good_price + "</p><p>库存：" + g.stock + "件</p>"
                + "<img src=\"" + img(g) + "\" width=\"128\" height=\"128\" alt=\"" + name + "\"></body></html>";
    }

    // ---- cart ----

    private Map<String, Object> listCart(Member m) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : m.cart.entrySet()) {
            Goods g = goods.get(e.getKey());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("cart_goods_id", g.id);
            row.put("cart_count", e.getValue());
            row.put("good_price", g.good_price);
            row.put("goods_name", g.goods_name);
            row.put("small_img", img(g));
            rows.add(row);
        }
        return ok("查询成功", rows);
    }

    // ---- orders ----

    private List<Line> lines(JsonObject in) {
        JsonElement list = in.get("list");
        List<Line> lines = new ArrayList<>();
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                int count = integer(o, "count");
                if (count < 1) {
                    throw refuse("商品数量错误");
                }
                lines.add(new Line(goods(integer(o, "id")).id, count));
            }
        }
        if (lines.isEmpty()) {
            throw refuse("请选择商品");
        }
        return lines;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private Order newOrder(List<Line> lines) {
        Order o = new Order();
        o.seq = ++orderSeq;
        o.lines = lines;
        o.id = String.valueOf(10000 + o.seq);
        o.order_number = now("yyyyMMddHHmmss") + String.format("%04d", o.seq % 10000);
        o.create_date = now("yyyy-MM-dd HH:mm:ss");
        BigDecimal sum = BigDecimal.ZERO;
        for (Line line : lines) {
            Goods g = goods.get(line.goodsId());
            sum = sum.add(g.good_price.multiply(BigDecimal.valueOf(line.count())));
            Map<String, Object> json = row(g);
            json.put("big_img", img(g));
            Detail d = new Detail();
            d.id = ++detailSeq;
            d.detail_count = line.count();
            d.detail_goods_id = g.id;
            d.detail_order_id = o.id;
            d.detail_goods_json = GSON.toJson(json);
            d.create_date = o.create_date;
            o.order_detail_list.add(d);
        }
        o.order_freight = sum.compareTo(FREE_FREIGHT_FROM) < 0 ? FREIGHT : 0;
        o.order_total_price = sum.add(BigDecimal.valueOf(o.order_freight)).setScale(2, RoundingMode.HALF_UP);
        return o;
    }

    private Map<String, Object> submitOrder(Member m, JsonObject in) {
        List<Line> lines = lines(in);
        Address a;
        try {
            a = address(m, integer(in, "addressId"));
        } catch (Refused r) {
            throw refuse("请选择收货地址");
        }
        Order o = m.pending != null && m.pending.lines.equals(lines) ? m.pending : newOrder(lines);
        m.pending = null;
        o.order_status = 1;
        o.create_date = now("yyyy-MM-dd HH:mm:ss");
        o.order_sheng = regions.get(a.addres_province).region_name;
        o.order_shi = regions.get(a.addres_city).region_name;
        o.order_qu = regions.get(a.addres_district).region_name;
        o.order_address = a.addres_detaile;
        o.order_phone = a.addres_phone;
        o.order_recipient = a.addres_name;
        m.orders.add(o);
        if (integer(in, "type") == 2) {
            for (Line line : lines) {
                m.cart.remove(line.goodsId());
            }
        }
        return ok("提交订单成功", o);
    }

    private Map<String, Object> listOrders(Member m, int type, int page) {
        if (type != 0 && type != 4 && type != 5) {
            throw refuse("订单类型错误");
        }
        List<Order> all = new ArrayList<>();
        for (Order o : m.orders) {
            int s = o.order_status;
            if (type == 0 || (type == 4 && s == 1) || (type == 5 && (s == 2 || s == 4 || s == 5))) {
                all.add(o);
            }
        }
        all.sort(Comparator.comparingLong((Order o) -> o.seq).reversed());
        return ok("查询成功", slice(all, page));
    }

    private Map<String, Object> alipay(Member m, JsonObject in) {
        Order order = null;
        for (Order o : m.orders) {
            if (o.id.equals(text(in, "order_id"))) {
                order = o;
            }
        }
        if (order == null) {
            throw refuse("订单不存在");
        }
        if (order.order_status != 1) {
            throw refuse("该订单不是待付款订单");
        }
        if (!"1".equals(text(in, "order_payway"))) {
            throw refuse("暂不支持该支付方式");
        }
        Map<String, Object> biz = new LinkedHashMap<>();
        biz.put("out_trade_no", order.order_number);
        biz.put("total_amount", order.order_total_price.toPlainString());
        String first = goods.get(order.lines.get(0).goodsId()).goods_name;
        biz.put("subject", order.lines.size() > 1 ? first + "等" + order.lines.size() + "种商品" : first);
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        String unsigned = "app_id=0000000000000000&biz_content=" + GSON.toJson(biz)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + now("yyyy-MM-dd HH:mm:ss") + "&version=1.0";
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(unsigned.getBytes(StandardCharsets.UTF_8));
            return ok("签名成功", unsigned + "&sign=" + HexFormat.of().formatHex(digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- small helpers ----

    private static Map<String, Object> reply(int code, String msg, Object query) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("query", query);
        return r;
    }

    private static Map<String, Object> ok(String msg, Object query) {
        return reply(1, msg, query);
    }

    private static Refused refuse(String msg) {
        return new Refused(100, msg);
    }

    private static <T> List<T> slice(List<T> all, int page) {
        int from = (page - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw refuse("参数错误");
        }
    }

    private static int pageOf(String s) {
        return Math.max(1, number(s));
    }

    private static JsonObject parse(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** A field as text ("" when absent or null); numbers come as their text. */
    private static String text(JsonObject in, String name) {
        JsonElement e = in.get(name);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    /** A field as an int, from a JSON number or a numeric string; 0 when absent or not a number. */
    private static int integer(JsonObject in, String name) {
        try {
            return new BigDecimal(text(in, name)).intValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("missing resource shopserver/" + name);
            }
            return in.readAllBytes();
        }
    }
}
