/*
 * Wraps a fixed set of remote service operations behind one shared client. Each public method
 * fills a map of named string fields, resolves an endpoint name through urlProvider, turns both
 * into a request with buildReq, and sends it over the single OkHttpClient. Most operations come in
 * two forms. The LiveData form enqueues the call and hands the parsed model back through a
 * LiveData or a caller's callback. The direct form returns the model that sendRequestToServer
 * parses, and substitutes a RESPONSE_FAILURE model when that result is null. The instance must be
 * created with initInstance before instance() is used, and many methods throw NetworkException
 * before sending anything when urlProvider returns no endpoint.
 */
package com.evlavo.weblib.network;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evlavo.weblib.network.callback.Callback;
import com.evlavo.weblib.network.callback.CmsCallback;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.callback.MobileServiceCallback;
import com.evlavo.weblib.network.responseModel.ChargingStationsModel;
import com.evlavo.weblib.network.responseModel.ChargingStationsResponseModelHolder;
import com.evlavo.weblib.network.responseModel.ImporterLoginResponseModel;
import com.evlavo.weblib.network.responseModel.EvlavoResponseModelImpl;
import com.evlavo.weblib.network.responseModel.cms_response_model.CmsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppActivationResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppAddStatusRuleResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppAlertContactsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppContactsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppInsuranceActivationRequestResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppInsuranceAlertContactsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppInsuranceGetDriverIdentificationResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppInsuranceSendDriverIdentificationResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppInsuranceSerializationRequestResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppInsuranceUserPlatformsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppInsuranceUsersNewResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppResponseAlertTimeFiltersResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppSerializationRequestResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.AppUsersResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.ChampionActivationResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.CustomerServiceCentersResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.DistributorsServiceCentersResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.EngineAlertsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.GetActiveStatusesbyUserPlatformResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.GetDistributorServiceCentersfullDetailsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.GetElectricDataResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.GetReportLightResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.GetUserPlatformsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.GetUserRuleAlertsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.GetVehicleEvaluationReportResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.HistoryReportResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.ImporterAddDriverResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.ImporterCitiesResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.ImporterDeleteDriverResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.ImporterSerializationRequestAllResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.ImporterStreetsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.IndicatorLightsResponse;
import com.evlavo.weblib.network.responseModel.evlavo_models.MBKisRegisteredAnswerResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.MigdalInvoiceResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.PlatformCommandsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.ReverseGeoCodingResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.SendEmailResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.TermsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.UserRegionsResponseModel;
import com.evlavo.weblib.network.responseModel.evlavo_models.UserRuleRegionsResponseModel;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Each method builds its own parameter map, LiveData and callback, so the only state shared
 * between calls is the set of fields fixed at construction. NetworkRequestBuilder supplies
 * buildReq, sendRequestToServer, convertCalenderToString and the urlProvider field that every
 * method here reads to resolve its endpoint.
 */
public class EvlavoApi extends NetworkRequestBuilder {

    /**
     * Full-precision pattern with date, a literal T and hours, minutes and seconds. The history
     * methods use it when isFullDays is false, and the light report methods always use it.
     */
    private final String EvlavoDateFormat = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Pattern with only year and month letters, used for the Month field of the invoice requests.
     * Whatever day and time the Calendar holds is therefore not part of the string that is sent.
     */
    private final String MigdalInvoiceDateFormat = "yyyyMM";
    /**
     * Sent as the AppId field by many of the methods. It is set once in the constructor from the
     * value given to initInstance and never changes afterwards.
     */
    private final String appID;
    /**
     * Nine-zero value sent as Plate by the city and street autocomplete methods. Those methods
     * take no plate from the caller, so this constant stands in for the vehicle identity they
     * need.
     */
    private final String plateForSearchFunctions = "000000000";
    /**
     * Initialised from plateForSearchFunctions, so both fields hold the same nine-zero string; it
     * is sent as UUID next to it in the autocomplete requests.
     */
    private final String uuidForSearchFunctions = plateForSearchFunctions;
    /**
     * Shared singleton. The first initInstance call sets it, and instance() reads it.
     */
    private static EvlavoApi ourInstance;
    /**
     * The one client that every request in this class goes through, whether it is enqueued with a
     * callback or handed to sendRequestToServer.
     */
    private final OkHttpClient okHttpClient;


    /**
     * Creates the shared instance only on the first call. Later calls are ignored even when they
     * pass a different client, appID or urlProvider, so none of these can be swapped out after the
     * first initialisation.
     */
    public static void initInstance(OkHttpClient okHttpClient, String appID, UrlProvider urlProvider) {
        if (ourInstance == null) {
            ourInstance = new EvlavoApi(okHttpClient, appID, urlProvider);
        }
    }

    /**
     * Returns the instance built by initInstance, or throws NetworkException when initInstance has
     * not run yet. Callers must therefore initialise once, early, before any request method can be
     * reached.
     */
    public static EvlavoApi instance() throws NetworkException {
        if (ourInstance == null) {
            throw new NetworkException("must call initAppID before");
        }
        return ourInstance;
    }


    /**
     * Package-private, so code outside the package goes through initInstance. The urlProvider
     * assignment targets the field inherited from NetworkRequestBuilder, and every method reads
     * that field to turn a service name into a URL.
     */
    EvlavoApi(OkHttpClient okHttpClient, String appID, UrlProvider urlProvider) {
        this.appID = appID;
        this.okHttpClient = okHttpClient;
        this.urlProvider = urlProvider;

    }

    /**
     * Sends Plate, UUID and Version to the ImporterLogin mobile-service endpoint. As in every
     * LiveData method that accepts a callback, the returned LiveData only gets a value when
     * callback is null. A caller's own callback replaces the default one and receives the result
     * itself, which leaves the LiveData empty forever.
     */
    public LiveData<ImporterLoginResponseModel> callImporterLogin(final String plate,
                                                                  final String uuid,
                                                                  final String version,
                                                                  REQ_TYPE reqType,
                                                                  @Nullable MobileServiceCallback<ImporterLoginResponseModel> callback) {
        // The default callback posts to this from OkHttp's worker thread, which is why it uses
        // postValue: LiveData allows setValue only on the main thread.
        final MutableLiveData<ImporterLoginResponseModel> serverAnswer = new MutableLiveData<>();

        // The service name resolves through urlProvider. This method has no null check, so
        // whatever the provider returns is passed on to buildReq.
        String url = urlProvider.getMobileServiceURL("ImporterLogin");

        Map<String, String> parametersMap = new HashMap<>();
        parametersMap.put("Plate", plate);
        parametersMap.put("UUID", uuid);
        parametersMap.put("Version", version);

        // buildReq combines URL, fields and reqType into a request builder. The map keys are the
        // field names the server reads, so their spelling and case must stay exactly as written.
        Request.Builder reqBuilder = this.buildReq(url, parametersMap, reqType);

        // The default callback is created only when the caller supplies none, and it is the only
        // code path that writes to serverAnswer.
        if (callback == null) {
            callback = new MobileServiceCallback<ImporterLoginResponseModel>() {
                @Override
                public void onResponse(ImporterLoginResponseModel iturLoginResponse) {
                    // Debug logging only. The parsed model is posted unchanged right after.
                    Log.d("api_debug", "response good");
                    Log.d("api_debug", "response GetError" + iturLoginResponse.GetError());
                    serverAnswer.postValue(iturLoginResponse);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    Log.d("api_debug", "response onFailure failureCode = " + failureCode);
                    // A failure still produces a model, built from the FailureCode, so observers
                    // tell errors from answers by the model's state rather than by a null value.
                    serverAnswer.postValue(new ImporterLoginResponseModel(failureCode));
                }
            };
        }

        // enqueue returns at once. The result reaches the callback later on an OkHttp thread,
        // after this method has already returned serverAnswer.
        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        // Returned before any answer exists. Observers see a value only once the default callback
        // posts one.
        return serverAnswer;
    }



    /**
     * Fetches the charging-station list from its own URL, using an API key header. Unlike the
     * other LiveData methods it accepts no caller callback, so the returned LiveData always
     * receives the outcome, success or failure.
     */
    public LiveData<ChargingStationsResponseModelHolder> getChargingStations(String apiKey,
                                                                     @Nullable REQ_TYPE reqType)  {


        final MutableLiveData<ChargingStationsResponseModelHolder> serverAnswer = new MutableLiveData<>();

        // Passes null where the other methods pass a field map, so no named fields are supplied.
        // The URL comes from getChargingStationsURL rather than a named service.
        Request.Builder reqBuilder = this.buildReq(urlProvider.getChargingStationsURL(), null, reqType);
        // The key travels in the x-api-key header rather than in the field map.
        reqBuilder.addHeader("x-api-key", apiKey);


        // The callback is typed on an array, so the reply arrives as ChargingStationsModel[]. This
        // method wraps it in a holder, since the LiveData is typed on the holder.
        Callback<ChargingStationsModel[]> callback =
                 new Callback<ChargingStationsModel[]>() {
            @Override
            public void onResponse(ChargingStationsModel[] chargingStationsModelsList) {

                Log.d("api_debug_1122", "getChargingStations onResponse");

                // The holder is built before the logging loop, so the same holder is posted
                // whatever the loop does.
                ChargingStationsResponseModelHolder  holder = new ChargingStationsResponseModelHolder(chargingStationsModelsList);

                // Logs each station's id for debugging. An empty array skips the loop and still
                // posts a holder with no stations.
                if (chargingStationsModelsList.length > 0) {
                    for (ChargingStationsModel  station : chargingStationsModelsList) {
                        Log.d("api_debug_1122", "staion : "  + station.getId());
                    }
                }

                serverAnswer.postValue(holder);
            }

            @Override
            public void onFailure(FailureCode failureCode) {
                Log.d("api_debug_1122", "getChargingStations onFailure");

                // On failure the holder carries the FailureCode in place of stations, so observers
                // of one LiveData handle both outcomes.
                ChargingStationsResponseModelHolder  holder = new ChargingStationsResponseModelHolder(failureCode);

                serverAnswer.postValue(holder);
            }
        };

        // Enqueued with the local callback, which always posts to serverAnswer.
        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }


    /**
     * Reports that the user accepted the given terms version, sending the user's credentials with
     * it. Accepted is always True, so this method cannot record a refusal.
     */
    public LiveData<TermsResponseModel> sendTermsAgreedToEvlavo(String version,
                                                                final String userName,
                                                                final String password,
                                                                REQ_TYPE reqType,
                                                                @Nullable MobileServiceCallback<TermsResponseModel> callback
    ) {
        final MutableLiveData<TermsResponseModel> serverAnswer = new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("TermsWereAcceptedWithVersion");

        Map<String, String> parametersMap = new HashMap<>();
        parametersMap.put("UserName", userName);
        parametersMap.put("Password", password);
        parametersMap.put("Version", version);
        // Fixed literal. No parameter exists to send anything but True.
        parametersMap.put("Accepted", "True");


        Request.Builder reqBuilder = this.buildReq(url, parametersMap, reqType);

        // Same rule as the other LiveData methods: a caller callback leaves the returned LiveData
        // empty.
        if (callback == null) {
            callback = new MobileServiceCallback<TermsResponseModel>() {
                @Override
                public void onResponse(TermsResponseModel termsResponse) {
                    Log.d("api_debug", "response good");
                    Log.d("api_debug", "response GetError" + termsResponse.GetError());
                    serverAnswer.postValue(termsResponse);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    Log.d("api_debug", "response onFailure failureCode = " + failureCode);
                    serverAnswer.postValue(new TermsResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * Sends the Plate and UUID pair and delivers the reply parsed as IndicatorLightsResponse. Only
     * the default callback posts to the returned LiveData.
     */
    public LiveData<IndicatorLightsResponse> getIndicatorLightsData(final String plate,
                                                                        final String uuid,
                                                                        REQ_TYPE reqType,
                                                                        @Nullable MobileServiceCallback<IndicatorLightsResponse> callback) {
        final MutableLiveData<IndicatorLightsResponse> serverAnswer = new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("TermsWereAcceptedWithVersion");

        Map<String, String> parametersMap = new HashMap<>();
        parametersMap.put("Plate", plate);
        parametersMap.put("UUID", uuid);

        Request.Builder reqBuilder = this.buildReq(url, parametersMap, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<IndicatorLightsResponse>() {
                @Override
                public void onResponse(IndicatorLightsResponse indicatorLightsResponse) {
                    serverAnswer.postValue(indicatorLightsResponse);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    // The failure model comes from IndicatorLightsResponse's FailureCode
                    // constructor, keeping the LiveData's type the same for both outcomes.
                    serverAnswer.postValue(new IndicatorLightsResponse(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * Sends a reply to a numbered message for the given UUID, together with appID. It uses
     * CmsCallback instead of MobileServiceCallback; because this method names no parser, turning
     * the reply into CmsResponseModel is left to that callback type.
     */
    public LiveData<CmsResponseModel> sendMessageReplyToServer(final String uuid, final String msgNumber, final String reply, REQ_TYPE reqType, @Nullable CmsCallback<CmsResponseModel> callback) {
        final MutableLiveData<CmsResponseModel> serverAnswer = new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("ConnectReplyAppMessage");

        Map<String, String> parametersMap = new HashMap<>();
        parametersMap.put("MsgNumber", msgNumber);
        parametersMap.put("UUID", uuid);
        parametersMap.put("Reply", reply);
        // AppId comes from the instance, not from the caller.
        parametersMap.put("AppId", appID);

        Request.Builder reqBuilder = this.buildReq(url, parametersMap, reqType);

        if (callback == null) {
            callback = new CmsCallback<CmsResponseModel>() {
                @Override
                public void onResponse(CmsResponseModel cmsResponse) {
                    serverAnswer.postValue(cmsResponse);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    // On failure the LiveData gets a CmsResponseModel built from the FailureCode.
                    serverAnswer.postValue(new CmsResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * Requests the vehicle evaluation report for one plate between startDate and endDate. Both
     * dates are strings passed through exactly as given, with no formatting, unlike the
     * Calendar-based report methods.
     */
    public LiveData<GetVehicleEvaluationReportResponseModel> getSafety(String userName,
                                                                       String password,
                                                                       String plate,
                                                                       String startDate,
                                                                       String endDate,
                                                                       REQ_TYPE reqType,
                                                                       @Nullable MobileServiceCallback<GetVehicleEvaluationReportResponseModel> callback) {
        final MutableLiveData<GetVehicleEvaluationReportResponseModel> serverAnswer = new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("GetVehicleEvaluationReport");

        Map<String, String> parametersMap = new HashMap<>();
        parametersMap.put("UserName", userName);
        parametersMap.put("Password", password);
        // start and end are lower-case keys here, while the history and light reports send Start
        // and End. Each endpoint's field names must be matched exactly.
        parametersMap.put("start", startDate);
        parametersMap.put("end", endDate);
        parametersMap.put("Plate", plate);
        // culture is fixed, so callers cannot choose another one.
        parametersMap.put("culture", "he-il");

        Request.Builder reqBuilder = this.buildReq(url, parametersMap, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<GetVehicleEvaluationReportResponseModel>() {
                @Override
                public void onResponse(GetVehicleEvaluationReportResponseModel response) {
                    serverAnswer.postValue(response);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new GetVehicleEvaluationReportResponseModel(failureCode));
                }
            };
        }

        // Queued with either the caller's callback or the default one, never both.
        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * Autocompletes city names from searchString. Plate and UUID carry the fixed search values, so
     * no real vehicle identity is needed for this lookup.
     */
    public LiveData<ImporterCitiesResponseModel> getCitiesAutoComplete(String searchString,
                                                       @Nullable REQ_TYPE reqType,
                                                       @Nullable MobileServiceCallback<ImporterCitiesResponseModel> callback)  {
        final MutableLiveData<ImporterCitiesResponseModel> serverAnswer = new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("ImporterGetCity");

        Map<String, String> bodyParams = new HashMap<>();
        // The nine-zero constants fill both identity fields.
        bodyParams.put("Plate", plateForSearchFunctions);
        bodyParams.put("UUID", uuidForSearchFunctions);
        bodyParams.put("SearchString", searchString);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<ImporterCitiesResponseModel>() {
                @Override
                public void onResponse(ImporterCitiesResponseModel cities) {
                    serverAnswer.postValue(cities);

                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new ImporterCitiesResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * Autocompletes streets inside city from searchString, using the same fixed Plate and UUID as
     * the city search.
     */
    public LiveData<ImporterStreetsResponseModel> getStreetsAutoComplete(String city,
                                                                         String searchString,
                                                                         @Nullable REQ_TYPE reqType,
                                                                         @Nullable MobileServiceCallback<ImporterStreetsResponseModel> callback)  {
        final MutableLiveData<ImporterStreetsResponseModel> serverAnswer = new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("ImporterGetStreet");

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("Plate", plateForSearchFunctions);
        bodyParams.put("UUID", uuidForSearchFunctions);
        // City narrows the street search and is sent exactly as the caller passes it.
        bodyParams.put("City", city);
        bodyParams.put("SearchString", searchString);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<ImporterStreetsResponseModel>() {
                @Override
                public void onResponse(ImporterStreetsResponseModel streets) {
                    serverAnswer.postValue(streets);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new ImporterStreetsResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * Requests the full service-center details for one distributor name.
     * getDistributorsServiceCenters sends an identical request and differs only in the model the
     * reply is read into.
     */
    public LiveData<GetDistributorServiceCentersfullDetailsResponseModel> askAgenciesFromEvlavo(String distributorName,
                                                                        @Nullable REQ_TYPE reqType,
                                                                        @Nullable MobileServiceCallback<GetDistributorServiceCentersfullDetailsResponseModel> callback) {
        final MutableLiveData<GetDistributorServiceCentersfullDetailsResponseModel> serverAnswer = new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("GetDistributorServiceCentersfullDetails");

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("DistributorName", distributorName);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<GetDistributorServiceCentersfullDetailsResponseModel>() {
                @Override
                public void onResponse(GetDistributorServiceCentersfullDetailsResponseModel agencies) {
                    serverAnswer.postValue(agencies);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new GetDistributorServiceCentersfullDetailsResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * Fetches push alerts for a UUID after lastMsgNumber and from fromDate, both passed as given.
     * It throws NetworkException before sending when no SOAP URL is available.
     */
    public LiveData<EngineAlertsResponseModel> askAEnginesAlerts(String uuid,
                                                                 String lastMsgNumber,
                                                                 String fromDate,
                                                                 @Nullable REQ_TYPE reqType,
                                                                 @Nullable CmsCallback<EngineAlertsResponseModel> callback) throws NetworkException {
        final MutableLiveData<EngineAlertsResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getSoapURL("GetPushAlerts");

        // A null URL means no SOAP target has been configured. The exception stops the call before
        // any request is built or enqueued, so no LiveData is returned either.
        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("UUID", uuid);
        bodyParams.put("AppId", appID);
        bodyParams.put("LastMsgNumber", lastMsgNumber);
        bodyParams.put("FromDate", fromDate);
        // The reply is capped at 1000 messages. The value is fixed and not exposed to callers.
        bodyParams.put("NumOfLastMessages", "1000");

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            // CmsCallback is used here, as in sendMessageReplyToServer, rather than
            // MobileServiceCallback.
            callback = new CmsCallback<EngineAlertsResponseModel>() {
                @Override
                public void onResponse(EngineAlertsResponseModel engineAlertsResponseModel) {
                    serverAnswer.postValue(engineAlertsResponseModel);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new EngineAlertsResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * Same request as askAgenciesFromEvlavo, but the reply is parsed into
     * DistributorsServiceCentersResponseModel.
     */
    public LiveData<DistributorsServiceCentersResponseModel> getDistributorsServiceCenters(String distributorName,
                                                                        @Nullable REQ_TYPE reqType,
                                                                        @Nullable MobileServiceCallback<DistributorsServiceCentersResponseModel> callback)  {
       // A caller callback again leaves the returned LiveData empty. Only the default callback
       // posts either the parsed centers or a failure model.
       final MutableLiveData<DistributorsServiceCentersResponseModel> serverAnswer =  new MutableLiveData<>();

        // No null check follows, so the URL goes to buildReq as returned.
        String url = urlProvider.getMobileServiceURL("GetDistributorServiceCentersfullDetails");
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("DistributorName", distributorName);
        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<DistributorsServiceCentersResponseModel>() {
                @Override
                public void onResponse(DistributorsServiceCentersResponseModel distributorsServiceCentersResponseModel) {
                    serverAnswer.postValue(distributorsServiceCentersResponseModel);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new DistributorsServiceCentersResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }


    /**
     * Requests the customer service-center list. It takes no input, so the request carries no
     * fields.
     */
    public LiveData<CustomerServiceCentersResponseModel> getGetCustomerServiceCenters(@Nullable REQ_TYPE reqType,
                                                           @Nullable MobileServiceCallback<CustomerServiceCentersResponseModel> callback) {
        final MutableLiveData<CustomerServiceCentersResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("GetCustomerServiceCenters");

        // An empty map rather than null; getChargingStations is the one method that passes null.
        Map<String, String> emptyMap = new HashMap<>();
        Request.Builder reqBuilder = this.buildReq(url, emptyMap, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<CustomerServiceCentersResponseModel>() {
                @Override
                public void onResponse(CustomerServiceCentersResponseModel customerServiceCentersResponseModel) {
                    serverAnswer.postValue(customerServiceCentersResponseModel);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new CustomerServiceCentersResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }


    //returns otp to mobile for authentication
    public LiveData<AppActivationResponseModel> Evlavo4AllReqOtp(String userName,
                                                                 String siebelPassword,
                                                                 @Nullable REQ_TYPE reqType,
                                                                 @Nullable MobileServiceCallback<AppActivationResponseModel> callback) throws NetworkException {
        // Resolves AppActivation through getNewSoapURL, while the direct Evlavo4AllReqOtp uses
        // getSoapURL and sends only UserName and SiebelPassword. The two forms therefore depend on
        // different provider lookups and send different fields.
        final MutableLiveData<AppActivationResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getNewSoapURL("AppActivation");

        // The null check guards the getNewSoapURL result, not the getSoapURL one.
        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("UserName", userName);
        bodyParams.put("SiebelPassword", siebelPassword);
        bodyParams.put("AppId", appID);
        // OSType is fixed to Android. AppId and OSType are sent only by this LiveData form.
        bodyParams.put("OSType", "Android");

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<AppActivationResponseModel>() {
                @Override
                public void onResponse(AppActivationResponseModel appActivationResponseModel) {
                    serverAnswer.postValue(appActivationResponseModel);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new AppActivationResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * Takes the OTP code delivered by Evlavo4AllReqOtp together with the same user name and
     * password. mobileId is sent as given.
     */
    public LiveData<AppSerializationRequestResponseModel> Evlavo4AllActivateUser(String userName,
                                                                 String siebelPassword,
                                                                 String otpCode,
                                                                 String mobileId,
                                                                 @Nullable REQ_TYPE reqType,
                                                                 @Nullable MobileServiceCallback<AppSerializationRequestResponseModel> callback) throws NetworkException{

        // The result is posted to serverAnswer only through the default callback. The method
        // throws NetworkException before sending when getSoapURL has no target.
        final MutableLiveData<AppSerializationRequestResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getSoapURL("AppSerializationRequest");

        // Thrown before the request exists, so the caller gets an exception rather than a
        // LiveData.
        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("AppId", appID);
        bodyParams.put("UserName", userName);
        bodyParams.put("SiebelPassword", siebelPassword);
        bodyParams.put("OTPcode", otpCode);
        bodyParams.put("MobileId", mobileId);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<AppSerializationRequestResponseModel>() {
                @Override
                public void onResponse(AppSerializationRequestResponseModel appSerializationRequestResponseModel) {
                    serverAnswer.postValue(appSerializationRequestResponseModel);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new AppSerializationRequestResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;

    }


    /**
     * Asks the mail endpoint to send one message. The attachments travel as two strings,
     * attachmentsNames and base64Attachments, which are put in the map unchanged, so the caller
     * must keep them consistent with each other.
     */
    public LiveData<SendEmailResponseModel> sendEmailWithAttachments(String userName, String password, String to, String from, String subject,
                                                                  String body, String attachmentsNames, String base64Attachments, String sendingApplicationName,
                                                                  @Nullable REQ_TYPE reqType, @Nullable MobileServiceCallback<SendEmailResponseModel> callback) {

        final MutableLiveData<SendEmailResponseModel> serverAnswer =  new MutableLiveData<>();

        // No null check on this URL; the mobile-service URL is used as returned.
        String url = urlProvider.getMobileServiceURL("SendEmailWithAttachments");

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("To", to);
        bodyParams.put("From", from);
        bodyParams.put("Subject", subject);
        bodyParams.put("Body", body);
        bodyParams.put("SendingApplicationName", sendingApplicationName);
        bodyParams.put("Base64Attachments", base64Attachments);
        bodyParams.put("AttachmentsNames", attachmentsNames);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<SendEmailResponseModel>() {
                @Override
                public void onResponse(SendEmailResponseModel sendEmailResponseModel) {
                    serverAnswer.postValue(sendEmailResponseModel);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new SendEmailResponseModel(failureCode));
                }
            };
        }

        // The default callback posts either the parsed result or a failure model built from the
        // FailureCode.
        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * Direct form of the email request with the same keys. It returns the parsed model instead of
     * a LiveData.
     */
    public SendEmailResponseModel sendEmailWithAttachments(String userName, String password, String to, String from, String subject,
                                                           String body, String attachmentsNames, String base64Attachments, String sendingApplicationName,
                                                           REQ_TYPE reqType) {


        String url = urlProvider.getMobileServiceURL("SendEmailWithAttachments");
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("To", to);
        bodyParams.put("From", from);
        bodyParams.put("Subject", subject);
        bodyParams.put("Body", body);
        bodyParams.put("SendingApplicationName", sendingApplicationName);
        bodyParams.put("Base64Attachments", base64Attachments);
        bodyParams.put("AttachmentsNames", attachmentsNames);
        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);


        // Asks sendRequestToServer to read the reply as XML. Every direct method here does the
        // same except askAEnginesAlerts, which asks for JSON.
        SendEmailResponseModel sendEmailResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, SendEmailResponseModel.class, ParserHelper.ParserType.XML);

        // A non-null parse is returned as is.
        if (sendEmailResponseModel != null) {
            return sendEmailResponseModel;
        }

        // A null result from sendRequestToServer is replaced by a RESPONSE_FAILURE model, so this
        // method never returns null.
        return new SendEmailResponseModel(FailureCode.RESPONSE_FAILURE);

    }


    /**
     * Lists the user's platforms. GetAddress is always true, so addresses are always requested.
     */
    public LiveData<GetUserPlatformsResponseModel> getUserPlatforms(String userName,
                                                                    String password,
                                                                    @Nullable REQ_TYPE reqType,
                                                                    @Nullable MobileServiceCallback<GetUserPlatformsResponseModel> callback) {
        final MutableLiveData<GetUserPlatformsResponseModel> serverAnswer = new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("GetUserPlatforms");

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        // Fixed flag; there is no parameter to turn address lookup off.
        bodyParams.put("GetAddress", "true");

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<GetUserPlatformsResponseModel>() {
                @Override
                public void onResponse(GetUserPlatformsResponseModel userPlatformsResponseModel) {
                    serverAnswer.postValue(userPlatformsResponseModel);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new GetUserPlatformsResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * Starts the insurance activation for a plate and phone number under an insurance company id.
     * It sends no credentials and no AppId.
     */
    public LiveData<AppInsuranceActivationRequestResponseModel> askOTPSoap(String plate,
                                                                           String mobilePhone,
                                                                           String insuranceCompanyId,
                                                                           @Nullable REQ_TYPE reqType,
                                                                           @Nullable MobileServiceCallback<AppInsuranceActivationRequestResponseModel> callback) throws NetworkException {

        final MutableLiveData<AppInsuranceActivationRequestResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getSoapURL("AppInsuranceActivation");

        // No SOAP target means an exception here instead of a request.
        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("Plate", plate);
        bodyParams.put("MobilePhone", mobilePhone);
        bodyParams.put("InsuranceCompanyId", insuranceCompanyId);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<AppInsuranceActivationRequestResponseModel>() {
                @Override
                public void onResponse(AppInsuranceActivationRequestResponseModel appInsuranceActivationRequestResponseModel) {
                    serverAnswer.postValue(appInsuranceActivationRequestResponseModel);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new AppInsuranceActivationRequestResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;

    }

    /**
     * Finishes the insurance activation begun by askOTPSoap, sending the OTP code and mobileId.
     */
    public LiveData<AppInsuranceSerializationRequestResponseModel> verifyOtpSoap(String userName,
                                                                                   String mobilePhone,
                                                                                   String otpCode,
                                                                                   String mobileId,
                                                                                   @Nullable REQ_TYPE reqType,
                                                                                   @Nullable MobileServiceCallback<AppInsuranceSerializationRequestResponseModel> callback) throws NetworkException {
        final MutableLiveData<AppInsuranceSerializationRequestResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getSoapURL("AppInsuranceSerializationRequest");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("UserName", userName);
        bodyParams.put("MobilePhone", mobilePhone);
        bodyParams.put("OTPcode", otpCode);
        bodyParams.put("MobileId", mobileId);
        // FirstName and LastName are always sent empty; the caller has no way to fill them.
        bodyParams.put("FirstName", "");
        bodyParams.put("LastName", "");

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<AppInsuranceSerializationRequestResponseModel>() {
                @Override
                public void onResponse(AppInsuranceSerializationRequestResponseModel appInsuranceSerializationRequestResponseModel) {
                    serverAnswer.postValue(appInsuranceSerializationRequestResponseModel);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new AppInsuranceSerializationRequestResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * Reads the user's rule alerts, with the request tagged by appID.
     */
    public LiveData<GetUserRuleAlertsResponseModel> askUserAlert(String userName,
                                                                 String password,
                                                                 @Nullable REQ_TYPE reqType,
                                                                 @Nullable MobileServiceCallback<GetUserRuleAlertsResponseModel> callback) throws NetworkException {
        final MutableLiveData<GetUserRuleAlertsResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getSoapURL("GetUserRuleAlerts");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        // AppId comes from the instance; both forms of askUserAlert send it.
        bodyParams.put("AppId", appID);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<GetUserRuleAlertsResponseModel>() {
                @Override
                public void onResponse(GetUserRuleAlertsResponseModel getUserRuleAlertsResponseModel) {
                    serverAnswer.postValue(getUserRuleAlertsResponseModel);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new GetUserRuleAlertsResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }


    /**
     * Applies actionType to the time filters of one alert and sends appID. timeFilters must not be
     * null, since its length is read before the map is filled.
     */
    public LiveData<AppResponseAlertTimeFiltersResponseModel> askTimeFilters(String userName,
                                                                             String password,
                                                                             ACTION_TYPE actionType,
                                                                             String alertId,
                                                                             String timeFilters,
                                                                             boolean timeFilterEnabled,
                                                                             @Nullable REQ_TYPE reqType,
                                                                             @Nullable MobileServiceCallback<AppResponseAlertTimeFiltersResponseModel> callback) throws NetworkException {
        final MutableLiveData<AppResponseAlertTimeFiltersResponseModel> serverAnswer =  new MutableLiveData<>();

        String serviceURL = "AppAlertTimeFilters";

        String url = urlProvider.getSoapURL(serviceURL);

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        // the time filter counts as enabled only when some filters were given
        int timeFiltersEnabledNotNull = timeFilterEnabled && timeFilters.length() > 0 ? 1 : 0;

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        // Whatever ACTION_TYPE.toString returns is what the server receives, so actionType must
        // not be null and that method's output defines the wire value.
        bodyParams.put("Action", actionType.toString());
        bodyParams.put("AlertId", alertId);
        bodyParams.put("AppId", appID);
        // The 1 or 0 becomes the True or False text the server reads. For example,
        // timeFilterEnabled true with timeFilters "" gives 0 and sends False, while true with a
        // non-empty string gives 1 and sends True.
        bodyParams.put("IsTimeFilter", timeFiltersEnabledNotNull == 1 ? "True" : "False");
        // The filter text is sent even when IsTimeFilter is False.
        bodyParams.put("TimeFilters", timeFilters);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<AppResponseAlertTimeFiltersResponseModel>() {
                @Override
                public void onResponse(AppResponseAlertTimeFiltersResponseModel appResponseAlertTimeFiltersResponseModel) {
                    serverAnswer.postValue(appResponseAlertTimeFiltersResponseModel);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new AppResponseAlertTimeFiltersResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }


    /**
     * Reads the regions tied to the rule given by algoritemId. algoritemId must not be null,
     * because toString is called on it.
     */
    public LiveData<UserRuleRegionsResponseModel> askUserRuleRegions(String userName,
                                                                             String password,
                                                                             String algoritemId,
                                                                             @Nullable REQ_TYPE reqType,
                                                                             @Nullable MobileServiceCallback<UserRuleRegionsResponseModel> callback) throws NetworkException {

        final MutableLiveData<UserRuleRegionsResponseModel> serverAnswer =  new MutableLiveData<>();

        String serviceURL = "AppGetUserRuleRegions";

        String url = urlProvider.getSoapURL(serviceURL);

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        // toString on a String returns the same text, so the value goes out unchanged.
        bodyParams.put("AlgoritemId", algoritemId.toString());
        bodyParams.put("AppId", appID);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<UserRuleRegionsResponseModel>() {
                @Override
                public void onResponse(UserRuleRegionsResponseModel  userRuleRegionsResponseModel) {
                    serverAnswer.postValue(userRuleRegionsResponseModel);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new UserRuleRegionsResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }



    /**
     * Reads the user's regions. Action is fixed to READ and every region field is sent blank,
     * which matches askRegionGeneral called with READ and all region arguments null.
     */
    public LiveData<UserRegionsResponseModel> askRegions(String userName,
                                                         String password,
                                                         @Nullable REQ_TYPE reqType,
                                                         @Nullable MobileServiceCallback<UserRegionsResponseModel> callback) throws NetworkException {

        final MutableLiveData<UserRegionsResponseModel> serverAnswer =  new MutableLiveData<>();

        String serviceURL = "AppRegions";

        String url = urlProvider.getSoapURL(serviceURL);

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("Action", ACTION_TYPE.READ.toString());
        // Blank region fields keep every key present even for a read.
        bodyParams.put("RegionId", "");
        bodyParams.put("Name", "");
        bodyParams.put("Radius", "");
        bodyParams.put("Lat", "");
        bodyParams.put("Lon", "");
        bodyParams.put("AppId", appID);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<UserRegionsResponseModel>() {
                @Override
                public void onResponse(UserRegionsResponseModel userRegionsResponseModel) {
                    serverAnswer.postValue(userRegionsResponseModel);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new UserRegionsResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * General form for the AppRegions endpoint. actionType chooses the operation, and the region
     * fields may be null.
     */
    public LiveData<UserRegionsResponseModel> askRegionGeneral(String userName,
                                                               String password,
                                                               ACTION_TYPE actionType,
                                                               String regionId,
                                                               String name,
                                                               String radius,
                                                               String lat,
                                                               String lon,
                                                               @Nullable REQ_TYPE reqType,
                                                               @Nullable MobileServiceCallback<UserRegionsResponseModel> callback) throws NetworkException {

        final MutableLiveData<UserRegionsResponseModel> serverAnswer =  new MutableLiveData<>();

        String serviceURL = "AppRegions";

        String url = urlProvider.getSoapURL(serviceURL);

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("Action", actionType.toString());
        // Each optional region field becomes an empty string when null, so every key is always
        // present; a null name, for instance, goes out as "".
        bodyParams.put("RegionId", regionId == null ? "" : regionId);
        bodyParams.put("AppId", appID);
        bodyParams.put("Name", name == null ? "" : name);
        bodyParams.put("Radius", radius == null ? "" : radius);
        bodyParams.put("Lat", lat == null ? "" : lat);
        bodyParams.put("Lon", lon == null ? "" : lon);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<UserRegionsResponseModel>() {
                @Override
                public void onResponse(UserRegionsResponseModel userRegionsResponseModel) {
                    serverAnswer.postValue(userRegionsResponseModel);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new UserRegionsResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }


    /**
     * Resolves a latitude and longitude through the RevGeoCoding endpoint. Both coordinates are
     * strings, passed through unchanged, so their format is the caller's to get right.
     */
    public LiveData<ReverseGeoCodingResponseModel> reverseGeoCoding(String latitude,
                                                                    String longitude,
                                                                    @Nullable REQ_TYPE reqType,
                                                                    @Nullable MobileServiceCallback<ReverseGeoCodingResponseModel> callback){

        final MutableLiveData<ReverseGeoCodingResponseModel> serverAnswer =  new MutableLiveData<>();

        String serviceURL = "RevGeoCoding";

        String url = urlProvider.getMobileServiceURL(serviceURL);

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("latitude", latitude);
        bodyParams.put("longitude", longitude);
        bodyParams.put("Password", "REVERSE_GEOCODING_PASSWORD");

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<ReverseGeoCodingResponseModel>() {
                @Override
                public void onResponse(ReverseGeoCodingResponseModel reverseGeoCodingResponseModel) {
                    serverAnswer.postValue(reverseGeoCodingResponseModel);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    // A failure posts a ReverseGeoCodingResponseModel built from the FailureCode.
                    serverAnswer.postValue(new ReverseGeoCodingResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;

    }

    /**
     * Direct form of reverseGeoCoding with the same three fields. It returns a RESPONSE_FAILURE
     * model when sendRequestToServer yields null.
     */
    public ReverseGeoCodingResponseModel reverseGeoCoding(String latitude,
                                                           String longitude,
                                                           @Nullable REQ_TYPE reqType){


        String url = urlProvider.getMobileServiceURL("RevGeoCoding");
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("latitude", latitude);
        bodyParams.put("longitude", longitude);
        bodyParams.put("Password", "REVERSE_GEOCODING_PASSWORD");
        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        ReverseGeoCodingResponseModel reverseGeoCodingResponseModel = sendRequestToServer(reqBuilder, okHttpClient, ReverseGeoCodingResponseModel.class, ParserHelper.ParserType.XML);

        if (reverseGeoCodingResponseModel != null) {
            return reverseGeoCodingResponseModel;
        }

        return new ReverseGeoCodingResponseModel(FailureCode.RESPONSE_FAILURE);

    }




    /**
     * Adds or changes a status rule alert and returns the parsed model directly. platformIdsList
     * goes out under the Plate key and regionIds under RegionId, each as a single string whose
     * inner format is up to the caller.
     */
    public AppAddStatusRuleResponseModel updateRuleAlert(String userName,
                                                     String password,
                                                     ACTION_TYPE actionType,
                                                     String alertId,
                                                     String alertName,
                                                     String platformIdsList,
                                                     String algoritem,
                                                     String regionIds,
                                                     @Nullable REQ_TYPE reqType) throws NetworkException {

        // Starts with AppStatusRule. For ADD the next step replaces it, so ADD and every other
        // action reach different endpoints.
        String url = urlProvider.getSoapURL("AppStatusRule");

        // For example, ADD resolves to AppAddStatusRule, while READ or any other action keeps
        // AppStatusRule.
        if (actionType == ACTION_TYPE.ADD) {
            url = urlProvider.getSoapURL("AppAddStatusRule");
        }

        // Checked after the choice, so the test applies to whichever endpoint was picked.
        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);

        bodyParams.put("Name", alertName);
        bodyParams.put("Plate", platformIdsList);
        bodyParams.put("Algoritem", algoritem);
        bodyParams.put("RegionId", regionIds);
        bodyParams.put("AppId", appID);

        // Action is still sent for ADD, even though ADD already has its own endpoint.
        bodyParams.put("Action", actionType.toString());

        bodyParams.put("AlertId", alertId);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        // Read as XML into AppAddStatusRuleResponseModel, whichever of the two endpoints answered.
        AppAddStatusRuleResponseModel appAddStatusRuleResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, AppAddStatusRuleResponseModel.class, ParserHelper.ParserType.XML);

        if (appAddStatusRuleResponseModel != null) {
            return appAddStatusRuleResponseModel;
        }

        // A null parse becomes a RESPONSE_FAILURE model.
        return new AppAddStatusRuleResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * LiveData form with the same endpoint choice and the same fields as the direct
     * updateRuleAlert.
     */
    public LiveData<AppAddStatusRuleResponseModel> updateRuleAlert(String userName,
                                                        String password,
                                                        ACTION_TYPE actionType,
                                                        String alertId,
                                                        String alertName,
                                                        String platformIdsList,
                                                        String algoritem,
                                                        String regionIds,
                                                        @Nullable REQ_TYPE reqType,
                                                        @Nullable MobileServiceCallback<AppAddStatusRuleResponseModel> callback) throws NetworkException {

        final MutableLiveData<AppAddStatusRuleResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getSoapURL("AppStatusRule");

        // ADD again switches to AppAddStatusRule; every other action stays on AppStatusRule.
        if (actionType == ACTION_TYPE.ADD) {
            url = urlProvider.getSoapURL("AppAddStatusRule");
        }

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);

        bodyParams.put("Name", alertName);
        bodyParams.put("Plate", platformIdsList);
        bodyParams.put("Algoritem", algoritem);
        bodyParams.put("RegionId", regionIds);
        bodyParams.put("Action", actionType.toString());
        bodyParams.put("AppId", appID);
        bodyParams.put("AlertId", alertId);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<AppAddStatusRuleResponseModel>() {
                @Override
                public void onResponse(AppAddStatusRuleResponseModel appAddStatusRuleResponseModel) {
                    serverAnswer.postValue(appAddStatusRuleResponseModel);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new AppAddStatusRuleResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * With isFullDays set, the time of day on both Calendars is ignored. Start is sent at 00:00
     * and End at 23:59 of their own days. Without it, both are sent at full precision through
     * EvlavoDateFormat.
     */
    public LiveData<HistoryReportResponseModel> askHistoryReport(String userName,
                                                                String password,
                                                                String platformId,
                                                                Calendar startCalendar,
                                                                Calendar endCalendar,
                                                                boolean isFullDays,
                                                                @Nullable REQ_TYPE reqType,
                                                                @Nullable MobileServiceCallback<HistoryReportResponseModel> callback)  {

        // Both Calendars become strings before the request is built, so the server receives text
        // rather than timestamps.
        final MutableLiveData<HistoryReportResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("GetVehicleCalendarTripsReport");

        // The full-day patterns hard-code the time part, so the Calendar's hour and minute never
        // reach the string. They also leave out seconds, which EvlavoDateFormat keeps.
        String start = convertCalenderToString(startCalendar, isFullDays ?  "yyyy-MM-dd'T'00:00" : EvlavoDateFormat);
        String end = convertCalenderToString(endCalendar, isFullDays ?  "yyyy-MM-dd'T'23:59" : EvlavoDateFormat);

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        // PlatformId names the vehicle platform whose trips are reported.
        bodyParams.put("PlatformId", platformId);
        bodyParams.put("Start", start);
        bodyParams.put("End", end);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<HistoryReportResponseModel>() {
                @Override
                public void onResponse(HistoryReportResponseModel historyReportResponseModel) {
                    serverAnswer.postValue(historyReportResponseModel);

                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new HistoryReportResponseModel(failureCode));
                }
            };
        }

        // Queued with the default or the caller's callback; only the default posts to
        // serverAnswer.
        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;

    }

    /**
     * Same date handling as askHistoryReport, but sent to GetReportExtended with a record cap.
     */
    public LiveData<HistoryReportResponseModel> askHistoryReportDetailed(String userName,
                                                                         String password,
                                                                         String platformId,
                                                                         Calendar startCalendar,
                                                                         Calendar endCalendar,
                                                                         boolean isFullDays,
                                                                         @Nullable REQ_TYPE reqType,
                                                                         @Nullable MobileServiceCallback<HistoryReportResponseModel> callback)  {

        final MutableLiveData<HistoryReportResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("GetReportExtended");

        // The start of a full day is pinned to 00:00 and its end to 23:59, as in askHistoryReport.
        String start = convertCalenderToString(startCalendar, isFullDays ?   "yyyy-MM-dd'T'00:00" : EvlavoDateFormat);
        String end = convertCalenderToString(endCalendar, isFullDays ?  "yyyy-MM-dd'T'23:59" : EvlavoDateFormat);

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("PlatformId", platformId);
        bodyParams.put("Start", start);
        bodyParams.put("End", end);
        // The reply is capped at 1000 records; the value is fixed in code.
        bodyParams.put("MaxNumberOfRecords", "1000");

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<HistoryReportResponseModel>() {
                @Override
                public void onResponse(HistoryReportResponseModel historyReportResponseModel) {
                    serverAnswer.postValue(historyReportResponseModel);

                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new HistoryReportResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;

    }


    /**
     * Reads the active statuses of one of the user's platforms.
     */
    public LiveData<GetActiveStatusesbyUserPlatformResponseModel> getActiveStatusesbyUserPlatform(String userName,
                                                                                                     String password,
                                                                                                     String platformId,
                                                                                                     @Nullable REQ_TYPE reqType,
                                                                                                     @Nullable MobileServiceCallback<GetActiveStatusesbyUserPlatformResponseModel> callback)  {

        final MutableLiveData<GetActiveStatusesbyUserPlatformResponseModel> serverAnswer = new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("GetActiveStatusesbyUserPlatform");

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        // PlatformId uses an upper-case P here, unlike the platform command methods.
        bodyParams.put("PlatformId", platformId);


        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<GetActiveStatusesbyUserPlatformResponseModel>() {
                @Override
                public void onResponse(GetActiveStatusesbyUserPlatformResponseModel historyReportResponseModel) {
                    serverAnswer.postValue(historyReportResponseModel);

                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new GetActiveStatusesbyUserPlatformResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;

    }

    /**
     * Requests invoice data for one plate and month under an insurance company id.
     */
    public LiveData<MigdalInvoiceResponseModel> askMigdalInvoiceData(String userName,
                                                                     String password,
                                                                     String insuranceCompanyId,
                                                                     String plate,
                                                                     Calendar month,
                                                                     @Nullable REQ_TYPE reqType,
                                                                     @Nullable MobileServiceCallback<MigdalInvoiceResponseModel> callback) throws NetworkException {
        final MutableLiveData<MigdalInvoiceResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getSoapURL("MigdalGetInvoiceDataService");

        // Formatted before the URL check, so the Calendar is converted even when the call then
        // throws. Only its year and month reach the string.
        String monthStr = convertCalenderToString(month, MigdalInvoiceDateFormat);

        // The check comes after the formatting but still before any request is built.
        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("InsuranceCompanyId", insuranceCompanyId);
        bodyParams.put("Plate", plate);
        bodyParams.put("Month", monthStr);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<MigdalInvoiceResponseModel>() {
                @Override
                public void onResponse(MigdalInvoiceResponseModel migdalInvoiceResponse) {
                    serverAnswer.postValue(migdalInvoiceResponse);

                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new MigdalInvoiceResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * Reads the user's platform details for one insurance company id.
     */
    public LiveData<AppInsuranceUserPlatformsResponseModel> askInsuranceUserPlatform(String userName,
                                                                                     String password,
                                                                                     String insuranceCompanyId,
                                                                                     @Nullable REQ_TYPE reqType,
                                                                                     @Nullable MobileServiceCallback<AppInsuranceUserPlatformsResponseModel> callback) throws NetworkException {

        final MutableLiveData<AppInsuranceUserPlatformsResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getSoapURL("AppInsuranceUserPlatformDetails");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("InsuranceCompanyId", insuranceCompanyId);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<AppInsuranceUserPlatformsResponseModel>() {
                @Override
                public void onResponse(AppInsuranceUserPlatformsResponseModel appInsuranceUserPlatformsResponseModel) {
                    serverAnswer.postValue(appInsuranceUserPlatformsResponseModel);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new AppInsuranceUserPlatformsResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * Manages an insurance user record. actionType chooses the operation and userIdOrPlate names
     * the target, sent under UserId. actionType and userSource must not be null, since toString is
     * called on both; the string fields go into the map unchanged, without the null-to-empty
     * handling of askRegionGeneral.
     */
    public LiveData<AppInsuranceUsersNewResponseModel> AppInsuranceUsersNew(String userName,
                                                                                     String password,
                                                                                     String insuranceCompanyId,
                                                                                     ACTION_TYPE actionType,
                                                                                     String userIdOrPlate,
                                                                                     String newName,
                                                                                     String newPassword,
                                                                                     USER_SOURCE userSource,
                                                                                     String userPhoneNumber,
                                                                                     String firstName,
                                                                                     String lastName,
                                                                                     String userTz,
                                                                                     @Nullable REQ_TYPE reqType,
                                                                                     @Nullable MobileServiceCallback<AppInsuranceUsersNewResponseModel> callback) throws NetworkException {

        final MutableLiveData<AppInsuranceUsersNewResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getSoapURL("AppInsuranceUsersNew");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("Action", actionType.toString());
        bodyParams.put("InsuranceCompanyId", insuranceCompanyId);
        bodyParams.put("UserId", userIdOrPlate);
        bodyParams.put("NewName", newName);
        bodyParams.put("NewPassword", newPassword);
        // The USER_SOURCE enum's toString text is what the server receives.
        bodyParams.put("UserSource", userSource.toString());
        bodyParams.put("UserPhoneNumber", userPhoneNumber);
        bodyParams.put("FirstName", firstName);
        bodyParams.put("LastName", lastName);
        // The time zone string is sent exactly as given, under the key UserTZ.
        bodyParams.put("UserTZ", userTz);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<AppInsuranceUsersNewResponseModel>() {
                @Override
                public void onResponse(AppInsuranceUsersNewResponseModel appInsuranceUsersNewResponseModel)  {
                    serverAnswer.postValue(appInsuranceUsersNewResponseModel);

                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new AppInsuranceUsersNewResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }


    /**
     * Manages an app user through the AppUsers SOAP endpoint. This form sends no AppId, while the
     * direct AppUsers adds one.
     */
    public LiveData<AppUsersResponseModel> AppUsers(String userName,
                                                                                        String password,
                                                                                        ACTION_TYPE actionType,
                                                                                        String userId,
                                                                                        String newName,
                                                                                        String newPassword,
                                                                                        String siebelPassword,
                                                                                        @Nullable REQ_TYPE reqType,
                                                                                        @Nullable MobileServiceCallback<AppUsersResponseModel> callback) throws NetworkException {

        final MutableLiveData<AppUsersResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getSoapURL("AppUsers");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        // actionType must not be null, because toString is called on it.
        bodyParams.put("Action", actionType.toString());
        bodyParams.put("UserId", userId);
        bodyParams.put("NewName", newName);
        bodyParams.put("NewPassword", newPassword);
        bodyParams.put("SiebelPassword", siebelPassword);


        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<AppUsersResponseModel>() {
                @Override
                public void onResponse(AppUsersResponseModel appUsersResponseModel)  {
                    serverAnswer.postValue(appUsersResponseModel);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new AppUsersResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }


    /**
     * Links contacts to an alert and chooses the channels. The booleans are taken in the order
     * sms, email, push, unlike appAlertContacts, which takes push, sms, email, so callers must
     * follow each signature's own order.
     */
    public LiveData<AppInsuranceAlertContactsResponseModel> AppInsuranceAlertContacts(String userName,
                                                                                      String password,
                                                                                      ACTION_TYPE actionType,
                                                                                      String alertId,
                                                                                      String selectedContactsIDs,
                                                                                      boolean isSendSms,
                                                                                      boolean isSendEmail,
                                                                                      boolean isSendPush,
                                                                                      @Nullable REQ_TYPE reqType,
                                                                                      @Nullable MobileServiceCallback<AppInsuranceAlertContactsResponseModel> callback) throws NetworkException {
        final MutableLiveData<AppInsuranceAlertContactsResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getSoapURL("AppInsuranceAlertContacts");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("Action", actionType.toString());
        bodyParams.put("AlertId", alertId);
        // selectedContactsIDs is a single string sent under ContactId, so any list inside it must
        // already be encoded by the caller.
        bodyParams.put("ContactId", selectedContactsIDs);
        // Each boolean becomes the lower-case text true or false.
        bodyParams.put("IsSendSMS", isSendSms ? "true" : "false");
        bodyParams.put("IsSendEmail", isSendEmail ? "true" : "false");
        bodyParams.put("IsSendPush", isSendPush ? "true" : "false");
        bodyParams.put("AppId", appID);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<AppInsuranceAlertContactsResponseModel>() {
                @Override
                public void onResponse(AppInsuranceAlertContactsResponseModel appInsuranceAlertContactsResponseModel)  {
                    serverAnswer.postValue(appInsuranceAlertContactsResponseModel);

                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new AppInsuranceAlertContactsResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * Reads the driver identification for the given pocsagstr under an insurance company id.
     */
    public LiveData<AppInsuranceGetDriverIdentificationResponseModel> appInsuranceGetDriverIdentification(String userName,
                                                                                            String password,
                                                                                            String insuranceCompanyId,
                                                                                            String pocsagstr,
                                                                                            @Nullable REQ_TYPE reqType,
                                                                                            @Nullable MobileServiceCallback<AppInsuranceGetDriverIdentificationResponseModel> callback) throws NetworkException {

        final MutableLiveData<AppInsuranceGetDriverIdentificationResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getSoapURL("AppInsuranceGetDriverIdentification");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("InsuranceCompanyId", insuranceCompanyId);
        // The key is Pocsagstr, spelled exactly as the server expects it.
        bodyParams.put("Pocsagstr", pocsagstr);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<AppInsuranceGetDriverIdentificationResponseModel>() {
                @Override
                public void onResponse(AppInsuranceGetDriverIdentificationResponseModel appInsuranceGetDriverIdentificationResponseModel)  {
                    serverAnswer.postValue(appInsuranceGetDriverIdentificationResponseModel);

                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new AppInsuranceGetDriverIdentificationResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;

    }

    /**
     * Sends driversIdentity and customerDriverId for the given pocsagstr.
     * appInsuranceSendDriverIdentificationFullAction chains this same request with a read-back.
     */
    public LiveData<AppInsuranceSendDriverIdentificationResponseModel> appInsuranceSendDriverIdentification(String userName,
                                                                     String password,
                                                                     String insuranceCompanyId,
                                                                     String pocsagstr,
                                                                     String driversIdentity,
                                                                     String customerDriverId,
                                                                     @Nullable REQ_TYPE reqType,
                                                                     @Nullable MobileServiceCallback<AppInsuranceSendDriverIdentificationResponseModel> callback) throws NetworkException {

        final MutableLiveData<AppInsuranceSendDriverIdentificationResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getSoapURL("AppInsuranceSendDriverIdentification");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("InsuranceCompanyId", insuranceCompanyId);
        bodyParams.put("Pocsagstr", pocsagstr);
        bodyParams.put("DriversIdentity", driversIdentity);
        // The key is CustomerDriverID, with a capital D in ID.
        bodyParams.put("CustomerDriverID", customerDriverId);


        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<AppInsuranceSendDriverIdentificationResponseModel>() {
                @Override
                public void onResponse(AppInsuranceSendDriverIdentificationResponseModel appInsuranceSendDriverIdentificationResponseModel)  {
                    serverAnswer.postValue(appInsuranceSendDriverIdentificationResponseModel);

                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new AppInsuranceSendDriverIdentificationResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }



    /**
     * Sends a driver identification and, only when that send reports OK, reads the identification
     * back and posts the read-back result. The returned LiveData carries the read-back model, or a
     * failure model from either step, and no caller callback is accepted.
     */
    public LiveData<AppInsuranceGetDriverIdentificationResponseModel> appInsuranceSendDriverIdentificationFullAction(String userName,
                                                                                                   String password,
                                                                                                   String insuranceCompanyId,
                                                                                                   String pocsagstr,
                                                                                                   String driversIdentity,
                                                                                                   String customerDriverId,
                                                                                                   @Nullable REQ_TYPE reqType) throws NetworkException {

        // Typed on the read-back model, since that is what is finally posted.
        final MutableLiveData<AppInsuranceGetDriverIdentificationResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getSoapURL("AppInsuranceSendDriverIdentification");

        // Only the first URL is checked here, before anything is sent.
        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("InsuranceCompanyId", insuranceCompanyId);
        bodyParams.put("Pocsagstr", pocsagstr);
        bodyParams.put("DriversIdentity", driversIdentity);
        bodyParams.put("CustomerDriverID", customerDriverId);


        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        // The outer callback handles the send reply and decides whether a second request follows.
        MobileServiceCallback<AppInsuranceSendDriverIdentificationResponseModel>  fullActionCallback =
                new MobileServiceCallback<AppInsuranceSendDriverIdentificationResponseModel>() {
            @Override
            public void onResponse(AppInsuranceSendDriverIdentificationResponseModel appInsuranceSendDriverIdentificationResponseModel)  {
                // A reply with any error other than OK ends the chain without a second request.
                if (appInsuranceSendDriverIdentificationResponseModel.GetError() == ERROR_TYPE.OK) {
                    //the identification was sent, now read it back with 'AppInsuranceGetDriverIdentification'
                    String soapServiceTarget = urlProvider.getSoapURL("AppInsuranceGetDriverIdentification");

                    // Reuses the first call's credentials, company id and pocsagstr. The driver
                    // fields are not sent again.
                    Map<String, String> handleACallbackBodyParams = new HashMap<>();
                    handleACallbackBodyParams.put("UserName", userName);
                    handleACallbackBodyParams.put("Password", password);
                    handleACallbackBodyParams.put("InsuranceCompanyId", insuranceCompanyId);
                    handleACallbackBodyParams.put("Pocsagstr", pocsagstr);

                    // Built inside the first callback on an OkHttp thread, so the second request
                    // starts only after the first reply has been parsed.
                    Request.Builder handleAReqBuilder = buildReq(soapServiceTarget, handleACallbackBodyParams, reqType);

                    // Nested enqueue: the outer callback returns at once, and this inner callback
                    // posts the final value.
                    okHttpClient.newCall(handleAReqBuilder.build()).enqueue(new MobileServiceCallback<AppInsuranceGetDriverIdentificationResponseModel>() {
                        @Override
                        public void onResponse(AppInsuranceGetDriverIdentificationResponseModel appInsuranceGetDriverIdentificationResponseModel) {
                            // The value that reaches observers on the success path.
                            serverAnswer.postValue(appInsuranceGetDriverIdentificationResponseModel);
                        }

                        @Override
                        public void onFailure(FailureCode failureCode) {

                            // A failed read-back still posts a model, built from that call's
                            // FailureCode.
                            serverAnswer.postValue(new AppInsuranceGetDriverIdentificationResponseModel(failureCode));
                        }
                    });


                } else {
                    // A rejected send is reported with ERROR_TYPE.RESPONSE_FAILURE, while
                    // transport failures in either step pass their own FailureCode on.
                    serverAnswer.postValue(new AppInsuranceGetDriverIdentificationResponseModel(ERROR_TYPE.RESPONSE_FAILURE));
                }

            }

            @Override
            public void onFailure(FailureCode failureCode) {
                // The first request failed, so the read-back is never attempted.
                serverAnswer.postValue(new AppInsuranceGetDriverIdentificationResponseModel(failureCode));

            }
        };


        // Only the first request is enqueued here; the second follows from its callback.
        okHttpClient.newCall(reqBuilder.build()).enqueue(fullActionCallback);

        return serverAnswer;



    }

    /**
     * Lists the commands available for one platform, through the mobile-service URL.
     */
    public LiveData<PlatformCommandsResponseModel> getPlatformCommands(String userName,
                                                                       String password,
                                                                       String platformId,
                                                                       @Nullable REQ_TYPE reqType,
                                                                       @Nullable MobileServiceCallback<PlatformCommandsResponseModel> callback) throws NetworkException {

        final MutableLiveData<PlatformCommandsResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("GetPlatformCommands");

        // Throws before any request is built when the provider returns no URL.
        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        // The key is platformId with a lower-case p, unlike the report methods' PlatformId.
        bodyParams.put("platformId", platformId);


        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<PlatformCommandsResponseModel>() {
                @Override
                public void onResponse(PlatformCommandsResponseModel platformCommandsResponseModel)  {
                    serverAnswer.postValue(platformCommandsResponseModel);

                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new PlatformCommandsResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * Sends the command methodId to one platform, with commandParameters passed as one string.
     */
    public LiveData<PlatformCommandsResponseModel> sendPlatformCommands(String userName,
                                                                        String password,
                                                                        String platformId,
                                                                        String methodId,
                                                                        String commandParameters,
                                                                        @Nullable REQ_TYPE reqType,
                                                                        @Nullable MobileServiceCallback<PlatformCommandsResponseModel> callback) throws NetworkException {

        final MutableLiveData<PlatformCommandsResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("PlatformSendCommand");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("platformId", platformId);
        bodyParams.put("MethodId", methodId);
        // The whole argument set travels as one string under the lower-case key parameters.
        bodyParams.put("parameters", commandParameters);



        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<PlatformCommandsResponseModel>() {
                @Override
                public void onResponse(PlatformCommandsResponseModel platformCommandsResponseModel)  {
                    serverAnswer.postValue(platformCommandsResponseModel);

                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new PlatformCommandsResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }


    /**
     * Manages a contact through AppContacts. actionType chooses the operation, and the contact
     * fields are sent as given, with appID.
     */
    public LiveData<AppContactsResponseModel> appContacts (String userName,
                                                      String password,
                                                      ACTION_TYPE actionType,
                                                      String contactId,
                                                      String firstName,
                                                      String lastName,
                                                      String phone,
                                                      String email,
                                                      String push,
                                                      String comment,
                                                      @Nullable REQ_TYPE reqType,
                                                      @Nullable MobileServiceCallback<AppContactsResponseModel> callback) throws NetworkException {

        final MutableLiveData<AppContactsResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getSoapURL("AppContacts");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("Action", actionType.toString());
        bodyParams.put("ContactId", contactId);
        bodyParams.put("FirstName", firstName);
        bodyParams.put("LastName", lastName);
        bodyParams.put("Phone", phone);
        bodyParams.put("Email", email);
        // Push is a string supplied by the caller, unlike the boolean channel flags of the
        // alert-contact methods.
        bodyParams.put("Push", push);
        bodyParams.put("Comment", comment);
        bodyParams.put("AppId", appID);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<AppContactsResponseModel>() {
                @Override
                public void onResponse(AppContactsResponseModel appContactsResponseModel)  {
                    serverAnswer.postValue(appContactsResponseModel);

                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new AppContactsResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;

    }

    /**
     * Links a contact to an alert with push, sms and email flags, taken in that order. This form
     * sends no AppId, while the direct appAlertContacts adds it.
     */
    public LiveData<AppAlertContactsResponseModel> appAlertContacts (String userName,
                                                                    String password,
                                                                    ACTION_TYPE actionType,
                                                                    String alertId,
                                                                    String contactId,
                                                                    boolean isSendPush,
                                                                    boolean isSendSms,
                                                                    boolean isSendEmail,
                                                                    @Nullable REQ_TYPE reqType,
                                                                    @Nullable MobileServiceCallback<AppAlertContactsResponseModel> callback) throws NetworkException {

        final MutableLiveData<AppAlertContactsResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getSoapURL("AppAlertContacts");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("Action", actionType.toString());
        bodyParams.put("AlertId", alertId);
        bodyParams.put("ContactId", contactId);
        // String.valueOf gives true or false, the same text the ternaries in
        // AppInsuranceAlertContacts produce.
        bodyParams.put("IsSendSMS", String.valueOf(isSendSms));
        bodyParams.put("IsSendPush", String.valueOf(isSendPush));
        bodyParams.put("IsSendEmail", String.valueOf(isSendEmail));

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<AppAlertContactsResponseModel>() {
                @Override
                public void onResponse(AppAlertContactsResponseModel appAlertContactsResponseModel)  {
                    serverAnswer.postValue(appAlertContactsResponseModel);

                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new AppAlertContactsResponseModel(failureCode));

                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }


    /**
     * Requests a light report for one platform between two Calendars, always at full precision
     * with EvlavoDateFormat. This method has no whole-day option.
     */
    public LiveData<GetReportLightResponseModel> getLightReport(String userName,
                                                          String password,
                                                          String platformId,
                                                          Calendar startCalendar,
                                                          Calendar endCalendar,
                                                          boolean isSnapToGoogleRoads,
                                                          @Nullable REQ_TYPE reqType,
                                                          @Nullable MobileServiceCallback<GetReportLightResponseModel> callback) throws NetworkException {
        final MutableLiveData<GetReportLightResponseModel> serverAnswer =  new MutableLiveData<>();

        // Converted before the URL check, so the formatting runs even if the call then throws.
        String start = convertCalenderToString(startCalendar, EvlavoDateFormat);
        String end = convertCalenderToString(endCalendar, EvlavoDateFormat);

        String url = urlProvider.getMobileServiceURL("GetReportLight");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("PlatformId", platformId);
        bodyParams.put("Start", start);
        bodyParams.put("End", end);
        // Fixed report options: 1000 records, he-il culture and high resolution. Only road
        // snapping is chosen by the caller.
        bodyParams.put("max_number_of_records", "1000");
        bodyParams.put("culture", "he-il");
        // isSnapToGoogleRoads is sent as the text true or false.
        bodyParams.put("snapToGoogleRoads", String.valueOf(isSnapToGoogleRoads));
        bodyParams.put("HighResolution", "true");

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<GetReportLightResponseModel>() {
                @Override
                public void onResponse(GetReportLightResponseModel getReportLightResponseModel)  {
                    serverAnswer.postValue(getReportLightResponseModel);

                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new GetReportLightResponseModel(failureCode));

                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }


    /**
     * Requests electric data for one of the user's platforms.
     */
    public LiveData<GetElectricDataResponseModel> getElecData(String userName,
                                                              String password,
                                                              String platformId,
                                                              @Nullable REQ_TYPE reqType,
                                                              @Nullable MobileServiceCallback<GetElectricDataResponseModel> callback) throws NetworkException {
        final MutableLiveData<GetElectricDataResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("GetElectricData");

        // A null mobile-service URL raises NetworkException before any request is built.
        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("PlatformId", platformId);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<GetElectricDataResponseModel>() {
                @Override
                public void onResponse(GetElectricDataResponseModel getElecDataResponseModel)  {
                    serverAnswer.postValue(getElecDataResponseModel);

                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new GetElectricDataResponseModel(failureCode));

                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * Direct form of the importer login with the same three fields. A null parse result becomes a
     * RESPONSE_FAILURE model.
     */
    public ImporterLoginResponseModel callImporterLogin(final String plate,
                                                                  final String uuid,
                                                                  final String version,
                                                                  @Nullable REQ_TYPE reqType) {

        String url = urlProvider.getMobileServiceURL("ImporterLogin");

        Map<String, String> parametersMap = new HashMap<>();
        parametersMap.put("Plate", plate);
        parametersMap.put("UUID", uuid);
        parametersMap.put("Version", version);

        Request.Builder reqBuilder = this.buildReq(url, parametersMap, reqType);

        // Read as XML into ImporterLoginResponseModel.
        ImporterLoginResponseModel importerLoginResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, ImporterLoginResponseModel.class, ParserHelper.ParserType.XML);

        if (importerLoginResponseModel != null) {
            return importerLoginResponseModel;
        }

        return new ImporterLoginResponseModel(FailureCode.RESPONSE_FAILURE);
    }


    /**
     * Blocking form of sendTermsAgreedToEvlavo. It likewise always sends Accepted as True.
     */
    public TermsResponseModel sendTermsAgreedToEvlavo(String version,
                                                                final String userName,
                                                                final String password,
                                                                @Nullable REQ_TYPE reqType) {

        // Uses the same endpoint as the LiveData form. A null parse becomes a RESPONSE_FAILURE
        // model further down.
        String url = urlProvider.getMobileServiceURL("TermsWereAcceptedWithVersion");

        Map<String, String> parametersMap = new HashMap<>();
        parametersMap.put("UserName", userName);
        parametersMap.put("Password", password);
        parametersMap.put("Version", version);
        parametersMap.put("Accepted", "True");


        Request.Builder reqBuilder = this.buildReq(url, parametersMap, reqType);

        TermsResponseModel termsResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, TermsResponseModel.class, ParserHelper.ParserType.XML);

        if (termsResponseModel != null) {
            return termsResponseModel;
        }

        return new TermsResponseModel(FailureCode.RESPONSE_FAILURE);


    }

    /**
     * Direct form of getIndicatorLightsData, with the same Plate and UUID fields.
     */
    public IndicatorLightsResponse getIndicatorLightsData(final String plate,
                                                          final String uuid,
                                                          @Nullable REQ_TYPE reqType) {


        String url = urlProvider.getMobileServiceURL("TermsWereAcceptedWithVersion");

        Map<String, String> parametersMap = new HashMap<>();
        parametersMap.put("Plate", plate);
        parametersMap.put("UUID", uuid);


        Request.Builder reqBuilder = this.buildReq(url, parametersMap, reqType);

        IndicatorLightsResponse indicatorLightsResponse  = sendRequestToServer(reqBuilder, okHttpClient, IndicatorLightsResponse.class, ParserHelper.ParserType.XML);

        if (indicatorLightsResponse != null) {
            return indicatorLightsResponse;
        }

        // A null parse becomes an IndicatorLightsResponse carrying RESPONSE_FAILURE.
        return new IndicatorLightsResponse(FailureCode.RESPONSE_FAILURE);


    }

    /**
     * Direct form of sendMessageReplyToServer. The reply is read as XML into CmsResponseModel.
     */
    public CmsResponseModel sendMessageReplyToServer(final String uuid, final String msgNumber, final String reply, @Nullable REQ_TYPE reqType) {

        String url = urlProvider.getMobileServiceURL("ConnectReplyAppMessage");

        Map<String, String> parametersMap = new HashMap<>();
        parametersMap.put("MsgNumber", msgNumber);
        parametersMap.put("UUID", uuid);
        parametersMap.put("Reply", reply);
        // AppId comes from the instance, as in the LiveData form.
        parametersMap.put("AppId", appID);

        Request.Builder reqBuilder = this.buildReq(url, parametersMap, reqType);

        CmsResponseModel cmsResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, CmsResponseModel.class, ParserHelper.ParserType.XML);

        if (cmsResponseModel != null) {
            return cmsResponseModel;
        }

        return new CmsResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Direct form of getSafety, with the same fixed culture and lower-case date keys.
     */
    public GetVehicleEvaluationReportResponseModel getSafety(String userName,
                                                             String password,
                                                             String plate,
                                                             String startDate,
                                                             String endDate,
                                                             @Nullable REQ_TYPE reqType){

        String url = urlProvider.getMobileServiceURL("GetVehicleEvaluationReport");

        Map<String, String> parametersMap = new HashMap<>();
        parametersMap.put("UserName", userName);
        parametersMap.put("Password", password);
        parametersMap.put("start", startDate);
        parametersMap.put("end", endDate);
        parametersMap.put("Plate", plate);
        parametersMap.put("culture", "he-il");

        Request.Builder reqBuilder = this.buildReq(url, parametersMap, reqType);


        GetVehicleEvaluationReportResponseModel getVehicleEvaluationReportResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, GetVehicleEvaluationReportResponseModel.class, ParserHelper.ParserType.XML);

        if (getVehicleEvaluationReportResponseModel != null) {
            return getVehicleEvaluationReportResponseModel;
        }

        // A null parse becomes a failure model, so this method never returns null.
        return new GetVehicleEvaluationReportResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Direct form of the city autocomplete. It still sends the fixed Plate and UUID.
     */
    public ImporterCitiesResponseModel getCitiesAutoComplete(String searchString,
                                                           @Nullable REQ_TYPE reqType) {


        String url = urlProvider.getMobileServiceURL("ImporterGetCity");

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("Plate", plateForSearchFunctions);
        bodyParams.put("UUID", uuidForSearchFunctions);
        bodyParams.put("SearchString", searchString);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);


        ImporterCitiesResponseModel citiesAutoCompleteResponse  = sendRequestToServer(reqBuilder, okHttpClient, ImporterCitiesResponseModel.class, ParserHelper.ParserType.XML);

        if (citiesAutoCompleteResponse != null) {
            return citiesAutoCompleteResponse;
        }

        return new ImporterCitiesResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Direct form of the street autocomplete, with city and searchString sent as given.
     */
    public ImporterStreetsResponseModel getStreetsAutoComplete(String city,
                                                               String searchString,
                                                               @Nullable REQ_TYPE reqType){


        String url = urlProvider.getMobileServiceURL("ImporterGetStreet");

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("Plate", plateForSearchFunctions);
        bodyParams.put("UUID", uuidForSearchFunctions);
        bodyParams.put("City", city);
        bodyParams.put("SearchString", searchString);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);


        ImporterStreetsResponseModel streetsAutoCompleteResponse  = sendRequestToServer(reqBuilder, okHttpClient, ImporterStreetsResponseModel.class, ParserHelper.ParserType.XML);

        if (streetsAutoCompleteResponse != null) {
            return streetsAutoCompleteResponse;
        }

        return new ImporterStreetsResponseModel(FailureCode.RESPONSE_FAILURE);

    }


    /**
     * Blocking form of askAgenciesFromEvlavo. It shares an endpoint with
     * getDistributorsServiceCenters.
     */
    public GetDistributorServiceCentersfullDetailsResponseModel askAgenciesFromEvlavo(String distributorName,
                                                                                       @Nullable  REQ_TYPE reqType){

        // Read as XML into the full-details model. A null parse becomes a RESPONSE_FAILURE model.
        String url = urlProvider.getMobileServiceURL("GetDistributorServiceCentersfullDetails");

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("DistributorName", distributorName);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);


        GetDistributorServiceCentersfullDetailsResponseModel agenciesResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, GetDistributorServiceCentersfullDetailsResponseModel.class, ParserHelper.ParserType.XML);

        if (agenciesResponseModel != null) {
            return agenciesResponseModel;
        }

        return new GetDistributorServiceCentersfullDetailsResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Direct form of askAEnginesAlerts, with the same fields and the same 1000-message cap.
     */
    public EngineAlertsResponseModel askAEnginesAlerts(String uuid,
                                                       String lastMsgNumber,
                                                       String fromDate,
                                                       @Nullable  REQ_TYPE reqType) throws NetworkException {

        String url = urlProvider.getSoapURL("GetPushAlerts");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UUID", uuid);
        bodyParams.put("AppId", appID);
        bodyParams.put("LastMsgNumber", lastMsgNumber);
        bodyParams.put("FromDate", fromDate);
        bodyParams.put("NumOfLastMessages", "1000");

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        // Parsed as JSON, the only direct method in this class that does not ask for XML.
        EngineAlertsResponseModel serialRequestResponse  = sendRequestToServer(reqBuilder, okHttpClient, EngineAlertsResponseModel.class, ParserHelper.ParserType.JSON);

        if (serialRequestResponse != null) {
            return serialRequestResponse;
        }

        // A null parse becomes an EngineAlertsResponseModel carrying RESPONSE_FAILURE.
        return new EngineAlertsResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Blocking form of getDistributorsServiceCenters. The request is the same as
     * askAgenciesFromEvlavo's; only the parse target differs.
     */
    public DistributorsServiceCentersResponseModel getDistributorsServiceCenters(String distributorName,
                                                                                       @Nullable  REQ_TYPE reqType){

        // A null parse here becomes a RESPONSE_FAILURE model of the distributors type.
        String url = urlProvider.getMobileServiceURL("GetDistributorServiceCentersfullDetails");

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("DistributorName", distributorName);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);


        DistributorsServiceCentersResponseModel distributorsServiceCentersResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, DistributorsServiceCentersResponseModel.class, ParserHelper.ParserType.XML);

        if (distributorsServiceCentersResponseModel != null) {
            return distributorsServiceCentersResponseModel;
        }

        return new DistributorsServiceCentersResponseModel(FailureCode.RESPONSE_FAILURE);

    }


    /**
     * Direct form of the customer service-center request. Like the LiveData form, it sends an
     * empty map.
     */
    public CustomerServiceCentersResponseModel getGetCustomerServiceCenters(@Nullable  REQ_TYPE reqType) {

        String url = urlProvider.getMobileServiceURL("GetCustomerServiceCenters");

        Map<String, String> emptyMap = new HashMap<>();
        Request.Builder reqBuilder = this.buildReq(url, emptyMap, reqType);


        CustomerServiceCentersResponseModel customerServiceCentersResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, CustomerServiceCentersResponseModel.class, ParserHelper.ParserType.XML);

        if (customerServiceCentersResponseModel != null) {
            return customerServiceCentersResponseModel;
        }

        return new CustomerServiceCentersResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    //returns otp to mobile for authentication
    public AppActivationResponseModel Evlavo4AllReqOtp(String userName,
                                                             String siebelPassword,
                                                             @Nullable REQ_TYPE reqType) throws NetworkException {

        // Uses getSoapURL, where the LiveData form uses getNewSoapURL. This form also leaves out
        // AppId and OSType.
        String url = urlProvider.getSoapURL("AppActivation");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("UserName", userName);
        bodyParams.put("SiebelPassword", siebelPassword);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);


        AppActivationResponseModel appActivationResponse  = sendRequestToServer(reqBuilder, okHttpClient, AppActivationResponseModel.class, ParserHelper.ParserType.XML);

        if (appActivationResponse != null) {
            return appActivationResponse;
        }

        // A null parse becomes an AppActivationResponseModel carrying RESPONSE_FAILURE.
        return new AppActivationResponseModel(FailureCode.RESPONSE_FAILURE);

    }


    /**
     * Completes an importer activation with an OTP code, a plate and a phone number, and adds
     * appID. It uses the mobile-service URL and throws NetworkException when that URL is null.
     */
    public LiveData<ImporterSerializationRequestAllResponseModel> championActivateUser (final String otpCode,
                                                                                 final String plate,
                                                                                 final String phoneNumber,
                                                                                  @Nullable REQ_TYPE reqType,
                                                                                  @Nullable MobileServiceCallback<ImporterSerializationRequestAllResponseModel> callback) throws NetworkException  {
        final MutableLiveData<ImporterSerializationRequestAllResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("ImporterSerializationRequestAll");
        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("OTPcode", otpCode);
        bodyParams.put("Plate", plate);
        bodyParams.put("PhoneNumber", phoneNumber);
        // AppId ties the activation to this app instance's configured id.
        bodyParams.put("AppId", appID);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<ImporterSerializationRequestAllResponseModel>() {
                @Override
                public void onResponse(ImporterSerializationRequestAllResponseModel importerSerializationRequestAllResponseModel) {

                    serverAnswer.postValue(importerSerializationRequestAllResponseModel);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new ImporterSerializationRequestAllResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;

    }

    /**
     * Blocking form of Evlavo4AllActivateUser. It sends the OTP code with user name, password,
     * mobileId and AppId.
     */
    public AppSerializationRequestResponseModel Evlavo4AllActivateUser(String userName,
                                                           String siebelPassword,
                                                           String otpCode,
                                                           String mobileId,
                                                           @Nullable REQ_TYPE  reqType) throws NetworkException {

        // Reaches AppSerializationRequest through getSoapURL, as the LiveData form does.
        String url = urlProvider.getSoapURL("AppSerializationRequest");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("UserName", userName);
        bodyParams.put("SiebelPassword", siebelPassword);
        bodyParams.put("OTPcode", otpCode);
        bodyParams.put("MobileId", mobileId);
        bodyParams.put("AppId", appID);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        // Read as XML. A null result is replaced just below.
        AppSerializationRequestResponseModel appSerializationRequestResponse  = sendRequestToServer(reqBuilder, okHttpClient, AppSerializationRequestResponseModel.class, ParserHelper.ParserType.XML);

        if (appSerializationRequestResponse != null) {
            return appSerializationRequestResponse;
        }

        return new AppSerializationRequestResponseModel(FailureCode.RESPONSE_FAILURE);

    }


    /**
     * Direct form of getUserPlatforms. It always requests addresses as well.
     */
    public GetUserPlatformsResponseModel getUserPlatforms(String userName,
                                                          String password,
                                                          @Nullable REQ_TYPE reqType) {

        String url = urlProvider.getMobileServiceURL("GetUserPlatforms");

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("GetAddress", "true");

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        GetUserPlatformsResponseModel getUserPlatformsResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, GetUserPlatformsResponseModel.class, ParserHelper.ParserType.XML);

        if (getUserPlatformsResponseModel != null) {
            return getUserPlatformsResponseModel;
        }

        return new GetUserPlatformsResponseModel(FailureCode.RESPONSE_FAILURE);


    }

    /**
     * Direct form of askOTPSoap, with the same three fields and no credentials.
     */
    public AppInsuranceActivationRequestResponseModel askOTPSoap(String plate,
                                                                 String mobilePhone,
                                                                 String insuranceCompanyId,
                                                                 @Nullable REQ_TYPE reqType) throws NetworkException {

        String url = urlProvider.getSoapURL("AppInsuranceActivation");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("Plate", plate);
        bodyParams.put("MobilePhone", mobilePhone);
        bodyParams.put("InsuranceCompanyId", insuranceCompanyId);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);


        AppInsuranceActivationRequestResponseModel otpResponse  = sendRequestToServer(reqBuilder, okHttpClient, AppInsuranceActivationRequestResponseModel.class, ParserHelper.ParserType.XML);

        if (otpResponse != null) {
            return otpResponse;
        }

        return new AppInsuranceActivationRequestResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Activates a user on the ChampionActivation endpoint of a caller-chosen soapTarget rather
     * than a fixed one. Some fields are derived: mobileId fills both MobileId and Token, and
     * mobilePhone fills both PhoneNum and PhoneName.
     */
    public LiveData<ChampionActivationResponseModel> activateUser(String mobilePhone,
                                                                 String plate,
                                                                 String idCard,
                                                                 String userFirstName,
                                                                 String userLastName,
                                                                 boolean createIfNotExists,
                                                                 String mobileId,
                                                                 String mutag,
                                                                 String password,
                                                                 String soapTarget,
                                                                 @Nullable REQ_TYPE reqType,
                                                                 @Nullable MobileServiceCallback<ChampionActivationResponseModel> callback) throws NetworkException {

        final MutableLiveData<ChampionActivationResponseModel> serverAnswer =  new MutableLiveData<>();

        // The two-argument lookup takes its target from the caller, so different calls may reach
        // different hosts.
        String url = urlProvider.getSoapURL("ChampionActivation", soapTarget);

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("Password", password);
        bodyParams.put("PhoneNum", mobilePhone);
        bodyParams.put("IdCard", idCard);
        // The plate is sent under the key CarNum.
        bodyParams.put("CarNum", plate);
        bodyParams.put("MobileId", mobileId);
        bodyParams.put("Mutag", mutag);
        bodyParams.put("Token", mobileId);
        bodyParams.put("PhoneName", mobilePhone);
        // PhoneSystem, SystemVersion and PushNotification are fixed to 1 whatever the device.
        bodyParams.put("PhoneSystem", "1");
        bodyParams.put("SystemVersion", "1");
        bodyParams.put("PushNotification", "1");
        // createIfNotExists is sent as the text true or false.
        bodyParams.put("CreateIfNotExists", String.valueOf(createIfNotExists));
        bodyParams.put("FirstName", userFirstName);
        bodyParams.put("LastName", userLastName);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<ChampionActivationResponseModel>() {
                @Override
                public void onResponse(ChampionActivationResponseModel championActivationResponse) {

                    serverAnswer.postValue(championActivationResponse);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new ChampionActivationResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;

    }

    /**
     * Direct form of activateUser, with the same caller-chosen target and the same derived and
     * fixed fields.
     */
    public ChampionActivationResponseModel activateUser(String mobilePhone,
                                                        String plate,
                                                        String idCard,
                                                        String userFirstName,
                                                        String userLastName,
                                                        boolean createIfNotExists,
                                                        String mobileId,
                                                        String mutag,
                                                        String password,
                                                        String soapTarget,
                                                        @Nullable REQ_TYPE reqType) throws NetworkException {



        String url = urlProvider.getSoapURL("ChampionActivation", soapTarget);

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("Password", password);
        bodyParams.put("PhoneNum", mobilePhone);
        bodyParams.put("IdCard", idCard);
        bodyParams.put("CarNum", plate);
        bodyParams.put("MobileId", mobileId);
        bodyParams.put("Mutag", mutag);
        bodyParams.put("Token", mobileId);
        bodyParams.put("PhoneName", mobilePhone);
        bodyParams.put("PhoneSystem", "1");
        bodyParams.put("SystemVersion", "1");
        bodyParams.put("PushNotification", "1");
        bodyParams.put("CreateIfNotExists", String.valueOf(createIfNotExists));
        bodyParams.put("FirstName", userFirstName);
        bodyParams.put("LastName", userLastName);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        // Read as XML. A null parse becomes a RESPONSE_FAILURE model below.
        ChampionActivationResponseModel championActivationResponse  =  sendRequestToServer(reqBuilder, okHttpClient, ChampionActivationResponseModel.class, ParserHelper.ParserType.XML);

        if (championActivationResponse != null) {
            return championActivationResponse;
        }

        return new ChampionActivationResponseModel(FailureCode.RESPONSE_FAILURE);

    }


    /**
     * Activates an importer user with phone, plate and key, and adds appID. The reply is read into
     * the generic EvlavoResponseModelImpl.
     */
    public LiveData<EvlavoResponseModelImpl> activateImporterUser(String phoneNumber,
                                                                  String plate,
                                                                  String key,
                                                                  @Nullable REQ_TYPE reqType,
                                                                  @Nullable MobileServiceCallback<EvlavoResponseModelImpl> callback) throws NetworkException {

        final MutableLiveData<EvlavoResponseModelImpl> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("ImporterActivationWithAppId");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("PhoneNumber", phoneNumber);
        bodyParams.put("Plate", plate);
        // key is sent as given under Key, with no processing here.
        bodyParams.put("Key", key);
        bodyParams.put("AppId", appID);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<EvlavoResponseModelImpl>() {
                @Override
                public void onResponse(EvlavoResponseModelImpl iturResponse) {

                    serverAnswer.postValue(iturResponse);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new EvlavoResponseModelImpl(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;

    }

    /**
     * Adds a driver, with phone number and names, to the vehicle identified by plate and uuid.
     */
    public LiveData<ImporterAddDriverResponseModel> ImporterAddDriver(String plate,
                                                                      String uuid,
                                                                      String driverPhoneNumber,
                                                                      String driverFirstName,
                                                                      String driverLastName,
                                                           @Nullable REQ_TYPE reqType,
                                                           @Nullable MobileServiceCallback<ImporterAddDriverResponseModel> callback) throws NetworkException
    {

        final MutableLiveData<ImporterAddDriverResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("ImporterAddDriver");

        // Throws before building the request when the URL is missing.
        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("Plate", plate);

        bodyParams.put("UUID", uuid);
        bodyParams.put("DriverPhoneNumber", driverPhoneNumber);
        bodyParams.put("FirstName", driverFirstName);
        bodyParams.put("LastName", driverLastName);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<ImporterAddDriverResponseModel>() {
                @Override
                public void onResponse(ImporterAddDriverResponseModel addDriverResponse) {
                    serverAnswer.postValue(addDriverResponse);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new ImporterAddDriverResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;
    }

    /**
     * Direct form of ImporterAddDriver, with the same fields.
     */
    public ImporterAddDriverResponseModel ImporterAddDriver(String plate,
                                                            String uuid,
                                                            String driverPhoneNumber,
                                                            String driverFirstName,
                                                            String driverLastName,
                                                            @Nullable REQ_TYPE reqType) throws NetworkException
    {

        String url = urlProvider.getMobileServiceURL("ImporterAddDriver");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("Plate", plate);

        bodyParams.put("UUID", uuid);
        bodyParams.put("DriverPhoneNumber", driverPhoneNumber);
        bodyParams.put("FirstName", driverFirstName);
        bodyParams.put("LastName", driverLastName);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        // Read as XML. A null parse becomes a RESPONSE_FAILURE model.
        ImporterAddDriverResponseModel addDriverResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, ImporterAddDriverResponseModel.class, ParserHelper.ParserType.XML);

        if (addDriverResponseModel != null) {
            return addDriverResponseModel;
        }

        return new ImporterAddDriverResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Removes the driver driverIdToDelete from the vehicle identified by plate and uuid.
     */
    public LiveData<ImporterDeleteDriverResponseModel> ImporterDeleteDriver(String plate,
                                                                            String uuid,
                                                                            String driverIdToDelete,
                                                                            @Nullable REQ_TYPE reqType,
                                                                            @Nullable MobileServiceCallback<ImporterDeleteDriverResponseModel> callback){
        final MutableLiveData<ImporterDeleteDriverResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("ImporterDeleteDriver");

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("Plate", plate);
        bodyParams.put("UUID", uuid);
        bodyParams.put("DriverIdToDelete", driverIdToDelete);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<ImporterDeleteDriverResponseModel>() {
                @Override
                public void onResponse(ImporterDeleteDriverResponseModel deleteResponse) {
                    serverAnswer.postValue(deleteResponse);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new ImporterDeleteDriverResponseModel(failureCode));
                }
            };
        }

        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;

    }

    /**
     * Direct form of ImporterDeleteDriver, with the same three fields.
     */
    public ImporterDeleteDriverResponseModel ImporterDeleteDriver(String plate,
                                                                  String uuid,
                                                                  String driverIdToDelete,
                                                                  @Nullable REQ_TYPE reqType) {
        String url = urlProvider.getMobileServiceURL("ImporterDeleteDriver");

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("Plate", plate);
        bodyParams.put("UUID", uuid);
        bodyParams.put("DriverIdToDelete", driverIdToDelete);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        ImporterDeleteDriverResponseModel deleteResponse  = sendRequestToServer(reqBuilder, okHttpClient, ImporterDeleteDriverResponseModel.class, ParserHelper.ParserType.XML);

        if (deleteResponse != null) {
            return deleteResponse;
        }

        // A null parse becomes an ImporterDeleteDriverResponseModel carrying RESPONSE_FAILURE.
        return new ImporterDeleteDriverResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Direct form of activateImporterUser. The reply is parsed as XML into
     * EvlavoResponseModelImpl.
     */
    public EvlavoResponseModelImpl activateImporterUser(String phoneNumber,
                                                                  String plate,
                                                                  String key,
                                                                  @Nullable REQ_TYPE reqType) throws NetworkException {

        final MutableLiveData<EvlavoResponseModelImpl> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("ImporterActivationWithAppId");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("PhoneNumber", phoneNumber);
        bodyParams.put("Plate", plate);
        bodyParams.put("Key", key);
        bodyParams.put("AppId", appID);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);


        EvlavoResponseModelImpl iturResponse  = sendRequestToServer(reqBuilder, okHttpClient, EvlavoResponseModelImpl.class, ParserHelper.ParserType.XML);

        if (iturResponse  != null) {
            return iturResponse;
        }

        // A null parse becomes a generic model carrying RESPONSE_FAILURE.
        return new EvlavoResponseModelImpl(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Asks whether the pair of phone number and plate is already registered.
     */
    public LiveData<MBKisRegisteredAnswerResponseModel> checkIfRegistered(String phoneNumber,
                                                              String plate,
                                                              @Nullable REQ_TYPE reqType,
                                                              @Nullable MobileServiceCallback<MBKisRegisteredAnswerResponseModel> callback) throws NetworkException {

        final MutableLiveData<MBKisRegisteredAnswerResponseModel> serverAnswer =  new MutableLiveData<>();

        String url = urlProvider.getMobileServiceURL("ImporterCheckIfRegistered");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("PhoneNumber", phoneNumber);
        bodyParams.put("Plate", plate);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        if (callback == null) {
            callback = new MobileServiceCallback<MBKisRegisteredAnswerResponseModel>() {
                @Override
                public void onResponse(MBKisRegisteredAnswerResponseModel mbKisRegisteredAnswerResponseModel) {

                    serverAnswer.postValue(mbKisRegisteredAnswerResponseModel);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new MBKisRegisteredAnswerResponseModel(failureCode));
                }
            };
        }


        // Queued with the default or the caller's callback; only the default posts to
        // serverAnswer.
        okHttpClient.newCall(reqBuilder.build()).enqueue(callback);

        return serverAnswer;

    }

    /**
     * Direct form of checkIfRegistered, with the same two fields.
     */
    public MBKisRegisteredAnswerResponseModel checkIfRegistered(String phoneNumber,
                                                                          String plate,
                                                                          @Nullable REQ_TYPE reqType) throws NetworkException {

        String url = urlProvider.getMobileServiceURL("ImporterCheckIfRegistered");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("PhoneNumber", phoneNumber);
        bodyParams.put("Plate", plate);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        MBKisRegisteredAnswerResponseModel mbKisRegisteredAnswerResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, MBKisRegisteredAnswerResponseModel.class, ParserHelper.ParserType.XML);

        if (mbKisRegisteredAnswerResponseModel  != null) {
            return mbKisRegisteredAnswerResponseModel;
        }

        return new MBKisRegisteredAnswerResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Direct form of verifyOtpSoap. It also always sends FirstName and LastName empty.
     */
    public AppInsuranceSerializationRequestResponseModel verifyOtpSoap(String userName,
                                                                             String mobilePhone,
                                                                             String otpCode,
                                                                             String mobileId,
                                                                       @Nullable REQ_TYPE reqType) throws NetworkException {

        String url = urlProvider.getSoapURL("AppInsuranceSerializationRequest");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("UserName", userName);
        bodyParams.put("MobilePhone", mobilePhone);
        bodyParams.put("OTPcode", otpCode);
        bodyParams.put("MobileId", mobileId);
        bodyParams.put("FirstName", "");
        bodyParams.put("LastName", "");

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        AppInsuranceSerializationRequestResponseModel appInsuranceSerializationRequestResponseModel  =  sendRequestToServer(reqBuilder, okHttpClient, AppInsuranceSerializationRequestResponseModel.class, ParserHelper.ParserType.XML);

        if (appInsuranceSerializationRequestResponseModel != null) {
            return appInsuranceSerializationRequestResponseModel;
        }

        return new AppInsuranceSerializationRequestResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Direct form of askUserAlert, with appID added.
     */
    public GetUserRuleAlertsResponseModel askUserAlert(String userName,
                                                             String password,
                                                             @Nullable REQ_TYPE reqType) throws NetworkException {


        String url = urlProvider.getSoapURL("GetUserRuleAlerts");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("AppId", appID);


        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        GetUserRuleAlertsResponseModel getUserRuleAlertsResponseModel  =  sendRequestToServer(reqBuilder, okHttpClient, GetUserRuleAlertsResponseModel.class, ParserHelper.ParserType.XML);

        if (getUserRuleAlertsResponseModel != null) {
            return getUserRuleAlertsResponseModel;
        }

        return new GetUserRuleAlertsResponseModel(FailureCode.RESPONSE_FAILURE);

    }


    /**
     * Direct form of askTimeFilters. timeFilters must not be null, and IsTimeFilter follows the
     * same rule as in the LiveData form.
     */
    public AppResponseAlertTimeFiltersResponseModel askTimeFilters(String userName,
                                                             String password,
                                                             ACTION_TYPE actionType,
                                                             String alertId,
                                                             String timeFilters,
                                                             boolean isTimeFilters,
                                                             @Nullable REQ_TYPE reqType) throws NetworkException {


        String url = urlProvider.getSoapURL("AppAlertTimeFilters");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        // the time filter counts as enabled only when some filters were given
        int timeFiltersEnabledNotNull = isTimeFilters && timeFilters.length() > 0 ? 1 : 0;

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("Action", actionType.toString());
        bodyParams.put("AlertId", alertId);
        bodyParams.put("AppId", appID);
        // isTimeFilters true together with a non-empty timeFilters gives 1 and True; every other
        // combination gives False.
        bodyParams.put("IsTimeFilter", timeFiltersEnabledNotNull == 1 ? "True" : "False");
        bodyParams.put("TimeFilters", timeFilters);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        AppResponseAlertTimeFiltersResponseModel appResponseAlertTimeFiltersResponseModel  =  sendRequestToServer(reqBuilder, okHttpClient, AppResponseAlertTimeFiltersResponseModel.class, ParserHelper.ParserType.XML);

        if (appResponseAlertTimeFiltersResponseModel != null) {
            return appResponseAlertTimeFiltersResponseModel;
        }

        return new AppResponseAlertTimeFiltersResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Direct form of askUserRuleRegions. algoritemId must not be null.
     */
    public UserRuleRegionsResponseModel askUserRuleRegions(String userName,
                                                                   String password,
                                                                   String algoritemId,
                                                                   @Nullable REQ_TYPE reqType) throws NetworkException {

        String url = urlProvider.getSoapURL("AppGetUserRuleRegions");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("AlgoritemId", algoritemId.toString());
        bodyParams.put("AppId", appID);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        UserRuleRegionsResponseModel userRuleRegionsResponseModel  =  sendRequestToServer(reqBuilder, okHttpClient, UserRuleRegionsResponseModel.class, ParserHelper.ParserType.XML);

        if (userRuleRegionsResponseModel != null) {
            return userRuleRegionsResponseModel;
        }

        return new UserRuleRegionsResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Direct form of askRegionGeneral, with the same null-to-empty handling of the region fields.
     */
    public UserRegionsResponseModel askRegionGeneral(String userName,
                                                           String password,
                                                           ACTION_TYPE actionType,
                                                           String regionId,
                                                           String name,
                                                           String radius,
                                                           String lat,
                                                           String lon,
                                                           @Nullable REQ_TYPE reqType) throws NetworkException {

        String url = urlProvider.getSoapURL("AppRegions");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("Action", actionType.toString());
        bodyParams.put("AppId", appID);
        // A null region id goes out as "", keeping the key present.
        bodyParams.put("RegionId", regionId == null ? "" : regionId);
        bodyParams.put("Name", name == null ? "" : name);
        bodyParams.put("Radius", radius == null ? "" : radius);
        bodyParams.put("Lat", lat == null ? "" : lat);
        bodyParams.put("Lon", lon == null ? "" : lon);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        UserRegionsResponseModel userRegionsResponseModel  =  sendRequestToServer(reqBuilder, okHttpClient, UserRegionsResponseModel.class, ParserHelper.ParserType.XML);

        if (userRegionsResponseModel != null) {
            return userRegionsResponseModel;
        }

        return new UserRegionsResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Direct form of askHistoryReport, with the same full-day patterns.
     */
    public HistoryReportResponseModel askHistoryReport(String userName,
                                        String password,
                                        String platformId,
                                        Calendar start,
                                        Calendar end,
                                        boolean isFullDays,
                                        @Nullable REQ_TYPE reqType) {

        String url = urlProvider.getMobileServiceURL("GetVehicleCalendarTripsReport");

        // isFullDays true pins the start to 00:00 and the end to 23:59; false keeps full
        // precision.
        String startStr = convertCalenderToString(start, isFullDays ?  "yyyy-MM-dd'T'00:00" : EvlavoDateFormat);
        String endStr = convertCalenderToString(end, isFullDays ?  "yyyy-MM-dd'T'23:59" : EvlavoDateFormat);

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("PlatformId", platformId);
        bodyParams.put("Start", startStr);
        bodyParams.put("End", endStr);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        HistoryReportResponseModel historyReportResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, HistoryReportResponseModel.class, ParserHelper.ParserType.XML);

        if (historyReportResponseModel != null) {
            return historyReportResponseModel;
        }

        return new HistoryReportResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Direct form of askHistoryReportDetailed, with the same 1000-record cap.
     */
    public HistoryReportResponseModel askHistoryReportDetailed(String userName,
                                            String password,
                                            String platformId,
                                            Calendar start,
                                            Calendar end,
                                            boolean isFullDays,
                                            @Nullable REQ_TYPE reqType) {

        String url = urlProvider.getMobileServiceURL("GetReportExtended");

        String startStr = convertCalenderToString(start, isFullDays ?   "yyyy-MM-dd'T'00:00" : EvlavoDateFormat);
        String endStr = convertCalenderToString(end, isFullDays ?  "yyyy-MM-dd'T'23:59" : EvlavoDateFormat);

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("PlatformId", platformId);
        bodyParams.put("Start", startStr);
        bodyParams.put("End", endStr);
        bodyParams.put("MaxNumberOfRecords", "1000");

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        HistoryReportResponseModel historyReportResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, HistoryReportResponseModel.class, ParserHelper.ParserType.XML);

        if (historyReportResponseModel != null) {
            return historyReportResponseModel;
        }

        return new HistoryReportResponseModel(FailureCode.RESPONSE_FAILURE);

    }


    /**
     * Direct form of getActiveStatusesbyUserPlatform.
     */
    public GetActiveStatusesbyUserPlatformResponseModel getActiveStatusesbyUserPlatform(String userName,
                                                                    String password,
                                                                    String platformId,
                                                                    @Nullable REQ_TYPE reqType)  {

        String url = urlProvider.getMobileServiceURL("GetActiveStatusesbyUserPlatform");

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("PlatformId", platformId);


        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        GetActiveStatusesbyUserPlatformResponseModel getActiveStatusesbyUserPlatformResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, GetActiveStatusesbyUserPlatformResponseModel.class, ParserHelper.ParserType.XML);

        if (getActiveStatusesbyUserPlatformResponseModel != null) {
            return getActiveStatusesbyUserPlatformResponseModel;
        }

        return new GetActiveStatusesbyUserPlatformResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Direct form of askMigdalInvoiceData. Only the year and month of the Calendar are sent.
     */
    public MigdalInvoiceResponseModel askMigdalInvoiceData(String userName,
                                                          String password,
                                                          String insuranceCompanyId,
                                                          String plate,
                                                          Calendar month,
                                                          @Nullable REQ_TYPE reqType) throws NetworkException {

        String url = urlProvider.getSoapURL("MigdalGetInvoiceDataService");

        // As in the LiveData form, the month is formatted before the URL check.
        String monthsStr = convertCalenderToString(month, MigdalInvoiceDateFormat);

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("InsuranceCompanyId", insuranceCompanyId);
        bodyParams.put("Plate", plate);
        bodyParams.put("Month", monthsStr);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        MigdalInvoiceResponseModel migdalInvoiceResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, MigdalInvoiceResponseModel.class, ParserHelper.ParserType.XML);

        if (migdalInvoiceResponseModel != null) {
            return migdalInvoiceResponseModel;
        }

        return new MigdalInvoiceResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Direct form of askInsuranceUserPlatform.
     */
    public AppInsuranceUserPlatformsResponseModel askInsuranceUserPlatform(String userName,
                                                                       String password,
                                                                       String insuranceCompanyId,
                                                                       @Nullable REQ_TYPE reqType) throws NetworkException {

        String url = urlProvider.getSoapURL("AppInsuranceUserPlatformDetails");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("InsuranceCompanyId", insuranceCompanyId);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        AppInsuranceUserPlatformsResponseModel appInsuranceUserPlatformsResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, AppInsuranceUserPlatformsResponseModel.class, ParserHelper.ParserType.XML);

        if (appInsuranceUserPlatformsResponseModel != null) {
            return appInsuranceUserPlatformsResponseModel;
        }

        return new AppInsuranceUserPlatformsResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Direct form of AppInsuranceUsersNew. actionType and userSource must not be null.
     */
    public AppInsuranceUsersNewResponseModel AppInsuranceUsersNew(String userName,
                                                                   String password,
                                                                   String insuranceCompanyId,
                                                                   ACTION_TYPE actionType,
                                                                  String userIdOrPlate,
                                                                   String newName,
                                                                   String newPassword,
                                                                   USER_SOURCE userSource,
                                                                   String userPhoneNumber,
                                                                   String firstName,
                                                                   String lastName,
                                                                   String userTz,
                                                                   @Nullable REQ_TYPE reqType) throws NetworkException {

        String url = urlProvider.getSoapURL("AppInsuranceUsersNew");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("Action", actionType.toString());
        bodyParams.put("InsuranceCompanyId", insuranceCompanyId);
        bodyParams.put("UserId", userIdOrPlate);
        bodyParams.put("NewName", newName);
        bodyParams.put("NewPassword", newPassword);
        bodyParams.put("UserSource", userSource.toString());
        bodyParams.put("UserPhoneNumber", userPhoneNumber);
        bodyParams.put("FirstName", firstName);
        bodyParams.put("LastName", lastName);
        bodyParams.put("UserTZ", userTz);



        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        AppInsuranceUsersNewResponseModel appInsuranceUsersNewResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, AppInsuranceUsersNewResponseModel.class, ParserHelper.ParserType.XML);

        if (appInsuranceUsersNewResponseModel != null) {
            return appInsuranceUsersNewResponseModel;
        }

        return new AppInsuranceUsersNewResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Direct form of AppUsers. It adds AppId, which the LiveData AppUsers does not send.
     */
    public AppUsersResponseModel AppUsers(String userName,
                                                    String password,
                                                    ACTION_TYPE actionType,
                                                    String userId,
                                                    String newName,
                                                    String newPassword,
                                                    String siebelPassword,
                                                    @Nullable REQ_TYPE reqType) throws NetworkException {

        String url = urlProvider.getSoapURL("AppUsers");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("Action", actionType.toString());
        bodyParams.put("UserId", userId);
        bodyParams.put("AppId", appID);
        bodyParams.put("NewName", newName);
        bodyParams.put("NewPassword", newPassword);
        bodyParams.put("SiebelPassword", siebelPassword);


        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        AppUsersResponseModel appUsersResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, AppUsersResponseModel.class, ParserHelper.ParserType.XML);

        if (appUsersResponseModel != null) {
            return appUsersResponseModel;
        }

        return new AppUsersResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Direct form of AppInsuranceAlertContacts, with booleans in the order sms, email, push.
     */
    public AppInsuranceAlertContactsResponseModel AppInsuranceAlertContacts(String userName,
                                                                            String password,
                                                                            ACTION_TYPE actionType,
                                                                            String alertId,
                                                                            String selectedContactsIDs,
                                                                            boolean isSendSms,
                                                                            boolean isSendEmail,
                                                                            boolean isSendPush,
                                                                            @Nullable REQ_TYPE reqType) throws NetworkException {
        String url = urlProvider.getSoapURL("AppInsuranceAlertContacts");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("Action", actionType.toString());
        bodyParams.put("AlertId", alertId);
        bodyParams.put("ContactId", selectedContactsIDs);
        bodyParams.put("IsSendSMS", isSendSms ? "true" : "false");
        bodyParams.put("IsSendEmail", isSendEmail ? "true" : "false");
        bodyParams.put("IsSendPush", isSendPush ? "true" : "false");
        bodyParams.put("AppId", appID);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        AppInsuranceAlertContactsResponseModel appInsuranceAlertContactsResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, AppInsuranceAlertContactsResponseModel.class, ParserHelper.ParserType.XML);

        if (appInsuranceAlertContactsResponseModel != null) {
            return appInsuranceAlertContactsResponseModel;
        }

        return new AppInsuranceAlertContactsResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * The poscastr argument is sent under the Pocsagstr key.
     */
    public AppInsuranceGetDriverIdentificationResponseModel appInsuranceGetDriverIdentification(String userName,
                                                                                   String password,
                                                                                   String insuranceCompanyId,
                                                                                   String poscastr,
                                                                                   @Nullable REQ_TYPE reqType) throws NetworkException {

        String url = urlProvider.getSoapURL("AppInsuranceGetDriverIdentification");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("InsuranceCompanyId", insuranceCompanyId);
        bodyParams.put("Pocsagstr", poscastr);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        AppInsuranceGetDriverIdentificationResponseModel appInsuranceGetDriverIdentificationResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, AppInsuranceGetDriverIdentificationResponseModel.class, ParserHelper.ParserType.XML);

        if (appInsuranceGetDriverIdentificationResponseModel != null) {
            return appInsuranceGetDriverIdentificationResponseModel;
        }

        return new AppInsuranceGetDriverIdentificationResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Direct form of the send-driver-identification request. driverIdentification is sent under
     * DriversIdentity.
     */
    public AppInsuranceSendDriverIdentificationResponseModel appInsuranceSendDriverIdentification(String userName,
                                                                                                String password,
                                                                                                String insuranceCompanyId,
                                                                                                String poscastr,
                                                                                                String driverIdentification,
                                                                                                String customerDriverId ,
                                                                                                @Nullable REQ_TYPE reqType) throws NetworkException {

        String url = urlProvider.getSoapURL("AppInsuranceSendDriverIdentification");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("InsuranceCompanyId", insuranceCompanyId);
        bodyParams.put("Pocsagstr", poscastr);
        bodyParams.put("DriversIdentity", driverIdentification);
        bodyParams.put("CustomerDriverID", customerDriverId);


        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        AppInsuranceSendDriverIdentificationResponseModel appInsuranceSendDriverIdentificationResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, AppInsuranceSendDriverIdentificationResponseModel.class, ParserHelper.ParserType.XML);

        if (appInsuranceSendDriverIdentificationResponseModel != null) {
            return appInsuranceSendDriverIdentificationResponseModel;
        }

        return new AppInsuranceSendDriverIdentificationResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Direct form of getPlatformCommands, with the lower-case platformId key.
     */
    public PlatformCommandsResponseModel getPlatformCommands(String userName,
                                                                       String password,
                                                                       String platformId,
                                                                       @Nullable REQ_TYPE reqType) throws NetworkException {

        String url = urlProvider.getMobileServiceURL("GetPlatformCommands");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("platformId", platformId);


        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        PlatformCommandsResponseModel platformCommandsResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, PlatformCommandsResponseModel.class, ParserHelper.ParserType.XML);

        if (platformCommandsResponseModel != null) {
            return platformCommandsResponseModel;
        }

        return new PlatformCommandsResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Direct form of sendPlatformCommands, with commandParameters under the key parameters.
     */
    public PlatformCommandsResponseModel sendPlatformCommands(String userName,
                                                             String password,
                                                             String platformId,
                                                             String methodId,
                                                             String commandParameters,
                                                             @Nullable REQ_TYPE reqType) throws NetworkException {

        String url = urlProvider.getMobileServiceURL("PlatformSendCommand");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("platformId", platformId);
        bodyParams.put("MethodId", methodId);
        bodyParams.put("parameters", commandParameters);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        PlatformCommandsResponseModel platformCommandsResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, PlatformCommandsResponseModel.class, ParserHelper.ParserType.XML);

        if (platformCommandsResponseModel != null) {
            return platformCommandsResponseModel;
        }

        return new PlatformCommandsResponseModel(FailureCode.RESPONSE_FAILURE);

    }


    /**
     * Direct form of appContacts, with appID added.
     */
    public AppContactsResponseModel appContacts (String userName,
                                                           String password,
                                                           ACTION_TYPE actionType,
                                                           String contactId,
                                                           String firstName,
                                                           String lastName,
                                                           String phone,
                                                           String email,
                                                           String push,
                                                           String comment,
                                                           @Nullable REQ_TYPE reqType) throws NetworkException {
        String url = urlProvider.getSoapURL("AppContacts");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("Action", actionType.toString());
        bodyParams.put("ContactId", contactId);
        bodyParams.put("FirstName", firstName);
        bodyParams.put("LastName", lastName);
        bodyParams.put("Phone", phone);
        bodyParams.put("Email", email);
        bodyParams.put("Push", push);
        bodyParams.put("Comment", comment);
        bodyParams.put("AppId", appID);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        AppContactsResponseModel appContactsResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, AppContactsResponseModel.class, ParserHelper.ParserType.XML);

        if (appContactsResponseModel != null) {
            return appContactsResponseModel;
        }

        return new AppContactsResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Direct form of appAlertContacts, which also sends AppId. Its booleans are taken in the order
     * push, sms, email.
     */
    public AppAlertContactsResponseModel appAlertContacts (String userName,
                                                     String password,
                                                     ACTION_TYPE actionType,
                                                     String alertId,
                                                     String selectedContactsIDs,
                                                     boolean isSendPush,
                                                     boolean isSendSms,
                                                     boolean isSendEmail,
                                                     @Nullable REQ_TYPE reqType) throws NetworkException {
        String url = urlProvider.getSoapURL("AppAlertContacts");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("Action", actionType.toString());
        bodyParams.put("AlertId", alertId);
        bodyParams.put("ContactId", selectedContactsIDs);
        bodyParams.put("IsSendSMS", String.valueOf(isSendSms));
        bodyParams.put("IsSendPush", String.valueOf(isSendPush));
        bodyParams.put("IsSendEmail", String.valueOf(isSendEmail));
        // AppId is present in this form but not in the LiveData one.
        bodyParams.put("AppId", appID);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        AppAlertContactsResponseModel appAlertContactsResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, AppAlertContactsResponseModel.class, ParserHelper.ParserType.XML);

        if (appAlertContactsResponseModel != null) {
            return appAlertContactsResponseModel;
        }

        return new AppAlertContactsResponseModel(FailureCode.RESPONSE_FAILURE);

    }



    /**
     * Direct form of getLightReport, always at full precision with the same fixed options.
     */
    public GetReportLightResponseModel getLightReport(String userName,
                                                                String password,
                                                                String platformId,
                                                                Calendar start,
                                                                Calendar end,
                                                                boolean isSnapToGoogleRoads,
                                                                @Nullable REQ_TYPE reqType) throws NetworkException {

        // Formatted before the URL check, as in the LiveData form.
        String startStr = convertCalenderToString(start, EvlavoDateFormat);
        String endStr = convertCalenderToString(end, EvlavoDateFormat);

        String url = urlProvider.getMobileServiceURL("GetReportLight");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("PlatformId", platformId);
        bodyParams.put("Start", startStr);
        bodyParams.put("End", endStr);
        bodyParams.put("max_number_of_records", "1000");
        bodyParams.put("culture", "he-il");
        bodyParams.put("snapToGoogleRoads", String.valueOf(isSnapToGoogleRoads));
        bodyParams.put("HighResolution", "true");

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        GetReportLightResponseModel getReportLightResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, GetReportLightResponseModel.class, ParserHelper.ParserType.XML);

        if (getReportLightResponseModel != null) {
            return getReportLightResponseModel;
        }

        return new GetReportLightResponseModel(FailureCode.RESPONSE_FAILURE);

    }





    /**
     * Direct form of getElecData.
     */
    public GetElectricDataResponseModel getElecData(String userName,
                                                    String password,
                                                    String platformId,
                                                    @Nullable REQ_TYPE reqType) throws NetworkException {

        String url = urlProvider.getMobileServiceURL("GetElectricData");


        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("PlatformId", platformId);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        GetElectricDataResponseModel getElectricDataResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, GetElectricDataResponseModel.class, ParserHelper.ParserType.XML);

        if (getElectricDataResponseModel != null) {
            return getElectricDataResponseModel;
        }

        return new GetElectricDataResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Direct form of askRegions: the action is fixed to READ and all region fields are blank.
     */
    public UserRegionsResponseModel askRegions(String userName,
                                               String password,
                                               @Nullable REQ_TYPE reqType) throws NetworkException {

        String url = urlProvider.getSoapURL("AppRegions");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("Action", ACTION_TYPE.READ.toString());
        bodyParams.put("RegionId", "");
        bodyParams.put("Name", "");
        bodyParams.put("Radius", "");
        bodyParams.put("Lat", "");
        bodyParams.put("Lon", "");
        bodyParams.put("AppId", appID);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        UserRegionsResponseModel userRegionsResponseModel  =  sendRequestToServer(reqBuilder, okHttpClient, UserRegionsResponseModel.class, ParserHelper.ParserType.XML);

        if (userRegionsResponseModel != null) {
            return userRegionsResponseModel;
        }

        return new UserRegionsResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Direct form of championActivateUser, with the same four fields.
     */
    public ImporterSerializationRequestAllResponseModel championActivateUser(String otpCode,
                                                                             String plate,
                                                                             String phoneNumber,
                                                                             @Nullable REQ_TYPE reqType) throws NetworkException {

        String url = urlProvider.getMobileServiceURL("ImporterSerializationRequestAll");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("OTPcode", otpCode);
        bodyParams.put("Plate", plate);
        bodyParams.put("PhoneNumber", phoneNumber);
        bodyParams.put("AppId", appID);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        ImporterSerializationRequestAllResponseModel importerSerializationRequestAllResponseModel  =  sendRequestToServer(reqBuilder, okHttpClient, ImporterSerializationRequestAllResponseModel.class, ParserHelper.ParserType.XML);

        if (importerSerializationRequestAllResponseModel != null) {
            return importerSerializationRequestAllResponseModel;
        }

        return new ImporterSerializationRequestAllResponseModel(FailureCode.RESPONSE_FAILURE);

    }


    /**
     * AppUsers variant with no LiveData form. It resolves AppUsers through getNewSoapURL and adds
     * NewUserSource and UserForOnlyOnePlatform, both as caller strings. userSource here is a plain
     * String, not the USER_SOURCE enum that AppInsuranceUsersNew takes.
     */
    public AppUsersResponseModel AppUsersChampion(String userName,
                                                    String password,
                                                    ACTION_TYPE actionType,
                                                    String userId,
                                                    String newName,
                                                    String newPassword,
                                                    String siebelPassword,
                                                    String userSource,
                                                    String userOnlyForOnePlatform,
                                                    @Nullable REQ_TYPE reqType) throws NetworkException {

        String url = urlProvider.getNewSoapURL("AppUsers");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("Action", actionType.toString());
        bodyParams.put("AppId", appID);
        bodyParams.put("UserId", userId);
        bodyParams.put("NewName", newName);
        bodyParams.put("NewPassword", newPassword);
        bodyParams.put("SiebelPassword", siebelPassword);
        // The key is NewUserSource, while AppInsuranceUsersNew sends UserSource.
        bodyParams.put("NewUserSource", userSource);
        bodyParams.put("UserForOnlyOnePlatform", userOnlyForOnePlatform);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        AppUsersResponseModel appUsersResponseModel  =  sendRequestToServer(reqBuilder, okHttpClient, AppUsersResponseModel.class, ParserHelper.ParserType.XML);

        if (appUsersResponseModel != null) {
            return appUsersResponseModel;
        }

        return new AppUsersResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Sends the same endpoint and the same keys as the direct appContacts, through getSoapURL.
     * Only the order of the puts differs, and a HashMap keeps no order.
     */
    public AppContactsResponseModel appContactsChampion (String userName,
                                                           String password,
                                                           ACTION_TYPE actionType,
                                                           String contactId,
                                                           String firstName,
                                                           String lastName,
                                                           String phone,
                                                           String email,
                                                           String push,
                                                           String comment,
                                                           @Nullable REQ_TYPE reqType) throws NetworkException {
        String url = urlProvider.getSoapURL("AppContacts");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("AppId", appID);
        bodyParams.put("Action", actionType.toString());
        bodyParams.put("ContactId", contactId);
        bodyParams.put("FirstName", firstName);
        bodyParams.put("LastName", lastName);
        bodyParams.put("Phone", phone);
        bodyParams.put("Email", email);
        bodyParams.put("Push", push);
        bodyParams.put("Comment", comment);

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        AppContactsResponseModel appContactsResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, AppContactsResponseModel.class, ParserHelper.ParserType.XML);

        if (appContactsResponseModel != null) {
            return appContactsResponseModel;
        }

        return new AppContactsResponseModel(FailureCode.RESPONSE_FAILURE);

    }

    /**
     * Like the direct appAlertContacts, but resolved through getNewSoapURL instead of getSoapURL.
     * The booleans are again taken in the order push, sms, email.
     */
    public AppAlertContactsResponseModel appAlertContactsChampion (String userName,
                                                           String password,
                                                           ACTION_TYPE actionType,
                                                           String alertId,
                                                           String selectedContactsIDs,
                                                           boolean isSendPush,
                                                           boolean isSendSms,
                                                           boolean isSendEmail,
                                                           @Nullable REQ_TYPE reqType) throws NetworkException {
        String url = urlProvider.getNewSoapURL("AppAlertContacts");

        if (url == null) {
            throw new NetworkException("must call setSoapServiceTarget");
        }

        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put("UserName", userName);
        bodyParams.put("Password", password);
        bodyParams.put("AppId", appID);
        bodyParams.put("Action", actionType.toString());
        bodyParams.put("AlertId", alertId);
        bodyParams.put("ContactId", selectedContactsIDs);
        bodyParams.put("IsSendSMS", String.valueOf(isSendSms));
        bodyParams.put("IsSendPush", String.valueOf(isSendPush));
        bodyParams.put("IsSendEmail", String.valueOf(isSendEmail));

        Request.Builder reqBuilder = this.buildReq(url, bodyParams, reqType);

        AppAlertContactsResponseModel appAlertContactsResponseModel  = sendRequestToServer(reqBuilder, okHttpClient, AppAlertContactsResponseModel.class, ParserHelper.ParserType.XML);

        if (appAlertContactsResponseModel != null) {
            return appAlertContactsResponseModel;
        }

        // A null parse becomes an AppAlertContactsResponseModel carrying RESPONSE_FAILURE.
        return new AppAlertContactsResponseModel(FailureCode.RESPONSE_FAILURE);

    }


}
