/*
 * Binds the "RulesAlerts" JSON, where AlertData entries sit two levels deep: Data holds a
 * "rulesalerts" array of AlertDataHoder wrappers, and each wraps a "RuleAlert" list. Callers take
 * Data from getData and the flat list from getRuleList. Status follows the ReturnCode scheme in
 * GetError, while isOK only tests that the object was present.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata.AlertData;

import java.util.ArrayList;

public class GetUserRuleAlertsResponseModel extends NetworkRequest
{
    @SerializedName("RulesAlerts")
    Data data;

    public GetUserRuleAlertsResponseModel (FailureCode failureCode)
    {
        super(failureCode);
    }

    /**
     * ReturnCode is read straight from the field. A missing Data yields "", which ends in NO_CONN
     * unless the inherited translation maps it.
     */
    @Override
    public ERROR_TYPE GetError ()
    {
        if ( this.error_type != null )
            return super.GetError();

        ERROR_TYPE result = null;
        String errorCode = data == null ? "" : data.returnCode;

        result = translateReturnCodeToERRORTYPE(errorCode);

        if ( result != null )
            return result;

        if ( errorCode!= null &&  !errorCode.isEmpty() )
            return ERROR_TYPE.RESPONSE_FAILURE;

        return ERROR_TYPE.NO_CONN;
    }

    @Override
    public boolean isOK()
    {
        return data != null;
    }

    public Data getData() {
        return data;
    }


    public class Data {

        /**
         * Returns the first holder's "RuleAlert" list only. It is null when "rulesalerts" is
         * missing or empty, or the first holder has no list.
         */
        public ArrayList<AlertData> getRuleList ()
        {
            return getRulesalerts() != null && !getRulesalerts().isEmpty() ? getRulesalerts().get(0).rulesalerts : null;
        }

        /**
         * Returns the bound array as is, which is null when the JSON lacked "rulesalerts".
         */
        public ArrayList<AlertDataHoder> getRulesalerts ()
        {
            return rulesalerts == null ? null : rulesalerts;
        }

        @SerializedName("ReturnCode")
        public String returnCode;

        @SerializedName("Username")
        public String Username;

        @SerializedName("PlatformId")
        public String platformId;

        @SerializedName("rulesalerts")
        public ArrayList<AlertDataHoder> rulesalerts;
    }

    /**
     * One wrapper per element of "rulesalerts". Its list is null when that element has no
     * "RuleAlert" key.
     */
    public class AlertDataHoder {

        @SerializedName("RuleAlert")
        public ArrayList<AlertData> rulesalerts;
    }


}
