/*
 * Turns a server answer string into an object of the requested type by first rewriting it into
 * JSON according to the ParserType and then handing it to one shared Gson instance. XML answers go
 * through XmlToJson with a fixed set of paths forced into arrays, MOSAKIT_SOAP answers through
 * MosakitSoapHelper, RECALL_CHECK answers get numbered item tags renamed, and RAW_DATA answers are
 * wrapped under a Content key. JSON answers are parsed as given, and every branch ends in
 * Gson.fromJson.
 */
package com.evlavo.weblib.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.lang.reflect.Type;

public class ParserHelper {
    /**
     * Picks how parse() rewrites the input before Gson sees it; JSON has no case in the switch and
     * goes to Gson unchanged.
     */
    public enum ParserType {
        JSON, MOSAKIT_SOAP, RECALL_CHECK, XML, RAW_DATA
    }

    /**
     * Null until the first gson() call, which creates it and reuses it for every later parse, so
     * read it only through gson().
     */
    private static Gson gson;

    private static Gson gson() {
        return gson==null? gson = new Gson() : gson;
    }
    /**
     * A null type fails at the switch, and RECALL_CHECK and RAW_DATA call methods on data
     * directly, so neither may be null. resultType may be a generic Type, so list results keep
     * their element type.
     */
    public static <T> T parse(ParserType type, String data, Type resultType) throws JsonSyntaxException {
        try {
            switch (type){
                case XML:{
                    // forceList makes each listed path a JSON array even when the XML has a single
                    // child there, so Gson can always map it to a list field; a path left out
                    // would come out as a plain object when it holds one child.
                    XmlToJson obj = new XmlToJson.Builder(data)
                            .forceList("/ImporterUserVehicleInfo/Drivers")
                            .forceList("/ImporterUserVehicleInfo/Drivers/ImporterDriver")
                            .forceList("/ImporterUserVehicleInfo/Car/Units")
                            .forceList("/ImporterUserVehicleInfo/Car/Units/Unit")
                            .forceList("/ImporterUserVehicleInfo/Car/Units/Unit/Services")
                            .forceList("/ImporterUserVehicleInfo/Car/Units/Unit/Services/Service")
                            .forceList("/ImporterCities/Cities")
                            .forceList("/ImporterCities/Cities/string")
                            .forceList("/ImporterStreets/Streets")
                            .forceList("/ImporterStreets/Streets/string")
                            .forceList("/DistributerCentersAnswer/Centers")
                            .forceList("/DistributerCentersAnswer/Centers/DistributerCenter/WorkingHours/WorkHours")
                            .forceList("/CustomerServiceCenters/servicecenters")
                            .forceList("/ServiceListPlatformsDetails/VehList")
                            .forceList("/ServiceListPlatformsDetails/VehList/Veh/Units/Unit/Services/Service")
                            .forceList("/ServiceListPlatformsDetails/VehList/Veh")
                            .forceList("/ServiceListPlatformsDetails/VehList/Veh/Units/Unit")
                            .forceList("/RulesAlerts/rulesalerts/RuleAlert/rulesstatuses")
                            .forceList("/RulesAlerts/rulesalerts/RuleAlert/rulesstatuses/Rulesecm")
                            .forceList("/RulesAlerts/rulesalerts")
                            .forceList("/RulesAlerts/rulesalerts/RuleAlert")
                            .forceList("/RulesAlerts/rulesalerts/RuleAlert/ruleplatformsIds/Platform")
                            .forceList("/RulesAlerts/rulesalerts/RuleAlert/rulescontacts")
                            .forceList("/RulesAlerts/rulesalerts/RuleAlert/rulescontacts/RuleContact")
                            .forceList("/RulesAlerts/rulesalerts/RuleAlert/ruleplatformsIds")
                            .forceList("/AppResponseRegions/Regions/AppRegionInfo")
                            .forceList("/AppResponseUserRuleRegions/ListRules")
                            .forceList("/AppResponseUserRuleRegions/ListRules/RuleInfo/Areas")
                            .forceList("/AppResponseAlertTimeFilters/AlertTimeFilters")
                            .forceList("/AppResponseAlertTimeFilters/AlertTimeFilters/AppAlertTimeFilter")
                            .forceList("/AppResponseUserRuleRegions/ListRules/RuleInfo/Areas/AreaInfo")
                            .forceList("/AppResponseUserRuleRegions/ListRules/RuleInfo")
                            .forceList("/Commands/commandList")
                            .forceList("/Commands/commandList/Command")
                            .forceList("/MigdalInvoiceDataOuput/policyData/supplierDetails/MigdalSupplierDetails")
                            .forceList("/AppResponseContacts/Contacts")
                            .forceList("/AppResponseContacts/Contacts/AppContactInfo")
                            .forceList("/AppResponseAlertContacts/AlertContacts/AppAlertContact")
                            .forceList("/ActiveStatuses/activestatuses/ActiveStatuse")
                            .forceList("/ActiveStatuses/activestatuses/ActiveStatuse")
                            .forceList("/AppResponseRegions/Regions")
                            .forceList("/InsuranceUsersNewResponse/Users/InsuranceUserInfo")
                            .forceList("/MigdalInvoiceDataOuput/messages")
                            .forceList("/MigdalInvoiceDataOuput/messages/MigdalErrorMessage")
                            .forceList("/UserPlatformDetailsResponse/UserPlatforms/PlatformDetails")
                            .forceList("/UserPlatformDetailsResponse/UserPlatforms")
                            .forceList("/UserPlatformDetailsResponse/UserPlatforms/PlatformDetails/Units/Unit")
                            .forceList("/UserPlatformDetailsResponse/UserPlatforms/PlatformDetails/Units/Unit/Services/Service")
                            .forceList("/InsuranceAlertContactsResponse/AlertContacts")
                            .forceList("/InsuranceAlertContactsResponse/AlertContacts/InsuranceAlertContact")
                            .forceList("/GetDriverIdentificationResponse/Drivers/DriverDetails")
                            .forceList("/InsuranceUsersNewResponse/Users")
                            .forceList("/AppResponseUsers/Users")
                            .forceList("/LightReport/records/LightRecord")
                            .forceList("/AppResponseAlertContacts/AlertContacts")
                            .forceList("/AppResponseUsers/Users/AppUserInfo")
                            .forceList("/Report/records")
                            .forceList("/ImporterAddDriverAnswer/SiebelMessages")
                            .forceList("/ImporterAddDriverAnswer/SiebelMessages/SiebelMessage")
                            .forceList("/ImporterAnswer/SiebelMessages")
                            .forceList("/ImporterAnswer/SiebelMessages/SiebelMessage")
                            .build();
                    data = obj.toString();
                    Log.d("parser_log", "XML json = "+data);
                    break;
                }
                // A non-null translation is parsed and returned at once; a null one falls through
                // into RECALL_CHECK with the original data.
                case MOSAKIT_SOAP:{
                    String tmp = MosakitSoapHelper.translateServerAnswerToGson(data);
                    Log.d("parser_log", "MOSAKIT_SOAP json = "+tmp);
                    if (tmp != null) {
                        return gson().fromJson(tmp, resultType);
                    }
                    // untranslatable answer: continue with the item tag cleanup below
                }
                case RECALL_CHECK:{
                    // Gives numbered item tags one shared name, e.g. <item-3>a</item-3> becomes
                    // <item>a</item>.
                    data = data.replaceAll("<item-\\d+>", "<item>").replaceAll("</item-\\d+>", "</item>");
                    break;
                }
                // Last case, so it leaves the switch without a break.
                case RAW_DATA:{
                    StringBuilder builder = new StringBuilder();
                    builder.append("{\"Content\":");
                    // Only the first character decides: a body starting with { or [ is embedded as
                    // raw JSON, anything else, including one with leading whitespace, as a string.
                    boolean isString = !data.startsWith("{") && !data.startsWith("[");
                    if(isString) {
                        builder.append("\"");
                    }
                    // Gson writes the text as a JSON string literal with quotes and control
                    // characters escaped, and the substring drops its outer quotes because the
                    // builder adds its own; e.g. say "hi" gives {"Content":"say \"hi\""}, while
                    // {"a":1} gives {"Content":{"a":1}}.
                    String quoted = isString ? gson().toJson(data) : data;
                    builder.append(isString ? quoted.substring(1, quoted.length() - 1) : data);
                    if(isString) {
                        builder.append("\"");
                    }
                    builder.append("}");
                    data = builder.toString();
                    Log.d("parser_log", "STRING json = "+data);
                }
            }
            // XML and RAW_DATA have already logged their converted text, so only the other types
            // log here, including a MOSAKIT_SOAP answer that fell through.
            if (!type.equals(ParserType.XML) && !type.equals(ParserType.RAW_DATA)) {
                Log.d("parser_log", "json = "+data);
            }
            return gson().fromJson(data, resultType);
        } catch (Exception e) {
            // Rethrows the caught exception unchanged; the method declares only
            // JsonSyntaxException because the try body throws no checked exceptions.
            throw e;
        }
    }
}
