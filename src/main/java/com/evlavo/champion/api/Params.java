package com.evlavo.champion.api;

import com.evlavo.champion.Constant;
import com.evlavo.champion.FlavorConsts;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * One request for Api: the action appended to the server's base URL and the form body posted to
 * it. Field names follow the matching weblib call where there is one. Several Api methods get their
 * values in other slots than their parameter names say, so each factory here names its parameters
 * by what the callers really pass.
 */
public class Params {

    private final String mAction;
    private final FormBody.Builder mBody = new FormBody.Builder();

    private Params(String action) {
        mAction = action;
    }

    /**
     * A null value is sent as an empty field, since FormBody takes no null.
     */
    private Params add(String name, Object value) {
        mBody.add(name, value == null ? "" : String.valueOf(value));
        return this;
    }

    public String getAction() {
        return mAction;
    }

    public RequestBody getRequestBody() {
        return mBody.build();
    }

    /**
     * The caller passes the plate first and the phone second.
     */
    public static Params loginPt1(String plate, String phone, String uuid, boolean createIfNotExists, String idCard, String firstName, String lastName) {
        return new Params("ChampionActivation").add("PhoneNum", phone).add("IdCard", idCard).add("CarNum", plate)
                .add("MobileId", uuid).add("Mutag", FlavorConsts.MUTAGS[0]).add("Token", uuid).add("PhoneName", phone)
                .add("CreateIfNotExists", createIfNotExists).add("FirstName", firstName).add("LastName", lastName);
    }

    public static Params loginPt2(String otp, String plate, String phone) {
        return new Params("ImporterSerializationRequestAll").add("OTPcode", otp).add("Plate", plate).add("PhoneNumber", phone).add("AppId", Constant.APP_ID);
    }

    /**
     * The caller passes the plate first and the uuid second.
     */
    public static Params getDriverDetailsParams(String plate, String uuid) {
        return new Params("ImporterLogin").add("Plate", plate).add("UUID", uuid);
    }

    public static Params newCustomerEntrace(String phone, String license, String guid, String ver, String firstName, String lastName, String email, String id) {
        return new Params("NewCustomerEntrace").add("phone", phone).add("license", license).add("guid", guid).add("ver", ver)
                .add("firstName", firstName).add("lastName", lastName).add("email", email).add("id", id);
    }

    public static Params getServicesCenters(String guid, String license) {
        return new Params("GetServiceCenters").add("guid", guid).add("license", license);
    }

    public static Params getSalesCenters(String guid, String license) {
        return new Params("GetSalesCenters").add("guid", guid).add("license", license);
    }

    public static Params getCarDetails(String guid, String carNumberClearFormat, String phoneNumber) {
        return carParams("GetCarDetails", guid, carNumberClearFormat, phoneNumber);
    }

    public static Params getCarHistory(String guid, String carNumberClearFormat, String phoneNumber) {
        return carParams("GetCarHistory", guid, carNumberClearFormat, phoneNumber);
    }

    public static Params firstCustomerEntraceParams(String guid, String carNumberClearFormat, String phoneNumber, String mutag) {
        return carParams("FirstCustomerEntrace", guid, carNumberClearFormat, phoneNumber).add("mutag", mutag);
    }

    /**
     * Sent to the push server's own URL, so the action travels in the body as well.
     */
    public static Params registerDeviceForPush(String username, String uuid, String token, String osVersion, String deviceModel, String androidSdkLevel) {
        return new Params("registerDevice").add("action", "registerDevice").add("app_id", Constant.APP_ID).add("os", "Android")
                .add("uuid", uuid).add("token", token).add("device_model", deviceModel).add("os_ver", osVersion)
                .add("username", username).add("androidSdkLevel", androidSdkLevel);
    }

    public static Params unRegisterDeviceForPush(String uuid) {
        return new Params("forgetDevice").add("action", "forgetDevice").add("app_id", Constant.APP_ID).add("os", "Android").add("uuid", uuid);
    }

    public static Params getMessages(String account, long lastId) {
        return new Params("ConnectGetAppMessages").add("account", account).add("lastId", lastId);
    }

    public static Params reportMessageHasRead(String uuid, long messageID) {
        return new Params("ConnectReplyAppMessage").add("MsgNumber", messageID).add("UUID", uuid).add("AppId", Constant.APP_ID);
    }

    public static Params sendEmail(String to, String from, String subject, String body) {
        return new Params("SendEmail").add("to", to).add("from", from).add("subject", subject).add("body", body);
    }

    public static Params sendEmailWithAttachments(String to, String from, String subject, String body, String base64Attachments, String attachmentsNames) {
        return new Params("SendEmailWithAttachments").add("To", to).add("From", from).add("Subject", subject).add("Body", body)
                .add("Base64Attachments", base64Attachments).add("AttachmentsNames", attachmentsNames);
    }

    /**
     * The caller passes the message text in Api's "from" slot.
     */
    public static Params sendSMS(String to, String message) {
        return new Params("SendSMS").add("to", to).add("message", message);
    }

    public static Params getCustCommitment(String guid, String carNumberClearFormat, String phoneNumber) {
        return carParams("GetCustCommitment", guid, carNumberClearFormat, phoneNumber);
    }

    public static Params getCustFavorite(String guid, String carNumberClearFormat, String phoneNumber) {
        return carParams("GetCustFavorite", guid, carNumberClearFormat, phoneNumber);
    }

    public static Params setCustFavoriteService(String guid, String carNumberClearFormat, String phoneNumber, int favoriteType) {
        return carParams("SetCustFavorite", guid, carNumberClearFormat, phoneNumber).add("favoriteType", favoriteType);
    }

    public static Params importerAddDriver(String plate, String uuid, String driverPhoneNumber, String firstName, String lastName) {
        return new Params("ImporterAddDriver").add("Plate", plate).add("UUID", uuid).add("DriverPhoneNumber", driverPhoneNumber)
                .add("FirstName", firstName).add("LastName", lastName);
    }

    public static Params importerDeleteDriver(String plate, String uuid, String driverIdToDelete) {
        return new Params("ImporterDeleteDriver").add("Plate", plate).add("UUID", uuid).add("DriverIdToDelete", driverIdToDelete);
    }

    public static Params championGetCarHeshDetails(String guid, String carNumberClearFormat, String phoneNumber, String heshNum) {
        return carParams("GetCarHeshDetails", guid, carNumberClearFormat, phoneNumber).add("heshNum", heshNum);
    }

    public static Params importerGetCarImageLink(String license, String guid) {
        return new Params("ImporterGetCarImageLink").add("license", license).add("guid", guid);
    }

    public static Params importerCheckIfRegistered(String phoneNumber, String plate) {
        return new Params("ImporterCheckIfRegistered").add("PhoneNumber", phoneNumber).add("Plate", plate);
    }

    public static Params sendPlateInfoToEvlavo(String carNumberClearFormat) {
        return new Params("SendPlateInfoToEvlavo").add("carNumberClearFormat", carNumberClearFormat);
    }

    /**
     * The action is the channel id, the last part of the identity URL.
     */
    public static Params ibmEstablishIdentityParams(String ibmUserId, String customerId, String channelId) {
        return new Params(channelId).add("ibmUserId", ibmUserId).add("customerId", customerId).add("channelId", channelId);
    }

    public static Params ibmGetTokenParams() {
        return new Params("token").add("grant_type", "refresh_token").add("client_id", "CLIENT_ID")
                .add("client_secret", "CLIENT_SECRET").add("refresh_token", "REFRESH_TOKEN");
    }

    /**
     * The caller passes the start time in Api's "daysToGet" slot.
     */
    public static Params getAppointmentOptions(String guid, String carNumberClearFormat, String phoneNumber, String garageID, String agentId, String fromDate, String fromTime, int daysCount) {
        return carParams("GetAppointmentOptions", guid, carNumberClearFormat, phoneNumber).add("garageID", garageID).add("agentId", agentId)
                .add("fromDate", fromDate).add("fromTime", fromTime).add("daysCount", daysCount);
    }

    public static Params getConsultantsFromServiceCenter(String garageID) {
        return new Params("GetConsultantsFromServiceCenter").add("garageID", garageID);
    }

    public static Params getAllAppointmentsForCust(String guid, String carNumberClearFormat, String phoneNumber) {
        return carParams("GetAllAppointmentsForCust", guid, carNumberClearFormat, phoneNumber);
    }

    /**
     * The caller passes the second phone in Api's "mutag" slot and the process id in its "day"
     * slot.
     */
    public static Params saveAppointment(String guid, String carNumberClearFormat, String phoneNumber, String garageId, String appointmentId, String datetime, String timeFrom, String timeTo, boolean clientcometocompound, String arrivalcause, String comments, int state, String phone2, String processId) {
        return carParams("SaveAppointment", guid, carNumberClearFormat, phoneNumber).add("garageId", garageId).add("appointmentId", appointmentId)
                .add("datetime", datetime).add("timeFrom", timeFrom).add("timeTo", timeTo).add("clientcometocompound", clientcometocompound)
                .add("arrivalcause", arrivalcause).add("comments", comments).add("state", state).add("phone2", phone2).add("processId", processId);
    }

    public static Params getCustomerStatements(String guid, String carNumberClearFormat) {
        return new Params("GetCustomerStatements").add("guid", guid).add("carNumberClearFormat", carNumberClearFormat);
    }

    public static Params getSafetyData(String userName, String password, String start, String end, String plate, String culture) {
        return new Params("GetVehicleEvaluationReport").add("UserName", userName).add("Password", password).add("start", start)
                .add("end", end).add("Plate", plate).add("culture", culture);
    }

    /**
     * The caller passes the uuid first and the plate second.
     */
    public static Params importerCity(String uuid, String plate, String searchString) {
        return new Params("ImporterGetCity").add("Plate", plate).add("UUID", uuid).add("SearchString", searchString);
    }

    public static Params importerStreet(String uuid, String plate, String city, String searchString) {
        return new Params("ImporterGetStreet").add("Plate", plate).add("UUID", uuid).add("City", city).add("SearchString", searchString);
    }

    /**
     * The caller passes the EULA version in Api's "account" slot.
     */
    public static Params confirmEulaParams(String version, String phone, String plate, String uuid) {
        return new Params("userAgreement").add("action", "userAgreement").add("version", version).add("phone", phone)
                .add("plate", plate).add("UUID", uuid).add("brandID", Constant.BRAND);
    }

    public static Params installerStationsParams() {
        return new Params("getInstallerStations").add("action", "getInstallerStations");
    }

    private static Params carParams(String action, String guid, String carNumberClearFormat, String phoneNumber) {
        return new Params(action).add("guid", guid).add("carNumberClearFormat", carNumberClearFormat).add("phoneNumber", phoneNumber);
    }
}
