/*
 * Stand-in for the CMS and push-registration api.php, the DMZ general-function SOAP service, the
 * Acoustic campaign API, the REST API (token, trips) and the plain web files and pages, part of the
 * stand-in server for tests and the start. Answers are built from the seeded in-memory state.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.StandInServer.Req;
import static standin.StandInServer.Res;
import static standin.StandInServer.json;
import static standin.StandInServer.s;
import static standin.StandInServer.text;
import static standin.StandInServer.xml;

class WebServices {
    private final StandInServer st;

    WebServices(StandInServer st) {
        this.st = st;
    }

    // ---- WEB ----
    Res file(Req r) {
        String name = r.path.substring("/files/".length());
        byte[] b = st.file(name);
        if (b == null) return text(404, "no file " + name);
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".pdf") ? "application/pdf" : "text/html; charset=utf-8";
        return new Res(200, type, b);
    }

    /** A plain page for the web pages the app opens (car book, reports, forms). */
    Res page(Req r) {
        String title = StandInServer.esc(r.host + r.path + (r.f.isEmpty() ? "" : " " + r.f));
        return new Res(200, "text/html; charset=utf-8",
                ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // ---- CMS and push registration (api.php, field "action") ----
    Res cms(Req r) {
        String action = r.f("action");
        Map<String, Object> res = new LinkedHashMap<>();
        switch (action) {
            case "getLastEula":
                JsonObject eula = st.seed.getAsJsonObject("eula");
                res.put("text", s(eula, "text"));
                res.put("version", s(eula, "version"));
                return json(res);
            case "checkNewEulaVersion":
                res.put("newReg", !st.eulaVersion().equals(r.f("version")));
                return json(res);
            case "userAgreement":
                String phone = StandInServer.phone(r.f("phone"));
                st.eulaAccepted.put(phone, r.f("version"));
                st.log("EULA version " + r.f("version") + " accepted by " + phone + " for " + r.f("plate"));
                res.put("status", "ok");
                return json(res);
            case "getInstallerStations":
                res.put("status", "ok");
                res.put("stations", st.seed.getAsJsonArray("installers"));
                return json(res);
            case "getUserGuideForPhone":
                return new Res(200, "application/pdf", st.file("guide.pdf"));
            case "selectEvlavoForAllExtendedAlert":
            case "insertEvlavoForAllExtendedAlert":
                return extendedAlert(r, action.startsWith("insert"));
            case "registerDevice":
            case "registerToSgerot4Push":
                Map<String, String> reg = new LinkedHashMap<>(r.f);
                st.pushRegistrations.put(r.f("uuid"), reg);
                st.log("push registration for " + r.f("uuid") + ": " + reg);
                res.put("status", "ok");
                res.put("message", "registered");
                return json(res);
            case "forgetDevice":
                boolean known = st.pushRegistrations.remove(r.f("uuid")) != null;
                st.log("push registration for " + r.f("uuid") + (known ? " removed" : " not found"));
                res.put("status", known ? "ok" : "error");
                res.put("message", known ? "forgotten" : "unknown device");
                return json(res);
            default:
                return text(404, "stand-in: no CMS action " + action);
        }
    }

    private Res extendedAlert(Req r, boolean insert) {
        JsonObject car = st.cars.get(r.f("plateNumber"));
        Map<String, Object> res = new LinkedHashMap<>();
        if (car == null) {
            res.put("status", "error");
            res.put("error", "unknown plate");
            return json(res);
        }
        JsonArray list = car.getAsJsonArray("cmsAlerts");
        if (insert) {
            JsonObject a = new JsonObject();
            a.addProperty("id", st.nextId());
            a.addProperty("alertDate", r.f("alertDate").isEmpty() ? java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ') : r.f("alertDate"));
            a.addProperty("alertType", r.f("alertType"));
            a.addProperty("comment", r.f("comment"));
            list.add(a);
            st.log("CMS alert added for " + s(car, "plate") + ": " + a);
        }
        JsonArray out = new JsonArray();
        for (JsonElement el : list) {
            JsonObject a = el.getAsJsonObject();
            if (!insert && !"0".equals(r.f("alertType")) && !r.f("alertType").isEmpty() && !r.f("alertType").equals(s(a, "alertType"))) continue;
            JsonObject o = a.deepCopy();
            o.addProperty("plateNumber", s(car, "plate"));
            o.addProperty("UUID", r.f("UUID"));
            out.add(o);
        }
        res.put("status", "ok");
        res.put("num_rows", out.size());
        res.put("data", out);
        return json(res);
    }

    // ---- DMZ SOAP ----
    Res dmz(Req r) {
        String body = r.body;
        if (body.contains("GetURLByContract")) {
            String plate = tag(body, "ContractNumOrCarNum");
            String phone = StandInServer.phone(tag(body, "sPhoneNumber"));
            JsonObject car = null;
            for (JsonObject c : st.cars.values())
                if (!plate.isEmpty() && s(c, "plate").endsWith(plate) && StandInServer.driver(c, phone) != null) car = c;
            if (car == null) return soap("GetURLByContract", "1", "");
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("OdrderDelivered", String.valueOf(car.get("delivered").getAsBoolean()));
            answer.put("LicenseNum", s(car, "plate"));
            answer.put("CustPhone", phone);
            answer.put("URL", st.url() + "/files/tracker.html");
            answer.put("Mutag", tag(body, "sMutag"));
            Map<String, String> value = new LinkedHashMap<>();
            value.put("Value", StandInServer.GSON.toJson(answer));
            return soap("GetURLByContract", "0", StandInServer.GSON.toJson(value));
        }
        if (body.contains("GetReplySMS")) {
            String phone = StandInServer.phone(tag(body, "sFullPhoneNumber"));
            st.record(st.sms, "SMS", "to", tag(body, "sDestination"), "from", phone, "text", tag(body, "sMessage"), "mutag", tag(body, "sMutag"));
            return soap("GetReplySMS", "0", "");
        }
        return text(404, "stand-in: no DMZ call");
    }

    private static String tag(String body, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "[^>]*>([^<]*)</").matcher(body);
        return m.find() ? m.group(1).trim() : "";
    }

    private static Res soap(String call, String errorCode, String result) {
        return xml("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><" + call + "Response xmlns=\"http://tempuri.org/\">"
                + "<" + call + "Result xmlns:a=\"http://schemas.datacontract.org/2004/07/DMZ\"><a:ErrorCode>" + errorCode + "</a:ErrorCode>"
                + "<a:oResult>" + result + "</a:oResult></" + call + "Result></" + call + "Response></s:Body></s:Envelope>");
    }

    // ---- Acoustic ----
    Res acoustic(Req r) {
        if (r.path.endsWith("/oauth/token")) {
            if (r.f("refresh_token").isEmpty()) return new Res(400, "application/json", "{\"error\":\"invalid_grant\"}".getBytes(StandardCharsets.UTF_8));
            String token = st.newToken();
            st.tokens.add(token);
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("access_token", token);
            res.put("token_type", "bearer");
            res.put("refresh_token", r.f("refresh_token"));
            res.put("expires_in", 14400);
            return json(res);
        }
        if (r.path.contains("/establishidentity/")) {
            String token = bearer(r.headers.get("access_token") != null ? r.headers.get("access_token") : r.headers.get("Authorization"));
            if (!st.tokens.contains(token)) return new Res(401, "application/json", "{\"error\":\"invalid_token\"}".getBytes(StandardCharsets.UTF_8));
            st.log("identity established (not sent on): " + r.f);
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("status", "ok");
            res.put("identity", r.f);
            return json(res);
        }
        return text(404, "stand-in: no Acoustic call " + r.path);
    }

    private static String bearer(String h) {
        if (h == null) return "";
        h = h.trim();
        int i = h.lastIndexOf(' ');
        return i < 0 ? h : h.substring(i + 1);
    }

    // ---- REST API ----
    Res rest(Req r) {
        String p = r.path.replaceFirst("^/api/v1", "");
        if (p.equals("/oauth/token")) return restToken(r);
        if (!st.tokens.contains(bearer(r.headers.get("Authorization"))))
            return restError(401, "invalid_token", "The access token is missing or not valid");
        Matcher m = Pattern.compile("/vehicles/([^/]+)/trips(/stats|/([^/]+)/points/?)?").matcher(p);
        if (m.matches()) {
            JsonObject car = null;
            for (JsonObject c : st.cars.values()) if (m.group(1).equals(s(c, "platformId")) || m.group(1).equals(s(c, "plate"))) car = c;
            if (car == null) return restError(404, "vehicle_not_found", "No vehicle " + m.group(1));
            if (m.group(3) != null) return points(car, m.group(3));
            List<JsonObject> trips = trips(car, r.f("from"), r.f("to"));
            return m.group(2) != null ? stats(trips, r) : tripsPage(car, trips, r);
        }
        return restError(404, "not_found", "No REST call " + p);
    }

    private Res restToken(Req r) {
        String grant = r.f("grant_type");
        boolean ok = false;
        if ("password".equals(grant)) {
            for (JsonElement u : st.seed.getAsJsonArray("restUsers"))
                ok |= r.f("username").equals(s(u.getAsJsonObject(), "username")) && r.f("password").equals(s(u.getAsJsonObject(), "password"));
        } else if ("client_credentials".equals(grant)) {
            String basic = bearer(r.headers.get("Authorization"));
            for (JsonElement c : st.seed.getAsJsonArray("restClients")) {
                String pair = s(c.getAsJsonObject(), "id") + ":" + s(c.getAsJsonObject(), "key");
                ok |= basic.equals(Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8)));
            }
        } else if ("refresh_token".equals(grant)) {
            ok = st.tokens.contains("r" + r.f("refresh_token")) || st.tokens.contains(r.f("refresh_token"));
        }
        if (!ok) return restError(401, "invalid_grant", "Wrong user name, password or refresh token");
        String token = st.newToken();
        String refresh = st.newToken();
        st.tokens.add(token);
        st.tokens.add("r" + refresh);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("access_token", token);
        res.put("token_type", "Bearer");
        res.put("expires_in", 3600);
        res.put("refresh_token", refresh);
        return json(res);
    }

    private static Res restError(int code, String error, String description) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("error_code", error);
        res.put("error_description", description);
        Res out = json(res);
        out.code = code;
        return out;
    }

    /** The car's trips that start within [from, to]; dates "yyyy-MM-dd" or "yyyy-MM-ddTHH:mm". */
    private static List<JsonObject> trips(JsonObject car, String from, String to) {
        String lo = from.isEmpty() ? "" : from;
        String hi = to.isEmpty() ? "~" : to.length() == 10 ? to + "T23:59" : to;
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement el : car.getAsJsonArray("trips")) {
            String start = s(el.getAsJsonObject(), "start");
            if (start.compareTo(lo) >= 0 && start.compareTo(hi) <= 0) out.add(el.getAsJsonObject());
        }
        return out;
    }

    private static Map<String, Object> location(String place, String time) {
        Map<String, Object> loc = new LinkedHashMap<>();
        Map<String, Object> l = new LinkedHashMap<>();
        Map<String, Object> addr = new LinkedHashMap<>();
        addr.put("location", place);
        l.put("address", addr);
        loc.put("location", l);
        loc.put("timestamp", time);
        return loc;
    }

    private Res tripsPage(JsonObject car, List<JsonObject> trips, Req r) {
        int page = (int) MobileService.parseLong(r.f("page_number"), 1);
        int size = (int) MobileService.parseLong(r.f("page_size"), 20);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(trips.size(), page * size); i++) {
            JsonObject t = trips.get(i);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("trip_id", s(t, "trip_id"));
            o.put("timestamp", s(t, "start"));
            o.put("start_location", location(s(t, "from"), s(t, "start")));
            o.put("end_location", location(s(t, "to"), s(t, "end")));
            o.put("distance", t.get("distance").getAsDouble());
            o.put("duration_second", (java.time.LocalDateTime.parse(s(t, "end")).toEpochSecond(java.time.ZoneOffset.UTC)
                    - java.time.LocalDateTime.parse(s(t, "start")).toEpochSecond(java.time.ZoneOffset.UTC)));
            o.put("top_speed", t.get("top_speed").getAsInt());
            o.put("license_plate", s(car, "plate"));
            out.add(o);
        }
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("page_number", page);
        meta.put("page_size", size);
        meta.put("total", trips.size());
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("meta", meta);
        res.put("trips", out);
        return json(res);
    }

    private Res stats(List<JsonObject> trips, Req r) {
        double km = 0;
        int top = 0;
        for (JsonObject t : trips) {
            km += t.get("distance").getAsDouble();
            top = Math.max(top, t.get("top_speed").getAsInt());
        }
        Map<String, Object> totals = new LinkedHashMap<>();
        totals.put("trips", trips.size());
        totals.put("distance", km);
        totals.put("top_speed", top);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("from", r.f("from"));
        res.put("to", r.f("to"));
        res.put("view", r.f("view"));
        res.put("totals", totals);
        return json(res);
    }

    private Res points(JsonObject car, String tripId) {
        for (JsonElement el : car.getAsJsonArray("trips")) {
            JsonObject t = el.getAsJsonObject();
            if (!tripId.equals(s(t, "trip_id"))) continue;
            List<Map<String, Object>> points = new ArrayList<>();
            points.add(location(s(t, "from"), s(t, "start")));
            points.add(location(s(t, "to"), s(t, "end")));
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("meta", new LinkedHashMap<>());
            res.put("points", points);
            return json(res);
        }
        return restError(404, "trip_not_found", "No trip " + tripId);
    }
}
