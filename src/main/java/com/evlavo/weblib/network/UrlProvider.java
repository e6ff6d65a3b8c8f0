/*
 * Builds the service URLs the network layer calls, choosing QA or production hosts by the debug
 * flag set through useDebug. REST, mobile-service, SOAP, BI, CMS and push URLs follow that flag,
 * while the charging-station and Mosakit URLs are fixed. SOAP URLs use service targets kept as
 * state; setSoapServiceTarget overwrites both targets, so setNewSoapServiceTarget must come after
 * it for the two to differ.
 */
package com.evlavo.weblib.network;

public class UrlProvider {
    /**
     * false selects production hosts; each getter other than the three fixed ones reads it at call
     * time, so toggling it affects URLs built afterwards.
     */
    boolean debug = false;
    String baseRestUrlProd = "https://api.vendor.example/";
    String baseRestUrlQA = "https://testapi.vendor.example/";
    String mobileServiceUrlProd = "https://www.vendor.example/";
    String mobileServiceUrlQA = "https://apolloqa.vendor.example/";
    private String soapServiceTarget = "";
    private String newSoapServiceTarget = "";
    private static final String PUSH_QA_URL = "https://ccdev.vendor.example/ituranpush";
    private static final String PUSH_PROD_URL = "https://cms.vendor.example/ituranpush";
    private static final String CMS_PROD_URL = "https://cms.vendor.example/cms";
    private static final String CMS_QA_URL = "https://ccdev.vendor.example/cms";

    private final String CMS_API_STRING = "/api.php";


    protected String getCmsBaseUrl(){
        return debug? CMS_QA_URL : CMS_PROD_URL;
    }

    /**
     * Resets the newer target too, so it must precede setNewSoapServiceTarget.
     */
    protected void setSoapServiceTarget(String soapServiceTarget){
        this.soapServiceTarget = soapServiceTarget;
        this.newSoapServiceTarget = soapServiceTarget;
    }

    protected void setNewSoapServiceTarget(String newSoapServiceTarget){
        this.newSoapServiceTarget = newSoapServiceTarget;
    }

    protected void useDebug(boolean debug) {
        this.debug = debug;
    }

    protected String getTokenReqURL() {
        return debug? baseRestUrlQA+"api/v1/oauth/token": baseRestUrlProd+"api/v1/oauth/token";
    }

    protected String getOnboardingItcURL() {
        return debug? baseRestUrlQA+"api/v1/onboarding/itc":  baseRestUrlProd+"api/v1/onboarding/itc";
    }

    protected String getOnboardingVerifyURL() {
        return debug? baseRestUrlQA+"api/v1/onboarding/verify":  baseRestUrlProd+"api/v1/onboarding/verify";
    }

    /**
     * hires picks the report path over the current one, e.g. true gives api/v1/temperatures/report
     * on the chosen host.
     */
    protected String getITCDataURL(boolean hires) {
        String onBorderingURL = hires? "api/v1/temperatures/report" : "api/v1/temperatures/current";
        return debug? baseRestUrlQA+onBorderingURL : baseRestUrlProd+onBorderingURL;
    }
    protected String getITCExceptionsDataURL(boolean hires) {
        String onBorderingURL = hires? "api/v1/temperatures/exceptions/report" : "api/v1/temperatures/exceptions";
        return debug? baseRestUrlQA+onBorderingURL : baseRestUrlProd+onBorderingURL;
    }
    /**
     * evlavoID is inserted as given, without encoding, e.g. "123" gives
     * "api/v1/vehicles/123/trips/stats".
     */
    protected String getTripStatsURL(String evlavoID) {
        String onBorderingURL = String.format("api/v1/vehicles/%s/trips/stats", evlavoID);
        return debug? baseRestUrlQA+onBorderingURL : baseRestUrlProd+onBorderingURL;
    }
    protected String getTripsInfoUrl(String evlavoID) {
        String onBorderingURL = String.format("api/v1/vehicles/%s/trips", evlavoID);
        return debug? baseRestUrlQA+onBorderingURL : baseRestUrlProd+onBorderingURL;
    }
    /**
     * Both ids are inserted unencoded and the path keeps a trailing slash, e.g. 7 and 42 give
     * api/v1/vehicles/7/trips/42/points/.
     */
    protected String getTripPointsUrl(String evlavoID, String tripId) {
        String onBorderingURL = String.format("api/v1/vehicles/%s/trips/%s/points/", evlavoID, tripId);
        return debug? baseRestUrlQA+onBorderingURL : baseRestUrlProd+onBorderingURL;
    }
    protected String getAccountInfoUrl(){
        String onBorderingURL = "api/v1/accounts/info";
        return debug? baseRestUrlQA+onBorderingURL : baseRestUrlProd+onBorderingURL;
    }
    protected String getSibelCarsUrl(){
        String onBorderingURL = "api/v1/accounts/vehicles";
        return debug? baseRestUrlQA+onBorderingURL : baseRestUrlProd+onBorderingURL;
    }

    protected String getApprobelFormUrl(){
        String onBorderingURL = "api/v1/accounts/insurance/approval-form";
        return debug? baseRestUrlQA+onBorderingURL : baseRestUrlProd+onBorderingURL;
    }

    protected String getTreatmentListURL(){
        String onBorderingURL = "api/v1/maintenance/type";
        return debug? baseRestUrlQA+onBorderingURL : baseRestUrlProd+onBorderingURL;
    }

    /**
     * Built by concatenation, so a null id becomes the text null in the path.
     */
    protected String getTreatmentDataURL(String evlavoID){
        String onBorderingURL = "api/v1/vehicles/"+evlavoID+"/maintenance";
        return debug? baseRestUrlQA+onBorderingURL : baseRestUrlProd+onBorderingURL;
    }

    /**
     * apiName is appended as the last segment under ituranmobileservice/mobileservice.asmx.
     */
    protected String getMobileServiceURL(String apiName) {
        String onBorderingURL = "ituranmobileservice/mobileservice.asmx/"+apiName;
        return debug? mobileServiceUrlQA+onBorderingURL : mobileServiceUrlProd+onBorderingURL;
    }

    /**
     * Adds /api.php to the CMS base, which getCmsBaseUrl picks by the debug flag.
     */
    protected String getCMSURL() {
        return getCmsBaseUrl()+CMS_API_STRING;
    }

    protected String getBIURL() {
        String onBorderingURL = "IBI2_Services/TripsData.svc/GetTripsByDateDriverNVehicleNTripID";
        return debug? mobileServiceUrlQA+onBorderingURL : mobileServiceUrlProd+onBorderingURL;
    }

    protected String getBIOnlineURL() {
        String onBorderingURL = "IBI2_Services/TripsOnLineService.svc/TripsByIdNCarNDriver";
        return debug? mobileServiceUrlQA+onBorderingURL : mobileServiceUrlProd+onBorderingURL;
    }

    /**
     * Same /api.php suffix as the CMS URL, but on the push hosts.
     */
    protected String getPUSHURL() {
        return debug? PUSH_QA_URL+CMS_API_STRING : PUSH_PROD_URL+CMS_API_STRING;
    }

    /**
     * Returns null only when the stored target is null; otherwise target Svc and apiName Get give
     * SoapService/Svc/Get on the chosen host.
     */
    protected String getSoapURL(String apiName) {
        if(soapServiceTarget==null) return null;
        String onBorderingURL = "SoapService/"+ soapServiceTarget +"/"+apiName;
        return debug? mobileServiceUrlQA+onBorderingURL : mobileServiceUrlProd+onBorderingURL;
    }

    /**
     * Same shape, but uses the given target and ignores both stored ones.
     */
    protected String getSoapURL(String apiName, String soapServiceTarget) {
        if(soapServiceTarget==null) return null;
        String onBorderingURL = "SoapService/"+ soapServiceTarget +"/"+apiName;
        return debug? mobileServiceUrlQA+onBorderingURL : mobileServiceUrlProd+onBorderingURL;
    }

    /**
     * Uses the newer target, which equals the stored target until setNewSoapServiceTarget changes
     * it.
     */
    protected String getNewSoapURL(String apiName) {
        if(newSoapServiceTarget==null) return null;
        String onBorderingURL = "SoapService/"+ newSoapServiceTarget +"/"+apiName;
        return debug? mobileServiceUrlQA+onBorderingURL : mobileServiceUrlProd+onBorderingURL;
    }

    /**
     * Fixed URL that ignores debug; getElectricStaionsUrl returns the same one.
     */
    protected String getChargingStationsURL() {
        return "https://charging.vendor.example/prod/locations";
    }

    protected String getElectricStaionsUrl() {
        return "https://charging.vendor.example/prod/locations";
    }

    /**
     * Ignores debug, like the charging-station URLs.
     */
    protected String getMosakitURL(){
        return "http://spider.payments.example/Services/ToyotaService.svc";
    }
}
