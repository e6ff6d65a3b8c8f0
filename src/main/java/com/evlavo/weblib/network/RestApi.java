/*
 * Wraps each backend endpoint in two forms: an asynchronous one that enqueues an OkHttp call and
 * returns LiveData, and a blocking one that returns the parsed model directly. Each request is
 * assembled the same way: the endpoint comes from urlProvider, the parameters go into a string
 * map, and both are passed with the HTTP method to buildReq. An Authorization header is then added
 * where the endpoint needs one. Async methods hand the reply either to the caller's callback or,
 * when none is given, to a default callback that posts the model or a failure model into a new
 * MutableLiveData. Blocking methods parse JSON through sendRequestToServer and swap a null result
 * for a RESPONSE_FAILURE model, so they never return null. One shared instance is created by
 * initInstance and read through instance().
 */
package com.evlavo.weblib.network;

import android.util.Base64;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evlavo.weblib.network.callback.Callback;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.callback.EvlavoCallback;
import com.evlavo.weblib.network.callback.EvlavoRestApiCallback;
import com.evlavo.weblib.network.responseModel.GetTreatmentsInformationResponseModel;
import com.evlavo.weblib.network.responseModel.GetVehicleMaintenanceDetails;
import com.evlavo.weblib.network.responseModel.TokenResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.SendEmailResponseModel;
import com.evlavo.weblib.network.responseModel.rest_response_model.ApprovelFormResponseModel;
import com.evlavo.weblib.network.responseModel.rest_response_model.GetTripPointsResponseModel;
import com.evlavo.weblib.network.responseModel.rest_response_model.ITCDataExceptionsReportResponseModel;
import com.evlavo.weblib.network.responseModel.rest_response_model.ITCDataExceptionsResponseModel;
import com.evlavo.weblib.network.responseModel.rest_response_model.ITCDataResponseModel;
import com.evlavo.weblib.network.responseModel.rest_response_model.InfoAccountResponseModel;
import com.evlavo.weblib.network.responseModel.rest_response_model.TripStataReqType;
import com.evlavo.weblib.network.responseModel.rest_response_model.TripStatsResponseModel;
import com.evlavo.weblib.network.responseModel.rest_response_model.TripsInformationResponseModel;
import com.evlavo.weblib.network.responseModel.rest_response_model.VehicleAccountResponseModel;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * buildReq, sendRequestToServer, convertCalenderToString and the urlProvider field are used here
 * without being declared, so they come through NetworkRequestBuilder. Every request method below
 * depends on them.
 */
public class RestApi extends NetworkRequestBuilder {

    /**
     * Stays null until initInstance runs. After that it is never reassigned, so the first client
     * and URL provider passed in serve the whole process.
     */
    private static RestApi ourInstance;

    /**
     * Builds the instance only on the first call. Later calls are ignored even when they pass a
     * different client or provider, so configuration cannot be swapped by calling this again.
     */
    public static void initInstance(final OkHttpClient okHttpClient,
                                    final UrlProvider urlProvider) {
        if(ourInstance == null) {
            ourInstance = new RestApi(okHttpClient, urlProvider);
        }
    }

    /**
     * Returns whatever initInstance stored. Before initInstance has run it returns null, so
     * callers must initialise first.
     */
    public static RestApi instance() {
        return ourInstance;
    }

    /**
     * Every request, async or blocking, goes through this one client, so its timeouts,
     * interceptors and connection pool apply to all endpoints alike.
     */
    private final OkHttpClient okHttpClient;
    /**
     * Only the date fields here are pattern letters; the time is written into the pattern as
     * 00:00, so the Calendar's hour and minute never reach the request. Used for from_date bounds
     * that must start at the beginning of a day.
     */
    private final String ITCDateFormatStart = "yyyy-MM-dd'T'00:00";
    /**
     * Same idea as ITCDateFormatStart but with the time written as 23:59. Paired with it as a
     * to_date, the range covers the whole last day down to the minute.
     */
    private final String ITCDateFormatEnd = "yyyy-MM-dd'T'23:59";
    /**
     * Keeps the Calendar's own hour and minute, for requests where the caller chooses the exact
     * time of a bound.
     */
    private final String ITCDateFormatFull = "yyyy-MM-dd'T'HH:mm";
    /**
     * Date only, with no time part. Used for trip statistics ranges and the date of birth.
     */
    private final String ITCDateFormatShort = "yyyy-MM-dd";


    /**
     * Package-private, so code outside this package gets an instance only through initInstance.
     * The provider is stored in the inherited urlProvider field, which every URL lookup reads.
     */
    RestApi(final OkHttpClient okHttpClient,
            final UrlProvider urlProvider) {
        this.okHttpClient = okHttpClient;
        this.urlProvider = urlProvider;
    }

    /**
     * Password grant: sends grant_type=password with the username and password. When a callback is
     * supplied the reply goes only to it, and the returned LiveData never receives a value.
     * Nothing in this method calls calcTokenMaxTimeStamp, whereas the blocking getTokenByPassword
     * does.
     */
    public LiveData<TokenResponseModel> getTokenByPassword(final String username,
                                                           final String password,
                                                           final REQ_TYPE reqType,
                                                           Callback<TokenResponseModel> callback) {

        // A new LiveData for each call. Only the default callback below ever writes to it, so it
        // is shared with nothing else.
        final MutableLiveData<TokenResponseModel> serverAnswer = new MutableLiveData<>();
        // The anonymous HashMap subclass fills itself in its initializer from the final
        // parameters. How the map is encoded for the request is left to buildReq together with
        // reqType.
        final Request.Builder builder = buildReq(
                urlProvider.getTokenReqURL(),
                new HashMap<String, String>() {
                    {
                        put("grant_type", "password");
                        put("username", username);
                        put("password", password);
                    }
                },
                reqType);

        // postValue is used rather than setValue because OkHttp runs callbacks on its own
        // dispatcher threads, and LiveData allows setValue only on the main thread.
        callback = (callback == null) ? new Callback<TokenResponseModel>() {
            @Override
            public void onResponse(final TokenResponseModel data) {
                serverAnswer.postValue(data);
            }

            @Override
            public void onFailure(final FailureCode failureCode) {
                // A failure is wrapped in the same model type as a success, so observers get one
                // type for both outcomes and must check its failure code to tell them apart.
                serverAnswer.postValue(new TokenResponseModel(failureCode));
            }
        } : callback;

        // enqueue returns at once and the callback runs later on an OkHttp thread. enqueue accepts
        // only okhttp3.Callback, so each callback type used here must be one.
        this.okHttpClient.newCall(builder.build()).enqueue(callback);
        // Returned before any response arrives; observers see the value only once the default
        // callback posts it.
        return serverAnswer;
    }

    /**
     * Client-credentials grant: the credentials travel in a Basic Authorization header, and the
     * form carries only the grant type.
     */
    public LiveData<TokenResponseModel> getToken(final String clientID,
                                                 final String clientKey,
                                                 final REQ_TYPE reqType,
                                                 Callback<TokenResponseModel> callback) {
        final MutableLiveData<TokenResponseModel> serverAnswer = new MutableLiveData<>();

        // The key comes first, then a colon, then the ID. For example, key "k" and ID "id" give
        // "k:id", which encodes to "azppZA==", so the header is "Basic azppZA==".
        final String basicFormattedClientData = clientKey + ':' + clientID ;
        // Flag 2 is Base64.NO_WRAP, which leaves out the trailing line break that would otherwise
        // end up inside the header value.
        final String basicAuth = "Basic " + new String(Base64.encode(basicFormattedClientData.getBytes(), 2));
        String url = urlProvider.getTokenReqURL();
        final Request.Builder builder = buildReq(
                url,
                new HashMap<String, String>() {
                    {
                        put("grant_type", "client_credentials");
                    }
                },
                reqType);

        // Added to the builder after buildReq and before build(), so the header goes out with this
        // request.
        builder.addHeader("Authorization", basicAuth);

        callback = (callback == null) ? new Callback<TokenResponseModel>() {
            @Override
            public void onResponse(final TokenResponseModel data) {
                serverAnswer.postValue(data);
            }

            @Override
            public void onFailure(final FailureCode failureCode) {
                serverAnswer.postValue(new TokenResponseModel(failureCode));
            }
        } : callback;

        this.okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * If the provided token is still valid it is delivered as is,
     * otherwise a new token is requested with its refresh token.
     */
    public LiveData<TokenResponseModel> getToken(final TokenResponseModel tokenModel,
                                                 final REQ_TYPE reqType,
                                                 Callback<TokenResponseModel> callback) {
        final MutableLiveData<TokenResponseModel> serverAnswer = new MutableLiveData<>();

        // tokenModel must be non-null, since it is dereferenced before anything else.
        // isTokenStillValid alone decides whether a network call is made.
        if (tokenModel.isTokenStillValid()) {
            if (callback != null) {
                // On this path the callback runs at once on the caller's thread, before this
                // method returns, while on the refresh path it runs later on an OkHttp thread.
                // Callers must allow for both.
                callback.onResponse(tokenModel);
            } else {
                // postValue only schedules the update, so observers see the still-valid token
                // after this method returns, not during the call.
                serverAnswer.postValue(tokenModel);
            }
        } else {
            // The refresh grant sends only the stored refresh token; no Authorization header is
            // added on this path.
            final String refreshToken = tokenModel.getRefresh_token();
            final Request.Builder builder = buildReq(
                    urlProvider.getTokenReqURL(),
                    new HashMap<String, String>() {
                        {
                            put("grant_type", "refresh_token");
                            put("refresh_token", refreshToken);
                        }
                    },
                    reqType);

            callback = (callback == null) ? new Callback<TokenResponseModel>() {
                @Override
                public void onResponse(final TokenResponseModel data) {
                    serverAnswer.postValue(data);
                }

                @Override
                public void onFailure(final FailureCode failureCode) {
                    serverAnswer.postValue(new TokenResponseModel(failureCode));
                }
            } : callback;

            // Only the refresh path reaches the network.
            this.okHttpClient.newCall(builder.build()).enqueue(callback);
        }

        // The same LiveData is returned on both paths; when a callback was supplied it stays
        // empty.
        return serverAnswer;
    }

    /**
     * Sends the six onboarding fields from AppId to MobileId to the onboarding URL and yields a
     * TokenResponseModel. With a caller callback the returned LiveData stays empty, as in the
     * other async methods.
     */
    public LiveData<TokenResponseModel> getOnboardingItcTmpToken (final String AppId,
                                                                  final String Phone,
                                                                  final String Culture,
                                                                  final String UserName,
                                                                  final String Password,
                                                                  final String MobileId,
                                                                  final REQ_TYPE reqType,
                                                                  Callback<TokenResponseModel> callback) {
        final MutableLiveData<TokenResponseModel> serverAnswer = new MutableLiveData<>();
        final String url = urlProvider.getOnboardingItcURL();
        // Logs only the URL at debug level; none of the parameters, including the password, are
        // written to the log.
        Log.d("web_lib", "getOnboardingItcTmpToken url = " + url);
        final Request.Builder builder = buildReq(
                url,
                new HashMap<String, String>() {
                    {
                        put("AppId", AppId);
                        put("Phone", Phone);
                        put("Culture", Culture);
                        put("UserName", UserName);
                        put("Password", Password);
                        put("MobileId", MobileId);
                    }
                },
                reqType);

        callback = (callback == null) ? new Callback<TokenResponseModel>() {
            @Override
            public void onResponse(final TokenResponseModel data) {
                serverAnswer.postValue(data);
            }

            @Override
            public void onFailure(final FailureCode failureCode) {
                serverAnswer.postValue(new TokenResponseModel(failureCode));
            }
        } : callback;

        this.okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;


    }

    /**
     * Sends the access token held in tokenResponseModel as the "token" form field, together with
     * the OTP code. No Authorization header is added, so the token travels only as a parameter.
     */
    public LiveData<TokenResponseModel> activateOnboardingItcToken (final TokenResponseModel tokenResponseModel,
                                                                    final String otpCode,
                                                                    final REQ_TYPE reqType,
                                                                    Callback<TokenResponseModel> callback) {
        final MutableLiveData<TokenResponseModel> serverAnswer = new MutableLiveData<>();
        final Request.Builder builder = buildReq(
                urlProvider.getOnboardingVerifyURL(),
                new HashMap<String, String>() {
                    {
                        // tokenResponseModel is read inside the map initializer, so a null model
                        // fails here, on the caller's thread, before any request is queued.
                        put("token", tokenResponseModel.getAccessToken());
                        put("otpcode", otpCode);
                    }
                },
                reqType);

        callback = (callback == null) ? new Callback<TokenResponseModel>() {
            @Override
            public void onResponse(final TokenResponseModel data) {
                serverAnswer.postValue(data);
            }

            @Override
            public void onFailure(final FailureCode failureCode) {
                serverAnswer.postValue(new TokenResponseModel(failureCode));
            }
        } : callback;

        this.okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * Lists treatments for a licence plate. The parameters carry grant_type=refresh_token, the
     * plate, and by_importer_customer as the string "true".
     */
    public LiveData<GetTreatmentsInformationResponseModel> getVehicleTreatmentList(final TokenResponseModel tokenResponseModel,
                                                                                   final String license_plate,
                                                                                   final REQ_TYPE reqType,
                                                                                   Callback<GetTreatmentsInformationResponseModel> callback) {
        final MutableLiveData<GetTreatmentsInformationResponseModel> serverAnswer = new MutableLiveData<>();

        final Request.Builder builder = buildReq(
                urlProvider.getTreatmentListURL(),
                new HashMap<String, String>() {
                    {
                        put("grant_type", "refresh_token");
                        put("license_plate", license_plate);
                        put("by_importer_customer", "true");
                    }
                },
                reqType);

        // The header holds the bare access token with no token type in front. For a token "abc" it
        // is "abc", while the ITC and trip methods below send "Bearer abc" when the token type is
        // "Bearer".
        builder.addHeader("Authorization", tokenResponseModel.getAccessToken());

        callback = (callback == null) ? new Callback<GetTreatmentsInformationResponseModel>() {
            @Override
            public void onResponse(final GetTreatmentsInformationResponseModel data) {
                serverAnswer.postValue(data);
            }

            @Override
            public void onFailure(final FailureCode failureCode) {
                serverAnswer.postValue(new GetTreatmentsInformationResponseModel(failureCode));
            }
        } : callback;

        this.okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * vehicleId goes into the URL through getTreatmentDataURL, and the treatment type's id goes
     * into the type_id field.
     */
    public LiveData<GetVehicleMaintenanceDetails> getTreatmentData(final TokenResponseModel tokenResponseModel,
                                                                   final GetTreatmentsInformationResponseModel.TreatmentType tretmentTypeId,
                                                                   final String vehicleId,
                                                                   final REQ_TYPE reqType,
                                                                   Callback<GetVehicleMaintenanceDetails> callback) {
        final MutableLiveData<GetVehicleMaintenanceDetails> serverAnswer = new MutableLiveData<>();

        final Request.Builder builder = buildReq(
                urlProvider.getTreatmentDataURL(vehicleId),
                new HashMap<String, String>() {
                    {
                        put("grant_type", "refresh_token");
                        // getId is called while the map is built, so a null tretmentTypeId fails
                        // synchronously here, before anything is enqueued.
                        put("type_id", tretmentTypeId.getId());
                        put("by_importer_customer", "true");
                    }
                },
                reqType);

        // Same bare-token header as getVehicleTreatmentList, without the token type.
        builder.addHeader("Authorization", tokenResponseModel.getAccessToken());

        callback = (callback == null) ? new Callback<GetVehicleMaintenanceDetails>() {
            @Override
            public void onResponse(final GetVehicleMaintenanceDetails data) {
                serverAnswer.postValue(data);
            }

            @Override
            public void onFailure(final FailureCode failureCode) {
                serverAnswer.postValue(new GetVehicleMaintenanceDetails(failureCode));
            }
        } : callback;

        this.okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * Always uses POST; there is no reqType parameter. No Authorization header is added; the
     * UserName and Password fields go in the form with the message, and the attachments are passed
     * as ready-made strings.
     */
    public LiveData<SendEmailResponseModel> sendEmailWithAttachments(
            final String UserName,
            final String Password,
            final String To,
            final String From,
            final String Subject,
            final String Body,
            final String AttachmentsNames,
            final String Base64Attachments,
            final String SendingApplicationName,
            EvlavoCallback<SendEmailResponseModel> callback) {
        final MutableLiveData<SendEmailResponseModel> serverAnswer = new MutableLiveData<>();
        // The endpoint is chosen by passing the operation name to getMobileServiceURL, not through
        // a dedicated URL getter.
        final String url = urlProvider.getMobileServiceURL("SendEmailWithAttachments");
        final Request.Builder builder = buildReq(
                url,
                new HashMap<String, String>() {
                    {
                        put("UserName", UserName);
                        put("Password", Password);
                        put("To", To);
                        put("From", From);
                        put("Subject", Subject);
                        put("Body", Body);
                        put("AttachmentsNames", AttachmentsNames);
                        put("Base64Attachments", Base64Attachments);
                        put("SendingApplicationName", SendingApplicationName);
                    }
                },
                REQ_TYPE.POST);

        // The default callback parses the reply as XML, whereas every blocking method below parses
        // JSON. A caller-supplied EvlavoCallback is used as given, with whatever parser it was
        // built with.
        callback = (callback == null) ? new EvlavoCallback<SendEmailResponseModel>(ParserHelper.ParserType.XML) {
            @Override
            public void onResponse(final SendEmailResponseModel data) {
                serverAnswer.postValue(data);
            }

            @Override
            public void onFailure(final FailureCode failureCode) {
                serverAnswer.postValue(new SendEmailResponseModel(failureCode));
            }
        } : callback;

        this.okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * Requests ITC data with an empty parameter map. The false flag to getITCDataURL picks a
     * different URL from the report variant, which passes true.
     */
    public LiveData<ITCDataResponseModel> getITCData(final TokenResponseModel tokenResponseModel,
                                                     final REQ_TYPE reqType,
                                                     EvlavoRestApiCallback<ITCDataResponseModel> callback) {
        final MutableLiveData<ITCDataResponseModel> serverAnswer = new MutableLiveData<>();
        final String url = urlProvider.getITCDataURL(false);
        final Request.Builder builder = buildReq(
                url,
                new HashMap<String, String>() {
                },
                reqType);
        // The header joins token type and access token with one space; for example, type "Bearer"
        // and token "abc" give "Bearer abc".
        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());
        callback = (callback == null) ? new EvlavoRestApiCallback<ITCDataResponseModel>() {
            @Override
            public void onResponse(final ITCDataResponseModel data) {
                serverAnswer.postValue(data);
            }

            @Override
            public void onFailure(final FailureCode failureCode) {
                serverAnswer.postValue(new ITCDataResponseModel(failureCode));
            }
        } : callback;

        this.okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * Report variant of getITCData: the URL comes from getITCDataURL(true), and the date bounds
     * keep the caller's hour and minute through ITCDateFormatFull.
     */
    public LiveData<ITCDataResponseModel> getITCReportData(final TokenResponseModel tokenResponseModel,
                                                           final String licensePlate,
                                                           final String sensorId,
                                                           final Calendar fromDate,
                                                           final Calendar toDate,
                                                           final String dataFrequency,
                                                           final REQ_TYPE reqType,
                                                           EvlavoRestApiCallback<ITCDataResponseModel> callback) {
        final MutableLiveData<ITCDataResponseModel> serverAnswer = new MutableLiveData<>();
        final String url = urlProvider.getITCDataURL(true);
        final String fromDateString = convertCalenderToString(fromDate, ITCDateFormatFull);
        final String toDateString = convertCalenderToString(toDate, ITCDateFormatFull);
        final Request.Builder builder = buildReq(
                url,
                new HashMap<String, String>() {
                    {
                        put("license_plate", licensePlate);
                        // sensor_id is the only optional field and is left out when null. The
                        // other fields are put even when their values are null.
                        if(sensorId!=null) {
                            put("sensor_id", sensorId);
                        }
                        put("from_date", fromDateString);
                        put("to_date", toDateString);
                        // dataFrequency is sent exactly as the caller passes it; nothing here
                        // checks or converts it.
                        put("data_frequency", dataFrequency);
                    }
                },
                reqType);
        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());
        callback = (callback == null) ? new EvlavoRestApiCallback<ITCDataResponseModel>() {
            @Override
            public void onResponse(final ITCDataResponseModel data) {
                serverAnswer.postValue(data);
            }

            @Override
            public void onFailure(final FailureCode failureCode) {
                serverAnswer.postValue(new ITCDataResponseModel(failureCode));
            }
        } : callback;

        this.okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * The from bound is fixed at 00:00 and the to bound at 23:59, so the hours of both Calendars
     * are ignored. For example, two Calendars on the same day, at 09:15 and 10:00, request 00:00
     * to 23:59 of that whole day.
     */
    public LiveData<ITCDataExceptionsReportResponseModel> getITCExceptionReportData(final TokenResponseModel tokenResponseModel,
                                                                                    final String licensePlate,
                                                                                    final String isActive,
                                                                                    final Calendar fromDate,
                                                                                    final Calendar toDate,
                                                                                    final REQ_TYPE reqType,
                                                                                    EvlavoRestApiCallback<ITCDataExceptionsReportResponseModel> callback) {
        final MutableLiveData<ITCDataExceptionsReportResponseModel> serverAnswer = new MutableLiveData<>();
        final String url = urlProvider.getITCExceptionsDataURL(true);
        final String fromDateString = convertCalenderToString(fromDate,ITCDateFormatStart);
        final String toDateString = convertCalenderToString(toDate,ITCDateFormatEnd);
        final Request.Builder builder = buildReq(
                url,
                new HashMap<String, String>() {
                    {
                        put("license_plate", licensePlate);
                        // isActive is a String and goes into the request exactly as given.
                        put("is_active",isActive);
                        put("from_date", fromDateString);
                        put("to_date", toDateString);
                    }
                },
                reqType);
        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());
        callback = (callback == null) ? new EvlavoRestApiCallback<ITCDataExceptionsReportResponseModel>() {
            @Override
            public void onResponse(final ITCDataExceptionsReportResponseModel data) {
                serverAnswer.postValue(data);
            }

            @Override
            public void onFailure(final FailureCode failureCode) {
                serverAnswer.postValue(new ITCDataExceptionsReportResponseModel(failureCode));
            }
        } : callback;

        this.okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * Sends only a start bound, from_date at 00:00 of fromDate's day, and no end bound. The URL
     * comes from getITCExceptionsDataURL(false), unlike the report's true.
     */
    public LiveData<ITCDataExceptionsResponseModel> getITCExceptionData(final TokenResponseModel tokenResponseModel,
                                                                        final String licensePlate,
                                                                        final Calendar fromDate,
                                                                        final REQ_TYPE reqType,
                                                                        EvlavoRestApiCallback<ITCDataExceptionsResponseModel> callback) {
        final MutableLiveData<ITCDataExceptionsResponseModel> serverAnswer = new MutableLiveData<>();
        final String url = urlProvider.getITCExceptionsDataURL(false);
        final String fromDateString = convertCalenderToString(fromDate,ITCDateFormatStart);
        final Request.Builder builder = buildReq(
                url,
                new HashMap<String, String>() {
                    {
                        put("license_plate", licensePlate);
                        put("from_date", fromDateString);
                    }
                },
                reqType);

        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());
        callback = (callback == null) ? new EvlavoRestApiCallback<ITCDataExceptionsResponseModel>() {
            @Override
            public void onResponse(final ITCDataExceptionsResponseModel data) {
                serverAnswer.postValue(data);
            }

            @Override
            public void onFailure(final FailureCode failureCode) {
                serverAnswer.postValue(new ITCDataExceptionsResponseModel(failureCode));
            }
        } : callback;

        this.okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * vehicleId goes into the URL, and both bounds are date-only strings, so the time of day on
     * either Calendar has no effect.
     */
    public LiveData<TripStatsResponseModel> getTripStats(final TokenResponseModel tokenResponseModel,
                                                         final String vehicleId,
                                                         final Calendar fromDate,
                                                         final Calendar toDate,
                                                         final TripStataReqType statsTypeReq,
                                                         final REQ_TYPE reqType,
                                                         EvlavoRestApiCallback<TripStatsResponseModel> callback) {
        final MutableLiveData<TripStatsResponseModel> serverAnswer = new MutableLiveData<>();
        final String url = urlProvider.getTripStatsURL(vehicleId);
        final String fromDateString = convertCalenderToString(fromDate, ITCDateFormatShort);
        final String toDateString = convertCalenderToString(toDate, ITCDateFormatShort);
        final Request.Builder builder = buildReq(
                url,
                new HashMap<String, String>() {
                    {
                        put("from", fromDateString);
                        put("to", toDateString);
                        // view is whatever statsTypeReq.toString() returns, so a null statsTypeReq
                        // fails while the map is built, before the call is enqueued.
                        put("view", statsTypeReq.toString());
                    }
                },
                reqType);

        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());
        callback = (callback == null) ? new EvlavoRestApiCallback<TripStatsResponseModel>() {
            @Override
            public void onResponse(final TripStatsResponseModel data) {
                serverAnswer.postValue(data);
            }

            @Override
            public void onFailure(final FailureCode failureCode) {
                serverAnswer.postValue(new TripStatsResponseModel(failureCode));
            }
        } : callback;

        this.okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }
    /**
     * Paged trip listing for a vehicle. startOfDay chooses the from format: a fromDate at 14:30 is
     * sent with the time 00:00 when startOfDay is true, and 14:30 when it is false. The to bound
     * always keeps its own time.
     */
    public LiveData<TripsInformationResponseModel> getTripsInfo(final String pageNumber, final String pageSize , final Calendar fromDate, final Calendar toDate, final String driverIds, final String vehicleId, final TokenResponseModel tokenResponseModel, final boolean startOfDay, final REQ_TYPE reqType, EvlavoRestApiCallback<TripsInformationResponseModel> callback) {
        final MutableLiveData<TripsInformationResponseModel> serverAnswer = new MutableLiveData<>();
        final String url = urlProvider.getTripsInfoUrl(vehicleId);
        final String fromDateString = startOfDay ? convertCalenderToString(fromDate,ITCDateFormatStart) : convertCalenderToString(fromDate, ITCDateFormatFull);
        final String toDateString = convertCalenderToString(toDate,ITCDateFormatFull);
        final Request.Builder builder = buildReq(
                url,
                new HashMap<String, String>() {
                    {
                        put("to", toDateString);
                        put("from", fromDateString);
                        // Page number, page size and driver IDs are strings passed through as
                        // given; driver_ids is put even when null.
                        put("page_number",pageNumber);
                        put("page_size",pageSize);
                        put("driver_ids",driverIds);
                    }
                },
                reqType);

        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());
        callback = (callback == null) ? new EvlavoRestApiCallback<TripsInformationResponseModel>() {
            @Override
            public void onResponse(final TripsInformationResponseModel data) {
                serverAnswer.postValue(data);
            }

            @Override
            public void onFailure(final FailureCode failureCode) {
                serverAnswer.postValue(new TripsInformationResponseModel(failureCode));
            }
        } : callback;

        this.okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * Reads account information with no parameters, authorised with the token type and access
     * token.
     */
    public LiveData<InfoAccountResponseModel> getAccountInfo(final TokenResponseModel tokenResponseModel,
                                                             final REQ_TYPE reqType,
                                                             final EvlavoRestApiCallback<InfoAccountResponseModel> callback) {
        final MutableLiveData<InfoAccountResponseModel> serverAnswer = new MutableLiveData<>();

        final Request.Builder builder = buildReq(
                urlProvider.getAccountInfoUrl(),
                new HashMap<String, String>() {
                },
                reqType);

        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());

        // callback is a final parameter here, so the chosen callback goes into a new variable
        // instead of being reassigned as in the methods above.
        final EvlavoRestApiCallback<InfoAccountResponseModel> callbackRet = (callback == null) ? new EvlavoRestApiCallback<InfoAccountResponseModel>() {
            @Override
            public void onResponse(final InfoAccountResponseModel data) {
                serverAnswer.postValue(data);
            }

            @Override
            public void onFailure(final FailureCode failureCode) {
                serverAnswer.postValue(new InfoAccountResponseModel(failureCode));
            }
        } : callback;

        this.okHttpClient.newCall(builder.build()).enqueue(callbackRet);
        return serverAnswer;
    }

    /**
     * Same flow as getAccountInfo, but against getSibelCarsUrl, and it yields a
     * VehicleAccountResponseModel.
     */
    public LiveData<VehicleAccountResponseModel> getCarsFromSibel(final TokenResponseModel tokenResponseModel,
                                                                  final REQ_TYPE reqType,
                                                                  final EvlavoRestApiCallback<VehicleAccountResponseModel> callback) {
        final MutableLiveData<VehicleAccountResponseModel> serverAnswer = new MutableLiveData<>();

        final Request.Builder builder = buildReq(
                urlProvider.getSibelCarsUrl(),
                new HashMap<String, String>() {
                },
                reqType);

        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());

        // The caller's callback, when given, receives the result, and the returned LiveData then
        // stays empty.
        final EvlavoRestApiCallback<VehicleAccountResponseModel> callbackRet = (callback == null) ? new EvlavoRestApiCallback<VehicleAccountResponseModel>() {
            @Override
            public void onResponse(final VehicleAccountResponseModel data) {
                serverAnswer.postValue(data);
            }

            @Override
            public void onFailure(final FailureCode failureCode) {
                serverAnswer.postValue(new VehicleAccountResponseModel(failureCode));
            }
        } : callback;

        this.okHttpClient.newCall(builder.build()).enqueue(callbackRet);
        return serverAnswer;
    }

    /**
     * Uses the same URL as getAccountInfo; only reqType and the parameters differ. Both fields are
     * always put here, even when empty, unlike the blocking updateAccountInfo, which drops empty
     * ones.
     */
    public LiveData<InfoAccountResponseModel> updateAccountInfo(final String email, final Calendar dateOfBirth,
                                                                final TokenResponseModel tokenResponseModel,
                                                                final REQ_TYPE reqType,
                                                                final EvlavoRestApiCallback<InfoAccountResponseModel> callback) {
        final MutableLiveData<InfoAccountResponseModel> serverAnswer = new MutableLiveData<>();
        final String url = urlProvider.getAccountInfoUrl();

        // Date of birth is sent as a date-only string, so any time on the Calendar is dropped.
        final String dateOfBirthString = convertCalenderToString(dateOfBirth,ITCDateFormatShort);
        final Request.Builder builder = buildReq(
                url,
                new HashMap<String, String>() {
                    {
                        put("email", email);
                        put("date_of_birth", dateOfBirthString);
                    }
                },
                reqType);

        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());
        final EvlavoRestApiCallback<InfoAccountResponseModel> callbackRet = (callback == null) ? new EvlavoRestApiCallback<InfoAccountResponseModel>() {
            @Override
            public void onResponse(final InfoAccountResponseModel data) {
                serverAnswer.postValue(data);
            }

            @Override
            public void onFailure(final FailureCode failureCode) {
                serverAnswer.postValue(new InfoAccountResponseModel(failureCode));
            }
        } : callback;

        this.okHttpClient.newCall(builder.build()).enqueue(callbackRet);
        return serverAnswer;
    }

    /**
     * Sends the two identifiers as platform_sbl_row_id and insurance_comp_id, using the URL from
     * getApprobelFormUrl.
     */
    public LiveData<ApprovelFormResponseModel> getApprovelForm(final String platformSblRowId,
                                                               final String insuranceCompanyId,
                                                               final TokenResponseModel tokenResponseModel,
                                                               final REQ_TYPE reqType,
                                                               final EvlavoRestApiCallback<ApprovelFormResponseModel> callback) {
        final MutableLiveData<ApprovelFormResponseModel> serverAnswer = new MutableLiveData<>();
        final String url = urlProvider.getApprobelFormUrl();
        final Request.Builder builder = buildReq(
                url,
                new HashMap<String, String>() {
                    {
                        put("platform_sbl_row_id", platformSblRowId);
                        put("insurance_comp_id", insuranceCompanyId);
                    }
                },
                reqType);

        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());
        final EvlavoRestApiCallback<ApprovelFormResponseModel> callbackRet = (callback == null) ? new EvlavoRestApiCallback<ApprovelFormResponseModel>() {
            @Override
            public void onResponse(final ApprovelFormResponseModel data) {
                serverAnswer.postValue(data);
            }

            @Override
            public void onFailure(final FailureCode failureCode) {
                serverAnswer.postValue(new ApprovelFormResponseModel(failureCode));
            }
        } : callback;

        this.okHttpClient.newCall(builder.build()).enqueue(callbackRet);
        return serverAnswer;
    }

    /**
     * vehicleId and tripId both go into the URL through getTripPointsUrl; only the paging values
     * are sent as parameters.
     */
    public LiveData<GetTripPointsResponseModel> getTripPoints(final TokenResponseModel tokenResponseModel,
                                                              final String vehicleId,
                                                              final String tripId,
                                                              final String pageNumber,
                                                              final String pageSize,
                                                              final REQ_TYPE reqType,

                                                              final EvlavoRestApiCallback<GetTripPointsResponseModel> callback) {
        final MutableLiveData<GetTripPointsResponseModel> serverAnswer = new MutableLiveData<>();
        final String url = urlProvider.getTripPointsUrl(vehicleId,tripId);
        final Request.Builder builder = buildReq(
                url,
                new HashMap<String, String>() {
                    {
                        put("page_number", pageNumber);
                        put("page_size",pageSize);
                    }
                },
                reqType);
        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());
        final EvlavoRestApiCallback<GetTripPointsResponseModel> callbackRet = (callback == null) ? new EvlavoRestApiCallback<GetTripPointsResponseModel>() {
            @Override
            public void onResponse(final GetTripPointsResponseModel data) {
                serverAnswer.postValue(data);
            }

            @Override
            public void onFailure(final FailureCode failureCode) {
                serverAnswer.postValue(new GetTripPointsResponseModel(failureCode));
            }
        } : callback;

        this.okHttpClient.newCall(builder.build()).enqueue(callbackRet);
        return serverAnswer;
    }
    //---------------------ASYNC REQ ABOVE^-------------------- ----------------------SYNC REQ BELOW ----------------

    public TokenResponseModel getTokenByPassword(final String username, final String password, final REQ_TYPE reqType) {
        final String url = urlProvider.getTokenReqURL();

        final Map<String, String> tokenReq =  new HashMap<String, String>() {
            {
                put("grant_type", "password");
                put("username", username);
                put("password", password);
            }
        };
        final Request.Builder builder = buildReq(url, tokenReq, reqType);

        // The reply is parsed as JSON into TokenResponseModel; a null result means nothing usable
        // was parsed.
        final TokenResponseModel model = sendRequestToServer(
                builder,
                this.okHttpClient,
                TokenResponseModel.class,
                ParserHelper.ParserType.JSON);

        // A parsed token is stamped with calcTokenMaxTimeStamp before being returned, so its
        // timing fields are set from the moment it is received.
        if(model != null) {
            model.calcTokenMaxTimeStamp();
            return model;
        }
        // A failed call still returns a model, carrying RESPONSE_FAILURE, so callers check the
        // failure code instead of checking for null.
        return new TokenResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Blocking client-credentials grant: builds the same "Basic" header as the async version, with
     * the key before the colon, and stamps the token on success.
     */
    public TokenResponseModel getToken(final String clientID, final String clientKey,final REQ_TYPE reqType) {
        final String basicFormattedClientData = clientKey + ':' + clientID ;
        // Flag 2 is Base64.NO_WRAP, so the encoded value has no line break inside the header.
        final String basicAuth = "Basic " + new String(Base64.encode(basicFormattedClientData.getBytes(), 2));
        final String url = urlProvider.getTokenReqURL();
        final Map<String, String> tokenReq =  new HashMap<String, String>() {
            {
                put("grant_type", "client_credentials");
            }
        };

        final Request.Builder builder = buildReq(url, tokenReq, reqType);
        builder.addHeader("Authorization", basicAuth);

        final TokenResponseModel model = sendRequestToServer(
                builder,
                this.okHttpClient,
                TokenResponseModel.class,
                ParserHelper.ParserType.JSON);

        if(model != null) {
            model.calcTokenMaxTimeStamp();
            return model;
        }
        return new TokenResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Returns the same tokenModel instance, with no network call, while it is still valid. When it
     * has expired, this returns the server's model as parsed, after calling
     * calcTokenMaxTimeStamp, or a RESPONSE_FAILURE model if nothing was parsed. tokenModel must be
     * non-null.
     */
    public TokenResponseModel getToken(final TokenResponseModel tokenModel, final REQ_TYPE reqType) {
        // Only an expired token leads to a request. The refresh grant sends the stored refresh
        // token and adds no Authorization header.
        if (!tokenModel.isTokenStillValid()) {

            final String refreshToken = tokenModel.getRefresh_token();
            final String url = urlProvider.getTokenReqURL();
            final Map<String, String> tokenReq =  new HashMap<String, String>() {
                {
                    put("grant_type", "refresh_token");
                    put("refresh_token", refreshToken);
                }
            };

            final Request.Builder builder = buildReq(url, tokenReq, reqType);
            final TokenResponseModel response = sendRequestToServer(
                    builder,
                    this.okHttpClient,
                    TokenResponseModel.class,
                    ParserHelper.ParserType.JSON);

            // A refreshed token is stamped with calcTokenMaxTimeStamp before being returned, as in
            // the other grant methods.
            if(response != null) {
                response.calcTokenMaxTimeStamp();
                return response;
            }

            return new TokenResponseModel(FailureCode.RESPONSE_FAILURE);
        }
        // The caller's own object comes back unchanged, so comparing the result by identity shows
        // whether a refresh took place.
        return tokenModel;
    }

    /**
     * Blocking onboarding request with the same six fields as the async version. It logs only the
     * URL.
     */
    public TokenResponseModel getOnboardingItcTmpToken (final String AppId,
                                                        final String Phone,
                                                        final String Culture,
                                                        final String UserName,
                                                        final String Password,
                                                        final String MobileId,
                                                        final REQ_TYPE reqType) {
        final String url = urlProvider.getOnboardingItcURL();
        Log.d("web_lib","getOnboardingItcTmpToken url = " + url);
        final Map<String, String> tokenReq =  new HashMap<String, String>() {
            {
                put("AppId", AppId);
                put("Phone", Phone);
                put("Culture", Culture);
                put("UserName", UserName);
                put("Password", Password);
                put("MobileId", MobileId);
            }
        };

        final Request.Builder builder = buildReq(url, tokenReq, reqType);
        final TokenResponseModel model = sendRequestToServer(
                builder,
                this.okHttpClient,
                TokenResponseModel.class,
                ParserHelper.ParserType.JSON);

        // Returned without calcTokenMaxTimeStamp, unlike the results of the password,
        // client-credentials and refresh grants above.
        if (model != null) {
            return model;
        }

        return new TokenResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Blocking OTP activation: the access token goes in the "token" field and there is no
     * Authorization header. The parsed model is returned as is, without calcTokenMaxTimeStamp.
     */
    public TokenResponseModel activateOnboardingItcToken (final TokenResponseModel tokenResponseModel,
                                                          final String otpCode,
                                                          final REQ_TYPE reqType) {
        final String url = urlProvider.getOnboardingVerifyURL();

        final Map<String, String> tokenReq =  new HashMap<String, String>() {
            {
                // A null tokenResponseModel fails here, while the map is built, before any network
                // call.
                put("token", tokenResponseModel.getAccessToken());
                put("otpcode", otpCode);
            }
        };

        final Request.Builder builder = buildReq(url, tokenReq, reqType);
        final TokenResponseModel model = sendRequestToServer(
                builder,
                this.okHttpClient,
                TokenResponseModel.class,
                ParserHelper.ParserType.JSON);

        if (model != null) {
            return model;
        }

        return new TokenResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Blocking treatment list with the same fields as the async version and the same bare
     * access-token header without the token type.
     */
    public GetTreatmentsInformationResponseModel getVehicleTreatmentList(final TokenResponseModel tokenResponseModel,
                                                    final String license_plate, final REQ_TYPE reqType) {
        final String url = urlProvider.getTreatmentListURL();

        final Map<String, String> tokenReq =  new HashMap<String, String>() {
            {
                put("grant_type", "refresh_token");
                put("license_plate", license_plate);
                put("by_importer_customer", "true");
            }
        };

        final Request.Builder builder = buildReq(url, tokenReq, reqType);
        builder.addHeader("Authorization", tokenResponseModel.getAccessToken());

        final GetTreatmentsInformationResponseModel model = sendRequestToServer(
                builder,
                this.okHttpClient,
                GetTreatmentsInformationResponseModel.class,
                ParserHelper.ParserType.JSON);

        if (model != null) {
            return model;
        }

        return new GetTreatmentsInformationResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Blocking treatment details: vehicleId goes into the URL, and the type id comes from
     * tretmentTypeId.getId() while the map is built.
     */
    public GetVehicleMaintenanceDetails getTreatmentData(final TokenResponseModel tokenResponseModel,
                                                         final GetTreatmentsInformationResponseModel.TreatmentType tretmentTypeId,
                                                         final String vehicleId,
                                                         final REQ_TYPE reqType) {
        final String url = urlProvider.getTreatmentDataURL(vehicleId);

        final Map<String, String> tokenReq =  new HashMap<String, String>() {
            {
                put("grant_type", "refresh_token");
                put("type_id", tretmentTypeId.getId());
                put("by_importer_customer", "true");
            }
        };

        final Request.Builder builder = buildReq(url, tokenReq, reqType);
        // Bare access token, matching getVehicleTreatmentList rather than the "type token" header
        // the ITC methods use.
        builder.addHeader("Authorization", tokenResponseModel.getAccessToken());

        final GetVehicleMaintenanceDetails model = sendRequestToServer(
                builder,
                this.okHttpClient,
                GetVehicleMaintenanceDetails.class,
                ParserHelper.ParserType.JSON);

        if (model != null) {
            return model;
        }

        return new GetVehicleMaintenanceDetails(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Blocking ITC data request with no parameters; the empty double-brace map sends nothing
     * beyond the URL and header.
     */
    public ITCDataResponseModel getITCData(final TokenResponseModel tokenResponseModel,
                                           final REQ_TYPE reqType) {
        final String url = urlProvider.getITCDataURL(false);

        final Map<String, String> map =  new HashMap<String, String>() {
            {
            }
        };

        final Request.Builder builder = buildReq(url, map, reqType);
        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());

        final ITCDataResponseModel model = sendRequestToServer(
                builder,
                this.okHttpClient,
                ITCDataResponseModel.class,
                ParserHelper.ParserType.JSON);

        if (model != null) {
            return model;
        }

        return new ITCDataResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Blocking ITC report: both bounds keep the caller's hour and minute, and sensor_id is added
     * only when non-null.
     */
    public ITCDataResponseModel getITCReportData(final TokenResponseModel tokenResponseModel,
                                                 final String licensePlate,
                                                 final String sensorId,
                                                 final Calendar fromDate,
                                                 final Calendar toDate,
                                                 final String dataFrequency,
                                                 final REQ_TYPE reqType) {
        final String url = urlProvider.getITCDataURL(true);
        final String fromDateString = convertCalenderToString(fromDate,ITCDateFormatFull);
        final String toDateString = convertCalenderToString(toDate,ITCDateFormatFull);
        final Map<String, String> map =  new HashMap<String, String>() {
            {
                put("license_plate", licensePlate);
                if(sensorId!=null) {
                    put("sensor_id", sensorId);
                }
                put("from_date", fromDateString);
                put("to_date", toDateString);
                put("data_frequency", dataFrequency);
            }
        };

        final Request.Builder builder = buildReq(url, map, reqType);
        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());

        final ITCDataResponseModel model = sendRequestToServer(
                builder,
                this.okHttpClient,
                ITCDataResponseModel.class,
                ParserHelper.ParserType.JSON);

        if (model != null) {
            return model;
        }

        return new ITCDataResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Blocking exception report: from_date is pinned to 00:00 and to_date to 23:59, so whole days
     * are requested whatever times the Calendars hold.
     */
    public ITCDataExceptionsReportResponseModel getITCExceptionReportData(final TokenResponseModel tokenResponseModel,
                                                                          final String licensePlate,
                                                                          final String isActive,
                                                                          final Calendar fromDate,
                                                                          final Calendar toDate,
                                                                          final REQ_TYPE reqType) {
        final String url = urlProvider.getITCExceptionsDataURL(true);
        final String fromDateString = convertCalenderToString(fromDate,ITCDateFormatStart);
        final String toDateString = convertCalenderToString(toDate,ITCDateFormatEnd);
        final Map<String, String> map =  new HashMap<String, String>() {
            {
                put("license_plate", licensePlate);
                put("is_active",isActive);
                put("from_date", fromDateString);
                put("to_date", toDateString);
            }
        };

        final Request.Builder builder = buildReq(url, map, reqType);
        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());

        final ITCDataExceptionsReportResponseModel model = sendRequestToServer(
                builder,
                this.okHttpClient,
                ITCDataExceptionsReportResponseModel.class,
                ParserHelper.ParserType.JSON);

        if (model != null) {
            return model;
        }

        return new ITCDataExceptionsReportResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Blocking exception query with a single from_date at 00:00 of fromDate's day and no end
     * bound.
     */
    public ITCDataExceptionsResponseModel getITCExceptionData(final TokenResponseModel tokenResponseModel,
                                                              final String licensePlate,
                                                              final Calendar fromDate,
                                                              final REQ_TYPE reqType) {
        final String url = urlProvider.getITCExceptionsDataURL(false);
        final String fromDateString = convertCalenderToString(fromDate, ITCDateFormatStart);
        final Map<String, String> map =  new HashMap<String, String>() {
            {
                put("license_plate", licensePlate);
                put("from_date", fromDateString);
            }
        };

        final Request.Builder builder = buildReq(url, map, reqType);
        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());

        final ITCDataExceptionsResponseModel model = sendRequestToServer(
                builder,
                this.okHttpClient,
                ITCDataExceptionsResponseModel.class,
                ParserHelper.ParserType.JSON);

        if (model != null) {
            return model;
        }

        return new ITCDataExceptionsResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Blocking trip statistics: the bounds are date-only strings and view is statsType.toString().
     */
    public TripStatsResponseModel getTripStats(final TokenResponseModel tokenResponseModel,
                                               final String vehicleId,
                                               final Calendar fromDate,
                                               final Calendar toDate,
                                               final TripStataReqType statsType,
                                               final REQ_TYPE reqType) {
        final String url = urlProvider.getTripStatsURL(vehicleId);
        final String fromDateString = convertCalenderToString(fromDate,ITCDateFormatShort);
        final String toDateString = convertCalenderToString(toDate,ITCDateFormatShort);
        final Map<String, String> map =  new HashMap<String, String>() {
            {
                put("from", fromDateString);
                put("to", toDateString);
                put("view", statsType.toString());
            }
        };

        final Request.Builder builder = buildReq(url, map, reqType);
        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());

        final TripStatsResponseModel model = sendRequestToServer(
                builder,
                this.okHttpClient,
                TripStatsResponseModel.class,
                ParserHelper.ParserType.JSON);

        if (model != null) {
            return model;
        }

        return new TripStatsResponseModel(FailureCode.RESPONSE_FAILURE);
    }
    /**
     * Blocking trip listing: startOfDay pins the from time to 00:00, otherwise the Calendar's own
     * time is kept; the to bound always keeps its time.
     */
    public TripsInformationResponseModel getTripsInfo(final String pageNumber, final String pageSize , final Calendar fromDate, final Calendar toDate, final String driverIds, final String vehicleId, final TokenResponseModel tokenResponseModel, final boolean startOfDay, final REQ_TYPE reqType) {
        final String url = urlProvider.getTripsInfoUrl(vehicleId);
        final String fromDateString = startOfDay ? convertCalenderToString(fromDate,ITCDateFormatStart) : convertCalenderToString(fromDate, ITCDateFormatFull);
        final String toDateString = convertCalenderToString(toDate,ITCDateFormatFull);
        final Map<String, String> map =  new HashMap<String, String>() {
            {
                put("to", toDateString);
                put("from", fromDateString);
                put("page_number",pageNumber);
                put("page_size",pageSize);
                put("driver_ids",driverIds);
            }
        };

        final Request.Builder builder = buildReq(url, map, reqType);
        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());

        final TripsInformationResponseModel model = sendRequestToServer(
                builder,
                this.okHttpClient,
                TripsInformationResponseModel.class,
                ParserHelper.ParserType.JSON);

        if (model != null) {
            return model;
        }

        return new TripsInformationResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Blocking account read with an empty parameter map, authorised with the token type and access
     * token.
     */
    public InfoAccountResponseModel getAccountInfo(final TokenResponseModel tokenResponseModel,
                                                   final REQ_TYPE reqType) {
        final String url = urlProvider.getAccountInfoUrl();
        final Map<String, String> tripReqList =  new HashMap<String, String>() {
            {
            }
        };
        final Request.Builder builder = buildReq(url, tripReqList, reqType);
        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());

        final InfoAccountResponseModel model = sendRequestToServer(
                builder,
                this.okHttpClient,
                InfoAccountResponseModel.class,
                ParserHelper.ParserType.JSON);

        if (model != null) {
            return model;
        }

        return new InfoAccountResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Blocking counterpart of the async getCarsFromSibel, with the same empty parameters and the
     * same header.
     */
    public VehicleAccountResponseModel getCarsFromSibel(final TokenResponseModel tokenResponseModel,
                                                   final REQ_TYPE reqType) {
        final String url = urlProvider.getSibelCarsUrl();
        final Map<String, String> tripReqList =  new HashMap<String, String>() {
            {
            }
        };
        final Request.Builder builder = buildReq(url, tripReqList, reqType);
        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());

        final VehicleAccountResponseModel model = sendRequestToServer(
                builder,
                this.okHttpClient,
                VehicleAccountResponseModel.class,
                ParserHelper.ParserType.JSON);

        if (model != null) {
            return model;
        }

        return new VehicleAccountResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Blocking account update. Unlike the async version, it sends only the fields that have a
     * non-empty value, so a blank field is left out of the request instead of being sent empty.
     */
    public InfoAccountResponseModel updateAccountInfo(final String email, final Calendar dateOfBirth,
                                                      final TokenResponseModel tokenResponseModel,
                                                      final REQ_TYPE reqType) {
        final String url = urlProvider.getAccountInfoUrl();
        // A plain HashMap is used here because the entries are added conditionally after
        // construction, rather than in a double-brace initializer.
        final Map<String, String> tripReqList =  new HashMap<>();
        final String dateOfBirthString = convertCalenderToString(dateOfBirth,ITCDateFormatShort);
        // A null or empty email leaves out the email key altogether; for example, passing "" with
        // a birth date sends only date_of_birth.
        if((email != null) && !email.isEmpty()) {
            tripReqList.put("email", email);
        }
        // The check is on the formatted string; when it passes, the same pattern is applied to
        // dateOfBirth again, producing the same value that was just checked.
        if((dateOfBirthString != null) && !dateOfBirthString.isEmpty()) {
            tripReqList.put("date_of_birth", convertCalenderToString(dateOfBirth, ITCDateFormatShort));
        }
        final Request.Builder builder = buildReq(url, tripReqList, reqType);
        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());

        final InfoAccountResponseModel model = sendRequestToServer(
                builder,
                this.okHttpClient,
                InfoAccountResponseModel.class,
                ParserHelper.ParserType.JSON);

        if (model != null) {
            return model;
        }

        return new InfoAccountResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Blocking approval-form request carrying the two identifiers as platform_sbl_row_id and
     * insurance_comp_id.
     */
    public ApprovelFormResponseModel getApprovelForm(final String platformSblRowId,
                                                     final String insuranceCompanyId,
                                                     final TokenResponseModel tokenResponseModel,
                                                     final REQ_TYPE reqType) {
        final String url = urlProvider.getApprobelFormUrl();
        final Map<String, String> reqList =  new HashMap<String, String>() {
            {
                put("platform_sbl_row_id", platformSblRowId);
                put("insurance_comp_id",insuranceCompanyId);
            }
        };
        final Request.Builder builder = buildReq(url, reqList, reqType);
        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());

        final ApprovelFormResponseModel model = sendRequestToServer(
                builder,
                this.okHttpClient,
                ApprovelFormResponseModel.class,
                ParserHelper.ParserType.JSON);

        if (model != null) {
            return model;
        }

        return new ApprovelFormResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Blocking trip-point page: vehicleId and tripId select the URL, and only page_number and
     * page_size are sent as parameters.
     */
    public GetTripPointsResponseModel getTripPoints(final TokenResponseModel tokenResponseModel,
                                                    final String vehicleId,
                                                    final String tripId,
                                                    final String pageNumber,
                                                    final String pageSize,
                                                    final REQ_TYPE reqType) {
        final String url = urlProvider.getTripPointsUrl(vehicleId, tripId);
        final Map<String, String> reqList =  new HashMap<String, String>() {
            {
                put("page_number", pageNumber);
                put("page_size",pageSize);
            }
        };
        final Request.Builder builder = buildReq(url, reqList, reqType);
        builder.addHeader("Authorization", tokenResponseModel.getTokenType() + " " + tokenResponseModel.getAccessToken());

        final GetTripPointsResponseModel model = sendRequestToServer(
                builder,
                this.okHttpClient,
                GetTripPointsResponseModel.class,
                ParserHelper.ParserType.JSON);

        if (model != null) {
            return model;
        }

        // As in every blocking method, a null parse result becomes a model carrying
        // RESPONSE_FAILURE rather than a null return.
        return new GetTripPointsResponseModel(FailureCode.RESPONSE_FAILURE);
    }
}
