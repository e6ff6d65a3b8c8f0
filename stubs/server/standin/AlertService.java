/*
 * Stand-in for the Evlavo SOAP alert family (users, contacts, regions, rules, time filters, alert
 * contacts, push alerts, reverse geocoding, platform commands, electric data; the insurance users,
 * alert contacts, driver identification and monthly invoice), part of the
 * stand-in server for tests and the start. The alert state of each car lives under "alerts" in
 * its seed entry; commands to a car are recorded and printed, never sent.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import static standin.StandInServer.Req;
import static standin.StandInServer.Res;
import static standin.StandInServer.e;
import static standin.StandInServer.s;
import static standin.StandInServer.x;
import static standin.StandInServer.xml;

class AlertService {
    private final StandInServer st;

    AlertService(StandInServer st) {
        this.st = st;
    }

    Res handle(Req r) {
        switch (r.action.toLowerCase()) {
            case "appcontacts": return contacts(r);
            case "appusers": return users(r, "AppResponseUsers", "AppUserInfo");
            case "appinsuranceusersnew": return users(r, "InsuranceUsersNewResponse", "InsuranceUserInfo");
            case "getuserrulealerts": return rules(r);
            case "appregions": return regions(r);
            case "appgetuserruleregions": return ruleRegions(r);
            case "appaddstatusrule": case "appstatusrule": return statusRule(r);
            case "appalerttimefilters": return timeFilters(r);
            case "appalertcontacts": return alertContacts(r, "AppResponseAlertContacts", "AppAlertContact");
            case "appinsurancealertcontacts": return alertContacts(r, "InsuranceAlertContactsResponse", "InsuranceAlertContact");
            case "appinsurancegetdriveridentification": return identification(r);
            case "appinsurancesenddriveridentification": return identify(r);
            case "migdalgetinvoicedataservice": return invoice(r);
            case "getpushalerts": return pushAlerts(r);
            case "revgeocoding": return revGeo(r);
            case "getplatformcommands": return platformCommands(r);
            case "platformsendcommand": return sendCommand(r);
            case "getelectricdata": return electric(r);
            default: return null;
        }
    }

    /** The alert state of the car of the request's user name (or platform id), or null. */
    private JsonObject alerts(Req r) {
        JsonObject car = st.carOfUser(r.f("UserName", "PlatformId", "platformId"));
        if (car == null || !car.has("alerts")) return null;
        JsonObject a = car.getAsJsonObject("alerts");
        for (String part : new String[]{"users", "contacts", "regions", "rules"}) if (!a.has(part)) a.add(part, new JsonArray());
        if (!a.has("alertContacts")) a.add("alertContacts", new JsonObject());
        return a;
    }

    private static String action(Req r) {
        return r.f("Action").toUpperCase();
    }

    private static JsonObject find(JsonArray list, String key, String id) {
        for (JsonElement el : list) if (id.equals(s(el.getAsJsonObject(), key))) return el.getAsJsonObject();
        return null;
    }

    private static boolean remove(JsonArray list, String key, String id) {
        for (int i = 0; i < list.size(); i++)
            if (id.equals(s(list.get(i).getAsJsonObject(), key))) {
                list.remove(i);
                return true;
            }
        return false;
    }

    /** Sets each named field that the request carries (empty values too). */
    private static void put(JsonObject o, Req r, String... fields) {
        for (String f : fields) if (r.f.containsKey(f)) o.addProperty(f, r.f.get(f));
    }

    private static String elements(JsonObject o, String... names) {
        StringBuilder b = new StringBuilder();
        for (String n : names) b.append(x(n, s(o, n)));
        return b.toString();
    }

    private Res contacts(Req r) {
        JsonObject a = alerts(r);
        if (a == null) return xml(e("AppResponseContacts", x("ResponseStatus", "UserNotFound")));
        JsonArray list = a.getAsJsonArray("contacts");
        String id = r.f("ContactId");
        String newId = "";
        switch (action(r)) {
            case "ADD":
                JsonObject c = new JsonObject();
                newId = "c" + st.nextId();
                c.addProperty("Id", newId);
                put(c, r, "FirstName", "LastName", "Phone", "Email", "Push", "Comment");
                c.addProperty("IsActive", "true");
                list.add(c);
                st.log("alert contact " + newId + " added: " + c);
                break;
            case "UPDATE":
                JsonObject old = find(list, "Id", id);
                if (old == null) return xml(e("AppResponseContacts", x("ResponseStatus", "ContactNotFound")));
                put(old, r, "FirstName", "LastName", "Phone", "Email", "Push", "Comment");
                st.log("alert contact " + id + " changed: " + old);
                break;
            case "DELETE":
                if (!remove(list, "Id", id)) return xml(e("AppResponseContacts", x("ResponseStatus", "ContactNotFound")));
                st.log("alert contact " + id + " removed");
                break;
            default:
        }
        StringBuilder b = new StringBuilder();
        for (JsonElement el : list)
            b.append(e("AppContactInfo", elements(el.getAsJsonObject(), "Id", "FirstName", "LastName", "Phone", "Email", "Push", "Comment", "IsActive")));
        return xml(e("AppResponseContacts", x("ResponseStatus", "OK"), x("NewContactId", newId), list.size() == 0 ? "" : e("Contacts", b.toString())));
    }

    private Res users(Req r, String root, String item) {
        JsonObject a = alerts(r);
        if (a == null) return xml(e(root, x("ResponseStatus", "UserNotFound")));
        JsonArray list = a.getAsJsonArray("users");
        String newId = "";
        switch (action(r)) {
            case "ADD":
                JsonObject u = new JsonObject();
                newId = "u" + st.nextId();
                u.addProperty("Id", newId);
                u.addProperty("Name", r.f("NewName"));
                u.addProperty("MobilePhone", StandInServer.phone(r.f("UserPhoneNumber", "SiebelPassword")));
                put(u, r, "FirstName", "LastName", "UserTZ");
                u.addProperty("IsMain", "false");
                u.addProperty("IsActivated", "true");
                u.addProperty("Source", r.f("NewUserSource"));
                list.add(u);
                st.log("alert user " + newId + " added: " + u);
                break;
            case "UPDATE":
                JsonObject old = find(list, "Id", r.f("UserId"));
                if (old == null) return xml(e(root, x("ResponseStatus", "UserNotFound")));
                if (!r.f("NewName").isEmpty()) old.addProperty("Name", r.f("NewName"));
                break;
            case "DELETE":
                if (!remove(list, "Id", r.f("UserId"))) return xml(e(root, x("ResponseStatus", "UserNotFound")));
                st.log("alert user " + r.f("UserId") + " removed");
                break;
            default:
        }
        StringBuilder b = new StringBuilder();
        for (JsonElement el : list)
            b.append(e(item, elements(el.getAsJsonObject(), "Id", "Name", "MobilePhone", "FirstName", "LastName", "IsMain", "IsActivated", "Source", "UserTZ")));
        return xml(e(root, x("ResponseStatus", "OK"), x("NewUserId", newId), list.size() == 0 ? "" : e("Users", b.toString())));
    }

    private Res rules(Req r) {
        JsonObject a = alerts(r);
        if (a == null) return xml(e("RulesAlerts", x("ReturnCode", "UserNotFound")));
        StringBuilder b = new StringBuilder();
        for (JsonElement el : a.getAsJsonArray("rules")) {
            JsonObject rule = el.getAsJsonObject();
            StringBuilder ecm = new StringBuilder();
            for (JsonElement c : rule.getAsJsonArray("ecm")) ecm.append(e("Rulesecm", elements(c.getAsJsonObject(), "Ecmcode", "AlgoritemId")));
            StringBuilder contacts = new StringBuilder();
            JsonArray ac = a.getAsJsonObject("alertContacts").getAsJsonArray(s(rule, "RuleID"));
            if (ac != null) for (JsonElement c : ac) {
                JsonObject link = c.getAsJsonObject();
                JsonObject contact = find(a.getAsJsonArray("contacts"), "Id", s(link, "ContactId"));
                contacts.append(e("RuleContact", x("ContactID", s(link, "ContactId")), x("Contactphone", s(contact, "Phone")),
                        x("Contactname", s(contact, "FirstName") + " " + s(contact, "LastName")), x("ContactPushId", s(contact, "Push")),
                        x("IsActive", "true"), x("IsEmail", s(link, "IsSendEmail")), x("IsSms", s(link, "IsSendSMS")), x("IsPush", s(link, "IsSendPush"))));
            }
            b.append(e("RuleAlert", x("RuleID", s(rule, "RuleID")), x("Rulename", s(rule, "Rulename")), e("rulesstatuses", ecm.toString()),
                    contacts.length() == 0 ? "" : e("rulescontacts", contacts.toString())));
        }
        JsonObject car = st.carOfUser(r.f("UserName"));
        return xml(e("RulesAlerts", x("ReturnCode", "OK"), x("Username", r.f("UserName")), x("PlatformId", s(car, "platformId")),
                b.length() == 0 ? "" : e("rulesalerts", b.toString())));
    }

    private Res regions(Req r) {
        JsonObject a = alerts(r);
        if (a == null) return xml(e("AppResponseRegions", x("ResponseStatus", "UserNotFound")));
        JsonArray list = a.getAsJsonArray("regions");
        String newId = "";
        String id = r.f("RegionId");
        switch (action(r)) {
            case "ADD":
                JsonObject g = new JsonObject();
                newId = "r" + st.nextId();
                g.addProperty("Id", newId);
                put(g, r, "Name", "Radius", "Lat", "Lon");
                list.add(g);
                st.log("region " + newId + " added: " + g);
                break;
            case "UPDATE":
                JsonObject old = find(list, "Id", id);
                if (old == null) return xml(e("AppResponseRegions", x("ResponseStatus", "RegionNotFound")));
                put(old, r, "Name", "Radius", "Lat", "Lon");
                st.log("region " + id + " changed: " + old);
                break;
            case "DELETE":
                if (!remove(list, "Id", id)) return xml(e("AppResponseRegions", x("ResponseStatus", "RegionNotFound")));
                st.log("region " + id + " removed");
                break;
            default:
        }
        StringBuilder b = new StringBuilder();
        for (JsonElement el : list) b.append(e("AppRegionInfo", elements(el.getAsJsonObject(), "Id", "Lat", "Lon", "Name", "Radius")));
        return xml(e("AppResponseRegions", x("ResponseStatus", "OK"), x("NewRegionId", newId), list.size() == 0 ? "" : e("Regions", b.toString())));
    }

    private Res ruleRegions(Req r) {
        JsonObject a = alerts(r);
        if (a == null) return xml(e("AppResponseUserRuleRegions", x("ResponseStatus", "UserNotFound")));
        String algoritem = r.f("AlgoritemId");
        StringBuilder b = new StringBuilder();
        for (JsonElement el : a.getAsJsonArray("rules")) {
            JsonObject rule = el.getAsJsonObject();
            if (!rule.has("regionId") || !rule.getAsJsonArray("ecm").toString().contains("\"AlgoritemId\":\"" + algoritem + "\"")) continue;
            JsonObject region = find(a.getAsJsonArray("regions"), "Id", s(rule, "regionId"));
            b.append(e("RuleInfo", x("RuleId", s(rule, "RuleID")), x("RuleName", s(rule, "Rulename")), x("IsActive", "true"),
                    e("Areas", e("AreaInfo", x("AreaId", s(rule, "regionId")), x("AreaName", s(region, "Name"))))));
        }
        return xml(e("AppResponseUserRuleRegions", x("ResponseStatus", "OK"), b.length() == 0 ? "" : e("ListRules", b.toString())));
    }

    private Res statusRule(Req r) {
        JsonObject a = alerts(r);
        if (a == null) return xml(e("AppResponseStatusRule", x("ResponseStatus", "UserNotFound")));
        JsonArray list = a.getAsJsonArray("rules");
        String id = r.f("AlertId");
        String act = r.action.equalsIgnoreCase("AppAddStatusRule") ? "ADD" : action(r);
        switch (act) {
            case "ADD":
                JsonObject rule = new JsonObject();
                id = st.nextId();
                rule.addProperty("RuleID", id);
                rule.addProperty("Rulename", r.f("Name"));
                rule.addProperty("regionId", r.f("RegionId"));
                JsonArray ecm = new JsonArray();
                JsonObject c = new JsonObject();
                c.addProperty("Ecmcode", "0");
                c.addProperty("AlgoritemId", r.f("Algoritem"));
                ecm.add(c);
                rule.add("ecm", ecm);
                list.add(rule);
                st.log("alert rule " + id + " added: " + rule);
                break;
            case "UPDATE":
                JsonObject old = find(list, "RuleID", id);
                if (old == null) return xml(e("AppResponseStatusRule", x("ResponseStatus", "RuleNotFound")));
                if (!r.f("Name").isEmpty()) old.addProperty("Rulename", r.f("Name"));
                if (!r.f("RegionId").isEmpty()) old.addProperty("regionId", r.f("RegionId"));
                st.log("alert rule " + id + " changed: " + old);
                break;
            case "DELETE":
                if (!remove(list, "RuleID", id)) return xml(e("AppResponseStatusRule", x("ResponseStatus", "RuleNotFound")));
                a.getAsJsonObject("alertContacts").remove(id);
                st.log("alert rule " + id + " removed");
                break;
            default:
        }
        return xml(e("AppResponseStatusRule", x("ResponseStatus", "OK"), x("RuleAlertId", id)));
    }

    private Res timeFilters(Req r) {
        JsonObject a = alerts(r);
        if (a == null) return xml(e("AppResponseAlertTimeFilters", x("ResponseStatus", "UserNotFound")));
        JsonObject rule = find(a.getAsJsonArray("rules"), "RuleID", r.f("AlertId"));
        if (rule == null) return xml(e("AppResponseAlertTimeFilters", x("ResponseStatus", "RuleNotFound")));
        switch (action(r)) {
            case "ADD":
            case "UPDATE":
                JsonElement given = JsonParser.parseString(r.f("TimeFilters").isEmpty() ? "[]" : r.f("TimeFilters"));
                rule.add("timeFilters", given.isJsonArray() ? given : new JsonArray());
                rule.addProperty("timeFilter", r.f("IsTimeFilter").isEmpty() ? "true" : r.f("IsTimeFilter"));
                st.log("time filters of rule " + s(rule, "RuleID") + " = " + given);
                break;
            case "DELETE":
                rule.add("timeFilters", new JsonArray());
                rule.addProperty("timeFilter", "false");
                st.log("time filters of rule " + s(rule, "RuleID") + " removed");
                break;
            default:
        }
        StringBuilder b = new StringBuilder();
        if (rule.has("timeFilters")) for (JsonElement el : rule.getAsJsonArray("timeFilters"))
            b.append(e("AppAlertTimeFilter", elements(el.getAsJsonObject(), "TimeName", "DateStart", "DateEnd", "DayStart", "DayEnd")));
        return xml(e("AppResponseAlertTimeFilters", x("ResponseStatus", "OK"), x("IsTimeFilter", rule.has("timeFilter") ? s(rule, "timeFilter") : "false"),
                b.length() == 0 ? "" : e("AlertTimeFilters", b.toString())));
    }

    private Res alertContacts(Req r, String root, String item) {
        JsonObject a = alerts(r);
        if (a == null) return xml(e(root, x("ResponseStatus", "UserNotFound")));
        String alertId = r.f("AlertId");
        if (find(a.getAsJsonArray("rules"), "RuleID", alertId) == null) return xml(e(root, x("ResponseStatus", "RuleNotFound")));
        JsonObject map = a.getAsJsonObject("alertContacts");
        if (!map.has(alertId)) map.add(alertId, new JsonArray());
        JsonArray list = map.getAsJsonArray(alertId);
        for (String contact : r.f("ContactId").split(",")) // the insurance form sends the chosen contacts' ids joined by commas
            switch (action(r)) {
                case "ADD":
                case "UPDATE":
                    JsonObject link = find(list, "ContactId", contact);
                    if (link == null) {
                        link = new JsonObject();
                        link.addProperty("ContactId", contact);
                        list.add(link);
                    }
                    put(link, r, "IsSendSMS", "IsSendPush", "IsSendEmail");
                    st.log("contact " + contact + " on alert " + alertId + ": " + link);
                    break;
                case "DELETE":
                    remove(list, "ContactId", contact);
                    st.log("contact " + contact + " removed from alert " + alertId);
                    break;
                default:
            }
        StringBuilder b = new StringBuilder();
        for (JsonElement el : list) {
            JsonObject link = el.getAsJsonObject();
            JsonObject c = find(a.getAsJsonArray("contacts"), "Id", s(link, "ContactId"));
            b.append(e(item, x("ContactId", s(link, "ContactId")), x("FirstName", s(c, "FirstName")), x("LastName", s(c, "LastName")),
                    elements(link, "IsSendPush", "IsSendSMS", "IsSendEmail")));
        }
        return xml(e(root, x("ResponseStatus", "ok"), b.length() == 0 ? "" : e("AlertContacts", b.toString())));
    }

    private Res pushAlerts(Req r) {
        long last = MobileService.parseLong(r.f("LastMsgNumber"), -1);
        Set<String> plates = st.uuidPlates.get(r.f("UUID"));
        JsonArray out = new JsonArray();
        long max = Math.max(last, 0);
        if (plates != null) for (String plate : plates) {
            for (JsonElement el : st.cars.get(plate).getAsJsonArray("pushAlerts")) {
                JsonObject m = el.getAsJsonObject();
                long n = m.get("Number").getAsLong();
                if (n <= last) continue;
                JsonObject o = m.deepCopy();
                o.addProperty("Plate", plate);
                out.add(o);
                max = Math.max(max, n);
            }
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("Result", "OK");
        res.put("LastMessageNumber", String.valueOf(max));
        res.put("Messages", out);
        return StandInServer.json(res);
    }

    /** The address of the nearest known place (car, centre or region). */
    private Res revGeo(Req r) {
        double lat = Double.parseDouble(r.f("latitude").isEmpty() ? "0" : r.f("latitude"));
        double lon = Double.parseDouble(r.f("longitude").isEmpty() ? "0" : r.f("longitude"));
        String best = "";
        double bestD = Double.MAX_VALUE;
        for (String key : new String[]{"serviceCenters", "salesCenters"})
            for (JsonElement el : st.seed.getAsJsonArray(key)) {
                JsonObject c = el.getAsJsonObject();
                JsonObject g = c.getAsJsonObject("GPSCoordinates");
                double d = Math.hypot(g.get("Latitude").getAsDouble() - lat, g.get("Longitude").getAsDouble() - lon);
                if (d < bestD) {
                    bestD = d;
                    best = s(c, "Address");
                }
            }
        for (JsonObject car : st.cars.values()) {
            if (s(car, "lat").isEmpty()) continue;
            double d = Math.hypot(Double.parseDouble(s(car, "lat")) - lat, Double.parseDouble(s(car, "lon")) - lon);
            if (d < bestD) {
                bestD = d;
                best = s(car, "address");
            }
        }
        return xml(e("RevGeoCodingData", x("ReturnCode", best.isEmpty() ? "NotFound" : "OK"), x("Address", best),
                x("Latitude", r.f("latitude")), x("Longitude", r.f("longitude"))));
    }

    private Res platformCommands(Req r) {
        JsonObject car = st.carOfUser(r.f("platformId", "UserName"));
        if (car == null) return xml(e("Commands", x("ReturnCode", "PlatformNotFound")));
        StringBuilder b = new StringBuilder();
        for (JsonElement el : car.getAsJsonArray("commands"))
            b.append(e("Command", elements(el.getAsJsonObject(), "MethodName", "MethodId", "MethodLabel", "Label")));
        return xml(e("Commands", x("ReturnCode", "OK"), x("PlatformId", s(car, "platformId")), b.length() == 0 ? "" : e("commandList", b.toString())));
    }

    private Res sendCommand(Req r) {
        JsonObject car = st.carOfUser(r.f("platformId", "UserName"));
        if (car == null) return xml(e("Commands", x("ReturnCode", "PlatformNotFound")));
        String method = r.f("MethodId");
        String name = "";
        for (JsonElement el : car.getAsJsonArray("commands"))
            if (method.equals(s(el.getAsJsonObject(), "MethodId"))) name = s(el.getAsJsonObject(), "MethodName");
        if (name.isEmpty()) return xml(e("Commands", x("ReturnCode", "UnknownMethod")));
        st.record(st.commands, "command", "plate", s(car, "plate"), "platformId", s(car, "platformId"), "method", name,
                "methodId", method, "parameters", r.f("parameters"));
        return xml(e("Commands", x("ReturnCode", "OK"), x("PlatformId", s(car, "platformId"))));
    }

    private Res electric(Req r) {
        JsonObject car = st.carOfUser(r.f("PlatformId", "UserName"));
        if (car == null || car.getAsJsonArray("electric").size() == 0) return xml(e("ElectricDataResponse", x("ReturnCode", "NoData")));
        String now = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
        StringBuilder b = new StringBuilder();
        for (JsonElement el : car.getAsJsonArray("electric"))
            b.append(e("DiagnosticValues", x("LocTime", now), x("Value", s(el.getAsJsonObject(), "Value")), x("Label", s(el.getAsJsonObject(), "Label"))));
        return xml(e("ElectricDataResponse", x("ReturnCode", "OK"), e("Data", b.toString())));
    }

    // ---- insurance: who drives the car (driver identification) and the monthly pay-per-km invoice ----

    /** The car's drivers, each with its identification code (its place in the list), and who was identified last, with the car's position. */
    private Res identification(Req r) {
        JsonObject car = st.carOfUser(r.f("UserName"));
        if (car == null) return xml(e("GetDriverIdentificationResponse", x("ResponseStatus", "User not found")));
        StringBuilder b = new StringBuilder();
        JsonArray drivers = car.getAsJsonArray("drivers");
        for (int i = 0; i < drivers.size(); i++) {
            JsonObject d = drivers.get(i).getAsJsonObject();
            b.append(e("DriverDetails", x("FirstName", s(d, "FirstName")), x("LastName", s(d, "LastName")), x("CustomerDriverID", s(d, "DriverId")),
                    x("DriversIdentity", String.valueOf(i + 1)), x("DriverTZ", s(d, "SSN")), x("IsYoung", "false")));
        }
        JsonObject who = car.has("identification") ? car.getAsJsonObject("identification") : new JsonObject();
        String now = new java.text.SimpleDateFormat("M/d/yyyy h:m:s a", java.util.Locale.ENGLISH).format(new java.util.Date());
        return xml(e("GetDriverIdentificationResponse", e("Drivers", b.toString()), x("DriversIdentity", s(who, "DriversIdentity")),
                x("CustomerDriverID", s(who, "CustomerDriverID")), x("DateStart", s(who, "DateStart")), x("IdentificationOdometer", s(who, "Odometer")),
                x("Odometer", s(car, "mileage")), x("Date", now), x("Address", s(car, "address")), x("Lat", s(car, "lat")), x("Lon", s(car, "lon")),
                x("Head", "0"), x("Speed", "0"), x("UnitAlreadySynced", "true"), x("UTCNextSyncTime", "")));
    }

    /** Records who drives now: the code must be that of the driver with the given customer driver id. */
    private Res identify(Req r) {
        JsonObject car = st.carOfUser(r.f("UserName"));
        if (car == null) return xml(e("SendDriverIdentificationResponse", x("ResponseStatus", "User not found"), x("ResponseCode", "1")));
        JsonArray drivers = car.getAsJsonArray("drivers");
        for (int i = 0; i < drivers.size(); i++)
            if (s(drivers.get(i).getAsJsonObject(), "DriverId").equals(r.f("CustomerDriverID")) && String.valueOf(i + 1).equals(r.f("DriversIdentity"))) {
                JsonObject who = new JsonObject();
                who.addProperty("DriversIdentity", r.f("DriversIdentity"));
                who.addProperty("CustomerDriverID", r.f("CustomerDriverID"));
                who.addProperty("DateStart", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                who.addProperty("Odometer", s(car, "mileage"));
                car.add("identification", who);
                st.log("driver " + r.f("CustomerDriverID") + " identified on " + s(car, "plate"));
                return xml(e("SendDriverIdentificationResponse", x("ResponseStatus", "ok"), x("ResponseCode", "0")));
            }
        return xml(e("SendDriverIdentificationResponse", x("ResponseStatus", "DriverNotFound"), x("ResponseCode", "2")));
    }

    /** The invoice of a month (yyyyMM): the km of the car's trips in it at the company's price per km. */
    private Res invoice(Req r) {
        JsonObject car = st.cars.get(r.f("Plate"));
        JsonObject company = null;
        for (JsonElement el : st.seed.getAsJsonArray("insuranceCompanies"))
            if (s(el.getAsJsonObject(), "id").equals(r.f("InsuranceCompanyId"))) company = el.getAsJsonObject();
        String problem = car == null || car != st.carOfUser(r.f("UserName")) ? "Policy not found" : company == null ? "Unknown insurance company" : "";
        if (!problem.isEmpty())
            return xml(e("MigdalInvoiceDataOuput", x("resultCode", "1"), x("failed", "true"), x("resultDesc", problem),
                    e("messages", e("MigdalErrorMessage", x("code", "1"), x("severity", "E"), x("text", problem)))));
        String month = r.f("Month");
        double km = 0;
        for (JsonElement el : car.getAsJsonArray("trips")) {
            JsonObject t = el.getAsJsonObject();
            if (s(t, "start").replace("-", "").startsWith(month)) km += t.get("distance").getAsDouble();
        }
        double price = Double.parseDouble(s(company, "kmPrice"));
        String total = String.format(java.util.Locale.ROOT, "%.2f", km * price), kms = String.format(java.util.Locale.ROOT, "%.1f", km);
        JsonObject main = car.getAsJsonArray("drivers").get(0).getAsJsonObject();
        return xml(e("MigdalInvoiceDataOuput", x("resultCode", "0"), x("failed", "false"), x("resultDesc", ""), x("logId", st.nextId()),
                e("policyData", x("policyId", "P" + s(car, "plate")), x("licenseNumber", s(car, "plate")), x("idNumber", s(main, "SSN")),
                        x("firstInsuranceFirstName", s(main, "FirstName")), x("firstInsuranceLastName", s(main, "LastName")),
                        e("supplierDetails", e("MigdalSupplierDetails", x("supplierName", s(company, "name")), x("supplierNumber", s(company, "id"))))),
                e("invoiceData", x("km4Adult", kms), x("price4Adult", s(company, "kmPrice")), x("totalPrice4Adult", total), x("km4Young", "0"),
                        x("price4Young", s(company, "kmPrice")), x("totalPrice4Young", "0.00"), x("totalKM", kms), x("totalPrice", total))));
    }
}
