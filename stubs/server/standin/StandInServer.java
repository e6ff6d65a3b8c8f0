/*
 * Stand-in for the app's backends (Champion server, Evlavo mobile service and SOAP family, CMS,
 * push registration, DMZ SOAP, Acoustic campaign API, REST API, BI trips, Mosakit appointments,
 * charging stations and the plain web files), for tests and the start. One loopback HTTP server:
 * the app's OkHttp clients send every request here with the original host in the header
 * X-Standin-Host. Each call works on in-memory state seeded from /standin/seed.json; mail, SMS and
 * commands to a car are recorded and printed, never sent.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One request as the handlers see it: original host, path, action, fields of body and query. */
    static class Req {
        String host, path, action, method, body;
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        Map<String, String> f = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        /** The first non-empty field among the given names (case ignored). */
        String f(String... names) {
            for (String n : names) {
                String v = f.get(n);
                if (v != null && !v.isEmpty()) return v;
            }
            return "";
        }
    }

    static class Res {
        int code = 200;
        String type;
        byte[] body;

        Res(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    static Res xml(String s) {
        return new Res(200, "text/xml; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static Res json(Object o) {
        String s = o instanceof String ? (String) o : GSON.toJson(o);
        return new Res(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static Res text(int code, String s) {
        return new Res(code, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** An element with escaped text; left out when the text is null or empty. */
    static String x(String name, Object text) {
        if (text == null || text.toString().isEmpty()) return "";
        return "<" + name + ">" + esc(text.toString()) + "</" + name + ">";
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** An element around inner XML. */
    static String e(String name, String... inner) {
        return "<" + name + ">" + String.join("", inner) + "</" + name + ">";
    }

    static String s(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** 0501234567 for 0501234567, 501234567, 972501234567 or +972-50-1234567; other text unchanged. */
    static String phone(String v) {
        String d = v.replaceAll("[^0-9]", "");
        if (d.startsWith("972")) d = "0" + d.substring(3);
        if (d.length() == 9 && d.startsWith("5")) d = "0" + d;
        return d.length() == 10 && d.startsWith("05") ? d : v;
    }

    // ---- state ----
    final JsonObject seed;
    final Map<String, JsonObject> cars = new LinkedHashMap<>();
    final Map<String, JsonObject> forgotten = new HashMap<>();
    final Map<String, String> codes = new ConcurrentHashMap<>();
    final Map<String, String> userTokens = new ConcurrentHashMap<>();
    final Map<String, Set<String>> uuidPlates = new ConcurrentHashMap<>();
    final Map<String, Set<Long>> readMessages = new ConcurrentHashMap<>();
    final List<Map<String, String>> mails = Collections.synchronizedList(new ArrayList<>());
    final List<Map<String, String>> sms = Collections.synchronizedList(new ArrayList<>());
    final List<Map<String, String>> commands = Collections.synchronizedList(new ArrayList<>());
    final Map<String, Map<String, String>> pushRegistrations = new ConcurrentHashMap<>();
    final Map<String, String> eulaAccepted = new ConcurrentHashMap<>();
    final List<JsonObject> slots = new ArrayList<>();
    final Set<String> tokens = ConcurrentHashMap.newKeySet();
    final Random random = new Random();
    int nextId = 9000;

    private final MobileService mobile = new MobileService(this);
    private final AlertService alerts = new AlertService(this);
    private final WebServices web = new WebServices(this);
    private HttpServer server;

    public StandInServer() {
        InputStream in = StandInServer.class.getResourceAsStream("/standin/seed.json");
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement c : seed.getAsJsonArray("cars")) {
            JsonObject car = c.getAsJsonObject();
            cars.put(s(car, "plate"), car);
        }
        String today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        for (JsonElement el : seed.getAsJsonArray("slots")) {
            JsonObject slot = el.getAsJsonObject().deepCopy();
            slot.addProperty("date", java.time.LocalDate.now().plusDays(slot.get("day").getAsInt())
                    .format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
            slots.add(slot);
        }
        log("seeded " + cars.size() + " cars, " + slots.size() + " slots from " + today);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::serve);
        s.server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(job -> {
            Thread t = new Thread(job, "standin");
            t.setDaemon(true);
            return t;
        }));
        s.server.start();
        s.log("listening on " + s.url());
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stand-in at " + s.url() + " (set -Dstandin.url=" + s.url() + ")");
    }

    void log(String line) {
        System.out.println("[standin] " + line);
    }

    String nextId() {
        synchronized (this) {
            return String.valueOf(++nextId);
        }
    }

    String newToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    void record(List<Map<String, String>> list, String kind, String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        list.add(m);
        log(kind + " recorded (not sent): " + m);
    }

    /** The car named by any field of the request (plate with or without dashes). */
    JsonObject car(Req r) {
        for (String v : r.f.values()) {
            JsonObject c = cars.get(v.replace("-", "").trim());
            if (c != null) return c;
        }
        return null;
    }

    /** The phone number among the request's fields, normalized. */
    String phoneOf(Req r) {
        String p = phone(r.f("PhoneNumber", "PhoneNum", "phoneNumber", "phone", "userPhoneNumber", "Phone",
                "DriverPhoneNumber", "MobilePhone", "sPhoneNumber", "sFullPhoneNumber", "cellular"));
        if (p.startsWith("05")) return p;
        for (String v : r.f.values()) {
            String q = phone(v);
            if (q.length() == 10 && q.startsWith("05") && !cars.containsKey(v)) return q;
        }
        return p;
    }

    static JsonObject driver(JsonObject car, String phone) {
        if (car == null) return null;
        for (JsonElement d : car.getAsJsonArray("drivers"))
            if (phone.equals(s(d.getAsJsonObject(), "Cellular"))) return d.getAsJsonObject();
        return null;
    }

    /** The car whose alert user name (platform id, or platform id + "s" + phone) is given. */
    JsonObject carOfUser(String user) {
        String platform = user.contains("s") ? user.substring(0, user.indexOf('s')) : user;
        for (JsonObject c : cars.values())
            if (!platform.isEmpty() && platform.equals(s(c, "platformId"))) return c;
        return null;
    }

    /** Sends a new one-time code to the phone (recorded, not sent). */
    void sendCode(String phone) {
        String code = String.format("%05d", random.nextInt(100000));
        codes.put(phone, code);
        record(sms, "SMS", "to", phone, "text", "קוד האימות שלך: " + code);
    }

    /** True, and the code used up, when it is the one last sent to the phone. */
    boolean takeCode(String phone, String code) {
        return code.equals(codes.get(phone)) && codes.remove(phone) != null;
    }

    /** Books the slot for the plate; the appointment as the Champion server lists it. */
    JsonObject book(JsonObject slot, String plate, String summary) {
        String garage = s(slot, "garage"), consultant = s(slot, "consultant");
        JsonObject a = new JsonObject();
        a.addProperty("Sohen", garage);
        a.addProperty("YoetsId", consultant);
        String name = "";
        JsonArray list = seed.getAsJsonObject("consultants").getAsJsonArray(garage);
        if (list != null) for (JsonElement c : list)
            if (consultant.equals(s(c.getAsJsonObject(), "Id"))) name = s(c.getAsJsonObject(), "FirstName") + " " + s(c.getAsJsonObject(), "LastName");
        a.addProperty("YoetsFullName", name);
        a.addProperty("Date", s(slot, "date"));
        a.addProperty("FromTime", MobileService.unpad(s(slot, "from")));
        a.addProperty("ToTime", MobileService.unpad(s(slot, "to")));
        a.addProperty("Summary", summary);
        a.addProperty("CarNumber", plate);
        a.addProperty("Action", "1");
        a.addProperty("ProcessID", nextId());
        slot.addProperty("bookedBy", plate);
        slot.add("appointment", a);
        log("appointment " + s(a, "ProcessID") + " booked for " + plate + ": " + garage + " " + s(slot, "date") + " " + s(slot, "from"));
        return a;
    }

    byte[] file(String name) {
        JsonObject files = seed.getAsJsonObject("files");
        return files.has(name) ? Base64.getDecoder().decode(s(files, name)) : null;
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    // ---- HTTP ----
    /** Requests being answered now, by every stand-in in this process (the host waits for them). */
    private static final java.util.concurrent.atomic.AtomicInteger answering = new java.util.concurrent.atomic.AtomicInteger();

    public static int answering() {
        return answering.get();
    }

    private void serve(HttpExchange ex) throws IOException {
        answering.incrementAndGet();
        try {
            answer(ex);
        } finally {
            answering.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod();
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k, v.isEmpty() ? "" : v.get(0)));
            String host = r.headers.get("X-Standin-Host");
            r.host = host != null ? host : String.valueOf(r.headers.get("Host")).replaceAll(":\\d+$", "");
            r.path = ex.getRequestURI().getRawPath();
            String p = URLDecoder.decode(r.path, "UTF-8");
            String[] parts = p.split("/");
            r.action = parts.length == 0 ? "" : parts[parts.length - 1];
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(bo);
            r.body = bo.toString(StandardCharsets.UTF_8);
            form(r, ex.getRequestURI().getRawQuery());
            String type = String.valueOf(r.headers.get("Content-Type"));
            if (!type.contains("xml") && !type.contains("json") && r.body.contains("=")) form(r, r.body);
            log(r.method + " " + r.host + r.path + (r.f.isEmpty() ? "" : " " + r.f));
            Res res;
            synchronized (this) {
                res = route(r);
            }
            byte[] out = res.body == null ? new byte[0] : res.body;
            if (res.type != null) ex.getResponseHeaders().add("Content-Type", res.type);
            ex.sendResponseHeaders(res.code, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] out = ("stand-in error: " + e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }

    private static void form(Req r, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            r.f.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private Res route(Req r) {
        String host = r.host.toLowerCase();
        if (r.path.startsWith("/files/")) return web.file(r);
        if (host.startsWith("dmz.")) return web.dmz(r);
        if (host.contains("goacoustic")) return web.acoustic(r);
        if (host.endsWith("api.vendor.example")) return web.rest(r);
        if (host.startsWith("charging.")) return web.charging(r);
        if (host.startsWith("spider.")) return web.mosakit(r);
        if (r.path.contains("/IBI2_Services/")) return web.bi(r);
        if (r.path.endsWith(".php")) return web.cms(r);
        Res res = alerts.handle(r);
        if (res == null) res = mobile.handle(r);
        if (res == null && "GET".equals(r.method)) res = web.page(r);
        return res != null ? res : text(404, "stand-in: no call " + r.action + " at " + r.host + r.path);
    }

    // ---- accessors for tests and the start ----
    /** The car drives to another place; its unit reports it from now on. */
    public synchronized void moveCar(String plate, String lat, String lon, String address) {
        JsonObject car = cars.get(plate);
        car.addProperty("lat", lat);
        car.addProperty("lon", lon);
        car.addProperty("address", address);
        log("car " + plate + " now at " + lat + "," + lon + " " + address);
    }

    public String activationCode(String phone) {
        return codes.get(phone(phone));
    }

    public String userToken(String plate) {
        return userTokens.get(plate);
    }

    public synchronized List<String> driverPhones(String plate) {
        List<String> l = new ArrayList<>();
        for (JsonElement d : cars.get(plate).getAsJsonArray("drivers")) l.add(s(d.getAsJsonObject(), "Cellular"));
        return l;
    }

    public List<Map<String, String>> mails() {
        return new ArrayList<>(mails);
    }

    public List<Map<String, String>> sms() {
        return new ArrayList<>(sms);
    }

    public List<Map<String, String>> commands() {
        return new ArrayList<>(commands);
    }

    /** ServiceSnifId and SalesSnifId of the car. */
    public synchronized Map<String, String> favourite(String plate) {
        Map<String, String> m = new HashMap<>();
        cars.get(plate).getAsJsonObject("favourite").entrySet().forEach(en -> m.put(en.getKey(), en.getValue().getAsString()));
        return m;
    }

    /** The car's booked appointments, each "garage date from consultant". */
    public synchronized List<String> bookedSlots(String plate) {
        List<String> l = new ArrayList<>();
        synchronized (slots) {
            for (JsonObject slot : slots)
                if (plate.equals(s(slot, "bookedBy")))
                    l.add(s(slot, "garage") + " " + s(slot, "date") + " " + s(slot, "from") + " " + s(slot, "consultant"));
        }
        return l;
    }

    public JsonArray alerts(String plate) {
        return alertPart(plate, "rules");
    }

    public JsonArray regions(String plate) {
        return alertPart(plate, "regions");
    }

    public JsonArray contacts(String plate) {
        return alertPart(plate, "contacts");
    }

    public JsonArray alertUsers(String plate) {
        return alertPart(plate, "users");
    }

    /** The contacts linked to one alert rule of the car, with their channels. */
    public synchronized JsonArray alertContacts(String plate, String ruleId) {
        JsonObject a = cars.get(plate).getAsJsonObject("alerts");
        JsonObject links = a == null ? null : a.getAsJsonObject("alertContacts");
        return links == null || !links.has(ruleId) ? new JsonArray() : links.getAsJsonArray(ruleId).deepCopy();
    }

    /** The time filters of one alert rule of the car. */
    public synchronized JsonArray timeFilters(String plate, String ruleId) {
        for (JsonElement rule : alertPart(plate, "rules"))
            if (ruleId.equals(s(rule.getAsJsonObject(), "RuleID")) && rule.getAsJsonObject().has("timeFilters"))
                return rule.getAsJsonObject().getAsJsonArray("timeFilters");
        return new JsonArray();
    }

    private synchronized JsonArray alertPart(String plate, String part) {
        JsonObject a = cars.get(plate).getAsJsonObject("alerts");
        return a == null || !a.has(part) ? new JsonArray() : a.getAsJsonArray(part).deepCopy();
    }

    public Set<Long> readMessages(String uuid) {
        return readMessages.getOrDefault(uuid, Collections.emptySet());
    }

    public List<Map<String, String>> pushRegistrations() {
        return new ArrayList<>(pushRegistrations.values());
    }

    public String eulaVersion() {
        return s(seed.getAsJsonObject("eula"), "version");
    }

    /** A newer EULA is published: getLastEula answers this version from now on. */
    /** Files whose downloads arrive damaged (one byte changed on the way); the messages still announce the sound file's MD5. */
    final Set<String> damaged = java.util.concurrent.ConcurrentHashMap.newKeySet();

    public void damageDownloads(String name, boolean damage) {
        if (damage ? damaged.add(name) : damaged.remove(name)) log("downloads of " + name + (damage ? " arrive damaged" : " arrive whole again"));
    }

    public synchronized void publishEula(String version) {
        seed.getAsJsonObject("eula").addProperty("version", version);
        log("EULA version " + version + " published");
    }

    /** The car's e-mail address as the importer keeps it. */
    public synchronized String email(String plate) {
        return s(cars.get(plate), "email");
    }

    /** The importer stops knowing the car (its calls answer "Driver not found"), or knows it again. */
    public synchronized void setKnown(String plate, boolean known) {
        if (known) cars.put(plate, forgotten.remove(plate));
        else forgotten.put(plate, cars.remove(plate));
        log("car " + plate + (known ? " known again" : " no longer known"));
    }

    /** The EULA version the phone accepted last, or null. */
    public String eulaAccepted(String phone) {
        return eulaAccepted.get(phone(phone));
    }

    /** Alerts the CMS keeps per plate (max-speed alerts). */
    public synchronized JsonArray cmsAlerts(String plate) {
        return cars.get(plate).getAsJsonArray("cmsAlerts").deepCopy();
    }
}
