/*
 * CMS reply saying whether a new registration version must be fetched, judged by its own GetError
 * rather than the status rule of the base class.
 */
package com.evlavo.weblib.network.responseModel.cms_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;

public class NewCmsPolicy extends CmsResponseModel {

    @SerializedName("newReg")
    private String newReg;

    public NewCmsPolicy(FailureCode  failureCode) {
        super(failureCode);
    }

    @Override
    public ERROR_TYPE GetError() {
        // Any newReg value, even "false", counts as success. A status without newReg is a failure,
        // and only then does a set error_type defer to the base check.
        if (newReg != null)
            return ERROR_TYPE.OK;
        if (status != null)
            return ERROR_TYPE.RESPONSE_FAILURE;


        if(error_type != null)
            return super.GetError();

        return ERROR_TYPE.PARSING_ERROR;
    }

    public boolean needToGetNewVersion() {
        // Exact, case-sensitive match, so "TRUE" or null gives false.
        return "true".equals(newReg);
    }
}
