// Stand-in of the app's backend (the real one can't be had here), for running the app under Robolectric and in
// tests: an in-memory HTTP server on 127.0.0.1 answering the paths the app requests with the JSON its models read.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public class BackendServer {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** Paths that need a valid access_token (every path ParamManage adds it to, login paths aside). */
    private static final Set<String> TOKEN_PATHS = new HashSet<>(Arrays.asList("/prototype/workList",
            "/prototype/customerList", "/prototype/sign", "/prototype/giveup", "/prototype/addCustomerTool",
            "/prototype/addCustomerBee", "/prototype/customerDetailTool", "/prototype/customerDetailBee",
            "/prototype/signInfo", "/prototype/houseSearch", "/prototype/houseList", "/prototype/houseBind",
            "/prototype/cityInfo", "/prototype/districtInfo", "/prototype/schedule", "/prototype/scheduleList",
            "/prototype/cardInfo", "/prototype/card", "/prototype/cardHistory", "/prototype/cardBeeHistory",
            "/prototype/cardBeeDetail", "/prototype/editName", "/prototype/logout"));

    static class Account {
        long uid;
        String phone;
        int type;
        String name;
        long houseId;
        List<Long> houses = new ArrayList<>();
    }

    static class Customer {
        int cid;
        String owner;
        int source;
        int status; // 1 signed, 2 not signed, 7 given up; card/deal are the flags below
        boolean card, deal;
        String name, phone, price, houseType, remark, reason;
        long houseId;
        int cityId, districtId, propertyType, timeId;
        long arriveTime, createTime, signTime, cardTime, dealTime, giveUpTime;

        int shownStatus() {
            return status == 7 ? 7 : deal ? 5 : card ? 3 : status;
        }
    }

    static class Punch {
        String phone;
        long houseId;
        long time;
        String address;
    }

    private final HttpServer server;
    private final JsonNode data;
    private final Random random = new Random();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<Long, String> houses = new LinkedHashMap<>();
    private final Map<String, List<String>> codes = new HashMap<>();
    private final Map<String, String[]> cookies = new HashMap<>(); // ppinf -> {phone, pprdig}
    private final Map<String, Object[]> tokens = new HashMap<>(); // token -> {phone, expiry ms}
    private final Map<Integer, Customer> customers = new LinkedHashMap<>();
    private final List<Punch> punches = new ArrayList<>();
    private int nextCid;

    private BackendServer(JsonNode data) throws IOException {
        this.data = data;
        for (JsonNode h : data.get("houses")) {
            houses.put(h.get("houseId").asLong(), h.get("houseName").asText());
        }
        for (JsonNode n : data.get("accounts")) {
            Account a = new Account();
            a.uid = n.get("uid").asLong();
            a.phone = n.get("phone").asText();
            a.type = n.get("typeId").asInt();
            a.name = n.get("name").asText();
            a.houseId = n.path("houseId").asLong();
            for (JsonNode h : n.path("houses")) {
                a.houses.add(h.asLong());
            }
            accounts.put(a.phone, a);
        }
        long now = System.currentTimeMillis(); // no seed time is later than the start
        long today = dayStart(now);
        for (JsonNode n : data.get("customers")) {
            Customer c = new Customer();
            c.cid = n.get("cid").asInt();
            c.owner = n.path("owner").asText();
            c.source = n.get("source").asInt();
            c.status = n.get("status").asInt();
            c.card = n.path("card").asBoolean();
            c.deal = n.path("deal").asBoolean();
            c.name = n.get("name").asText();
            c.phone = n.get("phone").asText();
            c.houseId = n.get("houseId").asLong();
            c.cityId = n.path("cityId").asInt();
            c.districtId = n.path("districtId").asInt();
            c.price = n.path("price").asText();
            c.propertyType = n.path("propertyType").asInt();
            c.houseType = n.path("houseType").asText();
            c.remark = n.path("remark").asText();
            c.timeId = n.path("timeId").asInt();
            c.createTime = Math.min(now, dayStart(today + n.path("createdDays").asInt() * DAY + DAY / 2) + 10 * 3600000L);
            c.arriveTime = n.has("arriveDays") ? dayStart(today + n.get("arriveDays").asInt() * DAY + DAY / 2) : c.createTime;
            long day = dayStart(c.arriveTime);
            if (c.status == 1) {
                c.signTime = Math.min(now, day + 10 * 3600000L + 30 * 60000L);
            }
            if (c.card) {
                c.cardTime = Math.min(now, day + 11 * 3600000L);
            }
            if (c.deal) {
                c.dealTime = Math.min(now, day + 11 * 3600000L + 30 * 60000L);
            }
            if (c.status == 7) {
                c.giveUpTime = Math.min(now, c.createTime + 3600000L);
                c.reason = n.path("reason").asText();
            }
            customers.put(c.cid, c);
            nextCid = Math.max(nextCid, c.cid);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Loads /backend/data.json from the class path, starts on a free port of 127.0.0.1. */
    public static BackendServer start() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json")) {
            BackendServer s = new BackendServer(JSON.readTree(in));
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code made for this phone (null if none), as a test reads it to log in. */
    public synchronized String lastCode(String phone) {
        List<String> sent = codes.get(phone);
        return sent == null ? null : sent.get(sent.size() - 1);
    }

    /** Makes versionCode the current version (forced when strict), as a test sets it. */
    public synchronized void setVersion(String versionCode, boolean strict) {
        ((ObjectNode) data.get("version")).put("versionCode", versionCode).put("strict", strict);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        Map<String, Object> answer;
        try {
            readForm(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                readForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            }
            synchronized (this) {
                answer = dispatch(ex.getRequestURI().getPath(), p, ex.getRequestHeaders().getFirst("Cookie"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = fail("服务器错误");
        }
        byte[] body = answer == null ? "not found".getBytes(StandardCharsets.UTF_8) : JSON.writeValueAsBytes(answer);
        ex.getResponseHeaders().set("Content-Type",
                answer == null ? "text/plain; charset=UTF-8" : "application/json; charset=UTF-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> dispatch(String path, Map<String, String> p, String cookie) {
        switch (path) {
            case "/sendcode":
                return sendCode(p);
            case "/submit":
                return submit(p);
            case "/login":
                return login(p, cookie);
            case "/refresh_token":
                return refreshToken(p);
            case "/commons/versions/check":
                return checkVersion(p);
            default:
                break;
        }
        if (!TOKEN_PATHS.contains(path)) {
            return null;
        }
        Object[] t = tokens.get(p.get("access_token"));
        if (t == null || (Long) t[1] < System.currentTimeMillis()) {
            return fail("登录已过期，请重新登录");
        }
        Account a = accounts.get((String) t[0]);
        switch (path) {
            case "/prototype/workList":
                return workList(a, p);
            case "/prototype/customerList":
                return customerList(a, p);
            case "/prototype/sign":
                return sign(a, p);
            case "/prototype/giveup":
                return giveUp(a, p);
            case "/prototype/addCustomerTool":
                return addCustomer(a, p, 2);
            case "/prototype/addCustomerBee":
                return addCustomer(a, p, 1);
            case "/prototype/customerDetailTool":
            case "/prototype/customerDetailBee":
                return customerDetail(a, p);
            case "/prototype/signInfo":
                return signInfo(a, p);
            case "/prototype/houseSearch":
                return houseSearch(p);
            case "/prototype/houseList":
                return houseList(a, p);
            case "/prototype/houseBind":
                return houseBind(a, p);
            case "/prototype/cityInfo":
                return cityInfo();
            case "/prototype/districtInfo":
                return districtInfo(p);
            case "/prototype/schedule":
                return schedule(a, p);
            case "/prototype/scheduleList":
                return scheduleList(a, p);
            case "/prototype/cardInfo":
                return ok("请求成功", map("houseId", a.houseId, "houseName", houses.get(a.houseId), "name", a.name));
            case "/prototype/card":
                return card(a, p);
            case "/prototype/cardHistory":
                return cardHistory(a, p);
            case "/prototype/cardBeeHistory":
                return cardBeeHistory(p);
            case "/prototype/cardBeeDetail":
                return cardBeeDetail(p);
            case "/prototype/editName":
                return editName(a, p);
            default: // "/prototype/logout"
                tokens.remove(p.get("access_token"));
                return ok("退出成功", null);
        }
    }

    // ---- login ----

    private Map<String, Object> sendCode(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "").trim();
        if (phone.length() < 11) {
            Map<String, Object> m = fail("手机号不正确");
            m.put("type", -2);
            return m;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.computeIfAbsent(phone, k -> new ArrayList<>()).add(code);
        System.out.println("SMS code for " + phone + ": " + code);
        Map<String, Object> m = ok("验证码已发送", null);
        m.put("type", 0);
        return m;
    }

    private Map<String, Object> submit(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        String code = p.getOrDefault("code", "");
        if (phone.isEmpty() || code.isEmpty()) {
            Map<String, Object> m = fail("参数错误");
            m.put("type", -1);
            return m;
        }
        if (!code.equals(lastCode(phone))) {
            Map<String, Object> m = fail("验证码错误");
            m.put("type", 1);
            return m;
        }
        String ppinf = randomHex(16);
        String pprdig = randomHex(16);
        cookies.put(ppinf, new String[] {phone, pprdig});
        Map<String, Object> m = ok("请求成功", map("ppinf", ppinf, "pprdig", pprdig));
        m.put("type", 0);
        return m;
    }

    private Map<String, Object> login(Map<String, String> p, String cookie) {
        Map<String, String> c = new HashMap<>();
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    c.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        String[] session = cookies.get(c.get("ppinf"));
        String phone = p.getOrDefault("phone", "");
        if (session == null || !session[1].equals(c.get("pprdig")) || !session[0].equals(phone)) {
            return fail("登录失败，请重新获取验证码");
        }
        Account a = accounts.get(phone);
        if (a == null) {
            return fail("该手机号未注册");
        }
        Map<String, Object> d = newToken(a);
        d.put("typeId", a.type);
        d.put("houseId", a.houseId);
        d.put("houseName", houses.get(a.houseId));
        d.put("uid", a.uid);
        d.put("nick_name", a.name);
        return ok("登录成功", d);
    }

    private Map<String, Object> refreshToken(Map<String, String> p) {
        Object[] t = tokens.get(p.get("access_token"));
        if (t == null) {
            return fail("token无效");
        }
        return ok("请求成功", newToken(accounts.get((String) t[0])));
    }

    private Map<String, Object> newToken(Account a) {
        long expireIn = data.path("tokenExpireSeconds").asLong(30L * 24 * 3600);
        String token = randomHex(32);
        tokens.put(token, new Object[] {a.phone, System.currentTimeMillis() + expireIn * 1000});
        return map("accessToken", token, "expireIn", expireIn);
    }

    private Map<String, Object> checkVersion(Map<String, String> p) {
        JsonNode v = data.get("version");
        boolean newer = compareVersions(v.get("versionCode").asText(), p.getOrDefault("app_version", "")) > 0;
        return ok("请求成功", map("newVersion", newer, "description", v.path("description").asText(),
                "url", v.path("url").asText(), "strict", v.path("strict").asBoolean()));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? toInt(x[i], 0) : 0, i < y.length ? toInt(y[i], 0) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    // ---- customers ----

    private boolean visible(Account a, Customer c) {
        return a.phone.equals(c.owner) || (a.type == 4 && c.houseId != 0 && c.houseId == a.houseId);
    }

    private static boolean hasKey(Customer c, String key) {
        return key == null || key.isEmpty() || c.name.contains(key) || c.phone.contains(key);
    }

    /** Visible customers, newest arrival first. */
    private List<Customer> listFor(Account a) {
        List<Customer> list = new ArrayList<>();
        for (Customer c : customers.values()) {
            if (visible(a, c)) {
                list.add(c);
            }
        }
        list.sort((x, y) -> x.arriveTime != y.arriveTime ? Long.compare(y.arriveTime, x.arriveTime)
                : Integer.compare(y.cid, x.cid));
        return list;
    }

    private Map<String, Object> workList(Account a, Map<String, String> p) {
        int source = intParam(p, "source", 0);
        int status = intParam(p, "status", 0);
        List<Object> rows = new ArrayList<>();
        for (Customer c : listFor(a)) {
            int s = c.shownStatus();
            if ((s == 1 || s == 2) && (status == 0 || s == status) && (source == 0 || c.source == source)
                    && hasKey(c, p.get("key"))) {
                rows.add(map("cid", c.cid, "name", c.name, "phone", c.phone, "source", String.valueOf(c.source),
                        "status", s, "time", c.arriveTime));
            }
        }
        return ok("请求成功", page(rows, p, "clist", false));
    }

    private Map<String, Object> customerList(Account a, Map<String, String> p) {
        int timeType = intParam(p, "timeType", 0);
        int status = intParam(p, "status", 0);
        long today = dayStart(System.currentTimeMillis());
        Calendar now = Calendar.getInstance();
        long weekStart = dayStart(today - (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 * DAY + DAY / 2); // Monday
        List<Object> rows = new ArrayList<>();
        for (Customer c : listFor(a)) {
            long day = dayStart(c.arriveTime);
            boolean time = timeType == 1 ? day == today : timeType != 2 || (day >= weekStart && day < dayStart(weekStart + 7 * DAY + DAY / 2));
            boolean state;
            switch (status) {
                case 1:
                case 2:
                case 7:
                    state = c.status == status;
                    break;
                case 3:
                case 4:
                    state = c.card == (status == 3);
                    break;
                case 5:
                case 6:
                    state = c.deal == (status == 5);
                    break;
                default:
                    state = true;
            }
            if (time && state && hasKey(c, p.get("key"))) {
                rows.add(customerRow(c, String.valueOf(c.arriveTime)));
            }
        }
        return ok("请求成功", page(rows, p, "clist", false));
    }

    private static Map<String, Object> customerRow(Customer c, String time) {
        return map("cid", c.cid, "name", c.name, "phone", c.phone, "source", String.valueOf(c.source),
                "status", c.shownStatus(), "time", time);
    }

    private Customer customer(Account a, Map<String, String> p) {
        Customer c = customers.get(intParam(p, "cid", -1));
        return c != null && visible(a, c) ? c : null;
    }

    private Map<String, Object> sign(Account a, Map<String, String> p) {
        Customer c = customer(a, p);
        if (c == null || c.status != 2) {
            return fail(c == null ? "客户不存在" : "该客户不能签到");
        }
        c.status = 1;
        c.signTime = System.currentTimeMillis();
        return ok("签到成功", null);
    }

    private Map<String, Object> giveUp(Account a, Map<String, String> p) {
        Customer c = customer(a, p);
        if (c == null || c.status != 2) {
            return fail(c == null ? "客户不存在" : "该客户不能放弃");
        }
        c.status = 7;
        c.giveUpTime = System.currentTimeMillis();
        c.reason = p.getOrDefault("reason", "");
        return ok("放弃成功", null);
    }

    private Map<String, Object> addCustomer(Account a, Map<String, String> p, int source) {
        String name = p.getOrDefault("name", "").trim();
        String phone = p.getOrDefault("phone", "").trim();
        long houseId = longParam(p, "houseId", 0);
        if (name.isEmpty() || phone.isEmpty()) {
            return fail("名字和电话不能为空");
        }
        if (!houses.containsKey(houseId)) {
            return fail("楼盘不存在");
        }
        Customer c = new Customer();
        c.cid = ++nextCid;
        c.owner = a.phone;
        c.source = source;
        c.status = 2;
        c.name = name;
        c.phone = phone;
        c.houseId = houseId;
        c.remark = p.getOrDefault("remark", "");
        c.createTime = System.currentTimeMillis();
        if (source == 1) {
            c.cityId = intParam(p, "cityId", 0);
            c.districtId = intParam(p, "districtId", 0);
            c.arriveTime = c.createTime;
        } else {
            c.arriveTime = longParam(p, "time", c.createTime);
            c.timeId = intParam(p, "timeId", 0);
            c.price = p.getOrDefault("price", "");
            c.propertyType = intParam(p, "propertyType", 0);
            c.houseType = p.getOrDefault("houseType", "");
        }
        customers.put(c.cid, c);
        return ok("添加成功", null);
    }

    private Map<String, Object> customerDetail(Account a, Map<String, String> p) {
        Customer c = customer(a, p);
        if (c == null) {
            return fail("客户不存在");
        }
        JsonNode city = city(c.cityId);
        String district = null;
        for (JsonNode d : city == null ? JSON.createArrayNode() : city.path("districts")) {
            if (d.get("districtId").asInt() == c.districtId) {
                district = d.get("districtName").asText();
            }
        }
        return ok("请求成功", map("cid", c.cid, "name", c.name, "phone", c.phone, "source", String.valueOf(c.source),
                "status", c.shownStatus(), "cityName", city == null ? null : city.get("cityName").asText(),
                "districtName", district, "propertyType", c.propertyType, "price", c.price,
                "inTime", String.valueOf(dayStart(c.arriveTime)), "timeId", c.timeId, "houseType", c.houseType,
                "createTime", c.createTime, "houseName", houses.get(c.houseId), "remark", c.remark));
    }

    private Map<String, Object> signInfo(Account a, Map<String, String> p) {
        Customer c = customer(a, p);
        if (c == null) {
            return fail("客户不存在");
        }
        Account owner = accounts.get(c.owner);
        List<Object> steps = new ArrayList<>();
        steps.add(step("录入", c.createTime, owner != null ? owner.name : "经纪人"));
        if (c.status == 7) {
            steps.add(step("放弃", c.giveUpTime, c.reason));
        } else {
            steps.add(step("签到", c.signTime, ""));
            steps.add(step("购卡", c.cardTime, ""));
            steps.add(step("成交", c.dealTime, ""));
        }
        return ok("请求成功", steps);
    }

    private static Map<String, Object> step(String title, long time, String remark) {
        return map("title", title, "time", time == 0 ? "" : String.valueOf(time), "remark", remark);
    }

    // ---- schedule ----

    private Map<String, Object> schedule(Account a, Map<String, String> p) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dayStart(System.currentTimeMillis()));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, intParam(p, "year", cal.get(Calendar.YEAR)));
        cal.set(Calendar.MONTH, intParam(p, "month", cal.get(Calendar.MONTH) + 1) - 1);
        long from = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, 1);
        long to = cal.getTimeInMillis();
        Map<Long, int[][]> days = new TreeMap<>(); // day -> per source {customers, unsigned}
        for (Customer c : listFor(a)) {
            long day = dayStart(c.arriveTime);
            if (c.status != 7 && day >= from && day < to) {
                int[][] counts = days.computeIfAbsent(day, k -> new int[4][2]);
                counts[c.source][0]++;
                if (c.shownStatus() == 2) {
                    counts[c.source][1]++;
                }
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, int[][]> e : days.entrySet()) {
            List<Object> signs = new ArrayList<>();
            for (int s = 1; s <= 3; s++) {
                if (e.getValue()[s][0] > 0) {
                    // chooseDay and onTime are the app's own (set by the calendar), not sent
                    signs.add(map("source", s, "total", e.getValue()[s][1]));
                }
            }
            list.add(map("time", String.valueOf(e.getKey()), "signList", signs));
        }
        return ok("请求成功", map("today", String.valueOf(System.currentTimeMillis()), "scheduleList", list));
    }

    private Map<String, Object> scheduleList(Account a, Map<String, String> p) {
        long day = dayStart(longParam(p, "time", System.currentTimeMillis()));
        int source = intParam(p, "source", 0);
        List<Object> rows = new ArrayList<>();
        for (Customer c : listFor(a)) {
            if (c.status != 7 && c.source == source && dayStart(c.arriveTime) == day) {
                // broker rows read time as ms, the others as the time slot id
                rows.add(customerRow(c, String.valueOf(source == 3 ? c.arriveTime : c.timeId)));
            }
        }
        return ok("请求成功", page(rows, p, "clist", false));
    }

    // ---- houses, places ----

    private Map<String, Object> houseSearch(Map<String, String> p) {
        String key = p.getOrDefault("key", "");
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<Long, String> h : houses.entrySet()) {
            if (h.getValue().contains(key)) {
                rows.add(map("houseId", h.getKey(), "houseName", h.getValue()));
            }
        }
        return ok("请求成功", page(rows, p, "houseInfo", true));
    }

    private Map<String, Object> houseList(Account a, Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (long id : a.houses) {
            rows.add(map("houseId", id, "houseName", houses.get(id)));
        }
        return ok("请求成功", page(rows, p, "houseInfo", true));
    }

    private Map<String, Object> houseBind(Account a, Map<String, String> p) {
        long id = longParam(p, "houseId", 0);
        if (!houses.containsKey(id)) {
            return fail("楼盘不存在");
        }
        if (a.houses.contains(id)) {
            return fail("已绑定该楼盘");
        }
        a.houses.add(0, id);
        return ok("绑定成功", null);
    }

    private JsonNode city(int cityId) {
        for (JsonNode c : data.get("cities")) {
            if (c.get("cityId").asInt() == cityId) {
                return c;
            }
        }
        return null;
    }

    private Map<String, Object> cityInfo() {
        List<Object> list = new ArrayList<>();
        for (JsonNode c : data.get("cities")) {
            list.add(map("cityId", c.get("cityId").asInt(), "cityName", c.get("cityName").asText()));
        }
        return ok("请求成功", list);
    }

    private Map<String, Object> districtInfo(Map<String, String> p) {
        JsonNode city = city(intParam(p, "cityId", 0));
        if (city == null) {
            return fail("城市不存在");
        }
        List<Object> list = new ArrayList<>();
        for (JsonNode d : city.path("districts")) {
            list.add(map("districtId", d.get("districtId").asInt(), "districtName", d.get("districtName").asText()));
        }
        return ok("请求成功", list);
    }

    // ---- punches, name ----

    private Map<String, Object> card(Account a, Map<String, String> p) {
        long id = longParam(p, "houseId", 0);
        if (!houses.containsKey(id)) {
            return fail("楼盘不存在");
        }
        Punch punch = new Punch();
        punch.phone = a.phone;
        punch.houseId = id;
        punch.time = System.currentTimeMillis();
        punch.address = p.getOrDefault("address", "");
        punches.add(punch);
        a.houseId = id;
        return ok("打卡成功", map("time", punch.time, "houseName", houses.get(id)));
    }

    private Map<String, Object> history(Punch punch, boolean withBee) {
        Map<String, Object> m = map("address", punch.address, "time", punch.time);
        if (withBee) {
            Account bee = accounts.get(punch.phone);
            m.put("beeId", bee.uid);
            m.put("beeName", bee.name);
        }
        return m;
    }

    private Map<String, Object> cardHistory(Account a, Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (int i = punches.size() - 1; i >= 0; i--) {
            if (punches.get(i).phone.equals(a.phone)) {
                rows.add(history(punches.get(i), true));
            }
        }
        return ok("请求成功", page(rows, p, "historyInfo", true));
    }

    /** One row per bee that punched at the house: its latest punch. */
    private Map<String, Object> cardBeeHistory(Map<String, String> p) {
        long houseId = longParam(p, "houseId", 0);
        Set<String> seen = new HashSet<>();
        List<Object> rows = new ArrayList<>();
        for (int i = punches.size() - 1; i >= 0; i--) {
            Punch punch = punches.get(i);
            if (punch.houseId == houseId && accounts.get(punch.phone).type == 11 && seen.add(punch.phone)) {
                rows.add(history(punch, true));
            }
        }
        return ok("请求成功", page(rows, p, "historyInfo", true));
    }

    private Map<String, Object> cardBeeDetail(Map<String, String> p) {
        long houseId = longParam(p, "houseId", 0);
        long beeId = longParam(p, "beeId", 0);
        List<Object> rows = new ArrayList<>();
        for (int i = punches.size() - 1; i >= 0; i--) {
            Punch punch = punches.get(i);
            if (punch.houseId == houseId && accounts.get(punch.phone).uid == beeId) {
                rows.add(history(punch, false));
            }
        }
        return ok("请求成功", page(rows, p, "historyInfo", true));
    }

    private Map<String, Object> editName(Account a, Map<String, String> p) {
        String name = p.getOrDefault("name", "").trim();
        if (name.isEmpty()) {
            return fail("名字不能为空");
        }
        a.name = name;
        return ok("修改成功", null);
    }

    // ---- helpers ----

    /** One page of rows under listKey, with hasNext, total and (for the house/punch lists) totalPage. */
    private static Map<String, Object> page(List<Object> rows, Map<String, String> p, String listKey,
            boolean totalPage) {
        int no = Math.max(1, intParam(p, "pageNo", 1));
        int size = Math.max(1, intParam(p, "pageSize", 10));
        int from = Math.min(rows.size(), (no - 1) * size);
        int to = Math.min(rows.size(), from + size);
        Map<String, Object> m = map(listKey, new ArrayList<>(rows.subList(from, to)), "hasNext", to < rows.size());
        if (totalPage) {
            m.put("totalPage", (rows.size() + size - 1) / size);
        } else {
            m.put("total", rows.size());
        }
        return m;
    }

    private static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> m = map("errorCode", 0, "errorMessage", message);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static Map<String, Object> fail(String message) {
        return map("errorCode", 1, "errorMessage", message);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static int intParam(Map<String, String> p, String key, int def) {
        return p.containsKey(key) ? toInt(p.get(key), def) : def;
    }

    private static long longParam(Map<String, String> p, String key, long def) {
        try {
            return Long.parseLong(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static long dayStart(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private String randomHex(int length) {
        StringBuilder b = new StringBuilder();
        while (b.length() < length) {
            b.append(Integer.toHexString(random.nextInt(16)));
        }
        return b.toString();
    }
}
