/*
 * Sends the app's HTTP requests through one shared OkHttp client. Most methods take a Params
 * object from a factory, append its action to one of the base URLs from Constant, POST its body
 * and enqueue the call without waiting. Replies usually go through createCallback, which does four
 * things: it reads the body, catches a not-logged-in marker, optionally turns XML into JSON with
 * xmlToJson, and parses the result with Gson into the type the caller's Callback reports. The
 * result is then handed to the main thread through mPostHandler, while
 * createCallbackWithNoResponseFormating hands on the raw body string instead. A few methods pass a
 * plain okhttp3.Callback straight through, two static helpers build SOAP requests, and
 * importerAutoComplete is the only method that blocks until the reply arrives.
 */
package com.evlavo.champion.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evlavo.champion.Constant;
import com.evlavo.champion.FlavorConsts;
import com.evlavo.champion.R;
import com.evlavo.champion.data.AccessoryInstallerItemsResponse;
import com.evlavo.champion.dialogs.RegularDialog;
import com.evlavo.champion.enums.PredictionType;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.UiUtil;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import ly.count.android.sdk.Countly;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Api {

    /**
     * Built on the first getInstance call and then reused, so every request shares one client and
     * one main-thread handler.
     */
    private static Api instance = null;
    /**
     * A single client keeps one connection pool, one interceptor chain and the same timeouts for
     * every request this class sends, including the SOAP and external-host calls.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper. The callback factories post every caller-facing response and error
     * through it, so Callback implementations may touch UI directly.
     */
    private Handler mPostHandler = new Handler(Looper.getMainLooper());

    /**
     * Matched as a plain substring of the raw reply, so the whole element, tags included, must
     * appear character for character for the not-logged-in branch to fire.
     */
    private static final String EVLAVO_NOT_LOGGED_IN_ERROR = "<ErrorStr>No driver for the given plate has the given code</ErrorStr>";

    /**
     * Private, so getInstance is the only way to obtain the client. The three 90-second limits are
     * separate: connect, each write and each read get their own budget, so a slow call can exceed
     * 90 seconds in total.
     */
    private Api() {
        mOkHttpClient = new OkHttpClient().newBuilder().addInterceptor(com.evlavo.weblib.network.HttpClientHelper.standInInterceptor()).connectTimeout(90, TimeUnit.SECONDS).writeTimeout(90, TimeUnit.SECONDS).readTimeout(90, TimeUnit.SECONDS).build();
    }

    /**
     * Not synchronized; it returns the existing instance once one has been created.
     */
    public static Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }

        return instance;
    }

    /**
     * First login step, sent to the getChampionSrvrUrl base. It is the only request here that
     * passes a Context into createCallback, so if the caller's response handler throws, an error
     * dialog is shown on that context rather than the stack trace only being printed.
     */
    public void loginRequestPt1(final Callback callback, Context context, String userPhoneNumber, String license, String uuid, boolean firstLogin, String identityCardNumber, String name, String familyName) {
        LogUtil.i("requestotp begin");
        Params params = Params.loginPt1(userPhoneNumber, license, uuid, firstLogin, identityCardNumber, name, familyName);
        LogUtil.i("action: " + params.getAction());
        final Request request = new Request.Builder()
                .url(Constant.getChampionSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        // enqueue returns at once; the parsed reply or an error reaches callback later on the main
        // thread.
        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true, context));
    }

    /**
     * Second login step, sent with the OTP to the getEvlavoSrvrUrl base rather than the Champion
     * base used by step one. No Context is passed, so handler exceptions are only printed.
     */
    public void loginRequestPt2(final Callback callback, String otp, String license, String phone) {
        LogUtil.i("sendotp begin");
        Params params = Params.loginPt2(otp, license, phone);
        LogUtil.i("action: " + params.getAction());
        final Request request = new Request.Builder()
                .url(Constant.getEvlavoSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * Only phone and license go into Params. The XML reply is converted to JSON before Gson parses
     * it into the callback's type.
     */
    public void getDriverDetails(final Callback callback, String phone, String license, String guid) {
        LogUtil.i("getDriverDetails begin");
        Params params = Params.getDriverDetailsParams(phone, license);
        LogUtil.i("action: " + params.getAction());
        Request request = new Request.Builder()
                .url(Constant.getEvlavoSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * Registers a new customer on the Champion base; all eight fields are forwarded in order to
     * Params.newCustomerEntrace, whose action picks the endpoint path.
     */
    public void sendNewCustomerEntrace(final Callback callback, String phone, String license, String guid, String ver, String firstName, String lastName, String email, String id) {
        LogUtil.i("sendNewCustomerEntrace begin");
        Params params = Params.newCustomerEntrace(phone, license, guid, ver, firstName, lastName, email, id);
        LogUtil.i("action: " + params.getAction());
        Request request = new Request.Builder()
                .url(Constant.getChampionSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * The raw Callback carries no type argument here, so the parsed class comes entirely from
     * whatever getType returns at runtime.
     */
    public void getServiceCentersList(final Callback callback, String license, String guid) {
        LogUtil.i("getServiceCentersList begin");
        Params params = Params.getServicesCenters(license, guid);
        LogUtil.i("action: " + params.getAction());
        Request request = new Request.Builder()
                .url(Constant.getChampionSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * Same shape as getServiceCentersList; only the Params factory, and so the action path,
     * differs.
     */
    public void getSalesCentersList(final Callback callback, String license, String guid) {
        LogUtil.i("getSalesCentersList begin");
        Params params = Params.getSalesCenters(license, guid);
        LogUtil.i("action: " + params.getAction());
        Request request = new Request.Builder()
                .url(Constant.getChampionSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * The generic argument documents the expected model; createCallback parses into the Type
     * reported by callback.getType(), not into this generic parameter.
     */
    public void getCarDetails(final Callback<ResponseModel.GetCarDetails> callback, String guid, String carNumberClearFormat, String phoneNumber) {
        LogUtil.i("getCarDetails begin");
        Params params = Params.getCarDetails(guid, carNumberClearFormat, phoneNumber);
        LogUtil.i("action: " + params.getAction());
        Request request = new Request.Builder()
                .url(Constant.getChampionSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * Reply is XML converted to JSON, then parsed as GetCarHistory; an empty body gives null and
     * the analytics event in createCallback.
     */
    public void getCarHistory(final Callback<ResponseModel.GetCarHistory> callback, String guid, String carNumberClearFormat, String phoneNumber) {
        LogUtil.i("getCarHistory begin");
        Params params = Params.getCarHistory(guid, carNumberClearFormat, phoneNumber);
        LogUtil.i("action: " + params.getAction());
        Request request = new Request.Builder()
                .url(Constant.getChampionSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * mutag is passed last here but Params.firstCustomerEntraceParams takes guid first, so
     * argument order differs between the two signatures.
     */
    public void callFirstCustomerEntrace(final Callback<ResponseModel.FirstCustomerEntrace> callback, String carNumberClearFormat, String phoneNumber, String guid, String mutag) {
        LogUtil.i("callFirstCustomerEntrace begin");
        Params params = Params.firstCustomerEntraceParams(guid, carNumberClearFormat, phoneNumber, mutag);
        LogUtil.i("action: " + params.getAction());
        Request request = new Request.Builder()
                .url(Constant.getChampionSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * Posts to the fixed push-server URL with no action suffix. The plain okhttp3.Callback is
     * enqueued unchanged, so its methods run on OkHttp's background thread; the caller must close
     * the response and switch threads itself.
     */
    public void registerForPush(String carNumberClearFormat, String guid, String os, String osVersion, String appVersionNumber, String androidSdkLevel, okhttp3.Callback callback) {
        LogUtil.i("registerForPush begin");
        Params params = Params.registerDeviceForPush(carNumberClearFormat, guid, os, osVersion, appVersionNumber, androidSdkLevel);
        Request request = new Request.Builder()
                .url(Constant.Urls.PUSH_SERVER_URL)
                .post(params.getRequestBody())
                .build();
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Uses asXML false, so the reply body is handed to Gson as-is and must already be JSON. lastId
     * is forwarded to Params for the server to page from.
     */
    public void getMessages(String account, long lastId, Callback<ResponseModel.GetMessagesResponse> callback) {
        LogUtil.i("ConnectGetAppMessages begin");
        Params params = Params.getMessages(account, lastId);
        Request request = new Request.Builder()
                .url(Constant.getEvlavoSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, false));
    }

    /**
     * Sent to the Evlavo base; the XML reply is converted before parsing into SendEmailResponse.
     */
    public void sendEmail(String to, String from, String subject, String body, Callback<ResponseModel.SendEmailResponse> callback) {
        LogUtil.i("sendEmail begin");
        Params params = Params.sendEmail(to, from, subject, body);
        Request request = new Request.Builder()
                .url(Constant.getEvlavoSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * Attachments arrive as one base64 string plus the separator that splits it; both are
     * forwarded untouched for Params to place in the body.
     */
    public void sendEmailWithAttachments(String to, String from, String subj, String message, String base64AttachmentsString, String base64AttachmentsSepChar, Callback<ResponseModel.SendEmailResponse> callback) {
        LogUtil.i("sendEmailWithAttachmentsBegin begin");
        Params params = Params.sendEmailWithAttachments(to, from, subj, message, base64AttachmentsString, base64AttachmentsSepChar);
        Request request = new Request.Builder()
                .url(Constant.getEvlavoSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * Same flow as sendEmail, with only destination and sender fields.
     */
    public void sendSMS(String to, String from, Callback<ResponseModel.SendSMSResponse> callback) {
        LogUtil.i("sendSMS begin");
        Params params = Params.sendSMS(to, from);
        Request request = new Request.Builder()
                .url(Constant.getEvlavoSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * Three identifiers are forwarded with guid first; the reply is XML parsed into
     * GetCustCommitment.
     */
    public void getCustCommitment(final Callback<ResponseModel.GetCustCommitment> callback, String guid, String phoneNumber, String carNumberClearFormat) {
        LogUtil.i("getCustCommitment begin");
        Params params = Params.getCustCommitment(guid, phoneNumber, carNumberClearFormat);
        LogUtil.i("action: " + params.getAction());
        Request request = new Request.Builder()
                .url(Constant.getChampionSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * Reads favorites with the same three identifiers as getCustCommitment; setCustFavorite writes
     * them.
     */
    public void getCustFavorite(final Callback<ResponseModel.GetCustFavoriteResponse> callback, String guid, String phoneNumber, String carNumberClearFormat) {
        LogUtil.i("getCustFavorite begin");
        Params params = Params.getCustFavorite(guid, phoneNumber, carNumberClearFormat);
        LogUtil.i("action: " + params.getAction());
        Request request = new Request.Builder()
                .url(Constant.getChampionSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * favoriteType is an int forwarded as-is; its meaning is decided by Params and the server.
     */
    public void setCustFavorite(final Callback<ResponseModel.SetCustFavoriteResponse> callback, String phoneNumber, String carNumberClearFormat, String guid, int favoriteType) {
        Params params = Params.setCustFavoriteService(phoneNumber, carNumberClearFormat, guid, favoriteType);
        LogUtil.i("action: " + params.getAction());
        Request request = new Request.Builder()
                .url(Constant.getChampionSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * Adds a driver through the Evlavo base. The reply is XML, so list elements under the
     * forceList paths in xmlToJson always come back as JSON arrays.
     */
    public void importerAddDriver(String license, String guid, String phone, String firstName, String lastName, Callback<ResponseModel.ImporterAddDriver> callback) {
        LogUtil.i("importerAddDriver begin");
        Params params = Params.importerAddDriver(license, guid, phone, firstName, lastName);
        Request request = new Request.Builder()
                .url(Constant.getEvlavoSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * id identifies the driver to remove and is forwarded with license and guid.
     */
    public void importerDeleteDriver(String license, String guid, String id, Callback<ResponseModel.ImporterDeleteDriver> callback) {
        LogUtil.i("importerDeleteDriver begin");
        Params params = Params.importerDeleteDriver(license, guid, id);
        Request request = new Request.Builder()
                .url(Constant.getEvlavoSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * No method is set on the builder, so OkHttp sends a GET. The body text is passed on unparsed
     * as a String.
     */
    public void getEula(Callback callback) {
        LogUtil.i("getEula begin");
        Request request = new Request.Builder().url(FlavorConsts.CHAMPION_SKODA_EULA_URL).build();

        mOkHttpClient.newCall(request).enqueue(createCallbackWithNoResponseFormating(callback));
    }

    /**
     * Forwards phoneNumber, plate, mutag and guid in the same order to
     * Params.championGetCarHeshDetails.
     */
    public void champGetCarHeshDetails(String phoneNumber, String carNumberClearFormat, String mutagNumber, String guid, Callback<ResponseModel.GetCarHeshDetails> callback) {
        LogUtil.i("champGetCarHeshDetails begin");
        Params params = Params.championGetCarHeshDetails(phoneNumber, carNumberClearFormat, mutagNumber, guid);
        LogUtil.i("action: " + params.getAction());
        Request request = new Request.Builder()
                .url(Constant.getChampionSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * Like getMessages, asXML is false, so the read-report reply is parsed directly as JSON.
     */
    public void reportMessageHasRead(String uuid, long messageID, Callback<ResponseModel.GetMessageReplyResponse> callback) {
        LogUtil.i("reportMessageHasRead begin");
        Params params = Params.reportMessageHasRead(uuid, messageID);
        Request request = new Request.Builder()
                .url(Constant.getEvlavoSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, false));
    }

    /**
     * The reply is XML converted to JSON and parsed as ImporterGetCarImageLink.
     */
    public void importerGetCarImageLink(String license, String guid, Callback<ResponseModel.ImporterGetCarImageLink> callback) {
        LogUtil.i("importerGetCarImageLink begin");
        Params params = Params.importerGetCarImageLink(license, guid);
        Request request = new Request.Builder()
                .url(Constant.getEvlavoSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * Needs no guid, only phone and plate.
     */
    public void importerCheckIfRegistered(String phoneNumber, String carNumberClearFormat, Callback<ResponseModel.ImporterCheckIfRegistered> callback) {
        LogUtil.i("importerCheckIfRegistered begin");
        Params params = Params.importerCheckIfRegistered(phoneNumber, carNumberClearFormat);
        Request request = new Request.Builder()
                .url(Constant.getEvlavoSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * Only the plate is sent; the action comes from Params.sendPlateInfoToEvlavo on the Champion
     * base.
     */
    public void sendPlateInfoToEvlavo(final Callback<ResponseModel.SendPlateInfoToEvlavo> callback, String carNumberClearFormat) {
        LogUtil.i("sendPlateInfoToEvlavo begin");
        Params params = Params.sendPlateInfoToEvlavo(carNumberClearFormat);
        LogUtil.i("action: " + params.getAction());
        Request request = new Request.Builder()
                .url(Constant.getChampionSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * Counterpart of registerForPush with only guid in the body; the plain callback again runs off
     * the main thread.
     */
    public void unRegisterForPush(String guid, okhttp3.Callback callback) {
        LogUtil.i("registerForPush begin");
        Params params = Params.unRegisterDeviceForPush(guid);
        Request request = new Request.Builder()
                .url(Constant.PUSH_SERVER_URL)
                .post(params.getRequestBody())
                .build();
        // Exceptions thrown while enqueueing are printed and swallowed, in which case callback is
        // never invoked; failures during the call itself still reach callback.onFailure.
        try {
            mOkHttpClient.newCall(request).enqueue(callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Static, so it needs no instance. Its three arguments fill the envelope's placeholders by
     * String.format in the order mutag, phone, plate, not in parameter order, and are inserted
     * verbatim.
     */
    public static Request createTrackerSoapReq(String phoneNumberForRequest, String mutag, String ourSelectedPelate) {
        // first obtain the URL
        String soapRequestXML = String.format("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><GetURLByContract xmlns=\"http://tempuri.org/\"><iSenderId>27</iSenderId><sSenderName>appsender</sSenderName><sMutag>%s</sMutag><sPhoneNumber>%s</sPhoneNumber><ContractNumOrCarNum>%s</ContractNumOrCarNum></GetURLByContract></s:Body></s:Envelope>", mutag, phoneNumberForRequest, ourSelectedPelate);
        Log.d("soap_123", "soapAction = " + soapRequestXML);
        // The media type carries no charset, so OkHttp encodes the string as UTF-8, matching the
        // charset named in the explicit content-type header.
        MediaType MEDIA_TYPE_XML = MediaType.parse("text/xml");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_XML, soapRequestXML);
        // The SOAPAction header names the operation the service dispatches on; it has to match the
        // GetURLByContract element in the body.
        return new Request.Builder()
                .url("https://dmz.service.example/DMZGeneralFunction/GeneralFunction.svc")
                .post(requestBody)
                .addHeader("content-type", "text/xml; charset=utf-8")
                .addHeader("SOAPAction", "http://tempuri.org/IDMZGeneralFunctionService/GetURLByContract")
                .build();
    }

    /**
     * Unlike createTrackerSoapReq, the endpoint is a parameter. Only two placeholders exist,
     * filled with phone then mutag; the line breaks and indentation in the envelope are whitespace
     * between XML elements.
     */
    public static Request createSoapReq(String phoneNumberForRequest, String mutag, String url) {
        String soapRequestXML = String.format("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"> \n" +
                "<s:Body>\n" +
                "    <GetReplySMS xmlns=\"http://tempuri.org/\">\n" +
                "      <sFullPhoneNumber>%s</sFullPhoneNumber>\n" +
                "      <sMessage>15</sMessage>\n" +
                "      <sMutag>%s</sMutag>\n" +
                "      <iSenderId>27</iSenderId>\n" +
                "      <sSenderName>appsender</sSenderName>\n" +
                "      <sDestination>500000000</sDestination>\n" +
                "    </GetReplySMS>\n" +
                "  </s:Body>\n" +
                "</s:Envelope>", phoneNumberForRequest, mutag);

        Log.d("soap_123", "soapAction = " + soapRequestXML);
        MediaType MEDIA_TYPE_XML = MediaType.parse("text/xml");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_XML, soapRequestXML);
        // The SOAPAction header must name GetReplySMS to match the element inside the envelope
        // body.
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("content-type", "text/xml; charset=utf-8")
                .addHeader("SOAPAction", "http://tempuri.org/IDMZGeneralFunctionService/GetReplySMS")
                .build();
    }

    /**
     * Sends the tracker envelope and hands the raw SOAP XML text to callback, leaving all parsing
     * to the caller.
     */
    public void checkActiveTracker(String phoneNumberForRequest, String mutag, String ourSelectedPelate, Callback callback) {
        final Request requestTrackerURL = createTrackerSoapReq(phoneNumberForRequest, mutag, ourSelectedPelate);
        mOkHttpClient.newCall(requestTrackerURL).enqueue(createCallbackWithNoResponseFormating(callback));
    }

    public void sendDeliverAgree(String phoneNumberForRequest, String mutag, Callback callback) {
        // The same endpoint that createTrackerSoapReq hard-codes is passed into createSoapReq
        // here.
        String champLocGetMessageURL = "https://dmz.service.example/DMZGeneralFunction/GeneralFunction.svc";
        final Request requestTrackerURL = createSoapReq(phoneNumberForRequest, mutag, champLocGetMessageURL);
        mOkHttpClient.newCall(requestTrackerURL).enqueue(createCallbackWithNoResponseFormating(callback));
    }

    /**
     * Uses PUT instead of POST, with the action appended to the external REST path and token sent
     * in the access_token header. The reply reaches callback as the raw body string.
     */
    public void ibmEstablishIdentity(Callback callback, String phoneNumberWithout972005, String carNumberClearFormat, final String token, String uuid) {
        LogUtil.i("ibmEstablishIdentity");
        Params params = Params.ibmEstablishIdentityParams(phoneNumberWithout972005, carNumberClearFormat, uuid);
        LogUtil.i("ibmUserId " + phoneNumberWithout972005 + " customerId " + carNumberClearFormat + " channelId " + uuid);
        Request request = new Request.Builder()
                .url("https://api-campaign-eu-1.goacoustic.com/rest/databases/DATABASE_ID/establishidentity/APP_KEY/" + params.getAction())
                .header("access_token",token)
                .put(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallbackWithNoResponseFormating(callback));
    }

    /**
     * Builds the same Params, URL, header and PUT as ibmEstablishIdentity, so the server receives
     * an identical request.
     */
    public void agreeToSMSMessages(Callback callback, String phoneNumberWithout972005, String carNumberClearFormat, final String token, String uuid) {
        LogUtil.i("ibmEstablishIdentity");
        Params params = Params.ibmEstablishIdentityParams(phoneNumberWithout972005, carNumberClearFormat, uuid);
        LogUtil.i("ibmUserId " + phoneNumberWithout972005 + " customerId " + carNumberClearFormat + " channelId " + uuid);
        Request request = new Request.Builder()
                .url("https://api-campaign-eu-1.goacoustic.com/rest/databases/DATABASE_ID/establishidentity/APP_KEY/" + params.getAction())
                .header("access_token",token)
                .put(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallbackWithNoResponseFormating(callback));
    }

    /**
     * POSTs the token parameters without an access_token header; the JSON reply is parsed directly
     * as IbmTokenResponse because asXML is false.
     */
    public void ibmRefreshToken(Callback<ResponseModel.IbmTokenResponse> callback) {
        LogUtil.i("ibmRefreshToken");
        Params params = Params.ibmGetTokenParams();
        Request request = new Request.Builder()
                .url("https://api-campaign-eu-1.goacoustic.com/oauth/token")
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, false));
    }

    /**
     * daysToGet is a String and daysCount an int; both are forwarded, and Params decides how each
     * is written into the body.
     */
    public void getAppointmentOptions(final Callback<ResponseModel.AppointmentOptions> callback, String guid, String phoneNumber, String carNumberClearFormat, String garageID, String agentId, String fromDate, String daysToGet, int daysCount) {
        Params params = Params.getAppointmentOptions(guid,phoneNumber,carNumberClearFormat,garageID,agentId,fromDate,daysToGet, daysCount);
        LogUtil.i("getAppointmentOptions");
        Request request = new Request.Builder()
                .url(Constant.getChampionSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * Only the garage ID is needed to list consultants.
     */
    public void getConsultantsFromServiceCenter(final Callback<ResponseModel.ConsultantsFromServiceCenter> callback, String garageID) {
        Params params = Params.getConsultantsFromServiceCenter(garageID);
        Request request = new Request.Builder()
                .url(Constant.getChampionSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * Note guid, plate, phone order here versus guid, phone, plate in getAppointmentOptions.
     */
    public void getAllAppointmentsForCust(final Callback<ResponseModel.AllAppointmentsForCust> callback, String guid, String carNumberClearFormat, String phoneNumber) {
        Params params = Params.getAllAppointmentsForCust(guid, carNumberClearFormat, phoneNumber);
        Request request = new Request.Builder()
                .url(Constant.getChampionSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * Fourteen values, mostly Strings, are forwarded positionally to Params.saveAppointment, so
     * swapping two String arguments compiles but sends wrong fields; state is an int and
     * clientcometocompound a boolean.
     */
    public void saveAppointment(final Callback<ResponseModel.SaveAppointmentResponse> callback, String guid, String carNumberClearFormat, String phoneNumber, String garageId, String appointmentId, String datetime, String timeFrom, String timeTo, boolean clientcometocompound, String arrivalcause, String comments, int state, String mutag, String day) {
        Params params = Params.saveAppointment(guid, carNumberClearFormat, phoneNumber, garageId, appointmentId, datetime, timeFrom, timeTo, clientcometocompound, arrivalcause, comments, state, mutag, day);
        Request request = new Request.Builder()
                .url(Constant.getChampionSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * Only guid and plate are sent; the reply is XML parsed as GetCustomerStatementsResponse.
     */
    public void getCustomerStatements(final Callback<ResponseModel.GetCustomerStatementsResponse> callback, String guid, String carNumberClearFormat) {
        Params params = Params.getCustomerStatements(guid, carNumberClearFormat);
        Request request = new Request.Builder()
                .url(Constant.getChampionSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * username and password travel inside the request body built by Params, along with the date
     * range, plate and culture.
     */
    public void getSafetyData(final Callback<ResponseModel.GetVehicleEvaluationReportResponseModel> callback, String username, String password, String startDate, String endDate, String carNumberClearFormat, String culture) {
        Params params = Params.getSafetyData(username, password, startDate, endDate, carNumberClearFormat, culture);
        Request request = new Request.Builder()
                .url(Constant.getEvlavoSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, true));
    }

    /**
     * Runs synchronously with execute, so it blocks the calling thread and must be called off the
     * main thread, where Android rejects network I/O. It returns an empty list whenever nothing
     * usable comes back.
     */
    public ArrayList<String> importerAutoComplete(String license, String guid, String city, String input, final PredictionType predictionType) {
        LogUtil.i("importerGetCarImageLink begin");
        Params params;

        // Street builds street params with the city filter; any other type, including City, builds
        // city params.
        switch (predictionType) {
            case City:
                params = Params.importerCity(license, guid, input);
                break;
            case Street:
                params = Params.importerStreet(license, guid, city, input);
                break;
            default:
                params = Params.importerCity(license, guid, input);
                break;
        }

        Request request = new Request.Builder()
                .url(Constant.getEvlavoSrvrUrl() + params.getAction())
                .post(params.getRequestBody())
                .build();
        // Stays empty on a non-2xx status, a null body, an IOException or a reply whose isOK is
        // false.
        ArrayList<String> result = new ArrayList<>();
        try {
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    return result;
                }
                // string() reads the whole body and closes it, which is why only the unsuccessful
                // branch closes the response explicitly.
                String responseBodyString = xmlToJson(responseBody.string());
                LogUtil.e("jsonResponseString: " + responseBodyString);

                ResponseModel.AutoCompleteBaseResponse responseClass;

                // City replies parse into city classes; any other type parses into street classes.
                if (predictionType == PredictionType.City) {
                    // The array-shaped class is tried first. Paths not listed in xmlToJson's
                    // forceList can turn into a single value instead of an array, and Gson then
                    // throws JsonSyntaxException, so the string-shaped variant is tried next. A
                    // second JsonSyntaxException is not caught by the IOException handler and
                    // reaches the caller.
                    try {
                        responseClass = new Gson().fromJson(responseBodyString, ResponseModel.AutoCompleteCityArrayResponse.class);
                    } catch (JsonSyntaxException e) {
                        responseClass = new Gson().fromJson(responseBodyString, ResponseModel.AutoCompleteCityStringResponse.class);
                    }
                } else {
                    try {
                        responseClass = new Gson().fromJson(responseBodyString, ResponseModel.AutoCompleteStreetArrayResponse.class);
                    } catch (JsonSyntaxException e) {
                        responseClass = new Gson().fromJson(responseBodyString, ResponseModel.AutoCompleteStreetStringResponse.class);
                    }
                }

                // Both response variants implement the base interface, so whichever shape parsed
                // exposes isOK and getResponsePredictions the same way.
                if (responseClass.isOK()) {
                    result = responseClass.getResponsePredictions();
                }
            } else {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Passes a null context, so for every caller except loginRequestPt1 an exception in the
     * response handler is only printed and no dialog appears.
     */
    private okhttp3.Callback createCallback(final Callback callback, final boolean asXML){
        return createCallback(callback, asXML, null);
    }

    /**
     * Every reply, failure and parse result, including the not-logged-in case, is posted to the
     * main thread.
     */
    private okhttp3.Callback createCallback(final Callback callback, final boolean asXML, final Context context){
        return new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The status code is never checked, so error pages are parsed like normal
                    // replies. A null body throws here and ends in the outer catch, which reports
                    // callback.error.
                    String bodyString = response.body().string();
                    LogUtil.d("response body xml: " + bodyString);
                    LogUtil.d("call body xml: " + call.request().toString());
                    // The marker is matched against the raw reply text before any conversion, so
                    // it is caught for XML and JSON calls alike. Whatever type the caller's
                    // Callback expects, it receives a driver details response whose ErrorStr is
                    // "error". That response is also posted to the main thread through
                    // mPostHandler.
                    if (bodyString.contains(EVLAVO_NOT_LOGGED_IN_ERROR)) {
                        // not-logged-in reply is handed on as a driver details response carrying an error
                        final ResponseModel.getDriverDetailsResponse _response = new ResponseModel.getDriverDetailsResponse();
                        _response.importerUserVehicleInfo = new ResponseModel.getDriverDetailsResponse.ImporterUserVehicleInfo();
                        _response.importerUserVehicleInfo.ErrorStr = "error";
                        mPostHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.response(_response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        return;
                    }

                    // Only XML replies are converted; with asXML false the text must already be
                    // JSON.
                    if (asXML) {
                        bodyString = xmlToJson(bodyString);
                    }

                    LogUtil.d("response body json: " + bodyString);
                    // The target class comes from callback.getType() at runtime. For an empty body
                    // Gson returns null instead of throwing, which leads to the branch below.
                    final Object object = new Gson().fromJson(bodyString, (Type) callback.getType());
                    // A null result is counted once in Countly with the expected type's name as
                    // action_name, and callback still receives null afterwards. For example, an
                    // empty GetCarDetails reply logs the event and then posts response(null).
                    if (object == null) {
                        HashMap<String, String> segmentMap = new HashMap<>();
                        segmentMap.put("action_name", callback.getType().toString());
                        Countly.sharedInstance().recordEvent("android_invalid_server_response", segmentMap, 1);
                    }
                    mPostHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // An exception thrown by the caller's handler stops here, so it is not
                            // reported as callback.error.
                            try {
                                callback.response(object);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Only non-null when the request came through loginRequestPt1.
                                if (context != null) {
                                    try {
                                        // Dialog failures are caught and printed so that showing
                                        // the error cannot itself throw on the main thread.
                                        new RegularDialog.Builder(context, false)
                                                .setTitle(UiUtil.getStringSafe(R.string.error))
                                                .setMessage(UiUtil.getStringSafe(R.string.error_on_server_response))
                                                .setPositiveButton(UiUtil.getStringSafe(R.string.ok), null)
                                                .show();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // Reached for read failures, a null body and malformed JSON from Gson; the
                    // caller gets error(), never a partial object.
                    e.printStackTrace();
                    mPostHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.error();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Covers connection failures, the 90-second timeouts and cancelled calls; all are
                // reported to the caller as the same error().
                e.printStackTrace();
                mPostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.error();
                    }
                });
            }
        };
    }

    /**
     * Hands on the body text unchanged, skipping the not-logged-in check, XML conversion and Gson.
     * Used for EULA text, SOAP replies and the external identity calls.
     */
    private okhttp3.Callback createCallbackWithNoResponseFormating(final Callback callback) {
        return new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String bodyString = response.body().string();
                    LogUtil.d("response body: " + bodyString);
                    mPostHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike createCallback, an exception thrown by callback.response here
                            // is not caught inside the posted Runnable.
                            callback.response(bodyString);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    mPostHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.error();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mPostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.error();
                    }
                });
            }
        };
    }

    /**
     * The forceList paths make these elements JSON arrays even when only one occurs. For example,
     * a single ImporterDriver under Drivers becomes a one-item array rather than an object, so
     * Gson can map it to a list field either way. Paths not listed keep the library's default
     * shape.
     */
    private String xmlToJson(String xml) {
        XmlToJson xmlToJson = new XmlToJson.Builder(xml)
                .forceList("/ImporterUserVehicleInfo/Drivers/ImporterDriver")
                .forceList("/ImporterUserVehicleInfo/Car/Units/Unit/Services/Service")
                .forceList("/ImporterUserVehicleInfo/Car/Units/Unit/Services")
                .forceList("/ImporterUserVehicleInfo/Car/Units/Unit")
                .forceList("/ImporterUserVehicleInfo/Car/Units")
                .build();
        return xmlToJson.toString();
    }

    /**
     * Posts to the CMS base URL itself with no action suffix; the plain okhttp3.Callback runs on
     * OkHttp's thread and must close the response itself.
     */
    public void confirmEULA(okhttp3.Callback callback, String account, String phone, String licencePlate, String guid) {
        Params params = Params.confirmEulaParams(account, phone, licencePlate, guid);
        Request request = new Request.Builder()
                .url(Constant.EVLAVO_CMS_BASE_URL)
                .post(params.getRequestBody())
                .build();
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Uses the same CMS URL as confirmEULA, but its reply is JSON parsed through createCallback as
     * AccessoryInstallerItemsResponse and delivered on the main thread.
     */
    public void getInstallerStations(Callback<AccessoryInstallerItemsResponse> callback) {
        LogUtil.i("getInstallerStations begin");
        Request request = new Request.Builder()
                .url(Constant.EVLAVO_CMS_BASE_URL)
                .post(Params.installerStationsParams().getRequestBody())
                .build();

        mOkHttpClient.newCall(request).enqueue(createCallback(callback, false));
    }
}
