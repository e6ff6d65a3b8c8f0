/*
 * Stand-in for the Evlavo mobile service (ImporterLogin, activation, drivers, messages, mail/SMS,
 * platforms, active statuses, trip reports, centres, terms) and the Champion server (CTResult calls: car details, history, centres, favourites, appointments),
 * part of the stand-in server for tests and the start. Answers are XML built from the state, with
 * unprefixed element names equal to the app's @SerializedName names.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.Req;
import static standin.StandInServer.Res;
import static standin.StandInServer.e;
import static standin.StandInServer.s;
import static standin.StandInServer.x;
import static standin.StandInServer.xml;

/**
 * Routes each request by its lower-cased action name, with several alias names sharing one
 * handler, and returns null for any action it does not know. The handlers read and change the
 * StandInServer's shared state: the car objects with their drivers, the seed lists, the one-time
 * codes, the user tokens and the appointment slots, which are touched only while synchronized on
 * st.slots. Replies are XML elements, a CTResult envelope, or JSON for the message calls. In the
 * CTResult envelope, ErrorCode 0 carries the payload as JSON text in oResult, and ErrorCode 1
 * carries a message. Activation calls sendCode for the driver's phone before the matching
 * serialization call can pass takeCode and mark that driver Activated. For appointments, the slots
 * call lists the free slots from a given date and time onward, saveAppointment books a matching
 * slot through st.book, and state "2" cancels a booking and frees its slot again.
 */
class MobileService {
    private final StandInServer st;

    MobileService(StandInServer st) {
        this.st = st;
    }

    Res handle(Req r) {
        switch (r.action.toLowerCase()) {
            case "championactivation": case "loginpt1": case "loginrequestpt1": return activation(r);
            case "importerserializationrequestall": case "loginpt2": case "championactivateuser": return serialization(r);
            case "importerlogin": case "getdriverdetails": return importerLogin(r);
            case "importercheckifregistered": return checkIfRegistered(r);
            case "importeradddriver": return addDriver(r);
            case "importerdeletedriver": return deleteDriver(r);
            case "importergetcity": return autoComplete(r, "ImporterCities", "Cities", "cities");
            case "importergetstreet": return autoComplete(r, "ImporterStreets", "Streets", "streets");
            case "importergetcarimagelink": return carImage(r);
            case "connectgetappmessages": case "getappmessages": case "getmessages": return messages(r);
            case "connectreplyappmessage": case "reportmessagehasread": return messageRead(r);
            case "sendemail": case "sendmail": return mail(r, false);
            case "sendemailwithattachments": return mail(r, true);
            case "sendsms": return sms(r);
            case "getvehicleevaluationreport": case "getsafetydata": return evaluation(r);
            case "newcustomerentrace": case "sendnewcustomerentrace": case "newcustomerentrance": return newCustomer(r);
            case "firstcustomerentrace": case "callfirstcustomerentrace": case "firstcustomerentrance": return firstCustomer(r);
            case "getservicecenters": case "getservicecenterslist": case "getservicescenters": return centres("serviceCenters");
            case "getsalescenters": case "getsalescenterslist": return centres("salesCenters");
            case "getcardetails": return carDetails(r);
            case "getcarhistory": return history(r);
            case "getcarheshdetails": case "champgetcarheshdetails": case "championgetcarheshdetails": return hesh(r);
            case "getcustcommitment": return discounts(r);
            case "getcustfavorite": return getFavourite(r);
            case "setcustfavorite": case "setcustfavoriteservice": return setFavourite(r);
            case "getappointmentoptions": return slots(r);
            case "getconsultantsfromservicecenter": return consultants(r);
            case "getallappointmentsforcust": return appointments(r);
            case "saveappointment": return saveAppointment(r);
            case "getcustomerstatements": return ct(st.seed.getAsJsonArray("treatmentTypes"));
            case "appactivation": case "appinsuranceactivation": return appActivation(r, false);
            case "appserializationrequest": case "appinsuranceserializationrequest": return appActivation(r, true);
            case "termswereacceptedwithversion": return terms(r);
            case "getuserplatforms": return platforms(r);
            case "appinsuranceuserplatformdetails": return insuranceUser(r);
            case "importeractivationwithappid": return importerActivation(r);
            case "getactivestatusesbyuserplatform": return activeStatuses(r);
            case "getreportlight": case "getvehiclecalendartripsreport": case "getreportextended": return report(r);
            case "getcustomerservicecenters": return centres("CustomerServiceCenters", "ReturnCode", "servicecenters", "CustomerServiceCenter", "serviceCenters");
            case "getdistributorservicecentersfulldetails":
                return centres("DistributerCentersAnswer", "Result", "Centers", "DistributerCenter", "serviceCenters", "salesCenters");
            case "sendplateinfotoevlavo": return car(r) == null ? error("Driver not found") : ct(null);
            default: return null;
        }
    }

    private JsonObject car(Req r) {
        return st.car(r);
    }

    /** The CTResult envelope; oResult holds the JSON text of the payload (left out when null). */
    static Res ct(Object payload) {
        String result = payload == null ? "" : payload instanceof String ? (String) payload : StandInServer.GSON.toJson(payload);
        return xml(e("CTResult", e("oExeption", x("ErrorCode", "0")), x("oResult", result)));
    }

    static Res error(String message) {
        return xml(e("CTResult", e("oExeption", x("ErrorCode", "1"), x("ExceptionTypeName", "ApplicationException"), x("Message", message))));
    }

    // ---- activation ----
    private Res activation(Req r) {
        JsonObject car = car(r);
        String phone = st.phoneOf(r);
        String answer;
        boolean owner = false;
        if (car == null || StandInServer.driver(car, phone) == null) {
            answer = "Driver not found";
        } else if (s(car, "platformId").isEmpty()) {
            answer = "Didn't find PlatformId";
        } else {
            st.sendCode(phone);
            owner = StandInServer.driver(car, phone).get("main").getAsBoolean();
            answer = "OK";
        }
        return xml(e("ChampionActivationAnswer", x("ReturnError", answer), x("DidRecognizeOwner", owner)));
    }

    private Res serialization(Req r) {
        JsonObject car = car(r);
        String phone = st.phoneOf(r);
        String code = r.f("OTPcode", "otp", "code");
        String answer;
        String body = "";
        if (car == null || StandInServer.driver(car, phone) == null) {
            answer = "Driver not found";
        } else if (!st.takeCode(phone, code)) {
            answer = "WrongOTPCode";
        } else {
            JsonObject d = StandInServer.driver(car, phone);
            String plate = s(car, "plate");
            String token = st.newToken();
            st.userTokens.put(plate, token);
            d.addProperty("Activated", "true");
            boolean main = d.get("main").getAsBoolean();
            answer = car.has("alerts") ? "Nothing" : "UserNotFound";
            body = x("ImageUrl", st.url() + "/files/car.png") + x("UserToken", token)
                    + x("UserName", s(car, "platformId") + (main ? "" : "s" + phone))
                    + x("PdfUrl", st.url() + "/files/guide.pdf");
        }
        return xml(e("ImporterSerializationRequestAnswer", x("ReturnError", answer), body));
    }

    /** AppActivation sends a code to the driver's phone; AppSerializationRequest takes that code back. */
    private Res appActivation(Req r, boolean serialization) {
        JsonObject car = car(r);
        String phone = st.phoneOf(r);
        JsonObject d = StandInServer.driver(car, phone);
        String answer = "OK";
        if (d == null) answer = "User not found";
        else if (!serialization) st.sendCode(phone);
        else if (!st.takeCode(phone, r.f("OTPcode"))) answer = "WrongOTPCode";
        else d.addProperty("Activated", "true");
        String user = d == null ? "" : s(car, "platformId") + (d.get("main").getAsBoolean() ? "" : "s" + phone);
        return xml(e(serialization ? "AppResponseGeneral" : "AppResponseActivation", x("ResponseStatus", answer), x("UserName", user)));
    }

    private Res terms(Req r) {
        JsonObject car = st.carOfUser(r.f("UserName"));
        if (car != null) {
            car.addProperty("termsVersion", r.f("Version"));
            st.log("terms version " + r.f("Version") + " accepted for " + s(car, "plate"));
        }
        return xml(e("AppResponseGeneral", x("ResponseStatus", car == null ? "User not found" : "OK")));
    }

    private Res platforms(Req r) {
        JsonObject car = st.carOfUser(r.f("UserName"));
        if (car == null) return xml(e("ServiceListPlatformsDetails", x("ReturnCode", "User not found")));
        StringBuilder services = new StringBuilder();
        for (JsonElement p : car.getAsJsonArray("products")) services.append(e("Service", x("ProductName", p.getAsString())));
        String veh = e("Veh", x("PlatformId", s(car, "platformId")), x("Plate", s(car, "plate")), x("Label", s(car.getAsJsonObject("details"), "ModelDescription")),
                x("Lat", s(car, "lat")), x("Lon", s(car, "lon")), "true".equals(r.f("GetAddress")) ? x("Address", s(car, "address")) : "",
                x("LastMileage", s(car, "mileage")), x("IsSafety", String.valueOf(car.getAsJsonArray("products").toString().contains("Safety"))),
                services.length() == 0 ? "" : e("Units", e("Unit", e("Services", services.toString()))));
        return xml(e("ServiceListPlatformsDetails", x("ReturnCode", "OK"), x("Username", r.f("UserName")), e("VehList", veh)));
    }

    /** The alert user (platform id, or platform id + "s" + phone) with the car of the platform. */
    private Res insuranceUser(Req r) {
        String user = r.f("UserName");
        JsonObject car = st.carOfUser(user);
        JsonObject d = car == null ? null : StandInServer.driver(car, user.contains("s") ? user.substring(user.indexOf('s') + 1) : "");
        if (car != null && d == null) for (JsonElement el : car.getAsJsonArray("drivers")) if (el.getAsJsonObject().get("main").getAsBoolean()) d = el.getAsJsonObject();
        if (d == null) return xml(e("UserPlatformDetailsResponse", x("ResponseStatus", "User not found")));
        JsonObject det = car.getAsJsonObject("details");
        return xml(e("UserPlatformDetailsResponse", x("ResponseStatus", "OK"), x("UserId", s(d, "DriverId")), x("FirstName", s(d, "FirstName")),
                x("LastName", s(d, "LastName")), x("Mobile", s(d, "Cellular")), x("IsMain", s(d, "main")),
                e("UserPlatforms", e("PlatformDetails", x("PlatformId", s(car, "platformId")), x("Plate", s(car, "plate")),
                        x("Model", s(det, "ModelDescription")), x("Color", s(det, "ColorCodeDescription"))))));
    }

    private Res importerActivation(Req r) {
        JsonObject d = StandInServer.driver(car(r), st.phoneOf(r));
        if (d != null) {
            d.addProperty("Activated", "true");
            st.log("driver " + s(d, "DriverId") + " activated for app " + r.f("AppId"));
        }
        return xml(e("ImporterAnswer", x("Succeeded", String.valueOf(d != null))));
    }

    /** The statuses of the car's push alerts that are not reset yet. */
    private Res activeStatuses(Req r) {
        JsonObject car = st.carOfUser(r.f("PlatformId", "UserName"));
        if (car == null) return xml(e("ActiveStatuses", x("ReturnCode", "User not found")));
        StringBuilder b = new StringBuilder();
        for (JsonElement el : car.getAsJsonArray("pushAlerts")) {
            String start = java.time.LocalDateTime.ofEpochSecond(el.getAsJsonObject().get("send_time").getAsLong(), 0, java.time.ZoneOffset.UTC).toString();
            for (JsonElement item : el.getAsJsonObject().getAsJsonArray("PushAlertStatuses")) {
                JsonObject o = item.getAsJsonObject();
                if (!"true".equals(s(o, "IsReset")))
                    b.append(e("ActiveStatuse", x("StatID", s(o, "StatusId")), x("StatName", s(o, "StatusName")), x("IconID", s(o, "IconId")),
                            x("EcmCode", s(o, "EcmCode")), x("isReset", s(o, "IsReset")), x("StatStartTime", start)));
            }
        }
        return xml(e("ActiveStatuses", x("ReturnCode", "OK"), x("PlatformId", s(car, "platformId")), b.length() == 0 ? "" : e("activestatuses", b.toString())));
    }

    /** The start and end points of the car's trips between Start and End, as a light or a full report. */
    private Res report(Req r) {
        boolean light = r.action.equalsIgnoreCase("GetReportLight");
        String root = light ? "LightReport" : "Report";
        JsonObject car = st.carOfUser(r.f("PlatformId", "UserName"));
        if (car == null) return xml(e(root, x("ReturnCode", "User not found")));
        StringBuilder b = new StringBuilder();
        for (JsonObject t : WebServices.trips(car, r.f("Start"), r.f("End")))
            for (String[] p : new String[][]{{s(t, "start"), s(t, "from"), "0", "a"}, {s(t, "end"), s(t, "to"), s(t, "top_speed"), "b"}}) {
                String id = s(t, "trip_id") + p[3];
                b.append(light ? e("LightRecord", x("Id", id), x("isoUtcDate", p[0] + ":00"), x("strUserDate", p[0].replace('T', ' ')), x("Speed", p[2]), x("Address", p[1]))
                        : e("Record", x("Id", id), x("Date", p[0] + ":00"), x("DateTimeUTC", p[0] + ":00"), x("strDate", p[0].replace('T', ' ')), x("Speed", p[2]),
                        x("Address", p[1]), x("PlatformId", s(car, "platformId"))));
            }
        return xml(e(root, x("ReturnCode", "OK"), x("Username", r.f("UserName")), x("PlatformId", s(car, "platformId")), x("StartTime", r.f("Start")),
                x("EndTime", r.f("End")), b.length() == 0 ? "" : e("records", b.toString())));
    }

    /** The seeded centres as the mobile service lists them. */
    private Res centres(String root, String status, String list, String item, String... seedKeys) {
        StringBuilder b = new StringBuilder();
        for (String key : seedKeys)
            for (JsonElement el : st.seed.getAsJsonArray(key)) {
                JsonObject c = el.getAsJsonObject();
                JsonObject g = c.getAsJsonObject("GPSCoordinates");
                b.append(e(item, x("StationId", s(c, "Id")), x("StationName", s(c, "Name")), x("Address", s(c, "Address")), x("Phone", s(c, "Phone")),
                        x("Lat", s(g, "Latitude")), x("Lon", s(g, "Longitude")), x("EmailAddressService", s(c, "Mail")), x("WebsiteUrl", s(c, "WebSite"))));
            }
        return xml(e(root, x(status, "OK"), e(list, b.toString())));
    }

    // ---- Importer calls ----
    private Res importerLogin(Req r) {
        JsonObject car = car(r);
        String uuid = r.f("UUID", "guid", "uuid");
        if (car == null) return xml(e("ImporterUserVehicleInfo", x("ErrorStr", "Driver not found"), x("IsSafety", "false")));
        if (!uuid.isEmpty()) st.uuidPlates.computeIfAbsent(uuid, k -> new HashSet<>()).add(s(car, "plate"));
        StringBuilder drivers = new StringBuilder();
        JsonObject main = null;
        for (JsonElement el : car.getAsJsonArray("drivers")) {
            JsonObject d = el.getAsJsonObject();
            if (d.get("main").getAsBoolean()) main = d;
            drivers.append(e("ImporterDriver", x("FirstName", s(d, "FirstName")), x("LastName", s(d, "LastName")),
                    x("Cellular", s(d, "Cellular")), x("HouseNumber", s(d, "HouseNumber")), x("Activated", s(d, "Activated")),
                    x("DriverId", s(d, "DriverId")), x("SSN", s(d, "SSN"))));
        }
        StringBuilder services = new StringBuilder();
        for (JsonElement p : car.getAsJsonArray("products")) services.append(e("Service", x("ProductName", p.getAsString())));
        JsonObject det = car.getAsJsonObject("details");
        String car1 = e("Car", x("PlatformId", s(car, "platformId")), x("LiscencePlate", s(car, "plate")), x("Lat", s(car, "lat")),
                x("Lon", s(car, "lon")), x("Address", s(car, "address")), x("ModelName", s(det, "ModelGroup")),
                x("FullModelName", s(det, "ModelDescription")), x("Mileage", s(car, "mileage")),
                services.length() == 0 ? "" : e("Units", e("Unit", e("Services", services.toString()))));
        // UserEmail goes out even when empty (the app asks such a user for an address)
        return xml(e("ImporterUserVehicleInfo", x("ErrorStr", "OK"), x("Plate", s(car, "plate")),
                x("UserPhoneNumber", s(main, "Cellular")), x("UserFirstName", s(main, "FirstName")), x("UserLastName", s(main, "LastName")),
                "<UserEmail>" + StandInServer.esc(s(car, "email")) + "</UserEmail>", x("IsSafety", String.valueOf(car.getAsJsonArray("products").toString().contains("Safety"))),
                x("AgencyName", s(det, "LastVisitDealer")), drivers.length() == 0 ? "" : e("Drivers", drivers.toString()), car1));
    }

    private Res checkIfRegistered(Req r) {
        JsonObject d = StandInServer.driver(car(r), st.phoneOf(r));
        if (d == null) return xml(e("MBKisRegisteredAnswer", x("ReturnError", "Driver not found"), x("RegistryStatus", "0")));
        return xml(e("MBKisRegisteredAnswer", x("ReturnError", "OK"), x("RegistryStatus", d.get("main").getAsBoolean() ? "1" : "0")));
    }

    private Res addDriver(Req r) {
        JsonObject car = car(r);
        String phone = StandInServer.phone(r.f("DriverPhoneNumber", "phone"));
        if (car == null) return xml(e("ImporterAddDriverAnswer", x("Succeeded", "false"), x("ErrorStr", "Driver not found")));
        if (StandInServer.driver(car, phone) != null)
            return xml(e("ImporterAddDriverAnswer", x("Succeeded", "false"), x("ErrorStr", "Driver already exists")));
        JsonObject d = new JsonObject();
        String id = st.nextId();
        d.addProperty("DriverId", id);
        d.addProperty("FirstName", r.f("FirstName", "firstName"));
        d.addProperty("LastName", r.f("LastName", "lastName"));
        d.addProperty("Cellular", phone);
        d.addProperty("Activated", "false");
        d.addProperty("main", false);
        car.getAsJsonArray("drivers").add(d);
        st.log("driver " + id + " " + phone + " added to " + s(car, "plate"));
        return xml(e("ImporterAddDriverAnswer", x("Succeeded", "true"), x("ErrorStr", "OK"), x("DriverId", id)));
    }

    private Res deleteDriver(Req r) {
        JsonObject car = car(r);
        String id = r.f("DriverIdToDelete", "id", "driverId");
        boolean done = false;
        if (car != null) {
            JsonArray drivers = car.getAsJsonArray("drivers");
            for (int i = 0; i < drivers.size(); i++) {
                JsonObject d = drivers.get(i).getAsJsonObject();
                if (id.equals(s(d, "DriverId")) && !d.get("main").getAsBoolean()) {
                    drivers.remove(i);
                    done = true;
                    st.log("driver " + id + " deleted from " + s(car, "plate"));
                    break;
                }
            }
        }
        return xml(e("ImporterAnswer", x("Succeeded", String.valueOf(done))));
    }

    private Res autoComplete(Req r, String root, String list, String seedKey) {
        String input = r.f("SearchString", "input");
        List<String> hits = new ArrayList<>();
        for (JsonElement el : st.seed.getAsJsonArray(seedKey))
            if (el.getAsString().contains(input)) hits.add(el.getAsString());
        StringBuilder b = new StringBuilder();
        // several hits carry an attribute, so each becomes {"content": ...}; one hit stays plain text
        for (int i = 0; i < hits.size(); i++)
            b.append(hits.size() == 1 ? x("string", hits.get(i)) : "<string i=\"" + i + "\">" + StandInServer.esc(hits.get(i)) + "</string>");
        return xml(e(root, x("Succeeded", "true"), x("ErrorStr", "OK"), hits.isEmpty() ? "" : e(list, b.toString())));
    }

    private Res carImage(Req r) {
        JsonObject car = car(r);
        if (car == null) return xml(e("ImporterSerializationRequestAnswer", x("ReturnError", "Driver not found")));
        return xml(e("ImporterSerializationRequestAnswer", x("ReturnError", "Nothing"), x("ImageUrl", st.url() + "/files/car.png")));
    }

    // ---- messages, mail, SMS ----
    private Res messages(Req r) {
        long last = parseLong(r.f("LastMsgNumber", "lastId", "LastMessageNumber", "lastMessageNumber", "MsgNumber"), -1);
        List<Map<String, Object>> out = new ArrayList<>();
        long max = last;
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement el : st.seed.getAsJsonArray("messages")) {
            JsonObject m = el.getAsJsonObject();
            long number = m.get("Number").getAsLong();
            if (number <= last) continue;
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("Number", number);
            msg.put("Id", String.valueOf(number));
            msg.put("Type", m.get("Type").getAsInt());
            msg.put("Title", s(m, "Title"));
            msg.put("Body", s(m, "Body"));
            msg.put("ContentType", m.get("ContentType").getAsInt());
            msg.put("FullScreen", m.get("FullScreen").getAsBoolean());
            long sent = now - m.get("daysAgo").getAsLong() * 86400;
            msg.put("send_time", sent);
            msg.put("Expires", sent + 30L * 86400);
            msg.put("User", 0);
            msg.put("ReplyType", 0);
            msg.put("AutoPlay", m.has("AutoPlay") && m.get("AutoPlay").getAsBoolean());
            if (m.has("file")) {
                msg.put("ContentUrl", st.url() + "/files/" + s(m, "file"));
                msg.put("MD5", StandInServer.md5(st.file(s(m, "file"))));
            }
            out.add(msg);
            max = Math.max(max, number);
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("Result", "OK");
        res.put("LastMessageNumber", Math.max(max, 0));
        res.put("Reason", "");
        res.put("Messages", out);
        return StandInServer.json(res);
    }

    private Res messageRead(Req r) {
        String uuid = r.f("UUID", "uuid", "guid");
        long number = parseLong(r.f("MsgNumber", "messageID", "messageId", "MessageId"), -1);
        boolean known = false;
        for (JsonElement el : st.seed.getAsJsonArray("messages"))
            known |= el.getAsJsonObject().get("Number").getAsLong() == number;
        if (!known) return StandInServer.json("{\"Result\":\"Message not found\"}");
        st.readMessages.computeIfAbsent(uuid, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(number);
        st.log("message " + number + " read on " + uuid);
        return StandInServer.json("{\"Result\":\"OK\"}");
    }

    private Res mail(Req r, boolean attachments) {
        String to = r.f("To", "to");
        if (!to.contains("@")) return xml(e("GenericResult", x("ReturnCode", "Error"), x("Message", "bad address")));
        String names = r.f("AttachmentsNames", "base64AttachmentsSepChar");
        String data = r.f("Base64Attachments", "base64AttachmentsString");
        st.record(st.mails, "mail", "to", to, "from", r.f("From", "from"), "subject", r.f("Subject", "subject", "subj"),
                "body", r.f("Body", "body", "message"), "attachments", attachments ? names : "",
                "attachmentChars", attachments ? String.valueOf(data.length()) : "0");
        return xml(e("GenericResult", x("ReturnCode", "OK"), x("Message", "sent")));
    }

    private Res sms(Req r) {
        String to = StandInServer.phone(r.f("to", "To"));
        String text = r.f("message", "text", "Message", "from");
        if (!to.startsWith("05")) return xml(e("GenericResult", x("ReturnCode", "Error"), x("Message", "bad phone")));
        st.record(st.sms, "SMS", "to", to, "text", text);
        return xml(e("GenericResult", x("ReturnCode", "OK"), x("Message", "sent")));
    }

    /** The report sums the car's driving days that fall between start and end (yyyy-MM-dd). */
    private Res evaluation(Req r) {
        JsonObject car = car(r);
        JsonObject ev = car == null ? null : car.getAsJsonObject("evaluation");
        if (ev == null) return xml(e("WS_Vehicle_EvaluationReport_Result", x("ErrorStr", "No report")));
        java.time.LocalDate today = java.time.LocalDate.now();
        String start = r.f("start"), end = r.f("end", "finish");
        double km = 0;
        int trips = 0;
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement el : ev.getAsJsonArray("days")) {
            JsonObject day = el.getAsJsonObject();
            String date = today.minusDays(day.get("daysAgo").getAsLong()).toString();
            if (date.compareTo(start) < 0 || date.compareTo(end) > 0) continue;
            km += day.get("km").getAsDouble();
            trips += day.get("trips").getAsInt();
            for (Map.Entry<String, JsonElement> c : day.getAsJsonObject("events").entrySet())
                counts.merge(c.getKey(), c.getValue().getAsInt(), Integer::sum);
        }
        StringBuilder groups = new StringBuilder();
        for (Map.Entry<String, Integer> c : counts.entrySet())
            groups.append(e("Vehicle_EvaluationReport_EventGroups", x("event_name", c.getKey()), x("event_caption", c.getKey()),
                    x("event_count", c.getValue())));
        return xml(e("WS_Vehicle_EvaluationReport_Result", e("vehicle_evaluation", x("currSafetyGrade", s(ev, "currSafetyGrade")),
                x("prevSafetyGrade", s(ev, "prevSafetyGrade")), x("yearSafetyGrade", s(ev, "yearSafetyGrade")),
                x("total_km", String.valueOf(km)), x("total_trips", String.valueOf(trips)), e("eventGroups", groups.toString()))));
    }

    // ---- Champion server (CTResult) ----
    private Res newCustomer(Req r) {
        JsonObject car = car(r);
        JsonObject d = StandInServer.driver(car, st.phoneOf(r));
        if (d == null) return error("Driver not found");
        String email = r.f("email", "Email", "mail");
        if (!email.isEmpty() && d.get("main").getAsBoolean()) car.addProperty("email", email);
        String first = r.f("firstName", "FirstName"), last = r.f("lastName", "LastName"), id = r.f("id", "IdCard", "idCard");
        if (!first.isEmpty()) d.addProperty("FirstName", first);
        if (!last.isEmpty()) d.addProperty("LastName", last);
        if (!id.isEmpty()) d.addProperty("SSN", id);
        st.log("customer entrance " + s(d, "Cellular") + " " + d);
        return xml(e("CTResult", e("oExeption", x("ErrorCode", "0"))));
    }

    private Res firstCustomer(Req r) {
        JsonObject car = car(r);
        String phone = st.phoneOf(r);
        JsonObject d = StandInServer.driver(car, phone);
        if (d == null) return error("Driver not found");
        String mutag = r.f("mutag", "Mutag", "sMutag");
        if (!s(car, "mutag").isEmpty() && !s(car, "mutag").equals(mutag)) return error("wrong app");
        JsonObject det = car.getAsJsonObject("details");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("webCode", s(d, "DriverId"));
        o.put("fName", s(d, "FirstName"));
        o.put("lName", s(d, "LastName"));
        o.put("FullName", s(d, "FirstName") + " " + s(d, "LastName"));
        o.put("sSnif", s(det, "LastVisitDealerId"));
        o.put("mobilePhone", phone);
        o.put("phone1", phone);
        o.put("sMutag", mutag);
        o.put("Mail", d.get("main").getAsBoolean() ? s(car, "email") : "");
        o.put("custNum", "C" + s(car, "platformId") + s(d, "DriverId"));
        o.put("IDCard", s(d, "SSN"));
        o.put("MobileIdentifier", r.f("guid", "UUID", "uuid"));
        Map<String, Object> custCar = new LinkedHashMap<>();
        custCar.put("CarNum", s(car, "plate"));
        custCar.put("CarDetails", det);
        o.put("CustCars", List.of(custCar));
        return ct(o);
    }

    private Res centres(String key) {
        return ct(st.seed.getAsJsonArray(key));
    }

    private Res carDetails(Req r) {
        JsonObject car = car(r);
        if (car == null || !car.has("details")) return ct("{\"Key\":\"MSG\",\"Value\":\"\"}");
        JsonObject det = car.getAsJsonObject("details").deepCopy();
        det.addProperty("CarNum", s(car, "plate"));
        det.addProperty("CarDelivered", car.get("delivered").getAsBoolean());
        return ct(det);
    }

    private Res history(Req r) {
        JsonObject car = car(r);
        if (car == null) return error("Driver not found");
        JsonArray out = new JsonArray();
        for (JsonElement h : car.getAsJsonArray("history")) {
            JsonObject o = h.getAsJsonObject().deepCopy();
            o.remove("lines");
            out.add(o);
        }
        return ct(out);
    }

    private Res hesh(Req r) {
        JsonObject car = car(r);
        if (car == null) return error("Driver not found");
        JsonArray out = new JsonArray();
        for (JsonElement h : car.getAsJsonArray("history")) {
            JsonObject inv = h.getAsJsonObject();
            if (!r.f.containsValue(s(inv, "HeshNumber"))) continue;
            for (JsonElement l : inv.getAsJsonArray("lines")) {
                JsonObject o = l.getAsJsonObject().deepCopy();
                o.addProperty("DealerName", s(inv, "DealerName"));
                o.addProperty("DealerIId", s(inv, "DealerId"));
                o.addProperty("HeshNum", s(inv, "HeshNumber"));
                o.addProperty("HeshDate", s(inv, "HeshDate"));
                o.addProperty("KM", s(inv, "Km"));
                out.add(o);
            }
        }
        return ct(out);
    }

    private Res discounts(Req r) {
        JsonObject car = car(r);
        if (car == null) return error("Driver not found");
        JsonArray out = new JsonArray();
        for (JsonElement el : car.getAsJsonArray("discounts")) {
            JsonObject o = el.getAsJsonObject().deepCopy();
            if (s(o, "Link").startsWith("/")) o.addProperty("Link", st.url() + s(o, "Link"));
            out.add(o);
        }
        return ct(out);
    }

    private Res getFavourite(Req r) {
        JsonObject car = car(r);
        return car == null ? error("Driver not found") : ct(car.getAsJsonObject("favourite"));
    }

    private Res setFavourite(Req r) {
        JsonObject car = car(r);
        if (car == null) return error("Driver not found");
        String id = r.f("favoriteType", "id", "snifId", "ServiceSnifId", "SnifId", "favorite");
        int snif = (int) parseLong(id, -1);
        boolean sales = false;
        for (JsonElement c : st.seed.getAsJsonArray("salesCenters")) sales |= c.getAsJsonObject().get("Id").getAsInt() == snif;
        boolean service = false;
        for (JsonElement c : st.seed.getAsJsonArray("serviceCenters")) service |= c.getAsJsonObject().get("Id").getAsInt() == snif;
        if (!sales && !service) return error("Unknown centre " + id);
        car.getAsJsonObject("favourite").addProperty(sales ? "SalesSnifId" : "ServiceSnifId", snif);
        st.log("favourite of " + s(car, "plate") + " = " + car.get("favourite"));
        return ct(car.getAsJsonObject("favourite"));
    }

    private Res consultants(Req r) {
        String garage = r.f("garageID", "garageId", "GarageId", "SnifId");
        JsonArray list = st.seed.getAsJsonObject("consultants").getAsJsonArray(garage);
        JsonArray out = new JsonArray();
        if (list != null) for (JsonElement c : list) {
            JsonObject o = c.getAsJsonObject().deepCopy();
            o.addProperty("FullName", s(o, "FirstName") + " " + s(o, "LastName"));
            out.add(o);
        }
        return ct(out);
    }

    private Res slots(Req r) {
        JsonObject car = car(r);
        if (car == null) return error("Driver not found");
        String garage = r.f("garageID", "garageId", "GarageId", "SnifId");
        String consultant = r.f("agentId", "AgentId", "consultantId", "YoetsId");
        String from = r.f("fromDate", "FromDate", "date") + pad(r.f("daysToGet", "fromTime", "FromTime", "time"));
        int count = (int) parseLong(r.f("daysCount", "count", "amount", "amt"), 8);
        List<JsonObject> free = new ArrayList<>();
        synchronized (st.slots) {
            for (JsonObject slot : st.slots) {
                if (!garage.equals(s(slot, "garage")) || slot.has("bookedBy")) continue;
                if (!consultant.isEmpty() && !"0".equals(consultant) && !consultant.equals(s(slot, "consultant"))) continue;
                if ((s(slot, "date") + s(slot, "from")).compareTo(from) < 0) continue;
                free.add(slot);
            }
        }
        free.sort((a, b) -> (s(a, "date") + s(a, "from")).compareTo(s(b, "date") + s(b, "from")));
        JsonArray out = new JsonArray();
        for (JsonObject slot : free.subList(0, Math.min(count, free.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("Sohen", s(slot, "garage"));
            o.addProperty("CarNumber", s(car, "plate"));
            o.addProperty("YoetsId", s(slot, "consultant"));
            o.addProperty("FromTime", unpad(s(slot, "from")));
            o.addProperty("ToTime", unpad(s(slot, "to")));
            o.addProperty("Date", s(slot, "date"));
            o.addProperty("Isuf", "false");
            o.addProperty("Summary", "");
            o.addProperty("SelectedStatementID", "");
            out.add(o);
        }
        return ct(out);
    }

    /** The Champion server writes times as numbers, with no leading zero: 080000 goes out as 80000. */
    static String unpad(String time) {
        return time.length() == 6 && time.startsWith("0") ? time.substring(1) : time;
    }

    private static String pad(String time) {
        return time.length() == 5 ? "0" + time : time;
    }

    private Res appointments(Req r) {
        JsonObject car = car(r);
        if (car == null) return error("Driver not found");
        JsonArray out = new JsonArray();
        synchronized (st.slots) {
            for (JsonObject slot : st.slots)
                if (s(car, "plate").equals(s(slot, "bookedBy"))) out.add(slot.getAsJsonObject("appointment"));
        }
        return ct(out);
    }

    private Res saveAppointment(Req r) {
        JsonObject car = car(r);
        if (car == null) return error("Driver not found");
        String plate = s(car, "plate");
        String garage = r.f("garageId", "garageID", "Sohen");
        String consultant = r.f("appointmentId", "YoetsId", "agentId");
        String date = r.f("datetime", "date", "Date");
        String from = pad(r.f("timeFrom", "FromTime", "fromTime"));
        String state = r.f("state", "State");
        Map<String, String> res = new LinkedHashMap<>();
        res.put("Key", "MSG");
        synchronized (st.slots) {
            if ("2".equals(state)) {
                String process = r.f("day", "ProcessID", "processId");
                for (JsonObject slot : st.slots) {
                    if (!plate.equals(s(slot, "bookedBy"))) continue;
                    JsonObject a = slot.getAsJsonObject("appointment");
                    if (process.equals(s(a, "ProcessID")) || (garage.equals(s(slot, "garage")) && date.equals(s(slot, "date")) && from.equals(s(slot, "from")))) {
                        slot.remove("bookedBy");
                        slot.remove("appointment");
                        st.log("appointment " + s(a, "ProcessID") + " of " + plate + " cancelled; slot free again");
                        res.put("Value", "התור בוטל בהצלחה");
                        return ct(res);
                    }
                }
                res.put("Value", "התור לא נמצא");
                return ct(res);
            }
            for (JsonObject slot : st.slots) {
                if (!garage.equals(s(slot, "garage")) || !date.equals(s(slot, "date")) || !from.equals(s(slot, "from"))) continue;
                if (!consultant.isEmpty() && !"0".equals(consultant) && !consultant.equals(s(slot, "consultant"))) continue;
                if (slot.has("bookedBy")) break;
                JsonObject a = st.book(slot, plate, r.f("comments", "Summary"));
                a.addProperty("Isuf", Boolean.parseBoolean(r.f("clientcometocompound", "Isuf")));
                a.addProperty("SelectedStatementID", r.f("arrivalcause", "SelectedStatementID"));
                a.addProperty("PhoneForReturnToCustomer", r.f("mutag", "phone2"));
                res.put("Value", "התור נקבע בהצלחה");
                res.put("ProcessID", s(a, "ProcessID"));
                return ct(res);
            }
        }
        res.put("Value", "המועד אינו פנוי");
        return ct(res);
    }

    static long parseLong(String v, long fallback) {
        try {
            return Long.parseLong(v.trim());
        } catch (Exception ex) {
            return fallback;
        }
    }
}
