package com.evlavo.champion;

import java.util.concurrent.TimeUnit;

/**
 * Server addresses and fixed values shared by the app and the network library. The QA servers are
 * used in debug mode or when QA was forced from the login screen (server type 0), and server type
 * 1 sends the champion calls to preprod.
 */
public class Constant {

    public static final String APP_ID = "APP_ID";
    public static final String BRAND = "3";
    private static final String SOAP_SERVICE_TARGET = "ChampionService";
    private static final String NEW_SOAP_SERVICE_TARGET = "ChampionServiceNew";

    private static final String CHAMPION_SRVR_URL = "https://champion.vendor.example/ChampionService.svc/";
    private static final String CHAMPION_SRVR_URL_QA = "https://championqa.vendor.example/ChampionService.svc/";
    private static final String CHAMPION_SRVR_URL_PREPROD = "https://championpreprod.vendor.example/ChampionService.svc/";
    private static final String EVLAVO_SRVR_URL = "https://www.vendor.example/ituranmobileservice/mobileservice.asmx/";
    private static final String EVLAVO_SRVR_URL_QA = "https://apolloqa.vendor.example/ituranmobileservice/mobileservice.asmx/";
    private static final String EVLAVO_CMS_SRVR_URL = "https://cms.vendor.example";
    private static final String EVLAVO_CMS_SRVR_URL_QA = "https://ccdev.vendor.example";

    public static final String EVLAVO_CMS_BASE_URL = EVLAVO_CMS_SRVR_URL + "/cms/api.php";
    public static final String PUSH_SERVER_URL = EVLAVO_CMS_SRVR_URL + "/ituranpush/api.php";
    public static final String COUNTLY_SERVER_URL = "https://analytics.vendor.example";
    public static final String COUNTLY_APP_KEY = "COUNTLY_APP_KEY";

    /**
     * The car type is appended to this one; the query takes the model, the car type and soldTo.
     */
    public static final String CAR_BOOK_URL = "https://carbook.vendor.example/carbook/?type=";
    public static final String CAR_BOOK_URL_NEW_QUERY = "https://carbook.vendor.example/carbook/?model=%s&type=%s&soldTo=%s";

    /**
     * Given to a message that comes with no expiry time of its own.
     */
    public static final long DEFAULT_MSG_EXPIRE_TIME = TimeUnit.DAYS.toMillis(7);

    public static class Urls {
        public static final String PUSH_SERVER_URL = Constant.PUSH_SERVER_URL;
    }

    public static boolean isDebugMode() {
        return App.IS_DEBUG;
    }

    private static boolean isQA() {
        return isDebugMode() || App.instance.getServerType() == 0;
    }

    public static String getChampionSrvrUrl() {
        if (!isDebugMode() && App.instance.getServerType() == 1) {
            return CHAMPION_SRVR_URL_PREPROD;
        }
        return isQA() ? CHAMPION_SRVR_URL_QA : CHAMPION_SRVR_URL;
    }

    public static String getEvlavoSrvrUrl() {
        return isQA() ? EVLAVO_SRVR_URL_QA : EVLAVO_SRVR_URL;
    }

    public static String getEvlavoCMSSrvrUrl() {
        return isQA() ? EVLAVO_CMS_SRVR_URL_QA : EVLAVO_CMS_SRVR_URL;
    }

    /**
     * Sets up the network library and points it at the QA servers when they are in use, otherwise
     * at production. Safe to call again after the server type changes.
     */
    public static void switchNetWorkLibToQA() {
        com.evlavo.weblib.network.Api api = com.evlavo.weblib.network.Api.instance();
        api.initAppID(APP_ID);
        api.initBrand(BRAND);
        api.setSoapServiceTarget(SOAP_SERVICE_TARGET);
        api.setNewSoapServiceTarget(NEW_SOAP_SERVICE_TARGET);
        api.useDebugAPI(isQA());
    }
}
