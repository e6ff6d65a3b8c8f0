/*
 * Gathers the app's network requests behind one object, so a caller needs only Api.instance() and
 * never reaches a client class directly. Each method looks up its client through that client's
 * static instance() on every call, so Api holds no reference to any client and keeps no
 * per-request state. The one piece of state it owns is a UrlProvider, built once and handed to
 * each initInstance call in this class; the URL setters write into that same object. Setup has an
 * order: loading the class prepares RestApi, while the init methods must run before the wrappers
 * for the other five clients.
 */
package com.evlavo.weblib.network;

import android.util.Log;

import androidx.lifecycle.LiveData;

import com.evlavo.weblib.network.callback.Callback;
import com.evlavo.weblib.network.callback.CmsCallback;
import com.evlavo.weblib.network.callback.EvlavoRestApiCallback;
import com.evlavo.weblib.network.callback.MobileServiceCallback;
import com.evlavo.weblib.network.callback.MosakitCallback;
import com.evlavo.weblib.network.callback.RawStringCallback;
import com.evlavo.weblib.network.responseModel.ChargingStationsResponseModelHolder;
import com.evlavo.weblib.network.responseModel.GetTreatmentsInformationResponseModel;
import com.evlavo.weblib.network.responseModel.GetVehicleMaintenanceDetails;
import com.evlavo.weblib.network.responseModel.ImporterLoginResponseModel;
import com.evlavo.weblib.network.responseModel.EvlavoResponseModelImpl;
import com.evlavo.weblib.network.responseModel.TokenResponseModel;
import com.evlavo.weblib.network.responseModel.bi_response_model.GetHistoryResponseModel;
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
import com.evlavo.weblib.network.responseModel.mosakit_response_model.GetFreeSlotsMonthModel;
import com.evlavo.weblib.network.responseModel.mosakit_response_model.MosakitAppointmentForCarModel;
import com.evlavo.weblib.network.responseModel.mosakit_response_model.MosakitCancelAppointmentResponseModel;
import com.evlavo.weblib.network.responseModel.mosakit_response_model.MosakitSetAppointmentForCar;
import com.evlavo.weblib.network.responseModel.push_response_model.PushResponseModel;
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

/**
 * One entry point that routes each call to one of six clients: RestApi, EvlavoApi, CmsApi,
 * MosakitApi, PushApi or BiApi. Most calls come in two forms: one takes a callback and returns
 * LiveData, the other takes none and returns the model. Arguments are forwarded in order without
 * checks. The exceptions are the ALERT_ALG_ID overloads, which call toString(), and
 * askHistoryReport, which switches on detailed.
 */
public class Api {
    /**
     * The static initializer creates this when the Api class is first initialized, so the private
     * constructor, and with it RestApi.initInstance, runs once in a class loader before instance()
     * can return anything. The field is final, so every caller of instance() gets this same
     * object.
     */
    private static final Api ourInstance = new Api();
    /**
     * The constructor and all three init methods pass this same reference to the clients they set
     * up. getCmsBaseUrl, setSoapServiceTarget, setNewSoapServiceTarget and useDebugAPI read or
     * write it. Because the field is final, the provider object itself cannot be replaced after
     * construction; only what it holds can change.
     */
    private final UrlProvider urlProvider;


    /**
     * Needs no lazy creation or locking, because ourInstance is already assigned by the time any
     * static method of Api can run.
     */
    public static Api instance() {
        return ourInstance;
    }

    /**
     * Only RestApi is set up here, since RestApi.initInstance takes nothing but the shared HTTP
     * client and the URL provider. MosakitApi, CmsApi, EvlavoApi, PushApi and BiApi also need a
     * key, brand or app ID. In this class their initInstance is called only from initMosakitKey,
     * initBrand and initAppID, so every method that forwards to one of them relies on the matching
     * init method having run first.
     */
    private Api() {
        // Assigned before the RestApi call because the next line passes it on; reading this blank
        // final field by simple name before it is assigned would not compile.
        urlProvider = new UrlProvider();
        // RestApi gets whatever HttpClientHelper.instance().getReg_wait_client() returns. The
        // three init methods call the same getter for the other five clients, so all six are built
        // from that one getter.
        RestApi.initInstance(HttpClientHelper.instance().getReg_wait_client(), urlProvider);
    }

    /**
     * Reads straight from urlProvider and does not touch CmsApi, so it does not need initBrand to
     * have run.
     */
    public String getCmsBaseUrl() {
        return urlProvider.getCmsBaseUrl();
    }

    /**
     * Must run before getFreeSlotsFromMosakit, orderTreatmentFromMosakit, cancelTreatmentInMosakit
     * or askAppointmentsFromMosakit, the four methods here that reach MosakitApi. Only
     * MosakitApi.initInstance receives the key; Api keeps no copy. The brand argument those four
     * methods take is passed on each call, apart from anything set here.
     */
    public void initMosakitKey(String key) {
        MosakitApi.initInstance(HttpClientHelper.instance().getReg_wait_client(), key, urlProvider);
    }

    /**
     * Must run before any method here that forwards to CmsApi, including getElectricStations,
     * which takes a RawStringCallback instead of a CmsCallback. Api keeps no copy of the brand
     * given here. It is separate from the brand argument that getPolicy and
     * askStoredAppointmentsFromCms take on each call.
     */
    public void initBrand(String brand) {
        CmsApi.initInstance(HttpClientHelper.instance().getReg_wait_client(), brand, urlProvider);
    }

    /**
     * One app ID sets up three clients: EvlavoApi, PushApi and BiApi. Through this class they
     * always receive the same ID. Calling this again runs all three initInstance calls again with
     * the new value.
     */
    public void initAppID(String appID) {
        EvlavoApi.initInstance(HttpClientHelper.instance().getReg_wait_client(), appID, urlProvider);
        // PushApi serves forgetDevice, both registerDevice forms and registerDeviceToSgerot4. In
        // this class these four wrappers have no other matching initInstance call.
        PushApi.initInstance(HttpClientHelper.instance().getReg_wait_client(), appID, urlProvider);
        // BiApi serves only getTripsFromOnline and getTrips. Those two trip calls therefore wait
        // on the app ID, while getTripStats, getTripsInfo and getTripPoints go through RestApi and
        // need no init method.
        BiApi.initInstance(HttpClientHelper.instance().getReg_wait_client(), appID, urlProvider);
    }
    /**
     * Only stores the value in the shared urlProvider. Api never reads either SOAP target back and
     * re-runs no initInstance call, so nothing in this class pushes the new target to a client.
     */
    public void setSoapServiceTarget(String url) {
        urlProvider.setSoapServiceTarget(url);
    }
    /**
     * Writes the second target through its own setter. Api has one setter for each target and no
     * method that sets both together.
     */
    public void setNewSoapServiceTarget(String url) {
        urlProvider.setNewSoapServiceTarget(url);
    }
    /**
     * Only passes the flag to urlProvider.useDebug. It re-runs no initInstance call, and
     * getCmsBaseUrl still asks urlProvider as before.
     */
    public void useDebugAPI(boolean debug) {
        urlProvider.useDebug(debug);
    }

    /**
     * RestApi wrappers take a Callback or EvlavoRestApiCallback and mostly declare no
     * NetworkException, so callers need no try/catch here. The EvlavoApi, CmsApi, MosakitApi,
     * PushApi and BiApi wrappers do declare it.
     */
    public LiveData<TokenResponseModel> getToken(String user, String pass, REQ_TYPE type, Callback<TokenResponseModel> callback) {
        return RestApi.instance().getToken(user, pass, type, callback);
    }

    /**
     * This callback form names its first two arguments pass and token, while the direct form
     * further down names them user and keep. Both hand the two strings to RestApi in the same
     * positions, so switching between the forms keeps the argument order.
     */
    public LiveData<TokenResponseModel> getTokenByPassword(String pass, String token, REQ_TYPE type, Callback<TokenResponseModel> callback) {
        return RestApi.instance().getTokenByPassword(pass, token, type, callback);
    }

    /**
     * Takes a TokenResponseModel in place of a user name and password. TokenResponseModel is also
     * the model argument of getVehicleTreatmentList, getTreatmentData, the ITC calls,
     * getTripStats, getTripsInfo, getAccountInfo and the other REST calls. The result of any
     * getToken form is therefore the type those wrappers expect.
     */
    public LiveData<TokenResponseModel> getToken(TokenResponseModel model, REQ_TYPE type, Callback<TokenResponseModel> callback) {
        return RestApi.instance().getToken(model, type, callback);
    }

    /**
     * Returns GetTreatmentsInformationResponseModel, which also declares the nested TreatmentType
     * that getTreatmentData takes, so both treatment calls depend on that one class.
     */
    public LiveData<GetTreatmentsInformationResponseModel> getVehicleTreatmentList(TokenResponseModel model, String plate, REQ_TYPE type, Callback<GetTreatmentsInformationResponseModel> callback) {
        return RestApi.instance().getVehicleTreatmentList(model, plate, type, callback);
    }

    /**
     * Takes the plate again alongside treatmentType. Nothing here carries the plate over from an
     * earlier list result, so the caller must pass matching values itself.
     */
    public LiveData<GetVehicleMaintenanceDetails> getTreatmentData(TokenResponseModel model, GetTreatmentsInformationResponseModel.TreatmentType treatmentType, String plate, REQ_TYPE type, Callback<GetVehicleMaintenanceDetails> callback) {
        return RestApi.instance().getTreatmentData(model, treatmentType, plate, type, callback);
    }

    /**
     * platformId is forwarded as a plain string. This login has no link to the RestApi getToken
     * forms, and Api does not store its result for later calls.
     */
    public LiveData<ImporterLoginResponseModel> callImporterLogin(String username, String password, String platformId, REQ_TYPE type, MobileServiceCallback<ImporterLoginResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().callImporterLogin(username, password, platformId, type, callback);
    }

    /**
     * Keyed by userId and plateNumber. The direct form further down takes the same two values plus
     * type and returns IndicatorLightsResponse itself.
     */
    public LiveData<IndicatorLightsResponse> getIndicatorLightsData(String userId, String plateNumber, REQ_TYPE type, MobileServiceCallback<IndicatorLightsResponse> callback) throws NetworkException {
        return EvlavoApi.instance().getIndicatorLightsData(userId, plateNumber, type, callback);
    }

    /**
     * Forwards to EvlavoApi but takes a CmsCallback, as askAEnginesAlerts does. The other
     * EvlavoApi wrappers take a MobileServiceCallback.
     */
    public LiveData<CmsResponseModel> sendMessageReplyToServer(String userId, String plateNumber, String msgId, REQ_TYPE type, CmsCallback<CmsResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().sendMessageReplyToServer(userId, plateNumber, msgId, type, callback);
    }

    /**
     * The Mosakit wrappers take no REQ_TYPE, unlike the callback forms for the other clients, and
     * none of the four has a direct form in this class. date is forwarded as a String, so its
     * format is whatever MosakitApi accepts; Api does no parsing or checking.
     */
    public LiveData<GetFreeSlotsMonthModel> getFreeSlotsFromMosakit(String brand, String plateNumber, String date, MosakitCallback<GetFreeSlotsMonthModel> callback) throws NetworkException {
        return MosakitApi.instance().getFreeSlotsFromMosakit(brand, plateNumber, date, callback);
    }

    /**
     * orderTreatmentFromMosakit and insertTreatmentToCMS share the date, hour, source and
     * externalTreatmentId arguments, and insertTreatmentToCMS adds userId and mileage. Api calls
     * neither from the other, so a caller that wants both must make both calls.
     */
    public LiveData<MosakitSetAppointmentForCar> orderTreatmentFromMosakit(String brand, String plateNumber, String date, String hour, String source, String externalTreatmentId, MosakitCallback<MosakitSetAppointmentForCar> callback) throws NetworkException {
        return MosakitApi.instance().orderTreatmentFromMosakit(brand, plateNumber, date, hour, source, externalTreatmentId, callback);
    }

    /**
     * Identifies the booking by brand, plateNumber and externalTreatmentId.
     * deleteStoredAppointmentsFromCms takes the same externalTreatmentId and plateNumber plus date
     * and hour, and Api does not call one from the other.
     */
    public LiveData<MosakitCancelAppointmentResponseModel> cancelTreatmentInMosakit(String brand, String plateNumber, String externalTreatmentId, MosakitCallback<MosakitCancelAppointmentResponseModel> callback) throws NetworkException {
        return MosakitApi.instance().cancelTreatmentInMosakit(brand, plateNumber, externalTreatmentId, callback);
    }

    public LiveData<MosakitAppointmentForCarModel> askAppointmentsFromMosakit(String brand, String plateNumber, MosakitCallback<MosakitAppointmentForCarModel> callback) throws NetworkException {
        return MosakitApi.instance().askAppointmentsFromMosakit(brand, plateNumber, callback);
    }

    /**
     * getVideoList, getModelImage and getFuelType each take one marketingModel string with a
     * CmsCallback, and each has a direct form of the same name further down.
     */
    public LiveData<VideoTutorialsResponseModel> getVideoList(String marketingModel, REQ_TYPE type, CmsCallback<VideoTutorialsResponseModel> callback) throws NetworkException {
        return CmsApi.instance().getVideoList(marketingModel, type, callback);
    }

    public LiveData<ModelImageResponseModel> getModelImage(String marketingModel, REQ_TYPE type, CmsCallback<ModelImageResponseModel> callback) throws NetworkException {
        return CmsApi.instance().getModelImage(marketingModel, type, callback);
    }

    public LiveData<FuleTypeResponseModel> getFuelType(String marketingModel, REQ_TYPE type, CmsCallback<FuleTypeResponseModel> callback) throws NetworkException {
        return CmsApi.instance().getFuelType(marketingModel, type, callback);
    }

    /**
     * One of two wrappers that take no callback but still return LiveData; the other is
     * appInsuranceSendDriverIdentificationFullAction. Neither has a form here that returns the
     * model directly. It forwards to EvlavoApi, so it depends on initAppID.
     */
    public LiveData<ChargingStationsResponseModelHolder> getChargingStations(String userId, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().getChargingStations(userId, type);
    }

    /**
     * mileage is a String like the other values. date and hour fill the same kind of string slots
     * as in orderTreatmentFromMosakit, so a caller can pass the same values to both calls
     * unchanged.
     */
    public LiveData<CmsInsertAppointmentModel> insertTreatmentToCMS(String userId, String plateNumber, String date, String hour, String source, String externalTreatmentId, String mileage, REQ_TYPE type, CmsCallback<CmsInsertAppointmentModel> callback) throws NetworkException {
        return CmsApi.instance().insertTreatmentToCMS(userId, plateNumber, date, hour, source, externalTreatmentId, mileage, type, callback);
    }

    /**
     * filterNext is forwarded as given. The same parameter name appears on
     * askInsuranceUserPlatform, getLightReport and the two BiApi trip calls.
     */
    public LiveData<GetActiveStatusesbyUserPlatformResponseModel> getActiveStatusesbyUserPlatform(String userId, String PlatformId, String filterNext, REQ_TYPE type, MobileServiceCallback<GetActiveStatusesbyUserPlatformResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().getActiveStatusesbyUserPlatform(userId, PlatformId, filterNext, type, callback);
    }

    /**
     * The brand here is given on each call and is independent of the brand passed to initBrand.
     */
    public LiveData<CmsAppointmentModel> askStoredAppointmentsFromCms(String brand, REQ_TYPE type, CmsCallback<CmsAppointmentModel> callback) throws NetworkException {
        return CmsApi.instance().askStoredAppointmentsFromCms(brand, type, callback);
    }

    /**
     * Removal is keyed by externalTreatmentId, plateNumber, date and hour, four of the values
     * insertTreatmentToCMS took. A caller must keep them to delete what it stored.
     */
    public LiveData<CmsDeleteStoredAppointmentModel> deleteStoredAppointmentsFromCms(String externalTreatmentId, String plateNumber, String date, String hour, REQ_TYPE type, CmsCallback<CmsDeleteStoredAppointmentModel> callback) throws NetworkException {
        return CmsApi.instance().deleteStoredAppointmentsFromCms(externalTreatmentId, plateNumber, date, hour, type, callback);
    }

    /**
     * This callback form names its fourth and fifth arguments version and isNavigationTermsAgreed,
     * while the direct form names them kind and date. Both forward them unchanged in the same
     * positions, so only the names differ between the two forms.
     */
    public LiveData<CmsResponseModel> sendPolicyApproved(String userId, String plateNumber, String token, String version, String isNavigationTermsAgreed, REQ_TYPE type, CmsCallback<CmsResponseModel> callback) throws NetworkException {
        return CmsApi.instance().sendPolicyApproved(userId, plateNumber, token, version, isNavigationTermsAgreed, type, callback);
    }

    public LiveData<NewCmsPolicy> checkIfHaveLatestPolicy(String userId, String plateNumber, REQ_TYPE type, CmsCallback<NewCmsPolicy> callback) throws NetworkException {
        return CmsApi.instance().checkIfHaveLatestPolicy(userId, plateNumber, type, callback);
    }

    /**
     * This callback form names its first argument brand and the direct form names it platformid.
     * Both pass that one string to CmsApi.getPolicy unchanged.
     */
    public LiveData<CmsPolicyModel> getPolicy(String brand, REQ_TYPE type, CmsCallback<CmsPolicyModel> callback) throws NetworkException {
        return CmsApi.instance().getPolicy(brand, type, callback);
    }

    public LiveData<AgenciesResponseModel> getAllAgenciesData(REQ_TYPE type, CmsCallback<AgenciesResponseModel> callback) throws NetworkException {
        return CmsApi.instance().getAllAgenciesData(type, callback);
    }

    /**
     * latitude and longitude are Strings, like lat and lng in reverseGeoCoding; Api converts
     * neither.
     */
    public LiveData<CmsResponseModel> insertNewNavigation(String userId, String plateNumber, String latitude, String longitude, REQ_TYPE type, CmsCallback<CmsResponseModel> callback) throws NetworkException {
        return CmsApi.instance().insertNewNavigation(userId, plateNumber, latitude, longitude, type, callback);
    }

    /**
     * from and to are Strings here, while getLightReport, askHistoryReport and the ITC report
     * calls take Calendar objects. Api does no conversion between the two.
     */
    public LiveData<GetVehicleEvaluationReportResponseModel> getSafety(String userId, String platformId, String plateNumber, String from, String to, REQ_TYPE type, MobileServiceCallback<GetVehicleEvaluationReportResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().getSafety(userId, platformId, plateNumber, from, to, type, callback);
    }

    /**
     * The PushApi wrappers use a RawStringCallback, as do getTrips, getTripsFromOnline and
     * getElectricStations.
     */
    public LiveData<PushResponseModel> forgetDevice(String deviceId, REQ_TYPE type, RawStringCallback<PushResponseModel> callback) throws NetworkException {
        return PushApi.instance().forgetDevice(deviceId, type, callback);
    }

    /**
     * registerDevice is the only PushApi call with a direct form. The two overloads share all six
     * leading arguments and differ only in whether a callback follows.
     */
    public LiveData<PushResponseModel> registerDevice(String mid, String platform, String registrationToken, String pushEndPoint, String lang, REQ_TYPE type, RawStringCallback<PushResponseModel> callback) throws NetworkException {
        return PushApi.instance().registerDevice(mid, platform, registrationToken, pushEndPoint, lang, type, callback);
    }

    public PushResponseModel registerDevice(String mid, String platform, String registrationToken, String pushEndPoint, String lang, REQ_TYPE type) throws NetworkException {
        return PushApi.instance().registerDevice(mid, platform, registrationToken, pushEndPoint, lang, type);
    }

    /**
     * Forwards to PushApi but takes a CmsCallback and returns CmsResponseModel. Its result type
     * therefore matches the CMS wrappers, not the PushResponseModel of the other push calls.
     */
    public LiveData<CmsResponseModel> registerDeviceToSgerot4(String mid, String platform, REQ_TYPE type, CmsCallback<CmsResponseModel> callback) throws NetworkException {
        return PushApi.instance().registerDeviceToSgerot4(mid, platform, type, callback);
    }

    /**
     * kind is forwarded as is. getDistributorsServiceCenters uses the same name, and so does the
     * second argument of the direct Evlavo4AllReqOtp.
     */
    public LiveData<TermsResponseModel> sendTermsAgreedToEvlavo(String userId, String plateNumber, String kind, REQ_TYPE type, MobileServiceCallback<TermsResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().sendTermsAgreedToEvlavo(userId, plateNumber, kind, type, callback);
    }

    public LiveData<ImporterCitiesResponseModel> getCitiesAutoComplete(String city, REQ_TYPE type, MobileServiceCallback<ImporterCitiesResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().getCitiesAutoComplete(city, type, callback);
    }

    /**
     * Takes the city again. Nothing carries a choice from getCitiesAutoComplete into this call, so
     * the caller supplies both strings.
     */
    public LiveData<ImporterStreetsResponseModel> getStreetsAutoComplete(String city, String street, REQ_TYPE type, MobileServiceCallback<ImporterStreetsResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().getStreetsAutoComplete(city, street, type, callback);
    }

    /**
     * importerBrand is given on each call and has no link to the brand set through initBrand.
     */
    public LiveData<GetDistributorServiceCentersfullDetailsResponseModel> askAgenciesFromEvlavo(String importerBrand, REQ_TYPE type, MobileServiceCallback<GetDistributorServiceCentersfullDetailsResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().askAgenciesFromEvlavo(importerBrand, type, callback);
    }

    public LiveData<EngineAlertsResponseModel> askAEnginesAlerts(String userId, String platformId, String imei, REQ_TYPE type, CmsCallback<EngineAlertsResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().askAEnginesAlerts(userId, platformId, imei, type, callback);
    }

    /**
     * This wrapper goes to RestApi yet declares NetworkException, as do the other ITC callback
     * wrappers and the two ITC token calls. Their direct forms further down declare none.
     */
    public LiveData<ITCDataResponseModel> getITCData(TokenResponseModel model, REQ_TYPE type, EvlavoRestApiCallback<ITCDataResponseModel> callback) throws NetworkException {
        return RestApi.instance().getITCData(model, type, callback);
    }

    /**
     * Writes a debug log line tagged web_lib on each call before forwarding. It forwards to a
     * RestApi method with a different name, getOnboardingItcTmpToken. The direct
     * getOnboardingItcTmpToken below reaches that RestApi method without the log line and names
     * the six strings id_card_no through license_issue_date; the order is the same.
     */
    public LiveData<TokenResponseModel> GenerateTmpITCToken(String userName, String phone, String email, String firstName, String lastName, String birthDate, REQ_TYPE type, Callback<TokenResponseModel> callback) throws NetworkException {
        Log.d("web_lib", "getOnboardingItcTmpToken");
        return RestApi.instance().getOnboardingItcTmpToken(userName, phone, email, firstName, lastName, birthDate, type, callback);
    }

    /**
     * Forwards to activateOnboardingItcToken under a different public name. model has the type
     * GenerateTmpITCToken yields, and code is the second argument.
     */
    public LiveData<TokenResponseModel> ActivateITCToken(TokenResponseModel model, String code, REQ_TYPE type, Callback<TokenResponseModel> callback) throws NetworkException {
        return RestApi.instance().activateOnboardingItcToken(model, code, type, callback);
    }

    /**
     * Api passes on the same Calendar objects it received and makes no copy. txUserID and
     * platformID come before the range.
     */
    public LiveData<ITCDataExceptionsReportResponseModel> getITCExceptionReportData(TokenResponseModel model, String txUserID, String platformID, Calendar from, Calendar to, REQ_TYPE type, EvlavoRestApiCallback<ITCDataExceptionsReportResponseModel> callback) throws NetworkException {
        return RestApi.instance().getITCExceptionReportData(model, txUserID, platformID, from, to, type, callback);
    }

    /**
     * Takes one forDate instead of a from and to range, and no txUserID, so it covers a single
     * date for one platform.
     */
    public LiveData<ITCDataExceptionsResponseModel> getITCExceptionData(TokenResponseModel model, String platformID, Calendar forDate, REQ_TYPE type, EvlavoRestApiCallback<ITCDataExceptionsResponseModel> callback) throws NetworkException {
        return RestApi.instance().getITCExceptionData(model, platformID, forDate, type, callback);
    }

    /**
     * Takes the same range arguments as getITCExceptionReportData, plus details, a string
     * forwarded untouched. The return type ITCDataResponseModel is the one getITCData also
     * returns.
     */
    public LiveData<ITCDataResponseModel> getITCReportData(TokenResponseModel model, String txUserID, String platformID, Calendar from, Calendar to, String details, REQ_TYPE type, EvlavoRestApiCallback<ITCDataResponseModel> callback) throws NetworkException {
        return RestApi.instance().getITCReportData(model, txUserID, platformID, from, to, details, type, callback);
    }

    /**
     * phone is the second argument here. The synchronous Evlavo4AllReqOtp names that slot kind,
     * and both forward it in the same position.
     */
    public LiveData<AppActivationResponseModel> Evlavo4AllReqOtp(String txUserId, String phone, REQ_TYPE type, MobileServiceCallback<AppActivationResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().Evlavo4AllReqOtp(txUserId, phone, type, callback);
    }

    /**
     * Takes txUserId and phone as Evlavo4AllReqOtp does, plus otp and appVersion. Api does not
     * check that the two calls got the same values.
     */
    public LiveData<AppSerializationRequestResponseModel> Evlavo4AllActivateUser(String txUserId, String phone, String otp, String appVersion, REQ_TYPE type, MobileServiceCallback<AppSerializationRequestResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().Evlavo4AllActivateUser(txUserId, phone, otp, appVersion, type, callback);
    }

    public LiveData<DistributorsServiceCentersResponseModel> getDistributorsServiceCenters(String kind, REQ_TYPE type, MobileServiceCallback<DistributorsServiceCentersResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().getDistributorsServiceCenters(kind, type, callback);
    }

    /**
     * The doubled Get in the name matches the EvlavoApi method, so searching for either name finds
     * both ends.
     */
    public LiveData<CustomerServiceCentersResponseModel> getGetCustomerServiceCenters(REQ_TYPE type, MobileServiceCallback<CustomerServiceCentersResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().getGetCustomerServiceCenters(type, callback);
    }


    public LiveData<GetUserPlatformsResponseModel> getUserPlatforms(String userId, String username, REQ_TYPE type, MobileServiceCallback<GetUserPlatformsResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().getUserPlatforms(userId, username, type, callback);
    }

    public LiveData<GetUserRuleAlertsResponseModel> askUserAlert(String user, String plate, REQ_TYPE type, MobileServiceCallback<GetUserRuleAlertsResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().askUserAlert(user, plate, type, callback);
    }

    /**
     * fromTime and toTime are Strings and dates is a separate boolean. Api forwards all three
     * unchanged, and query_type is passed as the ACTION_TYPE value it was given.
     */
    public LiveData<AppResponseAlertTimeFiltersResponseModel> askTimeFilters(String user, String plate, ACTION_TYPE query_type, String fromTime, String toTime, boolean dates, REQ_TYPE type, MobileServiceCallback<AppResponseAlertTimeFiltersResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().askTimeFilters(user, plate, query_type, fromTime, toTime, dates, type, callback);
    }

    /**
     * algId.toString() runs in this method, so a null algId throws NullPointerException before any
     * request starts. The String overload below forwards regAlgID untouched, so a null there
     * reaches EvlavoApi as null.
     */
    public LiveData<UserRuleRegionsResponseModel> askUserRuleRegions(String user, String plate, ALERT_ALG_ID algId, REQ_TYPE type, MobileServiceCallback<UserRuleRegionsResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().askUserRuleRegions(user, plate, algId.toString(), type, callback);
    }

    public LiveData<UserRuleRegionsResponseModel> askUserRuleRegions(String user, String plate, String regAlgID, REQ_TYPE type, MobileServiceCallback<UserRuleRegionsResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().askUserRuleRegions(user, plate, regAlgID, type, callback);
    }

    /**
     * getPlatformCommands and sendPlatformCommands share userId, platformId and cmd and return the
     * same PlatformCommandsResponseModel. The send form adds dataType and dataValue.
     */
    public LiveData<PlatformCommandsResponseModel> getPlatformCommands(String userId, String platformId, String cmd, REQ_TYPE type, MobileServiceCallback<PlatformCommandsResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().getPlatformCommands(userId, platformId, cmd, type, callback);
    }

    public LiveData<PlatformCommandsResponseModel> sendPlatformCommands(String userId, String platformId, String cmd, String dataType, String dataValue, REQ_TYPE type, MobileServiceCallback<PlatformCommandsResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().sendPlatformCommands(userId, platformId, cmd, dataType, dataValue, type, callback);
    }

    /**
     * getCMSAlert and sendCMSAlert share user, plate and message. The send form adds eventStatus
     * and eventParam, and both return EvlavoExtendedAlertResponseModel.
     */
    public LiveData<EvlavoExtendedAlertResponseModel> getCMSAlert(String user, String plate, String message, REQ_TYPE type, CmsCallback<EvlavoExtendedAlertResponseModel> callback) throws NetworkException {
        return CmsApi.instance().getCMSAlert(user, plate, message, type, callback);
    }

    public LiveData<EvlavoExtendedAlertResponseModel> sendCMSAlert(String user, String plate, String message, String eventStatus, String eventParam, REQ_TYPE type, CmsCallback<EvlavoExtendedAlertResponseModel> callback) throws NetworkException {
        return CmsApi.instance().sendCMSAlert(user, plate, message, eventStatus, eventParam, type, callback);
    }

    /**
     * Takes only user and plate. askRegionGeneral adds query_type and address fields but returns
     * the same UserRegionsResponseModel.
     */
    public LiveData<UserRegionsResponseModel> askRegions(String user, String plate, REQ_TYPE type, MobileServiceCallback<UserRegionsResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().askRegions(user, plate, type, callback);
    }

    /**
     * ID, UniqueName, City, Street and Number are forwarded in that order; Api builds nothing from
     * them.
     */
    public LiveData<UserRegionsResponseModel> askRegionGeneral(String user, String plate, ACTION_TYPE query_type, String ID, String UniqueName, String City, String Street, String Number, REQ_TYPE type, MobileServiceCallback<UserRegionsResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().askRegionGeneral(user, plate, query_type, ID, UniqueName, City, Street, Number, type, callback);
    }


    /**
     * Chooses the EvlavoApi method from detailed, and that flag itself is not forwarded. For
     * example, detailed true with keepZoom false reaches askHistoryReportDetailed with keepZoom
     * false. Detailed false reaches askHistoryReport with the same other arguments. Both branches
     * return HistoryReportResponseModel, so the caller's LiveData type does not change.
     */
    public LiveData<HistoryReportResponseModel> askHistoryReport(String user, String plate, String qtype, Calendar fromDate, Calendar toDate, boolean detailed, boolean keepZoom, REQ_TYPE type, MobileServiceCallback<HistoryReportResponseModel> callback) throws NetworkException {
        if (detailed) {
            return EvlavoApi.instance().askHistoryReportDetailed(user, plate, qtype, fromDate, toDate, keepZoom, type, callback);
        } else {
            return EvlavoApi.instance().askHistoryReport(user, plate, qtype, fromDate, toDate, keepZoom, type, callback);
        }
    }

    /**
     * Declares no NetworkException. tripType is a TripStataReqType passed through unchanged.
     */
    public LiveData<TripStatsResponseModel> getTripStats(TokenResponseModel model, String vrn, Calendar dateFrom, Calendar dateTo, TripStataReqType tripType, REQ_TYPE type, EvlavoRestApiCallback<TripStatsResponseModel> callback) {
        return RestApi.instance().getTripStats(model, vrn, dateFrom, dateTo, tripType, type, callback);
    }

    /**
     * askOTPSoap and verifyOtpSoap share user, plate and UUID, and verifyOtpSoap adds otp. Api
     * does not tie the two calls together.
     */
    public LiveData<AppInsuranceActivationRequestResponseModel> askOTPSoap(String user, String plate, String UUID, REQ_TYPE type, MobileServiceCallback<AppInsuranceActivationRequestResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().askOTPSoap(user, plate, UUID, type, callback);
    }

    public LiveData<AppInsuranceSerializationRequestResponseModel> verifyOtpSoap(String user, String plate, String UUID, String otp, REQ_TYPE type, MobileServiceCallback<AppInsuranceSerializationRequestResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().verifyOtpSoap(user, plate, UUID, otp, type, callback);
    }

    /**
     * Takes the range twice, as the strings fromString and toString and as the Calendars fromDate
     * and toDate, and forwards both pairs. Api does not check that they agree. showMid is passed
     * as is.
     */
    public LiveData<TripsInformationResponseModel> getTripsInfo(String fromString, String toString, Calendar fromDate, Calendar toDate, String vin, String licenseNumber, TokenResponseModel model, boolean showMid, REQ_TYPE type, EvlavoRestApiCallback<TripsInformationResponseModel> callback) {
        return RestApi.instance().getTripsInfo(fromString, toString, fromDate, toDate, vin, licenseNumber, model, showMid, type, callback);
    }

    public LiveData<InfoAccountResponseModel> getAccountInfo(TokenResponseModel model, REQ_TYPE type, EvlavoRestApiCallback<InfoAccountResponseModel> callback) {
        return RestApi.instance().getAccountInfo(model, type, callback);
    }

    /**
     * Returns the same InfoAccountResponseModel as getAccountInfo. Here phone and birthDate come
     * first and model third, so the argument order differs from the wrappers that start with
     * model.
     */
    public LiveData<InfoAccountResponseModel> updateAccountInfo(String phone, Calendar birthDate, TokenResponseModel model, REQ_TYPE type, EvlavoRestApiCallback<InfoAccountResponseModel> callback) {
        return RestApi.instance().updateAccountInfo(phone, birthDate, model, type, callback);
    }

    public LiveData<VehicleAccountResponseModel> getCarsFromSibel(TokenResponseModel model, REQ_TYPE type, EvlavoRestApiCallback<VehicleAccountResponseModel> callback) {
        return RestApi.instance().getCarsFromSibel(model, type, callback);
    }

    /**
     * model is the third argument here, after userId and plateNumber, unlike the REST wrappers
     * that put model first.
     */
    public LiveData<ApprovelFormResponseModel> getApprovelForm(String userId, String plateNumber, TokenResponseModel model, REQ_TYPE type, EvlavoRestApiCallback<ApprovelFormResponseModel> callback) {
        return RestApi.instance().getApprovelForm(userId, plateNumber, model, type, callback);
    }

    /**
     * filterPayment and filterDate are strings and dateFrom is a Calendar. No end date is taken.
     */
    public LiveData<MigdalInvoiceResponseModel> askMigdalInvoiceData(String userId, String plateNumber, String filterPayment, String filterDate, Calendar dateFrom, REQ_TYPE type, MobileServiceCallback<MigdalInvoiceResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().askMigdalInvoiceData(userId, plateNumber, filterPayment, filterDate, dateFrom, type, callback);
    }

    public LiveData<AppInsuranceUserPlatformsResponseModel> askInsuranceUserPlatform(String userId, String plateNumber, String filterNext, REQ_TYPE type, MobileServiceCallback<AppInsuranceUserPlatformsResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().askInsuranceUserPlatform(userId, plateNumber, filterNext, type, callback);
    }

    /**
     * Starts with brand rather than a user id. num1, num2 and the booleans emails, mail and sms
     * are forwarded in that order. appAlertContactsChampion takes the same trailing arguments
     * after txUserId and txUserLicense.
     */
    public LiveData<AppInsuranceAlertContactsResponseModel> AppInsuranceAlertContacts(String brand, String plateNumber, ACTION_TYPE query_type, String num1, String num2, boolean emails, boolean mail, boolean sms, REQ_TYPE type, MobileServiceCallback<AppInsuranceAlertContactsResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().AppInsuranceAlertContacts(brand, plateNumber, query_type, num1, num2, emails, mail, sms, type, callback);
    }

    /**
     * The get and send driver-identification calls share userId, plateNumber, eventCode and
     * importerBrand. The send form adds driverEncryptId and driverPrivateNumber.
     */
    public LiveData<AppInsuranceGetDriverIdentificationResponseModel> appInsuranceGetDriverIdentification(String userId, String plateNumber, String eventCode, String importerBrand, REQ_TYPE type, MobileServiceCallback<AppInsuranceGetDriverIdentificationResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().appInsuranceGetDriverIdentification(userId, plateNumber, eventCode, importerBrand, type, callback);
    }

    public LiveData<AppInsuranceSendDriverIdentificationResponseModel> appInsuranceSendDriverIdentification(String userId, String plateNumber, String eventCode, String importerBrand, String driverEncryptId, String driverPrivateNumber, REQ_TYPE type, MobileServiceCallback<AppInsuranceSendDriverIdentificationResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().appInsuranceSendDriverIdentification(userId, plateNumber, eventCode, importerBrand, driverEncryptId, driverPrivateNumber, type, callback);
    }

    /**
     * Takes the send arguments but returns LiveData of the Get identification model, not the Send
     * model, and takes no callback. There is no direct form.
     */
    public LiveData<AppInsuranceGetDriverIdentificationResponseModel> appInsuranceSendDriverIdentificationFullAction(String userId, String plateNumber, String eventCode, String importerBrand, String driverEncryptId, String driverPrivateNumber, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().appInsuranceSendDriverIdentificationFullAction(userId, plateNumber, eventCode, importerBrand, driverEncryptId, driverPrivateNumber, type);
    }

    /**
     * Number is the fourth argument, and name through parsperm follow it. Api forwards all of them
     * in order. appContactsChampion takes a different set of fields.
     */
    public LiveData<AppContactsResponseModel> appContacts(String userId, String plateNumber, ACTION_TYPE query_type, String Number, String name, String phone, String city, String email, String address, String parsperm, REQ_TYPE type, MobileServiceCallback<AppContactsResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().appContacts(userId, plateNumber, query_type, Number, name, phone, city, email, address, parsperm, type, callback);
    }

    /**
     * The string female and the boolean male_female are separate arguments; Api forwards both
     * without relating them.
     */
    public LiveData<AppAlertContactsResponseModel> appAlertContacts(String userId, String plateNumber, ACTION_TYPE query_type, String key, String female, boolean male_female, boolean emails, boolean mail, REQ_TYPE type, MobileServiceCallback<AppAlertContactsResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().appAlertContacts(userId, plateNumber, query_type, key, female, male_female, emails, mail, type, callback);
    }

    /**
     * fromDate and toDate are Strings here, unlike the Calendars of getTripStats. accountGuid
     * comes last before type.
     */
    public LiveData<GetTripPointsResponseModel> getTripPoints(TokenResponseModel model, String licensePlate, String fromDate, String toDate, String accountGuid, REQ_TYPE type, EvlavoRestApiCallback<GetTripPointsResponseModel> callback) {
        return RestApi.instance().getTripPoints(model, licensePlate, fromDate, toDate, accountGuid, type, callback);
    }

    /**
     * Carries two user ids, txUserId first and userId twelfth, and forwards both. The two
     * AppInsuranceUsersNew forms are the only methods here that take a USER_SOURCE value.
     */
    public LiveData<AppInsuranceUsersNewResponseModel> AppInsuranceUsersNew(String txUserId, String txUserLicense, String importerBrand, ACTION_TYPE query_type, String userSurname, String userPhone, String userName, USER_SOURCE userSource, String userCity, String userSender, String userAddress, String userId, REQ_TYPE type, MobileServiceCallback<AppInsuranceUsersNewResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().AppInsuranceUsersNew(txUserId, txUserLicense, importerBrand, query_type, userSurname, userPhone, userName, userSource, userCity, userSender, userAddress, userId, type, callback);
    }

    /**
     * Keyed by userId and plateNumber. AppUsersChampion returns the same AppUsersResponseModel but
     * is keyed by txUserId and txUserLicense and takes different fields.
     */
    public LiveData<AppUsersResponseModel> AppUsers(String userId, String plateNumber, ACTION_TYPE query_type, String importerBrand, String userName, String userAddress, String userCity, REQ_TYPE type, MobileServiceCallback<AppUsersResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().AppUsers(userId, plateNumber, query_type, importerBrand, userName, userAddress, userCity, type, callback);
    }

    /**
     * keepZoom is forwarded as is, as it is in askHistoryReport. start and end are Calendars
     * passed without a copy.
     */
    public LiveData<GetReportLightResponseModel> getLightReport(String userId, String plateNumber, String filterNext, Calendar start, Calendar end, boolean keepZoom, REQ_TYPE type, MobileServiceCallback<GetReportLightResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().getLightReport(userId, plateNumber, filterNext, start, end, keepZoom, type, callback);
    }

    public LiveData<InsuranceCompaniesResponseModel> getInsuranceCompanies(REQ_TYPE type, CmsCallback<InsuranceCompaniesResponseModel> callback) throws NetworkException {
        return CmsApi.instance().getInsuranceCompanies(type, callback);
    }

    /**
     * alertIdNum and alertIdStr are separate strings. Api forwards both along with km_val and
     * activationByText and derives neither from the other.
     */
    public LiveData<AppAddStatusRuleResponseModel> updateRuleAlert(String txUserId, String plateNumber, ACTION_TYPE query_type, String alertIdNum, String alertIdStr, String displayByHebrewAlertName, String km_val, String activationByText, REQ_TYPE type, MobileServiceCallback<AppAddStatusRuleResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().updateRuleAlert(txUserId, plateNumber, query_type, alertIdNum, alertIdStr, displayByHebrewAlertName, km_val, activationByText, type, callback);
    }

    /**
     * getTripsFromOnline and getTrips have the same parameters and return type and differ only in
     * which BiApi method they reach.
     */
    public LiveData<GetHistoryResponseModel> getTripsFromOnline(String userId, String plateNumber, String filterNext, Calendar start, Calendar end, REQ_TYPE type, RawStringCallback<GetHistoryResponseModel> callback) throws NetworkException {
        return BiApi.instance().getTripsFromOnline(userId, plateNumber, filterNext, start, end, type, callback);
    }

    public LiveData<GetHistoryResponseModel> getTrips(String userId, String plateNumber, String filterNext, Calendar start, Calendar end, REQ_TYPE type, RawStringCallback<GetHistoryResponseModel> callback) throws NetworkException {
        return BiApi.instance().getTrips(userId, plateNumber, filterNext, start, end, type, callback);
    }

    /**
     * sortOrderId is a string forwarded untouched to EvlavoApi.
     */
    public LiveData<GetElectricDataResponseModel> getElecData(String userId, String platformId, String sortOrderId, REQ_TYPE type, MobileServiceCallback<GetElectricDataResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().getElecData(userId, platformId, sortOrderId, type, callback);
    }

    /**
     * Forwards to CmsApi but takes a RawStringCallback, so it depends on initBrand like the other
     * CMS calls.
     */
    public LiveData<ElectricStaionsResponeModel> getElectricStations(String userId, REQ_TYPE type, RawStringCallback<ElectricStaionsResponeModel> callback) throws NetworkException {
        return CmsApi.instance().getElectricStations(userId, type, callback);
    }

    //// direct calls

    public ImporterLoginResponseModel callImporterLogin(String username, String password, String platformId, REQ_TYPE type) throws NetworkException {
        // From here on most methods take no callback and return the response model itself. The
        // EvlavoApi and CmsApi direct forms keep declaring NetworkException.
        return EvlavoApi.instance().callImporterLogin(username, password, platformId, type);
    }

    public IndicatorLightsResponse getIndicatorLightsData(String userId, String plateNumber, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().getIndicatorLightsData(userId, plateNumber, type);
    }

    /**
     * Forwards to EvlavoApi yet returns CmsResponseModel, the same type as its callback form.
     */
    public CmsResponseModel sendMessageReplyToServer(String userId, String plateNumber, String msgId, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().sendMessageReplyToServer(userId, plateNumber, msgId, type);
    }

    /**
     * from and to stay Strings in the direct form, as in the callback getSafety.
     */
    public GetVehicleEvaluationReportResponseModel getSafety(String userId, String platformId, String plateNumber, String from, String to, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().getSafety(userId, platformId, plateNumber, from, to, type);
    }

    public ImporterCitiesResponseModel getCitiesAutoComplete(String city, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().getCitiesAutoComplete(city, type);
    }

    public ImporterStreetsResponseModel getStreetsAutoComplete(String city, String street, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().getStreetsAutoComplete(city, street, type);
    }

    public GetDistributorServiceCentersfullDetailsResponseModel askAgenciesFromEvlavo(String importerBrand, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().askAgenciesFromEvlavo(importerBrand, type);
    }

    public EngineAlertsResponseModel askAEnginesAlerts(String userId, String platformId, String imei, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().askAEnginesAlerts(userId, platformId, imei, type);
    }

    public DistributorsServiceCentersResponseModel getDistributorsServiceCenters(String kind, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().getDistributorsServiceCenters(kind, type);
    }

    public CustomerServiceCentersResponseModel getGetCustomerServiceCenters(REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().getGetCustomerServiceCenters(type);
    }

    public AppActivationResponseModel Evlavo4AllReqOtp(String txUserId, String kind, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().Evlavo4AllReqOtp(txUserId, kind, type);
    }

    public AppInsuranceActivationRequestResponseModel askOTPSoap(String user, String plate, String UUID, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().askOTPSoap(user, plate, UUID, type);
    }

    public AppInsuranceSerializationRequestResponseModel verifyOtpSoap(String user, String plate, String UUID, String otp, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().verifyOtpSoap(user, plate, UUID, otp, type);
    }

    public HistoryReportResponseModel askHistoryReport(String user, String plate, String keep, Calendar fromDate, Calendar toDate, boolean keepZoom, REQ_TYPE type) throws NetworkException {
        // keep fills the slot the flag-based askHistoryReport names qtype. This always calls the
        // non-detailed EvlavoApi method; askHistoryReportDetailed is the other half of the switch.
        return EvlavoApi.instance().askHistoryReport(user, plate, keep, fromDate, toDate, keepZoom, type);
    }

    /**
     * The public counterpart of the detailed branch in the flag-based askHistoryReport, so direct
     * callers choose by method name rather than by a flag.
     */
    public HistoryReportResponseModel askHistoryReportDetailed(String user, String plate, String keep, Calendar fromDate, Calendar toDate, boolean keepZoom, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().askHistoryReportDetailed(user, plate, keep, fromDate, toDate, keepZoom, type);
    }

    public GetActiveStatusesbyUserPlatformResponseModel getActiveStatusesbyUserPlatform(String userId, String PlatformId, String filterNext, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().getActiveStatusesbyUserPlatform(userId, PlatformId, filterNext, type);
    }

    public MigdalInvoiceResponseModel askMigdalInvoiceData(String userId, String plateNumber, String filterPayment, String filterDate, Calendar dateFrom, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().askMigdalInvoiceData(userId, plateNumber, filterPayment, filterDate, dateFrom, type);
    }

    public AppInsuranceUserPlatformsResponseModel askInsuranceUserPlatform(String userId, String plateNumber, String filterNext, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().askInsuranceUserPlatform(userId, plateNumber, filterNext, type);
    }

    public AppInsuranceUsersNewResponseModel AppInsuranceUsersNew(String txUserId, String txUserLicense, String importerBrand, ACTION_TYPE query_type, String userSurname, String userPhone, String userName, USER_SOURCE userSource, String userCity, String userSender, String userAddress, String userId, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().AppInsuranceUsersNew(txUserId, txUserLicense, importerBrand, query_type, userSurname, userPhone, userName, userSource, userCity, userSender, userAddress, userId, type);
    }

    public AppUsersResponseModel AppUsers(String userId, String plateNumber, ACTION_TYPE query_type, String importerBrand, String userName, String userAddress, String userCity, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().AppUsers(userId, plateNumber, query_type, importerBrand, userName, userAddress, userCity, type);
    }

    public AppInsuranceAlertContactsResponseModel AppInsuranceAlertContacts(String brand, String plateNumber, ACTION_TYPE query_type, String num1, String num2, boolean emails, boolean mail, boolean sms, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().AppInsuranceAlertContacts(brand, plateNumber, query_type, num1, num2, emails, mail, sms, type);
    }

    public AppInsuranceGetDriverIdentificationResponseModel appInsuranceGetDriverIdentification(String userId, String plateNumber, String eventCode, String importerBrand, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().appInsuranceGetDriverIdentification(userId, plateNumber, eventCode, importerBrand, type);
    }

    public AppInsuranceSendDriverIdentificationResponseModel appInsuranceSendDriverIdentification(String userId, String plateNumber, String eventCode, String importerBrand, String driverEncryptId, String driverPrivateNumber, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().appInsuranceSendDriverIdentification(userId, plateNumber, eventCode, importerBrand, driverEncryptId, driverPrivateNumber, type);
    }

    public PlatformCommandsResponseModel getPlatformCommands(String userId, String platformId, String cmd, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().getPlatformCommands(userId, platformId, cmd, type);
    }

    public PlatformCommandsResponseModel sendPlatformCommands(String userId, String platformId, String cmd, String dataType, String dataValue, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().sendPlatformCommands(userId, platformId, cmd, dataType, dataValue, type);
    }

    public GetReportLightResponseModel getLightReport(String userId, String plateNumber, String filterNext, Calendar start, Calendar end, boolean keepZoom, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().getLightReport(userId, plateNumber, filterNext, start, end, keepZoom, type);
    }

    public GetElectricDataResponseModel getElecData(String userId, String platformId, String sortOrderId, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().getElecData(userId, platformId, sortOrderId, type);
    }

    public TermsResponseModel sendTermsAgreedToEvlavo(String userId, String plateNumber, String kind, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().sendTermsAgreedToEvlavo(userId, plateNumber, kind, type);
    }

    public GetUserPlatformsResponseModel getUserPlatforms(String userId, String username, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().getUserPlatforms(userId, username, type);
    }

    public GetUserRuleAlertsResponseModel askUserAlert(String user, String plate, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().askUserAlert(user, plate, type);
    }

    public AppResponseAlertTimeFiltersResponseModel askTimeFilters(String user, String plate, ACTION_TYPE query_type, String fromTime, String toTime, boolean dates, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().askTimeFilters(user, plate, query_type, fromTime, toTime, dates, type);
    }

    /**
     * Converts algId the same way as the callback overload. This and the String overload reach the
     * same EvlavoApi method, so passing algId.toString() to the String form gives the same call.
     */
    public UserRuleRegionsResponseModel askUserRuleRegions(String user, String plate, ALERT_ALG_ID algId, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().askUserRuleRegions(user, plate, algId.toString(), type);
    }

    public UserRuleRegionsResponseModel askUserRuleRegions(String user, String plate, String regAlgID, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().askUserRuleRegions(user, plate, regAlgID, type);
    }

    public UserRegionsResponseModel askRegionGeneral(String user, String plate, ACTION_TYPE query_type, String ID, String UniqueName, String City, String Street, String Number, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().askRegionGeneral(user, plate, query_type, ID, UniqueName, City, Street, Number, type);
    }

    public AppAlertContactsResponseModel appAlertContacts(String userId, String plateNumber, ACTION_TYPE query_type, String key, String female, boolean male_female, boolean emails, boolean mail, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().appAlertContacts(userId, plateNumber, query_type, key, female, male_female, emails, mail, type);
    }

    /**
     * Has three fixed attachment slots, A, B and C, each a content string followed by a file name.
     * A call with fewer attachments still supplies all nine strings, which Api forwards untouched.
     */
    public LiveData<SendEmailResponseModel> sendEmailWithAttachments(String local_to, String email_title, String email_body, String attachmentA, String fileNameA, String attachmentB, String fileNameB, String attachmentC, String fileNameC, REQ_TYPE type, MobileServiceCallback<SendEmailResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().sendEmailWithAttachments(local_to, email_title, email_body, attachmentA, fileNameA, attachmentB, fileNameB, attachmentC, fileNameC, type, callback);
    }

    public SendEmailResponseModel sendEmailWithAttachments(String local_to, String email_title, String email_body, String attachmentA, String fileNameA, String attachmentB, String fileNameB, String attachmentC, String fileNameC, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().sendEmailWithAttachments(local_to, email_title, email_body, attachmentA, fileNameA, attachmentB, fileNameB, attachmentC, fileNameC, type);
    }

    public AppContactsResponseModel appContacts(String userId, String plateNumber, ACTION_TYPE query_type, String Number, String name, String phone, String city, String email, String address, String parsperm, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().appContacts(userId, plateNumber, query_type, Number, name, phone, city, email, address, parsperm, type);
    }

    public AppAddStatusRuleResponseModel updateRuleAlert(String txUserId, String plateNumber, ACTION_TYPE query_type, String alertIdNum, String alertIdStr, String displayByHebrewAlertName, String km_val, String activationByText, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().updateRuleAlert(txUserId, plateNumber, query_type, alertIdNum, alertIdStr, displayByHebrewAlertName, km_val, activationByText, type);
    }

    public AppSerializationRequestResponseModel Evlavo4AllActivateUser(String txUserId, String phone, String otp, String appVersion, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().Evlavo4AllActivateUser(txUserId, phone, otp, appVersion, type);
    }

    /**
     * Named platformid here and brand in the callback form. Both pass the one string straight to
     * CmsApi.getPolicy.
     */
    public CmsPolicyModel getPolicy(String platformid, REQ_TYPE type) throws NetworkException {
        return CmsApi.instance().getPolicy(platformid, type);
    }

    public FuleTypeResponseModel getFuelType(String marketingModel, REQ_TYPE type) throws NetworkException {
        return CmsApi.instance().getFuelType(marketingModel, type);
    }

    public InsuranceCompaniesResponseModel getInsuranceCompanies(REQ_TYPE type) throws NetworkException {
        return CmsApi.instance().getInsuranceCompanies(type);
    }

    public VideoTutorialsResponseModel getVideoList(String marketingModel, REQ_TYPE type) throws NetworkException {
        return CmsApi.instance().getVideoList(marketingModel, type);
    }

    public ModelImageResponseModel getModelImage(String marketingModel, REQ_TYPE type) throws NetworkException {
        return CmsApi.instance().getModelImage(marketingModel, type);
    }

    public CmsInsertAppointmentModel insertTreatmentToCMS(String userId, String plateNumber, String date, String hour, String source, String externalTreatmentId, String mileage, REQ_TYPE type) throws NetworkException {
        return CmsApi.instance().insertTreatmentToCMS(userId, plateNumber, date, hour, source, externalTreatmentId, mileage, type);
    }

    public CmsAppointmentModel askStoredAppointmentsFromCms(String brand, REQ_TYPE type) throws NetworkException {
        return CmsApi.instance().askStoredAppointmentsFromCms(brand, type);
    }

    public EvlavoExtendedAlertResponseModel getCMSAlert(String user, String plate, String message, REQ_TYPE type) throws NetworkException {
        return CmsApi.instance().getCMSAlert(user, plate, message, type);
    }

    public EvlavoExtendedAlertResponseModel sendCMSAlert(String user, String plate, String message, String eventStatus, String eventParam, REQ_TYPE type) throws NetworkException {
        return CmsApi.instance().sendCMSAlert(user, plate, message, eventStatus, eventParam, type);
    }

    public CmsDeleteStoredAppointmentModel deleteStoredAppointmentsFromCms(String externalTreatmentId, String plateNumber, String date, String hour, REQ_TYPE type) throws NetworkException {
        return CmsApi.instance().deleteStoredAppointmentsFromCms(externalTreatmentId, plateNumber, date, hour, type);
    }

    public CmsResponseModel sendPolicyApproved(String userId, String plateNumber, String token, String kind, String date, REQ_TYPE type) throws NetworkException {
        return CmsApi.instance().sendPolicyApproved(userId, plateNumber, token, kind, date, type);
    }

    public NewCmsPolicy checkIfHaveLatestPolicy(String userId, String plateNumber, REQ_TYPE type) throws NetworkException {
        return CmsApi.instance().checkIfHaveLatestPolicy(userId, plateNumber, type);
    }

    public AgenciesResponseModel getAllAgenciesData(REQ_TYPE type) throws NetworkException {
        return CmsApi.instance().getAllAgenciesData(type);
    }

    public CmsResponseModel insertNewNavigation(String userId, String plateNumber, String latitude, String longitude, REQ_TYPE type) throws NetworkException {
        return CmsApi.instance().insertNewNavigation(userId, plateNumber, latitude, longitude, type);
    }

    /**
     * The direct form takes only userId and type and returns ElectricStaionsResponeModel from
     * CmsApi.
     */
    public ElectricStaionsResponeModel getElectricStations(String userId, REQ_TYPE type) throws NetworkException {
        return CmsApi.instance().getElectricStations(userId, type);
    }


    //// direct Rest calls


    public TokenResponseModel getTokenByPassword(String user, String keep, REQ_TYPE type) {
        return RestApi.instance().getTokenByPassword(user, keep, type);
    }

    /**
     * The second argument is named keepToken here but pass in the callback getToken that takes a
     * user. Both forward it in the same slot.
     */
    public TokenResponseModel getToken(String user, String keepToken, REQ_TYPE type) {
        return RestApi.instance().getToken(user, keepToken, type);
    }

    public TokenResponseModel getToken(TokenResponseModel model, REQ_TYPE type) {
        return RestApi.instance().getToken(model, type);
    }

    /**
     * Writes no log line, unlike GenerateTmpITCToken, which reaches the same RestApi method.
     */
    public TokenResponseModel getOnboardingItcTmpToken(String id_card_no, String MobileNumber, String email, String first_name, String last_name, String license_issue_date, REQ_TYPE type) {
        return RestApi.instance().getOnboardingItcTmpToken(id_card_no, MobileNumber, email, first_name, last_name, license_issue_date, type);
    }

    /**
     * Named otpCode here and code in ActivateITCToken. Both forward model first and the code
     * second.
     */
    public TokenResponseModel activateOnboardingItcToken(TokenResponseModel model, String otpCode, REQ_TYPE type) {
        return RestApi.instance().activateOnboardingItcToken(model, otpCode, type);
    }

    public GetTreatmentsInformationResponseModel getVehicleTreatmentList(TokenResponseModel model, String plate, REQ_TYPE type) {
        return RestApi.instance().getVehicleTreatmentList(model, plate, type);
    }

    public GetVehicleMaintenanceDetails getTreatmentData(TokenResponseModel model, GetTreatmentsInformationResponseModel.TreatmentType treatmentType, String plate, REQ_TYPE type) {
        return RestApi.instance().getTreatmentData(model, treatmentType, plate, type);
    }

    /**
     * The direct REST forms declare no NetworkException, including the ITC calls whose callback
     * forms do declare it.
     */
    public ITCDataResponseModel getITCData(TokenResponseModel model, REQ_TYPE type) {
        return RestApi.instance().getITCData(model, type);
    }

    public ITCDataResponseModel getITCReportData(TokenResponseModel model, String txUserID, String platformID, Calendar from, Calendar to, String details, REQ_TYPE type) {
        return RestApi.instance().getITCReportData(model, txUserID, platformID, from, to, details, type);
    }

    public ITCDataExceptionsReportResponseModel getITCExceptionReportData(TokenResponseModel model, String txUserID, String platformID, Calendar from, Calendar to, REQ_TYPE type) {
        return RestApi.instance().getITCExceptionReportData(model, txUserID, platformID, from, to, type);
    }

    public ITCDataExceptionsResponseModel getITCExceptionData(TokenResponseModel model, String platformID, Calendar forDate, REQ_TYPE type) {
        return RestApi.instance().getITCExceptionData(model, platformID, forDate, type);
    }


    public TripStatsResponseModel getTripStats(TokenResponseModel model, String vrn, Calendar dateFrom, Calendar dateTo, TripStataReqType tripType, REQ_TYPE type) {
        return RestApi.instance().getTripStats(model, vrn, dateFrom, dateTo, tripType, type);
    }
    /**
     * Forwards both range pairs, the strings and the Calendars, exactly as the callback
     * getTripsInfo does.
     */
    public TripsInformationResponseModel getTripsInfo(String fromString, String toString, Calendar fromDate, Calendar toDate, String vin, String licenseNumber, TokenResponseModel model, boolean showMid, REQ_TYPE type)
    {
        return RestApi.instance().getTripsInfo(fromString, toString, fromDate, toDate, vin, licenseNumber, model, showMid, type);
    }

    public InfoAccountResponseModel getAccountInfo(TokenResponseModel model, REQ_TYPE type) {
        return RestApi.instance().getAccountInfo(model, type);
    }

    public VehicleAccountResponseModel getCarsFromSibel(TokenResponseModel model, REQ_TYPE type) {
        return RestApi.instance().getCarsFromSibel(model, type);
    }

    /**
     * birthDate is a Calendar passed without a copy. model comes third, as in the callback form.
     */
    public InfoAccountResponseModel updateAccountInfo(String phone, Calendar birthDate, TokenResponseModel model, REQ_TYPE type) {
        return RestApi.instance().updateAccountInfo(phone, birthDate, model, type);
    }

    public ApprovelFormResponseModel getApprovelForm(String userId, String plateNumber, TokenResponseModel model, REQ_TYPE type) {
        return RestApi.instance().getApprovelForm(userId, plateNumber, model, type);
    }

    public GetTripPointsResponseModel getTripPoints(TokenResponseModel model, String licensePlate, String fromDate, String toDate, String accountGuid, REQ_TYPE type) {
        return RestApi.instance().getTripPoints(model, licensePlate, fromDate, toDate, accountGuid, type);
    }

    /**
     * Although it sits among the REST forms, this method and most after it forward to EvlavoApi or
     * CmsApi and declare NetworkException.
     */
    public UserRegionsResponseModel askRegions(String user, String plate, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().askRegions(user, plate, type);
    }

    /**
     * Keyed by txUserId and txUserLicense and returns
     * ImporterSerializationRequestAllResponseModel. It is a different EvlavoApi method from
     * activateUser, which returns ChampionActivationResponseModel.
     */
    public LiveData<ImporterSerializationRequestAllResponseModel> championActivateUser(String txUserId, String txUserLicense, String appVersion, REQ_TYPE type, MobileServiceCallback<ImporterSerializationRequestAllResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().championActivateUser(txUserId, txUserLicense, appVersion, type, callback);
    }

    public ImporterSerializationRequestAllResponseModel championActivateUser(String txUserId, String txUserLicense, String appVersion, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().championActivateUser(txUserId, txUserLicense, appVersion, type);
    }

    /**
     * The champion variants are keyed on txUserId and txUserLicense, and forward to separate
     * EvlavoApi methods from AppUsers, appContacts and appAlertContacts.
     */
    public AppUsersResponseModel AppUsersChampion(String txUserId, String txUserLicense, ACTION_TYPE query_type, String insuranceCoID, String Name, String PolicyNum, String email, String phone, String importerBrand, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().AppUsersChampion(txUserId, txUserLicense, query_type, insuranceCoID, Name, PolicyNum, email, phone, importerBrand, type);
    }

    /**
     * Takes insuranceCoID, Name, Surname, Telephone, Address, importerSender and importerBrand.
     * These are different fields from the non-champion appContacts.
     */
    public AppContactsResponseModel appContactsChampion(String txUserId, String txUserLicense, ACTION_TYPE query_type, String insuranceCoID, String Name, String Surname, String Telephone, String Address, String importerSender, String importerBrand, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().appContactsChampion(txUserId, txUserLicense, query_type, insuranceCoID, Name, Surname, Telephone, Address, importerSender, importerBrand, type);
    }

    public AppAlertContactsResponseModel appAlertContactsChampion(String txUserId, String txUserLicense, ACTION_TYPE query_type, String num1, String num2, boolean emails, boolean mail, boolean sms, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().appAlertContactsChampion(txUserId, txUserLicense, query_type, num1, num2, emails, mail, sms, type);
    }

    /**
     * lat and lng are strings, forwarded to EvlavoApi unchanged, so reverseGeoCoding needs
     * initAppID like the other EvlavoApi calls.
     */
    public LiveData<ReverseGeoCodingResponseModel> reverseGeoCoding(String lat, String lng, REQ_TYPE type, MobileServiceCallback<ReverseGeoCodingResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().reverseGeoCoding(lat, lng, type, callback);
    }

    public ReverseGeoCodingResponseModel reverseGeoCoding(String lat, String lng, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().reverseGeoCoding(lat, lng, type);
    }

    /**
     * Takes ten values before type, with sendMessage the only boolean. quickBlock and urlGateway
     * are forwarded untouched.
     */
    public LiveData<ChampionActivationResponseModel> activateUser(String txUserId, String mobilenumber, String importerBrand, String firstName, String lastName, boolean sendMessage, String quickBlock, String urlGateway, String email, String city, REQ_TYPE type, MobileServiceCallback<ChampionActivationResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().activateUser(txUserId, mobilenumber, importerBrand, firstName, lastName, sendMessage, quickBlock, urlGateway, email, city, type, callback);
    }

    public ChampionActivationResponseModel activateUser(String txUserId, String mobilenumber, String importerBrand, String firstName, String lastName, boolean sendMessage, String quickBlock, String urlGateway, String email, String city, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().activateUser(txUserId, mobilenumber, importerBrand, firstName, lastName, sendMessage, quickBlock, urlGateway, email, city, type);
    }

    /**
     * Takes txUserId and a brand given on each call, which is not the brand set through initBrand.
     * Returns MBKisRegisteredAnswerResponseModel.
     */
    public LiveData<MBKisRegisteredAnswerResponseModel> checkIfRegistered(String txUserId, String brand, REQ_TYPE type, MobileServiceCallback<MBKisRegisteredAnswerResponseModel> callback) throws NetworkException {
        return EvlavoApi.instance().checkIfRegistered(txUserId, brand, type, callback);
    }

    public MBKisRegisteredAnswerResponseModel checkIfRegistered(String txUserId, String brand, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().checkIfRegistered(txUserId, brand, type);
    }

    /**
     * Takes the same argument and returns the same FuleTypeResponseModel as getFuelType, but
     * reaches a different CmsApi method, getFuelTypeByMarketingModel.
     */
    public FuleTypeResponseModel getFuelTypeByMarketingModel(String marketingModel, REQ_TYPE type) throws NetworkException {
        return CmsApi.instance().getFuelTypeByMarketingModel(marketingModel, type);
    }

    public LiveData<FuleTypeResponseModel> getFuelTypeByMarketingModel(String marketingModel, REQ_TYPE type, CmsCallback<FuleTypeResponseModel> callback) throws NetworkException {
        return CmsApi.instance().getFuelTypeByMarketingModel(marketingModel, type, callback);
    }

    /**
     * Returns EvlavoResponseModelImpl rather than a call-specific model. It takes
     * licensePlateNumber and appVersion after txUserId.
     */
    public LiveData<EvlavoResponseModelImpl> activateImporterUser(String txUserId, String licensePlateNumber, String appVersion, REQ_TYPE type, MobileServiceCallback<EvlavoResponseModelImpl> callback) throws NetworkException {
        return EvlavoApi.instance().activateImporterUser(txUserId, licensePlateNumber, appVersion, type, callback);
    }

    public EvlavoResponseModelImpl activateImporterUser(String txUserId, String licensePlateNumber, String appVersion, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().activateImporterUser(txUserId, licensePlateNumber, appVersion, type);
    }

    public LiveData<ImporterAddDriverResponseModel> importerAddDriver(String txUserId, String licensePlateNumber, String EncyptUserID, String phone, String importerUserName, REQ_TYPE type, MobileServiceCallback<ImporterAddDriverResponseModel> callback) throws NetworkException {
        // The public name is lowercase importerAddDriver, but it forwards to
        // EvlavoApi.ImporterAddDriver. Search for both spellings when tracing callers.
        return EvlavoApi.instance().ImporterAddDriver(txUserId, licensePlateNumber, EncyptUserID, phone, importerUserName, type, callback);
    }

    /**
     * The direct form has the same naming split as the callback form: lowercase here,
     * ImporterAddDriver in EvlavoApi.
     */
    public ImporterAddDriverResponseModel importerAddDriver(String txUserId, String licensePlateNumber, String EncyptUserID, String phone, String importerUserName, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().ImporterAddDriver(txUserId, licensePlateNumber, EncyptUserID, phone, importerUserName, type);
    }

    public LiveData<ImporterDeleteDriverResponseModel> importerDeleteDriver(String txUserId, String licensePlateNumber, String EncyptUserID, REQ_TYPE type, MobileServiceCallback<ImporterDeleteDriverResponseModel> callback) throws NetworkException {
        // Lowercase importerDeleteDriver forwards to EvlavoApi.ImporterDeleteDriver, the same
        // naming split as importerAddDriver.
        return EvlavoApi.instance().ImporterDeleteDriver(txUserId, licensePlateNumber, EncyptUserID, type, callback);
    }

    /**
     * The direct form likewise forwards to EvlavoApi.ImporterDeleteDriver, keyed by txUserId,
     * licensePlateNumber and EncyptUserID.
     */
    public ImporterDeleteDriverResponseModel importerDeleteDriver(String txUserId, String licensePlateNumber, String EncyptUserID, REQ_TYPE type) throws NetworkException {
        return EvlavoApi.instance().ImporterDeleteDriver(txUserId, licensePlateNumber, EncyptUserID, type);
    }
}
