/*
 * Gson target classes for the app's server responses, each pairing the JSON shape it maps with an
 * isOK check. Many wrap a CTResult envelope: oExeption.ErrorCode must be the text "0", and oResult
 * holds a second JSON document as a string that a getter parses into data-package types. Other
 * classes check a status string such as "OK", "Nothing" or "true". When a check fails, many
 * classes record a Countly event named android_not_ok_server_response with an action name and an
 * error string, and retryNeeded lets callers repeat a request when the return code names the
 * invalid-token exception. GetMessagesResponse.Message also keeps local download and read state
 * and converts itself into the app's own message type.
 */
package com.evlavo.champion.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.evlavo.champion.App;
import com.evlavo.champion.data.Appointment;
import com.evlavo.champion.data.Car;
import com.evlavo.champion.data.ChampionCarDetails;
import com.evlavo.champion.data.Consultant;
import com.evlavo.champion.data.Discount;
import com.evlavo.champion.data.FirstCustEntrancResponse;
import com.evlavo.champion.data.HistoryTreatmentItem;
import com.evlavo.champion.data.HistoryTreatmentItemAdditionalData;
import com.evlavo.champion.data.ImporterDriver;
import com.evlavo.champion.data.ServiceCenterItem;
import com.evlavo.champion.data.ShowRoomItem;
import com.evlavo.champion.data.Slot;
import com.evlavo.champion.data.TreatmentTypes;
import com.evlavo.champion.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ly.count.android.sdk.Countly;

public class ResponseModel {

    /**
     * Success value for the string-status responses (ErrorStr, Result, ReturnCode, ReturnError).
     * Comparisons are case-sensitive, so "ok" or "Ok" fails.
     */
    private static final String OK = "OK";
    /**
     * Success marker for the serialization-request answers. There a ReturnError of exactly
     * "Nothing" means no error, unlike the "OK" rule used elsewhere.
     */
    private static final String NOTHING = "Nothing";

    /**
     * Records the failure event used when an envelope or its status block is missing. Unlike the
     * per-class events, error_string is fixed to "no data" and the device UUID is added from
     * App.instance, so this relies on the application instance being set.
     */
    private static void reportUnknownError(String classname) {
        HashMap<String, String> segmentation = new HashMap<>();
        segmentation.put("action_name", classname);
        segmentation.put("error_string", "no data");
        segmentation.put("uuid", App.instance.getUuidForCountly());
        // Counts 1 per call, so calling isOK twice on the same bad response records two events.
        Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
    }

    /**
     * Common checks shared by all server responses.
     */
    private static abstract class ResponseChecks {

        /**
         * Each subclass defines success from its own status field. In many subclasses a failing
         * check also records an analytics event, so this is not a side-effect-free query.
         */
        public abstract boolean isOK();

        /**
         * Defaults to false. The subclasses in this file do not override it.
         */
        public boolean isReturnCodeNotNull() {
            return false;
        }

        /**
         * The default is null. The envelope subclasses replace it with text that falls back to
         * "unknown", so a class with no code (null) can be told apart from a server that sent none
         * ("unknown").
         */
        public String getReturnCode() {
            return null;
        }

        /**
         * Defaults to false. Subclasses that override it ask for a retry only when their return
         * code equals the invalid-token exception name.
         */
        public boolean retryNeeded() {
            return false;
        }
    }

    /**
     * Builds the event key by concatenation. For example, action "Login" and returnString
     * "Timeout" give android_not_ok_server_response_Login_Timeout. Unlike the other events it
     * sends no segmentation, and a null argument becomes the text "null" inside the key.
     */
    public void recordCountlyEvent(String action, String returnString) {
        Countly.sharedInstance().recordEvent("android_not_ok_server_response_" + action + "_" + returnString, 1);
    }

    /**
     * Success means body_message is neither null nor empty, since TextUtils.isEmpty covers both.
     * No event is recorded on failure.
     */
    public class FirstEntranceMessage extends ResponseChecks {
        @SerializedName("body_message")
        private String mBodyMessage;

        public String getBodyMessage() {
            return mBodyMessage;
        }

        @Override
        public boolean isOK() {
            return !TextUtils.isEmpty(getBodyMessage());
        }
    }

    /**
     * Driver-login answer. It nests ImporterUserVehicleInfo, whose ErrorStr decides success,
     * together with the driver list and the car.
     */
    public static class getDriverDetailsResponse extends ResponseChecks {
        @SerializedName("ImporterUserVehicleInfo")
        public ImporterUserVehicleInfo importerUserVehicleInfo;

        /**
         * Wraps the list found under the ImporterDriver key. getImporterdriver returns null when
         * that key was absent.
         */
        public static class Drivers {
            @SerializedName("ImporterDriver")
            @Expose
            private List<ImporterDriver> mImporterdriver;
            public List<ImporterDriver> getImporterdriver() {
                return mImporterdriver;
            }
        }

        /**
         * Flat mapping whose field names are the JSON keys, since Gson matches them as written.
         * Renaming any field that has no SerializedName breaks the mapping. UserHaveDataInDB and
         * DidLoggedIn are booleans and default to false when absent.
         */
        public static class ImporterUserVehicleInfo {
            public String AgencyId;
            public String VersionAccepted;
            public String UserAcceptSpam;
            public String IsSafety;
            public String Plate;
            public String UserPhoneNumber;
            public String UserCarId;
            public String LinkForNewerVersion;
            public String UserStreet;
            public String UserFirstName;
            public boolean UserHaveDataInDB;
            public String UserLastName;
            /**
             * Status text for the whole login answer. isOK treats exactly "OK" as success and
             * reports any other value, null included, as error_string.
             */
            public String ErrorStr;
            public String UserCity;
            public String SiebelSource;
            public String UserHaveSave;
            public String AgencyName;
            public String UserEmail;
            public boolean DidLoggedIn;

            @SerializedName("Drivers")
            public Drivers Drivers;
            @SerializedName("Car")
            public Car car;
            public String UserInsuranceDate;
            public String UserBuildingNumber;
            public String xmlns;

        }

        @Override
        public boolean isOK() {
            boolean ok;
            try {
                // A missing importerUserVehicleInfo throws a NullPointerException here, which the
                // catch turns into a failure. A null ErrorStr already gives false through
                // OK.equals.
                ok = OK.equals(importerUserVehicleInfo.ErrorStr);
            } catch (Exception ex) {
                ok = false;
            }

            // Reports under the fixed action name ImporterLogin rather than the class name. The
            // error text comes from getReturnCode, which supplies its own text when the info block
            // is missing.
            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", "ImporterLogin");
                segmentation.put("error_string", getReturnCode());
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }

        /**
         * Returns ErrorStr, which may itself be null, or a fixed description when the info block
         * is absent.
         */
        public String getReturnCode() {
            if (importerUserVehicleInfo != null) {
                return importerUserVehicleInfo.ErrorStr;
            }
            else {
                return "invalid server response error";
            }
        }
    }

    /**
     * Envelope response. CTResult carries oExeption (the status) and oResult (the payload as a
     * JSON string), but only the status is read for this call.
     */
    static public class SetCustFavoriteResponse extends ResponseChecks {
        @SerializedName("CTResult")
        public CTResult xCTResult;

        public class CTResult {
            /**
             * oExeption keeps the server's spelling, and each SerializedName value must match it
             * exactly.
             */
            @SerializedName("oExeption")
            public OExeption oExeption;
            @SerializedName("oResult")
            public String oResult;
        }


        /**
         * ErrorCode is mapped as a String, and Gson's string reading also accepts a JSON number. A
         * numeric 0 therefore arrives as "0" and passes, while 0.0 arrives as "0.0" and fails.
         */
        public class OExeption {
            @SerializedName("ErrorCode")
            private String ErrorCode;
            @SerializedName("ExceptionTypeName")
            private String exceptionTypeName;


        }

        @Override
        public boolean isOK() {
            // A missing envelope or status block records the generic no-data event and fails
            // before the code is compared.
            if (xCTResult == null || xCTResult.oExeption == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }
            // ErrorCode is compared as text, so only the exact string "0" passes.
            boolean ok = "0".equals(xCTResult.oExeption.ErrorCode);

            // Only a present envelope with a wrong code reaches this event, carrying the exception
            // type name or "unknown".
            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", getClass().getSimpleName());
                segmentation.put("error_string", getReturnCode());
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }

        /**
         * Falls back to "unknown" at each missing level. The code returned is the exception type
         * name, not the numeric ErrorCode.
         */
        public String getReturnCode() {
            if (xCTResult == null) {
                return "unknown";
            }
            if (xCTResult.oExeption == null) {
                return "unknown";
            }
            if (xCTResult.oExeption.exceptionTypeName != null) {
                return xCTResult.oExeption.exceptionTypeName;
            }
            return "unknown";
        }


        /**
         * True only when the exception type name equals the invalid-token name exactly, so the
         * caller can renew the token and resend. "unknown" never triggers a retry.
         */
        public boolean retryNeeded() {
            return "InvalidEvlavoTokenException".equals(getReturnCode());
        }
    }

    /**
     * Service-center list response. getList parses oResult into ServiceCenterItem objects.
     */
    static public class GetServiceCentersResponse extends ResponseChecks {
        @SerializedName("CTResult")
        public CTResult xCTResult;

        public class CTResult {
            @SerializedName("oExeption")
            public OExeption oExeption;
            @SerializedName("oResult")
            public String oResult;
        }


        public class OExeption {
            @SerializedName("ErrorCode")
            private String ErrorCode;
            @SerializedName("ExceptionTypeName")
            private String exceptionTypeName;


        }

        @Override
        public boolean isOK() {

            // The two null checks are separate here but behave like the combined test in the
            // sibling classes: each records the no-data event and fails.
            if (xCTResult == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }
            if (xCTResult.oExeption == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }


            // An ErrorCode of "0" counts even when oResult is empty. getList handles that case
            // through its own null guard.
            boolean ok = "0".equals(xCTResult.oExeption.ErrorCode);

            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", getClass().getSimpleName());
                segmentation.put("error_string", getReturnCode());
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }

        /**
         * Reads exceptionTypeName. A status block with a failing ErrorCode but no type name still
         * reports "unknown".
         */
        public String getReturnCode() {
            if (xCTResult == null) {
                return "unknown";
            }
            if (xCTResult.oExeption == null) {
                return "unknown";
            }
            if (xCTResult.oExeption.exceptionTypeName != null) {
                return xCTResult.oExeption.exceptionTypeName;
            }
            return "unknown";
        }

        public boolean retryNeeded() {
            return "InvalidEvlavoTokenException".equals(getReturnCode());
        }

        /**
         * Calls isOK, so every call on a failed response records another analytics event.
         */
        public ArrayList<ServiceCenterItem> getList() {
            if (xCTResult != null) {
                // Logs the raw payload on every call, before any check, including when the status
                // fails.
                LogUtil.d(xCTResult.oResult);
            }
            ArrayList<ServiceCenterItem> lst = new ArrayList<>();

            if (isOK()) {
                try {
                    // Gson parses the oResult string as a second JSON document. A malformed
                    // payload is caught and logged, which leaves the empty list.
                    lst = new Gson().fromJson(xCTResult.oResult, new TypeToken<ArrayList<ServiceCenterItem>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Gson returns null for a null or empty oResult. This guard keeps the method's result
            // non-null.
            if (lst == null) {
                lst = new ArrayList<>();
            }
            // Each call logs the count; the list here is never null.
            LogUtil.w("number of sc:"+lst.size());
            return lst;
        }
    }



    /**
     * Showroom (sales-center) list using the same envelope and checks as the service-center
     * response, parsed into ShowRoomItem.
     */
    static public class GetSalesCentersResponse extends ResponseChecks {
        @SerializedName("CTResult")
        public CTResult xCTResult;

        public class CTResult {
            @SerializedName("oExeption")
            public OExeption oExeption;
            @SerializedName("oResult")
            public String oResult;
        }


        public class OExeption {
            @SerializedName("ErrorCode")
            private String ErrorCode;
            @SerializedName("ExceptionTypeName")
            private String exceptionTypeName;


        }

        /**
         * Same failure flow as the other envelopes: missing data records the no-data event, and a
         * wrong code records the class-named event.
         */
        @Override
        public boolean isOK() {
            if (xCTResult == null || xCTResult.oExeption == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }
            // Only the exact string "0" counts as success.
            boolean ok = "0".equals(xCTResult.oExeption.ErrorCode);

            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", getClass().getSimpleName());
                segmentation.put("error_string", getReturnCode());
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }

        /**
         * Returns the exception type name when present, so retryNeeded can match it against the
         * invalid-token name.
         */
        public String getReturnCode() {
            if (xCTResult == null) {
                return "unknown";
            }
            if (xCTResult.oExeption == null) {
                return "unknown";
            }
            if (xCTResult.oExeption.exceptionTypeName != null) {
                return xCTResult.oExeption.exceptionTypeName;
            }
            return "unknown";
        }

        public boolean retryNeeded() {
            return "InvalidEvlavoTokenException".equals(getReturnCode());
        }

        public ArrayList<ShowRoomItem> getList() {
            if (xCTResult != null) {
                LogUtil.d(xCTResult.oResult);
            }
            ArrayList<ShowRoomItem> lst = new ArrayList<>();

            // isOK runs first, so a failed status records an event and the method returns the
            // initial empty list.
            if (isOK()) {
                try {
                    lst = new Gson().fromJson(xCTResult.oResult, new TypeToken<ArrayList<ShowRoomItem>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            LogUtil.w("number of sc:"+lst.size());
            return lst;
        }
    }

    /**
     * Favourite-branch response. Its oResult holds one object with the user's chosen service and
     * sales branch ids.
     */
    static public class GetCustFavoriteResponse extends ResponseChecks {
        @SerializedName("CTResult")
        public CTResult xCTResult;

        public class CTResult {
            @SerializedName("oExeption")
            public OExeption oExeption;
            @SerializedName("oResult")
            public String oResult;
        }


        public class OExeption {
            @SerializedName("ErrorCode")
            private String ErrorCode;
            @SerializedName("ExceptionTypeName")
            private String exceptionTypeName;


        }

        @Override
        public boolean isOK() {
            // A missing envelope and a missing status block are checked separately, but both lead
            // to the same no-data event and a false result.
            if (xCTResult == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }
            if (xCTResult.oExeption == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }

            boolean ok = "0".equals(xCTResult.oExeption.ErrorCode);

            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", getClass().getSimpleName());
                segmentation.put("error_string", getReturnCode());
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }

        /**
         * Reads exceptionTypeName, so an invalid-token response can be detected through
         * retryNeeded.
         */
        public String getReturnCode() {
            if (xCTResult == null) {
                return "unknown";
            }
            if (xCTResult.oExeption == null) {
                return "unknown";
            }
            if (xCTResult.oExeption.exceptionTypeName != null) {
                return xCTResult.oExeption.exceptionTypeName;
            }
            return "unknown";
        }

        public boolean retryNeeded() {
            return "InvalidEvlavoTokenException".equals(getReturnCode());
        }

        /**
         * Maps ServiceSnifId and SalesSnifId from oResult. An absent key leaves that int at 0.
         */
        public class OresultData {
            @SerializedName("ServiceSnifId")
            public int serviceCenterId;
            @SerializedName("SalesSnifId")
            public int showroomId;
        }

        /**
         * Returns a two-element array in fixed order: index 0 is the service-center id and index 1
         * the showroom id. For example, {"ServiceSnifId":12,"SalesSnifId":7} gives [12, 7]. This
         * method does not call isOK, so check status first.
         */
        public int[] getIds() {
            OresultData oresultData = new Gson().fromJson(xCTResult.oResult, OresultData.class);
            return new int[]{oresultData.serviceCenterId, oresultData.showroomId};
        }
    }

    /**
     * Commitment response whose oResult is a JSON array of Discount entries.
     */
    static public class GetCustCommitment extends ResponseChecks {
        @SerializedName("CTResult")
        public CTResult xCTResult;

        public class CTResult {
            @SerializedName("oExeption")
            public OExeption oExeption;
            @SerializedName("oResult")
            public String oResult;
        }


        public class OExeption {
            @SerializedName("ErrorCode")
            private String ErrorCode;
            @SerializedName("ExceptionTypeName")
            private String exceptionTypeName;

        }

        @Override
        public boolean isOK() {
            if (xCTResult == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }
            if (xCTResult.oExeption == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }


            // Only the text "0" counts as success, whatever oResult holds.
            boolean ok = "0".equals(xCTResult.oExeption.ErrorCode);

            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", getClass().getSimpleName());
                segmentation.put("error_string", getReturnCode());
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }

        /**
         * Returns the exception type name, or "unknown" when no type name was sent.
         */
        public String getReturnCode() {
            if (xCTResult == null) {
                return "unknown";
            }
            if (xCTResult.oExeption == null) {
                return "unknown";
            }
            if (xCTResult.oExeption.exceptionTypeName != null) {
                return xCTResult.oExeption.exceptionTypeName;
            }
            return "unknown";
        }

        public boolean retryNeeded() {
            return "InvalidEvlavoTokenException".equals(getReturnCode());
        }

        /**
         * Returns null both when isOK fails (which records an event) and when parsing throws, so
         * the result cannot tell these cases apart.
         */
        public ArrayList<Discount> getDiscounts() {
            if (isOK()) {
                try {
                    return new Gson().fromJson(xCTResult.oResult, new TypeToken<ArrayList<Discount>>() {}.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

    }

    /**
     * Token response whose fields match the OAuth 2.0 token-response names and map by their own
     * names. expires_in stays a string and is not parsed.
     */
    public class IbmTokenResponse extends ResponseChecks {

        public String token_type;
        public String access_token;
        public String refresh_token;
        public String expires_in;

        @Override
        public boolean isOK() {

            // Success needs only a non-null, non-empty access_token. The other fields are not
            // checked, and no event is recorded.
            return (access_token != null) && !"".equals(access_token);
        }
    }

    /**
     * Autocomplete variant for Cities.string sent as a JSON array of objects with a content field.
     * AutoCompleteCityStringResponse maps the same key when it holds a single string.
     */
    public class AutoCompleteCityArrayResponse extends AutoCompleteBaseResponse {

        @Expose
        @SerializedName("ImporterCities")
        public ImportercitiesEntity mImportercities;

        public class ImportercitiesEntity {
            @SerializedName("Succeeded")
            public String mSucceeded;
            @SerializedName("ErrorStr")
            public String mErrorstr;
            @SerializedName("Cities")
            public CitiesEntityArray mCities;
        }

        public class CitiesEntityArray {
            @SerializedName("string")
            public List<StringEntity> mStringList;
        }

        public class StringEntity {
            @SerializedName("content")
            public String mContent;
        }

        /**
         * Flattens each entry's content into the prediction list in server order. An entry without
         * content adds null.
         */
        @Override
        public ArrayList<String> getResponsePredictions() {
            ArrayList<String> predictions = new ArrayList<>();
            for (StringEntity item : mImportercities.mCities.mStringList) {
                predictions.add(item.mContent);
            }
            return predictions;
        }

        /**
         * Succeeded is text, so only the lowercase "true" passes. A JSON boolean true also arrives
         * as "true" through Gson's string reading. This check expects the ImporterCities block to
         * be present.
         */
        @Override
        public boolean isOK() {
            return "true".equals(mImportercities.mSucceeded);
        }
    }

    /**
     * Street counterpart of the city array response. It maps Streets.string as a list of content
     * objects.
     */
    public class AutoCompleteStreetArrayResponse extends AutoCompleteBaseResponse {

        @SerializedName("ImporterStreets")
        private ImporterstreetsEntity mImporterstreets;

        @Override
        public boolean isOK() {
            // Expects the ImporterStreets block to be present. Only the exact text "true" passes.
            return "true".equals(mImporterstreets.mSucceeded);
        }

        public class ImporterstreetsEntity {
            @SerializedName("Succeeded")
            private String mSucceeded;
            @SerializedName("ErrorStr")
            private String mErrorstr;
            @SerializedName("Streets")
            private StreetsEntity mStreets;
        }

        public class StreetsEntity {
            @SerializedName("string")
            private List<StringEntity> mString;
        }

        public class StringEntity {
            @SerializedName("content")
            private String mContent;

        }

        /**
         * Returns one prediction per street entry in server order. An entry without content
         * contributes null.
         */
        @Override
        public ArrayList<String> getResponsePredictions() {
            ArrayList<String> predictions = new ArrayList<>();
            for (StringEntity item : mImporterstreets.mStreets.mString) {
                predictions.add(item.mContent);
            }
            return predictions;
        }
    }

    /**
     * Common type for the four autocomplete responses, so code can read predictions through one
     * type whether the server sent one value or a list.
     */
    public abstract class AutoCompleteBaseResponse extends ResponseChecks {
        public abstract ArrayList<String> getResponsePredictions();

        @Override
        public abstract boolean isOK();
    }

    /**
     * Reply acknowledgement. Result must be exactly "OK".
     */
    public class GetMessageReplyResponse extends ResponseChecks {
        @SerializedName("Result")
        public String Result;

        @Override
        public boolean isOK() {
            boolean ok = OK.equals(Result);

            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", getClass().getSimpleName());
                // Reports the raw Result as error_string, which is null when the key was missing.
                segmentation.put("error_string", Result);
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }
    }

    /**
     * Push-alert response. Result and Messages are private and are read only through isOK and
     * getEngineMessages.
     */
    public class GetPushAlertsResponse extends ResponseChecks {

        private String Result;
        public String LastMessageNumber;
        private ArrayList<MsgsEngine> Messages;

        public boolean isOK() {
            return "OK".equals(Result);
        }

        /**
         * Converts each engine message into the app's Message model, skipping any message whose
         * Number, as decimal text, equals lastRead. For example, lastRead "42" drops message 42
         * and keeps 41 and 43. The body gets a fixed caption and the plate appended after a blank
         * line.
         */
        public ArrayList<com.evlavo.champion.data.Message> getEngineMessages(String lastRead) {
            long ONE_WEEK_MILI = TimeUnit.DAYS.toMillis(7);
            // All converted messages share one expiry: a week after this call, in milliseconds
            // since the epoch.
            final long WEEK_FROM_NOW = System.currentTimeMillis() + ONE_WEEK_MILI;
            ArrayList<com.evlavo.champion.data.Message> msgs = new ArrayList<>();
            for (MsgsEngine m : Messages) {
                if (!lastRead.equals(String.valueOf(m.Number))) {
                    // send_time arrives in seconds and is multiplied by 1000L to get milliseconds.
                    // The long literal keeps the product from overflowing int arithmetic. Number
                    // is passed in two argument positions.
                    msgs.add(new com.evlavo.champion.data.Message(m.Number, m.Title, m.Body + "\n\n" + "ההודעה מתייחסת לרכב מספר:" + " " + m.Plate, "", "", m.send_time * 1000L, false, "", false, true, 0, 0, m.Number, "", WEEK_FROM_NOW));
                }
            }
            return msgs;
        }

        /**
         * The field names are the JSON keys. Gson fills this private inner class by reflection.
         */
        private class MsgsEngine {
            public long send_time;
            public int Number;
            public int RuleId;
            public String Body;
            public String Title;
            public String Plate;
        }
    }

    /**
     * Appointment slot options. Success needs both ErrorCode "0" and no Message, so a server
     * explanation sent alongside code "0" still fails.
     */
    public class AppointmentOptions extends ResponseChecks {
        @SerializedName("CTResult")
        public CTResult xCTResult;

        public class CTResult {
            @SerializedName("oExeption")
            public OExeption oExeption;
            @SerializedName("oResult")
            public String oResult;
        }


        public class OExeption {
            @SerializedName("ErrorCode")
            private String ErrorCode;
            @SerializedName("ExceptionTypeName")
            private String exceptionTypeName;
            @SerializedName("Message")
            private String message;

        }

        @Override
        public boolean isOK() {

            if (xCTResult == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }

            if (xCTResult.oExeption == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }

            // For example, ErrorCode "0" with Message "No free slots" fails and reports "No free
            // slots" as error_string.
            boolean ok = "0".equals(xCTResult.oExeption.ErrorCode) && xCTResult.oExeption.message == null;

            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", getClass().getSimpleName());
                segmentation.put("error_string", getReturnCode());
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }

        /**
         * This family returns the Message text rather than the exception type name. retryNeeded
         * therefore fires only if the message text itself is the invalid-token name.
         */
        public String getReturnCode() {
            if (xCTResult == null) {
                return "unknown";
            }
            if (xCTResult.oExeption == null) {
                return "unknown";
            }
            if (xCTResult.oExeption.message != null) {
                return xCTResult.oExeption.message;
            }
            return "unknown";
        }


        public boolean retryNeeded() {
            return "InvalidEvlavoTokenException".equals(getReturnCode());
        }

        /**
         * Returns null when the envelope or oResult is missing, without checking isOK. A parse
         * error is caught and leaves the empty list, although Gson can still return null for an
         * empty oResult.
         */
        public ArrayList<Slot> getResponseData() {
            ArrayList<Slot> results = new ArrayList<>();

            if (xCTResult == null) {
                return null;
            }

            if (xCTResult.oResult == null) {
                return null;
            }


            try {
                results = new Gson().fromJson(xCTResult.oResult, new TypeToken<ArrayList<Slot>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return results;
        }
    }

    /**
     * Consultants at a service center. Success checks ErrorCode only, so a Message alone does not
     * fail it.
     */
    public class ConsultantsFromServiceCenter extends ResponseChecks {
        @SerializedName("CTResult")
        public CTResult xCTResult;

        public class CTResult {
            @SerializedName("oExeption")
            public OExeption oExeption;
            @SerializedName("oResult")
            public String oResult;
        }


        public class OExeption {
            @SerializedName("ErrorCode")
            private String ErrorCode;
            @SerializedName("ExceptionTypeName")
            private String exceptionTypeName;
            @SerializedName("Message")
            private String message;

        }

        @Override
        public boolean isOK() {

            if (xCTResult == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }

            if (xCTResult.oExeption == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }

            // Unlike AppointmentOptions, a Message sent with code "0" is ignored here.
            boolean ok = "0".equals(xCTResult.oExeption.ErrorCode);

            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", getClass().getSimpleName());
                segmentation.put("error_string", getReturnCode());
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }

        /**
         * Returns the server's Message, or "unknown" when none was sent, even if an exception type
         * name is present.
         */
        public String getReturnCode() {
            if (xCTResult == null) {
                return "unknown";
            }
            if (xCTResult.oExeption == null) {
                return "unknown";
            }
            if (xCTResult.oExeption.message != null) {
                return xCTResult.oExeption.message;
            }
            return "unknown";
        }


        public boolean retryNeeded() {
            return "InvalidEvlavoTokenException".equals(getReturnCode());
        }

        /**
         * Follows the same null rules as AppointmentOptions.getResponseData, but nothing is
         * caught: a malformed oResult throws Gson's JsonSyntaxException to the caller.
         */
        public ArrayList<Consultant> getResponseData() {
            ArrayList<Consultant> results = new ArrayList<>();

            if (xCTResult == null) {
                return null;
            }

            if (xCTResult.oResult == null) {
                return null;
            }

            results = new Gson().fromJson(xCTResult.oResult, new TypeToken<ArrayList<Consultant>>() {}.getType());

            return results;
        }
    }

    /**
     * A customer's appointments. As in AppointmentOptions, a non-null Message fails the check even
     * with ErrorCode "0".
     */
    public class AllAppointmentsForCust extends ResponseChecks {
        @SerializedName("CTResult")
        public CTResult xCTResult;

        public class CTResult {
            @SerializedName("oExeption")
            public OExeption oExeption;
            @SerializedName("oResult")
            public String oResult;
        }


        public class OExeption {
            @SerializedName("ErrorCode")
            private String ErrorCode;
            @SerializedName("ExceptionTypeName")
            private String exceptionTypeName;
            @SerializedName("Message")
            private String message;

        }

        @Override
        public boolean isOK() {

            if (xCTResult == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }

            if (xCTResult.oExeption == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }

            // Both conditions must hold. Code "0" with any Message fails and reports that Message
            // text.
            boolean ok = "0".equals(xCTResult.oExeption.ErrorCode) && xCTResult.oExeption.message == null;

            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", getClass().getSimpleName());
                segmentation.put("error_string", getReturnCode());
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }

        public String getReturnCode() {
            if (xCTResult == null) {
                return "unknown";
            }
            if (xCTResult.oExeption == null) {
                return "unknown";
            }
            if (xCTResult.oExeption.message != null) {
                return xCTResult.oExeption.message;
            }
            return "unknown";
        }


        public boolean retryNeeded() {
            return "InvalidEvlavoTokenException".equals(getReturnCode());
        }

        /**
         * Does not call isOK. It returns null for a missing envelope or oResult, and otherwise
         * whatever Gson parses, with parse errors propagating.
         */
        public ArrayList<Appointment> getResponseData() {
            ArrayList<Appointment> results = new ArrayList<>();

            if (xCTResult == null) {
                return null;
            }

            if (xCTResult.oResult == null) {
                return null;
            }

            results = new Gson().fromJson(xCTResult.oResult, new TypeToken<ArrayList<Appointment>>() {}.getType());

            return results;
        }
    }

    /**
     * Save-appointment result. Its oResult is a flat JSON object read as string-to-string pairs.
     */
    public class SaveAppointmentResponse extends ResponseChecks {
        @SerializedName("CTResult")
        public CTResult xCTResult;

        public class CTResult {
            @SerializedName("oExeption")
            public OExeption oExeption;
            @SerializedName("oResult")
            public String oResult;
        }


        public class OExeption {
            @SerializedName("ErrorCode")
            private String ErrorCode;
            @SerializedName("ExceptionTypeName")
            private String exceptionTypeName;
            @SerializedName("Message")
            private String message;

        }

        @Override
        public boolean isOK() {

            if (xCTResult == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }

            if (xCTResult.oExeption == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }

            // Success checks only ErrorCode, so a Message with code "0" still counts as saved.
            boolean ok = "0".equals(xCTResult.oExeption.ErrorCode);

            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", getClass().getSimpleName());
                segmentation.put("error_string", getReturnCode());
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }

        public String getReturnCode() {
            if (xCTResult == null) {
                return "unknown";
            }
            if (xCTResult.oExeption == null) {
                return "unknown";
            }
            if (xCTResult.oExeption.message != null) {
                return xCTResult.oExeption.message;
            }
            return "unknown";
        }

        public boolean retryNeeded() {
            return "InvalidEvlavoTokenException".equals(getReturnCode());
        }

        /**
         * Each value must be a JSON primitive to fit Map<String,String>. For example,
         * {"Id":5,"Status":"ok"} gives "5" and "ok", while a nested object value throws from Gson.
         */
        public Map<String, String> getResponseData() {
            Map<String, String> results;

            if (xCTResult == null) {
                return null;
            }

            if (xCTResult.oResult == null) {
                return null;
            }

            results = new Gson().fromJson(xCTResult.oResult, new TypeToken<Map<String, String>>() {}.getType());

            return results;
        }
    }

    /**
     * Customer-statements response. oResult parses into a list of TreatmentTypes entries.
     */
    public class GetCustomerStatementsResponse extends ResponseChecks {
        @SerializedName("CTResult")
        public CTResult xCTResult;

        public class CTResult {
            @SerializedName("oExeption")
            public OExeption oExeption;
            @SerializedName("oResult")
            public String oResult;
        }



        public class OExeption {
            @SerializedName("ErrorCode")
            private String ErrorCode;
            @SerializedName("ExceptionTypeName")
            private String exceptionTypeName;
            @SerializedName("Message")
            private String message;

            public OExeption() {

            }
        }

        @Override
        public boolean isOK() {

            if (xCTResult == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }

            if (xCTResult.oExeption == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }

            // Only ErrorCode decides success. Message is used solely as the reported return code.
            boolean ok = "0".equals(xCTResult.oExeption.ErrorCode);

            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", getClass().getSimpleName());
                segmentation.put("error_string", getReturnCode());
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }

        public String getReturnCode() {
            if (xCTResult == null) {
                return "unknown";
            }
            if (xCTResult.oExeption == null) {
                return "unknown";
            }
            if (xCTResult.oExeption.message != null) {
                return xCTResult.oExeption.message;
            }
            return "unknown";
        }

        public boolean retryNeeded() {
            return "InvalidEvlavoTokenException".equals(getReturnCode());
        }

        /**
         * Does not call isOK. It returns null for a missing envelope or oResult, and a malformed
         * payload throws from Gson.
         */
        public ArrayList<TreatmentTypes> getResponseData() {
            ArrayList<TreatmentTypes> results;

            if (xCTResult == null) {
                return null;
            }

            if (xCTResult.oResult == null) {
                return null;
            }

            results = new Gson().fromJson(xCTResult.oResult, new TypeToken<ArrayList<TreatmentTypes>>() {}.getType());

            return results;
        }
    }

    /**
     * SMS-send acknowledgement read from GenericResult. Success is ReturnCode "OK", and no event
     * is recorded on failure.
     */
    public class SendSMSResponse extends ResponseChecks {
        @SerializedName("GenericResult")
        GenericResult genericResult;

        @Override
        public boolean isOK() {
            // A missing GenericResult block fails quietly.
            if (genericResult == null) {
                return false;
            }
            return OK.equals(genericResult.returnCode);
        }
    }

    /**
     * Email counterpart of SendSMSResponse with the same ReturnCode rule.
     */
    static public class SendEmailResponse extends ResponseChecks {

        @SerializedName("GenericResult")
        GenericResult genericResult;

        @Override
        public boolean isOK() {
            if (genericResult == null) {
                return false;
            }
            return OK.equals(genericResult.returnCode);
        }
    }

    /**
     * Status block shared by SendSMSResponse and SendEmailResponse. message is mapped but not
     * consulted by isOK.
     */
    static public class GenericResult {
        @SerializedName("ReturnCode")
        public String returnCode;

        @SerializedName("Message")
        public String message;
    }


    /**
     * First login step. ReturnError "OK" means the activation call succeeded, and
     * DidRecognizeOwner tells whether the owner was matched.
     */
    public static class LoginPt1 extends ResponseChecks {

        @SerializedName("ChampionActivationAnswer")
        public ChampionActivationAnswer championActivationAnswer;

        public static class ChampionActivationAnswer {
            @SerializedName("ReturnError")
            public String returnError;

            /**
             * Reads as false when the key is absent.
             */
            @SerializedName("DidRecognizeOwner")
            public boolean isRecognized;
        }

        public boolean isOK() {
            // A missing answer block fails without an event, which also keeps getReturnCode from
            // reading a null block.
            if (championActivationAnswer == null) {
                return false;
            }

            boolean ok = OK.equals(championActivationAnswer.returnError);

            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                // Reports under the fixed action name ChampionActivation instead of the class
                // name.
                segmentation.put("action_name", "ChampionActivation");
                segmentation.put("error_string", getReturnCode());
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }

        /**
         * Reads championActivationAnswer without a null test. isOK calls it only after its own
         * check, and any other caller needs a present answer block.
         */
        public String getReturnCode() {
            if (championActivationAnswer.returnError != null) {
                return championActivationAnswer.returnError;
            }
            else {
                return "unknown";
            }
        }
    }


    /**
     * Second login step. Here ReturnError must be "Nothing" for success, and imageUrl carries the
     * link from the answer.
     */
    public static class LoginPt2 extends ResponseChecks {
        @SerializedName("ImporterSerializationRequestAnswer")
        public ImporterSerializationRequestAnswer importerSerializationRequestAnswer;

        public static class ImporterSerializationRequestAnswer {
            @SerializedName("ReturnError")
            public String returnError;

            @SerializedName("ImageUrl")
            public String imageUrl;
        }

        public boolean isOK() {
            // A null answer block and a null ReturnError both fail, and getReturnCode then reports
            // "unknown".
            boolean ok = importerSerializationRequestAnswer != null && NOTHING.equals(importerSerializationRequestAnswer.returnError);

            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", "ImporterSerializationRequest");
                segmentation.put("error_string", getReturnCode());
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }

        public String getReturnCode() {
            if (importerSerializationRequestAnswer != null && importerSerializationRequestAnswer.returnError != null) {
                return importerSerializationRequestAnswer.returnError;
            }
            else {
                return "unknown";
            }
        }
    }

    /**
     * Car details. oResult holds a single JSON object parsed into ChampionCarDetails.
     */
    static public class GetCarDetails extends ResponseChecks {
        @SerializedName("CTResult")
        public CTResult xCTResult;

        public class CTResult {
            @SerializedName("oExeption")
            public OExeption oExeption;
            @SerializedName("oResult")
            public String oResult;
        }



        public class OExeption {
            @SerializedName("ErrorCode")
            private String ErrorCode;
            @SerializedName("ExceptionTypeName")
            private String exceptionTypeName;

            public OExeption() {

            }
        }

        @Override
        public boolean isOK() {
            // Logs the envelope and the raw oResult before any check, so they appear even for
            // failing responses.
            LogUtil.i("GetCarDetails xCTResult " + xCTResult);
            if (xCTResult == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }
            LogUtil.i("GetCarDetails ok " + xCTResult.oResult);
            if (xCTResult.oExeption == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }

            // An oResult that is exactly this JSON text, with an empty Value, counts as failure
            // and returns before any event is recorded. The comparison is on raw text, so extra
            // spaces or a different key order would not match.
            if ("{\"Key\":\"MSG\",\"Value\":\"\"}".equals(xCTResult.oResult)) {
                return false;
            }

            // Reached only when the payload is not the empty-message text. The status code then
            // decides as in the other envelopes.
            boolean ok = "0".equals(xCTResult.oExeption.ErrorCode);

            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", getClass().getSimpleName());
                segmentation.put("error_string", getReturnCode());
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }

        public String getReturnCode() {
            if (xCTResult == null) {
                return "unknown";
            }
            if (xCTResult.oExeption == null) {
                return "unknown";
            }
            if (xCTResult.oExeption.exceptionTypeName != null) {
                return xCTResult.oExeption.exceptionTypeName;
            }
            return "unknown";
        }

        public boolean retryNeeded() {
            return "InvalidEvlavoTokenException".equals(getReturnCode());
        }

        /**
         * Returns null when isOK fails or parsing throws. Because it runs isOK, it also logs and
         * may record an event.
         */
        public ChampionCarDetails getDetailstoCar() {
            ChampionCarDetails carInfo = null;

            if (isOK()) {
                try {
                    carInfo = new Gson().fromJson(xCTResult.oResult, new TypeToken<ChampionCarDetails>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return carInfo;
        }
    }

    /**
     * Car service history. oResult is a JSON array of HistoryTreatmentItem.
     */
    static public class GetCarHistory extends ResponseChecks {
        @SerializedName("CTResult")
        public CTResult xCTResult;

        public class CTResult {
            @SerializedName("oExeption")
            public OExeption oExeption;
            @SerializedName("oResult")
            public String oResult;
        }



        public class OExeption {
            @SerializedName("ErrorCode")
            private String ErrorCode;
            @SerializedName("ExceptionTypeName")
            private String exceptionTypeName;

            public OExeption() {

            }
        }

        @Override
        public boolean isOK() {

            if (xCTResult == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }

            if (xCTResult.oExeption == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }


            boolean ok = "0".equals(xCTResult.oExeption.ErrorCode);

            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", getClass().getSimpleName());
                segmentation.put("error_string", getReturnCode());
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }

        public String getReturnCode() {
            if (xCTResult == null) {
                return "unknown";
            }
            if (xCTResult.oExeption == null) {
                return "unknown";
            }
            if (xCTResult.oExeption.exceptionTypeName != null) {
                return xCTResult.oExeption.exceptionTypeName;
            }
            return "unknown";
        }

        public boolean retryNeeded() {
            return "InvalidEvlavoTokenException".equals(getReturnCode());
        }

        public ArrayList<HistoryTreatmentItem> getList() {

            ArrayList<HistoryTreatmentItem> historyActivities = new ArrayList<>();

            // A failed status records an event and keeps the initial empty list. A parse error is
            // caught the same way.
            if (isOK()) {
                try {
                    historyActivities = new Gson().fromJson(xCTResult.oResult, new TypeToken<ArrayList<HistoryTreatmentItem>>() {}.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Logs the item count on every call.
            LogUtil.w("number of history items: "+historyActivities.size());
            return historyActivities;
        }
    }

    /**
     * Detail lines for one history item, parsed from oResult into
     * HistoryTreatmentItemAdditionalData.
     */
    static public class GetCarHeshDetails extends ResponseChecks {
        @SerializedName("CTResult")
        public CTResult xCTResult;

        public class CTResult {
            @SerializedName("oExeption")
            public OExeption oExeption;
            @SerializedName("oResult")
            public String oResult;
        }



        public class OExeption {
            @SerializedName("ErrorCode")
            private String ErrorCode;
            @SerializedName("ExceptionTypeName")
            private String exceptionTypeName;

            public OExeption() {

            }
        }

        @Override
        public boolean isOK() {

            if (xCTResult == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }
            if (xCTResult.oExeption == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }

            boolean ok = "0".equals(xCTResult.oExeption.ErrorCode);

            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", getClass().getSimpleName());
                segmentation.put("error_string", getReturnCode());
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }

        public String getReturnCode() {
            if (xCTResult == null) {
                return "unknown";
            }
            if (xCTResult.oExeption == null) {
                return "unknown";
            }
            if (xCTResult.oExeption.exceptionTypeName != null) {
                return xCTResult.oExeption.exceptionTypeName;
            }
            return "unknown";
        }

        public boolean retryNeeded() {
            return "InvalidEvlavoTokenException".equals(getReturnCode());
        }

        /**
         * Starts with an empty list, which is kept when isOK fails or parsing throws. Gson can
         * still return null for an empty oResult.
         */
        public ArrayList<HistoryTreatmentItemAdditionalData> getDetailstoHistoryItem() {
            ArrayList<HistoryTreatmentItemAdditionalData> historyActivities;
            historyActivities = new ArrayList<HistoryTreatmentItemAdditionalData>();

            if (isOK()) {
                try {
                    historyActivities = new Gson().fromJson(xCTResult.oResult, new TypeToken<ArrayList<HistoryTreatmentItemAdditionalData>>() {}.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            return historyActivities;
        }
    }

    /**
     * First-entrance response. getReturnCode uses the Message text, while getResponseData parses
     * oResult into FirstCustEntrancResponse without calling isOK.
     */
    static public class FirstCustomerEntrace extends ResponseChecks {
        @SerializedName("CTResult")
        public CTResult xCTResult;

        public class CTResult {
            @SerializedName("oExeption")
            public OExeption oExeption;
            @SerializedName("oResult")
            public String oResult;
        }

        public class OExeption {
            @SerializedName("ErrorCode")
            private String ErrorCode;
            @SerializedName("ExceptionTypeName")
            private String exceptionTypeName;
            @SerializedName("Message")
            private String message;

            public OExeption() {
            }
        }

        @Override
        public boolean isOK() {

            if (xCTResult == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }
            if (xCTResult.oExeption == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }

            boolean ok = "0".equals(xCTResult.oExeption.ErrorCode);

            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", getClass().getSimpleName());
                segmentation.put("error_string", getReturnCode());
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }

        public String getReturnCode() {
            if (xCTResult == null) {
                return "unknown";
            }
            if (xCTResult.oExeption == null) {
                return "unknown";
            }
            // Prefers the server Message, so the reported code is human text rather than an
            // exception type.
            if (xCTResult.oExeption.message != null) {
                return xCTResult.oExeption.message;
            }
            return "unknown";
        }

        public boolean retryNeeded() {
            return "InvalidEvlavoTokenException".equals(getReturnCode());
        }

        public FirstCustEntrancResponse getResponseData() {

            if (xCTResult == null) {
                return null;
            }

            if (xCTResult.oResult == null) {
                return null;
            }

            // Parses straight into the data class. Malformed JSON throws from Gson to the caller.
            return new Gson().fromJson(xCTResult.oResult, FirstCustEntrancResponse.class);
        }
    }

    /**
     * Status-only response. Its CTResult maps no oResult, so only the exception block is read.
     */
    static public class newCustomerEntraceResponse extends ResponseChecks {

        @SerializedName("CTResult")
        public CTResult xCTResult;

        /**
         * SendPlateInfoToEvlavo reuses this inner type for its own envelope, so changing its
         * fields changes both mappings.
         */
        public class CTResult {
            @SerializedName("oExeption")
            public OExeption oExeption;

        }


        public class OExeption {
            @SerializedName("ErrorCode")
            private String ErrorCode;
            @SerializedName("ExceptionTypeName")
            private String exceptionTypeName;

            public OExeption() {

            }
        }

        @Override
        public boolean isOK() {

            if (xCTResult == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }
            if (xCTResult.oExeption == null) {
                reportUnknownError(getClass().getSimpleName());
                return false;
            }

            boolean ok = "0".equals(xCTResult.oExeption.ErrorCode);

            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", getClass().getSimpleName());
                segmentation.put("error_string", getReturnCode());
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }

        public String getReturnCode() {
            if (xCTResult == null) {
                return "unknown";
            }
            if (xCTResult.oExeption == null) {
                return "unknown";
            }

            // Reports the exception type name, which retryNeeded compares to the invalid-token
            // name.
            if (xCTResult.oExeption.exceptionTypeName != null) {
                return xCTResult.oExeption.exceptionTypeName;
            }

            return "unknown";
        }

        public boolean retryNeeded() {
            return "InvalidEvlavoTokenException".equals(getReturnCode());
        }
    }

    /**
     * Status-only envelope like newCustomerEntraceResponse; success is ErrorCode "0".
     */
    static public class SendPlateInfoToEvlavo extends ResponseChecks {

        /**
         * Reuses newCustomerEntraceResponse.CTResult, so the mapped shape is identical. isOK
         * records no event here, and retryNeeded is inherited as false.
         */
        @SerializedName("CTResult")
        public newCustomerEntraceResponse.CTResult xCTResult;

        @Override
        public boolean isOK() {
            // Each dereference is guarded by the test before it. For example, a body with CTResult
            // but no oExeption gives false.
            return xCTResult != null && xCTResult.oExeption != null && "0".equals(xCTResult.oExeption.ErrorCode);
        }
    }

    /**
     * Single-string variant of the street autocomplete, for Streets.string sent as one JSON string
     * instead of an array. The predictions then hold exactly one entry.
     */
    public class AutoCompleteStreetStringResponse extends AutoCompleteBaseResponse {

        @SerializedName("ImporterStreets")
        private ImporterstreetsEntity mImporterstreets;

        @Override
        public boolean isOK() {
            return "true".equals(mImporterstreets.mSucceeded);
        }

        @Override
        public ArrayList<String> getResponsePredictions() {
            ArrayList<String> predictions = new ArrayList<>();
            // Adds the single value as is, so a missing string key yields a one-element list
            // holding null.
            predictions.add(mImporterstreets.mStreets.mString);
            return predictions;
        }

        public class ImporterstreetsEntity {
            @SerializedName("Succeeded")
            private String mSucceeded;
            @SerializedName("ErrorStr")
            private String mErrorstr;
            @SerializedName("Streets")
            private StreetsEntity mStreets;
        }

        public class StreetsEntity {
            @SerializedName("string")
            private String mString;
        }

    }

    /**
     * Single-string city variant. getResponsePredictions returns a one-element list, which may
     * hold null when the key was absent.
     */
    public class AutoCompleteCityStringResponse extends AutoCompleteBaseResponse {

        @SerializedName("ImporterCities")
        public ImportercitiesEntity mImportercities;

        @Override
        public boolean isOK() {
            return "true".equals(mImportercities.mSucceeded);
        }

        @Override
        public ArrayList<String> getResponsePredictions() {
            ArrayList<String> predictions = new ArrayList<>();
            predictions.add(mImportercities.mCities.mString);
            return predictions;
        }

        public class ImportercitiesEntity {
            @SerializedName("Succeeded")
            public String mSucceeded;
            @SerializedName("ErrorStr")
            public String mErrorstr;
            @SerializedName("Cities")
            public CitiesEntityString mCities;
        }

        public class CitiesEntityString {
            @SerializedName("string")
            public String mString;
        }
    }

    /**
     * Vehicle evaluation report. The root object sits under WS_Vehicle_EvaluationReport_Result.
     */
    static public class GetVehicleEvaluationReportResponseModel extends ResponseChecks {

        @SerializedName("WS_Vehicle_EvaluationReport_Result")
        public Model model;

        public class Model {

            @SerializedName("vehicle_evaluation")
            public Vehicle_evaluationModel vehicle_evaluation;

            /**
             * One event group. Count and grade stay strings exactly as sent.
             */
            public class Vehicle_EvaluationReport_EventGroups {
                @SerializedName("event_name")
                public String event_name;
                @SerializedName("event_caption")
                public String event_caption;
                @SerializedName("event_count")
                public String event_count;
                @SerializedName("event_grade")
                public String event_grade;

            }

            /**
             * Gson fills the package-private list by reflection. The getter returns it unchanged,
             * or null when absent.
             */
            public class EventGroupsModel {
                @SerializedName("Vehicle_EvaluationReport_EventGroups")
                List<Vehicle_EvaluationReport_EventGroups> driver_evaluation;


                public List<Vehicle_EvaluationReport_EventGroups> getDriver_evaluation() {
                    return driver_evaluation;
                }
            }

            /**
             * Grades and totals are kept as strings, and no numeric parsing happens here. The
             * getters return them unchanged, and any absent key gives null.
             */
            public class Vehicle_evaluationModel {
                @SerializedName("prevFuelGrade")
                String prevFuelGrade;
                @SerializedName("currFuelGrade")
                String currFuelGrade;
                @SerializedName("prevSafetyGrade")
                String prevSafetyGrade;
                @SerializedName("currSafetyGrade")
                String currSafetyGrade;
                @SerializedName("yearSafetyGrade")
                String yearSafetyGrade;
                @SerializedName("total_trips")
                String total_trips;
                @SerializedName("total_km")
                String total_km;
                @SerializedName("eventGroups")
                EventGroupsModel eventGroups;


                public EventGroupsModel getEventGroupsModel() {
                    return eventGroups;
                }

                public String getPrevFuelGrade() {
                    return prevFuelGrade;
                }

                public String getCurrFuelGrade() {
                    return currFuelGrade;
                }

                public String getPrevSafetyGrade() {
                    return prevSafetyGrade;
                }

                public String getCurrSafetyGrade() {
                    return currSafetyGrade;
                }

                public String getYearSafetyGrade() {
                    return yearSafetyGrade;
                }

                public String getTotal_trips() {
                    return total_trips;
                }

                public String getTotal_km() {
                    return total_km;
                }
            }


        }

        @Override
        public boolean isOK() {
            return true;
        }
    }

    /**
     * Add-driver answer. Success is Succeeded "true", and DriverId carries the new driver's id as
     * text.
     */
    public class ImporterAddDriver extends ResponseChecks {
        @SerializedName("ImporterAddDriverAnswer")
        private ImporterAddDriverAnswer mImporterAddDriverAnswer;

        public ImporterAddDriverAnswer getImporterAddDriverAnswer() {
            return mImporterAddDriverAnswer;
        }

        @Override
        public boolean isOK() {
            // Expects the ImporterAddDriverAnswer block to be present. Only the lowercase "true"
            // passes.
            return "true".equals(mImporterAddDriverAnswer.getSucceeded());
        }


        public class ImporterAddDriverAnswer {

            @Expose
            @SerializedName("Succeeded")
            private String mSucceeded;
            @Expose
            @SerializedName("ErrorStr")
            private String mErrorstr;
            @Expose
            @SerializedName("DriverId")
            private String mDriverid;

            public String getSucceeded() {
                return mSucceeded;
            }


            public String getErrorstr() {
                return mErrorstr;
            }


            public String getDriverid() {
                return mDriverid;
            }

        }
    }

    /**
     * Delete-driver answer mapped under ImporterAnswer. Success is Succeeded "true".
     */
    public class ImporterDeleteDriver extends ResponseChecks {
        @SerializedName("ImporterAnswer")
        private ImporterDeleteDriverResponse mImporterDeleteDriverResponse;


        @Override
        public boolean isOK() {
            return "true".equals(mImporterDeleteDriverResponse.getSucceeded());
        }

        public class ImporterDeleteDriverResponse {
            @SerializedName("Succeeded")
            private String mSucceeded;

            public String getSucceeded() {
                return mSucceeded;
            }

        }
    }

    /**
     * Registration check. isOK verifies the call itself (ReturnError "OK"), while
     * getUserRegistryStatus tells whether the user is registered.
     */
    public class ImporterCheckIfRegistered extends ResponseChecks {

        @SerializedName("MBKisRegisteredAnswer")
        public IsRegisteredAnswer isRegisteredAnswer;

        @SuppressWarnings("unused")
        private class IsRegisteredAnswer {
            @SerializedName("ReturnError")
            public String returnError;

            @SerializedName("RegistryStatus")
            private String registryStatus;
        }

        @Override
        public boolean isOK() {
            // A missing answer block fails here and is reported as "unknown" under the
            // MBKisRegisteredAnswer action name.
            boolean ok = isRegisteredAnswer != null && OK.equals(isRegisteredAnswer.returnError);

            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", "MBKisRegisteredAnswer");
                segmentation.put("error_string", getReturnCode());
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }

        /**
         * True only for the exact text "1", so "0", "2" or null give false. It reads the answer
         * block without a null test, so call it after isOK has passed.
         */
        public boolean getUserRegistryStatus() {
            return "1".equals(isRegisteredAnswer.registryStatus);
        }

        public String getReturnCode() {
            if (isRegisteredAnswer != null && isRegisteredAnswer.returnError != null) {
                return isRegisteredAnswer.returnError;
            }
            else {
                return "unknown";
            }
        }
    }

    /**
     * Image-link request mapped under the same ImporterSerializationRequestAnswer key as LoginPt2,
     * with the same "Nothing" success rule.
     */
    public class ImporterGetCarImageLink extends ResponseChecks {
        @SerializedName("ImporterSerializationRequestAnswer")
        public ImporterGetPdfAndImageLinksAnswer importerGetPdfAndImageLinksAnswer;

        @SuppressWarnings("unused")
        private class ImporterGetPdfAndImageLinksAnswer {
            @SerializedName("ReturnError")
            public String returnError;

            @SerializedName("ImageUrl")
            private String imageUrl;
        }

        @Override
        public boolean isOK() {
            boolean ok = importerGetPdfAndImageLinksAnswer != null && NOTHING.equals(importerGetPdfAndImageLinksAnswer.returnError);

            if ( ! ok) {
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", "ImporterGetCarImageLink");
                segmentation.put("error_string", getReturnCode());
                Countly.sharedInstance().recordEvent("android_not_ok_server_response", segmentation, 1);
            }
            return ok;
        }

        /**
         * Returns imageUrl directly. It needs the answer block, which isOK has confirmed when it
         * returned true.
         */
        public String getImageUrl() {
            return importerGetPdfAndImageLinksAnswer.imageUrl;
        }

        public String getReturnCode() {
            if (importerGetPdfAndImageLinksAnswer != null && importerGetPdfAndImageLinksAnswer.returnError != null) {
                return importerGetPdfAndImageLinksAnswer.returnError;
            }
            else {
                return "unknown";
            }
        }
    }

    /**
     * EULA text response. Success means body is neither null nor empty.
     */
    public class GetEula extends ResponseChecks {
        @SerializedName("body")
        private String mBody;

        @Override
        public boolean isOK() {
            return !TextUtils.isEmpty(mBody);
        }

        public String getBody() {
            return mBody;
        }

    }

    /**
     * Message-list response. Result "OK" signals success, and Reason is mapped and exposed through
     * getReason.
     */
    public static class GetMessagesResponse extends ResponseChecks
    {
        @SerializedName("Result")
        public String result;

        @SerializedName("LastMessageNumber")
        public int lastMessageNumber;

        @SerializedName("Reason")
        public String reason;

        @SerializedName("Messages")
        private ArrayList<Message> messages;

        @Override
        public boolean isOK() {
            return OK.equals(result);
        }

        /**
         * Returns the list in server order, unless getMessagesList has already sorted it, since
         * both methods return the same list object.
         */
        public ArrayList<Message> getMessages() {
            return messages;
        }

        // Sorts the messages by send time, oldest first
        public ArrayList<Message> getMessagesList() {
            // Sorts the shared field in place with an explicit comparator and ignores
            // Message.compareTo, which orders the other way. A null list makes Collections.sort
            // throw.
            Collections.sort(messages, new Comparator<Message>() {
                @Override
                public int compare(Message o1, Message o2) {
                    // Comparing with > and < instead of subtracting means large send times cannot
                    // overflow the int result.
                    if (o1.sendTime > o2.sendTime) {
                        return 1;
                    }
                    if (o2.sendTime > o1.sendTime) {
                        return -1;
                    }
                    return 0;
                }
            });
            return messages;
        }

        public String getReason() {
            return reason;
        }

        /**
         * Explicitly keeps the base default of null, since this response maps no code field.
         */
        @Override
        public String getReturnCode() {
            return null;
        }

        /**
         * Shape of a message body that is itself JSON. getNormalMessage parses the Body text into
         * it.
         */
        public class Body {
            @SerializedName("TopText")
            public String topText;

            @SerializedName("BottomText")
            public String bottomText;

            public String getTopText() {
                return topText;
            }

            public void setTopText(String topText) {
                this.topText = topText;
            }

            public String getBottomText() {
                return bottomText;
            }

            public void setBottomText(String bottomText) {
                this.bottomText = bottomText;
            }
        }

        /**
         * Static, so Gson creates it without an outer instance. option is 0 when absent.
         */
        public static class Survey {
            @SerializedName("Text")
            public String text;

            @SerializedName("Option")
            public int option;
        }

        /**
         * One server message plus local state. The SerializedName fields come from JSON, while
         * downloadId, aspectRatio, fileName, hasDownloaded, hasRead and md5Valid are set in the
         * app. Gson still maps and writes those by field name, so toString includes them.
         */
        public static class Message implements Comparable<Message>{
            /**
             * 7 × 86400 seconds.
             */
            public static final int ONE_WEEK_IN_SECS = 604800;

            @SerializedName("Number")
            private int number;

            @SerializedName("Type")
            private int type;

            @SerializedName("Title")
            private String title;

            @SerializedName("Body")
            private String body;

            @SerializedName("ContentType")
            private int contenttype;

            @SerializedName("FullScreen")
            private boolean fullscreen;

            /**
             * Seconds since the epoch as received. getDate scales it by 1000, and getNormalMessage
             * rewrites the field itself in milliseconds.
             */
            @SerializedName("send_time")
            private long sendTime;

            @SerializedName("Id")
            private String id;

            @SerializedName("User")
            private long user;

            @SerializedName("ContentUrl")
            private String contenturl;

            @SerializedName("MD5")
            private String md5;

            @SerializedName("Expires")
            private long expires;

            @SerializedName("Survey")
            private ArrayList<Survey> survey;

            @SerializedName("ReplyType")
            private int replytype;

            @SerializedName("AutoPlay")
            private boolean autoPlay;

            private long downloadId;
            private double aspectRatio;
            private String fileName;
            private boolean hasDownloaded = false;
            private boolean hasRead;
            private boolean md5Valid = false;

            // Messages of type 0 carry no content to verify
            public boolean isMd5Valid() {
                // Other types report the flag set through setMd5Valid, which is false until then.
                return getType() == 0 ? true : md5Valid;
            }

            public void setMd5Valid(boolean md5Valid) {
                this.md5Valid = md5Valid;
            }

            public boolean isFullScreen() {
                return fullscreen;
            }

            public void setFullScreen(boolean flag) {
                this.fullscreen = flag;
            }

            public double getAspectRatio() {
                return aspectRatio;
            }

            public void setAspectRatio(double aspectRatio) {
                this.aspectRatio = aspectRatio;
            }

            public boolean wasRead() {
                return hasRead;
            }

            public long getDownloadId() {
                return downloadId;
            }

            public void setDownloadId(long downloadId) {
                this.downloadId = downloadId;
            }

            public boolean hasDownloaded() {
                return hasDownloaded;
            }

            public void setDownloaded(boolean hasDownloaded) {
                this.hasDownloaded = hasDownloaded;
            }

            public long getUser() {
                return user;
            }

            public void setUser(long user) {
                this.user = user;
            }


            public ArrayList<Survey> getSurvey() {
                return survey;
            }

            public void setSurvey(ArrayList<Survey> survey) {
                this.survey = survey;
            }

            public long getSendTime() {
                return sendTime;
            }

            public void setSendTime(long sendTime) {
                this.sendTime = sendTime;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public String getContentUrl() {
            return contenturl;
        }

            public void setContentUrl(String url) {
                this.contenturl = url;
            }

            public boolean isAutoPlay() {
                return false;
            }

            public void setAutoPlay(boolean autoPlay) {
                this.autoPlay = autoPlay;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }


            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public long getExpires() {
                return expires;
            }


            public String getMd5() {
                return md5;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getId() {
                return id;
            }

            /**
             * Falls back to the fixed value 100000 when id is not an integer, for example "abc" or
             * "12.5". A null id also gets the fallback, because parseInt throws
             * NumberFormatException for null.
             */
            public int getIntId() {
                try {
                    return Integer.parseInt(id);
                } catch (NumberFormatException e) {
                    return 100000;
                }
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getReplytype() {
                return replytype;
            }

            public void setReplyType(int replyType){
                this.replytype = replyType;
            }

            public int getContentType() {
                return contenttype;
            }

            public void setContenttype(int contenttype) {
                this.contenttype = contenttype;
            }

            /**
             * Formats in the device's default time zone with a two-digit year; for example,
             * sendTime 0 gives 01/01/70 in UTC. A new SimpleDateFormat is made per call, so no
             * formatter instance is shared between threads.
             */
            public String getDate() {
                return new SimpleDateFormat("dd/MM/yy").format(new Date(sendTime*1000));
            }

            /**
             * Orders newest first, since a larger sendTime sorts earlier. This is the reverse of
             * the comparator in getMessagesList.
             */
            @Override
            public int compareTo(Message message) {
                if (this.sendTime > message.getSendTime()) {
                    return -1;
                }
                else if (this.sendTime < message.getSendTime()) {
                    return 1;
                }
                else {
                    return 0;
                }
            }

            /**
             * Type 0 messages have no file and return null. Other types cache the text after the
             * last slash of contenturl: "media/clips/intro.mp4" gives "intro.mp4", and text
             * without a slash yields the whole string. The name is computed once, so a later
             * setContentUrl does not change it.
             */
            public String getFileName() {
                if (type != 0) {
                    if (fileName == null)
                        fileName = contenturl.substring(contenturl.lastIndexOf("/") + 1);

                    return fileName;
                }
                return null;
            }

            @Override
            public String toString() {
                // Serializes every non-transient field, local state included, as JSON.
                return new Gson().toJson(this);
            }

            /**
             * Equality depends on id alone, so two messages with the same id are equal whatever
             * their content or read state.
             */
            @Override
            public boolean equals(Object o) {
                if (o instanceof Message)
                {
                    Message m = (Message)o;
                    return this.getId().equals(m.getId());
                }
                return false;
            }

            /**
             * Only flips the local read flag. setRead is private, so this and read() are the only
             * ways to change it.
             */
            public void unread() {
                setRead(false);
            }

            public void read() {
                setRead(true);
            }

            private void setRead(boolean isRead) {
                this.hasRead = isRead;
            }

            /**
             * Converts to the app's Message model. A body that parses as JSON supplies TopText and
             * BottomText, any parse failure puts the whole body into the top text, and a null or
             * empty body gives two empty texts.
             */
            public com.evlavo.champion.data.Message getNormalMessage() {
                String topText = "";
                String bottomText = "";

                if (body == null || "".equals(body)) {
                    topText = "";
                    bottomText = "";
                } else
                    try {
                        Gson gson = new Gson();
                        // Plain text that Gson cannot parse lands in the catch. A JSON object
                        // without these keys gives null texts rather than empty ones.
                        Body json = gson.fromJson(getBody(), Body.class);
                        topText = json.getTopText();
                        bottomText = json.getBottomText();
                    } catch (Exception e) {
                        topText = body;
                        bottomText = "";
                    }

                // The field itself is scaled from seconds to milliseconds, so getSendTime and
                // getDate see the scaled value after this call. Calling it twice multiplies by
                // 1000 twice.
                sendTime = sendTime * 1000;
                // replytype is overwritten from fullscreen, 1 for full screen and 0 otherwise,
                // replacing the ReplyType received from the server.
                replytype = fullscreen ? 1 : 0;
                // Passes getIntId, so a non-numeric id becomes 100000 in the model. getFileName is
                // null for type 0 messages.
                return new com.evlavo.champion.data.Message(getIntId(), getTitle(), topText, bottomText, contenturl, sendTime, hasRead, md5, autoPlay, hasDownloaded, replytype, type, number, getFileName(), expires);
            }
        }

    }
}
