/*
 * Backend stand-in (README "Backend stand-in"): the app's own server can't be had, so this plain
 * HTTPS server on 127.0.0.1:443 answers every path the app calls, computing each answer from the
 * request, the data file stubs/data/backend-data.json and what each user did (kept in memory).
 * The app's placeholder hosts reach it through stubs/hosts (-Djdk.net.hosts.file); its certificate
 * is target/stub-tls.p12, which the JVM trusts (-Djavax.net.ssl.trustStore). Tests and the
 * launcher start it in-process with start().
 *
 * Sign-in is a plain stand-in: getSmsCode makes a code and logs it as the SMS; verifySmsCode
 * returns a token. Paid content answers only for a subs_id whose order is paid, and nothing here
 * marks an order paid: that notice comes from the billing side (markPaid).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static backend.Naming.map;

public final class BackendStandIn {
    private static BackendStandIn running;

    private final HttpsServer server;
    private final Map<String, Object> data;
    private final Map<String, Naming.Char> chars = new LinkedHashMap<>();
    private final Map<String, Naming.Char> surnames = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();

    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    /** subs_id -> the request that made it (naming, name test or master order), with "phone" and "kind". */
    private final Map<String, Map<String, Object>> subs = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private int latestVersion;
    private final Map<String, Fault> faults = new LinkedHashMap<>();

    /** How a call fails when the network or a gateway in front of the server fails. */
    public enum Fault {
        /** The connection closes with no answer. */
        DROP,
        /** The answer breaks off after its headers. */
        CUT,
        /** A gateway answers with its HTML error page instead of JSON. */
        PAGE
    }

    /** A reported request failure: code and message go to the app in the envelope. */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    @SuppressWarnings("unchecked")
    private BackendStandIn() throws Exception {
        try (InputStream in = BackendStandIn.class.getResourceAsStream("/backend-data.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        for (List<Object> row : (List<List<Object>>) data.get("characters")) {
            chars.put((String) row.get(0), new Naming.Char(row));
        }
        for (List<Object> row : (List<List<Object>>) data.get("surnames")) {
            surnames.put((String) row.get(0), new Naming.Char(row));
        }
        latestVersion = configuredVersion();

        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in once for this JVM and returns it. */
    public static synchronized BackendStandIn start() {
        if (running == null) {
            try {
                running = new BackendStandIn();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in could not start on 127.0.0.1:443", e);
            }
            Runtime.getRuntime().addShutdownHook(new Thread(() -> running.server.stop(0)));
        }
        return running;
    }

    /** The code last sent to this phone by SMS (the stand-in's log shows it too). */
    public synchronized String smsCodeFor(String phone) {
        return smsCodes.get(phone);
    }

    /** The billing side's notice that an order is paid. */
    public synchronized void markPaid(String orderId) {
        orders.get(orderId).put("orderState", 9);
    }

    /** The version that checkVersion reports as the newest. */
    public synchronized void setLatestVersion(int version) {
        latestVersion = version;
    }

    /** From now on every call to this path (e.g. "/getName") fails this way; null ends the fault. */
    public synchronized void fault(String path, Fault fault) {
        faults.put(path, fault);
    }

    /** Forgets every user, code, record, order and fault. */
    public synchronized void reset() {
        faults.clear();
        smsCodes.clear();
        tokens.clear();
        subs.clear();
        orders.clear();
        latestVersion = configuredVersion();
    }

    /** The newest version that the data file names. */
    private int configuredVersion() {
        return ((Number) ((Map<?, ?>) data.get("version")).get("version")).intValue();
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/stub/")) {
                serveFile(ex, path);
                return;
            }
            String text = readAll(ex.getRequestBody());
            Fault fault;
            synchronized (this) {
                fault = faults.get(path);
            }
            if (fault == Fault.DROP) {
                ex.close();
                return;
            } else if (fault == Fault.CUT) {
                ex.sendResponseHeaders(200, 1024);
                ex.getResponseBody().write("{\"code\":200,".getBytes(StandardCharsets.UTF_8));
                ex.getResponseBody().flush();
                ex.close();
                return;
            } else if (fault == Fault.PAGE) {
                send(ex, 502, "text/html", "<html><body><h1>502 Bad Gateway</h1></body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            Object answer;
            synchronized (this) {
                answer = route(path, body, ex.getRequestHeaders().getFirst("Authorization"));
            }
            send(ex, 200, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Refusal r) {
            send(ex, 200, "application/json;charset=utf-8",
                    gson.toJson(map("code", r.code, "message", r.getMessage(), "data", map())).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/stub/photo/")) {
            try (InputStream in = BackendStandIn.class.getResourceAsStream("/master-photo.png")) {
                send(ex, 200, "image/png", readBytes(in));
            }
        } else if (path.equals("/stub/download/app.apk")) {
            // The download is 64 KiB of bytes from java.util.Random seeded with latestVersion, so
            // it changes with the reported version. It is not a valid Android package, unlike a
            // real APK, which is a signed zip archive that the Android installer checks before it
            // installs.
            byte[] apk = new byte[64 * 1024];
            new java.util.Random(latestVersion).nextBytes(apk);
            send(ex, 200, "application/vnd.android.package-archive", apk);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, Object> ok(Object data) {
        return map("code", 200, "message", "成功", "data", data);
    }

    // ---------------------------------------------------------------- routes

    private Object route(String path, JsonObject body, String authorization) {
        switch (path) {
            case "/common/getFreeFlag":
                return ok(map("freeCloseFlag", ((List<?>) data.get("freeChannels")).contains(str(body, "qudaoCode")) ? "1" : "0"));
            case "/common/getAllParam": {
                List<Object> params = new ArrayList<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) data.get("params")).entrySet()) {
                    params.add(map("paramKey", e.getKey(), "paramValue", e.getValue()));
                }
                return ok(params);
            }
            case "/common/getSmsCode":
                return sendSms(str(body, "phone"));
            case "/common/verifySmsCode":
                return verifySms(str(body, "phone"), str(body, "smsCode"));
            default:
                break;
        }
        String phone = authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ?", ""));
        if (phone == null) {
            throw new Refusal(1004, "请先登录");
        }
        switch (path) {
            case "/common/checkVersion":
                return ok(map("version", latestVersion, "downUrl", "https://app-server.example/stub/download/app.apk",
                        "remark", ((Map<?, ?>) data.get("version")).get("remark")));
            case "/getCharacterTagsList":
                return ok(data.get("tags"));
            case "/greatMaster/getGreatMasterList":
                return ok(masters());
            case "/greatMaster/queryNewOrderList":
                return ok(newMasterOrders());
            case "/api/package/queryList":
                return ok(packages(body));
            case "/getName":
                return ok(getName(phone, body));
            case "/getNameDetailList":
                return getNameDetailList(phone, body);
            case "/getNameDetail":
                return ok(getNameDetail(phone, body));
            case "/detectName":
                return ok(detectName(phone, body));
            case "/detectNameDetail":
                return ok(detectNameDetail(phone, body));
            case "/submitName":
                return ok(submitName(phone, body));
            case "/api/pay/sendPay":
                return ok(sendPay(phone, body));
            case "/api/pay/query":
                return ok(queryOrder(phone, str(body, "id")));
            case "/getNameRecordsByGroup":
                return ok(records(phone, "name", false));
            case "/getDetectNameRecords":
                return ok(records(phone, "test", true));
            case "/getGreatNameList":
                return ok(masterRecords(phone));
            case "/api/order/queryList":
                return ok(orderList(phone));
            case "/common/QueryNameOrigin":
                return ok(nameOrigin(str(body, "surname")));
            case "/common/QueryDictionary":
                return ok(dictionary(str(body, "word")));
            case "/api/babyName/dutemingzi":
                return ok(rareNames(str(body, "name")));
            default:
                throw new Refusal(404, "没有这个接口：" + path);
        }
    }

    private static String str(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static String id(String prefix, String... parts) {
        return prefix + Integer.toHexString(String.join("|", parts).hashCode());
    }

    // ---------------------------------------------------------------- sign-in

    private Object sendSms(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal(311, "请输入正确的手机号码");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[backend stand-in] SMS to " + phone + ": 您的验证码是 " + code);
        return map("code", 200, "message", "验证码已发送");
    }

    private Object verifySms(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw new Refusal(310, "验证码错误");
        }
        smsCodes.remove(phone);
        String token = UUID.randomUUID().toString();
        tokens.put(token, phone);
        return ok(map("token", token, "phone", phone));
    }

    // ---------------------------------------------------------------- masters and packages

    @SuppressWarnings("unchecked")
    private List<Object> masters() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : (List<Map<String, Object>>) data.get("masters")) {
            Map<String, Object> copy = new LinkedHashMap<>(m);
            copy.put("photoUrl", "https://name-api.example/stub/photo/" + m.get("id") + ".png");
            out.add(copy);
        }
        return out;
    }

    private List<Object> newMasterOrders() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> order : orders.values()) {
            if ("master".equals(order.get("kind")) && isPaid(order)) {
                String mobile = (String) order.get("phone");
                out.add(0, map("mobile", mobile.substring(0, 3) + "****" + mobile.substring(7), "name", pkg((String) order.get("goodsId")).get("name")));
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private List<Object> packages(JsonObject body) {
        int packType = body.has("packType") ? body.get("packType").getAsInt() : -1;
        String id = str(body, "id");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : (List<Map<String, Object>>) data.get("packages")) {
            if (((Number) p.get("packType")).intValue() == packType && (id.isEmpty() || id.equals(p.get("id")))) {
                Map<String, Object> copy = new LinkedHashMap<>(p);
                for (String k : new String[]{"amt", "namesNum", "nameDays", "packType"}) copy.put(k, ((Number) p.get(k)).intValue());
                out.add(copy);
            }
        }
        if (out.isEmpty()) {
            throw new Refusal(500, "套餐不存在");
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> pkg(String id) {
        for (Map<String, Object> p : (List<Map<String, Object>>) data.get("packages")) {
            if (p.get("id").equals(id)) return p;
        }
        throw new Refusal(500, "套餐不存在");
    }

    // ---------------------------------------------------------------- naming

    private Naming.Char surname(String surname) {
        Naming.Char c = surnames.get(surname);
        if (c == null) {
            throw new Refusal(312, "暂不支持该姓氏：" + surname);
        }
        return c;
    }

    private static Naming.Birth birth(String date) {
        try {
            return new Naming.Birth(date);
        } catch (RuntimeException e) {
            throw new Refusal(312, "请选择正确的出生时间");
        }
    }

    private Map<String, Object> naming(String subsId, String phone) {
        Map<String, Object> s = subs.get(subsId);
        if (s == null || !phone.equals(s.get("phone"))) {
            throw new Refusal(500, "起名信息不存在");
        }
        return s;
    }

    /** Deterministic names for a naming: the surname and one or two given characters that suit the gender. */
    private List<List<Naming.Char>> names(Map<String, Object> s, int from, int count) {
        Naming.Char surname = surname((String) s.get("surname"));
        String gender = "2".equals(s.get("gender")) ? "f" : "m";
        List<Naming.Char> pool = new ArrayList<>();
        for (Naming.Char c : chars.values()) if (c.gender.equals(gender) || c.gender.equals("n")) pool.add(c);
        int seed = Math.abs(((String) s.get("subs_id")).hashCode() % 1000);
        List<List<Naming.Char>> out = new ArrayList<>();
        int n = pool.size();
        for (int k = from; k < from + count; k++) {
            Naming.Char first = pool.get((seed + k * 7) % n);
            Naming.Char second = pool.get((seed / 3 + k * 5 + 1) % n);
            List<Naming.Char> name = new ArrayList<>();
            name.add(surname);
            name.add(first);
            if (k % 3 != 2) {
                name.add(second == first ? pool.get((pool.indexOf(first) + 1) % n) : second);
            }
            out.add(name);
        }
        return out;
    }

    private Map<String, Object> nameItem(String subsId, List<Naming.Char> name, Naming.Birth birth) {
        List<Naming.Char> given = name.subList(1, name.size());
        String nameId = subsId + "-" + Naming.word(given);
        List<String> meanings = new ArrayList<>();
        for (Naming.Char c : given) meanings.add(c.meaning);
        return map("name", Naming.words(name), "phonetic_spell", Naming.pinyins(name), "word_meaning", meanings,
                "sounds_score", Naming.soundScore(name), "gossip_score", Naming.gossipScore(name),
                "total_score", Naming.totalScore(name, birth), "tk", id("tk", nameId), "name_id", nameId);
    }

    private Map<String, Object> getName(String phone, JsonObject body) {
        String surname = str(body, "surname");
        surname(surname);
        Naming.Birth birth = birth(str(body, "birth_date"));
        String subsId = id("N", phone, surname, str(body, "gender"), str(body, "birth_date"), str(body, "date_type"), str(body, "birth_address"));
        Map<String, Object> s = map("kind", "name", "phone", phone, "subs_id", subsId, "surname", surname,
                "gender", str(body, "gender"), "birth_date", str(body, "birth_date"), "date_type", str(body, "date_type"),
                "birth_address", str(body, "birth_address"), "ztys", str(body, "ztys"), "createTime", now());
        if (!subs.containsKey(subsId)) {
            subs.put(subsId, s);
        }
        int[] counts = birth.elementCounts();
        int[] p = Naming.percents(counts);
        List<Object> list = new ArrayList<>();
        for (List<Naming.Char> name : names(s, 0, 6)) list.add(nameItem(subsId, name, birth));
        String need = Naming.luckGod(counts);
        return map("surname", surname, "gender", "2".equals(str(body, "gender")) ? "女" : "男",
                "birth_date", str(body, "birth_date"), "birth_address", str(body, "birth_address"),
                "gossip", "本命卦为" + Naming.TRIGRAMS[Math.floorMod(birth.year + birth.month + birth.day, 8)] + "卦，宜取稳重平和之字",
                "five_line_percent", map("jin", p[0], "mu", p[1], "shui", p[2], "huo", p[3], "tu", p[4]),
                "five_line_count", Naming.countText(counts), "luck_god", "八字五行缺" + need + "，喜用神为" + need,
                "ztys", java.util.Arrays.asList(str(body, "birth_date"), trueSolarTime(birth, str(body, "birth_address"))),
                "three_five", "姓氏" + surname + "，宜配" + need + "属性之字，使三才五格相生",
                "constellation", birth.sign() + "座", "zodiac", "属" + birth.zodiac(), "subs_id", subsId, "list", list);
    }

    /** Local mean solar time: four minutes per degree east or west of 120°E. */
    @SuppressWarnings("unchecked")
    private String trueSolarTime(Naming.Birth birth, String place) {
        double longitude = 120;
        for (Map.Entry<String, Object> e : ((Map<String, Object>) data.get("longitudes")).entrySet()) {
            if (place.startsWith(e.getKey())) longitude = ((Number) e.getValue()).doubleValue();
        }
        java.util.Calendar c = new java.util.GregorianCalendar(birth.year, birth.month - 1, birth.day, birth.hour, birth.minute);
        c.add(java.util.Calendar.MINUTE, (int) Math.round((longitude - 120) * 4));
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(c.getTime());
    }

    /** An order is paid once the billing side has marked it (orderState 9). */
    private static boolean isPaid(Map<String, Object> order) {
        return Integer.valueOf(9).equals(order.get("orderState"));
    }

    private boolean paid(String subsId) {
        return paidPackage(subsId) != null;
    }

    /** The package of the paid order for this subs_id, or null when none is paid. */
    private String paidPackage(String subsId) {
        for (Map<String, Object> order : orders.values()) {
            if (subsId.equals(order.get("subsId")) && isPaid(order)) return (String) order.get("goodsId");
        }
        return null;
    }

    private Object getNameDetailList(String phone, JsonObject body) {
        String subsId = str(body.getAsJsonObject("condition"), "subs_id");
        Map<String, Object> s = naming(subsId, phone);
        String goodsId = paidPackage(subsId);
        if (goodsId == null) {
            throw new Refusal(500, "请先购买套餐");
        }
        int total = ((Number) pkg(goodsId).get("namesNum")).intValue();
        int size = body.get("size").getAsInt();
        int current = body.get("current").getAsInt();
        int from = (current - 1) * size;
        int count = Math.max(0, Math.min(size, total - from));
        Naming.Birth birth = birth((String) s.get("birth_date"));
        List<Object> page = new ArrayList<>();
        for (List<Naming.Char> name : names(s, 6 + from, count)) {
            Map<String, Object> item = nameItem(subsId, name, birth);
            page.add(map("name", item.get("name"), "phonetic_spell", item.get("phonetic_spell"), "tk", item.get("tk"),
                    "name_id", item.get("name_id"), "total_score", item.get("total_score")));
        }
        return map("code", 200, "message", "成功", "hasNext", from + count < total, "data", page);
    }

    /** The name a nameId stands for: "<subs_id>-<given characters>". */
    private List<Naming.Char> nameOf(Map<String, Object> s, String nameId) {
        List<Naming.Char> name = new ArrayList<>();
        name.add(surname((String) s.get("surname")));
        for (char c : nameId.substring(nameId.indexOf('-') + 1).toCharArray()) {
            Naming.Char given = chars.get(String.valueOf(c));
            if (given == null) throw new Refusal(500, "名字不存在");
            name.add(given);
        }
        return name;
    }

    private Object getNameDetail(String phone, JsonObject body) {
        String nameId = str(body, "nameId");
        if (!nameId.contains("-")) {
            throw new Refusal(500, "名字不存在");
        }
        String subsId = nameId.substring(0, nameId.indexOf('-'));
        Map<String, Object> s = naming(subsId, phone);
        List<Naming.Char> name = nameOf(s, nameId);
        Naming.Birth birth = birth((String) s.get("birth_date"));
        switch (str(body, "detailArea")) {
            case "total":
                return Details.total(name, birth);
            case "soundShapeMeaning":
                return Details.soundShapeMeaning(name);
            case "nationStudies":
            case "asName":
                return Details.nationStudies(name, birth);
            case "threeAndFive":
                return Details.threeAndFive(name);
            default:
                throw new Refusal(500, "不支持的详情：" + str(body, "detailArea"));
        }
    }

    // ---------------------------------------------------------------- name test

    /** A full name split into known characters: surname (compound first), then one or two given ones. */
    private List<Naming.Char> testedName(String testName) {
        List<Naming.Char> name = new ArrayList<>();
        String rest = testName.trim();
        for (Naming.Char s : surnames.values()) {
            if (s.word.length() == 2 && rest.startsWith(s.word)) name.add(s);
        }
        if (name.isEmpty() && !rest.isEmpty() && surnames.containsKey(rest.substring(0, 1))) {
            name.add(surnames.get(rest.substring(0, 1)));
        }
        if (name.isEmpty()) {
            throw new Refusal(314, "暂不支持测试该姓氏");
        }
        String given = rest.substring(name.get(0).word.length());
        if (given.length() < 1 || given.length() > 2) {
            throw new Refusal(315, "请输入两到三个字的姓名");
        }
        for (char c : given.toCharArray()) {
            Naming.Char ch = chars.get(String.valueOf(c));
            if (ch == null) throw new Refusal(314, "暂不支持测试该名字：" + c);
            name.add(ch);
        }
        return name;
    }

    private Object detectName(String phone, JsonObject body) {
        List<Naming.Char> name = testedName(str(body, "test_name"));
        Naming.Birth birth = birth(str(body, "birth_date"));
        String subsId = id("T", phone, str(body, "test_name"), str(body, "gender"), str(body, "birth_date"), str(body, "date_type"), str(body, "birth_address"));
        subs.put(subsId, map("kind", "test", "phone", phone, "subs_id", subsId, "surname", name.get(0).word,
                "testName", str(body, "test_name"), "gender", str(body, "gender"), "birth_date", str(body, "birth_date"),
                "date_type", str(body, "date_type"), "birth_address", str(body, "birth_address"), "ztys", str(body, "ztys"),
                "createTime", now()));
        return map("subs_id", subsId, "total_score", String.valueOf(Naming.totalScore(name, birth)),
                "name", map("list", Naming.words(name)), "surname", map("word", name.get(0).word));
    }

    private Object detectNameDetail(String phone, JsonObject body) {
        String subsId = str(body, "subs_id");
        naming(subsId, phone);
        if (!paid(subsId)) {
            throw new Refusal(500, "请先解锁完整报告");
        }
        return Details.report(testedName(str(body, "test_name")), birth(str(body, "birth_date")));
    }

    // ---------------------------------------------------------------- master orders and payment

    private Object submitName(String phone, JsonObject body) {
        String surname = str(body, "surname");
        if (surname.isEmpty() || str(body, "birth_date").isEmpty()) {
            throw new Refusal(315, "请填写完整的起名信息");
        }
        if (!surnames.containsKey(surname)) {
            throw new Refusal(315, "暂不支持该姓氏：" + surname);
        }
        String subsId = id("G", phone, surname, str(body, "gender"), str(body, "birth_date"), str(body, "birth_address"), now());
        subs.put(subsId, map("kind", "master", "phone", phone, "subs_id", subsId, "surname", surname,
                "gender", str(body, "gender"), "birth_date", str(body, "birth_date"), "date_type", str(body, "date_type"),
                "birth_address", str(body, "birth_address"), "mobile", str(body, "mobile"),
                "personalityTag", str(body, "personalityTag"), "createTime", now()));
        return map("surname", surname, "gender", str(body, "gender"), "birthAddress", str(body, "birth_address"),
                "birthDate", str(body, "birth_date"), "dateType", "2".equals(str(body, "date_type")) ? 2 : 1,
                "personalityTag", str(body, "personalityTag"), "subsId", subsId);
    }

    private Object sendPay(String phone, JsonObject body) {
        Map<String, Object> p = pkg(str(body, "goodsId"));
        Map<String, Object> s = naming(str(body, "subsId"), phone);
        String orderId = "O" + (orders.size() + 1001);
        String channel = str(body, "payChannel");
        orders.put(orderId, map("orderId", orderId, "phone", phone, "goodsId", p.get("id"), "subsId", s.get("subs_id"),
                "kind", s.get("kind"), "payChannel", channel, "orderState", 1, "createTime", now(),
                "amt", ((Number) p.get("amt")).intValue(), "greatMasterId", str(body, "greatMasterId")));
        if ("WECHAT".equals(channel)) {
            String nonce = Long.toHexString(random.nextLong());
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // The appid and partnerid are fixed, and the sign is only the hex hashCode of order id
            // + nonce + timestamp. The WeChat Pay service checks a sign made with the merchant's
            // key over the sorted parameters, so it would refuse these values.
            return map("code", "SUCCESS", "appid", "wxstubappid", "partnerid", "1900000109",
                    "prepayid", "wx" + orderId, "package", "Sign=WXPay", "noncestr", nonce,
                    "timestamp", timestamp, "sign", Integer.toHexString((orderId + nonce + timestamp).hashCode()), "orderId", orderId);
        }
        if ("ALIPAY".equals(channel)) {
            // This orderInfo has only app_id and biz_content, and biz_content is raw JSON that is
            // not URL-encoded. A real Alipay order string also carries fields such as method,
            // charset, timestamp, sign_type and an RSA sign, which the Alipay SDK needs for a
            // payment to go through.
            return map("code", "SUCCESS", "orderId", orderId, "orderInfo", "app_id=2021000000000000&biz_content="
                    + "{\"out_trade_no\":\"" + orderId + "\",\"total_amount\":\"" + ((Number) p.get("amt")).intValue() + "\",\"subject\":\"" + p.get("name") + "\"}");
        }
        throw new Refusal(500, "不支持的支付方式：" + channel);
    }

    private Object queryOrder(String phone, String id) {
        Map<String, Object> order = orders.get(id);
        if (order == null || !phone.equals(order.get("phone"))) {
            throw new Refusal(500, "订单不存在");
        }
        return map("orderState", order.get("orderState"), "orderId", id, "createTime", order.get("createTime"),
                "payChannel", order.get("payChannel"));
    }

    // ---------------------------------------------------------------- records

    private List<Object> records(String phone, String kind, boolean paidOnly) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : subs.values()) {
            if (phone.equals(s.get("phone")) && kind.equals(s.get("kind")) && (!paidOnly || paid((String) s.get("subs_id")))) {
                Map<String, Object> row = map("surname", s.get("surname"), "testName", s.get("testName"),
                        "gender", s.get("gender"), "birthDate", s.get("birth_date"),
                        "dateType", "2".equals(s.get("date_type")) ? 2 : 1, "birthAddress", s.get("birth_address"),
                        "ztys", s.get("ztys"), "subsId", s.get("subs_id"), "createTime", s.get("createTime"));
                out.add(0, row);
            }
        }
        return out;
    }

    private List<Object> masterRecords(String phone) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> order : orders.values()) {
            if (phone.equals(order.get("phone")) && "master".equals(order.get("kind")) && isPaid(order)) {
                Map<String, Object> s = subs.get(order.get("subsId"));
                Map<String, Object> p = pkg((String) order.get("goodsId"));
                out.add(0, map("attach", "大师起名", "amt", order.get("amt"), "surname", s.get("surname"), "gender", s.get("gender"),
                        "dateType", "2".equals(s.get("date_type")) ? 2 : 1, "birthDate", s.get("birth_date"),
                        "birthAddress", s.get("birth_address"), "createTime", order.get("createTime"), "orderId", order.get("orderId"),
                        "signStr", "付款后24小时内，我们的专属客服会跟您电话联系，请保持手机通畅", "personalityTag", s.get("personalityTag"),
                        "mobile", s.get("mobile"), "name", p.get("name"), "payChannel", order.get("payChannel")));
            }
        }
        return out;
    }

    private List<Object> orderList(String phone) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> order : orders.values()) {
            if (phone.equals(order.get("phone"))) {
                Map<String, Object> s = subs.get(order.get("subsId"));
                String kind = (String) s.get("kind");
                out.add(0, map("attach", "test".equals(kind) ? "姓名测名" : "master".equals(kind) ? "大师起名" : "宝宝起名",
                        "usedScenes", pkg((String) order.get("goodsId")).get("name"),
                        "surname", "test".equals(kind) ? s.get("testName") : s.get("surname"),
                        "dateType", "2".equals(s.get("date_type")) ? "2" : "1", "birthDate", s.get("birth_date"),
                        "birthAddress", s.get("birth_address"), "orderState", order.get("orderState")));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- lookups

    private Object nameOrigin(String surname) {
        Naming.Char s = surnames.get(surname.trim());
        if (s == null) {
            throw new Refusal(500, "暂无该姓氏的资料：" + surname);
        }
        return map("xing", s.word + "姓", "intro", s.meaning);
    }

    private Object dictionary(String word) {
        Naming.Char c = chars.containsKey(word) ? chars.get(word) : surnames.get(word);
        if (c == null) {
            return map("showapi_fee_code", -1, "remark", "未查到该字：" + word);
        }
        return map("showapi_fee_code", 0, "hanzi", c.word, "pinyin", c.pinyin, "bihua", String.valueOf(c.strokes),
                "bushou", c.radical, "wubi", c.wubi, "detail_explain", java.util.Arrays.asList(c.meaning, "五行属" + c.element), "remark", "");
    }

    /** Two-character given names whose first character's pinyin starts with the letter ("" = any). */
    private Object rareNames(String letter) {
        List<String> out = new ArrayList<>();
        for (Naming.Char first : chars.values()) {
            String initial = Normalizer.normalize(first.pinyin, Normalizer.Form.NFD).substring(0, 1).toUpperCase(Locale.ROOT);
            if (!letter.isEmpty() && !initial.equals(letter)) continue;
            for (Naming.Char second : chars.values()) {
                if (second != first && (second.gender.equals(first.gender) || second.gender.equals("n") || first.gender.equals("n"))) {
                    out.add(first.word + second.word);
                    break;
                }
            }
        }
        Collections.sort(out);
        return out;
    }
}
