/*
 * Stand-in for the CMS and push-registration api.php, the DMZ general-function SOAP service, the
 * Acoustic campaign API, the REST API (token, onboarding, ITC, trips, accounts, maintenance), the BI
 * trips service, the Mosakit appointment SOAP service, the charging-stations list and the plain web
 * files and pages, part of the stand-in server for tests and the start. Answers are built from the
 * seeded in-memory state.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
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
    /** REST access and refresh ("r" + token) tokens, and onboarding tokens waiting for their code, to their user. */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, JsonObject> onboarding = new HashMap<>();

    WebServices(StandInServer st) {
        this.st = st;
    }

    // ---- WEB ----
    Res file(Req r) {
        String name = r.path.substring("/files/".length());
        byte[] b = st.file(name);
        if (b == null) return text(404, "no file " + name);
        if (st.damaged.contains(name)) {
            b = b.clone();
            b[b.length - 1] ^= 1;
        }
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
                // registerDevice and forgetDevice are read as raw text, registerToSgerot4Push as JSON
                if (action.equals("registerDevice")) return text(200, "registered");
                res.put("status", "ok");
                res.put("message", "registered");
                return json(res);
            case "GetFuelType":
            case "GetFuelTypeByMarketingCode":
            case "GetModelImage":
            case "getVideoTutorials":
                return model(r, action);
            case "getInsuranceCompanies":
                res.put("status", "ok");
                res.put("insuranceCompanies", st.seed.getAsJsonArray("insuranceCompanies"));
                return json(res);
            case "getAllAgenciesData":
                JsonArray agencies = new JsonArray();
                for (JsonElement el : st.seed.getAsJsonArray("serviceCenters")) {
                    JsonObject a = new JsonObject();
                    a.addProperty("name", s(el.getAsJsonObject(), "Name"));
                    for (String k : new String[]{"agencyId", "evlavoId", "musacitId"}) a.addProperty(k, s(el.getAsJsonObject(), "Id"));
                    agencies.add(a);
                }
                res.put("status", "ok");
                res.put("data", agencies);
                return json(res);
            case "insertNewServiceOrder":
            case "selectExistsServiceOrder":
            case "deleteExistsServiceOrder":
            case "insertNewNavigation":
                return carList(r, action);
            case "forgetDevice":
                boolean known = st.pushRegistrations.remove(r.f("uuid")) != null;
                st.log("push registration for " + r.f("uuid") + (known ? " removed" : " not found"));
                return text(200, known ? "forgotten" : "unknown device");
            default:
                return text(404, "stand-in: no CMS action " + action);
        }
    }

    /** Fuel type, image or videos of the model named by modelID or marketing_code. */
    private Res model(Req r, String action) {
        Map<String, Object> res = new LinkedHashMap<>();
        for (JsonElement el : st.seed.getAsJsonArray("models")) {
            JsonObject m = el.getAsJsonObject();
            if (!r.f("modelID", "marketing_code").equals(s(m, "modelID")) && !r.f("marketing_code").equals(s(m, "marketing_code"))) continue;
            res.put("status", "ok");
            if (action.startsWith("GetFuelType")) res.put("fuelType", s(m, "fuelType"));
            if (action.equals("GetModelImage")) res.put("ImageUrl", st.url() + "/files/" + s(m, "image"));
            if (action.equals("getVideoTutorials")) {
                JsonArray videos = m.getAsJsonArray("videos").deepCopy();
                for (JsonElement v : videos)
                    for (String k : new String[]{"imageUrl", "videoUrl"}) v.getAsJsonObject().addProperty(k, st.url() + s(v.getAsJsonObject(), k));
                res.put("videos", videos);
            }
            return json(res);
        }
        res.put("status", "error");
        res.put("message", "unknown model");
        return json(res);
    }

    /** Service orders and navigations the CMS keeps per plate: insert, select, delete. */
    private Res carList(Req r, String action) {
        JsonObject car = st.cars.get(r.f("plateNumber"));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("status", car == null ? "error" : "ok");
        if (car == null) {
            res.put("message", "unknown plate");
            return json(res);
        }
        String key = action.endsWith("Navigation") ? "navigations" : "serviceOrders";
        if (!car.has(key)) car.add(key, new JsonArray());
        JsonArray list = car.getAsJsonArray(key);
        if (action.startsWith("insert")) {
            JsonObject o = new JsonObject();
            o.addProperty("rowID", st.nextId());
            for (String k : r.f.keySet()) if (!k.equals("action") && !k.equals("brandID")) o.addProperty(k, r.f.get(k));
            list.add(o);
            st.log(key + " of " + s(car, "plate") + " += " + o);
            res.put("rowID", s(o, "rowID"));
            res.put("message", "inserted");
        } else if (action.startsWith("select")) {
            res.put("data", list);
        } else {
            boolean found = false;
            for (int i = 0; i < list.size() && !found; i++) {
                JsonObject o = list.get(i).getAsJsonObject();
                if (!s(o, "serviceDate").equals(r.f("serviceDate")) || !s(o, "garageID").equals(r.f("garageID"))) continue;
                list.remove(i);
                found = true;
                st.log(key + " of " + s(car, "plate") + " -= " + o + " (" + r.f("status") + ")");
            }
            res.put("status", found ? "ok" : "error");
            res.put("message", found ? "deleted" : "no such order");
        }
        return json(res);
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
            a.addProperty("alertDate", r.f("alertDate").isEmpty() ? java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) : r.f("alertDate"));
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
            // Any non-empty refresh_token gets a new access token here, and grant_type and the
            // client credentials are not read. An OAuth 2.0 token endpoint checks them and answers
            // invalid_grant for a refresh token it does not know. The tokens added to st.tokens
            // are never removed, so they stay valid after the announced expires_in.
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
        String p = r.path.replaceFirst("^/api/v1", "").replaceFirst("/$", "");
        if (p.equals("/oauth/token")) return restToken(r);
        if (p.startsWith("/onboarding/")) return onboarding(r, p);
        JsonObject user = sessions.get(bearer(r.headers.get("Authorization")));
        if (user == null) return restError(401, "invalid_token", "The access token is missing or not valid");
        Matcher m = Pattern.compile("/vehicles/([^/]+)/(maintenance|trips(/stats|/([^/]+)/points)?)").matcher(p);
        if (m.matches()) {
            JsonObject car = null;
            for (JsonObject c : st.cars.values()) if (m.group(1).equals(s(c, "platformId")) || m.group(1).equals(s(c, "plate"))) car = c;
            if (car == null) return restError(404, "vehicle_not_found", "No vehicle " + m.group(1));
            if (m.group(2).equals("maintenance")) return maintenance(car, r.f("type_id"));
            if (m.group(4) != null) return points(car, m.group(4));
            List<JsonObject> trips = trips(car, r.f("from"), r.f("to"));
            return m.group(3) != null ? stats(trips, r) : tripsPage(car, trips, r);
        }
        if (p.startsWith("/temperatures/")) return itc(r, p);
        Map<String, Object> res = new LinkedHashMap<>();
        switch (p) {
            case "/accounts/info":
                if (!"GET".equals(r.method)) {
                    if (!r.f("email").isEmpty()) user.addProperty("email", r.f("email"));
                    if (!r.f("date_of_birth").isEmpty()) user.addProperty("date_of_birth", r.f("date_of_birth"));
                    st.log("REST account " + s(user, "username") + " changed: " + user);
                }
                res.put("status", "0");
                res.put("status_description", "Success");
                for (String k : new String[]{"last_name", "first_name", "email", "date_of_birth"}) res.put("user_" + k, s(user, k));
                res.put("user_phone_num", s(user, "phone"));
                return json(res);
            case "/accounts/vehicles":
                List<Map<String, Object>> vehicles = new ArrayList<>();
                for (JsonObject car : userCars(user)) {
                    Map<String, Object> v = new LinkedHashMap<>();
                    v.put("PLATFORM_SBL_ROW_ID", s(car, "platformId"));
                    v.put("PLATFORME_MODEL", s(car.getAsJsonObject("details"), "ModelDescription"));
                    v.put("SHILDA_NUMBER", s(car.getAsJsonObject("details"), "CarShilda"));
                    v.put("RISHUI_NUMBER", s(car, "plate"));
                    vehicles.add(v);
                }
                res.put("STATUS", "0");
                res.put("STATUS_DESCRIPTION", "Success");
                res.put("VEHICLES", vehicles);
                return json(res);
            case "/accounts/insurance/approval-form":
                boolean known = st.seed.getAsJsonArray("insuranceCompanies").toString().contains("\"id\":\"" + r.f("insurance_comp_id") + "\"");
                JsonObject car = null;
                for (JsonObject c : userCars(user)) if (!r.f("platform_sbl_row_id").isEmpty() && r.f("platform_sbl_row_id").equals(s(c, "platformId"))) car = c;
                res.put("STATUS", known && car != null ? "0" : "1");
                res.put("STATUS_DESCRIPTION", known && car != null ? "Success" : "Unknown vehicle or insurance company");
                if (known && car != null) {
                    res.put("OUT_MASSAGE_ID", st.nextId());
                    res.put("PDF", Base64.getEncoder().encodeToString(st.file("guide.pdf")));
                    st.log("approval form " + res.get("OUT_MASSAGE_ID") + " for " + s(car, "plate") + " to insurer " + r.f("insurance_comp_id"));
                }
                return json(res);
            case "/maintenance/type":
                if (!st.cars.containsKey(r.f("license_plate"))) return restError(404, "vehicle_not_found", "No vehicle " + r.f("license_plate"));
                JsonArray types = new JsonArray();
                for (JsonElement el : st.seed.getAsJsonArray("maintenanceTypes")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", s(el.getAsJsonObject(), "id"));
                    o.addProperty("name", s(el.getAsJsonObject(), "name"));
                    types.add(o);
                }
                res.put("treatment_types", types);
                return json(res);
            default:
                return restError(404, "not_found", "No REST call " + p);
        }
    }

    private Res restToken(Req r) {
        String grant = r.f("grant_type");
        JsonObject user = null;
        if ("password".equals(grant)) {
            for (JsonElement u : st.seed.getAsJsonArray("restUsers"))
                if (r.f("username").equals(s(u.getAsJsonObject(), "username")) && r.f("password").equals(s(u.getAsJsonObject(), "password"))) user = u.getAsJsonObject();
        } else if ("client_credentials".equals(grant)) {
            String basic = bearer(r.headers.get("Authorization"));
            for (JsonElement c : st.seed.getAsJsonArray("restClients")) {
                String pair = s(c.getAsJsonObject(), "id") + ":" + s(c.getAsJsonObject(), "key");
                if (basic.equals(Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8)))) user = c.getAsJsonObject();
            }
        } else if ("refresh_token".equals(grant)) {
            user = sessions.get("r" + r.f("refresh_token"));
        }
        if (user == null) return restError(401, "invalid_grant", "Wrong user name, password or refresh token");
        return json(issue(user));
    }

    private Map<String, Object> issue(JsonObject user) {
        String token = st.newToken();
        String refresh = st.newToken();
        // The tokens are kept in sessions with no time attached and are never removed. An access
        // token therefore works however long ago it was issued, although expires_in announces a
        // lifetime, as an OAuth 2.0 server would enforce.
        sessions.put(token, user);
        sessions.put("r" + refresh, user);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("access_token", token);
        res.put("token_type", "Bearer");
        res.put("expires_in", 3600);
        res.put("refresh_token", refresh);
        return res;
    }

    /** itc: a code goes to the user's phone with a temporary token; verify: that token and the code give a real token. */
    private Res onboarding(Req r, String p) {
        if (p.equals("/onboarding/itc")) {
            String phone = StandInServer.phone(r.f("Phone"));
            for (JsonElement u : st.seed.getAsJsonArray("restUsers")) {
                if (!phone.equals(s(u.getAsJsonObject(), "phone"))) continue;
                st.sendCode(phone);
                String token = st.newToken();
                onboarding.put(token, u.getAsJsonObject());
                Map<String, Object> res = new LinkedHashMap<>();
                res.put("access_token", token);
                res.put("token_type", "Bearer");
                res.put("expires_in", 10);
                res.put("refresh_token", st.newToken()); // kept nowhere: a temporary token is not refreshed
                return json(res);
            }
            return restError(404, "user_not_found", "No user with phone " + r.f("Phone"));
        }
        JsonObject user = onboarding.get(r.f("token"));
        if (user == null || !st.takeCode(s(user, "phone"), r.f("otpcode"))) return restError(401, "invalid_otp", "Wrong code or token");
        onboarding.remove(r.f("token"));
        return json(issue(user));
    }

    private List<JsonObject> userCars(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        if (user.has("plates")) for (JsonElement p : user.getAsJsonArray("plates")) out.add(st.cars.get(p.getAsString()));
        return out;
    }

    /** Current sensors of the cars with ITC units, a sensor of one car, or the car's exceptions within the dates asked. */
    private Res itc(Req r, String p) {
        String plate = r.f("license_plate");
        JsonObject car = st.cars.get(plate);
        if ((!plate.isEmpty() || p.contains("/exceptions")) && (car == null || !car.has("itc"))) return restError(404, "vehicle_not_found", "No ITC unit in " + plate);
        Map<String, Object> res = new LinkedHashMap<>();
        if (p.contains("/exceptions")) {
            String hi = r.f("to_date").isEmpty() ? "~" : r.f("to_date");
            JsonArray out = new JsonArray();
            for (JsonElement el : car.getAsJsonObject("itc").getAsJsonArray("exceptions")) {
                JsonObject x = el.getAsJsonObject().deepCopy();
                if (s(x, "open_time").compareTo(r.f("from_date")) < 0 || s(x, "open_time").compareTo(hi) > 0) continue;
                if ("true".equalsIgnoreCase(r.f("is_active")) && x.has("close_time")) continue;
                x.addProperty("license_plate", plate);
                x.addProperty("unit_id", s(car, "platformId"));
                x.add("location", tree(location(s(car, "address"), s(x, "open_time")).get("location")));
                out.add(x);
            }
            res.put("exceptions", out);
            return json(res);
        }
        JsonArray vehicles = new JsonArray();
        for (JsonObject c : st.cars.values()) {
            if (!c.has("itc") || (car != null && c != car)) continue;
            JsonObject v = new JsonObject();
            v.addProperty("unit_id", s(c, "platformId"));
            v.addProperty("license_plate", s(c, "plate"));
            v.addProperty("nickname", s(c.getAsJsonObject("details"), "ModelGroup"));
            v.addProperty("timestamp", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
            v.addProperty("is_engine_on", "false");
            v.add("location", tree(location(s(c, "address"), "").get("location")));
            JsonArray sensors = new JsonArray();
            for (JsonElement el : c.getAsJsonObject("itc").getAsJsonArray("sensors"))
                if (r.f("sensor_id").isEmpty() || r.f("sensor_id").equals(s(el.getAsJsonObject(), "sensor_id"))) sensors.add(el);
            v.add("sensors_data", sensors);
            vehicles.add(v);
        }
        res.put("vehicles", vehicles);
        return json(res);
    }

    private static JsonElement tree(Object o) {
        return StandInServer.GSON.toJsonTree(o);
    }

    /** The car's maintenance of each type (or the one asked): last and next date from its details. */
    private Res maintenance(JsonObject car, String typeId) {
        JsonObject det = car.getAsJsonObject("details");
        JsonArray out = new JsonArray();
        for (JsonElement el : st.seed.getAsJsonArray("maintenanceTypes")) {
            JsonObject t = el.getAsJsonObject();
            if (!typeId.isEmpty() && !typeId.equals(s(t, "id"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("license_plate", s(car, "plate"));
            o.addProperty("type_id", s(t, "id"));
            o.addProperty("type_name", s(t, "name"));
            for (String when : new String[]{"last", "next"}) {
                String date = s(det, s(t, when));
                if (t.has(when) && !date.isEmpty()) {
                    JsonObject d = new JsonObject();
                    d.addProperty("date", date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6));
                    String km = when.equals("last") ? "LastMileage" : s(t, "nextKm");
                    if (!km.isEmpty()) d.addProperty("odometer", MobileService.parseLong(s(det, km), 0));
                    o.add(when, d);
                }
            }
            out.add(o);
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("treatments", out);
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
    static List<JsonObject> trips(JsonObject car, String from, String to) {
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
            o.put("duration_second", seconds(t));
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

    private static long seconds(JsonObject trip) {
        return java.time.LocalDateTime.parse(s(trip, "end")).toEpochSecond(java.time.ZoneOffset.UTC)
                - java.time.LocalDateTime.parse(s(trip, "start")).toEpochSecond(java.time.ZoneOffset.UTC);
    }

    private Res stats(List<JsonObject> trips, Req r) {
        double km = 0;
        long seconds = 0;
        for (JsonObject t : trips) {
            km += t.get("distance").getAsDouble();
            seconds += seconds(t);
        }
        Map<String, Object> totals = new LinkedHashMap<>();
        totals.put("trips_count", String.valueOf(trips.size()));
        totals.put("mileage", String.valueOf(km));
        totals.put("time", String.valueOf(seconds / 60));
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
            res.put("trip_points", points);
            return json(res);
        }
        return restError(404, "trip_not_found", "No trip " + tripId);
    }

    // ---- BI trips ----
    /** The car's trips between fromDate and toDate (yyyy/MM/dd) for a known user; the online list stops at resultSize. */
    Res bi(Req r) {
        boolean known = false;
        for (JsonElement u : st.seed.getAsJsonArray("restUsers"))
            known |= r.f("userName").equals(s(u.getAsJsonObject(), "username")) && r.f("password").equals(s(u.getAsJsonObject(), "password"));
        if (!known) return text(401, "User not found");
        JsonObject car = st.cars.get(r.f("plates", "carNum"));
        List<Map<String, Object>> out = new ArrayList<>();
        int max = (int) MobileService.parseLong(r.f("resultSize"), Integer.MAX_VALUE);
        if (car != null) for (JsonObject t : trips(car, r.f("fromDate").replace('/', '-'), r.f("toDate").replace('/', '-'))) {
            if (out.size() >= max) break;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("carNum", s(car, "plate"));
            o.put("driveNumerator", s(t, "trip_id"));
            o.put("startDriveDate", s(t, "start").substring(0, 10).replace('-', '/'));
            o.put("startDriveTime", s(t, "start").substring(11));
            o.put("startDriveAddress", s(t, "from"));
            o.put("endDriveDate", s(t, "end").substring(0, 10).replace('-', '/'));
            o.put("endDriveTime", s(t, "end").substring(11));
            o.put("endDriveAddress", s(t, "to"));
            o.put("totalDriveKm", s(t, "distance"));
            o.put("totalDriveTime", String.valueOf(seconds(t) / 60));
            o.put("fastestDriverSpeed", s(t, "top_speed"));
            o.put("isNightDrive", String.valueOf(s(t, "start").compareTo(s(t, "start").substring(0, 11) + "06:00") < 0));
            out.add(o);
        }
        return json(out);
    }

    // ---- charging stations ----
    Res charging(Req r) {
        JsonObject c = st.seed.getAsJsonObject("charging");
        if (!s(c, "key").equals(r.headers.get("x-api-key"))) return new Res(403, "application/json", "{\"message\":\"Forbidden\"}".getBytes(StandardCharsets.UTF_8));
        return json(c.getAsJsonArray("stations"));
    }

    // ---- Mosakit appointments SOAP ----
    /** Free slots of a garage in a month, and a car's appointments set, cancelled and listed, on the shared slots. */
    Res mosakit(Req r) {
        String action = String.valueOf(r.headers.get("soapaction"));
        action = action.substring(action.lastIndexOf('/') + 1);
        if (!s(st.seed, "mosakitKey").equals(tag(r.body, "secret"))) return mosakitAnswer(action, "2", "Wrong secret", "");
        String garage = tag(r.body, "GarageNumber"), plate = tag(r.body, "CarNumber"), at = tag(r.body, "AtDate");
        StringBuilder b = new StringBuilder();
        synchronized (st.slots) {
            if (action.equals("GetFreeSlotsMonth")) {
                String month = tag(r.body, "Year") + String.format("%02d", MobileService.parseLong(tag(r.body, "Month"), 0));
                for (JsonObject slot : st.slots)
                    if (garage.equals(s(slot, "garage")) && !slot.has("bookedBy") && s(slot, "date").startsWith(month))
                        b.append("<b:dateTime>").append(iso(slot)).append("</b:dateTime>");
                return mosakitAnswer(action, "0", "OK", array("FreeSlots", b));
            }
            if (action.equals("CancelAppointmentForCar") && at.isEmpty()) {
                // the appointments list is asked under the cancel action's name, without an appointment
                for (JsonObject slot : st.slots)
                    if (garage.equals(s(slot, "garage")) && plate.equals(s(slot, "bookedBy"))) b.append("<b:dateTime>").append(iso(slot)).append("</b:dateTime>");
                return mosakitAnswer(action, "0", "OK", array("Appointments", b) + "<a:HaveAppointments>" + (b.length() > 0) + "</a:HaveAppointments>");
            }
            for (JsonObject slot : st.slots) {
                if (!garage.equals(s(slot, "garage")) || !at.startsWith(iso(slot))) continue;
                if (action.equals("SetAppointmentForCar") && !slot.has("bookedBy")) {
                    st.book(slot, plate, tag(r.body, "Comments"));
                    return mosakitAnswer(action, "0", "OK", "");
                }
                if (action.equals("CancelAppointmentForCar") && plate.equals(s(slot, "bookedBy"))) {
                    st.log("appointment " + s(slot.getAsJsonObject("appointment"), "ProcessID") + " of " + plate + " cancelled; slot free again");
                    slot.remove("bookedBy");
                    slot.remove("appointment");
                    return mosakitAnswer(action, "0", "OK", "");
                }
            }
        }
        return mosakitAnswer(action, "1", action.startsWith("Set") ? "Slot not free" : "No such appointment", "");
    }

    private static String iso(JsonObject slot) {
        String d = s(slot, "date"), f = s(slot, "from");
        return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6) + "T" + f.substring(0, 2) + ":" + f.substring(2, 4) + ":" + f.substring(4);
    }

    private static String array(String name, CharSequence items) {
        return "<a:" + name + " xmlns:b=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\">" + items + "</a:" + name + ">";
    }

    /** The answer envelope; lists go before Code, as the weblib's reader takes a list's end from the next "a:" element. */
    private static Res mosakitAnswer(String action, String code, String description, String lists) {
        return xml("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><" + action + "Response xmlns=\"http://tempuri.org/\"><" + action
                + "Result xmlns:a=\"http://schemas.datacontract.org/2004/07/SignalR_Shared.Appointments.Messages\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + lists + "<a:Code>" + code + "</a:Code><a:Description>" + description + "</a:Description></" + action + "Result></" + action + "Response></s:Body></s:Envelope>");
    }
}
