/*
 * Builds parameter maps for a brand-scoped CMS endpoint and for one external charging-station
 * endpoint, sends them through one shared OkHttpClient, and turns each reply into a typed response
 * model. Each operation exists twice under one name: an asynchronous overload that enqueues the
 * call and reports through a callback or a returned LiveData, and a synchronous overload that
 * blocks and returns the model directly. Both paths get the URL from the UrlProvider and build the
 * request with the inherited buildReq. The singleton must be created with initInstance before
 * instance() hands it out. Handled failures come back as a model built with a FailureCode rather
 * than as null.
 */
package com.evlavo.weblib.network;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonSyntaxException;
import com.evlavo.weblib.network.callback.CmsCallback;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.callback.RawStringCallback;
import com.evlavo.weblib.network.responseModel.cms_response_model.AgenciesResponseModel;
import com.evlavo.weblib.network.responseModel.cms_response_model.CmsAppointmentModel;
import com.evlavo.weblib.network.responseModel.cms_response_model.CmsDeleteStoredAppointmentModel;
import com.evlavo.weblib.network.responseModel.cms_response_model.CmsInsertAppointmentModel;
import com.evlavo.weblib.network.responseModel.cms_response_model.CmsPolicyModel;
import com.evlavo.weblib.network.responseModel.cms_response_model.CmsResponseModel;
import com.evlavo.weblib.network.responseModel.cms_response_model.FuleTypeResponseModel;
import com.evlavo.weblib.network.responseModel.cms_response_model.InsuranceCompaniesResponseModel;
import com.evlavo.weblib.network.responseModel.cms_response_model.EvlavoExtendedAlertResponseModel;
import com.evlavo.weblib.network.responseModel.cms_response_model.ModelImageResponseModel;
import com.evlavo.weblib.network.responseModel.cms_response_model.NewCmsPolicy;
import com.evlavo.weblib.network.responseModel.cms_response_model.VideoTutorialsResponseModel;
import com.evlavo.weblib.network.responseModel.external_respone_model.ElectricStaionsResponeModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Extends NetworkRequestBuilder to reuse buildReq and sendRequestToServer. Every operation is an
 * instance method, so callers reach it through the object held in ourInstance.
 */
public class CmsApi extends NetworkRequestBuilder {

    /**
     * Used by every call in both overloads. Asynchronous methods go through enqueue; synchronous
     * ones go through execute or sendRequestToServer, all on this one client and its dispatcher.
     */
    private final OkHttpClient okHttpClient;
    /**
     * Sent as brandID by the CMS requests, except the two alert operations. The electric-station
     * request does not send it either. It is set only in the constructor.
     */
    String brand;
    /**
     * Supplies getCMSURL for every CMS action and getElectricStaionsUrl for the station call. The
     * URL is fetched again on each request rather than cached here.
     */
    UrlProvider urlProvider;

    /**
     * Stays null until initInstance runs; instance() relies on that null to detect the missing
     * setup.
     */
    private static CmsApi ourInstance;

    /**
     * Creates the instance only when none exists yet. Later calls are ignored together with their
     * arguments. For example, initInstance(c1, "A", p) followed by initInstance(c2, "B", p) leaves
     * every request tagged brandID=A and sent through c1.
     */
    protected static void initInstance(OkHttpClient okHttpClient, String brand, UrlProvider urlProvider) {
        if (ourInstance == null) ourInstance = new CmsApi(okHttpClient, brand, urlProvider);
    }

    /**
     * Throws NetworkException instead of returning null. A missing initInstance therefore fails at
     * the point of use rather than as a NullPointerException later.
     */
    protected static CmsApi instance() throws NetworkException {
        if (ourInstance == null)
            throw new NetworkException("must call initBrand before");
        return ourInstance;
    }

    /**
     * Only stores the three references and checks none of them. A null client fails only when a
     * request calls newCall, and a null brand is put into each map as it stands.
     */
    CmsApi(OkHttpClient okHttpClient, String brand, UrlProvider urlProvider) {
        this.okHttpClient = okHttpClient;
        this.brand = brand;
        this.urlProvider = urlProvider;
    }


    // =========  CMS API =======================================================

    protected LiveData<FuleTypeResponseModel> getFuelType(String modelID, REQ_TYPE reqType, CmsCallback<FuleTypeResponseModel> callback) {
        // Asynchronous fuel-type lookup by model. The LiveData created here starts empty, so an
        // observer sees nothing until the default callback posts a reply or a failure model.
        MutableLiveData<FuleTypeResponseModel> serverAnswer = new MutableLiveData<>();

        // The action entry names the server operation, and the other keys are its arguments. For
        // example, modelID "M1" with brand "A" gives action=GetFuelType, modelID=M1, brandID=A.
        // The map and reqType are handed to buildReq together.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "GetFuelType");
        params.put("modelID", modelID);
        params.put("brandID", brand);
        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);

        // With no callback given, a default one copies the outcome into serverAnswer. A
        // caller-supplied callback replaces it entirely, so the returned LiveData then never
        // receives a value and the caller must rely on its own callback.
        if (callback == null)
            callback = new CmsCallback<FuleTypeResponseModel>() {
                @Override
                public void onResponse(FuleTypeResponseModel data) {
                    // postValue is used because OkHttp runs enqueued callbacks on its own worker
                    // thread, not the main thread. LiveData dispatches the value later on the main
                    // thread. If several posts arrive before that, only the last is delivered.
                    serverAnswer.postValue(data);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    // A failure becomes a model carrying the code instead of null. Observers
                    // therefore get an object either way and must inspect it for the failure code.
                    serverAnswer.postValue(new FuleTypeResponseModel(failureCode));
                }
            };

        // The callback is passed to enqueue, so CmsCallback must act as an OkHttp Callback that
        // turns the raw response into onResponse or onFailure. enqueue returns at once, so
        // serverAnswer is returned before any data exists.
        okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * Same flow as getFuelType, keyed by a marketing code instead of a model. The key is sent with
     * an underscore, marketing_code, unlike the camelCase keys of the other actions.
     */
    protected LiveData<FuleTypeResponseModel> getFuelTypeByMarketingModel(String marketingCode, REQ_TYPE reqType, CmsCallback<FuleTypeResponseModel> callback) {
        MutableLiveData<FuleTypeResponseModel> serverAnswer = new MutableLiveData<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "GetFuelTypeByMarketingCode");
        params.put("marketing_code", marketingCode);
        params.put("brandID", brand);
        // Uses the same CMS URL as every other CMS action; only the action value and keys
        // distinguish the operation.
        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);

        if (callback == null)
            callback = new CmsCallback<FuleTypeResponseModel>() {
                @Override
                public void onResponse(FuleTypeResponseModel data) {
                    serverAnswer.postValue(data);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new FuleTypeResponseModel(failureCode));
                }
            };

        okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * Needs no lookup key. The request carries only the action and brandID, so its result depends
     * only on the brand this instance was initialised with.
     */
    protected LiveData<InsuranceCompaniesResponseModel> getInsuranceCompanies(REQ_TYPE reqType, CmsCallback<InsuranceCompaniesResponseModel> callback) {
        MutableLiveData<InsuranceCompaniesResponseModel> serverAnswer = new MutableLiveData<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getInsuranceCompanies");
        params.put("brandID", brand);
        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);

        if (callback == null)
            callback = new CmsCallback<InsuranceCompaniesResponseModel>() {
                @Override
                public void onResponse(InsuranceCompaniesResponseModel data) {
                    serverAnswer.postValue(data);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new InsuranceCompaniesResponseModel(failureCode));
                }
            };

        okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * The Java parameter is modelId, but it is sent under the key modelID, the same key
     * getFuelType and getModelImage use.
     */
    protected LiveData<VideoTutorialsResponseModel> getVideoList(String modelId, REQ_TYPE reqType, CmsCallback<VideoTutorialsResponseModel> callback) {
        MutableLiveData<VideoTutorialsResponseModel> serverAnswer = new MutableLiveData<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getVideoTutorials");
        params.put("brandID", brand);
        params.put("modelID", modelId);

        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);

        if (callback == null)
            callback = new CmsCallback<VideoTutorialsResponseModel>() {
                @Override
                public void onResponse(VideoTutorialsResponseModel data) {
                    serverAnswer.postValue(data);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new VideoTutorialsResponseModel(failureCode));
                }
            };

        okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * Model image lookup. The map holds the same keys as getVideoList, with only the action
     * changed to GetModelImage.
     */
    protected LiveData<ModelImageResponseModel> getModelImage(String modelID, REQ_TYPE reqType, CmsCallback<ModelImageResponseModel> callback) {
        MutableLiveData<ModelImageResponseModel> serverAnswer = new MutableLiveData<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "GetModelImage");
        params.put("brandID", brand);
        params.put("modelID", modelID);
        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);

        if (callback == null)
            callback = new CmsCallback<ModelImageResponseModel>() {
                @Override
                public void onResponse(ModelImageResponseModel data) {
                    serverAnswer.postValue(data);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new ModelImageResponseModel(failureCode));
                }
            };

        okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * Writes a service order. Eight values plus the action go into the map. odometer is sent as
     * odoMeter and garageId as garageID. HashMap keeps no order, so rearranging the puts changes
     * nothing in the request.
     */
    protected LiveData<CmsInsertAppointmentModel> insertTreatmentToCMS(String plateNumber, String serviceDate, String odometer, String serviceType, String comment, String garageName, String garageId, REQ_TYPE reqType, CmsCallback<CmsInsertAppointmentModel> callback) {
        MutableLiveData<CmsInsertAppointmentModel> serverAnswer = new MutableLiveData<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "insertNewServiceOrder");
        params.put("plateNumber", plateNumber);
        params.put("serviceDate", serviceDate);
        params.put("odoMeter", odometer);
        params.put("serviceType", serviceType);
        params.put("brandID", brand);
        params.put("comment", comment);
        params.put("garageName", garageName);
        params.put("garageID", garageId);

        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);

        if (callback == null)
            callback = new CmsCallback<CmsInsertAppointmentModel>() {
                @Override
                public void onResponse(CmsInsertAppointmentModel data) {
                    serverAnswer.postValue(data);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new CmsInsertAppointmentModel(failureCode));
                }
            };

        okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * Reads the stored service orders for one plate within this brand. It uses the same
     * plateNumber and brandID keys that insertTreatmentToCMS writes and
     * deleteStoredAppointmentsFromCms matches on.
     */
    protected LiveData<CmsAppointmentModel> askStoredAppointmentsFromCms(String plateNumber, REQ_TYPE reqType, CmsCallback<CmsAppointmentModel> callback) {
        MutableLiveData<CmsAppointmentModel> serverAnswer = new MutableLiveData<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "selectExistsServiceOrder");
        params.put("plateNumber", plateNumber);
        params.put("brandID", brand);

        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);

        if (callback == null)
            callback = new CmsCallback<CmsAppointmentModel>() {
                @Override
                public void onResponse(CmsAppointmentModel data) {
                    serverAnswer.postValue(data);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new CmsAppointmentModel(failureCode));
                }
            };
        // Like the other asynchronous methods, it returns the same serverAnswer that the default
        // callback, if used, will post to.
        okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * Public, unlike most asynchronous calls here. The alert is selected by plate number, alert
     * type and the identifier sent as UUID; brandID is not among the parameters.
     */
    public LiveData<EvlavoExtendedAlertResponseModel> getCMSAlert(String plateNumber, String alertType, String identifier, REQ_TYPE reqType, CmsCallback<EvlavoExtendedAlertResponseModel> callback) {
        MutableLiveData<EvlavoExtendedAlertResponseModel> serverAnswer = new MutableLiveData<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "selectEvlavoForAllExtendedAlert");
        params.put("plateNumber", plateNumber);
        params.put("alertType", alertType);
        params.put("UUID", identifier);

        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);

        if (callback == null)
            callback = new CmsCallback<EvlavoExtendedAlertResponseModel>() {
                @Override
                public void onResponse(EvlavoExtendedAlertResponseModel data) {
                    serverAnswer.postValue(data);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new EvlavoExtendedAlertResponseModel(failureCode));
                }
            };
        okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * Writes an alert under the same three identifying keys getCMSAlert reads by, plus alertDate
     * and the message, which is sent under the key comment. The reply is parsed into the same
     * model type as the read.
     */
    public LiveData<EvlavoExtendedAlertResponseModel> sendCMSAlert(String plateNumber, String alertType, String identifier,
                                                                   String alertDate, String msg, REQ_TYPE reqType, CmsCallback<EvlavoExtendedAlertResponseModel> callback) {
        MutableLiveData<EvlavoExtendedAlertResponseModel> serverAnswer = new MutableLiveData<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "insertEvlavoForAllExtendedAlert");
        params.put("plateNumber", plateNumber);
        params.put("alertType", alertType);
        params.put("UUID", identifier);
        params.put("comment", msg);
        params.put("alertDate", alertDate);

        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);

        if (callback == null)
            callback = new CmsCallback<EvlavoExtendedAlertResponseModel>() {
                @Override
                public void onResponse(EvlavoExtendedAlertResponseModel data) {
                    serverAnswer.postValue(data);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new EvlavoExtendedAlertResponseModel(failureCode));
                }
            };

        okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * Identifies the order to remove by plate, brand, service date and garage, the same keys
     * insertTreatmentToCMS writes. status is passed through unchanged.
     */
    protected LiveData<CmsDeleteStoredAppointmentModel> deleteStoredAppointmentsFromCms(String plateNumber, String serviceDate, String garageId, String status, REQ_TYPE reqType, CmsCallback<CmsDeleteStoredAppointmentModel> callback) {
        MutableLiveData<CmsDeleteStoredAppointmentModel> serverAnswer = new MutableLiveData<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "deleteExistsServiceOrder");
        params.put("plateNumber", plateNumber);
        params.put("brandID", brand);
        params.put("serviceDate", serviceDate);
        params.put("garageID", garageId);
        params.put("status", status);
        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);

        if (callback == null)
            callback = new CmsCallback<CmsDeleteStoredAppointmentModel>() {
                @Override
                public void onResponse(CmsDeleteStoredAppointmentModel data) {
                    serverAnswer.postValue(data);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new CmsDeleteStoredAppointmentModel(failureCode));
                }
            };

        okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * Records acceptance of a policy version. Its keys are plate and phone, not the plateNumber
     * key the other actions use, plus the device identifier under UUID.
     */
    protected LiveData<CmsResponseModel> sendPolicyApproved(String type, String version, String plateNumber, String phoneNumber, String uuid, REQ_TYPE reqType, CmsCallback<CmsResponseModel> callback) {
        MutableLiveData<CmsResponseModel> serverAnswer = new MutableLiveData<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "userAgreement");
        params.put("type", type);
        params.put("version", version);
        params.put("phone", phoneNumber);
        params.put("plate", plateNumber);
        params.put("UUID", uuid);
        params.put("brandID", brand);


        // Built only after all seven keys are in the map; entries added after buildReq would not
        // be part of this request.
        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);

        if (callback == null)
            callback = new CmsCallback<CmsResponseModel>() {
                @Override
                public void onResponse(CmsResponseModel data) {
                    serverAnswer.postValue(data);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new CmsResponseModel(failureCode));
                }
            };

        okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * Sends the policy type and the version the caller holds under action checkNewEulaVersion. The
     * reply is parsed into NewCmsPolicy, and the caller reads the outcome from that model.
     */
    public LiveData<NewCmsPolicy> checkIfHaveLatestPolicy(String type, String version, REQ_TYPE reqType, CmsCallback<NewCmsPolicy> callback) {
        MutableLiveData<NewCmsPolicy> serverAnswer = new MutableLiveData<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "checkNewEulaVersion");
        params.put("type", type);
        params.put("brandID", brand);
        params.put("version", version);
        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);

        if (callback == null)
            callback = new CmsCallback<NewCmsPolicy>() {
                @Override
                public void onResponse(NewCmsPolicy data) {
                    serverAnswer.postValue(data);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new NewCmsPolicy(failureCode));
                }
            };

        okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * The only request that adds isJson, with the literal string "true". It shares the type key
     * with checkIfHaveLatestPolicy and sendPolicyApproved, so one type value links the three
     * policy calls.
     */
    public LiveData<CmsPolicyModel> getPolicy(String type, REQ_TYPE reqType, CmsCallback<CmsPolicyModel> callback) {
        MutableLiveData<CmsPolicyModel> serverAnswer = new MutableLiveData<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getLastEula");
        params.put("type", type);
        params.put("brandID", brand);
        params.put("isJson", "true");
        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);

        if (callback == null)
            callback = new CmsCallback<CmsPolicyModel>() {
                @Override
                public void onResponse(CmsPolicyModel data) {
                    serverAnswer.postValue(data);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new CmsPolicyModel(failureCode));
                }
            };

        okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * Like getInsuranceCompanies, it sends only the action and brandID.
     */
    public LiveData<AgenciesResponseModel> getAllAgenciesData(REQ_TYPE reqType, CmsCallback<AgenciesResponseModel> callback) {
        MutableLiveData<AgenciesResponseModel> serverAnswer = new MutableLiveData<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getAllAgenciesData");
        params.put("brandID", brand);
        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);

        if (callback == null)
            callback = new CmsCallback<AgenciesResponseModel>() {
                @Override
                public void onResponse(AgenciesResponseModel data) {
                    serverAnswer.postValue(data);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new AgenciesResponseModel(failureCode));
                }
            };

        okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    /**
     * Latitude, longitude and the location text are strings put into the map as the caller
     * formatted them. For example, "32.08" and "34.78" are stored with no parsing or range check
     * here.
     */
    public LiveData<CmsResponseModel> insertNewNavigation(String plateNumber, String latitude, String longitude, String locationText, REQ_TYPE reqType, CmsCallback<CmsResponseModel> callback) {
        MutableLiveData<CmsResponseModel> serverAnswer = new MutableLiveData<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "insertNewNavigation");
        params.put("brandID", brand);
        params.put("plateNumber", plateNumber);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("locationText", locationText);

        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);

        if (callback == null)
            callback = new CmsCallback<CmsResponseModel>() {
                @Override
                public void onResponse(CmsResponseModel data) {
                    serverAnswer.postValue(data);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new CmsResponseModel(failureCode));
                }
            };

        okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    //================================= External ==============================================================================================================

    protected LiveData<ElectricStaionsResponeModel> getElectricStations(String apiKey, REQ_TYPE reqType, RawStringCallback<ElectricStaionsResponeModel> callback) {
        // Targets the external station URL, not the CMS one. It passes no action or brandID.
        MutableLiveData<ElectricStaionsResponeModel> serverAnswer = new MutableLiveData<>();

        HashMap<String, String> params = new HashMap<>();
        // The map holds only the x-api-key entry, which is passed in the third position of
        // buildReq rather than as the parameter map the CMS calls use.
        params.put("x-api-key", apiKey);

        // Uses the four-argument buildReq overload with null as its second argument.
        Request.Builder builder = buildReq(urlProvider.getElectricStaionsUrl(), null, params, reqType);

        if (callback == null)
            callback = new RawStringCallback<ElectricStaionsResponeModel>() {
                @Override
                public void onResponse(ElectricStaionsResponeModel data) {
                    serverAnswer.postValue(data);
                }

                @Override
                public void onFailure(FailureCode failureCode) {
                    serverAnswer.postValue(new ElectricStaionsResponeModel(failureCode));
                }
            };

        okHttpClient.newCall(builder.build()).enqueue(callback);
        return serverAnswer;
    }

    // ========================  SYNC   ====================================================================

    protected FuleTypeResponseModel getFuelType(String modelID, REQ_TYPE reqType) {

        // Blocking twin of the asynchronous getFuelType. execute runs on the calling thread, which
        // on Android must not be the main thread.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "GetFuelType");
        params.put("modelID", modelID);
        params.put("brandID", brand);

        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);

        try {
            // execute throws IOException on a network failure. The outer catch turns that into the
            // RESPONSE_FAILURE model at the end.
            Response response = okHttpClient.newCall(builder.build()).execute();
            // The HTTP status code is not examined. Any non-null body, including one sent with an
            // error status, is handed to the parser.
            if (response.body() != null) {
                try {
                    // string() reads the whole body into memory. A JsonSyntaxException from the
                    // parser is swallowed and control falls through to the failure result, so a
                    // non-JSON page gives RESPONSE_FAILURE.
                    return ParserHelper.parse(ParserHelper.ParserType.JSON,
                            Objects.requireNonNull(response.body()).string(),
                            FuleTypeResponseModel.class);
                } catch (JsonSyntaxException ignore) {
                }
            }
            response.close();
        } catch (IOException ignored) {
        }
        // Shared exit for the handled failures: a null body, malformed JSON or an IOException all
        // end here with the same code, so callers cannot tell them apart.
        return new FuleTypeResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Blocking version of the marketing-code lookup. It has the same inline execute, parse and
     * fallback steps as the synchronous getFuelType.
     */
    protected FuleTypeResponseModel getFuelTypeByMarketingModel(String marketingCode, REQ_TYPE reqType) {

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "GetFuelTypeByMarketingCode");
        params.put("marketing_code", marketingCode);
        params.put("brandID", brand);

        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);

        try {
            Response response = okHttpClient.newCall(builder.build()).execute();
            if (response.body() != null) {
                try {
                    // A parsed model is returned directly from inside the try. Only the null-body
                    // and bad-JSON paths continue to the lines below.
                    return ParserHelper.parse(ParserHelper.ParserType.JSON,
                            Objects.requireNonNull(response.body()).string(),
                            FuleTypeResponseModel.class);
                } catch (JsonSyntaxException ignore) {
                }
            }
            response.close();
        } catch (IOException ignored) {
        }
        return new FuleTypeResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Blocking insurance-company list. The map holds only the action and brandID, exactly as in
     * the asynchronous overload.
     */
    protected InsuranceCompaniesResponseModel getInsuranceCompanies(REQ_TYPE reqType) {

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getInsuranceCompanies");
        params.put("brandID", brand);

        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);

        try {
            Response response = okHttpClient.newCall(builder.build()).execute();
            if (response.body() != null) {
                try {
                    return ParserHelper.parse(ParserHelper.ParserType.JSON,
                            Objects.requireNonNull(response.body()).string(),
                            InsuranceCompaniesResponseModel.class);
                } catch (JsonSyntaxException ignore) {
                }
            }
            response.close();
        } catch (IOException ignored) {
        }
        return new InsuranceCompaniesResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * Blocking video-tutorial list. Its error handling matches the three methods above:
     * JsonSyntaxException and IOException both lead to RESPONSE_FAILURE.
     */
    protected VideoTutorialsResponseModel getVideoList(String modelId, REQ_TYPE reqType) {

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getVideoTutorials");
        params.put("brandID", brand);
        params.put("modelID", modelId);

        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);

        try {
            Response response = okHttpClient.newCall(builder.build()).execute();
            if (response.body() != null) {
                try {
                    return ParserHelper.parse(ParserHelper.ParserType.JSON,
                            Objects.requireNonNull(response.body()).string(),
                            VideoTutorialsResponseModel.class);
                } catch (JsonSyntaxException ignore) {
                }
            }
            response.close();
        } catch (IOException ignored) {
        }
        return new VideoTutorialsResponseModel(FailureCode.RESPONSE_FAILURE);
    }

    /**
     * From here on, the synchronous overloads delegate to the inherited sendRequestToServer
     * instead of calling execute inline. A null result is treated as failure.
     */
    protected ModelImageResponseModel getModelImage(String modelID, REQ_TYPE reqType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "GetModelImage");
        params.put("brandID", brand);
        params.put("modelID", modelID);

        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);
        // The class and parser type tell sendRequestToServer what to build. JSON is used for every
        // CMS action; only the station call differs.
        ModelImageResponseModel modelImageResponseModel = sendRequestToServer(builder, okHttpClient, ModelImageResponseModel.class, ParserHelper.ParserType.JSON);
        // Replaces null with a failure model, so this method returns a non-null object whenever
        // sendRequestToServer returns normally.
        if (modelImageResponseModel != null) {
            return modelImageResponseModel;
        } else {
            return new ModelImageResponseModel(FailureCode.RESPONSE_FAILURE);
        }
    }

    /**
     * Blocking service-order insert. It builds the same nine-entry map as the asynchronous
     * overload, so the two must be changed together when a key changes.
     */
    protected CmsInsertAppointmentModel insertTreatmentToCMS(String plateNumber, String serviceDate, String odometer, String serviceType, String comment, String garageName, String garageId, REQ_TYPE reqType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "insertNewServiceOrder");
        params.put("plateNumber", plateNumber);
        params.put("serviceDate", serviceDate);
        params.put("odoMeter", odometer);
        params.put("serviceType", serviceType);
        params.put("brandID", brand);
        params.put("comment", comment);
        params.put("garageName", garageName);
        params.put("garageID", garageId);

        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);
        CmsInsertAppointmentModel cmsInsertAppointmentModel = sendRequestToServer(builder, okHttpClient, CmsInsertAppointmentModel.class, ParserHelper.ParserType.JSON);
        if (cmsInsertAppointmentModel != null) {
            return cmsInsertAppointmentModel;
        } else {
            return new CmsInsertAppointmentModel(FailureCode.RESPONSE_FAILURE);
        }
    }

    /**
     * Blocking read of stored orders for one plate. A null from sendRequestToServer becomes a
     * CmsAppointmentModel with RESPONSE_FAILURE.
     */
    protected CmsAppointmentModel askStoredAppointmentsFromCms(String plateNumber, REQ_TYPE reqType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "selectExistsServiceOrder");
        params.put("plateNumber", plateNumber);
        params.put("brandID", brand);
        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);
        CmsAppointmentModel cmsAppointmentModel = sendRequestToServer(builder, okHttpClient, CmsAppointmentModel.class, ParserHelper.ParserType.JSON);
        if (cmsAppointmentModel != null) {
            return cmsAppointmentModel;
        } else {
            return new CmsAppointmentModel(FailureCode.RESPONSE_FAILURE);
        }
    }

    /**
     * Blocking alert read. Like its asynchronous twin, it identifies the alert by plate, type and
     * UUID without brandID.
     */
    public EvlavoExtendedAlertResponseModel getCMSAlert(String plateNumber, String alertType, String identifier, REQ_TYPE reqType) {

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "selectEvlavoForAllExtendedAlert");
        params.put("plateNumber", plateNumber);
        params.put("alertType", alertType);
        params.put("UUID", identifier);
        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);
        EvlavoExtendedAlertResponseModel evlavoExtendedAlertResponseModel = sendRequestToServer(builder, okHttpClient, EvlavoExtendedAlertResponseModel.class, ParserHelper.ParserType.JSON);
        if (evlavoExtendedAlertResponseModel != null) {
            return evlavoExtendedAlertResponseModel;
        } else {
            return new EvlavoExtendedAlertResponseModel(FailureCode.RESPONSE_FAILURE);
        }

    }

    /**
     * Blocking alert write. The message is sent under comment and the date under alertDate,
     * matching the asynchronous sendCMSAlert key for key.
     */
    public EvlavoExtendedAlertResponseModel sendCMSAlert(String plateNumber, String alertType, String identifier, String alertDate, String msg, REQ_TYPE reqType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "insertEvlavoForAllExtendedAlert");
        params.put("plateNumber", plateNumber);
        params.put("alertType", alertType);
        params.put("UUID", identifier);
        params.put("comment", msg);
        params.put("alertDate", alertDate);


        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);
        EvlavoExtendedAlertResponseModel evlavoExtendedAlertResponseModel = sendRequestToServer(builder, okHttpClient, EvlavoExtendedAlertResponseModel.class, ParserHelper.ParserType.JSON);
        if (evlavoExtendedAlertResponseModel != null) {
            return evlavoExtendedAlertResponseModel;
        } else {
            return new EvlavoExtendedAlertResponseModel(FailureCode.RESPONSE_FAILURE);
        }
    }


    /**
     * Blocking delete of a stored order. The four identifying values plus brandID must match what
     * was inserted for the server to find the same order.
     */
    protected CmsDeleteStoredAppointmentModel deleteStoredAppointmentsFromCms(String plateNumber, String serviceDate, String garageId, String status, REQ_TYPE reqType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "deleteExistsServiceOrder");
        params.put("plateNumber", plateNumber);
        params.put("brandID", brand);
        params.put("serviceDate", serviceDate);
        params.put("garageID", garageId);
        params.put("status", status);
        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);
        CmsDeleteStoredAppointmentModel cmsDeleteStoredAppointmentModel = sendRequestToServer(builder, okHttpClient, CmsDeleteStoredAppointmentModel.class, ParserHelper.ParserType.JSON);
        if (cmsDeleteStoredAppointmentModel != null) {
            return cmsDeleteStoredAppointmentModel;
        } else {
            return new CmsDeleteStoredAppointmentModel(FailureCode.RESPONSE_FAILURE);
        }
    }

    /**
     * Blocking policy acceptance. It sends the same seven entries as the asynchronous version,
     * using plate and phone as keys.
     */
    protected CmsResponseModel sendPolicyApproved(String type, String version, String plateNumber, String phoneNumber, String uuid, REQ_TYPE reqType) {

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "userAgreement");
        params.put("type", type);
        params.put("version", version);
        params.put("phone", phoneNumber);
        params.put("plate", plateNumber);
        params.put("UUID", uuid);
        params.put("brandID", brand);

        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);
        CmsResponseModel cmsResponseModel = sendRequestToServer(builder, okHttpClient, CmsResponseModel.class, ParserHelper.ParserType.JSON);
        if (cmsResponseModel != null) {
            return cmsResponseModel;
        } else {
            return new CmsResponseModel(FailureCode.RESPONSE_FAILURE);
        }
    }

    /**
     * Blocking check of the caller's policy version against the server under checkNewEulaVersion.
     * The result or failure is carried in NewCmsPolicy.
     */
    public NewCmsPolicy checkIfHaveLatestPolicy(String type, String version, REQ_TYPE reqType) {

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "checkNewEulaVersion");
        params.put("type", type);
        params.put("brandID", brand);
        params.put("version", version);


        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);
        NewCmsPolicy newCmsPolicy = sendRequestToServer(builder, okHttpClient, NewCmsPolicy.class, ParserHelper.ParserType.JSON);
        if (newCmsPolicy != null) {
            return newCmsPolicy;
        } else {
            return new NewCmsPolicy(FailureCode.RESPONSE_FAILURE);
        }

    }

    /**
     * Blocking agency list, scoped only by brandID.
     */
    public AgenciesResponseModel getAllAgenciesData(REQ_TYPE reqType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getAllAgenciesData");
        params.put("brandID", brand);


        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);
        AgenciesResponseModel agenciesResponseModel = sendRequestToServer(builder, okHttpClient, AgenciesResponseModel.class, ParserHelper.ParserType.JSON);
        if (agenciesResponseModel != null) {
            return agenciesResponseModel;
        } else {
            return new AgenciesResponseModel(FailureCode.RESPONSE_FAILURE);
        }
    }

    /**
     * Blocking navigation insert. The coordinate strings go into the map as given, just as in the
     * asynchronous overload.
     */
    public CmsResponseModel insertNewNavigation(String plateNumber, String latitude, String longitude, String locationText, REQ_TYPE reqType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "insertNewNavigation");
        params.put("brandID", brand);
        params.put("plateNumber", plateNumber);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("locationText", locationText);

        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);
        CmsResponseModel cmsResponseModel = sendRequestToServer(builder, okHttpClient, CmsResponseModel.class, ParserHelper.ParserType.JSON);
        if (cmsResponseModel != null) {
            return cmsResponseModel;
        } else {
            return new CmsResponseModel(FailureCode.RESPONSE_FAILURE);
        }
    }

    /**
     * Blocking station lookup. It uses the same URL and buildReq overload as its asynchronous
     * twin.
     */
    protected ElectricStaionsResponeModel getElectricStations(String apiKey, REQ_TYPE reqType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("x-api-key", apiKey);

        Request.Builder builder = buildReq(urlProvider.getElectricStaionsUrl(), null, params, reqType);
        // RAW_DATA rather than JSON: the reply is handed to the parser as raw data for
        // ElectricStaionsResponeModel instead of through the JSON path the CMS models use.
        ElectricStaionsResponeModel electricStaionsResponeModel = sendRequestToServer(builder, okHttpClient, ElectricStaionsResponeModel.class, ParserHelper.ParserType.RAW_DATA);
        if (electricStaionsResponeModel != null) {
            return electricStaionsResponeModel;
        } else {
            return new ElectricStaionsResponeModel(FailureCode.RESPONSE_FAILURE);
        }
    }

    /**
     * Blocking policy fetch with isJson=true. A null from sendRequestToServer becomes a
     * CmsPolicyModel with RESPONSE_FAILURE, as in the other synchronous methods.
     */
    public CmsPolicyModel getPolicy(String type, REQ_TYPE reqType) {
        HashMap<String, String> params = new HashMap<>();

        params.put("action", "getLastEula");
        params.put("type", type);
        params.put("brandID", brand);
        params.put("isJson", "true");

        Request.Builder builder = buildReq(urlProvider.getCMSURL(), params, reqType);
        CmsPolicyModel cmsPolicyModel = sendRequestToServer(builder, okHttpClient, CmsPolicyModel.class, ParserHelper.ParserType.JSON);
        if (cmsPolicyModel != null) {
            return cmsPolicyModel;
        } else {
            return new CmsPolicyModel(FailureCode.RESPONSE_FAILURE);
        }
    }
}
