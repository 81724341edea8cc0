// Replacement backend for the app (stands in for the real API): JDK HttpServer on 127.0.0.1, state in memory seeded from /server-data.json.
package com.lx.huoyunuser.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiServer {
    private static final String[] PLACE = {"Province", "City", "Area", "Title", "Detail", "Lat", "Lon", "Username", "Phone"};
    private static final String[] ORDER = {"goods", "weight", "truck", "loadType", "loadTime", "remarks", "freightType", "freight"};
    private static final String[] ORDER_LIST = {"orderId", "originCity", "originArea", "destinationCity", "destinationArea",
            "goods", "weight", "truck", "freightType", "freight", "state", "createDate"};
    private static final String[] ADDRESS = {"id", "userName", "lat", "lng", "provinceName", "cityName", "townName", "title", "detail", "phone"};
    private static final String[] CASH = {"amount", "fee", "money", "bank", "account", "state", "auditDate", "remarks", "createDate"};

    private final HttpServer http;
    private final JsonObject db;
    private final JsonObject cfg;
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom rnd = new SecureRandom();
    private int seq;
    private Map<String, String> p;
    private List<Object[]> uploads;

    static class Refuse extends RuntimeException {
        Refuse(String note) { super(note); }
    }

    private ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/server-data.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        cfg = db.getAsJsonObject("config");
        seq = cfg.get("seq").getAsInt();
        for (Map.Entry<String, JsonElement> f : db.getAsJsonObject("files").entrySet()) {
            String v = f.getValue().getAsString();
            files.put(f.getKey(), v.startsWith("#") ? png(Integer.parseInt(v.substring(1), 16), 160, 90) : v.getBytes(StandardCharsets.UTF_8));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        http.start();
    }

    public static ApiServer start(int port) throws IOException { return new ApiServer(port); }

    public int getPort() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + getPort() + "/api/"; }

    public void stop() { http.stop(0); }

    /** The last code sendSms made for the phone, or null. */
    public synchronized String lastSmsCode(String phone) { return sms.get(phone); }

    /** The live state: arrays users, orders, addresses, cards, incomes, cashes, messages, drivers, ... (image URLs keep "{host}"). */
    public JsonObject state() { return db; }

    /** First object of the state array whose field equals value, or null. */
    public synchronized JsonObject find(String list, String field, String value) {
        for (JsonObject o : all(list, field, value)) return o;
        return null;
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ApiServer " + s.baseUrl());
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + getPort();
        if (path.startsWith("/files/") && "GET".equals(ex.getRequestMethod())) {
            String name = path.substring(7);
            byte[] b = files.get(name);
            if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, name.endsWith(".png") ? "image/png" : name.matches(".*\\.jpe?g") ? "image/jpeg"
                    : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", b);
            return;
        }
        JsonObject reply;
        int code = 200;
        if (!path.startsWith("/api/")) {
            code = 404;
            reply = fail("接口不存在");
        } else if (!"POST".equals(ex.getRequestMethod())) {
            code = 405;
            reply = fail("请使用POST请求");
        } else {
            readParams(ex);
            try {
                reply = call(path.substring(5), host);
                if (reply == null) {
                    code = 404;
                    reply = fail("接口不存在");
                }
            } catch (Refuse r) {
                reply = fail(r.getMessage());
            } catch (NumberFormatException | ArithmeticException e) {
                reply = fail("参数格式不正确");
            }
        }
        send(ex, code, "application/json; charset=utf-8",
                gson.toJson(reply).replace("{host}", "http://" + host).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private void readParams(HttpExchange ex) throws IOException {
        p = new HashMap<>();
        uploads = new ArrayList<>();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        byte[] body = bo.toByteArray();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query);
        if (type != null && type.startsWith("multipart/")) {
            byte[] open = ("--" + attr(type, "boundary")).getBytes(StandardCharsets.ISO_8859_1);
            byte[] sep = ("\r\n--" + attr(type, "boundary")).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, open, 0) + open.length;
            while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
                int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
                int end = indexOf(body, sep, head + 4);
                if (head < 0 || end < 0) break;
                String h = new String(body, pos, head - pos, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, head + 4, end);
                String fn = attr(h, "filename");
                if (fn != null) uploads.add(new Object[]{attr(h, "name"), fn, data});
                else p.put(attr(h, "name"), new String(data, StandardCharsets.UTF_8));
                pos = end + sep.length;
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void form(String s) throws IOException {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static String attr(String header, String name) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + name + "=\"?([^\";]*)\"?").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- endpoints ----

    private JsonObject call(String name, String host) {
        JsonObject u, o, r;
        switch (name) {
            case "sendSms": {
                String phone = p("phone");
                if (!phone.matches("1\\d{10}")) throw new Refuse("手机号格式不正确");
                if (p("timestamp").isEmpty() || !md5(p("timestamp") + c("signSalt")).equalsIgnoreCase(p("sign")))
                    throw new Refuse("签名校验失败");
                String code = String.format(Locale.ROOT, "%06d", rnd.nextInt(1000000));
                sms.put(phone, code);
                // No text message goes out here, unlike a real SMS endpoint: the code is only kept
                // for checkCode and lastSmsCode and printed to the console.
                System.out.println("SMS " + phone + " " + code);
                return ok("验证码已发送");
            }
            case "userLogin": {
                checkCode();
                u = find("users", "phone", p("phone"));
                if (u == null) u = newUser(p("phone"), "");
                u.addProperty("token", p("token"));
                return login(u, "登录成功");
            }
            case "thirdLogin": {
                need("缺少微信授权信息", "openid");
                u = find("users", "openid", p("openid"));
                if (u == null) u = newUser("", p("openid"));
                u.addProperty("token", p("token"));
                return login(u, "登录成功");
            }
            case "bindPhone": {
                need("缺少微信授权信息", "openid");
                checkCode();
                String phone = p("phone"), openid = p("openid");
                JsonObject w = find("users", "openid", openid);
                u = find("users", "phone", phone);
                if (w != null && !s(w, "phone").isEmpty() && !s(w, "phone").equals(phone)) throw new Refuse("该微信已绑定其他手机号");
                if (u != null && !s(u, "openid").isEmpty() && !s(u, "openid").equals(openid)) throw new Refuse("该手机号已绑定其他微信");
                if (u == null) u = w != null ? w : newUser(phone, openid);
                else if (w != null && w != u) list("users").remove(w);
                u.addProperty("phone", phone);
                u.addProperty("openid", openid);
                u.addProperty("token", p("token"));
                if (s(u, "icon").isEmpty()) u.addProperty("icon", p("userIcon"));
                if (s(u, "nickname").isEmpty()) u.addProperty("nickname", p("nickName"));
                return login(u, "绑定成功");
            }
            case "userInfo": {
                u = user();
                r = pick(ok("成功"), u, "icon", "nickname", "phone", "idnumber", "photo", "point", "auditState");
                JsonArray cards = new JsonArray();
                for (String s : s(u, "idcards").split("\\|")) if (!s.isEmpty()) cards.add(s);
                r.add("idcards", cards);
                r.addProperty("exchange", c("exchange"));
                return r;
            }
            case "editIcon":
                u = user();
                need("请上传头像", "icon");
                u.addProperty("icon", p("icon"));
                return ok("头像已更新");
            case "updateUserInfo": {
                u = user();
                need("请填写完整的认证信息", "nickname", "idnumber", "idcards", "photo");
                if (!p("idnumber").matches("\\d{17}[\\dXx]")) throw new Refuse("身份证号格式不正确");
                String[] cards = p("idcards").split("\\|");
                if (cards.length != 2 || cards[0].isEmpty() || cards[1].isEmpty()) throw new Refuse("请上传身份证正反面照片");
                for (String k : new String[]{"nickname", "idnumber", "idcards", "photo"}) u.addProperty(k, p(k));
                u.addProperty("perfect", "1");
                u.addProperty("auditState", "1");
                return ok("提交成功");
            }
            case "uploadFile": {
                if (uploads.isEmpty()) throw new Refuse("请选择要上传的文件");
                r = ok("上传成功");
                for (Object[] f : uploads) {
                    String fn = (String) f[1], ext = fn.lastIndexOf('.') < 0 ? "" : fn.substring(fn.lastIndexOf('.')).toLowerCase();
                    String stored = id() + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : "");
                    files.put(stored, (byte[]) f[2]);
                    if (!r.has("url")) r.addProperty("url", "http://" + host + "/files/" + stored);
                }
                return r;
            }
            case "indexInfo": {
                int near = 0, msgs = 0;
                try {
                    double lat = Double.parseDouble(p("lat")), lon = Double.parseDouble(p("lon"));
                    for (JsonObject d : all("drivers", null, null))
                        if (km(lat, lon, d(d, "lat"), d(d, "lon")) <= cfg.get("nearKm").getAsDouble()) near++;
                } catch (NumberFormatException noPosition) {
                    near = 0;
                }
                if (!p("uid").isEmpty()) {
                    user();
                    for (JsonObject m : all("messages", "uid", p("uid"))) if ("0".equals(s(m, "read"))) msgs++;
                }
                r = ok("成功");
                r.addProperty("drivers", String.valueOf(near));
                r.addProperty("msgs", String.valueOf(msgs));
                return r;
            }
            case "userMsgList": {
                user();
                List<JsonObject> ms = all("messages", "uid", p("uid"));
                Collections.reverse(ms);
                r = page(ms, "title", "content", "createDate");
                for (JsonObject m : ms) m.addProperty("read", "1");
                return r;
            }
            case "loadTypeList":
                return strings("loadTypes");
            case "goodsList":
                return strings("goods");
            case "truckList":
                return strings("trucks");
            case "loadTimeList": {
                JsonArray a = new JsonArray();
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat f = new SimpleDateFormat("MM月dd日");
                for (int i = 0; i < cfg.get("loadDays").getAsInt(); i++, cal.add(Calendar.DAY_OF_MONTH, 1))
                    a.add(entry("1", f.format(cal.getTime())));
                for (JsonElement e : list("periods")) a.add(entry("2", e.getAsString()));
                for (JsonElement e : list("hours")) a.add(entry("3", e.getAsString()));
                r = ok("成功");
                r.add("dataList", a);
                return r;
            }
            case "bannerList":
                return page(all("banners", "position", p("type")), "image", "type", "url");
            case "faqList":
                return page(all("faqs", null, null), "title", "content", "createDate");
            case "customer":
                r = ok("成功");
                r.addProperty("phone", c("customerPhone"));
                return r;
            case "addOrder": {
                u = user();
                List<String> keys = new ArrayList<>(Arrays.asList(ORDER));
                for (String end : new String[]{"origin", "destination"}) for (String k : PLACE) keys.add(end + k);
                need("请填写完整的订单信息", "originCity", "originTitle", "originLat", "originLon", "destinationCity", "destinationTitle",
                        "destinationLat", "destinationLon", "goods", "weight", "truck", "loadType", "loadTime", "freightType", "freight");
                if (!p("freightType").matches("[12]")) throw new Refuse("运费类型不正确");
                if (num(p("weight")).signum() <= 0 || num(p("freight")).signum() < 0) throw new Refuse("重量或运费不正确");
                for (String k : new String[]{"originLat", "originLon", "destinationLat", "destinationLon"}) Double.parseDouble(p(k));
                o = new JsonObject();
                o.addProperty("orderId", id());
                o.addProperty("uid", s(u, "uid"));
                o.addProperty("state", "0");
                o.addProperty("createDate", now());
                o.addProperty("auditDate", "");
                o.addProperty("reason", "");
                for (String k : keys) o.addProperty(k, p(k).trim());
                JsonArray log = new JsonArray();
                log.add(entryLog("订单已提交，等待平台审核"));
                o.add("orderLog", log);
                o.add("orderDriver", new JsonArray());
                list("orders").add(o);
                r = ok("发布成功");
                r.addProperty("orderId", s(o, "orderId"));
                return r;
            }
            case "orderList": {
                u = user();
                List<JsonObject> mine = all("orders", "uid", s(u, "uid")), shown = new ArrayList<>();
                int c1 = 0, c2 = 0;
                for (JsonObject x : mine) {
                    if ("0".equals(s(x, "state"))) c1++;
                    if ("1".equals(s(x, "state"))) c2++;
                    if (p("state").isEmpty() || p("state").equals(s(x, "state"))) shown.add(0, x);
                }
                r = page(shown, ORDER_LIST);
                r.addProperty("count1", String.valueOf(c1));
                r.addProperty("count2", String.valueOf(c2));
                return r;
            }
            case "orderDetail": {
                o = order();
                r = ok("成功");
                for (Map.Entry<String, JsonElement> e : o.entrySet())
                    if (!e.getKey().equals("uid") && !e.getKey().startsWith("order") || e.getKey().equals("orderId")) r.add(e.getKey(), e.getValue());
                r.addProperty("distance", String.format(Locale.ROOT, "%.1f", km(d(o, "originLat"), d(o, "originLon"), d(o, "destinationLat"), d(o, "destinationLon"))));
                r.addProperty("surplus", num(s(o, "weight")).subtract(loaded(o, null)).stripTrailingZeros().toPlainString());
                JsonArray logs = new JsonArray(), drivers = new JsonArray();
                for (JsonElement e : o.getAsJsonArray("orderLog")) logs.add(pick(new JsonObject(), e.getAsJsonObject(), "title", "createDate"));
                for (JsonElement e : o.getAsJsonArray("orderDriver")) {
                    JsonObject od = e.getAsJsonObject();
                    drivers.add(pick(pick(new JsonObject(), od, "orderDriverId", "weight"), driver(od), "nickname", "phone", "truck"));
                }
                r.add("orderLog", logs);
                r.add("orderDriver", drivers);
                return r;
            }
            case "updateOrderWeight": {
                o = order();
                JsonObject od = null;
                for (JsonElement e : o.getAsJsonArray("orderDriver"))
                    if (s(e.getAsJsonObject(), "orderDriverId").equals(p("orderDriverId"))) od = e.getAsJsonObject();
                if (od == null) throw new Refuse("该司机不在此订单中");
                BigDecimal w = num(p("weight"));
                if (w.signum() <= 0) throw new Refuse("请输入正确的重量");
                if (loaded(o, od).add(w).compareTo(num(s(o, "weight"))) > 0) throw new Refuse("超出货物总重量");
                od.addProperty("weight", w.stripTrailingZeros().toPlainString());
                return ok("修改成功");
            }
            case "orderTrackList": {
                o = order();
                JsonArray a = new JsonArray();
                for (JsonElement e : o.getAsJsonArray("orderDriver")) {
                    JsonObject od = e.getAsJsonObject();
                    a.add(pick(pick(new JsonObject(), driver(od), "lat", "lon", "state", "nickname", "phone"), od, "orderState"));
                }
                r = ok("成功");
                r.add("dataList", a);
                return r;
            }
            case "addressList":
                user();
                return page(all("addresses", "uid", p("uid")), ADDRESS);
            case "addressDetail":
                return pick(ok("成功"), address(p("addressId")), ADDRESS);
            case "saveAddress": {
                u = user();
                need("请填写完整的地址信息", "userName", "phone", "title", "lat", "lng");
                Double.parseDouble(p("lat"));
                Double.parseDouble(p("lng"));
                JsonObject a;
                if (p("id").isEmpty()) {
                    a = new JsonObject();
                    a.addProperty("id", id());
                    a.addProperty("uid", s(u, "uid"));
                    list("addresses").add(a);
                } else a = address(p("id"));
                for (String k : ADDRESS) if (!k.equals("id")) a.addProperty(k, p(k));
                r = ok("保存成功");
                r.addProperty("id", s(a, "id"));
                return r;
            }
            case "deleteAddress":
                list("addresses").remove(address(p("addressId")));
                r = ok("删除成功");
                r.addProperty("uid", p("uid"));
                return r;
            case "cardList":
                user();
                return page(all("cards", "uid", p("uid")), "cardId", "bank", "account", "username");
            case "saveCard": {
                u = user();
                need("请填写完整的银行卡信息", "bank", "account", "username");
                String account = p("account").replace(" ", "");
                if (!account.matches("\\d{12,19}")) throw new Refuse("银行卡号格式不正确");
                for (JsonObject x : all("cards", "uid", s(u, "uid")))
                    if (s(x, "account").equals(account)) throw new Refuse("该银行卡已添加");
                JsonObject card = new JsonObject();
                card.addProperty("cardId", id());
                card.addProperty("uid", s(u, "uid"));
                card.addProperty("bank", p("bank"));
                card.addProperty("account", account);
                card.addProperty("username", p("username"));
                list("cards").add(card);
                r = ok("添加成功");
                r.addProperty("cardId", s(card, "cardId"));
                return r;
            }
            case "userBalance":
                r = pick(ok("成功"), user(), "balance", "income", "cash");
                r.addProperty("cashProp", c("cashProp"));
                return r;
            case "incomeList": {
                user();
                List<JsonObject> l = all("incomes", "uid", p("uid"));
                Collections.reverse(l);
                return page(l, "title", "money", "createDate");
            }
            case "cashList": {
                user();
                List<JsonObject> l = all("cashes", "uid", p("uid"));
                Collections.reverse(l);
                return page(l, "cashId", "amount", "state", "createDate");
            }
            case "cashDetail": {
                JsonObject x = find("cashes", "cashId", p("cashId"));
                if (x == null) throw new Refuse("提现记录不存在");
                return pick(ok("成功"), x, CASH);
            }
            case "addCash": {
                u = user();
                JsonObject card = find("cards", "cardId", p("bankId"));
                if (card == null || !s(card, "uid").equals(s(u, "uid"))) throw new Refuse("银行卡不存在");
                BigDecimal amount = num(p("amount")), balance = num(s(u, "balance"));
                if (amount.signum() <= 0 || amount.scale() > 2) throw new Refuse("请输入正确的提现金额");
                if (amount.compareTo(balance) > 0) throw new Refuse("余额不足");
                BigDecimal fee = amount.multiply(new BigDecimal(c("cashProp"))).setScale(2, RoundingMode.UP);
                if (amount.compareTo(fee) <= 0) throw new Refuse("提现金额过低");
                u.addProperty("balance", money(balance.subtract(amount)));
                u.addProperty("cash", money(num(s(u, "cash")).add(amount)));
                JsonObject x = new JsonObject();
                x.addProperty("cashId", id());
                x.addProperty("uid", s(u, "uid"));
                x.addProperty("amount", money(amount));
                x.addProperty("fee", money(fee));
                x.addProperty("money", money(amount.subtract(fee)));
                pick(x, card, "bank", "account", "username");
                x.addProperty("state", "0");
                x.addProperty("auditDate", "");
                x.addProperty("remarks", "");
                x.addProperty("createDate", now());
                list("cashes").add(x);
                r = ok("提现申请已提交");
                r.addProperty("cashId", s(x, "cashId"));
                return r;
            }
            case "payPoint": {
                u = user();
                if (find("shops", "shopId", p("shopId")) == null) throw new Refuse("商家不存在");
                BigDecimal pt = num(p("point"));
                if (pt.signum() <= 0 || pt.stripTrailingZeros().scale() > 0) throw new Refuse("积分数量不正确");
                BigDecimal have = num(s(u, "point"));
                if (pt.compareTo(have) > 0) throw new Refuse("积分不足");
                u.addProperty("point", have.subtract(pt).toBigInteger().toString());
                return ok("兑换成功");
            }
            case "logout":
                user().addProperty("token", "");
                return ok("已退出登录");
            case "logoff": {
                String uid = s(user(), "uid");
                for (Map.Entry<String, JsonElement> e : db.entrySet()) {
                    if (!e.getValue().isJsonArray()) continue;
                    for (JsonObject x : all(e.getKey(), "uid", uid)) e.getValue().getAsJsonArray().remove(x);
                }
                return ok("账号已注销");
            }
            default:
                return null;
        }
    }

    // ---- helpers ----

    private String p(String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    private String c(String k) { return cfg.get(k).getAsString(); }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double d(JsonObject o, String k) { return Double.parseDouble(s(o, k)); }

    private static BigDecimal num(String v) { return new BigDecimal(v.trim().isEmpty() ? "0" : v.trim()); }

    private static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private String id() { return String.valueOf(++seq); }

    private JsonArray list(String name) { return db.getAsJsonArray(name); }

    /** The objects of a state array, all of them when field is null. */
    private List<JsonObject> all(String list, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(list))
            if (e.isJsonObject() && (field == null || s(e.getAsJsonObject(), field).equals(value))) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject pick(JsonObject to, JsonObject from, String... keys) {
        for (String k : keys) to.addProperty(k, s(from, k));
        return to;
    }

    private static JsonObject ok(String note) {
        JsonObject r = new JsonObject();
        r.addProperty("result", "0");
        r.addProperty("resultNote", note);
        return r;
    }

    private static JsonObject fail(String note) {
        JsonObject r = ok(note);
        r.addProperty("result", "1");
        return r;
    }

    private void need(String note, String... keys) {
        for (String k : keys) if (p(k).trim().isEmpty()) throw new Refuse(note);
    }

    private JsonObject user() {
        if (p("uid").isEmpty()) throw new Refuse("请先登录");
        JsonObject u = find("users", "uid", p("uid"));
        if (u == null) throw new Refuse("用户不存在");
        return u;
    }

    private JsonObject order() {
        JsonObject u = user(), o = find("orders", "orderId", p("orderId"));
        if (o == null || !s(o, "uid").equals(s(u, "uid"))) throw new Refuse("订单不存在");
        return o;
    }

    private JsonObject address(String id) {
        JsonObject u = user(), a = find("addresses", "id", id);
        if (a == null || !s(a, "uid").equals(s(u, "uid"))) throw new Refuse("地址不存在");
        return a;
    }

    private JsonObject driver(JsonObject orderDriver) { return find("drivers", "driverId", s(orderDriver, "driverId")); }

    /** Weight loaded by the order's drivers, leaving out one. */
    private BigDecimal loaded(JsonObject o, JsonObject except) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : o.getAsJsonArray("orderDriver")) if (e != except) sum = sum.add(num(s(e.getAsJsonObject(), "weight")));
        return sum;
    }

    private void checkCode() {
        if (!p("phone").matches("1\\d{10}")) throw new Refuse("手机号格式不正确");
        if (p("code").isEmpty() || !p("code").equals(sms.get(p("phone")))) throw new Refuse("验证码错误");
    }

    private JsonObject newUser(String phone, String openid) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", id());
        u.addProperty("phone", phone);
        u.addProperty("openid", openid);
        for (String k : new String[]{"token", "icon", "nickname", "idnumber", "idcards", "photo"}) u.addProperty(k, "");
        u.addProperty("point", "0");
        u.addProperty("perfect", "0");
        u.addProperty("auditState", "0");
        for (String k : new String[]{"balance", "income", "cash"}) u.addProperty(k, "0.00");
        list("users").add(u);
        return u;
    }

    private static JsonObject login(JsonObject u, String note) {
        JsonObject r = pick(ok(note), u, "uid", "perfect");
        r.addProperty("isBindPhone", s(u, "phone").isEmpty() ? "0" : "1");
        return r;
    }

    private JsonObject page(List<JsonObject> items, String... keys) {
        int size = p("pageSize").isEmpty() ? Math.max(items.size(), 1) : Integer.parseInt(p("pageSize"));
        int no = p("pageNo").isEmpty() ? 1 : Integer.parseInt(p("pageNo"));
        if (size < 1 || no < 1) throw new Refuse("分页参数不正确");
        JsonArray a = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(items.size(), no * size); i++) a.add(pick(new JsonObject(), items.get(i), keys));
        JsonObject r = ok("成功");
        r.addProperty("totalPage", (items.size() + size - 1) / size);
        r.add("dataList", a);
        return r;
    }

    private JsonObject strings(String name) {
        JsonObject r = ok("成功");
        r.add("dataList", list(name).deepCopy());
        return r;
    }

    private static JsonObject entry(String type, String title) {
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        e.addProperty("title", title);
        return e;
    }

    private static JsonObject entryLog(String title) {
        JsonObject e = new JsonObject();
        e.addProperty("title", title);
        e.addProperty("createDate", now());
        return e;
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A solid-colour RGB PNG. */
    private static byte[] png(int rgb, int w, int h) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream hdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(hdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(o, "IHDR", hdr.toByteArray());
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int i = y * (1 + 3 * w) + 1 + 3 * x;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }
}
