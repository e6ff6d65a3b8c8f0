/*
 * Holds the parsed rule-regions reply and turns it into either an error code or a filtered list of
 * rules. Gson fills the nested holders from the "AppResponseUserRuleRegions" object. GetError
 * reads the top-level ResponseStatus, and getRulesList walks Data, then the first ListRulesHolder,
 * then its RuleInfo entries. Each RuleInfo exposes only its first area through AreaInfo().
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

/**
 * Response model for the user's rule regions.
 */
public class UserRuleRegionsResponseModel extends NetworkRequest {
    @SerializedName("AppResponseUserRuleRegions")
    Data data;

    public UserRuleRegionsResponseModel(FailureCode failure_type) {
        super(failure_type);
    }

    /**
     * A failure already stored on the request wins; otherwise the reply's status is translated,
     * falling back to RESPONSE_FAILURE for an untranslated non-empty status and to NO_CONN when
     * there is no data or no status.
     */
    public ERROR_TYPE GetError() {
        if (error_type != null)
            return super.GetError();

        String code = "";
        if (data != null)
            code = data.ResponseStatus;

        ERROR_TYPE error = translateReturnCodeToERRORTYPE(code);
        if (error != null)
            return error;

        if (code != null && !code.isEmpty())
            return ERROR_TYPE.RESPONSE_FAILURE;

        return ERROR_TYPE.NO_CONN;
    }

    /**
     * True whenever a Data object was parsed, even if its ResponseStatus reports a failure.
     */
    public boolean isOK() {
        return data != null;
    }

    public Data getData() {
        return data;
    }


    public class AreaInfo {

        @SerializedName("AreaId")
        String AreaId;

        @SerializedName("AreaName")
        String AreaName;


        public String getAreaId() {
            return AreaId;
        }

        public String getAreaName() {
            return AreaName;
        }
    }

    class AreasHolder {
        @SerializedName("AreaInfo")
        ArrayList<AreaInfo> areaInfo;

        AreaInfo getAreaInfo() {
            // Only the first AreaInfo of the holder counts, and a missing or empty list gives
            // null.
            return (areaInfo == null || areaInfo.isEmpty()) ? null : areaInfo.get(0);
        }

    }

    public class RuleInfo {

        @SerializedName("Areas")
        ArrayList<AreasHolder> Areas;

        public AreaInfo AreaInfo() {
           // Null when the rule has no area holders, and also when the first holder's own list is
           // empty.
           return (Areas == null || Areas.size() <= 0) ? null : Areas.get(0).getAreaInfo();
        }

        @SerializedName("IsActive")
        String IsActive;


        public String getIsActive() {
            return IsActive;
        }

        @SerializedName("RuleId")
        String RuleId;


        public String getRuleId() {
            return RuleId;
        }

        @SerializedName("RuleName")
        String RuleName;


    }

    class ListRulesHolder {
        @SerializedName("RuleInfo")
        ArrayList<RuleInfo> RulesInfo;
    }

    public class Data {

        @SerializedName("ResponseStatus")
        String ResponseStatus;

        @SerializedName("ListRules")
        ArrayList<ListRulesHolder> ListRules;

        /**
         * Reads only the first ListRules holder and keeps rules whose Areas list is non-empty;
         * returns null instead of an empty list when no rule qualifies, so callers must check for
         * null.
         */
        public ArrayList<RuleInfo> getRulesList() {
            ArrayList<RuleInfo> rulesWithArea = new ArrayList<>();
            if (ListRules != null && !ListRules.isEmpty()) {
                if (ListRules.get(0).RulesInfo != null) {
                    for (RuleInfo ruleInfo : ListRules.get(0).RulesInfo) {
                        //rule with area
                        if (ruleInfo.Areas != null && ruleInfo.Areas.size() > 0) {
                            rulesWithArea.add(ruleInfo);
                        }
                    }
                }
            }
            return (rulesWithArea.size() <= 0) ? null : rulesWithArea;
        }

    }


}
