/*
 * Gson fills data from "ImporterAddDriverAnswer", and GetError reduces it to OK or an error.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

/**
 * Answer of ImporterAddDriver, read from "ImporterAddDriverAnswer". Success is Succeeded "true".
 */
public class ImporterAddDriverResponseModel extends NetworkRequest {

    @SerializedName("ImporterAddDriverAnswer")
    Data data;

    public ImporterAddDriverResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    @Override
    public ERROR_TYPE GetError() {
        // A failure recorded on the base takes precedence over the body.
        if (error_type != null) return super.GetError();

        // A missing answer block counts as no connection.
        if (data == null) return ERROR_TYPE.NO_CONN;

        // Calling equalsIgnoreCase on the literal accepts a null Succeeded and also "True";
        // anything else, "false" included, is a response failure.
        return "true".equalsIgnoreCase(data.Succeeded) ? ERROR_TYPE.OK : ERROR_TYPE.RESPONSE_FAILURE;
    }

    class Data {
        @SerializedName("Succeeded")
        String Succeeded;
    }
}
